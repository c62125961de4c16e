package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateFormat;

import app.util.DateUtils2;

import java.util.Calendar;

/**
 * 确认选中的时间
 */
class TimeOptionListener implements android.content.DialogInterface.OnClickListener {
    TimeOptionListener(IAAQEditActivity IAAQEditActivity) {
        this.activity = IAAQEditActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Commits the picked time only when the user confirms.
        this.activity.releaseTime = this.activity.pickedTime;

        this.activity.interaction.autoStart = "Y";

        // If the formatted time is empty, auto length is hidden and auto end is turned off.
        this.activity.interaction.autoStartTime = DateUtils2.formatDateTime(this.activity.releaseTime);

        if (TextUtils.isEmpty(this.activity.interaction.autoStartTime)) {
            this.activity.hideAutoLength();

            this.activity.disableAutoEnd();
        }
        else {
            this.activity.showAutoLength();
        }

        Calendar cal = Calendar.getInstance();

        cal.setTime(this.activity.pickedTime);

        // Shows month, day, weekday and time, for example "03月05日 星期二 14:30".
        this.activity.autoLengthText.setRightText(DateFormat.format("MM月dd日 EEEE HH:mm", cal));
    }

    final IAAQEditActivity activity;
}// end of TimeOptionListener
