package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a gift-close broadcast, finishes unless the broadcast's ids equal currentBean's id.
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
            // The id, not schoolName, which a record opened from the received-gifts list lacks.
            if (!String.valueOf(activity.currentBean.id).equals(ids)) {
                activity.finish();
            }
        }
    }
}
