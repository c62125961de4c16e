/*
 * Same two steps as AttachmentMobileDataAllowListener: it calls prepareVideo(false), then sets the
 * app-wide MTApp.notificationsEnabled flag so later non-Wi-Fi download prompts are skipped.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/*
 * 功能：3g4g网络提示监听
 */
class AttachmentMobileDataConfirmListener implements DialogInterface.OnClickListener
{
    final HWOtherAttachmentActivity activity;

    /**
     * 创建 新实例
     */
    AttachmentMobileDataConfirmListener(HWOtherAttachmentActivity hwOtherAttachmentActivity)
    {
        activity = hwOtherAttachmentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.prepareVideo(false);
        MTApp.notificationsEnabled = true;
    }

}
