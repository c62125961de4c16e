package com.galsavio.mosoteach;

import android.text.Editable;

import app.util.BaseUtils;

import com.galsavio.base.BaseTextWatcher;

/**
 * Enables HWPartitionGroup's confirm button only for a number from 1 to the member count (any
 * positive number for the offline team count).
 */
class InputTextWatcher extends BaseTextWatcher {

    final HWPartitionGroup activity;

    InputTextWatcher(HWPartitionGroup activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        boolean valid = text.length() > 0 && text.length() < 10 && Integer.parseInt(text) > 0
                && (activity.currentMode == 3 || Integer.parseInt(text) <= activity.totalCount);
        activity.partitionGroupTrue.setEnabled(valid);
        activity.partitionGroupTrue.setTextColor(BaseUtils.getAppColor(valid ? R.color.bg_white_ffffff
                : R.color.bg_gray_c9c9c9));
    }
}
