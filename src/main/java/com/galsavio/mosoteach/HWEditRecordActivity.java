/*
 * Shows the edit records of one team for one homework as a list with a count in the title bar, and
 * supports pull-to-refresh. onCreate binds views, sets up the refresh layout, then reads the
 * homework and team ids. Only after that does it start LoadEditRecordTask, because the task copies
 * those ids when it is constructed. Every load, whether initial or from a swipe, builds a new
 * adapter from the response's members and updates the count. Result code 1801 shows a toast and
 * closes the screen.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.GroupBean;
import app.adapter.EditRecordAdapter;
import app.api.ApiClient;
import app.response.ResultRecordResponse;
import app.util.ToastUtil;

import java.util.ArrayList;

// 学生记录页面
public class HWEditRecordActivity extends MBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    private TextView countText;
    private TextView titleActionView;
    private ListView listView;
    private SwipeRefreshLayout swipeRefresh;
    private EditRecordAdapter adapter;
    private ApiClient apiManager;
    private String teamId;
    private String homeworkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_edit_record_activity);
        bindViews();
        initSwipeRefresh();
        readArguments();

        // Runs after readArguments; earlier, homeworkId and teamId would still be null.
        new LoadEditRecordTask(homeworkId, teamId).execute(new Void[0]);
    }

    @Override
    public void onRefresh() {
        // Each refresh starts a fresh task, which also shows the loading dialog from its
        // constructor.
        new LoadEditRecordTask(homeworkId, teamId).execute(new Void[0]);
    }

    private void readArguments() {
        // Shows the count passed in the "eidt_record" extra until the server reply replaces it.
        // Bundle.getInt gives 0 when the key is absent, but getExtras() must be non-null.
        countText.setText(getString(R.string.edit_record_number, getIntent().getExtras().getInt("eidt_record")));
        homeworkId = getIntent().getStringExtra("homework_id");
        teamId = getIntent().getStringExtra("team_id");
    }

    private void bindViews() {
        // The count is written into the back-button view, so tapping the count closes the screen.
        countText = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        listView = (ListView) findViewById(R.id.hw_edit_record_listview_id);
        countText.setOnClickListener(this);
    }

    private void initSwipeRefresh() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.edit_record_swipeRefresh_id);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
    }

    /**
     * Guards the call so that loads not started by a swipe leave the refresh state untouched.
     */
    public void stopRefreshing() {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.title_action_id:
            finish();
            break;
        default:
            break;
        }
    }

    private class LoadEditRecordTask extends BaseAsyncTask {
        private String homeworkId;
        private String teamId;

        @Override
        protected void onPostExecute(Object result) {
            handleResult((ResultRecordResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRecords((Void[]) params);
        }

        public LoadEditRecordTask(String homeworkId, String teamId) {
            // Runs on the thread that creates the task, which is the main thread in both callers,
            // so the dialog appears before the request starts.
            showLoadingDialog();
            this.homeworkId = homeworkId;
            this.teamId = teamId;
        }

        protected ResultRecordResponse fetchRecords(Void... params) {
            apiManager = ApiClient.getInstance();
            // Runs off the main thread; classInfo.role comes from the base activity.
            return apiManager.getResultRecord(homeworkId, teamId, classInfo.role);
        }

        protected void handleResult(ResultRecordResponse response) {
            // Clears both loading indicators before checking success, so neither stays visible
            // after an error.
            dismissDialogs();
            stopRefreshing();
            if (response.isSuccess()) {
                countText
                        .setText(getString(R.string.edit_record_number, response.members.size()));
                ArrayList<GroupBean> members = response.members;
                adapter = new EditRecordAdapter(getApplicationContext(), members);
                listView.setAdapter(adapter);
            } else {
                switch (response.getResultCode()) {
                // The member's mobile already belongs to another team; the screen closes after the
                // toast instead of showing an empty list.
                case 1801:
                    ToastUtil.showResource(R.string.user_mobile_ohter_team);
                    finish();
                    break;
                default:
                    handleResultCode(response.getResultCode());
                }
            }
        }
    }
}
