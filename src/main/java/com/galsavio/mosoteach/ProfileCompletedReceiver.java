/*
 * Receiver for the "action.user.profile.completed" broadcast. It opens
 * UserProFileCompletedActivity in a new task and then sets MTApp.pushEnabled to false.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.LogUtil;

class ProfileCompletedReceiver extends BroadcastReceiver {

    final UserFavorActivity activity;

    ProfileCompletedReceiver(UserFavorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with any other action reaching this receiver is ignored.
        if ("action.user.profile.completed".equals(intent.getAction())) {
            LogUtil.info("MTApp", "=============ACTION_USER_PROFILE_COMPLETED");
            Intent completedIntent = new Intent(context, UserProFileCompletedActivity.class);
            completedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(completedIntent);
            MTApp.pushEnabled = false;
        }
    }
}
