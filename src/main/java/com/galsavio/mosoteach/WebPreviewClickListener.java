/*
 * Click handler for the web preview's title bar. Back finishes the screen, close steps back in the
 * web history (or finishes when there is none), and the check-info view opens that screen with a
 * zoom transition.
 */
package com.galsavio.mosoteach;

import android.view.View;

/**
 * Web 预览点击监听器
 * <p>
 * 处理 Web 预览界面的按钮点击事件，包括返回和关闭。
 * </p>
 */
class WebPreviewClickListener implements View.OnClickListener
{
    final CCResWebViewPreviewActivity activity;

    WebPreviewClickListener(CCResWebViewPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_back_id:
                activity.finish();
                break;
            case R.id.title_close_id:
            {
                // The button labelled close acts as history back first; it only finishes the
                // screen once the web view has no earlier page.
                if (activity.webView.canGoBack())
                {
                    activity.webView.goBack();
                }
                else
                {
                    activity.finish();
                }
                break;
            }
            case R.id.uncheck_info_tv:
            {
                // The check-info screen opens and this preview closes behind it.
                activity.openCheckInfo();
                activity.overridePendingTransition(R.anim.zoom_in_anim, R.anim.zoom_out_anim);
                activity.closePreview();
                break;
            }
            default:
                break;
        }
    }
}
