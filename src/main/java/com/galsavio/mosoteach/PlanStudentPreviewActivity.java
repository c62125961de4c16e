/*
 * Shows a read-only preview of a plan's chapters and their groups. onCreate reads the TopicBean
 * from saved state or the launch extras, builds the list with a spacer header and a non-editable
 * adapter, sets the title and starts LoadPlanTask. The task fetches the team plan detail by plan
 * id and, in the background, moves the current user's group to the front of its chapter. On the UI
 * thread it then copies the chapters into previewGroups and refreshes the adapter. A failed load
 * shows the reload view only when nothing is listed yet, and result code 1101 closes the page with
 * RESULT_OK.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.PlanEditAdapter;
import app.api.ApiClient;
import app.response.TeamsResponse;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ChapterBean;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.TopicBean;

import java.util.ArrayList;

/**
 * 计划预览页
 * 
 */
public class PlanStudentPreviewActivity extends MBaseActivity implements View.OnClickListener {

    private View errorView;
    private TopicBean plan;
    private ListView planListView;
    private PlanEditAdapter planAdapter;
    /**
     * The adapter is built on this same list. onPostExecute clears and refills it rather than
     * replacing it, and an empty list is the condition that lets the error view appear.
     */
    private ArrayList<ChapterBean> previewGroups = new ArrayList<ChapterBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_preview_student);

        loadArguments(savedInstanceState);
        initViews();
        setupTitle();
        loadPlanPreview();
    }

    private void loadArguments(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated activity reuses the plan that
        // onSaveInstanceState stored under the same "object" key.
        Bundle bundle = (null == savedInstanceState ? getIntent().getExtras() : savedInstanceState);
        plan = (TopicBean) bundle.getSerializable("object");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("object", plan);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        planListView = (ListView) findViewById(R.id.plan_preview_list_view);
        // The 24dip spacer header is added before setAdapter, which older platform versions
        // require for header views.
        planListView.addHeaderView(createHeaderView());
        planAdapter = new PlanEditAdapter(this, previewGroups, null);
        planAdapter.setEditable(false);
        planListView.setAdapter(planAdapter);
        errorView = findViewById(R.id.error_view);
        findViewById(R.id.quiz_sorry_reload_btn).setOnClickListener(this);
        // The error view starts hidden and is only shown after a failed load that left no
        // chapters.
        hideErrorView();
    }

    private View createHeaderView() {
        View headerView = new View(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.dip_24)));
        headerView.setBackgroundResource(R.drawable.fa_e1);
        return headerView;
    }

    private void showErrorViewIfEmpty() {
        // After a failed reload, chapters that were already loaded stay on screen; the error view
        // covers only the case where nothing is shown.
        if (previewGroups.isEmpty()) {
            setViewVisibility(errorView, View.VISIBLE);
        }
    }

    private void hideErrorView() {
        setViewVisibility(errorView, View.GONE);
    }

    private void setupTitle() {
        TextView titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setOnClickListener(this);
        titleView.setText(plan.title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            onBackPressed();
            break;
        case R.id.quiz_sorry_reload_btn:
            loadPlanPreview();
            break;
        default:
            break;
        }
    }

    /**
     * 将当前联系组移置到顶部
     */
    private void scrollToCurrentStudent(ArrayList<ChapterBean> groups) {
        // Builds a probe GroupBean that carries only the current user's id and looks it up in each
        // chapter's sections with indexOf. A match therefore depends on how GroupBean defines
        // equality. Chapters with exactly one section are skipped, and the first chapter that
        // contains the user wins. The adapter gets that chapter's index, or -1 when no chapter
        // matched. When groups is empty, the adapter is not touched at all.
        if (!groups.isEmpty()) {
            GroupBean currentStudent = new GroupBean();
            currentStudent.userId = MTApp.getInstance().getUserInfo().userId;
            // 默认认为当前用户不在此Plan中
            int currentChapterPosition = -1;
            for (int i = 0; i < groups.size(); i++) {
                ChapterBean currentChapter = groups.get(i);
                if (1 == currentChapter.sections.size()) {
                    continue;
                }
                ArrayList<GroupBean> currentGroups = currentChapter.sections;
                int position = currentGroups.indexOf(currentStudent);
                if (-1 != position) {
                    if (0 != position) {
                        // Removing and reinserting at index 0 keeps the order of the others, so
                        // sections [A, B, me] become [me, A, B].
                        currentGroups.add(0, currentGroups.remove(position));
                        currentChapterPosition = i;
                        break;
                    } else {
                        currentChapterPosition = i;
                        break;
                    }
                }
            }
            planAdapter.setSelectedPosition(currentChapterPosition);
        }
    }

    private void loadPlanPreview() {
        new LoadPlanTask().execute(new Void[0]);
    }

    private class LoadPlanTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the UI thread. On success the returned teams are reordered here, before
            // onPostExecute copies them into previewGroups.
            TeamsResponse response = ApiClient.getInstance().getTeamPlanDetailDefault(plan.id);
            if (response.isSuccess()) {
                scrollToCurrentStudent(response.teams);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            TeamsResponse response = (TeamsResponse) result;
            dismissDialogs();
            if (response.isSuccess()) {
                hideErrorView();
                previewGroups.clear();
                previewGroups.addAll(response.teams);
                planAdapter.setItemsAndRefresh(previewGroups);
            } else if (1101 == response.getResultCode()) {
                showFormattedToast(R.string.plan_has_been_delete, response.getResultCode());
                setResult(RESULT_OK);
                finish();
            } else {
                // Other failures keep the current list and pass the code to the shared result-code
                // handling.
                showErrorViewIfEmpty();
                handleResultCode(response.getResultCode());
            }
        }
    }
}
