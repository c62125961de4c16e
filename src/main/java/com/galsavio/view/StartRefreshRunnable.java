/*
 * Marks the layout as returning and animates the target back from its current offset plus top
 * padding, without touching the progress bar.
 */
package com.galsavio.view;

class StartRefreshRunnable implements Runnable
{
    final SwipeRefreshLayout refreshLayout;

    StartRefreshRunnable(SwipeRefreshLayout layout)
    {
        refreshLayout = layout;
    }

    @Override
    public void run()
    {
        refreshLayout.returningToStart = true;
        refreshLayout.animateOffsetToStartPosition(refreshLayout.currentTargetOffsetTop + refreshLayout.getPaddingTop(), refreshLayout.returnToStartListener);
    }
}
