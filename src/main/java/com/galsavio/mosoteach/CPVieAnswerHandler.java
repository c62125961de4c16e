/*
 * Handler for the vie-answer screen: message 0 adjusts the grid layout, then hands the activity's
 * handUpList to the adapter for display. Other message codes are ignored.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

class CPVieAnswerHandler extends Handler {
	final CPVieAnswerTeacherActivity activity;

	CPVieAnswerHandler(CPVieAnswerTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.adjustGridLayout();
			activity.adapter.setItemsAndRefresh(activity.handUpList);
			break;
		default:
			break;
		}
	}

}
