/*
 * Keeps the comment send button in step with the comment text after each edit. Blank or
 * whitespace-only text disables the button with gray colors, and any other text enables it with
 * the theme background.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.LogUtil;

class CommentSendWatcher implements TextWatcher
{

    final HWResultActivityV2 activity;
    
    CommentSendWatcher(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means text such as "   " counts as empty and cannot be sent.
        if ("".equals(s.toString().trim())) {
            activity.sendText.setEnabled(false);
            activity.sendText.setTextColor(activity.getResources().getColor(
                    R.color.bg_gray_c9c9c9));
            activity.sendText.setBackgroundColor(activity.getResources()
                    .getColor(R.color.bg_gray_f5f5f5));
            return;
        } else if (s.toString().length() >= 500) {
            LogUtil.verbose(activity.TAG, String.format("%s %s", "count", s.toString().length()));
            activity.sendText.setEnabled(true);
            activity.sendText.setTextColor(activity.getResources().getColor(
                    R.color.bg_white_ffffff));
            activity.sendText.setBackgroundColor(activity.getResources()
                    .getColor(R.color.theme_color));
            activity.showCommentHintDialog();
            return;
        } else {
            activity.sendText.setEnabled(true);
            activity.sendText.setTextColor(activity.getResources().getColor(
                    R.color.bg_white_ffffff));
            activity.sendText.setBackgroundColor(activity.getResources()
                    .getColor(R.color.theme_color));
        }
    }
}
