/*
 * Collects the profile details needed before creating or joining a course: school and department,
 * full name, number, and a user type of T, S or O. onCreate reads its flags and the
 * ClazzCourseBean from the intent, and initViews binds the screen. The screen is then filled
 * either from the bean (when activity_restart is set) or from the stored user profile. onClick
 * validates the inputs and sends them one of three ways: a create task, a circle join task, or
 * SubmitCourseTask. A successful join saves the profile through saveCourseInfo, and
 * LoadRecommendTask then picks between the success screen and the course screen. The single
 * clazzCourse bean holds every entered value and travels through each intent this screen starts.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.UserInfo;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.ClazzCourseDao;
import app.dao.UserDao;
import app.response.CircleSelectResponse;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * 完善个人信息
 */
public class CreateCCPerfectInfoActivity extends MBaseActivity implements
        View.OnClickListener {
    private static final String TAG = "CreateCCPerfectInfoActivity";
    private TextView titleBackView;
    private TextView perfectInfoButton;
    private RelativeLayout schoolDepartmentLayout;
    private TextView schoolDepartmentValue;
    private LinearLayout nameLayout;
    EditText nameEdit;
    private LinearLayout numLayout;
    EditText numEdit;
    private TextView hintView;
    private RelativeLayout teacherTypeLayout;
    private RelativeLayout studentTypeLayout;
    private RelativeLayout otherTypeLayout;
    private ImageView teacherCheckImg;
    private ImageView studentCheckImg;
    private ImageView otherCheckImg;
    private UserInfo user;
    /**
     * Carries every value entered here and is passed on in each outgoing intent; when the intent
     * has none, an empty bean is used, so later field writes never hit null.
     */
    ClazzCourseBean clazzCourse;
    ApiClient courseManager;
    /**
     * Taken from the activity_restart extra; it selects fillCourseInfo over fillFromProfile.
     */
    private boolean isRestart;
    /**
     * True for creating a course and false for joining one; it decides which name field is used
     * and which task submits.
     */
    private boolean isCreate;
    private boolean isFromCircle;
    private UserDao courseDao;
    int submittedMode;
    /**
     * Sent to recommendCircle by LoadRecommendTask, together with ACTION_JOIN, to say whether the
     * course was created or joined.
     */
    private final String ACTION_CREATE = "CREATE";
    private final String ACTION_JOIN = "JOIN";
    /**
     * Filled by LoadRecommendTask and handed to the success screen; its size decides where a join
     * ends up.
     */
    private ArrayList<CircleBean> recommendList = new ArrayList<CircleBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_cc_perfec_info);
        // fillFromProfile and saveCourseInfo read and write this object's fields directly, so it
        // must be non-null here.
        user = MTApp.getInstance().getUserInfo();
        clazzCourse = (ClazzCourseBean) getIntent().getSerializableExtra("clazzCourse");
        isRestart = getIntent().getBooleanExtra("activity_restart", false);
        isCreate = getIntent().getBooleanExtra("isCreate", false);
        if (clazzCourse == null) {
            clazzCourse = new ClazzCourseBean();
        }
        isFromCircle = getIntent().getBooleanExtra("is_from_circle", false);
        LogUtil.verbose(TAG, "this is isFromCircle oncreate =" + isFromCircle + ",iscreate =" + isCreate + ",isrestart =" + isRestart);
        courseManager = ApiClient.getInstance();
        courseDao = new UserDao(getApplicationContext());
        // Binds every view and listener; it must run before fillCourseInfo or fillFromProfile,
        // which both write into these views.
        initViews();
        if (isRestart) {
            fillCourseInfo();
        } else {
            fillFromProfile();
        }
    }

    private void initViews() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setText(BaseUtils.getAppString(R.string.perfect_info_title));
        titleBackView.setOnClickListener(this);
        perfectInfoButton = (TextView) findViewById(R.id.perfect_info_btn);
        perfectInfoButton.setOnClickListener(this);
        schoolDepartmentLayout = (RelativeLayout) findViewById(R.id.user_school_department);
        schoolDepartmentLayout.setOnClickListener(this);
        schoolDepartmentValue = (TextView) findViewById(R.id.create_cc_school_department_value);
        nameLayout = (LinearLayout) findViewById(R.id.setting_name_ll);
        nameEdit = (EditText) findViewById(R.id.user_name);
        numLayout = (LinearLayout) findViewById(R.id.setting_num_ll);
        numEdit = (EditText) findViewById(R.id.user_num);
        // The hint view takes focus so that neither EditText holds the initial focus when the
        // screen opens.
        hintView = (TextView) findViewById(R.id.perfect_info_hint);
        hintView.setFocusable(true);
        hintView.setFocusableInTouchMode(true);
        hintView.requestFocus();
        teacherTypeLayout = (RelativeLayout) findViewById(R.id.choose_type_teacher_id);
        studentTypeLayout = (RelativeLayout) findViewById(R.id.choose_type_student_id);
        otherTypeLayout = (RelativeLayout) findViewById(R.id.choose_type_other_id);
        teacherTypeLayout.setOnClickListener(this);
        studentTypeLayout.setOnClickListener(this);
        otherTypeLayout.setOnClickListener(this);
        teacherCheckImg = (ImageView) findViewById(R.id.choose_teacher_img_id);
        studentCheckImg = (ImageView) findViewById(R.id.choose_student_img_id);
        otherCheckImg = (ImageView) findViewById(R.id.choose_other_img_id);
    }

    private void fillFromProfile() {
        // Profile school data is copied only when a school id exists; otherwise the bean keeps
        // whatever school values it arrived with.
        if (!TextUtils.isEmpty(user.schoolId)) {
            clazzCourse.userSchoolId = user.schoolId;
            clazzCourse.userSchoolName = user.schoolName;
            clazzCourse.userDepartmentId = user.departmentId;
            clazzCourse.userDepartmentName = user.departmentName;
            // The school is copied into both the user fields and the course fields, so the two
            // start out equal, except when creating with MODE_EDIT, which keeps the course's own school.
            if (!(isCreate && clazzCourse.extraIndex == CreateCCActivity.MODE_EDIT)) {
                clazzCourse.schoolId = user.schoolId;
                clazzCourse.departmentName = user.departmentName;
            }
            // Shows school and department separated by one space, for example "North College
            // Physics".
            BaseUtils.setTextOrEmpty(schoolDepartmentValue, String.format("%s %s", clazzCourse.userSchoolName, clazzCourse.userDepartmentName));
        }
        // Name and number only overwrite the fields when the profile has a non-empty value, so
        // blank profile entries leave the edit boxes as they are.
        if (!TextUtils.isEmpty(user.fullName)) {
            nameEdit.setText(user.fullName);
            clazzCourse.fullName = user.fullName;
        }
        if (!TextUtils.isEmpty(user.studentNo)) {
            numEdit.setText(user.studentNo);
            clazzCourse.studentNo = user.studentNo;
        }
        if (isCreate) {
            // For MODE_EDIT the course's own school replaces the profile school just set above,
            // both in the bean's user fields and on screen. MODE_COPY changes only the hint.
            if (clazzCourse.extraIndex == CreateCCActivity.MODE_EDIT) {
                clazzCourse.userSchoolId = clazzCourse.schoolId;
                clazzCourse.userSchoolName = clazzCourse.schoolName;
                clazzCourse.userDepartmentId = clazzCourse.departmentId;
                clazzCourse.userDepartmentName = clazzCourse.departmentName;
                BaseUtils.setTextOrEmpty(schoolDepartmentValue, String.format(
                        "%s %s", clazzCourse.userSchoolName, clazzCourse.userDepartmentName));
                hintView.setText(BaseUtils.getAppString(R.string.perfect_info_edit_text));
            } else if (clazzCourse.extraIndex == CreateCCActivity.MODE_COPY) {
                hintView.setText(BaseUtils.getAppString(R.string.perfect_info_copy_text));
            }
        } else {
            //加入课程
            if (isFromCircle) {
                //圈子进入
                hintView.setText(BaseUtils.getAppString(R.string.perfect_info_circle_text));
            } else {
                hintView.setText(BaseUtils.getAppString(R.string.perfect_info_join_text));
            }

        }
    }

    private void fillCourseInfo() {
        // Restart path: the user's school is mirrored into the course fields, the reverse of the
        // copy in fillFromProfile.
        clazzCourse.schoolId = clazzCourse.userSchoolId;
        clazzCourse.departmentName = clazzCourse.userDepartmentName;
        BaseUtils.setTextOrEmpty(schoolDepartmentValue, String.format("%s %s", clazzCourse.userSchoolName, clazzCourse.userDepartmentName));
        if (isCreate) {
            // A creator's name is kept in createrFullName and a joiner's in fullName;
            // openSchoolChooser stores the typed name by the same rule, so the value read back
            // here is the one typed before leaving.
            nameEdit.setText(clazzCourse.createrFullName);
        } else {
            nameEdit.setText(clazzCourse.fullName);
        }
        if (isFromCircle) {
            hintView.setVisibility(View.GONE);
        }
        numEdit.setText(clazzCourse.studentNo);
        // Restores the tick marks from the stored type code; a null or unknown code leaves all
        // three images as they are.
        if ("T".equals(clazzCourse.extraName)) {
            setTypeChecked(teacherCheckImg, true);
            setTypeChecked(studentCheckImg, false);
            setTypeChecked(otherCheckImg, false);
        } else if ("S".equals(clazzCourse.extraName)) {
            setTypeChecked(teacherCheckImg, false);
            setTypeChecked(studentCheckImg, true);
            setTypeChecked(otherCheckImg, false);
        } else if ("O".equals(clazzCourse.extraName)) {
            setTypeChecked(teacherCheckImg, false);
            setTypeChecked(studentCheckImg, false);
            setTypeChecked(otherCheckImg, true);
        }
    }

    public void onClick(View view) {
        // Each type row ticks its own image, clears the other two, and stores its code in
        // extraName, which the submit check at perfect_info_btn requires.
        switch (view.getId()) {
        case R.id.title_back_id:
            finish();
            break;

        case R.id.user_school_department:
            openSchoolChooser();
            break;
        case R.id.choose_type_teacher_id:
            setTypeChecked(teacherCheckImg, true);
            setTypeChecked(studentCheckImg, false);
            setTypeChecked(otherCheckImg, false);
            clazzCourse.extraName = "T";
            break;
        case R.id.choose_type_student_id:
            setTypeChecked(teacherCheckImg, false);
            setTypeChecked(studentCheckImg, true);
            setTypeChecked(otherCheckImg, false);
            clazzCourse.extraName = "S";
            break;
        case R.id.choose_type_other_id:
            setTypeChecked(teacherCheckImg, false);
            setTypeChecked(studentCheckImg, false);
            setTypeChecked(otherCheckImg, true);
            clazzCourse.extraName = "O";
            break;
        case R.id.perfect_info_btn:
            // The school check fails only when the row is visible, its text is empty and the user
            // school or department id is missing. Empty text with both ids present still passes.
            if (schoolDepartmentLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(schoolDepartmentValue.getText())) {
                if (clazzCourse.userSchoolId == null || clazzCourse.userDepartmentId == null || TextUtils.isEmpty(clazzCourse.userSchoolId) || TextUtils.isEmpty(clazzCourse.userDepartmentId)) {
                    ToastUtil.showResource(R.string.user_school_empty);
                    break;
                }
            }
            if (nameLayout.getVisibility() == View.VISIBLE) {
                // Only plain spaces are removed before checking. For example, "  " becomes "" and
                // shows the join_cc_fullname message, while "A B" becomes "AB" and passes. The
                // invalid XML character check runs before the empty check.
                String usernameStr = nameEdit.getText().toString().replaceAll(" ", "");
                if (BaseUtils.hasInvalidXmlChar(usernameStr)) {
                    ToastUtil.showResource(R.string.name_not_emoji);
                    break;
                }
                if (TextUtils.isEmpty(nameEdit.getText().toString().replaceAll(" ", ""))) {
                    ToastUtil.showResource(R.string.join_cc_fullname);
                    break;
                }
            }
            // No type has been picked until a type row is tapped or fillCourseInfo restores one.
            // Each failed check breaks out of the switch, so nothing is submitted.
            if (TextUtils.isEmpty(clazzCourse.extraName)) {
                ToastUtil.showResource(R.string.user_type_empty);
                break;
            }
            if (numLayout.getVisibility() == View.VISIBLE) {
                String studentNumStr = numEdit.getText().toString().replaceAll(" ", "");
                if (BaseUtils.hasInvalidXmlChar(studentNumStr)) {
                    ToastUtil.showResource(R.string.num_not_emoji);
                    break;
                }
                if (TextUtils.isEmpty(numEdit.getText().toString().replaceAll(" ", ""))) {
                    ToastUtil.showResource(R.string.user_num_empty);
                    break;
                }
            }
            // Creating goes to CreateCCPerfectInfoSubmitTask, joining from a circle goes to
            // CreateCCPerfectInfoJoinTask, and any other join goes to SubmitCourseTask.
            if (isCreate) {
                createCourse();
            } else {
                if (isFromCircle) {
                    submitJoinFromCircle();
                } else {
                    new SubmitCourseTask().execute();
                }

            }
            break;
        }
    }

    /**
     * A checked type shows the btn_check_on drawable, and an unchecked one shows no image at all.
     */
    private void setTypeChecked(ImageView img, boolean isChecked) {
        if (isChecked) {
            img.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.btn_check_on));
        } else {
            img.setImageDrawable(null);
        }
    }

    /**
     * Before leaving, the typed name and number are stored in the bean with spaces removed, so
     * they travel with it to the chooser. The name goes into createrFullName or fullName depending
     * on the mode.
     */
    private void openSchoolChooser() {
        if (isCreate) {
            clazzCourse.createrFullName = nameEdit.getText().toString().replaceAll(" ", "");
        } else {
            clazzCourse.fullName = nameEdit.getText().toString().replaceAll(" ", "");
        }
        clazzCourse.studentNo = numEdit.getText().toString().replaceAll(" ", "");
        Intent intent = new Intent(CreateCCPerfectInfoActivity.this, SchoolChooseActivity.class);
        Bundle bundle = new Bundle();
        // The chooser is started with startActivity rather than for a result, and it gets the bean
        // plus both mode flags.
        bundle.putInt("which", 1);
        bundle.putSerializable("clazzCourse", clazzCourse);
        bundle.putBoolean("is_create_cc", isCreate);
        bundle.putBoolean("is_from_circle", isFromCircle);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     *  创建课程 成功页面
     */
    private void openCreateSuccess() {
        // The list goes under the key "recommentList", the same spelling the success screen reads.
        Intent intent = new Intent(this, CreateCCSuccessActivity.class);
        intent.putExtra("clazzCourse", clazzCourse);
        intent.putExtra("isCreate", isCreate);
        intent.putExtra("recommentList", recommendList);
        startActivity(intent);
        // Finishes whatever activity MTApp holds as currentActivity and clears that reference,
        // then finishes this screen with RESULT_OK.
        if (MTApp.getInstance().currentActivity != null) {
            MTApp.getInstance().currentActivity.finish();
        }
        MTApp.getInstance().currentActivity = null;
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void createCourse() {
        // Creation is delegated to CreateCCPerfectInfoSubmitTask, which receives this activity.
        CreateCCPerfectInfoSubmitTask task = new CreateCCPerfectInfoSubmitTask(this);
        task.execute();
    }

    /**
     * Each profile value is written twice: through UserDao, keyed by user.userId, and into the
     * user object in memory. The name source follows the same create or join rule as
     * openSchoolChooser.
     */
    final void saveCourseInfo() {
        if (isCreate) {
            courseDao.updateFullName(user.userId, clazzCourse.createrFullName);
            user.fullName = clazzCourse.createrFullName;
        } else {
            courseDao.updateFullName(user.userId, clazzCourse.fullName);
            user.fullName = clazzCourse.fullName;
        }
        // The bean's user school fields are saved here, not its course school fields, so in
        // MODE_EDIT the course's school becomes the user's saved school.
        courseDao.updateSchool(user.userId, clazzCourse.userSchoolId, clazzCourse.userSchoolName, clazzCourse.userDepartmentId, clazzCourse.userDepartmentName);
        user.schoolId = clazzCourse.userSchoolId;
        user.schoolName = clazzCourse.userSchoolName;
        user.departmentId = clazzCourse.userDepartmentId;
        user.departmentName = clazzCourse.userDepartmentName;
        courseDao.updateUserType(user.userId, clazzCourse.extraName);
        user.userType = clazzCourse.extraName;
        courseDao.updateStudentNo(user.userId, clazzCourse.studentNo);
        user.studentNo = clazzCourse.studentNo;
    }

    /**
     *  进入课堂
     */
    private void openClazzCourse() {
        MTApp app = MTApp.getInstance();
        // The bean is registered with MTApp before the course screen opens, and updateAppRole sets
        // the settings mode before startActivity.
        app.setLoginInfo(clazzCourse);
        Intent intent = new Intent(CreateCCPerfectInfoActivity.this,
                ClazzCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("clazzCourse", clazzCourse);
        if (isCreate) {
            bundle.putSerializable("action", "new_one");
        }
        intent.putExtras(bundle);
        updateAppRole();
        startActivity(intent);
        CreateCCPerfectInfoActivity.this.finish();
    }

    private void updateAppRole() {
        MTApp app = MTApp.getInstance();
        // 课堂创建者为 1，其他成员为 2
        if (TextUtils.equals(user.userId, clazzCourse.createrId)) {
            app.setSettingsMode(1);
        } else {
            app.setSettingsMode(2);
        }
    }

    /**
     * Asks the server for recommended circles for this course once it has been created or joined,
     * and uses the answer to choose the next screen.
     */
    class LoadRecommendTask extends BaseAsyncTask<Void, Void, CircleSelectResponse> {

        @Override
        protected CircleSelectResponse doInBackground(Void... params) {
            return courseManager.recommendCircle(isCreate ? ACTION_CREATE : ACTION_JOIN, clazzCourse.clazzCourseId);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        protected void onPostExecute(CircleSelectResponse result) {
            super.onPostExecute(result);
            dismissDialogs();
            // Creating always ends on the success screen. Joining goes there only when at least
            // one circle comes back. For example, a successful join with zero circles, or a failed
            // request, opens the course directly.
            if (result.isSuccess()) {
                recommendList.addAll(result.circles);
                if (recommendList.size() > 0) {
                    openCreateSuccess();
                } else if (isCreate) {
                    openCreateSuccess();
                } else {
                    openClazzCourse();
                }
            } else if (isCreate) {
                openCreateSuccess();
            } else {
                openClazzCourse();
            }
        }
    }

    /**
     * Joins the course using the name and number from the edit boxes, with spaces removed.
     */
    private class SubmitCourseTask extends BaseAsyncTask<Void, Void, ResponseParser> {
        protected ResponseParser doInBackground(Void... params) {
            clazzCourse.fullName = nameEdit.getText().toString().replaceAll(" ", "");
            clazzCourse.studentNo = numEdit.getText().toString().replaceAll(" ", "");
            return courseManager.joinClazzCourse(clazzCourse);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        protected void onPostExecute(ResponseParser result) {
            dismissDialogs();
            // On success the profile is saved and the course is inserted into the local
            // ClazzCourseDao before recommendations load.
            if (result.isSuccess()) {
                saveCourseInfo();
                ClazzCourseDao clazzDao = new ClazzCourseDao(
                        CreateCCPerfectInfoActivity.this);
                clazzDao.insert(clazzCourse);
                new LoadRecommendTask().execute();
            } else {
                int result_code = result.getResultCode();
                switch (result_code) {
                // 1004 shows the already-joined message, still saves the profile and continues to
                // recommendations, but inserts nothing locally. 1005 and 1006 only show a message
                // and keep the user on this screen. Any other code goes to handleResultCode.
                case 1004:
                    saveCourseInfo();
                    ToastUtil.showResource(R.string.join_cc_join_already_joined);
                    new LoadRecommendTask().execute();
                    break;
                case 1005:
                    ToastUtil.showResource(R.string.join_cc_join_already_close);
                    break;
                case 1006:
                    ToastUtil.showResource(R.string.join_cc_join_not_join_allow);
                    break;
                default:
                    handleResultCode(result_code);
                    break;
                }
            }
        }
    }

    private void submitJoinFromCircle() {
        // The loading dialog is shown here, not in the task's onPreExecute as the other tasks do.
        showLoadingDialog();
        new CreateCCPerfectInfoJoinTask(this).execute();

    }
}
