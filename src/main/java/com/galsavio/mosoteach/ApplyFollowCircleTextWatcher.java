/*
 * Warns the user when the verification text reaches 150 characters.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseTextWatcher;
import app.util.ToastUtil;

class ApplyFollowCircleTextWatcher extends BaseTextWatcher {
    final ApplyFollowPrivateCircleActivity activity;

    ApplyFollowCircleTextWatcher(ApplyFollowPrivateCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = activity.mVerificationEt.getText().toString();
        // The check reads the field rather than s and runs on every change at or above 150, so
        // each further edit repeats the toast without shortening the text.
        if (content.length() >= 150) {
            ToastUtil.showResource(R.string.max_verification_txt_length);
        }
    }
}
