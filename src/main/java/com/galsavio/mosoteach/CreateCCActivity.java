/*
 * Provides the form screen used to create, edit or copy a class course, with every value kept in
 * one ClazzCourseBean. onCreate reads that bean and the mode from saved state or intent extras,
 * then initViews and refreshViews fill the rows from it. Each row opens a sub-screen with
 * startActivityForResult, and onActivityResult copies the returned "text" or other extras back
 * into both the bean and the row. A cover is picked from an action sheet: camera or gallery output
 * goes through a square crop, and the cropped file path is stored in the bean. submitForm
 * validates the fields, then either starts CreateCCSubmitTask or sends the user to fill in their
 * profile first.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.DisplayItemBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.ActionSheetDialog;
import app.api.ApiClient;
import app.response.CircleSelectResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.LogUtil;
import app.util.FileUtil;
import app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class CreateCCActivity extends MBaseActivity implements View.OnClickListener,
        ActionSheetDialog.ActionSheetListener {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each value
     * must stay distinct from the others, including the private cover codes below.
     */
    public static final int SCHOOL_REQUEST = 10;
    public static final int CLASS_NAME_REQUEST = 1;
    public static final int COURSE_NAME_REQUEST = 2;
    public static final int USERNAME_REQUEST = 3;
    public static final int REQUIREMENT_REQUEST = 4;
    // 教学周程
    public static final int SCHEDULE_REQUEST = 5;
    public static final int EXAM_ARRANGE_REQUEST = 6;
    public static final int BOOK_REQUEST = 7;

    /**
     * Values of the which field, read from the "which" extra; MODE_CREATE is also the default when
     * that extra is absent.
     */
    public static final int MODE_COPY = 8;
    public static final int MODE_EDIT = 9;
    public static final int MODE_CREATE = -1;

    // 创建完成之后完善资料
    public static final int PERFECT_INFO_REQUEST = 11;

    /**
     * Cover-picking request codes: camera and gallery results both feed startCrop, and
     * CROP_REQUEST reads the cropped file.
     */
    private static final int IMAGE_REQUEST = 20;
    private static final int CAMERA_REQUEST = 21;
    private static final int CROP_REQUEST = 40;
    /**
     * Name of the crop output file in the app cache directory; startCrop and the CROP_REQUEST
     * handler both build the path from it, so every new crop overwrites the previous one.
     */
    private static final String COVER_FILE_NAME = "cover.jpg";
    
    private TextView titleView;
    private TextView createButton;
    private RelativeLayout schoolDepartmentLayout;
    private TextView schoolDepartmentValue;
    private LinearLayout classNameLayout;
    /**
     * Package-private, unlike the other views; the class name is typed directly here, and
     * submitForm reads it rather than the bean.
     */
    EditText classNameEdit;
    private RelativeLayout courseNameLayout;
    private TextView courseNameValue;
    private RelativeLayout usernameLayout;
    private TextView usernameValue;
    private RelativeLayout bookNameLayout;
    private TextView bookNameValue;
    private RelativeLayout requirementLayout;
    private TextView requirementValue;
    private RelativeLayout scheduleLayout;
    private TextView scheduleValue;
    private RelativeLayout examArrangeLayout;
    private TextView examArrangeValue;

    private ImageView coverImage;
    private RelativeLayout detailLayout;
    private ImageView detailArrow;
    private LinearLayout detailContainer;
    private RelativeLayout rootView;

    /**
     * Current mode, one of the MODE_ constants; it drives the title, button text, which rows show
     * and how submitForm fills school data.
     */
    int which = MODE_CREATE;
    /**
     * The bean being edited; all sub-screen results are written into it, and it is passed to the
     * school chooser, the success, profile and course screens.
     */
    ClazzCourseBean clazzCourse;
    ApiClient clazzService;
    private TextView statTypeRegular;
    private LinearLayout statTypeLayout;

    private final String TAG = "CreateCCActivity";
    /**
     * True only when restored from onSaveInstanceState, which writes "activity_restart"; in create
     * mode it makes initViews restore the rows from the bean.
     */
    private boolean isRestarted;
    /**
     * Set by the caller in copy mode; while true, the copied class name is blanked so the copy
     * must be given a new one.
     */
    private boolean isFirst;
    private DisplayItemBean editObject;
    /**
     * One EditActivity intent reused by the three detail editors; each click replaces its
     * "editObj" extra before launching.
     */
    private Intent editIntent;
    /**
     * Time of the most recent click, recorded in onClick for every view.
     */
    private long clickTime;
    private ActionSheetDialog coverDialog;
    /**
     * Kept as fields because the camera and crop apps write to these files, and the result
     * handlers need the same paths afterwards.
     */
    private File cameraFile;
    private File cropFile;

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.verbose(getLocalClassName(), "onResume()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_cc);
        LogUtil.verbose(getLocalClassName(), "onCreate()");

        // On a first launch there is no saved state, so the intent extras are read with the same
        // keys that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            savedInstanceState = this.getIntent().getExtras();
        }
        clazzCourse = (ClazzCourseBean) savedInstanceState.getSerializable("clazzCourse");
        which = savedInstanceState.getInt("which", MODE_CREATE);
        isFirst = savedInstanceState.getBoolean("isFirst", false);

        isRestarted = savedInstanceState.getBoolean("activity_restart", false);

        // A new class starts with statType "R", which initViews shows as the regular-stat option
        // checked.
        if (which == MODE_CREATE && clazzCourse == null) {
            clazzCourse = new ClazzCourseBean();
            clazzCourse.statType = "R";
        }

        // 初始化各个控件
        initViews();
        // 班级名字输入按键的监听事件
        classNameEdit.addTextChangedListener(classNameWatcher);

        String userName = MTApp.getInstance().getUserInfo().fullName;
        Intent backIntent = this.getIntent();
        // 返回值的处理
        if (backIntent.getStringExtra("isresult") != null) {
            clazzCourse.schoolId = backIntent.getStringExtra("schoolId");
            clazzCourse.schoolName = backIntent.getStringExtra("schoolName");
            clazzCourse.departmentName = backIntent.getStringExtra("departmentName");
            setViewText(schoolDepartmentValue, String.format("%s %s", clazzCourse.schoolName,
                    clazzCourse.departmentName));
        }

        // If the profile already has a full name, the creator-name row is hidden; otherwise the
        // row starts blank.
        if (!TextUtils.isEmpty(userName)) {
            usernameLayout.setVisibility(View.GONE);
        } else {
            usernameValue.setText("");
        }

        // 根据不同的标志位，确定显示方式的区别
        switch (which) {
            case MODE_CREATE:
                titleView.setText(R.string.create_cc_title_create);
                clazzCourse.createrFullName = userName;
                createButton.setText(R.string.create_text);
                break;
            case MODE_EDIT:
                titleView.setText(R.string.create_cc_title_edit);
                createButton.setText(R.string.create_save);
                break;
            case MODE_COPY:
                titleView.setText(R.string.create_cc_title_copy);
                createButton.setText(R.string.create_conform);
                // Blanks the copied class name in the bean; refreshViews has already cleared the
                // field for the same reason.
                if (isFirst) {
                    clazzCourse.clazzName = null;
                }
                break;
            default:
                break;
        }

        createButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        // The API client is built from the application context, so it does not hold a reference to
        // this activity.
        clazzService = ApiClient.getInstance(this.getApplicationContext());
        editIntent = new Intent(this, EditActivity.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The full bean is saved so a recreated screen keeps every edit; isFirst is not stored, so
        // after recreation a copy screen shows the saved class name.
        outState.putSerializable("clazzCourse", clazzCourse);
        outState.putInt("which", which);
        outState.putBoolean("activity_restart", true);
        super.onSaveInstanceState(outState);
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.title_back_id);
        createButton = (TextView) findViewById(R.id.create_cc);
        // Placeholder text only; onCreate sets the final text for the current mode after this
        // method returns.
        createButton.setText(R.string.create_text);
        schoolDepartmentLayout = (RelativeLayout) findViewById(R.id.create_cc_school_department_rl);
        schoolDepartmentValue = (TextView) findViewById(R.id.create_cc_school_department_value);
        schoolDepartmentLayout.setOnClickListener(this);

        classNameLayout = (LinearLayout) findViewById(R.id.create_cc_class_name_rl);
        classNameEdit = (EditText) findViewById(R.id.create_cc_class_name_tv);

        courseNameLayout = (RelativeLayout) findViewById(R.id.create_cc_course_name_rl);
        courseNameValue = (TextView) findViewById(R.id.create_cc_course_name_tv);
        courseNameLayout.setOnClickListener(this);

        usernameLayout = (RelativeLayout) findViewById(R.id.create_cc_username_rl);
        usernameValue = (TextView) findViewById(R.id.create_cc_username_tv);
        usernameLayout.setOnClickListener(this);

        bookNameLayout = (RelativeLayout) findViewById(R.id.create_cc_book_name_rl);
        bookNameValue = (TextView) findViewById(R.id.create_cc_book_name_tv);
        bookNameLayout.setOnClickListener(this);

        requirementLayout = (RelativeLayout) findViewById(R.id.create_cc_requirement_rl);
        requirementValue = (TextView) findViewById(R.id.create_cc_requirement_tv);
        requirementLayout.setOnClickListener(this);

        scheduleLayout = (RelativeLayout) findViewById(R.id.create_cc_schedule_rl);
        scheduleValue = (TextView) findViewById(R.id.create_cc_schedule_tv);
        scheduleLayout.setOnClickListener(this);

        examArrangeLayout = (RelativeLayout) findViewById(R.id.create_cc_exam_arrange_rl);
        examArrangeValue = (TextView) findViewById(R.id.create_cc_exam_arrange_tv);
        examArrangeLayout.setOnClickListener(this);

        coverImage = (ImageView) findViewById(R.id.choose_cc_cover);
        coverImage.setOnClickListener(this);

        detailLayout = (RelativeLayout) findViewById(R.id.set_cc_detail);
        detailLayout.setOnClickListener(this);
        detailArrow = (ImageView) findViewById(R.id.set_cc_detail_arrow);
        detailContainer = (LinearLayout) findViewById(R.id.create_cc_detail);

        rootView = (RelativeLayout) findViewById(R.id.root_view);

        statTypeLayout = (LinearLayout) findViewById(R.id.stat_type_layout);
        statTypeRegular = (TextView) findViewById(R.id.stat_type_regular);
        statTypeRegular.setOnClickListener(this);

        // Copy and edit modes always fill the rows from the passed bean; create mode does so only
        // after recreation, because a fresh bean holds only statType.
        switch (which) {
            case MODE_CREATE:
                if (isRestarted) {
                    refreshViews();
                } else {
                    if ("R".equals(clazzCourse.statType)) {
                        statTypeRegular.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.btn_check_on, 0);
                    }
                }
                // The school row is hidden when creating because submitForm takes the school and
                // department from the user's profile in that mode.
                schoolDepartmentLayout.setVisibility(View.GONE);
                break;
            case MODE_COPY:
                refreshViews();
                schoolDepartmentLayout.setVisibility(View.VISIBLE);
                break;
            case MODE_EDIT:
                refreshViews();
                schoolDepartmentLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Copies every bean field into its row and chooses the cover image; called from initViews when
     * a bean already holds data.
     */
    public void refreshViews() {
        String schoolDepartment = clazzCourse.schoolName + " " + clazzCourse.departmentName;
        setViewText(schoolDepartmentValue, schoolDepartment);

        String className = clazzCourse.clazzName;
        LogUtil.verbose("CreaterCCActivity", "this is classname value =" + className
                + ",which =" + which);

        // In copy mode with isFirst the name field is cleared so the copy cannot keep the source
        // class's name; both branches show the cover image.
        if (MODE_COPY == which) {
            if (isFirst) {
                classNameEdit.setText("");
            } else {
                classNameEdit.setText(className);
            }
            coverImage.setVisibility(View.VISIBLE);
        } else {
            classNameEdit.setText(className);
            coverImage.setVisibility(View.VISIBLE);
        }

        // Create mode encodes the cover source in clazzType: null means a custom image whose local
        // path is in ownerName, "DEFAULT" means the built-in drawable, and any other value such as
        // "DIGITAL_BOOK" loads smallCoverUrl. Edit and copy modes load the stored custom cover
        // URL.
        if (which == MODE_CREATE) {
            if (clazzCourse.clazzType == null) {
                LogUtil.verbose(getLocalClassName(), "ccBean.customCoverLocalPath "
                        + clazzCourse.ownerName);
                // 自定义封面
                Bitmap bitmap = BitmapFactory.decodeFile(clazzCourse.ownerName);
                // decodeFile returns null when ownerName is null or unreadable, and then the
                // layout's image stays in place.
                if (bitmap != null) {
                    coverImage.setImageBitmap(bitmap);
                }
            } else {
                if ("DEFAULT".equals(clazzCourse.clazzType)) {
                    // 从标准封面设置
                    coverImage.setImageResource(R.drawable.default_cover300);
                } else {
                    BitmapUtils.loadImage(coverImage, clazzCourse.smallCoverUrl, R.drawable.default_cover300);
                }
            }
        } else {
            // 从网络下载
            BitmapUtils.loadImage(coverImage, clazzCourse.getSmallCustomCoverUrl(), R.drawable.default_cover300);
        }
        // "R" shows the regular option with a check mark and "T" shows it with no mark; any other
        // value leaves the drawable unchanged.
        if ("R".equals(clazzCourse.statType)) {
            statTypeRegular.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_check_on, 0);
        }
        else if ("T".equals(clazzCourse.statType)) {
            statTypeRegular.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        setViewText(courseNameValue, clazzCourse.courseName);
        setViewText(bookNameValue, clazzCourse.digitalBookTitle);
        setViewText(requirementValue, clazzCourse.learningRequirement);
        setViewText(scheduleValue, clazzCourse.teachingSchedule);
        setViewText(examArrangeValue, clazzCourse.examArrange);
    }

    /**
     * Every row goes through BaseUtils.setTextOrEmpty, so null values are passed to that helper
     * instead of straight to setText.
     */
    private void setViewText(TextView view, String value) {
        BaseUtils.setTextOrEmpty(view, value);
    }

    private void openSchoolChooser() {
        // Saves the typed name into the bean before leaving, because the chooser receives the
        // bean. replaceAll removes every space, not only at the ends, so " Class 1 " becomes
        // "Class1".
        String className = classNameEdit.getText().toString().replaceAll(" ", "");
        clazzCourse.clazzName = className;
        LogUtil.verbose("CreaterCCActivity", "this is setSchoolDepartment className ="
                + clazzCourse.clazzName);
        Intent it = new Intent(this, SchoolChooseActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("which", which);
        bundle.putSerializable("clazzCourse", clazzCourse);

        it.putExtras(bundle);
        startActivityForResult(it, SCHOOL_REQUEST);
    }

    /**
     * The generic EditActivity is configured through a DisplayItemBean: count carries the hint
     * string id, title the current value, index the heading string id and emptyTextRes the message
     * used for empty input.
     */
    private void openClassNameEditor() {
        Intent intent = new Intent(this.getApplicationContext(), EditActivity.class);
        editObject = new DisplayItemBean();
        editObject.count = R.string.create_cc_setbasicinfo_hint_classname;
        editObject.title = clazzCourse.clazzName;
        editObject.index = R.string.create_cc_title_classname;
        editObject.emptyTextRes = R.string.classname_no_empty;
        editObject.position = 20;
        intent.putExtra("editObj", editObject);
        startActivityForResult(intent, CLASS_NAME_REQUEST);
    }

    private void openCourseNameEditor() {
        Intent intent = new Intent(this.getApplicationContext(), CreateCCSetCourseNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("com.galsavio.mosoteach.courseName", clazzCourse.courseName);
        intent.putExtras(bundle);
        startActivityForResult(intent, COURSE_NAME_REQUEST);
    }

    /**
     * Same EditActivity setup as the class-name editor, but it edits the creator's full name and
     * returns under USERNAME_REQUEST.
     */
    private void openUsernameEditor() {
        Intent intent = new Intent(this.getApplicationContext(), EditActivity.class);
        editObject = new DisplayItemBean();
        editObject.count = R.string.create_cc_setbasicinfo_hint_username;
        editObject.title = clazzCourse.createrFullName;
        editObject.index = R.string.create_cc_title_username;
        editObject.emptyTextRes = R.string.username_no_empty;
        editObject.position = 20;
        intent.putExtra("editObj", editObject);
        startActivityForResult(intent, USERNAME_REQUEST);
    }

    @Override
    public void onClick(View v) {
        clickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.title_back_id:
                onBackPressed();
                break;
            case R.id.choose_cc_cover:
                showCoverDialog();
                break;
            case R.id.create_cc_school_department_rl:
                openSchoolChooser();
                break;
            case R.id.create_cc_class_name_rl:
                openClassNameEditor();
                break;
            case R.id.create_cc_course_name_rl:
                openCourseNameEditor();
                break;
            // Toggles the stat type between "R" and "T"; an empty value is treated like "T", so
            // the first tap selects "R" and shows the check mark.
            case R.id.stat_type_regular:
                if (TextUtils.isEmpty(clazzCourse.statType) || "T".equals(clazzCourse.statType)) {
                    statTypeRegular.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_check_on, 0);
                    clazzCourse.statType = "R";
                }
                else if ("R".equals(clazzCourse.statType)) {
                    statTypeRegular.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    clazzCourse.statType = "T";
                }
                break;
            case R.id.create_cc_username_rl:
                openUsernameEditor();
                break;
            case R.id.create_cc_book_name_rl:
                // The book list gets the current book id and the class-course id; its result
                // arrives as BOOK_REQUEST.
                Intent i = new Intent(this, CreateCCBookListActivity.class);
                i.putExtra("bookId", clazzCourse.digitalBookId);
                i.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
                startActivityForResult(i, BOOK_REQUEST);
                break;
            // Expands or collapses the optional detail rows and flips the arrow to match.
            case R.id.set_cc_detail:
                if (detailContainer.getVisibility() == View.GONE) {
                    detailContainer.setVisibility(View.VISIBLE);
                    detailArrow.setImageResource(R.drawable.up_arrow);
                } else if (detailContainer.getVisibility() == View.VISIBLE) {
                    detailContainer.setVisibility(View.GONE);
                    detailArrow.setImageResource(R.drawable.down_arrow);
                }
                break;
            // The requirement, schedule and exam editors share one configuration and differ only
            // in the current value, hint, heading and request code.
            case R.id.create_cc_requirement_rl:
                editObject = new DisplayItemBean();
                editObject.visible = true;
                editObject.checked = true;
                editObject.title = clazzCourse.learningRequirement;
                editObject.count = R.string.create_cc_require_hint_et;
                editObject.position = 300;
                editObject.index = R.string.requirement_text;
                editObject.editable = true;
                editIntent.putExtra("editObj", editObject);
                startActivityForResult(editIntent, REQUIREMENT_REQUEST);
                break;
            case R.id.create_cc_schedule_rl:
                editObject = new DisplayItemBean();
                editObject.visible = true;
                editObject.checked = true;
                editObject.title = clazzCourse.teachingSchedule;
                editObject.count = R.string.create_cc_schedule_hint_et;
                editObject.position = 300;
                editObject.index = R.string.create_cc_title_schedule;
                editObject.editable = true;
                editIntent.putExtra("editObj", editObject);
                startActivityForResult(editIntent, SCHEDULE_REQUEST);
                break;
            case R.id.create_cc_exam_arrange_rl:
                editObject = new DisplayItemBean();
                editObject.visible = true;
                editObject.checked = true;
                editObject.title = clazzCourse.examArrange;
                editObject.count = R.string.create_cc_exam_arrange_hint_et;
                editObject.position = 300;
                editObject.index = R.string.create_cc_title_examarrange;
                editObject.editable = true;
                editIntent.putExtra("editObj", editObject);
                startActivityForResult(editIntent, EXAM_ARRANGE_REQUEST);
                break;
            case R.id.create_cc:
                submitForm();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED is ignored; any other code is handled as a completed result.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case CLASS_NAME_REQUEST:
                    // Each text editor returns its value in the "text" extra, which is stored in
                    // the bean and mirrored in its row.
                    String className = data.getStringExtra("text");
                    clazzCourse.clazzName = className;
                    setViewText(classNameEdit, className);
                    break;
                case COURSE_NAME_REQUEST:
                    String courseName = data.getStringExtra("text");
                    clazzCourse.courseName = courseName;
                    setViewText(courseNameValue, courseName);
                    break;
                case USERNAME_REQUEST:
                    String username = data.getStringExtra("text");
                    clazzCourse.createrFullName = username;
                    setViewText(usernameValue, username);
                    break;
                case REQUIREMENT_REQUEST:
                    String requirement = data.getStringExtra("text");
                    clazzCourse.learningRequirement = requirement;
                    setViewText(requirementValue, requirement);
                    break;
                case SCHEDULE_REQUEST:
                    String schedule = data.getStringExtra("text");
                    clazzCourse.teachingSchedule = schedule;
                    setViewText(scheduleValue, schedule);
                    break;
                case EXAM_ARRANGE_REQUEST:
                    String examArrange = data.getStringExtra("text");
                    clazzCourse.examArrange = examArrange;
                    setViewText(examArrangeValue, examArrange);
                    break;
                case BOOK_REQUEST:
                    clazzCourse.digitalBookId = data.getStringExtra("bookId");
                    // A returned book id of "-1" means the book was cleared, so the title and both
                    // cover URLs are emptied as well.
                    if (TextUtils.equals(clazzCourse.digitalBookId, "-1")) {
                        setViewText(bookNameValue, "");
                        clazzCourse.digitalBookTitle = "";
                        clazzCourse.smallCoverUrl = "";
                        clazzCourse.coverImageUrl = "";
                        if (!clazzCourse.isCoverManualSet()) {
                        }
                    } else {
                        // A chosen book supplies its title in "info" plus two cover URLs;
                        // setBookCover later loads smallCoverUrl.
                        String bookName = data.getStringExtra("info");
                        clazzCourse.digitalBookTitle = bookName;
                        setViewText(bookNameValue, bookName);
                        clazzCourse.smallCoverUrl = data.getStringExtra("smallImageUrl");
                        clazzCourse.coverImageUrl = data.getStringExtra("coverImageUrl");
                        if (!clazzCourse.isCoverManualSet()) {
                            coverImage.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                case SCHOOL_REQUEST:
                    clazzCourse.schoolId = data.getStringExtra("schoolId");
                    clazzCourse.schoolName = data.getStringExtra("schoolName");
                    clazzCourse.departmentName = data
                            .getStringExtra("departmentName");

                    setViewText(schoolDepartmentValue, String.format("%s %s",
                            clazzCourse.schoolName, clazzCourse.departmentName));
                    break;
                // Reached after the profile screen returns any non-cancelled result; this screen
                // then closes.
                case PERFECT_INFO_REQUEST:
                    finish();
                    break;
                case IMAGE_REQUEST:
                    LogUtil.verbose(TAG, "图片......从相册选取图片  IMAGE_REQUEST_CODE"
                            + IMAGE_REQUEST);
                    // The gallery chooser returns the picked file's path in the "localPath" extra,
                    // which is handed straight to the crop step.
                    if (data != null) {
                        String localPath = data.getStringExtra("localPath");
                        startCrop(localPath);
                    }
                    break;
                case CAMERA_REQUEST:
                    if (cameraFile != null) {
                        // The photo was written to cameraFile through EXTRA_OUTPUT, so its path,
                        // not the result intent, is passed to the crop step.
                        BaseUtils.scanFileIfMissing(this, cameraFile);
                        startCrop(cameraFile.getAbsolutePath());
                    }
                    break;
                case CROP_REQUEST:
                    // cropFile is not saved in the instance state, so after recreation it is null;
                    // it is rebuilt the same way startCrop builds it.
                    if (cropFile == null) {
                        cropFile = new File(FileUtil.getCacheDir(), COVER_FILE_NAME);
                    }
                    String coverPath = cropFile.getAbsolutePath();
                    Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
                    coverImage.setVisibility(View.VISIBLE);
                    coverImage.setImageBitmap(bitmap);
                    // Records a manual custom cover: ownerName holds the local file path and
                    // clazzType null marks it as custom, the case refreshViews reads.
                    clazzCourse.coverManualSet = "Y";
                    clazzCourse.ownerName = coverPath;
                    clazzCourse.clazzType = null;
                    LogUtil.info(TAG, " ccBean.customCoverLocalPath   "
                            + clazzCourse.ownerName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The dialog is built and styled once, then reused; its item list is rebuilt on each call
     * because a book can be chosen or cleared in between.
     */
    private void showCoverDialog() {
        if (coverDialog == null) {
            coverDialog = new ActionSheetDialog(this);
            coverDialog.setListener(this);
            coverDialog.setCanceledOnTouchOutside(true);
            int color = getResources().getColor(R.color.theme_color);
            coverDialog.setItemTextColor(color);
            coverDialog.setCancelTextColor(color);
        }
        int[] items;
        // The book-cover item is offered only when a book has been chosen. The item ids are string
        // resources that onSheetItemClick switches on.
        if (TextUtils.isEmpty(clazzCourse.digitalBookTitle)) {
            items = new int[] { R.string.default_cover, R.string.take_photo,
                    R.string.photo_choose };
        } else {
            items = new int[] { R.string.default_cover, R.string.take_photo,
                    R.string.photo_choose, R.string.book_cover };
        }
        coverDialog.setItems(items);
        coverDialog.showSheet();
    }

    private void dismissCoverDialog() {
        if (coverDialog != null && coverDialog.isShowing()) {
            coverDialog.hideSheet();
        }
    }

    private boolean isCoverDialogShowing() {
        // Reports false before the dialog has ever been created.
        return coverDialog == null ? false : coverDialog.isShowing();
    }

    @Override
    public void onSheetItemClick(int which) {
        switch (which) {
            case R.string.take_photo:
                openCamera();
                break;
            case R.string.photo_choose:
                openImageChooser();
                break;
            case R.string.default_cover:
                setDefaultCover();
                break;
            case R.string.book_cover:
                setBookCover();
                break;
            default:
                break;
        }
        dismissCoverDialog();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can take a photo; the user is then told with a
        // toast and no file is created.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The photo is named after the current time in milliseconds, as "<millis>.jpg", in the
            // public DCIM directory.
            cameraFile = new File(file,
                    String.format("%s.jpg", System.currentTimeMillis()));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(intent, CAMERA_REQUEST);
        } else {
            ToastUtil.showResource(R.string.msg_no_camera);
        }
    }

    private void openImageChooser() {
        Intent imageIntent = new Intent(this.getApplicationContext(),
                ImageChooseActivity.class);
        // The chooser receives the string id to use for its confirm action.
        imageIntent.putExtra("action", R.string.complete_text);
        startActivityForResult(imageIntent, IMAGE_REQUEST);
    }

    /**
     * Clears the custom path and marks the cover as the built-in default, which refreshViews shows
     * as default_cover300.
     */
    private void setDefaultCover() {
        coverImage.setImageResource(R.drawable.default_cover300);
        clazzCourse.ownerName = null;
        clazzCourse.clazzType = "DEFAULT";
    }

    /**
     * Loads the chosen book's small cover, with img_details_nothing used if it cannot be shown,
     * and marks the cover source as "DIGITAL_BOOK".
     */
    private void setBookCover() {
        coverImage.setVisibility(View.VISIBLE);
        BitmapUtils.loadImage(coverImage, clazzCourse.smallCoverUrl, R.drawable.img_details_nothing);
        clazzCourse.clazzType = "DIGITAL_BOOK";
    }

    /**
     * Built when the activity object is constructed, before onCreate; the watcher receives this
     * activity.
     */
    private BaseTextWatcher classNameWatcher = new CreateCCTextWatcher(this);

    /**
     * Checks run in a fixed order, and only the first failure is shown as a toast: school in edit
     * mode, class name, course name, then stat type. Only after all pass is the user's profile
     * checked.
     */
    public void submitForm() {
        if (which == MODE_EDIT
                && (clazzCourse.schoolId == null || clazzCourse.departmentName == null)) {
            ToastUtil.showResource(R.string.user_school_empty);
        }
        else {
            // Spaces are stripped before checking, so a name made only of spaces counts as empty.
            String className = classNameEdit.getText().toString().replaceAll(" ", "");
            if (TextUtils.isEmpty(className)) {
                ToastUtil.showResource(R.string.classname_no_empty);
            }
            else if (BaseUtils.hasInvalidXmlChar(className)) {
                ToastUtil.showResource(R.string.clazz_not_emoji);
            }
            else {
                clazzCourse.clazzName = className;

                if (clazzCourse.courseName == null) {
                    ToastUtil.showResource(R.string.create_cc_courcename_no_empty);
                }
                else if (BaseUtils.hasInvalidXmlChar(clazzCourse.courseName)) {
                    ToastUtil.showResource(R.string.course_not_emoji);
                }
                else if (TextUtils.isEmpty(clazzCourse.statType)) {
                    ToastUtil.showResource(R.string.stat_type_empty);
                }
                else {
                    UserInfo userinfo = MTApp.getInstance().getUserInfo();
                    // The profile must have a full name, school id, student number and user type
                    // before submitting; these, plus the school data in create mode, are copied
                    // into the bean.
                    if (!TextUtils.isEmpty(userinfo.fullName)
                            && !TextUtils.isEmpty(userinfo.schoolId)
                            && !TextUtils.isEmpty(userinfo.studentNo)
                            && !TextUtils.isEmpty(userinfo.userType)) {
                        clazzCourse.createrFullName = userinfo.fullName;
                        clazzCourse.studentNo = userinfo.studentNo;
                        clazzCourse.extraName = userinfo.userType;
                        if (which == MODE_CREATE) {
                            clazzCourse.schoolId = userinfo.schoolId;
                            clazzCourse.departmentName = userinfo.departmentName;
                            clazzCourse.userSchoolId = userinfo.schoolId;
                            clazzCourse.userDepartmentName = userinfo.departmentName;
                        }
                        startSubmitTask();
                    }
                    else {
                        // 用户资料不完整时先去完善资料
                        MTApp.getInstance().currentActivity = this;
                        clazzCourse.extraIndex = which;
                        Intent intent = new Intent(this, CreateCCPerfectInfoActivity.class);
                        intent.putExtra("clazzCourse", clazzCourse);
                        intent.putExtra("isCreate", true);
                        startActivityForResult(intent, PERFECT_INFO_REQUEST);
                    }
                }
            }
        }
    }

    /**
     * Filled with the recommended circles from AsyncCreateTask and passed on to the success
     * screen.
     */
    private ArrayList<CircleBean> recommendList = new ArrayList<CircleBean>();

    private void gotoSuccess() {
        Intent intent = new Intent(this, CreateCCSuccessActivity.class);
        intent.putExtra("clazzCourse", clazzCourse);
        intent.putExtra("isCreate", true);
        // The key is spelled "recommentList"; whoever reads the extra must use that exact
        // spelling.
        intent.putExtra("recommentList", recommendList);
        startActivity(intent);
        // RESULT_OK is set before finish so the screen that opened this one gets it in its own
        // onActivityResult.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shows the loading dialog, asks the API for circles to recommend for the new class course
     * with type "CREATE", and on success opens the success screen.
     */
    class AsyncCreateTask extends BaseAsyncTask<Void, Void, CircleSelectResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected CircleSelectResponse doInBackground(Void... params) {
            return clazzService.recommendCircle("CREATE", clazzCourse.clazzCourseId);
        }

        @Override
        protected void onPostExecute(CircleSelectResponse result) {
            super.onPostExecute(result);
            dismissDialogs();
            if (result.isSuccess()) {
                // The success screen opens only when the response reports success; otherwise the
                // dialog is just dismissed.
                recommendList.addAll(result.circles);
                gotoSuccess();
            }
        }
    }

    public void startSubmitTask() {
        // The submit task receives this activity.
        new CreateCCSubmitTask(this).execute(new Object[0]);
    }

    /**
     * Stores the bean as the current login info, then opens the class course screen;
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance of it in the task.
     */
    final void gotoClazzCourse() {
        MTApp.getInstance().setLoginInfo(clazzCourse);
        Intent iToDetail = new Intent(this, ClazzCourseActivity.class);
        iToDetail.putExtra("clazzCourse", clazzCourse);
        iToDetail.putExtra("toDetail", true);
        iToDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(iToDetail);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open cover sheet; only when none is showing does it leave the
        // screen.
        if (isCoverDialogShowing()) {
            dismissCoverDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Asks the system crop action for a 1:1 selection scaled to 520 by 520 pixels, written as JPEG
     * to cropFile instead of being returned in the intent ("return-data" false).
     */
    public void startCrop(String filePath) {
        cropFile = new File(FileUtil.getCacheDir(), COVER_FILE_NAME);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");

        intent.putExtra("crop", "true");// 设置裁减
        intent.putExtra("aspectX", 1);// 裁减框比例
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 520);// 裁减后X轴
        intent.putExtra("outputY", 520);

        intent.putExtra("output", Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("return-data", false);
        startActivityForResult(intent, CROP_REQUEST);
    }
}
