/*
 * Loads remote images into ImageView widgets through a shared memory cache, one disk file per url
 * and an HTTP download, and can crop each image into a fixed-size thumbnail. A display call first
 * shows the placeholder and tags the view with the url as its content description. It then either
 * sets a cached bitmap at once or starts a BitmapLoadTask. In the background the task checks the
 * memory cache, decodes the disk file, and otherwise downloads into a temp file that is renamed
 * onto the disk file before decoding; any bitmap it gets is put into the memory cache. On the UI
 * thread the result is shown only if the view still carries the same url tag.
 */
package com.galsavio.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galsavio.mosoteach.R;

import app.util.FileUtil;
import app.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageCompressLoader
{
    /**
     * Created by the first getInstance call; the context passed then is kept, and the contexts of
     * later calls are ignored.
     */
    private static ImageCompressLoader instance = null;
    private ImageCache cache;
    private Context context;
    /**
     * Pixel sizes of the thumbnail's sides, read once from dimension resources; together with the
     * crop in drawCentered they fix the thumbnail size.
     */
    private int shortSide;
    private int longSide;
    private static final String TAG ="ImageCompressLoader";
    private ImageCompressLoader(Context context)
    {
        this.cache = ImageCache.getInstance();
        this.context = context;
        shortSide = context.getResources().getDimensionPixelSize(R.dimen.dip_50);
        longSide = context.getResources().getDimensionPixelSize(R.dimen.dip_150);
        
    }

    public static synchronized ImageCompressLoader getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ImageCompressLoader(context);
        }
        return instance;
    }

    /**
     * Loads the image and stretches it to exactly width by height instead of making a thumbnail.
     */
    public void display(ImageView target, String url, int placeholderRes,int width,int height)
    {
        loadInto(target, url, placeholderRes,width,height, false);
    }

    /**
     * Loads the image as a portrait or landscape thumbnail; the zero sizes are not used on this
     * path.
     */
    public void displayWithPlaceholder(ImageView target, String url, int placeholderRes)
    {
        loadInto(target, url, placeholderRes,0,0, true);
    }

    private void loadInto(ImageView target, String url, int placeholderRes,int width,int height, boolean compress)
    {
        // The placeholder is set before any check, so a reused view never keeps showing its
        // previous image while the new one loads or when the url is empty.
        target.setImageResource(placeholderRes);
        if (TextUtils.isEmpty(url))
        {
            LogUtil.info(TAG, "Empty imageUrl");
            return;
        }
        else
        {
            // The url stored here is what showBitmap compares against, so only the latest request
            // for a view can set its image.
            target.setContentDescription(url);
        }
        
        Bitmap bitmapFromCache = cache.getBitmap(url);
        
        if (bitmapFromCache != null)
        {
            LogUtil.verbose(TAG, "this is != null");
            target.setImageBitmap(bitmapFromCache);
        }
        else if(compress == true){
            BitmapLoadTask task = new BitmapLoadTask(target, url, compress);
            task.execute();
        }else
        {
            BitmapLoadTask task = new BitmapLoadTask(target, url,width,height);
            task.execute();
        }
    }

    private Bitmap decodeFile(File bitmapFile, boolean compress)
    {
       // Passing -1 makes scaleBitmap return the decoded bitmap unscaled when compress is false.
       return decodeFileScaled(bitmapFile, compress, -1, -1);
    }

    private Bitmap decodeFileScaled(File bitmapFile, boolean compress,int viewWidth,int viewHeight)
    {
        if (bitmapFile == null || !bitmapFile.exists())
        {
            return null;
        }

        String localPath = bitmapFile.getAbsolutePath();

        // The whole file is decoded at full size before any thumbnail or scaling step.
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        
        
        
        if(compress == true){
             
            // toThumbnail expects a non-null bitmap, so a failed decode stays null here.
            bitmap = bitmap == null ? null : toThumbnail(bitmap);
        }else
        {
            
            bitmap = scaleBitmap(bitmap,localPath,viewWidth,viewHeight);
        }
          
        return bitmap;
    }

    /**
     * Returns null on every failure path; the disk file appears only through the rename at the
     * end, so a partly written download is never decoded as the cached image.
     */
    private Bitmap downloadImage(String url, File bitmapFile, int viewWidth,int viewHeight, boolean compress)
    {
        HttpURLConnection connection = null;
        BufferedInputStream input = null;
        BufferedOutputStream outputStream = null;
        File tempFile = null;
        LogUtil.debug(TAG, String.format("downloadIMG %S", url));
        if (bitmapFile == null)
        {
            LogUtil.info(TAG, "Empty destFile");
            return null;
        }

        try
        {
          
            
            File cacheFolder = bitmapFile.getParentFile();
            // mkdir creates only the last folder level, so if the parent of the cache folder is
            // also missing the download is skipped.
            if (!cacheFolder.exists())
            {
                // create directory
                boolean mkDirsSuccess = cacheFolder.mkdir();
                if (!mkDirsSuccess)
                {
                    return null;
                }
            }
            // A nanoTime name keeps simultaneous downloads into the same folder from writing the
            // same temp file.
            tempFile = new File(cacheFolder, System.nanoTime() + ".temp");
            boolean success = tempFile.createNewFile();
            if (success)
            {
                URL httpURL = new URL(url);
                connection = (HttpURLConnection) httpURL.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoInput(true);
                connection.setDoOutput(false);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Connection", "close");
                // Asks for an unencoded body, so the bytes written to disk are the image file
                // itself.
                connection.setRequestProperty("Accept-Encoding", "identity");
                input = new BufferedInputStream(connection.getInputStream(), 8192);
                outputStream = new BufferedOutputStream(new FileOutputStream(tempFile), 8192);
                byte[] buffer = new byte[8192];
                int bytesRead = 0;
               
                // The body is copied only for a 200 response.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    
                    while (true)
                    {
                        bytesRead = input.read(buffer);

                        if (bytesRead == -1)
                        {
                            break;
                        }

                        outputStream.write(buffer, 0, bytesRead);
                    }

                    outputStream.flush();

                }
                else
                {
                    // Deleting the temp file makes the rename below fail, so the method returns
                    // null.
                    tempFile.delete();
                }
            }
        }
        catch (IOException e)
        {
            if (tempFile != null && tempFile.exists())
            {
                tempFile.delete();
                
                
            }
            LogUtil.info(TAG, "Error in downloadIMG1 - " + e);
        }
        finally
        {
            try
            {
                if (outputStream != null) 
                {
                    outputStream.close();
                }
                if (input != null)
                {
                    input.close();
                }
            }
            catch (IOException e)
            {
                if (tempFile.exists())
                {
                     tempFile.delete();
                }
                LogUtil.info(TAG, "Error in downloadIMG2 - " + e);
            }
            finally
            {
                if (connection != null)
                {
                    connection.disconnect();
                }

                // This finally block runs after success and after a caught IOException alike. A
                // missing temp file, a leftover temp file or a failed rename all end in null, and
                // this return takes effect even after an exception was logged.
                boolean renamed = tempFile != null && tempFile.renameTo(bitmapFile);
                if (tempFile == null || tempFile.exists() || !renamed)
                {
                    
                    LogUtil.info(TAG, "tempFile == null "+(tempFile == null)+"\nextist = "+(tempFile != null && tempFile.exists())+"\nrename ="+renamed);
                    return null;
                }
            }

        }

        return decodeFileScaled(bitmapFile, compress,viewWidth,viewHeight);

    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread. Instances built
     * by the compress constructors keep width and height at 0.
     */
    private class BitmapLoadTask extends AsyncTask<Void, Integer, Bitmap>
    {
        private ImageView target;

        private String url;
        
         private int width,height;
        private boolean useCache, compress = false;
        public BitmapLoadTask(ImageView target, String url,int width,int height)
        {
            super();
            this.target = target;
            this.url = url;
            this.width = width;
            this.height = height;
        }
        public BitmapLoadTask(ImageView target, String imageUrl, boolean compress)
        {
            super();
            this.target = target;
            this.url = imageUrl;
            this.compress = compress;
        }

        public BitmapLoadTask(ImageView target, String imageUrl, boolean compress, boolean useCache)
        {
            super();
            this.target = target;
            this.url = imageUrl;
            this.compress = compress;
            this.useCache = useCache;
        }

        protected Bitmap doInBackground(Void... param)
        {
            return loadBitmap();
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            showBitmap(result);
        }

        protected Bitmap loadBitmap()
        {
            if (this.url == null || this.url.length() == 0)
                return null;

            // The cache is checked again because another task for the same url may have filled it
            // after loadInto looked.
            Bitmap bitmap = cache.getBitmap(this.url);
            if (bitmap == null)
            {
                // The disk file is keyed by url, so a later task for the same url decodes it
                // instead of downloading again.
                String diskPath = FileUtil.getExternalCachePath(this.url);
                if (diskPath == null)
                {
                    return null;
                }
                File bitmapFile = new File(diskPath);
                // The stored file is decoded again on every cache miss, so the thumbnail or scaled
                // form is rebuilt each time and only that form is cached.
                bitmap = decodeFileScaled(bitmapFile, this.compress,width,height);
                if (bitmap == null)
                {
                    if (!TextUtils.isEmpty(this.url))
                    {
                        // load
                        bitmap = downloadImage(this.url, bitmapFile,width,height, this.compress);
                    }
                }
                if (bitmap != null)
                {
                    cache.putBitmap(this.url, bitmap);
                }
            }
            return bitmap;
        }

        protected void showBitmap(Bitmap bitmap)
        {
            // A view that is not VISIBLE, or whose tag now names another url, is left unchanged,
            // although the bitmap was still cached.
            if (bitmap != null && this.target != null && this.target.getVisibility() == View.VISIBLE && TextUtils.equals(target.getContentDescription(), url))
            {
                target.setImageBitmap(bitmap);
            }
        }
    }
    
    /**
     * Returns the bitmap unchanged when it is null, a size is negative or the path is empty.
     * bitmapPath is only checked and is not used for scaling.
     */
    public Bitmap scaleBitmap(Bitmap bitmap,String bitmapPath,int viewWidth,int viewHeight)
    {
        if (bitmap == null || viewWidth < 0 || viewHeight < 0|| TextUtils.isEmpty(bitmapPath))
        {
            LogUtil.info(TAG, "Empty bitmap or Illegal Argument");
            return bitmap;
        }

          // Scales to the exact size without keeping the aspect ratio and without filtering; for
          // example, 400x300 into 100x100 squashes the width by four and the height by three.
          bitmap = Bitmap.createScaledBitmap(bitmap, viewWidth, viewHeight, false);
        return bitmap;
    }
    
    private Bitmap toThumbnail(Bitmap source)
    {
        int Width = source.getWidth();
        int Heigth = source.getHeight();
        
        // A square image counts as landscape.
        if (Width >= Heigth)
        {
            return fitLandscape(source, Heigth);
        }
        else
        {
            return fitPortrait(source, Width);
        }
    }

    private Bitmap fitPortrait(Bitmap source, int width)
    {
        if (source == null || width < 0)
        {
            LogUtil.info(TAG, "Empty bitmap or Illegal Argument");
            return source;
        }
        // The destination is shortSide wide and longSide tall; drawCentered recognizes portrait by
        // this width.
        Bitmap dest = Bitmap.createBitmap(shortSide, longSide, Config.ARGB_8888);

        return drawCentered(source, dest);
    }

    private Bitmap drawCentered(Bitmap source, Bitmap dest)
    {

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();

        int destWidth = dest.getWidth();
        int destHeight = dest.getHeight();

       
        // Now, you can clip the source bitmap
        Canvas canvas = new Canvas(dest);
        Rect rectsource = null;
        // Chooses portrait or landscape by comparing the destination width with shortSide, as
        // fitPortrait and fitLandscape created it.
        if (destWidth == shortSide)
        {
            // Takes a centered strip three times as tall as the source is wide; for a 200x900
            // source, offset is (900 - 600) / 2 = 150, so rows 150 to 750 are drawn. If the source
            // is shorter than three widths, the offset is negative and the strip reaches past the
            // top and bottom edges.
            int offset = (srcHeight - 3 * srcWidth) / 2;
            rectsource = new Rect(0, offset, srcWidth, 3 * srcWidth + offset);
        }
        else
        {
            int offset = (srcWidth - 3 * srcHeight) / 2;
            // The landscape strip is three heights wide; for a 900x300 source, offset is 0 and the
            // whole image is drawn.
            rectsource = new Rect(offset, 0, 3 * srcHeight + offset, srcHeight);
        }

        Rect rectdest = new Rect(0, 0, destWidth, destHeight);
        // The source strip is stretched into the whole destination, so the thumbnail size never
        // depends on the source size.
        canvas.drawBitmap(source, rectsource, rectdest, null);

        return dest;
    }

    private Bitmap fitLandscape(Bitmap source, int height)
    {
        if (source == null || height < 0)
        {
            LogUtil.info(TAG, "Empty bitmap or Illegal Argument");
            return source;
        }
        
        Bitmap dest = Bitmap.createBitmap(longSide, shortSide, Config.ARGB_8888);

        return drawCentered(source, dest);
    }

}
