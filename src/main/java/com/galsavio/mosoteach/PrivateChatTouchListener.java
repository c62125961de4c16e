/*
 * Touch listener that hides the soft keyboard on any touch of its view and returns false, so the
 * view still handles the event itself.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

class PrivateChatTouchListener implements View.OnTouchListener {
    
    PrivateChatTouchListener(IAPrivateChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        return false;
    }

    private final IAPrivateChatActivity activity;
}
