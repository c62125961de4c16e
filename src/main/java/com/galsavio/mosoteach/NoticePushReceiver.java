/*
 * Broadcast receiver that reloads CCNoticeActivity's notice list. It does so when a JPush
 * notification arrives whose extras name the course shown there and carry type "N".
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

class NoticePushReceiver extends BroadcastReceiver {

    final CCNoticeActivity activity;

    NoticePushReceiver(CCNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            String extare = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            try {
                // The extras JSON must hold cc_id. getString throws JSONException when it is
                // missing, and the catch below then means nothing reloads. type is read with
                // optString, so a missing type just fails the "N" check.
                JSONObject json = new JSONObject(extare);
                String type = json.optString("type");
                String cc_id = json.getString("cc_id");
                if (activity.clazzCourse.clazzCourseId.equals(cc_id)) {
                    if ("N".equals(type)) {// 收到推送通知刷新通知列表
                        activity.loadNoticeList();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
