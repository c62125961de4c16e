/*
 * Keeps CCAddPhoneActivity's apply and clean buttons in step with the phone field on each text
 * change.
 */
package com.galsavio.mosoteach;

import android.view.View;
import com.galsavio.base.BaseTextWatcher;
import app.util.BaseUtils;

class PhoneTextWatcher extends BaseTextWatcher {

    final CCAddPhoneActivity owner;

    PhoneTextWatcher(CCAddPhoneActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Spaces are stripped before counting, so "123 4567 8901" counts as 11 characters and
        // enables apply. Anything shorter disables apply and greys its background.
        if (owner.phoneInput.getText().toString().replaceAll(" ", "").length() < 11) {
            owner.applyButton.setEnabled(false);
            owner.applyButton.setBackgroundColor(BaseUtils.getAppColor(R.color.hint_text_color));
        } else {
            owner.applyButton.setEnabled(true);
            owner.applyButton.setBackgroundColor(BaseUtils.getAppColor(R.color.theme_color));
        }
        if (owner.phoneInput.getText().toString().replaceAll(" ", "").length() > 0) {
            owner.cleanButton.setVisibility(View.VISIBLE);
        } else {
            owner.cleanButton.setVisibility(View.GONE);
        }
    }
}
