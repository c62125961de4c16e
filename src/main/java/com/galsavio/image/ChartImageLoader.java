/*
 * Supplies chat images. loadThumbnailImage returns a bitmap from the shared ImageCache, keyed by
 * file path, and decodes the local file on the caller's thread on a miss. loadNetworkImage
 * downloads a URL in the background to a local path and reports progress to a listener on the main
 * thread. It also puts the decoded image into the same cache under that path, so a later
 * loadThumbnailImage(localPath) is served from memory.
 */
package com.galsavio.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galsavio.base.BaseAsyncTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 聊天图片：缩略图按本地路径缓存在 ImageCache 中，网络图片下载到本地后回报进度
 */
public class ChartImageLoader {

    /** 下载进度，在主线程回调 */
    public interface ProgressListener {
        void onProgress(long total, long current, String path);
    }

    private static ChartImageLoader instance;

    private final ImageCache cache = ImageCache.getInstance();

    /**
     * Lazily created singleton; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ChartImageLoader getInstance() {
        if (instance == null) {
            instance = new ChartImageLoader();
        }
        return instance;
    }

    /**
     * 缓存中的图片，没有时解码本地文件并放入缓存；文件不存在返回 null
     */
    public Bitmap loadThumbnailImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = cache.getBitmap(path);
        // A miss for a file that does not exist returns null without touching the cache.
        if (bitmap == null && new File(path).exists()) {
            bitmap = BitmapFactory.decodeFile(path);
            cache.putBitmap(path, bitmap);
        }
        return bitmap;
    }

    /**
     * 把 url 下载到 localPath，过程中及结束时通过 listener 回报进度
     */
    public void loadNetworkImage(String url, String localPath, ImageView imageView,
            ProgressListener listener) {
        // Each call starts its own task on the shared executor and returns at once.
        new DownloadTask(url, localPath, listener).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    private class DownloadTask extends BaseAsyncTask<Void, Long, Boolean> {
        private final String url;
        private final String localPath;
        private final ProgressListener listener;

        DownloadTask(String url, String localPath, ProgressListener listener) {
            this.url = url;
            this.localPath = localPath;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            File target = new File(localPath);
            // The body is written to a ".tmp" sibling and renamed to localPath only once it is
            // complete, so the target never holds a partial download; an exception deletes the
            // temp file.
            File temp = new File(localPath + ".tmp");
            HttpURLConnection conn = null;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                if (target.getParentFile() != null) {
                    target.getParentFile().mkdirs();
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // Any status other than 200 ends the task without any progress report.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                // getContentLength returns -1 when the server sends no length.
                long total = conn.getContentLength();
                long current = 0;
                in = conn.getInputStream();
                out = new FileOutputStream(temp);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    // Math.max keeps total at least current, so with an unknown length the
                    // listener gets (8192, 8192) after 8192 bytes rather than (-1, 8192).
                    publishProgress(Math.max(total, current), current);
                }
                out.close();
                in.close();
                if (!temp.renameTo(target)) {
                    return false;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                cache.putBitmap(localPath, bitmap);
                // The closing report has total equal to current and at least 1, for example (1, 1)
                // for an empty body; a failed download ends without this report.
                publishProgress(Math.max(current, 1), Math.max(current, 1));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                temp.delete();
                return false;
            } finally {
                // On success the streams are already closed; closing them again here covers the
                // failing paths, and closeQuietly swallows any error.
                closeQuietly(out);
                closeQuietly(in);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            if (listener != null) {
                listener.onProgress(values[0], values[1], localPath);
            }
        }
    }
}
