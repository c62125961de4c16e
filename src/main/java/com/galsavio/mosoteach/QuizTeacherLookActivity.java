/*
 * Shows a quiz's questions one at a time in a WebView, with a horizontal strip of question
 * numbers, previous/next arrows and an audio bar for clips inside question pages. onCreate reads
 * the SessionBean passed under "object", binds the views, configures the WebView and then starts a
 * task that loads the question list. Each question's HTML is loaded by a second task, and
 * showTopic reuses any HTML already stored in topicHtmlCache. currentIndex is the state that the
 * adapter highlight, the arrow states, the number label and the cache key all follow. Audio goes
 * through AudioPlayer, and isPreparing blocks new clip clicks and seeks while it is true.
 */
package com.galsavio.mosoteach;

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
import android.widget.SeekBar;
import android.widget.TextView;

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

public class QuizTeacherLookActivity extends MBaseActivity implements View.OnClickListener {

	private static final String TAG = "QuizTeacherLookActivity";

	private MIQuizWebViewClient webClient;
	private LargeImageDialog largeImageDialog;

	private TextView titleBackView;
	WebView webView;
	/** 题目计数 */
	TextView topicCountView;
	private TextView quizTypeScoreView;
	/** 向上滚动序号的箭头 */
	private ImageView backImage;
	/** 向下滚动序号的箭头 */
	private ImageView nextImage;
	private LinearLayout backLayout;
	private LinearLayout nextLayout;
	
	private RecyclerView topicNumRecycler;

	//跳题
	private LinearLayoutManager layoutManager;
	private TextView topicNumView;
	TopicNumberAdapter topicNumAdapter;

	/**
	 * Set true right after playUrl is requested; while true, clip clicks and seekbar releases are
	 * ignored.
	 */
	public boolean isPreparing;

	ApiClient quizManager;

	/**
	 * Upper limit for seekbar progress on the 0-100 scale; a drag that ends past it snaps back to
	 * this value.
	 */
	int maxProgress;

	/**
	 * Length of the current clip in milliseconds; resetAudioUi sets it to 0, which makes
	 * updateAudioProgress skip its update.
	 */
	int audioDuration;

	SessionBean quiz;
	/**
	 * The same list object is handed to the adapter in setupTopicList, so it must be changed in
	 * place rather than replaced.
	 */
	ArrayList<Question> topicList = new ArrayList<Question>();

	/**
	 * Index into topicList of the shown question; it starts at 0, so the first number is
	 * highlighted before anything loads.
	 */
	int currentIndex;

	/** 记录题目对应的html字符串 */
	HashMap<Integer, String> topicHtmlCache = new HashMap<Integer, String>();

	private TopicNumberAdapter.OnTopicClickListener topicSelectListener = new QuizTeacherLookPageListener(this);

	/** 供同包的监听器调用私有方法 */
	static void accessScrollTopicList(QuizTeacherLookActivity activity, int position) {
		activity.scrollTopicList(position);
	}

	static void accessUpdateAudioTime(QuizTeacherLookActivity activity, int mSec, int rest) {
		activity.updateAudioTime(mSec, rest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_topic);

		// The title is read from this object in loadQuizInfo, so the intent must carry it.
		quiz = (SessionBean) getIntent().getSerializableExtra("object");
		quizManager = ApiClient.getInstance();

		// initViews must run first because initWebView configures the webView it looks up.
		initViews();
		initWebView();
		
		loadQuizInfo();
	}

	private void initViews() {
		titleBackView = (TextView) findViewById(R.id.title_back_id);
		topicNumRecycler = (RecyclerView) findViewById(R.id.topic_num_listview);
		quizTypeScoreView = (TextView) findViewById(R.id.quiz_type_and_score_tv);
		webView = (WebView) findViewById(R.id.webView);
		backImage = (ImageView) findViewById(R.id.topic_back_iv);
		nextImage = (ImageView) findViewById(R.id.topic_next_iv);
		backLayout = (LinearLayout) findViewById(R.id.topic_back_layout);
		nextLayout = (LinearLayout) findViewById(R.id.topic_next_layout);
		topicNumView = (TextView)findViewById(R.id.topic_num_tv);
		topicCountView = (TextView) findViewById(R.id.topic_count_tv);

		initAudioViews();

		// audioPlayerListener is a field initializer, so it is already assigned when onCreate
		// reaches this line.
		audioSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
		audioPlayer = new AudioPlayer(audioPlayerListener, this);
		playButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);

		setupTopicList();

