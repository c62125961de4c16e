package com.galsavio.mosoteach;

import android.content.DialogInterface;

import com.galsavio.bean.HomeWorkSubmitBean;

class SubmitNowConfirmListener implements DialogInterface.OnClickListener {
	final HomeWorkActivity activity;

	final HomeWorkSubmitBean attachment;

	SubmitNowConfirmListener(HomeWorkActivity activity, HomeWorkSubmitBean attachment) {
		this.activity = activity;
		this.attachment = attachment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// On confirm, passes the attachment captured at construction to uploadHomework.
		activity.uploadHomework(attachment);
	}

}
