/*
 * On each text change, enables the register button only when both the phone field and the code
 * field hold text other than spaces. It also shows the code field's clear button only when the
 * code field holds such text.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseTextWatcher;

class PhoneRegisterTextWatcher extends BaseTextWatcher {

    final PhoneRegisterActivity activity;

    PhoneRegisterTextWatcher(
            PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean phoneZero = false;
        boolean codesZero = false;
        phoneZero = activity.phoneInput.getText().toString().replaceAll(" ", "").length() == 0;
        codesZero = activity.codeInput.getText().toString().replaceAll(" ", "").length() == 0;
        if (phoneZero || codesZero) {
            activity.disableRegisterButton();
        } else {
            activity.enableRegisterButton();
        }
        // Only the code field's clear button is changed here; the phone clear button is left as it
        // is.
        if (codesZero) {
            activity.clearCodeButton.setVisibility(View.GONE);
        } else {
            activity.clearCodeButton.setVisibility(View.VISIBLE);
        }
    }

}
