/*
 * Handles confirmation in the note editor's exit dialog: it finishes the activity, clears the
 * picked image paths and deletes the file at the activity's fileUrl. The cleanup can follow
 * finish() because finish only schedules the close.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

import app.util.BitmapUtils;
import app.util.LogUtil;

/**
 * 返回取消的监听
 * 
 *
 */
class CircleShareNotesExitDialogListener implements DialogInterface.OnClickListener {
    final CircleShareNotesActivity activity;

    CircleShareNotesExitDialogListener(CircleShareNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        if (null != activity.imagePaths) {
            LogUtil.info(activity.getLocalClassName(), "tempList!=null");
            activity.imagePaths.clear();
        }
        BitmapUtils.deleteImageFile(activity.getApplicationContext(), activity.fileUrl);
    }

}
