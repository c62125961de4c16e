/*
 * Positive button of the gift-sending dialog: confirming hands off to
 * GiftSendBeanPackActivity.sendBeanPack, which sends the pack.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class GiftSendConfirmListener implements DialogInterface.OnClickListener {

    final GiftSendBeanPackActivity activity;

    GiftSendConfirmListener(GiftSendBeanPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendBeanPack();
    }
}
