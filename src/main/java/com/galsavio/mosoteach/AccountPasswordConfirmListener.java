/*
 * Handles the confirm button of a password dialog. An empty entry only shows a toast. Otherwise
 * the keyboard is hidden and the typed text is passed to the activity's static password
 * verification call.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import app.util.ToastUtil;

class AccountPasswordConfirmListener implements android.content.DialogInterface.OnClickListener {
    private final EditText passwordInput;

    final AccountNumberSafeActivity activity;

    AccountPasswordConfirmListener(final AccountNumberSafeActivity a, final EditText passwordInput) {
        activity = a;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final String name = passwordInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showResource(R.string.empty_pwd);
        } else {
            // The soft keyboard is closed through the input's window token before verification
            // starts, so it does not stay over the screen that follows.
            activity.inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            AccountNumberSafeActivity.callVerifyPassword(activity, name);
        }
    }
}
