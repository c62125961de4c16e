/*
 * Shows a toast on every text change once classNameEdit holds 20 or more characters. The length is
 * read from the field, not from s, and each further keystroke past the limit shows the toast
 * again.
 */
package com.galsavio.mosoteach;

import app.util.ToastUtil;
import com.galsavio.base.BaseTextWatcher;

class CreateCCTextWatcher extends BaseTextWatcher {
    final CreateCCActivity activity;

    CreateCCTextWatcher(final CreateCCActivity a) {
        activity = a;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (activity.classNameEdit.getText().length() >= 20) {
            ToastUtil.show(activity.getString(R.string.max_text_length_txt, 20));
        }
    }
}
