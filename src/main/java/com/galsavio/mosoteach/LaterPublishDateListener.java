/*
 * Tracks the date picker for scheduled release. Each change stores the picked time in
 * activity.pickedDate, which ConfirmPublishDateListener later copies to chosenDate. It then
 * rewrites the preview text to show the span from now to the picked time, highlighted in the theme
 * color.
 */
package com.galsavio.mosoteach;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.util.DateFormatUtils;
import app.util.BaseUtils;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 可发布的日期时间选择改变监听器
 *
 */
class LaterPublishDateListener implements MIDatePicker.DateChangeListener {

    final DynamicRefToClazzResourceActivity activity;

    LaterPublishDateListener(DynamicRefToClazzResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(Calendar c) {
        activity.pickedDate = new Date(c.getTimeInMillis());

        SpannableString laterPublish =
                new SpannableString(String.format(
                        BaseUtils.getAppString(R.string.later_date_publish_text),
                        DateFormatUtils.formatDateSpan(new Date(), activity.pickedDate)));
        // The colored range skips the first 2 and the last 3 characters of the formatted text, so
        // the result needs at least 5 characters. For example, a 12-character result colors
        // indices 2 to 8.
        laterPublish.setSpan(
                new ForegroundColorSpan(BaseUtils.getAppColor(R.color.theme_color)), 2,
                laterPublish.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.releaseTimeChosenText.setText(laterPublish);
    }
}
