/*
 * Keeps HWBeginAppraiseActivity's minimum field inside the quota by undoing the last typed
 * character. Unlike the before-appraise watcher, it changes no button state.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import com.galsavio.base.BaseTextWatcher;

class HWBeginAppraiseScoreTextWatcher extends BaseTextWatcher {
    final HWBeginAppraiseActivity activity;

    HWBeginAppraiseScoreTextWatcher(HWBeginAppraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String trimString = s.toString();
        if (!TextUtils.isEmpty(trimString)) {
            int value = Integer.parseInt(trimString);
            // out of range: drop the last typed character
            if (value == 0 || value > (activity.quota - 1)) {
                // A single out-of-range character, such as 0, empties the field.
                if (trimString.length() == 1) {
                    activity.minimumEdit.setText("");
                } else {
                    // With quota 10, typing 2 after 1 gives 12, so the field goes back to 1.
                    // setSelection then puts the cursor at the end of the shortened text, and the
                    // new text runs this watcher again.
                    activity.minimumEdit.setText(trimString.substring(0, trimString.length() - 1));
                    activity.minimumEdit.setSelection(activity.minimumEdit.getText().length());
                }
            }
        }
    }
}
