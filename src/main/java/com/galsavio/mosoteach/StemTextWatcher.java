/*
 * Text watcher on the stem input. It enables the action button while the text has non-space
 * content or images exist, dims and disables it otherwise, and caps the text at 3000 characters.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseTextWatcher;

import app.util.BaseUtils;
import app.util.ToastUtil;

class StemTextWatcher extends BaseTextWatcher {
    final IAStormActivity2 activity;

    StemTextWatcher(IAStormActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.inputContent.getText().toString().trim().replace(" ", "").length() > 0
                || activity.imageCount > 0) {

            activity.actionButton.setEnabled(true);
            activity.actionButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        } else {

            activity.actionButton.setEnabled(false);
            activity.actionButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
        }
        // Over the limit, the text is cut to its first 3000 characters and the cursor is placed at
        // the end. For example, pasting up to 3005 keeps 3000 and shows storm_stem_max. setText
        // fires this watcher again, where the length check no longer passes.
        if (activity.inputContent.getText().length() > 3000) {
            ToastUtil.showResource(R.string.storm_stem_max);
            activity.inputContent.setText(activity.inputContent.getText().toString().substring(0, 3000));
            activity.inputContent.setSelection(3000);
        }
    }

}
