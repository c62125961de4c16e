/*
 * Clears the animation on the adapter's current arrowView once the rotation ends, removing the
 * pose kept by fill-after; animation start and repeat events are ignored.
 */
package app.adapter;

import android.view.animation.Animation;

class CCResClearAnimationListener implements Animation.AnimationListener {
    final CCResAdapter owner;

    CCResClearAnimationListener(CCResAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.arrowView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
