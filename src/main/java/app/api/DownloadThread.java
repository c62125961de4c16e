/*
 * Downloads one file over HTTP GET into a temporary path on its own thread, then checks it and
 * moves it to the target path, reporting every stage to a DownloadListener. run() first asks the
 * listener whether to skip and for the URL, then calls prepareFile, which may probe the server and
 * drop a stale temp file, and which creates the needed directories. The temp file's current length
 * becomes the resume offset, sent as a Range header when resuming. Chunks are appended while the
 * listener is polled for cancellation after each one, and verifyDownloaded decides between
 * onFinish, onFail or no call.
 */
package app.api;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;

/**
 * 文件下载线程
 * 
 */
public class DownloadThread extends Thread {

    /**
     * 本地临时文件路径(主要是为了支持断点续传).文件下载完成后,该文件会改名为<code>targetPath</code>.
     */
    public String tempPath;

    /**
     * 目标文件路径(下载后,该文件的路径)
     */
    public String targetPath;

    /**
     * Only when this is true and an ETag was given does prepareFile keep an existing temp file, so
     * only then can the offset be above zero and a Range header be sent.
     */
    public boolean resumable = true;

    /**
     * Set by the probe request in prepareFile or, if still below 1, from the download response;
     * stays -1 when no Content-Length is known.
     */
    private long fileSize;

    private DownloadListener listener;

    private String eTag;

    private String fileId;

    private String logTag = "DownloadThread";

    /**
     * Read-loop flag: set from the free-space check, then after each chunk from the listener's
     * isCancelled answer.
     */
    private boolean running = true;

    /**
     * Average speed in KB/s since this run started, counting only the bytes read in this run, not
     * the resumed offset.
     */
    public transient float speed;

    public DownloadThread(DownloadListener callback, String fileId, String tempPath, String targetPath) {
        // No ETag and resumable false, so prepareFile deletes any old temp file and the download
        // always starts from byte zero.
        this(callback, fileId, tempPath, targetPath, null, false);
    }

    public DownloadThread(DownloadListener callback, String fileId, String tempPath,
        String targetPath, String eTag) {
        // Passing an ETag makes the thread resumable.
        this(callback, fileId, tempPath, targetPath, eTag, true);
    }

    public DownloadThread(DownloadListener callback, String fileId, String tempPath,
        String targetPath, String eTag, boolean leaveFileOnExit) {
        this.listener = callback;
        this.eTag = eTag;
        this.fileId = fileId;
        this.tempPath = tempPath;
        this.targetPath = targetPath;
        this.resumable = leaveFileOnExit;
    }

    @Override
    public void run() {
        LogUtil.verbose(logTag, "run()");

        // Returns without any listener callback, so a task cancelled while queued leaves no trace.
        if (listener.isCancelled(fileId)) {
            return;
        }

        String downloadUrl = listener.getDownloadUrl(fileId);

        URL url = null;
        URLConnection urlConnection = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(downloadUrl);
            // A false result ends the run silently; prepareFile has already logged the cause.
            if (!prepareFile(url)) {
                return;
            }

            File tempFile = new File(tempPath);
            // A freshly created temp file gives 0; a kept partial file gives the byte position to
            // resume from.
            long offset = tempFile.length();

            urlConnection = url.openConnection();
            conn = (HttpURLConnection) urlConnection;
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "close");
            // An unencoded body keeps Content-Length equal to the number of bytes written to disk,
            // which the size check and the offset arithmetic rely on.
            conn.setRequestProperty("Accept-Encoding", "identity");

            LogUtil.verbose(logTag,
                String.format("%s should download from %d to %d", downloadUrl, offset, fileSize - 1));

            if (resumable && offset > 0) {
                // For example an offset of 5000 sends "bytes=5000-", asking for everything from
                // byte 5000 to the end.
                conn.setRequestProperty("Range", String.format("bytes=%d-", offset));
            }

            conn.connect();
            int statusCode = conn.getResponseCode();
            String responseCode = String.valueOf(statusCode);
            // The prefix test passes 200 to 209, so 200 and 206 are accepted while codes such as
            // 304 or 416 call onError and stop.
            if (!responseCode.startsWith("20")) {
                LogUtil.info(logTag, String.format("Can not download url %s", downloadUrl));
                listener.onError(tempFile.getAbsolutePath(), fileId);
                return;
            }

            bis = new BufferedInputStream(conn.getInputStream());

            // A full-body reply to a range request replaces the temp file content from zero.
            if (offset > 0 && statusCode != HttpURLConnection.HTTP_PARTIAL) {
                offset = 0;
            }
            // Appends when resuming from a 206 reply; otherwise the file is truncated and written
            // from the start.
            fos = new FileOutputStream(tempFile, offset > 0);
            bos = new BufferedOutputStream(fos);

            byte[] buf = new byte[8192];
            int count = 0;
            long readedBytes = 0;
            int currentBuffered = 0;
            long startTime = System.currentTimeMillis();
            long refreshTime = startTime;

            LogUtil.verbose(logTag,
                String.format("fileSize = %s , contentType = %s ,contentEncoding = %s", fileSize,
                    conn.getContentType(), conn.getContentEncoding()));

