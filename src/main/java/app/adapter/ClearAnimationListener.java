/*
 * Clears the rotating view's animation once it ends, so the finished animation is no longer
 * attached to the view. Start and repeat events are ignored.
 */
package app.adapter;

import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener {
    final InteractionAdapter owner;

    ClearAnimationListener(InteractionAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.rotatingView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
