package com.galsavio.mosoteach;

import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * On a result screen in landscape a tap hides the bars around the results, and the next tap shows
 * them again; back in portrait the screen's onConfigurationChanged shows them in any case. The
 * bars are read when the tap comes, since the listener is made before the views exist.
 */
class ResultGestureListener extends GestureDetector.SimpleOnGestureListener {

    private IAStormResultActivity3 stormActivity;
    private HWResultActivityV2 homeworkActivity;

    ResultGestureListener(IAStormResultActivity3 activity) {
        stormActivity = activity;
    }

    ResultGestureListener(HWResultActivityV2 activity) {
        homeworkActivity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int orientation = stormActivity != null ? stormActivity.orientation
                : homeworkActivity.orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (stormActivity != null) {
            boolean shown = stormActivity.titleBar.getVisibility() == View.VISIBLE;
            toggle(stormActivity.titleBar, shown, R.anim.top_out, R.anim.top_in);
            toggle(stormActivity.subjectLayout, shown, R.anim.top_out, R.anim.top_in);
            toggle(stormActivity.tagScroll, shown, R.anim.bottom_out, R.anim.bottom_in);
        } else {
            boolean shown = homeworkActivity.titleLayout.getVisibility() == View.VISIBLE;
            toggle(homeworkActivity.titleLayout, shown, R.anim.top_out, R.anim.top_in);
        }
        return true;
    }

    private void toggle(View view, boolean hide, int outAnim, int inAnim) {
        view.setVisibility(hide ? View.GONE : View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), hide ? outAnim : inAnim));
    }
}
