/*
 * Shows one image, either full screen on black or under a title bar on white, and optionally
 * offers saving it or opening course-resource details. ImgViewerArguments plus the "miPost" and
 * "share_circle" extras decide which path runs: a cached preview, a plain URL or file load, or,
 * for type 1 resources, a background request for a file URL followed by the download. Both
 * background tasks share one success path: they store loadedBitmap, display it and add the save
 * button. downloadImage later checks loadedBitmap and the file on disk before marking a resource
 * as synced. Clicks and long presses are handled by separate listener objects built with this
 * activity.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.dao.CourseFileCache;
import app.response.PageUrlParser;

import com.galsavio.bean.ImgViewerArguments;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.image.ImageLoader;
import com.galsavio.view.ScaleImageView;
import com.galsavio.view.Space;

import app.util.LogUtil;
import app.util.FileUtil;
import app.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class ImageViewerActivity extends MBaseActivity {

    private FrameLayout container;

    ImgViewerArguments arguments;

    private ScaleImageView imageView;

    private View titleBar;

    private TextView titleBackView;

    private TextView titleActionView;

    /**
     * From extras. With miPost no load task runs at all; share_circle suppresses long-press
     * saving, the info badge and the score update.
     */
    private boolean fromMiPost, fromShareCircle;

    private Space titleLine;

    private TextView saveButton;

    private TextView likeCountView;

    /**
     * dip_10 in pixels, used as the badge's left padding and the save button's right margin.
     */
    private int contentPadding;

    /**
     * Created only for type 1 arguments with a resourceId, and set to null in onDestroy; its
     * callers check for null, except downloadImage.
     */
    private CourseFileCache resourceDao;

    private CourseResourceBean resourceBean;

    private AlertDialog optionsDialog;

    private String[] dialogItems;

    private SaveImageClickListener dialogListener;

    /**
     * Response of the URL request in ResourceLoadTask, read in onPostExecute to choose the error
     * message.
     */
    private PageUrlParser resourceTask;

    /**
     * Set only when a task delivers a bitmap; downloadImage requires it to treat the download as
     * done.
     */
    private Bitmap loadedBitmap;

    private View.OnClickListener clickListener = new ImageViewerClickListener(this);

    private View.OnLongClickListener longClickListener = new ImageViewerLongClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentPadding = getResources().getDimensionPixelSize(R.dimen.dip_10);
        arguments = getIntent().getParcelableExtra("object");
        fromMiPost = getIntent().getBooleanExtra("miPost", false);
        fromShareCircle = getIntent().getBooleanExtra("share_circle", false);
        setContentView(R.layout.image_viewer_layout);

        container = (FrameLayout) findViewById(R.id.imgViewer_layout_id);
        imageView = (ScaleImageView) findViewById(R.id.imgViewer_view_id);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // A cached preview is shown at once when both key and URL are present. If no bitmap comes
        // back and the image is from a MiPost, displayWithResource loads it with a placeholder.
        if (!TextUtils.isEmpty(arguments.previewKey) && !TextUtils.isEmpty(arguments.previewUrl)) {
            Bitmap bitmap = imageLoader.loadBitmap(arguments.previewKey, arguments.previewUrl);
            LogUtil.error(getLocalClassName(), String.format("bitmap == null ? %s ", bitmap == null));
            if (bitmap != null)
                imageView.setImageBitmap(bitmap);
            if (bitmap == null && fromMiPost) {
                imageLoader.displayWithResource(imageView, arguments.previewUrl, arguments.previewKey,
                        R.drawable.image_placeholder);
            }
        }
        imageView.setOnClickListener(clickListener);

        // In full-screen mode no title bar is added, and toggleTitleBar finishes the activity
        // instead of toggling.
        if (arguments.fullScreen) {
            container.setBackgroundColor(Color.BLACK);
        } else {
            addTitleBar();
            container.setBackgroundColor(Color.WHITE);
        }

        if (!fromMiPost) {

            // A type 1 resource starts with no URL because the URL is resolved in the background.
            // Other images use the URL as cache key when present, otherwise the file path.
            if (arguments.type == 1) {
                new ResourceLoadTask(null, arguments.filePath, null).executeOnExecutor(ImageDisplayTask.EXECUTOR);
            } else if (!TextUtils.isEmpty(arguments.url) || !TextUtils.isEmpty(arguments.filePath)) {
                String key = TextUtils.isEmpty(arguments.url) ? arguments.filePath : arguments.url;
                new ImageDisplayTask(arguments.url, arguments.filePath, key).executeOnExecutor(ImageDisplayTask.EXECUTOR);
            }

            if (!fromShareCircle) {
                // Long-press saving is enabled up front only for resources that need no download;
                // downloadImage enables it later for the others.
                if (1 == arguments.type && !arguments.needDownload) {
                    enableLongClick();
                }

                if (arguments.type == 1 && !TextUtils.isEmpty(arguments.resourceId)) {
                    resourceDao = new CourseFileCache(getApplicationContext());
                    resourceBean = resourceDao.getFile(arguments.resourceId);
                    if (resourceBean != null) {
                        // Teachers get a badge with the view count when the resource's
                        // releaseStatus is "Y". Students get an info icon only when kpList or
                        // learnRequirement is nonempty.
                        if (arguments.teacherMode && "Y".equals(resourceBean.releaseStatus)) {
                            likeCountView = createLikeCountView();
                            likeCountView.setText(getString(R.string.res_uncheck_count, resourceBean.viewCount));
                            container.addView(likeCountView);
                        }
                        if (!arguments.teacherMode && (!TextUtils.isEmpty(resourceBean.kpList)
                                || !TextUtils.isEmpty(resourceBean.learnRequirement))) {
                            likeCountView = createLikeCountView();
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.res_info_student, 0,
                                    0, 0);
                            container.addView(likeCountView);
                        }

                    }
                }
            }
        }

    }

    /**
     * Builds the badge: 45dp tall, pinned bottom-right 80dp above the bottom edge, orange 12sp
     * text and clicks sent to the shared listener. The caller sets its text or icon and adds it to
     * the container.
     */
    private TextView createLikeCountView() {
        Resources res = getResources();
        TextView countView = new TextView(getApplicationContext());
        int height = res.getDimensionPixelSize(R.dimen.dip_45);
        int bottomMargin = res.getDimensionPixelSize(R.dimen.dip_80);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = bottomMargin;
        countView.setTextColor(0xFFFF501A);
        countView.setId(R.id.holder_id_like_count);
        countView.setTextSize(12);
        countView.setGravity(Gravity.CENTER);
        countView.setBackgroundResource(R.drawable.res_info_bg);
        countView.setLayoutParams(layoutParams);
        countView.setPadding(contentPadding, 0, 0, 0);
        countView.setOnClickListener(clickListener);
        return countView;
    }

    /**
     * Inflates the title bar into the container. When a download is needed, the action shows a
     * download icon with no text and the divider is hidden; downloadImage switches it to the
     * "complete" text later.
     */
    private void addTitleBar() {
        titleBar = getLayoutInflater().inflate(R.layout.action_title_layout, container, false);
        titleBackView = (TextView) titleBar.findViewById(R.id.title_back_id);
        titleActionView = (TextView) titleBar.findViewById(R.id.title_action_id);
        titleLine = (Space) titleBar.findViewById(R.id.title_action_line);
        titleBackView.setText(arguments.title);
        if (arguments.needDownload) {
            titleActionView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.preview_resource_download, 0);
            titleActionView.setPadding(titleActionView.getPaddingLeft(), 0, 0, 0);
            titleLine.setVisibility(View.GONE);
        } else {
            titleActionView.setText(R.string.complete_text);
        }
        titleActionView.setOnClickListener(clickListener);
        titleBackView.setOnClickListener(clickListener);
        container.addView(titleBar);
    }

    private void addSaveButton() {
        // The null check means repeated task completions add at most one save button.
        if (arguments.allowSave && saveButton == null) {
            Resources res = getResources();
            saveButton = new TextView(getApplicationContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.bottomMargin = res.getDimensionPixelSize(R.dimen.dip_15);
            layoutParams.rightMargin = contentPadding;
            saveButton.setTextColor(res.getColorStateList(R.drawable.white_text_color_selector));
            saveButton.setId(R.id.saveBtn_id);
            saveButton.setTextSize(12);
            saveButton.setBackgroundResource(R.drawable.image_save_btn);
            saveButton.setLayoutParams(layoutParams);
            saveButton.setText(R.string.save_text);
            saveButton.setOnClickListener(clickListener);
            container.addView(saveButton);
        }
    }

    /**
     * Finishes after opening the info screen, so Back does not return to this viewer.
     */
    final void openResourceInfo() {
        Intent intent = new Intent(this, CCResCheckInfoActivity.class);
        intent.putExtra("CCResourceBean", resourceBean);
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_in_anim, R.anim.zoom_out_anim);
        finish();
    }

    /**
     * Acts only for type 1. Success needs both a loaded bitmap and the file on disk; then the sync
     * flag becomes "Y", needDownload is cleared, the title action turns into the "complete" text
     * with 20dp right padding, the divider returns and long-press saving is enabled. Otherwise a
     * failure toast is shown and long press is removed.
     */
    final void downloadImage() {
        if (arguments.type == 1) {
            File file = new File(arguments.filePath);
            if (loadedBitmap != null && file.exists()) {
                resourceDao.updateSyncFlag(resourceBean.resId, "Y");
                arguments.needDownload = false;
                titleActionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleActionView.setPadding(titleActionView.getPaddingLeft(), 0, getResources()
                        .getDimensionPixelSize(R.dimen.dip_20), 0);
                titleLine.setVisibility(View.VISIBLE);
                titleActionView.setText(R.string.complete_text);
                enableLongClick();
            } else {
                ToastUtil.showWithDuration(getString(R.string.file_down_fail, arguments.title),
                        Toast.LENGTH_SHORT);
                disableLongClick();
            }

        }
    }

    private void enableLongClick() {
        if (imageView != null)
            imageView.setOnLongClickListener(longClickListener);
    }

    private void disableLongClick() {
        if (imageView != null)
            imageView.setOnLongClickListener(null);
    }

    /**
     * The dialog is built on first use and reused. isFinishing() keeps it from being shown while
     * the activity is closing.
     */
    final void showOptionsDialog() {
        if (optionsDialog == null) {
            dialogItems = getResources().getStringArray(R.array.res_image_array);
            dialogListener = new SaveImageClickListener();
            optionsDialog = new AlertDialog.Builder(this).setItems(dialogItems, dialogListener).create();
        }

        if (!isFinishing())
            optionsDialog.show();
    }

    /**
     * Outside full-screen mode, each tap hides or shows the title bar and badge together and swaps
     * the background between black and white.
     */
    final void toggleTitleBar() {
        if (arguments.fullScreen) {
            finish();
        } else {
            if (titleBar.getVisibility() == View.VISIBLE) {
                container.setBackgroundColor(Color.BLACK);
                titleBar.setVisibility(View.GONE);
                if (likeCountView != null)
                    likeCountView.setVisibility(View.GONE);
            } else {
                container.setBackgroundColor(Color.WHITE);
                titleBar.setVisibility(View.VISIBLE);
                if (likeCountView != null)
                    likeCountView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        resourceDao = null;
        // Clears the bitmap from the view before the activity is torn down.
        imageView.setImageBitmap(null);
        super.onDestroy();
    }

    /**
     * Inserts the file into MediaStore, using its name as title and the app name as description.
     * The save button is disabled while saving and re-enabled when the insert returns an empty URI
     * or throws.
     */
    final void saveImageToGallery(String filePath) {
        if (!FileUtil.isSdCardMounted()) {
            ToastUtil.showResource(R.string.no_sdcard);
        } else {
            File src = new File(filePath);
            if (src.exists()) {
                long length = src.length();
                if (FileUtil.hasEnoughSpace(length)) {
                    ToastUtil.showResource(R.string.save_image_no_memory);
                } else {
                    try {
                        saveButton.setEnabled(false);
                        String uri = MediaStore.Images.Media.insertImage(getContentResolver(),
                                filePath, src.getName(), getString(R.string.app_name));
                        if (TextUtils.isEmpty(uri)) {
                            ToastUtil.showResourceWithDuration(R.string.save_fail,
                                    Toast.LENGTH_SHORT);
                            saveButton.setEnabled(true);
                        } else {
                            ToastUtil.showResource(R.string.save_succeed);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        saveButton.setEnabled(true);
                        ToastUtil.showResource(R.string.save_fail);
                    }

                }
            }
        }
    }

    /**
     * Plain URL or file load. A loading dialog is shown before it starts and is dismissed however
     * it ends; a null result leaves the view unchanged.
     */
    private class ImageDisplayTask extends com.galsavio.image.ImageLoadTask {

        public ImageDisplayTask(String url, String file, String uniqueKey) {
            super(url, file, uniqueKey, 0, null);
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null && imageView != null) {
                loadedBitmap = result;
                imageView.setImageBitmap(result);
                addSaveButton();
            }
            dismissDialogs();
        }

    }

    /**
     * Loads a course resource. In the background it first asks the API for a "view" URL, then
     * downloads from it.
     */
    private class ResourceLoadTask extends com.galsavio.image.ImageLoadTask {

        public ResourceLoadTask(String url, String file, String uniqueKey) {
            super(url, file, uniqueKey, 0, null);
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap result = null;
            try {
                resourceTask = ApiClient.getInstance().requestFileUrl(arguments.resourceId,
                        "view", classInfo.role);
                if (resourceTask.isSuccess()) {
                    // the resolved file url becomes the download source and cache key of this task
                    url = resourceTask.getUrl();
                    cacheKey = url;

                    if (!fromShareCircle && !arguments.teacherMode && resourceBean != null && resourceDao != null) {
                        // For a student outside the share circle, the score is recorded only if
                        // none was obtained before. Example: obtainScore 0 and score 5 calls
                        // updateObtainScore(resId, 5).
                        if (resourceBean.obtainScore <= 0) {
                            resourceDao.updateObtainScore(resourceBean.resId, resourceBean.score);
                        }
                    }

                    result = super.doInBackground(params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null && imageView != null) {
                loadedBitmap = result;
                imageView.setImageBitmap(result);
                addSaveButton();
            } else {
                // With no bitmap, a failed API response goes to handleResultCode. Otherwise, for
                // example a successful response whose download failed, or no response at all, the
                // "not supported" toast is shown. In both cases the title action and long press
                // are disabled.
                if (resourceTask != null && !resourceTask.isSuccess()) {
                    handleResultCode(resourceTask.getResultCode());
                } else {
                    ToastUtil.showResource(R.string.res_not_support_text);
                }
                if (titleActionView != null)
                    titleActionView.setEnabled(false);
                disableLongClick();
            }
            dismissDialogs();
        }
    }

    /**
     * Handles the long-press options dialog. Item 0 copies arguments.filePath into public DCIM as
     * <current millis>.jpg; every other item does nothing. A failed copy shows the
     * download-failure toast and removes long press.
     */
    private class SaveImageClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    String filePath = String.format("%s/%s.jpg", dir.getAbsolutePath(),
                            System.currentTimeMillis());
                    try {
                        FileUtil.copyFile(arguments.filePath, filePath);
                        ToastUtil.showResource(R.string.save_succeed);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showWithDuration(getString(R.string.file_down_fail, arguments.title),
                                Toast.LENGTH_SHORT);
                        disableLongClick();
                    }
                    break;
                default:
                    break;
            }
        }

    }

}
