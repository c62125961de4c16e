/*
 * Drives the registration form on each text change. onTextChanged sets the register button and the
 * phone clear button from whether the fields are empty. It then reformats the phone text into
 * groups of 3, 4 and 4 digits and writes the result back only if it differs. afterTextChanged then
 * styles and enables or disables the code button according to isPhoneValid applied to the current
 * phone text.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.view.View;

import app.util.BaseUtils;
import com.galsavio.base.BaseTextWatcher;

class PhoneRegisterFormatWatcher extends BaseTextWatcher {

    final PhoneRegisterActivity activity;

    PhoneRegisterFormatWatcher(
            PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean phoneZero = false;
        boolean codesZero = false;
        phoneZero = activity.phoneInput.getText().toString().replaceAll(" ", "").length() == 0;
        // Both checks strip spaces, so the register button stays disabled while either field holds
        // only spaces.
        codesZero = activity.codeInput.getText().toString().replaceAll(" ", "").length() == 0;
        if (phoneZero || codesZero) {
            activity.disableRegisterButton();
        } else {
            activity.enableRegisterButton();
        }

        if (phoneZero) {
            activity.clearPhoneButton.setVisibility(View.GONE);
        } else {
            activity.clearPhoneButton.setVisibility(View.VISIBLE);
        }
        String str = activity.phoneInput.getText().toString();
        // An empty phone field returns before formatting; afterTextChanged still runs and sets the
        // code button.
        if (str == null || str.length() == 0) {
            return;
        }
        // Format the phone number as "xxx xxxx xxxx"
        StringBuilder sb = new StringBuilder();
        // Spaces are kept only at indexes 3 and 8 and dropped elsewhere, and a space is inserted
        // before the 4th and 9th kept characters. For example, "13812345678" becomes "138 1234
        // 5678", while "1381 2345678" also becomes "138 1234 5678".
        for (int i = 0; i < str.length(); i++) {
            if (i == 3 || i == 8) {
                sb.append(str.charAt(i));
            } else if (str.charAt(i) != ' ') {
                sb.append(str.charAt(i));
            } else {
                continue;
            }
            if (sb.length() == 4 || sb.length() == 9) {
                if (sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }

        // Text is written back only when it differs, so an already formatted value, such as one
        // this method has just set, causes no further setText, and the cursor then moves to the
        // end.
        if (!sb.toString().equals(str.toString())) {
            activity.phoneInput.setText(sb.toString());
            activity.phoneInput.setSelection(sb.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The code button is restyled only when the field's current text equals the Editable
        // passed in.
        final String phoneNumber = activity.phoneInput.getText().toString();
        if (phoneNumber.equals(s.toString())) {
            // A valid number gets the pressed background, the theme-colour text and an enabled
            // button; anything else gets the normal background, the bg_white_ffffff50 text colour
            // and a disabled button.
            if (activity.isPhoneValid(phoneNumber)) {
                activity.codeButton.setBackgroundResource(R.drawable.login_btn_pressed);
                activity.codeButton.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
                activity.codeButton.setEnabled(true);
            } else {
                activity.codeButton.setBackgroundResource(R.drawable.login_btn_nomarl);
                activity.codeButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
                activity.codeButton.setEnabled(false);
            }
        }
    }

}
