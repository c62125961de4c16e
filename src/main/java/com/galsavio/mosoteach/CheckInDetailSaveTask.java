/*
 * Saves the absence type for the selected records: the ids are joined into pendingId and sent with
 * checkedFlag and absenceType through setAbsenceType. On success the edit state is cleared, and
 * the title bar and click listener return to normal mode. loadDetail then reloads the list.
 */
package com.galsavio.mosoteach;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.util.BaseUtils;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;

class CheckInDetailSaveTask extends BaseAsyncTask {

	final CheckInDetailActivity activity;

	CheckInDetailSaveTask(CheckInDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoadingDialog();
	}

	@Override
	protected Object doInBackground(Object... params) {
		StringBuffer selected = new StringBuffer();
		for (String each : activity.selectedIds) {
			selected.append(each + ",");
		}
		if (null != selected) {
			// The loop builds "a,b," and the last character is cut, leaving "a,b" to send.
			activity.pendingId = selected.substring(0, (selected.length() - 1));
		}
		return ApiClient.getInstance(activity).setAbsenceType(activity.checkInId, activity.pendingId,
				activity.checkedFlag, activity.absenceType);
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.dismissDialogs();
		ResponseParser response = (ResponseParser) result;
		if (response.isSuccess()) {
			ToastUtil.showResource(R.string.save_succeed);
			activity.checkedFlag = "";
			activity.absenceType = "";
			activity.selectedIds.clear();
			activity.pendingId = null;
			activity.titleBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_ic_back, 0, 0, 0);
			activity.titleBack.setTextSize(18);
			activity.titleBack.setPadding(0, 0, 0, 0);
			activity.titleBack.setText(R.string.check_in_result_title);
			activity.titleAction.setText(R.string.mutil_choice_text);
			activity.titleAction.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
			// editMode is cleared together with restoring the back button's icon, size and text,
			// so the title bar matches normal mode again.
			activity.editMode = false;
			activity.detailList.setOnItemClickListener(activity.normalItemClickListener);
			activity.loadDetail();
		} else {
			activity.handleResultCode(response.getResultCode());
		}
	}

}
