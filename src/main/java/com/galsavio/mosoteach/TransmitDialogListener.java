package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * A resource (fromWhere 22) transmits right away. Every other type asks when to start first.
 */
class TransmitDialogListener implements DialogInterface.OnClickListener {

    final ForTransmitCCListActivity activity;

    TransmitDialogListener(ForTransmitCCListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (activity.fromWhere == ForTransmitCCListActivity.FROM_RESOURCE) {
            activity.transmit("Y");
        } else {
            activity.showTimePickerDialog();
        }
    }
}
