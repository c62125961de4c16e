/*
 * Serves two screens with one class. The constructor used sets exactly one of owner and activity
 * and leaves the other null, and each callback returns at once when its own screen is null.
 * afterTextChanged rescans the whole text after every edit, so the letter, digit and count flags
 * come from the current text alone.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.view.View;
import com.galsavio.base.BaseTextWatcher;
import app.util.BaseUtils;

/**
 * Drives the three password rules (letter, digit, length) and enables submit only when all hold.
 * For ForgetPwdActivity it instead keeps the next and clear buttons in step with the account field's text.
 */
class PwdTextWatcher extends BaseTextWatcher {

    final SettingPhonePasswordActivity owner;

    final ForgetPwdActivity activity;

    PwdTextWatcher(SettingPhonePasswordActivity activity) {
        super();
        owner = activity;
        this.activity = null;
    }

    PwdTextWatcher(ForgetPwdActivity activity) {
        this.activity = activity;
        owner = null;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner == null) {
            return;
        }
        if (s.length() > 0) {
            owner.clearView.setVisibility(View.VISIBLE);
        } else {
            owner.clearView.setVisibility(View.GONE);
        }
        // This runs before the scan, which only ever sets the flags to true. Without a reset step
        // here, a rule met once would stay met after the text changes.
        owner.resetPasswordRules();
        char[] chars = s.toString().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Codes 65–90 are A–Z and 97–122 are a–z, and both meet the letter rule; 48–57 are
            // 0–9. Other characters meet neither rule, so "Passw0rd" meets both rules while
            // "密码1234" meets only the digit rule.
            if (c > 64 && c < 91) {
                owner.letterValid = true;
                owner.letterRadio.setChecked(true);
                owner.letterRadio.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff80));
            } else if (c > 96 && c < 123) {
                owner.letterValid = true;
                owner.letterRadio.setChecked(true);
                owner.letterRadio.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff80));
            } else if (c > 47 && c < 58) {
                owner.numberValid = true;
                owner.numberRadio.setChecked(true);
                owner.numberRadio.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff80));
            }
        }
        // Both ends of the length range are inclusive: 8 and 16 characters pass, 7 and 17 fail.
        // Spaces count toward the length.
        if (s.length() >= 8 && s.length() <= 16) {
            owner.countValid = true;
            owner.countRadio.setChecked(true);
            owner.countRadio.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff80));
        }

        // Submit is enabled only while all three flags hold. Any failure disables it and switches
        // it to the nomarl background.
        if (owner.countValid && owner.letterValid && owner.numberValid) {
            owner.submitView.setEnabled(true);
            owner.submitView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
            owner.submitView.setBackgroundResource(R.drawable.login_btn_pressed);
        } else {
            owner.submitView.setEnabled(false);
            owner.submitView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
            owner.submitView.setBackgroundResource(R.drawable.login_btn_nomarl);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity == null) {
            return;
        }
        if (activity.accountInput.getText().length() == 0) {
            // 设置下一步按钮不可用
            activity.ForgetButton.setEnabled(false);
            // 设置清空按钮不可见
            activity.clearButton.setVisibility(View.GONE);
            // 修改下一步按钮的背景
            activity.ForgetButton.setBackgroundColor(BaseUtils.getAppColor(R.color.hint_text_color));
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            // 设置下一步按钮可用
            activity.ForgetButton.setEnabled(true);
            // 修改下一步按钮的背景
            activity.ForgetButton.setBackgroundColor(BaseUtils.getAppColor(R.color.theme_color));
        }
    }
}
