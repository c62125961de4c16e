package com.galsavio.mosoteach;

import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * In landscape, scrolling the team list up hides the title bar (and pull-to-refresh with it) and
 * scrolling down shows it again; onConfigurationChanged restores both on return to portrait.
 */
class TeamGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HWTeamListActivity activity;

    TeamGestureListener(HWTeamListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (activity.orientation == Configuration.ORIENTATION_LANDSCAPE && activity.titleLayout != null) {
            if (distanceY > 0 && activity.titleLayout.getVisibility() != View.GONE) {
                activity.titleLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.top_out));
                activity.titleLayout.setVisibility(View.GONE);
                activity.refreshLayout.setEnabled(false);
            } else if (distanceY < 0 && activity.titleLayout.getVisibility() != View.VISIBLE) {
                activity.titleLayout.setVisibility(View.VISIBLE);
                activity.titleLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.top_in));
                activity.refreshLayout.setEnabled(true);
            }
        }
        // The list keeps scrolling.
        return false;
    }
}
