package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the bean tip on any touch and returns false, so the touched view still handles the event
 * as usual.
 */
class CollapseTouchListener implements View.OnTouchListener
{
	DiscoverCircleDynamicActivity activity;
	CollapseTouchListener(DiscoverCircleDynamicActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		activity.hideBlueBeanTip();
		return false;
	}
}
