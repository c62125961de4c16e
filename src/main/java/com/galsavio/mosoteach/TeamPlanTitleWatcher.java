/*
 * Enables the title dialog's confirm button only while the trimmed title is non-empty, and warns
 * when its length is exactly 50.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import com.galsavio.base.BaseTextWatcher;
import app.util.BaseUtils;
import app.util.ToastUtil;

class TeamPlanTitleWatcher extends BaseTextWatcher {

    final TeamPlanEditActivity owner;

    TeamPlanTitleWatcher(TeamPlanEditActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString().trim();
        int contentLength = content.length();
        // Because the text is trimmed first, a title of only spaces counts as empty and keeps
        // confirm disabled. The toast shows only at a length of exactly 50.
        if (contentLength > 0) {
            if (contentLength == 50) {
                ToastUtil.show(String.format(BaseUtils.getAppString(R.string.max_text_length_txt),
                        50));

            }
            owner.setViewEnabled(owner.editTitleConfirmButton, true);
        } else {
            owner.setViewEnabled(owner.editTitleConfirmButton, false);
        }
    }
}
