/*
 * Updates the preview screen's download progress or its dialogs, depending on the message's what
 * code.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

class PreviewHandler extends Handler {
    /** 其他资源预览界面 */
    final CCResOtherPreviewActivity activity;

    /**
     * @param activity 其他资源预览界面
     */
    PreviewHandler(CCResOtherPreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            // The bar takes the scaled byte count cast to int, so 1.9 units shows as 1.
            activity.downloadProgressBar.setProgress((int) activity
                    .scaleBytes(activity.downloadedBytes));
            // For sizeUnit MB, this gives downloadingText followed by a pair like (1.50MB/4.00MB),
            // with two decimals for both amounts.
            String msgInfo = String.format("%s(%.2f%s/%.2f%s)",
                    activity.downloadingText,
                    activity.scaleBytes(activity.downloadedBytes),
                    activity.sizeUnit, activity.scaledFileSize,
                    activity.sizeUnit);
            activity.downloadContentText.setText(msgInfo);
            break;

        case 3:
            // Code 3 dismisses the dialogs only while the loading dialog reports that it is
            // loading.
            if (activity.getLoadingDialog().isLoading()) {
                activity.dismissDialogs();
            }
            break;
        default:
            break;
        }
    }
}
