/*
 * UI-thread step after a remote image download. It decodes the file at the activity's localPath,
 * scaled to the screen size, then shows and caches the bitmap, or falls back to the thumbnail when
 * decoding fails. In both cases it then dismisses any progress dialog and reveals the save button.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.hyphenate.util.ImageUtils;
import com.galsavio.image.ImageCache;

import app.util.BaseUtils;

/**
 * 解码图片任务
 * <p>
 * 将下载的图片文件解码为 Bitmap 并显示。
 * </p>
 */
class DecodeImageRunnable implements Runnable
{
    final RemoteImageDownloadCallback callback;

    DecodeImageRunnable(RemoteImageDownloadCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // 按屏幕尺寸加载缩放图
        callback.task.activity.bitmap = ImageUtils.decodeScaleImage(callback.task.activity.localPath,
                BaseUtils.getScreenWidth(callback.task.activity), BaseUtils
                        .getScreenHeight(callback.task.activity));
        // A null bitmap means decoding failed; nothing is cached and imageLoaded stays unchanged.
        if (callback.task.activity.bitmap == null)
        {
            callback.task.activity.showThumbnail();
        }
        else
        {
            callback.task.activity.imageView.setImageBitmap(callback.task.activity.bitmap);
            // The cache key is the local file path, so a later lookup by the same path finds this
            // bitmap.
            ImageCache.getInstance().putBitmap(callback.task.activity.localPath, callback.task.activity.bitmap);
            callback.task.activity.imageLoaded = true;
        }
        if (callback.task.activity.progressDialog != null)
        {
            callback.task.activity.progressDialog.dismiss();
        }
        // The save button appears on both the success and the failure path.
        callback.task.activity.saveButton.setVisibility(View.VISIBLE);
    }
}
