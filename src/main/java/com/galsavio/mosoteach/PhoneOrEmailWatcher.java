/*
 * Text watcher for the bind-phone-or-email form. Each change sets the next button and the clear
 * button, then regroups the account digits as 3-4-4 with spaces. After each change, the get-code
 * button is enabled only when the spaced account text passes checkPhoneFormat.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.view.View;

import com.galsavio.base.BaseTextWatcher;

class PhoneOrEmailWatcher extends BaseTextWatcher {
    PhoneOrEmailWatcher(BindingPhoneOrEmailActivity bindingPhoneOrEmailActivity) {
        super();
        this.activity = bindingPhoneOrEmailActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Spaces are removed before the checks, so "   " counts as empty.
        boolean accountEmpty = (this.activity.accountEdit.getText().toString().replaceAll(" ", "").length() == 0);
        boolean pwdEmpty = (this.activity.codeEdit.getText().toString().replaceAll(" ", "").length() == 0);
        // Next is enabled only with a non-empty account and a code of exactly six non-space
        // characters.
        if (!accountEmpty && !pwdEmpty && this.activity.codeEdit.getText().toString().replaceAll(" ", "").length() == 6) {
            this.activity.enableNextButton();
        } else {
            this.activity.disableNextButton();
        }

        // The clear button depends on the account field, not the code field: it is shown whenever
        // the account has non-space text.
        if (accountEmpty) {
            this.activity.pwdClearButton.setVisibility(View.GONE);
        }
        else {
            this.activity.pwdClearButton.setVisibility(View.VISIBLE);
        }

        String content = this.activity.accountEdit.getText().toString();

        if (null == content || content.length() == 0) {
            return;
        }

        // 按 3-4-4 位格式在号码中插入空格
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < content.length(); i++) {
            // Spaces are dropped except at indexes 3 and 8, where the formatted text already has
            // them.
            if ((i == 3 || i == 8) || content.charAt(i) != ' ') {
                buffer.append(content.charAt(i));

                // Tracing "13812345678": at length 4, "1381" becomes "138 1", and at length 9,
                // "138 1234 5" is formed, ending as "138 1234 5678".
                if (buffer.length() == 4 || buffer.length() == 9) {
                    if (buffer.charAt(buffer.length() - 1) != ' ') {
                        buffer.insert(buffer.length() - 1, ' ');
                    }
                }
            }
        }

        // setText runs only when the text changed; the nested call rebuilds the same string, so it
        // stops there, and the cursor is moved to the end.
        if (!buffer.toString().equals(content.toString())) {
            this.activity.accountEdit.setText(buffer.toString());
            this.activity.accountEdit.setSelection(buffer.length());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

        String mobile = this.activity.accountEdit.getText().toString();
        // Runs the phone check only when s matches the account field's current text.
        if (!mobile.equals(s.toString())) {
            // 如果过滤带空格的号码之后字符串和原始输入的字符串不一致，直接返回，不更新UI
            return;
        }
        if (BindingPhoneOrEmailActivity.checkPhoneFormat(this.activity, mobile)) {
            this.activity.enableGetCodesButton();
        }
        else {
            this.activity.disableGetCodesButton();
        }
    }

    final BindingPhoneOrEmailActivity activity;
}// end of PhoneOrEmailWatcher
