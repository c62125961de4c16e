/*
 * Watches the note content as it is edited. The title action is enabled only when the text has
 * non-space characters or at least one image is attached, and a toast warns whenever the text
 * length is 10000 or more.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.util.BaseUtils;
import app.util.ToastUtil;

/**
 * 内容编辑监听事件
 * 
 */
class CircleShareNotesTextWatcher implements TextWatcher {
    final CircleShareNotesActivity activity;

    CircleShareNotesTextWatcher(CircleShareNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // trim() plus replace(" ", "") makes text of only spaces count as empty.
        if (TextUtils.isEmpty(activity.contentEdit.getText().toString().trim().replace(" ", ""))
                && activity.imageCount <= 0) {
            activity.titleActionView.setEnabled(false);
            activity.titleActionView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
        } else {
            activity.titleActionView.setEnabled(true);
            activity.titleActionView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
            // hasContent is set to true here and never cleared in this watcher, even if the text
            // is later deleted.
            activity.hasContent = true;
        }
        if (activity.contentEdit.getText().toString().length() >= 10000) {
            ToastUtil.showResource(R.string.save_blog_max_txt);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
