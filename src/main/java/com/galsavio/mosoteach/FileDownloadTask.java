/*
 * Runnable that starts a chat SDK file download for one message, passing the username, message id
 * and request params. The callback it hands over is a DownloadCallback built around this task, so
 * the callback can reach the target file and the activity later. All fields are set once in the
 * constructor and read by that callback.
 */
package com.galsavio.mosoteach;

import com.hyphenate.chat.EMClient;

import java.io.File;
import java.util.Map;

/**
 * 下载文件任务
 */
class FileDownloadTask implements Runnable {
    final IAAQActivity activity;
    final String       username;
    final String       msgId;
    final Map          params;
    final File         file;

    FileDownloadTask(IAAQActivity iAAQActivity, String username2, String msgId2, Map params2, File file) {
        this.activity = iAAQActivity;
        this.username = username2;
        this.msgId = msgId2;
        this.params = params2;
        this.file = file;
    }

    @Override
    public void run() {
        EMClient.getInstance().chatManager().downloadFile(this.username, this.msgId, this.params, new DownloadCallback(this));
    }
}// end of FileDownloadTask
