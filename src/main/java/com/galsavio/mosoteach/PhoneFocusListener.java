/*
 * Shows the visible-password view and the error layout while the field has focus, and hides them
 * when focus leaves.
 */
package com.galsavio.mosoteach;

import android.view.View;

class PhoneFocusListener implements View.OnFocusChangeListener {

    final SettingPhonePasswordActivity owner;

    PhoneFocusListener(SettingPhonePasswordActivity activity) {
        super();
        owner = activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.visiblePwdView.setVisibility(View.VISIBLE);
            owner.errorLayout.setVisibility(View.VISIBLE);
        } else {
            owner.visiblePwdView.setVisibility(View.GONE);
            // The error layout becomes INVISIBLE rather than GONE, so it keeps its space while the
            // password view collapses.
            owner.errorLayout.setVisibility(View.INVISIBLE);
        }
    }
}
