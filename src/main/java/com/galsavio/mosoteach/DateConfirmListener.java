/*
 * Dialog button handler that accepts the cached fallbackDate as the release date and turns auto
 * end on. It then shows or hides the auto length row, depending on whether formatting the date
 * produced any text, and writes the date onto that row.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.Calendar;

import app.util.DateFormatUtils;

class DateConfirmListener implements DialogInterface.OnClickListener {

    final IAStormEditActivity activity;

    DateConfirmListener(IAStormEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.releaseDate = activity.fallbackDate;
        activity.interaction.autoEnd = "Y";
        activity.interaction.autoEndTimeText = DateFormatUtils.formatDateTime(activity.releaseDate);
        // An empty formatted time means there is no usable end time, so auto end is switched back
        // off and the row is hidden.
        if (TextUtils.isEmpty(activity.interaction.autoEndTimeText)) {
            activity.hideAutoLength();
            activity.disableAutoEnd();
        } else {
            activity.showAutoLength();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(activity.fallbackDate);
        // The pattern gives month, day, the weekday name and 24-hour time, for example 03月05日
        // followed by the weekday and 14:30.
        activity.autoLengthView.setRightText(DateFormat.format("MM月dd日 EEEE HH:mm", calendar));
    }
}
