/*
 * Shows or hides the floating title bar of the statistics page as its list scrolls. A scrollSnapY
 * of zero means the position is not yet measured. The first scroll-state change measures and
 * stores it, and onScroll does nothing until then.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AbsListView;
import app.util.LogUtil;

/**
 * 云签到统计界面ListView滑动时的{@link AbsListView.OnScrollListener}接口实现，用于控制标题栏的显示。
 */
class CheckInStatisticsScrollListener implements AbsListView.OnScrollListener {

    final CheckInStatisticsActivity activity;

    CheckInStatisticsScrollListener(CheckInStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LogUtil.verbose(activity.getLocalClassName(),
                "onScrollStateChanged() " + scrollState);
        // listView滚动初始，测量并保存其在屏幕上的位置信息
        if (activity.scrollSnapY == 0) {
            activity.measureScroll();
            // If scrollY equals fixedY, the difference is 0 again, so measuring repeats on the
            // next state change.
            activity.scrollSnapY = activity.scrollY
                    - activity.fixedY;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (0.0f == activity.scrollSnapY) {
            return;
        }

        // 第一个可见item的索引为0，即listView顶端可见
        if (0 == firstVisibleItem) {
            activity.measureScroll();
            // Example: with fixedY 100, a scrollY of 80 shows the title and a scrollY of 150 hides
            // it.
            if (activity.scrollY <= activity.fixedY) {
                activity.titleUpLayout.setVisibility(View.VISIBLE);
            } else {
                activity.titleUpLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            // Visibility is checked first so it is set only when it actually changes.
            if (View.VISIBLE != activity.titleUpLayout.getVisibility()) {
                activity.titleUpLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
