/*
 * Loads the follow application for followPost.circleId through the session, dismisses dialogs,
 * then fills the activity state that the join and leave tasks read. Those tasks return null while
 * followCircle is null, so they act only after this load has succeeded.
 */
package com.galsavio.mosoteach;

import app.response.CircleInfoResponse;

import com.galsavio.base.BaseAsyncTask;

class CheckApplyCircleLoadTask extends BaseAsyncTask {

	final CheckApplyFollowPrivateCircleActivity activity;

	CheckApplyCircleLoadTask(CheckApplyFollowPrivateCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return activity.session.getApplyFollowRecord(activity.followPost.circleId);
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.dismissDialogs();
		CircleInfoResponse response = (CircleInfoResponse) result;
		// On success the circle, applicant and remark are stored before showApplyInfo runs.
		// Failures go to handleResultCode.
		if (response.isSuccess()) {
			activity.followCircle = response.getCircle();
			activity.applicant = response.getCircleUser();
			activity.applyInfoText = response.getRemark();
			activity.showApplyInfo();
		} else {
			activity.handleResultCode(response.getResultCode());
		}
	}
}
