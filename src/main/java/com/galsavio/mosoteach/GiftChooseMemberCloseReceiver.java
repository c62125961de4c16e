/*
 * Closes the member picker when an action.clazz.closed broadcast arrives.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GiftChooseMemberCloseReceiver extends BroadcastReceiver {
    final GiftChooseMemberActivity activity;

    GiftChooseMemberCloseReceiver(GiftChooseMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constant is the receiver of equals, so a null action matches nothing, and other
        // actions are ignored.
        if ("action.clazz.closed".equals(action)) {
            activity.finish();
        }
    }
}
