/*
 * Clears the animating image's animation when it ends, so the finished animation no longer stays
 * attached to the view. Start and repeat are ignored.
 */
package app.adapter;

import android.view.animation.Animation;

class ScrollEndListener implements Animation.AnimationListener {
    final StormItemAdapter outer;

    ScrollEndListener(StormItemAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        outer.animatingImage.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
