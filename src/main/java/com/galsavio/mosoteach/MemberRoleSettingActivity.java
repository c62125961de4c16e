/*
 * Shows the settings screen for one class-course member's role and lets the user make or unmake
 * that member an assistant. State comes from the launching intent, or from the saved bundle after
 * recreation; bindView then draws the title, the assistant icon and the fixed list of
 * restrictions. Tapping the role row cancels any pending request and starts a RoleChangeTask. That
 * task calls ApiClient.setRole off the UI thread and, on success, flips isAssistant, stores it
 * through ClazzCourseMemberDao and redraws the icon. Leaving by the title or the back key returns
 * the current assistant state to the caller.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.ClazzCourseMemberDao;
import app.util.BaseUtils;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.GroupBean;

public class MemberRoleSettingActivity extends MBaseActivity implements View.OnClickListener {
    private static final String TAG = "MemberRoleSettingActivity";

    private TextView titleBackView;
    private RelativeLayout memberRoleLayout;
    private ImageView assistantIcon;
    private RoleChangeTask roleTask;
    /**
     * Local store that mirrors the member's role after the server accepts a change.
     */
    private ClazzCourseMemberDao roleStore;
    private ApiClient api;
    private TextView promptView;

    private String clazzCourseId;
    private GroupBean memberBean;
    /**
     * Reflects the server-confirmed role, and is changed only in onRoleChanged after a successful
     * response.
     */
    private boolean isAssistant;
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_role_setting_layout);
        initViews(savedInstanceState);
        bindView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys that initViews reads back, so a recreated activity restores
        // the member, course id and assistant state from here instead of from the launching intent.
        outState.putSerializable("currentMemberBean", memberBean);
        outState.putBoolean("isAssistant", isAssistant);
        outState.putString("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化界面
     */
    private void initViews(Bundle savedInstanceState) {
        api = ApiClient.getInstance();
        roleStore = new ClazzCourseMemberDao(this);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        memberRoleLayout = (RelativeLayout) findViewById(R.id.setting_member_role_layout_id);
        assistantIcon = (ImageView) findViewById(R.id.set_assistant_iv_id);
        promptView = (TextView) findViewById(R.id.setting_role_prompt_tv_id);
        titleBackView.setOnClickListener(this);
        memberRoleLayout.setOnClickListener(this);
        // A fresh start reads the member from the intent and derives the flag, so a role level of
        // 3 gives true and any other level gives false.
        if (savedInstanceState == null) {
            memberBean = (GroupBean) getIntent().getSerializableExtra("currentMemberBean");
            clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
            // Throws if the intent carried no member, because memberBean is dereferenced here.
            isAssistant = memberBean.getRoleLevel() == 3;
        } else {
            memberBean = (GroupBean) savedInstanceState.getSerializable("currentMemberBean");
            clazzCourseId = savedInstanceState.getString("com.galsavio.mosoteach.clazzCourseId");
            isAssistant = savedInstanceState.getBoolean("isAssistant");
        }
    }

    private void bindView() {

        titleBackView.setText(String.format(BaseUtils.getAppString(R.string.setting_somebody_role_text),
                memberBean.fullName));

        // Only role 3 counts as assistant (see initViews); every other role shows the unselected icon.
        if (isAssistant) {
            assistantIcon.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_selected));
        } else {
            assistantIcon.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_unselected));
        }
        promptView.setText("助教被限制的操作：\n" + "不能转发资源/活动/通知\n" +
                "不能删除不是自己创建的资源/活动，在删除资源/活动的时候，成员已经从此资源/活动获得的经验值将被回收\n" +
                "不能在活动中通过点赞加为自己或其他同学增加/扣除经验值\n" +
                "不能移除成员、将其他成员设置为助教\n" +
                "不能编辑/删除非自己创建的签到记录、课堂表现记录\n" +
                "不能使用头脑风暴活动的智能标签功能\n" +
                "不能在作业/小组任务活动中，教师评价方式情况下给学生评分\n" +
                "不能将班课打包为课程包\n" +
                "不能设置是否禁止加入班课、编辑班课、复制班课、结束班课、删除班课");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            finishWithResult();
            break;
        case R.id.setting_member_role_layout_id:
            toggleAssistantRole();
            break;

        default:
            break;
        }
    }

    /**
     * 切换成员的助教身份
     */
    private void toggleAssistantRole() {
        cancelRoleTask();
        // Asks for the opposite of the current state: an assistant (true) sends 2, anyone else
        // sends 3.
        int role = isAssistant ? 2 : 3;
        // Any earlier task was cancelled and dropped just above, so at most one request is started
        // from here at a time.
        roleTask = new RoleChangeTask(clazzCourseId, memberBean.userId, role);
        roleTask.execute(new Void[0]);
    }

    /**
     * 取消设置角色的任务
     */
    private void cancelRoleTask() {
        // Cancels only a task that exists, is not already cancelled and has not finished; the
        // field is cleared in every case.
        if (roleTask != null && !roleTask.isCancelled()
                && roleTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            roleTask.cancel(true);
        }
        roleTask = null;
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The extra carries the member's current assistant flag, not whether it was toggled during
        // this visit.
        intent.putExtra("has_changed", isAssistant);
        setResult(RESULT_OK, intent);
        finish();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Inner class so onRoleChanged can update the activity's flag, store and icon directly.
     */
    private class RoleChangeTask extends BaseAsyncTask {
        private String courseId;
        private String memberId;
        private int role;

        public RoleChangeTask(String courseId, String memberId, int role) {
            this.courseId = courseId;
            this.memberId = memberId;
            this.role = role;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestRoleChange((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onRoleChanged((ResponseParser) result);
        }

        /**
         * Runs on the background thread; the role value is the one chosen in toggleAssistantRole.
         */
        protected ResponseParser requestRoleChange(Void... params) {
            return api.setRole(courseId, memberId, role);
        }

        /**
         * Dismisses the loading dialog shown in onPreExecute before acting on the response.
         */
        protected void onRoleChanged(ResponseParser response) {
            dismissDialogs();
            if (response.isSuccess()) {
                // The flag flips only after a successful response, so a failed request leaves the
                // screen and the store unchanged.
                isAssistant = !isAssistant;
                roleStore.setMemberRole(courseId, memberId, isAssistant);
                if (isAssistant) {
                    assistantIcon.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_selected));
                } else {
                    assistantIcon.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_unselected));
                }
            } else {
                // Failure codes are passed to the inherited handler and local state is left as it
                // was.
                handleResultCode(response.getResultCode());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops an in-flight role request when the screen goes away.
        cancelRoleTask();
    }

}
