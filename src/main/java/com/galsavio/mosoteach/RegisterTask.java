/*
 * Registers the account in the background and, if that succeeds, logs in at once with the same
 * account and password, keeping the login result in activity.user. Afterwards the app is marked as
 * registered. A successful login goes on to saveUserAndBindPhone, while a failed one takes the
 * toast and returnAccountToLogin path.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;

import app.util.ToastUtil;
import app.api.ResponseParser;

class RegisterTask extends BaseAsyncTask {

    final RegisterActivity activity;

    RegisterTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The returned object is always the register result. activity.user is assigned only after
        // a successful register, and onPostExecute reads it only in that case.
        ResponseParser result = activity.dataManager.register(activity.account, activity.password);

        if (result.isSuccess()) {
            // 注册成功,加载登陆数据.
            activity.user = activity.dataManager.login(activity.account, activity.password);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        ResponseParser response = (ResponseParser) o;
        activity.dismissDialogs();
        if (response.isSuccess()) {
            AppSettings.setRegistered(true);

            // user comes from that login. On login failure a registration-success toast is still
            // shown before returnAccountToLogin.
            if (activity.user.isSuccess()) {
                activity.saveUserAndBindPhone();
            } else {

                ToastUtil.showResource(R.string.reg_success);
                activity.returnAccountToLogin();

            }

        } else {
            // Code -3 opens the no-internet dialog, and codes 1008, 1009 and 1010 each show their
            // own toast. Every other code goes to handleResultCode.
            switch (response.getResultCode()) {
                case -3:
                    activity.showNoInternetDialog();
                    break;
                case 1008:
                    ToastUtil.showResource(R.string.register_error_account_format);
                    break;
                case 1009:
                    ToastUtil.showResource(R.string.register_error_pwd_format);
                    break;
                case 1010:
                    ToastUtil.showResource(R.string.register_account_already_exist);
                    break;
                default:
                    activity.handleResultCode(response.getResultCode());
                    break;

            }
        }
    }
}
