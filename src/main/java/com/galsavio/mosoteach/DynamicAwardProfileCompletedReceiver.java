/*
 * Listens for the "action.user.profile.completed" broadcast. When it arrives, it opens the
 * profile-completed screen and sets MTApp.pushEnabled to false.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.util.LogUtil;

class DynamicAwardProfileCompletedReceiver extends BroadcastReceiver
{
	DynamicAwardActivity activity;
	DynamicAwardProfileCompletedReceiver(DynamicAwardActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Any other action is ignored.
		if ("action.user.profile.completed".equals(intent.getAction()))
		{
			LogUtil.info("MTApp", "=============ACTION_USER_PROFILE_COMPLETED");
			Intent i = new Intent(context, UserProFileCompletedActivity.class);
			// NEW_TASK lets the screen start in a new task.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(i);
			MTApp.pushEnabled = false;
			
			
		}
	}
}
