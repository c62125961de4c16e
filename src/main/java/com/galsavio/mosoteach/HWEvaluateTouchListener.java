/*
 * Any touch on the watched view closes the recommended list and restores the description, plus the
 * add row while fewer than five points exist.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

class HWEvaluateTouchListener implements View.OnTouchListener {

    final HWEvaluateActivity activity;

    HWEvaluateTouchListener(HWEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.bottomList.setVisibility(View.GONE);
        activity.bottomDescription.setVisibility(View.VISIBLE);
        if (activity.pointCount < 5) {
            activity.addEvaluateLayout.setVisibility(View.VISIBLE);
        }
        // Returning false lets the view go on handling the touch as usual.
        return false;
    }
}
