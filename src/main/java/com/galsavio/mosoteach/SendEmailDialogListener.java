/*
 * When open_email_submit is chosen, starts an intent whose data is the parsed url and then hides
 * the sheet. The intent sets data but no action, and the url is parsed as given, so it must carry
 * its own scheme.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.net.Uri;

import com.galsavio.view.ActionSheetDialog;

/**
 * 发送电子邮件的对话框监听器
 *
 */
class SendEmailDialogListener implements ActionSheetDialog.ActionSheetListener {

    final DynamicDetailsActivity activity;

    final String url;
    final ActionSheetDialog dialog;

    SendEmailDialogListener(DynamicDetailsActivity activity, String url, ActionSheetDialog dialog) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onSheetItemClick(int resId) {
        switch (resId) {
            case R.string.open_email_submit:
                Intent mail = new Intent();
                mail.setData(Uri.parse(url));
                activity.startActivity(mail);
                dialog.hideSheet();
                break;

            default:
                break;
        }
    }

}
