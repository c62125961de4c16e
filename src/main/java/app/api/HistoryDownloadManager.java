/*
 * Queues downloads of history files one at a time on a single background thread, and announces
 * their progress, completion and failure as broadcasts keyed by the server path. tasks holds each
 * path from the moment it is queued until the listener's finish or failure callback removes it,
 * and that is what stops the same path being queued twice. One shared listener instance serves
 * every download.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.util.FileUtil;
import app.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类描述：<br>
 * 提问箱历史消息下载管理类<br>
 */
public class HistoryDownloadManager {

    /**
     * Lazily creates one shared manager. The context from the first call is kept for all later
     * broadcasts, and contexts passed on later calls are ignored.
     */
    public static HistoryDownloadManager getInstance(Context mContext) {
        if (instance == null) {
            instance = new HistoryDownloadManager(mContext);
        }
        return instance;
    }

    private static HistoryDownloadManager instance = null;

    /** 待下载实体列表 */
    private LinkedHashMap<String, DownloadEntry> tasks = new LinkedHashMap<String, HistoryDownloadManager.DownloadEntry>();
    private ExecutorService executor = null;
    /** 下载监听 */
    private HistoryDownloadListener listener;
    /** 全局性的联网接口 */
    private ApiClient store;

    /** 消息码 */
    private final int messageCode = 11;

    /** 语音下载管理类 */
    private HistoryDownloadManager(Context context) {
        // A single worker thread means queued downloads run strictly one after another, in
        // submission order.
        executor = Executors.newSingleThreadExecutor();
        store = ApiClient.getInstance(context);
        this.context = context;
    }

    /**
     * 添加下载任务，该服务器地址尚无任务时开始下载
     * 
     * @param serverPath 服务器地址
     * @param localPath 本地地址
     */
    public void addDownload(String serverPath, String localPath) {
        if (TextUtils.isEmpty(serverPath)) {
            return;
        }

        if (TextUtils.isEmpty(localPath)) {
            return;
        }

        // A path already in tasks is ignored, so repeated requests while it is queued or running
        // start nothing new. Once it finishes or fails, it can be added again.
        DownloadEntry entry = tasks.get(serverPath);

        if (entry == null) {
            startDownload(serverPath, localPath, localPath);
            return;
        }
    }

    private Context context;

    /**
     * 开始下载
     */
    private void startDownload(String serverPath, String localPath, String filePath) {
        // Recorded before submission, so a second addDownload for the same path is refused even
        // while this one is still waiting in the executor.
        tasks.put(serverPath, new DownloadEntry(serverPath, localPath));

        if (listener == null) {
            listener = new HistoryDownloadListener();
        }

        executor.submit(new DownloadThread(listener, serverPath, localPath, localPath));
    }

    /** 清空待下载实体列表 */
    public void onNoMemory() {
        // After clearing, any path still downloading is no longer tracked, so adding it again
        // queues a second download.
        tasks.clear();
    }

    // 下载实体内部类
    private class DownloadEntry {
        static final String STATE_WAIT = "wait";
        static final String STATE_START = "start";
        String state = STATE_WAIT;
        String fileId;
        String localPath;

        DownloadEntry(String fileId, String localPath) {
            this.fileId = fileId;
        }
    }

    private class HistoryDownloadListener extends DownloadListener {

        @Override
        public void onLength(String filePath, long length) {
        }

        @Override
        public String getDownloadUrl(String filePath) {
            // The server path itself is used as the download URL.
            return filePath;
        }

        @Override
        public void onStart(String serverPath) {
            DownloadEntry entry = tasks.get(serverPath);
            LogUtil.debug("IAAQHistoryDownloadManager", String.format("onStart(%s)", entry == null));
        }

        @Override
        public boolean isCancelled(String fileId) {
            // Downloads are never reported as cancelled.
            return false;
        }

        @Override
        public void onProgress(String serverPath, float percent, long position) {
            Intent intent = new Intent("com.galsavio.mosoteach.QA_VoiceProgress");
            intent.putExtra("fileId", serverPath);
            intent.putExtra("position", position);
            context.sendBroadcast(intent);
        }

        @Override
        public void onFinish(String serverPath, String localPath) {
            Intent intent = new Intent("com.galsavio.mosoteach.QA_VoiceFinish");
            intent.putExtra("fileId", serverPath);
            context.sendBroadcast(intent);

            // Removed after the broadcast, which lets the same path be downloaded again later.
            tasks.remove(serverPath);
        }

        @Override
        public void onFail(String tempPath, String serverPath) {
            tasks.remove(serverPath);
            // The temporary file is deleted, so a failed download leaves no partial file behind.
            FileUtil.deleteFile(tempPath);
            Intent intent = new Intent("com.galsavio.mosoteach.QA_VoiceFail");
            intent.putExtra("fileId", serverPath);
            context.sendBroadcast(intent);
        }

        @Override
        public void onError(String tempPath, String serverPath) {
            LogUtil.info("CCFileDownloadManager", "下载失败.....");
            // Errors are handled exactly like failures.
            onFail(tempPath, serverPath);
        }

        @Override
        public void onNoMemory() {
            Message message = Message.obtain();

            message.what = messageCode;
        }
    }
}
