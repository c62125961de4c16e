/*
 * Keeps the comment send button in step with the comment box. After each change it reads the
 * trimmed text: whitespace-only input disables sending and any other text enables it. While the
 * trimmed text is 500 characters or longer, every further change shows the length hint toast
 * again.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import app.util.ToastUtil;
import com.galsavio.base.BaseTextWatcher;

/**
 * 评论输入框的文本改变监听器，用于发送按钮的状态改变
 *
 */
class DynamicCommentTextWatcher extends BaseTextWatcher {

    final DynamicDetailsActivity activity;

    DynamicCommentTextWatcher(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        String content = activity.commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            activity.disableSend();
        } else {
            activity.enableSend();
        }

        if (content.length() >= 500) {
            ToastUtil.showResource(R.string.comment_content_hint);
        }
    }
}
