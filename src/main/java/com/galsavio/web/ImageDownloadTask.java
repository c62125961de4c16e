/*
 * Fetches an image over HTTP into a cache file named by the MD5 hex of its URL, then decodes that
 * file into a Bitmap; it can also write Base64 image data to a file and decode it. The task's
 * background step calls downloadImage with the URL and cache file fixed in the constructor.
 * downloadImage streams the body into a uniquely named temp file beside the target, and in its
 * outer finally disconnects and renames the temp file onto the target, decoding only when that
 * rename succeeds. Errors are logged and give a null Bitmap.
 */
package com.galsavio.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.galsavio.base.BaseAsyncTask;

import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载
 */

public class ImageDownloadTask extends BaseAsyncTask<Void, Void, Bitmap> {
    /** 下载地址 **/
    private String url;
    private String label;
    /** 缓存目录 **/
    private String cacheDir;
    /** 缓存文件 **/
    private File cacheFile;
    
    /**
     * The cache path is cacheDir plus the MD5 hex of the URL, so a given URL always maps to the
     * same file name.
     */
    public ImageDownloadTask(String url, String lable) {
        this.label = lable;
        this.url = url;
        this.cacheDir = FileUtil.getQuizCacheDir();
        String cacheName = String.format("%s/%s", cacheDir,BaseUtils.md5Hex(url));
        cacheFile = new File(cacheName);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bmp = null;
        // Any exception from the download is printed and the task's result is null.
        try {
            bmp = downloadImage(url,cacheFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }
    
    /**
     * @param uri 地址
     * @param file 保存的本地地址
     */
    public static Bitmap downloadImage(String uri,File file) {
        // Returns null at once when no target file is given.
        LogUtil.debug("ImageLoadTask", String.format("downloadIMG %s",uri));
        if (file==null)
            return null;
        HttpURLConnection connection = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        File tempFile = null;
        try {
            try {
                File dirFile = file.getParentFile();
                // The target's directory must exist; if it is missing and mkdirs fails, the result
                // is null.
                if (!dirFile.exists()) {
                   if (!dirFile.mkdirs()) 
                       return null;
                }
                
                // The temp file sits in the target's directory so the final renameTo stays in one
                // directory; createNewFile returns false if the name is taken, which ends the call
                // with null.
                tempFile = new File(dirFile,System.nanoTime()+".temp");
                if (!tempFile.createNewFile())
                    return null;
                
                URL url = new URL(uri);
                connection = (HttpURLConnection)url.openConnection();
                connection.setConnectTimeout(10*1000); 
                connection.setReadTimeout(10*1000);
                connection.setDoInput(true);
                connection.setDoOutput(false);
                connection.setRequestMethod("GET");
                
                connection.setRequestProperty("Connection", "close");
                // Asks the server for an unencoded body, so the bytes saved are the image bytes as
                // sent.
                connection.setRequestProperty("Accept-Encoding", "identity");
                
                
                in = new BufferedInputStream(connection.getInputStream(), 8 * 1024);
                out = new BufferedOutputStream(new FileOutputStream(tempFile), 8 * 1024);
                // For status codes of 400 and above, HttpURLConnection throws from getInputStream,
                // so those reach the catch below; this check handles other non-200 replies.
                int rsCode = connection.getResponseCode();
                
                if(rsCode == HttpURLConnection.HTTP_OK ){
                    //写入本地
                    byte[] buffer = new byte[8 * 1024];
                    int length = -1;
                    // Copies in chunks of up to 8192 bytes until read returns -1 at end of stream.
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                    out.flush();
                } else {
                    // Deleting the temp file here makes the final exists check fail, so the call
                    // returns null.
                    tempFile.delete();
                }
            } catch (Exception e) {
                // A partial temp file is removed so it is never renamed onto the cache file.
                if(tempFile!=null&&tempFile.exists()){
                    tempFile.delete();
                }
                LogUtil.info("ImageLoadTask", "Error in downloadIMG1 - "+e);
            }finally{
                try{
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                }catch (Exception e) {
                    if(tempFile.exists()){
                        tempFile.delete();
                    }
                    LogUtil.info("ImageLoadTask", "Error in downloadIMG2 - "+e);
                    
                }
               
            }
        }
        finally{
            if(connection!=null){
                connection.disconnect();
            }
            // A return inside finally sets the result on every path and drops any pending
            // exception; a Bitmap comes back only when the temp file exists and renameTo onto the
            // target succeeds.
            return tempFile!=null&&tempFile.exists()&&tempFile.renameTo(file)?BitmapFactory.decodeFile(file.getAbsolutePath()):null;
        }
    }

  
    
    
    /**
     * Here uri holds Base64 text, decoded without line wrapping; empty or null input returns null
     * and leaves the file alone.
     */
    public static Bitmap saveBase64Image(String uri , File file) {
        Bitmap bmp = null;
        if (!TextUtils.isEmpty(uri)) {
            if (!file.exists()) {
                FileUtil.createFile(file.getAbsolutePath());
            }
            byte[] decodedString = Base64.decode(uri, Base64.NO_WRAP);
            BufferedOutputStream out = null;
            ByteArrayInputStream in = null;
            try {
                // FileOutputStream truncates any earlier contents of the file before the decoded
                // bytes are written.
                out = new BufferedOutputStream(new FileOutputStream(file));
                in = new ByteArrayInputStream(decodedString);
                // 写入本地
                byte[] buffer = new byte[8 * 1024];
                int length = -1;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Decoding runs even after a write error; BitmapFactory returns null when the file is
            // not a readable image.
            bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return bmp;
    }
  
}
