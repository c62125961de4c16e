/*
 * Shows one homework attachment and picks one of three paths for it. A locally recorded MP3 plays
 * at once. A video is streamed or played from a saved copy, and can also be downloaded. Any other
 * file is downloaded into a per-course folder, then played inline if it is an MP3 or handed to
 * FileOpener otherwise. onCreate reads the intent, binds the views, and lets setupContent choose
 * the path from serverId, description and extension. Downloads run on AsyncTasks that first get a
 * URL from ApiClient, then stream into a temp file that is renamed onto the target; progress
 * messages go through the handler. Audio uses the shared AudioPlayer, whose PlayerCallbackImpl
 * drives the seek bar and time labels. Fields such as audioUrl, audioNeedsLoad and downloading are
 * shared state between these paths and the listener objects that receive this activity.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.galsavio.base.FileOpener;
import com.galsavio.bean.UploadTask;
import com.galsavio.image.ImageLoader;

import app.api.ApiClient;
import app.response.ResourceUrlParser;
import app.util.AudioPlayer;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.Locale;

public class HWOtherAttachmentActivity
    extends MBaseActivity
{

    /*----     通用组件 (this module) ----*/
    private ImageLoader imageLoader;

    /**
     * Filled from attachment.thumbnailUrl only when that URL is non-empty.
     */
    private ImageView previewImage;

    /**
     * Its background is switched to black when the attachment is a video.
     */
    private RelativeLayout rootView;

    /*----     下载附件 (module) ----*/

    RelativeLayout downloadLayout;

    /**
     * Its max is the raw byte length fileSize and its progress is downloadedBytes, so both stay in
     * bytes whatever unit the label uses.
     */
    ProgressBar downloadProgress;

    /**
     * Shows the running "downloading (done/total unit)" text built in updateDownloadProgress.
     */
    TextView downloadContentText;

    /**
     * Shown when the file is not on disk yet; its tag holds the local path the download should be
     * written to.
     */
    TextView downloadInfoText;

    TextView titleText;

    private TextView descriptionText;

    /**
     * Clicks go to the shared clickListener, like the other action views.
     */
    private ImageView downloadCancel;

    /** 是否取消下载的 */
    boolean downloadCancelled = false;

    /**
     * Cleared in onPostExecute of both download tasks; exitOrConfirm reads it to decide whether
     * leaving needs a confirmation dialog.
     */
    boolean downloading = false;

    /*----     播放音频 (module) ----*/

    private LinearLayout playLayout;

    private TextView playButton;

    private TextView playedTimeText;

    private TextView maxTimeText;

    private SeekBar seekBar;

    private ImageView closeButton;

    /** 音频文件的本地路径 */
    String mp3Path;

    /** 默认“B” */
    String unitText = unitByte;

    /** 默认0，对应B */
    private int unitIndex = 0;

    /** 默认点击事件 */
    private View.OnClickListener clickListener = new AttachmentActionClickListener(this);

    /**
     * The AudioPlayer singleton, fetched lazily by the first playAudio call that has to prepare a
     * new path.
     */
    AudioPlayer audioPlayer;

    /**
     * Created once and re-registered as the player's listener on every new prepare, so callbacks
     * always reach this activity's views.
     */
    PlayerCallbackImpl playerCallback;

    /**
     * Path currently prepared in the player; null means nothing is loaded. stopAudio and
     * resetPlayback clear it, so the next playAudio prepares again instead of resuming.
     */
    private String audioUrl;

    /**
     * Holds the fromUser flag of the latest seek bar change; onPrepared seeks to seekPosition only
     * while it is true.
     */
    private boolean seekFromUser;

    /**
     * True when the player must be prepared again before it can seek, for example after stop or
     * completion. A drag then loads the file instead of calling seekTo.
     */
    boolean audioNeedsLoad = true;

    /*----     播放视频 (module) ----*/

    VideoView videoView;

    /** 储存文件的根路径 */
    String homeworkDir;

    /** it should be a mp3Name */
    private String attachmentTag;

    /**
     * Raw attachment length in bytes; computeFileUnit derives fileSizeScaled and the unit from it.
     */
    private float fileSize;

    private String downloadText;

    String downloadingText;

    /**
     * Byte count of the current download, reset to 0 at the start of downloadFile, raised on the
     * worker thread and read when progress messages are handled.
     */
    double downloadedBytes = 0.0;

    private BigDecimal sizeDecimal;

    /**
     * Tag holds the local path of a file that was opened externally, so the click listener can
     * open it again.
     */
    private TextView openWithButton;

    /**
     * Deserialized from the intent in readIntent and read by almost every method, so it has to be
     * present before bindViews runs.
     */
    UploadTask attachment;

    String homeworkId;

    /** this activity created by Mi ? */
    boolean miPost;

    /** ccId*/
    String clazzCourseId;

    /**
     * Shown and hidden together with the video controller by VideoController.
     */
    private LinearLayout titleBar;

    private TextView backText;

    private MediaController mediaController;

    MediaPlayer mediaPlayer;

    /** Video related*/
    TextView actionText;

    boolean videoExpired;

    boolean playPending;

    DownloadTask downloadTask;

    /** 拖动进度条时记录的音频位置 */
    private int seekPosition;

    /** Video info*/
    String videoUrl;

    /**
     * Used by resizeVideo together with videoHeight; a value of 0 makes that side MATCH_PARENT.
     */
    int videoWidth;

    int videoHeight;

    /**
     * Set once a saved local copy of the video has been found and its URI set.
     */
    boolean videoReady;

    /**
     * Only looked up for video attachments, so it stays null otherwise; onCreate relies on that to
     * skip fullscreen.
     */
    private FrameLayout videoLayout;

    /** 允许使用移动网络播放 */
    boolean allowMobileData;

    /**
     * Reused between resizeVideo calls to receive the visible window frame.
     */
    private Rect windowRect;

    /**
     * 3000 ms delay before the msgReset message posted by setupContent.
     */
    private final int messageDelay = 3 * 1000;

    /**
     * The what codes used with handler: msgProgress is sent after each downloaded chunk, and
     * msgReset carries the attachment tag.
     */
    private final int msgPlayerReady = 1;

    private final int msgProgress = 2;

    private final int msgReset = 3;

    /** mp3是否保存在作业目录而不是临时目录 */
    private boolean isRealMp3Path = false;

    /*----     下载失败等 (module) ----*/

    private final int errorCreate = 101;

    /**
     * downloadFile returns one of these codes or resultSuccess; DownloadTask only logs which
     * failure it was before showing the same toast.
     */
    private final int errorConnect = 102;

    private final int errorDownload = 103;

    private final int errorCancel = 104;

    private final int errorDownloadFirst = 105;

    private final int resultSuccess = 100;

    /*----     视频附件等 (module) ----*/

    private static final String modeView = "view";

    /**
     * Mode strings passed to getAttachmentUrl. UrlFetchTask streams for modeView and starts a
     * VideoDownloadTask for any other mode.
     */
    private static final String modeDownload = "download";

    /**
     * Unit letters chosen by computeFileUnit for unitIndex 1 to 3; index 0 keeps the default
     * unitByte.
     */
    private static final String unitByte = "B";

    private static final String unitKilo = "K";

    private static final String unitMega = "M";

    private static final String unitGiga = "G";

    /**
     * Registered in onCreate for the MP3, ccFile finish and fail actions and connectivity changes,
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new AttachmentAudioReceiver(this);

    /** message handler */
    Handler handler = new AttachmentProgressHandler(this);

    /**
     * Removed from handler in onDestroy so it cannot run after the activity is gone.
     */
    Runnable dismissRunnable = new AttachmentPlaybackMonitor(this);

    /**
     * Order matters here: readIntent fills attachment and the size fields that bindViews and
     * setupContent read, and the receiver is registered only after the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_attachment);
        homeworkDir = String.format("%s", FileUtil.getCcDir("POST_HW"));
        imageLoader = ImageLoader.getInstance();
        readIntent();
        bindViews();
        registerDownloadReceiver();
        // Fullscreen applies only when the activity starts in landscape with a video layout, which
        // initVideoViews bound for video attachments.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //用变量FULL_SCREEN是为了方便更改
            if (videoLayout != null) {
                final int FULL_SCREEN = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setFlags(FULL_SCREEN, FULL_SCREEN);
            }
        }

    }

    /**
     * Reads the attachment and ids from the intent and computes the size unit right away, so the
     * download prompt text is ready before setupContent builds it.
     */
    private void readIntent() {
        homeworkId = getIntent().getStringExtra("homework_id");
        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        LogUtil.info(getLocalClassName(), clazzCourseId);
        attachment = (UploadTask) getIntent().getSerializableExtra("teach.homework.attachment.bean");
        miPost = getIntent().getBooleanExtra("miPost", false);
        fileSize = attachment.attachmentLength;
        computeFileUnit();
        downloadText = getString(R.string.download_text);
        downloadingText = getString(R.string.downloading_text);
        isRealMp3Path = getIntent().getBooleanExtra("teach.homework.result.attachment.mp3.real.path", false);
        LogUtil.verbose("isRealMp3Path ", isRealMp3Path + "");
        ensureHomeworkDir();
    }

    /**
     * Joins getCcDir(clazzCourseId) and homeworkId with no separator, and mkdir creates only that
     * last level, so the course folder must already exist.
     */
    private void ensureHomeworkDir() {
        String path = String.format("%s%s", FileUtil.getCcDir(clazzCourseId), homeworkId);
        LogUtil.info(getLocalClassName(), path);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Divides by 1024 while the value exceeds 1024. For 3,500,000 bytes: 3417.97 after one step,
     * 3.34 after two, so unitIndex is 2 and the unit is M. Exactly 1024 stays 1024 B because the
     * test is strict.
     */
    private void computeFileUnit() {
        unitIndex = 0;
        float fTemp = fileSize;
        LogUtil.verbose("formatLenth", fTemp + "");
        while (fTemp > 1024.0F) {
            fTemp = fTemp / 1024.0F;
            unitIndex++;
        }
        if (unitIndex == 1) {
            unitText = unitKilo;
        } else if (unitIndex == 2) {
            unitText = unitMega;
        } else if (unitIndex == 3) {
            unitText = unitGiga;
        }
        fileSizeScaled = fTemp;
        LogUtil.verbose("formatLenth", fTemp + "");
    }

    /**
     * fileSize expressed in unitText, such as 3.34 for 3,500,000 bytes.
     */
    float fileSizeScaled = 0.0F;

    /**
     * Binds the shared views, then the audio, download and video groups, and only then runs
     * setupContent, which needs all of them; click listeners are attached after the content is set
     * up.
     */
    private void bindViews() {
        rootView = (RelativeLayout) findViewById(R.id.preview_other_root_view);
        previewImage = (ImageView) findViewById(R.id.preview_center_iv);
        downloadInfoText = (TextView) findViewById(R.id.preview_down_info_tv);
        titleText = (TextView) findViewById(R.id.preview_atta_title_tv);
        descriptionText = (TextView) findViewById(R.id.preview_atta_description_tv);
        backText = (TextView) findViewById(R.id.title_back_id);
        openWithButton = (TextView) findViewById(R.id.preview_open_with_other);
        titleBar = (LinearLayout) findViewById(R.id.preview_title_bar);

        // The back text shows the file name only when there is a thumbnail; the video setup sets
        // it separately.
        if (attachment.thumbnailUrl != null && !attachment.thumbnailUrl.equals("")) {
            imageLoader.displayUrl(previewImage, attachment.thumbnailUrl, attachment.thumbnailUrl);
            backText.setText(attachment.fileName);
        }

        bindAudioViews();
        bindDownloadViews();
        initVideoViews();

        setupContent();

        backText.setOnClickListener(clickListener);
        downloadInfoText.setOnClickListener(clickListener);
        openWithButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        downloadCancel.setOnClickListener(clickListener);

    }

    /**
     * Uses the same video test as setupContent, a VIDEO description or an .mp4 extension;
     * actionText, videoLayout and videoView are bound only here and stay null for other
     * attachments.
     */
    private void initVideoViews() {
        if ("VIDEO".equals(attachment.description)
                || (attachment.extName != null && attachment.extName.equalsIgnoreCase(".mp4"))) {
            actionText = (TextView) findViewById(R.id.title_action_id);
            backText.setText(attachment.fileName);
            actionText.setBackgroundResource(R.drawable.save_white3x);
            videoLayout = (FrameLayout) findViewById(R.id.preview_video_fl);
            videoView = (VideoView) findViewById(R.id.preview_video_view);

            actionText.setOnClickListener(clickListener);
            videoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindAudioViews() {
        playLayout = (LinearLayout) findViewById(R.id.preview_play_ll);
        playButton = (TextView) findViewById(R.id.preview_play_tv);
        playedTimeText = (TextView) findViewById(R.id.preview_played_time_tv);
        maxTimeText = (TextView) findViewById(R.id.preview_max_time_tv);
        closeButton = (ImageView) findViewById(R.id.preview_close_iv);
        seekBar = (SeekBar) findViewById(R.id.preview_seek_bar);
    }

    private void bindDownloadViews() {
        downloadLayout = (RelativeLayout) findViewById(R.id.preview_download_rl);
        downloadContentText = (TextView) findViewById(R.id.download_content_tv);
        downloadCancel = (ImageView) findViewById(R.id.download_cancel_iv);
        downloadProgress = (ProgressBar) findViewById(R.id.download_pro_bar);
        downloadCancel.setOnClickListener(clickListener);
    }

    /**
     * A serverId of "-1" marks a file that exists only locally and is found through the intent
     * tag; any other id means a server attachment that is either a video or a file to download and
     * open.
     */
    private void setupContent() {
        // 临时文件
        if (attachment.serverId.equals("-1")) {
            descriptionText.setVisibility(View.GONE);
            attachmentTag = getIntent().getStringExtra("teach.homework.attachment.tag");
            LogUtil.verbose("OtherAttachment", attachmentTag);
            // A short tag means a recording that may still be converting: if "<tag>.mp3.tmp"
            // exists in the temp folder, a loading dialog shows and msgReset is posted after 3 s.
            // The method returns whether or not that file exists.
            if (attachmentTag.length() < 30) {
                String devilPath = String.format("%s/%s.mp3.tmp", getTempDir(), attachmentTag);
                File devilFile = new File(devilPath);
                if (devilFile.exists()) {
                    showLoadingDialog(true);
                    handler.sendMessageDelayed(handler.obtainMessage(msgReset, attachmentTag), messageDelay);
                }
                return;
            } else {
                titleText.setText(attachment.fileName);
                descriptionText.setVisibility(View.GONE);
                String localPath;
                /*
                 * True means the mp3 is stored in the homework directory
                 * rather than in the temp directory
                 */
                if (isRealMp3Path) {
                    // isRealMp3Path picks the homework folder over the shared HW_TEMP folder, both
                    // with an upper-case .MP3 suffix.
                    localPath = String.format("%s/%s.MP3", getHomeworkDir(), attachmentTag);
                } else {
                    localPath = String.format("%s/%s.MP3", getTempDir(), attachmentTag);
                }
                File hasMp3File = new File(localPath);
                LogUtil.verbose("isRealMp3Path", hasMp3File + "");
                if (hasMp3File.exists()) {
                    descriptionText.setVisibility(View.INVISIBLE);
                    playLayout.setVisibility(View.VISIBLE);
                    //填写mp3Path路径
                    mp3Path = localPath;
                    LogUtil.verbose("hasMp3File", mp3Path + "");
                    // mp3Path is set before playback so a later seek bar drag can reload the same
                    // file.
                    playAudio(localPath);
                } else {
                    Toast.makeText(getApplicationContext(), "文件损坏或丢失", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // 非临时文件

            /*
             * 第二种视频条件
             */
            if ("VIDEO".equals(attachment.description)
                    || (attachment.extName != null && attachment.extName.equalsIgnoreCase(".mp4"))) {
                // Unlocks rotation so the video can go fullscreen in landscape, which
                // onConfigurationChanged handles.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                showLoadingDialog();
                rootView.setBackgroundResource(R.color.bg_black_ff000000);
                // miPost videos are always streamed. The dialog and early return happen only when
                // Wi-Fi is off, mobile data is on and MTApp.notificationsEnabled is false; with no
                // network at all it still goes on to prepareVideo(false).
                if (miPost) {
                    // 检查WiFi情况
                    if (!BaseUtils.isWifiConnected()) {
                        if (BaseUtils.isMobileConnected()) {
                            if (!MTApp.notificationsEnabled) {
                                // 使用移动网络播放前先询问
                                showDialogTwoButtons(R.array.not_wifi_to_broadcast_array,
                                        new AttachmentMobileDataAllowListener(this), new AttachmentExitListener(this));
                                return;
                            } else {
                                allowMobileData = true;
                            }
                        }
                    }
                    prepareVideo(false);
                } else {
                    // Saved videos live at getCcDir(ccId) + homeworkId + "/" + upper-case md5 +
                    // upper-case extension, the same path VideoDownloadTask writes to.
                    final String videoFilePath = String.format("%s%s/%s%s",
                            FileUtil.getCcDir(clazzCourseId),
                            homeworkId,
                            attachment.md5.toUpperCase(Locale.getDefault()),
                            attachment.extName.toUpperCase(Locale.getDefault()));
                    File attachmentFile = new File(videoFilePath);
                    if (attachmentFile.exists()) {
                        LogUtil.verbose(getLocalClassName(), "isExists " + attachmentFile.exists());
                        actionText.setVisibility(View.INVISIBLE);
                        videoUrl = videoFilePath;
                        // A local copy plays straight from disk, so the save action is hidden and
                        // no URL request is made.
                        prepareVideo(true);
                        videoReady = true;
                    } else {
                        // 检查WIFI情况
                        if (!BaseUtils.isWifiConnected()) {
                            if (BaseUtils.isMobileConnected()) {
                                if (!MTApp.notificationsEnabled) {
                                    // 使用移动网络播放前先询问
                                    showDialogTwoButtons(R.array.not_wifi_to_broadcast_array,
                                            new AttachmentMobileDataConfirmListener(this),
                                            new AttachmentCancelExitListener(this));
                                    return;
                                } else {
                                    allowMobileData = true;
                                }
                            }
                        }
                        prepareVideo(false);
                    }
                }
                // Video handling ends here, so the code below runs only for non-video server
                // attachments.
                return;// 不会在这里再临时去填写openWithButton的tag
            }
            titleText.setText(attachment.fileName);
            String outsideFileName;
            // miPost files are named by serverId with a lower-case extension under homeworkDir;
            // the others by md5 in the course folder, the same naming DownloadTask and
            // VideoDownloadTask rely on.
            if (miPost) {
                outsideFileName = String.format("%s/%s%s",
                        homeworkDir,
                        attachment.serverId,
                        attachment.extName.toLowerCase(Locale.getDefault()));
            } else {
                outsideFileName = String.format("%s%s/%s%s",
                        FileUtil.getCcDir(clazzCourseId),
                        homeworkId,
                        attachment.md5.toUpperCase(Locale.getDefault()),
                        attachment.extName.toUpperCase(Locale.getDefault()));
            }
            File attachmentFile = new File(outsideFileName);
            if (attachmentFile.exists()) {
                descriptionText.setVisibility(View.INVISIBLE);
                // An MP3 already on disk plays inline; any other type is opened by FileOpener, and
                // the button tag keeps the path for opening it again.
                if (attachment.extName.equalsIgnoreCase(".MP3")) {
                    playLayout.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ia_test_start);
                    if (miPost) {
                        mp3Path = String.format("%s/%s%s", homeworkDir, attachment.serverId,
                                attachment.extName.toLowerCase(Locale.getDefault()));
                    } else {
                        // Like outsideFileName, md5 and extName are upper-cased here.
                        mp3Path = String.format("%s%s/%s%s", FileUtil.getCcDir(clazzCourseId), homeworkId,
                                attachment.md5.toUpperCase(Locale.getDefault()),
                                attachment.extName.toUpperCase(Locale.getDefault()));
                    }
                    playAudio(mp3Path);
                } else {
                    openWithButton.setVisibility(View.VISIBLE);
                    openWithButton.setTag(outsideFileName);
                    FileOpener.open(getApplicationContext(), outsideFileName);
                }
            } else {
                // Not on disk yet: shows a prompt such as "download (3.34M)" and stores the target
                // path in the tag for the click listener.
                downloadInfoText.setVisibility(View.VISIBLE);
                String formatText = String.format("%s (%.2f%s)", downloadText, fileSizeScaled, unitText);
                downloadInfoText.setText(formatText);
                downloadInfoText.setTag(outsideFileName);
            }
        }
    }

    /**
     * With videoExist false, a UrlFetchTask in view mode gets a stream URL on the thread pool and
     * its onPostExecute sets the URI; with true, videoUrl already holds the local path. Any
     * exception is only printed.
     */
    void prepareVideo(boolean videoExist) {
        /** video related*/
        mediaController = new VideoController(this);
        try {
            videoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            videoView.setMediaController(mediaController);
            mediaController.show();
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnErrorListener(errorListener);
            if (videoExist == false) {
                showLoadingDialog();
                new UrlFetchTask(modeView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                setVideoUri();
                LogUtil.verbose("hwotheractivity", "DEBUG-----  videoUrl = " + videoUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * videoUrl holds either the local file path or the URL fetched by UrlFetchTask.
     */
    private void setVideoUri() {
        videoView.setVideoURI(Uri.parse(videoUrl));
    }

    /*------------------------------------------------------- 下载模块 -------------------------------------------------------*/
    final void updateDownloadProgress() {
        // The progress bar counts bytes against the attachment length. downloadedBytes is scaled
        // to the same unit as the total before it is printed.
        String formatText = String.format("%s(%.2f%s/%.2f%s)",
                downloadingText,
                formatSize(downloadedBytes),
                unitText,
                fileSizeScaled,
                unitText);
        // Example: 1,572,864 of 3,500,000 bytes with unit M gives "(1.50M/3.34M)".
        downloadContentText.setText(formatText);
        // The int casts keep max and progress in bytes, so the bar works for lengths that fit in
        // an int.
        downloadProgress.setMax((int) fileSize);
        downloadProgress.setProgress((int) downloadedBytes);
    }

    /**
     * All four actions go to the same receiver, which is unregistered in onDestroy.
     */
    private void registerDownloadReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("teach.homework.to.mp3.action");
        intentFilter.addAction("com.galsavio.mosoteach.ccFileFinish");
        intentFilter.addAction("com.galsavio.mosoteach.ccFileFail");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Same folder as ensureHomeworkDir, built again and created if missing on every call.
     */
    private String getHomeworkDir() {
        final String homeworkDir = String.format("%s%s", FileUtil.getCcDir(clazzCourseId), homeworkId);
        File homeworkDirFile = new File(homeworkDir);
        if (!homeworkDirFile.exists()) {
            homeworkDirFile.mkdir();
        }
        return homeworkDir;
    }

    /**
     * Shared HW_TEMP folder under the app directory, used for local recordings and their .tmp
     * markers.
     */
    final String getTempDir() {
        return String.format("%s/HW_TEMP", FileUtil.getAppDir());
    }

    /**
     * Gets the download URL and downloads the file in the same background call. resultCode stays
     * errorDownload when the URL request fails, but onPostExecute checks the URL result first.
     */
    class DownloadTask
        extends AsyncTask<Void, Void, ResourceUrlParser>
    {
        private String downloadMode = modeDownload;
        private int resultCode = errorDownload;
        private String savePath;

        public DownloadTask(String savePath_) {
            super();
            savePath = savePath_;
        }

        @Override
        protected ResourceUrlParser doInBackground(Void... voids) {
            ResourceUrlParser urlpr = ApiClient.getInstance().getAttachmentUrl(attachment.serverId, downloadMode);
            if (urlpr.isSuccess()) {
                resultCode = downloadFile(urlpr.url, savePath);
            }
            return urlpr;
        }

        /**
         * On success an MP3 starts playing and any other file opens externally. A failed download
         * resets the cancel flag and shows the download prompt again so the user can retry.
         */
        @Override
        protected void onPostExecute(ResourceUrlParser result) {
            downloading = false;
            if (result.isSuccess()) {
                if (resultCode == resultSuccess) {
                    descriptionText.setVisibility(View.INVISIBLE);
                    downloadLayout.setVisibility(View.INVISIBLE);
                    if (attachment.extName.equalsIgnoreCase(".mp3")) {
                        playLayout.setVisibility(View.VISIBLE);
                        mp3Path = savePath;
                        playAudio(savePath);
                    } else {
                        openWithButton.setVisibility(View.VISIBLE);
                        openWithButton.setTag(savePath);
                        FileOpener.open(getApplicationContext(), savePath);
                    }
                } else {
                    // 下载文件失败 提示重新下载
                    if (resultCode == errorCreate) {
                        // 创建文件失败
                        LogUtil.info(getLocalClassName(), "create failed");
                    } else if (resultCode == errorConnect) {
                        // 连接服务器失败
                        LogUtil.info(getLocalClassName(), "connected failed");
                    } else if (resultCode == errorCancel) {
                        // 取消下载
                        LogUtil.info(getLocalClassName(), "cancel failed");
                    } else if (resultCode == errorDownload) {
                        // 下载文件失败
                        LogUtil.info(getLocalClassName(), "download failed");
                    } else if (resultCode == errorDownloadFirst) {
                        LogUtil.info(getLocalClassName(), "download failed first");
                    }
                    downloadCancelled = false;
                    downloadLayout.setVisibility(View.INVISIBLE);
                    downloadInfoText.setVisibility(View.VISIBLE);
                    ToastUtil.showResource(R.string.download_failed_text);
                }
            } else {
                downloadLayout.setVisibility(View.INVISIBLE);
                downloadInfoText.setVisibility(View.VISIBLE);
                // Server result codes 1101 to 1103 get their own messages; any other code goes to
                // handleResultCode.
                if (result.getResultCode() == 1101) {
                    ToastUtil.showResource(R.string.error_already_delete);
                } else if (result.getResultCode() == 1102) {
                    ToastUtil.showResource(R.string.error_atta_already_delete);
                } else if (result.getResultCode() == 1103) {
                    ToastUtil.showResource(R.string.error_atta_upload_fail);
                } else {
                    handleResultCode(result.getResultCode());
                }
            }
        }
    }

    /** 格式化附件大小 */
    double formatSize(double size) {
        // Index 0 returns the byte count unrounded; other indexes divide by the matching power of
        // 1024 and truncate to two decimals. Example: 1,600,000 with index 2 is 1.5259, shown as
        // 1.52.
        switch (unitIndex) {
            case 0:
                return size;
            case 1:
                size = size / 1024.0;
                break;
            case 2:
                size = size / Math.pow(1024.0, 2);
                break;
            case 3:
                size = size / Math.pow(1024.0, 3);
                break;
            default:
                break;
        }

        sizeDecimal = new BigDecimal(size);
        size = sizeDecimal.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();

        return size;
    }

    /**
     * Restores the save icon and listener so a failed video download can be started again;
     * actionText exists only for video attachments.
     */
    final void resetActionButton() {
        actionText.setText("");
        actionText.setBackgroundResource(R.drawable.save_white3x);
        actionText.setVisibility(View.VISIBLE);
        actionText.setOnClickListener(clickListener);
    }

    /**
     * Streams srcUrl into "temp.tmp" in the target's parent folder and renames it onto saveName
     * only after a full, uncancelled read. If temp.tmp is already there, createNewFile returns
     * false and the result is errorCreate. The return in the inner finally decides the result for
     * every path, including caught exceptions.
     */
    private int downloadFile(String srcUrl, final String saveName) {
        downloadedBytes = 0;
        downloadCancelled = false;
        File destFile = new File(saveName);
        InputStream is = null;
        OutputStream os = null;
        File tempFile = null;
        HttpURLConnection conn = null;
        int result = errorDownload;
        try {
            final String mediaTempPath = destFile.getParentFile().toString();
            File parent = new File(mediaTempPath);
            // If the parent folder is missing and cannot be created, tempFile is still null; the
            // rename check in finally is skipped because result is not resultSuccess.
            if (!parent.exists() && !parent.mkdirs()) {
                return result = errorCreate;
            }
            String tempName = "temp.tmp";
            tempFile = new File(parent, tempName);
            if (!tempFile.createNewFile()) {
                return result = errorCreate;
            }

            URL url = new URL(srcUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("Accept-Encoding", "identity");
            is = new BufferedInputStream(conn.getInputStream(), 8192);
            os = new BufferedOutputStream(new FileOutputStream(tempFile), 8192);

            // The response code is read after the input stream is opened; a code other than 200
            // that reaches here removes the temp file and returns errorConnect.
            final int respCode = conn.getResponseCode();
            if (respCode == HttpURLConnection.HTTP_OK) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    // Cancellation is checked once per 8 KB chunk, so a cancel stops the download
                    // within one more read.
                    if (downloadCancelled) {
                        // 取消下载时删除临时文件
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        return result = errorCancel;
                    }
                    os.write(buffer, 0, len);
                    downloadedBytes += len;
                    // One progress message per chunk; the handler refreshes the bar from
                    // downloadedBytes.
                    handler.sendEmptyMessage(msgProgress);
                }
            } else {
                tempFile.delete();
                return result = errorConnect;
            }
            os.flush();
            result = resultSuccess;
        } catch (SocketException e) {
            // client no internet(client disconnects)
            LogUtil.verbose(getLocalClassName(), "exception");
            // A dropped connection deletes the partial file and leaves result at errorDownload.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            e.printStackTrace();
        } catch (IOException e) {
            // 删除不完整的临时文件
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            e.printStackTrace();
        } finally {
            try {
                if (os != null)
                    os.close();
                if (is != null)
                    is.close();
            } catch (Exception e) {
                if (tempFile.exists())
                    tempFile.delete();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                // 下载完成时结果取决于临时文件能否改名为目标文件
                if (result == resultSuccess && !tempFile.renameTo(destFile)) {
                    result = errorDownload;
                }
                return result;
            }
        }
    }

    /*------------------------------------------------------- 视频模块 -------------------------------------------------------*/
    private MediaPlayer.OnPreparedListener preparedListener = new AttachmentPlayerPreparedListener(this);

    boolean hasError = false;

    private MediaPlayer.OnErrorListener errorListener = new AttachmentPlayerErrorListener(this);

    /**
     * For modeView it sets the fetched URL as the video URI. For other modes it passes the URL to
     * VideoDownloadTask, which runs on the default serial executor rather than the thread pool.
     */
    class UrlFetchTask
        extends AsyncTask<Void, Void, ResourceUrlParser>
    {
        private String mode;

        @Override
        protected ResourceUrlParser doInBackground(Void... voids) {
            return ApiClient.getInstance().getAttachmentUrl(attachment.serverId, mode);
        }

        @Override
        protected void onPostExecute(ResourceUrlParser result) {
            if (result.isSuccess()) {
                videoUrl = result.url;
                if (modeView.equals(mode)) {
                    setVideoUri();
                } else {
                    new VideoDownloadTask(result.url).execute(new Void[0]);
                }
            } else {
                // On failure the loading dialog closes and the save button is reset, so the user
                // can try again.
                downloading = false;
                dismissDialogs();
                resetActionButton();
                if (result.getResultCode() == 1101) {
                    ToastUtil.showResource(R.string.error_already_delete);
                } else if (result.getResultCode() == 1102) {
                    ToastUtil.showResource(R.string.error_atta_already_delete);
                } else if (result.getResultCode() == 1103) {
                    ToastUtil.showResource(R.string.error_atta_upload_fail);
                } else {
                    handleResultCode(result.getResultCode());
                }
            }
        }

        public UrlFetchTask(String mode) {
            this.mode = mode;
        }
    }

    /**
     * The field savePath holds the remote URL and is passed to downloadFile as the source; the
     * destination is computed in doInBackground.
     */
    private class VideoDownloadTask
        extends AsyncTask<Void, Void, Integer>
    {

        private String savePath;

        public VideoDownloadTask(String savePath_) {
            super();
            savePath = savePath_;
        }

        @Override
        protected void onPreExecute() {
            ToastUtil.showResource(R.string.download_text);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // miPost files are saved under homeworkDir by serverId with a lower-case extension;
            // others go to the course folder by upper-case md5 and extension, which is where
            // setupContent looks for a saved copy.
            final String tempPath = String.format("%s%s/%s%s", FileUtil.getCcDir(clazzCourseId), homeworkId,
                    attachment.md5.toUpperCase(Locale.getDefault()),
                    attachment.extName.toUpperCase(Locale.getDefault()));
            // miPost saves under homeworkDir by serverId with a lower-cased extension. Otherwise
            // the file goes to the course folder by upper-cased md5 and extension.
            String otherPath = miPost ? String.format("%s/%s%s", homeworkDir, attachment.serverId,
                    attachment.extName.toLowerCase(Locale.getDefault())) : tempPath;
            return downloadFile(savePath, otherPath);
        }

        @Override
        protected void onPostExecute(Integer result) {
            downloading = false;
            // Results are dropped when the task was cancelled or the activity is closing, so no
            // views or toasts are touched after leaving.
            if (isCancelled() || isFinishing()) {
                return;
            }
            if (result == resultSuccess) {
                actionText.setVisibility(View.GONE);
                ToastUtil.showResource(R.string.download_success_text);
            } else if (result == errorDownload) {
                resetActionButton();
                ToastUtil.showResource(R.string.video_download_fail_text);
            } else if (result == errorCancel) {
                resetActionButton();
                ToastUtil.showResource(R.string.video_download_fail_text);
            } else {
                resetActionButton();
                ToastUtil.showResource(R.string.service_error);
            }
        }
    }

    /**
     * Makes the title bar appear and disappear with the playback controls; the false argument
     * leaves out the fast-forward and rewind buttons.
     */
    private class VideoController
        extends MediaController
    {

        public VideoController(Context context) {
            super(context, false);
        }

        @Override
        public void show() {
            super.show();
            titleBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            super.hide();
            titleBar.setVisibility(View.INVISIBLE);
        }

    }

    // video end

    @Override
    protected void onStart() {
        // mp4附件在start时继续播放
        if (attachment.extName.equalsIgnoreCase(".mp4")) {
            // Resumes the video when the activity becomes visible again after onPause paused it.
            videoView.start();
        }
        super.onStart();
    }

    /**
     * Unregisters the receiver, releases the video and drops the pending dismissRunnable before
     * the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        handler.removeCallbacks(dismissRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        super.onPause();
    }

    /**
     * Stopping audio also resets the seek bar and labels, so playback starts over when the user
     * returns.
     */
    @Override
    protected void onStop() {
        stopAudio();
        super.onStop();
    }

    /**
     * Asks whether to leave while a download is running; the two listeners receive this activity
     * to either close or retry.
     */
    private void showCutDialog() {
        final int[] array = { R.string.video_cut_title_text, R.string.video_cut_btn, R.string.video_cut_continue_btn };
        showButtonsDialog(
                array,
                getString(R.string.video_cut_msg_text),
                new AttachmentCloseListener(this),
                new AttachmentRetryListener(this));
    }

    /**
     * Used for back presses so that a running download is not left without asking first.
     */
    final void exitOrConfirm() {
        if (downloading) {
            showCutDialog();
        } else {
            finish();
        }
    }

    /** 点击系统的返回键 */
    @Override
    public void onBackPressed() {
        LogUtil.verbose("onVideo back", "onBackPress");
        exitOrConfirm();
    }

    /**
     * Shows a short toast and returns false when there is no network; callers should not start a
     * request in that case.
     */
    final boolean checkNetwork() {
        boolean networkReady = false;
        if (!BaseUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "未连接网络", Toast.LENGTH_SHORT).show();
        } else {
            networkReady = true;
        }
        return networkReady;
    }

    /**
     * Keeps the video at its own size unless a side exceeds the screen. Example: screen 1280x720
     * with top 40 gives 1280x680; a 1920x1080 video has ratios 0.667 and 0.630, min 0.630, so the
     * result is 1209x680.
     */
    final void resizeVideo() {
        final DisplayMetrics displayMetrics;

        if (windowRect == null) {
            windowRect = new Rect();
        }
        getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
        displayMetrics = BaseUtils.getDisplayMetrics(this);
        float screenWidth = displayMetrics.widthPixels;
        float screenHeight = displayMetrics.heightPixels - windowRect.top;
        float width = videoWidth;
        float height = videoHeight;
        float widthRatio = screenWidth / width;
        float heightRatio = screenHeight / height;
        float manyRatio = 1;
        if (screenHeight < height || screenWidth < width) {
            manyRatio = Math.min(widthRatio, heightRatio);
        }

        int activeHeight;
        int activeWidth;

        // A zero size, before the video reports one, falls back to MATCH_PARENT for that side.
        if (videoHeight == 0) {
            activeHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            activeHeight = videoHeight;
            if (screenHeight < videoHeight) {
                activeHeight = Math.round(activeHeight * manyRatio);
            }
        }

        if (videoWidth == 0) {
            activeWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            activeWidth = videoWidth;
            if (screenWidth < videoWidth) {
                activeWidth = Math.round(activeWidth * manyRatio);
            }
        }

        ViewGroup.LayoutParams lyf = videoView.getLayoutParams();
        lyf.width = activeWidth;
        lyf.height = activeHeight;
        videoView.setLayoutParams(lyf);
    }

    /**
     * Only for .mp4 attachments: landscape sets the fullscreen flag and adds the raw flag
     * 0x00000200, portrait clears both, and the video is then resized to the new screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (attachment.extName != null && attachment.extName.equalsIgnoreCase(".mp4")) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                WindowManager.LayoutParams param = getWindow().getAttributes();
                final int FULL_SCREEN = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                param.flags = (param.flags | FULL_SCREEN);
                getWindow().setAttributes(param);
                final int FLAG_NO_STATIC = 0x00000200;
                getWindow().addFlags(FLAG_NO_STATIC);
            } else {
                WindowManager.LayoutParams param = getWindow().getAttributes();
                final int FULL_SCREEN = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                param.flags = param.flags & (~FULL_SCREEN);
                getWindow().setAttributes(param);
                final int FLAG_NO_STATIC = 0x00000200;
                getWindow().clearFlags(FLAG_NO_STATIC);
            }
            resizeVideo();
        }
    }

    /*------------------------------------------------------- 音频模块 -------------------------------------------------------*/
    boolean isPlayingAudio = false;

    /**
     * Dragging while no audio is loaded stores the position and loads the file, and onPrepared
     * seeks there; when audio is loaded it seeks directly. Every change updates seekFromUser, so
     * setProgress calls from onProgress set it back to false.
     */
    private class SeekBarListener
        implements android.widget.SeekBar.OnSeekBarChangeListener
    {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtil.debug("seekBar->", String.format("progress = %s , fromUser = %s", progress, fromUser));
            seekFromUser = fromUser;
            if (fromUser) {
                if (audioNeedsLoad) {
                    audioNeedsLoad = false;
                    seekPosition = progress;
                    playAudio(mp3Path);
                } else {
                    audioPlayer.seekTo(progress);
                }
            }
        }
    }

    /** 暂停播放 */
    final void pauseAudio() {
        // Acts only while a loaded track is actually playing; a null audioUrl means nothing was
        // prepared.
        if (audioPlayer != null && audioPlayer.isPlaying() && audioUrl != null) {
            playButton.setBackgroundResource(R.drawable.ia_test_start);
            isPlayingAudio = false;
            audioPlayer.pause();
        }
    }

    /** 继续播放 */
    final void resumeAudio() {
        // Resumes a paused track without preparing it again and switches the button to the pause
        // icon.
        if (audioPlayer != null && !audioPlayer.isPlaying()) {
            playButton.setBackgroundResource(R.drawable.ia_test_pause);
            isPlayingAudio = true;
            audioPlayer.resume();
        }
    }

    /**
     * Clears audioUrl and sets audioNeedsLoad so the next play or drag prepares the file again
     * from the start.
     */
    private void stopAudio() {
        audioUrl = null;
        if (audioPlayer != null) {
            isPlayingAudio = false;
            audioNeedsLoad = true;
            audioPlayer.stop();
            playButton.setBackgroundResource(R.drawable.ia_test_start);
            if (playerCallback != null) {
                playerCallback.resetPlayback();
            }
        }
    }

    /**
     * Empty or null paths are ignored. The same path with an existing player resumes if paused;
     * any other path is prepared fresh, and onPrepared starts playback.
     */
    void playAudio(String audiopath) {
        LogUtil.debug("mPlayerAudio->", String.format("mPlayerAudio(%s)", audiopath));

        if (!TextUtils.isEmpty(audiopath)) {
            if (audioPlayer != null && audiopath.equals(audioUrl)) {
                if (!audioPlayer.isPlaying()) {
                    audioPlayer.resume();
                }
            } else {
                audioNeedsLoad = false;
                audioUrl = audiopath;

                if (audioPlayer == null) {
                    audioPlayer = AudioPlayer.getInstance();
                }
                if (playerCallback == null) {
                    playerCallback = new PlayerCallbackImpl();
                }
                audioPlayer.setListener(playerCallback);
                audioPlayer.prepare(audiopath);
            }
        }
    }

    /**
     * Connects the AudioPlayer callbacks to the play button, seek bar and time labels; duration is
     * kept in seconds for the labels.
     */
    class PlayerCallbackImpl
        implements AudioPlayer.PlaybackListener
    {

        private int duration;

        private final String timeFormat = "%01d:%02d";

        private PlayerCallbackImpl() {
        }

        /**
         * progress is in milliseconds. Example: 75,500 ms with a 200 s duration shows 1:15 played
         * and 2:05 remaining.
         */
        @Override
        public void onProgress(int progress) {
            int progressAbsS = progress / 1000;
            playedTimeText.setText(String.format(timeFormat, progressAbsS / 60, progressAbsS % 60));

            int diff = duration - progressAbsS;
            maxTimeText.setText(String.format(timeFormat, diff / 60, diff % 60));

            seekBar.setProgress(progress);
        }

        /**
         * audioNeedsLoad is set so a later drag reloads the file instead of seeking in a finished
         * player.
         */
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            isPlayingAudio = false;
            audioNeedsLoad = true;
            resetPlayback();
        }

        /**
         * Rewinds the UI to 0:00 and shows the full duration as remaining; audioUrl is cleared so
         * the next play prepares again.
         */
        public void resetPlayback() {
            audioUrl = null;

            seekBar.setProgress(0);
            playButton.setBackgroundResource(R.drawable.ia_test_start);
            //把最大值更新了可以
            playedTimeText.setText("0:00");
            maxTimeText.setText(String.format(timeFormat, duration / 60, duration % 60));
        }

        /**
         * Shows an unsupported-format toast, resets the UI and returns true.
         */
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            isPlayingAudio = false;
            ToastUtil.showResource(R.string.not_support_video);
            resetPlayback();
            return true;
        }

        /**
         * Seek bar max is set in milliseconds to match onProgress values. Playback starts, then
         * jumps to seekPosition when a user drag caused the load.
         */
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            isPlayingAudio = true;
            playButton.setBackgroundResource(R.drawable.ia_test_pause);
            int audioDur = audioPlayer.getDuration();
            duration = audioDur / 1000;
            seekBar.setMax(audioDur);
            audioPlayer.resume();
            if (seekFromUser) {
                audioPlayer.seekTo(seekPosition);
            }
        }
    }

}
