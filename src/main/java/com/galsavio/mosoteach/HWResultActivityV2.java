/*
 * Shows one team's submitted homework result (text, attachments, a score line and a comment
 * thread) and lets the user step between teams, score the submission and post or delete comments.
 * onCreate reads the homework, team ids, team names and starting team from the Intent, then
 * LoadHomeworkResultTask fetches the result into homeworkResult and refreshResultView renders it.
 * Click handling is skipped while homeworkResult is null. Scoring runs through overlay panels
 * added to rootLayout: a single score field, or up to five rating bars for "EACH_OTHER". Both end
 * in SubmitScoreTask. Comments load into an HwResultCommentAdapter whose root comment tree the
 * reply, delete and paging tasks then edit in place.
 */
package com.galsavio.mosoteach;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.adapter.AttachmentListAdapter;
import app.adapter.HwResultCommentAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.AppraiseScoreParser;
import app.response.CommentListParser;
import app.response.CommentParser;
import app.response.ResultDetailParser;
import app.util.LogUtil;
import app.util.BaseUtils;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BeanMapHolder;
import com.galsavio.bean.ApiStatus;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.CommentBean2;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.HomeWorkSubmitBean;
import com.galsavio.bean.UploadTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Acts as the click listener for the widgets wired in initViews and in each overlay panel,
 * dispatching on view id in onClick. It is also the touch listener that passes raw touches to the
 * gesture detector.
 */
