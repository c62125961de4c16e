/*
 * Opens the attachment menu on the detail screen and hides the keyboard when the re-added plus
 * button is tapped, reaching that screen through the delete listener.
 */
package com.galsavio.mosoteach;

import android.view.View;

class AddAttachmentButtonListener implements View.OnClickListener {

    final AttachmentDeleteListener deleteListener;

    AddAttachmentButtonListener(AttachmentDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(View v) {
        deleteListener.activity.showAttachmentMenu();
        deleteListener.activity.hideKeyboard();
    }
}
