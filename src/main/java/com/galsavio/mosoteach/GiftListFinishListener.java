/*
 * Dialog button handler that finishes the gift list and sets no result, whichever button was
 * pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class GiftListFinishListener implements DialogInterface.OnClickListener {
    final GiftListActivity activity;

    GiftListFinishListener(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
