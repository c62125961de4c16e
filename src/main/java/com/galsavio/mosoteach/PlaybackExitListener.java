/*
 * Exit button of the mobile-data dialog raised by AttachmentPlaybackMonitor. It reaches the
 * activity through the monitor and finishes it, leaving the paused video untouched.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/*
 * 功能：播放监听(退出)
 */
class PlaybackExitListener implements DialogInterface.OnClickListener
{
    final AttachmentPlaybackMonitor monitor;

    /**
     * 创建 新实例
     */
    PlaybackExitListener(AttachmentPlaybackMonitor attachmentPlaybackMonitor)
    {
        monitor = attachmentPlaybackMonitor;
    }

    /**
     * 关闭当前Activitiy
     * 
     * @param dialog Dialog
     * @param which int
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        monitor.activity.finish();
    }
}
