/*
 * Dialog button handler that calls trySendGift on the card list again; the dialog and the button
 * index are unused.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class GiftCardReloadListener implements DialogInterface.OnClickListener {

    final GiftCardListActivity activity;

    GiftCardReloadListener(GiftCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.trySendGift();
    }
}
