/*
 * Reacts to the release date picker. It stores the picked moment as the fragment's default release
 * date, which the release panel's done button and the reset-time confirm later read. It then
 * writes a sentence into the chosen-time label saying how far ahead the date lies, with part of
 * the text tinted in the theme color. Homework uses the appraise-after wording; other types use
 * the start-after wording.
 */
package com.galsavio.mosoteach.fragement;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galsavio.mosoteach.R;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import app.util.BaseUtils;
import app.util.DateFormatUtils;

import java.util.Calendar;
import java.util.Date;

class InteractDatePickedListener implements MIDatePicker.DateChangeListener {

    final InteractFragment fragment;

    InteractDatePickedListener(InteractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged(Calendar date) {
        fragment.defaultReleaseDate = new Date(date.getTimeInMillis());
        if ("HOMEWORK".equals(fragment.currentInteraction.type)) {
            String target = String.format(BaseUtils.getAppString(R.string.appraise_date_after_txt),
                    DateFormatUtils.formatDateSpan(new Date(), fragment.defaultReleaseDate));
            SpannableString span = new SpannableString(target);
            // The tint runs from index 2 up to, but not including, the fifth character from the
            // end. For a 20-character string that covers characters 2 through 14.
            span.setSpan(new ForegroundColorSpan(BaseUtils.getAppColor(R.color.theme_color)), 2, target.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fragment.releaseTimeChosenText.setText(span);
        } else {
            String source = String.format(BaseUtils.getAppString(R.string.start_date_after_txt),
                    DateFormatUtils.formatDateSpan(new Date(), fragment.defaultReleaseDate));
            SpannableString span = new SpannableString(source);
            // Here the tint stops three characters before the end instead of five, so the two
            // wordings are trimmed differently.
            span.setSpan(new ForegroundColorSpan(BaseUtils.getAppColor(R.color.theme_color)), 2, source.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fragment.releaseTimeChosenText.setText(span);
        }
    }
}
