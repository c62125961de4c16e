/*
 * Dialog button listener that starts SettingActivity's inner LogoutTask with an empty argument
 * array when pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class ConfirmTaskListener implements DialogInterface.OnClickListener {

    final SettingActivity owner;

    ConfirmTaskListener(SettingActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.new LogoutTask().execute(new Object[0]);
    }
}
