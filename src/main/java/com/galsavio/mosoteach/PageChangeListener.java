/*
 * Keeps the page indicator in step with the pager. The dot at the old currentIndex turns gray, the
 * dot for the new page turns white, and currentIndex is updated.
 */
package com.galsavio.mosoteach;

import android.support.v4.view.ViewPager;

/*
 * 功能：翻页监听
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
    final HWPreviewActivity activity;

    /**
     * 创建 新实例
     */
    PageChangeListener(HWPreviewActivity hwPreviewActivity)
    {
        activity = hwPreviewActivity;
    }

    @Override
    public void onPageSelected(int position)
    {
        // Clamps position into 0 to fileNames.size() - 1 before it indexes iconContainer; for
        // example, with 3 files, 5 becomes 2.
        position = position < 0 ? 0 : position;
        position = position > activity.fileNames.size() - 1 ? activity.fileNames.size() - 1 : position;
        activity.iconContainer.getChildAt(activity.currentIndex).setBackgroundResource(R.drawable.preview_bottomicon_gray);
        activity.iconContainer.getChildAt(position).setBackgroundResource(R.drawable.preview_bottomicon_white);
        activity.currentIndex = position;
    }
}
