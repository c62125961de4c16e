package com.galsavio.mosoteach;

import android.widget.AbsListView;

/**
 * Loads the next page of posts when the post list is scrolled to its end and the last page said
 * more posts exist.
 */
class CircleListScrollListener implements AbsListView.OnScrollListener {
    final DiscoverCircleDynamicActivity activity;

    CircleListScrollListener(DiscoverCircleDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && activity.isFirstLoad
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            activity.isFirstLoad = false;
            activity.loadCirclePosts(activity.currentCircle == null ? null : activity.currentCircle.id);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
