/*
 * Enables the rank screen's pull-to-refresh layout only while the list sits at its very top and
 * disables it once the list scrolls down, so the list's own scrolling and the refresh gesture
 * don't compete.
 */
package com.galsavio.mosoteach;

import android.widget.AbsListView;

class QuizRankScrollListener implements AbsListView.OnScrollListener {

    final QuizRankListActivity activity;

    QuizRankScrollListener(QuizRankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list skips the check, because getChildAt(0) would return no child to read.
        if (visibleItemCount > 0) {
            if (firstVisibleItem == 0) {
                if (view.getChildAt(0).getTop() >= 0) {
                    // 当firstVisibleItem==0并且距离顶部的距离为0
                    // 或正的时候(正距离是由于item间隙造成的）说明下拉到最顶了，则激活下拉刷新组件
                    activity.setViewEnabled(activity.refreshLayout, true);
                } else {
                    // 当不处于顶部时禁用下拉刷新组件，避免手势冲突
                    activity.setViewEnabled(activity.refreshLayout, false);
                }
            }
        }
    }
}
