/*
 * Opens the photo sheet and hides the keyboard when the bound view is tapped.
 */
package com.galsavio.mosoteach;

import android.view.View;

/**
 * 图片点击事件
 *
 */
class CircleShareNotesSaveClickListener implements View.OnClickListener {
    final CircleShareNotesActivity activity;

    CircleShareNotesSaveClickListener(CircleShareNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhotoSheet();
        activity.hideKeyboard();
    }

}
