/*
 * Dispatches taps on the attachment screen by view id: exit, starting a download fetch, opening a
 * file with another app, downloading a preview file, toggling or stopping audio, and cancelling a
 * download. Every branch reads and writes public fields of the shared activity directly, such as
 * downloading, downloadTask, isPlayingAudio, audioNeedsLoad and downloadedBytes. The title action
 * either starts the fetch at once or, on a non-Wi-Fi network with MTApp.notificationsEnabled
 * unset, first raises a dialog whose confirm listener repeats the same start steps.
 */
package com.galsavio.mosoteach;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import app.util.BaseUtils;
import app.util.LogUtil;

import com.galsavio.base.FileOpener;

/*
 * 功能：点击退出,点击加载监听
 */
class AttachmentActionClickListener implements View.OnClickListener
{
    /**
     * Activity whose views and fields every branch reads and changes; set once in the constructor.
     */
    final HWOtherAttachmentActivity activity;

    /**
     * 创建 新实例
     */
    AttachmentActionClickListener(HWOtherAttachmentActivity hwOtherAttachmentActivity)
    {
        activity = hwOtherAttachmentActivity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_back_id:
                activity.exitOrConfirm();
                break;
            case R.id.title_action_id:
                // Nothing happens unless videoUrl is non-empty and checkNetwork() returns true.
                if (!TextUtils.isEmpty(activity.videoUrl) && activity.checkNetwork())
                {
                    // 非wifi网络时，询问是否继续下载
                    if (!BaseUtils.isWifiConnected() && !MTApp.notificationsEnabled)
                    {
                        // The confirm listener runs the same steps as the else branch and also
                        // sets MTApp.notificationsEnabled, so later taps on a non-Wi-Fi network
                        // skip this dialog.
                        activity.showDialogPositive(R.array.not_wifi_to_download_array, new AttachmentDownloadConfirmListener(this));
                    }
                    else
                    {
                        activity.downloading = true;
                        activity.actionText.setText("0%");
                        activity.actionText.setBackgroundColor(BaseUtils.getAppColor(R.color.transparent));
                        // actionText loses its click listener while it shows progress, starting
                        // from 0%.
                        activity.actionText.setOnClickListener(null);
                        // executeOnExecutor with the thread pool runs this task alongside other
                        // AsyncTasks instead of queuing it on the default serial executor.
                        activity.new UrlFetchTask("download").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                break;
            case R.id.preview_open_with_other:
                // The tag is cast to String, so a view with a non-String tag throws
                // ClassCastException here.
                String path = (String)v.getTag();
                FileOpener.open(activity.getApplicationContext(), path);
                break;
            case R.id.preview_down_info_tv:
                if (activity.checkNetwork())
                {
                    // The info text is swapped for the progress layout before the task starts. The
                    // task is kept in downloadTask so the cancel branch below can find it.
                    activity.downloadInfoText.setVisibility(View.INVISIBLE);
                    activity.downloadLayout.setVisibility(View.VISIBLE);
                    activity.updateDownloadProgress();
                    String filePath = (String)v.getTag();
                    activity.downloadTask = activity.new DownloadTask(filePath);
                    activity.downloadTask.execute();
                }
                break;
            case R.id.preview_play_tv:
                // Two flags pick the action. isPlayingAudio is checked first, then audioNeedsLoad,
                // which the stop branch below sets back to true.
                LogUtil.verbose(activity.getLocalClassName(), "" + activity.isPlayingAudio);
                // 播放中，暂停
                if (activity.isPlayingAudio == true)
                {
                    activity.pauseAudio();
                }
                // 还没播放过
                else if (activity.audioNeedsLoad)
                {
                    activity.playAudio(activity.mp3Path);
                }
                // 暂停中，继续播放
                else
                {
                    activity.resumeAudio();
                }
                break;
            case R.id.preview_close_iv:
                LogUtil.verbose(activity.getLocalClassName(), "fang kuai click");
                // Acts only while audio is playing. After stop() the audio is marked as needing a
                // load, so the next play tap goes through playAudio instead of resumeAudio.
                if (activity.isPlayingAudio)
                {
                    activity.audioPlayer.stop();
                    activity.isPlayingAudio = false;
                    activity.audioNeedsLoad = true;
                    if (activity.playerCallback != null)
                    {
                        activity.playerCallback.resetPlayback();
                    }
                }
                break;
            case R.id.download_cancel_iv:
                // downloadCancelled is set even when no task runs. The UI and byte-counter reset
                // happen only for a task in RUNNING state, and cancel(true) also interrupts its
                // worker thread.
                activity.downloadCancelled = true;
                if (activity.downloadTask != null && activity.downloadTask.getStatus() == AsyncTask.Status.RUNNING)
                {
                    activity.downloadTask.cancel(true);
                    activity.downloadInfoText.setVisibility(View.VISIBLE);
                    activity.downloadLayout.setVisibility(View.GONE);
                    activity.downloadedBytes = 0;
                }
                break;
            default:
                break;
        }
    }
}
