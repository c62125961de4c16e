package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

/**
 * If the circle title list is showing, a touch hides it, turns the arrow back and consumes the
 * event. Otherwise it returns false, so the touch passes through untouched.
 */
class HidePanelTouchListener implements View.OnTouchListener
{
	DiscoverCircleDynamicActivity activity;
	HidePanelTouchListener(DiscoverCircleDynamicActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean result=false;
		if (activity.titleListLayout.getVisibility() == View.VISIBLE)
		{
			activity.titleListLayout.setVisibility(View.GONE);
			activity.rotateArrowBack();

			
			result=true;
		}
		return result;
	}

}
