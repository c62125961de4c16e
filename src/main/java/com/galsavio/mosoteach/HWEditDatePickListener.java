/*
 * Tracks the date picker on HWEditActivity. Each change becomes the pending release time, and the
 * label shows the span from now with part of it coloured. Nothing is committed until the done
 * button is tapped.
 */
package com.galsavio.mosoteach;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galsavio.view.mTimePickerView.MIDatePicker;

import app.util.BaseUtils;
import app.util.DateFormatUtils;

import java.util.Calendar;
import java.util.Date;

class HWEditDatePickListener implements MIDatePicker.DateChangeListener {

    final HWEditActivity activity;

    HWEditDatePickListener(HWEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(Calendar date) {
        activity.pendingReleaseTime = new Date(date.getTimeInMillis());
        String dateSpan = String.format(BaseUtils.getAppString(R.string.appraise_date_after_txt), DateFormatUtils.formatDateSpan(new Date(), activity.pendingReleaseTime));
        SpannableString spanText = new SpannableString(dateSpan);
        // The colour runs from index 2 to five characters before the end, so the formatted text
        // must be at least 7 characters long. A shorter string makes setSpan throw, because the
        // end would fall before the start.
        spanText.setSpan(new ForegroundColorSpan(BaseUtils.getAppColor(R.color.theme_color)),
                2, spanText.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.timeChosenText.setText(spanText);
    }

}
