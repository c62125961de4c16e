/*
 * Date picker listener for the edit screen. It stores the picked time as selectedDate and shows a
 * hint with the gap from now to that time, highlighting part of the hint in the theme colour.
 */
package com.galsavio.mosoteach;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.util.BaseUtils;
import app.util.DateFormatUtils;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 记录选中的时间并更新提示文字
 */
class ReleaseTimeChangeListener implements MIDatePicker.DateChangeListener {
    ReleaseTimeChangeListener(IAAQEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(Calendar selectedCalendar) {
        // selectedDate is what TimeOptionListener later copies into autoEndDate when the choice is
        // confirmed.
        this.activity.selectedDate = new Date(selectedCalendar.getTimeInMillis());

        SpannableString s = new SpannableString(
                String.format(BaseUtils.getAppString(R.string.start_date_after_txt),
                        DateFormatUtils.formatDateSpan(new Date(), this.activity.selectedDate)));
        // Colours from index 2 up to three characters before the end, leaving the first two and
        // last three characters of the formatted hint in the default colour.
        s.setSpan(new ForegroundColorSpan(BaseUtils.getAppColor(R.color.theme_color)), 2, s.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.activity.chosenTimeView.setText(s);
    }

    final IAAQEditActivity activity;
}// end of ReleaseTimeChangeListener
