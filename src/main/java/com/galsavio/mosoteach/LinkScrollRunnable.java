/*
 * Scrolls the link-upload screen's scroll view all the way down when run.
 */
package com.galsavio.mosoteach;

import android.widget.ScrollView;

class LinkScrollRunnable implements Runnable {
    /** 链接资源上传界面 */
    final CCResUploadLinkActivity activity;

    /**
     * @param activity 链接资源上传界面
     */
    LinkScrollRunnable(CCResUploadLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // fullScroll with FOCUS_DOWN jumps to the bottom and gives focus to the bottommost
        // focusable view.
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
