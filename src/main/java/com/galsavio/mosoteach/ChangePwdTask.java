/*
 * Sends a password change with the activity's extraText and newPassword while a loading dialog
 * shows. On success it records the returned lastSecUpdateTs on the app-wide UserInfo and through
 * UserDao, shows a success toast and closes the screen. Otherwise the activity handles the result
 * code and the screen stays open.
 */
package com.galsavio.mosoteach;

import app.api.ApiClient;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;
import app.dao.UserDao;
import app.response.LastUpdateTime;
import app.util.ToastUtil;

class ChangePwdTask extends BaseAsyncTask {

    final SettingChangePwdActivity owner;

    ChangePwdTask(SettingChangePwdActivity activity) {
        super();
        owner = activity;
    }

    @Override
    protected void onPreExecute() {
        owner.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        ApiClient api = ApiClient.getInstance();
        return api.updatePassword(owner.extraText, owner.newPassword);
    }

    @Override
    protected void onPostExecute(Object result) {
        owner.dismissDialogs();
        LastUpdateTime response = (LastUpdateTime) result;
        if (response.isSuccess()) {
            UserInfo userInfo = MTApp.getInstance().getUserInfo();
            userInfo.lastSecUpdateTs = response.lastSecUpdateTs;
            UserDao userDao = new UserDao(owner);
            // Both copies are updated so the stored user row and the in-memory UserInfo hold the
            // same timestamp.
            userDao.updateLastSecUpdateTs(userInfo.userId, response.lastSecUpdateTs);
            ToastUtil.showResource(R.string.setting_change_pwd_succeed);
            owner.finish();// 刷新成功才关闭
        } else {
            int code = response.getResultCode();
            owner.handleResultCode(code);
        }
    }
}
