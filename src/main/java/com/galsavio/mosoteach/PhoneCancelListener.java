/*
 * Dialog button listener for SettingPhonePasswordActivity. It calls setResult before finish so the
 * result is attached before the activity closes.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Closes with result code RESULT_LOGIN and login=false.
 */
class PhoneCancelListener implements DialogInterface.OnClickListener {

    final SettingPhonePasswordActivity owner;

    PhoneCancelListener(SettingPhonePasswordActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.setResult(SettingPhonePasswordActivity.RESULT_LOGIN, new Intent().putExtra("login", false));
        owner.finish();
    }
}
