/*
 * Confirm handler for the non-Wi-Fi download prompt raised by AttachmentActionClickListener. It
 * repeats that listener's direct start-download steps and reaches the activity through the parent
 * listener.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.os.AsyncTask;

import app.util.BaseUtils;

/*
 * 功能：点击下载监听
 */
class AttachmentDownloadConfirmListener implements DialogInterface.OnClickListener
{
    final AttachmentActionClickListener parent;

    AttachmentDownloadConfirmListener(AttachmentActionClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        parent.activity.downloading = true;
        parent.activity.actionText.setText("0%");
        parent.activity.actionText.setBackgroundColor(BaseUtils.getAppColor(R.color.transparent));
        parent.activity.actionText.setOnClickListener(null);
        parent.activity.new UrlFetchTask("download").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Set after the fetch starts, so later non-Wi-Fi taps start downloading at once without
        // this prompt.
        MTApp.notificationsEnabled = true;
    }
}
