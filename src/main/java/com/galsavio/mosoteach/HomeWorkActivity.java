/*
 * Drives the screen on which a student writes and hands in an answer to a homework. onCreate reads
 * the extras and fills the views through bindHomework; when an earlier result exists, it switches
 * to actionMode 2 and loads that result's attachments as already uploaded. Pictures come in
 * through onActivityResult and importImage, and recordings through startRecording and
 * stopRecording; each is listed by path in answerPaths() alongside a parallel set of thumbnail
 * views. onSubmitClick builds a HomeWorkSubmitBean, CheckResultTask asks the server whether the
 * team handed in meanwhile, and SubmitTask sends the files before the hand-in call. The static
 * convertTasks list blocks any hand-in while a recording is still being encoded.
 */
package com.galsavio.mosoteach;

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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavio.base.BeanMapHolder;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.HomeWorkSubmitBean;
import com.galsavio.bean.UploadTask;
import com.galsavio.image.ImageLoader;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.HWRelativeLayout;
import com.pocketdigi.utils.FLameUtils;

import app.adapter.AttachmentListAdapter;
import app.adapter.BaseListAdapter;
import app.api.ApiClient;
import app.response.HomeworkInfo;
import app.response.IdResponse;
import app.response.UserLookupResponse;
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
import java.util.HashMap;

/**
 * A student's (or team's) hand-in of a homework: the homework's title, content and attachments,
 * the team with its members, and an answer of text plus up to nine attachments (pictures,
 * recordings). The answer's attachments are uploaded one by one and the answer is then handed in.
 * <p>
 * Extras: "homework" (HomeWorkBean from homework/homework_result_detail, with team, participants
 * and currentSubmit), "com.galsavio.mosoteach.clazzCourseId" and "isReCommit" (a re-submission
 * the teacher allowed while the homework is being appraised).
 * <p>
 * actionMode 2 edits a result handed in before: its attachments, and the ones added now, are kept
 * in remotePaths, and attachmentByPath holds the already uploaded ones. Any other mode keeps the
 * new attachments in localAttachmentPaths.
 */
public class HomeWorkActivity extends MBaseActivity implements ActionSheetDialog.ActionSheetListener {

    /**
     * Caps the answer's attachments: the choose dialog and image results stop at it, and the
     * picker is told how many places are still free, e.g. 9 − 3 = 6.
     */
    static final int MAX_ATTACHMENTS = 9;
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final String TEMP_DIR_NAME = "HW_STU_TEMP";
    /**
     * Action of the broadcast SubmitTask sends for each attachment's upload state; statusReceiver
     * on this screen is registered for the same action.
     */
    private static final String STATUS_ACTION = "com.galsavio.mosoteach.student.update.status";
    /**
     * Every broadcast of this screen is sent with this permission, so only receivers holding it
     * get the upload states and MP3 notices.
     */
    private static final String PERMISSION = "com.galsavio.mosoteach.BROADCAST_RECEIVER";

    /** Recordings still being encoded to MP3; kept across instances like HomeWorkDetailActivity's. */
    static ArrayList<Mp3ConvertTask> convertTasks = new ArrayList<Mp3ConvertTask>();
    /**
     * Static, so each recording in the process gets its own name (record0.wav, record1.wav and so
     * on), even after the screen is opened again.
     */
    private static int recordIndex = 0;

    final String logTag = "HomeWorkActivity";
    HomeWorkBean homework;
    String clazzCourseId;
    private boolean isReCommit;
    private ApiClient api;

    /**
     * In mode 1, new attachments go to localAttachmentPaths; bindHomework switches to 2 when an
     * earlier result exists, and answerPaths() then returns remotePaths.
     */
    int actionMode = 1;
    ArrayList<String> remotePaths = new ArrayList<String>();
    ArrayList<String> localAttachmentPaths = new ArrayList<String>();
    /** Image paths handed to the preview. */
    ArrayList<String> pendingPaths = new ArrayList<String>();
    /** Preview map for the homework's own attachments. */
    HashMap<String, UploadTask> attachmentByKey = new HashMap<String, UploadTask>();
    /** The already uploaded attachments of the answer by their path. */
    HashMap<String, UploadTask> attachmentByPath = new HashMap<String, UploadTask>();
    /**
     * attachmentViews, attachmentImages and attachmentCloseImages grow together in
     * addAttachmentView, so one index addresses the same attachment in each of them and in the
     * answer's path list.
     */
    ArrayList<View> attachmentViews = new ArrayList<View>();
    ArrayList<ImageView> attachmentImages = new ArrayList<ImageView>();
    ArrayList<ImageView> attachmentCloseImages = new ArrayList<ImageView>();
    /**
     * Number of thumbnails in the strip; the integer tag on each thumbnail and its close button is
     * this value minus one at the moment it was added.
     */
    int attachmentCount;
    /**
     * Read by handleBack to ask before leaving; set by each new attachment, and cleared after an
     * earlier result is loaded and after a successful hand-in.
     */
    boolean hasChanged;

    // views
    TextView titleText;
    TextView titleActionText;
    private TextView titleBackText;
    private TextView groupNameText;
    private TextView memberNumberText;
    View groupNumberButton;
    ImageView rotatingImage;
    boolean teamListHidden = true;
    private HorizontalScrollView teamScroll;
    private GridView teamGrid;
    private TextView attachmentNumberText;
    private GridView homeworkAttachmentGrid;
    private TextView detailText;
    private View beginLayout;
    private View editRecordLayout;
    private TextView lastSubmitText;
    private TextView editRecordText;
    private View answerLayout;
    EditText contentEdit;
    TextView addAttachmentNumberText;
    HorizontalScrollView attachmentScroll;
    LinearLayout addImageLayout;
    View addAttachmentButton;
    ImageView addAttachmentImage;
    ScrollView mainScrollView;
    ScrollView scrollView;
    HWRelativeLayout commitLayout;
    private View uploadLayout;
    private TextView uploadNumberText;
    TextView cancelUploadText;

