/*
 * Watches the password field of LoginActivity and keeps the login button and mainClearButton, the
 * password's clear button, in step with both inputs.
 */
package com.galsavio.mosoteach;

import android.view.View;
import com.galsavio.base.BaseTextWatcher;

/**
 * 账号登录密码输入的text watcher
 */
class LoginPwdTextWatcher extends BaseTextWatcher {

    final LoginActivity activity;

    LoginPwdTextWatcher( LoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count ) {
        boolean accountIsEmpty = activity.accountInput.getText().toString()
                .replaceAll( " ", "" ).length() == 0;
        boolean pwdIsEmpty = activity.pwdInput.getText().length() == 0;
        // The login button is enabled only when both fields are non-empty. The clear button
        // changes only while the password field's window has focus.
        if ( !accountIsEmpty && !pwdIsEmpty ) {
            activity.enableLoginButton();
        } else {
            activity.disableLoginButton();
        }
        if ( activity.pwdInput.hasWindowFocus() ) {
            if ( !pwdIsEmpty ) {
                activity.setViewVisibility( activity.mainClearButton, View.VISIBLE );
            } else {
                activity.setViewVisibility( activity.mainClearButton, View.GONE );
            }
        }
    }
}
