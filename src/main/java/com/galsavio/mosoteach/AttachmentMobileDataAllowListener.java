/*
 * Dialog button handler for the mobile-data prompt. It calls prepareVideo(false) and then sets
 * MTApp.notificationsEnabled, which the action listener checks before asking about non-Wi-Fi
 * downloads.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/*
 * 功能：3g4g网络提示监听
 */
class AttachmentMobileDataAllowListener implements DialogInterface.OnClickListener
{
    final HWOtherAttachmentActivity activity;

    /**
     * 创建 新实例
     */
    AttachmentMobileDataAllowListener(HWOtherAttachmentActivity hwOtherAttachmentActivity)
    {
        activity = hwOtherAttachmentActivity;
    }

    /**
     * 不提醒,开启监听
     * 
     * @param dialog DialogInterface
     * @param which int
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.prepareVideo(false);
        MTApp.notificationsEnabled = true;
    }
}
