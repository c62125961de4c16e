/*
 * Dialog click handler that saves the image at path to the gallery through BaseUtils, whichever
 * button index was clicked.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 保存对话框的选项：把图片保存到相册
 */
class SaveTextListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String path;

    SaveTextListener(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseUtils.saveImageToGallery(context, path);
    }
}
