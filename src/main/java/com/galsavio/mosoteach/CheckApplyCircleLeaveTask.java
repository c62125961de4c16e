/*
 * Refuses a pending follow request through session.refuseCircleFollow, in the same way as the join
 * task. A missing followCircle yields null and no further action. Success marks followPost
 * processed but not agreed before finishing, and any failure code goes to handleResultCode.
 */
package com.galsavio.mosoteach;

import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;

/**
 * 拒绝加入
 * 
 */
class CheckApplyCircleLeaveTask extends BaseAsyncTask {
	final CheckApplyFollowPrivateCircleActivity activity;

	CheckApplyCircleLeaveTask(CheckApplyFollowPrivateCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (activity.followCircle == null) {
			return null;
		}
		return activity.session.refuseCircleFollow(activity.followCircle.id);
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.dismissDialogs();
		if (result == null) {
			return;
		}
		ResponseParser response = (ResponseParser) result;
		if (response.isSuccess()) {
			activity.followPost.processed = true;
			activity.followPost.agreed = false;
			activity.finishWithResult();
		} else {
			activity.handleResultCode(response.getResultCode());
		}
	}
}
