/*
 * Deletes the check-in record for checkInId through ApiClient behind a loading dialog. Success
 * needs no UI change here; only a failure is acted on, by passing its code to handleResultCode.
 */
package com.galsavio.mosoteach;

import app.api.ApiClient;
import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;

class CheckInStopTask extends BaseAsyncTask {

	final CheckInStartTeacherActivity activity;

	CheckInStopTask(CheckInStartTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoadingDialog();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return ApiClient.getInstance().deleteCheckinRecord(activity.checkInId);
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.dismissDialogs();
		ResponseParser response = (ResponseParser) result;
		if (!response.isSuccess()) {
			activity.handleResultCode(response.getResultCode());
		}
	}
}
