/*
 * Shows a grid of device images so the user can pick one or several, with a camera shortcut and a
 * full-screen preview, and hands the chosen local paths back to the caller. A support loader with
 * id 0 feeds the grid through a separate callbacks object; it is started in onCreate, restarted in
 * onRestart and destroyed in onDestroy. Clicks are handled by separate listener objects built with
 * this activity. selectedPaths is the shared selection state: the adapter and the preview screen
 * are given it, the camera and preview results refill it in onActivityResult, and
 * setSelectionResult turns it into the result intent just before finish.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import app.adapter.ImageChooseOldAdapter;

import com.galsavio.bean.GalleryArguments;

import app.util.LogUtil;
import app.util.BaseUtils;
import app.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageChooseOldActivity extends MBaseFragmentActivity {

    private final String cameraTag = "CAMERA";

    private GridView gridView;

    private LoaderManager loaderManager;

    /**
     * Built with this activity and used for every initLoader, restartLoader and destroyLoader
     * call, all on loader id 0.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new ImageChooseOldLoaderCallbacks(this);

    ImageChooseOldAdapter imageAdapter;

    /**
     * Target of the latest camera capture. It is saved under "localPath" and restored, so the file
     * the camera wrote into is still known if the activity is recreated while the camera is open.
     */
    File photoFile;

    /**
     * Paths shown in the grid, given to the adapter; onActivityResult searches it to scroll to the
     * first selected image.
     */
    ArrayList<String> allImagePaths = new ArrayList<String>();

    private static final int REQUEST_CAMERA = 1;

    private static final int REQUEST_GALLERY = 2;

    /**
     * Refreshed in onCreate and onConfigurationChanged.
     */
    public int orientation;

    /**
     * String resource id for the action button label, from the "action" extra with complete_text
     * as default; it is also passed to the preview as args.position.
     */
    private int actionText;

    private TextView backView;

    TextView actionView;

    TextView chooseNumberView;

    /**
     * Stays 1 unless the caller passes a nonzero "selectMoreImage" extra, which becomes the limit.
     */
    int maxSelectCount = 1;

    /**
     * Current selection. In this class it is only cleared and refilled, never reassigned; it is
     * handed to the adapter in onCreate and to the preview as thumbUrls.
     */
    ArrayList<String> selectedPaths = new ArrayList<String>();

    /**
     * True only when a multi-select limit was passed; it gates the counter text.
     */
    boolean selectMore = false;

    CheckBox defaultImageBox;

    /**
     * Last checkbox passed to setSingleChecked, used to uncheck it when another is picked in
     * single mode.
     */
    CheckBox selectedBox;

    /**
     * From the "notDefaultImage" extra; when true, the default-image box is hidden and the flag is
     * forwarded to the preview.
     */
    private boolean notDefaultImage;

    private int selectMoreImage;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the capture path is saved; the selection itself is not kept here.
        if (photoFile != null) {
            outState.putString("localPath", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The null check keeps a path already set on this instance instead of overwriting it with
        // the saved one.
        if (savedInstanceState != null && photoFile == null) {
            String savePath = savedInstanceState.getString("localPath");
            if (!TextUtils.isEmpty(savePath)) {
                photoFile = new File(savePath);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_choose_layout);
        orientation = getResources().getConfiguration().orientation;
        actionText = getIntent().getIntExtra("action", R.string.complete_text);
        notDefaultImage = getIntent().getBooleanExtra("notDefaultImage", false);

        actionView = (TextView) findViewById(R.id.title_action_id);
        backView = (TextView) findViewById(R.id.title_back_id);
        defaultImageBox = (CheckBox) findViewById(R.id.select_default_img);
        if (notDefaultImage) {
            defaultImageBox.setVisibility(View.GONE);
        }

        // This read goes through getExtras(), so the launching intent is expected to carry an
        // extras bundle.
        selectMoreImage = getIntent().getExtras().getInt("selectMoreImage",0);
        if (selectMoreImage != 0) {
            selectMore = true;
            maxSelectCount = selectMoreImage;
            chooseNumberView = (TextView) findViewById(R.id.choose_number_tv);
            chooseNumberView.setVisibility(View.VISIBLE);
            // The counter starts at zero selected out of maxSelectCount and is rewritten after
            // each camera or preview result.
            chooseNumberView.setText(getString(R.string.select_gang_max, 0, maxSelectCount));
        }

        imageAdapter = new ImageChooseOldAdapter(this, allImagePaths, clickListener);
        imageAdapter.setCheckedItems(selectedPaths);

        gridView = (GridView) findViewById(R.id.choose_gridView_id);
        gridView.setAdapter(imageAdapter);
        Resources res = getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int itemSize = res.getDimensionPixelSize(R.dimen.image_choose_item_size);
        int spaceSize = res.getDimensionPixelSize(R.dimen.image_choose_space_size);
        // Columns are the whole item sizes that fit the width; the gaps between columns are then
        // taken off before the width is split. Example: width 1080, item 240, space 8 gives 4
        // columns and (1080 - 8 * 3) / 4 = 264 px per column.
        int numColumns = screenWidth / itemSize;
        int columnWidth = (screenWidth - spaceSize * (numColumns - 1)) / numColumns;
        gridView.setNumColumns(numColumns);
        gridView.setColumnWidth(columnWidth);
        // Thumbnails are sized to the computed column width so they fill a cell.
        imageAdapter.setThumbnailSize(columnWidth);
        gridView.setOnItemClickListener(itemClickListener);

        // initialize loader manager
        loaderManager = getSupportLoaderManager();
        loaderManager.initLoader(0, null, loaderCallbacks);

        backView.setOnClickListener(clickListener);
        actionView.setOnClickListener(clickListener);
        actionView.setText(actionText);
        // The action button and default-image box stay disabled until a camera or preview result
        // adds a path.
        actionView.setEnabled(false);

        defaultImageBox.setOnClickListener(clickListener);
        defaultImageBox.setEnabled(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes widthPixels, so the column count and width are recomputed with the same
        // formula as in onCreate.
        orientation = getResources().getConfiguration().orientation;

        LogUtil.verbose("ImageChooseActivity", "this is orientation =" + orientation);
        Resources res = getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int itemSize = res.getDimensionPixelSize(R.dimen.image_choose_item_size);
        int spaceSize = res.getDimensionPixelSize(R.dimen.image_choose_space_size);
        int numColumns = screenWidth / itemSize;
        int columnWidth = (screenWidth - spaceSize * (numColumns - 1)) / numColumns;
        gridView.setNumColumns(numColumns);
        gridView.setColumnWidth(columnWidth);
        imageAdapter.setThumbnailSize(columnWidth);
    }

    /**
     * Launches the system camera writing into a new DCIM file named by the current time in
     * milliseconds. photoFile is set before the camera starts so onActivityResult and saved state
     * can find the file; if no app handles the capture intent, only a toast is shown.
     */
    final void openCamera() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            photoFile = new File(path, String.format("%s.jpg", System.currentTimeMillis()));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            ToastUtil.showResource(R.string.msg_no_camera);
        }
    }

    /**
     * Does nothing when the selection is empty, so the screen stays open instead of finishing
     * without a result.
     */
    final void finishWithSelection() {
        if (!selectedPaths.isEmpty()) {
            setSelectionResult();
            finish();
        }
    }

    final void showAttachmentLimit() {
        ToastUtil.showResource(R.string.most_attachment_text);
    }

    /**
     * In single-select mode this gives radio-button behaviour: checking a new box unchecks the
     * previously tracked one. In multi-select it only records the box.
     */
    public void setSingleChecked(CheckBox checked) {
        if (maxSelectCount == 1 && (selectedBox != null) && (selectedBox != checked)) {
            selectedBox.setChecked(false);
        }
        selectedBox = checked;
    }

    /**
     * Opens the preview for the tapped image. It passes the limit, the tapped path as title, the
     * live selection, the action label id, the multi-select flag and the default-box state; the
     * answer comes back as REQUEST_GALLERY.
     */
    void openGalleryPreview(int position) {
        Intent intent = new Intent(getApplicationContext(), GalleryOldActivity.class);
        GalleryArguments args = new GalleryArguments();
        args.showThumbnails = true;
        args.total = maxSelectCount;
        args.title = imageAdapter.getItem(position);
        args.thumbUrls = selectedPaths;
        args.position = actionText;
        intent.putExtra("object", args);
        intent.putExtra("action", selectMore);
        intent.putExtra("isCheck", defaultImageBox.isChecked());
        intent.putExtra("notDefaultImage", notDefaultImage);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Asks MediaStore for a row whose DATA column equals the file path and sends a media-scan
     * broadcast only when no such row exists, so an already indexed file is not rescanned.
     */
    private void scanMediaFile(File mediaFile) {
        if (mediaFile != null && mediaFile.exists()) {
            // Builds the selection as DATA="<absolute path>" inline, with no selection arguments.
            String selection = String.format("%s=\"%s\"", MediaStore.Images.Media.DATA,
                    mediaFile.getAbsolutePath());
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), uri, projection,
                    selection, null);
            if (!cursor.moveToFirst()) {
                Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanner.setData(Uri.fromFile(mediaFile));
                sendBroadcast(scanner);
            }
            cursor.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug(getLocalClassName(),
                String.format("onActivityResult(%s)", resultCode == RESULT_OK));
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // File.length() is 0 for a missing or empty file, so a cancelled or failed
                    // capture adds nothing.
                    if (photoFile != null && photoFile.length() >= 1) {
                        scanMediaFile(photoFile);
                        // In single-select mode the new photo replaces the previous choice instead
                        // of being appended.
                        if (maxSelectCount == 1) {
                            if (!selectedPaths.isEmpty()) {
                                selectedPaths.clear();
                            }
                        }
                        selectedPaths.add(photoFile.getAbsolutePath());
                        if (selectMore) {
                            chooseNumberView.setText(
                                    getString(R.string.select_gang_max, selectedPaths.size(), maxSelectCount));
                        }
                        // Any selection enables the action button and the default-image box and
                        // switches its text to white.
                        if (selectedPaths != null && selectedPaths.size() > 0) {
                            actionView.setEnabled(true);
                            defaultImageBox.setEnabled(true);
                            defaultImageBox.setTextColor(BaseUtils
                                    .getAppColor(R.color.bg_white_ffffff));
                        }

                    }
                    break;
                case REQUEST_GALLERY:
                    // The preview returns the full selection under "localPath", which replaces the
                    // current list. An "action" flag of true means the user confirmed there, so
                    // this screen finishes at once with that selection.
                    if (data != null) {
                        if (!selectedPaths.isEmpty()) {
                            selectedPaths.clear();
                        }
                        selectedPaths.addAll(data.getStringArrayListExtra("localPath"));
                        boolean selected = data.getBooleanExtra("action", false);
                        boolean isCheck = data.getBooleanExtra("isCheck", false);
                        LogUtil.verbose("ImageChooseActivity", "this is DEFAULT_IMAGE_CHECK=" + isCheck);
                        if (selected) {
                            if (isCheck) {
                                defaultImageBox.setChecked(true);
                            }
                            setSelectionResult();
                            finish();
                        } else {
                            // Otherwise the user is back in the grid: the counter is updated, the
                            // grid scrolls to the first selected image if it is listed, and the
                            // controls are enabled or reset depending on whether anything is still
                            // selected.
                            if (selectMore) {
                                chooseNumberView.setText(
                                        getString(R.string.select_gang_max, selectedPaths.size(), maxSelectCount));
                            }
                            if (!selectedPaths.isEmpty()) {
                                int index = allImagePaths.indexOf(selectedPaths.get(0));
                                if (index > -1) {
                                    gridView.smoothScrollToPositionFromTop(index, 0);
                                }
                                actionView.setEnabled(true);
                                defaultImageBox.setEnabled(true);
                                defaultImageBox.setTextColor(BaseUtils
                                        .getAppColor(R.color.bg_white_ffffff));
                            } else {
                                actionView.setEnabled(false);
                                defaultImageBox.setEnabled(false);
                                defaultImageBox.setChecked(false);
                                defaultImageBox.setTextColor(BaseUtils
                                        .getAppColor(R.color.bg_gray_c9c9c9));
                            }

                            // The label is refreshed here and again after the preview's "isCheck"
                            // value is applied, because its size suffix depends on the checked
                            // state.
                            updateDefaultImageText();
                            if (isCheck) {
                                if (selectedPaths != null && selectedPaths.size() > 0) {
                                    defaultImageBox.setEnabled(true);
                                    defaultImageBox.setChecked(true);
                                    defaultImageBox.setTextColor(BaseUtils
                                            .getAppColor(R.color.bg_white_ffffff));
                                } else {
                                    defaultImageBox.setEnabled(false);
                                    defaultImageBox.setChecked(false);
                                    defaultImageBox.setTextColor(BaseUtils
                                            .getAppColor(R.color.bg_gray_c9c9c9));
                                }

                                updateDefaultImageText();
                            } else {
                                // When the preview did not report the box as checked, only
                                // single-select mode forces it unchecked; in multi-select the box
                                // keeps its current state.
                                if (maxSelectCount == 1) {
                                    defaultImageBox.setChecked(false);
                                    if (selectedPaths != null && selectedPaths.size() > 0) {
                                        defaultImageBox.setEnabled(true);
                                        defaultImageBox.setTextColor(BaseUtils
                                                .getAppColor(R.color.bg_white_ffffff));
                                    } else {
                                        defaultImageBox.setEnabled(false);
                                        defaultImageBox.setTextColor(BaseUtils
                                                .getAppColor(R.color.bg_gray_c9c9c9));
                                    }

                                    updateDefaultImageText();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.debug(getLocalClassName(), String.format("onRestart"));
        // Images are turned back on and the query runs again, so images added or removed while
        // stopped appear in the grid.
        imageAdapter.setRecycleImages(false);
        loaderManager.restartLoader(0, null, loaderCallbacks);
    }

    @Override
    protected void onStop() {
        LogUtil.debug(getLocalClassName(), String.format("onStop"));
        super.onStop();
        // While stopped the adapter is told to recycle its images, and the grid is redrawn so that
        // takes effect.
        imageAdapter.setRecycleImages(true);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        LogUtil.debug(getLocalClassName(), String.format("onDestroy"));
        // The loader is destroyed before super.onDestroy so the callbacks are not used after
        // teardown.
        loaderManager.destroyLoader(0);
        super.onDestroy();
    }

    /**
     * Single mode without multi-select returns one path under "localPath" and sets no result when
     * nothing is selected. Every other case returns the whole list under "selectMoreImage". Both
     * forms also carry the default-box state as "isCheck".
     */
    private void setSelectionResult() {
        if (maxSelectCount == 1 && !selectMore) {
            if (!selectedPaths.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("localPath", selectedPaths.get(0));
                intent.putExtra("isCheck", defaultImageBox.isChecked());
                LogUtil.verbose("ImageChooseActivity", "this is DEFAULT_IMAGE_CHECK="
                        + defaultImageBox.isChecked());
                setResult(Activity.RESULT_OK, intent);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("selectMoreImage", selectedPaths);
            intent.putExtra("isCheck", defaultImageBox.isChecked());
            LogUtil.debug("ImageChooseActivity", "" + selectedPaths);
            setResult(Activity.RESULT_OK, intent);
        }

    }

    /**
     * Only the DATA column is needed, since scanMediaFile just checks whether a row exists.
     */
    private final String[] projection = new String[] {
        MediaStore.Images.Media.DATA
    };

    private View.OnClickListener clickListener = new ImageChooseOldClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new ImageChooseOldItemClickListener(this);

    /**
     * When the box is checked, the label gets the total byte count of all selected files from
     * FileInputStream.available(), formatted by BaseUtils.formatFileSize. A file that cannot be
     * opened adds 0. Example: files of 300 KB and 200 KB give a 500 KB suffix. When unchecked, the
     * plain label is restored.
     */
    final void updateDefaultImageText() {
        if (defaultImageBox.isChecked()) {
            int totalSize = 0;
            for (String imagePath : selectedPaths) {
                File file = new File(imagePath);

                try {
                    FileInputStream input = new FileInputStream(file);
                    try {
                        totalSize += input.available();
                    } finally {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            String checkPop = String.format(getString(R.string.default_img) + " (%s)",
                    BaseUtils.formatFileSize(totalSize));
            defaultImageBox.setText(checkPop);
        } else {
            defaultImageBox.setText(getString(R.string.default_img));
        }
    }
}
