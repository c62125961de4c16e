/*
 * Dialog button handler that finishes the video activity on click, ignoring which button was
 * pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 退出活动监听器
 * <p>
 * 处理退出活动对话框的确认操作。
 * </p>
 */
class ExitActivityListener implements DialogInterface.OnClickListener
{
    final CCResVideoActivity activity;

    ExitActivityListener(CCResVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
