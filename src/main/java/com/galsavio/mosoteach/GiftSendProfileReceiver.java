/*
 * On an action.user.profile.completed broadcast, opens the profile-completed screen and sets
 * MTApp.pushEnabled to false.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.util.LogUtil;

class GiftSendProfileReceiver extends BroadcastReceiver {
    final GiftSendBeanPackActivity activity;

    GiftSendProfileReceiver(GiftSendBeanPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action.user.profile.completed".equals(action)) {
            LogUtil.info("MTApp", "=============ACTION_USER_PROFILE_COMPLETED");
            Intent some = new Intent(context, UserProFileCompletedActivity.class);
            // The intent carries FLAG_ACTIVITY_NEW_TASK, which the gift list's receiver for the
            // same action does not add.
            some.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(some);
            MTApp.pushEnabled = false;
        }
    }
}
