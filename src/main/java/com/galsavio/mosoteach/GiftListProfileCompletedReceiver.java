/*
 * On an action.user.profile.completed broadcast, opens the profile-completed screen from the gift
 * list and sets the app-wide MTApp.pushEnabled flag to false.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.util.LogUtil;

class GiftListProfileCompletedReceiver extends BroadcastReceiver {
    final GiftListActivity activity;

    GiftListProfileCompletedReceiver(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("action.user.profile.completed".equals(action)) {
            LogUtil.info("MTApp", "=============ACTION_USER_PROFILE_COMPLETED");
            // The intent uses the receiver's context but is started from the activity, and no
            // new-task flag is added.
            Intent some = new Intent(context, UserProFileCompletedActivity.class);
            activity.startActivity(some);
            MTApp.pushEnabled = false;
        }
    }
}
