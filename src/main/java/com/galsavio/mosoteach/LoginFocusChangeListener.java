/*
 * Shows the clear button of whichever login field gains focus and hides the other field's clear
 * button. The focused field's button is shown only if that field has text, and losing focus
 * changes nothing.
 */
package com.galsavio.mosoteach;

import android.view.View;

/**
 * 输入焦点变化的监听器
 */
class LoginFocusChangeListener implements View.OnFocusChangeListener {

    final LoginActivity activity;

    LoginFocusChangeListener( LoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange( View v, boolean hasFocus ) {
        // This is the same emptiness rule the text watchers use: spaces are stripped from the
        // account but not from the password.
        boolean isNullAccount = activity.accountInput.getText().toString()
                .replaceAll( " ", "" ).length() == 0;
        boolean isNullPwd = activity.pwdInput.getText().length() == 0;
        // loginClearButton belongs to the account field and mainClearButton to the password field.
        // Any other view id leaves both buttons unchanged.
        switch ( v.getId() ) {
        case R.id.login_account:
            if ( hasFocus ) {
                activity.setViewVisibility( activity.mainClearButton, View.GONE );
                if ( !isNullAccount ) {
                    activity.setViewVisibility( activity.loginClearButton, View.VISIBLE );
                } else {
                    activity.setViewVisibility( activity.loginClearButton, View.GONE );
                }
            }
            break;
        case R.id.login_pwd:
            if ( hasFocus ) {
                activity.setViewVisibility( activity.loginClearButton, View.GONE );
                if ( !isNullPwd ) {
                    activity.setViewVisibility( activity.mainClearButton, View.VISIBLE );
                } else {
                    activity.setViewVisibility( activity.mainClearButton, View.GONE );
                }
            }
            break;
        }

    }
}
