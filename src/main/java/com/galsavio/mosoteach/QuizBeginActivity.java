/*
 * Shows the start screen for a quiz whose session arrives in the intent under "object". The screen
 * fills the topic count, time limit and answer-type hint from that session, then runs LoadQuizTask
 * to fetch how many submissions remain. The begin button's label acts as its state: after a good
 * load it reads the begin text and a tap runs StatusTask, which asks the server to enter the quiz
 * and opens QuizDoingActivity on success. After a failed load it reads reload and a tap repeats
 * the load. Leaving by the title, the back button or system back sets RESULT_OK first, and
 * onDestroy cancels a pending load.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galsavio.base.ActivityLoadTask;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SessionBean;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.SubmitCountResponse;
import app.util.ToastUtil;

public class QuizBeginActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Read from the intent before any view is filled; findViews, initTitle and loadQuizInfo all
     * dereference it, so a missing "object" extra fails in onCreate.
     */
    private SessionBean quizInfo;

    private ApiClient api;

    private View firstPage;
    private TextView topicCountView;
    private TextView timeLimitView;
    private TextView timeFrontView;
    private TextView timeBehindView;
    private TextView opportunityView;
    private TextView opportunityFrontView;
    private View opportunityBehindView;

    private TextView answerTimeView;
    private TextView beginButton;
    private View nextPage;

    private LoadQuizTask loadTask;

    /**
     * Shared by the no-count and ended dialogs, so both dialogs get the same button handling.
     */
    DialogInterface.OnClickListener dialogListener = new QuizBeginExitListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews and initTitle, because both read quizInfo and the api client
        // it sets.
        readIntent();
        setContentView(R.layout.activity_quiz_begin);
        initViews();
        initTitle();
        loadQuizInfo();
    }

    private void readIntent() {
        api = ApiClient.getInstance();
        quizInfo = (SessionBean) getIntent().getSerializableExtra("object");
    }

    private void initViews() {
        findViews();
    }

    private void findViews() {
        firstPage = findViewById(R.id.quiz_begin_first_page);
        topicCountView = (TextView) findViewById(R.id.quiz_begin_topic_count_view);
        timeLimitView = (TextView) findViewById(R.id.quiz_begin_time_limit_view);
        timeFrontView = (TextView) findViewById(R.id.quiz_begin_time_front_view);
        timeBehindView = (TextView) findViewById(R.id.quiz_begin_time_behind_view);
        answerTimeView = (TextView) findViewById(R.id.quiz_begin_answer_time_view);

        opportunityView = (TextView) findViewById(R.id.quiz_begin_opportunity_view);
        opportunityFrontView = (TextView) findViewById(R.id.quiz_begin_opportunity_front_view);
        opportunityBehindView = (TextView) findViewById(R.id.quiz_begin_opportunity_behind_view);

        beginButton = (TextView) findViewById(R.id.quiz_begin_btn);
        beginButton.setOnClickListener(this);

        topicCountView.setText(String.valueOf(quizInfo.topicCount));
        // Set again in showTimeLimit when the limit is positive; when it is zero or less the view
        // is hidden instead.
        timeLimitView.setText(String.valueOf(quizInfo.timeLimit));

        // Only the answer types "E" and "S" get a hint; any other value leaves the layout's
        // default text.
        if ("E".equals(quizInfo.answerType)) {
            answerTimeView.setText(R.string.quiz_begin_e_bottom_hint_text);
        } else if ("S".equals(quizInfo.answerType)) {
            answerTimeView.setText(R.string.quiz_begin_s_bottom_hint_text);
        }

        showTimeLimit();
    }

    /**
     * A positive timeLimit shows the number between its front and suffix labels. Zero or a
     * negative value hides the number and suffix, and the front label alone reads the no-limit
     * text.
     */
    private void showTimeLimit() {
        if (quizInfo.timeLimit > 0) {// 有时间限制
            setViewVisibility(timeLimitView, View.VISIBLE);
            setViewVisibility(timeBehindView, View.VISIBLE);

            timeFrontView.setText(R.string.quiz_begin_time_front_text);
            timeLimitView.setText(String.valueOf(quizInfo.timeLimit));
        } else {
            setViewVisibility(timeLimitView, View.GONE);
            setViewVisibility(timeBehindView, View.GONE);

            timeFrontView.setText(R.string.no_time_limit_text);
        }
    }

    /**
     * Binds the second page lazily. The null check makes sure its back button gets the listener
     * only once, even if a zero count is reported again after a reload.
     */
    private void initNextPage() {
        if (nextPage == null) {
            nextPage = findViewById(R.id.quiz_begin_next_page);
            findViewById(R.id.quiz_back_btn).setOnClickListener(this);
        }
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.title_back_id);
        title.setOnClickListener(this);
        title.setText(quizInfo.title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                exitWithResult();
                break;
            case R.id.quiz_begin_btn:
                onBeginClicked();
                break;
            case R.id.quiz_back_btn:
                exitWithResult();
                break;
        }
    }

    private void onBeginClicked() {
        if (beginButton != null) {
            // The label is compared with the localized begin text. Only showOpportunity sets that
            // text; showLoadFailed sets reload, so the same button either starts or retries.
            if (TextUtils.equals(beginButton.getText(), getString(R.string.begin_quiz_text))) {
                startQuiz();
            } else {
                loadQuizInfo();
            }
        }
    }

    private void openDoingQuiz() {
        Intent i = new Intent(getApplicationContext(), QuizDoingActivity.class);
        i.putExtra("object", quizInfo);
        startActivity(i);
        // The same session is passed on, and this screen finishes, so back from the quiz does not
        // return here and no result is set on this path.
        finish();
    }

    private void loadQuizInfo() {
        // A new task replaces the field each time, so cancelLoading can only reach the most recent
        // load.
        loadTask = new LoadQuizTask(quizInfo.id);
        loadTask.execute();
    }

    private void cancelLoading() {
        // Cancels only a task that is still running; a finished or already cancelled task is left
        // alone.
        if (loadTask != null && !loadTask.isCancelled()
                && loadTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            loadTask.cancel(true);
        }
    }

    /**
     * -1 means unlimited, and only the plain text view shows. 0 swaps the first page for the next
     * page. A positive count shows the number between its labels, so 3 renders as front label,
     * "3", suffix. Values below -1 change no views.
     */
    private void showOpportunity(int opportunity) {
        if (opportunity == -1) {
            setViewVisibility(opportunityFrontView, View.GONE);
            setViewVisibility(opportunityBehindView, View.GONE);
            setViewVisibility(opportunityView, View.VISIBLE);

            opportunityView.setText(R.string.quiz_begin_opportunity_no_limit_text);
        } else if (opportunity == 0) {
            setViewVisibility(firstPage, View.GONE);
            initNextPage();
            setViewVisibility(nextPage, View.VISIBLE);
        } else if (opportunity > 0) {
            setViewVisibility(opportunityFrontView, View.VISIBLE);
            setViewVisibility(opportunityBehindView, View.VISIBLE);
            setViewVisibility(opportunityView, View.VISIBLE);

            opportunityFrontView.setText(R.string.quiz_begin_opportunity_front_text);
            opportunityView.setText(String.valueOf(opportunity));
        }
        // Runs for every count, including 0, so a later tap on the button goes to startQuiz and
        // not to a reload.
        beginButton.setText(R.string.begin_quiz_text);
    }

    private void showLoadFailed() {
        setViewVisibility(opportunityFrontView, View.VISIBLE);
        setViewVisibility(opportunityView, View.GONE);
        setViewVisibility(opportunityBehindView, View.GONE);

        opportunityFrontView.setText(R.string.quiz_get_submit_count_left_fail);
        beginButton.setText(R.string.reload);
    }

    private class LoadQuizTask extends ActivityLoadTask {

        public LoadQuizTask(String quizId) {
            super(quizId, QuizBeginActivity.this);
        }

        @Override
        protected void onDataLoaded(SubmitCountResponse result) {
            super.onDataLoaded(result);
            // The base class runs first; a cancelled task stops here so it does not touch views of
            // a closing screen.
            if (isCancelled()) {
                return;
            }

            // A null response counts as a failure too, but a result code is only handled when a
            // response exists.
            if (result != null && result.isSuccess()) {
                showOpportunity(result.submitCountLeft);
            } else {
                showLoadFailed();
                if (result != null) {
                    handleResultCode(result.getResultCode());
                }
            }
        }
    }

    private void startQuiz() {
        // With no topics, no request is sent and only a toast appears.
        if (quizInfo.topicCount < 1) {
            ToastUtil.showResource(R.string.quiz_no_question_text);
        } else {
            new StatusTask().execute();
        }
    }

    private class StatusTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchStatus((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onStatusResult((ResponseParser) result);
        }

        protected ResponseParser fetchStatus(Void... params) {
            ResponseParser result = null;
            // Any exception leaves the result null, which onStatusResult reports with the same
            // failure toast as the load path.
            try {
                result = api.startEnter(quizInfo.id);
            } catch (Exception e) {
                /* do nothing, let result be null */
            }
            return result;
        }

        protected void onStatusResult(ResponseParser result) {
            // Closes the loading dialog from onPreExecute before any branch, so it never stays
            // over a result dialog or the next screen.
            dismissDialogs();

            if (result == null) {
                ToastUtil.showResource(R.string.quiz_get_submit_count_left_fail);
            } else if (!result.isSuccess()) {
                // Two failure codes get their own dialogs; every other failure code goes to the
                // shared handleResultCode.
                if (result.getResultCode() == 1101) {
                    showNoCountDialog();
                } else if (result.getResultCode() == 1102) {
                    showEndedDialog();
                } else {
                    handleResultCode(result.getResultCode());
                }
            } else {
                openDoingQuiz();
            }
        }

    }

    private void showNoCountDialog() {
        showDialog(R.array.quiz_begin_no_count_array, dialogListener);
    }

    private void showEndedDialog() {
        showDialog(R.array.quiz_begin_but_end_array, dialogListener);
    }

    @Override
    protected void onDestroy() {
        // Cancels the load before the base teardown so its callback does not land on a destroyed
        // screen.
        cancelLoading();
        super.onDestroy();
    }

    private void exitWithResult() {
        // The title, the next page's back button and system back all end here, so the caller
        // always gets RESULT_OK from those exits.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

}
