/*
 * Download callback for a remote image. Success logs the result and posts decoding to the UI
 * thread. Failure deletes any file left at the activity's localPath and posts a closing step. Each
 * progress report is forwarded to the UI thread.
 */
package com.galsavio.mosoteach;

import com.hyphenate.EMCallBack;

import app.util.LogUtil;

import java.io.File;

/**
 * 远程图片下载回调
 * <p>
 * 实现图片下载的成功、失败和进度回调处理。
 * </p>
 */
class RemoteImageDownloadCallback implements EMCallBack
{
    final DownloadFileRunnable task;

    RemoteImageDownloadCallback(DownloadFileRunnable task)
    {
        this.task = task;
    }

    @Override
    public void onSuccess()
    {
        // Both log lines use the tag AQImageViewAct; the second reports whether the file is really
        // on disk.
        LogUtil.verbose("AQImageViewAct", "success download remote file " + task.url +
                " to local file " + task.activity.localPath);
        LogUtil.verbose("AQImageViewAct", "local file " + task.activity.localPath +
                " exists or not? " + (new File(task.activity.localPath).exists() ? "YES" : "NOOOOOOOOO"));
        // The decode step reaches the activity through this callback's task field.
        task.activity.runOnUiThread(new DecodeImageRunnable(this));
    }

    @Override
    public void onError(int code, String error)
    {
        // fail and remove file
        File file = new File(task.activity.localPath);
        // A failed download may leave a file at localPath; it is removed before closing.
        if (file.exists())
        {
            file.delete();
        }
        task.activity.runOnUiThread(new CheckInCloseRunnable(this));
    }

    @Override
    public void onProgress(final int progress, String status)
    {
        task.activity.runOnUiThread(new ProgressUpdateRunnable(this, progress));
    }
}
