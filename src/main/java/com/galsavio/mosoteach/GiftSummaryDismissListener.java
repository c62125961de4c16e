/*
 * Dialog button for GiftSummaryActivity that only dismisses the dialog and leaves the activity's
 * state as it is.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class GiftSummaryDismissListener implements DialogInterface.OnClickListener {

    final GiftSummaryActivity activity;

    GiftSummaryDismissListener(GiftSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
