/*
 * Asks the server for the course's current check-in and opens the student page that matches its
 * type. POINT_9 opens the gesture page with the id, points and teacher name. SIMPLE opens the
 * one-key page with the id and teacher name. A failed request goes to handleResultCode.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import com.galsavio.base.BaseAsyncTask;
import app.response.CurrentCheckinResponse;

/**
 * 学生查询当前签到并按签到类型跳转到对应签到页面的AsyncTask实现。
 */
class CheckInStudentJumpTask extends BaseAsyncTask {

    final CheckInStudentActivity activity;

    CheckInStudentJumpTask(CheckInStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.dataLoader
                .getCurrentCheckin(activity.clazzCourseId);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        final CurrentCheckinResponse data = (CurrentCheckinResponse) result;
        if (data.isSuccess()) {
            Intent intent = null;
            // Comparing from the constant keeps a null check-in type from throwing; an unknown or
            // null type opens nothing and shows no message.
            if ("POINT_9".equals(data.getCheckinType())) {
                // 手势签到
                intent = new Intent(activity,
                        CheckInStudentGestureActivity.class);
                // The target page has to read these same key strings to get the values.
                intent.putExtra("com.galsavio.mosoteach.checkin_Id", data.getCheckinId());
                intent.putExtra("com.galsavio.mosoteach.checkin_points",
                        data.getPoints());
                intent.putExtra("com.galsavio.mosoteach.checkin_teachername",
                        activity.teacherName);
                activity.startActivity(intent);
            } else if ("SIMPLE".equals(data.getCheckinType())) {
                // 一键签到
                intent = new Intent(activity,
                        CheckInStudentOneKeyActivity.class);
                // No points are passed here, unlike in the gesture branch.
                intent.putExtra("com.galsavio.mosoteach.checkin_Id", data.getCheckinId());
                intent.putExtra("com.galsavio.mosoteach.checkin_teachername",
                        activity.teacherName);
                activity.startActivity(intent);
            }
        } else {
            activity.handleResultCode(data
                    .getResultCode());
        }
    }

}
