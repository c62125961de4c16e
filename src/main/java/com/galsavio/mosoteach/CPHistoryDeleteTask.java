/*
 * Deletes a record through ApiClient.deleteCrPerform on a background thread, with a loading
 * indicator around the call. Success sets hasChange and closes the activity through
 * finishWithResult.
 */
package com.galsavio.mosoteach;

import app.api.ApiClient;
import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;

class CPHistoryDeleteTask extends BaseAsyncTask {
	final CPHistoryMemberActivity activity;
	final String activityId;

	CPHistoryDeleteTask(CPHistoryMemberActivity activity, String activityId) {
		this.activity = activity;
		this.activityId = activityId;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

	@Override
	protected Object doInBackground(Object... params) {
		ResponseParser response = ApiClient.getInstance().deleteCrPerform(
				activityId);
		return response;
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.dismissLoading();
		ResponseParser response = (ResponseParser) result;
		if (response.isSuccess()) {
			activity.hasChange = true;
			activity.finishWithResult();
		} else {
			// Code 2007 ends like success: a toast is shown, hasChange is set and the screen
			// finishes. Any other code goes to handleErrorCode.
			if (2007 == response
					.getResultCode()) {
				activity.showCodeToast(R.string.activity_delete,
						response.getResultCode());
				activity.hasChange = true;
				activity.finishWithResult();
			} else {
				activity.handleErrorCode(response.getResultCode());
			}
		}
	}
}
