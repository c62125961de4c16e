/*
 * Negative-button handler for the mobile-data download dialog that WheelClickListener shows; it
 * calls reset on the WheelButton that started the download.
 */
package app.adapter;

import android.content.DialogInterface;

import com.galsavio.view.WheelButton;

/**
 * 
 * 描述：取消下载的监听器
 */

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final WheelClickListener parent;
    final WheelButton button;

    CancelDownloadListener(WheelClickListener parent, WheelButton button) {
        this.parent = parent;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        button.reset();
    }
}
