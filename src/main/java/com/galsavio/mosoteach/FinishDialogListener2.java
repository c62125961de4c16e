package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Dialog button that closes the transmit screen.
 */
class FinishDialogListener2 implements DialogInterface.OnClickListener {

    final ForTransmitCCListActivity activity;

    FinishDialogListener2(ForTransmitCCListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
