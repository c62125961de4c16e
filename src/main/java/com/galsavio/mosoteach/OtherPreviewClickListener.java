/*
 * Handles clicks on the file preview screen: going back, opening the file through FileOpener,
 * starting a download and cancelling it. For opening and downloading, the file path comes from the
 * clicked view's tag. A download runs as the activity's inner DownloadTask, and the activity holds
 * the task so that cancel can reach it later.
 */
package com.galsavio.mosoteach;

import android.os.AsyncTask;
import android.view.View;

import com.galsavio.base.FileOpener;

class OtherPreviewClickListener implements View.OnClickListener {
    /** 其他资源预览界面 */
    final CCResOtherPreviewActivity activity;

    OtherPreviewClickListener(CCResOtherPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String filePath;
        switch (v.getId()) {
        case R.id.title_back_id:
            activity.closeActivity();
            break;

        case R.id.preview_open_with_other:
            // The tag must hold a String path, because any other type fails the cast.
            filePath = (String) v.getTag();
            FileOpener.open(activity.getApplicationContext(), filePath);
            break;

        case R.id.preview_down_info_tv:
            // Without network nothing changes, and the download hint stays visible.
            if (activity.checkNetwork()) {
                activity.downInfoText.setVisibility(View.INVISIBLE);
                activity.downloadLayout.setVisibility(View.VISIBLE);
                activity.updateProgressText();
                filePath = (String) v.getTag();
                activity.downloadTask = activity.new DownloadTask(filePath);
                activity.downloadTask.execute();
            }

            break;

        case R.id.download_cancel_iv:
            // stopRequested is set even when no task exists. The views and downloadedBytes reset
            // only if the task is still RUNNING.
            activity.stopRequested = true;
            if (null != activity.downloadTask
                    && AsyncTask.Status.RUNNING == activity.downloadTask.getStatus()) {
                activity.downloadTask.cancel(true);
                activity.downInfoText.setVisibility(View.VISIBLE);
                activity.downloadLayout.setVisibility(View.GONE);
                activity.downloadedBytes = 0;
            }
            break;

        default:
            break;
        }
    }
}
