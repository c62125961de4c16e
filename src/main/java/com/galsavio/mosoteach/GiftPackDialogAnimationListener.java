/*
 * When the dialog's exit animation ends, finishes the activity and uses achievement_dismiss as the
 * exit transition.
 */
package com.galsavio.mosoteach;

import android.view.animation.Animation;
import com.galsavio.base.AnimationEndListener;

class GiftPackDialogAnimationListener extends AnimationEndListener {
    final GiftPackDialogActivity activity;

    GiftPackDialogAnimationListener(GiftPackDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
        // overridePendingTransition has to come right after finish to replace the default closing
        // animation.
        activity.overridePendingTransition(0, R.anim.achievement_dismiss);
    }
}
