package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GiftCloseReceiver extends BroadcastReceiver {
    final GiftBeanPackRecordActivity activity;

    GiftCloseReceiver(GiftBeanPackRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action.gift.close".equals(intent.getAction())) {
            String ids = intent.getStringExtra("com.galsavio.mosoteach.ids");
            // Every record screen except the one for the broadcast's pack closes.
            if (!String.valueOf(activity.currentBean.id).equals(ids)) {
                activity.finish();
            }
        }
    }
}
