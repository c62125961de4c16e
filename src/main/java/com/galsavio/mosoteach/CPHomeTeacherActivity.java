/*
 * Teacher home screen for class performance that starts one child screen per button for the
 * current class course and reacts to what each returns. Each child gets the course id under one
 * extra key and is started with startActivityForResult under its own request code. In
 * onActivityResult, a successful result from plan select, hand-up or vie-answer is forwarded as
 * the same Intent to the grade screen. A successful result from grading or shake puts an unread
 * mark on the history button. The navigating flag blocks a second launch until onRestart clears
 * it, and the course bean comes from saved state or the starting Intent.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galsavio.bean.ClazzCourseBean;

/**
 * 课堂表现老师端首页
 */
public class CPHomeTeacherActivity extends MBaseActivity implements OnClickListener {

    /**
     * Read in onCreate before any click can happen, so every open method can use its
     * clazzCourseId; saved and restored under the key "clazzCourse".
     */
    private ClazzCourseBean clazzCourse;

    private TextView titleBackView;

    /**
     * History button in the title bar; its right drawable is the unread marker, set after a grade
     * or shake result and cleared when history is opened.
     */
    private TextView titleActionView;
    /**
     * a flag indicates whether a child activity has been started and this activity has not restarted yet
     */
    private boolean navigating = false;

    /**
     * Request codes must stay distinct, because onActivityResult tells the returning child apart
     * by them alone.
     */
    private final int planSelectCode = 0;

    private final int gradeCode = 1;

    private final int handUpCode = 2;

    private final int vieAnswerCode = 3;

    private final int shakeCode = 4;

    private View raiseHandBtn;

    private View robAnswerBtn;

    private View shakeMemberBtn;

    private View teamAppraiseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_cp_home);
        loadClazzCourse(savedInstanceState);
        bindViews();
        initTitle();
    }

    private void loadClazzCourse(Bundle savedInstanceState) {
        // Saved state wins over the Intent, so a recreated activity uses the bean it saved itself;
        // getExtras returns null when the Intent carries no extras.
        Bundle saveData = savedInstanceState;
        if (saveData == null) {
            saveData = getIntent().getExtras();
        }
        // Precondition: the starting Intent must hold a ClazzCourseBean under "clazzCourse";
        // otherwise the open methods have no course id to pass on.
        clazzCourse = (ClazzCourseBean) saveData.getSerializable("clazzCourse");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Same key that loadClazzCourse reads back.
        outState.putSerializable("clazzCourse", clazzCourse);
        super.onSaveInstanceState(outState);
    }

    private void bindViews() {
        raiseHandBtn = findViewById(R.id.raise_hand_btn);
        robAnswerBtn = findViewById(R.id.rob_answer_btn);
        shakeMemberBtn = findViewById(R.id.shake_member_btn);
        teamAppraiseBtn = findViewById(R.id.team_appraise_btn);
        // These ids must match the cases in onClick, which routes by view id.
        raiseHandBtn.setOnClickListener(this);
        robAnswerBtn.setOnClickListener(this);
        shakeMemberBtn.setOnClickListener(this);
        teamAppraiseBtn.setOnClickListener(this);
    }

    private void initTitle() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        // Gap between the "history" text and the unread drawable that onActivityResult may attach.
        titleActionView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(
                R.dimen.dip_2));
        titleBackView.setText(R.string.classes_performance);
        titleActionView.setText(R.string.history_text);
        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id fall through to default and are ignored.
        switch (v.getId()) {
        case R.id.title_back_id:
            onBackPressed();
            break;
        case R.id.title_action_id:
            openHistory();
            break;
        case R.id.raise_hand_btn:
            openHandUp();
            break;
        case R.id.rob_answer_btn:
            openVieAnswer();
            break;
        case R.id.shake_member_btn:
            openShake();
            break;
        case R.id.team_appraise_btn:
            openPlanSelect();
            break;
        default:
            break;
        }
    }

    /**
     * method description：开启举手
     */
    private void openHandUp() {
        // Once a child is started, further taps do nothing until onRestart resets the flag when
        // this screen comes back, so a double tap cannot open two children.
        if (!navigating) {
            navigating = true;
            Intent intent = new Intent(this, CPHandupTeacherActivity.class);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
            startActivityForResult(intent, handUpCode);
        }
    }

    /**
     * method description：开启抢答
     */
    private void openVieAnswer() {
        if (!navigating) {
            navigating = true;
            Intent intent = new Intent(this, CPVieAnswerTeacherActivity.class);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
            startActivityForResult(intent, vieAnswerCode);
        }
    }

    /**
     * method description：开启摇一摇
     */
    private void openShake() {
        if (!navigating) {
            navigating = true;
            Intent intent = new Intent(this, CPShakeActivity.class);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
            startActivityForResult(intent, shakeCode);
        }
    }

    /**
     * method description：开启组活动评分
     */
    private void openPlanSelect() {
        if (!navigating) {
            navigating = true;
            Intent intent = new Intent(this, CPPlanSelectActivity.class);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
            startActivityForResult(intent, planSelectCode);
        }
    }

    /**
     * method description：评分
     */
    private void openGrade(Intent data) {
        // Reuses the returned Intent, so its extras (for a team, the member list and "type" from
        // team select) reach the grade screen with the course id added.
        data.setClass(this, CPGradeActivity.class);
        data.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
        startActivityForResult(data, gradeCode);
        // Disables the transition animation for the switch into grading.
        overridePendingTransition(0, 0);
    }

    /**
     * method description：页面切换到历史记录页面
     */
    private void openHistory() {
        // History is opened without a result code and without the navigating guard, and opening it
        // clears the unread mark at once.
        Intent intent = new Intent(this, CPHistoryActivity.class);
        intent.putExtra("clazzCourse", clazzCourse);
        startActivity(intent);
        titleActionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so backing out of a child leaves the screen unchanged.
        if (RESULT_OK == resultCode) {
            if (requestCode == planSelectCode) {
                // 打开评分
                openGrade(data);
            } else if (gradeCode == requestCode) {
                // 从评分返回后在历史按钮上显示未读标记
                titleActionView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.red_unread_shape, 0);
            } else if (handUpCode == requestCode) {
                // Hand-up and vie-answer results go to grading exactly as a plan-select result
                // does.
                openGrade(data);
            } else if (vieAnswerCode == requestCode) {
                openGrade(data);
            } else if (shakeCode == requestCode) {
                // A shake result does not go to grading; it only marks history as unread.
                titleActionView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.red_unread_shape, 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when this screen returns from a child, which re-enables the four buttons.
        if (navigating) {
            navigating = false;
        }
    }

}
