/*
 * Saves the edited user profile for UserDetailActivity. A loading dialog shows while
 * appConfig.saveUser runs in the background. On success the returned user is written to the store,
 * reloaded and published to MTApp, and the activity finishes with RESULT_OK. Failures with codes
 * 1101 and 1102 get their own messages, and other codes go to the activity's generic handler.
 */
package com.galsavio.mosoteach;

import android.app.Activity;

import com.galsavio.base.BaseAsyncTask;

import app.response.UserProfileResponse;
import app.util.LogUtil;
import app.util.ToastUtil;

class ProfileCompleteTask extends BaseAsyncTask {

    final UserDetailActivity activity;

    ProfileCompleteTask(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.appConfig.saveUser(activity.userBean);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        UserProfileResponse response = (UserProfileResponse) result;
        if (response.isSuccess()) {
            // The store is reloaded after updating, so userBean and MTApp hold what the store
            // returns rather than the raw response object.
            activity.userStore.updateUser(response.userInfo);
            activity.userBean = activity.userStore.loadUser();
            MTApp.getInstance().setUserInfo(activity.userBean);
            LogUtil.info(activity.getLocalClassName(), "profileCompleted " + activity.phoneHidden
                    + " userBean.profileCompleted "
                    + activity.userBean.profileCompleteFlag + ", pro = "
                    + MTApp.getInstance().getUserInfo().profileCompleteFlag);

            // Push is turned on only when phoneHidden is set and the saved profile reports
            // completion as "Y".
            if (activity.phoneHidden && "Y".equals(activity.userBean.profileCompleteFlag)) {
                MTApp.pushEnabled = true;
            }
            // The result is set before finish so that the caller receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            switch (response.getResultCode()) {
                case 1101:
                    ToastUtil.showResource(R.string.school_not_department);
                    break;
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
