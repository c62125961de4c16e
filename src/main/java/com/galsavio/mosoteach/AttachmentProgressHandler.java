/*
 * Handler to which download progress messages are sent. Message 2 refreshes the progress bar, the
 * detail text and the percent label from downloadedBytes. Message 3 closes the loading dialog if
 * it is showing. Other codes are ignored.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

/*
 * 功能：更新下载进度
 */
class AttachmentProgressHandler extends Handler
{
    final HWOtherAttachmentActivity activity;

    /**
     * 创建 新实例
     */
    AttachmentProgressHandler(HWOtherAttachmentActivity hwOtherAttachmentActivity)
    {
        activity = hwOtherAttachmentActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2:
                // Progress uses the same unit as fileSizeScaled and is truncated by the int cast,
                // so the bar's maximum has to be in that unit too.
                activity.downloadProgress.setProgress((int)activity.formatSize(activity.downloadedBytes));
                // Builds downloadingText followed by (done unit/total unit), two decimals each, so
                // 1.5 of 3.0 shows 1.50 and 3.00.
                String msgText = String.format("%s(%.2f%s/%.2f%s)",
                                               activity.downloadingText,
                                               activity.formatSize(activity.downloadedBytes),
                                               activity.unitText,
                                               activity.fileSizeScaled,
                                               activity.unitText);
                activity.downloadContentText.setText(msgText);
                if (activity.actionText != null)
                {
                    String tempPercent = String.valueOf(activity.formatSize(activity.downloadedBytes) / activity.fileSizeScaled * 100);
                    // The percent is cut at the decimal point, not rounded: 1.5 / 3.0 * 100 gives
                    // 50.0, shown as 50%, and 99.9 shows as 99%.
                    String percent = tempPercent.indexOf(".") != -1 ? tempPercent.substring(0, tempPercent.indexOf(".")) : tempPercent;
                    activity.actionText.setText(percent + "%");
                }
                break;
            case 3:
                if (activity.getLoadingDialog().isLoading())
                {
                    activity.dismissDialogs();
                }
                break;
            default:
                break;
        }
    }
}
