/*
 * Animator listener that sets the cloud-label activity's deleteMode to 1 when its animation ends.
 * The start, repeat and cancel callbacks do nothing, so deleteMode changes only through
 * onAnimationEnd.
 */
package com.galsavio.mosoteach;

import android.animation.Animator;

class AnimatorEndFlagListener implements Animator.AnimatorListener {
    
    AnimatorEndFlagListener(IACloudLabelActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.deleteMode = 1;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
    
    private final IACloudLabelActivity activity;

}