    // recording
    FrameLayout recordFrame;
    private LinearLayout recordFrameLinear;
    private ImageView recordImage;
    TextView recordFrameText;
    private TextView recordLimitText;
    private TextView recordBackground;
    private ImageView recordCancelImage;
    /**
     * 0 idle, 1 recording, 2 stopped, as set by startRecording, stopRecording and cancelRecord;
     * only state 1 lets the timer start or the stop and cancel paths do their work.
     */
    int recordState;
    /**
     * Seconds counted since the timer started; stopRecording refuses any recording shorter than 3.
     */
    int recordSeconds;
    boolean isPaused;
    boolean isRefreshing;
    float touchX, touchY;
    float lastTouchX, lastTouchY;
    int extraCountA, extraCountB, extraCountC, extraCountD;
    int screenWidth, maxHeight, dip50;
    private AudioRecorder audioRecorder;
    private String tempPcmPath;
    /**
     * One encoder instance, shared by every MP3 conversion this screen starts.
     */
    private final FLameUtils mp3Encoder = new FLameUtils(1, 16000, 96);

    // submission
    boolean isUploading;
    /**
     * The answer last built by onSubmitClick; resetFailedStatus and openAttachmentList work on it
     * again, so a retry sends only what is not up yet.
     */
    HomeWorkSubmitBean submitResult;
    /**
     * The running upload, kept so its cancelUpload can be reached; dropped after a successful
     * hand-in and when the answer is built again.
     */
    SubmitTask uploadTask;

