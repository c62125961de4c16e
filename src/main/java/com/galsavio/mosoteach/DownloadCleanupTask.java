/*
 * Runnable that deletes the callback's task file, but only when that field is set and names an
 * existing regular file, so directories and missing paths are left alone.
 */
package com.galsavio.mosoteach;

class DownloadCleanupTask implements Runnable {

    final DownloadCallback callback;

    DownloadCleanupTask(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    @Override
    public void run() {
        if (this.callback.task.file != null && this.callback.task.file.exists() && this.callback.task.file.isFile()) {
            this.callback.task.file.delete();
        }
    }
}// end of DownloadCleanupTask
