/*
 * Animation listener that acts only when an animation ends: it clears whatever animation is still
 * attached to the activity's themeImage. Start and repeat events do nothing.
 */
package com.galsavio.mosoteach;

import android.view.animation.Animation;

class IAAQClearAnimationListener implements Animation.AnimationListener {
    IAAQClearAnimationListener(IAAQActivity IAAQActivity) {
        this.activity = IAAQActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.themeImage.clearAnimation();
    }// end of onAnimationEnd

    final IAAQActivity activity;
}// end of IAAQClearAnimationListener
