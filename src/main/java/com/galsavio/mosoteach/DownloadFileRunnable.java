/*
 * Downloads the file at url into the viewer activity's localPath through the EMClient chat
 * manager, sending the given request headers.
 */
package com.galsavio.mosoteach;

import com.hyphenate.chat.EMClient;

import java.util.Map;

class DownloadFileRunnable implements Runnable {
    /** 自定义的环信图片消息浏览 */
    final AQImageViewedActivity activity;
    final String url;
    final Map headers;

    DownloadFileRunnable(final AQImageViewedActivity activity, String url, Map headers) {
        this.activity = activity;
        this.url = url;
        this.headers = headers;
    }
    @Override
    public void run() {
        // The callback is handed this runnable, whose final fields expose the activity, url and
        // headers.
        EMClient.getInstance().chatManager().downloadFile(url, activity.localPath, headers, new RemoteImageDownloadCallback(this));
    }
}
