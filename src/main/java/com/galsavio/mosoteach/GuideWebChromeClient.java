/*
 * Drives WebGuidePageActivity's progress bar from the page-load progress and fills the title bar
 * from the page title.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GuideWebChromeClient extends WebChromeClient {

    final WebGuidePageActivity activity;

    GuideWebChromeClient(WebGuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // Progress runs from 0 to 100, and the bar is hidden once loading reaches 100.
        if (newProgress >= 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A title already set on the title view is kept. The page title only fills an empty one.
        if (TextUtils.isEmpty(activity.titleBackView.getText())) {
            activity.titleBackView.setText(title);
        }
    }
}
