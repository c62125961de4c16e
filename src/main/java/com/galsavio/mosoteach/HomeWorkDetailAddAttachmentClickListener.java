/*
 * Opens the attachment menu and hides the keyboard when the detail screen's add-attachment button
 * is tapped.
 */
package com.galsavio.mosoteach;

import android.view.View;

class HomeWorkDetailAddAttachmentClickListener implements View.OnClickListener {

    final HomeWorkDetailActivity activity;

    HomeWorkDetailAddAttachmentClickListener(HomeWorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAttachmentMenu();
        activity.hideKeyboard();
    }
}
