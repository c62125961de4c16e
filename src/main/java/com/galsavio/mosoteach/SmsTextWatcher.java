/*
 * Keeps the SMS code screen's controls in step with the code field after every text change. An
 * empty field disables and greys the confirm button and hides the clear button. Any text enables
 * the confirm button in the focused colour, sets the field's text colour and shows the clear
 * button.
 */
package com.galsavio.mosoteach;

import android.view.View;
import com.galsavio.base.BaseTextWatcher;
import app.util.BaseUtils;

class SmsTextWatcher extends BaseTextWatcher {

    final ForgetPwdSendSmsActivity activity;

    SmsTextWatcher(ForgetPwdSendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from smsCodeEdit itself, not from the s passed to the callback.
        if (activity.smsCodeEdit.getText().length() == 0) {
            // 设置确定按钮不可用
            activity.codeOkBtn.setEnabled(false);
            // 修改确定按钮的背景
            activity.codeOkBtn.setBackgroundColor(BaseUtils.getAppColor(R.color.hint_text_color));
            // 设置清空按钮不可见
            activity.clearCodeBtn.setVisibility(View.GONE);
        } else {
            // 设置确定按钮可用
            activity.codeOkBtn.setEnabled(true);
            // 修改确定按钮的背景
            activity.codeOkBtn.setBackgroundColor(BaseUtils.getAppColor(R.color.btn_focused_color));
            // 设置文字颜色
            activity.smsCodeEdit.setTextColor(BaseUtils.getAppColor(R.color.text_color_646464));
            activity.clearCodeBtn.setVisibility(View.VISIBLE);
        }
    }
}
