/*
 * Starts returning a SwipeRefreshLayout to rest: it marks the layout as returning, shrinks the
 * progress bar from its current percentage if a bar exists, and animates the target offset back.
 */
package com.galsavio.view;

class StartAnimationRunnable implements Runnable
{
    final SwipeRefreshLayout refreshLayout;

    StartAnimationRunnable(SwipeRefreshLayout layout)
    {
        refreshLayout = layout;
    }

    @Override
    public void run()
    {
        refreshLayout.returningToStart = true;
        if (refreshLayout.progressBar != null)
        {
            // The shrink animation is set up again and reset before each start, so it plays from
            // time 0 with the current fromPercentage.
            refreshLayout.fromPercentage = refreshLayout.currentPercentage;
            refreshLayout.shrinkAnimation.setDuration(refreshLayout.animationDuration);
            refreshLayout.shrinkAnimation.setAnimationListener(refreshLayout.shrinkAnimationListener);
            refreshLayout.shrinkAnimation.reset();
            refreshLayout.shrinkAnimation.setInterpolator(refreshLayout.shrinkInterpolator);
            refreshLayout.startAnimation(refreshLayout.shrinkAnimation);
        }
        refreshLayout.animateOffsetToStartPosition(refreshLayout.currentTargetOffsetTop + refreshLayout.getPaddingTop(), refreshLayout.returnToStartListener);
    }
}
