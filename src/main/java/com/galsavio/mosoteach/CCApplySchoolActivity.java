/*
 * Runs the first step of a school application: the user picks a province from a wheel picker and
 * types a school name. onCreate seeds the chosen province from the "proId"/"proName" extras and
 * starts loading the province list. The picker keeps a pending province, which the done button
 * commits to provinceName/provinceId and hideProvincePicker resets to the committed one. The next
 * button runs CheckSchoolTask, which looks the school up by name and province id. A match opens
 * CCApplySchoolExistActivity, and result code 1101 opens CCAddPhoneActivity; the context extras
 * are forwarded in both cases.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.galsavio.bean.NameInitials;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.mTimePickerView.ItemAdapter;
import com.galsavio.view.mTimePickerView.MIProvincePicker;

import java.util.ArrayList;

/**
 * 申请学校的界面
 *
 */
public class CCApplySchoolActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private LinearLayout provinceLayout;
    // 省份
    TextView provinceNameView;
    // 学校名称
    EditText schoolNameInput;
    private String provinceName;
    private String provinceId;
    private BaseTextWatcher textWatcher = new SchoolApplyTextWatcher(this);
    ImageView cleanButton;
    TextView nextButton;

    // 接口client
    ApiClient schoolService;
    // 省列表
    ArrayList<NameInitials> provinces = new ArrayList<NameInitials>();
    // 选择器中待确认的省份
    String pendingProvinceName;
    String pendingProvinceId;
    // 选中省份的位置
    private int currentPosition;
    MIProvincePicker.OnProvinceChangeListener provinceChangeListener = new ProvincePickListener(this);
    private RelativeLayout rootLayout;
    private View provincePickerView;
    private ItemAdapter provinceAdapter;
    private MIProvincePicker provincePicker;
    private ClazzCourseBean clazzCourse;
    //判断是从哪个界面进入的通道
    private int which;
    private UserInfo userBean;
    private boolean fromApplyFollow;
    private boolean createCc;
    //当前选中的分组
    private CircleBean currentCircle;
    //是否从分组跳转过来
    private boolean fromCircle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_add_school);
        // 初始化信息
        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setText(R.string.school_apply);
        titleView.setOnClickListener(this);
        
        schoolService =ApiClient.getInstance();
        rootLayout = (RelativeLayout) findViewById(R.id.add_school_root);
        
        provinceLayout = (LinearLayout) findViewById(R.id.choose_province);
        provinceNameView = (TextView) findViewById(R.id.province_name);
        // 获取由前一界面传递过来的数据
        Intent intent = getIntent();
        // provinceId and provinceName may be null here; they are replaced only when the picker's
        // done button commits a choice.
        provinceId = intent.getStringExtra("proId");
        provinceName = intent.getStringExtra("proName");
        clazzCourse = (ClazzCourseBean) intent.getSerializableExtra("clazzCourse");
        which = intent.getIntExtra("which",-1);
        userBean = (UserInfo) intent.getSerializableExtra("userbean");
        fromApplyFollow = intent.getBooleanExtra("fromApplyFollow", false);
        createCc = intent.getBooleanExtra("is_create_cc", false);
        fromCircle = intent.getBooleanExtra("is_from_circle", false);
        currentCircle = ((CircleBean) intent.getSerializableExtra("currentCircle"));
        // The extras are read again only for this check: the label changes only when both are
        // non-empty, so a name without an id leaves the placeholder text even though provinceName
        // is set.
        String tempId = intent.getStringExtra("proId");
        String tempName = intent.getStringExtra("proName");
        if (!TextUtils.isEmpty(tempId)&&!TextUtils.isEmpty(tempName)) {
            provinceNameView.setText(provinceName);
            provinceNameView.setTextColor(BaseUtils.getAppColor(R.color.class_course));
        }
        
        schoolNameInput = (EditText) findViewById(R.id.school_name);
        cleanButton = (ImageView) findViewById(R.id.school_name_clean);
        cleanButton.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.choose_province_next);
        nextButton.setOnClickListener(this);
        // One watcher instance observes both the province label and the school name input, so an
        // edit to either one reaches it.
        provinceNameView.addTextChangedListener(textWatcher);
        schoolNameInput.addTextChangedListener(textWatcher);
        provinceLayout.setOnClickListener(this);
        // Called last, after every view the load might touch has been looked up.
        loadProvinces();
    }

    /**
     *  初始化省份选择器
     */
    private void initProvincePicker() {
        // A clickable overlay consumes taps, so touches on the picker do not reach the form
        // beneath it.
        provincePickerView.setClickable(true);
        // The picker's cancel and done buttons are handled by this activity's onClick.
        provincePickerView.findViewById(R.id.choose_province_cancle).setOnClickListener(this);
        provincePickerView.findViewById(R.id.choose_province_done).setOnClickListener(this);
        provincePicker = (MIProvincePicker)provincePickerView.findViewById(R.id.choose_province_view);
        // The picker and its adapter share the activity's provinces list object.
        provincePicker.setProvinceList(provinces);
        provinceAdapter = new ItemAdapter(provincePicker.getContext(), provinces);
        provincePicker.getProvincePicker().setViewAdapter(provinceAdapter);
        provincePicker.setOnChangerListener(provinceChangeListener);
    }
    /**
     * 显示省份选择器，并定位到当前省份
     */
    private void showProvincePicker() {
        // The picker view is inflated and set up only on the first open; later opens reuse it.
        if (provincePickerView == null) {
            provincePickerView = BaseUtils.inflateViewWithParent(this, rootLayout, R.layout.choose_province_layout);
            initProvincePicker();
        }
        // If the view is already a child of rootLayout it is only made visible again, so it is
        // attached at most once.
        if (rootLayout.indexOfChild(provincePickerView) != -1 ) {
            provincePickerView.setVisibility(View.VISIBLE);
        } else {
            rootLayout.addView(provincePickerView);
        }
        // Scrolls to the committed province: with provinces [A, B, C] and provinceName "C", index
        // 2 is found, stored in currentPosition and passed to setScorePosition. If the name is not
        // in the list, the wheel position is left unchanged.
        if (!TextUtils.isEmpty(provinceName)) {
            for (int index = 0; index < provinces.size(); index++) {
                NameInitials province = provinces.get(index);
                if (!TextUtils.isEmpty(provinceName) && province.name.equals(provinceName)) {
                    currentPosition = index;
                    LogUtil.verbose("CCApplySchoolActivity","currentPosition="+currentPosition);
                    provincePicker.setScorePosition(index);
                    return;
                }
            }
        } else {
            // With no committed province the wheel starts at the first entry.
            provincePicker.setScorePosition(0);
        }
    }
    
    

    /**
     * 申请学校的任务
     *
     */
    private class CheckSchoolTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object resultData) {
            // Receives querySchool's SchoolParser, or null when the request threw.
            handleResult((SchoolParser) resultData);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return querySchool((Void[]) params);
        }

        /**
         * 申请学校
         */
        protected SchoolParser querySchool(Void... params) {
            // An exception leaves null, and handleResult then returns without any message.
            SchoolParser parse = null;
            try {
                // The school name is sent as typed, and provinceId is null if no province came
                // from the extras or the picker.
                parse = schoolService.getSchoolByName(schoolNameInput.getText().toString(),provinceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return parse;
        }

        /**
         * 对数据进行处理
         * @param result 数据源
         */
        protected void handleResult(SchoolParser result) {
            if (result == null) {
                return;
            }
            // Success means a school with this name exists, so its data and the context extras go
            // to CCApplySchoolExistActivity.
            if (result.isSuccess()) {
                Intent intent = new Intent(CCApplySchoolActivity.this, CCApplySchoolExistActivity.class);
                intent.putExtra("schoolId", result.getDepartment().name);
                intent.putExtra("schoolName", result.getDepartment().phone);
                intent.putExtra("isAllow", result.getDepartment().remark);
                intent.putExtra("clazzCourse", clazzCourse);
                intent.putExtra("which",which);
                intent.putExtra("userbean", userBean);
                intent.putExtra("fromApplyFollow", fromApplyFollow);
                intent.putExtra("currentCircle", currentCircle);
                intent.putExtra("is_create_cc", createCc);
                intent.putExtra("is_from_circle", fromCircle);
                startActivity(intent);
            } else {
                int code = result.getResultCode();
                switch(code) {
                    // Code 1101 moves to the phone step, passing the typed name and province id
                    // that CCAddPhoneActivity submits along with the number.
                    case 1101:
                        Intent intent = new Intent(CCApplySchoolActivity.this, CCAddPhoneActivity.class);
                        intent.putExtra("schoolName", schoolNameInput.getText().toString());
                        intent.putExtra("provinceId", provinceId);
                        intent.putExtra("clazzCourse", clazzCourse);
                        intent.putExtra("which",which);
                        intent.putExtra("userbean", userBean);
                        intent.putExtra("fromApplyFollow", fromApplyFollow);
                        intent.putExtra("is_create_cc", createCc);
                        intent.putExtra("currentCircle", currentCircle);
                        intent.putExtra("is_from_circle", fromCircle);
                        startActivity(intent);
                    break;
                    // Any other failure code leaves the user on this screen with no feedback.
                    default:
                    break;
                    }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.choose_province:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden so the picker overlay is not covered.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The picker opens only once provinces has entries.
                if (provinces != null && provinces.size() > 0) {
                    showProvincePicker();
                }
                break;
            case R.id.school_name_clean:
                schoolNameInput.getText().clear();
                cleanButton.setVisibility(View.GONE);
                break;
            case R.id.choose_province_next:
                // The name is checked only for characters that BaseUtils.hasInvalidXmlChar
                // rejects, and the message shown refers to emoji.
                if (BaseUtils.hasInvalidXmlChar(schoolNameInput.getText().toString())) {
                    ToastUtil.showResource(R.string.work_title_no_emoji);
                } else {
                     new CheckSchoolTask().execute(new Void[0]);
                }
                break;
            case R.id.choose_province_cancle:
                hideProvincePicker();
                break;
            case R.id.choose_province_done:
                // Commits the pending choice. If nothing is pending, provinceName and provinceId
                // both become null and the label keeps its old text; hideProvincePicker then sets
                // the pending choice to the first province.
                provinceName = pendingProvinceName;
                provinceId = pendingProvinceId;
                if (provinceName != null) {
                    provinceNameView.setText(provinceName);
                    provinceNameView.setTextColor(BaseUtils.getAppColor(R.color.class_course));
                }
                hideProvincePicker();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏省份选择器，并把待确认的省份重置为当前省份
     */
    public void hideProvincePicker() {
        // The picker is hidden rather than removed, so initProvincePicker is not run again on the
        // next open.
        if (provincePickerView != null && rootLayout.indexOfChild(provincePickerView) != -1) {
            provincePickerView.setVisibility(View.GONE);
        }
        // Resets the pending choice to the committed one, so a province scrolled to and then
        // cancelled is dropped on the next open.
        if (provinceName != null) {
            pendingProvinceName = provinceName;
            pendingProvinceId = provinceId;
        } else {
            // Without a committed province, the pending choice defaults to the first entry; this
            // needs a non-empty list, which the choose_province branch checks before opening the
            // picker.
            pendingProvinceName = provinces.get(0).name;
            pendingProvinceId = provinces.get(0).id;
        }
    }

    /**
     * Called once, from the end of onCreate; SchoolLoadTask is given this activity.
     */
    public void loadProvinces() {
        new SchoolLoadTask(this).execute(new Object[0]);
    }
}
