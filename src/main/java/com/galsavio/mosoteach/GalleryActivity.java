/*
 * Shows a folder's images in a swipeable pager and lets the user pick up to `total` of them into
 * the shared `args.files` list. The user can also tick a "default image" box that shows the
 * current image's file size. State comes from the intent on first launch or from the saved bundle
 * after recreation, and onSaveInstanceState writes back the same keys. The select checkbox, the
 * default-image box and the confirm button all change `args.files`, and finishWithResult hands the
 * whole list back to the caller together with the default-image flag.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galsavio.bean.FileItemBean;
import com.galsavio.bean.FileListBean;
import com.galsavio.bean.FolderBean;
import com.galsavio.view.GalleryView;
import app.adapter.ImagePagerAdapter;
import app.util.BaseUtils;
import app.util.ToastUtil;

import java.util.ArrayList;

public class GalleryActivity extends FragmentActivity implements View.OnClickListener {

    private TextView countTv;
    private View titleLayout;
    private View bottomLayout;
    private View galleryLayout;
    private GalleryView galleryView;
    ImagePagerAdapter adapter;
    CheckBox checkBox;
    CheckBox defaultImgBox;
    /**
     * Holds the folder, the mutable list of selected files, the selection limit `total`, the file
     * to open first, and the title text. The same object is returned in the result intent.
     */
    FileListBean args;
    /**
     * When true, the selected-count label is shown and the limit is enforced with a toast when the
     * checkbox is ticked.
     */
    private boolean action = false;
    private FolderBean album;
    private boolean notDefaultImage;
    private ArrayList<FileItemBean> items;
    private boolean isChecked;
    private TextView titleActionBtn;
    private TextView titleBackBtn;

    private ViewPager.OnPageChangeListener pageListener = new GalleryPageListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_layout);

        // Must run before setupViews and setupTitle, because both read `args`, `album` and
        // `items`.
        restoreArgs(savedInstanceState);

        setupViews();
        setupTitle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving `args` keeps the current selection when the activity is recreated, not only the
        // original intent contents.
        outState.putSerializable("object", args);
        outState.putBoolean("isCheck", isChecked);
        outState.putBoolean("action", action);
        // Saved as given, so after recreation the default-image box stays hidden if the intent
        // hid it.
        outState.putBoolean("notDefaultImage", notDefaultImage);
        super.onSaveInstanceState(outState);
    }

    private void restoreArgs(Bundle state) {
        // A saved state wins over the intent. Either source must carry a FileListBean under
        // "object" whose folder is set, or the following lines throw.
        Bundle bundle = (state != null) ? state : getIntent().getExtras();
        isChecked = bundle.getBoolean("isCheck", false);
        args = (FileListBean) bundle.getSerializable("object");
        action = bundle.getBoolean("action", false);
        notDefaultImage = bundle.getBoolean("notDefaultImage", false);
        album = args.folder;
        items = album.files;
    }

    private void setupViews() {
        galleryLayout = findViewById(R.id.gallery_layout_id);
        titleLayout = findViewById(R.id.gallery_title_layout_id);
        bottomLayout = findViewById(R.id.gallery_bottom_layout_id);
        countTv = (TextView) findViewById(R.id.gallery_bottom_count_tv);
        checkBox = (CheckBox) findViewById(R.id.gallery_checkBox_id);
        defaultImgBox = (CheckBox) findViewById(R.id.select_default_img);
        if (notDefaultImage) {
            defaultImgBox.setVisibility(View.GONE);
        }

        checkBox.setOnClickListener(this);
        defaultImgBox.setOnClickListener(this);

        if (action) {
            countTv.setVisibility(View.VISIBLE);
            // For example, with 2 files selected and a limit of 9, the label is built from (2, 9).
            countTv.setText(getString(R.string.select_gang_max, args.files.size(), args.total));
        }

        galleryView = (GalleryView) findViewById(R.id.gallery_galleryView_id);
        galleryView.setOnPageChangeListener(pageListener);

        adapter = new ImagePagerAdapter(this, items, this);
        galleryView.setAdapter(adapter);

        int index = items.indexOf(args.file);
        // An index of 0 is the pager's default, and -1 (starting file not in the folder) also
        // leaves it on the first page.
        if (index > 0) {
            galleryView.setCurrentItem(index);
        }

        // The checkbox starts ticked only when the starting image is already part of the
        // selection.
        if (!args.files.isEmpty() && args.files.contains(args.file)) {
            checkBox.setChecked(true);
        }

        if (isChecked) {
            defaultImgBox.setChecked(true);
            updateDefaultImageLabel();
        }
    }

    private void setupTitle() {
        titleActionBtn = (TextView) findViewById(R.id.title_action_id);
        titleBackBtn = (TextView) findViewById(R.id.title_back_id);
        titleBackBtn.setOnClickListener(this);
        titleActionBtn.setOnClickListener(this);
        titleActionBtn.setText(args.index);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                finishWithResult(false);
                break;
            case R.id.title_action_id:
                if (args.files.isEmpty()) {
                    // If nothing was selected, the image on screen is added so that confirming
                    // always returns at least one file.
                    args.files.add(adapter.getImage(galleryView.getCurrentItem()));
                }
                finishWithResult(true);
                break;
            // Clicks on the image come here because the adapter was built with this activity as
            // its listener.
            case R.id.galleryItem_imgView_id:
                toggleFullscreen();
                break;
            case R.id.select_default_img:
                toggleDefaultImage();
                break;
            case R.id.gallery_checkBox_id:
                // The CheckBox has already toggled itself when onClick runs, so isChecked() true
                // means the user just tried to tick it. At the limit in action mode the tick is
                // undone and a toast is shown, worded for a single attachment when total is 1.
                if (action && args.files.size() == args.total && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    if (args.total == 1) {
                        ToastUtil.showResource(R.string.one_attachment_text);
                    } else {
                        ToastUtil.showResource(R.string.most_attachment_text);
                    }
                } else {
                    FileItemBean item = adapter.getImage(galleryView.getCurrentItem());
                    // Unticking removes the current image if it was selected; otherwise the image
                    // is added, subject to the checks in selectItem.
                    if (!deselectItem(item)) {
                        selectItem(item);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs after the default box has toggled. If it is now unticked, or the limit is already
     * reached in action mode, only the label changes. Otherwise the current image is also selected
     * if it is not already, and the select checkbox is ticked.
     */
    private void toggleDefaultImage() {
        if (!defaultImgBox.isChecked()) {
            updateDefaultImageLabel();
        } else {
            if (action && args.files.size() == args.total) {
                updateDefaultImageLabel();
            } else {
                FileItemBean item = adapter.getImage(galleryView.getCurrentItem());
                if (item != null && !args.files.contains(item)) {
                    // With a limit of 1, an existing pick is replaced: for example, [A] becomes
                    // [B], so the size stays 1.
                    if (args.total == 1 && args.files.size() > 0) {
                        args.files.clear();
                    }
                    args.files.add(item);
                    if (action) {
                        countTv.setText(getString(R.string.select_gang_max, args.files.size(), args.total));
                    }
                    checkBox.setChecked(true);
                }
                updateDefaultImageLabel();
            }
        }
    }

    /**
     * Returns true only when the item was in the selection and was removed. With a limit of 1,
     * removing the sole pick also unticks the default-image box.
     */
    private boolean deselectItem(FileItemBean item) {
        boolean hasDeselect = false;
        if (args.files.contains(item)) {
            args.files.remove(item);
            checkBox.setChecked(false);
            if (action) {
                countTv.setText(getString(R.string.select_gang_max, args.files.size(), args.total));
            }
            if (args.total == 1) {
                defaultImgBox.setChecked(false);
            }
            updateDefaultImageLabel();
            hasDeselect = true;
        }
        return hasDeselect;
    }

    private void selectItem(FileItemBean item) {
        // For a single-pick limit the old choice is cleared first, so the size check below (0 < 1)
        // lets the new item in.
        if (args.total == 1 && args.files.size() > 0) {
            args.files.clear();
        }
        
        // The item is added only while the checkbox is ticked and there is room; for example, with
        // total 3 and 3 already selected, nothing changes.
        if (checkBox.isChecked() && args.total > args.files.size()) {
            args.files.add(item);
            
            if (action) {
                countTv.setText(getString(R.string.select_gang_max, args.files.size(), args.total));
            }
            updateDefaultImageLabel();
        }
    }

    /**
     * The title bar's visibility is the toggle state: hiding the bars switches to a black
     * background, and showing them switches back to white.
     */
    private void toggleFullscreen() {
        if (titleLayout.getVisibility() == View.VISIBLE) {
            galleryLayout.setBackgroundColor(Color.BLACK);
            titleLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            galleryLayout.setBackgroundColor(Color.WHITE);
            titleLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    final void updateDefaultImageLabel() {
        if (defaultImgBox.isChecked()) {
            FileItemBean imageBean = adapter.getImage(galleryView.getCurrentItem());
            // The label shows the size of the image currently in the pager, not necessarily the
            // one selected first.
            String text = getString(R.string.default_img_format, BaseUtils.formatFileSize(imageBean.size));
            defaultImgBox.setText(text);
        } else {
            defaultImgBox.setText(R.string.default_img);
        }
    }

    /**
     * Always reports RESULT_OK. The `action` parameter, which shadows the field, tells the caller
     * whether the user confirmed (true) or backed out (false).
     */
    private void finishWithResult(boolean action) {
        Intent intent = new Intent();
        intent.putExtra("action", action);
        intent.putExtra("object", args);
        intent.putExtra("isCheck", defaultImgBox.isChecked());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves like the title back button, so the caller always receives
        // the current selection.
        finishWithResult(false);
    }

}
