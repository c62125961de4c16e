/*
 * Date-picker listener that keeps only the chosen year and stores it as a string in the activity's
 * selectedBirthday. Month and day are dropped.
 */
package com.galsavio.mosoteach;

import android.widget.DatePicker;

class InitStoredBirthYearListener implements DatePicker.OnDateChangedListener {

    final UserDetailActivity activity;

    InitStoredBirthYearListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // For example, picking 12 May 1998 stores "1998".
        activity.selectedBirthday = String.valueOf(year);
    }
}
