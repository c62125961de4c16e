/*
 * Animation callback that clears the animation from the team list activity's arrowView when it
 * ends, ignoring start and repeat.
 */
package com.galsavio.mosoteach;

import android.view.animation.Animation;

class TeamListClearAnimationListener implements Animation.AnimationListener {
	final HWTeamListActivity activity;

	TeamListClearAnimationListener(HWTeamListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// nothing
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.arrowView.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// nothing
	}
}
