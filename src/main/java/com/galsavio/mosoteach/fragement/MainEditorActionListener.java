/*
 * Saves the search history when the keyboard's send or done action fires or when Enter is pressed
 * in the search field.
 */
package com.galsavio.mosoteach.fragement;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class MainEditorActionListener implements TextView.OnEditorActionListener {

    MainEditorActionListener(MainFragment mf) {
        this.mainFragment = mf;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Hardware Enter arrives as a down event and then an up event, so matching only
        // ACTION_DOWN saves once per press. The event is null for soft-keyboard actions, which is
        // why it is checked before use.
        if ((actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_DONE)
                        || (event != null && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                                        && (event.getAction() == KeyEvent.ACTION_DOWN))) {
            mainFragment.saveSearchHistory();
            handled = true;
        }
        // Returning true consumes the action, so the editor's default handling does not run for
        // these keys.
        return handled;
    }

    private final MainFragment mainFragment;

}
