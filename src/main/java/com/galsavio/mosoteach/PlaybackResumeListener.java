/*
 * Continue button of the monitor's mobile-data dialog. It restarts the paused video and sets
 * playPending, which makes later monitor runs skip the mobile-data pause.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/*
 * 功能：播放监听(确认)
 */
class PlaybackResumeListener implements DialogInterface.OnClickListener
{
    final AttachmentPlaybackMonitor monitor;

    /**
     * 创建 新实例
     */
    PlaybackResumeListener(AttachmentPlaybackMonitor attachmentPlaybackMonitor)
    {
        monitor = attachmentPlaybackMonitor;
    }

    /**
     * 继续播放
     * 
     * @param dialog Dialog
     * @param which int
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        monitor.activity.videoView.start();
        monitor.activity.playPending = true;
    }
}
