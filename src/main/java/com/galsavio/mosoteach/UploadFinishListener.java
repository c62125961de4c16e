/*
 * Closes the upload screen when its dialog button is pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class UploadFinishListener implements DialogInterface.OnClickListener {
    /** 上传界面 */
    final CCResUpLoadActivity activity;

    /**
     * @param activity 上传界面
     */
    UploadFinishListener(CCResUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button wired here finishes the activity.
        activity.finish();
    }
}
