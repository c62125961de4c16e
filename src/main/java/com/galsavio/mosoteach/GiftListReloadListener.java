/*
 * Dialog button handler that sends the gift again by calling sendGift on the gift list.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class GiftListReloadListener implements DialogInterface.OnClickListener {
    final GiftListActivity activity;

    GiftListReloadListener(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendGift();
    }
}
