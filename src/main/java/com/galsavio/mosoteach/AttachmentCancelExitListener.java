/*
 * Dialog button handler that finishes the attachment activity and changes no other state, unlike
 * AttachmentCloseListener, which also sets downloadCancelled.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/*
 * 功能：取消退出监听
 */
class AttachmentCancelExitListener implements DialogInterface.OnClickListener
{
    final HWOtherAttachmentActivity activity;

    /**
     * 创建 新实例
     */
    AttachmentCancelExitListener(HWOtherAttachmentActivity hwOtherAttachmentActivity)
    {
        activity = hwOtherAttachmentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
