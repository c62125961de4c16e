/*
 * Plays one course media file in a VideoView and tracks how far the user has watched it. Launch
 * extras choose the source: a direct URL, a cached local file, or a URL fetched by an async task,
 * with a confirmation dialog when only mobile data is available. Playback progress flows through
 * updateProgress into maxWatchTo, a per-mille value, and watchedSeconds. On pause,
 * recordWatchHistory stores these in the local video record and also hands them to an async save
 * task. Two broadcast receivers, registered only for network URLs, react to connectivity changes
 * and to download results for this resource.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.bean.SyncStateBean;

import app.api.ResourceDownloadManager;
import app.dao.CourseFileCache;
import app.dao.VideoRecordDao;
import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.MimeTypes;
import app.util.ToastUtil;

import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * 媒体文件播放界面.
 */
public class CCResVideoActivity extends MBaseActivity {
	/**
	 * Keys for the per-instance state written in onSaveInstanceState and read back in
	 * onRestoreInstanceState.
	 */
	private static final String PLAY_POSITION_KEY = "PLAY_POSITION";
	private static final String ERROR_FLAG_KEY = "errorFlag";
	private static final String IS_PLAYING_KEY = "IS_PLAYING";
	private static final String ZOOM_MODE_KEY = "ZOOM_MODE";
	private static final String MAX_WATCH_TO_KEY = "MAX_WATCH_TO";
	private static final String TAG = "CCResVideoActivity";

	private TextView mUncheckTv;
	private boolean isNeedDownload;
	private boolean isRecordPlay;

	ImageView mDowanloadBtn;
	CourseResourceBean mResBean;
	CourseFileCache mResCache;
	String mResId;
	String mClazzCourseId;

	// 记录视频已经看到的最大进度
	int maxWatchTo;

	// 视频总时长（秒）
	int mSeconds;

	// 观看历史中的播放进度（秒）
	int historyPosition;

	SeekBar seekBar;
	private TextView endTime;
	TextView currentTime;
	LinearLayout bottomLayout;
	VideoView videoView;
	TextView titleView;
	// 播放状态
	ImageView pause;
	ImageView fullscreen;

	private FrameLayout.LayoutParams fullLayoutParams;

	private float scale;
	int video_width, video_hight;

	private int zoomMode = -1;
	/**
	 * Playback position in milliseconds; -1 means nothing has been captured yet.
	 */
	int playPosition = -1;
	private boolean isPlaying = true;
	boolean isMiPost;
	boolean isShareCircle = false;

	boolean isCached;
	boolean isUserPaused;
	SyncStateBean record;
	private String title;
	String durl;

	private Rect mFrame;
	MediaPlayer mMediaPlayer;

	boolean errorFlag = false;
	/**
	 * Becomes false in startPlayback as soon as durl is a network URL.
	 */
	private boolean localPlayback = true;
	/**
	 * Read by NetworkChangeReceiver, which only prompts about mobile data once this is true.
	 */
	private boolean isWaitingWIFI;

	private DownloadStateReceiver mReceiver;

	private NetworkChangeReceiver mNetReceiver;

	VideoRecordDao mVideoDao;
	private String mMediaFileUrl;

	int seekProgress;

	private View.OnClickListener mOnClickListener = new VideoControlsClickListener(this);
	private MediaPlayer.OnErrorListener mOnErrorListener = new VideoErrorListener(this);
	private MediaPlayer.OnCompletionListener mOnCompletionListener = new VideoCompletionListener(this);
	private MediaPlayer.OnPreparedListener mOnPreparedListener = new VideoPreparedListener(this);
	private SeekBar.OnSeekBarChangeListener mOnSeekBarListener = new VideoSeekBarListener(this);

	private final int MSG_PROGRESS = 1;

	private final int MSG_CONTROLS = 2;

