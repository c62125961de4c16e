/*
 * Animation callback tied to a ResourceListAdapter; when an animation ends it calls clearAnimation
 * on the adapter's rotatingView, and its start and repeat callbacks do nothing.
 */
package app.adapter;

import android.view.animation.Animation;

class ResourceClearAnimationListener implements Animation.AnimationListener {
    final ResourceListAdapter owner;

    ResourceClearAnimationListener(ResourceListAdapter owner) {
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
