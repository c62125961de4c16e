/*
 * Keeps a two-tab pager header in step with swiping. The underline view slides with the scroll
 * offset, and when a page is selected the tabs are reset and the chosen one is highlighted. It
 * reads the activity's currentPage and screenWidth and writes selectType.
 */
package com.galsavio.mosoteach;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import app.util.BaseUtils;

class ReferencePageChangeListener implements ViewPager.OnPageChangeListener {

    final DynamicReferenceActivity activity;

    ReferencePageChangeListener(DynamicReferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) activity.lineView.getLayoutParams();
        // 滑动时，判断当前所选项和即将切换到的背景项，来调整左侧距离
        // 从第一个标签到第二个标签的变化
        if (activity.currentPage == 0 && position == 0) {
            // The underline moves half the screen width per page. Example: screenWidth 1080,
            // currentPage 0 and offset 0.5 give 0.5 × 540 + 0 = 270 px.
            lp.leftMargin = (int) (positionOffset * (activity.screenWidth * 1.0 / 2) +
                    activity.currentPage * (activity.screenWidth / 2));
        } else if (activity.currentPage == 1 && position == 0) {
            // 从第二个标签到第一个标签的变化
            lp.leftMargin = (int) (-(1 - positionOffset) * (activity.screenWidth * 1.0 / 2) +
                    activity.currentPage * (activity.screenWidth / 2));
        }
        // Going back from the second tab, currentPage 1 with offset 0.25 gives -(0.75 × 540) + 540
        // = 135 px. Any other pair of currentPage and position leaves the margin as it was but
        // still applies it again.
        activity.lineView.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // resetTabColors runs before selectType is updated and the tab is recolored. Only the newly
        // selected tab's colors are set here.
        activity.resetTabColors();
        // selectType equals the pager position: 0 recolors clazzResourceContent and 1 recolors
        // resourceContent.
        activity.selectType = position;
        switch (position) {
            case 0:
                activity.clazzResourceContent.setBackgroundColor(
                        BaseUtils.getAppColor(R.color.bg_white_ffffff));
                activity.clazzResourceContent.setTextColor(
                        BaseUtils.getAppColor(R.color.theme_color));
                break;
            case 1:
                activity.resourceContent.setBackgroundColor(
                        BaseUtils.getAppColor(R.color.bg_white_ffffff));
                activity.resourceContent.setTextColor(
                        BaseUtils.getAppColor(R.color.theme_color));
                break;
            // Positions beyond 1 only reset the tabs.
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
