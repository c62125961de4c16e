/*
 * Reacts only to the action.user.profile.completed broadcast. It opens
 * UserProFileCompletedActivity with FLAG_ACTIVITY_NEW_TASK, started from the activity, and then
 * sets the app-wide MTApp.pushEnabled to false. Other actions are ignored.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.LogUtil;

/**
 *
 * 用户完善个人中心广播
 */
class UserProfileCompletedReceiver extends BroadcastReceiver {

    final DynamicRefToClazzResourceActivity activity;

    UserProfileCompletedReceiver(DynamicRefToClazzResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if ("action.user.profile.completed".equals(action)) {
            LogUtil.info("MTApp", "=============ACTION_USER_PROFILE_COMPLETED");
            // 到个人中心界面完善个人信息
            Intent i = new Intent(context, UserProFileCompletedActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
            MTApp.pushEnabled = false;
        }
    }

}
