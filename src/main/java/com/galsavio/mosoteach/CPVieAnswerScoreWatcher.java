/*
 * Enables the confirm button only when the score field holds a nonzero number, and switches its
 * background and text color to match the enabled or disabled state.
 */
package com.galsavio.mosoteach;

import android.text.Editable;

import app.util.BaseUtils;

import com.galsavio.base.BaseTextWatcher;

/**
 * 分数EditText 监听
 * 
 */
class CPVieAnswerScoreWatcher extends BaseTextWatcher {
	final CPVieAnswerTeacherActivity activity;

	CPVieAnswerScoreWatcher(CPVieAnswerTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text or a value of 0 disables the button. Length is checked first, so parseInt
		// never sees an empty string.
		if (0 == s.length() || 0 == Integer.parseInt(s.toString())) {
			activity.setViewEnabled(activity.confirmButton, false);
			activity.confirmButton
					.setBackgroundResource(android.R.color.white);
			activity.confirmButton.setTextColor(BaseUtils.getAppColor(R.color.bg_gray_c9c9c9));
		} else {
			activity.setViewEnabled(activity.confirmButton, true);
			activity.confirmButton
					.setBackgroundResource(R.drawable.hw_set_group_selector);
			activity.confirmButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
		}
	}

}