            // Content-Length of a 206 reply counts only the remaining bytes, so the offset is
            // added back: offset 5000 with 3000 remaining gives 8000. An unknown length (-1) is
            // left as is.
            if (fileSize < 1) {
                fileSize = conn.getContentLength();
                if (fileSize > 0) {
                    fileSize += offset;
                }
            }
            
            listener.onLength(fileId, fileSize);

            // The ETag of this response replaces the one passed in; it is later used for the MD5
            // check and handed to the listener so a later run can resume.
            eTag = conn.getHeaderField("ETag");

            // 通知监听器服务器返回的ETag
            listener.onTempFileReady(fileId, eTag);

            // When running ends up false here, the listener gets onNoMemory and the read loop
            // below is skipped; otherwise onStart fires.
            running = FileUtil.hasEnoughSpace(2 * fileSize) ? false : true;
            if (!running) {
                listener.onNoMemory();
            }
            else {
                listener.onStart(fileId);
            }

            while (running && (count = bis.read(buf)) != -1) {
                readedBytes += count;
                bos.write(buf, 0, count);

                // The post-increment flushes on the first, fifth, ninth chunk and so on, limiting
                // how much data sits only in the buffer if the run stops.
                if (currentBuffered++ % 4 == 0) {
                    bos.flush();
                }

                long currentTime = System.currentTimeMillis();
                if (currentTime - refreshTime >= 1000) {
                    refreshTime = currentTime;
                    // Example: 2,048,000 bytes after 2000 ms gives 2000 KB / 2 s = 1000 KB/s.
                    // Progress is reported as the absolute file position, readedBytes + offset.
                    speed = readedBytes / 1024f / ((refreshTime - startTime) / 1000f);
                    listener.onProgress(fileId, speed, readedBytes + offset);
                }
                // Polled after every chunk; a cancel leaves the partial temp file on disk.
                running = !listener.isCancelled(fileId);
            }

            bos.flush();
            fos.flush();
            // Streams are closed before verification so the MD5 sees all bytes, and nulled so the
            // finally block does not close them again.
            bos.close();
            bos = null;
            fos.close();
            fos = null;

