/*
 * Dialog click handler that starts an immediate homework upload for one held submission.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

import com.galsavio.bean.HomeWorkSubmitBean;

class SubmitNowConfirmListener implements DialogInterface.OnClickListener {
	final HomeWorkActivity activity;

	/**
	 * Set once at construction, so each dialog submits the bean it was built with.
	 */
	final HomeWorkSubmitBean submitBean;

	SubmitNowConfirmListener(HomeWorkActivity activity, HomeWorkSubmitBean submitBean) {
		this.activity = activity;
		this.submitBean = submitBean;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// On confirm, passes the submit bean captured at construction to uploadHomework.
		activity.uploadHomework(submitBean);
	}

}
