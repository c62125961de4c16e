/*
 * Click handler that reaches the screen through the owning DeleteImageClickListener's activity,
 * then opens the photo dialog and hides the keyboard.
 */
package com.galsavio.mosoteach;

import android.view.View;

class AddImageClickListener implements View.OnClickListener {
    final DeleteImageClickListener owner;

    AddImageClickListener(DeleteImageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.showPhotoDialog();
        owner.activity.hideKeyboard();
    }
}
