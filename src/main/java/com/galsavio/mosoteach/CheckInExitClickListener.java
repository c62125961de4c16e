/*
 * Dialog button that finishes the check-in start screen and does nothing else; it does not touch
 * the socket.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class CheckInExitClickListener implements DialogInterface.OnClickListener {

	final CheckInStartTeacherActivity activity;

	CheckInExitClickListener(CheckInStartTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
