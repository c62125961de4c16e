package com.galsavio.mosoteach;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Returns true, consuming the event, only for a hardware Enter key; every other action gets
 * default handling.
 */
class BeanPackEditorActionListener implements TextView.OnEditorActionListener {

    final GiftSendBeanPackActivity activity;

    BeanPackEditorActionListener(GiftSendBeanPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null when the action comes from the soft keyboard
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }

}
