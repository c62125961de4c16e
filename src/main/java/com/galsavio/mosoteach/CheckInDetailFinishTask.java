/*
 * Saves the check-in result for activity.checkInId through ApiClient, with a loading dialog shown
 * meanwhile. The detail screen finishes on success, and any failure code is passed to
 * handleResultCode.
 */
package com.galsavio.mosoteach;

import app.api.ApiClient;
import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;

class CheckInDetailFinishTask extends BaseAsyncTask {

	final CheckInDetailActivity activity;

	CheckInDetailFinishTask(CheckInDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoadingDialog();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return ApiClient.getInstance(activity).saveCheckinResult(activity.checkInId);
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.dismissDialogs();
		ResponseParser response = (ResponseParser) result;
		if (response.isSuccess()) {
			activity.finish();
		} else {
			activity.handleResultCode(response.getResultCode());
		}
	}
}
