/*
 * Fetches check-in details for checkInId behind a loading dialog. On success splitByStatus
 * receives the details before bindAdapter runs; failures go to handleResultCode.
 */
package com.galsavio.mosoteach;

import app.api.ApiClient;
import app.response.CheckinDetailResponse;

import com.galsavio.base.BaseAsyncTask;

class CheckInDetailLoadTask extends BaseAsyncTask {

	final CheckInDetailActivity activity;

	CheckInDetailLoadTask(CheckInDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoadingDialog();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return ApiClient.getInstance(activity).getCheckinDetail(activity.checkInId);
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.dismissDialogs();
		CheckinDetailResponse response = (CheckinDetailResponse) result;

		if (response.isSuccess()) {
			activity.splitByStatus(response.getDetails());
			activity.bindAdapter();
		} else {
			activity.handleResultCode(response.getResultCode());
		}
	}
}
