/*
 * Fetches the user profile through the activity's api off the UI thread. On success it writes the
 * profile to the local UserDao store, reloads it, publishes the reloaded copy to MTApp and shows
 * the binding_phone_onlyone toast. Failures go to handleResultCode.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;

import app.dao.UserDao;
import app.util.ToastUtil;

class BindingPhoneTask extends BaseAsyncTask {
    final BindingPhoneOrEmailActivity activity;

    BindingPhoneTask(BindingPhoneOrEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return activity.api.getProfile();
    }

    @Override
    protected void onPostExecute(Object result) {

        UserInfo res = (UserInfo) result;
        if (res.isSuccess()) {
            UserDao dao = new UserDao(activity);
            dao.updateUser(res);
            // The stored copy, not the raw server response, becomes the app-wide user info.
            res = dao.loadUser();
            MTApp.getInstance().setUserInfo(res);
            ToastUtil.showResource(R.string.binding_phone_onlyone);
        } else {
            activity.handleResultCode(res.getResultCode());
        }
    }
}
