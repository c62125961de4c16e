/*
 * Listens for JPush notification-received broadcasts for the main activity. It forwards the
 * notification's class id and type to the class fragment so that fragment can refresh. The extras
 * arrive as a JSON string, and other actions are ignored.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知接收器
 * 
 */
class JPushNotificationReceiver extends BroadcastReceiver {

    final MainActivity activity;

    JPushNotificationReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            String jsonExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject extraJson = new JSONObject(jsonExtras);
                // Both cc_id and type are required: getString throws when either is missing, and
                // the catch only logs it, so no refresh happens.
                String notiClazzId = extraJson.getString("cc_id");
                String notiType = extraJson.getString("type");
                // If the fragment does not exist yet, the notification is dropped.
                if (activity.clazzFragment != null) {
                    activity.clazzFragment.refreshByNotification(notiClazzId, notiType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
