/*
 * Opens the image viewer's options dialog on long press, and returns true so the event counts as
 * handled.
 */
package com.galsavio.mosoteach;

import android.view.View;

final class ImageViewerLongClickListener implements View.OnLongClickListener {

    final ImageViewerActivity activity;


    ImageViewerLongClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showOptionsDialog();
        return true;
    }

}
