/*
 * Touch listener that closes the activity's operate popup on any touch and returns true, which
 * marks the event as consumed.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

class PrivateCircleDetailTouchListener implements View.OnTouchListener {

    final PrivateCircleDetailActivity activity;

    PrivateCircleDetailTouchListener(PrivateCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.dismissOperatePopup();
        return true;
    }

}
