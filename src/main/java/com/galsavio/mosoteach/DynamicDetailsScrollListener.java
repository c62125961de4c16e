/*
 * Hides the comment input whenever the details page scrolls, except while enableLoadMore is true.
 * ScrollToBottomLayoutListener clears that flag once its automatic scroll reaches the comments.
 */
package com.galsavio.mosoteach;

import com.galsavio.view.MyScrollView;

/**
 *
 * 动态详情页面的滚动监听
 */
class DynamicDetailsScrollListener implements MyScrollView.ScrollListener {

    final DynamicDetailsActivity activity;

    DynamicDetailsScrollListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        if (!activity.enableLoadMore) {
            activity.hideCommentInput();
        }
    }

}
