/*
 * Collapses HWEvaluateActivity's bottom recommended list on scroll, but only while deleteRotated
 * is set, which the add point tap does.
 */
package com.galsavio.mosoteach;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.util.LogUtil;

class HWEvaluateScrollListener extends GestureDetector.SimpleOnGestureListener {

    final HWEvaluateActivity activity;

    HWEvaluateScrollListener(HWEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (activity.deleteRotated) {
            LogUtil.verbose(activity.getLocalClassName(), "" + distanceY);
            // Any scroll step with distanceY below dividerWidth brings back the three mode tabs
            // and the description, hides the keyboard and the list, and offers the add row under
            // five points. Larger steps change nothing.
            if (distanceY < activity.dividerWidth) {
                activity.teacherEvaluate.setVisibility(View.VISIBLE);
                activity.appointStudentEvaluate.setVisibility(View.VISIBLE);
                activity.eachOtherEvaluate.setVisibility(View.VISIBLE);

                activity.descriptionTv.setVisibility(View.VISIBLE);
                activity.hideKeyboard();
                activity.descriptionTv.setVisibility(View.VISIBLE);
                activity.bottomList.setVisibility(View.GONE);
                activity.bottomDescription.setVisibility(View.VISIBLE);
                if (activity.pointCount < 5) {
                    activity.addEvaluateLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Returning false reports the scroll as not consumed, whether or not the panel was
        // collapsed.
        return false;
    }
}
