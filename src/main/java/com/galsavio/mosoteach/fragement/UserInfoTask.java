/*
 * Fetches the user's profile on a worker thread. On success it writes the profile to the local
 * user store, reads it back and makes that copy the app's current user. If the stored profile's
 * complete flag is "N", the user-detail page opens; a failed fetch changes nothing.
 */
package com.galsavio.mosoteach.fragement;

import android.content.Intent;

import app.dao.UserDao;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.UserDetailActivity;

class UserInfoTask extends BaseAsyncTask {

    UserInfoTask(MainFragment mf) {
        this.mainFragment = mf;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return mainFragment.dataManager.getProfile();
    }

    @Override
    protected void onPostExecute(Object result) {
        UserInfo user = (UserInfo) result;
        if (user.isSuccess()) {
            UserDao dao = new UserDao(mainFragment.activity);
            dao.updateUser(user);
            // The reloaded entry, not the response itself, becomes the app user, so the app holds
            // what the store returns after the update.
            UserInfo info = dao.loadUser();
            MTApp.getInstance().setUserInfo(info);
            // The flag is read from the reloaded copy, and any value other than "N", including
            // null, skips the detail page.
            if ("N".equals(info.profileCompleteFlag)) {
                Intent intent = new Intent(mainFragment.activity, UserDetailActivity.class);
                mainFragment.openPage(intent);
            }
        }
    }

    private final MainFragment mainFragment;

}
