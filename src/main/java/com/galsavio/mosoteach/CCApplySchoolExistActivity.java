/*
 * Shows the school that an application matched and lets the user tap its name to open
 * SchoolChooseActivity. All received extras, including the school fields and the context extras,
 * are forwarded to that screen. When it returns with result code 10, this screen passes its data
 * intent back to its own caller as RESULT_OK and finishes.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.LogUtil;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.UserInfo;

public class CCApplySchoolExistActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    // 学校Id
    private String schoolId;
    // 学校名
    private String schoolName;
   // 学校名
    private TextView schoolNameView;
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
    /**
     * Value 10; it is used both as the request code for SchoolChooseActivity and as the result
     * code that onActivityResult checks.
     */
    private static final int REQUEST_CHOOSE_SCHOOL=0xa;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_school_exist_layout);
        // 初始化信息
        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setText(R.string.create_cc_title_school);
        schoolNameView = (TextView) findViewById(R.id.school_name_txt);
        titleView.setOnClickListener(this);
        // 获取由前一界面传递过来的数据
        Intent intent = getIntent();
        // The school fields are shown or forwarded to SchoolChooseActivity; the context extras are
        // only forwarded, and which defaults to -1 when absent.
        schoolName = intent.getStringExtra("schoolName");
        schoolId = intent.getStringExtra("schoolId");
        isAllow = intent.getStringExtra("isAllow");
        clazzCourse = (ClazzCourseBean) intent.getSerializableExtra("clazzCourse");
        which = intent.getIntExtra("which",-1);
        userBean = (UserInfo) intent.getSerializableExtra("userbean");
        fromApplyFollow = intent.getBooleanExtra("fromApplyFollow", false);
        createCc = intent.getBooleanExtra("is_create_cc", false);
        fromCircle = intent.getBooleanExtra("is_from_circle", false);
        currentCircle =  (CircleBean) intent.getSerializableExtra("currentCircle");
        LogUtil.debug("schoolIdexist","schoolId="+schoolId+",name="+schoolName+",isAllow="+isAllow);
        schoolNameView.setText(schoolName);
        // The school name text is the only tap target that leads on.
        schoolNameView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.school_name_txt:
            Intent intent = new Intent(CCApplySchoolExistActivity.this, SchoolChooseActivity.class);
            intent.putExtra("schoolName", schoolName);
            intent.putExtra("schoolId", schoolId);
            intent.putExtra("isAllow", isAllow);
            intent.putExtra("which", which);
            intent.putExtra("clazzCourse", clazzCourse);
            intent.putExtra("userbean", userBean);
            intent.putExtra("fromApplyFollow", fromApplyFollow);
            intent.putExtra("is_create_cc", createCc);
            intent.putExtra("currentCircle", currentCircle);
            intent.putExtra("is_from_circle", fromCircle);
            // Started for a result, so SchoolChooseActivity's outcome returns to onActivityResult.
            startActivityForResult(intent,REQUEST_CHOOSE_SCHOOL);
            break;
        default:
            break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
           // Only result code 10 closes this screen, returning SchoolChooseActivity's data intent
           // unchanged as RESULT_OK; any other result leaves it open.
           if(resultCode==REQUEST_CHOOSE_SCHOOL){
               setResult(RESULT_OK, data);
               finish();
           }
    }
}
