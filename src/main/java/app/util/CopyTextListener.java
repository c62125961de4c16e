/*
 * A dialog click handler that puts a fixed string on the clipboard. Which button or item was
 * clicked is ignored.
 */
package app.util;

import android.content.DialogInterface;
import android.text.ClipboardManager;

/**
 * 复制对话框的选项：把文本放入剪贴板
 */
class CopyTextListener implements DialogInterface.OnClickListener {
    private final ClipboardManager clipboard;
    private final String text;

    CopyTextListener(ClipboardManager clipboard, String text) {
        this.clipboard = clipboard;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clipboard.setText(text);
    }
}
