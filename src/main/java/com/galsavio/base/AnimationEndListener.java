/*
 * Empty versions of all three AnimationListener callbacks, so an anonymous subclass overrides only
 * the one it needs.
 */
package com.galsavio.base;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener 的空实现，子类只重写需要的方法（通常是 onAnimationEnd）
 */
public class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
