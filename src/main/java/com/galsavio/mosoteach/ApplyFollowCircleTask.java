/*
 * Sends a request to follow the current circle, built from the user's school and department and
 * the typed verification text, then acts on the reply on the UI thread. The background step only
 * reads the activity's fields and returns what applyCircleFollow gives back. The post step casts
 * that result to ResponseParser, so applyCircleFollow must return one.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;
import app.util.ToastUtil;

class ApplyFollowCircleTask extends BaseAsyncTask {
    final ApplyFollowPrivateCircleActivity activity;

    ApplyFollowCircleTask(ApplyFollowPrivateCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String circleId = activity.mCurrentCircle.id;
        String departmentName = activity.mUserBean.departmentName;
        String schoolId = activity.mUserBean.schoolId;
        String verificationTxt = activity.mVerificationEt.getText().toString();
        return activity.mDataManager.applyCircleFollow(circleId, schoolId, departmentName, verificationTxt);
    }
    
    @Override
    protected void onPostExecute(Object resultV) {
        ResponseParser result = (ResponseParser) resultV;
        // On success the circle is flagged as applying and handed back under currentCircle with
        // RESULT_OK before the screen finishes.
        if (result.isSuccess()) {
            activity.mCurrentCircle.applying = true;
            Intent intent = new Intent();
            intent.putExtra("currentCircle", activity.mCurrentCircle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // Codes 1102 and 1101 get their own messages, and any other failure code goes to the
            // activity's shared handler.
            if (result.getResultCode() == 1102) {
                ToastUtil.showResource(R.string.perfect_info_school_deleted);
            } else if (result.getResultCode() == 1101) {
                ToastUtil.showResource(R.string.apply_follow_circle_max_txt);
            } else {
                activity.handleResultCode(result.getResultCode());
            }
        }
    }
}
