/*
 * Older gallery screen that pages through image paths or URLs described by a parcelled
 * GalleryArguments. When thumbnails are requested, the items are loaded through a cursor loader;
 * otherwise they are copied straight from `imageUrls` and the gallery is set up at once. Clicks,
 * page changes and loader results are handled by separate listener objects that are given this
 * activity, which is why many members are package-visible. The selected paths are kept in
 * `localPaths` and are returned with the default-image flag.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galsavio.bean.GalleryArguments;
import com.galsavio.view.GalleryView;
import app.adapter.GalleryAdapter;
import app.util.BaseUtils;
import app.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryOldActivity extends FragmentActivity {

    TextView countTv;
    View titleLayout;
    View bottomLayout;
    View galleryLayout;
    GalleryView galleryView;
    GalleryAdapter adapter;
    CheckBox checkBox;
    CheckBox defaultImgBox;
    /**
     * The selected paths. setupGallery takes this list from `args.thumbUrls`, or creates an empty
     * one when that is null.
     */
    ArrayList<String> localPaths;
    GalleryArguments args;

    /**
     * Must be filled before setupGallery runs, because the adapter is built over this list.
     */
    ArrayList<String> items = new ArrayList<String>();
    boolean showDefault = true;
    boolean action = false;
    private TextView titleActionBtn;
    private TextView titleBackBtn;
    private boolean notDefaultImage;

    private View.OnClickListener clickListener = new GalleryOldClickListener(this);

    /**
     * Loader callbacks for the showThumbnails branch. In that branch, setupGallery is not called
     * from onCreate.
     */
    private LoaderManager.LoaderCallbacks<Cursor> cursorCallbacks = new GalleryLoaderCallbacks(this);

    private ViewPager.OnPageChangeListener pageListener = new GalleryOldPageListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getIntent().getParcelableExtra("object");
        action = getIntent().getBooleanExtra("action", false);
        notDefaultImage = getIntent().getBooleanExtra("notDefaultImage", false);
        setContentView(R.layout.gallery_layout);
        
        galleryLayout = findViewById(R.id.gallery_layout_id);
        titleLayout = findViewById(R.id.gallery_title_layout_id);
        titleActionBtn = (TextView) findViewById(R.id.title_action_id);
        titleBackBtn = (TextView) findViewById(R.id.title_back_id);
        bottomLayout = findViewById(R.id.gallery_bottom_layout_id);
        countTv = (TextView) findViewById(R.id.gallery_bottom_count_tv);
        checkBox = (CheckBox) findViewById(R.id.gallery_checkBox_id);
        defaultImgBox = (CheckBox) findViewById(R.id.select_default_img);
        if (notDefaultImage) {
            defaultImgBox.setVisibility(View.GONE);
        }
        galleryView = (GalleryView) findViewById(R.id.gallery_galleryView_id);
        galleryView.setOnPageChangeListener(pageListener);

        titleBackBtn.setOnClickListener(clickListener);
        titleActionBtn.setOnClickListener(clickListener);
        checkBox.setOnClickListener(clickListener);
        defaultImgBox.setOnClickListener(clickListener);

        titleActionBtn.setText(args.position);
        if (args.showThumbnails) {
            // Loader id 0 with no arguments.
            getSupportLoaderManager().initLoader(0, null, cursorCallbacks);
        } else {
            items.addAll(args.imageUrls);
            setupGallery();
        }

        if (action) {
            countTv.setVisibility(View.VISIBLE);
            // The count starts from `thumbUrls`; for example, null with a total of 5 gives (0, 5).
            countTv.setText(getString(R.string.select_gang_max, args.thumbUrls == null ? 0 : args.thumbUrls.size(), args.total));
        }
    }

    final void showMostAttachmentToast() {
        ToastUtil.showResource(R.string.most_attachment_text);
    }

    /**
     * Builds the adapter over `items` and sets the initial page, checkbox and default-box state.
     * It needs `items` to be filled already.
     */
    final void setupGallery() {
        this.adapter = new GalleryAdapter(this, this.items, this.clickListener);
        this.localPaths = args.thumbUrls;
        if (localPaths == null) {
            localPaths = new ArrayList<String>();
        }
        this.galleryView.setAdapter(adapter);

        // `args.title` identifies the image to open first; index 0 or -1 leaves the pager on the
        // first page.
        int index = this.items.indexOf(args.title);
        if (index > 0) {
            this.galleryView.setCurrentItem(index);
        }

        if (!this.localPaths.isEmpty() && this.localPaths.contains(args.title)) {
            this.checkBox.setChecked(true);
        }

        // The default-box state is read from the intent each time this runs, not from any saved
        // state.
        boolean isCheck = getIntent().getBooleanExtra("isCheck", false);
        if (isCheck) {
            this.defaultImgBox.setChecked(true);
            this.updateDefaultImageText();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The result is set before super handles the key-up, which then performs the normal back
        // action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishWithResult(false);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sets RESULT_OK with the action flag, the selected paths and the default-box state; it does
     * not itself finish the activity.
     */
    void finishWithResult(boolean action) {
        Intent intent = new Intent();
        intent.putExtra("action", action);
        intent.putExtra("localPath", localPaths);
        intent.putExtra("isCheck", defaultImgBox.isChecked());
        setResult(Activity.RESULT_OK, intent);
    }

    

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void updateDefaultImageText() {
        if (defaultImgBox.isChecked()) {
            // The size is taken from available() on a newly opened stream of the current item's
            // path. If opening fails, it stays 0.
            String path = adapter.getUrl(galleryView.getCurrentItem());

            File file = new File(path);
            int fileSize = 0;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                int avaliableSize = fis.available();
                fileSize += avaliableSize;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The formatted size is added in parentheses after the default-image text.
            String fullText = String.format(getString(R.string.default_img) + " (%s)", BaseUtils.formatFileSize((float) fileSize));
            defaultImgBox.setText(fullText);
        } else {
            defaultImgBox.setText(getString(R.string.default_img));
        }
    }
}
