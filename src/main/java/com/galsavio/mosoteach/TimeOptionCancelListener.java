/*
 * Cancel button listener for the auto-end time dialog. When no auto-end time text has been saved
 * yet, it calls disableAutoEnd and hideAutoLength; if one was saved before, cancelling leaves it
 * in place.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.text.TextUtils;

class TimeOptionCancelListener implements android.content.DialogInterface.OnClickListener {

    final IAAQEditActivity activity;

    TimeOptionCancelListener(IAAQEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (TextUtils.isEmpty(this.activity.interaction.autoEndTimeText)) {
            this.activity.disableAutoEnd();
            this.activity.hideAutoLength();
        }
    }
}// end of TimeOptionCancelListener
