/*
 * Touch listener that hides the soft keyboard on every touch and returns false, so the view still
 * handles the event normally.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener {
    TouchHideListener(IAAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hideKeyboard();

        return false;
    }

    final IAAQActivity activity;
}// end of TouchHideListener
