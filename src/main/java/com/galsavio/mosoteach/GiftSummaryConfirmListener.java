/*
 * Confirm button for a GiftSummaryActivity dialog that reloads the current gift.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class GiftSummaryConfirmListener implements DialogInterface.OnClickListener {

    final GiftSummaryActivity activity;

    GiftSummaryConfirmListener(GiftSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The loading dialog goes up before the reload starts; the confirming dialog is closed
        // last.
        activity.showLoadingDialog();
        activity.loadCurrentGift();
        dialog.dismiss();
    }
}
