/*
 * Accepts a pending follow request for the activity's followCircle through
 * session.agreeCircleFollow. If followCircle is not yet loaded, null is returned and onPostExecute
 * only dismisses dialogs. Success marks followPost as processed and agreed before finishing.
 * Result code 1101 shows its own toast, and other codes go to handleResultCode.
 */
package com.galsavio.mosoteach;

import app.api.ResponseParser;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;

/**
 * 同意加入
 *
 */
class CheckApplyCircleJoinTask extends BaseAsyncTask {

	final CheckApplyFollowPrivateCircleActivity activity;

	CheckApplyCircleJoinTask(CheckApplyFollowPrivateCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (activity.followCircle == null) {
			return null;
		}
		return activity.session.agreeCircleFollow(activity.followCircle.id);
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
			activity.followPost.agreed = true;
			activity.finishWithResult();
		} else {
			if (response.getResultCode() == 1101) {
				ToastUtil.showResource(R.string.apply_follow_circle_max_txt);
			} else {
				activity.handleResultCode(response.getResultCode());
			}
		}
	}

}
