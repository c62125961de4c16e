/*
 * Runs the screen where a student answers a quiz, showing one question at a time as HTML in a
 * WebView and tracking which options the page reports as chosen. onCreate must call initViews,
 * initWebView and initData in that order, and initData then starts a task that loads the
 * questions. Navigation goes through selectTopic, which moves currentIndex, loads cached or fresh
 * HTML and calls refreshTopic to redraw the header and arrow buttons. The nested WebBridge
 * receives page events that update the shared topics list and answeredCount, and submitQuiz
 * serializes every answer to JSON for a scoring task. A Handler drives the answer timer across
 * onStop/onStart, and an AudioPlayer with a seek bar plays question audio.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import app.adapter.TopicNumberAdapter;
import app.api.ApiClient;
import app.util.DateFormatUtils;
import app.util.LogUtil;
import com.galsavio.bean.Question;
import com.galsavio.bean.SessionBean;
import com.galsavio.view.AudioPlayer;
import com.galsavio.web.MIQuizWebViewClient;
import com.galsavio.web.ProtocolListenerAdapter;
import com.galsavio.view.LargeImageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also acts as the click listener for the title buttons, the prev/next areas and the
 * audio play and stop controls, all dispatched in onClick by view id.
 */
public class QuizDoingActivity extends MBaseActivity implements View.OnClickListener
{
    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "QuizDoingActivity";
    private final int initialState = 0;
    /** 试题集合对象 */
    SessionBean        quiz;
    /** 题目的当前页 */
    int                currentIndex;
    /** 已答题数目 */
    int                answeredCount;
    /** Session对象 */
    ApiClient          session;
    /** 前一页按钮 */
    private ImageView  backIv;
    /** 下一页按钮 */
    private ImageView  nextIv;
    /** 试题标题控件 */
    private TextView   quizTypeScoreTv, titleBackTv, titleActionTv;
    /** 题号标题 */
    private TextView   topicNumTv;
    /** 题号 */
    TextView           topicCountTv;
    /** 作答时间控件 */
    TextView           timeTv;
    /** 题目答案选择控件 */
    TextView           choiceCountTv;
    /** 总分 */
    private TextView   totalScoreTv;
    /** 提示信息控制 */
    private TextView   timeHintTv;

    /** 题号列表 */
    private RecyclerView topicNumList;
    /** WebView控件，承载题目内容 */
    WebView            webView;
    /** 题号列表适配器 */
    TopicNumberAdapter topicNumAdapter;
    /** 题号列表适配器监听器 */
    private TopicNumberAdapter.OnTopicClickListener adapterListener = new QuizDoingPageListener(
            this);
    /** 从WebBridge接收消息处理 */
    private MIQuizWebViewClient  webViewClient;
    /** 顶部信息布局 */
    private LinearLayout         topTopLayout;
    /** 前一题布局控件 */
    private LinearLayout         backLayout;
    /** 下一题布局控件 */
    private LinearLayout         nextLayout;

    /** 保存题目的集合 */
    ArrayList<Question>          topics          = new ArrayList<Question>();
    /** 已缓存的题目html，key为题号 */
    HashMap<Integer, String>     pageHtmlCache   = new HashMap<Integer, String>();

    /** 时间刷新消息 */
    Handler                      timerHandler    = new QuizCountdownHandler(this);
    /** 暂停时间 */
    private long                 pauseTime;
    /** 继续作答时间 */
    private long                 resumeTime;
    /** 限制作答时间（秒） */
    int                          limitSeconds;
    /** 作答剩余时间（时间正计时为已作答时间） */
    int                          restSeconds;

    // audio相关
    /** 播放view */
    private LinearLayout         playLayout;
    /** 播放 */
    TextView                     playTv;
    /** 播放准备进度 */
    ProgressBar                  playProgress;
    /** 停止 */
    private ImageView            stopIv;
    /**
     * Seek bar in percent: updatePlayProgress sets it to progressMs * 100 / durationMs, and
     * onStopTrackingTouch converts it back to milliseconds.
     */
    SeekBar                      playSeekBar;
    /** 已经播放的时间和剩余时间 */
    private TextView             playedTimeTv, restTimeTv;
    /** audio播放器 */
    AudioPlayer                  audioPlayer;
    /** 是否被用户暂停 */
    private boolean              paused          = false;

