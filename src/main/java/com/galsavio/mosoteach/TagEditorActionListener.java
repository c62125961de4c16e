/*
 * Editor action handler for the new-tag field. It reads the trimmed text and, if it is not empty,
 * hides the keyboard and submits it as a new tag with id "-1". pendingText remembers the last text
 * sent. Sending the same text again is skipped and only clears pendingText, so a third attempt
 * sends it again. It returns true in every case, marking the action as handled.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ToastUtil;

class TagEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final IAStormItemDetailActivity activity;

    TagEditorActionListener(IAStormItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The InputMethodManager is obtained lazily here and stored on the activity, where
        // UiHandler also uses it.
        if (activity.inputMethodManager == null) {
            activity.inputMethodManager = (InputMethodManager) activity
                    .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);// 获取输入法框架
        }

        String text = ((EditText) activity.newTagView.findViewById(R.id.isrd_add_tag_tv)).getText().toString().trim();

        // Empty or whitespace-only text only shows the tag_no_empty toast and leaves the keyboard
        // open.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showResource(R.string.tag_no_empty);
        } else {
            activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏键盘

            // For example, entering "math" three times sends it on the first and third attempts.
            if (!TextUtils.equals(activity.pendingText, text)) {

                activity.pendingText = text;

                IAStormItemDetailActivity.submitNewTag(activity, activity.currentItem.paperId, "-1", text);
            } else {
                activity.pendingText = "";
            }
        }

        return true;
    }
}
