/*
 * Queues file downloads, keyed by file id, on a single-thread executor, so they run one after
 * another in the order they were submitted. submit records a TaskInfo and hands a DownloadThread
 * to the executor; the inner callback turns that thread's events into task-state changes, intent
 * broadcasts and a low-storage message. Cancelling works through isCancelled: a global flag, a
 * task in the stop state, or a task missing from the map all make the thread stop. The task map is
 * guarded by the manager's monitor, both in the public methods and inside the callback, which runs
 * on the executor thread.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galsavio.mosoteach.MTApp;

import app.util.FileUtil;
import app.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载管理类
 * 
 */
public class ResourceDownloadManager {

    private DownloadCallback callback;

    private ExecutorService executor = null;

    /**
     * Volatile because the executor thread reads it in isCancelled without taking the lock.
     */
    private volatile boolean cancelled;

    private ApiClient dataSource;

    /**
     * Keyed by file id; a task missing from this map makes isCancelled return true for its
     * download.
     */
    private LinkedHashMap<String, TaskInfo> tasks = new LinkedHashMap<String, TaskInfo>();

    private static ResourceDownloadManager instance = null;

    /**
     * Must equal the value LowMemoryHandler switches on.
     */
    private final int noMemoryWhat = 11;

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that first calls
     * getInstance.
     */
    private Handler handler = new LowMemoryHandler(this);

    private Context context;

    private ResourceDownloadManager(Context context) {
        executor = Executors.newSingleThreadExecutor();
        dataSource = ApiClient.getInstance(context);

        this.context = context;
    }

    /**
     * 获得CC文件下载器
     */
    public static ResourceDownloadManager getInstance(Context context) {
        if (null == instance) {
            // The context passed on the first call is kept and used for every later broadcast.
            instance = new ResourceDownloadManager(context);
        }
        return instance;
    }

    /**
     * 提交一个CC文件下载任务
     * 
     * @param targetDir 目标文件保存的目录
     * @param fileSid 文件的sid
     * @param fileType 文件类型，比如"pdf"
     */
    public synchronized void submit(String targetDir, final String fileSid, String fileType) {
        // An empty directory or file id makes the call a no-op.
        if (TextUtils.isEmpty(targetDir) || TextUtils.isEmpty(fileSid)) {
            return;
        }
        if (!TextUtils.isEmpty(fileType) && fileType.indexOf(".") != 0) {
            // Normalizes the extension: "pdf" becomes ".pdf", ".pdf" is kept, and an empty type
            // stays empty.
            fileType = "." + fileType;
        }
        TaskInfo task = tasks.get(fileSid);
        if (task != null) {
            // A known id is never queued twice; a stopped task is only set back to wait, and no
            // new thread is submitted.
            if (TaskInfo.STATE_STOP.equals(task.state)) {
                task.state = TaskInfo.STATE_WAIT;
            }
        }
        else {
            startDownload(targetDir, fileSid, fileType);
        }
    }

    private void startDownload(String targetDir, final String fileSid, String fileType) {
        // Clears a previous cancelAll so this and later downloads are not stopped by it at once.
        cancelled = false;

        String destPath = FileUtil.getCcDir(targetDir);
        LogUtil.info("CCFileDownloadManager",
                String.format("submit(dir = %s , name = %s , ext = %s)", destPath, fileSid,
                        fileType));
        // Without a usable directory no task is recorded, so a later submit for the same id tries
        // again.
        if (TextUtils.isEmpty(destPath)) {
            return;
        }

        tasks.put(fileSid, new TaskInfo(targetDir, fileSid));
        // Joined with no separator, so the directory string is used as a prefix: prefix P, id
        // "abc" and ".pdf" give P + "abc.pdf".
        destPath = String.format("%s%s%s", destPath, fileSid, fileType);
        if (callback == null) {
            callback = new DownloadCallback();
        }
        // Temp and target are the same path and the four-argument constructor is used, so each
        // download starts fresh and needs no rename.
        executor.submit(new DownloadThread(callback, fileSid, destPath, destPath));
    }

