/*
 * Drives the member detail header effects while the timeline list scrolls: it fades in the title
 * bar as the header moves up and toggles a pinned copy of the tab group. The distance between the
 * header top and the tab group is measured once and cached in headerOffset. onScroll does nothing
 * until that value is non-zero.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚动监听器
 * 
 */
class MemberDetailScrollListener implements AbsListView.OnScrollListener {

    final MemberDetailActivity activity;

    MemberDetailScrollListener(MemberDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 动态获取并缓存头部偏移量
        if (activity.headerOffset == 0) {
            activity.captureTabPositions();
            activity.headerOffset = activity.headerTopY - activity.tabGroupY;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (activity.headerOffset == 0) {
            return;
        }
        if (firstVisibleItem == 0) {
            activity.captureTabPositions();
            // captureTabPositions refreshes headerTopY and tabGroupY before they are compared.
            float chaV = activity.tabGroupY - activity.headerTopY;
            if (chaV <= 0) {
                // 根据差值算出当前的透明度
                float percent = (chaV + activity.headerOffset) / activity.headerOffset;
                activity.scrollCount = (int) (255 * percent);
                activity.titleLayout.getBackground().setAlpha(activity.scrollCount);
            } else {
                // 如果已经显示过则不用再设置
                if (activity.scrollCount != 255) {
                    activity.scrollCount = 255;
                    activity.titleLayout.getBackground().setAlpha(activity.scrollCount);
                }
            }
            // 切换标签分组，根据headerTopY与tabGroupY之间关系来判断该使用哪个头部状态
            if (activity.headerTopY <= activity.tabGroupY) {
                activity.tabGroupTop.setVisibility(View.VISIBLE);
            } else {
                activity.tabGroupTop.setVisibility(View.INVISIBLE);
            }
        } else {
            // Past the first item the header is off screen, so the pinned tabs are made visible.
            if (activity.tabGroupTop.getVisibility() != View.VISIBLE) {
                activity.tabGroupTop.setVisibility(View.VISIBLE);
            }
        }
    }

}
