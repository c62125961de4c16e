/*
 * Chrome client that keeps its parent's fullscreen behaviour and mirrors page-load progress onto
 * the activity's progress bar, hiding the bar once progress reaches 100.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import app.api.FullscreenChromeClient;

/**
 * Web 进度 Chrome 客户端
 * <p>
 * 继承全屏 Chrome 客户端，增加进度条更新功能。
 * </p>
 */
class WebProgressChromeClient extends FullscreenChromeClient
{
    final CCResWebViewPreviewActivity activity;

    WebProgressChromeClient(CCResWebViewPreviewActivity activity, Activity context)
    {
        // The parent gets the separate context argument, while progress updates go to the preview
        // activity.
        super(context);
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        activity.progressBar.setProgress(newProgress);
        if (newProgress >= 100)
            activity.progressBar.setVisibility(View.GONE);
    }
}
