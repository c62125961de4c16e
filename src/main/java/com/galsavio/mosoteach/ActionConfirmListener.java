/*
 * Dialog confirm handler for the video screen. A click starts the activity's download and then
 * sets the app-wide MTApp.notificationsEnabled flag to true.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 操作确认监听器
 * <p>
 * 处理下载操作对话框的确认操作。
 * </p>
 */
class ActionConfirmListener implements DialogInterface.OnClickListener
{
    final CCResVideoActivity activity;

    ActionConfirmListener(CCResVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.startDownload();
        MTApp.notificationsEnabled = true;
    }
}
