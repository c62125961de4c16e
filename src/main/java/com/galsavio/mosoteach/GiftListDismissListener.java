/*
 * Dialog button handler that only dismisses its own dialog and leaves the gift list open and
 * unchanged.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class GiftListDismissListener implements DialogInterface.OnClickListener {
    final GiftListActivity activity;

    GiftListDismissListener(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
