/*
 * Dialog button handler that only dismisses its own dialog and leaves the gift list open and its
 * state unchanged.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class GiftListCancelListener implements DialogInterface.OnClickListener {
    final GiftListActivity activity;

    GiftListCancelListener(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
