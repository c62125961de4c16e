/*
 * Stores the most recently opened sliding-delete panel on the NoticeFragmentAdapter, and clears it
 * on close only when the closing panel is that same one.
 */
package app.adapter;

import com.galsavio.view.SlidingDeleteLayout;

class SlidingDeleteListener implements SlidingDeleteLayout.PanelListener
{
    final NoticeFragmentAdapter holder;

    SlidingDeleteListener(NoticeFragmentAdapter holder)
    {
        this.holder = holder;
    }

    @Override
    public void onPanelOpened(SlidingDeleteLayout layout)
    {
        holder.slidingLayout = layout;
    }

    @Override
    public void onPanelClosed(SlidingDeleteLayout layout)
    {
        if (holder.slidingLayout == layout)
            holder.slidingLayout = null;
    }
}
