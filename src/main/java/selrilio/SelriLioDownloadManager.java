/*
 * Downloads zip archives one at a time on a single background thread and announces completion or
 * failure by broadcast. enqueue records the URL in a synchronized pending list and submits a
 * DownloadThread. The shared ZipListener then consults that list, so removing a URL or setting
 * cancelAll makes the listener report it as cancelled. The list therefore acts as the set of
 * wanted downloads, and a finish is broadcast only for URLs still in it.
 */
package selrilio;

import android.content.Context;
import android.content.Intent;

import com.galsavio.base.AppConstants;

import app.api.DownloadListener;
import app.api.DownloadThread;

import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.FileUtil;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SelriLioDownloadManager implements AppConstants
{

    private static SelriLioDownloadManager instance;

    private Context                         context;

    private ZipListener                     zipListener;

    private List<String>                    pendingUrls;

    private ExecutorService                 executor;

    private boolean                         cancelAll;

    private SelriLioDownloadManager(Context context)
    {
        this.context = context;
        pendingUrls = Collections.synchronizedList(new LinkedList<String>());
        if (executor == null)
        {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * The Context from the first call is kept for all broadcasts; the argument of later calls is
     * ignored.
     */
    public static SelriLioDownloadManager getInstance(Context cxt)
    {
        if (instance == null)
        {
            instance = new SelriLioDownloadManager(cxt);
        }

        return instance;
    }

    public void enqueue(String zipUrl)
    {
        cancelAll = false;
        // Removing and then adding moves an already pending URL to the end, so it appears once; a
        // second download task is still submitted.
        if (pendingUrls.contains(zipUrl))
        {
            pendingUrls.remove(zipUrl);
        }

        pendingUrls.add(zipUrl);
        startDownload(zipUrl);
    }

    private void startDownload(String zipUrl)
    {
        if (zipListener == null)
        {
            zipListener = new ZipListener();
        }

        // The file name is the MD5 hex of the URL inside the app directory, so re-enqueuing the
        // same URL writes to the same file.
        String targetFile = String.format("%s/%s.zip", FileUtil.getAppDir(), BaseUtils.md5Hex(zipUrl));
        File pFile = new File(targetFile);
        if (pFile.exists()) {
        	// 如果此zipurl对应的文件已存在，则先删除
        	pFile.delete();
		}
        executor.submit(new DownloadThread(zipListener, zipUrl, targetFile, targetFile));
    }

    /**
     * 取消文件的下载
     * 
     * @param zipUrl
     */
    public void cancel(String zipUrl)
    {
        LogUtil.verbose("SelriLioDownloadManager",
                String.format("SelriLioDownloadManager(zip url = %s)", zipUrl));
        pendingUrls.remove(zipUrl);
    }

    /**
     * 停止下载所有文件
     * 
     */
    public void cancelAll()
    {
        // The flag stays set until the next enqueue, and until then the listener reports every
        // task still queued on the executor as cancelled.
        cancelAll = true;
        if (pendingUrls != null && !pendingUrls.isEmpty())
        {
            pendingUrls.clear();
        }
    }

    private class ZipListener extends DownloadListener
    {
        @Override
        public String getDownloadUrl(String fileId)
        {
            if (!pendingUrls.contains(fileId))
            {
                return null;
            }
            return fileId;
        }

        @Override
        public boolean isCancelled(String id)
        {
            return cancelAll || !pendingUrls.contains(id);
        }

        // 解压zip文件后完成通知
        @Override
        public void onFinish(String fileId, String filePath)
        {
            // remove returns false when the URL was cancelled meanwhile, so no completion
            // broadcast is sent for it.
            if (pendingUrls.remove(fileId))
            {
                Intent intent = new Intent(zipFinishAction);
                intent.putExtra(fileIdKey, fileId);
                intent.putExtra(fileUrlKey, filePath);
                context.sendBroadcast(intent);
            }
        }

        // 下载或解压zip文件失败
        @Override
        public void onFail(String filePath, String fileId)
        {
            // The failure broadcast carries no file id or path.
            pendingUrls.remove(fileId);
            FileUtil.deleteFile(filePath);
            Intent errIntent = new Intent(unzipErrorAction);
            context.sendBroadcast(errIntent);
        }

        @Override
        public void onError(String tempPath, String fileId)
        {
            // tempPath is passed on as the file path, so the partial file is deleted and the same
            // failure broadcast is sent.
            onFail(tempPath, fileId);
        }
    }
}
