/*
 * Applies FileDownload's messages to ShowBigImage on the main thread: progress updates the dialog
 * text, success shows the saved file, and anything else removes the file and shows the default
 * image.
 */
package com.galsavio.mosoteach;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * Shows the progress of ShowBigImage's download in its dialog, then the downloaded image, or the
 * default image when the download failed.
 */
class FileDownloadHandler extends Handler {

    /**
     * These values must match what FileDownload sends.
     */
    static final int MSG_PROGRESS = 0;
    static final int MSG_SUCCESS = 1;
    static final int MSG_ERROR = 2;

    final ShowBigImage activity;

    FileDownloadHandler(ShowBigImage activity) {
        // Bound to the main looper, so it can be created from any thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity starts finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case MSG_PROGRESS:
            activity.progressDialog.setMessage(msg.arg1 + "%");
            break;
        case MSG_SUCCESS:
            activity.progressDialog.dismiss();
            activity.showLocalImage(Uri.fromFile(new File(activity.localFilePath)));
            break;
        // Covers MSG_ERROR and any unknown what, and deletes the partly written file.
        default:
            activity.progressDialog.dismiss();
            new File(activity.localFilePath).delete();
            activity.photoView.setImageResource(activity.defaultImage);
            break;
        }
    }
}
