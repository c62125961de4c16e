/*
 * Dialog button handler that only dismisses its dialog; it never uses the held activity.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class GiftCardCancelListener implements DialogInterface.OnClickListener {

    final GiftCardListActivity activity;

    GiftCardCancelListener(GiftCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
