/*
 * Validates a new password on every text change, driving three rule indicators and the submit
 * button. An empty field resets colours, hides the clear button and clears the rule checks.
 * Otherwise it scans for letters and digits and checks the length, enabling submit only when all
 * three flags are set. The letter scan sets countValid and letterRadio, and the length check sets
 * letterValid and countRadio.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.view.View;

import com.galsavio.base.BaseTextWatcher;

import app.util.BaseUtils;

final class InputNewPwdTextWatcher extends BaseTextWatcher {

    final InputNewPwdActivity activity;

    InputNewPwdTextWatcher(InputNewPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 输入新密码
        Editable mPwdEditable = activity.newPwdInput.getText();
        if (mPwdEditable.length() == 0) {
            activity.newPwdInput.setTextColor(BaseUtils.getAppColor(R.color.cc_item_tab_text_unfocus));
            activity.newPwdButton.setBackgroundColor(BaseUtils.getAppColor(R.color.hint_text_color));
            activity.cleanButton.setVisibility(View.GONE);
            // With empty text no rule can pass, so only the clear step runs and the button keeps
            // its disabled colour.
            activity.clearRuleChecks();
        } else {
            activity.newPwdInput.setTextColor(BaseUtils.getAppColor(R.color.text_color_646464));
            activity.cleanButton.setVisibility(View.VISIBLE);
            // The scan below only ever sets flags and radios to true, so clearing first is what
            // lets a rule drop back when the text stops meeting it.
            activity.clearRuleChecks();

            //是否包含数字和大小写字母
            char[] chars = s.toString().toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                // These ranges are ASCII 'A'-'Z', 'a'-'z' and '0'-'9'. Any other character is
                // ignored, not rejected, so "abc 1234" still passes the character checks.
                if (c > 64 && c < 91) {
                    activity.countValid = true;
                    activity.letterRadio.setChecked(true);
                } else if (c > 96 && c < 123) {
                    activity.countValid = true;
                    activity.letterRadio.setChecked(true);
                } else if (c > 47 && c < 58) {
                    activity.numberValid = true;
                    activity.numberRadio.setChecked(true);
                }
            }
            //是否为8-16位字符串
            if (s.length() >= 8 && s.length() <= 16) {
                activity.letterValid = true;
                activity.countRadio.setChecked(true);
            }
            if (activity.letterValid && activity.countValid && activity.numberValid) {
                activity.findViewById(R.id.new_pwd_btn).setEnabled(true);
                activity.newPwdButton.setBackgroundColor(BaseUtils.getAppColor(R.color.theme_color));
                activity.newPwdButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
            } else {
                activity.findViewById(R.id.new_pwd_btn).setEnabled(false);
                activity.newPwdButton.setBackgroundColor(BaseUtils.getAppColor(R.color.hint_text_color));
                activity.newPwdButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff_half));
            }
        }
    }

}
