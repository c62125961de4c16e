/*
 * Shows one classroom evidence image at full size, first as the thumbnail and then as the full
 * picture from a local file. onCreate shows the loading indicator and lets initViews read the
 * ResourceBean2 extra, derive localPath and remoteUrl, and choose which buttons appear. It then
 * either decodes the local file at once or starts an ImageDownloadTask. ImageCallback turns
 * download events into messages for handler, which on the main thread either decodes localPath
 * through showImage or dismisses loading and shows an error toast. Every registered view shares
 * one 500 ms click debounce.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.util.ImageUtils;
import com.galsavio.view.ScaleImageView;

import java.io.File;

import controller.ResourceController;
import download.DownloadCallback;
import download.DownloadManager;
import app.util.FileUtil;
import app.util.BitmapUtils;
import app.util.LogUtil;
import app.util.BaseUtils;
import app.util.ToastUtil;

/**
 * 课堂证据资源，查看图片大图
 */
public class CCResShowImageActivity extends MBaseActivity implements View.OnClickListener {
    /** 还处于最原始状态 **/
    private static final int STATE_IDLE = 0;
    /** 处于加载状态 **/
    private static final int STATE_LOADING = 1;
    /** 加载完成状态 **/
    private static final int STATE_DONE = 2;
    
    private String remoteUrl;
    /**
     * Built in initViews from resId, content and file name, so initViews must run before
     * loadLocalImage or a success message from ImageCallback reads it.
     */
    String localPath;
    private TextView titleView;
    private TextView uncheckInfoView;
    private ImageView downloadButton;
    private boolean needDownload;
    /**
     * Time of the last click, whether it was handled or not; onClick compares against it to drop
     * taps that come less than 500 ms apart.
     */
    private long lastClickTime;
    boolean isCreator;
    com.galsavio.bean.ResourceBean2 resourceBean;
    private ScaleImageView bigImage;
    ResourceController controller;

