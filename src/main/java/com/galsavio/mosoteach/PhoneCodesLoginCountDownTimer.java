/*
 * Countdown for the login code button. Each tick writes the whole seconds left into the button
 * label. On finish it re-enables the phone field, restores the label, shows the phone clear button
 * and lets the activity enable the code button again.
 */
package com.galsavio.mosoteach;

import android.os.CountDownTimer;
import android.view.View;

import app.util.BaseUtils;

class PhoneCodesLoginCountDownTimer extends CountDownTimer {

    final PhoneCodesLoginActivity activity;

    PhoneCodesLoginCountDownTimer(PhoneCodesLoginActivity activity, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows as 59.
        activity.codeButton.setText(activity.getString(R.string.register_phone_getcodes,
                millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.phoneInput.setEnabled(true);
        activity.codeButton.setText(BaseUtils.getAppString(R.string.get_codes));
        activity.clearPhoneButton.setVisibility(View.VISIBLE);
        activity.enableCodeButton();
    }

}
