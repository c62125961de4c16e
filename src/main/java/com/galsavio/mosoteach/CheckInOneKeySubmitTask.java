/*
 * Submits the one-key check-in in the background, using the coordinates the location listener left
 * on the activity, then acts on the server's answer. A success or result code 2409 closes the
 * page. Any other failure goes to handleResultCode and leaves the page open.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.util.DateFormatUtils;
import app.util.ToastUtil;

/**
 * 一键签到页面提交签到数据时使用的AsyncTask实现
 */
class CheckInOneKeySubmitTask extends BaseAsyncTask {

    final CheckInStudentOneKeyActivity activity;

    CheckInOneKeySubmitTask(CheckInStudentOneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // 是否位置匹配
        String locationOk = "Y";
        // 经纬度均为-2时提交N
        if (activity.latitude == -2 && activity.longitude == -2) {
            // Only the -2/-2 pair from a failed fix sends N; -1/-1 sends Y.
            locationOk = "N";
        }
        return ApiClient.getInstance().checkIn(activity.checkInId,
                locationOk, activity.latitude,
                activity.longitude);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        final ResponseParser data = (ResponseParser) result;
        if (data.isSuccess()) {
            // Disabling the image first stops a further tap on it from starting another check-in
            // while the page closes.
            activity.oneKeyStudentImg.setClickable(false);
            activity.showToast(activity.getString(R.string.check_in_stu_success,
                    DateFormatUtils.getCurrentTime()));
            activity.finish();
        } else if (data.getResultCode() == 2409) {
            ToastUtil.showResource(R.string.please_not_checkin_repeat);
            activity.finish();
        } else {
            activity.handleResultCode(data.getResultCode());
        }
    }

}
