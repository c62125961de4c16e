/*
 * Re-evaluates the register button on each account change. The button becomes clickable and
 * highlighted only when the account is non-empty after removing spaces and formValid, accountValid
 * and passwordValid are all true. In every other case it is made unclickable and dimmed.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseTextWatcher;

import app.util.BaseUtils;
import app.util.ToastUtil;

class RegisterAccountTextWatcher extends BaseTextWatcher {

    final RegisterActivity activity;

    RegisterAccountTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (activity.accountInput.getText().toString().replaceAll(" ", "").length() != 0
                && activity.formValid && activity.accountValid && activity.passwordValid) {
            activity.findViewById(R.id.register_btn_id).setClickable(true);
            // The activity itself is attached as the click listener each time the button is
            // enabled.
            activity.findViewById(R.id.register_btn_id).setOnClickListener(activity);

            activity.registerButton.setBackgroundResource(R.drawable.login_btn_pressed);
            activity.registerButton.setTextColor(BaseUtils.getAppColor(R.color.theme_color));

            activity.setViewVisibility(activity.clearAccountButton, View.GONE);

        } else {
            // Spaces are stripped before the length test, so 61 non-space characters trigger the
            // toast again on each keystroke.
            if (activity.accountInput.getText().toString().replaceAll(" ", "").length() > 60) {
                ToastUtil.showResource(R.string.account_safe_email_length);
            }

            activity.findViewById(R.id.register_btn_id).setClickable(false);
            activity.registerButton.setBackgroundResource(R.drawable.login_btn_nomarl);
            activity.registerButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));

            activity.setViewVisibility(activity.clearAccountButton, View.VISIBLE);

        }

    }

}
