package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the share menu on any touch and returns true, consuming the event so the view does not
 * process it further.
 */
class ConsumeTouchListener implements View.OnTouchListener
{
	DiscoverCircleDynamicActivity activity;
	ConsumeTouchListener(DiscoverCircleDynamicActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		activity.hideShareMenu();
		return true;
	}

}
