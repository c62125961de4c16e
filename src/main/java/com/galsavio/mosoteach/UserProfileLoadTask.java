/*
 * Fetches the user's profile in the background and saves it to the user store. It then republishes
 * the stored copy to MTApp and fills the detail screen. Failures go to the result-code handler.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;

class UserProfileLoadTask extends BaseAsyncTask {

    final UserDetailActivity activity;

    UserProfileLoadTask(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.appConfig.getProfile();
    }

    @Override
    protected void onPostExecute(Object result) {
        UserInfo userInfo = (UserInfo) result;
        if (userInfo.isSuccess()) {
            // 保存用户信息
            activity.userStore.updateUser(userInfo);
            // The reloaded stored user, not the response object, becomes userBean.
            activity.userBean = activity.userStore.loadUser();
            MTApp.getInstance().setUserInfo(activity.userBean);

            // 填写数据
            activity.fillUserInfo();
        } else {
            activity.handleResultCode(userInfo.getResultCode());
        }
    }
}
