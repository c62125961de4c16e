/*
 * Shows the result analysis for one quiz topic out of a list of questions. The screen has a
 * horizontal strip of topic numbers, a title with the 1-based topic number, server HTML in a web
 * view, a pie chart of option weights and, for students, their own score and choice. The list and
 * the current position come from the launching intent or from saved state, and both are clamped
 * before use. AnalyseLoadTask fetches the HTML and options, caches the HTML by position and writes
 * the options back into the list, so selectTopic can redraw a visited topic without refetching it.
 * The audio strip shares duration, buffering and preparing state between the seek listener and the
 * player callback.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Question;
import com.galsavio.bean.WeightedValue;
import com.galsavio.view.AudioPlayer;
import com.galsavio.view.PieChartView;
import com.galsavio.web.MIQuizWebViewClient;
import com.galsavio.web.ProtocolListenerAdapter;

import app.adapter.TopicNumberAdapter;
import app.api.ApiClient;
import app.response.QuestionOptionsResponse;
import app.util.DateFormatUtils;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.view.LargeImageDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 单个课堂测验话题结果分析
 */
public class QuizTopicAnalyseActivity extends MBaseActivity implements View.OnClickListener {


    private ArrayList<Question> topicList;
    private Question currentTopic;
    private int position;

    private RecyclerView orderList;
    private TopicNumberAdapter topicAdapter;
    private TextView titleView;
    private ScrollView scrollView;
    private WebView analyseWebView;

    private LargeImageDialog loadingPopup;
    private MIQuizWebViewClient webViewClient;
    private View pieChartRoot;
    private PieChartView pieChart;
    private TextView zeroChoiceView;
    private TextView noPieChartView;
    private int itemHeight;
    private LinearLayoutManager layoutManager;

    private HashMap<Integer, String> analyseCache = new HashMap<>();

    private LinearLayout mp3Layout;
    SeekBar playSeekBar;// 拖动条
    TextView playButton;// 开始播放暂停按钮
    ProgressBar playProgressBar;
    private TextView playedTimeView;// 已放时长
    private TextView restTimeView;// 剩余时长
    String playUrl;
    private ImageView stopButton;
    AudioPlayer audioPlayer;

    private View stuAnswerLayout;
    private TextView stuScoreView;
    private TextView stuChoiceView;
    private TextView detailButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initViews and initTitle, because updateStuAnswer and
        // updateTitleText read topicList and position.
        loadArguments(savedInstanceState);
        applyOrientation();
        setContentView(R.layout.activity_topic_analyse);
        initViews();

