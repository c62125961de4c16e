/*
 * Runs the form for uploading a new course resource or editing an existing one, in a mode chosen
 * by the "com.galsavio.mosoteach.fromwhere" extra. initData reads a CourseResourceBean and the
 * mode from saved state or the launch intent, then fills the views. Tapping a row starts an editor
 * or chooser activity with a REQUEST_* code, and onActivityResult writes the answer back into the
 * bean and sets infoChanged. Release status, release type and the time-picker state live in fields
 * and are copied into the bean as text before submitting or saving state. submit checks required
 * fields, then hands off to UploadEditTask or UploadFileTask.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.DisplayItemBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.view.MTTextView;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import app.api.ApiClient;
import app.dao.CourseFileCache;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.DateFormatUtils;
import app.util.MimeTypes;
import app.util.ToastUtil;

import java.util.Date;

/**
 * 点播资源上传界面
 */

public class CCResUpLoadActivity extends MBaseActivity implements View.OnClickListener {

    private final String TAG = "CCResUpLoadActivity";
    /**
     * releaseTv and noReleaseTv set releaseStatus to "Y" or "N". releaseMethodLayout holds the
     * manual or timed choice and is visible only while the status is "N".
     */
    private TextView releaseTv;
    private TextView noReleaseTv;
    private LinearLayout releaseMethodLayout;
    private TextView releaseByManualTv;
    private TextView releaseTimedTv;

    private Button uploadButton;

    private ImageView coverImage;

    /**
     * The link row is shown only when editing a resource whose mime type MimeTypes.isUrl accepts.
     * In new mode it is hidden once a file is loaded.
     */
    private RelativeLayout linkLayout;
    private RelativeLayout  filenameLayout;
    private RelativeLayout groupNameLayout;
    private RelativeLayout typeNameLayout;
    private RelativeLayout picRootLayout;
    TextView filenameTv;
    private TextView groupNameTv;
    private TextView typeNameTv;
    private TextView linkTv;
    private TextView titleBackTv;
    private TextView expTv;

    /**
     * Target of scrollToLink, which scrolls it by posting UploadScrollRunnable.
     */
    ScrollView linkScrollView;
    private TextView learnReqTv;


    private TextView kpTv;

    /**
     * 视频进度拖到时候使用的flag tv
     */

    private RelativeLayout dragLayout;
    /**
     * The icon and hint text mirror resourceBean.locked. initData sets them in edit mode, and each
     * tap on the icon flips both together with the flag.
     */
    private ImageView dragFlagImage;
    private TextView dragHintTv;

    private RelativeLayout imgLayout;

    ApiClient resourceManager;

    CourseFileCache uploadHelper;

    /**
     * Either FROM_EDIT (10) or FROM_NEW (20). Any other value, including the default 0 when the
     * extra is missing, makes initData and submit do nothing.
     */
    private int fromWhere;

    public static final int FROM_EDIT = 10;

    public static final int FROM_NEW = 20;

    // 修改基本属性时候传递的bean
    CourseResourceBean resourceBean;

    /** 文件名称标志*/
    public static final int REQUEST_FILENAME = 1;
    /** 更改分组标志*/
    public static final int REQUEST_GROUP = 2;
    /** 更改普通分类标志*/
    public static final int REQUEST_TYPE = 3;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so every code
     * must stay distinct.
     */
    public static final int REQUEST_LINK = 4;
    public static final int REQUEST_KP = 5;
    public static final int REQUEST_LEARN_REQ = 6;
    public static final int REQUEST_EXP = 7;

    Handler handler;

    /**
     * Local path of the file being uploaded in new mode. initData derives the file name and
     * extension from it, and it is saved across recreation.
     */
    String fileUrl;

    String clazzCourseId;

    /**
     * The confirmed timed-release moment. It is formatted into resourceBean.releaseTime on submit
     * and when state is saved.
     */
    Date releaseTime;

    /**
     * The picker's current value, not yet confirmed. It becomes releaseTime only when Done is
     * pressed and the time is at least 300 seconds in the future.
     */
    Date pendingReleaseTime;

    TextView chosenTimeTv;

    /**
     * True once a release time has been confirmed or restored. selectTimedRelease uses it to
     * decide between opening the picker and showing the stored time. Cancel uses it to decide
     * whether to fall back to manual release.
     */
    boolean hasCustomTime = false;

    MTTextView releaseTimeView;
    private View timePickerLayout;

    boolean released; // 不可对已发布的资源修改发布时间

