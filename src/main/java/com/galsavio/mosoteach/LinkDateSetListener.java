/*
 * Keeps the link-upload screen's releaseDate in step with the date picker and shows how far away
 * that time is, with part of the text tinted in the theme color.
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

class LinkDateSetListener implements MIDatePicker.DateChangeListener {
    /** 链接资源上传界面 */
    final CCResUploadLinkActivity activity;

    /**
     * @param activity 链接资源上传界面
     */
    LinkDateSetListener(CCResUploadLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(final Calendar calendar) {
        // releaseDate is overwritten on every picker change, before any confirmation, and the
        // confirm handlers read it later.
        activity.releaseDate = new Date(calendar.getTimeInMillis());
        String content = String.format(
                BaseUtils.getAppString(R.string.later_date_publish_text),
                DateFormatUtils.formatDateSpan(new Date(), activity.releaseDate));
        SpannableString spannable = new SpannableString(content);
        // The tint runs from index 2 to length minus 3, leaving the first two and last three
        // characters of the formatted text in the default color.
        spannable.setSpan(new ForegroundColorSpan(BaseUtils
                .getAppColor(R.color.theme_color)), 2, spannable
                .length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.chosenTimeText.setText(spannable);
    }
}
