/*
 * Stores each date picker change on the upload screen as a pending release time and shows how far
 * off it is, with part of the text tinted in the theme color.
 */
package com.galsavio.mosoteach;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galsavio.view.mTimePickerView.MIDatePicker;

import java.util.Calendar;
import java.util.Date;

import app.util.BaseUtils;
import app.util.DateFormatUtils;

class UploadDateSetListener implements MIDatePicker.DateChangeListener {
    /** 上传界面 */
    final CCResUpLoadActivity activity;

    /**
     * @param activity 上传界面
     */
    UploadDateSetListener(CCResUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(final Calendar calendar) {
        // Only pendingReleaseTime changes here. releaseTime is replaced only when
        // UploadTimedConfirmListener runs, so cancelling keeps the earlier time.
        activity.pendingReleaseTime = new Date(calendar.getTimeInMillis());
        String content = String.format(
                BaseUtils.getAppString(R.string.later_date_publish_text),
                DateFormatUtils.formatDateSpan(new Date(), activity.pendingReleaseTime));
        SpannableString spannable = new SpannableString(content);
        // The tint spans index 2 to length minus 3, leaving two leading and three trailing
        // characters in the default color.
        spannable.setSpan(new ForegroundColorSpan(BaseUtils
                .getAppColor(R.color.theme_color)), 2, spannable
                .length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.chosenTimeTv.setText(spannable);
    }
}
