/*
 * Global layout handler for the appraisal scroll view. When its content bottom is in view, the
 * bottom image is hidden; otherwise the bounce starts. Example: content 800, view 600 and scrollY
 * 200 give 800 <= 800, so the image is hidden.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.view.ViewTreeObserver;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    final HWResultActivityV2 activity;
    
    ScrollLayoutListener(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onGlobalLayout() {
        if (activity.appraiseScrollView.getChildAt(0).getMeasuredHeight() <= activity.appraiseScrollView
                .getHeight() + activity.appraiseScrollView.getScrollY()) {
            activity.appraiseBottomImage.setVisibility(View.GONE);
        } else {
            activity.startBounce();
        }
    }
}
