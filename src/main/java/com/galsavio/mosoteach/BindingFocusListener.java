/*
 * Shows or hides the clear buttons of the binding screen's account and code fields as focus moves.
 * A focused field's clear button appears only when its text, ignoring spaces, is non-empty, and
 * the other field's clear button is hidden.
 */
package com.galsavio.mosoteach;

import android.view.View;

class BindingFocusListener implements View.OnFocusChangeListener {

    final BindingPhoneOrEmailActivity activity;

    BindingFocusListener(BindingPhoneOrEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Spaces are stripped first, so text made only of spaces counts as empty.
        boolean emptyPwd = activity.accountEdit.getText().toString().replaceAll(" ", "").length() == 0 ? true
                : false;
        boolean emptyCode = activity.codeEdit.getText().toString().replaceAll(" ", "").length() == 0
                ? true
                : false;

        // Views with other ids fall through and change nothing.
        switch (v.getId()) {
            case R.id.binding_account_number:
                activity.smsClearButton.setVisibility(View.GONE);
                if (emptyPwd) {
                    activity.pwdClearButton.setVisibility(View.GONE);
                } else {
                    activity.pwdClearButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.binding_codes:
                activity.pwdClearButton.setVisibility(View.GONE);
                if (emptyCode) {
                    activity.smsClearButton.setVisibility(View.GONE);
                } else {
                    activity.smsClearButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

}
