/*
 * Dialog button handler that only finishes the attachment activity; its body matches
 * AttachmentCancelExitListener.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/*
 * 功能：退出监听
 */
class AttachmentExitListener implements DialogInterface.OnClickListener
{
    final HWOtherAttachmentActivity activity;

    /**
     * 创建 新实例
     */
    AttachmentExitListener(HWOtherAttachmentActivity hwOtherAttachmentActivity)
    {
        activity = hwOtherAttachmentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
