/*
 * Static helpers for Android bitmaps: resizing, rotating, re-encoding, capturing a view, and
 * moving images into and out of the system media store. The methods share no state. saveToGallery
 * chains insertImage and getImagePath to turn a stored image into a file path.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.galsavio.image.ImageLoader;
import com.galsavio.mosoteach.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：缩放、旋转、压缩、保存到相册及加载网络图片
 */
public class BitmapUtils {

    /**
     * 加载图片到 ImageView，加载完成前显示 defaultResId；url 同时作为缓存的 key
     */
    public static void loadImage(ImageView view, String url, int defaultResId) {
        ImageLoader.getInstance().displayWithResource(view, url, url, defaultResId);
    }

    /**
     * 按比例缩小到 maxWidth x maxHeight 以内，本来就不大于这个范围的图片原样返回
     */
    public static Bitmap scaleBitmap(Bitmap source, int maxWidth, int maxHeight) {
        if (source == null || maxWidth <= 0 || maxHeight <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return source;
        }
        // The smaller ratio keeps the aspect and fits both bounds: 2000x1000 into 500x500 gives
        // scale 0.25 and 500x250. Each side stays at least 1 pixel.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 降低JPEG质量，直到不超过 maxKb 千字节（质量最低到10）
     */
    public static Bitmap compressToSize(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are compared in whole kilobytes by integer division, so 1535 bytes counts as 1.
        // Quality steps 100, 90 … 10, so there are at most ten encodes, and the result can still
        // exceed maxKb at quality 10.
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // The result is a new decode of the JPEG bytes, not the input. The input comes back only
        // when decoding fails.
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        return result != null ? result : bitmap;
    }

    /**
     * 图片的EXIF旋转角度（0、90、180或270）
     */
    public static int getExifRotation(String path) {
        try {
            // Any orientation other than the three plain rotations, flipped ones included, gives
            // 0, as does an unreadable file.
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Any multiple of 360, including 0 and -360, returns the input as is.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Otherwise a new bitmap is returned. For 90 or 270 its width and height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 解码时的采样率：使较短边不小于 targetSize 的最大值
     */
    public static int computeSampleSize(int width, int height, int targetSize) {
        int sample = 1;
        int shortSide = Math.min(width, height);
        if (targetSize > 0) {
            // Doubles the sample while half the short side still reaches targetSize. Short side
            // 1000 with target 200 goes 2 (500), then 4 (250), then stops because 125 < 200,
            // returning 4. A non-positive target returns 1.
            while (shortSide / (sample * 2) >= targetSize) {
                sample *= 2;
            }
        }
        return sample;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, not a copy, so recycling it also affects the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so each side is clamped to at least 1 pixel.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 截取 Activity 内容区域
     */
    public static Bitmap captureContentView(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        // Returns null before layout, while the content view has no size yet.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveBitmapPng(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        // Parent folders are created first. If the file still cannot be opened, the IOException is
        // only logged.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存到系统相册，返回 content uri 字符串，失败返回 null
     */
    public static String insertImage(ContentResolver cr, Bitmap bitmap, String title, String description) {
        try {
            return MediaStore.Images.Media.insertImage(cr, bitmap, title, description);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 相册中图片的文件路径
     */
    public static String getImagePath(ContentResolver cr, Uri uri) {
        String path = null;
        // Reads the DATA column of the first row. The result is null when there is no cursor or no
        // row.
        Cursor cursor = cr.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 保存到相册并返回文件路径，失败返回 null
     */
    public static String saveToGallery(Context context, Bitmap bitmap) {
        ContentResolver cr = context.getContentResolver();
        // The title is the current time in milliseconds plus ".png", and the description is the
        // app name.
        String uri = insertImage(cr, bitmap, System.currentTimeMillis() + ".png",
                context.getString(R.string.app_name));
        return uri == null ? null : getImagePath(cr, Uri.parse(uri));
    }

    /**
     * 删除相册中的图片：文件及其媒体库记录
     */
    public static void deleteImageFile(Context context, String path) {
        if (path == null) {
            return;
        }
        // Removes the media store row whose DATA equals the path, then the file itself. The
        // results of both steps are ignored.
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[] { path });
        new File(path).delete();
    }
}
