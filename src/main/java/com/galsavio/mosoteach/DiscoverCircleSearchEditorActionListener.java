/*
 * Runs the circle search when the keyboard's send or done action, or an Enter key press, arrives.
 * If the text contains characters rejected by hasInvalidXmlChar, it shows a no-emoji toast
 * instead.
 */
package com.galsavio.mosoteach;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import app.util.BaseUtils;
import app.util.ToastUtil;

class DiscoverCircleSearchEditorActionListener implements TextView.OnEditorActionListener
{
	DiscoverCircleDynamicActivity activity;
	DiscoverCircleSearchEditorActionListener(DiscoverCircleDynamicActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// IME actions may come with a null event, so the Enter check tests for null and only
		// reacts to the key-down half.
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null
						&& KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event
						.getAction() == KeyEvent.ACTION_DOWN))
		{
			if (BaseUtils.hasInvalidXmlChar(activity.searchInput.getText().toString()))
			{
				ToastUtil
						.showResource(R.string.work_title_no_emoji);

			} 
			else
			{
				activity.reloadSearchData();
			}
		}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs.
		return false;
	}

}
