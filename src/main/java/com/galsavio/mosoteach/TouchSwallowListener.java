/*
 * Returns true for every touch event, so the attached view takes the whole gesture and nothing
 * behind it responds.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

class TouchSwallowListener implements View.OnTouchListener {

    final HomeWorkActivity activity;

    TouchSwallowListener(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
