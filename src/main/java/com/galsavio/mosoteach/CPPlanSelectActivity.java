/*
 * Lets the teacher choose one team plan of the class course before team grading. onCreate starts a
 * background task that fetches the plans through ApiClient and refills the list shared with
 * CpPlanSelectAdapter, then shows either the rows, a "no plans" hint or an error with a reload
 * button. A row tap records the selection in the adapter and enables Next. Next opens team select
 * for the chosen plan's id unless that plan has zero teams. A successful team-select result with
 * data is passed back unchanged and this screen closes; one without data reloads the plans.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.TopicBean;

import app.adapter.CpPlanSelectAdapter;
import app.api.ApiClient;
import app.response.TeamPlanListResponse;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * class description：开启组活动评分时选择活动方案
 */
public class CPPlanSelectActivity extends MBaseActivity implements OnClickListener {

    private TextView titleBackView;

    private TextView nextBtn;

    private ListView listView;

    /**
     * Read from the same extra key under which the home screen puts it, and saved again across
     * recreation.
     */
    private String clazzCourseId;

    /**
     * One list instance shared with the adapter: LoadPlansTask clears and refills it, and goNext
     * indexes it by the adapter's selected position.
     */
    private ArrayList<TopicBean> plans = new ArrayList<TopicBean>();

    private CpPlanSelectAdapter adapter;

    private View emptyView;

    private TextView errorDescView;

    private View reloadBtn;

