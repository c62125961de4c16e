package com.galsavio.view.contactListView;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * Passes each event on to the list's own scrollListener first, then keeps the pinned header
 * matching the section of the first visible row.
 */
class PinnedScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView pinnedView;

    PinnedScrollListener(PinnedSectionListView owner) {
        this.pinnedView = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (pinnedView.scrollListener != null) {
            pinnedView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pinnedView.scrollListener != null) {
            pinnedView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        ListAdapter adapter = pinnedView.getAdapter();
        // An empty or adapterless list has no section to pin.
        if (adapter == null || visibleItemCount == 0)
            return; // nothing to do

        final boolean isFirstVisibleItemSection = PinnedSectionListView.isPinnedViewType(adapter, adapter.getItemViewType(firstVisibleItem));

        if (isFirstVisibleItemSection) {
            View sectionView = pinnedView.getChildAt(0);
            // The real section row sits exactly at the top padding and shows itself, so the pinned
            // copy is hidden to avoid drawing it twice.
            if (sectionView.getTop() == pinnedView.getPaddingTop()) { // view sticks to the top, remove pinned view
                pinnedView.hidePinnedView();
            } else { // section doesn't stick to the top, make sure we display correct pinned view
                pinnedView.configurePinnedView(firstVisibleItem, firstVisibleItem, visibleItemCount);
            }

        } else { // section is not at the first visible position
            // -1 means no section row comes before the first visible row.
            int sectionPosition = pinnedView.findSectionPosition(firstVisibleItem);

            if (sectionPosition > -1) { // we have section header
                pinnedView.configurePinnedView(sectionPosition, firstVisibleItem, visibleItemCount);
            } else { // there is no section for this item
                pinnedView.hidePinnedView();
            }
        }
    }
}