    /**
     * Set only when an editor returns a value that differs from the bean's. The back key and the
     * title back view then ask for confirmation instead of closing.
     */
    private boolean infoChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploading_ccresource_layout);
        // Views must be bound before initData, which sets text, images and visibility on them.
        // This also inflates the time picker, so datePicker exists before showReleaseMethod calls
        // setSelected on it.
        initViews();
        initData(savedInstanceState);
        // Built last, after the views and the bean exist, and bound to this activity.
        handler = new UploadTitleHandler(this);
    }

    private String formatDate(Date date) {
        return DateFormatUtils.formatDateTime(date);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The chosen release Date lives only in a field, so it is copied into the bean as text. On
        // restore, showReleaseMethod parses it back and reselects timed release.
        resourceBean.releaseTime = formatDate(releaseTime);
        outState.putSerializable("CCResourceBean",resourceBean);
        // These keys must match the ones initData reads, because after recreation the saved Bundle
        // is used instead of the intent extras.
        outState.putInt("com.galsavio.mosoteach.fromwhere", fromWhere);
        outState.putString("fileUrl", fileUrl);
        outState.putString("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
    }

    private void initData(Bundle savedInstanceState) {
        // A saved Bundle takes priority over the launch extras. Both use the same keys, so a
        // recreated activity restores its mode, bean, file path and course id the same way.
        if( savedInstanceState == null ){
            savedInstanceState = getIntent().getExtras();
        }
        fromWhere = savedInstanceState.getInt("com.galsavio.mosoteach.fromwhere", 0);
        resourceBean = (CourseResourceBean) savedInstanceState.getSerializable("CCResourceBean");
        switch (fromWhere){
            case FROM_EDIT:
                uploadButton.setText(R.string.save_text);
                // An already published resource ("Y") cannot have its release time rewritten;
                // submitEdit checks this flag.
                released = "Y".equals(resourceBean.releaseStatus);
                clazzCourseId = resourceBean.clazzCourseId;
                BitmapUtils.loadImage(coverImage, resourceBean.thumbnailUrl, R.drawable.img_details_nothing);
                showResourceInfo(resourceBean);
                // For a published resource the experience row loses its click listener and its
                // prompt says the value cannot change, so REQUEST_EXP is never started.
                if (resourceBean.releaseStatus.equals("Y")) {
                    findViewById(R.id.resource_upload_exp_rl).setOnClickListener(null);
                    ((TextView) findViewById(R.id.res_upload_exp_prompt_tv))
                            .setText(R.string.res_upload_prompt_no_change_exp);
                }
                titleBackTv.setText(R.string.edit_text);
                releaseTv.setVisibility(View.GONE);
                noReleaseTv.setVisibility(View.GONE);
                // 点播，修改资料不显示发布状态
                View releaseRootLayout = findViewById(R.id.resource_above_upload_release_space);
                releaseRootLayout.setVisibility(View.GONE);
                if (MimeTypes.isUrl(resourceBean.mimeType)) { // 超链接
                    linkLayout.setVisibility(View.VISIBLE);
                    BaseUtils.setTextOrEmpty(linkTv, resourceBean.content);
                } else {
                    linkLayout.setVisibility(View.GONE);
                }
                 // The drag option is made visible only for video mime types. The lock icon below
                 // is still set for every type.
                 if (MimeTypes.isVideo(resourceBean.mimeType)) {
                     dragLayout.setVisibility(View.VISIBLE);
                     dragHintTv.setVisibility(View.VISIBLE);
                 }

                 if (!resourceBean.locked) {
                     dragFlagImage.setImageResource(R.drawable.setting_unselected);
                     dragHintTv.setText(R.string.res_video_drag_no);
                 } else {
                     dragFlagImage.setImageResource(R.drawable.setting_selected);
                     dragHintTv.setText(R.string.res_video_drag_yes);
                 }
                 showReleaseMethod();
                 loadCover();
                break;
            case FROM_NEW:
                // A brand-new resource gets defaults: the "not grouped" label, an empty type,
                // score 2 and status "Y". A bean restored from saved state keeps its values and
                // has its release choice redrawn instead.
                if( resourceBean == null){
                    resourceBean = new CourseResourceBean();
                    clazzCourseId = savedInstanceState.getString("com.galsavio.mosoteach.clazzCourseId");
                    resourceBean.clazzCourseId = clazzCourseId;
                    resourceBean.groupName = getString(R.string.not_group_text);
                    resourceBean.typeCodeValue = "";
                    resourceBean.score = 2;
                    resourceBean.releaseStatus = "Y";
                }else{
                    clazzCourseId = resourceBean.clazzCourseId;
                    showReleaseMethod();
                }
                titleBackTv.setText(R.string.resource_upload_title);
                fileUrl = savedInstanceState.getString("fileUrl");
                if (!TextUtils.isEmpty(fileUrl)) {
                    // The name is the text between the last "/" and the last ".", and the
                    // extension is what follows the dot. For example, "/sdcard/a/photo.jpg" gives
                    // name "photo" and extName "jpg". Without a dot, the whole last segment
                    // becomes the name and extName stays unset here.
                    int dotPosition = fileUrl.lastIndexOf(".");
                    String fileName = null;
                    if (dotPosition > -1) {
                        fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, dotPosition);
                        resourceBean.extName = fileUrl.substring(dotPosition + 1, fileUrl.length());
                    } else {
                        fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
                    }
                    resourceBean.setFileName( fileName );
                    // A two-pass decode. The first pass, with inJustDecodeBounds, reads only the
                    // size and mime type. The sample size is then computed for a 120dp target
                    // width, so the full-size bitmap is never loaded.
                    int width = getResources().getDimensionPixelSize(R.dimen.dip_120);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fileUrl, options);
                    // If the path gave no extension, the decoder's mime subtype is used, so
                    // "image/png" gives "png". "jpg" is used when the decoder reports no mime
                    // type, for example when the file is not an image.
                    if( TextUtils.isEmpty(resourceBean.extName) ){
                        if( TextUtils.isEmpty(options.outMimeType) ){
                            resourceBean.extName = "jpg";
                        }else{
                            resourceBean.extName = options.outMimeType.substring( options.outMimeType.lastIndexOf( "/" ) + 1, options.outMimeType.length() );
                        }
                    }
                    options.inSampleSize = BitmapUtils.computeSampleSize(options.outWidth,
                            options.outHeight, width);
                    options.inJustDecodeBounds = false;
                    Bitmap bm = BitmapFactory.decodeFile(fileUrl, options);
                    coverImage.setImageBitmap(bm);
                    showResourceInfo(resourceBean);
                    linkLayout.setVisibility(View.GONE);
                }
                break;
                default:
                    break;
        }
    }

    /**
     * Copies the editable fields into their rows. score is an int and is turned into text by
     * string concatenation.
     */
    private void showResourceInfo( CourseResourceBean resource ){
        BaseUtils.setTextOrEmpty(filenameTv, resource.getFileName());
        BaseUtils.setTextOrEmpty(groupNameTv, resource.groupName);
        BaseUtils.setTextOrEmpty(typeNameTv, resource.typeName);
        BaseUtils.setTextOrEmpty(expTv, resource.score+"");
        BaseUtils.setTextOrEmpty(kpTv, resource.kpList);
        BaseUtils.setTextOrEmpty(learnReqTv, resource.learnRequirement);
    }

    /**
     * "Y" hides the release-method choice. "N" shows it and restores it from the bean. A TIMED
     * type with a time DateFormatUtils can parse is treated as already confirmed: hasCustomTime is
     * set first, so selectTimedRelease shows the time instead of opening the picker. Any other
     * release type selects manual release. Status values other than "Y" and "N" change nothing.
     */
    private void showReleaseMethod() {
        if ("Y".equals(resourceBean.releaseStatus)) {
            releaseMethodLayout.setVisibility(View.GONE);
        } else if ("N".equals(resourceBean.releaseStatus)){
            releaseMethodLayout.setVisibility(View.VISIBLE);
            if ("TIMED".equals(resourceBean.releaseType)) {
                Date dateTime = DateFormatUtils.parseDate(resourceBean.releaseTime);
                if (dateTime != null) {
                   hasCustomTime = true;
                   releaseTime = dateTime;
                   selectTimedRelease();
                   releaseTimeView.setVisibility(View.VISIBLE);
                   releaseTimeView.setRightText(DateFormatUtils.formatDateMinute(releaseTime));
                   // datePicker already exists here, because initViews runs initTimePicker before
                   // initData calls this method.
                   datePicker.setSelected(dateTime.getTime());
                }
            } else {
                selectManualRelease();
            }
        }
    }

    private void initViews() {
        // All views are looked up from uploading_ccresource_layout. The release-time picker is
        // inflated into picRootLayout at the end.
        resourceManager = ApiClient.getInstance(getApplicationContext());
        titleBackTv = (TextView) findViewById(R.id.title_back_id);
        uploadButton = (Button) findViewById(R.id.resource_upload_btn);
        coverImage = (ImageView) findViewById(R.id.resource_upload_img);
        filenameTv = (TextView) findViewById(R.id.resource_upload_filename_tv);
        filenameLayout =  (RelativeLayout) findViewById(R.id.resource_upload_filename_rl);
        linkTv = (TextView) findViewById(R.id.resource_upload_link_tv);
        linkLayout = (RelativeLayout) findViewById(R.id.resource_upload_link_rl);
        groupNameTv = (TextView) findViewById(R.id.resource_upload_groupname_tv);
        groupNameLayout = (RelativeLayout) findViewById(R.id.resource_upload_groupname_rl);
        typeNameTv = (TextView) findViewById(R.id.resource_upload_typename_tv);
        typeNameLayout = (RelativeLayout) findViewById(R.id.resource_upload_typename_rl);
        picRootLayout = (RelativeLayout) findViewById(R.id.res_upload_pic_root_rl);
        releaseTimeView = (MTTextView) findViewById(R.id.resource_upload_release_time_mt);
        releaseTimeView.setOnClickListener(this);

        expTv = (TextView) findViewById(R.id.resource_upload_exp_tv);
        findViewById(R.id.resource_upload_exp_rl).setOnClickListener(this);
        kpTv = (TextView) findViewById(R.id.resource_upload_kp_tv);
        findViewById(R.id.resource_upload_kp_rl).setOnClickListener(this);
        learnReqTv = (TextView) findViewById(R.id.resource_upload_learn_req_tv);
        findViewById(R.id.resource_upload_learn_req_rl).setOnClickListener(this);

        titleBackTv.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        filenameLayout.setOnClickListener(this);
        groupNameLayout.setOnClickListener(this);
        typeNameLayout.setOnClickListener(this);
        releaseTv = (TextView) findViewById(R.id.resource_upload_release_tv);
        noReleaseTv = (TextView) findViewById(R.id.resource_upload_no_release_tv);
        releaseMethodLayout = (LinearLayout) findViewById(R.id.resource_upload_release_method_ll);
        releaseByManualTv = (TextView) findViewById(R.id.resource_release_by_manual);
        releaseTimedTv = (TextView) findViewById(R.id.resource_upload_timed);
        linkScrollView = (ScrollView) findViewById(R.id.resource_upload_link_scrollview);
        releaseTv.setOnClickListener(this);
        noReleaseTv.setOnClickListener(this);
        releaseByManualTv.setOnClickListener(this);
        releaseTimedTv.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        dragLayout = (RelativeLayout) findViewById(R.id.video_drag_layout);
        dragFlagImage = (ImageView) findViewById(R.id.drag_progress_flag);
        dragHintTv = (TextView) findViewById(R.id.video_drag_hint);
        imgLayout = (RelativeLayout) findViewById(R.id.resource_upload_img_layout);
        dragFlagImage.setOnClickListener(this);
        // Inflated up front and wired by initTimePicker, so datePicker and chosenTimeTv are usable
        // before anything opens the picker.
        timePickerLayout = BaseUtils.inflateViewWithParent(this,
                picRootLayout, R.layout.resource_set_release_time_layout);
        initTimePicker();
    }


    /**
     * Re-inflates the picker only if its layout was never made. If the layout is already a child
     * of picRootLayout it is just made visible, otherwise it is added. The preselected time is the
     * confirmed releaseTime, or else the pending one. When both are null, dateTime stays 0 and the
     * picker keeps its current selection.
     */
    private void showTimePicker() {
        if (timePickerLayout == null) {
            timePickerLayout = BaseUtils.inflateViewWithParent(this,
                    picRootLayout, R.layout.resource_set_release_time_layout);
            initTimePicker();
        }

        int index = picRootLayout.indexOfChild(timePickerLayout);
        if (index != -1) {
            timePickerLayout.setVisibility(View.VISIBLE);
        } else {
            picRootLayout.addView(timePickerLayout);
        }
        long dateTime = 0;
        if (releaseTime != null) {
            dateTime = releaseTime.getTime();
        } else if (pendingReleaseTime != null) {
            dateTime = pendingReleaseTime.getTime();
        }
        if (dateTime > 0) {
            datePicker.setSelected(dateTime);
        }
    }

    private void initTimePicker() {
        // Making the overlay clickable lets it consume touches, so taps on it do not reach the
        // form rows underneath.
        timePickerLayout.setClickable(true);
        timePickerLayout.findViewById(R.id.res_set_time_cancle).setOnClickListener(this);
        timePickerLayout.findViewById(R.id.res_set_time_done).setOnClickListener(this);
        chosenTimeTv = (TextView) timePickerLayout.findViewById(R.id.resource_upload_release_time_choosed);
        datePicker = (MIDatePicker) timePickerLayout.findViewById(R.id.resource_time_picker_set_time);
        // timeChangeListener is a field initializer, so it is already set when onCreate reaches
        // this call.
        datePicker.setOnChangerListener(timeChangeListener);
    }

    /**
     * Created on first use and reused for every later confirmation dialog.
     */
    private DialogInterface.OnClickListener giveUpListener;

    /**
     * The message depends on the mode: discard the upload for FROM_NEW, discard the edits for
     * FROM_EDIT. For any other mode the dialog gets a null message.
     */
    private void confirmGiveUp() {
        if (giveUpListener == null) {
            giveUpListener = new UploadFinishListener(this);
        }
        String confirmMessage = null;
        if (fromWhere == FROM_NEW) {
            confirmMessage = getString(R.string.confirm_giveup_upload_pic);
        } else if (fromWhere == FROM_EDIT) {
            confirmMessage = getString(R.string.goback_and_give_up_text);
        }
        showConfirmCancelDialog(getConfirmIds(), confirmMessage, giveUpListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back asks for confirmation, and only when something changed. In
        // that case the key is consumed; otherwise it is passed on to the superclass.
        if ( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) ) {
            if (infoChanged) {
                confirmGiveUp();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                if ( infoChanged ) {
                    confirmGiveUp();
                } else {
                    finish();
                }
                break;
            case R.id.resource_upload_release_tv:
                selectReleaseNow();
                break;
            case R.id.resource_upload_no_release_tv:
                selectNoRelease();
                break;
            case R.id.resource_release_by_manual:
                selectManualRelease();
                break;
            case R.id.resource_upload_timed:
                selectTimedRelease();
                break;
            case R.id.resource_upload_btn:
                submit();
                break;
            case R.id.drag_progress_flag:
                // Flips the lock flag and updates the icon and hint to match, so the UI and the
                // bean never disagree.
                if (resourceBean.locked) {
                    dragFlagImage.setImageResource(R.drawable.setting_unselected);
                    dragHintTv.setText(R.string.res_video_drag_no);
                    resourceBean.locked = false;
                } else {
                    dragFlagImage.setImageResource(R.drawable.setting_selected);
                    dragHintTv.setText(R.string.res_video_drag_yes);
                    resourceBean.locked = true;
                }
                break;
            case R.id.resource_upload_release_time_mt:
                showTimePicker();
                break;
            case R.id.res_set_time_cancle:
                // Without a confirmed time, cancelling hides the time row and reverts to manual
                // release, so the type never stays TIMED with no time. With a confirmed time, that
                // time is kept.
                if (!hasCustomTime) {
                    releaseTimeView.setVisibility(View.GONE);
                    selectManualRelease();
                }
                hideTimePicker();
                break;
            case R.id.res_set_time_done:
                // The gap is computed in seconds. For example, a pending time 4 minutes ahead
                // gives 240, which is under 300, so showTimeChoiceDialog runs and releaseTime
                // stays unchanged. A time 10 minutes ahead gives 600 and is accepted.
                long period = (pendingReleaseTime.getTime() - (new Date()).getTime()) / 1000;
                if (period < 300) { // 5 minutes
                    showTimeChoiceDialog();
                } else {
                    hasCustomTime = true;
                    releaseTime = pendingReleaseTime;
                    releaseTimeView.setVisibility(View.VISIBLE);
                    releaseTimeView.setRightText(DateFormatUtils.formatDateMinute(releaseTime));
                }
                hideTimePicker();
                break;
            case R.id.resource_upload_link_rl:
                // EditActivity reads the DisplayItemBean: count holds the hint string, title the
                // current text, index the title string, and emptyTextRes the text shown when
                // empty. The answer comes back as "text" under REQUEST_LINK.
                Intent intent = new Intent(getApplicationContext(), EditActivity.class);
                DisplayItemBean dispBean2 = new DisplayItemBean();
                dispBean2.count = R.string.resource_upload_et_hint_link;
                dispBean2.title = resourceBean.content;
                dispBean2.index = R.string.resource_upload_link_title;
                dispBean2.emptyTextRes = R.string.resource_upload_set_link;
                intent.putExtra("editObj", dispBean2);
                startActivityForResult(intent, REQUEST_LINK);
                break;
            case R.id.resource_upload_filename_rl:
                intent = new Intent(getApplicationContext(), EditActivity.class);
                DisplayItemBean dispBean = new DisplayItemBean();
                dispBean.count = R.string.resource_upload_et_hint_filename;
                dispBean.title = resourceBean.getFileName();
                dispBean.index = R.string.resource_upload_filename_title;
                dispBean.emptyTextRes = R.string.resource_upload_set_name;
                // Same editor as the link. The current file name is prefilled, and position is
                // passed along unchanged.
                dispBean.position = 100;
                intent.putExtra("editObj", dispBean);
                startActivityForResult(intent, REQUEST_FILENAME);
                break;
            case R.id.resource_upload_groupname_rl:
                // The same chooser serves groups and types. The mode extra picks which one, the
                // course id scopes the list, and the current value is sent so it can be
                // preselected.
                intent = new Intent(getApplicationContext(), CCSetGroupAndTypeActivity.class);
                intent.putExtra("com.galsavio.mosoteach.fromwhere", CCSetGroupAndTypeActivity.GROUP_MODE);
                intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
                intent.putExtra("groupName", resourceBean.groupName);
                startActivityForResult(intent, REQUEST_GROUP);
                break;
            case R.id.resource_upload_typename_rl:
                intent = new Intent(getApplicationContext(), CCSetGroupAndTypeActivity.class);
                intent.putExtra("com.galsavio.mosoteach.fromwhere", CCSetGroupAndTypeActivity.TYPE_MODE);
                intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
                intent.putExtra("typeId", resourceBean.typeCodeValue);
                startActivityForResult(intent, REQUEST_TYPE);
                break;
            case R.id.resource_upload_exp_rl:
                // 点播，修改资料访问教学分选择
                Intent chooseExpIntent = new Intent(this, ChooseExpValueActivity.class);
                chooseExpIntent.putExtra("text", resourceBean.score);
                chooseExpIntent.putExtra("minSize", 0);
                chooseExpIntent.putExtra("maxSize", 3);
                startActivityForResult(chooseExpIntent, REQUEST_EXP);
                break;
            case R.id.resource_upload_kp_rl:
                openKpEditor();
                break;
            case R.id.resource_upload_learn_req_rl:
                openLearnReqEditor();
                break;
            default:
                break;
        }
    }

    /**
     * Shown when the chosen time is too close. Both listeners get this activity so they can act on
     * its state.
     */
    private void showTimeChoiceDialog() {
        DialogInterface.OnClickListener confirmListener = new UploadTimedConfirmListener(this);
        DialogInterface.OnClickListener cancelListener = new UploadTimedCancelListener(this);
        showDialogTwoButtons(R.array.setting_resource_time_dialog_array, confirmListener, cancelListener);
    }

    /**
     * Hides rather than removes the picker, so showTimePicker can bring the same instance back
     * with VISIBLE.
     */
    private void hideTimePicker() {
        if (timePickerLayout != null) {
            int index = picRootLayout.indexOfChild(timePickerLayout);
            if (index != -1) {
                timePickerLayout.setVisibility(View.GONE);
            }
        }
    }

    private MIDatePicker.DateChangeListener timeChangeListener = new UploadDateSetListener(this);

    private MIDatePicker datePicker;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_CANCELED counts as an answer. Each case sets
        // infoChanged only when the returned value differs, and that decides whether leaving asks
        // for confirmation.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_FILENAME:
                    if (!resourceBean.getFileName().equals(
                            data.getStringExtra("text"))) {
                        infoChanged = true;
                    }
                    resourceBean.setFileName( data.getStringExtra("text") );
                    BaseUtils.setTextOrEmpty(filenameTv, resourceBean.getFileName());
                    break;
                case REQUEST_GROUP:
                    if (!resourceBean.groupName.equals(
                            data.getStringExtra("text"))) {
                        infoChanged = true;
                    }
                    resourceBean.groupName = data.getStringExtra("text");
                    BaseUtils.setTextOrEmpty(groupNameTv, resourceBean.groupName);
                    break;
                case REQUEST_TYPE:
                    // The type result carries both "typeId" and "typeName". An empty typeId clears
                    // the displayed name but leaves the old typeName in the bean, and submit then
                    // rejects the empty typeCodeValue.
                    if (!data.getStringExtra("typeName").equals(
                            resourceBean.typeName)) {
                        infoChanged = true;
                    }
                    resourceBean.typeCodeValue = data.getStringExtra("typeId");
                    if (TextUtils.isEmpty(resourceBean.typeCodeValue)) {
                        typeNameTv.setText("");
                    }
                    else {
                        resourceBean.typeName = data.getStringExtra("typeName");
                        typeNameTv.setText(resourceBean.typeName);
                    }
                    break;
                case REQUEST_LINK:
                    if (!resourceBean.content.equals(
                            data.getStringExtra("text"))) {
                        infoChanged = true;
                    }
                    resourceBean.content = data.getStringExtra("text");
                    BaseUtils.setTextOrEmpty(linkTv, resourceBean.content);
                    // Redraws the link row and, for a non-empty link, starts fetching the page
                    // title in the background.
                    showLink(resourceBean.content);
                    break;
                case REQUEST_KP:
                    if (!data.getStringExtra("text").equals(resourceBean.kpList)) {
                        infoChanged = true;
                    }
                    resourceBean.kpList = data.getStringExtra("text");
                    kpTv.setText(resourceBean.kpList);
                    break;
                case REQUEST_LEARN_REQ:
                    if (!data.getStringExtra("text").equals(resourceBean.learnRequirement)) {
                        infoChanged = true;
                    }
                    resourceBean.learnRequirement = data.getStringExtra("text");
                    learnReqTv.setText(resourceBean.learnRequirement);
                    break;
                case REQUEST_EXP:
                    // A missing extra reads as 2, the same default score a new resource gets.
                    if (resourceBean.score != data.getIntExtra("text", 2)) {
                        infoChanged = true;
                    }
                    resourceBean.score = data.getIntExtra("text", 2);
                    expTv.setText(String.valueOf(resourceBean.score));
                    break;
            }
        }
    }

    /**
     * Opens EditActivity prefilled with the current learning requirement. The checked, editable
     * and visible flags and position are passed for the editor to use. The result arrives under
     * REQUEST_LEARN_REQ.
     */
    private void openLearnReqEditor(){
        Intent intent = new Intent(getApplicationContext(), EditActivity.class);
        DisplayItemBean learnReqDispBean = new DisplayItemBean();
        learnReqDispBean.count = R.string.resource_upload_learn_req_hint;
        learnReqDispBean.title = resourceBean.learnRequirement;
        learnReqDispBean.index = R.string.requirement_text;
        learnReqDispBean.position = 500;
        learnReqDispBean.checked = true;
        learnReqDispBean.editable = true;
        learnReqDispBean.visible = true;
        intent.putExtra("editObj", learnReqDispBean);
        startActivityForResult(intent, REQUEST_LEARN_REQ);
    }

    /**
     * Same editor setup as the learning requirement, but for the kp list, with its own hint and
     * title. The result arrives under REQUEST_KP.
     */
    private void openKpEditor(){
        Intent intent = new Intent(getApplicationContext(), EditActivity.class);
        DisplayItemBean kpDispBean = new DisplayItemBean();
        kpDispBean.count = R.string.resource_upload_kp_hint;
        kpDispBean.title = resourceBean.kpList;
        kpDispBean.index = R.string.resource_upload_kp_title;
        kpDispBean.position = 100;

        kpDispBean.checked = true;
        kpDispBean.editable = true;
        kpDispBean.visible = true;
        intent.putExtra("editObj", kpDispBean);
        startActivityForResult(intent, REQUEST_KP);
    }


    /**
     * In new mode the confirmed releaseTime is written into the bean before validation. Edit mode
     * leaves that to submitEdit, which writes it only for an unreleased timed resource.
     */
    public void submit() {
        switch (fromWhere) {
            case FROM_EDIT:
                submitEdit();
                break;
            case FROM_NEW:
                resourceBean.releaseTime = formatDate(releaseTime);
                submitNew();
            default:
                break;
        }
    }


    private void submitEdit() {
        // The button is disabled before validation to block double submits. Every failed check
        // shows a toast and re-enables it. Checks run in order (link for URL resources, then name,
        // group and type), so only the first problem is reported.
        disableSubmit();
        if( (!released) && "TIMED".equals( resourceBean.releaseType ))
            resourceBean.releaseTime = formatDate(releaseTime);
        if (TextUtils.isEmpty(resourceBean.content) && MimeTypes.isUrl(resourceBean.mimeType)) {
            ToastUtil.showResource(R.string.resource_upload_et_hint_link);
            enableSubmit();
        }
        else if (TextUtils.isEmpty(resourceBean.getFileName())) {
            ToastUtil.showResource(R.string.please_input_title_text);
            enableSubmit();
        }
        else if (TextUtils.isEmpty(resourceBean.groupName)) {
            ToastUtil.showResource(R.string.resource_upload_no_complete_group);
            enableSubmit();
        }
        else if (TextUtils.isEmpty(resourceBean.typeCodeValue)) {
            ToastUtil.showResource(R.string.resource_upload_no_complete_type);
            enableSubmit();
        }
        else {
            new UploadEditTask(this).execute(BaseAsyncTask.EMPTY_PARAMS);
        }
    }

    /**
     * Package-private and final, so other classes in this package can show the res_one_array
     * dialog through it.
     */
    final void showResOneDialog() {
        showDialog(R.array.res_one_array, false);
    }

    /**
     * Package-private, so classes in this package can make the upload button usable again, for
     * example after a failed request.
     */
    final void enableSubmit() {
        uploadButton.setClickable( true );
    }

    private void disableSubmit() {
        uploadButton.setClickable( false );
    }

    /**
     * Same guard pattern as submitEdit, without the link check. On success UploadFileTask runs
     * with this activity.
     */
    private void submitNew() {
        disableSubmit();
        if (TextUtils.isEmpty(resourceBean.getFileName())) {
            ToastUtil.showResource(R.string.please_input_title_text);
            enableSubmit();
        }
        else if (TextUtils.isEmpty(resourceBean.groupName)) {
            ToastUtil.showResource(R.string.resource_upload_no_complete_group);
            enableSubmit();
        }
        else if (TextUtils.isEmpty(resourceBean.typeCodeValue)) {
            ToastUtil.showResource(R.string.resource_upload_no_complete_type);
            enableSubmit();
        }
        else {
            new UploadFileTask(this).execute();
        }
    }

    /**
     * Publishing now hides the method choice and resets the method icons to their manual
     * appearance. Only releaseStatus is changed in the bean.
     */
    private void selectReleaseNow() {
        BaseUtils.setCheckedIcon(releaseTv);
        BaseUtils.setUncheckedIcon(noReleaseTv);
        BaseUtils.setCheckedIcon(releaseByManualTv);
        BaseUtils.setUncheckedIcon(releaseTimedTv);
        releaseMethodLayout.setVisibility(View.GONE);
        resourceBean.releaseStatus = "Y";
    }

    /**
     * Switching to "not released" always starts from manual release, so a stale TIMED type is not
     * kept, and it scrolls so the newly shown choice is in view.
     */
    private void selectNoRelease() {
        BaseUtils.setCheckedIcon(noReleaseTv);
        BaseUtils.setUncheckedIcon(releaseTv);
        releaseMethodLayout.setVisibility(View.VISIBLE);
        resourceBean.releaseStatus = "N";
        scrollToLink();
        selectManualRelease();
    }

    final void selectManualRelease() {
        BaseUtils.setCheckedIcon(releaseByManualTv);
        BaseUtils.setUncheckedIcon(releaseTimedTv);
        resourceBean.releaseType = "MANUAL";
        releaseTimeView.setVisibility(View.GONE);
    }

    /**
     * Without a confirmed time this opens the picker at once. Otherwise it only shows the stored
     * time. Cancelling the picker can still revert the type to MANUAL.
     */
    private void selectTimedRelease() {
        BaseUtils.setCheckedIcon(releaseTimedTv);
        BaseUtils.setUncheckedIcon(releaseByManualTv);
        scrollToLink();
        resourceBean.releaseType = "TIMED";
        if (!hasCustomTime) {
            showTimePicker();
        } else {
            releaseTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posting defers the scroll until after the pending layout pass, so it works against the views
     * whose visibility just changed.
     */
    private void scrollToLink() {
        linkScrollView.post(new UploadScrollRunnable(this));
    }

    /**
     * Reads resourceBean.content, which the caller has just updated. A non-empty link starts a new
     * thread running UploadLinkTitleFetcher.
     */
    private void showLink(String link) {
        if (TextUtils.isEmpty(resourceBean.content) ){
            linkTv.setText("");
        } else{
            linkTv.setText(resourceBean.content);
            new Thread( new UploadLinkTitleFetcher(this) ).start();
        }
    }

    /**
     * Runs UploadLoadTask with this activity. initData calls it in edit mode after the thumbnail
     * URL has been shown.
     */
    public void loadCover(){
        new UploadLoadTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        // The picker's timer is stopped before the activity goes away. The null check covers a
        // destroy that happens before initTimePicker has run.
        if (datePicker != null) {
            datePicker.stopTimer();
        }
        super.onDestroy();
    }
}
