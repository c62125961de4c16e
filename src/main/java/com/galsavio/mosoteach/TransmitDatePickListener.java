/*
 * Start-time picker callback for transmitting. It stores the picked moment as pendingDate, which
 * ConfirmTransmitListener later commits, and shows how far from now it is in a highlighted label.
 * Homework uses the appraisal-date text; every other resource type uses the start-date text.
 */
package com.galsavio.mosoteach;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import app.util.BaseUtils;
import app.util.DateFormatUtils;

import com.galsavio.view.mTimePickerView.MIDatePicker;

import java.util.Calendar;
import java.util.Date;

class TransmitDatePickListener implements MIDatePicker.DateChangeListener {

    final ForTransmitCCListActivity activity;

    TransmitDatePickListener(ForTransmitCCListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(Calendar newDate) {

        // Each change overwrites pendingDate; nothing is committed until the confirm button is
        // pressed.
        activity.pendingDate = new Date(newDate.getTimeInMillis());

        if ("HOMEWORK".equals(activity.resourceType)) {
            String timeStr = DateFormatUtils.formatDateSpan(new Date(), activity.pendingDate);
            SpannableString str = new SpannableString(String.format(
                    BaseUtils.getAppString(R.string.appraise_date_after_txt), timeStr));
            // For homework the span leaves off the last 5 characters instead of 3, so a
            // 20-character text is colored from index 2 up to 15, exclusive.
            str.setSpan(new ForegroundColorSpan(
                            BaseUtils.getAppColor(R.color.theme_color)), 2, str.length() - 5,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.chosenTimeView.setText(str);
        } else {
            String timeStr = DateFormatUtils.formatDateSpan(new Date(), activity.pendingDate);
            SpannableString str = new SpannableString(String.format(
                    BaseUtils.getAppString(R.string.start_date_after_txt), timeStr));

            // Here the last 3 characters stay uncolored, so in a 20-character text indices 2 to 16
            // are colored.
            str.setSpan(new ForegroundColorSpan(
                            BaseUtils.getAppColor(R.color.theme_color)),
                    2, str.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.chosenTimeView.setText(str);
        }
    }
}
