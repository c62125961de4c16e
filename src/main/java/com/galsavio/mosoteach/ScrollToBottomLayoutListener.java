/*
 * While enableLoadMore is set, each layout pass scrolls the details page toward the comments. The
 * flag is cleared only once the requested scroll position has actually been reached, so later
 * layout passes retry until it is.
 */
package com.galsavio.mosoteach;

import android.view.ViewTreeObserver;

/**
 *
 * 滚动到评论列表底部
 */
class ScrollToBottomLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DynamicDetailsActivity activity;

    ScrollToBottomLayoutListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.enableLoadMore) {
            int scrollViewHeight = activity.postDetailLayout.getHeight();
            int screenHeight = activity.scrollView.getHeight();
            int contentHeight =
                    activity.postDetailLayout.getHeight() + activity.commentCountText.getHeight() +
                            activity.commentListView.getHeight();

            // If the count text and the comment list together are at least the viewport height,
            // the page scrolls so that the post details sit just above the top. Otherwise it
            // scrolls to the end. For example, with details 800, count 50, list 300 and viewport
            // 1000: 350 is less than 1000, so the scroll goes to 1150 − 1000 = 150.
            if (contentHeight - activity.postDetailLayout.getHeight() >= screenHeight) {
                activity.scrollView.setScrollY(scrollViewHeight);
                if (activity.scrollView.getScrollY() >= scrollViewHeight) {
                    activity.enableLoadMore = false;
                }
            } else {
                activity.scrollView.setScrollY(contentHeight - screenHeight);
                if (activity.scrollView.getScrollY() >= contentHeight - screenHeight) {
                    activity.enableLoadMore = false;
                }
            }
        }
    }

}