        // initRecycler needs orderList, which initViews finds. loadAnalyse runs last so that its
        // task captures the clamped position and currentTopic, and so that its result finds every
        // view bound.
        initRecycler();
        initTitle();
        initPlayer();
        loadAnalyse();
    }


    /**
     * Only teachers may rotate the screen; every other user is locked to portrait before the
     * layout is inflated.
     */
    private void applyOrientation() {
        if (!classInfo.isTeacher) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * Fills topicList and position from the launching intent, or after a restart from the bundle
     * that onSaveInstanceState wrote under the same keys. Both paths then clamp through
     * pickCurrentTopic, and a missing intent position defaults to 0.
     */
    @SuppressWarnings("unchecked")
    private void loadArguments(Bundle savedInstanceState) {
        itemHeight = getResources().getDimensionPixelSize(R.dimen.dip_44);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            topicList = (ArrayList<Question>) intent.getSerializableExtra("com.galsavio.mosoteach.list");
            position = intent.getIntExtra("position", 0);

            pickCurrentTopic();
        } else {
            topicList = (ArrayList<Question>) savedInstanceState.getSerializable("com.galsavio.mosoteach.list");
            position = savedInstanceState.getInt("position");

            pickCurrentTopic();
        }

    }


    /**
     * Clamps position into 0..size-1 and picks the matching question. For example, in a list of 5
     * a position of 7 becomes 4 and a position of -2 becomes 0. With a null or empty list nothing
     * changes, so currentTopic keeps its old value, which is null on first start.
     */
    private void pickCurrentTopic() {
        if (topicList == null || topicList.isEmpty()) return;
        if (position < 0) position = 0;
        if (position > topicList.size() - 1) position = topicList.size() - 1;

        currentTopic = topicList.get(position);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the list and position so a recreated activity reopens the same topic; these keys
        // must match the ones loadArguments reads.
        outState.putSerializable("com.galsavio.mosoteach.list", topicList);
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);
    }


    private void initTitle() {

        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setOnClickListener(this);
        updateTitleText();

    }


    private void updateTitleText() {
        // The title shows a 1-based number, so position 0 reads as topic 1.
        titleView.setText(getString(R.string.topic_format_text, position + 1));
    }


    /**
     * Binds the chart, the list and the web view, then splits by role. Students get their own
     * score-and-choice block and no detail button, while teachers get the detail button wired to
     * onClick.
     */
    private void initViews() {
        pieChartRoot = findViewById(R.id.topic_pie_chart_root_view);
        pieChart = (PieChartView) findViewById(R.id.topic_analyse_pie_chart);
        pieChart.setOnClickListener(this);
        detailButton = (TextView) findViewById(R.id.topic_stu_answer_detail_btn);
        zeroChoiceView = (TextView) findViewById(R.id.topic_zero_text_view);
        noPieChartView = (TextView) findViewById(R.id.topic_analyse_no_piechart_view);
        orderList = (RecyclerView) findViewById(R.id.topic_order_no_listview);
        scrollView = (ScrollView) findViewById(R.id.topic_analyse_scroll);

        initWebView();

        if (!classInfo.isTeacher) {
            stuAnswerLayout = findViewById(R.id.topic_stu_answer_layout);
            stuScoreView = (TextView) findViewById(R.id.topic_stu_score_view);
            stuChoiceView = (TextView) findViewById(R.id.topic_stu_choice_view);
            setViewVisibility(stuAnswerLayout, View.VISIBLE);
            setViewVisibility(detailButton, View.GONE);
            updateStuAnswer();
        } else {
            detailButton.setOnClickListener(this);
        }
    }


    /**
     * Reads the list entry at position directly rather than currentTopic, so it shows the right
     * topic even when called before pickCurrentTopic, as selectTopic does. It does nothing for
     * teachers, whose student views are never bound. Empty content means the student picked
     * nothing, and a separate string is shown in place of the choice.
     */
    private void updateStuAnswer() {
        if (!classInfo.isTeacher) {
            Question question = topicList.get(position);
            stuScoreView.setText(getString(R.string.quiz_detail_topic_score, question.score));
            if (TextUtils.isEmpty(question.content)) {
                stuChoiceView.setText(getString(R.string.quiz_detail_not_mine_choice));
            } else {
                stuChoiceView.setText(getString(R.string.quiz_detail_mine_choice, question.content));
            }
        }
    }


    /**
     * Overrides nothing, so every protocol callback from the web client keeps whatever
     * ProtocolListenerAdapter itself defines.
     */
    private ProtocolListenerAdapter webCallback = new ProtocolListenerAdapter() {

    };


    private void initWebView() {
        analyseWebView = (WebView) findViewById(R.id.topic_analyse_webview);
        webViewClient = new MIQuizWebViewClient(getApplicationContext(), webCallback);
        webViewClient.setWebView(analyseWebView);
        analyseWebView.setWebViewClient(webViewClient);

        WebSettings settings = analyseWebView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With no cache, resources the analysis HTML refers to are fetched again instead of being
        // reused from an earlier load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The client's jsInterface object becomes reachable from page scripts under the name
        // jsInterface, which works only because JavaScript is enabled above.
        analyseWebView.addJavascriptInterface(webViewClient.jsInterface, "jsInterface");
    }


    private void initRecycler() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        orderList.setLayoutManager(layoutManager);
        // The strip shows one number per question, highlights the current position and reports
        // taps to adapterListener.
        topicAdapter = new TopicNumberAdapter(this, topicList);
        topicAdapter.setSelectedPosition(position);
        topicAdapter.setOnTopicClickListener(adapterListener);
        orderList.setAdapter(topicAdapter);
    }


    /**
     * Keeps the selected number away from the strip's edges. Position 0 always scrolls to the
     * start, and nothing moves when the whole list already fits, with first visible 0 and last
     * visible the last index. If the new item is one of the two leftmost visible, its left
     * neighbour is requested; if it is one of the two rightmost, its right neighbour. For example,
     * with 10 items and 3..7 visible, choosing 4 scrolls to 3, choosing 6 scrolls to 7 and
     * choosing 5 asks for 5 itself.
     */
    void scrollRecyclerTo(int newPosition) {
        if (newPosition == 0) {
            orderList.scrollToPosition(0);
        } else {
            int lastIndex = topicList.size() - 1;
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();

            // 全部可见时无需滚动
            if (firstVisible != 0 || lastVisible != lastIndex) {
                // 位于左边两个
                if (newPosition == firstVisible || newPosition == firstVisible + 1) {
                    orderList.scrollToPosition(newPosition - 1);
                    // 位于右边两个
                } else if (newPosition == lastVisible || newPosition == lastVisible - 1) {
                    orderList.scrollToPosition(newPosition + 1);
                } else {
                    orderList.scrollToPosition(newPosition);
                }
            }
        }
    }


    /**
     * Switches the screen to another topic. A request for the current position returns before any
     * clamping, and an out-of-range target is clamped to the list ends. The web client is reset
     * before new content loads. If the target's HTML is cached, the chart is rebuilt from the
     * options an earlier task stored and the cached HTML is reloaded behind the loading dialog;
     * otherwise a new task fetches both. Either way the scroll view returns to the top.
     */
    void selectTopic(int targetPosition) {
        if (topicList == null || topicList.isEmpty()) return;
        if (position == targetPosition) return;

        if (targetPosition < 0) targetPosition = 0;
        if (targetPosition > topicList.size() - 1) targetPosition = topicList.size() - 1;

        if (webViewClient != null) {
            webViewClient.reset();
            webViewClient.resetFirstLoad();
        }

        // position changes before pickCurrentTopic, so the title, the student block and
        // currentTopic all follow the new topic, and a task started below captures the new values.
        position = targetPosition;
        updateTitleText();
        updateStuAnswer();

        pickCurrentTopic();
        topicAdapter.setSelectedPosition(position);
        topicAdapter.notifyDataSetChanged();

        // A cache hit means the options were stored too, because handleResult writes both before
        // it checks whether the topic is still current.
        if (!analyseCache.isEmpty() && analyseCache.get(position) != null) {
            ArrayList<WeightedValue> options = topicList.get(targetPosition).options;
            if (!hasAnswers(options)) {
                showNoChart();
            } else {
                showPieChart();
                ArrayList<WeightedValue> valueList = filterZeroChoices(options);
                pieChart.setDataList(valueList);
            }
            showLoadingDialog();
            loadHtml(analyseCache.get(position));
        } else {
            loadAnalyse();
        }
        scrollView.scrollTo(0, 0);
    }


    /**
     * Taps on the number strip go to this listener, which is built with a reference to the
     * activity.
     */
    private TopicNumberAdapter.OnTopicClickListener adapterListener = new QuizTopicAnalyseChangeListener(this);


    // 播放器 start

    private void initPlayer() {
        mp3Layout = (LinearLayout) findViewById(R.id.ia_test_play_mp3_ll);
        playButton = (TextView) findViewById(R.id.ia_test_play);
        playProgressBar = (ProgressBar) findViewById(R.id.ia_test_play_progressbar);
        stopButton = (ImageView) findViewById(R.id.ia_test_stop);
        playSeekBar = (SeekBar) findViewById(R.id.ia_test_seekbar);
        playedTimeView = (TextView) findViewById(R.id.ia_test_played_time);
        restTimeView = (TextView) findViewById(R.id.ia_test_rest_time);

        // 设置拖动事件
        playSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
        // playerCallback is already set here, because field initializers run when the activity is
        // constructed, before onCreate.
        audioPlayer = new AudioPlayer(playerCallback, this);

        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The play button toggles on the player's current state and records userPaused, so
        // onResume will not restart a track the user paused. The detail button opens the
        // per-student result screen for the current question, passing a 1-based position.
        switch (v.getId()) {
        case R.id.title_back_id:
            closePage();
            break;
        case R.id.ia_test_play:
            if (audioPlayer.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.ia_test_start);
                audioPlayer.pause();
                userPaused = true;
            } else {
                playButton.setBackgroundResource(R.drawable.ia_test_pause);
                audioPlayer.play();
                userPaused = false;
            }
            break;
        case R.id.ia_test_stop:
            stopPlayer();
            break;
        case R.id.topic_stu_answer_detail_btn:
            Intent intent = new Intent(getApplicationContext(), QuizAnalyseResultInfoActivity.class);
            intent.putExtra("com.galsavio.mosoteach.topic.id", currentTopic.questionId);
            intent.putExtra("position", position + 1);
            startActivity(intent);
            break;
        default:
            break;
        }
    }


    /**
     * Fetches one topic's analysis. Its two final fields are set when the task is constructed on
     * the main thread, so the result stays tied to the topic that was current then, even if the
     * user switches topics before it returns.
     */
    private class AnalyseLoadTask extends BaseAsyncTask {

        private final int topicPosition = position;
        private final Question topic = currentTopic;

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }


        /**
         * Returns null when there is no current topic or the request throws, and handleResult
         * treats null as a service error.
         */
        protected QuestionOptionsResponse loadAnalyseData(Void... params) {
            try {
                ApiClient apiClient = ApiClient.getInstance();
                if (topic != null) {
                    return apiClient.getTopicResultHtml(topic.questionId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Object result) {
            // After onDestroy the web view is null, so a late result is dropped instead of
            // touching released views.
            if (analyseWebView == null) return;
            handleResult((QuestionOptionsResponse) result);
        }


        /**
         * Handles three outcomes. A null response shows the offline page, hides the chart and
         * toasts a service error. A failed response does the same and passes its result code on.
         * On success the HTML is cached and the options are stored in the list entry; only then is
         * the chart drawn, and only if the topic is still current.
         */
        protected void handleResult(QuestionOptionsResponse response) {
            if (response == null) {
                dismissDialogs();
                showNotDownload();
                showNoChart();
                ToastUtil.showResource(R.string.service_error);
            } else {
                if (response.isSuccess()) {
                    String htmlContent = response.htmlContent;

                    // 本地没有再缓存
                    if (analyseCache.get(topicPosition) == null) {
                        analyseCache.put(topicPosition, htmlContent);
                    }
                    ArrayList<WeightedValue> options = response.options;
                    topicList.get(topicPosition).options = options;
                    // Cache and options are already stored for a topic the user has left, so
                    // returning to it takes selectTopic's cached path.
                    if (topicPosition != position) return;
                    loadHtml(htmlContent);

                    if (!hasAnswers(options)) {
                        showNoChart();
                    } else {
                        showPieChart();

                        ArrayList<WeightedValue> valueList = filterZeroChoices(options);
                        pieChart.setDataList(valueList);
                    }
                } else {
                    showNotDownload();
                    showNoChart();
                    dismissDialogs();
                    handleResultCode(response.getResultCode());
                }
            }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            // Delegates to loadAnalyseData, casting the generic params to Void[].
            return loadAnalyseData((Void[]) params);
        }
    }


    final void loadAnalyse() {
        // Each call builds a new task, because a task captures position and currentTopic when it
        // is constructed.
        new AnalyseLoadTask().execute(new Void[0]);
    }


    /**
     * The detail button is enabled only while a chart is shown, and showNoChart disables it again,
     * so per-student details open only for topics that have answers.
     */
    private void showPieChart() {
        setViewVisibility(pieChartRoot, View.VISIBLE);
        setViewEnabled(detailButton, true);
        setViewVisibility(noPieChartView, View.GONE);
    }


    private void showNoChart() {
        setViewVisibility(pieChartRoot, View.GONE);
        setViewEnabled(detailButton, false);
        setViewVisibility(noPieChartView, View.VISIBLE);
    }


    /**
     * Sums all option weights as a float and reports answers only when the total is positive.
     * Weights 0, 2, 0 give 2 and true, and an empty list gives false.
     */
    private boolean hasAnswers(ArrayList<WeightedValue> options) {
        boolean hasAnswers = false;
        if (!options.isEmpty()) {

            float answerCount = 0;
            for (WeightedValue value : options) {
                answerCount += value.weight;
            }
            hasAnswers = answerCount > 0;
        }
        return hasAnswers;
    }


    /**
     * Splits options by weight. Weighted options are returned for the chart, and zero-weight ones
     * are named by letter in zeroChoiceView, with item number 0 mapping to A. For weights 3, 0, 5,
     * 0 with item numbers 0..3, the chart gets A and C and the hint lists B、D once the trailing
     * separator is removed. A null or empty input is returned as it is and the hint is cleared.
     */
    private ArrayList<WeightedValue> filterZeroChoices(ArrayList<WeightedValue> options) {
        ArrayList<WeightedValue> valueList;
        if (options == null || options.isEmpty()) {
            valueList = options;
            zeroChoiceView.setText(null);
        } else {
            StringBuilder ids = new StringBuilder();
            valueList = new ArrayList<>();
            for (WeightedValue value : options) {
                if (value.weight == 0) {
                    ids.append(String.format("%c、", 'A' + value.itemNo));
                } else {
                    valueList.add(value);
                }
            }
            if (ids.length() > 0) {
                ids.deleteCharAt(ids.length() - 1);
                zeroChoiceView.setText(getString(R.string.zero_choice_item_hint_text, ids.toString()));
            } else {
                zeroChoiceView.setText(null);
            }
        }
        return valueList;
    }


    /**
     * Creates the dialog once, anchored on the scroll view's parent, and reuses it for later
     * messages.
     */
    void showLoading(String message) {
        if (loadingPopup == null) {
            loadingPopup = new LargeImageDialog(this, (View) scrollView.getParent());
        }
        loadingPopup.show(message);
    }

    private void hideLoading() {
        // Does nothing when no dialog was ever created.
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }


    /**
     * Shows the strip with the pause icon straight away, before the URL is checked. isPreparing is
     * set only when a non-empty URL reaches the player, and seeking is blocked while it is true.
     * The parameter shadows the playUrl field, which this method leaves unchanged.
     */
    void playMp3(String playUrl) {
        mp3Layout.setVisibility(View.VISIBLE);
        LogUtil.info(getLocalClassName(), "playMp3   splayMp3();");
        playButton.setBackgroundResource(R.drawable.ia_test_pause);
        if (!TextUtils.isEmpty(playUrl) && audioPlayer != null) {
            LogUtil.info(getLocalClassName(), "playMp3   playUrl();");
            audioPlayer.playUrl(playUrl);
            LogUtil.info(getLocalClassName(), "playMp3 =   isPreparing = true");
            isPreparing = true;
        }
    }


    /**
     * Only releasing the thumb has an effect; progress changes and touch starts are ignored.
     */
    class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtil.info(getLocalClassName(), "onStopTrackingTouch()");
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                LogUtil.info(getLocalClassName(), "onStopTrackingTouch =   isPreparing = " + isPreparing);
            }
            // While the player is preparing, the thumb stays where the user dropped it and no seek
            // happens. Otherwise the target is capped at the buffered progress and converted from
            // a percentage of duration to milliseconds. With duration 120000, progress 40 and
            // buffered 30, the bar snaps back to 30 and the player seeks to 36000.
            if (!isPreparing) {
                int progress = seekBar.getProgress(); // 当前设定的进度
                int bufferedProgress = bufferedPosition; // 当前缓冲的进度
                int seekPosition = Math.min(bufferedProgress, progress); // 设定要seek到的位置
                seekBar.setProgress(seekPosition);

                audioPlayer.mediaPlayer.seekTo(seekPosition * duration / 100);
            }
        }
    }


    /**
     * 播放器回调
     */
    private AudioPlayer.PlayerListener playerCallback = new QuizTopicAnalyseMediaListener(this);


    /**
     * Resets the strip, clears the stored URL and stops playback, while keeping the player object
     * for reuse.
     */
    final void stopPlayer() {
        resetPlayerUi();
        playUrl = "";
        if (audioPlayer != null) audioPlayer.stopPlayback();

    }


    /**
     * Zeroing duration makes updateProgress do nothing until a new duration is set. The strip is
     * hidden, and the spinner takes the play button's place.
     */
    final void resetPlayerUi() {
        playSeekBar.setProgress(0);
        playSeekBar.setSecondaryProgress(0);
        updateTimes(0, 0);
        duration = 0;
        mp3Layout.setVisibility(View.GONE);
        playButton.setBackgroundResource(R.drawable.ia_test_start);
        playButton.setVisibility(View.GONE);
        playProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Maps a millisecond position to a 0..100 bar value with integer division, so 30000 of 120000
     * gives 25. It is skipped while duration is 0, which avoids dividing by zero.
     */
    final void updateProgress(int currentPosition) {
        if (duration > 0) {
            long pos = currentPosition * 100 / duration;
            playSeekBar.setProgress((int) pos);

        }
    }

    // 播放器 end


    /**
     * columeTime: milliseconds
     */
    void updateTimes(int columeTime, int restTime) {
        // Both values zero means nothing is loaded, so placeholders replace the times; otherwise
        // each value is formatted from milliseconds as minutes and seconds.
        if (columeTime == 0 && restTime == 0) {
            resetTimeText();
        } else {
            playedTimeView.setText(DateFormatUtils.formatMinutesSeconds(columeTime, "MILLISECONDS"));
            restTimeView.setText(DateFormatUtils.formatMinutesSeconds(restTime, "MILLISECONDS"));

        }
    }

    private void resetTimeText() {
        playedTimeView.setText("--:--");
        restTimeView.setText("--:--");
    }

    /**
     * Set only by the play button, and read by onResume to tell a user pause from a pause caused
     * by the activity.
     */
    private boolean userPaused = false;
    /**
     * Set in playMp3; seeks are ignored while it is true.
     */
    public boolean isPreparing;
    /**
     * Track length in milliseconds, since the seek code scales it into a MediaPlayer.seekTo
     * position; 0 means no length is known.
     */
    int duration;
    /**
     * Compared directly with seek-bar progress, so it must be on the same 0..100 scale.
     */
    int bufferedPosition;


    private void loadHtml(String content) {
        // Ignores null or empty content and leaves the current page in place; the HTML is loaded
        // with no base URL.
        if (analyseWebView != null && !TextUtils.isEmpty(content)) {
            analyseWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    private void showNotDownload() {
        if (analyseWebView == null) return;
        // Skips reloading when the offline asset page is already showing, so repeated errors do
        // not reload it.
        if (analyseWebView.getUrl() != null && analyseWebView.getUrl().contains("not_download.html")) return;
        analyseWebView.loadUrl("file:///android_asset/not_download.html");
    }


    @Override
    protected void onPause() {
        // Pauses audio and web content along with the activity, and leaves userPaused alone so
        // onResume can tell this pause from one the user made.
        super.onPause();
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        if (analyseWebView != null) {
            analyseWebView.onPause();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback on return unless the user paused it with the play button.
        if (!audioPlayer.isPlaying() && !userPaused) {
            audioPlayer.play();
        }
        if (analyseWebView != null) {
            analyseWebView.onResume();
        }
    }


    @Override
    protected void onDestroy() {
        // Each reference is nulled after release, and the null web view is what makes late task
        // results and loadHtml calls skip their work.
        if (analyseWebView != null) {
            analyseWebView.stopLoading();
            analyseWebView.removeAllViews();
            analyseWebView.destroy();
            analyseWebView = null;
        }
        if (webViewClient != null) {
            webViewClient.reset();
            webViewClient = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stopPlayback();
            audioPlayer.releaseMediaPlayer();
            audioPlayer = null;
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        closePage();
    }


    private void closePage() {
        // Dismisses the loading dialog before finishing, so no dialog is left showing once the
        // activity closes.
        hideLoading();
        finish();
    }

}
