/*
 * Checks the entered password on a background thread through the activity's account manager. On
 * success it opens the new-password screen with that password attached; otherwise it reports why
 * the check failed.
 */
package com.galsavio.mosoteach;

import android.content.Intent;

import app.api.ResponseParser;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;

class CheckPasswordTask extends BaseAsyncTask {

    final AccountNumberSafeActivity activity;

    final String password;

    CheckPasswordTask(AccountNumberSafeActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.accountManager.checkPassword(password);
    }

    @Override
    protected void onPostExecute(Object result) {
        ResponseParser base = (ResponseParser) result;
        if (base.isSuccess()) {
            // The checked password is passed on in the "text" extra, and the "update" extra is set
            // to "update".
            Intent intent = new Intent(activity, InputNewPwdActivity.class);
            intent.putExtra("text", password);
            intent.putExtra("update", "update");
            activity.startActivity(intent);
        } else {
            // Codes 1001 and 1005 get their own toasts, for an empty and a wrong password; every
            // other failure code goes to the activity's shared handler.
            if (base.getResultCode() == 1001) {
                ToastUtil.showResource(R.string.empty_pwd);
            } else if (base.getResultCode()
                == 1005) {
                ToastUtil.showResource(R.string.error_pwd);
            } else {
                activity.handleResultCode(base.getResultCode());
            }
        }
    }
}
