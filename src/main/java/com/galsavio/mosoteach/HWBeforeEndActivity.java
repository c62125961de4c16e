/*
 * Shows, before an interaction is ended, which teams or members still lack an appraisal, with a
 * warning built from the two not-appraised counts. onCreate takes the summary from the app-wide
 * slot and clears it. Without a summary it finishes and returns before any layout is set. The
 * interaction from the intent, or from saved state after recreation, is saved again in
 * onSaveInstanceState. Confirm finishes with RESULT_OK, while back and the title finish without
 * setting a result.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.bean.Interaction;

import app.adapter.BeforeAppraiseAdapter;
import app.response.NotAppraiseResponse;

/**
 * 结束互动前，显示哪些组还未答完
 * 
 */
public class HWBeforeEndActivity extends MBaseActivity implements View.OnClickListener {

    private TextView warningText;
    private TextView confirmButton;
    private TextView submitStatusText;
    private TextView submitCountText;
    private ListView teamList;

    private NotAppraiseResponse endInfo;
    private BeforeAppraiseAdapter adapter;

    private Interaction interaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
        // finish() in restoreState does not stop onCreate, so this return keeps the view setup
        // from running on a null summary.
        if (null == endInfo) {
            return;
        }
        setContentView(R.layout.activity_hw_before_appraise_and_end);
        initViews();

        initList();
        initTitle();

        showSummary();
    }

    private void restoreState(Bundle savedInstanceState) {
        final MTApp app = MTApp.getInstance();
        // The summary is read once and its slot cleared immediately, so the caller must fill the
        // slot before each launch.
        endInfo = app.getPushManager();
        app.setPushManager(null);
        if (null == endInfo) {
            finish();
        }
        // On first creation the interaction comes from the intent; after recreation it comes from
        // the bundle written by onSaveInstanceState.
        if (null == savedInstanceState) {
            interaction = (Interaction) getIntent().getSerializableExtra("object");
        } else {
            interaction = (Interaction) savedInstanceState.getSerializable("object");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("object", interaction);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        warningText = (TextView) findViewById(R.id.hw_before_warning_view);
        confirmButton = (TextView) findViewById(R.id.hw_before_confirm_btn);
        submitStatusText = (TextView) findViewById(R.id.section_submit_status_tv);
        submitCountText = (TextView) findViewById(R.id.section_submit_count_tv);

        confirmButton.setOnClickListener(this);
        confirmButton.setText(R.string.before_end_interaction_text);
        submitStatusText.setText(R.string.no_has_appraise_score_text);
    }

    private void initTitle() {
        TextView backButton = (TextView) findViewById(R.id.title_back_id);
        backButton.setText(R.string.homework_appraise_situation_text);
        backButton.setOnClickListener(this);
    }

    private void initList() {
        teamList = (ListView) findViewById(R.id.team_list);

        // Created empty. showSummary supplies the rows through setItemsAndRefresh.
        adapter = new BeforeAppraiseAdapter(this, null);
        teamList.setAdapter(adapter);
    }

    /**
     * The MEMBER type uses member wording and any other type uses team wording. Example:
     * notAppraiseCount 0 and notAppraiseHwCount 3 reach the second branch. Both counts positive
     * reach the third branch, which shows both numbers. A not-appraised homework count below 1
     * takes the first branch whatever the other count is.
     */
    private void showSummary() {
        String groupCountText;
        String warning;
        if ("MEMBER".equals(endInfo.type)) {
            groupCountText = getString(R.string.member_count_text, endInfo.notAppraiseCount);
            if (endInfo.notAppraiseHwCount < 1) {
                warning = getString(R.string.no_team_all_join_warning_text, endInfo.notAppraiseCount);
            } else if (endInfo.notAppraiseCount < 1) {
                warning = getString(R.string.all_appraise_warning_text, endInfo.notAppraiseHwCount);
            } else {
                warning = getString(R.string.no_team_has_not_join_count_warning_text,
                        endInfo.notAppraiseCount, endInfo.notAppraiseHwCount);
            }
        } else {
            groupCountText = getString(R.string.team_count_text, endInfo.notAppraiseCount);
            if (endInfo.notAppraiseHwCount < 1) {
                warning = getString(R.string.has_team_all_join_warning_text, endInfo.notAppraiseCount);
            } else if (endInfo.notAppraiseCount < 1) {
                warning = getString(R.string.all_appraise_warning_text, endInfo.notAppraiseHwCount);
            } else {
                warning = getString(R.string.has_team_has_not_join_count_warning_text,
                        endInfo.notAppraiseCount, endInfo.notAppraiseHwCount);
            }
        }

        warningText.setText(warning);
        submitCountText.setText(groupCountText);

        // This fills the adapter that initList created empty.
        adapter.setItemsAndRefresh(endInfo.notAppraiseTeams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            finishActivity();
            break;
        case R.id.hw_before_confirm_btn:
            finishWithResult();
            break;
        default:
            break;
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        finish();
    }
}
