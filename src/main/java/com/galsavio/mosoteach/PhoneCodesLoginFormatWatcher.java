/*
 * On each text change, sets the login button and the phone clear button from whether the fields
 * are empty. It then reformats the phone text into groups of 3, 4 and 4 digits and writes the
 * result back only if it differs. Finally it lets isPhoneValid decide whether the code button is
 * enabled. The activity's phoneInput, codeInput and buttons are the shared state.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseTextWatcher;

class PhoneCodesLoginFormatWatcher extends BaseTextWatcher {

    final PhoneCodesLoginActivity activity;

    PhoneCodesLoginFormatWatcher(
            PhoneCodesLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean phoneZero = false;
        boolean codesZero = false;
        phoneZero = activity.phoneInput.getText().toString().replaceAll(" ", "")
                .length() == 0;
        // Unlike the phone check, spaces are not stripped here, so a code field holding only
        // spaces counts as filled.
        codesZero = activity.codeInput.getText().length() == 0;
        if (phoneZero || codesZero) {
            activity.disableLoginButton();
        } else {
            activity.enableLoginButton();
        }

        if (phoneZero) {
            activity.clearPhoneButton.setVisibility(View.GONE);
        } else {
            activity.clearPhoneButton.setVisibility(View.VISIBLE);
        }
        String str = activity.phoneInput.getText().toString();

        // An empty phone field returns early, which skips both the formatting and the code-button
        // update.
        if (str == null || str.length() == 0) {
            return;
        }

        // Format the phone number as "xxx xxxx xxxx"
        StringBuilder sb = new StringBuilder();
        // Spaces are kept only at indexes 3 and 8 and dropped elsewhere, and a space is inserted
        // before the 4th and 9th kept characters. For example, "13812345678" becomes "138 1234
        // 5678", while "138 1234 5678" comes out unchanged.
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
        // this method has just set, causes no further setText.
        if (!sb.toString().equals(str.toString())) {
            activity.phoneInput.setText(sb.toString());
            // The cursor is placed at the end of the reformatted text.
            activity.phoneInput.setSelection(sb.length());
        }
        // Code-button state is set only when the text read above still equals s.
        // isPhoneValid's result picks enable or disable.
        if (str.equals(s.toString())) {
            if (activity.isPhoneValid()) {
                activity.enableCodeButton();
            } else {
                activity.disableCodeButton();
            }
        }
    }

}
