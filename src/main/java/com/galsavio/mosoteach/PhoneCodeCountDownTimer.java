/*
 * Countdown for the phone verification code: each tick writes the remaining whole seconds into
 * getCodesButton's label, and the finish unlocks the account input again.
 */
package com.galsavio.mosoteach;

import android.os.CountDownTimer;

class PhoneCodeCountDownTimer extends CountDownTimer {

    PhoneCodeCountDownTimer(BindingPhoneOrEmailActivity activity, 
            long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.unlockAccountInput();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59999 ms left shows as 59.
        activity.getCodesButton.setText(activity.getString(R.string.register_phone_getcodes, millisUntilFinished / 1000));
    }

    private final BindingPhoneOrEmailActivity activity;
}