    /**
     * The record timer and other delayed steps post to this handler; stopRecording and
     * cancelRecord remove pending messages 10 and 12, so no tick arrives after a recording ends.
     */
    Handler uiHandler = new HomeWorkHandler(this);
    private final View.OnClickListener clickListener = new HomeWorkClickListener(this);
    private final View.OnClickListener attachmentClickListener = new AudioAttachmentClickListener(this);
    private final View.OnClickListener removeListener = new AttachmentRemoveListener(this);
    private final BroadcastReceiver statusReceiver = new UploadStatusReceiver(this);
    private ActionSheetDialog chooseDialog;
    private InputMethodManager inputMethodManager;
    private File cameraFile;
    private int thumbSize;
    private Animation arrowDownAnimation, arrowUpAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_student_commit_activity);
        api = ApiClient.getInstance();
        homework = (HomeWorkBean) getIntent().getSerializableExtra("homework");
        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        isReCommit = getIntent().getBooleanExtra("isReCommit", false);
        // Every raw recording goes to this one fixed file in the temp folder; stopRecording
        // renames it, which frees the name for the next recording.
        tempPcmPath = String.format("%s/tempRecord.WAV", getTempDir());
        // The folder must exist before any picture is copied or any recording is written into it.
        FileUtil.createDir(getTempDir() + "/");
        thumbSize = getResources().getDimensionPixelSize(R.dimen.dip_90);
        initViews();
        // initViews must run first, because bindHomework fills the views it looks up.
        bindHomework();
        IntentFilter filter = new IntentFilter();
        filter.addAction(STATUS_ACTION);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks.
        registerReceiver(statusReceiver, filter);
    }

    private void initViews() {
        titleBackText = (TextView) findViewById(R.id.title_back_id);
        titleActionText = (TextView) findViewById(R.id.title_action_id);
        commitLayout = (HWRelativeLayout) findViewById(R.id.hw_student_commit_layout_id);
        mainScrollView = (ScrollView) findViewById(R.id.scrollview_id);
        // scrollView and groupNumberButton are only second names for mainScrollView and
        // rotatingImage.
        scrollView = mainScrollView;
        groupNameText = (TextView) findViewById(R.id.hw_group_name_id);
        memberNumberText = (TextView) findViewById(R.id.hw_group_member_number_id);
        rotatingImage = (ImageView) findViewById(R.id.hw_group_number_image_id);
        groupNumberButton = rotatingImage;
        teamScroll = (HorizontalScrollView) findViewById(R.id.show_team_horizontalscrollview_id);
        teamGrid = (GridView) findViewById(R.id.show_team_member_list_id);
        titleText = (TextView) findViewById(R.id.hw_title_text_id);
        attachmentNumberText = (TextView) findViewById(R.id.hw_show_attachment_id);
        homeworkAttachmentGrid = (GridView) findViewById(R.id.show_attachment_list_id);
        detailText = (TextView) findViewById(R.id.chack_hw_detail_text_id);
        beginLayout = findViewById(R.id.begin_layout_id);
        editRecordLayout = findViewById(R.id.edit_record_layout);
        lastSubmitText = (TextView) findViewById(R.id.last_submit_people);
        editRecordText = (TextView) findViewById(R.id.edit_record_text_id);
        answerLayout = findViewById(R.id.begin_anwser_id);
        contentEdit = (EditText) findViewById(R.id.do_hw_content_et);
        addAttachmentNumberText = (TextView) findViewById(R.id.do_hw_add_attachment_number_id);
        attachmentScroll = (HorizontalScrollView) findViewById(R.id.do_hw_atta_scroll);
        addImageLayout = (LinearLayout) findViewById(R.id.add_image_Linearlayout);
        addAttachmentButton = findViewById(R.id.do_hw_attachment_add_id);
        recordBackground = (TextView) findViewById(R.id.student_record_recover_bg);
        recordFrame = (FrameLayout) findViewById(R.id.student_record_framelayout_id);
        recordFrameLinear = (LinearLayout) findViewById(R.id.student_record_frame_linear_id);
        recordImage = (ImageView) findViewById(R.id.student_record_frame_imageview_id);
        recordFrameText = (TextView) findViewById(R.id.student_record_frame_textview_id);
        recordLimitText = (TextView) findViewById(R.id.student_record_frame_limit_tv);
        recordCancelImage = (ImageView) findViewById(R.id.student_record_cancel_iv_id);
        uploadLayout = findViewById(R.id.hw_upload_layout_id);
        uploadNumberText = (TextView) findViewById(R.id.upload_attachments_number_text_id);
        cancelUploadText = (TextView) findViewById(R.id.cancel_upload_attachment_text_id);

        commitLayout.setRecordView(recordFrame);
        screenWidth = BaseUtils.getScreenWidth(this);
        maxHeight = BaseUtils.getScreenHeight(this);
        dip50 = getResources().getDimensionPixelSize(R.dimen.dip_50);

        // One shared click listener handles taps on each of these ids.
        for (int id : new int[] { R.id.title_back_id, R.id.title_action_id, R.id.hw_group_number_image_id,
                R.id.hw_group_member_number_id, R.id.hw_detail_layout_id, R.id.begin_hw_button_id,
                R.id.edit_record_text_id, R.id.do_hw_attachment_add_id, R.id.student_record_cancel_iv_id,
                R.id.cancel_upload_attachment_text_id }) {
            findViewById(id).setOnClickListener(clickListener);
        }
        // The same drag listener instance is set on the record frame and its inner views, so a
        // touch anywhere on the frame goes to it.
        View.OnTouchListener dragListener = new RecordFrameDragListener(this);
        recordFrame.setOnTouchListener(dragListener);
        recordFrameLinear.setOnTouchListener(dragListener);
        recordImage.setOnTouchListener(dragListener);
        // The dimmed backgrounds take every touch so nothing behind them reacts.
        recordBackground.setOnTouchListener(new TouchSinkListener(this));
        uploadLayout.setOnTouchListener(new TouchSwallowListener(this));
        // The horizontal strips keep their gestures from the outer scroll view.
        homeworkAttachmentGrid.setOnTouchListener(new ParentInterceptTouchListener(this));
        teamGrid.setOnTouchListener(new ParentInterceptTouchListener(this));
        contentEdit.setOnTouchListener(new HomeWorkTouchListener(this));
        mainScrollView.setOnTouchListener(new HomeWorkEmptyTouchListener(this));
        titleText.setOnLongClickListener(new CopyTextLongClickListener(this));
        homeworkAttachmentGrid.setOnItemClickListener(new HomeWorkAttachmentItemClickListener(this));
        teamGrid.setOnItemClickListener(new HomeWorkTeamItemClickListener(this));
        contentEdit.addTextChangedListener(new SubmitButtonTextWatcher(this));
    }

    private void bindHomework() {
        titleBackText.setText(isReCommit ? R.string.re_commit_hw : R.string.hw_do_hint);
        titleActionText.setText(R.string.submit_txt);
        titleText.setText(homework.title);
        if (!TextUtils.isEmpty(homework.content)) {
            detailText.setText(homework.content);
        } else {
            detailText.setText(R.string.no_task_details_text);
        }
        // team
        if (homework.team != null && !"NO".equals(homework.team.teamType)) {
            groupNameText.setText(homework.team.title);
        } else if (homework.participants != null && homework.participants.size() > 0) {
            // When the team is missing or its type is "NO", the first participant's full name
            // stands in; when neither exists, the name keeps its layout text.
            groupNameText.setText(homework.participants.get(0).fullName);
        }
        // A null participant list counts as zero members, here and again in hideTeamList.
        int memberCount = homework.participants == null ? 0 : homework.participants.size();
        memberNumberText.setText(getString(R.string.member_count, memberCount));
        teamGrid.setAdapter(new MemberAdapter(this, homework.participants));
        // the homework's own attachments
        ArrayList<UploadTask> attachments = homework.attachments == null ? new ArrayList<UploadTask>()
                : homework.attachments;
        // A null list of the homework's own attachments is treated as empty: the number reads 0
        // and the grid is hidden.
        attachmentNumberText.setText(getString(R.string.show_attachment_number, attachments.size()));
        homeworkAttachmentGrid.setAdapter(new AttachmentListAdapter(this, attachments));
        setViewVisibility(homeworkAttachmentGrid, attachments.isEmpty() ? View.GONE : View.VISIBLE);
        // an earlier hand-in of the team
        HomeWorkSubmitBean current = homework.currentSubmit;
        // An earlier result counts only when its id is set and is neither "-1" nor "0". For
        // example, resultId "57" switches to mode 2 and shows the answer area, while "0" leaves
        // the start screen.
        if (current != null && !TextUtils.isEmpty(current.resultId) && !"-1".equals(current.resultId)
                && !"0".equals(current.resultId)) {
            actionMode = 2;
            editRecordLayout.setVisibility(View.VISIBLE);
            lastSubmitText.setText(String.format("%s %s", current.author == null ? "" : current.author,
                    current.updateTime == null ? "" : current.updateTime));
            editRecordText.setText(getString(R.string.edit_record_number, current.recordCount));
            initAnswerLayout();
            if (!TextUtils.isEmpty(current.content)) {
                contentEdit.setText(current.content);
            }
            if (current.attachments != null) {
                for (UploadTask task : current.attachments) {
                    // Marked as uploaded (2) so SubmitTask skips them and sends only files added
                    // now.
                    task.progress = 2;
                    // The path is built from MD5 and extension, e.g. md5 AB12 and extName .JPG
                    // give <temp>/AB12.JPG; onSubmitClick finds the task again under this key in
                    // attachmentByPath.
                    String path = String.format("%s/%s%s", getAttachmentDir(), task.md5, task.extName);
                    remotePaths.add(path);
                    attachmentByPath.put(path, task);
                    addAttachmentView(path, task);
                }
            }
            updateAttachmentCount();
            // Loading the earlier answer also went through addAttachmentView and setText, so the
            // flag is reset and leaving right away needs no confirmation.
            hasChanged = false;
        }
    }

    /** Shows the answer area in place of the start button. */
    final void initAnswerLayout() {
        beginLayout.setVisibility(View.GONE);
        answerLayout.setVisibility(View.VISIBLE);
        titleActionText.setVisibility(View.VISIBLE);
        // Submit is enabled only when the text holds more than blanks or at least one attachment
        // exists.
        titleActionText.setEnabled(!TextUtils.isEmpty(contentEdit.getText().toString().trim())
                || attachmentCount > 0);
        updateAttachmentCount();
        contentEdit.requestFocus();
    }

    final void openHomeworkDetail() {
        // The content is shown in full, or cut back to two lines.
        detailText.setMaxLines(detailText.getMaxLines() == 2 ? Integer.MAX_VALUE : 2);
    }

    final void openEditRecord() {
        Intent intent = new Intent(this, HWEditRecordActivity.class);
        intent.putExtra("homework_id", homework.homeWorkId);
        intent.putExtra("team_id", homework.team.teamId);
        intent.putExtra("eidt_record", homework.currentSubmit.recordCount);
        startActivity(intent);
    }

    final void showTeamList(View arrow) {
        teamListHidden = false;
        teamScroll.setVisibility(View.VISIBLE);
        memberNumberText.setText(R.string.retract_team_list);
        if (arrowDownAnimation == null) {
            arrowDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_180_amin);
            // Loaded once and reused; fill-after keeps the arrow turned once the animation ends.
            arrowDownAnimation.setFillAfter(true);
        }
        arrow.startAnimation(arrowDownAnimation);
    }

    final void hideTeamList() {
        teamListHidden = true;
        teamScroll.setVisibility(View.GONE);
        int memberCount = homework.participants == null ? 0 : homework.participants.size();
        memberNumberText.setText(getString(R.string.member_count, memberCount));
        if (arrowUpAnimation == null) {
            arrowUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_360_amin);
            // Loaded once, so its listener is attached only on the first hide.
            arrowUpAnimation.setAnimationListener(new HomeWorkClearAnimationListener(this));
        }
        rotatingImage.startAnimation(arrowUpAnimation);
    }

    final boolean checkNetwork() {
        if (!BaseUtils.isNetworkConnected(this)) {
            // Callers must stop when this returns false; the toast has already been shown.
            ToastUtil.showResource(R.string.check_network_error);
            return false;
        }
        return true;
    }

    final void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        // Uses the decor view's token, so the keyboard closes whichever view holds focus.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Back: ends a recording first; a changed answer is only left after a confirmation. */
    final void handleBack() {
        // The order matters: an open record overlay is closed first, an upload in progress makes
        // Back do nothing, and only then does a change ask for confirmation.
        if (recordFrame.getVisibility() == View.VISIBLE) {
            cancelRecord();
        } else if (uploadLayout.getVisibility() == View.VISIBLE) {
            // The upload has to be cancelled with its own button.
        } else if (hasChanged) {
            showButtonsDialog(new int[] { R.string.confirm_prompt, R.string.confirm_text, R.string.cancel },
                    getString(R.string.goback_abandon_text), new HomeWorkFinishDialogListener(this),
                    new NoopCancelListener(this));
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    // ------------------------------------------------------------------ attachments

    final String getTempDir() {
        return String.format("%s/%s", FileUtil.getAppDir(), TEMP_DIR_NAME);
    }

    /** Where the answer's files are kept: the new ones are made in the temp folder. */
    final String getAttachmentDir() {
        return getTempDir();
    }

    final void showChooseDialog() {
        // At nine attachments the sheet is not shown at all.
        if (attachmentCount >= MAX_ATTACHMENTS) {
            ToastUtil.showResource(R.string.most_attachment_text);
            return;
        }
        // The sheet is built once and shown again on later taps.
        if (chooseDialog == null) {
            chooseDialog = new ActionSheetDialog(this);
            chooseDialog.setItems(new int[] { R.string.record, R.string.take_photo, R.string.photo_choose });
            chooseDialog.setListener(this);
            chooseDialog.setCanceledOnTouchOutside(true);
        }
        chooseDialog.showSheet();
    }

    @Override
    public void onSheetItemClick(int res) {
        if (chooseDialog != null) {
            chooseDialog.hideSheet();
        }
        if (res == R.string.record) {
            // Only shows the record overlay and locks the text; the recording itself begins when
            // startRecording is called.
            contentEdit.setEnabled(false);
            recordBackground.setVisibility(View.VISIBLE);
            recordFrame.setVisibility(View.VISIBLE);
            recordLimitText.setVisibility(View.VISIBLE);
            recordCancelImage.setVisibility(View.VISIBLE);
        } else if (res == R.string.take_photo) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without an app that can take the picture, the intent can't be resolved, so a toast
            // is shown instead.
            if (intent.resolveActivity(getPackageManager()) != null) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                // The shot is written to a timestamp-named file in DCIM, and onActivityResult
                // imports it from there.
                cameraFile = new File(dir, String.format("%s.jpg", System.currentTimeMillis()));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                ToastUtil.showResource(R.string.msg_no_camera);
            }
        } else if (res == R.string.photo_choose) {
            Intent intent = new Intent(this, ImageChooseActivity.class);
            intent.putExtra("action", R.string.add_text);
            // The picker is limited to the free places, e.g. 9 − 4 = 5 with four attachments.
            intent.putExtra("selectMoreImage", MAX_ATTACHMENTS - attachmentCount);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        ArrayList<String> picked = new ArrayList<String>();
        // Only the picker can ask for the original file; camera shots always pass false and are
        // scaled and re-encoded when decodable.
        boolean original = false;
        if (requestCode == REQUEST_PICK_IMAGE && data != null
                && data.getStringArrayListExtra("selectMoreImage") != null) {
            original = data.getBooleanExtra("isCheck", false);
            picked.addAll(data.getStringArrayListExtra("selectMoreImage"));
        } else if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            BaseUtils.scanFileIfMissing(this, cameraFile);
            picked.add(cameraFile.getAbsolutePath());
        }
        for (String path : picked) {
            // A pick that would pass nine is cut off here, and the remaining paths are dropped
            // without a message.
            if (attachmentCount >= MAX_ATTACHMENTS) {
                break;
            }
            String copy = importImage(path, original);
            // A file that is missing or fails to copy shows a toast and is skipped, while the
            // other picked files are still imported.
            if (copy == null) {
                ToastUtil.showResource(R.string.image_error);
                continue;
            }
            answerPaths().add(copy);
            addAttachmentView(copy, null);
            hasChanged = true;
        }
        updateAttachmentCount();
        uiHandler.sendEmptyMessageDelayed(11, 100);
    }

    /**
     * Copies a picked picture into the temp folder as "<MD5>.JPG" (scaled to at most 1024x1024 and
     * re-encoded unless the original was asked for); null when it can't be read.
     */
    private String importImage(String path, boolean original) {
        File source = new File(path);
        if (!source.exists()) {
            return null;
        }
        try {
            if (!original) {
                // If the file can't be decoded, photo is null and the code falls through to
                // copying the source unchanged.
                Bitmap photo = BitmapFactory.decodeFile(path);
                if (photo != null) {
                    photo = BitmapUtils.scaleBitmap(photo, 1024, 1024);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    // The re-encoded bytes go to a timestamp-named file first, because the final
                    // name is the MD5 of those bytes.
                    String temp = String.format("%s/%s.tmp", getTempDir(), System.currentTimeMillis());
                    FileUtil.writeStream(temp, new ByteArrayInputStream(out.toByteArray()));
                    File tempFile = new File(temp);
                    // Naming by content MD5 means the same bytes always give the same path, and
                    // the part before the dot later becomes the upload's md5 in onSubmitClick.
                    String copy = String.format("%s/%s.JPG", getTempDir(),
                            BaseUtils.fileMd5(tempFile).toUpperCase());
                    FileUtil.copyFile(temp, copy);
                    // The intermediate file is removed once the named copy exists.
                    tempFile.delete();
                    return copy;
                }
            }
            String copy = String.format("%s/%s.JPG", getTempDir(), BaseUtils.fileMd5(source).toUpperCase());
            FileUtil.copyFile(path, copy);
            return copy;
        } catch (IOException e) {
            LogUtil.error(logTag, "image import failed " + e);
            return null;
        }
    }

    /** The list the answer's attachment paths are kept in for the current mode. */
    private ArrayList<String> answerPaths() {
        return actionMode == 2 ? remotePaths : localAttachmentPaths;
    }

    /**
     * Adds a thumbnail for an attachment path: a picture, or the audio cover for a recording (whose
     * base name is also kept under the record tag). The index tags follow the list order.
     */
    private void addAttachmentView(String path, UploadTask remote) {
        // For <temp>/AB12.JPG this gives the name AB12.JPG, base name AB12 and extension .JPG; a
        // name without a dot gets an empty extension and is shown as audio.
        String name = path.substring(path.lastIndexOf("/") + 1);
        String baseName = name.contains(".") ? name.substring(0, name.lastIndexOf(".")) : name;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
        // The add tile is taken out first so the new thumbnail lands before it and the tile stays
        // last in the strip.
        if (addAttachmentImage != null) {
            addImageLayout.removeView(addAttachmentImage);
            addAttachmentImage = null;
        }
        View view = BaseUtils.inflateViewWithParent(this, addImageLayout, R.layout.attachment_main_layout);
        ImageView image = (ImageView) view.findViewById(R.id.atta_main_img_iv);
        ImageView close = (ImageView) view.findViewById(R.id.atta_close);
        view.setTag(R.id.atta_parent_view, baseName);
        if (BaseUtils.imageSuffixes.contains(ext.toUpperCase())) {
            // A picture is decoded from its local file at thumbnail size; if the file is gone or
            // can't be decoded, an earlier result's picture loads from its thumbnail URL, and a
            // new one keeps an empty image.
            Bitmap bitmap = new File(path).exists() ? BaseUtils.decodeScaledBitmap(path, thumbSize, thumbSize) : null;
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else if (remote != null) {
                ImageLoader.getInstance().displayWithResource(image, remote.thumbnailUrl, path,
                        R.drawable.img_details_nothing);
            }
        } else {
            image.setImageResource(R.drawable.cc_res_audio_cover3x);
            image.setTag(R.id.record_framelayout_id, baseName);
            // On the close button, remote recordings carry an empty record tag and local ones
            // their base name.
            close.setTag(R.id.record_framelayout_id, remote != null ? "" : baseName);
            view.setTag(R.id.record_framelayout_id, baseName);
        }
        // The count goes up before the tags are set, so the first thumbnail gets index 0.
        attachmentCount++;
        image.setTag(attachmentCount - 1);
        close.setTag(attachmentCount - 1);
        image.setOnClickListener(attachmentClickListener);
        close.setOnClickListener(removeListener);
        addImageLayout.addView(view);
        attachmentViews.add(view);
        attachmentImages.add(image);
        attachmentCloseImages.add(close);
        // The add tile comes back only while a place is free, so the ninth thumbnail leaves the
        // strip without one.
        if (attachmentCount < MAX_ATTACHMENTS) {
            addAttachmentImage = createAddImageView();
            addImageLayout.addView(addAttachmentImage);
            addAttachmentImage.setOnClickListener(new RetryClickListener(this));
        }
        // One attachment is enough for a hand-in, so submit is enabled even with empty text.
        titleActionText.setEnabled(true);
    }

    /** The add tile at the end of the attachment strip. */
    final ImageView createAddImageView() {
        ImageView add = new ImageView(this);
        int size = getResources().getDimensionPixelSize(R.dimen.dip_60);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dip_10);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_10);
        add.setLayoutParams(params);
        add.setImageResource(R.drawable.add_attachment);
        return add;
    }

    private void updateAttachmentCount() {
        // With no attachment, the large add button is shown; otherwise the strip's tile takes over
        // and the text shows the free places, e.g. 9 − 2 = 7.
        if (attachmentCount == 0) {
            addAttachmentNumberText.setText(R.string.max_count_attachment_text);
            addAttachmentButton.setVisibility(View.VISIBLE);
        } else {
            addAttachmentNumberText.setText(getString(R.string.add_attachment_number,
                    MAX_ATTACHMENTS - attachmentCount));
            addAttachmentButton.setVisibility(View.GONE);
        }
    }

    /** Opens the picture preview at the given MD5 over pendingPaths. */
    final void openPreview(String md5, HashMap<String, UploadTask> map) {
        Intent intent = new Intent(this, HWPreviewActivity.class);
        intent.putExtra("imgFileName", md5);
        intent.putExtra("action", "stuSubmit");
        intent.putExtra("homework_id", homework.homeWorkId);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        intent.putStringArrayListExtra("teach.homework.data.list", pendingPaths);
        // The map is wrapped in a BeanMapHolder so it travels in the bundle as a single
        // serializable value.
        BeanMapHolder holder = new BeanMapHolder();
        holder.setBeanMap(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", holder);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // ------------------------------------------------------------------ recording

    final void startRecording() {
        recordState = 1;
        // A recorder left from an earlier start is reused; stopRecording and cancelRecord drop it,
        // so the next recording makes a new one.
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(this, tempPcmPath, null);
        }
        audioRecorder.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioRecorder.startRecord();
        // If the recorder failed to start, cancelRecord closes the overlay and a dialog reports
        // the failure.
        if (!audioRecorder.isStarted) {
            cancelRecord();
            new AlertDialog.Builder(this).setTitle(R.string.confirm_prompt)
                    .setMessage(R.string.ia_recording_failed_text)
                    .setPositiveButton(R.string.know_text, new HomeWorkDismissDialogListener(this)).show();
        } else {
            recordLimitText.setVisibility(View.INVISIBLE);
            recordImage.setImageResource(R.drawable.finish_record);
        }
    }

    /** The countdown of at most 120 seconds; HomeWorkHandler ticks it once a second. */
    final void startRecordTimer() {
        // The timer starts only while recording, and any pending tick is removed first so two
        // timers never run at once.
        if (recordState == 1) {
            recordSeconds = 0;
            uiHandler.removeMessages(10);
            uiHandler.sendEmptyMessageDelayed(10, 1000);
        }
    }

    /** The 120 seconds are up. */
    final void onRecordComplete() {
        Toast.makeText(getApplicationContext(), getString(R.string.record_complete), Toast.LENGTH_SHORT).show();
        stopRecording();
    }

    /** Ends the recording (at least 3 seconds) and turns it into an MP3 attachment. */
    final void stopRecording() {
        // Only a running recording can be stopped.
        if (recordState != 1) {
            return;
        }
        // Under 3 seconds only a hint is shown and the recording keeps going, with its state and
        // timer left untouched.
        if (recordSeconds < 3) {
            Toast.makeText(getApplicationContext(), getString(R.string.record_sound_hint), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        recordState = 2;
        uiHandler.removeMessages(10);
        uiHandler.removeMessages(12);
        // The recorder is stopped and released before the file's length is read.
        audioRecorder.stopRecord();
        audioRecorder.release();
        audioRecorder = null;
        resetRecordViews();
        File pcm = new File(tempPcmPath);
        // An empty file means nothing was captured: no attachment is added and a failure toast is
        // shown.
        if (pcm.length() > 0) {
            String name = "record" + recordIndex++;
            String wav = String.format("%s/%s.wav", pcm.getParent(), name);
            // Renaming frees the fixed temp name for the next recording; e.g. the third recording
            // in the process becomes record2.wav.
            pcm.renameTo(new File(wav));
            answerPaths().add(wav);
            addAttachmentView(wav, null);
            updateAttachmentCount();
            hasChanged = true;
            // The task is listed before it runs, so onSubmitClick refuses a hand-in until
            // onPostExecute removes it again.
            Mp3ConvertTask task = new Mp3ConvertTask(name);
            convertTasks.add(task);
            task.execute();
        } else {
            Toast.makeText(this, R.string.ia_recording_failed_text, Toast.LENGTH_LONG).show();
        }
    }

    final void cancelRecord() {
        // Only a running recording is cancelled and its temp file deleted; in every state the
        // overlay is reset and the state set back to 0.
        if (recordState == 1) {
            if (audioRecorder != null && audioRecorder.isRecording()) {
                audioRecorder.cancelRecord();
            }
            audioRecorder = null;
            uiHandler.removeMessages(10);
            uiHandler.removeMessages(12);
            new File(tempPcmPath).delete();
        }
        recordState = 0;
        resetRecordViews();
    }

    private void resetRecordViews() {
        recordSeconds = 0;
        recordImage.setImageResource(R.drawable.begin_record);
        recordFrameText.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        recordFrameText.setText(R.string.start_record);
        contentEdit.setEnabled(true);
        recordBackground.setVisibility(View.GONE);
        recordFrame.setVisibility(View.GONE);
        recordLimitText.setVisibility(View.GONE);
        recordCancelImage.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        // Leaving the screen discards an unfinished recording, along with its timer messages and
        // temp file.
        cancelRecord();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    /**
     * Encodes "<name>.wav" of the temp folder to "<MD5>.MP3" and puts the MP3's path in place of
     * the recording's in the answer's list and views.
     */
    class Mp3ConvertTask extends AsyncTask<Void, Void, String> {
        final String recordName;

        Mp3ConvertTask(String recordName) {
            this.recordName = recordName;
        }

        @Override
        protected void onPreExecute() {
            showWaitDialog(R.string.file_text);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Works on the renamed recording, e.g. record0.wav, and writes record0.mp3 next to it.
            String wav = String.format("%s/%s.wav", getTempDir(), recordName);
            String tmp = String.format("%s/%s.mp3", getTempDir(), recordName);
            // A cancelled task or a failed encoding returns null, which leaves the WAV path in the
            // list.
            if (isCancelled() || !mp3Encoder.raw2mp3(wav, tmp)) {
                return null;
            }
            // The MP3 is renamed to its upper-case MD5, so onSubmitClick reads that md5 straight
            // off the file name.
            String md5 = BaseUtils.fileMd5(new File(tmp)).toUpperCase();
            String mp3 = String.format("%s/%s.MP3", getTempDir(), md5);
            new File(tmp).renameTo(new File(mp3));
            new File(wav).delete();
            return mp3;
        }

        @Override
        protected void onPostExecute(String mp3) {
            dismissDialogs();
            // Removed whether or not the encoding worked, so a failed one no longer blocks the
            // hand-in.
            convertTasks.remove(this);
            if (mp3 == null) {
                LogUtil.info(logTag, "raw2mp3 fail " + recordName);
                return;
            }
            String md5 = mp3.substring(mp3.lastIndexOf("/") + 1, mp3.lastIndexOf("."));
            ArrayList<String> paths = answerPaths();
            // The WAV is found by its name and replaced in place, and the same index is used in
            // the three view lists; this relies on the path list and those lists being filled in
            // the same order.
            for (int i = 0; i < paths.size(); i++) {
                if (paths.get(i).endsWith("/" + recordName + ".wav")) {
                    paths.set(i, mp3);
                    attachmentViews.get(i).setTag(R.id.atta_parent_view, md5);
                    attachmentViews.get(i).setTag(R.id.record_framelayout_id, md5);
                    attachmentImages.get(i).setTag(R.id.record_framelayout_id, md5);
                    attachmentCloseImages.get(i).setTag(R.id.record_framelayout_id, md5);
                    break;
                }
            }
            // The broadcast carries the new MP3's MD5 and is sent with the screen's permission.
            Intent intent = new Intent("teach.homework.to.mp3.action");
            intent.putExtra("audioFileName", md5);
            sendBroadcast(intent, PERMISSION);
        }
    }

    // ------------------------------------------------------------------ hand-in

    /**
     * Builds the answer from the text and the attachment list and checks first whether a member of
     * the team handed in a newer version meanwhile.
     */
    final void onSubmitClick() {
        // A second tap while an upload or its dialogs are pending does nothing.
        if (isUploading) {
            return;
        }
        // While a recording is still encoding, its path still names the WAV, so the hand-in waits.
        if (!convertTasks.isEmpty()) {
            ToastUtil.showResource(R.string.hw_uploading);
            return;
        }
        String content = contentEdit.getText().toString().trim();
        // With neither text nor attachments, nothing is handed in.
        if (content.length() == 0 && answerPaths().isEmpty()) {
            ToastUtil.showResource(R.string.input_your_answer);
            return;
        }
        HomeWorkSubmitBean bean = new HomeWorkSubmitBean();
        bean.homeworkId = homework.homeWorkId;
        bean.team = homework.team;
        bean.content = content;
        bean.attachments = new ArrayList<UploadTask>();
        int missing = 0;
        for (String path : answerPaths()) {
            // Attachments of an earlier result are found here and keep their upload state; new
            // files get a fresh task built from the file name.
            UploadTask task = attachmentByPath.get(path);
            if (task == null) {
                String name = path.substring(path.lastIndexOf("/") + 1);
                task = new UploadTask();
                // For AB12.JPG this sets md5 AB12 and extName .JPG; every name made on this screen
                // has a dot, which this split needs.
                task.md5 = name.substring(0, name.lastIndexOf("."));
                task.extName = name.substring(name.lastIndexOf(".")).toUpperCase();
                task.fileName = name;
                task.localPath = path;
                task.entityType = UploadTask.ENTITY_HOMEWORK_RESULT;
                task.entityId = homework.homeWorkId;
                // A new file that no longer exists on storage is counted and left out of the
                // answer.
                if (!new File(path).exists()) {
                    missing++;
                    continue;
                }
            }
            bean.attachments.add(task);
        }
        submitResult = bean;
        // Set before any dialog opens, so further taps on submit are ignored while it stays set.
        isUploading = true;
        hideKeyboard();
        // With missing files a dialog asks first and its listeners take over; otherwise the check
        // against newer versions runs at once.
        if (missing > 0) {
            int[] texts = { R.string.confirm_prompt, R.string.true_delete_has_no_attachment, R.string.cancel };
            showButtonsDialog(texts, getString(R.string.local_not_has_attchment_hint, missing),
                    new DeleteAttachmentConfirmListener(this, bean), new ClearSubmitFlagCancelListener(this));
            return;
        }
        new CheckResultTask(bean).execute();
    }

    /** Starts uploading the answer's attachments; the answer is handed in once all are up. */
    final void uploadHomework(HomeWorkSubmitBean bean) {
        submitResult = bean;
        isUploading = true;
        // A new task is made each time, since an AsyncTask can run only once.
        uploadTask = new SubmitTask(bean);
        uploadTask.execute(new Void[0]);
    }

    /** After a failed or cancelled upload: true when some of the answer's files are already up. */
    final boolean hasUploadedAttachment(HomeWorkSubmitBean bean) {
        if (bean != null && bean.attachments != null) {
            for (UploadTask task : bean.attachments) {
                // Looks for any task marked uploaded (2) that also has a local path.
                if (task.progress == 2 && task.localPath != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Continues the upload of the files that are not up yet. */
    final void openAttachmentList() {
        // Failed files are reset first so SubmitTask sends them again, while uploaded ones are
        // skipped.
        resetFailedStatus();
        uploadHomework(submitResult);
    }

    final void submitWithAttachments(HomeWorkSubmitBean bean) {
        // The answer may have been changed since: it is built again.
        uploadTask = null;
        onSubmitClick();
    }

    final void resetFailedStatus() {
        if (submitResult != null && submitResult.attachments != null) {
            for (UploadTask task : submitResult.attachments) {
                // Only files not yet up are set back to 0 and un-stopped; uploaded ones keep 2 so
                // they are not sent twice.
                if (task.progress != 2) {
                    task.progress = 0;
                    task.setStopped(false);
                }
            }
        }
    }

    private void showUploadLayout(boolean show) {
        uploadLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // The cancel text is re-enabled and reset every time, whether the layout is shown or
        // hidden.
        cancelUploadText.setEnabled(true);
        cancelUploadText.setText(R.string.cancel_attachment_text);
    }

    private void handleSubmitError(int code) {
        // Codes 1101, 1102 and 1103 each show their own message and close the screen; any other
        // code goes to the shared handleResultCode.
        if (code == 1101) {
            ToastUtil.showResource(R.string.interact_delete);
            finish();
        } else if (code == 1102) {
            ToastUtil.showResource(R.string.interact_end);
            finish();
        } else if (code == 1103) {
            ToastUtil.showResource(R.string.errpr_user_update_team);
            finish();
        } else {
            handleResultCode(code);
        }
    }

    /** homework/check_result: has a member of the team handed in since this version was loaded? */
    private class CheckResultTask extends AsyncTask<Void, Void, UserLookupResponse> {
        private final HomeWorkSubmitBean bean;

        CheckResultTask(HomeWorkSubmitBean bean) {
            this.bean = bean;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected UserLookupResponse doInBackground(Void... params) {
            // Sends the edit count of the loaded result, or 0 when there was none.
            return api.checkHomeworkResult(homework.homeWorkId, homework.team.teamId,
                    homework.currentSubmit == null ? 0 : homework.currentSubmit.editCount);
        }

        @Override
        protected void onPostExecute(UserLookupResponse response) {
            dismissDialogs();
            // A failed check clears isUploading so submit can be tapped again.
            if (!response.isSuccess()) {
                isUploading = false;
                handleSubmitError(response.getResultCode());
            } else if ("Y".equals(response.result)) {
                // Result "Y" names the member who handed in, and the user chooses between handing
                // in now and not now.
                int[] texts = { R.string.confirm_prompt, R.string.submit_now, R.string.not_now_submit };
                showButtonsDialog(texts, String.format("%s %s", response.user.fullName,
                        getString(R.string.has_member_submit)), new SubmitNowConfirmListener(
                        HomeWorkActivity.this, bean), new ClearSubmitFlagConfirmListener(HomeWorkActivity.this));
            } else {
                uploadHomework(bean);
            }
        }
    }

    /**
     * Uploads each attachment not yet up (progress 2), telling the attachment views through the
     * status broadcast, then hands the answer in with homework/hand_in.
     */
    class SubmitTask extends AsyncTask<Void, Integer, IdResponse> {
        private final HomeWorkSubmitBean bean;
        private UploadTask current;
        /**
         * Volatile because cancelUpload writes it on the main thread while doInBackground reads it
         * in its loop.
         */
        private volatile boolean cancelled;
        private int total;
        private int uploaded;

        SubmitTask(HomeWorkSubmitBean bean) {
            this.bean = bean;
        }

        final void cancelUpload() {
            cancelled = true;
            if (current != null) {
                current.setStopped(true);
            }
        }

        @Override
        protected void onPreExecute() {
            // total counts only the files still to send; e.g. four attachments, one of them from
            // an earlier result, show 0 of 3.
            for (UploadTask task : bean.attachments) {
                if (task.progress != 2) {
                    total++;
                }
            }
            showUploadLayout(true);
            uploadNumberText.setText(getString(R.string.upload_attachment_number_text, uploaded, total));
        }

        @Override
        protected IdResponse doInBackground(Void... params) {
            // Once cancelled, the loop stops before the next file; the file in flight is told to
            // stop by cancelUpload.
            for (int i = 0; i < bean.attachments.size() && !cancelled; i++) {
                current = bean.attachments.get(i);
                if (current.progress == 2) {
                    continue;
                }
                // Progress is 1 while sending, then 2 on success or 3 on failure, and each step is
                // published for the views.
                current.progress = 1;
                publishProgress(i, current.progress);
                HomeworkInfo info = api.uploadAttachment(current, current.localPath, null);
                if (info != null && info.isSuccess()) {
                    current.attachmentId = info.attachmentId;
                    current.progress = 2;
                } else {
                    current.progress = 3;
                }
                publishProgress(i, current.progress);
            }
            current = null;
            // The hand-in happens only when every attachment is up; a failure or a cancel returns
            // null without it.
            for (UploadTask task : bean.attachments) {
                if (task.progress != 2) {
                    return null;
                }
            }
            try {
                return api.handInHomework(bean.toJson());
            } catch (Exception e) {
                // An exception from the hand-in is logged and also ends in null.
                LogUtil.error(logTag, "hand in failed " + e);
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread: counts successes for the x of y text and broadcasts the
            // file's md5 with its progress.
            UploadTask task = bean.attachments.get(values[0]);
            int progress = values[1];
            if (progress == 2) {
                uploaded++;
            }
            Intent intent = new Intent(STATUS_ACTION);
            intent.putExtra("md5", task.md5);
            intent.putExtra("type", progress);
            sendBroadcast(intent, PERMISSION);
            uploadNumberText.setText(getString(R.string.upload_attachment_number_text, uploaded, total));
        }

        @Override
        protected void onPostExecute(IdResponse response) {
            showUploadLayout(false);
            isUploading = false;
            if (response == null) {
                // After a cancel nothing is shown; otherwise null means failed files or a failed
                // hand-in.
                if (!cancelled) {
                    int failed = 0;
                    for (UploadTask task : bean.attachments) {
                        if (task.progress != 2) {
                            failed++;
                        }
                    }
                    // All files are up, so the hand-in itself failed: only a network toast is
                    // shown, and the files stay marked as up for the next try.
                    if (failed == 0) {
                        ToastUtil.showResource(R.string.check_network_error);
                        return;
                    }
                    // With failed files, the user may retry them or give up.
                    int[] texts = { R.string.confirm_prompt, R.string.true_upload, R.string.give_up_uploade };
                    showButtonsDialog(texts, getString(R.string.upload_fail_attachemtn_hint__text, failed),
                            new StartUploadConfirmListener(HomeWorkActivity.this), new NoopClickListener(
                                    HomeWorkActivity.this));
                }
            } else if (response.isSuccess()) {
                uploadTask = null;
                hasChanged = false;
                // Only the files listed in mode 1 are deleted after success; in mode 2 the list
                // used is remotePaths, so no local file is removed here.
                for (String path : localAttachmentPaths) {
                    new File(path).delete();
                }
                ToastUtil.showResource(R.string.upload_homework_success_hint);
                setResult(RESULT_OK);
                finish();
            } else {
                handleSubmitError(response.getResultCode());
            }
        }
    }

    /** The team's members in the strip under the team name. */
    private static class MemberAdapter extends BaseListAdapter<GroupBean> {
        MemberAdapter(HomeWorkActivity activity, ArrayList<GroupBean> members) {
            super(activity, members);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row handed back by the list is reused, and only its name and picture are set
            // again.
            View view = convertView != null ? convertView
                    : BaseUtils.inflateViewWithParent(context, parent, R.layout.hw_begin_group_member_layout);
            GroupBean member = getItem(position);
            ((TextView) view.findViewById(R.id.hw_member_name_id)).setText(member.fullName);
            loadImage((ImageView) view.findViewById(R.id.hw_member_pic_id), member.avatarUrl,
                    R.drawable.image_placeholder);
            return view;
        }
    }
}
