package app.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the owner adapter's operate popup on any touch. It returns true, so the touched view does
 * not handle the event itself.
 */
class TouchCloseListener implements View.OnTouchListener {

    final CircleDynamicAdapter owner;

    TouchCloseListener(CircleDynamicAdapter circleDynamicAdapter) {
        this.owner = circleDynamicAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.dismissOperatePopup();
        return true;
    }
}
