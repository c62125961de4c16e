/*
 * Shows a quiz's per-topic results: a horizontal strip of topic numbers built from the list in the
 * intent, a WebView for the topic content, score and choice labels for the selected topic, and an
 * audio panel for clips the page asks to play. Selection starts at the intent's "position". Strip
 * taps go to QuizDetailResultPageListener, page loads run through QuizDetailResultLoadTask, and
 * player callbacks go to QuizDetailResultMediaListener; each of them receives this activity.
 * Teachers see the detail's url as the title and user-choice wording, while others see their own
 * full name and my-choice wording. onDestroy tears down the web view, its client and the player.
 */
package com.galsavio.mosoteach;

import android.content.res.Configuration;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsavio.bean.Question;
import com.galsavio.bean.ResourceInfo;
import com.galsavio.view.AudioPlayer;
import com.galsavio.web.MIQuizWebViewClient;
import com.galsavio.web.ProtocolListenerAdapter;

import app.adapter.TopicNumberAdapter;
import app.api.ApiClient;
import com.galsavio.view.LargeImageDialog;
import app.util.DateFormatUtils;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class QuizDetailResultActivity extends MBaseActivity implements View.OnClickListener {

    private static final String TAG = "QuizDetailResultActivity";

    private TextView titleView;

    private RecyclerView topicList;
    private TextView topicScoreView;
    private TextView userChoiceView;

    /**
     * Kept as a field so scrollToTopic can ask which strip items are visible.
     */
    private LinearLayoutManager layoutManager;

    WebView webView;
    ProgressBar playProgressBar;
    private RelativeLayout playerContainer;

    private LargeImageDialog imageViewer;
    MIQuizWebViewClient webClient;

    TopicNumberAdapter topicAdapter;

    /**
     * Replaced in onCreate by the intent's list, which may be null when the extra is missing;
     * showTopicInfo returns early for null or empty.
     */
    ArrayList<Question> topics = new ArrayList<Question>();

    /**
     * Only set for teachers; initHeader reads its url only in the teacher branch, so it stays null
     * for everyone else.
     */
    ResourceInfo quizDetail;

    /**
     * Index of the selected topic in topics. showTopicInfo calls get with it, so it must be inside
     * the list's range.
     */
    public int position;

    ApiClient api;

    private TopicNumberAdapter.OnTopicClickListener topicSelectListener = new QuizDetailResultPageListener(this);

    private LinearLayout mp3Panel;
    TextView playButton;
    private ImageView stopButton;
    AudioPlayer mp3Player;
    SeekBar seekBar;

    private TextView playedTimeView;
    private TextView restTimeView;

    /**
     * 播放限制位置,不能拖动超过 seekLimit位置
     */
    int seekLimit;
    /**
     * Zero means no length is known yet; updateProgress then skips, and a seek maps to position 0.
     */
    int audioDuration;

    /**
     * Compared in onAudioClick to ignore repeat taps on the same clip. stopAudio sets it to "" so
     * the next tap on any clip counts as new.
     */
    String currentAudioUrl;
    /**
     * 是否在缓冲
     */
    public boolean isPreparing;

    /**
     * True only after the user pauses with the play button. onPause does not set it, so onResume
     * restarts audio that the lifecycle paused but leaves a user pause alone.
     */
    private boolean paused = false;

    HashMap<Integer, String> positionLabels = new HashMap<Integer, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_detail_result);

        // Unchecked cast of the serialized list; topics and position are read before bindViews
        // because initTopicList uses both.
        topics = (ArrayList<Question>) getIntent().getSerializableExtra(
                "com.galsavio.mosoteach.list");
        position = getIntent().getIntExtra("position", 0);

        if (classInfo.isTeacher) {
            quizDetail = (ResourceInfo) getIntent().getSerializableExtra("object");
        }

        api = ApiClient.getInstance();

        // Order matters here. initWebView needs webView and initHeader needs titleView, and
        // both are bound by bindViews.
        bindViews();
        initWebView();
        initHeader();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title_back_id);
        webView = (WebView) findViewById(R.id.webView);
        topicList = (RecyclerView) findViewById(R.id.topic_num_listview);
        topicScoreView = (TextView) findViewById(R.id.topic_score_tv);
        userChoiceView = (TextView) findViewById(R.id.user_choice_tv);

        initTopicList();
        mp3Panel = (LinearLayout) findViewById(R.id.ia_test_play_mp3_ll);
        playButton = (TextView) findViewById(R.id.ia_test_play);
        playProgressBar = (ProgressBar) findViewById(R.id.ia_test_play_progressbar);
        stopButton = (ImageView) findViewById(R.id.ia_test_stop);

        seekBar = (SeekBar) findViewById(R.id.ia_test_seekbar);
        playedTimeView = (TextView) findViewById(R.id.ia_test_played_time);
        restTimeView = (TextView) findViewById(R.id.ia_test_rest_time);
        seekBar.setOnSeekBarChangeListener(new SeekListener());
        // playerListener is a field initializer, so it already exists when onCreate reaches this
        // line.
        mp3Player = new AudioPlayer(playerListener, this);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    private void initTopicList() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topicList.setLayoutManager(layoutManager);

        topicAdapter = new TopicNumberAdapter(this, topics);
        // The selection is marked before the adapter is attached, so the first bind already
        // highlights the starting topic.
        topicAdapter.setSelectedPosition(position);
        topicList.setAdapter(topicAdapter);
        topicAdapter.setOnTopicClickListener(topicSelectListener);
        topicList.scrollToPosition(position);
    }

    /**
     * Keeps a neighbour visible around the target. With items 3 to 7 on screen, tapping 3 or 4
     * scrolls to one before the tap, and tapping 6 or 7 scrolls to one after it; anything in
     * between scrolls to itself. When every item already fits on screen nothing scrolls, and
     * position 0 is handled first.
     */
    void scrollToTopic(int topicPosition) {
        if (topicPosition == 0) {
            topicList.scrollToPosition(0);
        } else {
            int lastIndex = topics.size() - 1;
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            if (!(firstVisible == 0 && lastVisible == lastIndex)) {
                if (topicPosition == firstVisible || topicPosition == firstVisible + 1) {
                    topicList.scrollToPosition(topicPosition - 1);
                } else if (topicPosition == lastVisible || topicPosition == lastVisible - 1) {
                    topicList.scrollToPosition(topicPosition + 1);
                } else {
                    topicList.scrollToPosition(topicPosition);
                }
            }
        }
    }

    /**
     * JavaScript is enabled because the page talks to the client through jsInterface. No-cache
     * mode makes every load fetch fresh content.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");

        webClient = new MIQuizWebViewClient(this, new WebCallback());
        webClient.setWebView(webView);
        webView.setWebViewClient(webClient);
        // Page scripts reach the client's bridge object under the global name "jsInterface".
        webView.addJavascriptInterface(webClient.jsInterface, "jsInterface");
    }

    /**
     * Turns events from the page protocol into actions on this screen: dismissing dialogs,
     * reloading, showing a large image, playing audio.
     */
    private class WebCallback extends ProtocolListenerAdapter {

        @Override
        public void onDummy() {
            dismissDialogs();
        }

        @Override
        public void onReload() {
            loadTopicData();
        }

        @Override
        public void onLargeImage(String url) {
            showLargeImage(url);
        }

        @Override
        public void onAudioClick(String url) {

            // Taps are ignored while a clip is still buffering, so a second playUrl never overlaps
            // a pending one.
            if (isPreparing) {
                return;
            }

            if (TextUtils.equals(currentAudioUrl, url)) {
                /* do nothing for the same audio file. */
            } else {
                // A playing clip goes through stopAudio, which also clears the url before it is
                // reassigned. Otherwise only the panel and bar are reset.
                if (mp3Player.isPlaying()) {
                    stopAudio();
                } else {
                    resetPlayer();
                }
                currentAudioUrl = url;
                playAudio(currentAudioUrl);
            }
        }

    }

    /**
     * Created once and anchored to the web view's parent, then reused for every image.
     */
    private void showLargeImage(String url) {
        if (imageViewer == null) {
            imageViewer = new LargeImageDialog(this, (View) webView.getParent());
        }
        imageViewer.show(url);
    }

    private void hideLargeImage() {
        if (imageViewer != null) {
            imageViewer.hide();
        }
    }

    /**
     * Sets the title by role, starts the page load, and fills the labels straight from the intent
     * list without waiting for the load.
     */
    private void initHeader() {
        if (classInfo.isTeacher) {
            titleView.setText(quizDetail.url);
        } else {
            titleView.setText(MTApp.getInstance().getUserInfo().fullName);
        }

        loadTopicData();
        showTopicInfo();
    }

    /**
     * A null topic at the position leaves the score and choice labels as they were.
     */
    final void showTopicInfo() {
        if (topics == null || topics.size() == 0) {
            return;
        }

        Question topic = topics.get(position);

        if (topic != null) {
            topicScoreView.setText(getString(R.string.quiz_detail_topic_score, topic.score));

            if (classInfo.isTeacher) {
                if (TextUtils.isEmpty(topic.content)) {
                    userChoiceView.setText(R.string.quiz_detail_not_user_choice);
                } else {
                    userChoiceView
                            .setText(getString(R.string.quiz_detail_user_choice, topic.content));
                }
            } else {
                if (TextUtils.isEmpty(topic.content)) {
                    userChoiceView.setText(R.string.quiz_detail_not_mine_choice);
                } else {
                    userChoiceView
                            .setText(getString(R.string.quiz_detail_mine_choice, topic.content));
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finishPage();
                break;
            case R.id.ia_test_stop:
                stopAudio();
                break;
            case R.id.ia_test_play:
                // Toggles pause and play and records the user's choice in paused for onResume.
                if (mp3Player.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.ia_test_start);
                    mp3Player.pause();
                    paused = true;
                } else {
                    playButton.setBackgroundResource(R.drawable.ia_test_pause);
                    mp3Player.play();
                    paused = false;
                }
                break;
        }
    }

    final void loadTopicData() {
        new QuizDetailResultLoadTask(this).execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The panel and the pause icon show even for an empty url. isPreparing is only set when
     * playUrl actually runs.
     */
    private void playAudio(String url) {
        mp3Panel.setVisibility(View.VISIBLE);

        LogUtil.info(TAG, "playMp3   splayMp3();");
        playButton.setBackgroundResource(R.drawable.ia_test_pause);

        if (!TextUtils.isEmpty(url) && mp3Player != null) {
            LogUtil.info(TAG, "playMp3   playUrl();");
            mp3Player.playUrl(url);
            LogUtil.info(TAG, "playMp3 =   isPreparing = true");
            isPreparing = true;
        }
    }

    /**
     * Resets the panel first, then clears the url so the same clip can be started again by the
     * next tap.
     */
    final void stopAudio() {
        resetPlayer();
        currentAudioUrl = "";
        if (mp3Player != null) {
            mp3Player.stopPlayback();
        }
    }

    /**
     * Hides the play button and shows the spinner, and the times read "--:--", so the panel stays
     * in a loading state until playback begins.
     */
    private void resetPlayer() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        showPlayTime(0, 0);
        audioDuration = 0;

        mp3Panel.setVisibility(View.GONE);
        playButton.setBackgroundResource(R.drawable.ia_test_start);
        playButton.setVisibility(View.GONE);
        playProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Converts a position to a percentage of audioDuration; for example 30000 of 120000 gives 25.
     * With no known duration the bar is left unchanged.
     */
    final void updateProgress(int current) {

        if (audioDuration > 0) {
            long pos = current * 100 / audioDuration;
            seekBar.setProgress((int) pos);

        }
    }

    /**
     * Both values zero means nothing is loaded and the placeholder shows; otherwise both are
     * formatted as milliseconds into minutes and seconds.
     */
    void showPlayTime(int current, int rest) {
        if (current == 0 && rest == 0) {
            showEmptyTime();
        } else {
            playedTimeView.setText(DateFormatUtils.formatMinutesSeconds(current,
                    "MILLISECONDS"));
            restTimeView.setText(DateFormatUtils.formatMinutesSeconds(rest,
                    "MILLISECONDS"));
        }
    }

    private void showEmptyTime() {
        playedTimeView.setText("--:--");
        restTimeView.setText("--:--");
    }

    private AudioPlayer.PlayerListener playerListener = new QuizDetailResultMediaListener(this);

    class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtil.info(TAG, "onStopTrackingTouch()");
            if (mp3Player != null && mp3Player.isPlaying()) {
                LogUtil.info(TAG, "onStopTrackingTouch =   isPreparing = " + isPreparing);
            }
            if (!isPreparing) {// 缓冲的时候不可以拖动进度条
                // A drag cannot pass seekLimit. With a limit of 40, a drag to 70 snaps back to 40
                // and seeks to duration times 40 over 100, which is 48000 for a 120000 clip.
                int pro = Math.min(seekLimit, seekBar.getProgress());
                seekBar.setProgress(pro);
                mp3Player.mediaPlayer.seekTo((audioDuration * pro) / 100);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback unless the user paused it, then resumes the web view.
        if (!mp3Player.isPlaying() && !paused) {
            mp3Player.play();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without setting paused, so the next onResume starts the clip again.
        if (mp3Player.isPlaying()) {
            mp3Player.pause();
        }
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Stops and destroys the web view, resets and drops the client, then stops and releases the
     * player, all before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        if (webClient != null) {
            webClient.reset();
            webClient = null;
        }

        if (mp3Player != null) {
            mp3Player.stopPlayback();
            mp3Player.releaseMediaPlayer();
            mp3Player = null;
        }
        super.onDestroy();
    }

    /**
     * Loads the bundled placeholder page only when it is not already showing, so repeated calls do
     * not reload it.
     */
    final void loadNotDownloaded() {
        if (webView != null) {
            if (webView.getUrl() == null
                    || !"file:///android_asset/not_download.html".equals(webView.getUrl())) {
                webView.loadUrl("file:///android_asset/not_download.html");
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Hides the large-image dialog before finishing, so the dialog is not left attached to the
     * closing screen.
     */
    private void finishPage() {
        hideLargeImage();
        finish();
    }
}
