/*
 * Dialog button on HWEditActivity that accepts the pending release time. It commits that time as
 * the homework's auto-end time, shows or hides the time row depending on whether formatting
 * produced text, and writes the time into the show-time label, the same steps as the done button
 * in HWEditClickListener.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateFormat;

import app.util.DateFormatUtils;
import app.util.LogUtil;

import java.util.Calendar;

class HWEditAutoEndListener implements DialogInterface.OnClickListener {

    final HWEditActivity activity;

    HWEditAutoEndListener(HWEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.releaseTime = activity.pendingReleaseTime;
        // homework is static on HWEditActivity, so this change is seen by every listener that
        // reads it.
        HWEditActivity.homework.autoEnd = "Y";
        HWEditActivity.homework.autoEndTime = DateFormatUtils.formatDateTime(activity.releaseTime);
        LogUtil.verbose(activity.getLocalClassName(), "interaction.autoEndTime " + HWEditActivity.homework.autoEndTime);
        if (TextUtils.isEmpty(HWEditActivity.homework.autoEndTime)) {
            activity.hideShowTime();
            activity.setTimeDisabled();
        } else {
            activity.showShowTime();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(activity.pendingReleaseTime);
        // pendingReleaseTime equals releaseTime after the assignment above. The label shows month,
        // day, weekday name and a 24-hour HH:mm time.
        activity.showTimeText.setText(DateFormat.format("MM\u6708dd\u65e5 EEEE HH:mm", c));
    }

}
