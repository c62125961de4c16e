/*
 * Reacts to the profile-completed broadcast by opening UserProFileCompletedActivity in a new task
 * and clearing the MTApp.pushEnabled flag. Broadcasts with any other action are ignored.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.util.LogUtil;

class GiftCardProfileReceiver extends BroadcastReceiver {

    final GiftCardListActivity activity;

    GiftCardProfileReceiver(GiftCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action.user.profile.completed".equals(action)) {
            LogUtil.info("MTApp", "=============ACTION_USER_PROFILE_COMPLETED");
            Intent intent1 = new Intent(context, UserProFileCompletedActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent1);
            // pushEnabled is read through the MTApp class, so clearing it affects the whole app,
            // not only this screen.
            MTApp.pushEnabled = false;
        }
    }
}
