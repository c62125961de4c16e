/*
 * Animation listener that removes its label view from cloudLabelRootView once the animation ends;
 * start and repeat do nothing.
 */
package com.galsavio.mosoteach;

import android.view.animation.Animation;
import android.widget.TextView;

class RemoveViewAnimationListener implements Animation.AnimationListener {
    
    RemoveViewAnimationListener(IACloudLabelActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // Removing at the end rather than the start lets the view finish its animation on screen
        // first.
        activity.cloudLabelRootView.removeView(view);
    }

    private final IACloudLabelActivity activity;
    private final TextView view;

}
