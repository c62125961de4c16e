/*
 * Confirm button of the start-time picker: it commits the picked date, records a timed release in
 * the activity and transmits, then clears both date fields so a later pick starts fresh.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

import app.util.DateFormatUtils;

class ConfirmTransmitListener implements DialogInterface.OnClickListener {

    final ForTransmitCCListActivity activity;

    ConfirmTransmitListener(ForTransmitCCListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // pendingDate must already be set by the date picker.
        activity.chosenDate = activity.pendingDate;
        activity.releaseFlag = "Y";
        // releaseTime is set before transmit("Y") so it is in place when that call runs; the date
        // fields are cleared only afterwards.
        activity.releaseTime = DateFormatUtils.formatDateTime(
                activity.chosenDate);
        activity.transmit("Y");
        activity.chosenDate = null;
        activity.pendingDate = null;
    }
}
