/*
 * Checks the password against three rules as it is typed, then updates the rule indicators and the
 * register button. After resetCheckState, any ASCII letter sets accountValid and ticks
 * letterRadio. Any digit sets passwordValid and ticks numberRadio. A length from 8 to 16 sets
 * formValid and ticks countRadio. The password is stored and the button enabled only when all
 * three hold and checkAccount(false) passes.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseTextWatcher;

import app.util.BaseUtils;

class RegisterPasswordTextWatcher extends BaseTextWatcher {

    final RegisterActivity activity;

    RegisterPasswordTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (activity.passwordInput.getText().length() == 0) {
            activity.setViewVisibility(activity.clearPasswordButton, View.GONE);
        } else {
            activity.setViewVisibility(activity.clearPasswordButton, View.VISIBLE);
        }

        // The loop below only sets flags to true, so clearing them for shorter input depends on
        // this call running first.
        activity.resetCheckState();
        char[] input = s.toString().toCharArray();

        for (int i = 0; i < input.length; i++) {
            // The exclusive bounds enclose ASCII codes 65-90 (A-Z), 97-122 (a-z) and 48-57 (0-9).
            // Symbols and non-ASCII letters tick nothing.
            if (input[i] > 64 && input[i] < 91) {
                activity.accountValid = true;
                activity.letterRadio.setChecked(true);
                activity.letterRadio.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff80));
            } else if (input[i] > 96 && input[i] < 123) {
                activity.accountValid = true;
                activity.letterRadio.setChecked(true);
                activity.letterRadio.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff80));
            } else if (input[i] > 47 && input[i] < 58) {
                activity.passwordValid = true;
                activity.numberRadio.setChecked(true);
                activity.numberRadio.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff80));
            }
        }
        // Length counts every character, spaces included: "abc12345" has 8 and passes, and 17
        // characters fail.
        if (s.length() >= 8 && s.length() <= 16) {
            activity.formValid = true;
            activity.countRadio.setChecked(true);
            activity.countRadio.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff80));
        }

        // Because && stops at the first false, checkAccount runs only when all three flags hold.
        if (activity.formValid && activity.accountValid && activity.passwordValid
                && activity.checkAccount(false)) {
            activity.findViewById(R.id.register_btn_id).setClickable(true);
            activity.password = activity.passwordInput.getText().toString();
            activity.findViewById(R.id.register_btn_id).setOnClickListener(activity);

            activity.registerButton.setBackgroundResource(R.drawable.login_btn_pressed);
            activity.registerButton.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        } else {

            activity.findViewById(R.id.register_btn_id).setClickable(false);
            activity.registerButton.setBackgroundResource(R.drawable.login_btn_nomarl);
            activity.registerButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));

        }
    }

}
