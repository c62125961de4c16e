package app.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the owner adapter's report popup on any touch. It returns true, so the event is consumed
 * here and not passed on to the view.
 */
class TouchDismissListener implements View.OnTouchListener {

    final CircleDynamicAdapter owner;

    TouchDismissListener(CircleDynamicAdapter circleDynamicAdapter) {
        this.owner = circleDynamicAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.dismissReportPopup();
        return true;
    }
}
