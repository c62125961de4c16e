/*
 * Collects a phone number for a school application, checks it, and submits it with the school name
 * and province id given by the previous screen. onCreate reads the intent extras and wires the
 * click handlers. The apply button hides the keyboard, checks the number with isValidPhone, and
 * then runs ApplyPhoneTask. That task calls applySchoolCreate in doInBackground, and its
 * onPostExecute passes the parsed result to handleResult, which shows a toast, opens a follow-up
 * screen or opens a dialog. The context extras (clazzCourse, which, userbean and the circle
 * fields) are never used here; they are passed unchanged to whichever screen opens next.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.response.SchoolParser;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 申请学校添加手机
 */
public class CCAddPhoneActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView applySchoolText;
    private String schoolName;
    private String provinceId;
    EditText phoneInput;
    ImageView cleanButton;
    TextView applyButton;
    private InputMethodManager inputMethodManager;
    private BaseTextWatcher phoneWatcher = new PhoneTextWatcher(this);
    // 接口client
    private ApiClient schoolService;
    ClazzCourseBean clazzCourse;
    //判断是从哪个界面进入的通道
    int which;
    UserInfo userBean;
    boolean fromApplyFollow;
    boolean createCc;
    //当前选中的分组
    CircleBean currentCircle;
    //是否从分组跳转过来
    boolean fromCircle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_school_add_phone);
        // 初始化信息
        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setText(R.string.school_apply);
        titleView.setOnClickListener(this);
        // 获取由前一界面传递过来的数据
        Intent intent = getIntent();
        // schoolName and provinceId are the only extras this screen uses itself, as inputs to the
        // request in submitPhone; the rest are only forwarded.
        schoolName = intent.getStringExtra("schoolName");
        provinceId = intent.getStringExtra("provinceId");
        clazzCourse =   (ClazzCourseBean) intent.getSerializableExtra("clazzCourse");
        // Becomes -1 when the caller sent no "which"; this screen never branches on it.
        which = intent.getIntExtra("which",-1);
        userBean = (UserInfo) intent.getSerializableExtra("userbean");
        fromApplyFollow = intent.getBooleanExtra("fromApplyFollow", false);
        createCc = intent.getBooleanExtra("is_create_cc", false);
        fromCircle = intent.getBooleanExtra("is_from_circle", false);
        currentCircle = ((CircleBean) intent.getSerializableExtra("currentCircle"));
        applySchoolText = (TextView) findViewById(R.id.apply_school_txt);
        // The format string receives the school name, so the prompt names the school being applied
        // for.
        applySchoolText.setText(String.format(BaseUtils.getAppString(R.string.apply_school_phone),schoolName));
        phoneInput = (EditText) findViewById(R.id.phone_txt);
        phoneInput.addTextChangedListener(phoneWatcher);
        applyButton = (TextView) findViewById(R.id.apply_school);
        applyButton.setOnClickListener(this);
        cleanButton = (ImageView) findViewById(R.id.school_phone_clean);
        cleanButton.setOnClickListener(this);
        
        // schoolService is assigned here, before any ApplyPhoneTask can run, because tasks are
        // started only from onClick.
        schoolService =ApiClient.getInstance();
    }
    /**
     * 申请学校的任务
     *
     */
    class ApplyPhoneTask extends BaseAsyncTask {

        final CCAddPhoneActivity activity = CCAddPhoneActivity.this;

        private ApplyPhoneTask() {
        }

        /**
         * Receives what doInBackground returned: a SchoolParser, or null when the request threw.
         */
        @Override
        protected void onPostExecute(Object resultData) {
            handleResult((SchoolParser) resultData);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // onClick executes the task with new Void[0], so submitPhone gets no arguments and
            // reads its inputs from the activity's fields.
            return submitPhone((Void[]) params);
        }

        /**
         * 提交学校申请
         */
        protected SchoolParser submitPhone(Void... params) {
            // Any exception from the request is printed and swallowed, leaving null, which
            // handleResult reports with the apply_school_error toast.
            SchoolParser parse = null;
            try {
                // Spaces are stripped again so the server gets the same digits isValidPhone
                // accepted; for example, "138 0013 8000" is sent as "13800138000".
                parse = schoolService.applySchoolCreate(schoolName,provinceId,phoneInput.getText().toString().replaceAll(" ", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return parse;
        }

        /**
         * 对结果进行处理
         * @param result 数据源
         */
        protected void handleResult(SchoolParser result) {
            if (result == null) {
                ToastUtil.showResource(R.string.apply_school_error);
                return;
            }
            // On success the department fields from the response and all forwarded context extras
            // go to CCApplySchoolSuccessActivity.
            if (result.isSuccess()) {
                Intent intent = new Intent(CCAddPhoneActivity.this, CCApplySchoolSuccessActivity.class);
                intent.putExtra("schoolId", result.getDepartment().name);
                intent.putExtra("schoolName", result.getDepartment().phone);
                intent.putExtra("isAllow", result.getDepartment().remark);
                intent.putExtra("clazzCourse", clazzCourse);
                intent.putExtra("which",which);
                intent.putExtra("userbean", userBean);
                intent.putExtra("fromApplyFollow", fromApplyFollow);
                intent.putExtra("is_create_cc", createCc);
                intent.putExtra("currentCircle", currentCircle);
                intent.putExtra("is_from_circle", fromCircle);
                LogUtil.debug("schoolId","schoolId="+result.getDepartment().name+"name="+result.getDepartment().name);
                startActivity(intent);
            } else {
                // Failure codes lead to different outcomes: 1101 shows the phone_error toast, 1102
                // shows the generic apply error, 1103 opens CCApplySchoolExistActivity, 1104 shows
                // a dialog, and any other code gives no feedback.
                int code = result.getResultCode();
                switch(code) {
                    case 1101:
                        ToastUtil.showResource(R.string.phone_error);
                    break;
                    case 1102:
                        ToastUtil.showResource(R.string.apply_school_error);
                    break;
                    case 1103:
                        Intent intent = new Intent(CCAddPhoneActivity.this, CCApplySchoolExistActivity.class);
                        intent.putExtra("schoolId", result.getDepartment().name);
                        intent.putExtra("schoolName", result.getDepartment().phone);
                        intent.putExtra("clazzCourse", clazzCourse);
                        intent.putExtra("which",which);
                        intent.putExtra("userbean", userBean);
                        intent.putExtra("fromApplyFollow", fromApplyFollow);
                        intent.putExtra("currentCircle", currentCircle);
                        intent.putExtra("is_create_cc", createCc);
                        intent.putExtra("is_from_circle", fromCircle);
                        LogUtil.debug("schoolIdexist","schoolId="+result.getDepartment().name+"name="+result.getDepartment().name);
                        startActivity(intent);
                    break;
                    case 1104:
                         // Inside the task, "this" is the ApplyPhoneTask, so
                         // SchoolChooseClickListener is given the task rather than the activity.
                         View appView = BaseUtils.inflateView(CCAddPhoneActivity.this, R.layout.apply_school_toomore_layout);
                         AlertDialog.Builder builder=new AlertDialog.Builder(CCAddPhoneActivity.this);
                         builder.setView(appView);
                         builder.setPositiveButton(R.string.ok_text,  new SchoolChooseClickListener(this));
                         Dialog commomDialog  = builder.create();
                         // Touching outside the dialog does not dismiss it, so the user closes it
                         // with the OK button.
                         commomDialog.setCanceledOnTouchOutside(false);
                         commomDialog.show();        
                    break;
                    default:
                    break;
                    }
            }
        }
    }

    /**
     * 验证手机号码
     */
    private boolean isValidPhone(String phone) {
        // Spaces are removed before matching, so input typed in groups such as "138 0013 8000"
        // still passes.
        String tempPhone = phone.replaceAll(" ","");
        boolean flag = false;
        // Accepts exactly 11 digits with a leading 1: "13800138000" matches, while "23800138000"
        // and "1380013800" (10 digits) do not.
        Pattern p = Pattern.compile("^[1]\\d{10}$");
        Matcher M = p.matcher(tempPhone);
        // An empty or all-space string returns false without being matched.
        if (TextUtils.isEmpty(tempPhone)) {
            return flag;
        } else {
            flag = M.matches();
        }
        return flag;
    }
    @Override
    public void onClick(View v) {
        // Handles the back title, the clear icon and the apply button; other view ids do nothing.
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
            break;
            case R.id.school_phone_clean:
                // Clearing the text also hides the clear icon right away.
                phoneInput.getText().clear();
                cleanButton.setVisibility(View.GONE);
            break;
            case R.id.apply_school:
                hideKeyboard();
                // Only a number that passes isValidPhone starts a request; otherwise the same
                // phone_error toast as server code 1101 is shown.
                if (isValidPhone(phoneInput.getText().toString().replaceAll(" ",""))) {
                    new ApplyPhoneTask().execute(new Void[0]);
                } else {
                    ToastUtil.showResource(R.string.phone_error);
                }
                break;
            default:
            break;
        }
    }
    
    // 隐藏软键盘
    private void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view in the
        // window has focus.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        
    }
}
