/*
 * Runs app-wide background work as a bound service for clients in the same process. It listens for
 * login, logout, upgrade and zip broadcasts, registers the push alias and logs in to the chat
 * client, and downloads the upgrade APK. It also keeps a five-minute delayed check alive through
 * the handler's checkMessage while a user is logged in. The handler, the sessionActive flag and
 * medalTask are shared by the scheduling methods. The download flags are shared between
 * downloadApk and its listener. onCreate registers the receiver and may start the first check, and
 * onDestroy undoes both and shuts down the executor.
 */
package com.galsavio.base;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.KeyedBean;
import com.galsavio.bean.SyncStateBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

import app.api.ApiClient;
import app.api.DownloadListener;
import app.api.DownloadThread;
import app.dao.VideoRecordDao;
import app.response.ArticleListResponse;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.UdidManager;
import app.util.ZipUtils;
import selrilio.SelriLioDownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MIService extends Service {

    private final String tag = "MIService";
    /**
     * Assigned in onCreate and null before it. MedalLoadTask relies on it for the medal request.
     */
    ApiClient cloudManager;
    /**
     * Created on the first alias registration and reused by every later one.
     */
    private AliasCallback aliasCallback;
    ConnectionListener connectionListener;
    /**
     * The medal load in flight, if any. onMedalsLoaded sets it back to null, and cancelMedalTask
     * cancels it without clearing it.
     */
    private MedalLoadTask medalTask;
    private VideoRecordDao localStore;
    /**
     * Gates sendEmLoginResultBroadcast: while false, login results produce no callback broadcast.
     */
    boolean tryLoginPending = false;
    /**
     * Created lazily by startUpdate, so cancelUpdate does nothing before the first enqueue.
     */
    private SelriLioDownloadManager updater;
    /**
     * Created lazily by submitTask. onDestroy shuts it down and nulls it, so a later submit builds
     * a fresh executor.
     */
    private ExecutorService executor;

    /**
     * Lets a client that binds through onBind call the service instance directly, which only works
     * in the same process.
     */
    public class LocalBinder extends Binder {
        public MIService getService() {
            return MIService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public void onCreate() {
        LogUtil.info(tag, "SaveVideoService   onCreate()");
        super.onCreate();
        cloudManager = ApiClient.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galsavio.mosoteach.tryLoginEM");
        filter.addAction("com.galsavio.mosoteach.appUpdate");
        filter.addAction("com.galsavio.mosoteach.login.succeed");
        filter.addAction("com.galsavio.mosoteach.logout.succeed");
        filter.addAction("app.upgrade.cancel");
        filter.addAction("com.galsavio.mosoteach.zip");
        filter.addAction("com.galsavio.mosoteach.zip.finish");
        filter.addAction("com.galsavio.mosoteach.zip.cancel");
        // Must be paired with the unregisterReceiver in onDestroy; the receiver handles every
        // action added to the filter above.
        registerReceiver(actionReceiver, filter);
        // If a user is already logged in when the service starts, the session is marked active and
        // the first delayed check is queued.
        if (MTApp.getInstance().getUserInfo() != null) {
            sessionActive = true;
            scheduleDelayedCheck();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.info(tag, "SaveVideoService   onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.info(tag, "SaveVideoService   onDestroy()");
        // Unregisters the receiver and drops any pending checkMessage, so no delayed check fires
        // on a destroyed service. shutdown lets queued runnables finish but accepts no new ones.
        unregisterReceiver(actionReceiver);
        handler.removeMessages(checkMessage);
        cancelMedalTask();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    /**
     * 5 * 60 * 1000 = 300000 ms, the five-minute gap between checks.
     */
    private static final int DELAY_MS = 5 * 60 * 1000;
    /**
     * While false, startMedalLoad returns at once. pause clears it, and resume or any successful
     * scheduleDelayedCheck sets it again.
     */
    private boolean sessionActive = false;

    /**
     * Schedules nothing without a logged-in user or a network, and then leaves any pending message
     * as it was. Otherwise it removes the pending message before posting, so at most one
     * checkMessage is queued and each call restarts the countdown. For example, calls at minute 0
     * and minute 2 leave one message due at minute 7.
     */
    public void scheduleDelayedCheck() {
        if (MTApp.getInstance().getUserInfo() == null) {
            return;
        }
        if (!hasNetwork()) {
            return;
        }
        if (!sessionActive) {
            sessionActive = true;
        }
        if (handler.hasMessages(checkMessage)) {
            handler.removeMessages(checkMessage);
        }
        handler.sendEmptyMessageDelayed(checkMessage, DELAY_MS);
    }

    final void resume() {
        sessionActive = true;
        scheduleDelayedCheck();
    }

    /**
     * Cancels the running load and the pending check, then clears the flag, so startMedalLoad is a
     * no-op until resume.
     */
    final void pause() {
        cancelMedalTask();
        handler.removeMessages(checkMessage);
        sessionActive = false;
    }

    private boolean hasNetwork() {
        return BaseUtils.isNetworkConnected(MTApp.getInstance());
    }

    private void registerJPushAlias() {
        // 设置Alias
        if (aliasCallback == null) {
            aliasCallback = new AliasCallback();
        }
        // The alias is the device's unique id from UdidManager, and the outcome arrives in
        // aliasCallback.gotResult.
        JPushInterface.setAlias(getApplicationContext(), UdidManager.getInstance().getUniqueId(getApplicationContext()), aliasCallback);
    }

    class AliasCallback implements TagAliasCallback {

        private AliasCallback() {
        }

        @Override
        public void gotResult(final int status, String alias, Set<String> tags) {
            // Hands the status to JPushResponseRunnable on a new thread, so the work it does is
            // kept off the thread that delivers the callback.
            new Thread(new JPushResponseRunnable(this, status)).start();
        }

    }

    /**
     * Acts only while appReady is false and a user is stored. With a stored chat password it logs
     * in directly; with an empty one, UserInfoTask runs first.
     */
    private void tryEmLogin() {
        if (!MTApp.getInstance().appReady) {
            final UserInfo userInfo = MTApp.getInstance().getUserInfo();
            if (userInfo == null) {
                LogUtil.debug(tag, "userEMpwd==null   ");
                return;
            }
            if (!TextUtils.isEmpty(userInfo.emPassword)) {
                loginEm(userInfo);
                LogUtil.debug(tag, "loginEfM 环信密码!= null ");
            } else {
                loginEmAsync(userInfo);
                LogUtil.debug(tag, "loginEfM 环信密码 ==null  ");
            }
        } else {
            LogUtil.verbose("EMChatConnectionListener", "loginEM    hasLoginEMSucceed   +true");
        }
    }

    /**
     * Registers the push alias only when AppSettings reports it unregistered, then starts the chat
     * login if the app is not ready.
     */
    public void tryLogin() {
        boolean jpushRegister = AppSettings.isPushRegistered();
        if (!jpushRegister) {
            LogUtil.debug("EMChatConnectionListener", "tryToLogin      JPush    222222222");
            registerJPushAlias();
        }
        if (!MTApp.getInstance().appReady) {
            LogUtil.debug("EMChatConnectionListener", "tryToLogin       EM   222222222");
            tryEmLogin();
        }
    }

    /**
     * Repeats only the chat-login half of tryLogin and leaves push registration alone.
     */
    public void retryEmLogin() {
        if (!MTApp.getInstance().appReady) {
            tryEmLogin();
        }
    }

    private void loginEmAsync(final UserInfo userInfo) {
        new UserInfoTask(this, userInfo).execute();
    }

    void loginEm(final UserInfo userInfo) {
        // The chat username is the MD5 of the user id, and loginCallback receives the result.
        EMClient.getInstance().login(BaseUtils.md5(userInfo.userId), userInfo.emPassword, loginCallback);
    }

    /**
     * Sent back in the login callback broadcast and may be null there.
     */
    Interaction interaction;

    private EMCallBack loginCallback = new LoginCallback(this);

    void sendEmLoginResultBroadcast(boolean loginSuccess) {
        if (tryLoginPending) {
            LogUtil.debug(tag, "loginEMCallBackSendBroadcast() ------");
            Intent intent = new Intent("com.galsavio.mosoteach.tryLoginEM_callback");
            intent.putExtra("interaction", interaction);
            intent.putExtra("login", loginSuccess);
            sendBroadcast(intent);
        }
    }

    /**
     * Enqueues the URL on the shared SelriLioDownloadManager instance, creating it from the
     * application context on first use.
     */
    void startUpdate(String videoUrl) {
        if (updater == null) {
            updater = SelriLioDownloadManager.getInstance(this.getApplicationContext());
        }
        updater.enqueue(videoUrl);
    }

    void cancelUpdate(String videoUrl) {
        if (updater != null) {
            updater.cancel(videoUrl);
        }
    }

    /**
     * A single-thread executor, so submitted runnables such as GiftUnzipRunnable run one at a time
     * in submission order.
     */
    void submitTask(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(runnable);
    }

    EMMessageListener messageListener = new RevokeMessageListener(this);

    /**
     * The receiver that onCreate registers for the service's actions.
     */
    private BroadcastReceiver actionReceiver = new ServiceActionReceiver(this);

    /**
     * downloadingApk blocks a second concurrent download and is reset by every terminal listener
     * callback. cancelDownload is the value the listener returns from isCancelled.
     */
    boolean downloadingApk = false;
    boolean cancelDownload = false;
    private long apkDownloadId;
    /**
     * Ignores empty URLs and repeat calls while a download runs. It deletes any old MosoTeach.apk
     * in the app directory and any stale temp file in the cache directory. It then streams to
     * cacheDir/temp with cacheDir/MosoTeach.apk as the save path, using the URL's MD5 as the file
     * id.
     */
    final void downloadApk(String url){
        LogUtil.verbose(tag ,"点击了.....downloadApk()");
        if (url == null || url.isEmpty()) {
            return;
        }
        if (downloadingApk) {
            return;
        }
        String appDirOnSdcard = FileUtil.getAppDir();
        if (TextUtils.isEmpty(appDirOnSdcard)) {
            ToastUtil.showResource(R.string.no_sdcard);
            return;
        }
        File targetFile = new File(appDirOnSdcard, "MosoTeach.apk");
        if (targetFile.exists() && targetFile.isFile()) {
            if (!targetFile.delete()) {
                // A file that cannot be deleted posts what=-1 to the handler and aborts before
                // downloadingApk is set.
                handler.sendEmptyMessage(-1);
                return;
            }
        }
        String cacheDir = FileUtil.getCacheDir();
        if (!TextUtils.isEmpty(cacheDir)) {
            targetFile = new File(cacheDir, "temp");
            if (targetFile.exists() && targetFile.isFile()) {
                if (!targetFile.delete()) {
                    handler.sendEmptyMessage(-1);
                    return;
                }
            }
        }
        // Without a cache directory there is nowhere to write the temp file, so nothing starts and
        // both flags stay unchanged.
        if (TextUtils.isEmpty(cacheDir)) {
            return;
        }
        // Set before the thread starts, so an immediate second call returns at the downloadingApk
        // check.
        downloadingApk = true;
        cancelDownload = false;
        String tempFilePath = String.format("%s/temp", cacheDir);
        String savePath = String.format("%s/%s", cacheDir, "MosoTeach.apk");
        LogUtil.verbose(tag ,"----用自己的方法下载..... ");
        new DownloadThread(new ApkDownloadListener( url), BaseUtils.md5( url),tempFilePath, savePath).start();
    }

    private void enqueueApkDownload(String url) {
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri dwonloadUri = Uri.parse(url);
        Request request = new Request(dwonloadUri);
        request.setTitle(getString(R.string.app_downkload_text));
        request.setDescription(getString(R.string.mosoeach_install_package));
        request.setDestinationInExternalFilesDir(getApplicationContext(), null, "MosoTeach.apk");
        request.setAllowedNetworkTypes(Request.NETWORK_WIFI);
        apkDownloadId = manager.enqueue(request);
        LogUtil.verbose(tag ,"----开始下载  apkDownloadId = " + apkDownloadId);
        ToastUtil.showResource(R.string.start_download);
    }

    private void checkApkDownload(long downloadId) {
        Query query = new Query().setFilterById(downloadId);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(query);
        if (cursor != null) {
            String filePath = null;
            int downloadStatus = 0;
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                downloadStatus = cursor.getInt(columnIndex);
                columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                filePath = cursor.getString(columnIndex);
            }
            LogUtil.debug(tag, String.format("apkDownloadComplete( %s  ,  %s )", downloadId, filePath));
            cursor.close();
            if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL && filePath != null) {
                installApk(new File(filePath));
            }
        }
    }

    void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a Service
        // context, not from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        this.startActivity(intent);
    }

    /**
     * Turns DownloadThread callbacks into broadcasts and resets downloadingApk on each finishing
     * path.
     */
    private class ApkDownloadListener extends DownloadListener {
        private String apkUrl;

        /**
         * Zero until onLength runs. After that, every progress broadcast carries the total so
         * receivers can relate position to it.
         */
        private long fileLength;

        ApkDownloadListener(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        @Override
        public String getDownloadUrl(String arg0) {
            return apkUrl;
        }

        @Override
        public void onFinish(String downloadUrl, String apkSavePath) {
            LogUtil.debug("AppUpdate", String.format("onFinish()"));
            downloadingApk = false;
            if (!cancelDownload) {
                handler.sendEmptyMessage(1);
                sendBroadcast(new Intent("com.galsavio.mosoteach.upgrade.complete"));
            }
        }

        @Override
        public void onError(String tempPath, String fileId) {
            LogUtil.info("AppUpdate", String.format("onCanNotDownloadUrl()"));
            // Routed through onFail, so both error paths send the same action.error broadcast.
            onFail(tempPath, fileId);
            downloadingApk = false;
        }

        @Override
        public void onFail(String tempPath, String fileId) {
            LogUtil.info("AppUpdate", String.format("onError()"));
            downloadingApk = false;
            sendBroadcast(new Intent("action.error"));
        }

        @Override
        public void onNoMemory() {
            LogUtil.info("AppUpdate", "insufficientMemory() isMounted = " + FileUtil.isSdCardMounted());
            downloadingApk = false;
            sendBroadcast(new Intent("com.galsavio.mosoteach.insufficientMemory"));
        }

        @Override
        public void onStopped(String arg0) {
            // A stopped download is reported exactly like a failure, with empty paths.
            onFail("", "");
        }

        @Override
        public boolean isCancelled(String arg0) {
            // Returns the service-wide flag whatever URL is passed.
            return cancelDownload;
        }

        @Override
        public void onProgress(String downloadUrl, float speed, long position) {
            LogUtil.info("AppUpdate", "onProgress() speed = " + speed + "  position = " + position);
            // Each progress step sends the speed, the position and the total length recorded by
            // onLength.
            Intent intent = new Intent("com.galsavio.mosoteach.upgrade.progress");
            intent.putExtra("com.galsavio.mosoteach.speed", speed);
            intent.putExtra("position", position);
            intent.putExtra("fileLength", fileLength);
            sendBroadcast(intent);
        }

        @Override
        public void onLength(String downloadUrl, long fileLength) {
            LogUtil.info("AppUpdate", "onFileLength()  fileLength = " + fileLength);
            this.fileLength = fileLength;
            Intent intent = new Intent("com.galsavio.mosoteach.file.length");
            intent.putExtra("fileLength", fileLength);
            sendBroadcast(intent);
        }
    }

    /**
     * Both callbacks do their work in a runnable on a new thread, not on the calling thread.
     */
    class ConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
            LogUtil.verbose("EMChatConnectionListener", "Connect to EaseMob server");
            new Thread(new MenuItemListener(this)).start();
        }

        @Override
        public void onDisconnected(final int error) {
            LogUtil.verbose("EMChatConnectionListener", "Connection disconnected with error code " + error);
            new Thread(new ConfirmCloseListener(this, error)).start();
        }
    }

    /**
     * The message code shared by scheduling, cancelling and the handler.
     */
    static final int checkMessage = 101;

    private Handler handler = new ServiceHandler(this);

    /**
     * Does nothing while the session is inactive. It removes the pending check so it cannot fire
     * during the load, and cancels an earlier task so only one load runs. onMedalsLoaded queues
     * the next check when the load ends.
     */
    final void startMedalLoad() {
        if (!sessionActive) {
            return;
        }
        if (handler.hasMessages(checkMessage)) {
            handler.removeMessages(checkMessage);
        }
        cancelMedalTask();
        medalTask = new MedalLoadTask();
        medalTask.execute();
    }

    private void cancelMedalTask() {
        // Cancels only a task that exists, is not already cancelled and has not finished. The
        // field keeps its reference afterwards.
        if (medalTask != null && !medalTask.isCancelled() && medalTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            medalTask.cancel(true);
        }
    }

    private class MedalLoadTask extends BaseAsyncTask<Void, Void, ArticleListResponse> {

        @Override
        protected ArticleListResponse doInBackground(Void... nothing) {
            String studentId = MTApp.getInstance().getUserInfo().userId;
            return cloudManager.listMedal(studentId);
        }

        @Override
        protected void onPostExecute(ArticleListResponse result) {
            onMedalsLoaded(result);
        }

        /**
         * On success, non-empty results are appended to the shared DatabaseConstants.beanList and
         * a medal broadcast follows. Whatever the outcome, the task reference is cleared and the
         * next five-minute check is scheduled.
         */
        protected void onMedalsLoaded(ArticleListResponse response) {
            if (response.isSuccess()) {
                ArrayList<KeyedBean> beans = response.getArticles();
                if (!beans.isEmpty()) {
                    DatabaseConstants.beanList.addAll(beans);
                }
                sendBroadcast(new Intent("com.galsavio.mosoteach.medal"));
            }
            medalTask = null;
            scheduleDelayedCheck();
        }

    }

    /**
     * Extracts the archive at zipUrl into a directory derived from localPath, then broadcasts the
     * outcome with both paths.
     */
    class GiftUnzipRunnable implements Runnable {
        private String zipUrl;
        private String localPath;

        public GiftUnzipRunnable(String zipUrl, String localPath) {
            super();
            this.zipUrl = zipUrl;
            this.localPath = localPath;
            LogUtil.debug("GiftUnzipRunnable", String.format("zipUrl = %s ", zipUrl, localPath));
        }

        @Override
        public void run() {
            // Both paths are required; with either one empty the runnable exits without any
            // broadcast.
            if (TextUtils.isEmpty(zipUrl) || TextUtils.isEmpty(localPath)) {
                return;
            }
            // Target is the app directory plus the MD5 hex of localPath. For example, appDir
            // /data/app and localPath a.zip give /data/app/ followed by that hash.
            String fileUrl = String.format("%s%s%s", FileUtil.getAppDir(), File.separator, BaseUtils.md5Hex(localPath));
            try {
                ZipUtils.unzip(zipUrl, fileUrl);
                Intent intent = new Intent("com.galsavio.mosoteach.unzip.finish");
                intent.putExtra("localPath", localPath);
                intent.putExtra("fileUrl", fileUrl);
                sendBroadcast(intent);
            } catch (IOException e) {
                Intent intent = new Intent("com.galsavio.mosoteach.unzip.error");
                intent.putExtra("localPath", localPath);
                intent.putExtra("fileUrl", fileUrl);
                sendBroadcast(intent);
                // On an IOException the error broadcast is sent first, and then the archive at
                // zipUrl is deleted.
                FileUtil.deleteFile(zipUrl);
            }
        }
    }

    private class GiftSyncTask extends BaseAsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... nothing) {
            return syncGiftStore(nothing);
        }

        @Override
        protected void onPostExecute(Void result) {
            onSyncDone(result);
        }

        protected Void syncGiftStore(Void... nothing) {
            if (localStore == null) {
                localStore = new VideoRecordDao(getApplicationContext());
            }
            ArrayList<SyncStateBean> beans = localStore.loadUnsynced();
            if (beans != null && !beans.isEmpty()) {
                for (SyncStateBean item : beans) {
                    if (cloudManager.saveResVideoRecord(item).isSuccess()) {
                        localStore.markSynced(item.type);
                    }
                }
            }
            return null;
        }

        protected void onSyncDone(Void nothing) {
        }

    }

}
