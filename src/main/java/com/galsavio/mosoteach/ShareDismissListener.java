/*
 * When the share popup closes, calls the page's postShare JavaScript function in the member detail
 * WebView.
 */
package com.galsavio.mosoteach;

import android.widget.PopupWindow;

/**
 * 分享弹窗消失
 * 
 */
class ShareDismissListener implements PopupWindow.OnDismissListener {

    final MemberDetailWebActivity activity;

    ShareDismissListener(MemberDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.webView.loadUrl("javascript:postShare()");
    }

}
