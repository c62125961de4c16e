/*
 * Tracks animation state for ImageChooseActivity, holding its animating flag true from start to
 * end. It hides the folder layout once the folder-hide animation finishes.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.view.animation.Animation;

final class ImageChooseAnimationListener implements Animation.AnimationListener {

    final ImageChooseActivity activity;

    ImageChooseAnimationListener(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the hide animation removes the layout; other animations leave its visibility as it
        // is.
        if (animation == activity.folderHideAnim) {
            activity.setViewVisibility(activity.folderLayout, View.GONE);
        }
        activity.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
