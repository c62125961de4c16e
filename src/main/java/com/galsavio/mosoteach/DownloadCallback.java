package com.galsavio.mosoteach;

import com.hyphenate.EMCallBack;

/**
 * Ends a FileDownloadTask: on success the question list scrolls on the UI thread
 * (DownloadSuccessTask), on failure the partly written file is removed (DownloadCleanupTask).
 */
class DownloadCallback implements EMCallBack {

    final FileDownloadTask task;

    DownloadCallback(FileDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        task.activity.runOnUiThread(new DownloadSuccessTask(this));
    }

    @Override
    public void onError(int code, String error) {
        new DownloadCleanupTask(this).run();
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
