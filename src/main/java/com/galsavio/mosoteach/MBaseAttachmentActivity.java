/*
 * Uploads the attachment records passed in through the launching intent one at a time, on an
 * AsyncTask, while a full-screen animated view shows an uploaded/total counter and a cancel
 * button. The inner UploadTask loops over the shared attachments list off the UI thread, calls the
 * API client for each record and publishes (index, state) pairs. On the UI thread those pairs
 * become status broadcasts keyed by the record's md5, and the counter is updated. When the loop
 * ends, the activity either returns the updated list as its result or shows a retry, give-up or
 * network dialog. In progress, 2 is set after a successful upload, 3 after a failed or null
 * result, and 1 just before uploading an existing file.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.response.HomeworkInfo;
import app.util.BaseUtils;
import app.util.LogUtil;


import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MBaseAttachmentActivity extends MBaseActivity implements View.OnClickListener {
    private static final String TAG = "MBaseAttacchmentActivity";

    /**
     * Background of the image view, started in initViews; the layout's background must be an
     * AnimationDrawable or the cast there throws.
     */
    private AnimationDrawable animation;
    private ApiClient uploader;
    /**
     * Directory holding the local files; each file path is built as realDir/md5 followed by
     * extName.
     */
    private String realDir;
    /**
     * Shared by the UI thread and the background loop, which writes progress and attachmentId into
     * each record; the whole list is returned to the caller in the result intent.
     */
    private ArrayList<com.galsavio.bean.UploadTask> attachments;
    UploadTask uploadTask;

    TextView numberText;
    TextView cancelText;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_upload_attachments_layout);
        initViews();
        uploader = ApiClient.getInstance();
        realDir = getIntent().getStringExtra("realDir");
        // This must run before the task is created, because the UploadTask constructor iterates
        // this list to count pending records.
        attachments = (ArrayList<com.galsavio.bean.UploadTask>)getIntent().getSerializableExtra("attachments");
        uploadTask = new UploadTask();
        uploadTask.execute();
    }

    private void initViews() {
        numberText = (TextView)findViewById(R.id.upload_attachments_number_text_id);
        cancelText = (TextView)findViewById(R.id.cancel_upload_attachment_text_id);
        imageView = (ImageView)findViewById(R.id.upload_attachments_imageView_id);
        cancelText.setEnabled(true);
        cancelText.setText(getString(R.string.cancel_attachment_text));
        cancelText.setOnClickListener(this);
        // The cast assumes the view's background drawable is an AnimationDrawable.
        animation = (AnimationDrawable)imageView.getBackground();
        animation.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_upload_attachment_text_id:
            // The button is disabled before cancelling so it cannot be pressed twice; cancelUpload
            // only takes effect while a record is being processed.
            if (uploadTask != null) {
                cancelText.setText(getString(R.string.canceling_attachment_text));
                cancelText.setBackgroundResource(R.color.hint_text_color);
                cancelText.setEnabled(false);
                uploadTask.cancelUpload();
            }
            break;
        default:

            break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this returns false without calling super, so the default back handling
        // never runs and the screen can only be left through cancel or the dialogs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super .onKeyDown(keyCode, event);
    }

    private void showUploadFailDialog(int nCount) {
        // The count is inserted into the title as a format argument; the buttons offer retry and
        // give up.
        String title = getResources().getString(R.string.upload_fail_attachemtn_hint__text, nCount);
        int[] btnTexts = { R.string.confirm_prompt, R.string.true_upload, R.string.give_up_uploade };
        showButtonsDialog(btnTexts, title, new RetryUploadListener(this), new CancelUploadListener(this));
    }

    private void showNoAttachmentDialog(int nCount) {
        String title = getString(R.string.local_not_has_attchment_hint, nCount);
        int[] btnTexts = { R.string.confirm_prompt, R.string.true_delete_has_no_attachment };
        showConfirmDialog(btnTexts, title, new StopUploadListener(this));
    }

    private void showNetworkFailDialog(int nCount) {
        String title = getString(R.string.network_connection_fail_hint, nCount);
        int[] btnTexts = { R.string.confirm_prompt, R.string.know_network_connection_fail };
        showConfirmDialog(btnTexts, title, new CancelUploadListener(this));
    }

    /**
     * Clears the stopped flag on every record whose progress is 3.
     */
    final void resetFailedUploads() {
        for (int i = 0; i < attachments.size(); i++) {
            if (3 == attachments.get(i).progress) {
                attachments.get(i).setStopped(false);
            }
        }
    }

    private boolean isNetworkConnected() {
        return BaseUtils.isNetworkConnected(this);
    }

    /**
     * Returns true as soon as any record is not at progress 2; a null or empty list gives false.
     */
    private boolean hasPendingAttachments() {
        if (this.attachments != null && this.attachments.size() > 0) {
            for (com.galsavio.bean.UploadTask attachment : this.attachments) {
                if (2 != attachment.progress) return true;
            }
        }
        return false;
    }

    /**
     * Only receivers holding the given permission get this broadcast; type carries the progress
     * code.
     */
    private void sendStatusBroadcast(int status, String md5) {
        Intent intent = new Intent("com.galsavio.mosoteach.student.update.status");
        intent.putExtra("md5", md5);
        intent.putExtra("type", status);
        sendBroadcast(intent, "com.galsavio.mosoteach.BROADCAST_RECEIVER");
    }

    @Override
    public void onAttachedToWindow() {
        // The window is resized before the superclass runs, so the activity covers the whole
        // screen from the top-left corner.
        adjustWindowLayout();
        super .onAttachedToWindow();
    }

    private void adjustWindowLayout() {
        View dialogView = getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams)dialogView.getLayoutParams();
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.width = BaseUtils.getScreenWidth(this);
        lp.height = BaseUtils.getScreenHeight(this);
        lp.x = 0;
        lp.y = 0;
        getWindowManager().updateViewLayout(dialogView, lp);
    }

    /**
     * Ends the screen with RESULT_OK, a cancelUpload flag and the list, so the caller sees how far
     * each record got.
     */
    final void finishWithCancel() {
        Intent data = new Intent();
        data.putExtra("cancelUpload", true);
        data.putExtra("attachments", attachments);
        setResult(RESULT_OK, data);
        finish();
    }

    class UploadTask extends AsyncTask<Void, Integer, Void> {
        private com.galsavio.bean.UploadTask current = null;
        private int uploadedCount = 0;
        private int totalCount = 0;
        private boolean cancelled = false;

        public UploadTask() {
            // Records already at 2 are not counted; for example, five records with two already
            // uploaded give a total of 3 and a starting counter built from 0 and 3.
            countPendingAttachments();
            String number = MBaseAttachmentActivity.this.getResources().getString(
                    R.string.upload_attachment_number_text, uploadedCount, totalCount);
            numberText.setText(number);
        }

        private void countPendingAttachments() {
            for (com.galsavio.bean.UploadTask attachment : MBaseAttachmentActivity.this.attachments) {
                if (2 != attachment.progress) ++totalCount;
            }
        }

        public void cancelUpload() {
            // With no current record, before the loop starts or after it ends, this does nothing
            // and cancelled stays false.
            if (current != null) {
                current.setStopped(true);
                cancelled = true;
            }
        }

        protected void updateProgress(Integer... values) {
            super .onProgressUpdate(values);

            // An index above size + 1 disables cancel; any other index re-enables it.
            if (values[0] != null && values[0] > attachments.size() + 1) {
                if (cancelText != null) cancelText.setEnabled(false);
            }
            else {
                cancelText.setEnabled(true);
                if (values[0] >= 0 && values[0] < attachments.size()) {
                    // uploadAll always publishes two values, so the state normally comes from the
                    // second value rather than the record.
                    int state = values.length > 1 ? values[1] : attachments.get(values[0]).progress;
                    if (1 == state) {
                        LogUtil.verbose(MBaseAttachmentActivity.TAG, "status 1position  " + values[0]);
                        sendStatusBroadcast(1, attachments.get(values[0]).md5);
                    }
                    else if (2 == state) {
                        LogUtil.verbose(MBaseAttachmentActivity.TAG, "status 2position  " + values[0]);
                        sendStatusBroadcast(2, attachments.get(values[0]).md5);
                        // Only state 2 advances the uploaded count, so failed records leave
                        // totalCount minus uploadedCount above zero.
                        ++uploadedCount;
                    }
                    else if (3 == state) {
                        LogUtil.verbose(MBaseAttachmentActivity.TAG, "status 3position  " + values[0]);
                        sendStatusBroadcast(3, attachments.get(values[0]).md5);
                        // After a cancel, the failure report for the stopped record closes the
                        // screen through finishWithCancel.
                        if (cancelled) {
                            MBaseAttachmentActivity.this.finishWithCancel();
                        }
                    }

                    String filePath = String.format("%s/%s%s", realDir, attachments.get(values[0]).md5,
                            attachments.get(values[0]).extName);
                    // The warning toast appears for any state whenever the local file is missing.
                    if (!new File(filePath).exists()) {
                        Toast.makeText(MBaseAttachmentActivity.this, R.string.upload_attachment_hint_text,
                                Toast.LENGTH_LONG).show();
                    }
                }
                String number = MBaseAttachmentActivity.this.getResources().getString(
                        R.string.upload_attachment_number_text, uploadedCount, totalCount);
                numberText.setText(number);
            }
        }

        protected Void uploadAll(Void... v) {
            try {
                for (int index = 0; index < attachments.size(); ++index) {
                    // Cancellation is checked only between records; a record that has started
                    // still finishes its own upload call.
                    if (cancelled) break;
                    current = attachments.get(index);
                    // Records already at 2 are skipped, so only the remaining records are
                    // uploaded.
                    if (2 == current.progress) continue;
                    String filePath = String.format("%s/%s%s", realDir, current.md5, current.extName);

                    // State 1 is published only when the file exists; a missing file still goes to
                    // uploadAttachment.
                    if (new File(filePath).exists()) {
                        LogUtil.verbose("I ", "" + index);
                        attachments.get(index).progress = 1;
                        publishProgress(index, 1);
                    }

                    // This is a blocking network call on the worker thread; a null result counts
                    // as a failure, the same as an unsuccessful one.
                    HomeworkInfo result = uploader.uploadAttachment(current, filePath, null);

                    if (result != null) {
                        if (result.isSuccess()) {
                            attachments.get(index).attachmentId = result.attachmentId;
                            attachments.get(index).progress = 2;
                        }
                        else {
                            attachments.get(index).progress = 3;
                        }
                    }
                    else {
                        attachments.get(index).progress = 3;
                    }

                    publishProgress(index, attachments.get(index).progress);
                }
                // Clearing current makes a later cancel press do nothing. If an exception occurs,
                // the loop stops with current still set and the remaining records untouched.
                current = null;
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onUploadFinished(Void v) {
            // For example, a total of 3 with 1 uploaded shows 2 in the dialog.
            int nCount = totalCount - uploadedCount;
            boolean hasPending = hasPendingAttachments();
            // A screen already finishing, for example after finishWithCancel, gets no dialog and
            // no second result.
            if (MBaseAttachmentActivity.this.isFinishing()) return;
            if (cancelled) {
                cancelled = false;
                LogUtil.verbose("postLength  write", "" + cancelled);
                if (hasPending) {
                    showUploadFailDialog(nCount);

                    // The progress views are hidden while the retry dialog is shown.
                    numberText.setVisibility(View.GONE);
                    cancelText.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
                else {
                    setResult(RESULT_OK, new Intent().putExtra("attachments", attachments));
                    finish();
                }
            }
            else {
                try {
                    if (hasPending) {
                        // Without connectivity, only the network dialog appears and the progress
                        // views stay visible.
                        if (!MBaseAttachmentActivity.this.isNetworkConnected()) {
                            showNetworkFailDialog(nCount);
                        }
                        else {
                            showUploadFailDialog(nCount);
                            numberText.setVisibility(View.GONE);
                            cancelText.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // Every record reached 2, so the updated list is returned and the screen
                        // closes.
                        setResult(RESULT_OK, new Intent().putExtra("attachments", attachments));
                        finish();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the worker thread; the two methods below run on the UI thread.
            return uploadAll(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onUploadFinished(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }
    }
}
