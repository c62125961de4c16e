/*
 * Sends the gesture check-in to the server in the background and reports the outcome. It reads the
 * coordinates that the location listener stored on the activity, and it closes the page whatever
 * the result.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.util.DateFormatUtils;
import app.util.ToastUtil;

/**
 * 手势签到页面提交签到请求的AsyncTask实现。
 */
class CheckInGestureSubmitTask extends BaseAsyncTask {

    final CheckInStudentGestureActivity activity;

    CheckInGestureSubmitTask(CheckInStudentGestureActivity activity) {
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
        if (-2 == activity.latitude && -2 == activity.longitude) {
            // Only the pair -2/-2 from a failed fix sends N; -1/-1 from an unknown code and real
            // coordinates both send Y.
            locationOk = "N";
        }
        return ApiClient.getInstance().checkIn(activity.checkInId, locationOk,
                activity.latitude, activity.longitude);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        // The cast assumes checkIn returned a ResponseParser; a success shows a message stamped
        // with the current time.
        final ResponseParser data = (ResponseParser) result;
        if (data.isSuccess()) {
            activity.showMessage(activity.getResources().getString(R.string.check_in_stu_success,
                    DateFormatUtils.getCurrentTime()));
        } else if (data.getResultCode() == 2409) {
            ToastUtil.showResource(R.string.please_not_checkin_repeat);
        } else {
            activity.handleResultCode(data.getResultCode());
        }

        // 提交请求后，结束界面
        activity.finish();
    }

}
