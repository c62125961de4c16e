/*
 * Clears the animation on the history handle once it finishes, and ignores start and repeat
 * events.
 */
package com.galsavio.mosoteach.fragement;

import android.view.animation.Animation;

// SUPPRESS CHECKSTYLE
class ProvinceAnimationListener implements Animation.AnimationListener {

    final ProvinceFragment fragment;

    ProvinceAnimationListener(ProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart (Animation animation) {}

    @Override
    public void onAnimationEnd (Animation animation) {
        // handleView is the view whose animation is cleared.
        fragment.handleView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat (Animation animation) {}
}
