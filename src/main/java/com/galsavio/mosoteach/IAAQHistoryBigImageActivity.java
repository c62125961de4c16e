/*
 * Shows an image in a zoomable PhotoView, either decoded from a local file or loaded through
 * ImageLoader from a remote path, and lets the user save it to the gallery. Saving decodes the
 * file at localUrl and inserts it through BitmapUtils.insertImage. It then connects a
 * MediaScannerConnection, whose client scans the saved path and disconnects when done. onClick
 * applies a 500 ms debounce before handling save or done.
 */
package com.galsavio.mosoteach;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.util.ImageUtils;
import com.galsavio.view.photoview.PhotoView;

import java.io.File;

import app.util.FileUtil;
import app.util.BitmapUtils;
import app.util.BaseUtils;
import app.util.ToastUtil;

public class IAAQHistoryBigImageActivity extends MBaseActivity implements View.OnClickListener {

    private ProgressBar progressBar;
    private PhotoView photoView;
    private long lastClickTime;
    private TextView doneView;
    private ProgressDialog progressDialog;
    private String localUrl;
    private TextView saveView;
    /**
     * File path resolved from the Uri that insertImage returns; scannerClient reads it once the
     * scanner connects.
     */
    String savedUri;
    /**
     * Created for each successful save and disconnected either when the scan completes or in
     * onDestroy.
     */
    MediaScannerConnection mediaScanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ia_qa_history_big_img_layout);
        initViews();
        // localUrl is both the file shown in local mode and the source file for saving, so saving
        // finds nothing when that file is absent.
        localUrl = getIntent().getStringExtra("localUrl");
        boolean isLoadLocal = getIntent().getBooleanExtra("isLocal", false);

        if (isLoadLocal) {
            File f = new File(localUrl);
            Uri uri = Uri.fromFile(f);
            showImage(uri);
        } else {
            String remoteUrl = getIntent().getStringExtra("remotepath");
            // With neither isLocal nor a remotepath, nothing is loaded and the view keeps its
            // layout content.
            if (!TextUtils.isEmpty(remoteUrl)) {
                // ImageLoader receives the remote URL twice, along with localUrl and a placeholder
                // drawable.
                com.galsavio.image.ImageLoader.getInstance().displayWithDefault(photoView, remoteUrl, localUrl, remoteUrl, R.drawable.img_details_nothing);
            }
        }

    }

    private void initViews() {
        photoView = (PhotoView) findViewById(R.id.show_big_img);
        progressBar = (ProgressBar) findViewById(R.id.pb_load_local);
        doneView = (TextView) findViewById(R.id.has_done);
        saveView = (TextView) findViewById(R.id.save);
        photoView.setOnClickListener(this);
        doneView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        doneView.setText(R.string.complete_text);
    }

    @Override
    public void onClick(View v) {
        long timestamp = System.currentTimeMillis();
        // A tap too close to the previous one is dropped but still resets lastClickTime.
        if (timestamp - lastClickTime > 500) {
            switch (v.getId()) {
            case R.id.save:
                saveView.setClickable(false);
                saveImage();
                // After a successful save the view is GONE, so it stays unclickable; after a
                // failure it becomes clickable again.
                saveView.setClickable(saveView.getVisibility() != View.GONE);
                break;
            case R.id.has_done: // 完成
                finish();
                break;
            default:
                break;
            }
        }
        lastClickTime = timestamp;
    }

    private void saveImage() {
        boolean sdCardMounted = FileUtil.isSdCardMounted();
        // A missing SD card produces a toast, while a missing file at localUrl ends without any
        // message.
        if (sdCardMounted) {
            File file = new File(localUrl);
            if (file.exists()) {
                long length = file.length();
                boolean hasLowerSpace = FileUtil.hasEnoughSpace(length);
                // A true result from FileUtil.hasEnoughSpace leads to the no-space toast; only
                // false goes on to save.
                if (hasLowerSpace) {
                    ToastUtil.showResource(R.string.save_image_no_memory);
                } else {
                    try {
                        ContentResolver contentResolver = getContentResolver();
                        // The display name is the current time in milliseconds plus ".png".
                        String randomName = System.currentTimeMillis() + ".png";
                        String imagePath = BitmapUtils.insertImage(contentResolver,
                                BitmapFactory.decodeFile(localUrl), randomName, getResources()
                                        .getString(R.string.app_name));
                        // An empty path from insertImage counts as a failed save.
                        if (TextUtils.isEmpty(imagePath)) {
                            ToastUtil.showResourceWithDuration(R.string.save_fail, ToastUtil.LENGTH_SHORT);
                        } else {
                            Uri fileUri = Uri.parse(imagePath);
                            String path = BitmapUtils.getImagePath(getContentResolver(),
                                    fileUri);
                            savedUri = path;
                            // Connecting triggers onMediaScannerConnected, which scans savedUri;
                            // completing the scan then renames the file and disconnects.
                            mediaScanner = new MediaScannerConnection(this, scannerClient);
                            mediaScanner.connect();
                            ToastUtil.showResource(R.string.save_succeed);
                            saveView.setVisibility(View.GONE);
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
                // Renames the file at savedUri to the path the scanner reports; the boolean result
                // is ignored.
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
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Disconnects the scanner if a save is still being scanned when the screen closes.
        if (mediaScanner != null && mediaScanner.isConnected()) {
            mediaScanner.disconnect();
        }
        super.onDestroy();
    }

    private void showImage(Uri uri) {
        try {
            String filePath = null;
            if (uri != null && uri.toString().startsWith("content://")) {
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor cursor = managedQuery(uri, proj, null, null, null);
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                filePath = cursor.getString(idx);
            } else {
                filePath = uri.toString().replace("file://", "");
            }

            Bitmap bitmap = ImageUtils.decodeScaleImage(filePath, BaseUtils.getScreenWidth(this),
                    BaseUtils.getScreenHeight(this));
            photoView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
