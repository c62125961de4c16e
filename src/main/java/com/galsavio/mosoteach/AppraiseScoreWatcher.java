/*
 * Validates a score typed into the appraisal field after each edit, then updates the score button
 * and the hint line below it. Text outside 0..30, or text that is not a whole number, disables the
 * button and shows a warning in a highlight color. Empty text disables the button and shows the
 * normal hint. Any value in range enables the button with its selector background.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.util.BaseUtils;

class AppraiseScoreWatcher implements TextWatcher
{

    final HWResultActivityV2 activity;
    
    AppraiseScoreWatcher(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        int MAX = 30;
        int MIN = 0;
        // temp stays 0 for empty text, so the range check passes and the empty case is handled in
        // the else branch.
        int temp = 0;
        String appraiseInfo = s.toString();

        if (!TextUtils.isEmpty(appraiseInfo)) {
            try {
                temp = Integer.parseInt(appraiseInfo);
            } catch (NumberFormatException e) {
                // Non-numeric or overflowing input such as "abc" or "99999999999" becomes 31,
                // which fails the range check below, so it is treated like an out-of-range score.
                temp = MAX + 1;
            }
        }

        // Examples: "31" and "-5" disable the button, while "0" and "30" enable it.
        if ((temp > MAX) || (temp < MIN)) {
            activity.partitionScoreButton.setEnabled(false);
            activity.addViewBottomText.setText(activity
                    .getString(R.string.out_of_appraise_text));
            activity.addViewBottomText.setTextColor(activity.getResources()
                    .getColor(R.color.bg_color_ff5500));
            activity.partitionScoreButton.setTextColor(BaseUtils.getAppColor(R.color.bg_gray_c9c9c9));
            activity.partitionScoreButton.setBackgroundColor(BaseUtils
                    .getAppColor(R.color.bg_white_ffffff));

        } else {
            if ("".equals(s.toString())) {
                activity.addViewBottomText.setText(activity
                            .getString(R.string.appraise_hint_text));
                activity.addViewBottomText.setTextColor(activity
                        .getResources().getColor(R.color.app_hint_text_color));
                activity.partitionScoreButton.setBackgroundColor(BaseUtils
                        .getAppColor(R.color.bg_white_ffffff));
                activity.partitionScoreButton.setTextColor(BaseUtils
                        .getAppColor(R.color.bg_gray_c9c9c9));
                activity.partitionScoreButton.setEnabled(false);
                // Returning here skips the hint update below, which this empty case has already
                // done itself.
                return;
            } else {
                activity.partitionScoreButton.setEnabled(true);
                activity.partitionScoreButton.setBackgroundDrawable(BaseUtils
                        .getAppDrawable(R.drawable.hw_set_group_selector));
                activity.partitionScoreButton.setTextColor(BaseUtils
                        .getAppColor(R.color.bg_white_ffffff));
            }
            activity.addViewBottomText.setText(activity
                    .getString(R.string.appraise_hint_text));
            activity.addViewBottomText.setTextColor(activity
                    .getResources().getColor(R.color.app_hint_text_color));

        }

    }
}
