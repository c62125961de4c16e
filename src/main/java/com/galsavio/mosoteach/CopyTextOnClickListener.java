/*
 * Copies the captured text to the given clipboard when dialog item 0 is chosen, and other items do
 * nothing. It uses android.text.ClipboardManager, whose setText replaces the clipboard content
 * with this plain text.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.text.ClipboardManager;

/**
 * 复制文本到剪贴板
 *
 */
class CopyTextOnClickListener implements DialogInterface.OnClickListener {

    final DynamicDetailsActivity activity;

    final ClipboardManager clipboard;
    final String text;

    CopyTextOnClickListener(DynamicDetailsActivity activity, ClipboardManager clipboard,
            String text) {
        this.activity = activity;
        this.clipboard = clipboard;
        this.text = text;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                clipboard.setText(text);
                break;

            default:
                break;
        }
    }

}
