package com.galsavio.mosoteach;

import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * A tap on a vote result page in landscape hides the title bar, and the next tap shows it again.
 * Back in portrait onConfigurationChanged shows it in any case.
 */
class TopicGestureListener extends GestureDetector.SimpleOnGestureListener {

    final IAVoteActivity activity;

    TopicGestureListener(IAVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (activity.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        boolean shown = activity.titleLayout.getVisibility() == View.VISIBLE;
        activity.titleLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
        activity.titleLayout.startAnimation(AnimationUtils.loadAnimation(activity,
                shown ? R.anim.top_out : R.anim.top_in));
        return true;
    }
}
