/*
 * Click handler for the preview screen. Back finishes the activity, and a tap on the gallery image
 * toggles the title bar through hideTitleBar or showTitleBar depending on titleShown.
 */
package com.galsavio.mosoteach;

import android.view.View;

/*
 * 功能：按钮点击事件监听器
 */
class HWPreviewClickListener implements View.OnClickListener
{
    final HWPreviewActivity activity;

    /**
     * 创建 新实例
     */
    HWPreviewClickListener(HWPreviewActivity hwPreviewActivity)
    {
        activity = hwPreviewActivity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_back_id:
                activity.finish();
                break;
            case R.id.galleryItem_imgView_id:
                if (activity.titleShown)
                {
                    activity.hideTitleBar();
                    // When pagerReady is set, a hide tap clears the flag and makes the title bar
                    // visible again, undoing that one hide.
                    if (activity.pagerReady)
                    {
                        activity.pagerReady = false;
                        activity.titleBar.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    activity.showTitleBar();
                }
                break;
            default:
                break;
        }
    }
}
