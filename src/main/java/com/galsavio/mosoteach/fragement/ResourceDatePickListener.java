/*
 * Reacts to each date-picker change by storing the chosen moment on the fragment, both as
 * formatted text and as epoch milliseconds. It then shows a sentence with the span from now to
 * that moment. ResourceClickListener reads the stored timestamp when the user confirms, and the
 * upload request sends the stored name.
 */
package com.galsavio.mosoteach.fragement;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.util.BaseUtils;
import app.util.DateFormatUtils;

import com.galsavio.mosoteach.R;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import java.util.Calendar;
import java.util.Date;

class ResourceDatePickListener implements MIDatePicker.DateChangeListener {

    ResourceDatePickListener(MResourceFragment rf) {
        this.resourceFragment = rf;
    }

    @Override
    public void onDateChanged(Calendar calendar) {
        // The name and the timestamp come from the same calendar value, so the two always describe
        // one moment.
        resourceFragment.pendingName = DateFormatUtils.formatDateTime(new Date(calendar.getTimeInMillis()));
        resourceFragment.pendingTimestamp = calendar.getTimeInMillis();
        SpannableString builder = new SpannableString(String.format(
                BaseUtils.getAppString(R.string.later_date_publish_text), DateFormatUtils.formatDateSpan(
                        new Date(), new Date(resourceFragment.pendingTimestamp))));
        // Colors every character except the first two and the last three; in a 20-character text,
        // indices 2 to 16 are colored. The span needs the text to have at least five characters.
        builder.setSpan(new ForegroundColorSpan(BaseUtils.getAppColor(R.color.theme_color)), 2,
                builder.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resourceFragment.releaseTimeText.setText(builder);
    }

    private final MResourceFragment resourceFragment;

}
