/*
 * Refreshes the signed-in user's profile in the background, saves it through UserDao, then reloads
 * it and sets it as the app-wide user. If the stored profile is flagged "N" as incomplete, it
 * opens the user detail screen for result with request code 10. A failed response is ignored.
 */
package com.galsavio.mosoteach;

import android.content.Intent;

import app.dao.UserDao;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;

class UserInfoTask extends BaseAsyncTask {

    final MainActivity activity;

    UserInfoTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.accountManager.getProfile();
    }

    @Override
    protected void onPostExecute(Object result) {
        UserInfo response = (UserInfo) result;
        if (response.isSuccess()) {
            // 保存刷新后的用户信息
            UserDao userDao = new UserDao(activity);
            userDao.updateUser(response);
            // 更新当前用户信息
            UserInfo user = userDao.loadUser();
            MTApp.getInstance().setUserInfo(user);
            // 是否完善了个人信息
            if ("N".equals(user.profileCompleteFlag)) {
                Intent intent = new Intent(activity, UserDetailActivity.class);
                activity.startActivityForResult(intent, 10);
            }
        }
    }

}
