/*
 * Dialog button handler held by the video activity's network-change receiver; a click finishes the
 * activity that the receiver belongs to.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 退出播放监听器
 * <p>
 * 处理退出播放对话框的确认操作。
 * </p>
 */
class ExitPlaybackListener implements DialogInterface.OnClickListener
{
    final CCResVideoActivity.NetworkChangeReceiver host;

    ExitPlaybackListener(CCResVideoActivity.NetworkChangeReceiver host)
    {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        host.activity.finish();
    }
}
