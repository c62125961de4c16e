/*
 * Focus listener that asks SettingChangePwdActivity to validate the password each time the
 * new-password field gains or loses focus, passing the focus state. It ignores all other views.
 */
package com.galsavio.mosoteach;

import android.view.View;

class NewPwdFocusListener implements View.OnFocusChangeListener {

    final SettingChangePwdActivity owner;

    NewPwdFocusListener(SettingChangePwdActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.setting_change_pwd_new_pwd:
                owner.validatePassword(hasFocus);
                break;
            default:
                break;
        }
    }
}
