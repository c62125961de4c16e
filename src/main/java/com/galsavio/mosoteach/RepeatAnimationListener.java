/*
 * Animation listener that, when an animation on its label view ends, starts the stored
 * TranslateAnimation on that view.
 */
package com.galsavio.mosoteach;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

class RepeatAnimationListener implements Animation.AnimationListener {
    
    RepeatAnimationListener(IACloudLabelActivity activity, 
            TextView view, TranslateAnimation animation) {
        this.activity = activity;
        this.view = view;
        this.animation = animation;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If this listener is also attached to the stored animation, each end restarts it, so the
        // view keeps moving until the listener or animation is replaced.
        view.setAnimation(this.animation);
        view.startAnimation(this.animation);
    }

    private final IACloudLabelActivity activity;
    private final TextView view;
    private final TranslateAnimation animation;
}
