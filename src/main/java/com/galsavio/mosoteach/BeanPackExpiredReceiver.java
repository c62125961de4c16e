/*
 * Listens for JPush notification-received broadcasts and reads the push's extras as JSON. When the
 * "type" field is "BEAN_PACK_EXPIRED" and MTApp reports the screen as locked, it asks the bound
 * BlueBeanCenterActivity to refresh. Any other action or type is ignored.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

final class BeanPackExpiredReceiver extends BroadcastReceiver {

    final BlueBeanCenterActivity activity;


    BeanPackExpiredReceiver(BlueBeanCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            final String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            try {
                // Malformed extras make this throw JSONException, which is only printed below, so
                // a bad payload never triggers a refresh.
                JSONObject json = new JSONObject(extras);
                String type = json.optString("type");
                if ("BEAN_PACK_EXPIRED".equals(type)) {
                    if (MTApp.getInstance().isScreenLocked()) {
                        activity.refresh();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
