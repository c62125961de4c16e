/*
 * Dialog button for GiftSendBeanPackActivity that only dismisses the dialog, sending nothing and
 * leaving the activity's state untouched.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class GiftSendDismissListener implements DialogInterface.OnClickListener {

    final GiftSendBeanPackActivity activity;

    GiftSendDismissListener(GiftSendBeanPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