    /**
     * Request code for team select, the only one onActivityResult reacts to.
     */
    private final int requestCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_plan_select);
        loadArguments(savedInstanceState);
        bindViews();
        initTitle();
        loadPlans();
    }

    private void loadArguments(Bundle savedInstanceState) {
        Bundle saveData = savedInstanceState;
        if (saveData == null) {
            saveData = getIntent().getExtras();
        }
        // Precondition: the course id must be present, since the plan request is made for it.
        clazzCourseId = saveData.getString("com.galsavio.mosoteach.clazzCourseId");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        super.onSaveInstanceState(outState);
    }

    private void bindViews() {
        nextBtn = (TextView) findViewById(R.id.plan_select_next_btn);
        nextBtn.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        // The header goes in before setAdapter, which older Android versions require for
        // addHeaderView.
        listView.addHeaderView(createHeaderView());
        // This activity is also handed in as the click listener, so row taps arrive in onClick
        // with the id item_parent_view.
        adapter = new CpPlanSelectAdapter(this, plans, this);
        listView.setAdapter(adapter);
        initEmptyView();
    }

    /**
     * method description：初始化提示空布局
     */
    private void initEmptyView() {
        emptyView = findViewById(R.id.empty_view);
        errorDescView = (TextView) findViewById(R.id.error_description_view);
        errorDescView.setGravity(Gravity.CENTER_HORIZONTAL);
        reloadBtn = findViewById(R.id.quiz_sorry_reload_btn);
        reloadBtn.setOnClickListener(this);
        // The cast holds only while the empty view sits inside a FrameLayout; the top margin
        // pushes the hint 50dip down.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_50);
        emptyView.setLayoutParams(params);
        // Stays hidden until the first load reports success with no plans or a failure.
        hideEmpty();
    }

    /**
     * method description：列表头部的选择活动方案的提示
     */
    private View createHeaderView() {
        FrameLayout layout = new FrameLayout(this);
        TextView hintView = new TextView(this);
        hintView.setTextSize(14);
        hintView.setTextColor(getResources().getColor(R.color.text_color_646464));
        hintView.setMinHeight(getResources().getDimensionPixelSize(R.dimen.dip_36));
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        hintView.setText(R.string.choose_team_plan_text);
        int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.dip_10);
        // Half of the 10dip value goes above and below the text; the full value becomes the side
        // margins below.
        hintView.setPadding(0, paddingLeftRight / 2, 0, paddingLeftRight / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = paddingLeftRight;
        params.rightMargin = paddingLeftRight;
        layout.addView(hintView, params);
        return layout;
    }

    /**
     * A failed request offers a reload button that calls loadPlans again.
     */
    private void showError() {
        setViewVisibility(emptyView, View.VISIBLE);
        setViewVisibility(reloadBtn, View.VISIBLE);
        errorDescView.setText(R.string.quiz_sorry_hint_text);
    }

    private void showNoPlans() {
        setViewVisibility(emptyView, View.VISIBLE);
        // The request succeeded but returned nothing, so a reload button is not shown.
        setViewVisibility(reloadBtn, View.GONE);
        errorDescView.setText(R.string.cp_empty_team_plan_hint);
        errorDescView.setLineSpacing(0, 1.5f);
    }

    private void hideEmpty() {
        setViewVisibility(emptyView, View.GONE);
    }

    private void initTitle() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setText(R.string.team_appraise_text);
        titleBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            onBackPressed();
            break;
        case R.id.plan_select_next_btn:
            goNext();
            break;
        case R.id.item_parent_view:
            selectItem(v);
            break;
        case R.id.quiz_sorry_reload_btn:
            loadPlans();
            break;
        default:
            break;
        }
    }

    private void selectItem(View v) {
        // The adapter stores each row's data position as a tag keyed by item_parent_view.
        int clickposition = (Integer) v.getTag(R.id.item_parent_view);
        int currentPosition = adapter.getSelectedPosition();
        // Tapping the row that is already selected changes nothing.
        if (clickposition != currentPosition) {
            // The checkmarks are toggled directly on the visible views instead of redrawing the
            // whole list.
            View selectedView = v.findViewById(R.id.gou_view);
            if (selectedView != null) {
                setViewVisibility(selectedView, View.VISIBLE);
            }
            adapter.setSelectedPosition(clickposition);
            setViewEnabled(nextBtn, true);
            if (currentPosition != -1) {
                // Finds the view whose plain tag equals the old position; if that row is scrolled
                // off screen, the result is null and the step is skipped.
                View unSelectedView = listView.findViewWithTag(currentPosition);
                if (unSelectedView != null) {
                    setViewVisibility(unSelectedView, View.INVISIBLE);
                }
            }
        }
    }

    private void goNext() {
        int position = adapter.getSelectedPosition();
        // -1 means no row is selected yet, so Next does nothing.
        if (position != -1) {
            TopicBean team = plans.get(position);
            // A plan with zero teams cannot be graded, so the user gets a toast and stays here.
            if (team.count == 0) {
                ToastUtil.showResource(R.string.please_check_plan_at_least_one_team);
            } else {
                String planId = team.id;
                Intent intent = new Intent(this, CPTeamSelectActivity.class);
                intent.putExtra("plan.id", planId);
                startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored.
        if (RESULT_OK == resultCode && requestCode == this.requestCode) {
            if (data == null) {
                // Team select returns RESULT_OK without data when the plan turns out to be
                // deleted, so the list is fetched again.
                loadPlans();
            } else {
                // Passes the team's member list and "type" back to the home screen, which opens
                // grading with them.
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class LoadPlansTask extends BaseAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because loadPlans always passes a Void[] array.
            return fetchPlans((Void[]) params);
        }

        protected TeamPlanListResponse fetchPlans(Void... params) {
            return ApiClient.getInstance().listTeamPlans(clazzCourseId);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is dismissed at the start of showPlans, on success and on failure alike.
            showLoadingDialog();
        }

        @Override
        protected void onPostExecute(Object result) {
            showPlans((TeamPlanListResponse) result);
        }

        protected void showPlans(TeamPlanListResponse response) {
            dismissDialogs();
            // On success the old rows are replaced; on failure they stay, and the error layout
            // with reload covers them.
            if (response.isSuccess()) {
                plans.clear();
                plans.addAll(response.teams);
                adapter.setItemsAndRefresh(plans);
                if (plans.isEmpty()) {
                    showNoPlans();
                } else {
                    hideEmpty();
                }
            } else {
                // The base class reacts to the server's result code first, then the local error
                // layout is shown.
                handleResultCode(response.getResultCode());
                showError();
            }
        }
    }

    private void loadPlans() {
        // A new task is created on each call, because an AsyncTask instance can run only once.
        new LoadPlansTask().execute(new Void[0]);
    }

}