public class HWResultActivityV2 extends MBaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	public static final int NO_RESULT_CODE = -1000;

	/**
	 * Server result code handled in both handleCommentResult and handleAppraiseResult: the
	 * activity finishes with RESULT_OK and puts this value under "com.galsavio.mosoteach.number".
	 * handleAppraiseResult also sends it back for code 1103.
	 */
	public static final int HOMEWORK_APPRAISED_CODE = 1101;


    private static final int MAX_SCORE_ITEMS = 5;
    private final static int DELAY_MILLIS = 500;
    TextView closeCommentUploadMoveText;
    RelativeLayout rootLayout;
    /**
     * Read from the Intent and passed through unchanged to the preview activity in openPreview.
     */
    String clazzCourseId;
    /** 是否是分享过来的 **/
    private boolean isShare;
    /**
     * Taken from the Intent in onCreate and required non-null. LoadHomeworkResultTask and
     * submitAppraise overwrite its appraiseItems and totalCount, so it holds the scoring state for
     * the team now shown.
     */
    HomeWorkBean homework = null;

	/**
	 * Copy of teamIds made in initTeamIds, used for the first and last team checks in navigation
	 * and arrow dimming. It stays empty in share mode.
	 */
	private ArrayList<String> teamIdList = new ArrayList<String>();
	/**
	 * Team id to display title, looked up by updateTitle and initStudentAppraise for the team
	 * being shown.
	 */
	private HashMap<String, String> teamNames;
	/**
	 * Ordered team ids from the Intent; an id's index here is its place in previous/next
	 * navigation. The Intent value replaces the initial empty list and may be null.
	 */
	private ArrayList<String> teamIds = new ArrayList<String>();
	/**
	 * Starts as the Intent's team id and is replaced by homeworkResult.team.teamId after every
	 * successful load, so it tracks the team actually displayed.
	 */
	private String currentTeamId = null;

	// 底部view相关
	private View appraiseLayout, reAppraiseLayout, bindPhoneLayout;
	private View studentAppraiseLayout;
	private TextView closeCommentLine;
	private TextView updateScoreText, cancelUpdateScoreText, bindPhoneText,
			bindPhoneCancelText, appraiseTitleText, shareCircleText;

	// 等级 内容显示
	private TextView appraiseLineView;
	private TextView appraiseScoreText;
	private TextView commentText;
	private TextView checkScoreDetailText;
	private TextView commentNumberText;
	private TextView closeCommentText;
	private TextView backText;
	private TextView studentTitleBackText, allScoreText;
	private GridView attachmentGrid;
	private AttachmentListAdapter attachmentAdapter;
	// 评论
	ExpandableListView commentListView;
	private RelativeLayout backDetailLayout;
	// 显示内容相关
	LinearLayout titleLayout;
	private TextView titleBackText;
	private ImageView titleUpImage;
	private ImageView titleDownImage;
	TextView contentText;
	private LinearLayout attachmentLayout;
	private LinearLayout appraiseLayout2;
	private TextView attachmentNumberText;
	private LinearLayout commentEditLayout;

	// 发评论
	EditText commentEdit;
	TextView sendText;

	TextView commentUploadMoveText;

	// 打分相关
	private EditText inputScoreEdit;
	private TextView backgroundText;
	TextView addViewBottomText;
	Button partitionScoreButton, submitButton;
	ImageView appraiseBottomImage;
	private AnimatorSet bounceAnimator;
	ScrollView appraiseScrollView;
	/**
	 * True while the single-score overlay is attached; onBackPressed and onKeyDown use it to
	 * decide what Back closes.
	 */
	private boolean appraiseViewShown;
	private DialogInterface.OnClickListener confirmListener;

	String TAG = "HWResultActivityV2";
	HomeWorkSubmitBean homeworkResult = null;
	/**
	 * Set before a team switch starts and cleared in LoadHomeworkResultTask.onPostExecute, so
	 * arrow taps during a load are ignored.
	 */
	private boolean loadingTeam = false;
	/**
	 * Blocks a second SubmitCommentTask until the first one's onPostExecute clears it, whatever
	 * the outcome.
	 */
	private boolean commentSending = false;
	/**
	 * Set to teamIds.size() by countTeams and used as the upper bound in goNextTeam; it stays -1
	 * in share mode.
	 */
	private int lastSubmittedIndex = -1;

	private ApiClient service = ApiClient.getInstance();
	HwResultCommentAdapter commentAdapter = null;

	InputMethodManager inputMethodManager;
	/** 屏幕方向 ***/
	int orientation;
	/** x坐标偏移量 ***/
	float offsetX;
	/** y坐标偏移量 ***/
	float offsetY;
	/**
	 * Intent flag that, combined with homework.allowAppraise equal to "N", makes refreshResultView
	 * disable the score text.
	 */
	private boolean allowAppraise;

	/**
	 * The only state written in onSaveInstanceState; onCreate restores it from the bundle after
	 * recreation instead of reading login info again.
	 */
	ClazzCourseBean clazzCourse;

	/**
	 * Receives the raw touches that onTouch forwards from rootLayout and contentText.
	 */
	private GestureDetector gestureDetector = new GestureDetector(
			getApplication(), new ResultGestureListener(this));
	private View.OnTouchListener touchListener = new TopBarSwipeListener(this);
	/**
	 * Handed to the preview activity wrapped in a BeanMapHolder under the bundle key "map".
	 */
	HashMap<String, UploadTask> appraiseTeams = new HashMap<String, UploadTask>();
	/**
	 * Sent to the preview activity under "teach.homework.data.list".
	 */
	ArrayList<String> imageNames = new ArrayList<String>();
	private AdapterView.OnItemClickListener attachmentClickListener = new HWResultAttachmentItemClickListener(
			this);
	/**
	 * submitAppraise sends a score to the server only while this is true. The confirm and submit
	 * buttons set it, and closing a scoring panel or a successful save clears it, so rebuilding
	 * ratings on dismiss never triggers a second upload.
	 */
	private boolean submitFlag = false;
	/**
	 * Parent id for the next comment; "-1" marks a top-level comment. The reply methods set it to
	 * the target comment's id and resetCommentInput restores "-1".
	 */
	private String replyToId = "-1";
	/**
	 * Group whose reply list receives the saved comment when commentAtRoot is false.
	 * SubmitCommentTask resets it to -1 afterwards.
	 */
	private int replyGroupIndex = -1;
	/**
	 * Chooses where SubmitCommentTask inserts the new comment: the root list when true, the group
	 * at replyGroupIndex when false.
	 */
	private boolean commentAtRoot = true;
	/**
	 * Set when the comment panel opens. If a team result then finishes loading,
	 * LoadHomeworkResultTask closes the panel before re-rendering.
	 */
	private boolean finishAfterLoad = false;
	private CommentSendWatcher commentSendWatcher;
	/**
	 * ratingBars, ratingTexts, starLayouts and scoreButtons are parallel lists: index i is rating
	 * row i and appraise item i. initStudentAppraise fills them and dismissStudentAppraise clears
	 * them.
	 */
	ArrayList<RatingBar> ratingBars = new ArrayList<RatingBar>();
	private ArrayList<TextView> ratingTexts = new ArrayList<TextView>();
	private ArrayList<RelativeLayout> starLayouts = new ArrayList<RelativeLayout>();
	private ArrayList<Button> scoreButtons = new ArrayList<Button>();
	/**
	 * True while the rating-bar panel is attached; checked by onBackPressed.
	 */
	private boolean studentAppraiseShown = false;
	/**
	 * When true, replyToComment and replyToGroup keep the current hint instead of writing the
	 * reply-to-name hint.
	 */
	boolean hasReplyHint = false;
	int replyGroup = -1;
	int replyChild = -1;
	int lastReplyGroup = -1;
	int lastReplyChild = -1;
	View.OnClickListener commentClickListener = new CommentActionClickListener(this);
	private View.OnLongClickListener commentLongClickListener = new CommentLongClickListener(
			this);
	boolean scrolling = false;
	private AbsListView.OnScrollListener scrollListener = new HWResultListScrollListener(
			this);

	/**
	 * The return value is the detector's, so the touch counts as handled only when a gesture
	 * matched.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent e) {
		return gestureDetector.onTouchEvent(e);
	}

	/** 旋转到竖屏时，重新显示标题栏 **/
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// The title bar is brought back only when it is GONE in portrait. The offsets reset to
		// zero so swipe tracking restarts from the restored bar.
		orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (titleLayout.getVisibility() == View.GONE) {
				titleLayout.setVisibility(View.VISIBLE);
				Animation titleAni = AnimationUtils.loadAnimation(
						getApplication(), R.anim.top_in);
				titleLayout.startAnimation(titleAni);
				offsetX = 0;
				offsetY = 0;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the course is saved; the homework, team ids and flags come from the Intent again on
		// recreation.
		outState.putSerializable("clazzCourse", clazzCourse);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hw_result_layoutv2);

		orientation = getResources().getConfiguration().orientation;

		homework = (HomeWorkBean) getIntent().getSerializableExtra("homework");
		teamNames = (HashMap<String, String>) getIntent()
				.getSerializableExtra("teach.homework.team.list");
		teamIds = getIntent().getStringArrayListExtra(
				"teach.homework.team.ids.list");
		currentTeamId = getIntent().getStringExtra("com.galsavio.mosoteach.ids");
		clazzCourseId = getIntent().getStringExtra(
				"com.galsavio.mosoteach.clazzCourseId");
		isShare = getIntent().getBooleanExtra("shareHw", false);
		allowAppraise = getIntent().getBooleanExtra("allowAppraise", false);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// A fresh launch takes the course from the app's login info; a recreated activity uses the
		// copy saved in onSaveInstanceState.
		if (savedInstanceState == null) {
			clazzCourse = MTApp.getInstance().getLoginInfo();
		} else {
			clazzCourse = (ClazzCourseBean) savedInstanceState
					.getSerializable("clazzCourse");
		}

		// Share mode skips team list setup, so teamIdList stays empty and lastSubmittedIndex stays
		// -1.
		if (!isShare) {
			initTeamIds();
			countTeams();
		}

		initViews();
		// First fetch for the team named in the Intent; the views are bound just before because
		// onPostExecute and onPreExecute touch them.
		new LoadHomeworkResultTask(homework.homeWorkId, currentTeamId).execute();

	}

	private void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.title_layout_id);
		titleBackText = (TextView) findViewById(R.id.title_back_id);
		titleUpImage = (ImageView) findViewById(R.id.title_action_up_tv_id);
		titleDownImage = (ImageView) findViewById(R.id.title_action_down_tv_id);
		contentText = (TextView) findViewById(R.id.hw_result_content_text_id);
		attachmentLayout = (LinearLayout) findViewById(R.id.hw_show_result_attachment_layout_id);

		attachmentGrid = (GridView) findViewById(R.id.show_result_attachment_list_id);
		attachmentNumberText = (TextView) findViewById(R.id.show_result_attachment_begin_prompt_id);
		appraiseLineView = (TextView) findViewById(R.id.appraise_line_id);
		appraiseLayout2 = (LinearLayout) findViewById(R.id.show_appraise_layout_id);
		appraiseScoreText = (TextView) findViewById(R.id.show_appraise_score_textview_id);
		commentText = (TextView) findViewById(R.id.show_comment_textview_id);
		checkScoreDetailText = (TextView) findViewById(R.id.show_chack_score_detail_textview_id);
		commentNumberText = (TextView) findViewById(R.id.result_comment_number_id);
		commentEditLayout = (LinearLayout) findViewById(R.id.result_edit_layout_id);
		commentEdit = (EditText) findViewById(R.id.resultv2_edit_id);
		sendText = (TextView) findViewById(R.id.result_send_text_id);
		commentUploadMoveText = (TextView) findViewById(R.id.result_comment_upload_move_id);
		commentListView = (ExpandableListView) findViewById(R.id.result_comment_listview2_id);
		backDetailLayout = (RelativeLayout) findViewById(R.id.back_detail_layout_id);
		backText = (TextView) findViewById(R.id.back_text_id);
		closeCommentText = (TextView) findViewById(R.id.resultv2_comment_close_comment_id);
		closeCommentUploadMoveText = (TextView) findViewById(R.id.result_close_comment_upload_move_id);
		closeCommentLine = (TextView) findViewById(R.id.close_comment_line_id);
		rootLayout = (RelativeLayout) findViewById(R.id.result_layoutv2_id);
		shareCircleText = (TextView) findViewById(R.id.hw_share_circle);

		// Both rootLayout and the content text route touches to onTouch so swipes over either
		// reach the gesture detector.
		rootLayout.setOnTouchListener(this);
		contentText.setOnTouchListener(this);

		titleBackText.setOnClickListener(this);
		titleUpImage.setOnClickListener(this);
		titleDownImage.setOnClickListener(this);
		appraiseScoreText.setOnClickListener(this);
		commentText.setOnClickListener(this);
		checkScoreDetailText.setOnClickListener(this);
		backText.setOnClickListener(this);
		sendText.setOnClickListener(this);

		commentListView.setOnScrollListener(scrollListener);
		contentText.setOnLongClickListener(new ContentCopyLongClickListener(
				this));
		shareCircleText.setOnClickListener(this);

		// Registers the global layout listener on rootLayout once; it runs on every layout pass,
		// including when the keyboard resizes the window.
		setupLayoutListener();

	}

	/**
	 * Does nothing until a result has loaded, and runs again after each team load and when leaving
	 * the comment panel, which restores the views hidden by hideCommentViews.
	 */
	private void refreshResultView() {
		if (homeworkResult != null) {
			updateTitle();
			if (!isShare) {
				updateNavAlpha();
			} else {// 分享进度的
				titleUpImage.setVisibility(View.GONE);
				titleDownImage.setVisibility(View.GONE);
				appraiseScoreText.setEnabled(false);
			}

			// The content text gets the visible frame height minus a fixed reserve, larger when
			// attachments are shown. For example, with a 1800 px frame and dip_210 resolving to
			// 630 px at 3x density, the text area is 1170 px.
			int contentHeight = 0;

			if (homeworkResult.attachments != null
					&& homeworkResult.attachments.size() > 0) {
				attachmentLayout.setVisibility(View.VISIBLE);
				attachmentNumberText
						.setText(getString(
								R.string.show_attachment_number,
								Integer.valueOf(homeworkResult.attachments
										.size())));
				setAttachmentGridWidth(attachmentGrid,
						homeworkResult.attachments);
				attachmentAdapter = new AttachmentListAdapter(
						getApplicationContext(), homeworkResult.attachments);
				attachmentGrid.setOnItemClickListener(attachmentClickListener);
				attachmentGrid.setAdapter(attachmentAdapter);
				contentHeight = getVisibleFrameHeight()
						- getResources().getDimensionPixelSize(
								R.dimen.dip_210);

			} else {
				attachmentLayout.setVisibility(View.GONE);
				contentHeight = getVisibleFrameHeight()
						- getResources().getDimensionPixelSize(
								R.dimen.dip_110);
			}
			appraiseLineView.setVisibility(View.VISIBLE);
			contentText.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams contentParam = contentText.getLayoutParams();
			contentParam.height = contentHeight;
			contentText.setMovementMethod(new ScrollingMovementMethod());

			contentText.setText(homeworkResult.content);

			appraiseLayout2.setVisibility(View.VISIBLE);

			// The score detail link is shown only to teachers on "EACH_OTHER" homework.
			if ("EACH_OTHER".equals(homework.appraiseType)
					&& classInfo.isTeacher) {
				checkScoreDetailText.setVisibility(View.VISIBLE);
			} else {
				checkScoreDetailText.setVisibility(View.GONE);
			}

			// This method only makes the share button visible: for an ended homework, a
			// non-teacher, outside share mode, and only when the user belongs to the shown team.
			if ("END".equals(homework.status) && !classInfo.isTeacher
					&& !isShare
					&& isMyTeamInTeam()) {
				shareCircleText.setVisibility(View.VISIBLE);
			}

			// The comment count shown on this label comes from homeworkResult.minScore, which the
			// comment tasks raise and lower.
			commentText.setText(getString(
					R.string.comment_number_text,
					Integer.valueOf(homeworkResult.minScore)));
			// Scoring is turned off here only when the homework's flag is "N" and the Intent also
			// set allowAppraise; every other case goes through the role checks in
			// updateAppraiseScore.
			if ("N".equals(homework.allowAppraise) && allowAppraise) {
				appraiseScoreText.setEnabled(false);
				appraiseScoreText.setTextColor(this.getResources().getColor(
						R.color.app_hint_text_color));
				appraiseScoreText.setText(R.string.not_allow_appraise);
			} else {
				updateAppraiseScore();
			}
			// The result's appraises are replaced with an empty list after rendering.
			// LoadHomeworkResultTask has already copied any loaded appraises into
			// homework.appraiseItems, so later scoring rebuilds this list from scratch.
			homeworkResult.appraises = new ArrayList<ApiStatus>();

		}
	}

	/**
	 * Opens the attachment preview for one uploaded file, identified by its md5, together with the
	 * homework id, course id, image names and the appraiseTeams map.
	 */
	void openPreview(UploadTask task) {
		Intent previewIntent = new Intent(this, HWPreviewActivity.class);
		previewIntent.putExtra("imgFileName", task.md5);
		previewIntent.putExtra("action", "stuSubmit");
		previewIntent.putExtra("homework_id", homework.homeWorkId);
		previewIntent.putExtra("com.galsavio.mosoteach.clazzCourseId",
				clazzCourseId);
		previewIntent.putStringArrayListExtra("teach.homework.data.list",
				imageNames);
		BeanMapHolder map = new BeanMapHolder();
		map.setBeanMap(appraiseTeams);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", map);
		previewIntent.putExtras(bundle);
		startActivity(previewIntent);
	}

	/**
	 * Reads the display size in pixels from the current default display metrics.
	 */
	private int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** 键盘遮挡导致 高度改变 window高度 即屏幕高度去掉 键盘高度 **/
	private int getVisibleFrameHeight() {
		Rect r = new Rect();
		View view = getWindow().getDecorView();
		// The returned frame excludes areas covered by system bars or the soft keyboard, so sizes
		// derived from it shrink while the keyboard is up.
		view.getWindowVisibleDisplayFrame(r);
		return r.height();
	}

	private boolean isEnded() {
		return "END".equals(homework.status);
	}

	/**
	 * Only the entry matching currentTeamId writes the title. The plain team name is used when the
	 * user is in the team, anonymity is "N", the user is a teacher, or the status is not
	 * "APPRAISEING". Otherwise it is an anonymous wording, with teamType "NO" choosing
	 * anonymity_no_team over anonymity_team.
	 */
	private void updateTitle() {
		for (String teamId : teamIds) {
			if (currentTeamId.equals(teamId)) {
				if (isMyTeamInTeam()
						|| "N".equals(homework.anonymousFlag)
						|| classInfo.isTeacher
						|| !"APPRAISEING"
								.equals(homework.status)) {
					titleBackText.setText(teamNames.get(teamId));
				} else {
					if (homework.team != null
							&& "NO".equals(homework.team.teamType)) {
						titleBackText
								.setText(getString(
										R.string.anonymity_no_team,
										teamNames.get(teamId)));
					} else {
						titleBackText
								.setText(getString(
										R.string.anonymity_team,
										teamNames.get(teamId)));
					}
				}
			}
		}
	}

	/**
	 * Alpha 100 shows an arrow as dimmed and 255 as active. For teamIdList [a, b, c] with current
	 * a, up is dim and down active; with c, the reverse; with b, both are active; with a one-team
	 * list, both are dim.
	 */
	private void updateNavAlpha() {
		if (teamIdList != null && teamIdList.size() == 1) {
			titleUpImage.setAlpha(100);
			titleDownImage.setAlpha(100);
		} else if (currentTeamId.equals(teamIdList.get(0))) {
			titleDownImage.setAlpha(255);
			titleUpImage.setAlpha(100);
		} else if (currentTeamId.equals(teamIdList
				.get(teamIdList.size() - 1))) {
			titleUpImage.setAlpha(255);
			titleDownImage.setAlpha(100);
		} else {
			titleUpImage.setAlpha(255);
			titleDownImage.setAlpha(255);
		}
	}

	/**
	 * Copies teamIds element by element; a null or empty list leaves teamIdList empty.
	 */
	private void initTeamIds() {
		if (teamIds != null && teamIds.size() > 0) {
			for (int i = 0; i < teamIds.size(); i++) {
				teamIdList.add(teamIds.get(i));
			}
		}
	}

	/**
	 * An ended homework shows its score read-only. Otherwise the homework's appraiseType decides
	 * who may score. "TEACHER" uses classInfo.canAppraise, "APPRAISER" requires the user among
	 * homework.recipients, and "EACH_OTHER" blocks members of the shown team unless
	 * classInfo.canAppraiseOwnTeam(). A type matching none of the three leaves the text as the
	 * load left it.
	 */
	private void updateAppraiseScore() {
		boolean ended = isEnded();
		boolean appraiser = isMemberOfAppraise();
		boolean myTeamInTeam = isMyTeamInTeam();
		if (ended) {
			appraiseScoreText.setEnabled(false);
			appraiseScoreText.setTextColor(this.getResources().getColor(
					R.color.app_hint_text_color));
			showNoAppraiseScore();
		} else {// APPRISEING
			if ("TEACHER".equals(homework.appraiseType)) {
				if (classInfo.canAppraise) {
					showAppraiseScore();
				} else {
					appraiseScoreText.setEnabled(false);
					appraiseScoreText.setTextColor(this.getResources()
							.getColor(R.color.app_hint_text_color));
					showNoAppraiseScore();
				}
			}
			if ("APPRAISER".equals(homework.appraiseType)) {
				if (appraiser) {
					showAppraiseScore();
				} else {
					appraiseScoreText.setEnabled(false);
					appraiseScoreText.setTextColor(this.getResources()
							.getColor(R.color.app_hint_text_color));
					showNoAppraiseScore();
				}
			}
			if ("EACH_OTHER".equals(homework.appraiseType)) {
				if (myTeamInTeam && !classInfo.canAppraiseOwnTeam()) {
					appraiseScoreText.setEnabled(false);
					appraiseScoreText.setTextColor(this.getResources()
							.getColor(R.color.app_hint_text_color));
					showNoAppraiseScore();
				} else {
					showAppraiseScore();
				}

			}
		}
	}

	/**
	 * "TEACHER" homework treats submitId -1 as not yet scored; the other types use maxScore -1.
	 * When not scored, the text becomes the clickable reset_appraise prompt. Otherwise it shows
	 * the built score line in the hint color.
	 */
	private void showAppraiseScore() {
		if ("TEACHER".equals(homework.appraiseType)) {
			if (homeworkResult.submitId == -1) {
				appraiseScoreText.setEnabled(true);
				appraiseScoreText.setTextColor(getResources().getColor(
						R.color.app_text_color));
				appraiseScoreText.setText(getResources().getString(
						R.string.reset_appraise));
			} else {
				appraiseScoreText.setTextColor(getResources().getColor(
						R.color.app_hint_text_color));
				SpannableStringBuilder style = buildScoreText();
				appraiseScoreText.setText(style);
			}
		} else {
			if (homeworkResult.maxScore == -1) {
				appraiseScoreText.setEnabled(true);
				appraiseScoreText.setTextColor(getResources().getColor(
						R.color.app_text_color));
				appraiseScoreText.setText(getResources().getString(
						R.string.reset_appraise));
			} else {
				appraiseScoreText.setTextColor(getResources().getColor(
						R.color.app_hint_text_color));
				SpannableStringBuilder style = buildScoreText();
				appraiseScoreText.setText(style);
			}
		}
	}

	/**
	 * Used where scoring is not allowed: shows a no-score message when submitId is -1, otherwise
	 * the same score line as showAppraiseScore.
	 */
	private void showNoAppraiseScore() {
		if (homeworkResult.submitId == -1) {
			appraiseScoreText.setText(getResources().getString(
					R.string.no_has_appraise_score_text));
		} else {
			SpannableStringBuilder style = buildScoreText();
			appraiseScoreText.setText(style);
		}
	}

	/**
	 * When teamPlanId is "Y", the input bar is shown and focused and the closed-comment notice is
	 * hidden. Otherwise the reverse. The list height is the visible frame minus dip_150 with the
	 * bar, or minus dip_130 without it.
	 */
	private void updateCommentBar() {
		if ("Y".equals(homework.teamPlanId)) {
			commentEditLayout.setVisibility(View.VISIBLE);

			closeCommentLine.setVisibility(View.GONE);
			closeCommentText.setVisibility(View.GONE);

			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			int height = getVisibleFrameHeight()
					- getResources().getDimensionPixelSize(
							R.dimen.dip_150);
			ViewGroup.LayoutParams param = commentListView
					.getLayoutParams();
			param.height = height;
		} else {
			commentEditLayout.setVisibility(View.GONE);

			closeCommentLine.setVisibility(View.VISIBLE);
			closeCommentText.setVisibility(View.VISIBLE);

			int height = getVisibleFrameHeight()
					- getResources().getDimensionPixelSize(
							R.dimen.dip_130);
			ViewGroup.LayoutParams param = commentListView
					.getLayoutParams();
			param.height = height;
		}

	}

	/**
	 * Compares the logged-in user's id with each member of the loaded result and stops at the
	 * first match. A null or empty member list gives false.
	 */
	private boolean isMyTeamInTeam() {
		boolean myTeamInTeam = false;
		if (homeworkResult.members != null
				&& homeworkResult.members.size() > 0) {
			for (int i = 0; i < homeworkResult.members.size(); i++) {
				if (MTApp.getInstance().getUserInfo().userId.equals(
						homeworkResult.members.get(i).userId)) {
					myTeamInTeam = true;
					break;
				}
			}
		}
		return myTeamInTeam;
	}

	/**
	 * Same membership test as isMyTeamInTeam, but against homework.recipients.
	 */
	private boolean isMemberOfAppraise() {
		boolean appraiser = false;
		if (homework.recipients != null
				&& homework.recipients.size() > 0) {
			for (CommentBean2 commentBean2 : homework.recipients) {
				if (MTApp.getInstance().getUserInfo().userId
						.equals(commentBean2.userId)) {
					appraiser = true;
					break;
				}
			}
		}
		return appraiser;
	}

	@Override
	public void onClick(View v) {
		if (homeworkResult != null) {


			switch (v.getId()) {
			case R.id.title_back_id:
				// The student scoring panel contains a view with the same id, so the identity
				// check makes only the main title bar finish the activity.
				if (v == titleBackText) {
					finishWithResult();
				}
				break;
			case R.id.title_action_up_tv_id:
				goPreviousTeam();
				break;
			case R.id.title_action_down_tv_id:
				goNextTeam();
				break;
			case R.id.background_textView:
				inputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(), 0);
				dismissAppraise();
				break;
			// Sets submitFlag first so submitAppraise uploads. Any leftover appraises are cleared
			// so the list is rebuilt from the current input without duplicates.
			case R.id.partition_score_true_btu:// 确认
				submitFlag = true;
				if (homeworkResult.appraises.size() == 0) {
					submitAppraise();
				} else {
					homeworkResult.appraises.clear();
					submitAppraise();
				}
				break;
			case R.id.result_send_text_id:// 发送评论
				sendComment();
				break;
			case R.id.show_comment_textview_id:// 显示评论详情
				showComments();
				break;
			case R.id.show_chack_score_detail_textview_id:
				openAppraiseDetail();
				break;
			case R.id.hw_share_circle:
				// Users whose authLevel is below 10 get the bind-phone panel instead of sharing.
				if (MTApp.getInstance().getUserInfo().authLevel < 10) {
					showBindPhone();
					return;
				}
				// Teams with more than one member get a confirmation dialog, handled by
				// ConfirmDialogListener; a single member shares directly.
				if (homeworkResult.members.size() > 1) {
					showMessage(
							BaseUtils
									.getAppString(
											R.string.circle_share_hw_hint),
							new ConfirmDialogListener(this));
				} else {
					shareToCircle();
				}

				break;
			// From the re-score prompt: the prompt is removed first, then "EACH_OTHER" opens the
			// rating-bar panel and other types open the single-score field.
			case R.id.update_score:
				dismissReAppraise();
				if ("EACH_OTHER".equals(homework.appraiseType)) {
					showStudentAppraise();
				} else {
					showAppraiseDialog();
				}

				break;
			case R.id.update_score_cancel:
				dismissReAppraise();
				break;
			// Leaving the comment panel re-renders the result, which makes the content,
			// attachments and score line visible again.
			case R.id.back_text_id:
				closeCommentPanel();
				refreshResultView();
				break;
			case R.id.binding_phone:
				Intent intent = new Intent(this,
						BindingPhoneOrEmailActivity.class);
				intent.putExtra("binding_phone", true);
				intent.putExtra("jump_text_gone", true);
				startActivity(intent);
				hideBindPhone();
				break;
			case R.id.binding_phone_cancel:
				hideBindPhone();
				break;
			// maxScore -1 means no score yet. For "TEACHER", a submitId other than -1 still leads
			// to the re-score prompt instead of the input field. Any existing score also goes to
			// the re-score prompt.
			case R.id.show_appraise_score_textview_id:

				if (homeworkResult.maxScore == -1) {

					if ("EACH_OTHER".equals(homework.appraiseType)) {
						showStudentAppraise();
					} else if ("TEACHER"
							.equals(homework.appraiseType)) {
						if (homeworkResult.submitId == -1) {
							showAppraiseDialog();
						} else {
							showReAppraise();
						}
					} else {
						showAppraiseDialog();
					}

				} else {
					showReAppraise();
				}
				break;
			// Submit button of the rating-bar panel; it follows the same clear-then-submit
			// sequence as the single-score confirm button.
			case R.id.submit_button_id:
				submitFlag = true;
				if (homeworkResult.appraises.size() == 0) {
					submitAppraise();
				} else {
					homeworkResult.appraises.clear();
					submitAppraise();
				}
				break;
			// Tapping outside the rating-bar panel closes it with flag false, so no ratings are
			// recomputed or sent.
			case R.id.each_other_background_textView:
				dismissStudentAppraise(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Opens the share screen with action "HWR", the homework and the loaded team.
	 */
	public void shareToCircle() {
		Intent intent = new Intent(this, CircleShareActivity.class);
		intent.putExtra("action", "HWR");
		intent.putExtra("bean", homework);
		intent.putExtra("hwTeamBean", homeworkResult.team);
		startActivity(intent);
	}

	/**
	 * The new comment's groupId carries replyToId, so "-1" posts at top level and a comment id
	 * posts a reply. Empty text is ignored and commentSending is left unchanged.
	 */
	private void sendComment() {
		if (!commentSending) {
			ResultCommentBean replyComment = new ResultCommentBean();
			replyComment.groupId = replyToId;
			replyComment.content = commentEdit.getText().toString();
			if (!replyComment.content.isEmpty()) {
				commentSending = true;
				new SubmitCommentTask(homeworkResult.resultId,
						replyComment).execute();
			}
		}
	}

	/**
	 * Hides the result body while the comment panel uses the same screen; refreshResultView shows
	 * it again.
	 */
	private void hideCommentViews() {
		contentText.setVisibility(View.GONE);
		attachmentLayout.setVisibility(View.GONE);
		appraiseLayout2.setVisibility(View.GONE);
	}

	/**
	 * Besides hiding every comment view and the keyboard, this resets reply state to top level and
	 * clears finishAfterLoad so later team loads leave the panel alone.
	 */
	private void closeCommentPanel() {
		commentEditLayout.setVisibility(View.GONE);
		commentNumberText.setVisibility(View.GONE);
		commentListView.setVisibility(View.GONE);
		closeCommentText.setVisibility(View.GONE);
		commentUploadMoveText.setVisibility(View.GONE);
		closeCommentUploadMoveText.setVisibility(View.GONE);
		backDetailLayout.setVisibility(View.GONE);
		inputMethodManager.hideSoftInputFromWindow(getWindow()
				.peekDecorView().getWindowToken(), 0);

		resetCommentInput();
		finishAfterLoad = false;
	}

	/**
	 * lastSubmittedIndex becomes the number of team ids; with a null list it stays -1.
	 */
	private void countTeams() {
		if (teamIds != null) {
			lastSubmittedIndex = teamIds.size();
		}
	}

	/**
	 * Example: teamIds [a, b, c] with current b gives position 1 and loads a. The first team, or
	 * an id missing from the list (indexOf returns -1), stops here. The old content is cleared and
	 * scrolled to the top before the request starts.
	 */
	private void goPreviousTeam() {
		if (loadingTeam || currentTeamId == null) {
			return;
		}
		int currentPos = teamIds.indexOf(currentTeamId);
		LogUtil.verbose(TAG, "currentPos " + currentPos);
		if (currentPos <= 0 || currentTeamId.equals(teamIdList.get(0))) {
			return;
		}
		contentText.setText("");
		contentText.scrollTo(0, 0);
		loadingTeam = true;
		new LoadHomeworkResultTask(homework.homeWorkId,
				teamIds.get(--currentPos)).execute();

	}

	/**
	 * Example: teamIds [a, b, c], current b, lastSubmittedIndex 3: position 1 passes both checks
	 * and c is loaded. With current c, the last-element check stops navigation.
	 */
	private void goNextTeam() {
		if (loadingTeam || currentTeamId == null) {
			return;
		}
		int currentPos = teamIds.indexOf(currentTeamId);
		LogUtil.verbose(TAG, "currentPos " + currentPos
				+ " lastSubmittedTeamIndex " + lastSubmittedIndex);
		if (currentPos <= lastSubmittedIndex
				&& !currentTeamId.equals(teamIdList.get(teamIdList.size() - 1))) {
			contentText.setText("");
			contentText.scrollTo(0, 0);
			loadingTeam = true;
			new LoadHomeworkResultTask(homework.homeWorkId,
					teamIds.get(++currentPos)).execute();
		}
	}

	/**
	 * Inflates the panel only when none is attached; a null field means it is closed. submitFlag
	 * starts false so rating changes do not upload before Submit is pressed.
	 */
	private void showStudentAppraise() {
		if (studentAppraiseLayout == null) {
			studentAppraiseLayout = LayoutInflater
					.from(this)
					.inflate(R.layout.student_appraise_score_new_layout,
							rootLayout, false);
			rootLayout.addView(studentAppraiseLayout);
			initStudentAppraise();
			studentAppraiseShown = true;
			submitFlag = false;
		}
	}

	/**
	 * Most lookups use the activity's findViewById. They resolve because the panel was added to
	 * rootLayout before this runs. The title is read from the panel itself because the main layout
	 * has a view with the same id.
	 */
	private void initStudentAppraise() {
		submitButton = (Button) findViewById(R.id.submit_button_id);
		submitButton.setText(getString(R.string.apprasise_score_text,
				String.valueOf(0)));
		allScoreText = (TextView) findViewById(R.id.all_score_id);
		studentTitleBackText = (TextView) studentAppraiseLayout
				.findViewById(R.id.title_back_id);
		for (String teamId : teamIds) {
			if (currentTeamId.equals(teamId)) {
				// Anonymous labelling applies when the user is outside the team, anonymity is not
				// "N", the user is not a teacher and the homework has not ended. It then prefixes
				// one of two fixed strings, chosen by teamType "NO", to the team name.
				if (!isMyTeamInTeam()
						&& !"N"
								.equals(homework.anonymousFlag)
						&& !classInfo.isTeacher
						&& !"END".equals(homework.status)) {
					if (homework.team != null
							&& "NO".equals(homework.team.teamType)) {
						studentTitleBackText
								.setText(getString(
										R.string.apprasise_title_text,
										"\u533f\u540d\u540c\u5b66 "
												+ teamNames
														.get(teamId)));
					} else {
						studentTitleBackText
								.setText(getString(
										R.string.apprasise_title_text,
										"\u533f\u540d\u5c0f\u7ec4 "
												+ teamNames
														.get(teamId)));
					}
				} else {
					studentTitleBackText.setText(teamNames.get(teamId));
				}
			}
		}
		appraiseBottomImage = (ImageView) studentAppraiseLayout
				.findViewById(R.id.appraise_not_bottom);

		// 滚动view
		appraiseScrollView = (ScrollView) studentAppraiseLayout
				.findViewById(R.id.appraise_scrollview_id);
		// Five fixed rows; list order gives row index 0 to 4, matching appraise item index in
		// bindRatingBars and submitAppraise.
		ratingBars.add((RatingBar) findViewById(R.id.one_ratingBar_id));
		ratingBars.add((RatingBar) findViewById(R.id.two_ratingBar_id));
		ratingBars.add((RatingBar) findViewById(R.id.three_ratingBar_id));
		ratingBars.add((RatingBar) findViewById(R.id.four_ratingBar_id));
		ratingBars.add((RatingBar) findViewById(R.id.five_ratingBar_id));

		scoreButtons.add((Button) findViewById(R.id.one_btu_id));
		scoreButtons.add((Button) findViewById(R.id.two_btu_id));
		scoreButtons.add((Button) findViewById(R.id.three_btu_id));
		scoreButtons.add((Button) findViewById(R.id.four_btu_id));
		scoreButtons.add((Button) findViewById(R.id.five_btu_id));

		starLayouts.add((RelativeLayout) findViewById(R.id.starone_layout_id));
		starLayouts.add((RelativeLayout) findViewById(R.id.startwo_layout_id));
		starLayouts.add((RelativeLayout) findViewById(R.id.starthree_layout_id));
		starLayouts.add((RelativeLayout) findViewById(R.id.starfour_layout_id));
		starLayouts.add((RelativeLayout) findViewById(R.id.starfive_layout_id));

		ratingTexts.add((TextView) findViewById(R.id.one_tv_id));
		ratingTexts.add((TextView) findViewById(R.id.two_tv_id));
		ratingTexts.add((TextView) findViewById(R.id.three_tv_id));
		ratingTexts.add((TextView) findViewById(R.id.four_tv_id));
		ratingTexts.add((TextView) findViewById(R.id.five_tv_id));

		submitButton.setOnClickListener(this);
		studentTitleBackText.setOnClickListener(new AppraiseToggleClickListener(
				this));

		bindRatingBars();
		appraiseScrollView.setOnTouchListener(new ScrollTouchListener(this));
		// The global layout listener runs on every layout pass of the scroll view, not once.
		appraiseScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ScrollLayoutListener(this));

	}

	/**
	 * Only 1 to 5 appraise items are bound. Row i is shown with item i's message and its stored
	 * totalCount as the rating. For 3 items, rows 0 to 2 are filled and rows 3 and 4 keep their
	 * layout visibility. The submit label shows homework.totalCount.
	 */
	private void bindRatingBars() {
		if (homework.appraiseItems != null
				&& homework.appraiseItems.size() > 0
				&& homework.appraiseItems.size() <= 5) {
			for (int i = 0; i < homework.appraiseItems.size(); i++) {
				RatingBar bar = ratingBars.get(i);
				starLayouts.get(i).setVisibility(View.VISIBLE);
				ratingTexts.get(i).setText(
						homework.appraiseItems.get(i).message);
				ratingBars.get(i).setRating(
						homework.appraiseItems.get(i).totalCount);
				submitButton.setText(getString(
						R.string.apprasise_score_text,
						String.valueOf(homework.totalCount)));
				scoreButtons.get(i).setOnClickListener(
						new RatingResetClickListener(this, bar));
				ratingBars.get(i).setOnRatingBarChangeListener(
						new ResultRatingChangeListener(this));

				// refreshResultView empties homeworkResult.appraises, so after a normal load the
				// ratings come from homework.appraiseItems. Clearing the list afterwards lets
				// submitAppraise add one entry per row without duplicates.
				if (homeworkResult.appraises != null
						&& homeworkResult.appraises.size() > 0
						&& homeworkResult.appraises.size() <= 5) {
					ratingBars.get(i).setRating(
							homeworkResult.appraises.get(i).totalCount);
				}
			}
			homeworkResult.appraises.clear();
		}
	}

	/**
	 * Pulses appraiseBottomImage between 0.9 and 1.1 scale on both axes. Each animator reverses
	 * and repeats forever, with a 1000 ms duration set on the set, until stopBounce cancels it.
	 */
	final void startBounce() {
		bounceAnimator = new AnimatorSet();
		ObjectAnimator yBouncer1 = ObjectAnimator.ofFloat(appraiseBottomImage,
				"scaleX", 0.9f, 1.1f);
		ObjectAnimator yBouncer2 = ObjectAnimator.ofFloat(appraiseBottomImage,
				"scaleY", 0.9f, 1.1f);

		yBouncer1.setRepeatMode(ValueAnimator.REVERSE);
		yBouncer1.setRepeatCount(ValueAnimator.INFINITE);
		yBouncer2.setRepeatMode(ValueAnimator.REVERSE);
		yBouncer2.setRepeatCount(ValueAnimator.INFINITE);

		final long bounceTime = 1000;
		bounceAnimator.setDuration(bounceTime);
		bounceAnimator.playTogether(yBouncer1);
		bounceAnimator.playTogether(yBouncer2);

		appraiseBottomImage.setVisibility(View.VISIBLE);
		bounceAnimator.start();
	}

	/**
	 * Does nothing if startBounce was never called; otherwise it cancels the pulse and hides the
	 * image.
	 */
	final void stopBounce() {
		if (bounceAnimator != null) {
			bounceAnimator.cancel();
			appraiseBottomImage.setVisibility(View.GONE);
		}
	}

	/**
	 * With flag true, submitAppraise runs after submitFlag is cleared, so it only rebuilds
	 * homeworkResult.appraises and homework totals from the bars. The row lists are cleared after
	 * that call because submitAppraise reads ratingBars.
	 */
	void dismissStudentAppraise(boolean flag) {
		if (studentAppraiseLayout != null
				&& rootLayout.indexOfChild(studentAppraiseLayout) != -1) {
			rootLayout.removeView(studentAppraiseLayout);
			studentAppraiseLayout = null;
			studentAppraiseShown = false;
			submitFlag = false;
			if (flag) {
				homeworkResult.appraises.clear();
				submitAppraise();
			}
			starLayouts.clear();
			ratingTexts.clear();
			ratingBars.clear();
			scoreButtons.clear();
		}
	}

	/**
	 * Inflates the single-score overlay only when it is not already attached.
	 */
	private void showAppraiseDialog() {
		if (appraiseLayout == null) {
			appraiseLayout = LayoutInflater.from(this).inflate(
					R.layout.hw_result_appraise_layout, rootLayout, false);
			rootLayout.addView(appraiseLayout);
			initAppraise();
			appraiseViewShown = true;
		}
	}

	/**
	 * Lookups go through the activity because the overlay is already attached to rootLayout.
	 */
	private void initAppraise() {
		backgroundText = (TextView) findViewById(R.id.background_textView);
		inputScoreEdit = (EditText) findViewById(R.id.input_score_et);
		partitionScoreButton = (Button) findViewById(R.id.partition_score_true_btu);
		addViewBottomText = (TextView) findViewById(R.id.addview_bottom_tv);

		backgroundText.setOnClickListener(this);
		partitionScoreButton.setOnClickListener(this);

		initSoftInput();

	}

	/**
	 * Starts loading the allowed score range for the field's hint, forces the soft keyboard open
	 * and focuses the score field.
	 */
	private void initSoftInput() {
		new HWResultActivityV2.LoadScoreHintTask().execute();
		inputMethodManager.showSoftInput(inputScoreEdit, InputMethodManager.SHOW_FORCED);
		// 开关切换
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		inputScoreEdit.setFocusable(true);
		inputScoreEdit.setFocusableInTouchMode(true);
		inputScoreEdit.requestFocus();
		inputScoreEdit
				.addTextChangedListener(new AppraiseScoreWatcher(this));
	}

	/**
	 * Removing the overlay also clears submitFlag, so a later submitAppraise without a fresh
	 * confirm does not upload.
	 */
	private void dismissAppraise() {
		if (appraiseLayout != null
				&& rootLayout.indexOfChild(appraiseLayout) != -1) {
			rootLayout.removeView(appraiseLayout);
			appraiseLayout = null;
			appraiseViewShown = false;
			submitFlag = false;
		}
	}

	/**
	 * For "EACH_OTHER", each item's rating becomes an ApiStatus and is also written back into
	 * homework.appraiseItems. The (int) cast drops half stars, so 3.5 becomes 3. The sum goes to
	 * homework.totalCount; ratings 4 and 3 give 7. Other types copy one typed score into one entry
	 * per item. In either branch an upload happens only while submitFlag is true.
	 */
	private void submitAppraise() {
		if ("EACH_OTHER".equals(homework.appraiseType)) {
			if (homework.appraiseItems != null
					&& homework.appraiseItems.size() != 0
					&& homework.appraiseItems.size() <= 5) {
				for (int i = 0; i < homework.appraiseItems.size(); i++) {
					RatingBar bar = ratingBars.get(i);
					ApiStatus stage = new ApiStatus();
					stage.message = homework.appraiseItems.get(i).message;
					stage.totalCount = (int) bar.getRating();
					homework.appraiseItems.get(i).totalCount = stage.totalCount;
					stage.code = homework.appraiseItems.get(i).code;
					homeworkResult.appraises.add(stage);
				}
			}
			// sumScores reads homeworkResult.appraises, so the callers clear that list before this
			// method runs.
			int count = sumScores();
			homework.totalCount = count;
			if (submitFlag) {
				try {
					new SubmitScoreTask(homeworkResult.toAppraiseJson(
							classInfo.role)).execute();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			String edittxt = inputScoreEdit.getText().toString();
			if (!edittxt.isEmpty()) {
				// parseInt accepts only an optional sign and digits; any other text raises
				// NumberFormatException here.
				int score = Integer.parseInt(edittxt);
				if (homework.appraiseItems != null
						&& homework.appraiseItems.size() != 0
						&& homework.appraiseItems.size() <= 5) {
					for (int i = 0; i < homework.appraiseItems.size(); i++) {
						ApiStatus status = new ApiStatus();
						status.totalCount = score;
						status.code = homework.appraiseItems.get(0).code;
						homeworkResult.appraises.add(status);
					}
				}

				if (submitFlag) {
					// The keyboard is hidden and the overlay removed before the request starts;
					// the overlay's removal also resets submitFlag.
					inputMethodManager.hideSoftInputFromWindow(getWindow()
							.peekDecorView().getWindowToken(), 0);
					dismissAppraise();
					try {
						new SubmitScoreTask(homeworkResult.toAppraiseJson(
								classInfo.role)).execute();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Builds a confirmation text naming who is scored: the single member's full name for teamType
	 * "NO", otherwise the team title. Non-"EACH_OTHER" homework adds an exp_number_text line using
	 * the same score, and "EACH_OTHER" adds a submit question. titleFlag holds the title, confirm
	 * and cancel string ids for the dialog.
	 */
	private void confirmAppraiseScore(int score) {
		String message = "";
		int titleFlag[] = { R.string.confirm_prompt,
				R.string.true_appraise_score,
				R.string.abandom_appraise_score };

		confirmListener = new AppraiseDialogNoopListener(this);

		if (!"EACH_OTHER".equals(homework.appraiseType)) {
			if ("NO".equals(homework.team.teamType)) {
				// For non-"EACH_OTHER" homework with teamType "NO", a member list other than
				// exactly one person leaves the message empty.
				if (homeworkResult.members != null
						&& homeworkResult.members.size() == 1) {
					message = getString(R.string.appraise_people_text,
							homeworkResult.members.get(0).fullName)
							+ getString(R.string.score_of_the_people_text,
									score)
							+ getString(R.string.exp_number_text, score);
				}
			} else {
				message = getString(R.string.appraise_people_text,
						homeworkResult.team.title)
						+ getString(R.string.score_of_the_people_text,
								score)
						+ getString(R.string.exp_number_text, score);
			}
		} else {
			if ("NO".equals(homework.team.teamType)) {
				message = getString(R.string.appraise_people_text,
						homeworkResult.members.get(0).fullName)
						+ getString(R.string.score_of_the_people_text,
								score)
						+ getString(R.string.are_you_sure_submit_score);
			} else {
				message = getString(R.string.appraise_people_text,
						homeworkResult.team.title)
						+ getString(R.string.score_of_the_people_text,
								score)
						+ getString(R.string.are_you_sure_submit_score);
			}
		}
		showConfirmCancelDialog(titleFlag, message, confirmListener);
	}

	/**
	 * Code 1102 switches the comment area to its closed layout and sets teamPlanId to "N", so the
	 * adapter stops offering replies and later panels open without the input bar. Code 1103 hides
	 * the keyboard and resets the input. Unlisted codes go to handleResultCode.
	 */
	private void handleCommentResult(int resultCode) {
		switch (resultCode) {
		case HOMEWORK_APPRAISED_CODE:
			ToastUtil.showResource(R.string.interact_delete);
			setResult(RESULT_OK,
					new Intent().putExtra("com.galsavio.mosoteach.number",
							resultCode));
			finish();
			break;
		case 1102:
			ToastUtil.showResource(R.string.comment_is_closed);
			inputMethodManager.hideSoftInputFromWindow(getWindow()
					.peekDecorView().getWindowToken(), 0);
			commentEditLayout.setVisibility(View.GONE);
			closeCommentLine.setVisibility(View.VISIBLE);
			closeCommentText.setVisibility(View.VISIBLE);
			int height = getVisibleFrameHeight()
					- getResources().getDimensionPixelSize(
							R.dimen.dip_130);
			ViewGroup.LayoutParams param = commentListView
					.getLayoutParams();
			param.height = height;
			if (commentAdapter != null) {
				homework.teamPlanId = "N";
				commentAdapter.setCanReply(homework.teamPlanId);
				commentAdapter.notifyDataSetChanged();
			}
			break;
		case 1103:
			ToastUtil.showResource(R.string.homework_is_not_comment);
			inputMethodManager.hideSoftInputFromWindow(getWindow()
					.peekDecorView().getWindowToken(), 0);
			resetCommentInput();
			break;
		default:
			handleResultCode(resultCode);
			break;
		}
	}

	/**
	 * Hides the result body, shows the comment list and count, adds the send-button watcher only
	 * once, and requests the first page. finishAfterLoad is set so a team switch made while this
	 * panel is open closes it.
	 */
	private void showComments() {
		hideCommentViews();

		commentNumberText.setVisibility(View.VISIBLE);
		backDetailLayout.setVisibility(View.VISIBLE);
		commentListView.setVisibility(View.VISIBLE);
		commentNumberText.setText(getString(
				R.string.comment_number_text,
				Integer.valueOf(homeworkResult.minScore)));
		commentListView.setGroupIndicator(null);
		if (!isShare) {
			updateCommentBar();
		}

		if (commentSendWatcher == null) {
			commentSendWatcher = new CommentSendWatcher(this);
			commentEdit.addTextChangedListener(commentSendWatcher);
		}

		ResultCommentBean queryComment = new ResultCommentBean();
		new LoadCommentsTask(homeworkResult.resultId, queryComment).execute();
		finishAfterLoad = true;

	}

	/**
	 * Shows a one-button dialog with the comment_content_hint text; the listener does nothing with
	 * the answer.
	 */
	final void showCommentHintDialog() {
		ResultDialogNoopListener dialogClick = new ResultDialogNoopListener(
				this);
		String message = getResources().getString(
				R.string.comment_content_hint);
		int titleFlag[] = { R.string.confirm_prompt, R.string.confirm_text };
		showConfirmDialog(titleFlag, message, dialogClick);
	}

	/**
	 * Only acts when teamPlanId is "Y"; otherwise it just hides the keyboard. It targets child
	 * comment childPosition of group groupPosition, stores both positions, and later posts under
	 * that child's id into the same group.
	 */
	void replyToComment(int groupPosition, int childPosition) {
		int groupPos = 0;
		if ("Y".equals(homework.teamPlanId)) {
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			inputMethodManager.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			replyGroup = groupPosition;
			replyChild = childPosition;
			lastReplyGroup = groupPosition;
			lastReplyChild = childPosition;
			if (!hasReplyHint) {
				String hint = getString(
						R.string.comment_reply_text,
						commentAdapter.getRootComment().comments
								.get(groupPosition).comments
								.get(childPosition).userName);
				commentEdit.setHint(hint);
			}
			replyToId = commentAdapter.getRootComment().comments
					.get(groupPosition).comments.get(childPosition).commentId;
			commentAtRoot = false;
			replyGroupIndex = groupPosition;
			// Each earlier group adds its child count plus one for its own header row. If groups 0
			// and 1 have 2 and 3 children and the reply targets group 2, child 1, groupPos becomes
			// (2+1)+(3+1)=7 and the selection passed below is 7+1+1=9.
			for (int i = 0; i < groupPosition; i++) {
				groupPos += commentAdapter.getChildrenCount(i);
				groupPos++;
			}

			// The extra 1 skips the target group's own header row.
			commentListView.setSelection(groupPos + childPosition
					+ 1);
		} else {
			inputMethodManager.hideSoftInputFromWindow(getWindow()
					.peekDecorView().getWindowToken(), 0);
		}

	}

	/**
	 * Targets a top-level comment; the reply is later added to this group's reply list.
	 */
	final void replyToGroup(int groupPosition) {
		if ("Y".equals(homework.teamPlanId)) {
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			inputMethodManager.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			replyGroup = groupPosition;
			lastReplyGroup = groupPosition;
			if (!hasReplyHint) {
				String hint = getString(
						R.string.comment_reply_text,
						commentAdapter.getRootComment().comments
								.get(groupPosition).userName);
				commentEdit.setHint(hint);
			}
			replyToId = commentAdapter.getRootComment().comments
					.get(groupPosition).commentId;
			replyGroupIndex = groupPosition;
			int groupPos = 0;
			// The flat index of a group header is the child rows before it plus one row per
			// earlier header. For groups 0 and 1 with 2 and 3 children, group 2 gives 5 + 2 = 7.
			for (int i = 0; i < groupPosition; i++) {
				groupPos += commentAdapter.getChildrenCount(i);
			}

			commentListView.setSelection(groupPos + groupPosition);
			commentAtRoot = false;
		} else {
			inputMethodManager.hideSoftInputFromWindow(getWindow()
					.peekDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * Returns the input to top-level mode and restores the default hint.
	 */
	final void resetCommentInput() {
		replyToId = "-1";
		commentAtRoot = true;
		commentEdit.setText("");
		commentEdit.setHint(getString(R.string.send_comment_text));
	}

	/**
	 * Offers a single copy action; CommentOptionDialogListener receives the tapped index with the
	 * group, child and type.
	 */
	void showCommentMenu(int group, int child, String type) {
		String[] items = { getString(R.string.create_conform) };
		new AlertDialog.Builder(this)
				.setTitle(R.string.action_text)
				.setItems(items,
						new CommentOptionDialogListener(this, group,
								child, type)).show();
	}

	/**
	 * Two-item variant (copy, delete) handled by CommentTwoOptionDialogListener.
	 */
	void showCommentMenuWithDelete(int group, int child, String type) {
		String[] items = { getString(R.string.create_conform),
				getString(R.string.delete_text) };
		new AlertDialog.Builder(this)
				.setTitle(R.string.action_text)
				.setItems(items,
						new CommentTwoOptionDialogListener(this, group, child,
								type)).show();
	}

	/**
	 * type "group" means a top-level comment; any other type reads the child comment. It uses the
	 * older android.text.ClipboardManager, whose setText replaces the clipboard text.
	 */
	final void copyComment(int groupPosition, int childPosition, String type) {
		String content = "";
		if (!TextUtils.equals(type, "group")) {
			content = commentAdapter.getRootComment().comments
					.get(groupPosition).comments.get(childPosition).content;
		} else {
			content = commentAdapter.getRootComment().comments
					.get(groupPosition).content;
		}
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboard.setText(content);
	}

	/**
	 * The comment is removed from the adapter's tree and the list refreshed before the delete
	 * request is sent. On success DeleteCommentTask lowers the count.
	 */
	final void deleteComment(int groupPosition, int childPosition, String type) {
		String deleteCommentId = "";
		if (!TextUtils.equals(type, "group")) {
			deleteCommentId = commentAdapter.getRootComment().comments
					.get(groupPosition).comments.get(childPosition).commentId;
			commentAdapter.getRootComment().comments.get(groupPosition).comments
					.remove(childPosition);
			commentAdapter.notifyDataSetChanged();
		} else {
			deleteCommentId = commentAdapter.getRootComment().comments
					.get(groupPosition).commentId;
			commentAdapter.getRootComment().comments.remove(groupPosition);
			commentAdapter.notifyDataSetChanged();
		}
		new DeleteCommentTask(deleteCommentId).execute();

	}

	/**
	 * Requests the next page of top-level comments. The root's createTime and its updateTime (the
	 * last loaded comment's likeCount) are the paging cursor, and appendMode true adds results to
	 * the root list.
	 */
	final void loadCommentRoot() {
		ResultCommentBean comment = new ResultCommentBean();
		comment.createTime = commentAdapter.getRootComment().createTime;
		comment.likeCount = commentAdapter.getRootComment().updateTime;
		new LoadMoreCommentsTask(homeworkResult.resultId, comment, 0,
				true).execute();
	}

	/**
	 * Requests more replies for one group, using that group's updateTime as cursor and its
	 * commentId as rootCommentId. The results are added to the same group.
	 */
	void reloadComments(int groupPosition) {
		int index = groupPosition;

		ResultCommentBean comment = new ResultCommentBean();
		comment.createTime = commentAdapter.getRootComment().createTime;
		comment.likeCount = commentAdapter.getRootComment().comments
				.get(index).updateTime;
		comment.rootCommentId = commentAdapter.getRootComment().comments
				.get(index).commentId;
		new LoadMoreCommentsTask(homeworkResult.resultId, comment,
				index, false).execute();
	}

	/**
	 * Writes the same minScore count into both the comment panel header and the comment link in
	 * the result view.
	 */
	private void updateCommentCount() {
		commentNumberText.setText(getString(
				R.string.comment_number_text,
				Integer.valueOf(homeworkResult.minScore)));
		commentText.setText(getString(
				R.string.comment_number_text,
				Integer.valueOf(homeworkResult.minScore)));
	}

	/**
	 * Codes 1101 and 1103 end the activity with RESULT_OK and HOMEWORK_APPRAISED_CODE after
	 * different toasts. Codes 1102 and 1105 only show a toast, and other codes go to
	 * handleResultCode.
	 */
	private void handleAppraiseResult(int resultCode) {
		switch (resultCode) {
		case HOMEWORK_APPRAISED_CODE: {
			ToastUtil.showResource(R.string.homework_alreadly_appraise);
			setResult(RESULT_OK,
					new Intent().putExtra("com.galsavio.mosoteach.number",
							resultCode));
			finish();
			break;
		}
		case 1102:
			ToastUtil.showResource(R.string.homework_status_is_not_appraise);
			break;
		case 1103:
			ToastUtil.showResource(R.string.interact_end);
			setResult(RESULT_OK,
					new Intent().putExtra("com.galsavio.mosoteach.number",
							HOMEWORK_APPRAISED_CODE));
			finish();
			break;
		case 1105:
			ToastUtil
					.showResource(R.string.hw_not_commit_not_can_appraise);
			break;
		default:
			handleResultCode(resultCode);
			break;
		}
	}

	private void setupLayoutListener() {
		// KeyboardVisibilityListener is called on every layout change of the root, which is how
		// keyboard height changes reach the activity.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardVisibilityListener(this));
	}

	/**
	 * Passes the team title, result id and team type; the member name is added only for a
	 * one-member result.
	 */
	private void openAppraiseDetail() {
		Intent intent = new Intent(this,
				HWResultAppraiseDetailActivity.class);
		intent.putExtra("teach.homework.team.name",
				homeworkResult.team.title);
		intent.putExtra("teach.homework.result.id", homeworkResult.resultId);
		intent.putExtra("teach.homework.team.type", homework.team.teamType);
		if (homeworkResult.members != null
				&& homeworkResult.members.size() == 1) {
			intent.putExtra("teach.homework.team.member.name",
					homeworkResult.members.get(0).fullName);
		}
		startActivity(intent);
	}

	/**
	 * 设置 附件 列表宽度
	 */
	private void setAttachmentGridWidth(GridView gridview,
			ArrayList<UploadTask> list) {
		int size = list.size();
		int length = getResources().getDimensionPixelSize(
				R.dimen.dip_60);
		int gridviewWidth = (size * length + getResources()
				.getDimensionPixelSize(R.dimen.dip_20) * size); // 计算GridView的实际宽度
		gridview.setLayoutParams(new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		gridview.setColumnWidth(length); // 设置列表项宽 动态get
		gridview.setHorizontalSpacing(getResources()
				.getDimensionPixelSize(R.dimen.dip_20));
		gridview.setStretchMode(GridView.NO_STRETCH);
		gridview.setNumColumns(size); // 设置列数量=列表集合数
	}

	/**
	 * Ended homework, and any type other than "EACH_OTHER", show all_of_score_text followed by the
	 * appraise_score_text score. The label gets the size span and the score part the color span.
	 * "EACH_OTHER" has three cases: the team's own students, teachers, and other students. The
	 * last case shows a maxScore figure and a submitId average.
	 */
	private SpannableStringBuilder buildScoreText() {
		boolean myTeamInTeam = isMyTeamInTeam();
		boolean ended = isEnded();
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources()
				.getDimensionPixelSize(R.dimen.text_size_12sp), false);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.show_text_color));
		ForegroundColorSpan averageSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.show_text_color));
		String text = null;
		String text1 = null;
		SpannableStringBuilder style = null;
		int length2 = 0;
		int length3 = 0;
		if (ended) {
			text = getString(R.string.appraise_score_text,
					Integer.valueOf(homeworkResult.submitId));
			length2 = getResources()
					.getString(R.string.all_of_score_text).length();
			text1 = String.format(
					"%s %s",
					getResources().getString(
							R.string.all_of_score_text), text);
			style = new SpannableStringBuilder(text1);
			style.setSpan(colorSpan, length2, text1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(sizeSpan, 0, length2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			if ("EACH_OTHER".equals(homework.appraiseType)) {
				// A team's own student sees the label plus submitId, colored after the label and
				// sized over the whole text. The teacher branch below is the same text without the
				// size span.
				if (!classInfo.isTeacher
						&& myTeamInTeam) {
					length2 = getResources()
							.getString(
									R.string.student_new_appraise_score_text)
							.length();
					text1 = String.format(
							"%s %s",
							getResources()
									.getString(
											R.string.student_new_appraise_score_text),
							Integer.valueOf(homeworkResult.submitId));
					style = new SpannableStringBuilder(text1);
					style.setSpan(colorSpan, length2, text1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(sizeSpan, 0, text1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				} else if (classInfo.isTeacher) {
					text = getResources()
							.getString(
									R.string.student_new_appraise_score_text);
					length2 = getResources()
							.getString(
									R.string.student_new_appraise_score_text)
							.length();
					text1 = String.format("%s %s", text,
							Integer.valueOf(homeworkResult.submitId));
					style = new SpannableStringBuilder(text1);
					style.setSpan(colorSpan, length2, text1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				} else {
					text = getResources()
							.getString(
									R.string.already_student_score_text);
					String average = getResources()
							.getString(
									R.string.already_student_avg_score_text);
					length2 = getResources()
							.getString(
									R.string.already_student_score_text)
							.length();
					length3 = getResources()
							.getString(
									R.string.already_student_avg_score_text)
							.length();
					text1 = String.format("%s %s%s %s", text,
							Integer.valueOf(homeworkResult.maxScore),
							average, Integer.valueOf(homeworkResult.submitId));
					style = new SpannableStringBuilder(text1);
					// The colored score span covers the space and the digits: maxScore 8 gives "
					// 8" (2 chars), and 12 gives " 12" (3 chars). The average span starts after
					// that and the average label. A maxScore of 100 or more would exceed the
					// 3-character width.
					if (homeworkResult.maxScore > 9) {
						style.setSpan(colorSpan, length2, length2 + 3,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(averageSpan, length2 + 3 + length3,
								text1.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						style.setSpan(colorSpan, length2, length2 + 2,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(averageSpan, length2 + 2 + length3,
								text1.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					style.setSpan(sizeSpan, 0, text1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else {
				text = getString(R.string.appraise_score_text,
						Integer.valueOf(homeworkResult.submitId));
				length2 = getResources()
						.getString(R.string.all_of_score_text).length();
				text1 = String.format(
						"%s %s",
						getResources().getString(
								R.string.all_of_score_text), text);
				style = new SpannableStringBuilder(text1);
				style.setSpan(colorSpan, length2, text1.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(sizeSpan, 0, length2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}
		return style;
	}

	/**
	 * Expands each group that has replies. For anonymous groups, the last reply's likeCount
	 * becomes the group's updateTime, the cursor used by reloadComments. Index i lines up with the
	 * adapter because the adapter was just built from the same parsed tree.
	 */
	private void expandGroups(ResultCommentBean parsed) {
		for (int i = 0; i < parsed.comments.size(); i++) {
			if (parsed.comments.get(i).comments != null
					&& parsed.comments.get(i).comments.size() > 0) {
				if (parsed.comments.get(i).anonymous) {
					int pos = parsed.comments.get(i).comments.size() - 1;
					long updateTime = parsed.comments.get(i).comments.get(pos).likeCount;
					commentAdapter.getRootComment().comments.get(i).updateTime = updateTime;
				}
				commentListView.expandGroup(i);
			}
		}
	}

	/**
	 * Finishes with RESULT_OK and an empty Intent, after hiding the keyboard so it does not stay
	 * open over the previous screen.
	 */
	private void finishWithResult() {
		setResult(RESULT_OK, new Intent());
		inputMethodManager.hideSoftInputFromWindow(getWindow()
				.peekDecorView().getWindowToken(), 0);
		finish();
	}

	/**
	 * Back closes the first open layer: the single-score field, then the rating-bar panel, then
	 * the re-score prompt. When none is open, the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		if (appraiseViewShown) {
			dismissAppraise();
		} else if (studentAppraiseShown) {
			dismissStudentAppraise(false);
		} else {
			if (reAppraiseLayout != null
					&& rootLayout.indexOfChild(reAppraiseLayout) != -1) {
				rootLayout.removeView(reAppraiseLayout);
				reAppraiseLayout = null;
			} else {
				finishWithResult();
			}

		}
	}


	/**
	 * Inflated only when not present; dismissReAppraise and onBackPressed both remove it and null
	 * the field.
	 */
	private void showReAppraise() {
		if (reAppraiseLayout == null) {
			reAppraiseLayout = LayoutInflater.from(this).inflate(
					R.layout.hw_result_re_appraise_score, rootLayout,
					false);
			rootLayout.addView(reAppraiseLayout);
			initReAppraise();
		}
	}

	private void initReAppraise() {
		updateScoreText = (TextView) reAppraiseLayout.findViewById(R.id.update_score);
		cancelUpdateScoreText = (TextView) reAppraiseLayout
				.findViewById(R.id.update_score_cancel);
		updateScoreText.setOnClickListener(this);
		cancelUpdateScoreText.setOnClickListener(this);
	}

	private void dismissReAppraise() {
		if (reAppraiseLayout != null
				&& rootLayout.indexOfChild(reAppraiseLayout) != -1) {
			rootLayout.removeView(reAppraiseLayout);
			reAppraiseLayout = null;
		}
	}

	/**
	 * Inflated once; later calls only make it visible again, since hideBindPhone hides it without
	 * removing it.
	 */
	public void showBindPhone() {
		if (bindPhoneLayout == null) {
			bindPhoneLayout = LayoutInflater.from(this).inflate(
					R.layout.add_bind_phone_layout, rootLayout, false);
			rootLayout.addView(bindPhoneLayout);
			initBindPhone();
		} else {
			bindPhoneLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initBindPhone() {
		// Making the panel clickable stops taps on it from reaching the views underneath.
		bindPhoneLayout.setClickable(true);
		bindPhoneText = (TextView) findViewById(R.id.binding_phone);
		bindPhoneCancelText = (TextView) findViewById(R.id.binding_phone_cancel);
		bindPhoneText.setOnClickListener(this);
		bindPhoneCancelText.setOnClickListener(this);
	}

	/**
	 * Hides instead of removing, so the panel and its listeners are reused by the next
	 * showBindPhone.
	 */
	private void hideBindPhone() {
		if (bindPhoneLayout != null
				&& rootLayout.indexOfChild(bindPhoneLayout) != -1) {
			bindPhoneLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// repeatCount 0 ignores auto-repeat. Back closes the bind-phone panel, then the scoring
		// panel, then the score entry or re-score prompt, and otherwise finishes with RESULT_OK.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (bindPhoneLayout != null
					&& bindPhoneLayout.getVisibility() != View.GONE) {
				bindPhoneLayout.setVisibility(View.GONE);
			} else {
				if (studentAppraiseLayout != null
						&& rootLayout.indexOfChild(studentAppraiseLayout) != -1) {
					dismissStudentAppraise(false);
				} else if (appraiseViewShown || reAppraiseLayout != null) {
					onBackPressed();
				} else {
					// This path sets RESULT_OK without an Intent and does not hide the keyboard,
					// unlike finishWithResult.
					setResult(RESULT_OK);
					finish();
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Exposes the classInfo that role checks across this activity read.
	 */
	@Override
	public ClassInfo getClassInfo() {
		return this.classInfo;
	}

	/**
	 * Fetches one team's result for the current role. Exceptions are printed and turned into a
	 * null result, which makes onPostExecute return after dismissing the loading dialog and
	 * re-enabling the score text.
	 */
	private class LoadHomeworkResultTask extends BaseAsyncTask<Void, Void, ResultDetailParser> {

		private String homeworkId;
		private String teamId;

		public LoadHomeworkResultTask() {

		}

		public LoadHomeworkResultTask(String homeworkId, String teamId) {
			this.homeworkId = homeworkId;
			this.teamId = teamId;
		}

		@Override
		protected ResultDetailParser doInBackground(Void... params) {
			ResultDetailParser parser = null;
			try {
				parser = service.getResultDetailByRole(homeworkId, teamId,
						classInfo.role);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parser;
		}

		@Override
		protected void onPostExecute(ResultDetailParser parser) {
			super.onPostExecute(parser);
			dismissDialogs();
			loadingTeam = false;
			appraiseScoreText.setEnabled(true);
			appraiseScoreText.setTextColor(getResources().getColor(
					R.color.app_text_color));
			if (parser == null) {
				return;
			} else if (parser.isSuccess()) {
				// A successful load replaces homeworkResult and currentTeamId. Loaded appraises
				// become the homework's appraise items, with maxScore as totalCount. Without them,
				// every item's totalCount and the total reset to 0 so the previous team's ratings
				// do not carry over.
				homeworkResult = parser.detail;
				currentTeamId = homeworkResult.team.teamId;
				if (homeworkResult.appraises != null
						&& homeworkResult.appraises.size() > 0) {
					homework.appraiseItems = homeworkResult.appraises;
					homework.totalCount = homeworkResult.maxScore;
				} else {
					for (int i = 0; i < homework.appraiseItems.size(); i++) {
						homework.appraiseItems.get(i).totalCount = 0;
					}
					homework.totalCount = 0;
				}
				if (finishAfterLoad) {
					closeCommentPanel();
				}
				refreshResultView();
			} else {
				handleResultCode(parser.getResultCode());
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
			if (homeworkResult != null) {
				homeworkResult.content = "";
				if (homeworkResult.attachments != null
						&& homeworkResult.attachments.size() > 0) {
					attachmentLayout.setVisibility(View.GONE);
					int contentHeight = getVisibleFrameHeight()
							- getResources().getDimensionPixelSize(
									R.dimen.dip_110);
					ViewGroup.LayoutParams contentParam = contentText
							.getLayoutParams();
					contentParam.height = contentHeight;
				}
			}
		}
	}

	/**
	 * Sends a delete for a comment already removed from the adapter. On success the list is
	 * refreshed and the count shown in both labels drops by one.
	 */
	private class DeleteCommentTask extends BaseAsyncTask<Void, Void, ResponseParser> {

		private String commentId;

		public DeleteCommentTask() {
		}

		public DeleteCommentTask(String commentId) {
			this.commentId = commentId;
		}

		@Override
		protected ResponseParser doInBackground(Void... params) {
			ResponseParser parser = null;
			try {
				parser = service.deleteComment(commentId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parser;
		}

		@Override
		protected void onPostExecute(ResponseParser parser) {
			if (parser == null) {
				return;
			} else if (parser.isSuccess()) {
				commentAdapter.notifyDataSetChanged();
				homeworkResult.minScore = homeworkResult.minScore - 1;
				updateCommentCount();
			} else {
				handleCommentResult(parser.getResultCode());
			}
		}

	}

	/**
	 * Loads the allowed score range and writes it into the score field's hint. "TEACHER" and
	 * "APPRAISER" homework both use the teacher minimum and maximum; other types keep the default
	 * hint.
	 */
	private class LoadScoreHintTask extends BaseAsyncTask<Void, Void, AppraiseScoreParser> {

		public LoadScoreHintTask() {

		}

		@Override
		protected AppraiseScoreParser doInBackground(Void... params) {
			AppraiseScoreParser parser = null;
			try {
				parser = service.getAppraiseScope();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parser;
		}

		@Override
		protected void onPostExecute(AppraiseScoreParser parser) {
			super.onPostExecute(parser);
			if (parser == null) {
				return;
			} else if (parser.isSuccess()) {
				if ("TEACHER".equals(homework.appraiseType)) {
					String scoreHint = getString(
							R.string.appraise_score_hint_edit,
							Integer.valueOf(parser.teacherMinScore),
							Integer.valueOf(parser.teacherMaxScore));
					inputScoreEdit.setHint(scoreHint);
				}
				if ("APPRAISER".equals(homework.appraiseType)) {
					String scoreHint = getString(
							R.string.appraise_score_hint_edit,
							Integer.valueOf(parser.teacherMinScore),
							Integer.valueOf(parser.teacherMaxScore));
					inputScoreEdit.setHint(scoreHint);
				}

			}

		}

	}

	/**
	 * Sends the appraise JSON built from homeworkResult. On success, dismissStudentAppraise(true)
	 * rebuilds appraises from the bars before the panel is removed. The server's userScore becomes
	 * submitId and the appraise sum becomes maxScore; then the score line is redrawn and the list
	 * emptied.
	 */
	private class SubmitScoreTask extends BaseAsyncTask<Void, Void, ResponseParser> {

		private String json;

		public SubmitScoreTask(String json) {
			this.json = json;
		}

		@Override
		protected ResponseParser doInBackground(Void... params) {
			ResponseParser parser = null;
			try {
				parser = service.saveAppraise(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parser;
		}

		@Override
		protected void onPostExecute(ResponseParser parser) {
			super.onPostExecute(parser);
			if (parser == null) {
				return;
			} else if (parser.isSuccess()) {
				dismissStudentAppraise(true);
				submitFlag = false;
				inputMethodManager.hideSoftInputFromWindow(getWindow()
						.peekDecorView().getWindowToken(), 0);
				homeworkResult.submitId = parser.userScore;
				homeworkResult.maxScore = sumScores();
				appraiseScoreText.setTextColor(getResources().getColor(
						R.color.app_hint_text_color));
				SpannableStringBuilder style = buildScoreText();
				appraiseScoreText.setText(style);
				homeworkResult.appraises.clear();
			} else {
				handleAppraiseResult(parser.getResultCode());
			}
		}

	}

	/**
	 * Adds the totalCount of each appraise entry; entries 4, 3 and 5 give 12. An empty list, or
	 * one longer than 5, gives 0.
	 */
	private int sumScores() {
		int count = 0;
		if (homeworkResult.appraises != null
				&& homeworkResult.appraises.size() > 0
				&& homeworkResult.appraises.size() <= 5) {
			for (int i = 0; i < homeworkResult.appraises.size(); i++) {
				count += homeworkResult.appraises.get(i).totalCount;
			}
		}
		return count;
	}

	/**
	 * Loads the first page of comments (page size 10) and replaces the adapter with one built from
	 * the response. The list is hidden while loading.
	 */
	class LoadCommentsTask extends BaseAsyncTask<Void, Void, CommentListParser> {

		final HWResultActivityV2 activity = HWResultActivityV2.this;
		private String resultId;
		private ResultCommentBean queryComment;
		private int pageSize = 10;

		public LoadCommentsTask() {
		}

		public LoadCommentsTask(String resultId, ResultCommentBean comment) {
			this.resultId = resultId;
			this.queryComment = comment;
		}

		@Override
		protected void onPreExecute() {
			commentListView.setVisibility(View.INVISIBLE);
		}

		@Override
		protected CommentListParser doInBackground(Void... params) {
			CommentListParser parser = null;
			try {
				parser = service.listComments(resultId, queryComment, pageSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parser;
		}

		@Override
		protected void onPostExecute(CommentListParser parser) {
			super.onPostExecute(parser);
			if (parser == null) {
				return;
			} else if (parser.isSuccess()) {
				ResultCommentBean parsed = new ResultCommentBean();
				parsed = parser.comments;
				commentAdapter = new HwResultCommentAdapter(
						HWResultActivityV2.this, parsed, commentLongClickListener,
						commentClickListener, false, classInfo.isTeacher);
				commentAdapter.setCanReply(homework.teamPlanId);
				commentListView.setAdapter(commentAdapter);
				commentListView.setVisibility(View.VISIBLE);
				if (commentAdapter != null
						&& commentAdapter.getGroupCount() > 0) {
					// The root's updateTime becomes the last top-level comment's likeCount, the
					// cursor loadCommentRoot sends for the next page.
					commentAdapter.getRootComment().updateTime = parsed.comments
							.get(parsed.comments.size() - 1).likeCount;
				}
				expandGroups(parsed);
				commentListView
						.setOnGroupClickListener(new ExpandGroupClickListener(
								this));

			} else {
				handleCommentResult(parser.getResultCode());
			}
		}

	}

	/**
	 * Saves a comment and inserts the server's copy into the adapter tree: at root level, or into
	 * the group at replyGroupIndex, which is then expanded. It then resets reply state and raises
	 * the shown count by one.
	 */
	private class SubmitCommentTask extends BaseAsyncTask<Void, Void, CommentParser> {

		private String resultId;
		private ResultCommentBean comment;

		public SubmitCommentTask() {
		}

		public SubmitCommentTask(String resultId, ResultCommentBean comment) {
			this.resultId = resultId;
			this.comment = comment;
		}

		@Override
		protected CommentParser doInBackground(Void... params) {
			CommentParser parser = null;
			try {
				parser = service.saveComment(resultId, comment);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parser;
		}

		@Override
		protected void onPostExecute(CommentParser parser) {
			// Cleared before any result check, so a failed or null response still allows another
			// send.
			commentSending = false;
			if (parser == null) {
				return;
			} else if (parser.isSuccess()) {
				ResultCommentBean result = parser.comment;
				if (commentAtRoot) {
					commentAdapter.getRootComment().comments.add(result);
				} else {
					commentAdapter.getRootComment().comments.get(
							replyGroupIndex).comments.add(result);
					commentListView.expandGroup(replyGroupIndex);
				}
				commentAdapter.notifyDataSetChanged();
				inputMethodManager.hideSoftInputFromWindow(getWindow()
						.peekDecorView().getWindowToken(), 0);
				replyGroupIndex = -1;
				resetCommentInput();
				homeworkResult.minScore = homeworkResult.minScore + 1;
				updateCommentCount();
			} else {
				handleCommentResult(parser.getResultCode());
			}

		}

	}

	/**
	 * Pages more comments into the existing adapter. appendMode true adds top-level comments and
	 * their replies. False adds replies to the group at teamIndex and moves that group's cursor to
	 * the last reply's likeCount.
	 */
	private class LoadMoreCommentsTask extends
			BaseAsyncTask<Void, Void, CommentListParser> {

		private String resultId;
		private ResultCommentBean queryComment;
		private int teamIndex;
		private boolean appendMode = true;
		private int pageSize = 10;

		private LoadMoreCommentsTask() {
		}

		public LoadMoreCommentsTask(String resultId,
				ResultCommentBean queryComment, int teamIndex,
				boolean appendMode) {
			this.resultId = resultId;
			this.queryComment = queryComment;
			this.teamIndex = teamIndex;
			this.appendMode = appendMode;
		}

		@Override
		protected CommentListParser doInBackground(Void... params) {
			CommentListParser parser = null;
			try {
				parser = service.listComments(resultId, queryComment, pageSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parser;
		}

		@Override
		protected void onPostExecute(CommentListParser parser) {
			super.onPostExecute(parser);
			if (parser == null) {
				return;
			} else if (parser.isSuccess()) {
				ResultCommentBean result = new ResultCommentBean();
				result = parser.comments;
				if (appendMode) {
					for (int i = 0; i < result.comments.size(); i++) {
						ResultCommentBean bean = result.comments.get(i);
						// Each new top-level comment is appended, so its replies go to the last
						// group, which is the one just added, and that group is expanded.
						commentAdapter.getRootComment().addReply(bean);
						if (bean.comments.size() > 0) {
							for (int j = 0; j < bean.comments.size(); j++) {
								ResultCommentBean childBean = bean.comments
										.get(j);
								commentAdapter.getRootComment().comments
										.get(commentAdapter.getGroupCount() - 1)
										.addReply(childBean);
							}
							commentListView.expandGroup(commentAdapter
									.getGroupCount() - 1);
						}
					}
					commentAdapter.getRootComment().anonymous = result.anonymous;

					if (commentAdapter != null
							&& result.comments.size() > 0) {
						commentAdapter.getRootComment().updateTime = result.comments
								.get(result.comments.size() - 1).likeCount;
					}
				} else {
					for (ResultCommentBean bean : result.comments) {
						commentAdapter.getRootComment().comments.get(teamIndex)
								.addReply(bean);
					}
					commentAdapter.getRootComment().comments.get(teamIndex).anonymous = result.anonymous;
					int pos = commentAdapter.getRootComment().comments
							.get(teamIndex).comments.size() - 1;
					long updateTime = commentAdapter.getRootComment().comments
							.get(teamIndex).comments.get(pos).likeCount;
					commentAdapter.getRootComment().comments.get(teamIndex).updateTime = updateTime;
				}
				commentAdapter.notifyDataSetChanged();
				// Only the "load more" text that fits the current comment layout is hidden: the
				// bar version when teamPlanId is "Y", the closed-comment version otherwise.
				if ("Y".equals(homework.teamPlanId)) {
					commentUploadMoveText.setVisibility(View.GONE);
				} else {
					closeCommentUploadMoveText.setVisibility(View.GONE);
				}
			} else {
				handleResultCode(parser.getResultCode());
			}
		}

	}

}
