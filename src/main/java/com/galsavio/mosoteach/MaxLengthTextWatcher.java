/*
 * On each text change, shows a one-second toast stating the 50-character limit once the circle
 * name input holds 50 or more characters. The text itself is not cut.
 */
package com.galsavio.mosoteach;

import app.util.BaseUtils;
import app.util.ToastUtil;
import com.galsavio.base.BaseTextWatcher;

class MaxLengthTextWatcher extends BaseTextWatcher
{
	CreatePrivateCircleActivity activity;
	MaxLengthTextWatcher(CreatePrivateCircleActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count)
	{
		if(activity.circleNameInput.getText().toString().length()>=50)
		{
			ToastUtil.showWithDuration(String.format(BaseUtils.getAppString(R.string.max_text_length_txt), 50), 1000);

		}
	}

}
