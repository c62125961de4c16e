/*
 * Animation listener that ignores the start and repeat events. When an animation ends, it clears
 * whatever animation is still attached to the activity's currentAddImage view, so that view is
 * left without one.
 */
package com.galsavio.mosoteach;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final IAStormItemDetailActivity activity;

    AnimationEndListener(IAStormItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.currentAddImage.clearAnimation();// 清除动画
    }
}
