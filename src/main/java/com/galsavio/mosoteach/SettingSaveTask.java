/*
 * Fetches the profile in the background. On success it writes the profile to the user store,
 * reloads the user from the store and publishes that reloaded copy app-wide. Otherwise it hands
 * the result code to the activity.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;

class SettingSaveTask extends BaseAsyncTask {

    final SettingActivity owner;

    SettingSaveTask(SettingActivity activity) {
        super();
        owner = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return owner.sessionManager.getProfile();
    }

    @Override
    protected void onPostExecute(Object result) {
        UserInfo response = (UserInfo) result;
        if (response.isSuccess()) {
            owner.userStore.updateUser(response);
            owner.userInfo = owner.userStore.loadUser();
            MTApp.getInstance().setUserInfo(owner.userInfo);
        } else {
            owner.handleResultCode(response.getResultCode());
        }
    }
}
