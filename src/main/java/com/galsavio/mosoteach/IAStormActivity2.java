/*
 * Shows one storm interaction topic (title, subject and the topic's own attachments in a grid) and
 * lets the user type an answer and attach images to it. Camera or gallery images are copied or
 * rescaled on a background task into a per-course IAS_TEMP folder, named by their MD5, and then
 * shown as thumbnails in a horizontal strip. The action button opens the attachment upload screen,
 * which returns by request code. Its result writes the uploaded attachments and the text into
 * topic 0 and starts StormCheckTask. The two static maps are shared by every instance of this
 * class and are filled in initViews.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.UploadTask;
import com.galsavio.image.ImageLoader;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.MyGridView;

import app.adapter.AttachmentListAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class IAStormActivity2 extends MBaseActivity implements OnClickListener, ActionSheetDialog.ActionSheetListener {

    private TextView                      backButton;
    /**
     * Starts disabled and dimmed. SaveImagesTask enables it once the input has a non-space
     * character or at least one image exists.
     */
    TextView                              actionButton;
    private TextView                      titleText;
    private TextView                      contentText;
    private View                          separatorLine;
    EditText                      inputContent;
    ImageView                     addPicButton;
    private DialogInterface.OnClickListener exitListener;
    /**
     * Any action other than this value, including ANSWER_ACTION or null, takes the answer path in
     * prepareAttachments and openAttachmentScreen.
     */
    public static final String            PREVIEW_ACTION            = "preview";
    public static final String            ANSWER_ACTION             = "answer";
    private final int                     MODE_EDIT                 = 1;
    /**
     * Derived from MODE_EDIT, so it is 1 - 1 = 0.
     */
    private final int                     MODE_VIEW                 = MODE_EDIT - 1;
    /**
     * Set from the chooser result's "isCheck" extra. True copies the picked file unchanged; false
     * rescales it and re-encodes it as JPEG. Camera results do not set it, so they use the value
     * left by the last chooser result, which is false at first.
     */
    private boolean                       isChecked;
    Interaction                   interaction;
    private MyGridView                    attachmentView;
    private AttachmentListAdapter         imageAdapter;
    /**
     * The same list object as topic 0's attachments; the grid adapter is built on it.
     */
    private ArrayList<UploadTask>                imageItems;
    /**
     * The user's attachments as UploadTask objects. prepareAttachments removes the dropped ones,
     * the upload result appends new ones, and the list then becomes topic 0's userAttachments.
     */
    private ArrayList<UploadTask>                attachmentList            = new ArrayList<UploadTask>();
    private static final String           TAG                       = "IAStormActivity2";
    ApiClient                     dataManager;
    // 默认
    private int                           maxImages                 = 1;
    /**
     * The camera uses request code 0 and the image chooser uses 1, so this value keeps the upload
     * screen's result apart from both.
     */
    public static final int               REQUEST_ATTACHMENTS       = 2;
    /**
     * Source paths for SaveImagesTask to process. Each caller clears it and adds exactly one path
     * before starting the task.
     */
    private ArrayList<String>             pendingImagePaths         = new ArrayList<String>();
    /**
     * Keyed by local temp path. Filled with topic 0's attachments in initViews.
     */
    public static HashMap<String, UploadTask> savedAttachments          = new HashMap<String, UploadTask>();
    /**
     * Keyed by local temp path. Holds the attachments the user had uploaded before;
     * rebuildAttachmentViews looks paths up here to decide where a thumbnail comes from.
     */
    public static HashMap<String, UploadTask> pendingAttachments        = new HashMap<String, UploadTask>();
    private InputMethodManager            inputMethodManager;
    LinearLayout                          addImageLayout;
    ImageView                     addMoreImageView;
    private HorizontalScrollView          detailScrollView;
    /**
     * The last source file saveImages handled. onPostExecute hashes it again to rebuild the same
     * temp path.
     */
    private File                          currentImageFile;
    /**
     * Temp paths of the user's earlier attachments, plus new images in preview mode. The preview
     * submit hands over exactly this list.
     */
    ArrayList<String>                     savedPaths                = new ArrayList<String>();
    /**
     * In answer mode, the temp paths currently shown: the earlier attachments plus newly saved
     * images.
     */
    ArrayList<String>                     attachmentPaths           = new ArrayList<String>();
    private String                        clazzCourseId;
    String                                action;
    private ActionSheetDialog             photoDialog;
    /**
     * Temp paths of topic 0's attachments, built the same way as the user's paths.
     */
    ArrayList<String>                     savedImagePaths           = new ArrayList<String>();
    /**
     * Topic content at start, or "" when it was null. hasUnsavedChanges compares the input against
     * it.
     */
    private String                        originalText              = "";
    private LinearLayout                  contentLayout;
    LayoutParams                  addParams;
    BaseTextWatcher               textWatcher               = new StemTextWatcher(this);
    /**
     * Rebuilt by each answer-mode submit; holds the paths not yet on the server.
     */
    private ArrayList<String>             selectedPaths             = new ArrayList<String>();
    /**
     * Only grows, so removing it from attachmentList again on a later submit changes nothing more.
     */
    private ArrayList<UploadTask>                removedAttachments        = new ArrayList<UploadTask>();
    /**
     * Paths the server already has: the earlier attachments at start, plus each batch the upload
     * screen accepts.
     */
    private ArrayList<String>             uploadedPaths             = new ArrayList<String>();
    RelativeLayout                rootView;
    int                           buttonSize                = BaseUtils.dpToPx(this, 50.0F);
    /**
     * 10dp in pixels, used as the input's side and bottom margin and as its bottom padding.
     */
    int                           margin                    = BaseUtils.dpToPx(this, 10.0F);
    /**
     * Kept in step with attachmentImages and closeButtons: the entries at one index belong to the
     * same thumbnail, and that index is the thumbnail's tag.
     */
    ArrayList<View>                      attachmentViews           = new ArrayList<View>();
    ArrayList<ImageView>                 attachmentImages          = new ArrayList<ImageView>();
    /**
     * Thumbnails are decoded with this 90dp width and height as bounds to save memory.
     */
    private int                           thumbWidth;
    private int                           thumbHeight;
    /**
     * Where the camera app writes the photo. The capture result gives no path, so onActivityResult
     * reads this field.
     */
    private File                          cameraFile;
    /**
     * Number of thumbnails shown. It is compared with maxImages, with 9 in showPhotoDialog and
     * with originalCount in hasUnsavedChanges.
     */
    int                                   imageCount;
    ArrayList<String>                     addedPaths                = new ArrayList<String>();
    /**
     * These three fields always hold the views built by the latest addAttachmentView call, so
     * callers can tag them right after adding.
     */
    private ImageView                     attachmentImage;
    private ImageView                     attachmentClose;
    private View                          attachmentView2;
    /**
     * Folder under the course directory that holds the local image copies; initViews copies it
     * into tempDirName.
     */
    public static String                  TEMP_DIR_NAME             = "IAS_TEMP";
    private String                        tempDirName;
    private ImageLoader                   imageLoader;
    /**
     * Count of the user's earlier attachments. With no changes it matches imageCount after
     * rebuildAttachmentViews.
     */
    private int                           originalCount;
    ScrollView                            contentScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews needs the layout inflated first, since every view lookup depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storm_answer_layout);
        initViews();
    }

    /**
     * Expects an "interaction" extra with at least one topic whose attachments and userAttachments
     * lists are not null. Only topic 0 is ever read.
     */
    private void initViews() {
        backButton = (TextView) findViewById(R.id.title_back_id);
        backButton.setOnClickListener(this);
        actionButton = (TextView) findViewById(R.id.title_action_id);
        actionButton.setOnClickListener(this);
        actionButton.setEnabled(false);
        actionButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
        titleText = (TextView) findViewById(R.id.storm_title_txt);
        tempDirName = TEMP_DIR_NAME;
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        contentLayout.setVisibility(View.VISIBLE);
        interaction = (Interaction) getIntent().getSerializableExtra("interaction");
        // The course id from the intent overrides the one in the interaction; every temp path is
        // built under this course's directory.
        interaction.courseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        clazzCourseId = interaction.courseId;
        dataManager = ApiClient.getInstance(getApplicationContext());
        action = getIntent().getStringExtra("action");
        // TextUtils.equals also handles a missing action extra, which then counts as answer mode.
        if (TextUtils.equals(action, PREVIEW_ACTION)) {
            actionButton.setText(R.string.edit_text);
        } else {
            actionButton.setText(R.string.submit_text);
        }
        contentText = (TextView) findViewById(R.id.storm_content_txt);
        attachmentView = (MyGridView) findViewById(R.id.attachment_show);
        separatorLine = findViewById(R.id.storm_separate_line);
        inputContent = (EditText) findViewById(R.id.task_detail_input);
        contentScroll = (ScrollView) findViewById(R.id.top_content);
        // The watcher is added only after this text is set, so filling in the existing answer does
        // not trigger it.
        if (interaction.topics.get(0).content != null) {
            inputContent.setText(interaction.topics.get(0).content);
            originalText = interaction.topics.get(0).content;
        }
        inputContent.addTextChangedListener(textWatcher);
        thumbWidth = getResources().getDimensionPixelSize(R.dimen.dip_90);
        thumbHeight = getResources().getDimensionPixelSize(R.dimen.dip_90);
        addImageLayout = (LinearLayout) findViewById(R.id.add_image_Linearlayout);
        addPicButton = (ImageView) findViewById(R.id.attachment_add_pic);
        addPicButton.setOnClickListener(this);
        detailScrollView = (HorizontalScrollView) findViewById(R.id.detail_scoll_view);
        backButton.setText(BaseUtils.getAppString(R.string.answer_vote_text));
        titleText.setText(interaction.title);
        imageItems = interaction.topics.get(0).attachments;
        contentText.setText(interaction.topics.get(0).subject);
        // With topic attachments present, the input gets side and bottom margins so it sits clear
        // of the grid.
        if (imageItems.size() > 0) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, 0, margin, margin);
            inputContent.setPadding(0, 0, 0, margin);
            inputContent.setLayoutParams(layoutParams);
        }
        imageAdapter = new AttachmentListAdapter(this, imageItems);
        attachmentView.setAdapter(imageAdapter);
        attachmentView.setOnItemClickListener(new HomeworkPreviewItemClickListener(this));
        originalCount = interaction.topics.get(0).userAttachments.size();
        if (interaction.topics.get(0).userAttachments.size() > 0) {
            // Each earlier attachment maps to a temp path. For example, course dir "/x/cc1", md5
            // "AB12" and extName ".JPG" give "/x/cc1/IAS_TEMP/AB12.jpg": only the extension is
            // lowercased. Because each path goes into attachmentPaths and uploadedPaths alike, a
            // first answer-mode submit finds no new and no dropped files.
            String realDir = String.format("%s/%s", FileUtil.getCcDir(clazzCourseId), tempDirName);
            for (UploadTask attachment : interaction.topics.get(0).userAttachments) {
                String path = String.format("%s/%s%s", realDir, attachment.md5, attachment.extName.toLowerCase());
                savedPaths.add(path);
                attachmentPaths.add(path);
                attachmentList.add(attachment);
                uploadedPaths.add(path);
                pendingAttachments.put(path, attachment);
            }
            // Thumbnails are built only when earlier attachments exist; otherwise the strip starts
            // empty, with imageCount at 0.
            rebuildAttachmentViews();
        }
        // Teacher attachments get paths in the same way but are not shown in the strip; they go
        // only into savedImagePaths and the static map.
        if (interaction.topics.get(0).attachments.size() > 0) {
            String realDir = String.format("%s/%s", FileUtil.getCcDir(clazzCourseId), tempDirName);
            for (UploadTask attachment : interaction.topics.get(0).attachments) {
                String path = String.format("%s/%s%s", realDir, attachment.md5, attachment.extName.toLowerCase());
                savedImagePaths.add(path);
                savedAttachments.put(path, attachment);
            }
        }
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new IAStormKeyboardVisibilityListener(this));
        // The container takes focus so the input does not hold it when the screen opens.
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回
        case R.id.title_back_id:
            // Leaves at once when nothing changed; otherwise asks before dropping the edits.
            if (hasUnsavedChanges()) {
                showExitConfirm();
            } else {
                finish();
            }
            break;

        // 提交响应
        case R.id.title_action_id:
            prepareAttachments();
            break;

        // 添加附件按钮
        case R.id.attachment_add_pic:
            // The keyboard is hidden so it does not cover the action sheet.
            showPhotoDialog();
            hideKeyboard();
            break;
        default:
            break;
        }
    }

    // 点击提交
    private void prepareAttachments() {
        if (PREVIEW_ACTION.equals(action)) {
            openAttachmentScreen();
        } else {
            // In answer mode this splits the paths three ways. attachmentPaths holds every path
            // now shown and uploadedPaths every path the server already had. Afterwards
            // selectedPaths holds the new local files and droppedPaths holds only the server
            // files the user dropped. Example: attachmentPaths {A, B, C} and uploadedPaths {A, D}
            // give selectedPaths {B, C} and droppedPaths {D}. uploadedPaths is left whole, so a
            // second pass after a cancelled upload or a failed hand-in splits the same way.
            selectedPaths.clear();
            ArrayList<String> droppedPaths = new ArrayList<String>(uploadedPaths);
            // 没有保存的对比去出相同的并对比操作
            for (String str : attachmentPaths) {
                if (!uploadedPaths.contains(str)) {
                    selectedPaths.add(str);
                } else {
                    droppedPaths.remove(str);
                }
            }
            // Each dropped path is mapped back to its attachment through the file name. For
            // example, "/x/cc1/IAS_TEMP/AB12.jpg" yields "AB12", which is matched
            // case-insensitively against each md5; only the first match is taken.
            if (droppedPaths.size() > 0) {
                for (String uploadedPath : droppedPaths) {
                    // 取出md5，类型uploadedPaths中的
                    String uploadedMd5 = uploadedPath.substring(uploadedPath.lastIndexOf("/") + 1,
                            uploadedPath.lastIndexOf("."));
                    for (UploadTask atta : attachmentList) {
                        if (atta.md5.equalsIgnoreCase(uploadedMd5)) {
                            removedAttachments.add(atta);
                            break;
                        }
                    }
                }
            }
            // The dropped attachments leave the list before the upload screen opens, so the list
            // the result appends to already lacks them.
            attachmentList.removeAll(removedAttachments);
            openAttachmentScreen();
        }

    }

    // 点击提交
    private void openAttachmentScreen() {
        Intent i = new Intent(this, MBaseAttachmentActivity.class);
        ArrayList<String> attachmentPathsTemp = new ArrayList<String>();
        if (!PREVIEW_ACTION.equals(action)) {
            attachmentPathsTemp.clear();
            attachmentPathsTemp.addAll(selectedPaths);
        } else {
            attachmentPathsTemp.clear();
            attachmentPathsTemp.addAll(savedPaths);

        }
        ArrayList<UploadTask> listItems = new ArrayList<UploadTask>();
        if (attachmentPathsTemp.size() > 0) {
            for (String a : attachmentPathsTemp) {
                UploadTask item = new UploadTask();
                File attachFile = new File(a);
                // Only JPEG paths get an extension and a description. Both cases are checked
                // because paths are built with ".jpg" and with ".JPG"; the extension keeps the
                // path's case, so the upload screen finds the file.
                if (a.contains(".jpg") || a.contains(".JPG")) {
                    item.extName = a.substring(a.lastIndexOf("."));
                    item.description = "image";
                }
                // The file name without its extension serves as both name and MD5. For example,
                // ".../IAS_TEMP/AB12.JPG" gives fileName "AB12" and md5 "AB12".
                String attaFileName = attachFile.getAbsolutePath().substring(
                        attachFile.getAbsolutePath().lastIndexOf("/") + 1,
                        attachFile.getAbsolutePath().lastIndexOf("."));
                // remoteUrl carries the local absolute path here.
                item.remoteUrl = attachFile.getAbsolutePath();
                item.fileName = attaFileName;
                item.entityType = "STORM";
                // 跟据路径获取md5
                item.md5 = attaFileName.toUpperCase();
                listItems.add(item);
            }
        }
        i.putExtra("attachments", listItems);
        // realDir names the same course folder that saveImages writes into, since tempDirName is
        // copied from TEMP_DIR_NAME.
        i.putExtra("realDir", String.format("%s/%s", FileUtil.getCcDir(clazzCourseId),
                "IAS_TEMP"));
        // The result comes back to the REQUEST_ATTACHMENTS case of onActivityResult.
        startActivityForResult(i, REQUEST_ATTACHMENTS);
    }

    /** 点击添加图片. **/
    final void showPhotoDialog() {
        if (imageCount < 9) {
            if (photoDialog == null) {
                photoDialog = new ActionSheetDialog(this);
                // The items are string resource ids, and onSheetItemClick switches on the same ids.
                photoDialog.setItems(new int[] { R.string.take_photo, R.string.photo_choose });
                photoDialog.setListener(this);
                photoDialog.setCanceledOnTouchOutside(true);
                int color = getResources().getColor(R.color.theme_color);
                photoDialog.setCancelTextColor(color);
                photoDialog.setItemTextColor(color);
            }
            photoDialog.showSheet();
        }
    }

    private void dismissPhotoDialog() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.hideSheet();
        }
    }

    private boolean isPhotoDialogShowing() {
        return photoDialog == null ? false : photoDialog.isShowing();
    }

    @Override
    public void onSheetItemClick(int itemId) {
        // The sheet closes before the camera or chooser starts, so it is not left showing on
        // return.
        dismissPhotoDialog();
        switch (itemId) {
        case R.string.take_photo:
            openCamera();
            break;
        case R.string.photo_choose:
            // 来自于选择图库
            openImageChooser();
            break;

        default:
            break;
        }
    }

    private void openCamera() {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only starts when some installed app can handle image capture; otherwise the tap does
        // nothing.
        if (takePicture.resolveActivity(getPackageManager()) != null) {
            File mediaStorageDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The file is named by the current time in milliseconds, for example
            // "1700000000000.jpg", inside the public DCIM folder.
            this.cameraFile = new File(mediaStorageDir,String.format("%s.jpg", System.currentTimeMillis()));
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.cameraFile));
            startActivityForResult(takePicture, 0);
        }
    }

    private void openImageChooser() {
        Intent intent = new Intent(this, ImageChooseActivity.class);
        // The chooser is opened for single selection; its result carries "localPath" and
        // "isCheck".
        intent.putExtra("action", R.string.add_text);
        // 默认情况下不是多选
        intent.putExtra("selectMoreImage", 0);
        startActivityForResult(intent, 1);
    }

    final void hideKeyboard() {
        // The service is fetched once and kept for later calls.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    // 保存
    private void saveAttachments() {
        // Runs after the upload result has written the attachments and the text into topic 0.
        StormCheckTask editTask = new StormCheckTask(this);
        editTask.execute(new Object[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results of every request are ignored.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
            // 拍照进来
            case 0:
                // Without a stored camera file there is no photo to process, so the result is
                // dropped.
                if(this.cameraFile != null){
                    BaseUtils.scanFileIfMissing(this, cameraFile);
                    this.pendingImagePaths.clear();
                    this.pendingImagePaths.add(cameraFile.getAbsolutePath());
                    this.saveImagesAsync();
                    resetDetailPadding();
                }
                break;
            case 1:
                // Expects data to be present with a "localPath" extra; only that one path is
                // processed.
                isChecked = data.getBooleanExtra("isCheck", false);
                pendingImagePaths.clear();
                pendingImagePaths.add(data.getStringExtra("localPath"));
                saveImagesAsync();
                resetDetailPadding();
                break;
            case REQUEST_ATTACHMENTS:
                // If the upload screen reports a cancel, nothing is saved; the paths stay as they
                // were for the next submit.
                if (!data.getBooleanExtra("cancelUpload", false)) {
                    ArrayList<UploadTask> atts = (ArrayList<UploadTask>) data
                            .getSerializableExtra("attachments");
                    // New attachments are appended to the list already trimmed by
                    // prepareAttachments. The topic then holds this same list object. Their paths
                    // join uploadedPaths, so a submit after a failed hand-in does not upload them
                    // again.
                    for (UploadTask atta : atts) {
                        attachmentList.add(atta);
                    }
                    uploadedPaths.addAll(selectedPaths);
                    interaction.topics.get(0).userAttachments = attachmentList;
                    interaction.topics.get(0).content = inputContent.getText().toString();
                    saveAttachments();
                }
                break;
            default:
                break;
            }
        }
    }

    /** 调整详情内部输入框的内部布局，防止内容与缩略图重合. **/
    private void resetDetailPadding() {
        // 参数Padding
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, 0, margin, margin);
        inputContent.setPadding(0, 0, 0, margin);
        inputContent.setLayoutParams(layoutParams);
    }

    private void saveImagesAsync() {
        // Work happens off the main thread; the thumbnails are added in onPostExecute.
        new SaveImagesTask().execute(new Void[0]);
    }

    /**
     * Saves the pending images.
     *
     */
    private class SaveImagesTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            // Passes the untyped callback on to the typed overload below.
            onPostExecute((Void) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Passes the untyped call on to saveImages.
            return saveImages((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog is closed by dismissDialogs in onPostExecute.
            showLoadingDialog(false);
        }

        /**
         * Copies each pending image into the course temp folder under its content MD5. Saving the
         * same image twice lands on the same path and overwrites it. A missing source file shows a
         * toast and is skipped without counting.
         */
        protected Void saveImages(Void... params) {
            for (String path : pendingImagePaths) {
                currentImageFile = new File(path);
                if (!currentImageFile.exists()) {
                    ToastUtil.showResource(R.string.image_error);
                    continue;
                }
                // 图片缓存MD5直接范围新的加密串
                String md5 = BaseUtils.fileMd5(currentImageFile).toUpperCase();
                FileUtil.createDir(String.format("%s/%s/", FileUtil.getCcDir(clazzCourseId),
                        tempDirName));
                // 贴图临时缓存文件路径
                String tempPath = String.format("%s/%s/%s.JPG", FileUtil.getCcDir(clazzCourseId),
                        tempDirName, md5);
                if (!isChecked) {
                    // The image is scaled to fit 1024 by 1024 and then written as JPEG at quality
                    // 90.
                    Bitmap bitmap = BitmapUtils.scaleBitmap(BitmapFactory.decodeFile(path), 1024,
                            1024);
                    FileOutputStream out = null;
                    BufferedOutputStream bot = null;
                    try {
                        File targetFile = new File(tempPath);
                        out = new FileOutputStream(targetFile);
                        bot = new BufferedOutputStream(out);
                        bitmap.compress(CompressFormat.JPEG, 90, bot);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showResource(R.string.add_image_error);
                    } finally {
                        try {
                            // The bitmap is recycled and both streams are closed in the finally
                            // block, whether or not compress succeeded.
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                            if (bot != null) {
                                bot.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // 直接用原图
                        FileUtil.copyFile(path, tempPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showResource(R.string.add_image_error);
                    }
                }
                // Preview mode collects into savedPaths, the list its submit hands over; answer
                // mode collects into attachmentPaths, the list prepareAttachments compares.
                if (PREVIEW_ACTION.equals(action)) {
                    savedPaths.add(tempPath);
                } else {
                    attachmentPaths.add(tempPath);
                }
                // Counts one image per source file that exists; this is the count the tags below
                // are based on.
                imageCount += 1;
            }
            return null;
        }

        /**
         * Runs once per pending path, which is a single one, and uses currentImageFile rather than
         * the loop variable. The action button is enabled when the text still has characters after
         * trimming and removing spaces, or when any image exists. For example, "  a " gives "a",
         * which has length 1.
         */
        protected void onPostExecute(Void result) {
            for (@SuppressWarnings("unused")
            String path : pendingImagePaths) {
                updateAddButtonVisibility();
                if (inputContent.getText().toString().trim().replace(" ", "").length() > 0
                        || imageCount > 0) {
                    actionButton.setEnabled(true);
                    actionButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
                } else {
                    actionButton.setEnabled(false);
                    actionButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
                }
                // 图片缓存MD5直接范围新的加密串
                String md5 = BaseUtils.fileMd5(currentImageFile).toUpperCase();
                // 贴图临时缓存文件路径
                String tempPath = String.format("%s/%s/%s.JPG", FileUtil.getCcDir(clazzCourseId),
                        tempDirName, md5);
                Bitmap bitmap = BaseUtils.decodeScaledBitmap(tempPath, thumbWidth, thumbHeight);
                addImageView(bitmap, tempPath, null);
                // The view gets two tags: its index as the plain tag, and its MD5 under the
                // atta_parent_view key.
                attachmentView2.setTag(imageCount - 1);
                attachmentView2.setTag(R.id.atta_parent_view, md5);
                attachmentViews.add(attachmentView2);
                attachmentImage.setTag(imageCount - 1);
                attachmentImages.add(attachmentImage);
                attachmentClose.setTag(imageCount - 1);
                closeButtons.add(attachmentClose);
            }
            dismissDialogs();
            refreshAddButton();
        }
    }

    /**
     * An addRes of -1 tells addAttachmentView to show the given bitmap or load the URL, not a
     * drawable resource.
     */
    private void addImageView(Bitmap bitmap, String url, String md5) {
        addAttachmentView(-1, bitmap, url, md5);
    }

    private void addImageView(Bitmap bitmap, String url) {
        addAttachmentView(-1, bitmap, url, null);
    }

    private void addAttachmentResource(int addRes) {
        addAttachmentView(addRes, null, null, null);
    }

    //显示缩略图
    private void addAttachmentView(int addRes, Bitmap bitmap, String remoteUrl, String imageMd5) {// 本地添加图片ADD
        attachmentView2 = BaseUtils.inflateViewWithParent(this, addImageLayout,
                R.layout.attachment_main_layout);
        attachmentImage = (ImageView) attachmentView2.findViewById(R.id.atta_main_img_iv);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(BaseUtils.dpToPx(this, 100.0F),
                BaseUtils.dpToPx(this, 100.0F));
        lp.rightMargin = 10;
        lp.topMargin = 10;
        lp.bottomMargin = BaseUtils.dpToPx(this, 10.0F);
        attachmentImage.setLayoutParams(lp);
        attachmentImage.setScaleType(ScaleType.CENTER_INSIDE);
        attachmentClose = (ImageView) attachmentView2.findViewById(R.id.atta_close);

        if (addRes == -1) {
            if (bitmap == null) {
                // With no bitmap the loader fetches the URL and shows img_details_nothing until it
                // arrives.
                loadImageInto(attachmentImage, remoteUrl, imageMd5, R.drawable.img_details_nothing); //显示图片的地方
            } else {
                attachmentImage.setImageBitmap(bitmap);
            }
        } else {
            attachmentImage.setImageResource(addRes);
        }

        addImageLayout.addView(attachmentView2);
        attachmentImage.setOnClickListener(imageClickListener);
        attachmentClose.setOnClickListener(closeClickListener);
    }

    // 刷新添加方框
    private void refreshAddButton() {
        // A fresh add tile goes at the end only while 0 < imageCount < maxImages. With maxImages
        // at 1 no count fits, so no tile is added.
        if (imageCount < maxImages && imageCount > 0) {
            // 移除缓存的AddImageview
            if (addMoreImageView != null) {
                int indexOfChild = addImageLayout.indexOfChild(addMoreImageView);
                if (indexOfChild != -1) {
                    // The old tile is removed first so at most one add tile stays in the strip.
                    addImageLayout.removeView(addMoreImageView);
                }
            }
            // 在次添加
            addMoreImageView = null;
            addMoreImageView = createAddImageView();
            addImageLayout.addView(addMoreImageView);
            addMoreImageView.setOnClickListener(new StormSubmitClickListener(this));

        }
    }

    /**
     * The shared addParams are created once at 60dp square; the margins are set again on each
     * call.
     */
    final ImageView createAddImageView() {
        ImageView addImageView = new ImageView(this);
        if (addParams == null) {
            addParams = new LayoutParams(BaseUtils.getDimenPixelSize(getApplicationContext(),
                    R.dimen.dip_60), BaseUtils.getDimenPixelSize(getApplicationContext(),
                            R.dimen.dip_60));
        }
        addParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dip_10);
        addParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip_10);
        addImageView.setLayoutParams(addParams);
        addImageView.setImageResource(R.drawable.add_attachment);
        return addImageView;
    }

    private void updateAddButtonVisibility() {
        // The large add button is hidden as soon as one image exists. At exactly maxImages images
        // the small add tile is also removed and cleared.
        if (imageCount > 0) {
            addPicButton.setVisibility(View.GONE);
            if (imageCount == maxImages && addMoreImageView != null) {
                addPicButton.setVisibility(View.GONE);
                addImageLayout.removeView(addMoreImageView);
                addMoreImageView = null;
            }
        }
    }

    private void loadImageInto(ImageView imageView, String path, String md5, int resId) {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        // The path serves as both the source and the third argument; the md5 value goes in as the
        // second key.
        imageLoader.displayWithOptions(imageView, path, md5, path, resId, 0, null);
    }

    /**
     * Builds a thumbnail for each earlier attachment path. savedPaths and attachmentPaths hold the
     * same paths when initViews calls this, so either list gives the same cells. imageCount is
     * first set to the list size for updateAddButtonVisibility, then reset and counted up again,
     * so the tags run from 0 to n-1.
     */
    private void rebuildAttachmentViews() {
        ArrayList<String> paths;
        if (!PREVIEW_ACTION.equals(action)) {
            imageCount = savedPaths.size();
            paths = savedPaths;
        } else {
            imageCount = attachmentPaths.size();
            paths = attachmentPaths;
        }
        updateAddButtonVisibility();
        imageCount = 0;

        for (String s : paths) {
            imageCount += 1;
            // 根据文件名获取md5
            String mxString = ".";
            // Example: "/x/cc1/IAS_TEMP/AB12.jpg" gives fData ".jpg" and md5 "AB12", and cachePath
            // ends in "/AB12.jpg".
            String fData = s.substring(s.lastIndexOf(mxString), s.length());
            String md5 = s.substring(s.lastIndexOf("/") + 1, s.lastIndexOf("."));
            String cachePath = String.format("%s/%s.jpg", FileUtil.getCacheFilePath(s), md5);
            if (PREVIEW_ACTION.equals(action)) {
                Bitmap bitmap = BaseUtils.decodeScaledBitmap(s, thumbWidth, thumbHeight);
                addImageView(bitmap, s);
            } else {
                // An earlier upload shows its local temp copy if that decodes. Otherwise its
                // thumbnailUrl is loaded, with cachePath passed in the md5 slot.
                if (pendingAttachments.get(s) != null) {
                    Bitmap bitmap = BaseUtils.decodeScaledBitmap(s, thumbWidth, thumbHeight);
                    if (bitmap != null) {
                        addImageView(bitmap, pendingAttachments.get(s).thumbnailUrl);
                    } else {//设置缩略图
                        addImageView(null, pendingAttachments.get(s).thumbnailUrl, cachePath);
                    }
                } else {
                    Bitmap bitmap = BaseUtils.decodeScaledBitmap(s, thumbWidth, thumbHeight);
                    addImageView(bitmap, s);
                }
            }
            attachmentView2.setTag(R.id.atta_parent_view, md5);
            attachmentViews.add(attachmentView2);
            attachmentImage.setTag(imageCount - 1);
            attachmentImages.add(attachmentImage);
            attachmentClose.setTag(imageCount - 1);
            closeButtons.add(attachmentClose);
        }
        attachmentImage.setOnClickListener(imageClickListener);
        // May append the add tile after the rebuilt thumbnails.
        refreshAddButton();
    }

    @Override
    public void onBackPressed() {
        // An open photo sheet is closed first; only then does back check for unsaved edits or
        // leave.
        if (isPhotoDialogShowing()) {
            dismissPhotoDialog();
        } else if (hasUnsavedChanges()) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitConfirm() {
        // The confirm dialog's button handling lives in IAStormFinishDialogListener.
        exitListener = new IAStormFinishDialogListener(this);
        showConfirmCancelDialog(getConfirmIds(),
                getString(R.string.goback_and_give_up_text), exitListener);
    }

    /** 检查内容是否有未保存的部分. **/
    private boolean hasUnsavedChanges() {
        return !TextUtils.equals(originalText, inputContent.getText().toString())
                || originalCount != imageCount;
    }
    
    /**
     * Field initializers run when the activity is built, so this listener and closeClickListener
     * exist before onCreate attaches them to views.
     */
    private OnClickListener imageClickListener = new PreviewImageClickListener(this);
    
    // 删除
    OnClickListener closeClickListener  = new DeleteImageClickListener(this);
    /**
     * Each close button is tagged with the same index as its image, so the delete listener can
     * find the matching entries in the parallel lists.
     */
    ArrayList<ImageView>                 closeButtons        = new ArrayList<ImageView>();
}
