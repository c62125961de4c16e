package com.galsavio.mosoteach;

import android.view.View;

/**
 * The in-row add button cancels the gift task and the bean pack task through the delete listener's
 * activity.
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
