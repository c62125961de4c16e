/*
 * Saves the activity's nickname, name and student number to the server in the background under a
 * loading dialog. On success it copies the three values onto the app-wide UserInfo and through
 * UserDao for owner.userId, then closes the screen. On failure the activity handles the result
 * code and the screen stays open.
 */
package com.galsavio.mosoteach;

import app.api.ApiClient;
import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;
import app.dao.UserDao;

class UserInfoSaveTask extends BaseAsyncTask {

    final SettingUserInfoChangeActivity owner;

    UserInfoSaveTask(SettingUserInfoChangeActivity activity) {
        super();
        owner = activity;
    }

    @Override
    protected void onPreExecute() {
        owner.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        ApiClient api = ApiClient.getInstance(owner.getApplicationContext());
        return api.saveExtInfo(owner.nickname, owner.name, owner.studentNo);
    }

    @Override
    protected void onPostExecute(Object result) {
        owner.dismissDialogs();
        ResponseParser rd = (ResponseParser) result;
        if (rd.isSuccess()) {
            UserDao userDao = new UserDao(owner.getApplicationContext());
            UserInfo userInfo = MTApp.getInstance().getUserInfo();
            userInfo.nickName = owner.nickname;
            userInfo.fullName = owner.name;
            userInfo.studentNo = owner.studentNo;
            // The DAO takes name before nickname, an order unlike the saveExtInfo call above.
            userDao.updateNameNickNo(owner.userId, owner.name, owner.nickname, owner.studentNo);
            owner.finish();// 刷新成功才关闭
        } else {
            owner.handleResultCode(rd.getResultCode());
        }
    }
}
