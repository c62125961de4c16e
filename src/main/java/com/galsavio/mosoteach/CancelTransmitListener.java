/*
 * Dialog button handler that calls the activity's transmit with "N" when pressed and changes no
 * other activity state first.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class CancelTransmitListener implements DialogInterface.OnClickListener {

    final ForTransmitCCListActivity activity;

    CancelTransmitListener(ForTransmitCCListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.transmit("N");
    }
}
