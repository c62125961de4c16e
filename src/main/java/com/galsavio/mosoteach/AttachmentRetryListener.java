/*
 * Dialog button handler that only closes the activity's open dialogs, leaving the page, playback
 * and downloads as they are.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/*
 * 功能：关闭对话框监听
 */
class AttachmentRetryListener implements DialogInterface.OnClickListener
{
    final HWOtherAttachmentActivity activity;

    /**
     * 创建 新实例
     */
    AttachmentRetryListener(HWOtherAttachmentActivity hwOtherAttachmentActivity)
    {
        activity = hwOtherAttachmentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.dismissDialogs();
    }
}
