/*
 * Second step of team grading: for one plan it loads the plan's teams through ApiClient, lists
 * them with TeamSelectAdapter and lets the teacher pick one. Next returns the chosen team's member
 * list ("sections") with the type "TEAM" as RESULT_OK to plan select, which forwards it to the
 * home screen and from there to grading. If the server answers with the plan-deleted code, a toast
 * appears and RESULT_OK is returned with no data, which makes plan select reload its plans.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ChapterBean;

import app.adapter.TeamSelectAdapter;
import app.api.ApiClient;
import app.response.TeamsResponse;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * class description；评分时选择组
 */
public class CPTeamSelectActivity extends MBaseActivity implements OnClickListener {

    private TextView titleBackView;

    private TextView nextBtn;

    private ListView listView;

    /**
     * Comes from the "plan.id" extra that plan select puts; saved again across recreation.
     */
    private String planId;

    /**
     * Shared with the adapter and refilled by LoadTeamsTask; goNext indexes it by the adapter's
     * selected position.
     */
    private ArrayList<ChapterBean> teams = new ArrayList<ChapterBean>();

    private TeamSelectAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new CPTeamSelectItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_team_select);
        loadArguments(savedInstanceState);
        bindViews();
        initTitle();
        loadTeams();
    }

    private void loadArguments(Bundle savedInstanceState) {
        Bundle saveData = savedInstanceState;
        if (saveData == null) {
            saveData = getIntent().getExtras();
        }
        planId = saveData.getString("plan.id");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("plan.id", planId);
        super.onSaveInstanceState(outState);
    }

    private void bindViews() {
        nextBtn = (TextView) findViewById(R.id.team_select_next_btn);
        nextBtn.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        listView.addHeaderView(createHeaderView());
        // This activity is the adapter's click listener; the name view and the click layout of a
        // row both carry the row position as an Integer tag.
        adapter = new TeamSelectAdapter(this, teams, this);
        listView.setAdapter(adapter);
    }

    private View createHeaderView() {
        FrameLayout layout = new FrameLayout(this);
        TextView hintView = new TextView(this);
        hintView.setTextSize(14);
        hintView.setTextColor(getResources().getColor(R.color.text_color_646464));
        hintView.setMinHeight(getResources().getDimensionPixelSize(R.dimen.dip_36));
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        hintView.setText(R.string.team_select_text);
        int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.dip_10);
        hintView.setPadding(0, paddingLeftRight / 2, 0, paddingLeftRight / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = paddingLeftRight;
        params.rightMargin = paddingLeftRight;
        layout.addView(hintView, params);
        return layout;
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
        case R.id.team_select_next_btn:
            goNext();
            break;
        case R.id.team_select_name_view:
            // Both clickable parts of a row lead to the same selection.
            selectTeam((Integer) v.getTag());
            break;
        case R.id.click_layout:
            selectTeam((Integer) v.getTag());
            break;
        default:
            break;
        }
    }

    /**
     * method description：选择当前的组
     */
    void selectTeam(int teamid) {
        // A new selection enables Next and redraws the whole list so the marks follow the
        // adapter's selected position; tapping the current team again does nothing.
        int selectedPosition = adapter.getSelectedPosition();
        if (teamid != selectedPosition) {
            adapter.setSelectedPosition(teamid);
            setViewEnabled(nextBtn, true);
            adapter.notifyDataSetChanged();
        }
    }

    private void goNext() {
        int position = adapter.getSelectedPosition();
        // -1 means no team is chosen yet, so Next does nothing.
        if (position != -1) {
            ChapterBean team = teams.get(position);
            // A team with no members cannot be graded, so only a toast is shown.
            if (team.sections.size() == 0) {
                ToastUtil.showResource(R.string.please_check_team_at_least_one_member);
            } else {
                Intent intent = new Intent();
                // The extra key "com.galsavio.mosoteach.list" and "type" are what the home screen
                // passes on unchanged to the grade screen's Intent.
                intent.putExtra("com.galsavio.mosoteach.list", team.sections);
                intent.putExtra("type", "TEAM");
                setResult(RESULT_OK, intent);
                finish();
                // No transition animation; plan select also finishes at once when it receives this
                // result.
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadTeams() {
        new LoadTeamsTask().execute(new Void[0]);
    }

    private class LoadTeamsTask extends BaseAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchTeams((Void[]) params);
        }

        protected TeamsResponse fetchTeams(Void... params) {
            return ApiClient.getInstance().getTeamPlanDetail(planId, false);
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected void onPostExecute(Object result) {
            // The cast matches what fetchTeams returns from doInBackground.
            showTeams((TeamsResponse) result);
        }

        protected void showTeams(TeamsResponse response) {
            dismissDialogs();
            // On success the teams replace the old rows; this screen has no empty-list hint.
            if (response.isSuccess()) {
                teams.clear();
                teams.addAll(response.teams);
                adapter.setItemsAndRefresh(teams);
            } else if (response.getResultCode() == 1101) {
                showFormattedToast(R.string.plan_has_been_delete, response.getResultCode());
                // RESULT_OK without an Intent: plan select sees null data and reloads its list
                // instead of closing.
                setResult(RESULT_OK);
                finish();
            } else {
                // Other failures are left to the base class, and the current list stays as it is.
                handleResultCode(response.getResultCode());
            }
        }

    }

}
