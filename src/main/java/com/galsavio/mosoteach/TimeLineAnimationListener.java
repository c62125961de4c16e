/*
 * Animation listener that clears the animation from TimeLineActivity's expanded arrow when it
 * ends; it ignores start and repeat events.
 */
package com.galsavio.mosoteach;

import android.view.animation.Animation;

class TimeLineAnimationListener implements Animation.AnimationListener {

    final TimeLineActivity owner;

    TimeLineAnimationListener(TimeLineActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.expandedArrow.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
