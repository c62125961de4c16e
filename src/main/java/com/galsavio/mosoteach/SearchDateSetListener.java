/*
 * Turns each date picker change on the search screen into a search keyword and a displayed time.
 */
package com.galsavio.mosoteach;

import com.galsavio.view.mTimePickerView.MIDatePicker;

import java.util.Calendar;
import java.util.Date;

import app.util.DateFormatUtils;

class SearchDateSetListener implements MIDatePicker.DateChangeListener {
    /** 搜索界面 */
    final CCResSearchActivity activity;

    /**
     * @param activity 搜索界面
     */
    SearchDateSetListener(CCResSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(final Calendar calendar) {
        // keyword uses formatDateTime, while the label below uses formatDateMinute; both come from
        // the same instant.
        activity.keyword = DateFormatUtils.formatDateTime(new Date(calendar.getTimeInMillis()));
        activity.releaseTimeView.setText(DateFormatUtils.formatDateMinute(new Date(calendar
                .getTimeInMillis())));
    }
}
