/*
 * Shows the team plans of one class course and lets teachers add, edit, copy and delete them.
 * Students instead get no add button and a click handler on list items. The course id and
 * course-open flag come from the launching intent or from saved state, and onCreate loads them
 * before building views and starting the first load. Every server call runs in its own background
 * task that shows a loading dialog. Its onPostExecute then updates the shared plans list and hands
 * it to the adapter with setItemsAndRefresh. Returning from the add, edit or preview screen
 * triggers a new load.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.TeamPlanListAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.PlanIdParser;
import app.response.TeamPlanListResponse;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.TopicBean;
import com.galsavio.view.ActionSheetDialog;

import java.util.ArrayList;

public class TeamPlanActivity extends MBaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;// 刷新
    private TextView hintView, addButton;
    private ListView listView;
    private View errorView;
    private TextView titleView;
    // 主题列表adapter
    TeamPlanListAdapter adapter;

    /**
     * 通过班级课程id查询返回的主题列表
     */
    private ArrayList<TopicBean> plans;
    /**
     * Course id sent with every list request and passed to the edit screen; set in loadState and
     * kept across recreation by onSaveInstanceState.
     */
    private String clazzCourseId;
    private ApiClient service;
    private ActionSheetDialog actionMenu;
    private DeleteMenuListener menuListener;
    /**
     * Decides, for teachers, whether the add button gets a click listener or is disabled.
     */
    private boolean courseOpen;

    /**
     * The three request codes differ only so onActivityResult can recognise its own results; all
     * three are handled the same way.
     */
    private final int requestCodeAdd = 0;// 添加专题requestCode
    private final int requestCodeEdit = 1;// 修改专题requestCode
    private final int requestCodePreview = 2;// 查看专题详情requestCode

    /** 删除菜单文字 */
    private int[] menuTextIds = new int[] { R.string.confirm_delete_plan_hint_text, R.string.delete_plan_text };

    /**
     * Both listeners are built at field initialisation with this activity, so they exist before
     * initViews attaches them.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new TeamPlanRefreshListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new TeamPlanItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_plan_list);
        // Must run before initViews, because updateViews reads courseOpen, and before reload,
        // because the tasks use service, plans and clazzCourseId.
        loadState(savedInstanceState);
        initViews();
        initTitle();
        reload();
    }

    // 加载参数
    private void loadState(Bundle state) {
        service = ApiClient.getInstance();
        plans = new ArrayList<TopicBean>();
        // A null bundle means a fresh launch, so the id comes from the intent and the open flag
        // from the login info. A recreated activity restores both saved values instead, under the
        // same keys onSaveInstanceState writes.
        if (state == null) {
            clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
            courseOpen = MTApp.getInstance().getLoginInfo().isOpen();
        } else {
            clazzCourseId = state.getString("com.galsavio.mosoteach.clazzCourseId");
            courseOpen = state.getBoolean("cc_is_open");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        outState.putBoolean("cc_is_open", courseOpen);
        super.onSaveInstanceState(outState);
    }

    public boolean isCourseOpen() {
        return courseOpen;
    }

    /** 是否为老师端 */
    public boolean isTeacher() {
        // classInfo is not declared here, so it is inherited from MBaseActivity; the same flag
        // drives updateViews and initTitle.
        return classInfo.isTeacher;
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.team_manager_list_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.team_manager_refresh_view);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(R.color.theme_color);
        hintView = (TextView) findViewById(R.id.team_manager_hint_view);
        addButton = (TextView) findViewById(R.id.team_manager_add_btn);
        // The list view shows hintView on its own whenever the adapter has no rows.
        listView.setEmptyView(hintView);
        // The adapter starts with no items and gets this activity as its click listener. Row
        // buttons therefore reach onClick with the row index stored as the view tag.
        adapter = new TeamPlanListAdapter(this, null, this);
        listView.setAdapter(adapter);

        errorView = findViewById(R.id.error_view);
        // The cast requires the error view's parent to be a FrameLayout; the 50dip top margin is
        // then applied to it.
        FrameLayout.LayoutParams errorLayoutParams = (android.widget.FrameLayout.LayoutParams) errorView
                .getLayoutParams();
        errorLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_50);
        errorView.setLayoutParams(errorLayoutParams);
        findViewById(R.id.quiz_sorry_reload_btn).setOnClickListener(this);
        hideErrorView();
        updateViews();
    }

    private void updateViews() {
        // Three cases: students lose the add button and get item clicks plus their own empty hint,
        // teachers of an open course can add, and teachers of a closed course see the add button
        // disabled.
        if (!classInfo.isTeacher) {// 学生端,更新列表点击方式
            setViewVisibility(addButton, View.GONE);
            listView.setOnItemClickListener(itemClickListener);
            hintView.setText(R.string.no_team_plan_hint);
        } else if (courseOpen) {
            addButton.setOnClickListener(this);
        } else {// 老师端，如果当前为归档状态
            setViewEnabled(addButton, false);
        }
    }

    /** 请求失败时，如果列表已有数据，则不显示该错误 */
    private void showErrorIfEmpty() {
        // A failed load keeps already loaded rows on screen; the error view appears only when
        // there is nothing to show.
        if (plans.isEmpty()) {
            setViewVisibility(errorView, View.VISIBLE);
        }
    }

    private void hideErrorView() {
        setViewVisibility(errorView, View.GONE);
    }

    private void initTitle() {
        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setOnClickListener(this);
        if (classInfo.isTeacher) {
            titleView.setText(R.string.member_team_manager_text);
        } else {
            titleView.setText(R.string.member_team_plan_text);
        }
    }

    private void showHintView() {
        setViewVisibility(hintView, View.VISIBLE);
    }

    private void hideHintView() {
        setViewVisibility(hintView, View.GONE);
    }

    private void stopRefreshing() {
        // Only stops the spinner if a pull-to-refresh actually started it; loads from reload or
        // onActivityResult leave it untouched.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /** 打开专题详情页面 */
    void openPreview(TopicBean team) {
        Intent intent = new Intent(this, PlanStudentPreviewActivity.class);
        intent.putExtra("object", team);
        startActivityForResult(intent, requestCodePreview);
    }

    private void openEdit(int index) {
        TopicBean topic = adapter.getItem(index);
        Intent intent = new Intent(this, TeamPlanEditActivity.class);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        // The current row count goes to the edit screen along with the course id, for both add and
        // edit.
        intent.putExtra("count", adapter.getCount());
        intent.putExtra("object", topic);
        startActivityForResult(intent, requestCodeEdit);
    }

    private void openAdd() {
        Intent intent = new Intent(this, TeamPlanEditActivity.class);// 新增
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        intent.putExtra("count", adapter.getCount());
        startActivityForResult(intent, requestCodeAdd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-null data reloads and scrolls to the last row, so a newly added plan becomes
        // visible. No data reloads without scrolling.
        if (requestCodeAdd == requestCode || requestCodeEdit == requestCode
                || requestCodePreview == requestCode) {
            if (data != null) {
                fetchPlans(true);
            } else {
                reload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // delete_btn, copy_btn and edit_btn come from adapter rows and carry the row index in
        // their tag.
        switch (v.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.team_manager_add_btn:// 添加
            openAdd();
            break;
        case R.id.delete_btn:// 删除
            showDeleteMenu((Integer) v.getTag());
            break;
        case R.id.quiz_sorry_reload_btn:
            reload();
            break;
        case R.id.copy_btn:// 复制
            copyPlan((Integer) v.getTag());
            break;
        case R.id.edit_btn:// 编辑
            openEdit((Integer) v.getTag());
            break;
        }
    }

    private void showDeleteMenu(int index) {
        // The sheet is built once and reused. Item 0 is a smaller, disabled title line and item 1
        // is the delete action.
        if (actionMenu == null) {
            actionMenu = new ActionSheetDialog(this);
            actionMenu.setItems(menuTextIds);
            menuListener = new DeleteMenuListener();
            actionMenu.setListener(menuListener);
            actionMenu.setCancelTextColor(getResources().getColor(R.color.theme_color));
            actionMenu.setItemTextColorAt(getResources().getColor(R.color.app_hint_text_color), 0);
            actionMenu.setItemTextColorAt(getResources().getColor(R.color.menu_text_color), 1);
            actionMenu.setItemTextSizeAt(12, 0);// 标题文字大小
            actionMenu.setItemEnabledAt(false, 0);// 标题不可点击
        }
        // Updating the index before every show makes the reused listener act on the row tapped
        // last.
        menuListener.setIndex(index);
        actionMenu.showSheet();
    }

    /** 加载专题列表 */
    final void reload() {
        fetchPlans(false);
    }

    /**
     * 加载专题列表
     * @param scrollToLast 加载完成之后是否要将列表滚动到最后一个
     */
    private void fetchPlans(boolean scrollToLast) {
        // A new task is created per call because an AsyncTask can be executed only once.
        new LoadPlansTask(scrollToLast).execute();
    }

    /** 复制专题 */
    private void copyPlan(final int index) {
        new CopyPlanTask(index).execute();
    }

    /** 删除专题 */
    private void deletePlan(final int index) {
        new DeletePlanTask(index).execute();
    }

    /** 删除专题操作菜单事件 */
    private class DeleteMenuListener implements ActionSheetDialog.ActionSheetListener {
        private int index;

        /**
         * 设置删除的专题列表下标
         */
        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public void onSheetItemClick(int text_id) {
            // Only the delete item triggers work; the title item is disabled, so it cannot reach
            // here.
            switch (text_id) {
            case R.string.delete_plan_text:
                deletePlan(index);
                actionMenu.hideSheet();
                break;
            }
        }
    }

    /** 删除专题异步任务 */
    private class DeletePlanTask extends BaseAsyncTask<Void, Void, ResponseParser> {
        private TopicBean plan;

        /**
         * The plan is taken from the list when the task is created, so the same object is later
         * removed by plans.remove(plan) even if indices shift meanwhile.
         */
        public DeletePlanTask(int index) {
            plan = plans.get(index);
        }

        @Override
        protected ResponseParser doInBackground(Void... paramVarArgs) {
            return service.deleteTeamPlan(plan.id);
        }

        @Override
        protected void onPostExecute(ResponseParser result) {
            dismissDialogs();
            // On success the plan is removed locally instead of reloading the whole list.
            if (result.isSuccess()) {
                plans.remove(plan);
                adapter.setItemsAndRefresh(plans);
            } else {
                handleResultCode(result.getResultCode());
            }
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }
    }

    /** 复制专题异步任务 */
    private class CopyPlanTask extends BaseAsyncTask<Void, Void, PlanIdParser> {
        private TopicBean plan;

        public CopyPlanTask(int index) {
            plan = plans.get(index);
        }

        @Override
        protected PlanIdParser doInBackground(Void... paramVarArgs) {
            // After a successful copy the list is fetched again inside the same background call.
            // If that fetch fails, plans stays as it was, yet the copy still counts as a success.
            PlanIdParser response = service.createTeamFromPlan(plan.id);
            if (response.isSuccess()) {
                // 复制成功之后,重新加载列表
                TeamPlanListResponse listResponse = service.listTeamPlans(clazzCourseId);
                if (listResponse.isSuccess()) {
                    plans.clear();
                    plans.addAll(listResponse.teams);
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(PlanIdParser result) {
            dismissDialogs();
            if (result.isSuccess()) {
                adapter.setItemsAndRefresh(plans);
                // 滚动到最后一位
                int position = plans.size() - 1 < 0 ? 0 : plans.size() - 1;
                listView.setSelection(position);
            } else if (result.getResultCode() == 1101) {// 专题已经被删除
                showFormattedToast(R.string.plan_has_been_delete, result.getResultCode());
                // 刷新列表中该专题
                plans.remove(plan);
                adapter.setItemsAndRefresh(plans);
            } else {
                handleResultCode(result.getResultCode());
            }
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }
    }

    /** 加载专题列表异步任务 */
    private class LoadPlansTask extends BaseAsyncTask<Void, Void, TeamPlanListResponse> {

        private boolean scrollToLast;

        public LoadPlansTask(boolean scrollToLast) {// 加载完之后是否有定位到最后一位
            this.scrollToLast = scrollToLast;
        }

        @Override
        protected TeamPlanListResponse doInBackground(Void... paramVarArgs) {
            return service.listTeamPlans(clazzCourseId);
        }

        @Override
        protected void onPostExecute(TeamPlanListResponse result) {
            // The dialog and the pull-to-refresh spinner are cleared on both success and failure.
            dismissDialogs();
            stopRefreshing();
            if (result.isSuccess()) {
                hideErrorView();
                // Contents are replaced in place, so the tasks and the adapter keep sharing the
                // same list object.
                plans.clear();
                plans.addAll(result.teams);
                adapter.setItemsAndRefresh(plans);
                if (scrollToLast) {
                    // An empty result gives -1, and the scroll is skipped.
                    int last = adapter.getCount() - 1;
                    if (last >= 0) {
                        listView.setSelection(last);
                    }
                }
            } else {
                // The error view is shown first, if the list is empty, then the result code goes
                // to the inherited handler.
                showErrorIfEmpty();
                handleResultCode(result.getResultCode());
            }
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }
    }
}
