/*
 * Joins a class course after the profile form is filled in. The name and student number are copied
 * into the course bean and the join request is sent. On success the course info is saved, settings
 * mode is set to 0, the discover screen opens and this screen closes.
 */
package com.galsavio.mosoteach;

import android.content.Intent;

import app.api.ResponseParser;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;

class CreateCCPerfectInfoJoinTask extends BaseAsyncTask {
    final CreateCCPerfectInfoActivity activity;

    CreateCCPerfectInfoJoinTask(final CreateCCPerfectInfoActivity a) {
        activity = a;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        // All spaces are removed, not only those at the ends. For example, "20 19 01" becomes
        // "201901".
        activity.clazzCourse.fullName = activity.nameEdit.getText().toString().replaceAll(" ", "");
        activity.clazzCourse.studentNo = activity.numEdit.getText().toString().replaceAll(" ", "");
        return activity.courseManager.joinClazzCourse(activity.clazzCourse);
    }

    @Override
    protected void onPostExecute(final Object result) {
        activity.dismissDialogs();
        final ResponseParser response = (ResponseParser) result;
        if (response.isSuccess()) {
            activity.saveCourseInfo();
            MTApp.getInstance().setSettingsMode(0);
            final Intent intent = new Intent(activity, DiscoverCircleDynamicActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            switch (response.getResultCode()) {
            // Result code 1102 gets its own toast, and any other failure goes to the activity's
            // handler.
            case 1102:
                ToastUtil.showResource(R.string.user_school_deleted);
                break;
            default:
                activity.handleResultCode(response.getResultCode());
                break;
            }
        }
    }
}
