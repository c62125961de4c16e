/*
 * Keeps the notice editor's remaining-character counter, its action button and its modified flag
 * in step with the content field on every text change. The remaining count comes from a
 * 300-character limit and is written into countText. The action button is enabled only for content
 * that is not blank. The activity's hasText flag lets exactly one change pass without marking the
 * text modified, and is cleared at the end of that change.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.text.TextUtils;

import app.util.BaseUtils;
import app.util.ToastUtil;
import com.galsavio.base.BaseTextWatcher;

class NoticeEditTextWatcher extends BaseTextWatcher {

    final NoticeEditActivity activity;

    NoticeEditTextWatcher(NoticeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        super.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 300 is the maximum length of the notice content
        int mRemainContent = 300
                - activity.contentEdit.getText().toString().length();
        // For example, 12 characters entered gives a remaining count of 288 in the label.
        activity.countText.setText(activity.getString(R.string.input_text_length,
                mRemainContent));
        // A remaining count of 300 or more means the field is empty, so the action button is
        // disabled and the modified flag is left alone.
        if (mRemainContent >= 300) {
            activity.updateActionButton(false);
        } else {
            // While hasText is set, this change neither marks the content modified nor shows the
            // limit toast.
            if (!activity.hasText) {
                if (!activity.modified) {
                    activity.modified = true;
                }
                // The limit toast appears only when the count lands exactly on 0, that is, at 300
                // characters.
                if (mRemainContent == 0) {
                    ToastUtil.show(String.format(BaseUtils.getAppString(R.string.max_text_length_txt),
                            300));
                }
            }
            // Whitespace-only content keeps the action button disabled, even though it counts
            // toward the length.
            if (TextUtils.isEmpty(activity.contentEdit.getText().toString().trim())) {
                activity.updateActionButton(false);
            } else {
                activity.updateActionButton(true);
            }
        }
        if (activity.hasText) {
            activity.hasText = false;
        }
    }

}
