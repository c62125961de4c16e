/*
 * Saves the search keyword when the keyboard's send or done action fires, or when Enter is pressed
 * down.
 */
package com.galsavio.mosoteach;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    /** 搜索界面 */
    final CCResSearchActivity activity;

    /**
     * @param activity 搜索界面
     */
    SearchEditorActionListener(CCResSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId,
            KeyEvent event) {
        boolean handled = false;
        // The third test holds only for a non-null event whose key is ENTER and whose action is
        // DOWN, so an Enter key-up alone is not handled.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || (!(null == event || KeyEvent.KEYCODE_ENTER != event
                        .getKeyCode() || KeyEvent.ACTION_DOWN != event
                        .getAction()))) {
            activity.saveKeyword();
            handled = true;
        }
        // Returning false lets the text view apply its default handling to other actions.
        return handled;
    }

}
