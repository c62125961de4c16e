/*
 * Scrolls the upload screen's linkScrollView to its bottom when run.
 */
package com.galsavio.mosoteach;

import android.widget.ScrollView;

class UploadScrollRunnable implements Runnable {
    /** 上传界面 */
    final CCResUpLoadActivity activity;

    /**
     * @param activity 上传界面
     */
    UploadScrollRunnable(CCResUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // FOCUS_DOWN also gives focus to the bottommost focusable view in the scroll view.
        activity.linkScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
