/*
 * Shows and edits the user's profile (name, nickname, student number, gender, user type, school,
 * birth year and avatar) and sends it to the server. onCreate chooses where the profile comes
 * from: the app-wide user when registering, a serialized bean in the intent on restart, or an
 * asynchronous UserProfileLoadTask otherwise. Taps are routed through one onClick switch that
 * writes each choice straight into userBean, and submitInfo validates that bean before handing off
 * to ProfileCompleteTask. The avatar is a chain of activity results: the action sheet leads to the
 * camera or the image chooser, then to the crop screen, then to the upload task. The birth-year
 * picker is inflated on first use and reused afterwards.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.dao.UserDao;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.ActionSheetDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * onClick dispatches on the tapped view's id, while onSheetItemClick receives the string resource
 * id of the action-sheet item that was chosen.
 */
public class UserDetailActivity extends MBaseActivity implements View.OnClickListener, ActionSheetDialog.ActionSheetListener {

    private static final String TAG = "UserDetailActivity";

    // 标题
    private TextView titleBackView;
    private TextView titleActionView;
    private TextView userNameView;
    private TextView contactView;
    private ImageView femaleCheck;
    private ImageView teacherCheck;
    private TextView schoolText;
    private EditText nameEdit;
    private ImageView studentCheck;
    private RelativeLayout studentLayout;
    private TextView birthdayView;
    private RelativeLayout teacherLayout;
    private EditText nicknameEdit;
    private RelativeLayout maleLayout;
    private RelativeLayout otherLayout;
    private ImageView otherCheck;
    private TextView cancelButton;

    private TextView submitButton;
    /**
     * avatarView, avatarFile, selectedBirthday, phoneHidden, userBean, appConfig and userStore are
     * package-private, so other classes in this package can reach them.
     */
    ImageView avatarView;
    private RelativeLayout femaleLayout;
    private ImageView maleCheck;
    private LinearLayout avatarLayout;
    private RelativeLayout schoolLayout;
    private EditText studentNoEdit;

    private RelativeLayout rootView;
    private View datePickerLayout;
    private DatePicker datePicker;
    private TextView completeButton;

    /**
     * 临时头像文件(拍摄的照片)
     */
    private File photoFile;

    /**
     * 裁剪后头像
     */
    File avatarFile;

    // 请求码
    private final int requestImageChoose = 4;
    /**
     * Because these are final ints with constant initializers, they can serve as case labels in
     * onActivityResult, and they must stay distinct so that each result is routed to the right
     * step.
     */
    private final int requestCamera = 3;
    private final int requestCrop = 2;

    // 是否注册,后续完善资料
    private boolean isRegister;

    /**
     * Read from the "activity_restart" extra, and it defaults to false.
     */
    private boolean isRestarted;
    private InputMethodManager inputMethodManager;
    /**
     * The chosen birth year as a string. It is reset to the current year minus 25 when the picker
     * is built and is only copied into userBean.birthDate by the Complete button.
     */
    String selectedBirthday;
    /**
     * True when the profile's completion flag is exactly "N".
     */
    boolean phoneHidden;

    UserInfo userBean;
    private ClazzCourseBean clazzCourse;
    ApiClient appConfig;
    UserDao userStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        userStore = new UserDao(this);
        // Restores the app-wide user from local storage when it is missing, so that the
        // registration branch and onClick's fallback can find a user.
        if (MTApp.getInstance().getUserInfo() == null) {
            UserInfo storedUser = userStore.loadUser();
            if (storedUser != null) {
                MTApp.getInstance().setUserInfo(storedUser);
            }
        }
        clazzCourse = new ClazzCourseBean();
        // This local serves only as the false default for both boolean extras.
        boolean userInfo = false;
        isRegister = getIntent().getBooleanExtra("regis", userInfo);
        isRestarted = getIntent().getBooleanExtra("activity_restart", userInfo);
        initViews();
        appConfig = ApiClient.getInstance();

