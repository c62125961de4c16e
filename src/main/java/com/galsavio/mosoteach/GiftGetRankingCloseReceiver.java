/*
 * Finishes the ranking screen when an action.clazz.closed broadcast arrives. Any other action,
 * including a null one, is ignored because the constant is the receiver of equals.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GiftGetRankingCloseReceiver extends BroadcastReceiver {
    final GiftGetRankingActivity activity;

    GiftGetRankingCloseReceiver(GiftGetRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("action.clazz.closed".equals(action)) {
            activity.finish();
        }
    }
}
