/*
 * Shows one member's appraisal details for a homework. The homework id, member name, user id and
 * appraisal count come from the launch intent, and the title combines the name with the count. A
 * background task then fetches the details and binds the returned teams to a list adapter. The
 * loading dialog opened in onCreate is closed when the task finishes, on success and on failure
 * alike.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.MemberAppraiseAdapter;
import app.api.ApiClient;
import app.response.TeamAppraiseResponse;
import app.util.LogUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.HomeWorkTeamBean;

import java.util.ArrayList;

public class HWMemberAppraiseDetailActivity extends MBaseActivity {

    private ListView                appraiseListView;
    private TextView                titleBackView;

    private ApiClient               apiService;
    private String                  memberName;                                       // 当前点击
    private String                  memberUserId;
    private String                  homeworkId;
    private ArrayList<HomeWorkTeamBean> teams;
    private MemberAppraiseAdapter   appraiseAdapter;
    private int                     appraiseNumber;
    private String                  logTag                  = " HWUserAppraiseDetailActivity ";

    private View.OnClickListener    backClickListener       = new MemberAppraiseDetailBackListener(
                                                                    this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_join_appraise_all_student_layout);
        homeworkId = getIntent().getStringExtra("homework_id");
        memberName = getIntent().getStringExtra("teach.homework.team.member.name");
        memberUserId = getIntent().getStringExtra("teach.homework.team.member.userid");
        // Bundle.getInt yields 0 when the count extra is absent.
        appraiseNumber = getIntent().getExtras().getInt("teach.homework.appraise.number");
        appraiseListView = (ListView) findViewById(R.id.hw_json_appraise_all_student_listView_id);
        appraiseListView.setSelector(R.color.transparent);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setOnClickListener(backClickListener);
        // Without a name the title keeps its layout text; otherwise the name-based detail text and
        // the count text are joined by a single space.
        if (!memberName.isEmpty()) {
            String memberAppraise = getResources().getString(R.string.user_appraise_number,
                    appraiseNumber);
            String title = String.format("%s %s", getResources()
                    .getString(R.string.user_appraise_score_detail_text_id, memberName),
                    memberAppraise);
            titleBackView.setText(title);
        }
        showLoadingDialog(true);
        // The task copies both ids in its constructor, so the request uses the values read above.
        new LoadAppraiseDetailTask(homeworkId, memberUserId).execute(new Void[0]);
    }

    private class LoadAppraiseDetailTask extends BaseAsyncTask {
        private String taskHomeworkId;
        private String taskUserId;

        @Override
        protected void onPostExecute(Object result) {
            handleAppraiseResult((TeamAppraiseResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestAppraiseDetail((Void[]) params);
        }

        public LoadAppraiseDetailTask(String homeworkId, String memberUserId) {
            taskHomeworkId = homeworkId;
            taskUserId = memberUserId;
            LogUtil.verbose(logTag, " hwTeamBeanList " + taskUserId + taskHomeworkId);
        }

        protected TeamAppraiseResponse requestAppraiseDetail(Void... context) {
            apiService = ApiClient.getInstance();
            return apiService.getUserAppraiseDetail(taskHomeworkId, taskUserId);
        }

        /**
         * Each success builds a new adapter over the returned teams, replacing any earlier one;
         * failures go to the shared result-code handler.
         */
        protected void handleAppraiseResult(TeamAppraiseResponse result) {
            dismissDialogs();
            if (result.isSuccess()) {
                LogUtil.verbose(logTag, " onPostExecute ");
                teams = result.teams;
                appraiseAdapter = new MemberAppraiseAdapter(getApplicationContext(), teams);
                appraiseListView.setAdapter(appraiseAdapter);
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

}
