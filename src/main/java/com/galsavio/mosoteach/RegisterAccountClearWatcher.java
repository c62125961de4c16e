/*
 * Shows the account field's clear button only while the field holds text.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseTextWatcher;

class RegisterAccountClearWatcher extends BaseTextWatcher {

    final RegisterActivity activity;

    RegisterAccountClearWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // It reads the field's current content, not s, and even a single space counts as text.
        if (activity.accountInput.getText().length() == 0) {
            activity.setViewVisibility(activity.clearAccountButton, View.GONE);
        } else {
            activity.setViewVisibility(activity.clearAccountButton, View.VISIBLE);
        }
    }

}