		titleBackView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		nextLayout.setOnClickListener(this);
	}

	private void setupTopicList(){
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		topicNumRecycler.setLayoutManager(layoutManager);
		topicNumAdapter = new TopicNumberAdapter(this, topicList);
		topicNumAdapter.setSelectedPosition(currentIndex);
		topicNumRecycler.setAdapter(topicNumAdapter);
		topicNumAdapter.setOnTopicClickListener(topicSelectListener);
	}
	/**
	 *
	 * @param position seekto position
	 */
	void scrollTopicList(int position) {
		// Scrolls so the selected number is not stuck at the strip's edge. For example, with 20
		// items and items 3 to 8 visible, position 8 or 7 scrolls to 9, position 3 or 4 scrolls to
		// 2, and position 5 scrolls to 5 itself.
		if (position == 0) {
			topicNumRecycler.scrollToPosition(0);
		} else {
			int listSize = topicList.size() - 1;
			int firstVisible = layoutManager.findFirstVisibleItemPosition();
			int lastVisible = layoutManager.findLastVisibleItemPosition();
			// When the first and last items are both visible, the whole list fits and no scroll is
			// needed.
			if (firstVisible != 0 || lastVisible != listSize) {
				if (position == firstVisible || position == (firstVisible + 1)) {
					topicNumRecycler.scrollToPosition(position - 1);
				} else if (position == lastVisible || position == (lastVisible - 1)) {
					topicNumRecycler.scrollToPosition(position + 1);
				} else {
					topicNumRecycler.scrollToPosition(position);
				}
			}
		}
	}

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setPluginState(WebSettings.PluginState.ON);

		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Network loads ignore the HTTP cache, so each question page is fetched fresh.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDefaultTextEncodingName("utf-8");

		webClient = new MIQuizWebViewClient(this, new WebClientCallback());
		webClient.setWebView(webView);
		webView.setWebViewClient(webClient);
		// Page scripts reach the client's bridge object under the global name "jsInterface".
		webView.addJavascriptInterface(webClient.jsInterface, "jsInterface");
	}

	private void showLargeImage(String url) {
		// The dialog is created on first use and then reused, anchored to the WebView's parent.
		if (largeImageDialog == null) {
			largeImageDialog = new LargeImageDialog(this, (View) webView.getParent());
		}
		largeImageDialog.show(url);
	}

	private void dismissLargeImage() {
		if (largeImageDialog != null) {
			largeImageDialog.dismiss();
		}
	}

	private void loadQuizInfo() {
		// 标题
		titleBackView.setText(quiz.title);
		// 加载题目
		loadTopics();
	}

	/** 更新题型分数、题目编号、向上翻页的箭头、向下翻页的箭头 */
	final void updateTopicView() {
		// Guards against an empty list or an index outside 0..size-1, for example when this is
		// called before the load task has filled topicList.
		if (topicList == null || topicList.size() == 0 || currentIndex < 0 || currentIndex > topicList.size() - 1) {
			return;
		}
		Question topic = topicList.get(currentIndex);
		if (topic == null) {
			return;
		}
		// Fills the type-and-score string from the question's answerText and score; the number
		// label shown below is 1-based.
		quizTypeScoreView.setText(getString(R.string.quiz_type_and_score, topic.answerText, topic.score));
		// 题目编号
		topicNumView.setText((currentIndex + 1) + " ");

		// The previous arrow is disabled on the first question and the next arrow on the last; a
		// single-question list disables both.
		if (currentIndex == 0) {
			disablePrevButton();
		} else {
			enablePrevButton();
		}

		if (currentIndex == topicList.size() - 1) {
			disableNextButton();
		} else {
			enableNextButton();
		}
	}

	private void disablePrevButton() {
		backImage.setEnabled(false);
		backImage.setImageResource(R.drawable.quiz_icon_back_disabled);
	}

	private void enablePrevButton() {
		backImage.setEnabled(true);
		backImage.setImageResource(R.drawable.quiz_icon_back_normal);
	}

	private void disableNextButton() {
		nextImage.setEnabled(false);
		nextImage.setImageResource(R.drawable.quiz_icon_next_disabled);
	}

	private void enableNextButton() {
		nextImage.setEnabled(true);
		nextImage.setImageResource(R.drawable.quiz_icon_next_normal);
	}

	private void loadTopics() {
		// The task takes no arguments; it holds this activity and works on its fields.
		new QuizTeacherLookLoadTask(this).execute(new Object[0]);
	}

	final void loadTopicContent() {
		new QuizTeacherLookHtmlTask(this).execute(new Object[0]);
	}

	/**
	 * 播放音频控制相关组件初始化声明
	 */

	// 播放、暂停
	TextView playButton;
	// 停止
	private ImageView stopButton;

	// 播放的进度条
	ProgressBar playProgressBar;
	// 播放的seekbar
	SeekBar audioSeekBar;
	// 播放时间
	private TextView playedTimeView;
	// 剩余时间
	private TextView restTimeView;
	private LinearLayout audioLayout;

	/** 当前界面播放的音频的 url */
	String currentAudioUrl;

	AudioPlayer audioPlayer;

	private boolean pausedByUser = false;

	final void showTopic(int position) {
		// Out-of-range positions are ignored; reselecting the current position does nothing, so
		// the page and any playing audio are kept.
		if (position < 0 || position > topicList.size() - 1) {
			return;
		}

		if (currentIndex == position) {
			return;
		}

		if (webClient != null) {
			// The client and audio are reset before currentIndex changes, so nothing from the old
			// page carries over to the new one.
			webClient.reset();
			webClient.resetFirstLoad();
			stopAudio();
		}

		currentIndex = position;
		topicNumAdapter.setSelectedPosition(currentIndex);
		topicNumAdapter.notifyDataSetChanged();
		//有缓存时直接显示缓存的题目html
		if (topicHtmlCache.size() > 0 && (topicHtmlCache.get(currentIndex)) != null) {
			showLoadingDialog();
			// Cached HTML is loaded with no base URL, so only absolute URLs inside it resolve.
			webView.loadDataWithBaseURL(null, topicHtmlCache.get(currentIndex), "text/html", "utf-8", null);
		} else {
			// Without a cached entry, the task fetches the HTML for the new currentIndex.
			loadTopicContent();
		}
		// The header and arrows update at once, while the page may still be loading.
		updateTopicView();
	}

	/**
	 * 初始化音频相关组件
	 */
	private void initAudioViews() {
		audioLayout = (LinearLayout) findViewById(R.id.ia_test_play_mp3_ll);
		playButton = (TextView) findViewById(R.id.ia_test_play);
		playProgressBar = (ProgressBar) findViewById(R.id.ia_test_play_progressbar);
		stopButton = (ImageView) findViewById(R.id.ia_test_stop);
		audioSeekBar = (SeekBar) findViewById(R.id.ia_test_seekbar);
		playedTimeView = (TextView) findViewById(R.id.ia_test_played_time);
		restTimeView = (TextView) findViewById(R.id.ia_test_rest_time);
	}

	private class WebClientCallback extends ProtocolListenerAdapter {
		@Override
		public void onAudioClick(String url) {
			// A click is ignored while a clip is preparing or when it names the clip that is
			// already current.
			if (isPreparing) {
				return;
			}
			if (TextUtils.equals(currentAudioUrl, url)) {
				return;
			}
			// A playing clip is stopped, which also clears currentAudioUrl; otherwise only the
			// controls are reset.
			if (audioPlayer.isPlaying()) {
				stopAudio();
			} else {
				resetAudioUi();
			}
			currentAudioUrl = url;
			playAudio(currentAudioUrl);
		}

		@Override
		public void onDummy() {
			dismissDialogs();
		}

		@Override
		public void onLargeImage(String url) {
			showLargeImage(url);
		}

		@Override
		public void onReload() {
			loadTopics();
		}
	}

	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		// 拖拽seekbar
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// 手指抬起后，跳转到指定位置播放
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			LogUtil.info(TAG, "onStopTrackingTouch()");
			// Only logs; it does not change what follows.
			if (audioPlayer != null && audioPlayer.isPlaying()) {
				LogUtil.info(TAG, "onStopTrackingTouch =   isPreparing = " + isPreparing);
			}
			if (isPreparing) {
				return;
			}
			// Example: with maxProgress 60, a drag released at 80 is set back to 60.
			int progress = seekBar.getProgress();
			int validProgress = Math.min(maxProgress, progress); // 禁止拖动到不可用的位置
			seekBar.setProgress(validProgress);

			// Progress is a percentage of audioDuration; 50 with a 120000 ms clip seeks to 60000
			// ms.
			int currentPosition = validProgress * audioDuration / 100;
			audioPlayer.mediaPlayer.seekTo(currentPosition);
		}

	}

	/**
	 * 播放音频控制相关组件初始化声明
	 * */
	private AudioPlayer.PlayerListener audioPlayerListener =new QuizTeacherLookMediaListener(this);
	
	/**
	 * 播放音频代码
	 */

	private void playAudio(String audioUrl) {
		/** 音频控制布局的显示 */
		audioLayout.setVisibility(View.VISIBLE);

		LogUtil.info(TAG, "playMp3   splayMp3();");

		/** 播放按钮的状态更新 */
		playButton.setBackgroundResource(R.drawable.ia_test_pause);

		// The layout is shown and the button set to pause even when the URL is empty; only the
		// playUrl call is skipped.
		if (TextUtils.isEmpty(audioUrl)) {
			return;
		}

		if (audioPlayer != null) {
			LogUtil.info(TAG, "playMp3   playUrl();");
			audioPlayer.playUrl(audioUrl);
			LogUtil.info(TAG, "playMp3 =   isPreparing = true");
			// Stays false when there is no player, so clicks are not blocked.
			isPreparing = true;
		}
	}

	final void stopAudio() {
		resetAudioUi();
		// Clearing the URL lets a later click on the same clip start it again instead of being
		// ignored.
		currentAudioUrl = "";
		if (audioPlayer != null) {
			audioPlayer.stop();
		}
	}

	/** 重置播放控制相关组件 */
	private void resetAudioUi() {
		/** 播放进度条 */
		audioSeekBar.setProgress(0);
		audioSeekBar.setSecondaryProgress(0);
		// Passing 0 and 0 makes updateAudioTime show "--:--" in both labels.
		updateAudioTime(0, 0);
		audioDuration = 0;

		/** 音频控制布局的隐藏 */
		audioLayout.setVisibility(View.GONE);

		/** 播放按钮的状态更新 */
		playButton.setBackgroundResource(R.drawable.ia_test_start);
		// 播放按钮隐藏
		playButton.setVisibility(View.GONE);

		playProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新SeekBar进度显示
	 * 
	 * @param millisec
	 *            当前播放位置（毫秒）
	 */
	final void updateAudioProgress(int millisec) {
		// Skips the update when no duration is known, which also avoids dividing by zero.
		if (audioDuration <= 0) {
			return;
		}
		// Example: 30000 ms into a 120000 ms clip gives 25.
		long percentage = 100 * millisec / audioDuration;
		audioSeekBar.setProgress((int) percentage);
	}

	/**
	 * 更新播放时间
	 * @param mSec  已经播放的时间
	 * @param rest  剩余的时间
	 *
	 */
	void updateAudioTime(int mSec, int rest) {
		// Both values at 0 means there is no position to show, so placeholders are used instead of
		// "00:00".
		if (mSec == 0 && rest == 0) {
			resetAudioTime();
			return;
		}
		playedTimeView.setText(DateFormatUtils.formatMinutesSeconds(mSec, "MILLISECONDS"));
		restTimeView.setText(DateFormatUtils.formatMinutesSeconds(rest, "MILLISECONDS"));
	}

	private void resetAudioTime() {
		playedTimeView.setText("--:--");
		restTimeView.setText("--:--");
	}

	// 播放的响应函数
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_id:
			closeActivity();
			break;

		case R.id.ia_test_play:
			// The button toggles play and pause; pausedByUser records a manual pause so onResume
			// does not restart the clip.
			if (audioPlayer.isPlaying()) {
				playButton.setBackgroundResource(R.drawable.ia_test_start);
				audioPlayer.pause();
				pausedByUser = true;
			} else {
				playButton.setBackgroundResource(R.drawable.ia_test_pause);
				audioPlayer.play();
				pausedByUser = false;
			}
			break;

		case R.id.ia_test_stop:
			stopAudio();
			break;

		case R.id.topic_back_layout:
			// The strip is scrolled using the index before the move, and then the neighbour is
			// shown.
			if (currentIndex != 0) {
				scrollTopicList(currentIndex);
				showTopic(currentIndex - 1);
			}
			break;

		case R.id.topic_next_layout:
			if (currentIndex != topicList.size() - 1) {
				scrollTopicList(currentIndex);
				showTopic(currentIndex + 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载不成功，提示页面
	 */
	final void showNotDownloadPage() {
		if (webView == null) {
			return;
		}
		String notDownloadPage = "file:///android_asset/not_download.html";
		// Loads the local error page only when it is not already showing, so repeated failures do
		// not reload it.
		if (webView.getUrl() == null || !notDownloadPage.equals(webView.getUrl())) {
			webView.loadUrl(notDownloadPage);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback resumes on return unless the user paused it with the play button.
		if (!audioPlayer.isPlaying() && !pausedByUser) {
			audioPlayer.play();
		}
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Audio is paused when the activity leaves the foreground.
		if (audioPlayer.isPlaying()) {
			audioPlayer.pause();
		}
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is stopped and emptied before destroy.
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
		}
		if (webClient != null) {
			webClient.reset();
			webClient = null;
		}
		// The player is stopped, released and set to null.
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer.release();
			audioPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	private void closeActivity() {
		// The large-image dialog is dismissed before finish, so it does not outlive the activity.
		dismissLargeImage();
		finish();
	}

}
