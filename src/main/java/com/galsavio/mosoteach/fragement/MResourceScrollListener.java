/*
 * Shows or hides the resource fragment's top area as the list scrolls, following the swipe
 * direction flag. The top area stays shown while the whole list fits on the first screen.
 */
package com.galsavio.mosoteach.fragement;

import android.widget.AbsListView;

class MResourceScrollListener implements AbsListView.OnScrollListener {

    final MResourceFragment fragment;

    MResourceScrollListener(MResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The first nonzero visible count is kept. If 8 rows show first, the list counts as fully
        // visible only while the first row is 0 and the total is 8.
        if (fragment.retryCount == 0) {// record first find
            fragment.retryCount = visibleItemCount;
        }
        if (firstVisibleItem != 0 || fragment.retryCount != totalItemCount) {
            if (fragment.swipedUp) {
                fragment.hideTopIfNormal();
            } else {
                fragment.showTopIfNormal();
            }
        } else {// 所有条目都在首屏内可见
            if (!fragment.topShown) {
                fragment.showTopIfNormal();
            }
            fragment.swipedUp = false;
        }
    }
}
