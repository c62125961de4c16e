/*
 * Lets a teacher work with the teams of one homework, switching between a check-result screen and
 * a member-management screen inside one activity. onCreate reads the course, homework and list
 * data from the launching intent, then starts LoadStuListTask. That task fetches the team list for
 * the homework and the current user's role. On success it replaces homeworkList and shows
 * CheckResultFragment. The two fragments are created lazily and swapped by hiding and showing
 * them, and the getters expose the intent data and the selected student to callers.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.fragement.CheckResultFragment;
import com.galsavio.mosoteach.fragement.ManagerMemberFragment;
import app.api.ApiClient;
import app.response.TeamListResponse;

import java.util.ArrayList;

public class HWChangeStuActivity extends MBaseFragmentActivity {

    private ApiClient apiManager;
    private String clazzCourseId;
    private String homeworkId;
    private String type;
    private ArrayList<HomeWorkTeamBean> homeworkList;
    private GroupBean selectedStudent;
    /**
     * Defaults to 0 when the intent carries no "position" extra.
     */
    private int position;
    private ApiClient dataManager;
    private HomeWorkTeamBean homework;
    private ManagerMemberFragment memberFragment;
    private CheckResultFragment checkResultFragment;
    /**
     * Tracks which fragment is visible, so that switchFragment can hide it and onBackPressed can
     * decide what back means.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_change);

        dataManager = ApiClient.getInstance();
        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        // Initial value from the intent; a successful LoadStuListTask overwrites it with the
        // server's team list.
        homeworkList = (ArrayList<HomeWorkTeamBean>) getIntent().getSerializableExtra(
                "teach.homework.data.list");
        homework = (HomeWorkTeamBean) getIntent().getSerializableExtra("homework");
        homeworkId = getIntent().getStringExtra("homework_id");
        type = getIntent().getStringExtra("type");
        position = getIntent().getIntExtra("position", 0);
        apiManager = ApiClient.getInstance();
        // homeworkId must already be read from the intent at this point, because the task copies
        // it in its constructor.
        new LoadStuListTask(homeworkId).execute(new Void[0]);

    }

    public String getClazzCourseId() {
        return clazzCourseId;
    }

    public HomeWorkTeamBean getHomework() {
        return homework;
    }

    public ApiClient getDataManager() {
        return dataManager;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getType() {
        return type;
    }

    public ArrayList<HomeWorkTeamBean> getHomeworkList() {
        return homeworkList;
    }

    public void setSelectedStudent(GroupBean selectedStudent) {
        this.selectedStudent = selectedStudent;
    }

    public GroupBean getSelectedStudent() {
        return selectedStudent;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Reuses one instance, so state kept in the fragment survives switching back and forth.
     */
    public void showManagerMemberFragment() {
        if (memberFragment == null) {
            memberFragment = ManagerMemberFragment.newInstance();
        }
        switchFragment(memberFragment, "managerMemberFragment");

    }

    public void showCheckResultFragment() {
        if (checkResultFragment == null) {
            checkResultFragment = CheckResultFragment.newInstance();
        }
        switchFragment(checkResultFragment, "CheckResultFragment");
    }

    /**
     * Hides rather than replaces, so both fragments keep their views. For example, showing the
     * member screen, then the result screen, then the member screen again runs add(member), then
     * hide(member)+add(result), then hide(result)+show(member).
     */
    private void switchFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.content_fl, fragment, tag);
        }
        if (currentFragment != fragment) {
            currentFragment = fragment;
        }
        // FragmentTransaction.commit schedules the change rather than applying it at once, but
        // currentFragment is already updated above.
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes with RESULT_OK from the result screen; on the member screen it is
        // passed to cancelMove, and the activity stays open.
        if (currentFragment == null) {
            finish();
        } else {
            if (currentFragment == checkResultFragment) {
                setResult(RESULT_OK);
                finish();
            } else if (currentFragment == memberFragment) {
                memberFragment.cancelMove();
            }
        }

    }

    // 获取学生列表
    private class LoadStuListTask extends BaseAsyncTask {
        private String homeworkId;

        @Override
        protected void onPostExecute(Object result) {
            handleResult((TeamListResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchStuList((Void[]) params);
        }

        public LoadStuListTask(String homeworkId) {
            this.homeworkId = homeworkId;
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        protected TeamListResponse fetchStuList(Void... params) {
            // Runs off the main thread and returns the response to onPostExecute; user.role comes
            // from the base activity.
            return apiManager.listTeams(homeworkId, user.role);
        }

        protected void handleResult(TeamListResponse response) {
            dismissLoading();
            // On failure homeworkList keeps its intent value, and no fragment is shown.
            if (response.isSuccess()) {
                homeworkList = response.teams;
                showCheckResultFragment();
            } else {
                handleErrorCode(response.getResultCode());
            }
        }
    }
}
