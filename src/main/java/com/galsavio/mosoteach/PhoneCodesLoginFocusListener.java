/*
 * When either input on the phone-code login form gains or loses focus, toggles the form's two
 * clear buttons. The focused field's clear button is shown only if that field holds text other
 * than spaces, and the other field's clear button is hidden.
 */
package com.galsavio.mosoteach;

import android.view.View;

class PhoneCodesLoginFocusListener implements View.OnFocusChangeListener {

    final PhoneCodesLoginActivity activity;

    PhoneCodesLoginFocusListener(PhoneCodesLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Spaces are removed before the emptiness test, so a field holding only spaces counts as
        // empty.
        boolean phoneZero = activity.phoneInput.getText().toString().replaceAll(" ", "").length() == 0;
        boolean codesZero = activity.codeInput.getText().toString().replaceAll(" ", "").length() == 0;
        switch (v.getId()) {
        case R.id.login_phonenumber:
            // The phone case acts only when focus is gained. The codes case below runs on focus
            // loss as well, so it hides the phone clear button either way.
            if (hasFocus) {
                activity.clearCodeButton.setVisibility(View.GONE);
                if (phoneZero) {
                    activity.clearPhoneButton.setVisibility(View.GONE);
                } else {
                    activity.clearPhoneButton.setVisibility(View.VISIBLE);
                }
            }
            break;
        case R.id.login_codes:
            activity.clearPhoneButton.setVisibility(View.GONE);
            if (codesZero) {
                activity.clearCodeButton.setVisibility(View.GONE);
            } else {
                activity.clearCodeButton.setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }
    }
}
