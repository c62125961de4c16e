/*
 * Tracks edits to the keyword field. Each change marks the keyword as changed and enables
 * completion only when the trimmed text is non-empty.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseTextWatcher;
import app.util.ToastUtil;

/**
 * 关键词编辑框的内容变更监听器实现
 */
class CircleKeyWordTextWatcher extends BaseTextWatcher {

    final CircleKeyWordActivity activity;

    CircleKeyWordTextWatcher(CircleKeyWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // 文本发生变化
        activity.keyWordChanged = true;

        // 字数控制
        final int length = activity.keyWordEdit
                .getText().toString()
                .trim().length();
        // Text of only whitespace trims to length 0, so completion stays disabled.
        if (length > 0) {
            activity.setCompleteEnabled(true);
        } else {
            activity.setCompleteEnabled(false);
        }

        // This only warns and does not cut the text; the toast repeats on each change while the
        // length is 1000 or more.
        if (length >= 1000) {
            ToastUtil
                    .showResource(R.string.keyword_max_txt);
        }
    }

}
