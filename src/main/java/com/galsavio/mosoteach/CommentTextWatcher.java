/*
 * Enables the comment send action only while the trimmed comment text is non-empty. A toast shows
 * on every change once the trimmed length reaches 500.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import com.galsavio.base.BaseTextWatcher;

import app.util.ToastUtil;

/**
 * 
 * 发表评论的输入监听
 * 
 */
class CommentTextWatcher extends BaseTextWatcher {
    final CirclePostCommentSendActivity activity;

    CommentTextWatcher(CirclePostCommentSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The base watcher's handling runs first, before the send state is updated.
        super.onTextChanged(s, start, before, count);

        String result = activity.commentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(result)) {
            activity.titleActionText.setEnabled(false);
        } else {
            activity.titleActionText.setEnabled(true);
        }
        if (result.length() >= 500) {
            ToastUtil.showResource(R.string.comment_content_hint);
        }
    }

}
