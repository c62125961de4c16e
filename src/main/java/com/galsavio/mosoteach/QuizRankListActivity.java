/*
 * Shows the ranking for one quiz, received as a SessionBean under "object", and shapes the screen
 * by whether classInfo.teacher is set. onCreate looks up the views and starts LoadRankTask. That
 * task fetches the ranking for the quiz's interactionId in the background. On success it fills the
 * list, the student's own rank header and the prompt and action texts; on failure it shows an
 * error page. The same task is rerun from the reload button, from pull-to-refresh and from some
 * child-screen results. rankItems and remainingTimes, which the task stores, drive later clicks,
 * while onActivityResult decides whether a returning child screen refreshes or closes this one.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ResourceInfo;
import com.galsavio.bean.SessionBean;
import app.adapter.RankListAdapter;
import app.api.ApiClient;
import app.response.ExamRankingResponse;
import app.util.BaseUtils;
import app.util.DateFormatUtils;

import java.util.ArrayList;

public class QuizRankListActivity extends MBaseActivity implements
        View.OnClickListener {

    private static final String TAG = QuizRankListActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult; onActivityResult tells the child screens apart by
     * them, so each value must be distinct.
     */
    private static final int REQUEST_RE_QUIZ = 1;
    private static final int REQUEST_BEGIN_QUIZ = 2;
    private static final int REQUEST_ANALYSIS = 3;
    private LinearLayout titleLayout;
    private TextView titleBackView;
    private TextView titleActionView;
    private LinearLayout rankingLayout;
    private TextView rankingTv, rankingDetailsTv;
    private TextView promptTv, actionTv, allowReQuizBtn;
    ListView rankListView;

    private RankListAdapter rankAdapter;
    /**
     * Rows from the last successful load; the whole list is handed to the re-quiz selection
     * screen, and it stays null until the first load succeeds.
     */
    private ArrayList<ResourceInfo> rankItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_rank_list_layout);
        // The quiz's status and interactionId are read by the click, scroll and load code, so it
        // must be set before the first load starts.
        quizInfo = (SessionBean) getIntent().getSerializableExtra("object");
        quizRepository = ApiClient.getInstance();

        initViews();
        initRefreshLayout();
        // The first fetch runs after initViews, so onPostExecute finds every view already looked
        // up.
        new LoadRankTask().execute(new Object[0]);
    }

    SessionBean quizInfo;
    private ApiClient quizRepository;

    private void initViews() {

        titleLayout = (LinearLayout) findViewById(R.id.rank_list_title_layout_id);
        titleBackView = (TextView) findViewById(R.id.rank_list_title_back_id);
        titleActionView = (TextView) findViewById(R.id.rank_list_title_action_id);
        rankingLayout = (LinearLayout) findViewById(R.id.rank_list_ranking_layout_id);
        rankingTv = (TextView) findViewById(R.id.rank_list_ranking_tv_id);

        rankingDetailsTv = (TextView) findViewById(R.id.rank_list_ranking_details_tv_id);
        promptTv = (TextView) findViewById(R.id.rank_list_prompt_tv_id);
        actionTv = (TextView) findViewById(R.id.rank_list_action_tv_id);
        rankListView = (ListView) findViewById(R.id.rank_list_lv_id);
        allowReQuizBtn = (TextView) findViewById(R.id.rank_list_allow_re_quiz_student_btn_id);
        errorLayout = (ScrollView) findViewById(R.id.quiz_error_layout_id);
        reloadBtn = (TextView) findViewById(R.id.quiz_sorry_reload_btn);

        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
        actionTv.setOnClickListener(this);
        allowReQuizBtn.setOnClickListener(this);

        rankListView.setOnScrollListener(scrollListener);
        // The error page starts hidden; LoadRankTask later shows either it or the refresh layout,
        // never both.
        errorLayout.setVisibility(View.GONE);
        reloadBtn.setOnClickListener(this);
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // Runs only for teachers. On a quiz whose status is not "END", the allow-re-quiz
            // button shows only while the top row is the first visible one: firstVisibleItem 0
            // shows it, 3 hides it. On ended quizzes, and for students, the button keeps whatever
            // the load task set.
            boolean isShowAllow = true;
            if (classInfo.teacher) {
                if ("END".equals(quizInfo.status)) {
                    isShowAllow = false;
                }

                if (isShowAllow) {
                    if (firstVisibleItem == 0) {
                        setViewVisibility(allowReQuizBtn, View.VISIBLE);
                    } else {
                        setViewVisibility(allowReQuizBtn, View.GONE);
                    }
                }
            }

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rank_list_title_back_id:
                finish();
                break;
            case R.id.rank_list_title_action_id:
                // For an ended quiz anyone opens the total analysis, and its OK result closes this
                // screen. Otherwise only teachers get the question view, and for students the
                // click does nothing.
                if ("END".equals(quizInfo.status)) {
                    Intent quizAnalysisIntent = new Intent(QuizRankListActivity.this,
                            QuizTotalAnalysisActivity.class);
                    quizAnalysisIntent.putExtra("object", quizInfo);
                    startActivityForResult(quizAnalysisIntent, REQUEST_ANALYSIS);
                } else if (classInfo.teacher){
                    Intent lookQuizIntent = new Intent(QuizRankListActivity.this,
                            QuizTeacherLookActivity.class);
                    lookQuizIntent.putExtra("object", quizInfo);
                    startActivity(lookQuizIntent);

                }
                break;
            case R.id.rank_list_action_tv_id:
                // On an ended quiz only students are sent on, to their own result. On an open quiz
                // a new attempt starts only if remainingTimes from the last load allows it: 2 or
                // -1 start one, 0 does nothing.
                if ("END".equals(quizInfo.status)) {
                    if (!classInfo.teacher){
                        Intent studentResultIntent = new Intent(getApplicationContext(), QuizStudentResultActivity.class);
                        studentResultIntent.putExtra("object",quizInfo);
                        startActivity(studentResultIntent);
                    }
                } else {
                    // -1 means unlimited attempts
                    if (remainingTimes > 0 || remainingTimes == -1) {
                        Intent reQuizIntent = new Intent(getApplicationContext(), QuizBeginActivity.class);
                        reQuizIntent.putExtra("object", quizInfo);
                        startActivityForResult(reQuizIntent, REQUEST_BEGIN_QUIZ);
                    }
                }
                break;

            case R.id.rank_list_allow_re_quiz_student_btn_id:
                // Passes the full current ranking and the quiz id so the teacher can choose
                // students to let retry.
                Intent reQuizIntent = new Intent(getApplicationContext(), QuizAppointStuReQuizActivity.class);
                reQuizIntent.putExtra("com.galsavio.mosoteach.list", rankItems);
                reQuizIntent.putExtra("interactionId", quizInfo.interactionId);
                startActivityForResult(reQuizIntent, REQUEST_RE_QUIZ);
                break;

            case R.id.quiz_sorry_reload_btn:
                loadRank();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On the attempt screen, cancelling closes this screen as well, and finishing reloads the
        // ranking so the new score shows. Any other result code changes nothing.
        if (REQUEST_BEGIN_QUIZ == requestCode) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else if (resultCode == RESULT_OK) {
                loadRank();
            }
        } else {
            // Other child screens matter only on RESULT_OK. The re-quiz picker closes this screen
            // when it returns has_changed true and otherwise reloads; a missing intent or extra
            // counts as unchanged.
            if (resultCode == RESULT_OK) {
                if (REQUEST_RE_QUIZ == requestCode) {
                    boolean hasChanged = data != null
                            && data.hasExtra("has_changed") ? data
                            .getBooleanExtra("has_changed", false)
                            : false;
                    if (hasChanged) {
                        finish();
                    } else {
                        loadRank();
                    }
                } else if (REQUEST_ANALYSIS == requestCode) {
                    finish();
                }
            }
        }
    }

    /**
     * Negative ranks, such as -1 for a user without a result, show as "-"; rank 5 shows as "5".
     */
    public String formatRank(int rank) {
        return rank < 0 ? "-" : String.valueOf(rank);
    }

    /**
     * Same rule as formatRank, but negatives become a fixed text placeholder instead of "-".
     */
    private String formatRankOrUnknown(int rank) {
        return rank < 0 ? "未知" : String.valueOf(rank);
    }

    /**
     * Ranks 1, 2 and 3 each tint the title bar and the ranking header with their own color. Any
     * other value, including -1, falls back to the theme color.
     */
    public void setRankColor(int rank) {
        switch (rank) {
            case 1:
                titleLayout.setBackgroundColor(BaseUtils.getAppColor(R.color.text_color_d9534f));
                rankingLayout.setBackgroundColor(BaseUtils.getAppColor(R.color.text_color_d9534f));
                break;
            case 2:
                titleLayout.setBackgroundColor(BaseUtils.getAppColor(R.color.text_color_ff9900));
                rankingLayout.setBackgroundColor(BaseUtils.getAppColor(R.color.text_color_ff9900));
                break;
            case 3:
                titleLayout.setBackgroundColor(BaseUtils.getAppColor(R.color.text_color_428bca));
                rankingLayout.setBackgroundColor(BaseUtils.getAppColor(R.color.text_color_428bca));
                break;
            default:
                titleLayout.setBackgroundColor(BaseUtils.getAppColor(R.color.theme_color));
                rankingLayout.setBackgroundColor(BaseUtils.getAppColor(R.color.theme_color));
                break;
        }
    }

    SwipeRefreshLayout refreshLayout;

    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_quiz_rank_id);
        refreshLayout.setOnRefreshListener(refreshListener);
        // The spinner cycles through these four color resources while refreshing.
        refreshLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Takes the row from the adapter at the clicked position. This listener is attached
            // only in teacher mode, and it opens that student's result together with the quiz id.
            ResourceInfo item = (ResourceInfo) parent.getAdapter().getItem(position);
            Intent studentResultIntent = new Intent(QuizRankListActivity.this,
                    QuizStudentResultActivity.class);
            studentResultIntent.putExtra("interactionId", quizInfo.interactionId);
            studentResultIntent.putExtra("object", item);
            startActivity(studentResultIntent);
        }
    };
    private TextView reloadBtn;
    private ScrollView errorLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadRank();
        }
    };

    private void stopRefreshing() {
        // The guard makes this a no-op when the load did not start from a pull gesture or the
        // layout has not been looked up.
        if (refreshLayout != null && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
    }

    private class LoadRankTask extends
            BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            // onPostExecute closes this dialog first, whatever the outcome.
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread; onPostExecute casts the returned object to
            // ExamRankingResponse.
            return quizRepository.getBillboardList(quizInfo.interactionId);
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            stopRefreshing();
            ExamRankingResponse rankResponse = (ExamRankingResponse) result;
            // On success the refresh layout replaces the error page, so a reload after a failure
            // brings the list back.
            if (rankResponse.isSuccess()) {
                setViewVisibility(refreshLayout, View.VISIBLE);
                setViewVisibility(errorLayout, View.GONE);
                titleBackView.setText(rankResponse.title);
                // Rows and remaining attempts are kept for later clicks. The adapter is created on
                // the first success and after that only receives new items.
                rankItems = rankResponse.rankings;
                myRank = rankResponse.userRanking;
                remainingTimes = rankResponse.submitCountLeft;
                if (rankAdapter == null) {
                    rankAdapter = new RankListAdapter(QuizRankListActivity.this, rankItems);
                    rankListView.setAdapter(rankAdapter);
                } else {
                    rankAdapter.setItemsAndRefresh(rankItems);
                }

                // Teachers get no personal rank header but can tap rows. The allow-re-quiz button
                // shows only while the quiz is not "END".
                if (classInfo.teacher) {
                    rankingLayout.setVisibility(View.GONE);
                    if ("END".equals(quizInfo.status)) {
                        titleActionView.setText(R.string.analyze_txt);
                        setViewVisibility(allowReQuizBtn, View.GONE);
                    } else {
                        titleActionView.setText(R.string.see_about_question_txt);
                        setViewVisibility(allowReQuizBtn, View.VISIBLE);
                    }
                    rankListView.setOnItemClickListener(itemClickListener);
                } else {
                    // Students get the rank header with their rank, the total score, their score
                    // and their duration, and the allow-re-quiz button stays hidden.
                    setViewVisibility(allowReQuizBtn, View.GONE);
                    setViewVisibility(rankingLayout, View.VISIBLE);
                    rankingTv.setText(formatRankOrUnknown(rankResponse.userRanking));
                    setRankColor(rankResponse.userRanking);
                    rankingDetailsTv.setText(String.format(
                            BaseUtils.getAppString(R.string.rank_details_txt),
                            rankResponse.totalScore, formatRank(rankResponse.userScore),
                            DateFormatUtils.formatMinutesQuoted(rankResponse.userDuration)));

                    // On an ended quiz, a userRanking of -1 marks a student without a ranking row,
                    // so the action is hidden and a prompt says so. Any other rank offers the
                    // result analysis.
                    if ("END".equals(quizInfo.status)) {
                        titleActionView.setText(R.string.analyze_txt);
                        if (rankResponse.userRanking == -1) {
                            promptTv.setText(R.string.you_do_not_join_quiz_txt);
                            actionTv.setVisibility(View.GONE);
                        } else {
                            promptTv.setText(R.string.this_quiz_end_txt);
                            setViewVisibility(actionTv, View.VISIBLE);
                            actionTv.setText(R.string.result_analyze_txt);
                        }
                    } else {
                        // On an open quiz the prompt follows submitCountLeft: 0 hides the action,
                        // 3 shows the count text with a retry button, and -1 shows the unlimited
                        // text with a retry button. Other negative values leave the prompt and
                        // button as they were.
                        if (rankResponse.submitCountLeft == 0) {
                            promptTv.setText(R.string.you_have_finish_all_times_txt);
                            actionTv.setVisibility(View.GONE);
                        } else if (rankResponse.submitCountLeft > 0) {
                            promptTv.setText(String.format(
                                    BaseUtils.getAppString(R.string.you_have_n_times_txt),
                                    rankResponse.submitCountLeft));
                            actionTv.setVisibility(View.VISIBLE);
                            actionTv.setText(R.string.once_again_txt);
                        } else if (rankResponse.submitCountLeft == -1) {
                            promptTv.setText(R.string.challenge_without_limit_txt);
                            actionTv.setVisibility(View.VISIBLE);
                            actionTv.setText(R.string.once_again_txt);
                        }
                    }
                }
            } else {
                // On failure the error page, whose reload button calls loadRank, takes the place
                // of the list; handleResultCode then reacts to the server's code.
                setViewVisibility(refreshLayout, View.GONE);
                setViewVisibility(errorLayout, View.VISIBLE);
                handleResultCode(rankResponse.getResultCode());
            }

        }
    }

    /**
     * Each call builds a fresh task; reload, pull-to-refresh and child results all come through
     * here.
     */
    final void loadRank() {
        new LoadRankTask().execute(new Object[0]);
    }

    private int myRank;
    /**
     * Attempts left as of the last successful load: -1 means unlimited and 0 means none. It starts
     * at 0, so the retry click does nothing before data arrives.
     */
    private int remainingTimes;
}