    /** 大图显示 */
    private LargeImageDialog     progressDialog;

    boolean                      finished;
    String                       viewAnswerTime;
    /** 最大的进度 */
    int                          maxProgress;
    /** 音频时长（毫秒） */
    int                          durationMs;
    /** 是否正在准备播放 */
    public boolean               isPreparing;
    /** 正在播放的音乐的url */
    String                       playingUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_quiz_topic);
        // The quiz comes from the "object" extra of the launching intent, and it must be present
        // because initData reads quiz.timeLimit and quiz.title right away.
        quiz = (SessionBean) this.getIntent().getSerializableExtra("object");
        session = ApiClient.getInstance();
        // Order matters: initViews finds the WebView and the list, initWebView then
        // configures that WebView, and initData loads topics last, after the client and adapter
        // exist.
        initViews();
        initWebView();
        initData();

        // 作答期间暂停推送
        JPushInterface.stopPush(this);
    }

    private void initViews()
    {
        titleBackTv = (TextView) findViewById(R.id.title_back_id);
        titleActionTv = (TextView) findViewById(R.id.title_action_id);
        topicNumList = (RecyclerView) findViewById(R.id.topic_num_listview);
        quizTypeScoreTv = (TextView) findViewById(R.id.quiz_type_and_score_tv);
        webView = (WebView) findViewById(R.id.webView);
        backIv = (ImageView) findViewById(R.id.topic_back_iv);
        nextIv = (ImageView) findViewById(R.id.topic_next_iv);
        backLayout = (LinearLayout) findViewById(R.id.topic_back_layout);
        nextLayout = (LinearLayout) findViewById(R.id.topic_next_layout);
        topicNumTv = (TextView) findViewById(R.id.topic_num_tv);
        topicCountTv = (TextView) findViewById(R.id.topic_count_tv);

        topTopLayout = (LinearLayout) findViewById(R.id.quiz_topic_top_layout);
        timeTv = (TextView) this.findViewById(R.id.topic_time_tv);
        choiceCountTv = (TextView) this.findViewById(R.id.topic_choice_count_tv);
        totalScoreTv = (TextView) this.findViewById(R.id.topic_doing_score_tv);
        timeHintTv = (TextView) this.findViewById(R.id.topic_time_hint_tv);
        initTopicNumList();

        playLayout = (LinearLayout) findViewById(R.id.ia_test_play_mp3_ll);
        playTv = (TextView) findViewById(R.id.ia_test_play);
        playProgress = (ProgressBar) findViewById(R.id.ia_test_play_progressbar);
        stopIv = (ImageView) findViewById(R.id.ia_test_stop);
        playSeekBar = (SeekBar) findViewById(R.id.ia_test_seekbar);
        playedTimeTv = (TextView) findViewById(R.id.ia_test_played_time);
        restTimeTv = (TextView) findViewById(R.id.ia_test_rest_time);

        playSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
        // The player reports prepare and progress events through audioListener, which is declared
        // further down as a field initializer and so already exists when this runs.
        audioPlayer = new AudioPlayer(audioListener, this);

        playTv.setOnClickListener(this);
        stopIv.setOnClickListener(this);
        titleBackTv.setOnClickListener(this);
        titleActionTv.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
    }

    /** 初始化WebView组件，注册JS接口 */
    private void initWebView()
    {
        // Wide viewport plus overview mode lets the question page scale to the screen width, and
        // LOAD_NO_CACHE makes each load fetch the content again.
        WebSettings ws = webView.getSettings();
        ws.setPluginState(WebSettings.PluginState.ON);
        // 支持内容重新布局
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);

        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDefaultTextEncodingName("utf-8");

        // The client gets a WebBridge, so protocol events raised by the page (reload, large image,
        // audio, option change, dummy) arrive in the WebBridge methods below.
        webViewClient = new MIQuizWebViewClient(this, new WebBridge());
        webViewClient.setWebView(webView);
        webView.setWebViewClient(webViewClient);

        // 增加一个js桥接接口，方便js与java互相调用
        webView.addJavascriptInterface(webViewClient.jsInterface, "jsInterface");
    }

    /**
     * 初始化题号列表
     */
    private void initTopicNumList()
    {

        // layoutManager is kept in a field because scrollToTopic reads its visible range, and the
        // adapter holds the same topics list, so questions added to it later show up once the
        // adapter is notified.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topicNumList.setLayoutManager(layoutManager);
        topicNumAdapter = new TopicNumberAdapter(this, topics);
        topicNumAdapter.setSelectedPosition(currentIndex);
        topicNumList.setAdapter(topicNumAdapter);
        topicNumAdapter.setOnTopicClickListener(adapterListener);
    }

    /** 题号列表布局 */
    private LinearLayoutManager layoutManager;

    /**
     * 选中指定位置的题号
     * 
     * @param position 题目位置
     */
    void scrollToTopic(int position)
    {
        // Keeps the selected question number visible with one neighbour showing. For example, with
        // items 3 to 8 visible, position 4 scrolls to 3, position 7 scrolls to 8, and position 5
        // scrolls to 5.
        if (position == 0)
        {
            this.topicNumList.scrollToPosition(0);
        }
        else
        {
            int lastIndex = this.topics.size() - 1;
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            // When the whole list already fits on screen, no scrolling is needed.
            if (firstPosition == 0 && lastPosition == lastIndex)
            {
                return;// 显示全部，不需处理
            }
            else if (position == firstPosition
                    || position == firstPosition + 1)
            {
                // 题号在第一项或者第二项，让列表多显示包括第一项的前面一项
                this.topicNumList.scrollToPosition(position - 1);
            }
            else if (position == lastPosition
                    || position == lastPosition - 1)
            {
                // 题号在最后一项或者倒数第二项，多显示第二项的后面一项
                this.topicNumList.scrollToPosition(position + 1);
            }
            else
            {
                this.topicNumList.scrollToPosition(position);
            }
        }
    }

    /**
     * 点击查看的大图的方法
     * 
     * @param url 要显示到大图的url
     */
    private void showLargeImage(String url)
    {
        if (progressDialog == null)
        {
            // The dialog is built once, anchored to the WebView's parent view, and reused for
            // every later image.
            progressDialog = new LargeImageDialog(this, (View) webView.getParent());
        }
        progressDialog.show(url);
    }

    /** 隐藏大图 */
    private void hideLargeImage()
    {
        if (progressDialog != null)
        {
            progressDialog.hide();
        }
    }

    /**
     * 接收html页面相关动作
     */
    private class WebBridge extends ProtocolListenerAdapter
    {
        /**
         * 重新加载页面
         */
        @Override
        public void onReload()
        {
            loadTopicPage();
        }

        /**
         * 点击图片显示大图
         */
        @Override
        public void onLargeImage(String imgUrl)
        {
            showLargeImage(imgUrl);
        }

        @Override
        public void onAudioClick(final String audioUrl)
        {
            // Clicks are ignored while a track is preparing and when the same URL is already the
            // current one. A different URL stops the playing track, or just resets the UI, before
            // the new one starts.
            if (isPreparing)
            {
                return;// 音频正在准备播放时不响应点击
            }
            if (TextUtils.equals(playingUrl, audioUrl))
            {
                return;
            }
            if (audioPlayer.isPlaying())
            {
                QuizDoingActivity.this.stopAudio();
            }
            else
            {
                resetAudioUi();
            }
            // playingUrl is set before playback so that repeated clicks on the same audio return
            // early. stopAudio clears it again.
            playingUrl = audioUrl;
            playAudio(audioUrl);
        }

        /**
         * 改变选择选项
         */
        @Override
        public void onCheckedOption(String options)
        {
            // answeredCount changes only when a question switches between unanswered and answered.
            // For example, choosing "A" on an empty question makes 3 into 4, changing it to "A,B"
            // keeps 4, and clearing it brings 4 back to 3.
            if (!TextUtils.isEmpty(options))
            {
                if (TextUtils.isEmpty(topics.get(currentIndex).content))
                {
                    answeredCount++;
                }
                topics.get(currentIndex).content = options;
            }
            else
            {
                if (!TextUtils.isEmpty(topics.get(currentIndex).content))
                {
                    // 删除选项
                    answeredCount--;
                }
                topics.get(currentIndex).content = "";
            }

            choiceCountTv.setText(getString(R.string.quiz_choice_count,
                    answeredCount, topics.size()));
        }

        /**
         * 关闭对话框
         */
        @Override
        public void onDummy()
        {
            dismissDialogs();
        }
    }

    /**
     * 初始化试卷数据，包括标题，总分，作答时间等
     */
    private void initData()
    {
        // timeLimit is in minutes. With 30 the limit is 1800 seconds and the countdown hint is
        // shown, while 0 or less shows the elapsed-time hint instead.
        limitSeconds = quiz.timeLimit * 60;
        if (limitSeconds > 0)
        {
            timeHintTv.setText(R.string.quiz_topic_time_countdown_hint);
        }
        else
        {
            timeHintTv.setText(R.string.quiz_topic_time_hint);
        }
        // The first timer message (what 0, carrying limitSeconds) is posted one second later.
        // onStop removes messages with that same what value.
        timerHandler.sendMessageDelayed(
                timerHandler.obtainMessage(0, limitSeconds), 1000);

        titleBackTv.setText(quiz.title);
        titleActionTv.setText(R.string.quiz_submit);
        topTopLayout.setVisibility(View.VISIBLE);
        loadQuizData();
    }

    /**
     * 刷新题目信息
     */
    final void refreshTopic()
    {
        // Returns without changes when there are no questions yet or currentIndex is out of range,
        // so it can be called before loading finishes.
        if (topics == null || topics.size() == 0 || currentIndex < 0 || currentIndex > topics.size() - 1)
        {
            return;
        }

        Question topic = topics.get(currentIndex);
        if (topic == null)
        {
            return;
        }
        // update type and score
        quizTypeScoreTv.setText(getString(R.string.quiz_type_and_score,
                topic.answerText, topic.score));
        // Shows the question number counting from 1, while currentIndex counts from 0.
        topicNumTv.setText((currentIndex + 1) + " ");
        if (currentIndex == 0)
        {
            disablePrevButton();
        }
        else
        {
            enablePrevButton();
        }
        // When there is only one question, the first and last checks both match, so both arrows
        // are disabled.
        if (currentIndex == topics.size() - 1)
        {
            disableNextButton();
        }
        else
        {
            enableNextButton();
        }

        // update options
        webViewClient.setCheckedOptions(topic.content);
    }

    private void disablePrevButton()
    {
        backIv.setEnabled(false);
        backIv.setImageResource(R.drawable.quiz_icon_back_disabled);
    }

    private void enablePrevButton()
    {
        backIv.setEnabled(true);
        backIv.setImageResource(R.drawable.quiz_icon_back_normal);
    }

    private void disableNextButton()
    {
        nextIv.setEnabled(false);
        nextIv.setImageResource(R.drawable.quiz_icon_next_disabled);
    }

    private void enableNextButton()
    {
        nextIv.setEnabled(true);
        nextIv.setImageResource(R.drawable.quiz_icon_next_normal);
    }

    /**
     * 加载试题数据
     */
    private void loadQuizData()
    {
        QuizTopicLoadTask quizDoingTask = new QuizTopicLoadTask(this);
        quizDoingTask.execute();
    }

    /**
     * 刷新总分
     */
    final void updateTotalScore()
    {
        // Adds up the score of every non-null question to give the quiz total. Null entries are
        // skipped.
        if (topics == null || topics.size() == 0)
        {
            return;
        }
        int score = 0;
        for (Question topic : topics)
        {
            if (topic != null)
            {
                score += topic.score;
            }
        }
        totalScoreTv.setText(getString(R.string.quiz_total_score, score));
    }

    /**
     * 加载题目html模板
     */
    final void loadTopicPage()
    {
        QuizTopicHtmlTask quizDetailTask = new QuizTopicHtmlTask(this);
        quizDetailTask.execute();
    }

    /** 显示html页面加载失败提示页面 */
    final void showNotDownloadPage()
    {
        // The fallback page is loaded only if it is not already showing, so repeated failures do
        // not reload it.
        if (webView != null
                && !"file:///android_asset/not_download.html".equals(webView.getUrl()))
        {
            webView.loadUrl("file:///android_asset/not_download.html");
        }
    }

    /**
     * 选中指定位置的题号
     * 
     * @param position 题号位置
     */
    void selectTopic(int position)
    {
        // Ignores out-of-range positions and the question that is already selected, so repeated
        // taps do no reload.
        if (position < 0 || position > topics.size() - 1 || currentIndex == position)
        {
            return;
        }
        if (webViewClient != null)
        {
            // Resets the web client's page state and stops audio from the previous question before
            // the new page loads.
            webViewClient.reset();
            webViewClient.resetFirstLoad();
            // 切换题目停止当前音频播放
            stopAudio();
        }

        currentIndex = position;
        topicNumAdapter.setSelectedPosition(currentIndex);
        topicNumAdapter.notifyDataSetChanged();
        // The HTML cache is keyed by question index. A cached page is loaded straight into the
        // WebView behind a loading dialog, and otherwise the template task fetches it.
        if (pageHtmlCache.size() > 0 &&
                pageHtmlCache.get(currentIndex) != null)
        {
            showLoadingDialog();
            webView.loadDataWithBaseURL(null,
                    pageHtmlCache.get(currentIndex),
                    "text/html",
                    "utf-8",
                    null);
        }
        else
        {
            loadTopicPage();
        }
        refreshTopic();
    }

    /**
     * 提交作答
     */
    final void submitQuiz()
    {
        // Builds {"id": quiz id, "topics": [{"id": questionId, "choices": [...]}]}. An answer
        // "A,C" becomes ["A","C"], and an unanswered question, set to "", becomes [""] because
        // splitting an empty string gives one empty element.
        JSONObject qObject = new JSONObject();
        try
        {
            qObject.put("id", quiz.id);
            JSONArray qArray = new JSONArray();
            for (Question topic : topics)
            {
                JSONObject tObject = new JSONObject();
                tObject.put("id", topic.questionId);
                if (topic.content == null)
                {
                    topic.content = "";
                }
                String[] qIds = topic.content.split(",");
                JSONArray tArray = new JSONArray();
                if (qIds == null)
                {
                    tArray.put(topic.content);
                }
                else
                {
                    for (int i = 0; i < qIds.length; i++)
                    {
                        tArray.put(qIds[i]);
                    }
                }
                tObject.put("choices", tArray);
                qArray.put(tObject);
            }
            qObject.put("topics", qArray);

            LogUtil.verbose(TAG, "JSON " + qObject.toString());
        }
        catch (JSONException e)
        {
            // If a put throws, only the stack trace is printed, and the JSON built up to that
            // point is still submitted.
            e.printStackTrace();
        }
        submitAnswers(qObject.toString());
    }

    /**
     * 提交作答的计分
     * 
     * @param topicInfo 题目信息
     */
    private void submitAnswers(String topicInfo)
    {
        QuizScoreTask quizScoreTask = new QuizScoreTask(this, topicInfo);
        quizScoreTask.execute();
    }

    /**
     * 离开试题的点击接口
     */
    private DialogInterface.OnClickListener backDialogListener = new QuizDoingLeaveListener(this);

    /** 显示对话框 */
    final void showQuizDialog(int resId)
    {
        // The dialog cannot be dismissed by the user, and its buttons go to backDialogListener.
        showDialogNotCancelable(resId, backDialogListener);
    }

    /**
     * audio播放器回调
     */
    private AudioPlayer.PlayerListener audioListener = new QuizAudioPlayerListener(this);

    /**
     * play audio
     * 
     * @param audioUrl audio url
     */
    private void playAudio(String audioUrl)
    {
        playLayout.setVisibility(View.VISIBLE);
        LogUtil.info(TAG, "playMp3   splayMp3();");
        playTv.setBackgroundResource(R.drawable.ia_test_pause);
        // isPreparing is set only when a URL was actually passed to the player. From then on,
        // onAudioClick and seek-bar drags are ignored.
        if (!TextUtils.isEmpty(audioUrl) && audioPlayer != null)
        {
            LogUtil.info(TAG, "playMp3   playUrl();");
            audioPlayer.playUrl(audioUrl);
            LogUtil.info(TAG, "playMp3 =   isPreparing = true");
            isPreparing = true;
        }
    }

    /** 停止播放audio */
    final void stopAudio()
    {
        // Clearing playingUrl lets the same audio be started again by a later click.
        resetAudioUi();
        this.playingUrl = "";
        if (audioPlayer != null)
        {
            audioPlayer.stopPlayback();
        }
    }

    /**
     * reset audio ui data and resources
     */
    private void resetAudioUi()
    {
        // Returns the controls to their pre-prepare state: zero progress, "--:--" times, play icon
        // hidden behind the progress spinner, and the whole bar hidden until playAudio shows it.
        playSeekBar.setProgress(0);
        playSeekBar.setSecondaryProgress(0);
        updateTimeText(0, 0);
        durationMs = 0;
        playLayout.setVisibility(View.GONE);
        playTv.setBackgroundResource(R.drawable.ia_test_start);
        playTv.setVisibility(View.GONE);
        playProgress.setVisibility(View.VISIBLE);
    }

    /**
     * updated progress of play stream
     * 
     * @param progressMs progress
     */
    void updatePlayProgress(int progressMs)
    {
        // Converts milliseconds to percent. For example, 30000 ms of a 120000 ms track gives 25. A
        // zero duration, such as after resetAudioUi, skips the update.
        if (durationMs > 0)
        {
            long radio = progressMs * 100 / durationMs;
            playSeekBar.setProgress((int) radio);
        }
    }

    /**
     * update play time
     * 
     * @param completedMs completed audio stream
     * @param durationMs audio stream duration
     */
    void updateTimeText(int completedMs, int durationMs)
    {
        // Zero for both values means nothing is loaded, so placeholders are shown instead of
        // 00:00.
        if (completedMs == 0 && durationMs == 0)
        {
            resetTimeText();
        }
        else
        {
            playedTimeTv.setText(DateFormatUtils.formatMinutesSeconds(completedMs,
                    "MILLISECONDS"));
            restTimeTv.setText(DateFormatUtils.formatMinutesSeconds(durationMs,
                    "MILLISECONDS"));
        }
    }

    /**
     * reset time text
     */
    private void resetTimeText()
    {
        playedTimeTv.setText("--:--");
        restTimeTv.setText("--:--");
    }

    /** 当音频进度条拖动停止时，进行ui同步 */
    class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar,
                                      int progress,
                                      boolean fromUser)
        {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // 当进度条移动时进行ui更新
            LogUtil.info(TAG, "onStopTrackingTouch()");
            if (audioPlayer != null && audioPlayer.isPlaying())
            {
                LogUtil.info(TAG, "onStopTrackingTouch =   isPreparing = "
                        + isPreparing);
            }
            // Seeking is refused while the track is still preparing, which leaves the bar wherever
            // the user dropped it.
            if (isPreparing)
            {
                return;
            }

            // The percent is capped at maxProgress and then mapped to milliseconds. For example,
            // 50 of a 120000 ms track seeks to 60000 ms.
            int progress = Math.min(maxProgress, seekBar.getProgress());
            seekBar.setProgress(progress);
            audioPlayer.mediaPlayer.seekTo(progress * durationMs / 100);
        }
    }

    /**
     * Activity生命周期
     */

    @Override
    protected void onStart()
    {
        super.onStart();
        // pauseTime is zero until the first onStop, so the first onStart leaves the timer alone.
        if (pauseTime != 0)
        {
            resumeTime = System.currentTimeMillis();
            // The time spent in the background counts against the countdown. For example, 600 s
            // left and a 45.9 s stop leaves 555 s, while 30 s left and a 40 s stop reaches zero,
            // so the quiz is submitted.
            if (limitSeconds > 0)
            {
                restSeconds = restSeconds -
                        (int) ((resumeTime - pauseTime) / 1000);
                if (restSeconds <= 0)
                {
                    timeTv.setText(String.format("已用：%02d:%02d", 0, 0));
                    submitQuiz();
                    return;
                }
            }
            else
            {
                // Without a limit, restSeconds counts elapsed time, so the background time is
                // added to it instead.
                restSeconds = restSeconds +
                        (int) ((resumeTime - pauseTime) / 1000);
            }
            // Restarts the timer right away with the adjusted value, replacing the message that
            // onStop removed.
            timerHandler.sendMessage(timerHandler.obtainMessage(0, restSeconds));
        }
    }

    @Override
    protected void onStop()
    {
        // Stops timer messages while the screen is hidden. The gap is measured from pauseTime in
        // onStart.
        timerHandler.removeMessages(0);
        pauseTime = System.currentTimeMillis();
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resumes audio after returning to the screen unless the user paused it with the play
        // button.
        if (!audioPlayer.isPlaying() && !paused)
        {
            audioPlayer.play();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (audioPlayer.isPlaying())
        {
            audioPlayer.pause();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Tears down the WebView, the client and the media player before the activity goes, then
        // removes pending timer messages and resumes push delivery that onCreate stopped.
        if (webView != null)
        {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        if (webViewClient != null)
        {
            webViewClient.reset();
            webViewClient = null;
        }
        if (audioPlayer != null)
        {
            audioPlayer.stopPlayback();
            audioPlayer.releaseMediaPlayer();
            audioPlayer = null;
        }
        timerHandler.removeMessages(0);
        // 恢复推送
        JPushInterface.resumePush(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        confirmExit();
    }

    /**
     * when press back or back button, make a dialog will be shown
     */
    private void confirmExit()
    {
        hideLargeImage();
        showExitDialog();
    }

    /** 对话框用户退出按钮处理类 */
    private DialogInterface.OnClickListener exitListener = new QuizDoingQuitListener(this);

    /** 显示退出试题对话框 */
    private void showExitDialog()
    {
        showDialogPositive(R.array.quiz_doing_back_array, exitListener);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_back_id:
                confirmExit();
                break;
            case R.id.title_action_id:
                // Submission is offered only when every question has an answer. Otherwise the view
                // jumps to the first empty question and a prompt gives the count, for example 3
                // when 7 of 10 are answered.
                if (topics.size() - answeredCount == 0)
                {
                    // 所有题均已作答，确认提交
                    showDialogPositive(R.array.quiz_hand_in_array, submitListener);
                }
                else
                {
                    // 有未作答的题目，跳到第一道未答题
                    for (int i = 0; i < topics.size(); i++)
                    {
                        if (TextUtils.isEmpty(topics.get(i).content))
                        {
                            scrollToTopic(i);
                            selectTopic(i);
                            break;
                        }
                    }
                    showPrompt(getString(R.string.quiz_hand_in_not_answer_all, topics.size() - answeredCount));
                }
                break;
            case R.id.ia_test_play://播放或者暂停
                // The paused flag records a user pause, so onResume does not restart audio the
                // user stopped on purpose.
                if (audioPlayer.isPlaying())
                {
                    playTv.setBackgroundResource(R.drawable.ia_test_start);
                    audioPlayer.pause();
                    paused = true;
                }
                else
                {
                    playTv.setBackgroundResource(R.drawable.ia_test_pause);
                    audioPlayer.play();
                    paused = false;
                }
                break;
            case R.id.ia_test_stop://停止播放
                stopAudio();
                break;
            case R.id.topic_back_layout:
                // 点击前一题
                if (currentIndex != 0)
                {
                    // scrollToTopic runs before selectTopic, so the list scrolls toward the target
                    // while currentIndex still holds the old value.
                    scrollToTopic(currentIndex - 1);
                    selectTopic(currentIndex - 1);
                }
                break;
            case R.id.topic_next_layout:
                // 点击下一题
                if (currentIndex != topics.size() - 1)
                {
                    scrollToTopic(currentIndex + 1);
                    selectTopic(currentIndex + 1);
                }
                break;
            default:
                break;
        }
    }

    /** 答题完成，提交 */
    private DialogInterface.OnClickListener submitListener = new QuizDoingConfirmListener(this);

    /** 提交作答 */
    DialogInterface.OnClickListener openResultListener = new QuizDoingSubmitListener(this);
}
