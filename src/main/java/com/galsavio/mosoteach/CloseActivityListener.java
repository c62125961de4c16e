/*
 * Dialog button handler that closes the video activity it was given, whatever button index the
 * click passes.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 关闭活动监听器
 * <p>
 * 处理活动关闭对话框的确认操作。
 * </p>
 */
class CloseActivityListener implements DialogInterface.OnClickListener
{
    final CCResVideoActivity activity;

    CloseActivityListener(CCResVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
