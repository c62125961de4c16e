/*
 * Runs after each edit of the course name. It moves the cursor to the end and shows a toast once
 * the name has 20 or more characters. It also keeps the highlighted suggestion in step with the
 * text.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.text.TextUtils;

import app.util.ToastUtil;
import com.galsavio.base.BaseTextWatcher;

class CreateCCCourseNameWatcher extends BaseTextWatcher {
    final CreateCCSetCourseNameActivity activity;

    CreateCCCourseNameWatcher(final CreateCCSetCourseNameActivity a) {
        activity = a;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        activity.nameEdit.setSelection(activity.nameEdit.getText().length());
        if (activity.nameEdit.getText().length() >= 20) {
            ToastUtil.show(activity.getString(R.string.max_text_length_txt, 20));
        }
        if (null != activity.suggestionAdapter) {
            // keep the suggestion selected only while the text still matches it
            if (activity.selectedPosition == -1 || TextUtils.equals(activity.nameEdit.getText(), activity.suggestions.get(activity.selectedPosition).name)) {
                activity.suggestionAdapter.setSelectedPosition(activity.selectedPosition);
                activity.suggestionAdapter.notifyDataSetChanged();
            } else {
                activity.suggestionAdapter.setSelectedPosition(-1);
                activity.suggestionAdapter.notifyDataSetChanged();
            }
        }

    }
}
