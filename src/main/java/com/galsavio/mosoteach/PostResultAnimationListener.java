/*
 * Animation listener for MIPostHwResultActivity that clears the animation from arrowImage when it
 * ends. Start and repeat events are ignored.
 */
package com.galsavio.mosoteach;

import android.view.animation.Animation;

class PostResultAnimationListener implements Animation.AnimationListener {

    final MIPostHwResultActivity activity;

    PostResultAnimationListener( MIPostHwResultActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart( Animation animation ) {
    }

    @Override
    public void onAnimationEnd( Animation animation ) {
        activity.arrowImage.clearAnimation();
    }

    @Override
    public void onAnimationRepeat( Animation animation ) {
    }
}
