/*
 * Countdown for the registration code button: each tick writes the whole seconds remaining into
 * the button label, and on finish the activity's enableGetCodes runs.
 */
package com.galsavio.mosoteach;

import android.os.CountDownTimer;

class PhoneRegisterCountDownTimer extends CountDownTimer {

    final PhoneRegisterActivity activity;

    PhoneRegisterCountDownTimer(
            PhoneRegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4,999 ms left shows as 4.
        activity.codeButton.setText(activity.getString(R.string.register_phone_getcodes,
                millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.enableGetCodes();
    }

}
