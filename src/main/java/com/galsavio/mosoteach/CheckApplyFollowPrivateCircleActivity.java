/*
 * Shows one request to follow a private circle and lets the viewer accept or reject it. onCreate
 * reads the post passed in as "miPost", wires the views, then starts a load task behind a loading
 * dialog. showApplyInfo is package-visible and fills the page from applicant, followCircle and
 * applyInfoText once those fields are set. The accept and reject buttons each start their own
 * task, again behind a loading dialog. finishWithResult returns hasChange and the same post to the
 * caller. Each of the three tasks is constructed with the activity itself, which gives them a
 * route to these package-visible fields and methods.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.UserInfo;

/**
 * 审核申请关注私密圈子页面
 * 
 */
public class CheckApplyFollowPrivateCircleActivity extends MBaseActivity implements View.OnClickListener {

    /** 申请人用户信息 */
    UserInfo applicant;

    /** 申请关注的圈子信息 */
    CircleBean followCircle;

    /** 申请信息 */
    String applyInfoText;

    /** 关注的帖子信息 */
    PostBean followPost;

    /** 是否对传送过来的申请做出了同意或拒绝的选择 */
    private boolean hasChange = false;

    /** 返回按钮 */
    private TextView titleBack;

    /** 申请用户头像 */
    private ImageView applicantAvatar;

    /** 申请用户昵称 */
    private TextView applicantName;

    /** 申请用户学校信息展示容器 */
    private RelativeLayout applicantSchoolInfo;

    /** 申请用户学校信息 */
    private TextView applicantSchoolInfoText;

    /** 申请的圈子名称 */
    private TextView applyCircleName;

    /** 申请日期 */
    private TextView applyDate;

    /** 申请用户申请信息 */
    private TextView applyInfo;

    /** 拒绝申请按钮 */
    private TextView refuseButton;

    /** 同意申请按钮 */
    private TextView agreeButton;

    /**
     * Obtained in onCreate through ApiClient.getInstance and package-visible, like the data fields
     * above.
     */
    ApiClient session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_apply_follow_private_circle_layout);
        session = ApiClient.getInstance();
        // The post is only carried through and handed back unchanged in finishWithResult; it is
        // null if the caller put no "miPost" extra.
        followPost = (PostBean) getIntent().getSerializableExtra("miPost");
        initViews();
        // initViews must run first so that every view field is set before anything can fill the
        // page.
        loadApplyRecord();
    }

    private void initViews() {
        titleBack = (TextView) findViewById(R.id.title_back_id);
        applicantAvatar = (ImageView) findViewById(R.id.applicant_avatar_id);
        applicantName = (TextView) findViewById(R.id.applicant_name_id);
        applicantSchoolInfo = (RelativeLayout) findViewById(R.id.applicant_school_info_id);
        applicantSchoolInfoText = (TextView) findViewById(R.id.applicant_school_info_tv_id);
        applyCircleName = (TextView) findViewById(R.id.apply_follow_circle_name_id);
        applyDate = (TextView) findViewById(R.id.apply_follow_date_id);
        applyInfo = (TextView) findViewById(R.id.applicant_apply_info_id);
        refuseButton = (TextView) findViewById(R.id.refuse_apply_id);
        agreeButton = (TextView) findViewById(R.id.agree_apply_id);

        titleBack.setText(R.string.follow_apply_txt);
        titleBack.setOnClickListener(this);
        applicantSchoolInfo.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    /**
     * Fills the page from applicant, followCircle and applyInfoText. The circle name and date
     * lines read followCircle directly, so it must be set before this is called.
     */
    final void showApplyInfo() {

        // With no applicant, the school line falls back to the not-set text in the hint color.
        // Otherwise it shows school and department joined by one space, e.g. "A" and "B" give "A
        // B".
        if (null != applicant) {
            applicantSchoolInfoText.setText(String.format("%s %s",
                    applicant.schoolName, applicant.departmentName));
            applicantSchoolInfoText.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        } else {
            applicantSchoolInfoText.setText(R.string.not_setup_text);
            applicantSchoolInfoText.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        }

        // When applicant is null, the avatar and nickname keep whatever the layout gave them;
        // nothing is cleared or replaced.
        if (null != applicant) {
            BitmapUtils.loadImage(applicantAvatar, applicant.avatarUrl,
                    R.drawable.image_placeholder);
            applicantName.setText(applicant.nickName);
        }
        applyCircleName.setText(followCircle.name);
        // The date shown is followCircle.createTime rendered as relative text, not a time taken
        // from the request itself.
        BaseUtils.setRelativeTime(followCircle.createTime, applyDate);
        applyInfo.setText(applyInfoText);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                this.finish();
                break;
            case R.id.refuse_apply_id:
                refuseApply();
                break;

            case R.id.agree_apply_id:
                agreeApply();
                break;
            default:
                break;
        }
    }

    private void loadApplyRecord() {
        // The dialog is shown here, and this method returns right after starting the task.
        showLoadingDialog();
        CheckApplyCircleLoadTask task = new CheckApplyCircleLoadTask(this);
        task.execute(new Object[0]);
    }

    private void agreeApply() {
        // Accepting and rejecting follow the same pattern as loading, differing only in which task
        // class they start.
        showLoadingDialog();
        CheckApplyCircleJoinTask task = new CheckApplyCircleJoinTask(this);
        task.execute(new Object[0]);
    }

    private void refuseApply() {
        showLoadingDialog();
        CheckApplyCircleLeaveTask task = new CheckApplyCircleLeaveTask(this);
        task.execute(new Object[0]);
    }

    final void finishWithResult() {
        // hasChange is set true on every call, so the caller always receives RESULT_OK with
        // hasChange true.
        hasChange = true;
        Intent data = new Intent();
        data.putExtra("hasChange", hasChange);
        data.putExtra("miPost", followPost);
        setResult(RESULT_OK, data);
        finish();
    }
}
