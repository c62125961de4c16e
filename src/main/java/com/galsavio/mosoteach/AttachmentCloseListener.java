/*
 * Dialog button handler that closes the attachment page.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/*
 * 功能：点击关闭页面监听
 */
class AttachmentCloseListener implements DialogInterface.OnClickListener
{
    final HWOtherAttachmentActivity activity;

    /**
     * 创建 新实例
     */
    AttachmentCloseListener(HWOtherAttachmentActivity hwOtherAttachmentActivity)
    {
        activity = hwOtherAttachmentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Setting downloadCancelled before finish() marks any running download as cancelled, the
        // same flag the cancel button sets.
        activity.downloadCancelled = true;
        activity.finish();
    }
}
