/*
 * When an animation ends, removes it from the activity's arrow view. Repeat and start events do
 * nothing.
 */
package com.galsavio.mosoteach;

import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener
{
	DiscoverCircleDynamicActivity activity;
	ClearAnimationListener(DiscoverCircleDynamicActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Runs only at the end, so the animation plays out fully before being cleared.
		activity.arrowView.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
