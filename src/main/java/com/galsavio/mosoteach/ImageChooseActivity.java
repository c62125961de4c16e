/*
 * Lets the user pick one or several images from the device's media store, grouped by parent
 * folder, and returns the chosen paths to the caller. A CursorLoader queries all external images
 * newest first; onLoadFinished turns the rows into FileItemBean entries and groups them into
 * FolderBean entries, with an all-images folder placed first. Grid taps open GalleryActivity, and
 * its result replaces the selection. Checkbox taps add or remove images from the selection
 * directly. The selection list, the title counter, the original-image checkbox and its running
 * byte total are kept in step by onItemChecked, deselectImage and handleGalleryResult, and
 * finishWithSelection packs the result.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.bean.FileItemBean;
import com.galsavio.bean.FileListBean;
import com.galsavio.bean.FolderBean;

import app.adapter.ImageChooseAdapter;
import app.adapter.ImageFolderAdapter;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class ImageChooseActivity extends MBaseFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {

    /**
     * Loader id shared by initLoader in initViews and destroyLoader in onDestroy.
     */
    private final int LOADER_AUDIO_IMAGE = 0;

    /**
     * Refreshed from the current configuration on create and on every configuration change.
     */
    public int orientation;

    private GridView gridView;
    private TextView titleBackView;
    private TextView titleActionView;
    private TextView numberText;
    private CheckBox defaultImgCheck;

    private ImageChooseAdapter imageAdapter;

    /**
     * String resource id used as the title action text; it is also passed to GalleryActivity as
     * FileListBean.index.
     */
    private int action;
    /**
     * Requested image limit from the extras; zero keeps single-select mode with maxCount at 1.
     */
    private int selectMoreImage;
    private boolean notDefaultImage;
    private boolean multiSelect;
    /**
     * Running total in bytes of the selected images, maintained only while defaultImgCheck is
     * checked.
     */
    private int selectedSize;
    private int maxCount = 1;
    private LoaderManager loaderManager;
    /**
     * Most recent checkbox reported through onCheckBoxChecked; deselectImage clears it to null.
     */
    private CheckBox lastCheckBox;
    private ArrayList<FileItemBean> images = new ArrayList<FileItemBean>();
    private ArrayList<FileItemBean> selectedImages = new ArrayList<FileItemBean>();
    /**
     * Shared by the image grid and the folder list, so the parent view decides whether a tap opens
     * the gallery or switches folder.
     */
    private android.widget.AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == gridView) {
                openGallery(position);
            } else {
                selectFolder(position);
            }
        }
    };
    private ListView folderListView;
    private ImageFolderAdapter folderAdapter;

    private ArrayList<FolderBean> folders = new ArrayList<FolderBean>();
    View folderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_choose_layout);
        readArguments(savedInstanceState);
        initViews();
        setupTitle();
    }

    private void readArguments(Bundle savedInstanceState) {
        // The launching intent's extras take precedence over saved state.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = savedInstanceState;
        }
        orientation = getResources().getConfiguration().orientation;
        // Missing keys fall back to the complete text, to showing the original-image checkbox, and
        // to zero (single selection).
        action = extras.getInt("action", R.string.complete_text);
        notDefaultImage = extras.getBoolean("notDefaultImage", false);
        selectMoreImage = extras.getInt("selectMoreImage", 0);
    }

    /**
     * Column order matters: onLoadFinished reads columns by index 0 to 3 and the sort order uses
     * index 3, the date added.
     */
    private final String[] projection = {MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_ADDED};

    private void initViews() {
        gridView = (GridView) findViewById(R.id.choose_gridView_id);
        defaultImgCheck = (CheckBox) findViewById(R.id.select_default_img);

        if (notDefaultImage) {
            defaultImgCheck.setVisibility(View.GONE);
        }

        // For example, selectMoreImage 9 turns on multiSelect with a limit of 9, shown in the
        // title as " (0/9)".
        if (selectMoreImage != 0) {
            multiSelect = true;
            maxCount = selectMoreImage;
        }

        numberText = (TextView) findViewById(R.id.choose_number_tv);
        numberText.setVisibility(View.VISIBLE);
        numberText.setText(R.string.all_image_text);
        numberText.setOnClickListener(this);

        // The adapter receives the same selectedImages list, so later changes to the selection are
        // visible to it without passing the list again.
        imageAdapter = new ImageChooseAdapter(this, images, this);
        imageAdapter.setCheckedItems(selectedImages);
        gridView.setAdapter(imageAdapter);

        // Columns are as many whole item sizes as fit the screen width, and the gaps between them
        // are removed before splitting; for example width 1080, item size 340 and space 6 give 3
        // columns of (1080 - 12) / 3 = 356 pixels.
        int width = getResources().getDisplayMetrics().widthPixels;
        int num = width
                / (getResources().getDimensionPixelSize(R.dimen.image_choose_item_size));
        int space = getResources().getDimensionPixelSize(R.dimen.image_choose_space_size);
        int columnWidth = (width - space * (num - 1)) / num;
        gridView.setNumColumns(num);
        gridView.setColumnWidth(columnWidth);
        imageAdapter.setItemSize(columnWidth);

        gridView.setOnItemClickListener(itemClickListener);
        defaultImgCheck.setOnClickListener(this);
        // Starts disabled because nothing is selected yet; onItemChecked and handleGalleryResult
        // enable it once the selection is non-empty.
        defaultImgCheck.setEnabled(false);
        loaderManager = getSupportLoaderManager();
        loaderManager.initLoader(LOADER_AUDIO_IMAGE, null, this);

    }

    private void selectFolder(int position) {
        // Tapping the already selected folder only closes the list; otherwise the grid switches to
        // that folder's list and the header shows the folder's id.
        if (position != folderAdapter.getSelectedIndex()) {
            folderAdapter.setSelectedIndex(position);
            folderAdapter.notifyDataSetChanged();
            FolderBean folder = folderAdapter.getItem(position);
            // images now refers to the folder's own list, so later lookups such as indexOf in
            // handleGalleryResult search only the current folder.
            images = folder.files;
            imageAdapter.setItemsAndRefresh(images);
            numberText.setText(folder.id);
        }
        hideFolderList();
    }

    private void openGallery(int position) {
        Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
        FileListBean fileData = new FileListBean();
        fileData.total = maxCount;
        fileData.file = imageAdapter.getItem(position);
        fileData.files = selectedImages;
        fileData.index = action;
        // Without a folder adapter the folder list was never opened, so the first entry, the
        // all-images folder when any image exists, is the one shown.
        if (folderAdapter == null) {
            fileData.folder = folders.get(0);
        } else {
            fileData.folder = folderAdapter.getItem(folderAdapter.getSelectedIndex());
        }
        intent.putExtra("object", fileData);
        // The "action" extra carries the multiSelect flag, while the action resource id travels
        // inside FileListBean.index.
        intent.putExtra("action", multiSelect);
        intent.putExtra("isCheck", defaultImgCheck.isChecked());
        intent.putExtra("notDefaultImage", notDefaultImage);
        // Request code 0 is the one onActivityResult routes to handleGalleryResult.
        startActivityForResult(intent, 0);
    }

    private void setupTitle() {
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
        // Disabled until at least one image is selected, so finishing with an empty selection is
        // not offered from the title.
        titleActionView.setEnabled(false);
        updateTitle(0, maxCount);
    }

    /**
     * Resets the text to the action label each time; in multi-select mode it appends the count,
     * for example 2 of 9 gives " (2/9)".
     */
    private void updateTitle(int no, int max) {
        this.titleActionView.setText(action);
        if (multiSelect) {
            titleActionView.append(String.format(" (%d/%d)", no, max));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int _id, Bundle _args) {
        // No selection filter, so every external image is returned, newest first by date added.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                projection[3] + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Both lists are rebuilt from scratch on each load result rather than merged with earlier
        // results.
        images.clear();
        folders.clear();
        if (null != cursor) {
            // Rewinds before the loop, since a delivered cursor may already have been moved.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                FileItemBean fileItem = new FileItemBean();
                fileItem.id = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                // The DATA column, a file path, is stored in name; the parent directory of that
                // path defines the image's folder.
                fileItem.name = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                fileItem.size = cursor.getLong(cursor.getColumnIndexOrThrow(projection[2]));
                fileItem.modifiedTime = cursor.getLong(cursor.getColumnIndexOrThrow(projection[3]));
                images.add(fileItem);
                File s1 = new File(fileItem.name);
                File s2 = s1.getParentFile();
                FolderBean folder = new FolderBean();
                folder.id = s2.getName();
                folder.name = s2.getAbsolutePath();
                // Grouping relies on FolderBean equality: the first image of a new directory
                // creates the folder and supplies its path, and later images are appended to the
                // matching entry.
                if (!folders.contains(folder)) {
                    folder.files = new ArrayList<FileItemBean>();
                    folder.files.add(fileItem);
                    folder.path = fileItem.name;
                    folders.add(folder);
                } else {
                    FolderBean f = folders.get(folders.indexOf(folder));
                    f.files.add(fileItem);
                }
            }
            // The all-images folder shares the images list itself and takes the newest image's
            // path, since rows arrive newest first.
            if (cursor.getCount() > 0) {
                FolderBean folder = new FolderBean();
                folder.id = getString(R.string.all_image_text);
                folder.name = "/";
                folder.path = images.get(0).name;
                folder.files = images;
                folders.add(0, folder);
            }
            imageAdapter.setItemsAndRefresh(images);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    // In single-select mode, unchecks the previously checked box
    public void onCheckBoxChecked(CheckBox checkBox) {
        // Only when one image may be chosen does a new check undo the previous box; with a larger
        // limit boxes stay independent.
        if (maxCount == 1) {
            if (lastCheckBox != null && lastCheckBox != checkBox) {
                lastCheckBox.setChecked(false);
            }
        }
        lastCheckBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                onBackPressed();
                break;
            case R.id.title_action_id:
                finishWithSelection();
                break;
            case R.id.select_default_img:
                updateDefaultImgText();
                break;
            // The box's tag holds the item's adapter position; a tap first tries to remove an
            // already selected image and only adds it when it was not selected.
            case R.id.image_choose_item_check_id:
                CheckBox checkBox = (CheckBox) view;
                Integer index = (Integer) view.getTag();
                FileItemBean fileItem = imageAdapter.getItem(index);
                boolean deselect = deselectImage(fileItem);
                if (!deselect) {
                    onItemChecked(fileItem, checkBox);
                }
                break;
            // The count label toggles the folder list; tapping the dimmed folder layout closes it.
            case R.id.choose_number_tv:
                if (isFolderShowing()) {
                    hideFolderList();
                } else {
                    showFolderList();
                }
                break;
            case R.id.choose_folder_layout:
                hideFolderList();
                break;
            default:
                break;
        }
    }

    private void initFolderList() {
        // Built lazily on first show; the folder adapter is given the folders list that
        // onLoadFinished fills.
        if (null == folderLayout) {
            folderLayout = findViewById(R.id.choose_folder_layout);
            folderLayout.setOnClickListener(this);
            folderListView = (ListView) findViewById(R.id.choose_folder_list_view);
            folderListView.setOnItemClickListener(itemClickListener);
            folderAdapter = new ImageFolderAdapter(this, folders);
            folderListView.setAdapter(folderAdapter);
        }
    }

    private void showFolderList() {
        initFolderList();
        // Animations are created once, using the current tops of the count bar's parent and the
        // title's parent, and the list slides between them over 500 ms while the layout fades in.
        if (null == folderShowAnim) {
            int fromY = ((View) numberText.getParent()).getTop();
            int toY = ((View) titleBackView.getParent()).getTop();
            folderShowAnim = new TranslateAnimation(0, 0, fromY, toY);
            folderShowAnim.setAnimationListener(animListener);
            folderShowAnim.setDuration(500);

            folderShowAlpha = new AlphaAnimation(0, 1);
            folderShowAlpha.setDuration(500);
        }
        // While animating is true, neither showFolderList nor hideFolderList starts an animation.
        if (!animating) {
            setViewVisibility(folderLayout, View.VISIBLE);
            folderListView.startAnimation(folderShowAnim);
            folderLayout.startAnimation(folderShowAlpha);
        }
    }

    private AlphaAnimation folderHideAlpha;

    private void hideFolderList() {
        // Mirrors showFolderList with start and end swapped, sliding from the title back to the
        // count bar while the layout fades out; the layout's visibility is not changed here.
        if (null == folderHideAnim) {
            int toY = ((View) numberText.getParent()).getTop();
            int fromY = ((View) titleBackView.getParent()).getTop();
            folderHideAnim = new TranslateAnimation(0, 0, fromY, toY);
            folderHideAnim.setAnimationListener(animListener);
            folderHideAnim.setDuration(500);

            folderHideAlpha = new AlphaAnimation(1, 0);
            folderHideAlpha.setDuration(500);
        }
        if (!animating) {
            folderListView.startAnimation(folderHideAnim);
            folderLayout.startAnimation(folderHideAlpha);
        }
    }

    private TranslateAnimation folderShowAnim;
    private AlphaAnimation folderShowAlpha;
    TranslateAnimation folderHideAnim;
    /**
     * Package-visible and only read in this class, by showFolderList and hideFolderList.
     */
    boolean animating;

    private Animation.AnimationListener animListener = new ImageChooseAnimationListener(this);

    private boolean isFolderShowing() {
        return null != folderLayout && folderLayout.getVisibility() == View.VISIBLE;
    }

    private void onItemChecked(FileItemBean fileItem, CheckBox checkBox) {
        setViewEnabled(titleActionView, true);
        // With a limit of one, the new image replaces any earlier selection, the byte total
        // restarts at zero, and the box at the adapter's previous checked position is unchecked if
        // it is still on screen.
        if (maxCount == 1) {
            // 重置文件选择
            LogUtil.error(getLocalClassName(), "checkBox checked = " + checkBox.isChecked());
            selectedSize = 0;
            if (!selectedImages.isEmpty()) {
                selectedImages.clear();
            }

            selectedImages.add(fileItem);
            LogUtil.verbose(getLocalClassName(), "mCheck is null = " + (lastCheckBox == null));

            int lastCheckedPosition = imageAdapter.getCheckedPosition();

            imageAdapter.setCheckedPosition(((Integer) checkBox.getTag()));

            // findViewWithTag works because each item checkbox is tagged with its position, the
            // same tag read in onClick.
            if (lastCheckedPosition != -1) {
                CheckBox lastCheckBox = (CheckBox) gridView.findViewWithTag(lastCheckedPosition);
                if (null != lastCheckBox) {
                    lastCheckBox.setChecked(false);
                }
            }

            if (multiSelect) {
                updateTitle(1, 1);
            }
            LogUtil.error(getLocalClassName(), "checkBox end checked = " + checkBox.isChecked());
        } else if (maxCount == selectedImages.size()) {
            checkBox.setChecked(false);
            ToastUtil.showResource(R.string.most_attachment_text);
            return;
        } else {
            selectedImages.add(fileItem);
            if (multiSelect) {
                updateTitle(selectedImages.size(), maxCount);
            }
        }

        if (!selectedImages.isEmpty()) {
            setViewEnabled(defaultImgCheck, true);
            defaultImgCheck.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        }
        // Adds only the newly checked image; in single mode selectedSize was just reset, so the
        // label shows that image's size alone.
        addToDefaultSize(fileItem);
    }

    /**
     * Returns true only when the image was in the selection and has been removed; an emptied
     * selection disables the action and checkbox and clears the adapter's checked position with
     * -1.
     */
    private boolean deselectImage(FileItemBean fileItem) {
        boolean deselect = false;
        if (selectedImages.contains(fileItem)) {
            selectedImages.remove(fileItem);
            lastCheckBox = null;
            if (multiSelect) {
                updateTitle(selectedImages.size(), maxCount);
            }
            subtractFromDefaultSize(fileItem);
            if (selectedImages.isEmpty()) {
                setViewEnabled(titleActionView, false);
                defaultImgCheck.setChecked(false);
                setViewEnabled(defaultImgCheck, false);
                defaultImgCheck.setTextColor(BaseUtils.getAppColor(R.color.bg_gray_c9c9c9));

                this.imageAdapter.setCheckedPosition(-1);
            }
            deselect = true;
        }
        return deselect;
    }

    private void addToDefaultSize(FileItemBean fileItem) {
        // 选中勾选原图计算更新
        if (this.defaultImgCheck.isChecked()) {
            // The long file size is narrowed into the int total by the compound assignment.
            selectedSize += fileItem.size;
            String output = getString(R.string.default_img_format,
                    BaseUtils.formatFileSize(selectedSize));
            defaultImgCheck.setText(output);
        }
    }

    private void subtractFromDefaultSize(FileItemBean fileItem) {
        if (this.defaultImgCheck.isChecked()) {
            selectedSize -= fileItem.size;
            // Clamps at zero and then shows the plain label rather than a size of zero.
            if (selectedSize <= 0) {
                selectedSize = 0;
                defaultImgCheck.setText(R.string.default_img);
            } else {
                String output = getString(R.string.default_img_format,
                        BaseUtils.formatFileSize(selectedSize));
                defaultImgCheck.setText(output);
            }
        }
    }

    /**
     * Runs after a click has toggled the checkbox, recomputing the total over the whole selection;
     * for example images of 200 and 300 bytes give 500 when checked, and unchecking shows the
     * plain label.
     */
    private void updateDefaultImgText() {
        selectedSize = 0;
        if (defaultImgCheck.isChecked()) {
            for (FileItemBean fileItem : selectedImages) {
                selectedSize += fileItem.size;
            }
            String output = getString(R.string.default_img_format,
                    BaseUtils.formatFileSize(selectedSize));
            defaultImgCheck.setText(output);
        } else {
            defaultImgCheck.setText(R.string.default_img);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled gallery, leave the selection
        // unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                    handleGalleryResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleGalleryResult(Intent data) {
        if (data != null) {
            boolean finish = data.getBooleanExtra("action", false);
            boolean check = data.getBooleanExtra("isCheck", false);
            // The gallery's returned file list replaces the whole current selection.
            FileListBean dto = (FileListBean) data.getSerializableExtra("object");
            if (!selectedImages.isEmpty()) {
                selectedImages.clear();
            }
            selectedImages.addAll(dto.files);
            // When the gallery asks to finish, the original-image choice is applied first so
            // finishWithSelection returns it.
            if (finish) {
                defaultImgCheck.setChecked(check);
                finishWithSelection();
            } else {
                if (multiSelect) {
                    updateTitle(selectedImages.size(), maxCount);
                }
                if (!selectedImages.isEmpty()) {
                    // Scrolls to the first selected image when it belongs to the folder shown in
                    // the grid; indexOf returns -1 otherwise and no scroll happens.
                    int index = images.indexOf(selectedImages.get(0));
                    if (index > -1) {
                        gridView.smoothScrollToPositionFromTop(index, 0);
                    }
                    titleActionView.setEnabled(true);
                } else {
                    titleActionView.setEnabled(false);
                }

                // The checkbox is enabled and coloured white whenever images are selected, and
                // grey and disabled when none are, and it stays checked only when the gallery
                // reported it checked and something is selected.
                if (check) {
                    if (!selectedImages.isEmpty()) {
                        defaultImgCheck.setEnabled(true);
                        defaultImgCheck.setChecked(true);

                        defaultImgCheck.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
                    } else {
                        defaultImgCheck.setEnabled(false);
                        defaultImgCheck.setChecked(false);

                        defaultImgCheck.setTextColor(BaseUtils.getAppColor(R.color.bg_gray_c9c9c9));
                    }
                } else {
                    defaultImgCheck.setChecked(false);
                    if (!selectedImages.isEmpty()) {
                        defaultImgCheck.setEnabled(true);
                        defaultImgCheck.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
                    } else {
                        defaultImgCheck.setEnabled(false);
                        defaultImgCheck.setTextColor(BaseUtils.getAppColor(R.color.bg_gray_c9c9c9));
                    }
                }
                // Recomputes the byte total from the new selection, since selectedSize was built
                // for the old one.
                updateDefaultImgText();
            }
        }
    }

    /**
     * Does nothing on an empty selection, so the activity stays open.
     */
    private void finishWithSelection() {
        if (!selectedImages.isEmpty()) {
            Intent i = new Intent();
            // Only the plain single-select mode returns one path under "localPath"; a multi-select
            // request, even with a limit of 1, returns the list under "selectMoreImage".
            if (maxCount == 1 && !multiSelect) {
                i.putExtra("localPath", selectedImages.get(0).name);
                i.putExtra("isCheck", defaultImgCheck.isChecked());
            } else {
                i.putExtra("selectMoreImage", getSelectedPaths());
                i.putExtra("isCheck", defaultImgCheck.isChecked());
            }
            setResult(RESULT_OK, i);
            finish();
        }
    }

    private ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        if (!selectedImages.isEmpty()) {
            for (FileItemBean fileItem : selectedImages) {
                paths.add(fileItem.name);
            }
        }
        return paths;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder list before leaving the activity.
        if (isFolderShowing()) {
            hideFolderList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the column layout of initViews with the new screen width, so rotating changes
        // the column count.
        orientation = getResources().getConfiguration().orientation;
        int width = getResources().getDisplayMetrics().widthPixels;
        int num = width
                / (getResources().getDimensionPixelSize(R.dimen.image_choose_item_size));
        int space = getResources().getDimensionPixelSize(R.dimen.image_choose_space_size);
        int columnWidth = (width - space * (num - 1)) / num;
        gridView.setNumColumns(num);
        gridView.setColumnWidth(columnWidth);
        imageAdapter.setItemSize(columnWidth);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Recycle mode is set on stop and cleared on restart, and the grid is refreshed each time
        // so the adapter applies the change.
        imageAdapter.setRecycleMode(false);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        imageAdapter.setRecycleMode(true);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (loaderManager != null) {
            // The loader is destroyed before the superclass call, so its callbacks are not
            // delivered to this activity after destruction.
            loaderManager.destroyLoader(LOADER_AUDIO_IMAGE);
        }
        super.onDestroy();
    }

}
