/*
 * Reacts to focus changes on the register screen's account and password fields. The focused
 * field's clear button shows only when that field is non-empty after removing spaces, and the
 * other field's clear button is hidden. Account focus changes also run checkAccount with the focus
 * flag. Password focus shows the three rule indicators, and losing it hides them.
 */
package com.galsavio.mosoteach;

import android.view.View;

class RegisterFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    RegisterFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // A field holding only spaces counts as empty.
        boolean emptyAccount = activity.accountInput.getText().toString().replaceAll(" ", "")
                .length() == 0 ? true : false;
        boolean emptyPassword = activity.passwordInput.getText().toString().replaceAll(" ", "")
                .length() == 0 ? true : false;

        switch (v.getId()) {
            case R.id.register_account: {

                activity.checkAccount(hasFocus);

                activity.setViewVisibility(activity.clearPasswordButton, View.GONE);

                if (emptyAccount) {
                    activity.setViewVisibility(activity.clearAccountButton, View.GONE);
                } else {
                    activity.setViewVisibility(activity.clearAccountButton, View.VISIBLE);
                }
                break;
            }
            case R.id.register_pwd: {

                activity.setViewVisibility(activity.clearAccountButton, View.GONE);
                if (emptyPassword) {
                    activity.setViewVisibility(activity.clearPasswordButton, View.GONE);
                } else {
                    activity.setViewVisibility(activity.clearPasswordButton, View.VISIBLE);
                }

                if (hasFocus) {
                    activity.letterRadio.setVisibility(View.VISIBLE);
                    activity.numberRadio.setVisibility(View.VISIBLE);
                    activity.countRadio.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the indicators' space in the layout, so the form does not
                    // shift when focus leaves.
                    activity.letterRadio.setVisibility(View.INVISIBLE);
                    activity.numberRadio.setVisibility(View.INVISIBLE);
                    activity.countRadio.setVisibility(View.INVISIBLE);
                }
                break;
            }
            // Other views using this listener change nothing.
            default:
                break;
        }
    }

}
