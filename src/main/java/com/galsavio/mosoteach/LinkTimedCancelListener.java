/*
 * Handles cancelling the timed-release dialog on the link-upload screen, reverting to manual
 * release only when no timed release has been confirmed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.view.View;

class LinkTimedCancelListener implements DialogInterface.OnClickListener {
    /** 链接资源上传界面 */
    final CCResUploadLinkActivity activity;

    /**
     * @param activity 链接资源上传界面
     */
    LinkTimedCancelListener(CCResUploadLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // timedSet is set by the confirm handlers; once it is true, cancelling leaves the shown
        // time and the release mode untouched.
        if (!activity.timedSet) {
            // 关闭定时发布设置，手动放出可见
            activity.releaseTimeView.setVisibility(View.GONE);
            activity.setManualRelease();
        }
    }

}
