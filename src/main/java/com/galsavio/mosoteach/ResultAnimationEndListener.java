/*
 * Hides the detail view of IAStormResultActivity3 when the animation it listens to ends, so the
 * panel disappears only after it has finished animating. The start, cancel and repeat callbacks do
 * nothing.
 */
package com.galsavio.mosoteach;

import android.animation.Animator;
import android.view.View;

class ResultAnimationEndListener implements Animator.AnimatorListener {

    final IAStormResultActivity3 activity;

    ResultAnimationEndListener(IAStormResultActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.activity.detailView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
