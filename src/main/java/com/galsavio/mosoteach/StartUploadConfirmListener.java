/*
 * Confirm handler that resets failed status first, then builds a new SubmitTask from submitResult,
 * keeps it in uploadTask and executes it.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class StartUploadConfirmListener implements DialogInterface.OnClickListener {

	final HomeWorkActivity activity;

	StartUploadConfirmListener(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resetFailedStatus();
		activity.uploadTask = activity.new SubmitTask(activity.submitResult);
		activity.uploadTask.execute(new Void[0]);
	}
}
