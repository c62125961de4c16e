/*
 * Re-checks the account and verification code fields on every edit. It enables or disables the
 * next button and shows or hides the code field's clear button.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseTextWatcher;

class PhoneCodeTextWatcher extends BaseTextWatcher
{

    final BindingPhoneOrEmailActivity activity;

    PhoneCodeTextWatcher(BindingPhoneOrEmailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // isEnabled is true when the account field is empty once spaces are removed, and
        // isCodeEnabled is the same test for the code field.
        boolean isEnabled = activity.accountEdit.getText().toString()
                .replaceAll(" ", "").length() == 0;
        boolean isCodeEnabled = activity.codeEdit.getText().toString()
                .replaceAll(" ", "").length() == 0;

        // enableNextButton is called only with a non-empty account and a code of exactly 6
        // characters after removing spaces, e.g. "123 456"; every other state calls
        // disableNextButton.
        if (!isEnabled && !isCodeEnabled
            && activity.codeEdit.getText().toString().replaceAll(" ", "").length() == 6) {
            activity.enableNextButton();
        } else {
            activity.disableNextButton();
        }

        // Uses the raw length, so a code field holding only spaces still shows the clear button.
        if (activity.codeEdit.getText().length() == 0) {
            activity.smsClearButton.setVisibility(View.GONE);
        } else {
            activity.smsClearButton.setVisibility(View.VISIBLE);
        }
    }
}
