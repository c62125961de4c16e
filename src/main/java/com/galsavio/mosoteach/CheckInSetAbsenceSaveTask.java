/*
 * Saves one student's absence setting through setAbsenceType. It passes checkInId, the detail
 * record's userId, and the activity's originalStatus and originalType fields. A loading dialog
 * covers the call; success shows a saved toast and finishes, and failures go to handleResultCode.
 */
package com.galsavio.mosoteach;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;

/**
 * 设置旷到类型
 * 
 */
class CheckInSetAbsenceSaveTask extends BaseAsyncTask {

	final CheckInSetAbsenceTypeActivity activity;

	CheckInSetAbsenceSaveTask(CheckInSetAbsenceTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoadingDialog();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return ApiClient.getInstance(activity).setAbsenceType(activity.checkInId,
				activity.detailRecord.userId, activity.originalStatus,
				activity.originalType);
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.dismissDialogs();
		ResponseParser response = (ResponseParser) result;
		if (response.isSuccess()) {
			ToastUtil.showResource(R.string.save_succeed);
			activity.finish();
		} else {
			activity.handleResultCode(response.getResultCode());
		}
	}
}
