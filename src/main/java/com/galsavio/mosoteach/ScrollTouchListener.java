/*
 * On each drag move, stops the bounce once the content bottom is in view within the touched view's
 * height and scroll, and starts it otherwise. Returning false lets the scroll view still scroll.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener
{

    final HWResultActivityV2 activity;
    
    ScrollTouchListener(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_MOVE == event.getAction()) {
            if (activity.appraiseScrollView.getChildAt(0).getMeasuredHeight() <= v
                    .getHeight() + v.getScrollY()) {
                activity.stopBounce();
            } else {
                activity.startBounce();
            }
        }
        return false;
    }
}
