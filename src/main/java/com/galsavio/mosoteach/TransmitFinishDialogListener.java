/*
 * Holds the transmit list activity and finishes it from a dialog click; the pressed button is not
 * checked, so any button bound here closes the screen.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Dialog button that closes the transmit screen.
 */
class TransmitFinishDialogListener implements DialogInterface.OnClickListener {

    final ForTransmitCCListActivity activity;

    TransmitFinishDialogListener(ForTransmitCCListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
