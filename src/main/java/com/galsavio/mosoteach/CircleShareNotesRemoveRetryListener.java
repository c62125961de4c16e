/*
 * Handles the add-picture button that is re-created after an image removal: it opens the photo
 * sheet and hides the keyboard on the activity held by the remove listener.
 */
package com.galsavio.mosoteach;

import android.view.View;

/**
 * 添加图片按钮的点击监听
 */
class CircleShareNotesRemoveRetryListener implements View.OnClickListener {
    final CircleShareNotesAttachRemoveListener removeListener;

    CircleShareNotesRemoveRetryListener(CircleShareNotesAttachRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void onClick(View v) {
        removeListener.activity.showPhotoSheet();
        removeListener.activity.hideKeyboard();

    }
}
