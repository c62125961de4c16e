/*
 * Validates HWBeforeAppraiseActivity's minimum field as it is typed, enabling the begin button
 * only for a value the quota allows.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import com.galsavio.base.BaseTextWatcher;

class HWBeforeAppraiseScoreTextWatcher extends BaseTextWatcher {

    final HWBeforeAppraiseActivity activity;

    HWBeforeAppraiseScoreTextWatcher(HWBeforeAppraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String trimString = s.toString();
        if (!TextUtils.isEmpty(trimString)) {
            // The text must be digits only for parseInt to succeed.
            int value = Integer.parseInt(trimString);
            // accepted range is 1 .. quota - 1
            if (value == 0 || value > (activity.quota - 1)) {
                // With quota 10, typing 10 wipes the field. The wipe runs this watcher again on
                // empty text, which disables the button again.
                activity.minimumEdit.setText(null);
                activity.disableBeginButton();
            } else {
                activity.enableBeginButton();
            }
        } else {
            activity.disableBeginButton();
        }
    }

}
