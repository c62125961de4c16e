/*
 * Imports freshly picked images into the note editor in two passes over imagePaths. The background
 * pass copies each file into the app's attachment folder, either as-is or rescaled and
 * JPEG-compressed, names it by MD5 and appends the path to uploadedPaths. The main-thread pass
 * decodes each image, adds an attachment view, and records its views and index tags in the
 * activity's parallel lists. Both passes stop at the first missing or undecodable file, and
 * uploadedPaths is trimmed to imageCount at the end.
 */
package com.galsavio.mosoteach;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;

/**
 * 处理所选图片并添加附件视图的任务
 * 
 * 
 */
class CircleShareNotesImageTask extends BaseAsyncTask {
    final CircleShareNotesActivity activity;

    CircleShareNotesImageTask(CircleShareNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // imagePaths must not change between the two passes, since onPostExecute pairs each image
        // with uploadedPaths by position.
        for (String localPath : activity.imagePaths) {
            activity.tempFile = new File(localPath);
            if (!activity.tempFile.exists()) {
                ToastUtil.showResource(R.string.image_error);
                break;
            }
            // The copy is named by the source file's upper-case MD5 hash, so picking the same file
            // twice yields the same destination.
            String md5FileName = BaseUtils.fileMd5(activity.tempFile).toUpperCase();
            String dstFile = String.format("%s/%s/%s.jpg",
                    FileUtil.getAppDir(), activity.attachmentDir, md5FileName);
            if (!activity.isOriginalImage) {
                Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                if (bitmap == null) {
                    ToastUtil.showResource(R.string.image_error);
                    break;
                }
                // Scaling runs only when the original was not requested; scaleBitmap gets a 1024
                // by 1024 size, and the result is stored as JPEG at quality 90.
                bitmap = BitmapUtils.scaleBitmap(bitmap, 1024, 1024);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                ByteArrayInputStream sbs = new ByteArrayInputStream(baos.toByteArray());
                try {
                    // The compressed bytes go to a temporary file first so they can be hashed; the
                    // final copy is then named by that hash, and the temporary file is deleted.
                    final String tempDstFile = String.format("%s/%s/%s.jpg",
                            FileUtil.getAppDir(), activity.attachmentDir, md5FileName + "temp");
                    FileUtil.writeStream(tempDstFile, sbs);
                    File file = new File(tempDstFile);
                    String newName = BaseUtils.fileMd5(file).toUpperCase();
                    // 压缩后的文件以其自身的MD5命名
                    dstFile = String.format("%s/%s/%s.jpg",
                            FileUtil.getAppDir(), activity.attachmentDir, newName);
                    FileUtil.copyFile(tempDstFile, dstFile);
                    file.delete();
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    FileUtil.copyFile(localPath, dstFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The path is added even when copying threw IOException, which keeps uploadedPaths
            // aligned with imagePaths.
            activity.uploadedPaths.add(dstFile);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        for (String localPath : activity.imagePaths) {
            activity.tempFile = new File(localPath);
            if (!activity.tempFile.exists()) {
                ToastUtil.showResource(R.string.image_error);
                break;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(localPath);
            if (bitmap == null) {
                ToastUtil.showResource(R.string.image_error);
                break;
            }
            // Each image increments imageCount, so uploadedPaths.get(imageCount - 1) picks the
            // file prepared for this same image. Example: with two images already attached and two
            // picked, the first new image reads index 2.
            activity.imageCount++;
            activity.updateSubmitState();
            final String dstFile = activity.uploadedPaths.get(activity.imageCount - 1);
            final String dstName = new File(dstFile).getName();
            final String md5 = dstName.substring(0, dstName.length() - 4);

            // Bitmaps holding more than 10 MiB of pixel data are decoded again with subsampling
            // instead of being shown directly.
            if (bitmap.getByteCount() > 10 * 1024 * 1024) {
                LogUtil.info(activity.getLocalClassName(), "===bitmap.getByteCount() > 10 * 1024 * 1024==="
                        + bitmap.getByteCount());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                BitmapFactory.decodeFile(localPath, options);
                // 原始长宽
                final int width = options.outWidth;
                final int height = options.outHeight;

                float scaleWidth = 0;
                float scaleHeight = 0;
                if (width > activity.thumbWidth || height > activity.thumbHeight) {
                    scaleWidth = (float) width / activity.thumbWidth;
                    scaleHeight = (float) height / activity.thumbHeight;
                }
                options.inJustDecodeBounds = false;
                // inSampleSize is the larger ratio, truncated to an int. Example: 4000 by 3000
                // against 200 by 200 thumbnails gives ratios 20 and 15, so 20. When the image
                // fits, both stay 0, which BitmapFactory treats as no subsampling.
                options.inSampleSize = (int) Math.max(scaleWidth, scaleHeight);
                Bitmap thumbBitmap = BitmapFactory.decodeFile(localPath, options);
                activity.addAttachment(thumbBitmap, dstFile, null);
            } else {
                LogUtil.info(activity.getLocalClassName(), "===bitmap.getByteCount() < 10 * 1024 * 1024==="
                        + bitmap.getByteCount());
                activity.addAttachment(bitmap, dstFile, null);
            }

            // The views just added are tagged with the image's zero-based index, which the remove
            // and preview listeners read; the outer view also carries the MD5 name under
            // atta_parent_view.
            activity.attachmentView.setTag(activity.imageCount - 1);
            activity.attachmentView.setTag(R.id.atta_parent_view, md5);
            activity.attachmentViews.add(activity.attachmentView);
            activity.attachmentImage.setTag(activity.imageCount - 1);
            activity.mainImages.add(activity.attachmentImage);
            activity.attachmentCloseView.setTag(activity.imageCount - 1);
            activity.closeButtons.add(activity.attachmentCloseView);

        }
        // Images not shown above are dropped from uploadedPaths, so it stays in step with imageCount.
        while (activity.uploadedPaths.size() > activity.imageCount) {
            activity.uploadedPaths.remove(activity.uploadedPaths.size() - 1);
        }
        activity.updateAddButton();
        activity.dismissDialogs();
    }

}
