package com.galsavio.mosoteach;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.CircleBean;
import com.galsavio.bean.UploadTask;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.MyListView;

import app.adapter.CircleShareAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 分享笔记: a text with up to nine pictures, published to chosen circles or kept private. The
 * pictures are uploaded through MBaseAttachmentActivity before the note is saved.
 */
public class CircleShareNotesActivity extends MBaseActivity implements View.OnClickListener,
        ActionSheetDialog.ActionSheetListener {

    static final int MAX_IMAGES = 9;
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_CHOOSE = 1;
    private static final int REQUEST_UPLOAD = 2;

    ApiClient dataManager;

    TextView titleActionView;
    EditText contentEdit;
    LinearLayout imagesLayout;
    View addPicView;
    ImageView addPicButton;
    private RelativeLayout rootView;
    private ActionSheetDialog photoSheet;
    private InputMethodManager inputMethodManager;

    int imageCount;
    boolean hasContent;
    boolean isOriginalImage;
    int thumbWidth;
    int thumbHeight;
    String attachmentDir = DiscoverCircleDynamicActivity.POST_ATTACHMENT;
    File tempFile;
    /** The camera's picture file, deleted when the note is given up. */
    String fileUrl;

    /** The pictures picked last, in the order the picker returned them. */
    ArrayList<String> imagePaths = new ArrayList<String>();
    /** The local copy of each shown picture, the file that is uploaded. */
    ArrayList<String> uploadedPaths = new ArrayList<String>();
    ArrayList<String> pendingPaths = new ArrayList<String>();
    ArrayList<String> attachmentPaths = new ArrayList<String>();
    ArrayList<UploadTask> attachmentBeans = new ArrayList<UploadTask>();
    ArrayList<View> attachmentViews = new ArrayList<View>();
    ArrayList<ImageView> mainImages = new ArrayList<ImageView>();
    ArrayList<ImageView> closeButtons = new ArrayList<ImageView>();
    View attachmentView;
    ImageView attachmentImage;
    ImageView attachmentCloseView;

    private View publishView;
    ImageView circleCheckView;
    ImageView privateCheckView;
    TextView circleCompleteView;
    TextView circleCountView;
    MyListView circleListView;
    CircleShareAdapter circleAdapter;
    ArrayList<CircleBean> circles = new ArrayList<CircleBean>();
    ArrayList<String> selectedCircleIds = new ArrayList<String>();
    CircleBean selectedPost;
    /** "Y": published to the chosen circles; "N": visible to the author only. */
    String publishVisibility = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_share_notes_layout);
        dataManager = ApiClient.getInstance();
        FileUtil.createDir(String.format("%s/%s/", FileUtil.getAppDir(), attachmentDir));
        thumbWidth = getResources().getDimensionPixelSize(R.dimen.dip_90);
        thumbHeight = getResources().getDimensionPixelSize(R.dimen.dip_90);

        rootView = (RelativeLayout) findViewById(R.id.circle_share_notes_root_id);
        TextView titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setText(R.string.notes_txt);
        titleBackView.setOnClickListener(this);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        titleActionView.setText(R.string.release_text);
        titleActionView.setOnClickListener(this);
        titleActionView.setEnabled(false);
        titleActionView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
        contentEdit = (EditText) findViewById(R.id.notes_content_view);
        contentEdit.setHint(R.string.save_blog_hint_txt);
        contentEdit.addTextChangedListener(new CircleShareNotesTextWatcher(this));
        imagesLayout = (LinearLayout) findViewById(R.id.add_notes_image_layout);
        addPicView = findViewById(R.id.notes_add_pic);
        addPicView.setOnClickListener(new CircleShareNotesSaveClickListener(this));
        // A picture shared from another screen (a card, a summary) starts the note.
        if (getIntent().hasExtra("fileUrl")) {
            imagePaths.add(getIntent().getStringExtra("fileUrl"));
            addImages();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                confirmExit();
                break;
            case R.id.title_action_id:
                hideKeyboard();
                showCirclePicker();
                break;
            case R.id.post_publish_choose_circle_cancel:
                hideCirclePicker();
                break;
            case R.id.post_publish_private_layout_id:
                // Private: no circle, visible to the author only.
                publishVisibility = "N";
                for (CircleBean circle : circles) {
                    circle.selected = false;
                }
                selectedCircleIds.clear();
                circleAdapter.notifyDataSetChanged();
                privateCheckView.setVisibility(View.VISIBLE);
                circleCheckView.setVisibility(View.GONE);
                setViewVisibility(circleCountView, View.GONE);
                circleCompleteView.setEnabled(true);
                circleCompleteView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
                break;
            case R.id.post_publish_choose_circle_complete:
                hideCirclePicker();
                publish();
                break;
            default:
                break;
        }
    }

    private void showCirclePicker() {
        if (publishView == null) {
            publishView = LayoutInflater.from(this).inflate(R.layout.post_publish_to_layout, rootView,
                    false);
            publishView.setClickable(true);
            publishView.findViewById(R.id.post_publish_choose_circle_cancel).setOnClickListener(this);
            circleCompleteView = (TextView) publishView.findViewById(R.id.post_publish_choose_circle_complete);
            circleCompleteView.setOnClickListener(this);
            circleCompleteView.setEnabled(false);
            circleCompleteView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            publishView.findViewById(R.id.post_publish_private_layout_id).setOnClickListener(this);
            circleCheckView = (ImageView) publishView.findViewById(R.id.my_follow_circle_check_id);
            privateCheckView = (ImageView) publishView.findViewById(R.id.post_publish_private_check_id);
            circleCountView = (TextView) publishView.findViewById(R.id.post_publish_choose_count_id);
            circleListView = (MyListView) publishView.findViewById(R.id.my_follow_circle_list_id);
            circleListView.setOnItemClickListener(new CircleShareNotesItemClickListener(this));
            circleCheckView.setVisibility(View.GONE);
            privateCheckView.setVisibility(View.GONE);
            setViewVisibility(circleCountView, View.GONE);
            rootView.addView(publishView);
            showLoadingDialog();
            new CircleShareNotesLoadTask(this, CircleBean.WRITE).execute();
        }
        publishView.setVisibility(View.VISIBLE);
    }

    private void hideCirclePicker() {
        if (publishView != null) {
            publishView.setVisibility(View.GONE);
        }
    }

    /** Uploads the pictures first, then saves the note with their attachment ids. */
    private void publish() {
        if (uploadedPaths.isEmpty()) {
            submit("");
            return;
        }
        ArrayList<UploadTask> uploads = new ArrayList<UploadTask>();
        for (String path : uploadedPaths) {
            UploadTask item = new UploadTask();
            String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            item.md5 = name;
            item.fileName = name;
            item.extName = path.substring(path.lastIndexOf("."));
            item.remoteUrl = path;
            item.description = "image";
            item.entityType = "POST";
            uploads.add(item);
        }
        Intent intent = new Intent(this, MBaseAttachmentActivity.class);
        intent.putExtra("attachments", uploads);
        intent.putExtra("realDir", String.format("%s/%s", FileUtil.getAppDir(), attachmentDir));
        startActivityForResult(intent, REQUEST_UPLOAD);
    }

    private void submit(String attachmentIds) {
        showLoadingDialog();
        new CircleShareNotesSubmitTask(this, contentEdit.getText().toString(), attachmentIds, publishVisibility,
                joinWithComma(selectedCircleIds)).execute();
    }

    final String joinWithComma(ArrayList<String> items) {
        StringBuilder builder = new StringBuilder();
        for (String item : items) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(item);
        }
        return builder.toString();
    }

    final void showPhotoSheet() {
        if (imageCount >= MAX_IMAGES) {
            return;
        }
        if (photoSheet == null) {
            photoSheet = new ActionSheetDialog(this);
            photoSheet.setItems(new int[] { R.string.take_photo, R.string.photo_choose });
            photoSheet.setListener(this);
            photoSheet.setCanceledOnTouchOutside(true);
            photoSheet.setCancelTextColor(BaseUtils.getAppColor(R.color.theme_color));
            photoSheet.setItemTextColor(BaseUtils.getAppColor(R.color.theme_color));
        }
        photoSheet.showSheet();
    }

    @Override
    public void onSheetItemClick(int itemId) {
        photoSheet.hideSheet();
        if (itemId == R.string.take_photo) {
            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File cameraFile = new File(dir, String.format("%s.jpg", System.currentTimeMillis()));
            fileUrl = cameraFile.getAbsolutePath();
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(takePicture, REQUEST_CAMERA);
        } else if (itemId == R.string.photo_choose) {
            Intent intent = new Intent(this, ImageChooseActivity.class);
            intent.putExtra("action", R.string.complete_text);
            intent.putExtra("selectMoreImage", MAX_IMAGES - imageCount);
            startActivityForResult(intent, REQUEST_CHOOSE);
        }
    }

    final void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (fileUrl != null && new File(fileUrl).exists()) {
                    isOriginalImage = false;
                    imagePaths.clear();
                    imagePaths.add(fileUrl);
                    addImages();
                }
                break;
            case REQUEST_CHOOSE:
                isOriginalImage = data.getBooleanExtra("isCheck", false);
                imagePaths.clear();
                if (data.hasExtra("localPath")) {
                    imagePaths.add(data.getStringExtra("localPath"));
                } else {
                    ArrayList<String> chosen = data.getStringArrayListExtra("selectMoreImage");
                    if (chosen != null) {
                        imagePaths.addAll(chosen);
                    }
                }
                addImages();
                break;
            case REQUEST_UPLOAD:
                if (!data.getBooleanExtra("cancelUpload", false)) {
                    ArrayList<UploadTask> uploaded = (ArrayList<UploadTask>) data.getSerializableExtra("attachments");
                    ArrayList<String> ids = new ArrayList<String>();
                    for (UploadTask item : uploaded) {
                        ids.add(item.attachmentId);
                    }
                    submit(joinWithComma(ids));
                }
                break;
            default:
                break;
        }
    }

    private void addImages() {
        if (imagePaths.isEmpty()) {
            return;
        }
        showLoadingDialog(false);
        new CircleShareNotesImageTask(this).execute();
    }

    /** Adds one picture's view to the row; the caller tags and registers the views left in the fields. */
    final void addAttachment(Bitmap bitmap, String path, String md5) {
        attachmentView = BaseUtils.inflateViewWithParent(this, imagesLayout, R.layout.attachment_main_layout);
        attachmentImage = (ImageView) attachmentView.findViewById(R.id.atta_main_img_iv);
        attachmentCloseView = (ImageView) attachmentView.findViewById(R.id.atta_close);
        attachmentImage.setImageBitmap(bitmap);
        attachmentImage.setOnClickListener(new CircleShareNotesImageClickListener(this));
        attachmentCloseView.setOnClickListener(new CircleShareNotesAttachRemoveListener(this));
        // The small add button stays the last child of the row.
        if (addPicButton != null && imagesLayout.indexOfChild(addPicButton) != -1) {
            imagesLayout.addView(attachmentView, imagesLayout.indexOfChild(addPicButton));
        } else {
            imagesLayout.addView(attachmentView);
        }
        attachmentPaths.add(path);
    }

    final ImageView createAddButton() {
        ImageView button = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                BaseUtils.getDimenPixelSize(this, R.dimen.dip_60), BaseUtils.getDimenPixelSize(this, R.dimen.dip_60));
        params.leftMargin = BaseUtils.getDimenPixelSize(this, R.dimen.dip_10);
        params.topMargin = BaseUtils.getDimenPixelSize(this, R.dimen.dip_10);
        button.setLayoutParams(params);
        button.setImageResource(R.drawable.add_attachment);
        return button;
    }

    /** The large add view shows only with no picture; the small add button while fewer than nine. */
    final void updateAddButton() {
        addPicView.setVisibility(imageCount > 0 ? View.GONE : View.VISIBLE);
        if (imageCount > 0 && imageCount < MAX_IMAGES) {
            if (addPicButton == null) {
                addPicButton = createAddButton();
                addPicButton.setOnClickListener(new CircleShareNotesSaveClickListener(this));
                imagesLayout.addView(addPicButton);
            }
        } else if (addPicButton != null) {
            imagesLayout.removeView(addPicButton);
            addPicButton = null;
        }
    }

    final void updateSubmitState() {
        boolean enabled = contentEdit.getText().toString().trim().replace(" ", "").length() > 0 || imageCount > 0;
        titleActionView.setEnabled(enabled);
        titleActionView.setTextColor(BaseUtils.getAppColor(enabled ? R.color.bg_white_ffffff
                : R.color.bg_white_ffffff50));
    }

    private void confirmExit() {
        if (publishView != null && publishView.getVisibility() == View.VISIBLE) {
            hideCirclePicker();
        } else if (hasContent || imageCount > 0) {
            showConfirmCancelDialog(getExitIds(), getString(R.string.cancel_save_blog),
                    new CircleShareNotesExitDialogListener(this));
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
