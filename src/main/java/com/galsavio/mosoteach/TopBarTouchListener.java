/*
 * Hides the activity's report view on any touch and returns true, which consumes the event so the
 * view does no further handling of it.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时隐藏举报栏
 *
 */
class TopBarTouchListener implements View.OnTouchListener {

    final DynamicDetailsActivity activity;

    TopBarTouchListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideReportView();
        return true;
    }

}
