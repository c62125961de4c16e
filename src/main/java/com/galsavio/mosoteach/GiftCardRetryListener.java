package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Dialog button handler that retries sending through trySendGift; the dialog and the button index
 * are ignored.
 */
class GiftCardRetryListener implements DialogInterface.OnClickListener {

    final GiftCardListActivity activity;

    GiftCardRetryListener(GiftCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.trySendGift();
    }
}
