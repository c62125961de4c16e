/*
 * Shows the progress of an app update download that runs elsewhere in the same app, communicating
 * with it only through broadcasts. onCreate registers UpgradeReceiver for progress, file length,
 * error, low storage and completion actions, then broadcasts the start request with the remoteUrl
 * extra. The receiver updates the bar and the size and speed texts, or closes the screen with a
 * toast. The cancel button broadcasts a cancel request and finishes. Both finish and onDestroy
 * unregister the receiver, and a screen recreated from saved state closes itself at once.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.ToastUtil;

public class AppUpgradeActivity extends MBaseActivity implements View.OnClickListener {

    private ProgressBar progressBar;
    private TextView lengthView;
    private TextView speedView;

    /**
     * Byte counts from the latest broadcasts; each update shows both, so a length broadcast keeps
     * the last position and vice versa.
     */
    private long fileLength;
    private long downloadPosition;
    private UpgradeReceiver progressReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance finishes before any view is set or receiver registered, so
        // unregisterReceivers later has nothing to do.
        if (isRestored(savedInstanceState)) {
            return;
        }

        setContentView(R.layout.activity_app_upgrade);

        initViews();
        // The receiver is registered before the start broadcast so replies to that request can be
        // received.
        registerReceivers();

        startDownload();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.upgrade_progress_bar);
        lengthView = (TextView) findViewById(R.id.upgrade_length_view);
        speedView = (TextView) findViewById(R.id.upgrade_speed_view);
        findViewById(R.id.upgrade_cancel_btn).setOnClickListener(this);
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        String downloadUrl = getIntent().getStringExtra("remoteUrl");

        Intent downloadIntent = new Intent("com.galsavio.mosoteach.appUpdate");
        // setPackage keeps the start request inside this app's package; the cancel request does
        // the same.
        downloadIntent.setPackage(getPackageName());
        downloadIntent.putExtra("remoteUrl", downloadUrl);
        sendBroadcast(downloadIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upgrade_cancel_btn:
                cancelDownload();
                break;
        }
    }

    /**
     * 取消下载
     */
    private void cancelDownload() {
        Intent cancelIntent = new Intent("app.upgrade.cancel");
        cancelIntent.setPackage(getPackageName());
        sendBroadcast(cancelIntent);
        finish();
    }

    /**
     * 设置下载进度
     *
     * @param intent 进度广播
     */
    private void updateProgress(Intent intent) {
        // Speed is formatted through the unit_kb string. Lengths are bytes divided by 1024 twice,
        // so a position of 5242880 with a length of 10485760 shows as 5.0M / 10.0M.
        float speed = intent.getFloatExtra("com.galsavio.mosoteach.speed", 0);
        downloadPosition = intent.getLongExtra("position", 0);
        fileLength = intent.getLongExtra("fileLength", 0);

        speedView.setText(getString(R.string.unit_kb, speed));
        lengthView.setText(String.format("%.1fM / %.1fM", downloadPosition / 1024f / 1024f, fileLength / 1024f / 1024f));
        // Progress is in bytes against the max set by updateFileLength; the int casts hold sizes
        // below 2 GiB.
        progressBar.setProgress((int) downloadPosition);
    }

    /**
     * 设置下载文件的大小
     *
     * @param intent 文件大小广播
     */
    private void updateFileLength(Intent intent) {
        fileLength = intent.getLongExtra("fileLength", 0);

        lengthView.setText(String.format("%.1fM / %.1fM", downloadPosition / 1024f / 1024f, fileLength / 1024f / 1024f));
        progressBar.setMax((int) fileLength);
    }

    /**
     * 下载失败
     */
    private void showDownloadFailed() {
        ToastUtil.showResource(R.string.app_down_fail);
        finish();
    }

    /**
     * 存储空间不足或没有SD卡
     */
    private void showStorageError() {
        // The toast depends on storage state: when storage is mounted it reports insufficient
        // memory, otherwise no SD card.
        if (FileUtil.isSdCardMounted()) {
            ToastUtil.showResource(R.string.insufficientMemory);
        } else {
            ToastUtil.showResource(R.string.no_sdcard);
        }
        finish();
    }

    private void showDownloadSuccess() {
        ToastUtil.showResource(R.string.download_success_text);
        finish();
    }

    /**
     * 是否重建，重建时直接关闭
     *
     * @param savedInstanceState 保存的状态
     * @return 是否重建
     */
    private boolean isRestored(Bundle savedInstanceState) {
        boolean restored = false;
        if (null != savedInstanceState) {
            finish();
            restored = true;
        }
        return restored;
    }

    private void registerReceivers() {
        // The null check prevents a second registration.
        if (null == progressReceiver) {
            progressReceiver = new UpgradeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.galsavio.mosoteach.upgrade.progress");
            intentFilter.addAction("com.galsavio.mosoteach.file.length");
            intentFilter.addAction("action.error");
            intentFilter.addAction("com.galsavio.mosoteach.insufficientMemory");
            intentFilter.addAction("com.galsavio.mosoteach.upgrade.complete");
            registerReceiver(progressReceiver, intentFilter);
        }
    }

    private void unregisterReceivers() {
        // Clearing the field makes a second call do nothing. That matters because finish and
        // onDestroy both call this, and unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        if (null != progressReceiver) {
            unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
    }

    /**
     * Every exit in this class goes through finish, so the receiver is unregistered here; onDestroy
     * covers destruction by the system.
     */
    @Override
    public void finish() {
        unregisterReceivers();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceivers();
        super.onDestroy();
    }

    /**
     * 父view框架大小改变,填满全屏
     */
    @Override
    public void onAttachedToWindow() {
        // Stretches the window to the full screen size, anchored at the top-left corner.
        View popupWinView = getWindow().getDecorView();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupWinView.getLayoutParams(); // 更改背景框背景大小

        p.gravity = Gravity.LEFT | Gravity.TOP;
        p.width = BaseUtils.getScreenWidth(this); // 宽度
        p.height = BaseUtils.getScreenHeight(this); // 高度
        p.x = 0;
        p.y = 0;
        getWindowManager().updateViewLayout(popupWinView, p);
        super.onAttachedToWindow();
    }

    /**
     * A non-static inner class, so it can call the activity's private update methods; actions it
     * does not recognise are ignored.
     */
    private class UpgradeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galsavio.mosoteach.upgrade.progress".equals(action)) {
                updateProgress(intent);
            } else if ("com.galsavio.mosoteach.file.length".equals(action)) {
                updateFileLength(intent);
            } else if ("action.error".equals(action)) {
                showDownloadFailed();
            } else if ("com.galsavio.mosoteach.insufficientMemory".equals(action)) {
                showStorageError();
            } else if ("com.galsavio.mosoteach.upgrade.complete".equals(action)) {
                showDownloadSuccess();
            }
        }

    }

    // 升级过程中屏蔽返回键
    @Override
    public void onBackPressed() {
    }

}
