/*
 * Enables submit only while the name field holds non-space text and an image file exists on disk.
 * Otherwise it disables submit.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import com.galsavio.base.BaseTextWatcher;

class NameInputWatcher extends BaseTextWatcher {

    final UserAuthActivity activity;

    NameInputWatcher(UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Spaces are stripped before the emptiness test, so a name of only spaces counts as empty.
        if (!TextUtils.isEmpty(activity.nameInput.getText().toString().replaceAll(" ",
                "")) && activity.imageFile != null && activity.imageFile.exists()) {
            activity.enableSubmit();
        } else {
            activity.disableSubmit();
        }
    }
}
