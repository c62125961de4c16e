/*
 * Dialog confirm handler that asks the video activity to fetch the play URL again for its current
 * resource id, then sets MTApp.notificationsEnabled to true.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 对话框确认监听器
 * <p>
 * 确认后重新获取视频地址。
 * </p>
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener
{
    final CCResVideoActivity activity;

    DownloadConfirmListener(CCResVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.fetchVideoUrl(activity.mResBean.resId);
        MTApp.notificationsEnabled = true;
    }
}
