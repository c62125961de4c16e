/*
 * Watches the plan text in TeamPlanEditActivity. It warns when the trimmed text reaches 50
 * characters and marks the plan modified once the text first differs from its title.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.text.TextUtils;
import com.galsavio.base.BaseTextWatcher;
import app.util.BaseUtils;
import app.util.ToastUtil;

class TeamPlanEditTextWatcher extends BaseTextWatcher {

    final TeamPlanEditActivity owner;

    TeamPlanEditTextWatcher(TeamPlanEditActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = s.toString().trim();
        int contentLength = content.length();

        if (contentLength == 50) {
            ToastUtil.show(String.format(BaseUtils.getAppString(R.string.max_text_length_txt), 50));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag is only ever set, never reset, so typing the original title back leaves
        // modified true.
        if (owner.plan != null && !owner.modified && !TextUtils.equals(s, owner.plan.title)) {
            owner.modified = true;
        }
    }
}
