/*
 * Dialog button listener that leaves the chat through exitChat and then dismisses the dialog,
 * whatever button index it is given.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    ConfirmExitListener(IAAQActivity IAAQActivity) {
        this.activity = IAAQActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.exitChat();
        dialog.dismiss();
    }

    final IAAQActivity activity;
}// end of ConfirmExitListener
