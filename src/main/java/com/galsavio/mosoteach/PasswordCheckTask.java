/*
 * Checks the given password against the session in the background. If the check passes, it opens
 * SettingChangePwdActivity with that same password under the "text" extra.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;
import app.util.ToastUtil;

class PasswordCheckTask extends BaseAsyncTask {

    final SettingActivity owner;
    final String text;

    PasswordCheckTask(SettingActivity activity, String text) {
        super();
        owner = activity;
        this.text = text;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return owner.sessionManager.checkPassword2(text);
    }

    @Override
    protected void onPostExecute(Object result) {
        ResponseParser rd = (ResponseParser) result;
        if (rd.isSuccess()) {
            Intent i = new Intent(owner, SettingChangePwdActivity.class);
            i.putExtra("text", text);
            owner.startActivity(i);
        } else {
            int code = rd.getResultCode();
            // Result code 1001 shows the empty-password message and 1005 shows the wrong-password
            // message. Every other failure code goes to the activity's general handler.
            if (code == 1001) {
                ToastUtil.showResource(R.string.empty_pwd);
            } else if (code == 1005) {
                ToastUtil.showResource(R.string.error_pwd);
            } else {
                owner.handleResultCode(rd.getResultCode());
            }
        }
    }
}
