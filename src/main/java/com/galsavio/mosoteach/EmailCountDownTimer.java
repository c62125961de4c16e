/*
 * Drives the resend-email countdown on the send-email screen. Each tick rewrites the confirmation
 * text with the activity's email and shows the remaining seconds on a greyed, disabled button.
 * Finishing restores the resend text, the theme colour and the enabled state.
 */
package com.galsavio.mosoteach;

import android.os.CountDownTimer;
import app.util.BaseUtils;

class EmailCountDownTimer extends CountDownTimer {

    final ForgetPwdSendEmailActivity activity;

    EmailCountDownTimer(ForgetPwdSendEmailActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The confirmation text is set again on every tick, not only once when the timer starts.
        activity.sendEmailText.setText(String.format(BaseUtils.getAppString(R.string.forget_pwd_email_success),
                activity.email));
        // Whole seconds are truncated, so 4999 ms left shows as 4.
        activity.sendEmailButton.setText(activity.getString(R.string.forget_pwd_sendtoemail_second,
                millisUntilFinished / 1000));
        activity.sendEmailButton.setBackgroundColor(BaseUtils.getAppColor(R.color.hint_text_color));
        activity.sendEmailButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
        activity.sendEmailButton.setText(R.string.forget_pwd_sendtoemail_again);
        activity.sendEmailButton.setBackgroundColor(BaseUtils.getAppColor(R.color.theme_color));
        activity.sendEmailButton.setEnabled(true);
    }
}
