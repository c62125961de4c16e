package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.Calendar;

import app.util.DateFormatUtils;

/**
 * Confirms the picked release time as the vote's auto-end. It copies startDate into endDate, sets
 * autoEnd to "Y" and stores the formatted end time. Then it shows or hides the auto-end row and
 * writes the date into the row's right text. Unlike the editor's done button, it runs no
 * five-minute check.
 */
final class VoteEditTimeConfirmListener implements DialogInterface.OnClickListener {

    final IAVoteEditActivity activity;

    VoteEditTimeConfirmListener(IAVoteEditActivity iAVoteEditActivity) {
        this.activity = iAVoteEditActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.endDate = activity.startDate;
        activity.interaction.autoEnd = "Y";
        activity.interaction.autoEndTimeText = DateFormatUtils.formatDateTime(activity.endDate);
        // If the formatter returns empty text, auto-end is switched back off instead of showing an
        // empty row.
        if (TextUtils.isEmpty(activity.interaction.autoEndTimeText)) {
            activity.hideAutoLength();
            activity.disableAutoEnd();
        } else {
            activity.showAutoLength();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(activity.startDate);
        // Displays month, day, weekday and 24-hour time.
        CharSequence s = DateFormat.format("MM月dd日 EEEE HH:mm", cal);
        activity.autoLengthView.setRightText(s);
    }

}
