package com.galsavio.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.util.BitmapUtils;

import java.io.File;

/**
 * Singleton that shows bitmaps by cache key. A hit is drawn directly; otherwise an ImageLoadTask
 * on the shared executor loads from the path or URL. Every displayed bitmap is capped at maxSize
 * per side.
 */
public class ImageLoader
{
    private static ImageLoader instance = null;
    private ImageCache cache = null;
    private int maxSize = 0;

    private ImageLoader()
    {
        this.cache = ImageCache.getInstance();
        // Largest side length in pixels that is set on an ImageView.
        maxSize = 4086;
    }

    public static synchronized ImageLoader getInstance()
    {
        if (instance == null)
        {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * return bitmap in key from cache.
     * @param bitmapPath
     * @param key
     * @return
     */
    public Bitmap loadBitmap(String bitmapPath, String key)
    {
        // Runs synchronously on the caller's thread. Failed decodes are not cached, so each call
        // retries the file.
        Bitmap bitmap = null;

        if (TextUtils.isEmpty(bitmapPath))
            return null;

       
            bitmap = cache.getBitmap(key);
            if (bitmap == null)
            {
                File bitmapFile = new File(bitmapPath);
                if (bitmapFile.exists())
                {
                    bitmap = BitmapFactory.decodeFile(bitmapPath);
                }
                if (bitmap != null)
                {
                    cache.putBitmap(key, bitmap);
                }
            }
       
      

        return bitmap;
    }

    /**
     * display bitmapPath[key] into imageview,display nothing if bitmap cannot be load.
     * @param imageView
     * @param bitmapPath
     * @param key
     * @param defaultBitmap,not used
     */
    public void displayBitmap(ImageView imageView, String bitmapPath, String key,Bitmap defaultBitmap)
    {
        // defaultBitmap is ignored, and the path is passed in the url position.
        displayWithOptions(imageView, bitmapPath, null, key, 0, 0, null);
    }

    /**
     * display bitmap loaded from url under key.
     * @param imageView
     * @param url
     * @param key
     */
    public void displayUrl(ImageView imageView, String url, String key)
    {
        displayWithOptions(imageView, url, null, key, 0, 0, null);
    }

    /**
     * @param imageView
     * @param url
     * @param key
     * @param defaultResId
     */
    public void displayWithResource(ImageView imageView, String url, String key, int defaultResId)
    {
        displayWithOptions(imageView, url, null, key, defaultResId, 0, null);
    }

    /**
     * @param imageView
     * @param url
     * @param defaultResId
     * @param thumbMaxValue
     */
    public void displayWithSize(ImageView imageView, String url, int defaultResId, int thumbMaxValue)
    {
        // The URL doubles as the cache key.
        displayWithOptions(imageView, url, null, url, defaultResId, thumbMaxValue, null);
    }

    /**
     * diplay bimap in url in key ,if key is not in cache,use url to download the bitmap, show default bitmap.
     * @param imageView
     * @param url
     * @param bitmapPath
     * @param key
     * @param defaultResId
     */
    public void displayWithDefault(ImageView imageView, String url, String bitmapPath, String key, int defaultResId)
    {
        displayWithOptions(imageView, url, bitmapPath, key, defaultResId, 0, null);
    }

    /**
     * async load bitmap
     * @param imageView
     * @param url
     * @param bitmapPath
     * @param key
     * @param thumbMaxValue
     * @param filter
     */
    public void displayAsync(ImageView imageView, String url, String bitmapPath, String key, int thumbMaxValue,
            BitmapFilter filter)
    {
        if (TextUtils.isEmpty(key))
            return;
        // Set before the lookup so a finishing task can check that the view still wants this key.
        imageView.setContentDescription(key);
        // With a filter, the cache is skipped and a new task always runs. Unlike
        // displayWithOptions, no placeholder is set.
        if (filter == null)
        {
            Bitmap bmp = cache.getBitmap(key);
            if (bmp != null && !bmp.isRecycled())
            {
                imageView.setImageBitmap(scaleDown(bmp));
                return;
            }
        }
        ScaledLoadTask task = new ScaledLoadTask(imageView, url, bitmapPath, key, thumbMaxValue, filter);
        task.executeOnExecutor(ImageLoadTask.EXECUTOR, new Void[0]);
    }

    /**
     * display image in url in key,bitmap the image in bitmap path get from cache or download.
     * @param imageView
     * @param url
     * @param bitmapPath
     * @param key
     * @param defaultResId
     * @param thumbMaxValue
     * @param filter
     */
    public void displayWithOptions(ImageView imageView, String url, String bitmapPath, String key, int defaultResId,
            int thumbMaxValue, BitmapFilter filter)
    {

        // Clears or replaces the image first so a reused view drops its previous bitmap.
        if (defaultResId == 0)
        {
            imageView.setImageBitmap(null);
        }
        else
        {
            imageView.setImageResource(defaultResId);
        }

        if (TextUtils.isEmpty(key))
            return;
        imageView.setContentDescription(key);

        if (filter == null)
        {
            Bitmap bitmap = cache.getBitmap(key);
            // A recycled bitmap can no longer be drawn, so it is loaded again.
            if (bitmap != null && !bitmap.isRecycled())
            {
                imageView.setImageBitmap(scaleDown(bitmap));
                return;
            }
        }
        final ScaledLoadTask bitmapLoadTask = new ScaledLoadTask(imageView, url, bitmapPath, key, thumbMaxValue, filter);
        
        bitmapLoadTask.executeOnExecutor(ImageLoadTask.EXECUTOR, new Void[0]);
    }

    private Bitmap scaleDown(Bitmap bitmap)
    {
        // Only sides over maxSize are clamped. For example, 5000x3000 is passed as 4086x3000, and
        // 5000x5000 as 4086x4086.
        if(bitmap.getWidth() > maxSize && bitmap.getHeight() > maxSize)
        {
            return BitmapUtils.scaleBitmap(bitmap, maxSize, maxSize);
        }else if(bitmap.getWidth() > maxSize)
        {
            return BitmapUtils.scaleBitmap(bitmap, maxSize,bitmap.getHeight());
        }else if(bitmap.getHeight() > maxSize)
        {
            return BitmapUtils.scaleBitmap(bitmap, bitmap.getWidth(), maxSize);
        }
        return bitmap;
        
    }

    private class ScaledLoadTask extends ImageLoadTask
    {
        private ImageView target;

        public ScaledLoadTask(ImageView imageView, String url, String bitmapPath, String key, int thumbnailSize,
                BitmapFilter filter)
        {
            super(url, bitmapPath, key, thumbnailSize, filter);

            target = imageView;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            // Ignored when the view is hidden or has been rebound to another key.
            if (bitmap != null && target != null && target.getVisibility() == View.VISIBLE
                    && TextUtils.equals(target.getContentDescription(), cacheKey))
            {

                Bitmap aftercompress = scaleDown(bitmap);
                
                target.setImageBitmap(aftercompress);
                
             
                return;
            }
        }
    }

}
