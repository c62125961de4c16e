/*
 * Consumes every touch on the view it is attached to, so no touch reaches the views behind it.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

class TouchSinkListener implements View.OnTouchListener {

    final HomeWorkActivity activity;

    TouchSinkListener(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
