/*
 * Date-picker callback for timed publishing. It stores the picked time on the activity as text and
 * as milliseconds, then shows how far from now it is in a highlighted label.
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

class LeadDatePickListener implements MIDatePicker.DateChangeListener {

    final ForLeadKUEditActivity activity;

    LeadDatePickListener(ForLeadKUEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(Calendar newDate) {
        activity.releaseTimeText = DateFormatUtils.formatDateTime(
                new Date(newDate.getTimeInMillis()));
        // releaseTimeText is what ConfirmTimedPublishListener submits; releaseTimeMillis feeds the
        // distance shown below.
        activity.releaseTimeMillis = newDate.getTimeInMillis();

        String timeStr = DateFormatUtils.formatDateSpan(new Date(),
                new Date(activity.releaseTimeMillis));
        SpannableString str = new SpannableString(String.format(
                BaseUtils.getAppString(R.string.later_date_publish_text), timeStr));
        // The span skips the first 2 and last 3 characters of the formatted text, so a
        // 20-character string is colored from index 2 up to 17, exclusive.
        str.setSpan(new ForegroundColorSpan(BaseUtils.getAppColor(R.color.theme_color)),
                2, str.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.releaseTimeChosenView.setRightText(str);
    }
}
