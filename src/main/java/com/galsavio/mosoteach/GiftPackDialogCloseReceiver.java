/*
 * Closes the bean pack dialog on an action.gift.close broadcast unless its ids extra equals the id
 * of currentBean as a string.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GiftPackDialogCloseReceiver extends BroadcastReceiver {
    final GiftPackDialogActivity activity;

    GiftPackDialogCloseReceiver(GiftPackDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("action.gift.close".equals(action)) {
            String ids = intent.getStringExtra("com.galsavio.mosoteach.ids");
            // currentBean must be set before such a broadcast arrives. A missing ids extra never
            // matches, so the dialog closes.
            if (!String.valueOf(activity.currentBean.id).equals(ids)) {
                activity.finish();
            }
        }
    }
}
