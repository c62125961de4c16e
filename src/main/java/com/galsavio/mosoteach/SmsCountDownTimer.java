/*
 * Runs the verification-code countdown on the SMS reset screen. Each tick shows the whole seconds
 * left on a disabled, hint-coloured button. Finishing re-enables the button with the get-again
 * text in the theme colour.
 */
package com.galsavio.mosoteach;

import android.os.CountDownTimer;
import app.util.BaseUtils;

class SmsCountDownTimer extends CountDownTimer {

    final ForgetPwdSendSmsActivity activity;

    SmsCountDownTimer(ForgetPwdSendSmsActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are truncated, so 59999 ms left shows as 59.
        activity.codeTimeBtn.setText(activity.getString(R.string.register_phone_getcodes,
                millisUntilFinished / 1000));
        activity.codeTimeBtn.setEnabled(false);
        activity.codeTimeBtn.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
    }

    @Override
    public void onFinish() {
        activity.codeTimeBtn.setEnabled(true);
        activity.codeTimeBtn.setText(R.string.get_code_again);
        activity.codeTimeBtn.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
    }
}
