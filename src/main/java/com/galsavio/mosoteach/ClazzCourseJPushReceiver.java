/*
 * Receives JPush broadcasts and refreshes parts of the class course screen. It acts only on
 * received notifications whose extras JSON has a cc_id equal to the course on screen. The type
 * field picks the refresh: N reloads messages, A_F refreshes resources, and S_I reloads
 * interactions. The last two run only while their fragment is the one currently shown.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

class ClazzCourseJPushReceiver extends BroadcastReceiver {
    final ClazzCourseActivity activity;

    ClazzCourseJPushReceiver(final ClazzCourseActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            // The extras arrive as a JSON string under the JPush extra key.
            final String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            try {
                final JSONObject json = new JSONObject(extras);
                final String type = json.optString("type");
                // getString throws JSONException when cc_id is absent, so such a payload falls to
                // the catch below. type is read leniently, and a type not listed matches no
                // branch.
                final String ccId = json.getString("cc_id");
                // only notifications for the course currently shown are handled
                if (activity.clazzCourse.clazzCourseId.equals(ccId)) {
                    if ("N".equals(type) && activity.msgFragment != null) {
                        activity.msgFragment.reloadMessages();
                    } else if ("A_F".equals(type)) {
                        // Comparing by reference with currentFragment skips the refresh when the
                        // resource fragment exists but another tab is on screen.
                        if (activity.currentFragment != null && activity.currentFragment == activity.resourceFragment) {
                            activity.resourceFragment.refreshIfAdded();
                        }
                    } else if ("S_I".equals(type)) {
                        if (activity.currentFragment != null && activity.currentFragment == activity.interactFragment) {
                            activity.interactFragment.reloadInteractions();
                        }
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
