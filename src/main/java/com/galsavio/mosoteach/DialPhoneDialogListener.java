/*
 * Dials the captured phone number from an action sheet. Only the open_tel_submit item starts an
 * ACTION_DIAL intent and then hides the sheet; any other item leaves the sheet open.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.net.Uri;

import com.galsavio.view.ActionSheetDialog;

/**
 * 拨打电话的对话框监听器
 *
 */
class DialPhoneDialogListener implements ActionSheetDialog.ActionSheetListener {

    final DynamicDetailsActivity activity;

    final String phoneNumber;
    final ActionSheetDialog dialog;

    DialPhoneDialogListener(DynamicDetailsActivity activity, String phoneNumber,
            ActionSheetDialog dialog) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.dialog = dialog;
    }

    @Override
    public void onSheetItemClick(int resId) {
        switch (resId) {
            case R.string.open_tel_submit:
                // phoneNumber is parsed as the whole URI, so it must carry its scheme, for example
                // "tel:123". FLAG_ACTIVITY_NEW_TASK is set on the intent before it starts.
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri
                        .parse(phoneNumber));
                dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(dial);
                dialog.hideSheet();
                break;

            default:
                break;
        }
    }

}
