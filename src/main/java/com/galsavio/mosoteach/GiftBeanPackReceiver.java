package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a gift-close broadcast, finishes unless the broadcast's ids equal currentBean.schoolName.
 */
class GiftBeanPackReceiver extends BroadcastReceiver {

    final GiftBeanPackRecordActivity activity;

    GiftBeanPackReceiver(GiftBeanPackRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action.gift.close".equals(action)) {
            String ids = intent.getStringExtra("com.galsavio.mosoteach.ids");
            // currentBean and its schoolName must be non-null here, or equals throws.
            if (!activity.currentBean.schoolName.equals(ids)) {
                activity.finish();
            }
        }
    }
}
