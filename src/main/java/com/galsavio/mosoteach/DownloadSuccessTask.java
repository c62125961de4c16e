/*
 * Runnable that, when run, asks the chat screen to update by posting an empty what 0 message to
 * the activity's scrollHandler.
 */
package com.galsavio.mosoteach;

class DownloadSuccessTask implements Runnable {

    final DownloadCallback callback;

    DownloadSuccessTask(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    @Override
    public void run() {
        this.callback.task.activity.scrollHandler.sendEmptyMessage(0);
    }
}// end of DownloadSuccessTask
