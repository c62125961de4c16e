/*
 * Reads a message's "title" entry, as posted by UploadLinkTitleFetcher, and makes it the
 * resource's file name shown in filenameTv.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class UploadTitleHandler extends Handler {
    /** 上传界面 */
    final CCResUpLoadActivity activity;

    /**
     * @param activity 上传界面
     */
    UploadTitleHandler(CCResUpLoadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        // An empty title from a failed fetch blanks the file name.
        activity.resourceBean.setFileName(data.getString("title"));
        activity.filenameTv.setText(activity.resourceBean.getFileName());
        super.handleMessage(msg);
    }
}
