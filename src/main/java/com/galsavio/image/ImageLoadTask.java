/*
 * Loads a bitmap off the main thread through three tiers: the shared ImageCache by cacheKey, then
 * a decoded local file, then an HTTP download written to a temp file that is renamed to the local
 * path and decoded. Decoding downsamples toward a target size and applies the EXIF rotation. The
 * unfiltered bitmap is what gets cached, while the optional BitmapFilter result is what gets
 * returned. onPostExecute then hides the progress view, shows the bitmap in the target view and
 * fires the listener. Nothing is loaded when cacheKey is empty.
 */
package com.galsavio.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.VoiceCallback;
import com.galsavio.mosoteach.MTApp;

import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoadTask extends BaseAsyncTask<Void, Void, Bitmap> {
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3,
            THREAD_FACTORY);//可保证同一时间只有三个线程执行 ，其他会入队列等待执行

    /**
     * Screen width times two, computed on first use; zero means it has not been computed yet.
     */
    private static int cachedDefaultSize;//有值代表已经缓存好屏幕宽度2倍的值

    protected String url;
    protected String cacheKey;
    protected String localPath;
    /**
     * Decode target in pixels: 0 uses getDefaultSize, a positive value is used as given, and a
     * negative value decodes at full size with no options.
     */
    private int targetSize;
    private BitmapFilter filter;
    private ImageCache imageCache = null;
    /** 直接显示结果的视图（聊天大图），以及加载完成后隐藏的进度条 */
    private ImageView targetView;
    private View progressView;
    private VoiceCallback progressListener;


    @Override
    protected Bitmap doInBackground(Void... params) {

        return loadImage(params);
    }

    public ImageLoadTask(String url, String localPath, String cacheKey, int targetSize, BitmapFilter filter) {
        super();
        this.targetSize = targetSize;
        this.filter = filter;
        this.url = url;
        this.cacheKey = cacheKey;
        this.localPath = localPath;
        this.imageCache = ImageCache.getInstance();
    }

    /**
     * 加载本地图片（以 width、height 中较大者为目标尺寸解码）并显示到 imageView，完成后隐藏 progressView
     */
    public ImageLoadTask(Context context, String localPath, ImageView imageView, View progressView,
            int width, int height) {
        // The local path doubles as the cache key and url is null, so this form never downloads;
        // the larger of width and height becomes the target size.
        this(null, localPath, localPath, Math.max(width, height), null);
        this.targetView = imageView;
        this.progressView = progressView;
    }

    /**
     * 加载完成后（在主线程）回调
     */
    public void setProgressListener(VoiceCallback listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the main thread; the progress view is hidden and the listener fires even when
        // loading failed and bitmap is null.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (targetView != null && bitmap != null) {
            targetView.setImageBitmap(bitmap);
        }
        if (progressListener != null) {
            progressListener.onDone();
        }
    }

    private static int getDefaultSize() {
        if (cachedDefaultSize < 1) {
            cachedDefaultSize = BaseUtils.getScreenWidth(MTApp.getInstance()) * 2;
        }
        return cachedDefaultSize;
    }

    /**
     *
     * @param file 根据路径加载对应的图片
     */
    private Bitmap decodeLocal(File file) {
        // Only the existence of file is checked here; decoding and the EXIF lookup read localPath,
        // which is the path that file was built from at every call in loadImage and downloadImage.
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options opts = null;
        if (targetSize == 0) {
            opts = computeOptions(localPath, getDefaultSize());
        } else if (targetSize > 0) {
            opts = computeOptions(localPath, targetSize);
        }
        Bitmap bm = BitmapFactory.decodeFile(localPath, opts);
        int exifDegree = BitmapUtils.getExifRotation(localPath);
        if (exifDegree != 0) {
            // Turning by the EXIF angle shows the image upright as it was shot.
            bm = BitmapUtils.rotateBitmap(bm, exifDegree);
        }
        return bm;
    }

    /**
     *
     * @param imagePath 加载图片
     * @param definedSize 根据定义的好的值计算，得到对应的BitmapFactory对象
     */
    private BitmapFactory.Options computeOptions(String imagePath, float definedSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;//设置图片不加载，之取对应的值（w+h+类型）
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(imagePath, opts);

        int lenth;
        float adjustForDefinedSize = definedSize;
        // When the target equals the screen height, it is widened by 1.5 and compared with the
        // longer side; otherwise the shorter side is compared. Example: screen height 1920 and a
        // 4000x3000 image give 2880 against 4000, and 4000/2880 + 0.2 rounds to 2.
        if (definedSize == BaseUtils.getScreenHeight(MTApp.getInstance())) {//当设置值为屏幕高度的时候
            adjustForDefinedSize = definedSize * 1.5f;
            lenth = Math.max(opts.outWidth, opts.outHeight);
        } else {
            lenth = Math.min(opts.outWidth, opts.outHeight);
        }
        //设置图片的采样率：太多的话会写失真图片
        opts.inSampleSize = 1;
        if (lenth > adjustForDefinedSize) {//比设置值大
            // Adding 0.2 before rounding rounds up any ratio whose fraction is 0.3 or more, and an
            // odd result is then raised to the next even number. Example: target 1080 and a
            // 4000x3000 image give 3000/1080 + 0.2 = 2.98, which rounds to 3 and becomes 4.
            lenth = Math.round(lenth / adjustForDefinedSize + 0.2F);//四舍五入
            opts.inSampleSize = lenth % 2 == 0 ? lenth : lenth + 1;
        }
        // Cleared so that the later decodeFile with these options returns real pixels.
        opts.inJustDecodeBounds = false;
        opts.inInputShareable = true;
        opts.inPurgeable = true;//当系统内存不足时，系统会自动追回被使用bitmap的Pixel数据内存
        return opts;
    }

    /**
     * 缓存bitmap
     */
    private void cacheBitmap(String picKey, Bitmap bitmap) {
        if (!TextUtils.isEmpty(picKey) && bitmap != null) {
            this.imageCache.putBitmap(picKey, bitmap);
        }
    }

    protected Bitmap loadImage(Void... params) {
        File file = null;
        Bitmap bitmap = null;
        Bitmap filtered = null;
        // An empty cacheKey skips every tier and the task yields null.
        if (!TextUtils.isEmpty(cacheKey)) {
            bitmap = imageCache.getBitmap(cacheKey);
            if (bitmap != null) {
                if (filter != null) {
                    // The filter runs on each cache hit, and a null filter result falls back to
                    // the raw bitmap.
                    filtered = filter.apply(bitmap);
                }
                if (filtered != null) {
                    return filtered;
                }
                return bitmap;
            } else {
                if (TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(url)) {
                    // With no local path, the file location is derived from the URL, so a later
                    // load of the same URL finds the downloaded file.
                    localPath = FileUtil.getCacheFilePath(url);
                }
                if (!TextUtils.isEmpty(localPath)) {
                    file = new File(localPath);
                    bitmap = decodeLocal(file);
                    if (bitmap == null && !TextUtils.isEmpty(url)) {
                        // Reached when the file is missing or could not be decoded; the download
                        // writes to this same file.
                        bitmap = downloadImage(url, file);
                    }
                    if (bitmap != null) {
                        // Cached before filtering, so later hits for this key filter the raw image
                        // again.
                        cacheBitmap(cacheKey, bitmap);
                        if (filter != null) {
                            filtered = filter.apply(bitmap);
                        }
                        if (filtered != null) {
                            return filtered;
                        }
                    }
                    return bitmap;
                }
            }
        }
        return null;
    }

    private Bitmap downloadImage(String imagUrl, File file) {
        LogUtil.debug("ImageLoadTask", String.format("downloadIMG %s", imagUrl));
        if (file == null) {
            return null;
        }
        File tempFile = null;

        HttpURLConnection conn = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;

        try {
            File fileDir = file.getParentFile();
            if (!fileDir.exists()) {
                if (!fileDir.mkdirs()) {
                    return null;
                }
            }

            // The temp file sits in the target's directory, so the final rename stays inside one
            // directory and a partial download never appears under the real name.
            tempFile = new File(fileDir, System.nanoTime() + ".temp");
            if (tempFile.createNewFile()) {
                URL url = new URL(imagUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("Accept-Encoding", "identity");

                in = new BufferedInputStream(conn.getInputStream(), 8192);
                out = new BufferedOutputStream(new FileOutputStream(tempFile), 8192);

                // A non-200 response deletes the temp file, so the rename below is skipped and the
                // method returns null.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int len = in.read(buffer);
                        if (len != -1) {
                            out.write(buffer, 0, len);
                        } else {
                            break;
                        }
                    }
                    out.flush();
                } else {
                    tempFile.delete();
                }
            }
        } catch (Exception e) {
            try {
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
                LogUtil.info("ImageLoadTask", "Error in downloadIMG1 - " + e);
            } catch (Throwable e2) {
                // ignored
            }
        } catch (Throwable e) {
            // ignored, the partial file is handled below
        } finally {
            // Closing the output stream writes out any bytes still buffered; if closing fails, the
            // temp file is deleted so an incomplete image is not renamed into place.
            try {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    LogUtil.info("ImageLoadTask", "Error in downloadIMG2 - " + e);
                }
            } catch (Throwable e2) {
                // ignored
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        // The download becomes the real file only after the streams are closed, and it is decoded
        // with the same sizing and rotation as a local file.
        if (tempFile != null && tempFile.exists() && tempFile.renameTo(file)) {
            return decodeLocal(file);
        } else {
            return null;
        }

    }
}
