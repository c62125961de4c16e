/*
 * Animation callback that clears the animation from rotatingImage once it ends; start and repeat
 * events do nothing.
 */
package com.galsavio.mosoteach;

import android.view.animation.Animation;

class HomeWorkClearAnimationListener implements Animation.AnimationListener
{
    final HomeWorkActivity activity;

    HomeWorkClearAnimationListener(HomeWorkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // nothing
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Clearing here detaches the finished animation from the view.
        activity.rotatingImage.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
        // nothing
    }
}
