/*
 * Confirm button listener for the auto-end time dialog. It copies the picked selectedDate to
 * autoEndDate, sets the interaction's autoEnd to "Y", and stores the formatted time text. It then
 * shows or hides the length row and writes the picked date into it.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateFormat;

import app.util.DateFormatUtils;

import java.util.Calendar;

/**
 * 确认选中的时间
 */
class TimeOptionListener implements android.content.DialogInterface.OnClickListener {
    TimeOptionListener(IAAQEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.autoEndDate = this.activity.selectedDate;

        this.activity.interaction.autoEnd = "Y";

        this.activity.interaction.autoEndTimeText = DateFormatUtils.formatDateTime(this.activity.autoEndDate);

        // If the date formats to an empty string, auto-end is switched off again even though
        // autoEnd was just set to "Y"; otherwise the length row is shown.
        if (TextUtils.isEmpty(this.activity.interaction.autoEndTimeText)) {
            this.activity.hideAutoLength();

            this.activity.disableAutoEnd();
        }
        else {
            this.activity.showAutoLength();
        }

        Calendar cal = Calendar.getInstance();

        cal.setTime(this.activity.selectedDate);

        // The right text uses the pattern "MM月dd日 EEEE HH:mm", so the row shows month, day,
        // weekday name and 24-hour time for selectedDate.
        this.activity.autoLengthView.setRightText(DateFormat.format("MM月dd日 EEEE HH:mm", cal));
    }

    final IAAQEditActivity activity;
}// end of TimeOptionListener