        // The three entry paths are: registration (uses the app user), restart (uses the
        // serialized bean), and normal viewing (loads from the server).
        if (isRegister) {
            this.userBean = MTApp.getInstance().getUserInfo();
            //设置标记为已注册
            if (this.userBean != null) {
                // fillUserInfo reads this flag back into isRegister, which keeps the skip action
                // visible.
                this.userBean.registered = true;
            }
            titleBackView.setText(BaseUtils.getAppString(R.string.write_user_info_txt));
            titleActionView.setText(BaseUtils.getAppString(R.string.setting_skip));
            titleActionView.setOnClickListener(this);
            if (this.userBean != null) {
                fillUserInfo();
            }
        } else if (isRestarted) {
            this.userBean = (UserInfo) getIntent().getSerializableExtra("userbean");
            if (this.userBean != null) {
                fillUserInfo();
            }
        } else {
            if (this.userBean != null) {
                fillUserInfo();
            }
            // Fetches the profile asynchronously through UserProfileLoadTask.
            loadUserInfo();
        }
    }

    /**
     * Binds every view and registers this activity as the click listener for each tappable row,
     * button and title item.
     */
    private void initViews() {
        // 顶部操作按钮
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setText(BaseUtils.getAppString(R.string.user_info_txt));
        titleBackView.setOnClickListener(this);
        titleActionView = (TextView) findViewById(R.id.title_action_id);

        // 头像
        avatarView = (ImageView) findViewById(R.id.img_user);
        userNameView = (TextView) findViewById(R.id.user_name_tv_id);
        contactView = (TextView) findViewById(R.id.user_phonenumber_email);
        contactView.setFocusable(true);
        contactView.setFocusableInTouchMode(true);
        // The contact view takes focus here, so none of the EditTexts is focused when the screen
        // opens.
        contactView.requestFocus();
        nameEdit = (EditText) findViewById(R.id.user_name);
        nicknameEdit = (EditText) findViewById(R.id.user_nickname);
        studentNoEdit = (EditText) findViewById(R.id.student_no);

        maleLayout = (RelativeLayout) findViewById(R.id.choose_male_layout_id);
        femaleLayout = (RelativeLayout) findViewById(R.id.choose_female_layout_id);
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        maleCheck = (ImageView) findViewById(R.id.choose_male_img_id);
        femaleCheck = (ImageView) findViewById(R.id.choose_female_img_id);

        schoolLayout = (RelativeLayout) findViewById(R.id.user_school_department);
        schoolText = (TextView) findViewById(R.id.user_school_department_value);
        schoolLayout.setOnClickListener(this);
        teacherLayout = (RelativeLayout) findViewById(R.id.choose_type_teacher_id);
        studentLayout = (RelativeLayout) findViewById(R.id.choose_type_student_id);
        otherLayout = (RelativeLayout) findViewById(R.id.choose_type_other_id);
        teacherLayout.setOnClickListener(this);
        studentLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        teacherCheck = (ImageView) findViewById(R.id.choose_teacher_img_id);
        studentCheck = (ImageView) findViewById(R.id.choose_student_img_id);
        otherCheck = (ImageView) findViewById(R.id.choose_other_img_id);
        // 底部保存按钮
        submitButton = (TextView) findViewById(R.id.perfect_info_btn);
        submitButton.setOnClickListener(this);

        avatarLayout = (LinearLayout) findViewById(R.id.user_detail_chooes_avatar);
        avatarLayout.setOnClickListener(this);
        // 生日日期
        birthdayView = (TextView) findViewById(R.id.user_birthday_date);
        birthdayView.setOnClickListener(this);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
    }

    /**
     * 生日选择器
     */
    private void showBirthdayPicker() {
        // On the first call the picker layout is inflated into rootView, and its children are then
        // found through the activity's findViewById; initDatePicker runs only then. Later calls
        // just show the same layout again, so the picker keeps its last state.
        if (datePickerLayout == null) {
            datePickerLayout = BaseUtils.inflateViewWithParent(this, rootView, R.layout.user_birthday_date_choose);
            rootView.addView(datePickerLayout);
            datePicker = (DatePicker) findViewById(R.id.dpPicker);
            // Blocking descendant focus keeps the picker's inner text fields from taking focus and
            // opening the keyboard.
            datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            cancelButton = (TextView) findViewById(R.id.cancel);
            completeButton = (TextView) findViewById(R.id.complete);
            cancelButton.setOnClickListener(this);
            completeButton.setOnClickListener(this);
            initDatePicker();
        } else {
            datePickerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides the layout; the picker value and selectedBirthday are left as they are.
     */
    private void hideBirthdayPicker() {
        if (datePickerLayout != null && datePickerLayout.getVisibility() == View.VISIBLE)
            datePickerLayout.setVisibility(View.GONE);

    }

    /**
     * Year bounds for the picker, set by initDatePicker. They stay 0 until the picker is first
     * shown, and parseYear skips clamping while either one is 0.
     */
    private int currentYear, minYear;

    /**
     * Sets up the picker so that only a year is chosen, defaults it to 25 years ago, limits it to
     * the last 99 years, and then moves it to the stored birth year if that year is in range.
     */
    private void initDatePicker() {
        if (userBean == null) {
            userBean = MTApp.getInstance().getUserInfo();
        }
        // 年月日
        String lan = BaseUtils.getLanguage();
        if ("zh".equals(lan)) {
            // Hides children of the picker's first nested group: child 2 for "zh" and child 0 for
            // "en", while child 1 below is hidden for every language; only the year is kept as the
            // result.
            ViewGroup group = (ViewGroup) (((ViewGroup) datePicker.getChildAt(0))).getChildAt(0);
            View v = group.getChildAt(2);
            v.setVisibility(View.GONE);
        } else if ("en".equals(lan)) {
            ViewGroup group = (ViewGroup) (((ViewGroup) datePicker.getChildAt(0))).getChildAt(0);
            View v = group.getChildAt(0);
            v.setVisibility(View.GONE);
        }
        ViewGroup group = (ViewGroup) (((ViewGroup) datePicker.getChildAt(0))).getChildAt(0);
        View v = group.getChildAt(1);
        v.setVisibility(View.GONE);
        // 初始化日期,默认25岁
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        // The default is the same month and day as today, 25 years back; for example, a current
        // year Y gives Y-25.
        datePicker.init(date.get(Calendar.YEAR) - 25, date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                new InitDefaultBirthYearListener(this));
        selectedBirthday = String.valueOf(date.get(Calendar.YEAR) - 25);
        // 设置最大时间,最小时间
        datePicker.setMaxDate(date.getTimeInMillis());
        currentYear = date.get(Calendar.YEAR);
        // The calendar is moved to the same day 99 years back, which becomes the earliest date,
        // and its year becomes minYear; with a current year Y the range is Y-99 to Y.
        date.set(date.get(Calendar.YEAR) - 99, date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        datePicker.setMinDate(date.getTimeInMillis());
        minYear = date.get(Calendar.YEAR);

        // With no stored birth date the 25-years-ago default remains selected.
        if (TextUtils.isEmpty(userBean.birthDate)) {
            return;
        }
        // birthDate is parsed as a plain year number. A year outside minYear..currentYear, such as
        // Y+1 or Y-100, is replaced by Y-25.
        int init = Integer.parseInt(userBean.birthDate);
        selectedBirthday = userBean.birthDate;
        if (init > currentYear || init < minYear) {
            init = currentYear - 25;
            selectedBirthday = String.valueOf(init);
        }
        // date now holds the minimum date, whose month and day match today's, so only the year
        // differs from the default.
        datePicker.init(init, date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                new InitStoredBirthYearListener(this));
    }

    /**
     * 将个人信息填充到界面
     */
    final void fillUserInfo() {
        isRegister = userBean.registered;
        if (isRegister) {
            titleActionView.setText(BaseUtils.getAppString(R.string.setting_skip));
            titleActionView.setOnClickListener(this);
        }

        BaseUtils.setTextOrEmpty(userNameView, userBean.fullName);
        BaseUtils.setTextOrEmpty(nameEdit, userBean.fullName);
        BaseUtils.setTextOrEmpty(studentNoEdit, userBean.studentNo);
        BaseUtils.setTextOrEmpty(nicknameEdit, userBean.nickName);

        BitmapUtils.loadImage(avatarView, userBean.avatarUrl, R.drawable.img_details_nothing);
        // The phone number is shown when present, and the account name otherwise.
        if (!TextUtils.isEmpty(userBean.phoneNumber)) {
            BaseUtils.setTextOrEmpty(contactView, userBean.phoneNumber);
        } else {
            BaseUtils.setTextOrEmpty(contactView, userBean.accountName);
        }
        if (!TextUtils.isEmpty(userBean.schoolName)) {
            // School and department are joined with one space, and the row is only filled when a
            // school name exists.
            BaseUtils.setTextOrEmpty(schoolText, String.format("%s %s", userBean.schoolName, userBean.departmentName));
        }
        // Gender code 0 is female and 1 is male. Any other value leaves both boxes as they were,
        // and submitInfo later rejects that value.
        switch (userBean.gender) {
            case 0:
                setCheck(femaleCheck, true);
                setCheck(maleCheck, false);
                break;
            case 1:
                setCheck(femaleCheck, false);
                setCheck(maleCheck, true);
                break;
        }

        // User type codes are "T" teacher, "S" student and "O" other; an unknown code leaves the
        // three boxes unchanged.
        if (userBean.userType != null) {
            if (userBean.userType.equals("T")) {
                setCheck(teacherCheck, true);
                setCheck(studentCheck, false);
                setCheck(otherCheck, false);
            } else if (userBean.userType.equals("S")) {
                setCheck(teacherCheck, false);
                setCheck(studentCheck, true);
                setCheck(otherCheck, false);
            } else if (userBean.userType.equals("O")) {
                setCheck(teacherCheck, false);
                setCheck(studentCheck, false);
                setCheck(otherCheck, true);
            }
        }
        if (userBean.birthDate != null) {
            if (!TextUtils.isEmpty(userBean.birthDate))
                birthdayView.setText(getString(R.string.date_year, userBean.birthDate));
        }
        phoneHidden = "N".equals(userBean.profileCompleteFlag);
    }

    /**
     * Falls back to the app-wide user when no bean is set yet. Each choice is written into
     * userBean at once, and nothing is sent until the submit button is tapped.
     */
    @Override
    public void onClick(View bt) {
        if (userBean == null) {
            userBean = MTApp.getInstance().getUserInfo();
        }
        switch (bt.getId()) {
            case R.id.title_back_id:
                onBackPressed();
                break;
            case R.id.title_action_id:
                // The skip action closes the screen without submitting.
                finish();
                break;
            case R.id.user_school_department:
                // The typed text is copied into the bean first, because the bean is serialized
                // into the school chooser's intent.
                userBean.fullName = nameEdit.getText().toString();
                userBean.nickName = nicknameEdit.getText().toString();
                userBean.studentNo = studentNoEdit.getText().toString();
                openSchoolChoose();
                break;
            case R.id.choose_type_teacher_id:
                setCheck(teacherCheck, true);
                setCheck(studentCheck, false);
                setCheck(otherCheck, false);
                userBean.userType = "T";
                break;
            case R.id.choose_type_student_id:
                setCheck(teacherCheck, false);
                setCheck(studentCheck, true);
                setCheck(otherCheck, false);
                userBean.userType = "S";
                break;
            case R.id.choose_type_other_id:
                setCheck(teacherCheck, false);
                setCheck(studentCheck, false);
                setCheck(otherCheck, true);
                userBean.userType = "O";
                break;
            case R.id.perfect_info_btn:
                // 提交
                submitInfo();
                break;
            // Moves the picker back to the stored year (month index 1, day 1) or to the
            // 25-years-ago default, and leaves userBean.birthDate untouched.
            case R.id.cancel: {
                if (userBean.birthDate != null) {
                    datePicker.init(parseYear(userBean.birthDate), 1, 1, new CancelStoredBirthYearListener(this));
                } else {
                    Calendar date = Calendar.getInstance();
                    date.setTime(new Date());
                    datePicker.init(date.get(Calendar.YEAR) - 25, date.get(Calendar.MONTH),
                            date.get(Calendar.DAY_OF_MONTH), new CancelDefaultBirthYearListener(this));
                }
                hideBirthdayPicker();
                break;
            }
            case R.id.user_detail_chooes_avatar:
                // 选择头像
                pickAvatar();
                break;
            case R.id.user_birthday_date: {
                hideKeyboard();
                showBirthdayPicker();
                break;
            }
            case R.id.choose_male_layout_id:
                setCheck(maleCheck, true);
                setCheck(femaleCheck, false);
                userBean.gender = 1;
                break;
            case R.id.choose_female_layout_id:
                setCheck(maleCheck, false);
                setCheck(femaleCheck, true);
                userBean.gender = 0;
                break;
            case R.id.complete: {
                // Only here is the picked year committed to the bean and shown with the date_year
                // format.
                userBean.birthDate = selectedBirthday;
                birthdayView.setText(getString(R.string.date_year, userBean.birthDate));
                hideBirthdayPicker();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Continues the avatar chain: a camera or chooser result goes on to cropping, and a crop
     * result goes on to upload. A cancelled result at any step ends the chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            // 取消
            return;
        }
        switch (requestCode) {
            case requestCrop:
                // 裁剪完成,上传头像
                if (avatarFile != null)
                    uploadAvatar();
                break;
            case requestCamera:
                // 摄像机操作完成,裁剪照片
                if (photoFile != null) {
                    // The camera writes the photo to photoFile through EXTRA_OUTPUT, so its path
                    // is used here rather than the returned intent.
                    BaseUtils.scanFileIfMissing(this, photoFile);
                    cropImage(photoFile.getAbsolutePath(), getAvatarPath());
                }
                break;
            case requestImageChoose:
                // 从相册中选择照片,进行裁剪
                if (data != null) {
                    // The image chooser returns the selected file's path in the "localPath" extra.
                    cropImage(data.getStringExtra("localPath"), getAvatarPath());
                }
                break;
        }
    }

    /**
     * 加载用户资料进行资料完善的执行体
     */
    private void loadUserInfo() {
        // Runs UserProfileLoadTask with this activity and no arguments.
        new UserProfileLoadTask(this).execute(new Object[0]);
    }

    /**
     * 打开学校/学院/系科/课程选择界面
     */
    private void openSchoolChoose() {
        // 跳转到学校/学院/系科/课程界面,保留之前填写的头像,昵称,姓名,类型数据
        Intent intent = new Intent(this, SchoolChooseActivity.class);
        // Passes "which" as -1, the fresh empty ClazzCourseBean and the current bean. The chooser
        // is started without a request code, so no result comes back to onActivityResult.
        Bundle extras = new Bundle();
        extras.putInt("which", -1);
        extras.putSerializable("clazzCourse", clazzCourse);
        extras.putSerializable("userbean", userBean);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * 提交个人信息
     */
    private void submitInfo() {
        String fullName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(fullName)) {
            ToastUtil.showResource(R.string.join_cc_fullname);
            return;
        } else if (BaseUtils.hasInvalidXmlChar(fullName)) {
            ToastUtil.showResource(R.string.name_not_emoji);
            return;
        }
        userBean.fullName = fullName;
        String nickName = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showResource(R.string.nickname_no_empty);
            return;
        } else if (BaseUtils.hasInvalidXmlChar(nickName)) {
            ToastUtil.showResource(R.string.nickname_not_emoji);
            return;
        }
        userBean.nickName = nickName;
        // The birth year can only come from the picker's Complete button or from the loaded
        // profile.
        if (TextUtils.isEmpty(userBean.birthDate)) {
            ToastUtil.showResource(R.string.user_birthday_date_empty);
            return;
        }
        // Only the codes 0 and 1 are accepted, matching the two gender rows.
        if (userBean.gender != 1 && userBean.gender != 0) {
            ToastUtil.showResource(R.string.user_gender_empty);
            return;
        }
        // Both the school and the department must be set, which normally happens through the
        // school chooser.
        if (TextUtils.isEmpty(userBean.schoolName) || TextUtils.isEmpty(userBean.departmentName)) {
            ToastUtil.showResource(R.string.user_school_empty);
            return;
        }
        LogUtil.verbose(this.getLocalClassName(), userBean.userType);
        if (userBean.userType == null || TextUtils.isEmpty(userBean.userType)) {
            ToastUtil.showResource(R.string.user_type_empty);
            return;
        }
        // The student number is required for every user type, not only for students.
        String studentNo = studentNoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(studentNo)) {
            ToastUtil.showResource(R.string.user_num_empty);
            return;
        } else if (BaseUtils.hasInvalidXmlChar(studentNo)) {
            ToastUtil.showResource(R.string.num_not_emoji);
            return;
        }
        userBean.studentNo = studentNo;
        submitToServer();
    }

    private void submitToServer() {
        // Runs ProfileCompleteTask with this activity once every check has passed.
        new ProfileCompleteTask(this).execute(new Object[0]);
    }

    private ActionSheetDialog actionSheet;

    /**
     * The sheet is built once and then reused. Its items are string resource ids, and
     * onSheetItemClick receives the same ids as which.
     */
    private void showAvatarDialog() {
        if (actionSheet == null) {
            actionSheet = new ActionSheetDialog(this);
            actionSheet.setItems(new int[]{R.string.take_photo, R.string.photo_choose});
            actionSheet.setListener(this);
            actionSheet.setCanceledOnTouchOutside(true);
            int color = getResources().getColor(R.color.theme_color);
            actionSheet.setCancelTextColor(color);
            actionSheet.setItemTextColor(color);
        }
        actionSheet.showSheet();
    }

    private void dismissAvatarDialog() {
        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.hideSheet();
        }
    }

    private boolean isAvatarDialogShowing() {
        // Reports false before the sheet has ever been built.
        return actionSheet == null ? false : actionSheet.isShowing();
    }

    @Override
    public void onSheetItemClick(int which) {
        // The sheet is closed before either follow-up screen opens.
        dismissAvatarDialog();
        switch (which) {
            case R.string.photo_choose:// 从相册中选择
                openImageChooser();
                break;
            case R.string.take_photo:// 拍照
                openCamera();
                break;
        }
    }

    /**
     * 打开拍照界面
     */
    private void openCamera() {
        // Nothing happens when no app can handle image capture. Otherwise the photo goes to a new
        // file whose name is the current time in milliseconds.
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
            File photoRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            photoFile = new File(photoRoot, String.format("%s.jpg", System.currentTimeMillis()));
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(imageCaptureIntent, requestCamera);
        }
    }

    /**
     * 选择相册中的照片
     */
    private void openImageChooser() {
        // The chooser is asked for a non-default image and labels its action with the
        // complete_text string; its result arrives under requestImageChoose.
        Intent i = new Intent(getApplicationContext(), ImageChooseActivity.class);
        i.putExtra("action", R.string.complete_text);
        i.putExtra("notDefaultImage", true);
        startActivityForResult(i, requestImageChoose);
    }

    /**
     * 修改头像
     */
    private void pickAvatar() {
        // External storage must be mounted, because camera photos are written to the public DCIM
        // folder.
        if (!BaseUtils.isExternalStorageMounted()) {
            ToastUtil.showResource(R.string.no_sdcard);
        } else
            showAvatarDialog();
    }

    /**
     * 裁剪图片方法实现
     *
     * @param inputFile  需要被裁剪的本地文件路径
     * @param outPutFile 裁剪后的本地文件路径
     */
    public void cropImage(String inputFile, String outPutFile) {
        // Asks the crop screen for a square (1:1) result. Its side equals the source's shorter
        // side but is at least 100, so 640x480 gives 480 and 80x60 gives 100.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(inputFile)), "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 获取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(inputFile, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // outputX outputY 是裁剪图片宽高
        int minWidth = Math.min(width, height);
        if (minWidth <= 100) {
            minWidth = 100;
        }
        intent.putExtra("outputX", minWidth);
        intent.putExtra("outputY", minWidth);
        intent.putExtra("output", Uri.fromFile(new File(outPutFile)));
        // With return-data false, the cropped image is written to the output URI instead of being
        // returned in the result intent.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, requestCrop);
    }

    /**
     * 获取临时存放的裁剪图片路径
     *
     * @return 临时存放的裁剪图片路径
     */
    private String getAvatarPath() {
        // Creates a millisecond-named png in the app cache folder on the first call and returns
        // that same path afterwards.
        if (avatarFile == null) {
            avatarFile = new File(FileUtil.getCacheDir(), System.currentTimeMillis() + ".png");
        }
        return avatarFile.getAbsolutePath();
    }

    public void uploadAvatar() {
        // Runs UserDetailAvatarUploadTask with this activity once the crop has written avatarFile.
        new UserDetailAvatarUploadTask(this).execute(new Object[0]);
    }

    @Override
    public void onBackPressed() {
        if (datePickerLayout != null && datePickerLayout.getVisibility() == View.VISIBLE) {
            datePickerLayout.setVisibility(View.GONE);
            if (userBean.birthDate != null) {
                datePicker.init(this.parseYear(userBean.birthDate), 1, 1, new BackStoredBirthYearListener(this));
            } else {
                Calendar date = Calendar.getInstance();
                date.setTime(new Date());
                datePicker.init(date.get(Calendar.YEAR) - 25, date.get(Calendar.MONTH),
                        date.get(Calendar.DAY_OF_MONTH), new BackDefaultBirthYearListener(this));
            }
        } else if (isAvatarDialogShowing()) {
            dismissAvatarDialog();
        } else
            super.onBackPressed();
    }

    /**
     * 强制隐藏输入法键盘
     */
    private void hideKeyboard() {
        // The input method service is looked up once and cached.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The keyboard is hidden for the whole window, so focus on any edit field no longer
        // matters.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 设置相应的选中框勾选状态
     */
    private void setCheck(ImageView imageView, boolean check) {
        // The box is drawn on or off only; no separate checked state is stored in the view.
        if (check) {
            imageView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.btn_check_on));
        } else {
            imageView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.btn_check_off));
        }
    }

    /**
     * Parses the stored year and replaces an out-of-range one with currentYear-25, but only after
     * initDatePicker has set both bounds.
     */
    private int parseYear(String birthDate) {
        int birthday = Integer.parseInt(birthDate);
        if (minYear != 0 && currentYear != 0 && (birthday < minYear || birthday > currentYear)) {
            birthday = currentYear - 25;
        }
        return birthday;
    }

    @Override
    protected void onDestroy() {
        // Broadcasts "action.user.profile.completed" when push is enabled, before the base class
        // is destroyed.
        if (MTApp.pushEnabled) {
            Intent completedIntent = new Intent("action.user.profile.completed");
            LogUtil.info(this.getLocalClassName(), "on destroy");
            sendBroadcast(completedIntent);
        }
        super.onDestroy();
    }
}
