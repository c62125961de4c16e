package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * operateType 22 transmits right away. Every other type goes through confirmTransmit first.
 */
class TransmitDialogListener implements DialogInterface.OnClickListener {

    final ForTransmitCCListActivity activity;

    TransmitDialogListener(ForTransmitCCListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (activity.operateType == 22) {
            activity.transmit("Y");
        } else {
            activity.confirmTransmit();
        }
    }
}
