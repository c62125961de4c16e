/*
 * Clears the activity's promptShown flag when the animation it listens to ends, so a later drag
 * can show the prompt again. Start, cancel and repeat do nothing.
 */
package com.galsavio.mosoteach;

import android.animation.Animator;

class ResourceSortAnimatorListener implements Animator.AnimatorListener {

    final ResourceSortActivity activity;

    ResourceSortAnimatorListener(ResourceSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator reverse) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.promptShown = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
