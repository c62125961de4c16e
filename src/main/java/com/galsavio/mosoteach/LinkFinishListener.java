/*
 * Closes the link-upload screen when its dialog button is pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class LinkFinishListener implements DialogInterface.OnClickListener {
    /** 链接资源上传界面 */
    final CCResUploadLinkActivity activity;

    /**
     * @param activity 链接资源上传界面
     */
    LinkFinishListener(CCResUploadLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button wired to this listener finishes the
        // activity.
        activity.finish();
    }
}