	final Handler mVideoProgressHandler = new PlaybackHandler(this);
	StringBuilder mFormatBuilder = new StringBuilder();
	/**
	 * Appends into mFormatBuilder, so formatTime must clear the builder before each use.
	 */
	Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_layout);

		initViews();
		// initPlayback must run after initViews because it shows and hides the views found there.
		initPlayback();

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private void initViews() {
		videoView = (VideoView) findViewById(R.id.videoContent_videoView_id);
		titleView = (TextView) findViewById(R.id.title_back_id);
		mUncheckTv = (TextView) findViewById(R.id.uncheck_info_tv);
		mDowanloadBtn = (ImageView) findViewById(R.id.video_downBtn_id);

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		pause = (ImageView) findViewById(R.id.pause);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		endTime = (TextView) findViewById(R.id.end_time);
		currentTime = (TextView) findViewById(R.id.current_time);
		fullscreen = (ImageView) findViewById(R.id.fullscreen);

		mUncheckTv.setOnClickListener(mOnClickListener);

		titleView.setOnClickListener(mOnClickListener);
		pause.setOnClickListener(mOnClickListener);
		seekBar.setOnSeekBarChangeListener(mOnSeekBarListener);
		seekBar.setOnTouchListener(new VideoTouchListener(this));
		fullscreen.setOnClickListener(mOnClickListener);
		findViewById(R.id.video_layout_id).setOnClickListener(mOnClickListener);

	}

	public void fetchVideoUrl(String resId) {
		FetchUrlTask task = new FetchUrlTask(this, resId);
		task.executeOnExecutor(BaseAsyncTask.EXECUTOR);
	}

	private void initPlayback() {
		Intent intent = getIntent();
		// mResBean is dereferenced straight away, so callers must always pass this extra.
		mResBean = (CourseResourceBean) intent.getSerializableExtra("CCResourceBean");
		isRecordPlay = intent.getBooleanExtra("record", false);
		isNeedDownload = intent.getBooleanExtra("needDownload", false);
		// 是否是蜜授播放
		isMiPost = intent.getBooleanExtra("miPost", false);
		isShareCircle = intent.getBooleanExtra("share_circle", false);

		mResCache = new CourseFileCache(this);
		this.title = mResBean.getFileName();
		mClazzCourseId = mResBean.clazzCourseId;
		mResId = mResBean.resId;
		mMediaFileUrl = mResBean.extName;
		// isCached is set from the mime type here: true for audio. Every mobile-data prompt below
		// is skipped when it is true.
		isCached = MimeTypes.isAudio(mResBean.mimeType);
		if (isNeedDownload) {
			mDowanloadBtn.setOnClickListener(mOnClickListener);
			mDowanloadBtn.setVisibility(View.VISIBLE);
		} else {
			mDowanloadBtn.setVisibility(View.GONE);
		}

		// Three sources: miPost plays the bean's content URL directly; share-circle fetches the
		// URL; the default path plays a shared file from local storage or fetches the URL, then
		// loads the watch record.
		if (isMiPost) {
			// 如果是蜜授播放的视频，就直接用资源中的url，并隐藏资源详细信息
			durl = mResBean.content;
			mUncheckTv.setVisibility(View.GONE);

			startPlayback();
		} else if (isShareCircle) {
			// Only mobile data and not audio: show the confirm dialog unless
			// MTApp.notificationsEnabled is set, in which case fetch without asking.
			if (!BaseUtils.isWifiConnected() && BaseUtils.isMobileConnected() && !isCached) {
				if (!MTApp.notificationsEnabled) {
					showDialogTwoButtons(R.array.not_wifi_to_broadcast_array, new DownloadConfirmListener(this),
							new CloseActivityListener(this));
				} else {
					fetchVideoUrl(mResBean.resId);
				}
			} else {
				fetchVideoUrl(mResBean.resId);
				// isWaitingWIFI is set only on this branch, so a later drop to mobile data makes
				// NetworkChangeReceiver pause playback and ask.
				isWaitingWIFI = true;
			}

		} else {
			// 资源详细信息或者是否查看的设置
			if (getClassInfo().isTeacher) {
				// Teachers see the view count unless releaseStatus is "N"; students see the info
				// link only when a knowledge-point list or learning requirement exists.
				if ("N".equals(mResBean.releaseStatus)) {
					mUncheckTv.setVisibility(View.GONE);
				} else {
					mUncheckTv.setText(getString(R.string.res_uncheck_count, mResBean.viewCount));
				}

			} else {
				if (TextUtils.isEmpty(mResBean.kpList) && TextUtils.isEmpty(mResBean.learnRequirement)) {
					mUncheckTv.setVisibility(View.GONE);
				} else {
					mUncheckTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.res_info_student, 0, 0, 0);
				}
			}

			if (mResBean != null && mResBean.isShared()) {
				// Shared resources play from the local course-file path built from course id,
				// resource id and extension, with no network check.
				durl = FileUtil.getCcFilePath(mClazzCourseId, mResId, mMediaFileUrl);
				ToastUtil.showResource(R.string.play_cache);
				startPlayback();
			} else {
				if (!BaseUtils.isWifiConnected() && BaseUtils.isMobileConnected() && !isCached) {
					if (!MTApp.notificationsEnabled) {
						showDialogTwoButtons(R.array.not_wifi_to_broadcast_array, new DownloadRetryListener(this),
								new ExitActivityListener(this));
					} else {
						fetchVideoUrl(mResBean.resId);
					}

				} else {
					fetchVideoUrl(mResBean.resId);
					isWaitingWIFI = true;
				}
			}

			mVideoDao = new VideoRecordDao(this);
			record = mVideoDao.findVideoRecord(mClazzCourseId, mResId);
			// 从数据库里拿出来的时间节点是秒为单位
			if (record != null) {
				// Record fields are reused for video data: size holds the last position in seconds
				// and totalSize the video length in seconds.
				historyPosition = (int) record.size;
				maxWatchTo = record.totalSize > 0 ? (int) (1000L * record.downloadedSize / record.totalSize) : 0;
				// A stored position at or past the full length counts as finished: 300 of 300
				// seconds restarts from 0.
				if (historyPosition >= record.totalSize) {
					// 如果看完一个视频,重置播放进度
					historyPosition = 0;
				}
			}
			if (record != null) {
				LogUtil.verbose(TAG, "DEBUG-----  刚从数据库里拿出来的历史数据 = " + record.size);
			}
		}

	}

	/**
	 * Checking visibility first skips a redundant setVisibility when the title is already in the
	 * wanted state.
	 */
	final void hideTitle() {
		if (titleView.getVisibility() == View.VISIBLE) {
			titleView.setVisibility(View.GONE);
		}
	}

	final void showTitle() {
		if (titleView.getVisibility() != View.VISIBLE) {
			titleView.setVisibility(View.VISIBLE);
		}
	}

	final void startPlayback() {
		this.titleView.setText(title);
		try {
			// Only network URLs show the loading dialog and register both receivers; local files
			// play without them.
			if (URLUtil.isNetworkUrl(durl)) {
				localPlayback = false;
				showLoadingDialog(true);
				registerDownloadReceiver();
				registerNetworkReceiver();
			}
			// Listeners are attached before setVideoURI so that the prepare and error callbacks
			// are already in place once the URI is opened.
			this.videoView.setOnCompletionListener(mOnCompletionListener);
			this.videoView.setOnPreparedListener(mOnPreparedListener);
			this.videoView.setOnErrorListener(mOnErrorListener);
			videoView.setVideoURI(Uri.parse(durl));

		} catch (IllegalStateException e) {
			dismissDialogs();
			ToastUtil.showResource(R.string.media_player_error);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void openCheckInfo() {
		Intent intent = new Intent(this, CCResCheckInfoActivity.class);
		intent.putExtra("CCResourceBean", mResBean);
		startActivity(intent);
	}

	final void startDownloadIfAllowed() {
		if (checkDownloadAllowed()) {
			startDownload();
		}
	}

	final void startDownload() {
		ResourceDownloadManager.getInstance(getApplicationContext()).submit(mClazzCourseId, mResId, mMediaFileUrl);
		mDowanloadBtn.setVisibility(View.GONE);
		ToastUtil.showResource(R.string.already_downing);
	}

	/**
	 * Returns true only when a network is up and it is not the mobile-only, non-audio case. In
	 * that case it starts the download itself when notificationsEnabled is set, or shows a dialog
	 * otherwise, and returns false so the caller does not submit it again.
	 */
	private boolean checkDownloadAllowed() {
		if (!BaseUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "未连接网络", Toast.LENGTH_SHORT).show();
		} else {
			if (!BaseUtils.isWifiConnected() && BaseUtils.isMobileConnected() && !isCached) {
				if (!MTApp.notificationsEnabled) {
					showDialogPositive(R.array.not_wifi_to_download_array, new ActionConfirmListener(this));
				} else {
					startDownload();
				}

			} else {
				return true;
			}
		}
		return false;
	}

	// 按屏幕大小等比缩放视频
	final void updateVideoSize() {
		if (mFrame == null) {
			mFrame = new Rect();
		}
		getWindow().getDecorView().getWindowVisibleDisplayFrame(mFrame);
		DisplayMetrics metrics = BaseUtils.getDisplayMetrics(this);
		float screenWidth = metrics.widthPixels;
		float screenHight = metrics.heightPixels;
		float hight = video_hight;
		float width = video_width;
		float widthScale = screenWidth / video_width;
		float hightScale = screenHight / video_hight;

		float scale = Math.min(widthScale, hightScale);
		int toHight = Math.round(hight * scale);
		int toWidth = Math.round(width * scale);

		ViewGroup.LayoutParams lp = videoView.getLayoutParams();
		lp.width = toWidth;
		lp.height = toHight;
		videoView.setLayoutParams(lp);
	}

	// ---------------------------- download--------------------------------
	private void registerDownloadReceiver() {
		mReceiver = new DownloadStateReceiver();
		IntentFilter filter = new IntentFilter();
		// One receiver handles both download results for this resource and connectivity changes
		// used to resume after a playback error.
		filter.addAction("com.galsavio.mosoteach.ccFileFinish");
		filter.addAction("com.galsavio.mosoteach.ccFileFail");
		filter.addAction("com.galsavio.mosobooks.bookFileFinish");
		filter.addAction("com.galsavio.mosobooks.bookFileFail");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, filter);
	}

	private class DownloadStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, action)) {
				NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// Position is captured on disconnect so that playback can seek back to it when the
				// network returns.
				NetworkInfo.State t = info.getState();
				if (t == NetworkInfo.State.DISCONNECTED || t == NetworkInfo.State.DISCONNECTING) {
					playPosition = videoView.getCurrentPosition();
				}
				// 播放出错后网络恢复时继续播放
				if (errorFlag && info.isConnected()) {
					errorFlag = false;
					videoView.resume();
					videoView.seekTo(playPosition);
					videoView.start();
				}
			} else if ("com.galsavio.mosoteach.ccFileFinish".equals(action)) {
				String fileId = intent.getStringExtra("fileId");
				// Course-file broadcasts identify the file by "fileId"; book broadcasts below use
				// "mediaFileUrl". Both are compared with mResId.
				if (TextUtils.equals(mResId, fileId)) {
					mDowanloadBtn.setVisibility(View.GONE);
				}
			} else if ("com.galsavio.mosoteach.ccFileFail".equals(action)) {
				String fileId = intent.getStringExtra("fileId");
				if (TextUtils.equals(mResId, fileId)) {
					mDowanloadBtn.setVisibility(View.VISIBLE);
					ToastUtil.showWithDuration(getString(R.string.file_down_fail, title), Toast.LENGTH_SHORT);
				}
			} else if ("com.galsavio.mosobooks.bookFileFinish".equals(action)) {
				String fileId = intent.getStringExtra("mediaFileUrl");
				if (TextUtils.equals(mResId, fileId)) {
					mDowanloadBtn.setVisibility(View.GONE);
				}
			} else if ("com.galsavio.mosobooks.bookFileFail".equals(action)) {
				String fileId = intent.getStringExtra("mediaFileUrl");
				if (TextUtils.equals(mResId, fileId)) {
					mDowanloadBtn.setVisibility(View.VISIBLE);
					ToastUtil.showWithDuration(getString(R.string.file_down_fail, title), Toast.LENGTH_SHORT);
				}
			}
		}

	}

	// 提交观看历史进度
	void saveHistory(SyncStateBean mRecord) {
		// miPost and share-circle playback never records history; recordWatchHistory makes the
		// same check.
		if (isMiPost || isShareCircle) {
			return;
		}
		SaveRecordTask task = new SaveRecordTask(this, mRecord);
		task.executeOnExecutor(BaseAsyncTask.EXECUTOR);

	}

	void syncFileState(String fileId) {
		LoadVideoInfoTask task = new LoadVideoInfoTask(this, fileId);
		task.executeOnExecutor(BaseAsyncTask.EXECUTOR);
	}

	private int getVideoHeight() {
		if (mMediaPlayer != null) {
			mMediaPlayer.getVideoHeight();
		}
		return 0;
	}

	private int getVideoWidth() {
		if (mMediaPlayer != null) {
			mMediaPlayer.getVideoWidth();
		}
		return 0;
	}

	@Override
	protected void onStart() {
		// Playback restarts before maxWatchTo is reloaded, so the record saved by the preceding
		// onPause is the one read back.
		videoView.start();
		// 从数据库恢复最大观看进度
		if (mVideoDao != null && !isMiPost && mClazzCourseId != null && mResId != null) {
			SyncStateBean localRecord = mVideoDao.findVideoRecord(mClazzCourseId, mResId);
			if (localRecord != null) {
				maxWatchTo = localRecord.totalSize > 0
						? (int) (1000L * localRecord.downloadedSize / localRecord.totalSize) : 0;
			}
		}
		super.onStart();
	}

	@Override
	protected void onPause() {
		try {
			// Progress updates stop first so that the values saved next are not overwritten while
			// pausing.
			mVideoProgressHandler.removeMessages(MSG_PROGRESS);
			saveProgress();
			// Taking the maximum keeps a position captured at disconnect if the player now reports
			// an earlier one.
			playPosition = Math.max(videoView.getCurrentPosition(), playPosition);
			// Saved so that onRestoreInstanceState can leave a video paused that was paused
			// before.
			isPlaying = videoView.isPlaying();
			if (isPlaying) {
				videoView.pause();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// Outside the try, so history is still recorded when the player throws
		// IllegalStateException.
		recordWatchHistory();
		super.onPause();
	}

	// 获取播放进度
	private void saveProgress() {
		if (mMediaPlayer != null) {
			// Converts milliseconds to seconds; mSeconds only grows, so a later shorter duration
			// reading cannot shrink the stored length.
			int duration = mMediaPlayer.getDuration() / 1000;
			if (mSeconds < duration) {
				mSeconds = duration;
			}

			historyPosition = mMediaPlayer.getCurrentPosition() / 1000;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void recordWatchHistory() {
		if (isMiPost || isShareCircle) {
			return;
		}
		if (mVideoDao == null) {
			mVideoDao = new VideoRecordDao(this);
		}
		// Only launches with the "record" extra write history, and a position of 0 seconds writes
		// nothing.
		if (isRecordPlay) {
			SyncStateBean newRecord = new SyncStateBean();
			newRecord.name = mClazzCourseId;
			newRecord.path = mResId;
			// totalSize is what the watched-to-the-end check in initPlayback compares the
			// stored position against.
			newRecord.size = historyPosition;
			newRecord.totalSize = mSeconds; // 这里要用视频的总长度，以便判断是否看完
			// downloadedSize holds the furthest second reached, which initPlayback and onStart
			// turn back into maxWatchTo.
			newRecord.downloadedSize = watchedSeconds;
			newRecord.url = DateFormatUtils.formatDateTime(new Date());
			if (historyPosition != 0) {
				mVideoDao.saveVideoRecord(newRecord);

				saveHistory(newRecord);
			}
		}
	}

	@Override
	protected void onDestroy() {
		try {
			if (videoView != null) {
				videoView.stopPlayback();
			}
			if (mReceiver != null) {
				// Each receiver is unregistered only if startPlayback registered it, since both
				// stay null for local files.
				unregisterReceiver(mReceiver);
			}
			if (mNetReceiver != null) {
				unregisterReceiver(mNetReceiver);
			}

			mVideoProgressHandler.removeMessages(MSG_PROGRESS);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LogUtil.verbose(getLocalClassName(), "onSaveInstanceState()");
		outState.putBoolean(IS_PLAYING_KEY, isPlaying);
		outState.putBoolean(ERROR_FLAG_KEY, errorFlag);
		outState.putInt(ZOOM_MODE_KEY, zoomMode);
		outState.putInt(PLAY_POSITION_KEY, playPosition);
		outState.putInt(MAX_WATCH_TO_KEY, maxWatchTo);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		LogUtil.verbose(getLocalClassName(), "onRestoreInstanceState()");
		zoomMode = savedInstanceState.getInt(ZOOM_MODE_KEY);
		// A missing position falls back to 0 and is applied at once with seekTo.
		playPosition = savedInstanceState.getInt(PLAY_POSITION_KEY, 0);
		videoView.seekTo(playPosition);

		isPlaying = savedInstanceState.getBoolean(IS_PLAYING_KEY, true);
		// errorFlag defaults to true when absent, so the next connectivity broadcast would run the
		// recovery path.
		errorFlag = savedInstanceState.getBoolean(ERROR_FLAG_KEY, true);

		maxWatchTo = savedInstanceState.getInt(MAX_WATCH_TO_KEY, 0);
		if (!isPlaying) {
			videoView.pause();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape adds fullscreen and no-limits layout flags; portrait removes them. Both then
		// rescale the video to the new screen.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {

			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		updateVideoSize();

	}

	/**
	 * Returns the current position in milliseconds and moves the seek bar in per-mille: 45000 of
	 * 180000 ms gives 250. maxWatchTo only ever rises.
	 */
	final int updateProgress() {
		int position = 0;
		// 当前播放的地方
		if (mMediaPlayer != null) {
			position = videoView.getCurrentPosition();
			// 视频的总长度
			int duration = mMediaPlayer.getDuration();
			if (seekBar != null) {
				if (duration > 0) {
					// 从这里获得当前已经拖到了哪个位置,赋值给再次从后台返回的时候回到这里
					long pos = 1000L * position / duration;
					if (pos >= maxWatchTo) {
						maxWatchTo = (int) pos;
					}
					// When this flag is set, one update shows maxWatchTo instead of the live
					// position and then clears the flag.
					if (seekBarIsNotMoved) {
						seekBar.setProgress(maxWatchTo);
						seekBarIsNotMoved = false;
					} else {
						// 并非在执行seekbar拖动方法
						seekBar.setProgress((int) pos);
					}
				}
			}
			if (endTime != null) {
				endTime.setText(formatTime(duration));
			}
			if (currentTime != null) {
				currentTime.setText(formatTime(position));
			}
		}
		return position;
	}

	// 记录播放最大观看进度
	void updateWatchedSeconds(int position) {
		// Milliseconds are truncated to whole seconds, and only a larger value is kept: 61500 ms
		// becomes 61.
		if (watchedSeconds < position / 1000) {
			watchedSeconds = position / 1000;
		}
	}

	int watchedSeconds = 0;
	private boolean seekBarIsNotMoved;

	final String formatTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		// Clearing the builder is needed because the Formatter appends to it: 3725000 ms formats
		// as 1:02:05, and 65000 ms as 01:05.
		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format(
				"%02d:%02d", minutes, seconds).toString();
	}

	private void registerNetworkReceiver() {
		// The null check means this receiver is registered at most once, even if startPlayback
		// runs again.
		if (mNetReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mNetReceiver = new NetworkChangeReceiver();
			registerReceiver(mNetReceiver, filter);
			LogUtil.verbose(getLocalClassName(), "register receiver");
		}
	}

	class NetworkChangeReceiver extends BroadcastReceiver {
		final CCResVideoActivity activity = CCResVideoActivity.this;

		private NetworkChangeReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// Mobile data only, not audio, not paused by the user and waiting for Wi-Fi:
				// pause, show the play icon and ask whether to continue.
				if (!BaseUtils.isWifiConnected() && BaseUtils.isMobileConnected() && !isCached && !isUserPaused
						&& isWaitingWIFI) {
					// 2G/3G网络下
					videoView.pause();
					pause.setImageResource(R.drawable.ic_media_play);
					showDialogTwoButtons(R.array.not_wifi_to_broadcast_array, new ResumePlaybackListener(this),
							new ExitPlaybackListener(this));
				} else if (!BaseUtils.isNetworkConnected(CCResVideoActivity.this)) {
					ToastUtil.showResource(R.string.check_network_error);
				} else if (BaseUtils.isWifiConnected() && getDialog() != null) {
					getDialog().dismiss();
				}
			}
		}
	}

}
