/*
 * Hides the activity's operate view on any touch and returns true, which consumes the event so the
 * view does no further handling of it.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时隐藏操作栏
 *
 */
class BottomBarTouchListener implements View.OnTouchListener {

    final DynamicDetailsActivity activity;

    BottomBarTouchListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideOperateView();
        return true;
    }

}
