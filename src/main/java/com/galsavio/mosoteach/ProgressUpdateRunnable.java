/*
 * Sets the message of the activity's progress dialog, reached through owner.task, to the given
 * percent, so 42 becomes "42%"; progress is fixed per instance.
 */
package com.galsavio.mosoteach;

/**
 * 用于更新对话框上进度百分比提示的Runnable实现
 */
class ProgressUpdateRunnable implements Runnable {

    final RemoteImageDownloadCallback owner;

    final int progress;

    ProgressUpdateRunnable(RemoteImageDownloadCallback owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.task.activity.progressDialog
                .setMessage(progress + "%");
    }

}
