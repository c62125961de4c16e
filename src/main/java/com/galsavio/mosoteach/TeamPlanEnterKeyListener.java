/*
 * Key listener that hides the keyboard on Enter and consumes the key by returning true. Other keys
 * return false so default handling continues.
 */
package com.galsavio.mosoteach;

import android.view.KeyEvent;
import android.view.View;

class TeamPlanEnterKeyListener implements View.OnKeyListener {

    final TeamPlanEditActivity owner;

    TeamPlanEnterKeyListener(TeamPlanEditActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            owner.hideKeyboard(v);
            return true;
        }
        return false;
    }
}
