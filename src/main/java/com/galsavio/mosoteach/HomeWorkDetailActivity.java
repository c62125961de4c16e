/*
 * Edits a homework's detail text and its attachments (up to MAX_ATTACHMENTS photos or voice
 * recordings), then returns the text and the attachment path list to the calling screen as the
 * activity result. Start-up reads the text and either the plain or the modify-mode path list from
 * the intent and builds a thumbnail for each entry. Each new item is inflated by
 * addAttachmentView, which leaves its views in shared fields that the caller tags and appends to
 * three parallel lists straight afterwards. Photos are copied under MD5 names by ImageImportTask.
 * Recordings go idle → recording → done, are saved as numbered WAV files, and are then encoded by
 * AudioConvertTask into MP3s named by their MD5.
 */
package com.galsavio.mosoteach;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.UploadTask;
import com.galsavio.bean.UserInfo;
import com.galsavio.image.ImageLoader;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.HWRelativeLayout;
import com.pocketdigi.utils.FLameUtils;

import app.dao.HomeworkAttachmentDao;
import app.util.AudioRecorder;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HomeWorkDetailActivity extends
        MBaseActivity implements
        ActionSheetDialog.ActionSheetListener {

    private final String TAG = "HomeWorkDetailActivity";
    /**
     * Upper bound checked by showAttachmentMenu, updateAttachmentCountText and updateAddButton,
     * and used to size the gallery picker's remaining slots.
     */
    private final int MAX_ATTACHMENTS = 9;
    /**
     * Copies made in non-modify mode during this screen's life; deleteTempFiles removes these from
     * disk when the user backs out without a result.
     */
    private ArrayList<String> newAttachmentPaths = new ArrayList<String>();
    /**
     * Replaced on every showAttachmentStatus call with the tasks the repository reports as
     * uploaded for this homework.
     */
    private ArrayList<UploadTask> remoteAttachments = new ArrayList<UploadTask>();
    HorizontalScrollView attachmentScrollView;
    FrameLayout recordFrame;
    int unusedWidth;
    int unusedHeight;
    float touchX, touchY;
    private final String TEMP_ID = "tempId";
    boolean isUploading = false;
    boolean isPlaying = false;
    /**
     * One listener instance is shared by the record panel's outer frame, inner layout and icon, so
     * all three react to the same touch.
     */
    private View.OnTouchListener recordTouchListener = new RecordFrameDragDetailListener(
            this);
    private ImageView recordImage, recordCancelIcon;
    private TextView recordRecoverBg, recordLimitText;
    private static final int RECORD_STATE_IDLE = 0;
    private static final int RECORD_STATE_RECORDING = 1;
    private static final int RECORD_STATE_DONE = 2;
    private int newAttachmentOffset;
    /**
     * Value of the "action" extra that switches the screen to modifyAttachments and the
     * modify-list intent key instead of attachments.
     */
    public static final String MODIFY_ACTION = "modify";

    /** 定时收发handler */
    private final int MSG_RECORD_START = 10, MSG_REFRESH_ATTACHMENTS = 11,
            MSG_RECORD_TICK = 12;
    int recordTicks;
    private final int RECORD_TICK_INTERVAL = 1000;
    private final int MAX_RECORD_DURATION = 120 * 1000;
    private final int REFRESH_DELAY_MS = 100;
    private final int unusedDelayMs = 500;
    @SuppressLint("HandlerLeak")
    Handler handler = new RecordTimerHandler(this);
    TextView recordText;
    LinearLayout addImageLayout;
    private UserInfo currentUser;
    private TextView titleBackView, titleActionView;
    EditText detailInput;
    TextView attachmentCountText;
    ImageView addPicButton;
    private InputMethodManager inputMethodManager;
    private View attachmentView;
    private ImageView attachmentImage, attachmentCloseButton;
    private ActionSheetDialog attachmentMenu;
    private int thumbWidth, thumbHeight;
    private HomeworkAttachmentDao homeWorkRepository;
    /**
     * Initial text taken from the intent; finishWithResult receives the text to return as a
     * parameter rather than reading this field.
     */
    String detailText = "";
    private LinearLayout titleLayout, bottomLayout;
    private View.OnClickListener clickListener = new HomeWorkDetailClickListener(this);

    /**
     * isTextTooLong compares against this, so exactly 50000 characters still passes.
     */
    private final int MAX_TEXT_LENGTH = 50000;
    /**
     * currentFile is overwritten for each image processed; cameraFile keeps the capture target
     * between openCamera and onActivityResult.
     */
    private File currentFile, cameraFile;
    private AlertDialog.Builder recordFailDialog;
    private AudioRecorder audioRecorder;
    HWRelativeLayout detailLayout;
    private ImageLoader imageLoader;

    /**
     * Screen size and the 50dip and 5dip pixel sizes are filled in once by initViews.
     */
    int screenWidth, screenHeight, dip50Px, dip5Px;

    /**
     * Attachment paths for a new homework; in modify mode modifyAttachments is used instead and
     * this stays null.
     */
    ArrayList<String> attachments;

    private final int unusedFlagA = 1, unusedFlagB = 2;
    /** 多张图片导入顺序 */
    private ArrayList<String> pendingImagePaths = new ArrayList<String>();
    /**
     * These three lists are parallel: index i in each refers to the same item, and
     * AudioConvertTask walks them together by index.
     */
    ArrayList<View> attachmentViews = new ArrayList<View>();
    ArrayList<ImageView> attachmentImages = new ArrayList<ImageView>();
    ArrayList<ImageView> attachmentCloseButtons = new ArrayList<ImageView>();
    /**
     * Number of items currently shown; the next item's position tag is attachmentCount - 1 after
     * it is incremented.
     */
    int attachmentCount = 0;
    int unusedCountA, unusedCountB, unusedCountC, unusedCountD;
    ArrayList<String> previewPaths = new ArrayList<String>();
    ArrayList<String> modifyAttachments;
    /**
     * The same map object HWEditActivity holds in its static field, so uploadSuccess changes made
     * here are visible there too.
     */
    HashMap<String, UploadTask> attachmentsByPath;
    String action, homeWorkId, clazzCourseId;
    private boolean isOriginal;
    /**
     * Static, so record file numbers keep increasing for as long as the process lives, across
     * separate openings of this screen.
     */
    public static int recordIndex = 0;
    /** 保存路劲 */
    private String saveDir, tempPcmPath, tempMp3Path;

    /**
     * Never read or written in the code shown here.
     */
    private boolean hasChanges;

    private View.OnClickListener attachmentClickListener = new HomeWorkDetailAttachmentClickListener(
            this);
    View.OnClickListener closeClickListener = new AttachmentDeleteListener(this);
    LinearLayout.LayoutParams addButtonParams;
    /**
     * 判断是当前录音是否结束状态 变量0代表开始状态，1代表录音状态,2代表结束状态
     */
    int recordState = RECORD_STATE_IDLE;

    /**
     * mp3编码
     */
    private final int SAMPLE_RATE = 16000, CHANNEL_COUNT = 1, MP3_BITRATE = 96;
    /**
     * Encoder configured for mono, 16000 Hz input at 96 kbit/s, matching the rates declared just
     * above; AudioConvertTask calls its raw2mp3.
     */
    private FLameUtils mp3Encoder = new FLameUtils(CHANNEL_COUNT, SAMPLE_RATE,
            MP3_BITRATE);
    /**
     * Static list that receives every conversion task started by stopRecording; this class only
     * adds to it.
     */
    public static ArrayList<AudioConvertTask> audioTasks = new ArrayList<AudioConvertTask>();
    private BroadcastReceiver statusReceiver = new TeacherStatusReceiver(this);

    /**
     * Becomes true after the first ImageImportTask finishes; both tag branches in onPostExecute
     * compute the same value.
     */
    private boolean attachmentsLoaded = false;

    BaseTextWatcher textWatcher = new HomeWorkContentWatcher(this);

    private LinearLayout recordFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initFromIntent, which writes the title texts and initial
        // detail text into them.
        setContentView(R.layout.homework_detail_activity);

        initViews();// 初始化控件
        initFromIntent(savedInstanceState);
        registerStatusReceiver();
    }

    /**
     * Reads the intent extras and fills the text field and thumbnail strip; the savedInstanceState
     * parameter is not used.
     */
    private void initFromIntent(Bundle savedInstanceState) {
        attachmentsByPath = HWEditActivity.attachmentsByPath;
        homeWorkRepository = new HomeworkAttachmentDao(this);
        thumbWidth = getResources().getDimensionPixelSize(
                R.dimen.dip_90);
        thumbHeight = getResources().getDimensionPixelSize(
                R.dimen.dip_90);
        action = getIntent().getStringExtra("action");
        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        currentUser = MTApp.getInstance().getUserInfo();
        // The temp folder name is shared with HWEditActivity, so the record and photo copies land
        // in the same directory under FileUtil.getAppDir().
        saveDir = HWEditActivity.TEMP_DIR_NAME;

        homeWorkId = getIntent().getStringExtra("homework_id");
        detailText = getIntent().getExtras().getString("teach.homework.details");

        // Both recorder paths sit in getRecordDir(); stopRecording renames the WAV file in place,
        // and AudioConvertTask later reads it back from that directory.
        tempPcmPath = String.format("%s/%s/tempRecord.WAV", FileUtil.getAppDir(), saveDir);
        tempMp3Path = String.format("%s/%s/tRecord.MP3", FileUtil.getAppDir(), saveDir);

        titleActionView.setText(R.string.complete_text);
        titleBackView.setText(R.string.task_details_text);

        if (detailText != null && !detailText.equals(""))
        {
            detailInput.setText(detailText);
            // Puts the cursor after the loaded text so typing continues at the end.
            detailInput.setSelection(detailText.length());
        }
        else
        {
            detailInput.setText("");
        }
        if (MODIFY_ACTION.equals(action))
        {
            LogUtil.verbose(TAG, "MODIFY");
            modifyAttachments = new ArrayList<String>();
            modifyAttachments.addAll(getIntent().getStringArrayListExtra(
                    "teach.homework.detail.modify.list"));
            if (modifyAttachments != null && modifyAttachments.size() > 0)
            {
                showAttachments();
                // After the thumbnails are built, a short delayed message lets the handler refresh
                // the strip once layout has run.
                handler.sendEmptyMessageDelayed(MSG_REFRESH_ATTACHMENTS, REFRESH_DELAY_MS);
            }
        }
        else
        {
            attachments = new ArrayList<String>();
            attachments.addAll(getIntent().getStringArrayListExtra(
                    "teach.homework.attachments"));
            if (attachments != null && attachments.size() > 0)
            {
                showAttachments();
                handler.sendEmptyMessageDelayed(MSG_REFRESH_ATTACHMENTS, REFRESH_DELAY_MS);
            }
        }
        // The watcher is attached only after the initial setText calls, so loading the stored text
        // does not count as a user edit.
        detailInput.addTextChangedListener(textWatcher);
    }

    /**
     * Builds a thumbnail item for each path in the active list, choosing the image source from the
     * file suffix and from whether the map has an entry for that path.
     */
    @SuppressWarnings("deprecation")
    private void showAttachments() {
        // Local thumbnails for non-image remote files are looked up under <course
        // dir><homeWorkId>/thumb/<name>.JPG.
        String addImgDir = String.format("%s%s/thumb",
                FileUtil.getCcDir(clazzCourseId),
                homeWorkId);
        ArrayList<String> temp;
        if (MODIFY_ACTION.equals(action))
        {
            attachmentCount = modifyAttachments.size();
            temp = modifyAttachments;
        }
        else
        {
            attachmentCount = attachments.size();
            temp = attachments;
        }
        // Called with the full count first, so the header text shows the final total before the
        // loop rebuilds the count one item at a time.
        updateAttachmentCountText();

        // Reset so each pass of the loop raises the count by one and attachmentCount - 1 becomes
        // that item's zero-based position tag.
        attachmentCount = 0;
        for (String atta : temp)
        {
            LogUtil.verbose("setAttachment path", atta);
            attachmentCount += 1;
            // For "/x/y/ABC.MP3" this gives suffix ".MP3" and fileName "ABC", and the thumbnail
            // path ends in "thumb/ABC.JPG".
            String suffix = atta.substring(atta.lastIndexOf("."), atta.length());
            String fileName = atta.substring(atta.lastIndexOf("/") + 1, atta.lastIndexOf("."));
            String thumbPath = String.format("%s/%s.JPG", addImgDir, fileName);
            // Suffix is uppercased before the lookup, so ".jpg" and ".JPG" are both treated as
            // images.
            if (!BaseUtils.imageSuffixes.contains(suffix.toUpperCase()))
            {
                // Only modify-mode paths with an entry in the map have server data, meaning a
                // thumbnailUrl and upload state; anything else is shown with the audio cover.
                if (MODIFY_ACTION.equals(action) && attachmentsByPath.get(atta) != null)
                {
                    if (".MP3".equalsIgnoreCase(suffix))
                    {
                        addResourceAttachment(R.drawable.cc_res_audio_cover3x);
                    }
                    else
                    {
                        // Non-audio files that are not images, such as video, show the server
                        // thumbnail, with the local thumb file passed as the second source.
                        addImageAttachment(null, attachmentsByPath.get(atta).thumbnailUrl,
                                thumbPath);
                    }
                    // Only MP4 gets the play overlay; both branches then refresh the upload status
                    // label from the repository.
                    if (".MP4".equalsIgnoreCase(suffix))
                    {
                        showAttachmentStatus(atta, true);
                    }
                    else
                    {
                        showAttachmentStatus(atta, false);
                    }

                }
                else
                {
                    addResourceAttachment(R.drawable.cc_res_audio_cover3x);
                }

                // The name stem is stored under view-id keys: on the item view, the image
                // (alongside the suffix) and the close button, so the click, delete and MP3 retag
                // code can find the file by name.
                attachmentView.setTag(R.id.atta_parent_view, fileName);
                attachmentView.setTag(R.id.record_framelayout_id,
                        atta.substring(atta.lastIndexOf("/") + 1, atta.lastIndexOf(".")));
                attachmentViews.add(attachmentView);
                // The plain tag holds the item's position, which matches its index in the three
                // parallel lists.
                attachmentImage.setTag(attachmentCount - 1);
                attachmentImage.setTag(R.id.record_frame_linear_id, suffix);
                attachmentImage.setTag(R.id.record_framelayout_id,
                        atta.substring(atta.lastIndexOf("/") + 1, atta.lastIndexOf(".")));
                attachmentImages.add(attachmentImage);

                attachmentCloseButton.setTag(attachmentCount - 1);
                attachmentCloseButton.setTag(R.id.record_frame_linear_id, suffix);
                attachmentCloseButton.setTag(R.id.record_framelayout_id,
                        atta.substring(atta.lastIndexOf("/") + 1, atta.lastIndexOf(".")));
                attachmentCloseButtons.add(attachmentCloseButton);
            }
            else
            {
                if (MODIFY_ACTION.equals(action) && attachmentsByPath.get(atta) != null)
                {
                    // Prefers decoding the local file; if that yields null, the image is loaded
                    // from the map entry's thumbnailUrl instead.
                    Bitmap bitmap = BaseUtils.decodeScaledBitmap(atta, thumbWidth, thumbHeight);
                    if (bitmap != null)
                    {
                        addLocalImageAttachment(bitmap,
                                attachmentsByPath.get(atta).thumbnailUrl);
                    }
                    else
                    {
                        addImageAttachment(null, attachmentsByPath.get(atta).thumbnailUrl,
                                thumbPath);
                    }
                    showAttachmentStatus(atta, false);
                }
                else
                {
                    // New-homework images are always decoded from the local path, which is also
                    // passed as the loader source in case decoding returns null.
                    addLocalImageAttachment(BaseUtils.decodeScaledBitmap(atta, thumbWidth, thumbHeight),
                            atta);

                }
                attachmentView.setTag(R.id.atta_parent_view, fileName);
                attachmentViews.add(attachmentView);
                attachmentImage.setTag(attachmentCount - 1);
                attachmentImages.add(attachmentImage);
                attachmentCloseButton.setTag(attachmentCount - 1);
                attachmentCloseButtons.add(attachmentCloseButton);
            }
            // Set again here, although addAttachmentView already assigns the same listener.
            attachmentImage.setOnClickListener(attachmentClickListener);
        }
        // Runs once after the loop so the add button ends up after all thumbnails.
        updateAddButton();
    }

    /** 加载图片 */
    private void loadImageInto(ImageView view, String url, String url2, int res) {
        if (imageLoader == null)
        {
            imageLoader = ImageLoader.getInstance();
        }
        imageLoader.displayWithOptions(view, url, url2, url, res, 0, null);
    }

    /**
     * Binds every view, measures the screen and dip sizes, and wires the click and touch
     * listeners; it must run before any method that touches these views.
     */
    private void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.title_id);
        bottomLayout = (LinearLayout) findViewById(R.id.hw_detail_bottom_layout);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        detailInput = (EditText) findViewById(R.id.task_detail_input);
        attachmentCountText = (TextView) findViewById(R.id.task_show_attachment_number);
        addPicButton = (ImageView) findViewById(R.id.attachment_add_pic);
        addImageLayout = (LinearLayout) findViewById(R.id.add_image_Linearlayout);
        detailLayout = (HWRelativeLayout) findViewById(R.id.homework_detail_layout);
        attachmentScrollView = (HorizontalScrollView) findViewById(R.id.detail_scoll_view);
        recordFrame = (FrameLayout) findViewById(R.id.record_framelayout_id);
        recordFrameLayout = (LinearLayout) findViewById(R.id.record_frame_linear_id);
        recordImage = (ImageView) findViewById(R.id.record_frame_imageview_id);
        recordCancelIcon = (ImageView) findViewById(R.id.record_cancel_iv_id);

        recordText = (TextView) findViewById(R.id.record_frame_textview_id);
        recordRecoverBg = (TextView) findViewById(R.id.record_recover_bg);
        recordLimitText = (TextView) findViewById(R.id.record_frame_limit_tv);

        // 处理录音区域的长按状态
        detailLayout.setRecordView(recordFrame);

        // Screen metrics are read once here and kept in package-visible fields.
        screenWidth = BaseUtils.getScreenWidth(this);
        screenHeight = BaseUtils.getScreenHeight(this);
        dip50Px = this.getResources().getDimensionPixelSize(
                R.dimen.dip_50);
        dip5Px = this.getResources().getDimensionPixelSize(R.dimen.dip_5);


        titleBackView.setOnClickListener(clickListener);
        titleActionView.setOnClickListener(clickListener);
        addPicButton.setOnClickListener(clickListener);
        recordRecoverBg.setOnClickListener(clickListener);
        recordCancelIcon.setOnClickListener(clickListener);

        // 设置长按事件
        recordFrameLayout.setOnTouchListener(recordTouchListener);
        recordFrame.setOnTouchListener(recordTouchListener);
        recordImage.setOnTouchListener(recordTouchListener);
    }

    /**
     * 完成录音
     */
    final void completeRecord() {
        LogUtil.verbose("AudioRecord", "completeRecord()");
        stopRecording();
    }

    /**
     * The input manager is fetched on first use; the keyboard is hidden using the window's decor
     * view token, whichever view has focus.
     */
    final void hideKeyboard() {
        if (inputMethodManager == null)
        {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    boolean isTextTooLong(String text) {
        return text.length() > MAX_TEXT_LENGTH;
    }

    /**
     * The text field is disabled while the record panel is shown and enabled again by
     * hideRecordingView.
     */
    private void showRecordingView() {
        detailInput.setEnabled(false);
        recordRecoverBg.setVisibility(View.VISIBLE);
        recordFrame.setVisibility(View.VISIBLE);
    }

    private void hideRecordingView() {
        detailInput.setEnabled(true);
        // The duration-limit hint that startRecording hid is made visible again for the next take.
        recordLimitText.setVisibility(View.VISIBLE);
        recordRecoverBg.setVisibility(View.GONE);
        recordFrame.setVisibility(View.GONE);
    }

    /**
     * Returns the detail text plus the list for the current mode under the same extra keys that
     * initFromIntent read, then closes the screen.
     */
    void finishWithResult(String detail) {
        Intent intent = new Intent();
        intent.putExtra("teach.homework.details", detail);
        if (MODIFY_ACTION.equals(action))
        {
            intent.putStringArrayListExtra("teach.homework.detail.modify.list", modifyAttachments);
        }
        else
        {
            intent.putExtra("teach.homework.attachments", attachments);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Back has three stages: it first closes an open attachment menu, otherwise cancels a visible
     * record panel, and only when neither is showing discards this session's new files and
     * finishes.
     */
    final void handleBackPress() {
        boolean showingAttachmentMenu = isAttachmentMenuShowing();
        if (showingAttachmentMenu)
        {
            hideAttachmentMenu();
        }
        else if (recordFrame == null || recordFrame.getVisibility() == View.GONE)
        {
            deleteTempFiles();
            // Finishing without setResult here leaves the caller with RESULT_CANCELED, so the
            // edits are not returned.
            finish();
        }
        else
        {
            cancelRecording();
        }
    }

    /**
     * Deletes each path in newAttachmentPaths; when a listed file is missing and its path contains
     * ".WAV", the same path with ".MP3" is tried instead.
     */
    private void deleteTempFiles() {
        if (newAttachmentPaths.size() > 0)
        {
            for (String fileDir : newAttachmentPaths)
            {
                File file = new File(fileDir);

                if (file.exists())
                {
                    file.delete();
                }
                else
                {
                    if (fileDir.contains(".WAV"))
                    {
                        fileDir = fileDir.replace(".WAV", ".MP3");
                        file = new File(fileDir);
                        if (file.exists())
                        {
                            file.delete();
                        }
                    }
                }
                String atta = fileDir;
                if (attachments.contains(fileDir.substring(fileDir.lastIndexOf("/") + 1, fileDir.lastIndexOf("."))))
                {
                    attachments.remove(atta);
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Does nothing once MAX_ATTACHMENTS items exist; otherwise the sheet is built once with three
     * string-resource items and reused.
     */
    final void showAttachmentMenu() {
        if (attachmentCount < MAX_ATTACHMENTS)
        {
            if (attachmentMenu == null)
            {
                attachmentMenu = new ActionSheetDialog(this);
                // The item ids are string resources, and onSheetItemClick receives the same ids
                // back as res.
                attachmentMenu.setItems(new int[] {
                        R.string.record,
                        R.string.take_photo,
                        R.string.photo_choose });
                attachmentMenu.setListener(this);
                attachmentMenu.setCanceledOnTouchOutside(true);
                int color = getResources().getColor(R.color.theme_color);
                attachmentMenu.setCancelTextColor(color);
                attachmentMenu.setItemTextColor(color);
            }
            attachmentMenu.showSheet();
        }
    }

    private void hideAttachmentMenu() {
        if (attachmentMenu != null && attachmentMenu.isShowing())
        {
            attachmentMenu.hideSheet();
        }
    }

    private boolean isAttachmentMenuShowing() {
        return attachmentMenu == null ? false : attachmentMenu.isShowing();
    }

    @Override
    public void onSheetItemClick(int res) {
        // The menu is closed before the chosen action, so it is not left open over the recorder
        // panel or a started activity.
        hideAttachmentMenu();
        switch (res)
        {
            case R.string.record:
                showRecordingView();
                break;
            case R.string.take_photo:
                openCamera();
                break;
            case R.string.photo_choose:
                openGalleryPicker();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the image chooser with request code 1, allowing only the free slots; with 4 items
     * shown it passes 9 - 4 = 5.
     */
    private void openGalleryPicker() {
        Intent intent = new Intent(this, ImageChooseActivity.class);
        intent.putExtra("action", R.string.add_text);
        intent.putExtra("selectMoreImage", MAX_ATTACHMENTS - attachmentCount);
        startActivityForResult(intent, 1);
    }

    @SuppressLint("SdCardPath")
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null)
        {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The target file is kept in a field because onActivityResult reads the photo from
            // cameraFile, not from the returned intent.
            cameraFile = new File(path, String.format("%s.jpg", System.currentTimeMillis()));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(intent, 2);
        }
        else
        {
            ToastUtil.showResource(R.string.msg_no_camera);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
            int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and captures are ignored; both accepted cases hand their paths to
        // ImageImportTask.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 1: {
                    // "isCheck" decides whether images are copied as-is (true) or re-encoded at a
                    // smaller size (false).
                    isOriginal = data.getBooleanExtra("isCheck", false);
                    pendingImagePaths.clear();
                    pendingImagePaths.addAll(data.getStringArrayListExtra("selectMoreImage"));
                    new ImageImportTask(pendingImagePaths)
                            .execute();
                    break;
                }
                case 2: {
                    if (cameraFile != null)
                    {
                        // The camera file is passed to BaseUtils.scanFileIfMissing before it is
                        // queued as the only path to import.
                        BaseUtils.scanFileIfMissing(this, cameraFile);
                        pendingImagePaths.clear();
                        pendingImagePaths.add(cameraFile.getAbsolutePath());
                        new ImageImportTask(pendingImagePaths).execute();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Leaves everything unchanged at zero items; otherwise hides the large add-picture button and
     * shows either the remaining slots or the maximum-reached text.
     */
    private void updateAttachmentCountText() {
        if (attachmentCount > 0)
        {
            addPicButton.setVisibility(View.GONE);
            // Reaching nine with an add button present also removes that button and clears the
            // field, so updateAddButton's later check finds nothing to remove.
            if (attachmentCount == MAX_ATTACHMENTS && addAttachmentButton != null)
            {
                attachmentCountText.setText(R.string.most_attachment_text);
                addPicButton.setVisibility(View.GONE);
                addImageLayout.removeView(addAttachmentButton);
                addAttachmentButton = null;
            }
            else if (attachmentCount > 0 && attachmentCount < MAX_ATTACHMENTS)
            {
                // Shows the remaining slot count, e.g. 3 items gives 9 - 3 = 6.
                attachmentCountText.setText(getString(R.string.add_attachment_number,
                        MAX_ATTACHMENTS - attachmentCount));
            }
            else
            {
                attachmentCountText.setText(R.string.most_attachment_text);
            }
        }
    }

    /**
     * Synchronous counterpart of ImageImportTask: copies each pending image, registers it and
     * builds its thumbnail on the calling thread.
     */
    private void saveCapturedImages() {
        for (String path : pendingImagePaths)
        {
            currentFile = new File(path);
            // The copy is first named after the source file's MD5; in the re-encode branch it is
            // renamed after the MD5 of the encoded JPEG.
            String md5 = BaseUtils.fileMd5(currentFile).toUpperCase();
            String copyPath = String.format("%s/%s/%s.JPG", FileUtil.getAppDir(), saveDir, md5);
            if (!isOriginal)
            {
                LogUtil.verbose("HomeWorkActivity", "date " + new Date().getTime());
                Bitmap photo = BitmapFactory.decodeFile(path);
                // Re-encoding scales to within 1024×1024 and writes JPEG at quality 90 to a
                // "<md5>temp.JPG" file, which is deleted after it is copied.
                photo = BitmapUtils.scaleBitmap(photo, 1024, 1024);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());

                String tempPath;
                try
                {
                    tempPath = String.format("%s/%s/%s.JPG", FileUtil.getAppDir(), saveDir, md5
                            + "temp");
                    FileUtil.writeStream(tempPath, is);
                    File newFile = new File(tempPath);
                    LogUtil.verbose("HomeWorkActivity", BaseUtils.fileMd5(newFile).toUpperCase());
                    String dir = String.format("%s/%s/%s.JPG", FileUtil.getAppDir(), saveDir,
                            BaseUtils.fileMd5(newFile).toUpperCase());
                    copyPath = dir;
                    FileUtil.copyFile(tempPath, dir);
                    newFile.delete();

                    photo.recycle();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
                LogUtil.verbose("HomeWorkActivity", "date " + new Date().getTime());
            }
            else
            {
                try
                {
                    FileUtil.copyFile(path, copyPath);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // Modify-mode copies are not added to newAttachmentPaths, so backing out never deletes
            // them.
            if (MODIFY_ACTION.equals(action))
            {
                modifyAttachments.add(copyPath);
            }
            else
            {
                attachments.add(copyPath);
                newAttachmentPaths.add(copyPath);
            }

            attachmentCount += 1;
            updateAttachmentCountText();

            // The thumbnail is decoded from the source path, not from the copy, but the copy path
            // is what the item loads when decoding gives null.
            Bitmap bitmap = BaseUtils.decodeScaledBitmap(path, thumbWidth, thumbHeight);
            addImageAttachment(bitmap, copyPath, null);
            attachmentView.setTag(Integer.valueOf(attachmentCount - 1));
            attachmentView.setTag(R.id.atta_parent_view, md5);
            attachmentViews.add(attachmentView);

            attachmentImage.setTag(attachmentCount - 1);
            attachmentImages.add(attachmentImage);

            attachmentCloseButton.setTag(attachmentCount - 1);
            attachmentCloseButtons.add(attachmentCloseButton);
        }
        updateAddButton();
    }

    /**
     * Inflates one attachment item into the strip and stores its root, image and close views in
     * the shared fields that callers tag right after this returns.
     */
    private void addAttachmentView(int res, Bitmap bitmap, String imageUrl, String localPath) {
        attachmentView = BaseUtils.inflateViewWithParent(this, addImageLayout,
                R.layout.attachment_main_layout);
        attachmentImage = (ImageView) attachmentView.findViewById(R.id.atta_main_img_iv);
        attachmentCloseButton = (ImageView) attachmentView.findViewById(R.id.atta_close);
        // res == -1 means show an image (bitmap if given, else loaded from imageUrl with localPath
        // as second source); any other value is a drawable id.
        if (res == -1)
        {
            if (bitmap == null)
            {
                loadImageInto(attachmentImage, imageUrl, localPath, R.drawable.img_details_nothing);
            }
            else
            {
                attachmentImage.setImageBitmap(bitmap);
            }
        }
        else
        {
            attachmentImage.setImageResource(res);
        }

        addImageLayout.addView(attachmentView);
        // Every new item gets the shared open and delete listeners, which read the position and
        // name tags the caller sets afterwards.
        attachmentImage.setOnClickListener(attachmentClickListener);
        attachmentCloseButton.setOnClickListener(closeClickListener);
    }

    private void addImageAttachment(Bitmap bitmap, String imageUrl, String localPath) {
        addAttachmentView(-1, bitmap, imageUrl, localPath);
    }

    /**
     * Passes the local path as the loader's primary source, used only when the bitmap is null.
     */
    private void addLocalImageAttachment(Bitmap bitmap, String localPath) {
        addAttachmentView(-1, bitmap, localPath, null);
    }

    private void addResourceAttachment(int res) {
        addAttachmentView(res, null, null, null);
    }

    /** 添加上传图标 */
    ImageView addAttachmentButton;

    /**
     * Removes any existing add button and appends a fresh one, so it always sits after the newest
     * thumbnail; with 0 or 9 or more items nothing is added.
     */
    private void updateAddButton() {
        if (attachmentCount < MAX_ATTACHMENTS && attachmentCount > 0)
        {
            if (addAttachmentButton != null)
            {
                if (addImageLayout.indexOfChild(addAttachmentButton) != -1)
                {
                    addImageLayout.removeView(addAttachmentButton);
                }
            }
            addAttachmentButton = null;
            addAttachmentButton = createAddButton();
            addImageLayout.addView(addAttachmentButton);
            addAttachmentButton.setOnClickListener(new HomeWorkDetailAddAttachmentClickListener(this));
        }
    }

    /** 创建上传图标 */
    final ImageView createAddButton() {
        ImageView add = new ImageView(this);
        if (addButtonParams == null)
        {
            addButtonParams = new LinearLayout.LayoutParams(
                    BaseUtils.getDimenPixelSize(this.getApplicationContext(),
                            R.dimen.dip_60),
                    BaseUtils.getDimenPixelSize(this.getApplicationContext(),
                            R.dimen.dip_60));
        }

        addButtonParams.leftMargin = this.getResources().getDimensionPixelSize(
                R.dimen.dip_10);
        addButtonParams.topMargin = this.getResources().getDimensionPixelOffset(
                R.dimen.dip_10);
        add.setLayoutParams(addButtonParams);
        add.setImageResource(R.drawable.add_attachment);
        return add;
    }

    /**
     * Same directory as the parent of tempPcmPath, which AudioConvertTask relies on to find the
     * renamed WAV file.
     */
    final String getRecordDir() {
        return String.format("%s/%s", FileUtil.getAppDir(), saveDir);
    }

    /**
     * 解除广播接受器
     */
    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call made in onCreate.
        if (statusReceiver != null)
            unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LogUtil.verbose("audiorecord", "onPause()");
        // A take in progress is discarded when the screen leaves the foreground; cancelRecording
        // also hides the panel.
        cancelRecording();
        super.onPause();
    }

    private void showRecordCompleteToast() {
        Toast.makeText(getApplicationContext(), getString(R.string.record_complete),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 准备pcm录音文件
     */
    final void prepareRecordFile() {
        try
        {
            File pcmFile = new File(tempPcmPath);
            File pcmDir = new File(pcmFile.getParent());
            if (!pcmDir.exists())
            {
                LogUtil.verbose("record:", "pcmDir create");
                pcmDir.mkdir();
            }
            if (pcmFile.exists())
            {
                LogUtil.verbose("record:", "pcmFile delete");
                pcmFile.delete();
            }
            LogUtil.verbose("record:", "pcmFile create");
            pcmFile.createNewFile();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 开始录音
     */
    final void startRecording() {
        recordState = RECORD_STATE_RECORDING;
        if (null == audioRecorder)
        {
            // The recorder is created lazily; stopRecording releases it and sets the field to
            // null, so each finished take gets a new one.
            audioRecorder = new AudioRecorder(this, tempPcmPath, tempMp3Path);
        }
        audioRecorder.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioRecorder.startRecord();
        // A failed start puts the panel back to idle and explains the failure in a dialog.
        if (!audioRecorder.isStarted)
        {
            cancelRecording();
            showRecordFailDialog();
        }
        else
        {
            recordLimitText.setVisibility(View.INVISIBLE);
            recordImage.setImageResource(R.drawable.finish_record);
            // MSG_RECORD_START goes to the handler only after a confirmed start.
            handler.sendEmptyMessage(MSG_RECORD_START);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Any focus change while recording, whether gained or lost, cancels the take.
        if (RECORD_STATE_RECORDING == recordState)
        {
            // 取消
            cancelRecording();
        }
    }

    /**
     * The builder is kept and reused; each show() call builds a new dialog from it.
     */
    private void showRecordFailDialog() {
        if (null == recordFailDialog)
        {
            recordFailDialog = new AlertDialog.Builder(this);
        }
        recordFailDialog.setMessage(R.string.ia_recording_failed_text);
        recordFailDialog.setTitle(R.string.confirm_prompt);
        recordFailDialog.setPositiveButton(R.string.know_text, new HomeWorkDetailDismissDialogListener(this));
        recordFailDialog.show();
    }

    /**
     * 结束录音，录音文件转码mp3
     */
    final void stopRecording() {
        LogUtil.verbose("AudioRecord", "stopRecord()");
        if (recordState == RECORD_STATE_RECORDING)
        {
            // With fewer than 3 ticks counted, the state stays recording and nothing is saved.
            if (recordTicks < 3)
                Toast.makeText(getApplicationContext(), getString(R.string.record_sound_hint),
                        Toast.LENGTH_SHORT).show();
            else
            {
                recordTicks = 0;
                recordState = RECORD_STATE_DONE;
                handler.removeMessages(MSG_RECORD_START);
                handler.removeMessages(MSG_RECORD_TICK);

                recordImage.setImageResource(R.drawable.begin_record);
                recordText.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
                recordText.setText(this.getResources().getString(R.string.start_record));
                hideRecordingView();

                audioRecorder.stopRecord();
                audioRecorder.release();

                // Cleared after release so the next startRecording creates a new recorder.
                audioRecorder = null;
                File file = new File(tempPcmPath);
                if (file != null && file.length() > 0)
                {
                    // The temp file becomes record<recordIndex>.wav, e.g. record0.wav; the
                    // thumbnail is added at once, and the stem "record0" tags it until conversion
                    // renames it.
                    String mp3Path = String.format("%s/record%s.wav", file.getParent(), recordIndex);
                    file.renameTo(new File(mp3Path));
                    LogUtil.verbose("mp3Path", mp3Path);
                    addRecordedAudio(mp3Path);
                    recordIndex += 1;
                    AudioConvertTask audio = new AudioConvertTask(mp3Path.substring(mp3Path.lastIndexOf("/") + 1,
                            mp3Path.lastIndexOf(".")));
                    audio.execute();
                    // Each task is kept in the static audioTasks list after it starts.
                    audioTasks.add(audio);
                }
                else
                {
                    // An empty or missing WAV file adds no item and raises no count.
                    Toast.makeText(this, R.string.ia_recording_failed_text, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    /**
     * 取消录音
     */
    final void cancelRecording() {
        if (recordState == RECORD_STATE_RECORDING)
        {
            recordState = RECORD_STATE_IDLE;

            if (audioRecorder != null && audioRecorder.isRecording())
            {
                audioRecorder.cancelRecord();
            }
            recordTicks = 0;
            handler.removeMessages(MSG_RECORD_START);
            handler.removeMessages(MSG_RECORD_TICK);

            File file = new File(tempPcmPath);
            if (file.exists())
            {
                file.delete();
            }
        }
        recordImage.setImageResource(R.drawable.begin_record);
        recordText.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        recordText.setText(this.getResources().getString(R.string.start_record));
        hideRecordingView();
    }

    /**
     * Adds an audio-cover item for a new recording and tags its view, image and close button with
     * the file stem that AudioConvertTask later matches.
     */
    private void addRecordedAudio(String recordPath) {
        attachmentCount += 1;
        updateAttachmentCountText();

        addResourceAttachment(R.drawable.cc_res_audio_cover3x);
        attachmentView.setTag(R.id.record_framelayout_id,
                recordPath.substring(recordPath.lastIndexOf("/") + 1, recordPath.lastIndexOf(".")));
        attachmentViews.add(attachmentView);

        attachmentImage.setTag(attachmentCount - 1);
        attachmentImage.setTag(R.id.record_framelayout_id,
                recordPath.substring(recordPath.lastIndexOf("/") + 1, recordPath.lastIndexOf(".")));
        attachmentImages.add(attachmentImage);

        attachmentCloseButton.setTag(attachmentCount - 1);
        attachmentCloseButton.setTag(R.id.record_framelayout_id,
                recordPath.substring(recordPath.lastIndexOf("/") + 1, recordPath.lastIndexOf(".")));
        attachmentCloseButtons.add(attachmentCloseButton);

        updateAddButton();
        // Requests the same delayed strip refresh used after other additions.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_ATTACHMENTS, REFRESH_DELAY_MS);
    }

    private void registerStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galsavio.mosoteach.teacher.update.status");
        this.registerReceiver(statusReceiver, filter);
    }

    /**
     * Depends on the item layout: child 2 of the item frame is the play overlay and child 1 is the
     * upload status text. Callers only pass paths that have a map entry.
     */
    private void showAttachmentStatus(final String atta,
            boolean isVideo) {
        FrameLayout fl = (FrameLayout) attachmentView;
        ImageView playImage = (ImageView) fl.getChildAt(2);
        if (isVideo)
            playImage.setVisibility(View.VISIBLE);
        ArrayList<String> uploadings = homeWorkRepository.getUploadingByHomework(homeWorkId);
        remoteAttachments = homeWorkRepository.getUploadedByHomework(homeWorkId);
        // Copies uploadSuccess from an uploaded repository task with the same MD5 onto the shared
        // map entry.
        for (UploadTask task : remoteAttachments)
        {
            LogUtil.verbose(TAG, attachmentsByPath.get(atta).md5 + "  " + task.md5);
            if (TextUtils.equals(attachmentsByPath.get(atta).md5, task.md5))
            {
                attachmentsByPath.get(atta).uploadSuccess = task.uploadSuccess;
            }
        }
        // When something is still uploading, only the first uploading-list value is checked; for
        // an entry marked "N", "Y" shows the label as-is and any other value sets it to the
        // upload-failed text.
        if (!uploadings.isEmpty())
        {
            String filelist = uploadings.get(0);

            UploadTask task = attachmentsByPath.get(atta);
            if (task != null)
            {
                LogUtil.verbose(TAG, task.uploadSuccess + "  " + filelist);
                if ("N".equals(task.uploadSuccess))
                {

                    TextView uploadText = (TextView) fl.getChildAt(1);
                    if ("Y".equals(filelist))
                    {

                        uploadText.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        uploadText.setVisibility(View.VISIBLE);
                        uploadText.setText(BaseUtils.getAppString(R.string.upload_failed));
                    }
                }
            }
        }
    }

    /**
     * Imports picked or captured images off the UI thread: copies and registers the files in the
     * background, then builds their thumbnails on the UI thread.
     */
    private class ImageImportTask extends
            AsyncTask<Void, Integer, Void> {
        private ArrayList<String> imagePaths;
        private ArrayList<String> copyPaths = new ArrayList<String>();

        public ImageImportTask(ArrayList<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog shown here is dismissed at the end of onPostExecute.
            showLoadingDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (String path : pendingImagePaths)
            {
                currentFile = new File(path);

                if (!currentFile.exists())
                {
                    ToastUtil.showResource(R.string.image_error);
                    // A missing file stops the loop, so later paths in the batch are not imported.
                    break;
                }
                String md5 = BaseUtils.fileMd5(currentFile).toUpperCase();
                // Creates the course temp folder, while the copy itself is written under
                // FileUtil.getAppDir().
                FileUtil.createDir(String.format("%s/%s/", FileUtil.getCcDir(clazzCourseId),saveDir));
                String copyPath = String.format("%s/%s/%s.JPG", FileUtil.getAppDir(), saveDir, md5);
                // Re-encoding names the stored file by the MD5 of its new JPEG bytes; the
                // original-size copy keeps the source's MD5 name.
                if (!isOriginal)
                {
                    LogUtil.verbose("HomeWorkActivity", "date " + new Date().getTime());
                    Bitmap photo = BitmapFactory.decodeFile(path);
                    photo = BitmapUtils.scaleBitmap(photo, 1024, 1024);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());

                    String tempPath;
                    try
                    {
                        tempPath = String.format("%s/%s/%s.JPG", FileUtil.getAppDir(), saveDir, md5
                                + "temp");
                        FileUtil.writeStream(tempPath, is);
                        File newFile = new File(tempPath);
                        String dir = String.format("%s/%s/%s.JPG", FileUtil.getAppDir(), saveDir,
                                BaseUtils.fileMd5(newFile).toUpperCase());
                        copyPath = dir;
                        FileUtil.copyFile(tempPath, dir);
                        newFile.delete();

                        photo.recycle();
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                    LogUtil.verbose("HomeWorkActivity", "date " + new Date().getTime());
                }
                else
                {
                    try
                    {
                        FileUtil.copyFile(path, copyPath);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (MODIFY_ACTION.equals(action))
                {
                    modifyAttachments.add(copyPath);
                }
                else
                {
                    attachments.add(copyPath);

                    newAttachmentPaths.add(copyPath);
                }
                // copyPaths keeps the same order as pendingImagePaths, so onPostExecute pairs
                // entry i of each list.
                copyPaths.add(copyPath);
                attachmentCount += 1;
            }
            // Count before the batch: e.g. with 2 items and 3 imports, count becomes 5 and the
            // offset 2, so the new items are tagged 2, 3 and 4.
            newAttachmentOffset = attachmentCount - pendingImagePaths.size();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Builds one thumbnail per imported path, taking the name stem from the stored copy's
            // file name.
            for (int i = 0; i < pendingImagePaths.size(); i++)
            {
                String path = pendingImagePaths.get(i);
                currentFile = new File(path);

                if (!currentFile.exists())
                {
                    ToastUtil.showResource(R.string.image_error);
                    break;
                }

                String displayPath = copyPaths.get(i);
                // The stem of the copy, such as "ABC" from ".../ABC.JPG", becomes the item's name
                // tag.
                String md5 = displayPath.substring(displayPath.lastIndexOf("/") + 1,
                        displayPath.lastIndexOf("."));
                updateAttachmentCountText();

                Bitmap bitmap = BaseUtils.decodeScaledBitmap(path, thumbWidth, thumbHeight);
                addImageAttachment(bitmap, displayPath, null);
                attachmentView.setTag(R.id.atta_parent_view, md5);
                attachmentViews.add(attachmentView);

                // Tags start at newAttachmentOffset, so they continue after the attachments
                // already shown.
                if (attachmentsLoaded)
                {
                    attachmentImage.setTag(newAttachmentOffset + i);
                }
                else
                {
                    attachmentImage.setTag(newAttachmentOffset + i);
                }

                attachmentImages.add(attachmentImage);

                if (attachmentsLoaded)
                {
                    attachmentCloseButton.setTag(newAttachmentOffset + i);
                }
                else
                {
                    attachmentCloseButton.setTag(newAttachmentOffset + i);
                }

                attachmentCloseButtons.add(attachmentCloseButton);
            }
            // Called after the loop so the add button lands after the whole batch.
            updateAddButton();
            handler.sendEmptyMessageDelayed(MSG_REFRESH_ATTACHMENTS, REFRESH_DELAY_MS);
            dismissDialogs();
            // Marks that the first import has completed.
            if (!attachmentsLoaded)
                attachmentsLoaded = true;
        }

    }

    /**
     * wav to mp3 后台线程处理
     */
    class AudioConvertTask extends
            AsyncTask<Void, Void, Boolean> {
        /**
         * The recording's file stem, such as "record0"; it locates both the input WAV file and the
         * thumbnail to retag.
         */
        String audioName;

        @Override
        protected void onPreExecute() {
            showWaitDialog(R.string.file_text);
        }

        public AudioConvertTask(String name) {
            audioName = name;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Output goes to "<stem>.mp3.tmp" next to the input "<stem>.wav" in getRecordDir().
            String mp3Path = String.format("%s/%s.mp3.tmp", getRecordDir(), audioName);
            String pcmPath = String.format("%s/%s.wav", getRecordDir(), audioName);
            File mp3File = new File(mp3Path);
            File mp3Dir = new File(mp3File.getParent());
            try
            {

                if (!mp3Dir.exists())
                {
                    LogUtil.verbose("record:", "mp3Dir create");
                    mp3Dir.mkdir();
                }
                if (!mp3File.exists())
                {
                    LogUtil.verbose("record:", "mp3File create");
                    mp3File.createNewFile();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // A cancelled task skips encoding and returns true, and onPostExecute then does
            // nothing more.
            if (!isCancelled())
            {

                LogUtil.verbose("mp3File", "no cancel.." + new Date().getTime());
                boolean res = mp3Encoder.raw2mp3(pcmPath, mp3Path);
                LogUtil.verbose("mp3File", "mp3 finish.." + new Date().getTime());
                // The final name is the MD5 of the encoded file, e.g. "<MD5>.MP3" in the same
                // directory, and that path is recorded before the rename.
                String fileName = BaseUtils.fileMd5(mp3File).toUpperCase();
                if (MODIFY_ACTION.equals(action))
                {
                    modifyAttachments.add(String.format("%s/%s.MP3", mp3Dir.getAbsolutePath(),
                            fileName));
                }
                else
                {
                    attachments
                            .add(String.format("%s/%s.MP3", mp3Dir.getAbsolutePath(), fileName));
                    newAttachmentPaths.add(String.format("%s/%s.MP3", mp3Dir.getAbsolutePath(), fileName));
                }
                mp3File.renameTo(new File(String.format("%s/%s.MP3", mp3Dir.getAbsolutePath(),
                        fileName)));
                LogUtil.verbose(TAG,
                        String.format("%s/%s.MP3", mp3Dir.getAbsolutePath(), fileName));
                broadcastAudioFile(fileName);

                // Finds the item whose image still carries the recording stem and moves its view,
                // image and close tags to the MD5 name; only the first match is changed.
                for (int i = 0; i < attachmentViews.size(); i++)
                {
                    ImageView view = attachmentImages.get(i);
                    ImageView closeButton = attachmentCloseButtons.get(i);
                    String aName = (String) view.getTag(R.id.record_framelayout_id);
                    if (aName != null && aName.equals(audioName))
                    {
                        attachmentViews.get(i).setTag(R.id.atta_parent_view, fileName);
                        view.setTag(R.id.record_framelayout_id, fileName);
                        closeButton.setTag(R.id.record_frame_linear_id, fileName);
                        break;
                    }
                }

                // Returns the encoder's result, which decides whether onPostExecute deletes the
                // WAV file.
                return res;
            }
            return true;
        }

        /**
         * Announces the converted file's name; only receivers holding the named permission get it.
         */
        private void broadcastAudioFile(String fileName) {
            // 广播转码完成的音频文件名
            Intent intent = new Intent("teach.homework.to.mp3.action");
            intent.putExtra("audioFileName", fileName);
            sendBroadcast(intent, "com.galsavio.mosoteach.BROADCAST_RECEIVER");
        }

        @Override
        protected void onPostExecute(final Boolean res) {
            dismissDialogs();

            // After a successful conversion the source WAV file is deleted; after a failure it is
            // kept and the failure is logged.
            if (!isCancelled())
            {
                if (res)
                {
                    File f = new File(String.format("%s/%s/%s.wav", FileUtil.getAppDir(), saveDir, audioName));
                    if (f.exists())
                        f.delete();
                }
                else
                {
                    LogUtil.info(getLocalClassName(), "raw2mp3 fail..");
                }
            }

        }
    }

}
