/*
 * Shows one student's quiz results as a list under an inflated header view. The meaning of the
 * "object" extra depends on the role. In teacher mode it is a ResourceInfo row and the retry
 * control is hidden. In student mode it is the SessionBean, and while the status is "IN_PRGRS" the
 * remaining-attempt control is shown and its count is loaded. Loading is handed to
 * QuizStudentResultLoadTask and QuizStudentSubmitCountTask, each given this activity.
 * reloadContent is the shared refresh path for the reload button, pull-to-refresh and successful
 * child results.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.bean.Question;
import com.galsavio.bean.ResourceInfo;
import com.galsavio.bean.SessionBean;
import app.adapter.QuizStudentResultAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;

import java.util.ArrayList;

public class QuizStudentResultActivity extends MBaseActivity implements
        View.OnClickListener {

    /**
     * REQUEST_BEGIN_QUIZ tags the attempt screen; REQUEST_QUIZ_CHANGED gets its own branch in
     * onActivityResult.
     */
    private static final int REQUEST_BEGIN_QUIZ = 1;
    private static final int REQUEST_QUIZ_CHANGED=2;
    private TextView titleBackView;
    private ListView resultListView;
    private View headView;
    QuizStudentResultAdapter resultAdapter;

    TextView submitCountLeftTv, scoreTv, durationTv;
    View errorLayout;
    private TextView reloadBtn;


    /**
     * The adapter is built once on this list in initViews.
     */
    ArrayList<Question> resultItems = new ArrayList<Question>();
    String interactionId;
    ResourceInfo teacherResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_student_result);
        interactionId = getIntent().getStringExtra("interactionId");

        // Only one of teacherResult and quizInfo is set, depending on the role, so later code
        // checks classInfo.teacher before using either.
        if (classInfo.teacher) {
            teacherResult = (ResourceInfo) getIntent().getSerializableExtra("object");
        } else {
            quizInfo = (SessionBean) getIntent().getSerializableExtra("object");

        }

        quizRepository = ApiClient.getInstance();
        initViews();
        showHeaderAndLoad();
    }

    private void initViews() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        resultListView = (ListView) findViewById(R.id.quiz_result_listview);
        headView = BaseUtils.inflateView(this, R.layout.quiz_result_head_view);
        // The header is added before setAdapter is called, an order that older ListView versions
        // require.
        resultListView.addHeaderView(headView);
        submitCountLeftTv = (TextView) findViewById(R.id.quiz_student_submit_count_left_tv);
        scoreTv = (TextView) findViewById(R.id.quiz_user_score_tv);
        durationTv = (TextView) findViewById(R.id.quiz_user_duration_tv);

        errorLayout = findViewById(R.id.quiz_error_layout_id);
        reloadBtn = (TextView) findViewById(R.id.quiz_sorry_reload_btn);

        initRefreshLayout();

        resultAdapter = new QuizStudentResultAdapter(this, resultItems);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(itemClickListener);
        titleBackView.setOnClickListener(this);
        submitCountLeftTv.setOnClickListener(this);

        reloadBtn.setOnClickListener(this);
    }

    private void showHeaderAndLoad() {
        setViewVisibility(errorLayout, View.GONE);
        if (classInfo.teacher) {
            titleBackView.setText(teacherResult.url);
            submitCountLeftTv.setVisibility(View.GONE);
        } else {
            titleBackView.setText(MTApp.getInstance().getUserInfo().fullName);
            // The retry count is shown and fetched only while the status is "IN_PRGRS"; the result
            // list loads in every case.
            if ("IN_PRGRS".equals(quizInfo.status)) {
                submitCountLeftTv.setVisibility(View.VISIBLE);
                loadStatistics();
            }
        }

        loadResults();
    }

    SessionBean quizInfo;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                finish();
                break;

            case R.id.quiz_student_submit_count_left_tv:
                // Starts a new attempt. Cancelling it closes this screen, and finishing it reloads
                // results and count.
                Intent reQuizIntent = new Intent(getApplicationContext(),
                        QuizBeginActivity.class);
                reQuizIntent.putExtra("object", quizInfo);
                startActivityForResult(reQuizIntent, REQUEST_BEGIN_QUIZ);
                break;

            case R.id.quiz_sorry_reload_btn:
                reloadContent();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A has_changed true result closes the screen, while false or a missing intent leaves it
        // open without reloading. For other request codes, OK reloads and CANCELED closes.
        if(requestCode == REQUEST_QUIZ_CHANGED){
            if(data!=null){
                boolean hasChanged = data.getBooleanExtra("has_changed", false);
                if(hasChanged){
                    finish();
                }
            }

        }else if (resultCode == RESULT_OK) {
            reloadContent();
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    ApiClient quizRepository;
    private void loadResults() {
        new QuizStudentResultLoadTask(this).execute(new Object[0]);
    }

    private void loadStatistics() {
        new QuizStudentSubmitCountTask(this, quizInfo.interactionId,
                this).execute(new Void[0]);
    }


    private AdapterView.OnItemClickListener itemClickListener = new QuizStudentResultItemClickListener(this);

    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
    }


    private SwipeRefreshLayout refreshLayout;
    final void stopRefreshing() {
        if (refreshLayout!=null&&refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reloadContent();
        }
    };


    /**
     * Results always reload. Only students refresh the attempt count, since quizInfo is not set in
     * teacher mode.
     */
    final void reloadContent() {
        loadResults();
        if (!classInfo.teacher) {
            loadStatistics();
        }
    }
}