    /**
     * 中断当前的下载线程
     */
    public synchronized void cancelAll() {
        // The running thread stops after its next chunk and queued threads return at their first
        // isCancelled check, because the flag is set and their tasks are gone.
        cancelled = true;
        tasks.clear();
    }

    public synchronized void cancel(String fileSid) {
        TaskInfo task = tasks.get(fileSid);
        if (task != null) {
            // The stop state is seen by the next isCancelled call, which removes the task and ends
            // the download.
            task.state = TaskInfo.STATE_STOP;
            tasks.remove(task);
        }
    }

    private class DownloadCallback extends DownloadListener {

        @Override
        public String getDownloadUrl(String param) {
            int settingMode = MTApp.getInstance().getSettingsMode();
            // The URL depends on the app's current settings mode at the moment the thread starts.
            return dataSource.getFileUrl(param, "download", settingMode);
        }

        @Override
        public void onStart(String fileId) {
            synchronized (ResourceDownloadManager.this) {
                TaskInfo task = tasks.get(fileId);
                if (task != null) {
                    task.state = TaskInfo.STATE_START;
                }
            }
        }

        @Override
        public void onLength(String fileId, long length) {
            synchronized (ResourceDownloadManager.this) {
                TaskInfo task = tasks.get(fileId);
                if (task != null) {
                    task.length = length;
                }
            }
            Intent intent = new Intent("com.galsavio.mosoteach.ccFileLength");
            intent.putExtra("fileId", fileId);
            intent.putExtra("fileLength", length);
            context.sendBroadcast(intent);
        }

        @Override
        public void onProgress(String fileId, float speed, long length) {
            Intent intent = new Intent("com.galsavio.mosoteach.ccFileProgress");
            intent.putExtra("fileId", fileId);
            // Only the absolute byte position is broadcast; the speed is dropped.
            intent.putExtra("position", length);
            context.sendBroadcast(intent);
        }

        @Override
        public boolean isCancelled(String fileId) {
            // Checked before taking the lock because the flag is volatile; finished, failed or
            // cleared tasks also count as cancelled.
            if (cancelled) {
                return true;
            }
            synchronized (ResourceDownloadManager.this) {
                TaskInfo task = tasks.get(fileId);
                if (task == null) {
                    return true;
                }
                if (TaskInfo.STATE_STOP.equals(task.state)) {
                    tasks.remove(fileId);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onFinish(String fileId, String filePath) {
            Intent intent = new Intent("com.galsavio.mosoteach.ccFileFinish");
            intent.putExtra("fileId", fileId);
            context.sendBroadcast(intent);
            synchronized (ResourceDownloadManager.this) {
                tasks.remove(fileId);
            }
        }

        @Override
        public void onFail(String path, String fileId) {
            synchronized (ResourceDownloadManager.this) {
                // The task is removed before the file is deleted and the failure is broadcast, so
                // a new submit for the id can start over.
                tasks.remove(fileId);
            }
            FileUtil.deleteFile(path);
            Intent intent = new Intent("com.galsavio.mosoteach.ccFileFail");
            intent.putExtra("fileId", fileId);
            context.sendBroadcast(intent);
        }

        @Override
        public void onNoMemory() {
            // Runs on the download thread; posting to the handler moves the toast to the handler's
            // thread.
            Message msg = Message.obtain();
            msg.what = noMemoryWhat;
            handler.sendMessage(msg);
        }

        @Override
        public void onError(String path, String fileId) {
            LogUtil.info("CCFileDownloadManager", "下载失败.....");
            // Treated exactly like a failure: task removed, file deleted, failure broadcast.
            onFail(path, fileId);
        }

    }

    /**
     * State goes from wait to start in onStart, or to stop when cancelled.
     */
    private class TaskInfo {

        static final String STATE_WAIT = "wait";

        static final String STATE_START = "start";

        static final String STATE_STOP = "stop";

        String name;

        /**
         * Total size reported by onLength.
         */
        long length;

        String state = STATE_WAIT;

        String dir;

        TaskInfo(String dir, String name) {
            this.dir = dir;
            this.name = name;
        }
    }
}
