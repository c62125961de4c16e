package com.galsavio.mosoteach;

import android.view.View;

/**
 * The in-row add button, restored by the delete listener, offers camera or gallery for one more
 * picture and hides the keyboard.
 */
class StemAddClickListener implements android.view.View.OnClickListener {

    final StemDeleteClickListener parent;

    StemAddClickListener(StemDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.activity.showPhotoDialog();
        this.parent.activity.hideKeyboard();
    }
}
