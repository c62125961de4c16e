/*
 * Closes the gift card screen on an action.gift.close broadcast, unless the broadcast's ids extra
 * is the id of the gift this screen shows.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.util.LogUtil;

class GiftGetCardCloseReceiver extends BroadcastReceiver {
    final GiftGetCardActivity activity;

    GiftGetCardCloseReceiver(GiftGetCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("action.gift.close".equals(action)) {
            String ids = intent.getStringExtra("com.galsavio.mosoteach.ids");
            LogUtil.verbose("GiftGetCardActivity", "receiver receiveId =" + ids + ", gift id =" + activity.gift.id);
            // The gift id is turned into a string for the comparison, so a gift with id 12 stays
            // open only for an extra of exactly "12". A missing extra never matches, so the screen
            // closes.
            if (!String.valueOf(activity.gift.id).equals(ids)) {
                activity.finish();
            }
        }
    }
}
