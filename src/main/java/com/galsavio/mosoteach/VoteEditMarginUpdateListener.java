/*
 * Slides the vote editor's add-topic button by copying the animator's current value into its left
 * margin on each frame. The animator must produce Integer values or the cast fails.
 * VoteEditAnimationEndListener sets the margin back to 0 when the slide ends.
 */
package com.galsavio.mosoteach;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

final class VoteEditMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final IAVoteEditActivity activity;

    VoteEditMarginUpdateListener(IAVoteEditActivity iAVoteEditActivity) {
        this.activity = iAVoteEditActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.addButton.getLayoutParams();
        params.leftMargin = (Integer) valueAnimator.getAnimatedValue();
        activity.addButton.setLayoutParams(params);
    }

}
