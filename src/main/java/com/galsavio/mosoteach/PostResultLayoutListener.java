/*
 * Global layout listener for MIPostHwResultActivity that runs a pending header adjustment once and
 * sizes the result text view when the scroll content fits. It fires on every layout pass, so
 * focusPending guards the one-time step.
 */
package com.galsavio.mosoteach;

import android.text.method.ScrollingMovementMethod;
import android.view.ViewTreeObserver;
import app.util.LogUtil;

class PostResultLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MIPostHwResultActivity activity;

    PostResultLayoutListener( MIPostHwResultActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if ( activity.focusPending ) {
            // The flag is cleared before the adjustment, so a layout pass caused by
            // adjustHeaderLayout does not repeat it.
            activity.focusPending = false;
            activity.adjustHeaderLayout();
        }
        LogUtil.verbose( activity.getLocalClassName(),
            "scrollview child " + activity.scrollView.getChildAt( 0 ).getMeasuredHeight()
                            + " scroll " + activity.scrollView.getHeight() );
        // The scroll view must have a child. When that child is no taller than the scroll view,
        // the result view is set to the visible frame height minus dip_310 if result files exist,
        // or minus dip_210 otherwise, and it scrolls inside itself. For example, a 1800px frame
        // and a 930px dip_310 give 870px.
        if ( activity.scrollView.getChildAt( 0 ).getMeasuredHeight() <= activity.scrollView
                        .getHeight() ) {
            if ( activity.homework.resultFiles != null
                            && activity.homework.resultFiles.size() > 0 ) {
                activity.pendingCount = activity.getVisibleFrameHeight()
                                - activity.getResources()
                                                .getDimensionPixelSize( R.dimen.dip_310 );
            } else {
                activity.pendingCount = activity.getVisibleFrameHeight()
                                - activity.getResources()
                                                .getDimensionPixelSize( R.dimen.dip_210 );
            }
            LogUtil.verbose( activity.getLocalClassName(),
                "hight " + activity.pendingCount );
            activity.resultContentView.getLayoutParams().height = activity.pendingCount;
            activity.resultContentView
                            .setMovementMethod( new ScrollingMovementMethod() );
        }
    }
}
