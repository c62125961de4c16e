/*
 * Watches the account field of LoginActivity and keeps the login button and the account clear
 * button in step with both inputs.
 */
package com.galsavio.mosoteach;

import android.view.View;
import com.galsavio.base.BaseTextWatcher;

/**
 * 输入账号的text watcher
 */
class LoginAccountTextWatcher extends BaseTextWatcher {

    final LoginActivity activity;

    LoginAccountTextWatcher( LoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count ) {
        // Spaces are stripped before the account's emptiness check, so an account of only spaces
        // counts as empty. The password is checked unstripped, so a password of spaces counts as
        // filled.
        boolean accountIsEmpty = activity.accountInput.getText().toString()
                .replaceAll( " ", "" ).length() == 0;
        boolean pwdIsEmpty = activity.pwdInput.getText().length() == 0;
        if ( !accountIsEmpty && !pwdIsEmpty ) {
            activity.enableLoginButton();
        } else {
            activity.disableLoginButton();
        }
        // The clear button changes only while the account field's window has focus.
        if ( activity.accountInput.hasWindowFocus() ) {
            if ( !accountIsEmpty ) {
                activity.setViewVisibility( activity.loginClearButton, View.VISIBLE );
            } else {
                activity.setViewVisibility( activity.loginClearButton, View.GONE );
            }
        }
    }
}
