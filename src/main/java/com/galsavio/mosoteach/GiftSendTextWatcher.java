/*
 * Updates the character counter for the message field and warns at the 50-character limit.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseTextWatcher;
import app.util.ToastUtil;

class GiftSendTextWatcher extends BaseTextWatcher {
    final GiftSendBeanPackActivity activity;

    GiftSendTextWatcher(GiftSendBeanPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = activity.contentEdit.getText().toString();
        // At 50 or more the counter is pinned to 50 and the toast repeats on each change. Below
        // that the counter shows the current length, so 12 characters give the text formatted with
        // 12.
        if (content.length() >= 50) {
            activity.textCountView.setText(activity.getString(R.string.text_surplus_count_text, 50));
            ToastUtil.show(activity.getString(R.string.max_text_length_txt, 50));
        } else {
            activity.textCountView.setText(activity.getString(R.string.text_surplus_count_text,
                    content.length()));
        }
    }
}
