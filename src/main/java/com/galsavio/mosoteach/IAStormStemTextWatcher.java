/*
 * Watches the stem text box of IAStormStemActivity. The title action is enabled only when the text
 * has characters other than spaces or at least one attachment exists. Text longer than 3000
 * characters is cut back to 3000 with a toast. Every edit marks the activity as changed.
 */
package com.galsavio.mosoteach;

import android.text.Editable;

import app.util.BaseUtils;
import app.util.ToastUtil;
import com.galsavio.base.BaseTextWatcher;

class IAStormStemTextWatcher extends BaseTextWatcher {

    final IAStormStemActivity activity;

    IAStormStemTextWatcher(IAStormStemActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Length is counted after trimming and removing ordinary spaces, so "  a b " counts as 2
        // and "   " as 0. Line breaks inside the text are still counted, so "a\nb" counts as 3.
        int length = this.activity.stemEditText.getText().toString().trim().replace(" ", "").length();
        if (!(length > 0 || this.activity.attachmentCount > 0)) {
            this.activity.titleActionView.setEnabled(false);
            this.activity.titleActionView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
        } else {
            this.activity.titleActionView.setEnabled(true);
            this.activity.titleActionView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        }
        // The limit uses the raw length, spaces included. setText fires this watcher again with
        // exactly 3000 characters, which passes this check, and the selection puts the cursor at
        // the end.
        if (this.activity.stemEditText.getText().length() > 3000) {
            ToastUtil.showResource(R.string.storm_stem_max);
            this.activity.stemEditText.setText(this.activity.stemEditText.getText().toString().substring(0,3000));
            this.activity.stemEditText.setSelection(3000);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.activity.hasChanged = true;
    }
}
