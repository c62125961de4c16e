/*
 * run starts the download into the activity's localFilePath and passes this object as the
 * callback. The file manager's success, error and progress calls therefore come back here. They
 * are forwarded as messages to FileDownloadHandler, which runs on the main looper, so the
 * activity's views are touched only on the main thread.
 */
package com.galsavio.mosoteach;

import com.easemob.cloud.HttpFileManager;
import com.hyphenate.EMCallBack;

import java.util.Map;

/**
 * Downloads a received chat image for ShowBigImage to its localFilePath, and reports progress,
 * success and failure to the handler as messages FileDownloadHandler.MSG_*.
 */
class FileDownload implements Runnable, EMCallBack {

    final ShowBigImage activity;
    final HttpFileManager fileManager;
    final String remotePath;
    final Map<String, String> headers;
    final FileDownloadHandler handler;

    FileDownload(ShowBigImage activity, HttpFileManager fileManager, String remotePath,
            Map<String, String> headers, FileDownloadHandler handler) {
        this.activity = activity;
        this.fileManager = fileManager;
        this.remotePath = remotePath;
        this.headers = headers;
        this.handler = handler;
    }

    @Override
    public void run() {
        // this is the EMCallBack that receives the outcome.
        fileManager.downloadFile(remotePath, activity.localFilePath, headers, this);
    }

    @Override
    public void onSuccess() {
        handler.sendEmptyMessage(FileDownloadHandler.MSG_SUCCESS);
    }

    @Override
    public void onError(int code, String error) {
        handler.sendEmptyMessage(FileDownloadHandler.MSG_ERROR);
    }

    @Override
    public void onProgress(int progress, String status) {
        // The percentage travels in arg1 and arg2 is unused; for example, 42 is shown as "42%".
        handler.obtainMessage(FileDownloadHandler.MSG_PROGRESS, progress, 0).sendToTarget();
    }
}
