/*
 * Each time the date picker changes, stores the picked moment as the editor's startDate. It then
 * shows a hint built from the start_date_after_txt string and the span from now to that moment.
 * Part of the hint is tinted in the theme colour.
 */
package com.galsavio.mosoteach;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.galsavio.view.mTimePickerView.MIDatePicker;

import java.util.Calendar;
import java.util.Date;

import app.util.BaseUtils;
import app.util.DateFormatUtils;

final class VoteEditDatePickedListener implements MIDatePicker.DateChangeListener {

    final IAVoteEditActivity activity;

    VoteEditDatePickedListener(IAVoteEditActivity iAVoteEditActivity) {
        this.activity = iAVoteEditActivity;
    }

    @Override
    public void onDateChanged(Calendar date) {
        activity.startDate = new Date(date.getTimeInMillis());
        String sourceStr = BaseUtils.getAppString(R.string.start_date_after_txt);
        String dateSpan = DateFormatUtils.formatDateSpan(new Date(), activity.startDate);
        String text = String.format(sourceStr, dateSpan);
        SpannableString spanText = new SpannableString(text);
        // Everything except the first two and last three characters is tinted, so the formatted
        // text must be longer than those five fixed characters or setSpan rejects the range.
        spanText.setSpan(
                new ForegroundColorSpan(BaseUtils.getAppColor(R.color.theme_color)), 2,
                spanText.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        activity.releaseTimeChosen.setText(spanText);
    }

}