            LogUtil.verbose(logTag,
                "content-length = " + fileSize + "  fileLength = " + tempFile.length());
            // When verification fails and the temp file is not longer than fileSize, as after a
            // cancel, no listener method is called and the partial file stays for a later resume.
            boolean succ = verifyDownloaded(eTag, fileSize, tempFile);
            if (succ) {
                // Same temp and target path means the file is already in place and no rename is
                // needed.
                if (tempPath.equals(targetPath)) {
                    listener.onFinish(fileId, targetPath);
                    LogUtil.verbose(logTag, String.format("%s download is COMPLETED to %s  fileLength = %s",
                        downloadUrl, targetPath, fileSize));
                }
                else {
                    if (tempFile.renameTo(new File(targetPath))) {
                        listener.onFinish(fileId, targetPath);
                        LogUtil.verbose(logTag, String.format(
                            "renameTo : %s download is COMPLETED to %s  fileLength = %s", downloadUrl, targetPath,
                            fileSize));
                    }
                    else {
                        // A failed rename reports the temp path, so the listener can remove the
                        // verified but unmoved file.
                        listener.onFail(tempFile.getAbsolutePath(), fileId);
                        LogUtil.info(logTag, String.format("Can not rename %s to %s", tempPath, targetPath));
                    }
                }
            }
            else if (tempFile.length() > fileSize) {
                // 已下载文件大于指定文件,认为数据有问题,删除该文件.
                LogUtil.info(logTag, String.format("%s download is STOPPED at %d ,tempFileSize %d",
                    downloadUrl, offset + readedBytes, tempFile.length()));
                listener.onFail(tempFile.getAbsolutePath(), fileId);
            }
        }
        catch (SocketException e) {
            // SocketException and MalformedURLException are IOException subclasses, so Java
            // requires them to be caught before the IOException clause below.
            LogUtil.info(logTag, String.format("SocketException URL %s", downloadUrl));
            listener.onFail(tempPath, fileId);
            e.printStackTrace();
        }
        catch (MalformedURLException e) {
            LogUtil.info(logTag, String.format("Malformed URL %s", downloadUrl));
            e.printStackTrace();
            listener.onError(tempPath, fileId);
        }
        catch (IOException e) {
            // Any other I/O failure, such as a broken read, is reported as a stop rather than a
            // failure, and the temp file is left alone.
            listener.onStopped(fileId);
            LogUtil.info(logTag, String.format("%s download is STOPPED", downloadUrl));
            e.printStackTrace();
        }
        catch (Exception e) {
            // Catches everything else, such as a ClassCastException when the URL does not open an
            // HTTP connection.
            listener.onFail(tempPath, fileId);
            e.printStackTrace();
        }
        finally {
            // Closes whatever the normal path did not; on success only the input stream and
            // connection are still open here.
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the ETag as a hex MD5 only when it is exactly 32 characters without quotes and has no '-'; otherwise it
     * compares lengths.
     */
    private boolean verifyDownloaded(String etag, long fileSize, File file) {
        boolean isDownloadFinish = false;

        LogUtil.verbose(logTag, String.format("isSuccess(ETag ----   %s", eTag));
        // A null file can never count as downloaded.
        if (file == null) {
            return false;
        }
        if (!TextUtils.isEmpty(etag) && !etag.contains("-") && etag.replaceAll("\"", "").length() == 32) {
            String md5 = BaseUtils.fileMd5(file);
            String webMd5 = new String(etag);
            if (webMd5.contains("\"")) {
                webMd5 = webMd5.replaceAll("\"", "");
            }
            LogUtil.verbose(logTag, String.format("isSuccess(ETag ----   %s  ,  %s)", webMd5, md5));
            // Case-insensitive so upper- and lower-case hex digests both match.
            isDownloadFinish = webMd5.equalsIgnoreCase(md5);
        }
        else {
            // With an unknown size of -1 this is always false.
            isDownloadFinish = fileSize == file.length();
        }
        return isDownloadFinish;
    }

    private void logRequestHeaders(HttpURLConnection con) {
        LogUtil.verbose(logTag, "请求-------------------------------------------------------");
        Map<String, List<String>> propertyList = con.getRequestProperties();
        for (Iterator<Entry<String, List<String>>> it = propertyList.entrySet().iterator(); it.hasNext();) {
            Entry<String, List<String>> e = it.next();
            for (Iterator<String> ite = e.getValue().iterator(); ite.hasNext();) {
                String value = ite.next();
                LogUtil.verbose(logTag, String.format("%s: %s", e.getKey(), value));
            }
        }
    }

    private void logResponseHeaders(HttpURLConnection con) {
        LogUtil.verbose(logTag, "响应-------------------------------------------------------");
        Map<String, List<String>> headers = con.getHeaderFields();
        for (Iterator<Entry<String, List<String>>> it = headers.entrySet().iterator(); it.hasNext();) {
            Entry<String, List<String>> e = it.next();
            for (Iterator<String> ite = e.getValue().iterator(); ite.hasNext();) {
                String value = ite.next();
                LogUtil.verbose(logTag, String.format("%s: %s", e.getKey(), value));
            }
        }
    }

    /**
     * 准备所需要的文件(包括临时文件以及目标文件 )
     * 
     * @return true if success, false if fail.
     */
    private boolean prepareFile(URL downloadUrl) {

        File tempFile = new File(tempPath);
        File tmpFileDir = tempFile.getParentFile();

        if (resumable && !TextUtils.isEmpty(eTag)) { // 当文件支断点续传且etag不为空时，需要判断文件是否有修改
            HttpURLConnection con = null;
            try {
                // A separate probe request whose status, Content-Length and ETag are read; the
                // body is never read.
                con = (HttpURLConnection) downloadUrl.openConnection();
                con.setDoInput(false);
                con.setDoOutput(false);
                con.setRequestMethod("GET");
                con.setRequestProperty("Connection", "close");

                int statusCode = con.getResponseCode();
                String responseCode = String.valueOf(statusCode);
                if (responseCode.startsWith("20")) {
                    // Storing the size here makes run() skip its own Content-Length lookup.
                    fileSize = con.getContentLength();
                    String headerETag = con.getHeaderField("ETag");
                    // A changed ETag, or none at all (equalsIgnoreCase(null) is false), deletes
                    // the temp file so run() starts again from byte zero.
                    if (!eTag.equalsIgnoreCase(headerETag)) {
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                    }
                }
            } catch (IOException e) {
                // A failed probe is only logged; the temp file is kept and the download goes
                // ahead.
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
        }

        if (!tmpFileDir.exists() && !tmpFileDir.mkdirs()) {
            LogUtil.info(logTag, String.format("Can not create temporary directories %s", tmpFileDir.getAbsolutePath()));
            return false;
        }

        // Unless the file can be resumed, an existing temp file must be removed; failing to delete
        // it aborts the download.
        if (tempFile.exists() && !(resumable && !TextUtils.isEmpty(eTag)) && !tempFile.delete()) {
            LogUtil.info(logTag, String.format("Can not delete temporary file %s", tempFile.getAbsolutePath()));
            return false;
        }

        // Creating an empty file makes tempFile.length() return 0 for the offset in run().
        if (!tempFile.exists()) {
            try {
                if (!tempFile.createNewFile()) {
                    LogUtil.info(logTag, String.format("Can not create temporary file %s", tempFile.getAbsolutePath()));
                    return false;
                }
            } catch (IOException e) {
                LogUtil.info(logTag, String.format("Exception-Can not create temporary file %s", tempFile.getAbsolutePath()));
                e.printStackTrace();
                return false;
            }
        }

        // 准备目的碟路径
        File outputFileDir = new File(targetPath).getParentFile();
        // The target directory is created now so the final rename in run() has somewhere to go.
        if (!outputFileDir.exists() && !outputFileDir.mkdirs()) {
            LogUtil.info(logTag, String.format("Can not create destination directories %s", outputFileDir.getAbsolutePath()));
            return false;
        }

        return true;
    }
}
