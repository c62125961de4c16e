/*
 * Shows one course resource by its thumbnail, name and size, and either opens a copy already on
 * the device or offers to download it. onCreate reads the resource from the intent, scales its
 * byte size into a display unit, makes its folder and then binds the views. A DownloadTask fetches
 * the file on a background thread into a temporary file next to the target and renames it into
 * place only after the whole body is read. The downloadedBytes and stopRequested fields are shared
 * between that thread and the UI: progress is posted to the handler after each chunk, and
 * closeActivity stops the copy loop.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.base.FileOpener;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.image.ImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

public class CCResOtherPreviewActivity extends MBaseActivity {

    private static final String UNIT_B = "B";
    private static final String UNIT_K = "K";
    private static final String UNIT_M = "M";
    private static final String UNIT_G = "G";

    private static final String ACTION_VIEW = "view";
    private static final String ACTION_DOWNLOAD = "download";

    RelativeLayout downloadLayout;
    TextView downloadContentText;
    ProgressBar downloadProgressBar;
    private ImageView downloadCancelImage;

    private String path;
    DownloadTask downloadTask;
    private BigDecimal scaledSize;
    private ImageLoader imageLoader;

    private String extraText;
    private String classCourseId;
    private CourseResourceBean resourceBean;
    private float fileSize;
    private String downloadText;
    String downloadingText;
    private boolean postMode;

    private ImageView previewImage;
    TextView downInfoText;
    private TextView titleText;
    private TextView descriptionText;
    private TextView titleBackText;
    private TextView openWithText;

    /**
     * Set from the UI thread by closeActivity and read by downloadFile's copy loop before each
     * write; downloadFile clears it at the start of every run.
     */
    boolean stopRequested = false;

    private boolean busy = false;
    String sizeUnit = UNIT_B;
    float scaledFileSize = 0;
    /**
     * Number of times the byte size was divided by 1024 in scaleFileSize; scaleBytes divides
     * downloaded bytes the same number of times so both figures share one unit.
     */
    private int unitLevel = 0;
    private View.OnClickListener clickListener = new OtherPreviewClickListener(this);
    private final int DELAY_MILLIS = 3000;
    private final int MSG_START = 1;
    private final int MSG_PROGRESS = 2;
    private final int MSG_DONE = 3;
    private Handler handler = new PreviewHandler(this);

    /**
     * Bytes written so far by the running download, added to on the background thread after each
     * chunk.
     */
    double downloadedBytes = 0;

    private final int ERR_CREATE = 101;
    private final int ERR_CONNECT = 102;
    private final int ERR_DOWNLOAD = 103;
    private final int ERR_CANCEL = 104;
    private final int ERR_FIRST = 105;
    private final int RESULT_SUCCESS = 100;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_attachment);
        imageLoader = ImageLoader.getInstance();
        // Post mode defaults to false; when true, updateViewState shows a fixed text and never
        // looks for a local copy.
        postMode = getIntent().getBooleanExtra("miPost", false);
        loadIntentData();
        bindViews();
    }

    private void loadIntentData() {
        classCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        // The resource extra is required: the next line reads its length, so a missing extra fails
        // here.
        resourceBean = (CourseResourceBean) getIntent().getSerializableExtra("CCResourceBean");
        fileSize = resourceBean.getFileLength();
        scaleFileSize();
        downloadText = getString(R.string.download_text);
        downloadingText = getString(R.string.downloading_text);
        // Must run after resourceBean and classCourseId are set, since the folder name is built
        // from both.
        createResourceDir();
    }

    /**
     * 根据classCourseId和resId新建文件夹
     * 
     */
    private void createResourceDir() {
        String ccDirStr = FileUtil.getCcDir(classCourseId);
        String dirPath = String.format("%s%s", ccDirStr, resourceBean.resId);
        File ccDir = new File(dirPath);
        if (!ccDir.exists()) {
            // mkdir creates only the last level, so the course folder from FileUtil.getCcDir must
            // already exist for this to succeed.
            ccDir.mkdir();
        }
    }

    private void scaleFileSize() {
        // Example: 3,145,728 bytes becomes 3072 after one division and 3.0 after a second, so
        // unitLevel is 2, the unit is "M" and the label reads 3.00M.
        unitLevel = 0;
        float fileSize = this.fileSize;
        // The test is strictly greater, so exactly 1024 bytes stays as 1024.00B rather than 1.00K.
        while (fileSize > 1024) {
            fileSize /= 1024;
            unitLevel++;
        }

        if (unitLevel == 1) {
            sizeUnit = UNIT_K;
        } else if (unitLevel == 2) {
            sizeUnit = UNIT_M;
        } else if (unitLevel == 3) {
            // At level 4 or above no branch matches and sizeUnit keeps its previous value, which
            // is "B" from its initializer.
            sizeUnit = UNIT_G;
        }
        scaledFileSize = fileSize;
    }

    private void bindViews() {
        previewImage = (ImageView) findViewById(R.id.preview_center_iv);
        downInfoText = (TextView) findViewById(R.id.preview_down_info_tv);
        titleText = (TextView) findViewById(R.id.preview_atta_title_tv);
        descriptionText = (TextView) findViewById(R.id.preview_atta_description_tv);
        titleBackText = (TextView) findViewById(R.id.title_back_id);
        openWithText = (TextView) findViewById(R.id.preview_open_with_other);

        // The title bar gets the file name only when there is a thumbnail or in post mode;
        // otherwise it keeps its layout text.
        if (resourceBean.thumbnailUrl != null && !resourceBean.thumbnailUrl.equals("")) {
            imageLoader.displayUrl(previewImage, resourceBean.thumbnailUrl, resourceBean.thumbnailUrl);
            titleBackText.setText(resourceBean.getFileName());
        }

        if (postMode) {
            imageLoader.displayUrl(previewImage, resourceBean.thumbnailUrl, resourceBean.thumbnailUrl);
            titleBackText.setText(resourceBean.getFileName());
        }

        // bindDownloadViews must run before the listeners below, because downloadCancelImage is
        // only assigned there.
        bindDownloadViews();
        updateViewState();

        titleBackText.setOnClickListener(clickListener);
        downInfoText.setOnClickListener(clickListener);
        openWithText.setOnClickListener(clickListener);
        downloadCancelImage.setOnClickListener(clickListener);
    }

    /**
     * 绑定下载控件
     * 
     */
    private void bindDownloadViews() {
        downloadLayout = (RelativeLayout) findViewById(R.id.preview_download_rl);
        downloadContentText = (TextView) findViewById(R.id.download_content_tv);
        downloadCancelImage = (ImageView) findViewById(R.id.download_cancel_iv);
        downloadProgressBar = (ProgressBar) findViewById(R.id.download_pro_bar);
        downloadCancelImage.setOnClickListener(clickListener);
    }

    private void updateViewState() {
        titleText.setText(resourceBean.getFileName() + resourceBean.extName);

        if (postMode) {
            descriptionText.setText(BaseUtils.getAppString(R.string.post_other_res));
            return;
        }
        String fullPath = FileUtil.getCcFilePath(resourceBean.clazzCourseId, resourceBean.resId, resourceBean.extName);
        File file = new File(fullPath);
        // A local copy is opened at once as the screen appears; the open-with view holds the path
        // for opening it again.
        if (file.exists()) {
            descriptionText.setVisibility(View.INVISIBLE);
            openWithText.setVisibility(View.VISIBLE);
            openWithText.setTag(fullPath);
            FileOpener.open(getApplicationContext(), fullPath);
        } else {
            downInfoText.setVisibility(View.VISIBLE);
            // Example: with the values from scaleFileSize this yields the download text followed
            // by " (3.00M)".
            String format = String.format("%s (%.2f%s)", downloadText, scaledFileSize, sizeUnit);
            downInfoText.setText(format);
            downInfoText.setTag(fullPath);
            openWithText.setTag(fullPath);
        }
    }

    /**
     * 显示进度和文件大小
     * 
     */
    final void updateProgressText() {
        // Both numbers are shown in the unit chosen by scaleFileSize; only the downloaded amount
        // is truncated by scaleBytes.
        String text = String.format("%s(%.2f%s/%.2f%s)", downloadingText, scaleBytes(downloadedBytes), sizeUnit, scaledFileSize,
                sizeUnit);
        downloadContentText.setText(text);
        // Max and progress are both raw byte counts, so the bar's fill matches the ratio shown in
        // the text.
        downloadProgressBar.setMax((int) fileSize);
        downloadProgressBar.setProgress((int) downloadedBytes);
    }

    /**
     * 调整已经下载的文件大小和文件总的大小单位同一
     * 
     */
    final double scaleBytes(double bytes) {
        switch (unitLevel) {
        case 0:
            // Level 0 returns the raw byte count untruncated; above level 3 no division happens
            // and only the truncation below applies.
            return bytes;
        case 1:
            bytes /= 1024;
            break;
        case 2:
            bytes /= Math.pow(1024, 2);
            break;
        case 3:
            bytes /= Math.pow(1024, 3);
        }
        scaledSize = new BigDecimal(bytes);
        // ROUND_DOWN truncates instead of rounding: at level 2, 2,096,000 bytes is about 1.9989
        // and shows as 1.99, never above what was received.
        bytes = scaledSize.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        return bytes;
    }

    /**
     * 下载文件到SDCARD
     * 
     * @return RESULT_SUCCESS when the temp file was moved to savePath, else ERR_DOWNLOAD
     */
    private int downloadFile(String url, String savePath) {
        // Reset per call; while reading, a true value for stopRequested stops the loop, deletes the
        // temp file and gives up.
        downloadedBytes = 0;
        stopRequested = false;
        File targetPath = new File(savePath);
        HttpURLConnection connection2Url = null;
        BufferedOutputStream out2LocalFile = null;
        BufferedInputStream in2Url = null;
        File tempFile = null;
        boolean completed = false;
        try {
            File dir = targetPath.getParentFile();
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    return ERR_DOWNLOAD;
                }
            }

            // The temp file sits in the target's own folder, so the final rename stays on one file
            // system; any leftover from an earlier run is deleted first so createNewFile can
            // succeed.
            tempFile = new File(dir, "temp.tmp");
            tempFile.delete();
            if (!tempFile.createNewFile()) {
                return ERR_DOWNLOAD;
            }

            URL _url = new URL(url);
            connection2Url = (HttpURLConnection) _url.openConnection();
            connection2Url.setConnectTimeout(10 * 1000);
            connection2Url.setDoInput(true);
            connection2Url.setDoOutput(false);
            connection2Url.setRequestMethod("GET");
            connection2Url.setRequestProperty("Connection", "close");
            // Identity encoding asks the server not to compress the body, so the bytes counted
            // here can be compared with the stored file length.
            connection2Url.setRequestProperty("Accept-Encoding", "identity");

            in2Url = new BufferedInputStream(connection2Url.getInputStream(), 8192);
            out2LocalFile = new BufferedOutputStream(new FileOutputStream(tempFile), 8192);

            // Only a 200 response is copied; any other code read here leaves completed false and
            // the result ERR_DOWNLOAD.
            if (connection2Url.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] data = new byte[8192];
                int len = 0;
                while ((len = in2Url.read(data)) != -1) {
                    // The flag is checked after each read and before writing, so a stop takes
                    // effect at the next chunk boundary and the partial temp file is removed.
                    if (stopRequested) {
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        return ERR_DOWNLOAD;
                    } else {
                        out2LocalFile.write(data, 0, len);
                        downloadedBytes += len;
                        // Each chunk of up to 8192 bytes posts a progress message; the UI side
                        // reads downloadedBytes when it handles it.
                        handler.sendEmptyMessage(MSG_PROGRESS);
                    }
                }
                out2LocalFile.flush();
                completed = true;
            }
        } catch (SocketException e) {
            if (tempFile.exists()) {
                tempFile.delete();
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            e.printStackTrace();
        } finally {
            try {
                if (out2LocalFile != null) {
                    out2LocalFile.close();
                }
                if (in2Url != null) {
                    in2Url.close();
                }
            } catch (Exception e) {
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
            if (connection2Url != null) {
                connection2Url.disconnect();
            }

            // every path, thrown errors included, ends here: only a fully read temp file moved to the target counts as success
            return completed && tempFile != null && tempFile.exists() && tempFile.renameTo(targetPath) ? RESULT_SUCCESS
                    : ERR_DOWNLOAD;
        }
    }

    final void closeActivity() {
        if (downloadTask != null) {
            // The flag is set before cancel(true) so the copy loop stops at its next chunk even if
            // the blocked read is not interrupted; a task cancelled this way does not reach
            // onPostExecute.
            stopRequested = true;
            downloadTask.cancel(true);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * 检测网络是否连接
     * 
     */
    final boolean checkNetwork() {
        // Shows a short toast and returns false when there is no connection, so callers can skip
        // starting a download.
        if (!BaseUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "未连接网络", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    class DownloadTask extends AsyncTask<Void, Void, Void> {

        private String savePath;
        private String actionType = ACTION_DOWNLOAD;
        /**
         * Starts as a failure so that the task reports failure unless downloadFile returns
         * success.
         */
        private int resultCode = ERR_DOWNLOAD;

        public DownloadTask(String path) {
            this.savePath = path;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The file URL is requested with the download action for this resource id.
            String downloadUrl = ApiClient.getInstance().getFileUrl(resourceBean.resId, ACTION_DOWNLOAD,
                    classInfo.role);

            // Runs on the background thread; onPostExecute reads resultCode afterwards on the UI
            // thread.
            resultCode = downloadFile(downloadUrl, savePath);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Cleared whatever the outcome so another download can be started.
            busy = false;
            if (resultCode == RESULT_SUCCESS) {
                descriptionText.setVisibility(View.INVISIBLE);
                downloadLayout.setVisibility(View.INVISIBLE);
                openWithText.setVisibility(View.VISIBLE);
                FileOpener.open(getApplicationContext(), savePath);
                // On success the file is opened from the save path, and a broadcast carrying the
                // resource id announces that this file is now on the device.
                Intent intent = new Intent("com.galsavio.mosoteach.ccFileFinish");
                intent.putExtra("fileId", resourceBean.resId);
                sendBroadcast(intent);
            } else {
                if (resultCode == ERR_CREATE) {
                    LogUtil.info(getLocalClassName(), "create failed");
                } else if (resultCode == ERR_CONNECT) {
                    LogUtil.info(getLocalClassName(), "connected failed");
                } else if (resultCode == ERR_CANCEL) {
                    LogUtil.info(getLocalClassName(), "cancel failed");
                } else if (resultCode == ERR_DOWNLOAD) {
                    LogUtil.info(getLocalClassName(), "download failed");
                } else if (resultCode == ERR_FIRST) {
                    LogUtil.info(getLocalClassName(), "download failed first");
                }
                // On failure the progress area is hidden, the stop flag is cleared and the
                // download label comes back so the user can try again.
                stopRequested = false;
                downloadLayout.setVisibility(View.INVISIBLE);
                downInfoText.setVisibility(View.VISIBLE);
                ToastUtil.showResource(R.string.download_failed_text);
            }
        }
    }
}
