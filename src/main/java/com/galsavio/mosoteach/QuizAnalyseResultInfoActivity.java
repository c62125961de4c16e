/*
 * Lists per-member results for one quiz topic. The topic id and a position come from the launch
 * intent, and the position is formatted into the title. LoadAnalyseResultTask fetches member
 * results by topic id in the background. On success it swaps in the new list and refreshes the
 * adapter. On failure it shows a network error view with a reload button and passes the result
 * code to shared handling.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.QuizResultAdapter;
import app.api.ApiClient;
import app.response.AttendanceResponse;
import app.util.BaseUtils;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SimpleItem;

import java.util.ArrayList;

/**
 * 小测 统计和结果分析, 具体的信息页
 * 
 */
public class QuizAnalyseResultInfoActivity extends MBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ListView resultList;
    private View errorView;

    /**
     * Used only to format the title, and it defaults to 0 when the extra is missing.
     */
    private int position;
    private String topicId;
    private QuizResultAdapter resultAdapter;
    private ArrayList<SimpleItem> results = new ArrayList<SimpleItem>();
    private ApiClient apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments(savedInstanceState);
        setContentView(R.layout.activity_quiz_analyse_result_info_layout);
        initViews();
        setupAdapter();
        loadResults();
    }

    private void loadArguments(Bundle savedInstanceState) {
        // LoadAnalyseResultTask reads apiService, so it must be set before loadResults runs in
        // onCreate.
        apiService = ApiClient.getInstance();
        if (null == savedInstanceState) {
            topicId = getIntent().getStringExtra("com.galsavio.mosoteach.topic.id");
            position = getIntent().getIntExtra("position", 0);
        } else {
            topicId = getIntent().getStringExtra("com.galsavio.mosoteach.topic.id");
            position = getIntent().getIntExtra("position", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys match the intent extras that loadArguments reads.
        outState.putString("com.galsavio.mosoteach.topic.id", topicId);
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_back_id);
        resultList = (ListView) findViewById(R.id.analyze_result_info_lv_id);
        errorView = findViewById(R.id.network_error_view);

        titleView.setText(String.format(BaseUtils.getAppString(R.string.answer_details_text), position));
        titleView.setOnClickListener(this);
        findViewById(R.id.quiz_sorry_reload_btn).setOnClickListener(this);

        // Pushes the error view 50dip down so the title bar above it stays visible.
        placeErrorViewBelowTitle();
        hideErrorView();
    }

    private void placeErrorViewBelowTitle() {
        // The cast requires the error view's parent to be a FrameLayout; any other parent type
        // throws ClassCastException here.
        FrameLayout.LayoutParams errorViewLayoutParams = (FrameLayout.LayoutParams) errorView.getLayoutParams();
        errorViewLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_50);
        errorView.setLayoutParams(errorViewLayoutParams);
    }

    private void showErrorView() {
        setViewVisibility(errorView, View.VISIBLE);
    }

    private void hideErrorView() {
        setViewVisibility(errorView, View.GONE);
    }

    private void setupAdapter() {
        // The adapter is created before any data exists; LoadAnalyseResultTask supplies the items
        // through setItemsAndRefresh.
        resultAdapter = new QuizResultAdapter(this, null);
        resultList.setAdapter(resultAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            finishActivity();
            break;
        case R.id.quiz_sorry_reload_btn:
            loadResults();
            break;
        default:
            break;
        }
    }

    private void loadResults() {
        new LoadAnalyseResultTask().execute(new Void[0]);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        finish();
    }

    private class LoadAnalyseResultTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return apiService.getMemberResult(topicId);
        }

        @Override
        protected void onPostExecute(Object result) {
            AttendanceResponse response = (AttendanceResponse) result;
            dismissDialogs();
            if (response.isSuccess()) {
                hideErrorView();
                // The field is pointed at the response's list instead of being filled in place.
                results = response.students;
                resultAdapter.setItemsAndRefresh(results);
            } else {
                // The error view is shown on every failure, even when earlier results are still
                // listed.
                showErrorView();
                handleResultCode(response.getResultCode());
            }
        }

    }

}
