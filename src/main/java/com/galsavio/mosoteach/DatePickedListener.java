/*
 * Date picker listener that caches the picked moment in fallbackDate. It then shows, in
 * releaseTimeChosenView, the span from now to that moment with part of the text colored.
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

class DatePickedListener implements MIDatePicker.DateChangeListener {

    final IAStormEditActivity activity;

    DatePickedListener(IAStormEditActivity activity) {
        this.activity = activity;
    }

    // 日期选择监听器
    @Override
    public void onDateChanged(Calendar calendar) {

        // 缓存选择的日期
        activity.fallbackDate = new Date(calendar.getTimeInMillis());
        // The span text from formatDateSpan is inserted into the start_date_after_txt format
        // string.
        String text = String.format(BaseUtils.getAppString(R.string.start_date_after_txt),
            DateFormatUtils.formatDateSpan(new Date(), activity.fallbackDate));

            SpannableString matcher = new SpannableString(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(BaseUtils.getAppColor(R.color.theme_color));
            // Colors everything except the first two and last three characters, so the text needs
            // at least five characters. For example, a 12-character text is colored on characters
            // 2 through 8.
            matcher.setSpan(colorSpan, 2, text.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.releaseTimeChosenView.setText(matcher);
    }
}
