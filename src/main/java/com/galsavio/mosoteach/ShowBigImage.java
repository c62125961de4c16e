/*
 * Full-screen image viewer with two modes chosen by the "type" extra. In choose mode it decodes
 * the picked image, and its done button returns that Uri as the activity result. In open mode it
 * shows an existing local file through ImageCache or ImageLoadTask, or downloads the remote file
 * with HttpFileManager on a new thread while a progress dialog is shown. Open-mode images can be
 * saved to the gallery, followed by a media scan of the saved file. Tapping the image closes the
 * screen, and all clicks share a 500 ms debounce.
 */
package com.galsavio.mosoteach;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.ImageUtils;
import com.easemob.util.PathUtil;
import com.galsavio.view.photoview.PhotoView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.galsavio.image.ImageCache;
import com.galsavio.image.ImageLoadTask;
import app.util.FileUtil;
import app.util.BitmapUtils;
import app.util.LogUtil;
import app.util.BaseUtils;
import app.util.ToastUtil;

public class ShowBigImage extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ShowBigImage";
    /**
     * Replaced by the default_image extra in onCreate. It is shown when neither a local nor a
     * remote image is available, or when decoding fails in choose mode.
     */
    int defaultImage = R.drawable.img_details_nothing;
    PhotoView photoView;
    private ProgressBar progressBar;

    /** 图片地址 **/
    private Uri imageUri;

    /** 模式 **/
    private String mode;

    /** 是否删除 **/
    private boolean deleteFlag;

    /** 图片当前Bitmap **/
    Bitmap currentBitmap;

    /** 模式常量，选择模式 **/
    public static final String MODE_CHOOSE = "choose";

    /** 模式常量，查看模式 **/
    public static final String MODE_OPEN = "open";

    /** 完成，模式改为发送图片模式时对应于发送按钮 **/
    private TextView statusView;

    /** 标记该用户名 **/
    private String username;

    /**
     * Set when the progress dialog is dismissed; a later back key then sets RESULT_OK.
     */
    boolean returnResult;
    private long lastClickTime;
    TextView saveButton;
    String savedUri;
    MediaScannerConnection mediaScanner;
    ProgressDialog progressDialog;
    /**
     * In open mode this holds either the existing file's path or the download target built by
     * setLocalPath; saveImage reads it.
     */
    String localFilePath;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_big_image);
        super.onCreate(savedInstanceState);

        imageUri = null;

        // initViews must run before the mode branches below, which write to statusView and
        // photoView.
        initViews();
        defaultImage = getIntent().getIntExtra("default_image",
                R.drawable.img_details_nothing);
        username = getIntent().getStringExtra("username");
        deleteFlag = getIntent().getBooleanExtra("delete", false);
        mode = getIntent().getStringExtra("type");
        imageUri = (Uri) getIntent().getParcelableExtra("uri");

        // getExtras must not be null here, so the launcher must always supply at least one extra.
        String remotepath = getIntent().getExtras().getString("remotepath");
        String secret = getIntent().getExtras().getString("secret");
        LogUtil.debug(getLocalClassName(), "show big image uri:" + imageUri
                + " remotepath:" + remotepath);

        // TextUtils.equals tolerates a null mode; with a missing or unknown type neither branch
        // runs, and the screen shows only its layout.
        if (TextUtils.equals(mode, MODE_CHOOSE)) {
            statusView.setText(R.string.text_sent_msg);
            decodeAndShow(imageUri);
        } else if (TextUtils.equals(MODE_OPEN, mode)) {
            statusView.setText(R.string.complete_text);
            /** 加载本地收到图片 **/
            if (imageUri != null && new File(imageUri.getPath()).exists()) {
                localFilePath = imageUri.getPath();
                showLocalImage(imageUri);
            } else if (remotepath != null) {
                // 本地不存在时下载远程图片
                LogUtil.debug(getLocalClassName(), "download remote image");
                Map<String, String> maps = new HashMap<String, String>();
                // Request headers: the Easemob access token as a bearer token, share-secret only
                // when a secret was passed, and a binary Accept type.
                maps.put("Authorization",
                        "Bearer " + EMChatManager.getInstance().getAccessToken());
                if (!TextUtils.isEmpty(secret))
                    maps.put("share-secret", secret);
                maps.put("Accept", "application/octet-stream");
                downloadRemote(remotepath, maps);
            } else {
                photoView.setImageResource(defaultImage);
            }
        }
    }

    private void initViews() {
        photoView = (PhotoView) findViewById(R.id.image);
        progressBar = (ProgressBar) findViewById(R.id.pb_load_local);
        statusView = (TextView) findViewById(R.id.has_done);
        saveButton = (TextView) findViewById(R.id.save);
        photoView.setOnClickListener(this);
        statusView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    void showLocalImage(Uri imgUri) {
        System.err.println("showbigimage file exists. directly show it");
        // Cache lookup keyed by file path; on a hit the bitmap is shown directly without starting
        // the task.
        currentBitmap = ImageCache.getInstance().getBitmap(imgUri.getPath());
        if (currentBitmap == null) {
            // 640*960
            ImageLoadTask task = new ImageLoadTask(ShowBigImage.this,
                    imgUri.getPath(), photoView, progressBar, 640, 960);
            // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets
            // this load run alongside other tasks.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                task.execute();
            }
        } else {
            photoView.setImageBitmap(currentBitmap);
        }
        // Saving is offered only for local images shown through this method.
        saveButton.setVisibility(View.VISIBLE);
    }

    /**
     * 解析并显示图片
     */
    private void decodeAndShow(Uri imageUri) {
        try {
            String filePath = null;
            if (imageUri != null && imageUri.toString().startsWith("content://")) {
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor cursor = managedQuery(imageUri, proj, null, null, null);
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                filePath = cursor.getString(idx);
            } else {
                filePath = imageUri.toString().replace("file://", "");
            }

            // 解析并显示图片
            Bitmap bitmap = ImageUtils.decodeScaleImage(filePath, BaseUtils.getScreenWidth(this),
                    BaseUtils.getScreenHeight(this));
            LogUtil.info(TAG,
                    "bitmap,width = " + bitmap.getWidth() + "    bitmap.height = "
                            + bitmap.getHeight());
            photoView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            photoView.setImageResource(defaultImage);
            statusView.setVisibility(View.INVISIBLE);
        }
        // Choose mode never offers saving.
        saveButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        long timestamp = System.currentTimeMillis();
        if (timestamp - lastClickTime > 500) {
            switch (v.getId()) {
            // Tapping the image closes the viewer in either mode.
            case R.id.image:
                finish();
                break;
            case R.id.save:
                saveButton.setClickable(false);
                saveImage();
                // Re-enabled at once; a successful save hides the button instead.
                saveButton.setClickable(true);
                break;
            case R.id.has_done: // 完成
                if (TextUtils.equals(MODE_CHOOSE, mode)) {
                    // 发送图片逻辑
                    Intent dataIntent = new Intent();
                    // The caller gets the chosen Uri under pic_uri_for_send with RESULT_OK; open
                    // mode just finishes.
                    dataIntent.putExtra("pic_uri_for_send", imageUri);
                    LogUtil.info("pic_uri", "uri = " + imageUri.getPath());
                    setResult(RESULT_OK, dataIntent);
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                break;
            }
        }
        lastClickTime = timestamp;
    }

    /**
     * Shows a spinner dialog starting at "0%" that an outside touch cannot dismiss, then fills
     * localFilePath. It then runs FileDownload on a new thread, passing the file manager, remote
     * path, headers and a FileDownloadHandler bound to this activity.
     */
    private void downloadRemote(String remotepath,
            Map<String, String> headers) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("0%");
        progressDialog.show();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Marks that the download dialog was closed, so onKeyUp reports RESULT_OK on back.
                returnResult = true;

            }
        });

        // download image
        setLocalPath(remotepath);

        HttpFileManager httpFileMgr = new HttpFileManager(this,
                EMChatConfig.getInstance().getStorageUrl());
        FileDownloadHandler handler = new FileDownloadHandler(this);
        Thread thread = new Thread(new FileDownload(this, httpFileMgr, remotepath,
                headers, handler));
        thread.start();
    }

    /**
     * 组装路径和文件名
     */
    private void setLocalPath(String remotepath) {
        // The file name is the part after the last slash, so "chat/files/abc" becomes the image
        // directory plus "/abc"; a path with no slash is used whole.
        if (remotepath.contains("/")) {
            localFilePath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/"
                    + remotepath.substring(remotepath.lastIndexOf("/") + 1);
        } else {
            localFilePath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/"
                    + remotepath;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.debug(getLocalClassName(), "BACK -------------");
            // The back key reports RESULT_OK only if the download dialog was dismissed earlier. It
            // then dismisses any dialog still present before normal back handling.
            if (returnResult) {
                setResult(RESULT_OK);
            }
            if (progressDialog != null)
                progressDialog.dismiss();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void saveImage() {
        boolean isMounted = FileUtil.isSdCardMounted();
        // 如果有SD卡
        if (isMounted) {
            File file = new File(localFilePath);
            // 如果文件存在
            if (file.exists()) {
                long length = file.length();
                // 如果长度超过剩余空间
                boolean flow = FileUtil.hasEnoughSpace(length);
                if (flow) {
                    ToastUtil.showResource(R.string.save_image_no_memory);
                } else {
                    try {
                        ContentResolver contentResolver = getContentResolver();
                        // The gallery name is the current time in milliseconds plus ".png"; the
                        // whole file is decoded into one bitmap for insertion.
                        String randomName = System.currentTimeMillis() + ".png";
                        String imagePath = BitmapUtils.insertImage(contentResolver,
                                BitmapFactory.decodeFile(localFilePath), randomName, getResources()
                                        .getString(R.string.app_name));
                        if (TextUtils.isEmpty(imagePath)) {
                            ToastUtil.showResourceWithDuration(R.string.save_fail, ToastUtil.LENGTH_SHORT);
                        } else {
                            Uri fileUri = Uri.parse(imagePath);
                            String path = BitmapUtils.getImagePath(getContentResolver(),
                                    fileUri);
                            savedUri = path;
                            // Once connected, the scanner scans savedUri; afterwards the client
                            // renames the file at savedUri to the reported path and disconnects.
                            mediaScanner = new MediaScannerConnection(this, scannerClient);
                            mediaScanner.connect();
                            ToastUtil.showResource(R.string.save_succeed);
                            saveButton.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showResource(R.string.save_fail);
                    }
                }
            }
        } else {
            ToastUtil.showResource(R.string.no_sdcard);
        }
    }

    private MediaScannerConnection.MediaScannerConnectionClient scannerClient = new MediaScannerConnection.MediaScannerConnectionClient() {

        @Override
        public void onScanCompleted(String path, Uri uri) {
            if (null != savedUri) {
                File file = new File(savedUri);
                file.renameTo(new File(path));

            }
            mediaScanner.disconnect();
        }

        @Override
        public void onMediaScannerConnected() {
            mediaScanner.scanFile(savedUri, null);
        }
    };

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing download dialog so it does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
