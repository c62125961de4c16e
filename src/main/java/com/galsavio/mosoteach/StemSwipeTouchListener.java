/*
 * Hides the keyboard when a touch moves vertically by more than 100 between down and up, in either
 * direction. It always returns false, so the view still handles the touch itself.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

class StemSwipeTouchListener implements View.OnTouchListener {

    final IAStormStemActivity activity;
    float downY;
    float upY;

    StemSwipeTouchListener(IAStormStemActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.downY = motionEvent.getY();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.upY = motionEvent.getY();
            // For example, down at 300 and up at 180 is a move of 120 and hides the keyboard,
            // while up at 220 does not.
            if (this.upY - this.downY > 100 || this.downY - this.upY > 100) {
                this.activity.hideKeyboard();
            }
        }
        return false;
    }
}
