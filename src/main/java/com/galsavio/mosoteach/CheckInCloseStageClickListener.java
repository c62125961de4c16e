/*
 * Dialog button that ends a check-in without saving. It marks checkInDone, sends a
 * close_stage_not_save command, finishes the activity and closes the socket if it is still
 * connected.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

import org.json.JSONObject;

class CheckInCloseStageClickListener implements DialogInterface.OnClickListener {
	
	final CheckInStartTeacherActivity activity;
	
	CheckInCloseStageClickListener(CheckInStartTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// checkInDone is set first so that the socket listener's onError skips its service-error
		// message when this close tears down the connection.
		activity.checkInDone = true;
		try {
			String closeStage = new JSONObject().put("command", "close_stage_not_save").toString();
			activity.sendMessage(closeStage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.finish();
		if (null != activity.socketClient && activity.socketClient.isConnected()) {
			activity.socketClient.close();
		}
	}
}
