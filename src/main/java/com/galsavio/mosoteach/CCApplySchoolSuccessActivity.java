/*
 * Confirms that a school application was submitted and offers one button to continue into
 * SchoolChooseActivity. onCreate reads the school fields and context extras from the intent, then
 * sets the button text from the "which" extra. The button forwards every extra it received
 * unchanged and starts the next screen without waiting for a result.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.LogUtil;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.UserInfo;

public class CCApplySchoolSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    // 申请成功&继续申请
    private TextView continueText;
    // 创建&&继续
    private TextView createContinueButton;
    // 学校Id
    private String schoolId;
    // 学校名
    private String schoolName;
    private String isAllow;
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
        setContentView(R.layout.apply_school_success);
        // 初始化信息
        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setText(R.string.school_apply);
        createContinueButton = (TextView) findViewById(R.id.create_continue);
        createContinueButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        continueText = (TextView) findViewById(R.id.continue_txt);
        // The confirmation text is a fixed string resource and does not depend on the extras.
        continueText.setText(BaseUtils.getAppString(R.string.apply_school_success));
        // 获取由前一界面传递过来的数据
        Intent intent = getIntent();
        schoolId = intent.getStringExtra("schoolId");
        schoolName = intent.getStringExtra("schoolName");
        isAllow = intent.getStringExtra("isAllow");
        clazzCourse = (ClazzCourseBean) intent.getSerializableExtra("clazzCourse");
        // Becomes -1 when no "which" extra was sent, which selects the default button label below.
        which = intent.getIntExtra("which",-1);
        userBean = (UserInfo) intent.getSerializableExtra("userbean");
        fromApplyFollow = intent.getBooleanExtra("fromApplyFollow", false);
        createCc = intent.getBooleanExtra("is_create_cc", false);
        fromCircle = intent.getBooleanExtra("is_from_circle", false);
        currentCircle =  (CircleBean) intent.getSerializableExtra("currentCircle");
        // Picks the button label from which: 8 gives copy_school_continue, 9 gives
        // edit_school_continue, and any other value, such as -1 when the extra is missing, gives
        // apply_school_continue.
        if (which==8) {
            createContinueButton.setText(R.string.copy_school_continue);
        } else if (which==9) {
            createContinueButton.setText(R.string.edit_school_continue);
        }else {
            createContinueButton.setText(R.string.apply_school_continue);
        }
        LogUtil.verbose("CCApplySchoolSuccessActivity","id="+schoolId+",name="+schoolName+",isAllow="+isAllow);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.create_continue:
                // The button forwards everything this screen received to SchoolChooseActivity.
                Intent intent = new Intent(CCApplySchoolSuccessActivity.this, SchoolChooseActivity.class);
                intent.putExtra("schoolName", schoolName);
                intent.putExtra("schoolId", schoolId);
                intent.putExtra("isAllow", isAllow);
                intent.putExtra("clazzCourse", clazzCourse);
                intent.putExtra("which",which);
                intent.putExtra("userbean", userBean);
                intent.putExtra("fromApplyFollow", fromApplyFollow);
                intent.putExtra("is_create_cc", createCc);
                intent.putExtra("currentCircle", currentCircle);
                intent.putExtra("is_from_circle", fromCircle);
                // Started with startActivity, not for a result, so this screen stays underneath
                // and gets nothing back.
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
