/*
 * Dialog button handler for the network-change receiver. It resumes the video view, switches the
 * button icon to pause, restarts the per-second progress messages and sets isUserPaused to true.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 恢复播放监听器
 * <p>
 * 处理恢复播放对话框的确认操作。
 * </p>
 */
class ResumePlaybackListener implements DialogInterface.OnClickListener
{
    final CCResVideoActivity.NetworkChangeReceiver host;

    ResumePlaybackListener(CCResVideoActivity.NetworkChangeReceiver host)
    {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        host.activity.videoView.start();
        host.activity.pause.setImageResource(R.drawable.ic_media_pause);
        host.activity.mVideoProgressHandler.sendEmptyMessage(1);
        host.activity.isUserPaused = true;
    }
}