    /** 触摸缩放状态 **/
    int touchMode = 0;
    float oldDistance;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    private View.OnTouchListener touchListener = new ImageTouchListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_show_image_layout);
        // initData only shows the loading indicator. initViews must come before the thumbnail load
        // below, because it assigns bigImage and resourceBean and that call dereferences both.
        initData();
        initViews();
        
        /** 加载预览图 **/
        BitmapUtils.loadImage(bigImage, resourceBean.thumbnailUrl, R.drawable.img_details_nothing);
        // Without the isLocal extra, the default false sends control down the download path.
        if (getIntent().getBooleanExtra("isLocal", false)) {
            loadLocalImage();
        } else {
            downloadImage(remoteUrl);
        }
    }

    public void downloadImage(String url) {
        // The task runs on the shared BaseAsyncTask executor rather than on AsyncTask's default
        // one.
        new ImageDownloadTask(this, url).executeOnExecutor(com.galsavio.base.BaseAsyncTask.EXECUTOR);
    }

    private void initData() {
        showLoading();
    }

    private void cleanup() {
        dismissLoading();
    }

    /**
     * Decodes the file at localPath and then dismisses loading; if decoding fails, showImage
     * swallows the exception and the thumbnail stays on screen.
     */
    final void loadLocalImage() {
        Uri localUri = Uri.fromFile(new File(localPath));
        showImage(localUri);
        cleanup();
    }

    private void initViews() {
        bigImage = (ScaleImageView) findViewById(R.id.show_big_img);
        titleView = (TextView) findViewById(R.id.title_back_id);
        // 未检查数量
        uncheckInfoView = (TextView) findViewById(R.id.uncheck_info_tv);
        downloadButton = (ImageView) findViewById(R.id.image_downBtn_id);

        // 下载
        downloadButton.setOnClickListener(this);
        // 未检查信息
        uncheckInfoView.setOnClickListener(this);
        bigImage.setOnClickListener(this);
        // 标题返回按钮
        titleView.setOnClickListener(this);

        Intent intent = getIntent();
        // The intent must carry a CCResourceBean extra, because the next line dereferences it
        // straight away.
        resourceBean = (com.galsavio.bean.ResourceBean2) intent.getSerializableExtra("CCResourceBean");
        localPath = FileUtil.getResourcePath(resourceBean.resId, resourceBean.content, resourceBean.getFileName());

        isCreator = getIntent().getBooleanExtra("isCreator", false);
        needDownload = getIntent().getBooleanExtra("needDownload", false);

        titleView.setText(resourceBean.getFileName());
        remoteUrl = resourceBean.content;

        controller = new ResourceController(this);

        // The creator sees the unchecked count unless checkFlag is "N", which hides the label.
        // Anyone else sees the label, with the student icon on its left, only when checkComment or
        // checkResult is non-empty.
        if (isCreator) {
            if ("N".equals(resourceBean.checkFlag)) {
                uncheckInfoView.setVisibility(View.GONE);
            } else {
                uncheckInfoView.setText(getString(R.string.res_uncheck_count, resourceBean.uncheckCount));
            }
        } else {
            // 左侧图片
            if (TextUtils.isEmpty(resourceBean.checkComment) && TextUtils.isEmpty(resourceBean.checkResult)) {
                uncheckInfoView.setVisibility(View.GONE);
            } else {
                uncheckInfoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.res_info_student, 0,
                        0, 0);
            }
        }

        if (needDownload) {
            downloadButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.GONE);
        }
    }

    private void openCheckInfo() {
        Intent intent = new Intent(this, CCResCheckInfoActivity.class);
        intent.putExtra("CCResourceBean", resourceBean);
        intent.putExtra("isCreator", isCreator);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        long timestamp = System.currentTimeMillis();
        // A click is handled only if more than 500 ms have passed since the previous one.
        // lastClickTime is updated even for ignored clicks, so taps at 0, 300 and 700 ms handle
        // only the first, because each gap is under 500.
        if (timestamp - lastClickTime > 500) {
            switch (v.getId()) {
            case R.id.image_downBtn_id: // 下载
                downloadResource();

                break;
            case R.id.uncheck_info_tv: // 查看检查信息
                // Opens the check information screen with a zoom transition and finishes this one,
                // so going back from there does not return here.
                openCheckInfo();
                overridePendingTransition(R.anim.zoom_in_anim, R.anim.zoom_out_anim);
                closeActivity();
                break;
            case R.id.title_back_id: // 标题返回
                closeActivity();
                break;
            default:
                break;
            }
        }
        lastClickTime = timestamp;
    }

    private void downloadResource() {
        DownloadManager downloadManager = DownloadManager.getInstance(getApplicationContext());
        // Queues the file through the DownloadManager singleton under resId, then hides the button
        // so this screen cannot queue it twice.
        downloadManager.download(resourceBean.resId, resourceBean.content, resourceBean.getFileName());
        downloadButton.setVisibility(View.GONE);
        ToastUtil.showResource(R.string.already_downing);
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        cleanup();
        super.onDestroy();
    }

    class ImageCallback extends DownloadCallback {
        /**
         * Size reported by onStart, used only to turn progress into a percentage for logging.
         */
        private long totalSize;
        private String localPath;

        ImageCallback(String path) {
            localPath = path;
        }

        @Override
        public String getSavePath(String url) {
            // Ignores url, so every download through this callback goes to the path given at
            // construction.
            return localPath;
        }

        @Override
        public void onSuccess(String url) {
            handler.sendEmptyMessage(MSG_DOWN_SUCCESS);
        }

        @Override
        public void onStart(String url, long size) {
            super.onStart(url, size);
            totalSize = size;
        }

        @Override
        public void onProgress(String url, float progress, long downloaded) {
            super.onProgress(url, progress, downloaded);
            // Integer percentage: for example, 512 of 2048 bytes gives 25. A size of zero or less
            // logs 0 instead of dividing by zero.
            LogUtil.info("CCResShowImageActivity", "onProgress()...." + (totalSize > 0 ? downloaded * 100 / totalSize : 0));
        }

        @Override
        public void onFailure(String url, String message) {
            onError(url, message);
        }

        @Override
        public void onError(String url, String message) {
            LogUtil.info("ImagCallback", String.format("onError()"));
            handler.sendEmptyMessage(MSG_DOWN_FAIL);
        }

        @Override
        public void insufficientMemory() {
            LogUtil.info("ImagCallback", "insufficientMemory() isMounted = " + FileUtil.isSdCardMounted());
            handler.sendEmptyMessage(MSG_NO_SPACE);
        }

        /**
         * Cancellation is reported the same way as a failed download.
         */
        @Override
        public void onCancel(String url) {
            handler.sendEmptyMessage(MSG_DOWN_FAIL);
        }

        @Override
        public boolean isCanceled(String url) {
            return false;
        }
    }

    /** 下载失败 **/
    private static final int MSG_DOWN_FAIL = -1;
    /** SD卡无空间 **/
    private static final int MSG_NO_SPACE = -2;
    /** 下载成功 **/
    private static final int MSG_DOWN_SUCCESS = 1;
    /**
     * Created during construction on the main thread, so it is bound to the main looper and may
     * touch views even when a callback fires on another thread. Failure and lack of space share
     * one branch: dismiss loading and show the error toast.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DOWN_FAIL:
            case MSG_NO_SPACE:
                cleanup();
                ToastUtil.showResourceWithDuration(R.string.video_load_error, Toast.LENGTH_SHORT);
                break;
            case MSG_DOWN_SUCCESS:
                loadLocalImage();
                break;

            default:
                break;
            }
        }
    };

    /**
     * A content Uri is resolved to a file path through the MediaStore DATA column; any other Uri
     * uses its path part. The bitmap is decoded scaled to the screen size, and any exception is
     * only printed, leaving the current image in place.
     */
    private void showImage(Uri imageUri) {
        try {
            String filePath = null;
            if (imageUri != null && imageUri.toString().startsWith("content://")) {
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor cursor = managedQuery(imageUri, proj, null, null, null);
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                filePath = cursor.getString(idx);
            } else {
                // A null Uri throws NullPointerException here, which the catch below absorbs.
                filePath = imageUri.getPath();
            }
            Bitmap bitmap = ImageUtils.decodeScaleImage(filePath, BaseUtils.getScreenWidth(this),
                    BaseUtils.getScreenHeight(this));
            bigImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
