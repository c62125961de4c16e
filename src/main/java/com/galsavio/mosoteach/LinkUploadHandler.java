/*
 * Reads the "title" entry of a message, as posted by LinkTitleFetcher, makes it the link
 * resource's file name and shows it in titleView.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class LinkUploadHandler extends Handler {
    /** 链接资源上传界面 */
    final CCResUploadLinkActivity activity;

    /**
     * @param activity 链接资源上传界面
     */
    LinkUploadHandler(CCResUploadLinkActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        // An empty title from a failed fetch also blanks the file name.
        activity.resource.setFileName(data.getString("title"));
        activity.titleView.setText(activity.resource
                .getFileName());
        super.handleMessage(msg);
    }

}
