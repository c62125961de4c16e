/*
 * Enables the given button only while the given edit text holds at least one character,
 * re-checking after every change. The text is not trimmed, so spaces alone still enable the
 * button.
 */
package com.galsavio.mosoteach;

import android.widget.Button;
import android.widget.EditText;

import com.galsavio.base.BaseTextWatcher;

/**
 * 输入框不为空时按钮可用
 *
 */
class ButtonEnableTextWatcher extends BaseTextWatcher {

    final AccountNumberSafeActivity activity;
    final EditText editText;
    final Button button;

    ButtonEnableTextWatcher(AccountNumberSafeActivity activity, EditText editText, Button button) {
        this.activity = activity;
        this.editText = editText;
        this.button = button;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editText.getText().toString().isEmpty()) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }

}
