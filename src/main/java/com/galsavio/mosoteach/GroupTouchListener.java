/*
 * Touch listener that sets the group activity's fromWhere flag to true and returns false, so the
 * touched view still handles the event as usual.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

class GroupTouchListener implements View.OnTouchListener {
    
    GroupTouchListener(IAGroupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.fromWhere = true;
        return false;
    }
    
    private final IAGroupActivity activity;
}
