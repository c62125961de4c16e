/*
 * Dialog button handler that only finishes the gift card list, setting no result, whichever button
 * was pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class GiftCardListFinishListener implements DialogInterface.OnClickListener {
    final GiftCardListActivity activity;

    GiftCardListFinishListener(GiftCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
