/*
 * When open_http_submit is chosen, opens the captured url in the app's WebGuidePageActivity under
 * the webGuideUrl extra and then hides the sheet. Any other item is ignored and leaves the sheet
 * showing.
 */
package com.galsavio.mosoteach;

import android.content.Intent;

import com.galsavio.view.ActionSheetDialog;

/**
 * 打开网址的对话框监听器
 *
 */
class OpenLinkDialogListener implements ActionSheetDialog.ActionSheetListener {

    final DynamicDetailsActivity activity;

    final String url;
    final ActionSheetDialog dialog;

    OpenLinkDialogListener(DynamicDetailsActivity activity, String url, ActionSheetDialog dialog) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onSheetItemClick(int resId) {
        switch (resId) {
            case R.string.open_http_submit:
                Intent webIntent = new Intent(activity, WebGuidePageActivity.class);
                webIntent.putExtra("webGuideUrl", url);
                activity.startActivity(webIntent);
                dialog.hideSheet();
                break;

            default:
                break;
        }
    }
}
