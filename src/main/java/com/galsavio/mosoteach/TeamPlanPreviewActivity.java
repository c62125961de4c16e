/*
 * Shows a read-only preview of one team plan for a class course. The plan and course id come from
 * the intent extras, or from saved state after recreation, and LoadPlanTask then fetches the
 * member list followed by the plan detail in the background. On success, the header shows the
 * member count and the number of members not in the plan, and the shared planItems list is
 * refilled for the adapter. The title action opens TeamPlanEditActivity; an OK result from it
 * marks the screen as edited and reloads, and back then reports RESULT_OK so the caller can
 * refresh.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ChapterBean;
import com.galsavio.bean.TopicBean;

import app.adapter.PlanEditAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.MemberListParser;
import app.response.TeamsResponse;

import java.util.ArrayList;

public class TeamPlanPreviewActivity extends MBaseActivity implements View.OnClickListener {

    private ListView planListView;

    private PlanEditAdapter planAdapter;

    private View errorView;

    /**
     * This one list instance is handed to the adapter and to the empty check, and each load clears
     * and refills it in place.
     */
    private ArrayList<ChapterBean> planItems = new ArrayList<ChapterBean>();

    private String clazzCourseId;

    private TextView countView;

    private TextView backView;

    /**
     * Set once an editor round returns OK and never reset here, so any successful edit during this
     * screen's life makes back report RESULT_OK.
     */
    private boolean edited = false;

    private TopicBean plan;

    /**
     * Request code for the editor; onActivityResult reacts only to results carrying this code.
     */
    private final int defaultCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_preview);
        readArguments(savedInstanceState);
        initViews();
        initBackButton();
        loadPlan();
    }

    private void readArguments(Bundle savedInstanceState) {
        // Saved state wins over the intent after recreation; both use the same keys that
        // onSaveInstanceState writes, so the key strings must stay identical in both places.
        final Bundle args = savedInstanceState == null
                ? getIntent().getExtras()
                : savedInstanceState;
        this.plan = (TopicBean) args.getSerializable("object");
        this.clazzCourseId = args.getString("com.galsavio.mosoteach.clazzCourseId");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("object", plan);
        outState.putString("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        planListView = (ListView) findViewById(R.id.plan_preview_list_view);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        planListView.addHeaderView(createHeaderView());
        errorView = findViewById(R.id.plan_preview_error_view);
        findViewById(R.id.quiz_sorry_reload_btn).setOnClickListener(this);
        planAdapter = new PlanEditAdapter(this, planItems, this);
        // The adapter is read-only here; changes are made only through TeamPlanEditActivity.
        planAdapter.setEditable(false);
        planListView.setAdapter(planAdapter);
        // The error view starts hidden and is shown only after a failed load leaves the list
        // empty.
        hideErrorView();
    }

    private View createHeaderView() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View layout = layoutInflater.inflate(R.layout.team_plan_edit_header_layout, null);
        countView = (TextView) layout.findViewById(R.id.plan_edit_header_count_view);
        // The header layout is shared with the edit screen; this part of it is hidden in the
        // preview.
        setViewVisibility(layout.findViewById(R.id.plan_edit_header_hide_layout), View.GONE);
        return layout;
    }

    private void showErrorViewIfEmpty() {
        // A failed reload after an earlier success keeps the stale list on screen instead of
        // showing the error view.
        if (planItems.isEmpty()) {
            setViewVisibility(errorView, View.VISIBLE);
        }
    }

    private void hideErrorView() {
        setViewVisibility(errorView, View.GONE);
    }

    private void initBackButton() {
        backView = (TextView) findViewById(R.id.title_back_id);
        backView.setOnClickListener(this);
        findViewById(R.id.title_action_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            onBackPressed();
            break;
        case R.id.title_action_id:
            openEditor();
            break;
        case R.id.quiz_sorry_reload_btn:
            loadPlan();
            break;
        default:
            break;
        }
    }

    private void openEditor() {
        Intent intent = new Intent(this, TeamPlanEditActivity.class);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        intent.putExtra("object", plan);
        startActivityForResult(intent, defaultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed; a cancelled editor leaves edited and the current list
        // unchanged.
        if (Activity.RESULT_OK == resultCode && requestCode == defaultCode) {
            edited = true;
            loadPlan();
        }
    }

    private void loadPlan() {
        new LoadPlanTask().execute();
    }

    @Override
    public void onBackPressed() {
        if (edited) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    private class LoadPlanTask extends BaseAsyncTask {
        /**
         * Kept as a field so handleResult can read the member count from the first request after
         * fetchPlan returns.
         */
        private MemberListParser planRequest;

        @Override
        protected void onPostExecute(Object result) {
            handleResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPlan();
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        protected ResponseParser fetchPlan(Void... params) {
            final ApiClient api = ApiClient.getInstance();
            planRequest = api.listBasicMembers2(clazzCourseId);
            // The two requests run in sequence: the plan detail is fetched only if the member list
            // succeeded, otherwise the member-list parser itself becomes the task result.
            return planRequest.isSuccess()
                    ? api.getTeamPlanDetailDefault(plan.id)
                    : planRequest;
        }

        protected void handleResult(ResponseParser rawResult) {
            dismissDialogs();
            // Only a TeamsResponse is treated as plan detail; any other parser, such as the failed
            // member-list result, goes to the generic error branch.
            if (rawResult instanceof TeamsResponse) {
                TeamsResponse result = (TeamsResponse) rawResult;
                if (result.isSuccess()) {
                    hideErrorView();
                    final int memberCount = planRequest.getMembers().size();
                    // Members not in the plan, clamped at zero, e.g. 30 course members and a plan
                    // of 25 gives 5, while a plan of 32 gives 0.
                    int freeze = memberCount - result.memberCount < 0
                            ? 0
                            : memberCount - result.memberCount;
                    countView.setText(getString(R.string.plan_preview_description_text,
                            memberCount, freeze));
                    backView.setText(result.title);
                    planItems.clear();
                    planItems.addAll(result.teams);
                    planAdapter.setItemsAndRefresh(planItems);
                }
                else if (result.getResultCode() == 1101) {
                    showFormattedToast(R.string.team_plan_has_been_delete, result.getResultCode());
                }
                else {
                    showErrorViewIfEmpty();
                    handleResultCode(result.getResultCode());
                }
            }
            else {
                showErrorViewIfEmpty();
                handleResultCode(rawResult.getResultCode());
            }
        }
    }

}
