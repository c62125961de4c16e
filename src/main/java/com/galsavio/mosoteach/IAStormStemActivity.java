/*
 * Builds the stem editor from the launching intent, then keeps the path list chosen by action, the
 * thumbnail row and attachmentCount in step. Every picture, passed in at start or added later,
 * goes through currentPaths().add followed by addAttachmentView, so list order matches thumbnail
 * tags. Camera or gallery picks arrive in onActivityResult, which copies the file first and sets
 * hasChanged. The title action returns the result; back, by button or key, goes through
 * handleBack.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.DisplayItemBean;
import com.galsavio.image.ImageLoader;
import com.galsavio.view.ActionSheetDialog;

import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Edits a brainstorm's question stem: its text (at most 3000 characters) and up to nine pictures.
 * The pictures are copied into the class's IAS_TEMP folder under their MD5, where
 * IAStormEditActivity takes them for upload. "action" "modify" works on the path list
 * "teach.homework.detail.modify.list", any other on "teach.homework.attachments"; the result
 * returns the text as "text" and the list under the same key.
 */
public class IAStormStemActivity extends MBaseActivity implements View.OnClickListener,
        ActionSheetDialog.ActionSheetListener {

    /**
     * Request codes for the camera and the image chooser; onActivityResult tells the two results
     * apart by them.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_CHOOSE = 1;
    /**
     * Cap on pictures: showPhotoDialog refuses at this count and addAttachmentView stops offering
     * the add button.
     */
    private static final int MAX_ATTACHMENTS = 9;
    private static final String MODIFY_LIST_KEY = "teach.homework.detail.modify.list";
    private static final String ATTACHMENTS_KEY = "teach.homework.attachments";

    /**
     * Launch action; "modify" selects modifyList, anything else, null included, selects
     * attachmentPaths.
     */
    String action;
    private String courseId;
    private DisplayItemBean editObj;

    TextView titleBackView;
    TextView titleActionView;
    EditText stemEditText;
    ImageView addPicView;
    LinearLayout imageContainer;
    ImageView addButton;

    /**
     * Thumbnails added so far; each new thumbnail is tagged with the value before increment, so
     * the first gets 0, the second 1.
     */
    int attachmentCount;
    /**
     * Set when a picture is added through onActivityResult; drives the discard prompt in
     * handleBack and the change flags in the result.
     */
    boolean hasChanged;
    /**
     * Pixel sizes from 10dp and 50dp: smallMargin spaces the add button, twice largeMargin bounds
     * thumbnail decoding.
     */
    int smallMargin;
    int largeMargin;
    ArrayList<String> modifyList = new ArrayList<String>();
    ArrayList<String> attachmentPaths = new ArrayList<String>();
    ArrayList<String> pendingPaths = new ArrayList<String>();
    ArrayList<View> attachmentViews = new ArrayList<View>();
    ArrayList<ImageView> attachmentImages = new ArrayList<ImageView>();
    ArrayList<ImageView> closeButtons = new ArrayList<ImageView>();

    BaseTextWatcher callback = new IAStormStemTextWatcher(this);
    private View.OnClickListener deleteListener = new StemDeleteClickListener(this);
    private View.OnClickListener previewListener = new StemPreviewClickListener(this);
    private ActionSheetDialog photoDialog;
    /**
     * Kept from launching the camera until its result, since the camera writes its picture to this
     * file through EXTRA_OUTPUT.
     */
    private File cameraFile;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iastorm_stem);
        smallMargin = BaseUtils.dpToPx(this, 10.0F);
        largeMargin = BaseUtils.dpToPx(this, 50.0F);
        // editObj is dereferenced below without a check, so the launching intent must carry it.
        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        courseId = intent.getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        editObj = (DisplayItemBean) intent.getSerializableExtra("editObj");

        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        stemEditText = (EditText) findViewById(R.id.task_detail_input);
        addPicView = (ImageView) findViewById(R.id.attachment_add_pic);
        imageContainer = (LinearLayout) findViewById(R.id.add_image_Linearlayout);
        // editObj fields are used as given: index labels the back button, count is the hint, title
        // prefills the text.
        titleBackView.setText(editObj.index);
        titleActionView.setText(R.string.complete_text);
        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
        addPicView.setOnClickListener(new StemConfirmClickListener(this));
        addPicView.setVisibility(editObj.withAttachments ? View.VISIBLE : View.GONE);
        stemEditText.setHint(editObj.count);
        stemEditText.setSingleLine(editObj.singleLine);
        if (!TextUtils.isEmpty(editObj.title)) {
            stemEditText.append(editObj.title);
        }
        // The watcher is attached on first focus, so the prefilled text is no edit.
        stemEditText.setOnFocusChangeListener(new StemFocusChangeListener(this));
        findViewById(R.id.top_content).setOnTouchListener(new StemSwipeTouchListener(this));

        // Pictures passed in are listed and shown but leave hasChanged false, so leaving untouched
        // needs no confirmation.
        ArrayList<String> paths = intent.getStringArrayListExtra(
                MODIFY_ACTION.equals(action) ? MODIFY_LIST_KEY : ATTACHMENTS_KEY);
        if (paths != null) {
            for (String path : paths) {
                currentPaths().add(path);
                addAttachmentView(path);
            }
        }
        refreshActionButton();
    }

    private static final String MODIFY_ACTION = "modify";

    private ArrayList<String> currentPaths() {
        return MODIFY_ACTION.equals(action) ? modifyList : attachmentPaths;
    }

    /**
     * Enabled when the text has a non-space character or a picture exists; e.g. "  a b " trims to
     * "a b", drops spaces to "ab", length 2; all blanks give 0.
     */
    private void refreshActionButton() {
        boolean enabled = stemEditText.getText().toString().trim().replace(" ", "").length() > 0
                || attachmentCount > 0;
        titleActionView.setEnabled(enabled);
        titleActionView.setTextColor(BaseUtils.getAppColor(enabled ? R.color.bg_white_ffffff
                : R.color.bg_white_ffffff50));
    }

    /** Adds the thumbnail of one stored picture, with its delete button, to the row. */
    private void addAttachmentView(String path) {
        // The add button always sits last, so it is taken out before the new thumbnail is appended
        // and re-added after it.
        if (addButton != null) {
            imageContainer.removeView(addButton);
            addButton = null;
        }
        View view = BaseUtils.inflateViewWithParent(this, imageContainer,
                R.layout.attachment_main_layout);
        ImageView image = (ImageView) view.findViewById(R.id.atta_main_img_iv);
        ImageView close = (ImageView) view.findViewById(R.id.atta_close);
        // Decodes within twice largeMargin per side; a null bitmap falls back to ImageLoader with
        // img_details_nothing as placeholder.
        Bitmap bitmap = BaseUtils.decodeScaledBitmap(path, largeMargin * 2, largeMargin * 2);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            ImageLoader.getInstance().displayWithOptions(image, path, null, path,
                    R.drawable.img_details_nothing, 0, null);
        }
        // Both views carry the thumbnail's zero-based position, for the shared preview and delete
        // listeners.
        image.setTag(attachmentCount);
        close.setTag(attachmentCount);
        image.setOnClickListener(previewListener);
        close.setOnClickListener(deleteListener);
        imageContainer.addView(view);
        attachmentViews.add(view);
        attachmentImages.add(image);
        closeButtons.add(close);
        attachmentCount++;
        // Once any picture is shown, the standalone add icon is hidden and the inline add button
        // takes its role.
        addPicView.setVisibility(View.GONE);
        // At the ninth picture no add button returns; count 8 becomes 9 and the row ends with the
        // thumbnail.
        if (attachmentCount < MAX_ATTACHMENTS) {
            addButton = createAddButton();
            imageContainer.addView(addButton);
            addButton.setOnClickListener(new StemConfirmClickListener(this));
        }
    }

    /**
     * Built fresh each time it is re-added, as a square sized from R.dimen.dip_60.
     */
    final ImageView createAddButton() {
        ImageView view = new ImageView(this);
        int size = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_60);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = smallMargin;
        params.topMargin = smallMargin;
        view.setLayoutParams(params);
        view.setImageResource(R.drawable.add_attachment);
        return view;
    }

    /** Offers camera or gallery for one more picture. */
    final void showPhotoDialog() {
        // Repeats the cap so the sheet cannot open once nine pictures are shown.
        if (attachmentCount >= MAX_ATTACHMENTS) {
            return;
        }
        if (photoDialog == null) {
            photoDialog = new ActionSheetDialog(this);
            photoDialog.setItems(new int[] { R.string.take_photo, R.string.photo_choose });
            photoDialog.setListener(this);
            photoDialog.setCanceledOnTouchOutside(true);
        }
        photoDialog.showSheet();
    }

    /** Hides the soft keyboard. */
    final void hideKeyboard() {
        if (inputMethodManager == null) {
            // Fetched on first use and cached. The decor view's token hides the keyboard whichever
            // view holds focus.
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onSheetItemClick(int itemId) {
        photoDialog.hideSheet();
        if (itemId == R.string.take_photo) {
            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without an app that handles capture, nothing happens and cameraFile keeps its
            // previous value.
            if (takePicture.resolveActivity(getPackageManager()) != null) {
                // Named by current milliseconds under the public DCIM directory, so each shot gets
                // its own file.
                cameraFile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(takePicture, REQUEST_CAMERA);
            }
        } else if (itemId == R.string.photo_choose) {
            Intent intent = new Intent(this, ImageChooseActivity.class);
            intent.putExtra("action", R.string.add_text);
            // selectMoreImage 0 is passed to the chooser; its result is read back as the
            // "localPath" extra.
            intent.putExtra("selectMoreImage", 0);
            startActivityForResult(intent, REQUEST_CHOOSE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return silently, without a toast.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Source depends on request code: the camera file, or the chooser's localPath extra; a
        // null or missing file shows image_error.
        String source = null;
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            source = cameraFile.getAbsolutePath();
        } else if (requestCode == REQUEST_CHOOSE && data != null) {
            source = data.getStringExtra("localPath");
        }
        if (source == null || !new File(source).exists()) {
            ToastUtil.showResource(R.string.image_error);
            return;
        }
        // Stored as <class dir>/IAS_TEMP/<MD5>.JPG, the name the upload reads its MD5 from.
        String dir = String.format("%s/%s", FileUtil.getCcDir(courseId), "IAS_TEMP");
        FileUtil.createDir(dir + "/");
        // The same picture added twice hashes to one path, so the copy overwrites and the list
        // gains an equal entry.
        String tempPath = String.format("%s/%s.JPG", dir,
                BaseUtils.fileMd5(new File(source)).toUpperCase());
        try {
            FileUtil.copyFile(source, tempPath);
        } catch (IOException e) {
            ToastUtil.showResource(R.string.add_image_error);
            return;
        }
        currentPaths().add(tempPath);
        addAttachmentView(tempPath);
        hasChanged = true;
        refreshActionButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                handleBack();
                break;
            case R.id.title_action_id:
                String text = stemEditText.getText().toString().trim();
                // Required stems refuse to close with neither text nor a picture, showing
                // editObj's emptyTextRes instead.
                if (editObj.required && TextUtils.isEmpty(text) && attachmentCount == 0) {
                    ToastUtil.showResource(editObj.emptyTextRes);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("text", text);
                intent.putExtra("has_changed", hasChanged);
                intent.putExtra("watch_change", hasChanged);
                if (MODIFY_ACTION.equals(action)) {
                    intent.putStringArrayListExtra(MODIFY_LIST_KEY, modifyList);
                } else {
                    intent.putStringArrayListExtra(ATTACHMENTS_KEY, attachmentPaths);
                }
                // The result is set before finish so the caller receives it; the keyboard is
                // hidden before the window goes.
                setResult(RESULT_OK, intent);
                hideKeyboard();
                finish();
                break;
            default:
                break;
        }
    }

    private void handleBack() {
        hideKeyboard();
        // With changes, leaving needs confirmation through StemExitDialogListener; without, the
        // activity finishes with no result set.
        if (hasChanged) {
            showConfirmCancelDialog(getConfirmIds(), getString(R.string.goback_and_give_up_text),
                    new StemExitDialogListener(this));
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through handleBack, so it gets the same confirmation
        // as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
