/*
 * Shows the entries of one homework (teams, or single members when partitionType is NO) under a
 * header describing the homework, then lets a teacher start appraising and open or close it.
 * onCreate reads the homework bean from the intent, or only its id when action is 2 (the
 * team-choosing mode), and initViews picks one of three adapters that all wrap the shared
 * teamList. Background tasks load the plan info and the entries; sortTeams orders teamList for the
 * status and counts pending, ungraded and unappraised entries, and LoadScoresTask adds unread
 * counts. The status field mirrors homework.status, and the tasks that change the status update
 * both before rebinding. Child screens are started with request codes, and onActivityResult
 * reloads, finishes or starts appraising from their results.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BeanMapHolder;
import com.galsavio.bean.CommentBean2;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.bean.UploadTask;
import app.adapter.AppraiseTeamAdapter;
import app.adapter.HwAttachmentAdapter;
import app.adapter.JoinTeamAdapter;
import app.adapter.SpacingDecoration;
import app.adapter.HwTeamListAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.AppraiseCountList;
import app.response.AppraiseDetailResponse;
import app.response.AppraiseDetailWithResultResponse;
import app.response.AppraiseStatisticsResponse;
import app.response.AppraiseStatusResponse;
import app.response.ForumCountParser;
import app.response.StatusUpdate;
import app.response.TeamListResponse;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.MergeSorter;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 作业选小组 activity.
 */
public class HWTeamListActivity extends MBaseActivity implements View.OnTouchListener {

    private static final String TAG = "HWTeamListActivity";
    /**
     * Type key sent with homeworkId when LoadScoresTask asks for unread comment counts per team.
     */
    private static final String HOMEWORK_TEAM_TYPE = "HOMEWORK_TEAM";
    private static final String MEMBER_TYPE = "MEMBER";
    private static final String TEAM_TYPE = "TEAM";
    // 调整小组成员
    private static final int REQUEST_CHANGE_STU = 1;
    // 查看成绩
    private static final int REQUEST_RESULT = 3;
    // 点赞前的成绩编辑界面
    private static final int REQUEST_BEFORE_APPRAISE = 4;
    // 刷新列表
    private static final int REQUEST_REFRESH = 5;
    /**
     * Latest orientation from the resource configuration; onCreate sets it and
     * onConfigurationChanged refreshes it.
     */
    int orientation;
    // 顶部整个布局
    LinearLayout titleLayout;
    /**
     * Kept so reloadAppraised can cancel a request that is still running; scoresTask below plays
     * the same role for reloadTeamScores.
     */
    private LoadAppraisedTask appraisedTask;
    private LoadScoresTask scoresTask;
    // 未提交的个数
    private int pendingCount;
    /**
     * Team count minus the server's not-handed-in count, computed in LoadStateTask and compared
     * there with maxScore.
     */
    private int remainingTeams;
    private boolean headerExpanded;
    private AlertDialog dialog2;
    private AlertDialog.Builder dialogBuilder;
    // 旋转动画
    private Animation rotateUpAnimation, rotateFullAnimation;
    ImageView arrowView;
    private InProgressComparator inProgressComparator;
    private AppraiserComparator appraiserComparator;
    // 未评分的个数
    private int notReadyCount;
    // 箭头占位
    private TextView arrowSpaceView;
    TextView moreContentLineView;
    // 重新评选
    private TextView resubmitResultView;
    private View resubmitResultLine;
    // 匿名
    private TextView anonymousView;
    // 管理小组
    private View manageTeamView;
    // 附件列表
    RecyclerView attachmentRecycler;
    private LinearLayoutManager layoutManager;
    HwAttachmentAdapter attachmentAdapter;
    /**
     * Ids picked for resubmission; assigned by setResubmitCount and joined into one string by
     * SubmitResubmitTask.
     */
    ArrayList<String> resubmitIds;
    /**
     * completeCount from LoadInfoTask, handed to the adapters as the finished-appraise or
     * each-other count whenever they are filled.
     */
    private int totalCount;
    // 未评组数
    private int unappraisedCount;
    // 返回文字
    private TextView titleBackView;
    // 开启或关闭点赞
    private TextView titleActionView;
    private ListView listView;
    private View headerView;
    SwipeRefreshLayout refreshLayout;
    private TextView resubmitView;
    private TextView offlineDescView;
    private LinearLayout teachIdentifyLayout;
    // 分组类型
    private TextView teamTypeView;
    private TextView teamCountView;
    // 开始点赞按钮
    private TextView beginAppraiseView;
    private TextView whoAppraiseView;
    // 作业标题
    TextView titleView;
    // 作业内容
    TextView contentView;
    // 作业更多的内容
    TextView moreContentView;
    // 箭头
    ImageView arrowImage;
    // 分割线
    private View divideLine;
    // 已评人数区域
    private RelativeLayout eachOtherLayout;
    // 内容区域布局
    private RelativeLayout backgroundLayout;
    // 已评人数
    private TextView joinCountView;
    // 底部分割线
    private View bottomDivider;
    LinearLayout moreInfoLayout;
    // 附件个数
    TextView attachmentCountView;
    private ApiClient api;
    /**
     * Only one of these three adapters backs the ListView, chosen in initViews from action and
     * partitionType; StartAppraiseTask and RefreshHomeworkTask may replace teamAdapter or
     * memberAdapter with new instances.
     */
    private AppraiseTeamAdapter teamAdapter;
    private HwTeamListAdapter memberAdapter;
    private JoinTeamAdapter chooseTeamAdapter;
    private boolean isMemberMode;
    /**
     * Copied from homework.team.teamType: NO for individual work, or RANDOM, OFFLINE or FIXED for
     * teams.
     */
    String partitionType;
    /**
     * One of IN_PRGRS, APPRAISEING or END; sortTeams and the task handlers read this field, while
     * bindStatus reads homework.status, so code that changes the status sets both.
     */
    String status;
    String homeworkId;
    /**
     * Launch action from the intent; 2 selects the team-choosing mode, where homework stays null.
     */
    int action;
    String clazzCourseId;
    HomeWorkBean homework;
    private boolean allowAppraise;
    /**
     * Score quota; first taken from homework.appraiseQuota, then replaced by the value
     * LoadInfoTask returns.
     */
    private int maxScore;
    private boolean enabledFlag;
    private final int defaultMode;
    /**
     * Backing list shared by every adapter; loads clear and refill it in place so the adapters
     * keep pointing at the same list.
     */
    ArrayList<HomeWorkTeamBean> teamList;
    // 第一次获取焦点时才进入
    private boolean firstFocus;
    private AdapterView.OnItemClickListener itemClickListener;
    // 更新列表
    private final int REQUEST_RELOAD;
    private int[] dialogButtonIds;
    // 用来计算已评多少小组
    ArrayList<GroupBean> appraisedList;
    /**
     * Number of appraise entries with appraiseCount 0, recomputed on every non-empty
     * countAppraised call.
     */
    int appraisedNum;
    /**
     * Ordering applied by countAppraised before it sets header flags.
     */
    private Comparator<GroupBean> teamSortComparator;
    boolean showHeader;
    private View.OnClickListener clickListener;
    int[] confirmButtonIds;
    // 自己小组的位置
    private int finishedIndex;
    /**
     * Index of the last section start sortTeams marked; moveFinishedToTop resets it to 0.
     */
    private int selectedIndex;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Handed to the preview screen together with previewMap.
     */
    ArrayList<String> dataList;
    // 查看附件使用
    HashMap<String, UploadTask> previewMap;
    private HwAttachmentAdapter.ItemClickListener attachmentListener;
    /**
     * Reused buffer; SubmitResubmitTask empties it before joining ids.
     */
    private StringBuilder idsBuilder;
    /**
     * Receives the ListView's touch events through onTouch.
     */
    private GestureDetector gestureDetector;

    /**
     * Fields are set here instead of at declaration; the listeners and the rank comparator receive
     * the activity so they can call back into it. firstFocus starts true so the header layout is
     * adjusted on the first window focus only, and dialogButtonIds holds the title and button text
     * of the error dialog.
     */
    public HWTeamListActivity() {
        defaultMode = 2;
        teamList = new ArrayList<HomeWorkTeamBean>();
        firstFocus = true;
        itemClickListener = new TeamItemClickListener(this);
        REQUEST_RELOAD = 100;
        dialogButtonIds = new int[]{R.string.confirm_prompt, R.string.confirm_text};
        appraisedList = new ArrayList<GroupBean>();
        appraisedNum = 0;
        teamSortComparator = new RankComparator(this);
        showHeader = true;
        clickListener = new TeamListClickListener(this);
        confirmButtonIds = new int[]{R.string.confirm_prompt, R.string.confirm_text,
                R.string.confirm_cancel};
        finishedIndex = -1;
        selectedIndex = 0;
        refreshListener = new SwipeRefreshListener(this);
        dataList = new ArrayList<String>();
        previewMap = new HashMap<String, UploadTask>();
        attachmentListener = new TeamAttachmentClickCallback(this);
        idsBuilder = new StringBuilder();
        gestureDetector = new GestureDetector(getApplication(), new TeamGestureListener(this));
    }

    /**
     * Only a return to portrait is acted on: a title bar left GONE is shown again with the top_in
     * animation and pull-to-refresh is re-enabled. Other changes only update orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = getResources().getConfiguration().orientation;
        LogUtil.verbose(TAG, "this is orientation value2 = " + orientation);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (titleLayout.getVisibility() == View.GONE) {
                titleLayout.setVisibility(View.VISIBLE);
                titleLayout.startAnimation(AnimationUtils.loadAnimation(
                        getApplication(), R.anim.top_in));
                refreshLayout.setEnabled(true);
            }
        }
    }

    /**
     * Reads the extras, then builds the views before binding the header, because bindHeader writes
     * into views that initViews and initTeachHeader look up. LoadInfoTask and LoadTeamsTask run
     * side by side, so applyTeams hands the adapters whatever totalCount LoadInfoTask has stored
     * by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_select_team_activity);

        api = ApiClient.getInstance();
        orientation = getResources().getConfiguration().orientation;
        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        LogUtil.info(getLocalClassName(), clazzCourseId + ",");
        action = getIntent().getIntExtra("action", 0);
        // For any action other than 2 the serialized homework extra is required; its fields seed
        // partitionType, status, homeworkId and maxScore. With action 2 only the id is read and
        // homework stays null.
        if (action != 2) {
            homework = (HomeWorkBean) getIntent().getSerializableExtra("homework");
            partitionType = homework.team.teamType;
            status = homework.status;
            homeworkId = homework.homeWorkId;
            maxScore = homework.appraiseQuota;
            // Appraise planning counts as allowed only for the exact flag "Y"; null or any other
            // value disables it.
            allowAppraise = "Y".equals(homework.appraisePlanFlag);
            // In the appraising and ended states lockPortrait switches the requested orientation
            // to SCREEN_ORIENTATION_USER.
            if ("APPRAISEING".equals(homework.status)
                    || "END".equals(homework.status)) {
                lockPortrait();
            }
        } else {
            homeworkId = getIntent().getStringExtra("homework_id");
        }

        initViews();

        bindHeader();

        // Its result replaces maxScore and sets totalCount and enabledFlag.
        new LoadInfoTask().execute(new Void[0]);

        loadHomework();
    }

    /**
     * Shows the loading dialog; LoadTeamsTask.applyTeams dismisses it and refills teamList. Called
     * from onCreate, onActivityResult, reloadAll and several task handlers.
     */
    final void loadHomework() {
        showLoadingDialog();
        new LoadTeamsTask(homeworkId).execute(new Void[0]);
    }

    /**
     * 评选方式.
     *
     * @return String
     */
    public String getRole() {
        // Returns an empty string in the team-choosing mode, where homework is null.
        return homework != null ? homework.appraiseType : "";
    }

    /**
     * 获取是否匿名.
     *
     * @return boolean
     */
    public boolean isAnonymous() {
        // A null flag reads as not anonymous, but homework itself must be non-null.
        return "Y".equals(homework.anonymousFlag);
    }

    /**
     * 获得最大分值.
     *
     * @return int
     */
    public int getMaxScore() {
        return maxScore;
    }

    /**
     * 获得未评组数.
     *
     * @return int
     */
    public int getUnappraisedCount() {
        return unappraisedCount;
    }

    /**
     * 返回评选的人.
     *
     * @return ArrayList<CommentBean2>
     */
    public ArrayList<CommentBean2> getAppraiseList() {
        // Returns the homework's own list, so changes made by a caller show up in homework.
        return homework.recipients;
    }

    /**
     * 是否允许点赞.
     *
     * @return boolean
     */
    public boolean isAllowAppraise() {
        return allowAppraise;
    }

    /**
     * The team-choosing mode has no teaching header, so it only hides the start button; the
     * teaching mode fills status, info, partition and the grading hint, re-reading partitionType
     * from homework.
     */
    private void bindHeader() {
        if (action != 2) {
            partitionType = homework.team.teamType;
            bindStatus();
            bindHomeworkInfo();
            bindPartitionInfo();
            bindAppraiseHint();

            // Team management is offered only while the homework is in progress and split into
            // teams; later status changes hide it through hideManageTeam.
            if (!"NO".equals(partitionType) && "IN_PRGRS".equals(status)) {
                showManageTeam();
            }
        } else {
            beginAppraiseView.setVisibility(View.GONE);
        }
    }

    /**
     * TEACHER picks its text by classInfo.isAppraisee, APPRAISER formats in the first recipient's
     * full name, and any other type, EACH_OTHER included, gets the mutual-evaluation text.
     */
    private void bindAppraiseHint() {
        if ("TEACHER".equals(homework.appraiseType)) {
            if (classInfo.isAppraisee) {
                whoAppraiseView.setText(R.string.appraise_of_you_text);
            } else {
                whoAppraiseView.setText(R.string.appraise_by_teacher_text);
            }
        } else if ("APPRAISER".equals(homework.appraiseType)) {
            // Needs at least one recipient, since get(0) throws on an empty list.
            String appraiser = homework.recipients.get(0).fullName;
            whoAppraiseView.setText(getString(
                    R.string.appraise_by_who_text, appraiser));
        } else {
            whoAppraiseView.setText(R.string.each_other_evaluate_text);
        }
    }

    /**
     * Only individual mode hides the divider and count and attaches itemClickListener to the
     * ListView; RANDOM, OFFLINE and FIXED format the same team-count string and differ only in the
     * type label. Any other value leaves the header text as it was.
     */
    private void bindPartitionInfo() {
        if ("NO".equals(partitionType)) {
            divideLine.setVisibility(View.GONE);
            teamCountView.setVisibility(View.GONE);
            teamTypeView.setText(R.string.hw_no_partition_group);
            listView.setOnItemClickListener(itemClickListener);
        } else if ("RANDOM".equals(partitionType)) {
            teamCountView.setText(String.format(getString(R.string.team_random_count_text),
                    homework.team.teamCount));
            teamTypeView.setText(R.string.hw_random_partition_group);
        } else if ("OFFLINE".equals(partitionType)) {
            teamCountView.setText(String.format(getString(R.string.team_random_count_text),
                    homework.team.teamCount));
            teamTypeView.setText(R.string.hw_offline_partition_group);
        } else if ("FIXED".equals(partitionType)) {
            teamCountView.setText(String.format(getString(R.string.team_random_count_text),
                    homework.team.teamCount));
            teamTypeView.setText(R.string.use_team_plan_text);
        }
    }

    private void bindHomeworkInfo() {
        titleView.setText(homework.title);
        // The content stays INVISIBLE until updateTitleLayout runs on first window focus, because
        // TextView.getLineCount reports real lines only after layout and that count decides
        // between full and collapsed display.
        contentView.setVisibility(View.INVISIBLE);
        if (homework.content != null && !homework.content.equals("")) {
            contentView.setText(homework.content);
        } else {
            contentView.setText(R.string.no_task_details_text);
        }
    }

    /**
     * Adjusts the header for APPRAISEING and END: hides the start button and bottom divider and
     * whitens the background, shows re-appraise to teachers while appraising, and for teacher-side
     * EACH_OTHER shows the appraised-count row and loads it. It reads homework.status, so callers
     * set homework.status before calling it.
     */
    private void bindStatus() {
        if ("APPRAISEING".equals(homework.status)
                || "END".equals(homework.status)) {
            beginAppraiseView.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            backgroundLayout.setBackgroundColor(BaseUtils
                    .getAppColor(R.color.bg_white_ffffff));
            // 教师端点赞中显示重新评选
            if ("APPRAISEING".equals(homework.status) && classInfo.isTeacher) {
                resubmitResultView.setVisibility(View.VISIBLE);
                resubmitResultLine.setVisibility(View.VISIBLE);
            }
            // 互评时教师端显示已评人数
            if ("EACH_OTHER".equals(homework.appraiseType) && classInfo.isTeacher) {
                eachOtherLayout.setVisibility(View.VISIBLE);
                reloadAppraised();
            }
        }
        // The back-title text follows the status; IN_PRGRS keeps the text initViews set.
        if ("APPRAISEING".equals(homework.status)) {
            titleBackView.setText(BaseUtils
                    .getAppString(R.string.hw_in_appraise));
        }
        if ("END".equals(homework.status)) {
            titleBackView.setText(BaseUtils.getAppString(R.string.hw_in_end));
            anonymousView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels a LoadAppraisedTask that is still RUNNING, then starts a fresh one and keeps it in
     * appraisedTask; finished or cancelled tasks are simply replaced.
     */
    private void reloadAppraised() {
        if (appraisedTask != null && !appraisedTask.isCancelled()
                && BaseAsyncTask.TaskStatus.RUNNING == appraisedTask.getStatus()) {
            appraisedTask.cancel(true);
        }
        appraisedTask = new LoadAppraisedTask();
        appraisedTask.execute(new Void[0]);
    }

    /**
     * Same pattern for unread counts; LoadScoresTask.applyScores also checks isCancelled, so a
     * superseded request writes nothing.
     */
    private void reloadTeamScores() {
        if (scoresTask != null && !scoresTask.isCancelled()
                && scoresTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
            scoresTask.cancel(true);
        }
        scoresTask = new LoadScoresTask();
        scoresTask.execute(new Void[0]);
    }

    /**
     * Opens the result screen for a submitted entry, meaning a resultId other than "-1"; tapping
     * an unsubmitted entry does nothing. The screen receives the ids of every submitted entry and
     * a map from id to display name.
     */
    void openResult(HomeWorkTeamBean team) {
        String resultId = team.resultId;
        // 未提交的不能查看
        if (!"-1".equals(resultId)) {
            // teamIds keeps teamList order, which is the order the last sortTeams produced.
            ArrayList<String> teamIds = new ArrayList<String>();
            // 构建所有已提交小组的ids
            for (HomeWorkTeamBean teamBean : teamList) {
                if (!teamBean.resultId.equals("-1")) {
                    teamIds.add(teamBean.teamId);
                }
            }
            // Individual homework (teamType "NO") is named after its first member, team homework
            // after its title.
            HashMap<String, String> myMap = new HashMap<String, String>();
            for (HomeWorkTeamBean teamBean : teamList) {
                if (!teamBean.resultId.equals("-1")) {
                    if (teamBean != null && "NO"
                            // 个人
                            .equals(homework.team.teamType)) {
                        // 匿名点赞中，非自己组且非教师只显示数字
                        if ("APPRAISEING".equals(homework.status)
                                && "Y".equals(homework.anonymousFlag)
                                && !"Y".equals(teamBean.myTeam)
                                && !classInfo.isTeacher) {
                            // While an anonymous homework is being appraised, a student sees only
                            // the digits of other entries' names: every non-digit is removed, so
                            // "Group 12" becomes "12", and a name with no digits becomes empty.
                            // Teachers and the viewer's own entry keep the full name.
                            Pattern matcher = Pattern.compile("[^0-9]");
                            String teamName = matcher.matcher(teamBean.members.get(0).fullName)
                                    .replaceAll("");
                            myMap.put(teamBean.teamId,
                                    teamName);
                        } else {
                            myMap.put(teamBean.teamId,
                                    teamBean.members.get(0).fullName);
                        }

                    } else {
                        if ("APPRAISEING".equals(homework.status)
                                && "Y".equals(homework.anonymousFlag)
                                && !"Y".equals(teamBean.myTeam)
                                && !classInfo.isTeacher) {
                            Pattern matcher = Pattern.compile("[^0-9]");
                            String teamName = matcher.matcher(teamBean.title)
                                    .replaceAll("");
                            myMap.put(teamBean.teamId, teamName);
                        } else {
                            myMap.put(teamBean.teamId,
                                    teamBean.title);
                        }
                    }
                }
            }

            Intent intent = new Intent(HWTeamListActivity.this,
                    HWResultActivityV2.class);
            HomeWorkBean openHomework = homework;
            intent.putExtra("homework", openHomework);
            intent.putExtra("com.galsavio.mosoteach.ids", team.teamId);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
            intent.putExtra("teach.homework.team.list", myMap);
            intent.putExtra("teach.homework.team.ids.list", teamIds);
            // True only when the first entry in the current order has not submitted.
            intent.putExtra("allowAppraise", "-1".equals(teamList.get(0).resultId));
            startActivityForResult(intent, REQUEST_RESULT);
        }
    }

    /**
     * REQUEST_RELOAD reloads the list whatever the result code; every other request acts only on
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_RELOAD == requestCode) {
            loadHomework();
        } else {
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_CHANGE_STU || requestCode == REQUEST_RESULT) {
                    // 错误码 1101 和 2007 时直接退出
                    if (data != null && data.hasExtra("com.galsavio.mosoteach.number")) {
                        // A missing number falls back to 0 and so falls through to the reload
                        // below.
                        int number = data.getIntExtra("com.galsavio.mosoteach.number", 0);
                        if (number == 1101) {
                            finish();
                            return;
                        } else if (number == 2007) {
                            finish();
                            return;
                        }
                    }
                    // 刷新列表
                    new LoadInfoTask().execute(new Void[0]);
                    // After members change or a result screen returns, both the plan info and the
                    // list are fetched again.
                    loadHomework();
                }
                // 点赞前验证返回
                if (requestCode == REQUEST_BEFORE_APPRAISE) {
                    // Checked in this order: an error extra finishes, a refresh extra reloads
                    // everything, and only a plain OK starts appraising through StartAppraiseTask.
                    if (data != null && data.hasExtra("error")) {
                        finish();
                        return;
                    } else if (data != null && data.hasExtra("refresh")) {
                        reloadAll();
                        return;
                    } else {
                        // 开始点赞
                        startAppraise();
                    }

                }
                if (requestCode == REQUEST_REFRESH) {
                    loadHomework();
                }
            }
        }
    }

    private void refreshHomework() {
        new RefreshHomeworkTask().execute(new Void[0]);
    }

    /**
     * Code 1102 gets the not-joined message and every other code the deleted message; the confirm
     * dialog takes its title and button text from dialogButtonIds.
     */
    private void showError(int resultCode) {
        String errorInfo;
        if (resultCode == 1102) {
            errorInfo = getString(R.string.not_join_this_ineraction_text);
        } else {
            errorInfo = getString(R.string.has_be_delete_text);
        }

        showConfirmDialog(dialogButtonIds, errorInfo, new TeamListFinishDialogListener(this));
    }

    /**
     * 计算未评的个数.
     *
     * @param appraiseList ArrayList<GroupBean>
     */
    private int countAppraised(ArrayList<GroupBean> appraiseList) {
        // Sorts the list in place with teamSortComparator, sets header flags and returns how many
        // entries have appraiseCount 0, keeping the same number in appraisedNum. A null or empty
        // list returns 0 and leaves appraisedNum unchanged.
        int unappraisedTeamNum = 0;
        if (appraiseList != null && !appraiseList.isEmpty()) {
            appraisedNum = 0;
            Collections.sort(appraiseList, teamSortComparator);
            GroupBean lastEl = appraiseList.get(0);
            lastEl.showHeader = true;
            if (lastEl.appraiseCount == 0) {
                appraisedNum++;
            }
            if (appraiseList.size() == 1) {
                unappraisedTeamNum = appraisedNum;
            } else {
                // The first entry always gets a header; when its count is non-zero, the first
                // later entry with count 0 gets one too. Example: sorted counts [3, 2, 0, 0] mark
                // positions 0 and 2 and return 2.
                boolean firstSection = lastEl.appraiseCount == 0 ? false : true;
                for (int i = 1; i < appraiseList.size(); i++) {
                    GroupBean el = appraiseList.get(i);

                    if (el.appraiseCount == 0) {
                        appraisedNum++;
                    }
                    el.showHeader = false;
                    if (firstSection) {
                        // 没有评完
                        if (el.appraiseCount == 0) {
                            el.showHeader = true;
                            firstSection = false;
                        }
                    }
                }
                unappraisedTeamNum = appraisedNum;
            }
        }

        return unappraisedTeamNum;
    }

    /**
     * The clicked view's tag must be the Integer row index into teamList; that bean and index go
     * to HWChangeStuActivity, and a RESULT_OK return reloads info and list.
     */
    void openChangeStudent(View v) {
        int position = (Integer) v.getTag();
        HomeWorkTeamBean teamBean = teamList.get(position);

        Intent changeStuIntent =
                new Intent(HWTeamListActivity.this,
                        HWChangeStuActivity.class);
        changeStuIntent.putExtra("type", partitionType);
        changeStuIntent.putExtra("homework_id", homeworkId);
        changeStuIntent.putExtra("homework", teamBean);
        changeStuIntent.putExtra("position", position);
        changeStuIntent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        startActivityForResult(changeStuIntent,
                REQUEST_CHANGE_STU);
    }

    /**
     * Uses REQUEST_RELOAD, so the list reloads on any return from the manager screen.
     */
    final void openTeamManager() {
        Intent intent = new Intent(HWTeamListActivity.this, HWManagerTeamActivity.class);
        intent.putExtra("homework_id", homeworkId);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        startActivityForResult(intent, REQUEST_RELOAD);
    }

    /**
     * 屏幕方向跟随用户设置.
     */
    private void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * Skipped while the activity is finishing, since a dialog shown for a finishing activity can
     * fail to attach. The builder is created once and reused; each call resets title, message and
     * buttons, and confirming goes to AppraiseConfirmListener.
     */
    private void showBeginAppraiseDialog(String message) {
        if (!isFinishing()) {
            if (dialogBuilder == null) {
                dialogBuilder = new AlertDialog.Builder(HWTeamListActivity.this);
            }

            dialogBuilder.setTitle(R.string.begin_appraise_text);

            dialogBuilder.setMessage(message);

            dialogBuilder.setNegativeButton(R.string.cancel, null);
            dialogBuilder.setPositiveButton(R.string.confirm_text,
                    new AppraiseConfirmListener(this));

            dialog2 = dialogBuilder.create();
            dialog2.show();
        }
    }

    /**
     * Loads the 180-degree animation once with fillAfter and a linear interpolator, and remembers
     * the view so rotateArrowBack turns the same arrow.
     */
    public void rotateArrow(ImageView view) {
        if (rotateUpAnimation == null) {
            rotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_180_amin);
            // 停留在旋转后的状态
            rotateUpAnimation.setFillAfter(true);
            LinearInterpolator lin = new LinearInterpolator();
            rotateUpAnimation.setInterpolator(lin);
        }
        view.startAnimation(rotateUpAnimation);
        arrowView = view;
    }

    /**
     * Runs the 360-degree animation on the arrow last given to rotateArrow; if none was given,
     * only the listener is attached to the shared animation.
     */
    public void rotateArrowBack() {
        if (rotateFullAnimation == null) {
            rotateFullAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_360_amin);
            // 停留在旋转后的状态
            rotateFullAnimation.setFillAfter(true);
            LinearInterpolator lin = new LinearInterpolator();
            rotateFullAnimation.setInterpolator(lin);
        }
        if (arrowView != null) {
            arrowView.startAnimation(rotateFullAnimation);
        }
        rotateFullAnimation.setAnimationListener(
                new TeamListClearAnimationListener(this));
    }

    /**
     * 开始点赞.
     */
    private void startAppraise() {
        // The loading dialog shown here is dismissed in StartAppraiseTask.applyStart.
        showLoadingDialog();
        new StartAppraiseTask().execute(new Void[0]);
    }

    /**
     * Asks for confirmation before joining an offline team; the id travels inside
     * TeamTaskConfirmListener.
     */
    void confirmJoinOffline(final String teamId, final String teamName) {
        showTextDialog(getString(R.string.join_offline_team_tiopic, teamName),
                getString(R.string.join_offline_team_msg_text, teamName),
                new TeamTaskConfirmListener(this, teamId));
    }

    // 排序
    private int sortTeams() {
        // Orders teamList for the current status, resets and recounts pendingCount, notReadyCount
        // and unappraisedCount, sets each entry's section flag for the adapters, and returns the
        // pending count. A null or empty list returns 0 and leaves the counters as they were.
        int pending = 0;
        if (teamList != null && !teamList.isEmpty()) {
            pendingCount = 0;
            notReadyCount = 0;
            unappraisedCount = 0;

            // 作业进行中 按提交时间排序
            if ("IN_PRGRS".equals(status)) {
                if (inProgressComparator == null) {
                    inProgressComparator = new InProgressComparator();
                }
                Collections.sort(teamList, inProgressComparator);
            } else if ("END".equals(status)) {
                // A new EndOrderComparator is built on every call, while the in-progress and
                // appraiser comparators are cached in fields.
                Collections.sort(teamList, new EndOrderComparator());
            } else if (("APPRAISEING".equals(status)
                    && "TEACHER".equals(homework.appraiseType))
                    || ("APPRAISEING".equals(status)
                            && "APPRAISER".equals(homework.appraiseType))) {
                // TEACHER and APPRAISER appraising share AppraiserComparator, and EACH_OTHER goes
                // through MergeSorter; any other status leaves the list in server order.
                if (appraiserComparator == null) {
                    appraiserComparator = new AppraiserComparator();
                }
                Collections.sort(teamList, appraiserComparator);
            } else if ("APPRAISEING".equals(status)
                    && "EACH_OTHER".equals(homework.appraiseType)) {
                MergeSorter.sortList(teamList, new EachOtherComparator());
            }

            // 第一个显示section标题
            HomeWorkTeamBean lastEl = teamList.get(0);
            // The first entry always starts a section and is counted before the loop, because the
            // loop starts at index 1.
            lastEl.section = true;
            // 未提交的个数
            if ("-1".equals(lastEl.resultId)) {
                // Unsubmitted entries (resultId "-1") count as pending; for classInfo.role 3
                // during IN_PRGRS every one counts, otherwise the viewer's own team is left out.
                if (3 == classInfo.role && "IN_PRGRS".equals(status)) {
                    pendingCount++;
                } else {
                    // 是否是我的小组
                    if (!"Y".equals(lastEl.myTeam)) {
                        pendingCount++;
                    }
                }
            }
            // 未评分
            if (-1 == lastEl.score) {
                if (!"Y".equals(lastEl.myTeam)) {
                    notReadyCount++;
                }
            }

            // 自己未评的其他小组
            if ("N".equals(lastEl.myAppraiseStatus) && !"Y".equals(lastEl.myTeam)) {
                unappraisedCount++;
            }

            // With one entry there is nothing more to mark or move, so the counts return early;
            // moveFinishedToTop therefore never sees a one-entry list.
            if (teamList.size() == 1) {
                return pendingCount;
            }

            // 是否还需要标记第一个未提交的
            boolean hasSubmit = true;
            // 是否还需要标记第一个已评分的
            boolean hasScore = true;
            // 是否还需要标记第一个自己已评的
            boolean doingAppraise = true;

            // 学生身份，自己未完成互评时不标记
            if (!classInfo.isTeacher && "N".equals(lastEl.finishAppraise)
                    && allowAppraise && "APPRAISEING".equals(status)
                    && "EACH_OTHER".equals(homework.appraiseType)) {
                // Each flag starts true and turns false once its section start is found; a student
                // who has not finished mutual appraisal gets no further section marks at all.
                hasSubmit = false;
                hasScore = false;
                doingAppraise = false;
            }

            // If the first entry already falls in a category, that category starts at the top, so
            // its flag is cleared. Example: an unsubmitted first entry means no later unsubmitted
            // entry is marked.
            if ("-1".equals(lastEl.resultId)) {
                hasSubmit = false;
            }

            if (lastEl.score > -1) {
                hasScore = false;
            }

            if ("Y".equals(lastEl.myAppraiseStatus)) {
                doingAppraise = false;
            }

            // Records where the own team sits, outside IN_PRGRS only; if several entries are
            // marked as own, the last index wins.
            if ("Y".equals(lastEl.myTeam) && !"IN_PRGRS".equals(status)) {
                finishedIndex = 0;
            }
            for (int i = 1; i < teamList.size(); i++) {
                HomeWorkTeamBean el = teamList.get(i);
                // 记录自己小组的位置
                if ("Y".equals(el.myTeam) && !"IN_PRGRS".equals(status)) {
                    finishedIndex = i;
                }

                // 未提交的个数
                if ("-1".equals(el.resultId)) {
                    if (3 == classInfo.role && "IN_PRGRS".equals(status)) {
                        pendingCount++;
                    } else {
                        if (!"Y".equals(el.myTeam)) {
                            pendingCount++;
                        }
                    }
                }
                // 未评分
                if (-1 == el.score) {
                    if (!"Y".equals(el.myTeam)) {
                        notReadyCount++;
                    }
                }

                if ("N".equals(el.myAppraiseStatus) && !"Y".equals(el.myTeam)) {
                    unappraisedCount++;
                }

                // Later entries are cleared first because the same beans may be sorted again, then
                // marked as needed.
                el.section = false;
                // 第一个未提交的
                if (hasSubmit && "-1".equals(el.resultId)) {
                    // Example, IN_PRGRS with order [A submitted, B submitted, C unsubmitted, D
                    // unsubmitted] and no own team: A and C start sections, selectedIndex becomes
                    // 2 and pendingCount ends at 2.
                    if (!"Y".equals(el.myTeam)) {
                        selectedIndex = i;
                        el.section = true;
                        hasSubmit = false;
                    }
                }

                // 教师或主评身份下第一个已评分的
                if (("APPRAISEING".equals(status)
                        && "TEACHER".equals(homework.appraiseType)
                        && classInfo.isTeacher)
                        || ("APPRAISEING".equals(status)
                                && "APPRAISER".equals(homework.appraiseType)
                                && classInfo.isTeacher)
                        || ("APPRAISEING".equals(status)
                                && "APPRAISER".equals(homework.appraiseType)
                                && TextUtils.equals(MTApp.getInstance().getUserInfo().userId,
                                        homework.recipients.get(0).userId))) {
                    // Applies only while appraising when the viewer is a teacher under TEACHER or
                    // APPRAISER, or is the first recipient under APPRAISER; it marks the first
                    // later non-own entry with a score above -1.
                    if (hasScore && -1 < el.score) {
                        if (!"Y".equals(el.myTeam)) {
                            selectedIndex = i;
                            el.section = true;
                            hasScore = false;
                        }
                    }
                }

                // 互评时第一个自己已评的
                if ("APPRAISEING".equals(status)
                        && "EACH_OTHER".equals(homework.appraiseType)) {
                    // During EACH_OTHER appraising, the first later non-own entry the viewer has
                    // already appraised starts a section.
                    if (doingAppraise && "Y".equals(el.myAppraiseStatus)
                            && !"Y".equals(el.myTeam)) {
                        selectedIndex = i;
                        el.section = true;
                        doingAppraise = false;
                    }
                }

            }

            // The own team moves to the top only once appraising has begun; during IN_PRGRS the
            // sorted order is kept.
            if (!"IN_PRGRS".equals(status)) {
                moveFinishedToTop();
            }

            pending = pendingCount;
        }
        return pending;
    }

    /**
     * Moves the own team from finishedIndex to position 0 and flags both it and the entry it
     * displaced as section starts. Example: [A, B, C, Own] with finishedIndex 3 becomes [Own, A,
     * B, C] with Own and A flagged.
     */
    private void moveFinishedToTop() {
        if (finishedIndex > 0) {
            // 把自己的小组移到头部
            HomeWorkTeamBean teamBean = teamList.remove(finishedIndex);
            teamBean.section = true;
            HomeWorkTeamBean headerEl = teamList.get(0);
            headerEl.section = true;

            teamList.add(0, teamBean);
        } else if (finishedIndex == 0) {
            // When the own team is already first, the second entry is flagged instead; sortTeams
            // only gets here with at least two entries.
            HomeWorkTeamBean headerEl = teamList.get(1);
            headerEl.section = true;
        }
        // Both indices are reset so the next sort starts clean.
        finishedIndex = -1;
        selectedIndex = 0;
    }

    /**
     * 首次获得焦点时调整标题布局.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // 防止回到该activity时重置环境
        if (firstFocus && homework != null) {
            // Runs once per activity and only when homework exists, so coming back to the screen
            // does not redo the header layout.
            firstFocus = false;
            updateTitleLayout();

            super.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Decides between full and collapsed header text after layout: if title and content each fit
     * on one line, content shows in full and the arrow and spacer are hidden. Otherwise both
     * collapse to one line, content ends in an ellipsis, the full text goes to moreContentView and
     * the arrow appears. Attachments show the arrow either way.
     */
    private void updateTitleLayout() {
        if (contentView.getLineCount() <= 1 && titleView.getLineCount() <= 1) {
            contentView.setMaxLines(3000);
            arrowImage.setVisibility(View.GONE);
            // 隐藏占位
            arrowSpaceView.setVisibility(View.GONE);
        } else {
            contentView.setMaxLines(1);
            contentView.setEllipsize(TextUtils.TruncateAt.END);

            titleView.setMaxLines(1);

            if (homework.content != null && !homework.content.equals("")) {
                moreContentView.setText(homework.content);
            } else {
                moreContentView.setText(R.string.no_task_details_text);
            }
            // 显示占位
            arrowImage.setVisibility(View.VISIBLE);
            arrowSpaceView.setVisibility(View.VISIBLE);
        }
        // 有附件时也显示箭头
        if (homework.attachments.size() > 0) {
            arrowImage.setVisibility(View.VISIBLE);
            arrowSpaceView.setVisibility(View.VISIBLE);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the shared views, builds the mode's header and picks the adapter: JoinTeamAdapter
     * for action 2, HwTeamListAdapter for partitionType NO, otherwise AppraiseTeamAdapter. It must
     * run before bindHeader and before any task result, since both use these views.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.select_group_listView_id);
        titleLayout = (LinearLayout) findViewById(
                R.id.title_id);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        beginAppraiseView = (TextView) findViewById(R.id.begin_appraise_tv);
        resubmitView = (TextView) findViewById(R.id.set_allow_re_submit_result);

        if (action != 2) {
            initTeachHeader();
            bindTitleAction();
        } else {
            initJoinHeader();
        }

        beginAppraiseView.setOnClickListener(clickListener);
        resubmitView.setOnClickListener(clickListener);
        titleBackView.setOnClickListener(clickListener);
        listView.setOnTouchListener(this);
        LogUtil.verbose("STATUS", status);
        if (action == 2) {
            titleBackView.setText(R.string.resource_upload_choose_group_tittle);
            if (chooseTeamAdapter == null) {
                chooseTeamAdapter = new JoinTeamAdapter(
                        HWTeamListActivity.this, teamList, clickListener);
            }
            // The header is added at most once and before setAdapter, as older ListView versions
            // reject addHeaderView after an adapter is set.
            if (listView.getHeaderViewsCount() < 1) {
                listView.addHeaderView(headerView);
            }
            listView.setAdapter(chooseTeamAdapter);
        } else if (homework != null && "NO".equals(partitionType)) {
            titleBackView.setText(R.string.stu_list_text);
            isMemberMode = true;
            if (memberAdapter == null) {
                memberAdapter = new HwTeamListAdapter(
                        HWTeamListActivity.this, teamList,
                        homework.status, 0);
            }
            memberAdapter.setPlanScore(homework.appraiseScore);
            if (listView.getHeaderViewsCount() < 1) {
                listView.addHeaderView(headerView);
            }
            listView.setAdapter(memberAdapter);
        } else {
            titleBackView.setText(R.string.stu_team_list_text);
            if (teamAdapter == null) {
                teamAdapter = new AppraiseTeamAdapter(
                        HWTeamListActivity.this, teamList,
                        clickListener, homework.status, 0);
            }
            teamAdapter.setFinishScore(homework.appraiseScore);
            if (listView.getHeaderViewsCount() < 1) {
                listView.addHeaderView(headerView);
            }
            listView.setAdapter(teamAdapter);
        }
        // refreshLayout is looked up only here, which is why stopRefresh checks it for null.
        initRefresh();
    }

    private void bindTitleAction() {
        // 教师身份，并且状态为点赞中或已结束时显示titleAction
        if (classInfo.isTeacher
                && ("APPRAISEING".equals(status)
                        || "END".equals(status))) {
            // teamPlanId "Y" means appraising is open, so the button offers to close it;
            // ToggleAppraiseTask flips the same flag and text.
            if ("Y".equals(homework.teamPlanId)) {
                titleActionView.setText(R.string.close_appraise_text);
            } else {
                titleActionView.setText(R.string.open_appraise_text);
            }
            titleActionView.setOnClickListener(clickListener);
        }
    }

    private void initRefresh() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.team_list_refresh_id);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
    }

    private void stopRefresh() {
        // 结束刷新.
        if (refreshLayout != null) {
            // setRefreshing(false) is skipped when no refresh is showing.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 更新列表和作业详情.
     */
    final void reloadAll() {
        // Always reloads the list; APPRAISEING, IN_PRGRS and END also refetch the homework detail,
        // and in the first two a teacher under EACH_OTHER also gets a new appraised count. Any
        // other status reloads the list only.
        loadHomework();
        if ("APPRAISEING".equals(status)
                || "IN_PRGRS".equals(status)) {
            refreshHomework();
            if (classInfo.isTeacher
                    && "EACH_OTHER".equals(homework.appraiseType)) {
                reloadAppraised();
            }
        } else if ("END".equals(status)) {
            refreshHomework();
        }
    }

    private void initJoinHeader() {
        // The team-choosing header holds only the offline description; none of the teaching header
        // fields are looked up, so they stay null in this mode.
        headerView =
                BaseUtils.inflateViewWithParent(this, listView,
                        R.layout.join_team_head_view);
        offlineDescView = (TextView)
                headerView.findViewById(R.id.head_offline_description_tv);
    }

    private void initTeachHeader() {
        // Inflates the teaching header and caches its views in fields used by the bind methods and
        // tasks; it reads homework and status, so it runs only when action is not 2.
        headerView =
                BaseUtils.inflateViewWithParent(this, listView,
                        R.layout.in_prgrs_teach_identify_header_view);
        teachIdentifyLayout = (LinearLayout)
                headerView.findViewById(R.id.head_teach_identify_info_ll);
        teamTypeView = (TextView)
                headerView.findViewById(R.id.head_team_type_tv);
        teamCountView = (TextView)
                headerView.findViewById(R.id.head_team_count_tv);
        divideLine =
                headerView.findViewById(R.id.head_second_divide_line);
        whoAppraiseView = (TextView)
                headerView.findViewById(R.id.head_who_appraise_tv);
        titleView = (TextView)
                headerView.findViewById(R.id.head_hw_title_tv);
        contentView = (TextView)
                headerView.findViewById(R.id.head_hw_content_tv);
        moreContentView = (TextView)
                headerView.findViewById(R.id.head_hw_more_content_tv);
        // 箭头
        arrowImage = (ImageView)
                headerView.findViewById(R.id.head_arrow_iv);
        // 已评人数区域
        eachOtherLayout = (RelativeLayout)
                headerView.findViewById(R.id.head_each_other_has_appraised_rl);
        // 主体背景
        backgroundLayout = (RelativeLayout)
                headerView.findViewById(R.id.head_set_bg_rl);
        // 已评人数
        joinCountView = (TextView)
                headerView.findViewById(R.id.head_join_member_count_tv);
        // 底部分割线
        bottomDivider =
                headerView.findViewById(R.id.head_divie_bottom_view);
        moreInfoLayout = (LinearLayout)
                headerView.findViewById(R.id.head_hw_more_info_ll);
        moreContentLineView = (TextView)
                headerView.findViewById(R.id.more_content_line_tv);
        // 附件列表
        attachmentRecycler = (RecyclerView)
                headerView.findViewById(R.id.head_attachment_recycler_view_id);
        // 附件的张数
        attachmentCountView = (TextView)
                headerView.findViewById(R.id.head_attachment_count_tv);
        resubmitResultView = (TextView)
                headerView.findViewById(R.id.allow_re_submit_result);
        resubmitResultLine =
                headerView.findViewById(R.id.allow_re_submit_result_line);
        arrowSpaceView = (TextView)
                headerView.findViewById(R.id.head_arrow_space);
        // 匿名显示
        anonymousView = (TextView)
                headerView.findViewById(R.id.hw_in_anonymous);
        // 管理小组
        manageTeamView = headerView.findViewById(R.id.head_manager_team);
        // The arrow, its spacer, the appraised row, re-appraise and team management all share
        // clickListener.
        arrowSpaceView.setOnClickListener(clickListener);
        arrowImage.setOnClickListener(clickListener);
        eachOtherLayout.setOnClickListener(clickListener);
        resubmitResultView.setOnClickListener(clickListener);
        manageTeamView.setOnClickListener(clickListener);
        moreContentView.setOnLongClickListener(new TitleLongClickListener(
                this));
        // 学生端显示匿名
        if ("Y".equals(homework.anonymousFlag) && !classInfo.isTeacher
                && "EACH_OTHER".equals(homework.appraiseType)
                && "APPRAISEING".equals(status)) {
            anonymousView.setVisibility(View.VISIBLE);
        }
        // 教师端显示匿名
        if ("Y".equals(homework.anonymousFlag) && classInfo.isTeacher
                && "EACH_OTHER".equals(homework.appraiseType)
                && "APPRAISEING".equals(status)) {
            // Teachers see the anonymous label with teacher wording; students keep the layout's
            // own text.
            anonymousView.setVisibility(View.VISIBLE);
            anonymousView.setText(BaseUtils
                    .getAppString(R.string.hw_in_anonymous_teacher));
        }
        // 附件横向列表
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachmentRecycler.setLayoutManager(layoutManager);

    }

    private void showManageTeam() {
        setViewVisibility(manageTeamView, View.VISIBLE);
    }

    private void hideManageTeam() {
        setViewVisibility(manageTeamView, View.GONE);
    }

    final void initAttachmentList() {
        // The null check makes the setup run once, so the spacing decoration is not added again,
        // which would widen the gaps on each call.
        if (attachmentAdapter == null) {
            int distance = getResources().getDimensionPixelSize(
                    R.dimen.dip_10);
            attachmentRecycler.addItemDecoration(
                    new SpacingDecoration(distance));

            attachmentAdapter = new HwAttachmentAdapter(
                    this,
                    homework.attachments);
            attachmentRecycler.setAdapter(attachmentAdapter);
            // 点击事件
            attachmentAdapter.setOnItemClickListener(attachmentListener);
            // 附件张数
            attachmentCountView.setText(getString(R.string.show_attachment_number,
                    homework.attachments.size()));
        }
    }

    /**
     * 打开预览界面.
     *
     * @param bean UploadTask
     */
    void openPreview(UploadTask bean) {
        // Opens the preview for one attachment keyed by its md5, passing dataList and previewMap;
        // the map travels wrapped in a BeanMapHolder as one Serializable in the bundle.
        Intent intent = new Intent(this, HWPreviewActivity.class);
        intent.putExtra("imgFileName", bean.md5);
        intent.putExtra("action", "teamList");
        intent.putExtra("homework_id", homeworkId);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        intent.putStringArrayListExtra("teach.homework.data.list", dataList);
        BeanMapHolder holder = new BeanMapHolder();
        holder.setBeanMap(previewMap);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", holder);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void setResubmitCount(ArrayList<String> finishResubmitIds) {
        // Keeps the caller's list itself, which SubmitResubmitTask later joins and clears after
        // success. The label counts members for individual homework and teams otherwise.
        this.resubmitIds = finishResubmitIds;

        if ("NO".equals(partitionType)) {
            resubmitView.setText(getString(
                    R.string.allow_re_submit_result2member, finishResubmitIds.size()));
        } else {
            resubmitView.setText(getString(
                    R.string.allow_re_submit_result2team, finishResubmitIds.size()));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the gesture detector reports the event consumed, the ListView does not receive it.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Loads the user's appraise plan in the background; maxScore is later compared in
     * LoadStateTask and totalCount is handed to the adapters.
     */
    private class LoadInfoTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            applyInfo((AppraiseStatusResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchInfo((Void[]) params);
        }

        protected AppraiseStatusResponse fetchInfo(Void... params) {
            return api.getMyAppraisePlan(homeworkId);
        }

        protected void applyInfo(AppraiseStatusResponse result) {
            super.onPostExecute(result);
            // The server quota replaces the appraiseQuota read from the intent in onCreate.
            maxScore = result.appraiseQuota;
            totalCount = result.completeCount;
            enabledFlag = "Y".equals(result.finishAppraise);
        }
    }

    /**
     * Sends the chosen ids as one comma-separated string; success clears the list and closes the
     * screen.
     */
    class SubmitResubmitTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            handleSubmitResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return submitAllow((Void[]) params);
        }

        public SubmitResubmitTask() {
            // resubmitIds must already be set through setResubmitCount. The last id gets no
            // trailing comma, so ["a", "b", "c"] becomes "a,b,c" and an empty list gives an empty
            // string.
            idsBuilder.setLength(0);
            // 拼接成逗号分隔的id串
            for (int i = 0; i < resubmitIds.size(); i++) {
                if (i == resubmitIds.size() - 1) {
                    idsBuilder.append(resubmitIds.get(i));
                } else {
                    idsBuilder.append(resubmitIds.get(i) + ",");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        protected ResponseParser submitAllow(Void... params) {
            LogUtil.verbose(TAG, idsBuilder.toString());
            return api.allowReSubmitResult(homeworkId, idsBuilder.toString());
        }

        protected void handleSubmitResult(ResponseParser response) {
            super.onPostExecute(response);
            dismissDialogs();
            // 1101 shows the interact_delete toast and finishes, 1102 shows the submit-error toast
            // and reloads list and detail, and any other failure shows nothing.
            if (response.isSuccess()) {
                resubmitIds.clear();
                finish();
            } else {
                switch (response.getResultCode()) {
                    // 作业已经被删除
                    case 1101:
                        ToastUtil.showResource(R.string.interact_delete);
                        finish();
                        break;
                    case 1102:
                        ToastUtil.showResource(R.string.hw_end_allow_sumbit_error);
                        loadHomework();
                        refreshHomework();
                        break;
                    default:
                        break;
                }

            }

        }
    }

    /**
     * Used for the END status.
     */
    private class EndOrderComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByEndOrder(
                    (HomeWorkTeamBean) lhs, (HomeWorkTeamBean) rhs);
        }

        /**
         * 结束状态排序：已提交的按分数从高到低，未提交的在后面.
         *
         * @param lhs lhs
         * @param rhs rhs
         * @return int
         */
        public int compareByEndOrder(
                HomeWorkTeamBean lhs, HomeWorkTeamBean rhs) {
            int compareResult = 0;
            if (lhs != null && rhs != null) {
                if (lhs == rhs) {
                    compareResult = 0;
                } else {
                    String lhsId = lhs.resultId;
                    String rhsId = rhs.resultId;

                    if (!"-1".equals(lhsId)
                            && !"-1".equals(rhsId)) {
                        // 都提交
                        if (lhs.score == rhs.score) {
                            compareResult = 0;
                        } else {
                            // Higher scores first: with scores 70 and 88, rhs.score - lhs.score is
                            // positive for the 70 entry, so the order is 88, 70. Unsubmitted
                            // entries follow, ordered by the first member's sortKey for individual
                            // work or by itemOrder for teams.
                            compareResult = rhs.score - lhs.score;
                        }
                    } else if ("-1".equals(rhsId) && TextUtils.equals(lhsId, rhsId)) {
                        // 都未提交
                        if ("NO".equals(partitionType)) {
                            if (lhs.members.get(0).sortKey != null
                                    && rhs.members.get(0).sortKey != null
                                    && lhs.members.get(0).sortKey
                                            .equals(rhs.members.get(0).sortKey)) {
                                compareResult = 0;
                            } else {
                                compareResult = lhs.members.get(0).sortKey
                                        .compareTo(rhs.members.get(0).sortKey);
                            }
                        } else {
                            if (lhs.itemOrder == rhs.itemOrder) {
                                compareResult = 0;
                            } else {
                                compareResult = lhs.itemOrder
                                        - rhs.itemOrder;
                            }
                        }
                    } else if ("-1".equals(lhsId)) {
                        // 未提交的在后面
                        compareResult = 1;
                    } else if ("-1".equals(rhsId)) {
                        compareResult = -1;
                    }
                }
            }
            return compareResult;
        }
    }

    /**
     * Orders entries during EACH_OTHER appraising; sortTeams applies it through MergeSorter.
     */
    private class EachOtherComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareEachOther(
                    (HomeWorkTeamBean) lhs, (HomeWorkTeamBean) rhs);
        }

        /**
         * 互评状态排序.
         *
         * @param lhs lhs
         * @param rhs rhs
         * @return int
         */
        public int compareEachOther(
                HomeWorkTeamBean lhs, HomeWorkTeamBean rhs) {
            int compareResult = 0;
            if (lhs != null && rhs != null) {
                if (lhs == rhs) {
                    compareResult = 0;
                } else {
                    String lhsId = lhs.resultId;
                    String rhsId = rhs.resultId;

                    // Among submitted entries, those the viewer has not appraised yet ("N") come
                    // first. An appraiser (classInfo.isAppraiser) orders entries of equal status
                    // by score high to low; anyone else orders them by sortKey for individual work
                    // or itemOrder for teams.
                    if (!"-1".equals(lhsId)
                            && !"-1".equals(rhsId)) {
                        // 都提交
                        if (classInfo.isAppraiser()) {
                            // 两个都评分过了
                            if ("Y".equals(lhs.myAppraiseStatus)
                                    && "Y".equals(rhs.myAppraiseStatus)) {
                                compareResult = rhs.score - lhs.score;
                                return compareResult;
                            }

                            // 两个都没评分
                            if ("N".equals(lhs.myAppraiseStatus)
                                    && "N".equals(rhs.myAppraiseStatus)) {
                                compareResult = rhs.score - lhs.score;
                                return compareResult;
                            }

                            if ("N".equals(lhs.myAppraiseStatus)) {
                                compareResult = -1;
                                return compareResult;
                            } else if ("N".equals(rhs.myAppraiseStatus)) {
                                compareResult = 1;
                                return compareResult;
                            }
                        } else {
                            // 两个都评分过了
                            if ("Y".equals(lhs.myAppraiseStatus)
                                    && "Y".equals(rhs.myAppraiseStatus)) {
                                if ("NO".equals(partitionType)) {
                                    if (lhs.members.get(0).sortKey != null
                                            && rhs.members.get(0).sortKey != null
                                            && lhs.members
                                                    .get(0).sortKey
                                                    .equals(rhs.members
                                                            .get(0).sortKey)) {
                                        compareResult = 0;
                                    } else {
                                        compareResult = lhs.members.get(0).sortKey
                                                .compareTo(rhs.members
                                                        .get(0).sortKey);
                                    }
                                } else {
                                    if (lhs.itemOrder == rhs.itemOrder) {
                                        compareResult = 0;
                                    } else {
                                        compareResult = lhs.itemOrder
                                                - rhs.itemOrder;
                                    }
                                }
                                return compareResult;
                            }

                            // 两个都没评分
                            if ("N".equals(lhs.myAppraiseStatus)
                                    && "N".equals(rhs.myAppraiseStatus)) {
                                if ("NO".equals(partitionType)) {
                                    if (lhs.members.get(0).sortKey != null
                                            && rhs.members.get(0).sortKey != null
                                            && lhs.members.get(0).sortKey
                                                    .equals(rhs.members.get(0).sortKey)) {
                                        compareResult = 0;
                                    } else {
                                        compareResult = lhs.members.get(0).sortKey
                                                .compareTo(rhs.members.get(0).sortKey);
                                    }
                                } else {
                                    compareResult = lhs.itemOrder
                                            - rhs.itemOrder;
                                }
                                return compareResult;
                            }

                            if ("N".equals(lhs.myAppraiseStatus)) {
                                compareResult = -1;
                                return compareResult;
                            } else if ("N".equals(rhs.myAppraiseStatus)) {
                                compareResult = 1;
                                return compareResult;
                            }
                        }
                        // Reached only when neither status is "N" and they are not both "Y"; for a
                        // student, an lhs whose finishAppraise is "N" then sorts first, otherwise
                        // the result stays 0.
                        if (!classInfo.isTeacher) {
                            if ("N".equals(lhs.finishAppraise)) {
                                compareResult = -1;
                                return compareResult;
                            }
                        }

                    } else if ("-1".equals(rhsId) && TextUtils.equals(lhsId, rhsId)) {
                        // 都未提交
                        if ("NO".equals(partitionType)) {
                            // Here unsubmitted individuals with a null sortKey sort before those
                            // that have one, and two nulls tie.
                            if (lhs.members.get(0).sortKey == null
                                    && rhs.members.get(0).sortKey == null) {
                                compareResult = 0;
                            } else if (lhs.members.get(0).sortKey == null
                                    && rhs.members.get(0).sortKey != null) {
                                compareResult = -1;
                            } else if (lhs.members.get(0).sortKey != null
                                    && rhs.members.get(0).sortKey == null) {
                                compareResult = 1;
                            } else {
                                compareResult = lhs.members.get(0).sortKey
                                        .compareTo(rhs.members.get(0).sortKey);
                            }
                        } else {
                            // Team entries compare by itemOrder, so 2 sorts before 5.
                            compareResult = lhs.itemOrder - rhs.itemOrder;
                        }
                    } else if ("-1".equals(lhsId)) {
                        // 未提交的在后面
                        compareResult = 1;
                    } else if ("-1".equals(rhsId)) {
                        compareResult = -1;
                    }
                }
            }
            return compareResult;
        }
    }

    /**
     * Used while appraising under TEACHER or APPRAISER; the order depends on whether the viewer
     * grades.
     */
    private class AppraiserComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByAppraiser(
                    (HomeWorkTeamBean) lhs, (HomeWorkTeamBean) rhs);
        }

        /**
         * 教师评或主评状态排序.
         *
         * @param lhs lhs
         * @param rhs rhs
         * @return int
         */
        public int compareByAppraiser(
                HomeWorkTeamBean lhs, HomeWorkTeamBean rhs) {
            int compareResult = 0;
            if (lhs != null && rhs != null) {
                if (lhs == rhs) {
                    compareResult = 0;
                } else {
                    String lhsId = lhs.resultId;
                    String rhsId = rhs.resultId;

                    if (!"-1".equals(lhsId)
                            && !"-1".equals(rhsId)) {
                        // The grader test matches the one sortTeams uses for its score marker: a
                        // teacher under either type, or the first recipient under APPRAISER.
                        if (("TEACHER".equals(homework.appraiseType) && classInfo.isTeacher)
                                || ("APPRAISER".equals(homework.appraiseType) && classInfo.isTeacher)
                                || ("APPRAISER".equals(homework.appraiseType) && TextUtils.equals(MTApp
                                        .getInstance().getUserInfo().userId,
                                        homework.recipients.get(0).userId))) {
                            // 评分者的排序
                            // 两个都没评分
                            if (-1 == lhs.score && -1 == rhs.score) {
                                // For graders, ungraded entries (score -1) come first in
                                // createResultTime string order, then graded ones by score high to
                                // low, equal scores by time with a null time first. Example: A -1
                                // at "10:05", B 90, C -1 at "10:01", D 75 sorts as C, A, B, D.
                                if (lhs.createResultTime != null
                                        && rhs.createResultTime != null
                                        && lhs.createResultTime
                                                .equals(rhs.createResultTime)) {
                                    compareResult = 0;
                                } else {
                                    compareResult = lhs.createResultTime
                                            .compareTo(rhs.createResultTime);
                                }
                            } else if (-1 == lhs.score) {
                                // 未评分的在上面
                                compareResult = -1;
                            } else if (-1 == rhs.score) {
                                compareResult = 1;
                            } else if (lhs.score == rhs.score) {
                                // 按时间排序
                                if (lhs.createResultTime == null) {
                                    compareResult = -1;
                                } else if (rhs.createResultTime == null) {
                                    compareResult = 1;
                                } else {
                                    compareResult = lhs.createResultTime
                                            .compareTo(rhs.createResultTime);
                                }
                            } else {
                                // 分数高的在上面
                                compareResult = rhs.score - lhs.score;
                            }

                        } else {
                            // Non-graders see submitted entries in roster order: the first
                            // member's sortKey for individual work, itemOrder for teams; an entry
                            // with no members sorts before one that has members.
                            if ("NO".equals(partitionType)) {
                                if (lhs.members != null
                                        && lhs.members.size() != 0) {
                                    if (rhs.members != null
                                            && rhs.members.size() != 0) {
                                        if (lhs.members.get(0).sortKey != null
                                                && rhs.members.get(0).sortKey != null
                                                && lhs.members.get(0).sortKey.
                                                        equals(rhs.members.get(0).sortKey)) {
                                            compareResult = 0;
                                        } else {
                                            compareResult = lhs.members.get(0).sortKey
                                                    .compareTo(rhs.members.get(0).sortKey);
                                        }
                                    } else {
                                        return 1;
                                    }
                                } else {
                                    return -1;
                                }
                            } else {
                                if (lhs.itemOrder == rhs.itemOrder) {
                                    compareResult = 0;
                                } else {
                                    compareResult = lhs.itemOrder - rhs.itemOrder;
                                }
                            }
                        }
                    } else if ("-1".equals(rhsId) && TextUtils.equals(lhsId, rhsId)) {
                        // 都未提交
                        if ("NO".equals(partitionType)) {
                            if (lhs.members != null
                                    && lhs.members.size() != 0) {
                                if (rhs.members != null
                                        && rhs.members.size() != 0) {
                                    if (lhs.members.get(0).sortKey != null
                                            && rhs.members.get(0).sortKey != null
                                            && lhs.members.get(0).sortKey
                                                    .equals(rhs.members.get(0).sortKey)) {
                                        compareResult = 0;
                                    } else {
                                        compareResult = lhs.members.get(0).sortKey
                                                .compareTo(rhs.members.get(0).sortKey);
                                    }
                                } else {
                                    // Same member handling for unsubmitted individuals: an entry
                                    // without members goes first.
                                    compareResult = 1;
                                }
                            } else {
                                compareResult = -1;
                            }
                        } else {
                            if (lhs.itemOrder == rhs.itemOrder) {
                                compareResult = 0;
                            } else {
                                compareResult = lhs.itemOrder
                                        - rhs.itemOrder;
                            }
                        }
                    } else if ("-1".equals(lhsId)) {
                        // 未提交的在后面
                        compareResult = 1;
                    } else if ("-1".equals(rhsId)) {
                        compareResult = -1;
                    }
                }
            }
            return compareResult;
        }
    }

    /**
     * Used during IN_PRGRS.
     */
    private class InProgressComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareInProgress(
                    (HomeWorkTeamBean) lhs, (HomeWorkTeamBean) rhs);
        }

        /**
         * 进行中状态排序：已提交的按提交时间，未提交的在后面.
         *
         * @param lhs lhs
         * @param rhs rhs
         * @return int
         */
        public int compareInProgress(
                HomeWorkTeamBean lhs, HomeWorkTeamBean rhs) {
            int compareResult = 0;
            if (lhs != null && rhs != null) {
                if (lhs == rhs) {
                    compareResult = 0;
                } else {
                    String lhsId = lhs.resultId;
                    String rhsId = rhs.resultId;

                    if (!"-1".equals(lhsId)
                            && !"-1".equals(rhsId)) {
                        // Submitted entries compare createResultTime as strings, so "09:30" sorts
                        // before "10:15"; equal non-null times tie.
                        if (lhs.createResultTime != null
                                && rhs.createResultTime != null
                                && TextUtils.equals(lhs.createResultTime,
                                        rhs.createResultTime)) {
                            compareResult = 0;
                        } else {
                            compareResult = lhs.createResultTime
                                    .compareTo(rhs.createResultTime);
                        }
                        return compareResult;
                    } else if ("-1".equals(rhsId) && TextUtils.equals(lhsId, rhsId)) {
                        // 都未提交
                        if ("NO".equals(partitionType)) {
                            if (lhs.members.get(0).sortKey != null
                                    && rhs.members.get(0).sortKey != null
                                    && lhs.members.get(0).sortKey
                                            .equals(rhs.members
                                                    .get(0).sortKey)) {
                                compareResult = 0;
                            } else {
                                compareResult = lhs.members.get(0).sortKey
                                        .compareTo(rhs.members
                                                .get(0).sortKey);
                            }
                        } else {
                            if (lhs.itemOrder == rhs.itemOrder) {
                                compareResult = 0;
                            } else {
                                compareResult = lhs.itemOrder
                                        - rhs.itemOrder;
                            }
                        }
                    } else if ("-1".equals(lhsId)) {
                        // 未提交的在后面
                        compareResult = 1;
                    } else if ("-1".equals(rhsId)) {
                        compareResult = -1;
                    }
                }
            }
            return compareResult;
        }
    }

    /**
     * Fetches one team's result detail for the current role, opens HomeWorkActivity with it and
     * finishes this screen; failures go to handleResultCode.
     */
    private class OpenHomeworkTask extends BaseAsyncTask {

        private String teamId;

        @Override
        protected void onPostExecute(Object result) {
            openHomework((AppraiseDetailWithResultResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchHomework((Void[]) params);
        }

        public OpenHomeworkTask(String teamId) {
            this.teamId = teamId;
        }

        protected AppraiseDetailWithResultResponse fetchHomework(Void... params) {
            return api.getHomeworkResultDetail(
                    homeworkId, teamId, classInfo.role);
        }

        protected void openHomework(AppraiseDetailWithResultResponse result) {
            if (result.isSuccess()) {
                Intent intent =
                        new Intent(HWTeamListActivity.this,
                                HomeWorkActivity.class);
                intent.putExtra("homework",
                        result.appraise);
                intent.putExtra("com.galsavio.mosoteach.clazzCourseId",
                        clazzCourseId);
                startActivity(intent);
                HWTeamListActivity.this.finish();
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    /**
     * Joins the team with memberId through api.joinTeam; success goes on to OpenHomeworkTask for
     * the same id.
     */
    class CheckStateTask extends BaseAsyncTask {

        private String memberId;

        @Override
        protected void onPostExecute(Object result) {
            handleCheckState((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return checkState((Void[]) params);
        }

        public CheckStateTask(String memberId) {
            this.memberId = memberId;
        }

        protected ResponseParser checkState(Void... params) {
            return api.joinTeam(homeworkId, memberId);
        }

        protected void handleCheckState(ResponseParser result) {
            if (result.isSuccess()) {
                new OpenHomeworkTask(memberId).execute(new Void[0]);
            } else if (result.getResultCode() == 1101) {
                // 1101 and 1102 both show the not-in-progress toast and finish; 1104 shows the
                // joined-other-team toast and finishes.
                ToastUtil.showResource(R.string.interact_not_inprgrs);
                finish();
            } else if (result.getResultCode() == 1102) {
                ToastUtil.showResource(R.string.interact_not_inprgrs);
                finish();
            } else if (result.getResultCode() == 1104) {
                ToastUtil.showResource(R.string.hw_join_other_team_error);
                finish();
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    /**
     * Sends a reminder for the offline team by id and name; it returns null and overrides no
     * onPostExecute, so the screen does not change afterwards.
     */
    private class JoinOfflineTeamTask extends BaseAsyncTask {
        private String teamId;
        private String teamName;

        @Override
        protected Object doInBackground(Object[] params) {
            return joinTeam((Void[]) params);
        }

        public JoinOfflineTeamTask(String teamId, String teamName) {
            this.teamId = teamId;
            this.teamName = teamName;
        }

        protected Void joinTeam(Void... params) {
            api.pushRemind(teamId, teamName);
            return null;
        }

    }

    /**
     * Asks the server to move the homework into appraising and, on success, applies the returned
     * status and rebuilds the list for it.
     */
    class StartAppraiseTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            applyStart((StatusUpdate) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestStart((Void[]) params);
        }

        protected StatusUpdate requestStart(Void... params) {
            homework.createTime = "APPRAISEING";
            return api.updateInteractionStatus(homework);
        }

        /**
         * Success copies updatedStatus into both homework.status and status before rebinding.
         * loadHomework is only started here; the sort and new adapters below work on the current
         * list until its response refills it.
         */
        protected void applyStart(StatusUpdate result) {
            dismissDialogs();
            if (result.isSuccess()) {
                homework.status = result.updatedStatus;
                status = result.updatedStatus;

                if ("APPRAISEING".equals(status)) {
                    loadHomework();
                }
                bindStatus();
                bindTitleAction();
                backgroundLayout.setBackgroundColor(
                        BaseUtils.getAppColor(R.color.bg_white_ffffff));

                // The adapters are rebuilt instead of refreshed because status and pendingCount go
                // into their constructors.
                sortTeams();
                // 更新列表
                if ("NO".equals(homework.team.teamType)) {
                    memberAdapter = new HwTeamListAdapter(
                            HWTeamListActivity.this, teamList, homework.status,
                            pendingCount);
                    memberAdapter.setAppraisedCount(notReadyCount);
                    memberAdapter.setFinishedAppraiseCount(totalCount);
                    listView.setAdapter(memberAdapter);
                } else {
                    teamAdapter = new AppraiseTeamAdapter(
                            HWTeamListActivity.this, teamList, clickListener,
                            homework.status, pendingCount);
                    teamAdapter.setAppraiseCount(notReadyCount);
                    teamAdapter.setEachOtherCount(totalCount);
                    listView.setAdapter(teamAdapter);
                }
                hideManageTeam();
            } else if (result.getResultCode() == 1101) {
                // 1101 hides team management and the start button and reloads; 1102 toasts
                // deletion and finishes; 1103 marks the homework appraising, warns that no
                // appraiser is set and reloads; 1104 only shows a toast.
                hideManageTeam();
                setViewVisibility(beginAppraiseView, View.GONE);
                reloadAll();
            } else if (result.getResultCode() == 1102) {
                ToastUtil.showResource(R.string.interact_delete);
                finish();
            } else if (result.getResultCode() == 1103) {
                homework.status = "APPRAISEING";
                status = "APPRAISEING";
                ToastUtil.showResource(R.string.error_no_appraiser);

                reloadAll();
            } else if (result.getResultCode() == 1104) {
                ToastUtil.showResource(R.string.system_error1104);
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    /**
     * Asks how many entries have not handed in and decides whether to start appraising at once or
     * open HWBeforeAppraiseActivity first, whose result arrives in onActivityResult under
     * REQUEST_BEFORE_APPRAISE.
     */
    class LoadStateTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            applyState((AppraiseStatisticsResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchState((Void[]) params);
        }

        protected AppraiseStatisticsResponse fetchState(Void... params) {
            return api.getNotHandInCount(homeworkId);
        }

        protected void applyState(AppraiseStatisticsResponse result) {
            dismissDialogs();
            if (result.isSuccess()) {
                // pendingCount is overwritten with the server count. Example: 10 teams with 0
                // missing gives remainingTeams 10.
                pendingCount = result.notHandInCount;
                remainingTeams = homework.team.teamCount
                        - pendingCount;

                // With everything handed in and joined, EACH_OTHER and planning allowed,
                // remainingTeams above maxScore starts at once, otherwise the pre-appraise screen
                // opens; in the example maxScore 3 starts and 12 opens the screen. With planning
                // not allowed it starts at once, and anything missing opens the screen.
                if (result.notHandInCount == 0
                        && result.notJoinTeamCount == 0
                        && "EACH_OTHER".equals(
                                homework.appraiseType)
                        && allowAppraise) {
                    if (remainingTeams > maxScore) {
                        startAppraise();
                    } else {
                        MTApp.getInstance().setClassInfo(result);
                        Intent intent =
                                new Intent(HWTeamListActivity.this,
                                        HWBeforeAppraiseActivity.class);
                        intent.putExtra("interactionId", homeworkId);
                        startActivityForResult(intent, REQUEST_BEFORE_APPRAISE);
                    }
                } else if (result.notHandInCount == 0
                        && result.notJoinTeamCount == 0 && !allowAppraise) {
                    startAppraise();
                } else {
                    // 进入成绩编辑界面
                    MTApp.getInstance().setClassInfo(result);
                    Intent intent =
                            new Intent(HWTeamListActivity.this,
                                    HWBeforeAppraiseActivity.class);
                    intent.putExtra("interactionId", homeworkId);
                    startActivityForResult(intent, REQUEST_BEFORE_APPRAISE);
                }
                // Called on every success path.
                lockPortrait();
            } else if (result.getResultCode() == 1101) {
                ToastUtil.showResource(R.string.interact_delete);
                finish();
            } else if (result.getResultCode() == 1102) {
                // 1102 treats the homework as already appraising and 1103 as ended; both set
                // homework.status and status, hide the start button and reload everything.
                homework.status = "APPRAISEING";
                status = "APPRAISEING";
                hideManageTeam();
                setViewVisibility(beginAppraiseView, View.GONE);
                reloadAll();
            } else if (result.getResultCode() == 1103) {
                // 作业已结束
                homework.status = "END";
                status = "END";
                ToastUtil.showResource(R.string.interact_end);
                setViewVisibility(beginAppraiseView, View.GONE);
                reloadAll();
            } else {
                handleResultCode(result.getResultCode());
            }

        }
    }

    /**
     * Opens or closes appraising from the title action, then mirrors the new state in teamPlanId
     * and the button text.
     */
    class ToggleAppraiseTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            applyToggle((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return toggleAppraise((Void[]) params);
        }

        protected ResponseParser toggleAppraise(Void... params) {
            return ("Y".equals(homework.teamPlanId))
                    // 关闭点赞
                    ? api.closeComment(homeworkId)
                    // 开启点赞
                    : api.openComment(homeworkId);
        }

        protected void applyToggle(ResponseParser result) {
            dismissDialogs();
            // The local flag flips only on success, so after a failure the button and flag stay in
            // their old pairing.
            if (result.isSuccess()) {
                if ("Y".equals(homework.teamPlanId)) {
                    titleActionView.setText(R.string.open_appraise_text);
                    homework.teamPlanId = "N";
                } else {
                    titleActionView.setText(R.string.close_appraise_text);
                    homework.teamPlanId = "Y";
                }
            } else if (result.getResultCode() == 1101) {
                ToastUtil.showResource(R.string.error_already_delete);
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    /**
     * Loads per-user appraise counts for the teacher-side EACH_OTHER row.
     */
    private class LoadAppraisedTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            applyAppraised((AppraiseCountList) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchAppraised((Void[]) params);
        }

        protected AppraiseCountList fetchAppraised(Void... params) {
            return api.listUserAppraise(homeworkId);
        }

        protected void applyAppraised(AppraiseCountList result) {
            // Shows entries minus those with count 0. Example: 8 entries with 3 at count 0 shows
            // 5.
            int unappraisedTeamNum = countAppraised(result.appraises);
            joinCountView.setText(
                    getString(R.string.has_appraised_people_count_text,
                            result.appraises.size() - unappraisedTeamNum));

            appraisedList.clear();
            appraisedList.addAll(result.appraises);
        }
    }

    /**
     * Fetches unread counts per team id and copies them into the matching teamList beans; teams
     * missing from the map keep their previous unreadCount.
     */
    private class LoadScoresTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            applyScores((ForumCountParser) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchScores((Void[]) params);
        }

        protected ForumCountParser fetchScores(Void... params) {
            return api.listUnreadComments(HOMEWORK_TEAM_TYPE, homeworkId);
        }

        protected void applyScores(ForumCountParser result) {

            // A task replaced by reloadTeamScores is cancelled and must not write into teamList.
            if (isCancelled()) {
                return;
            }
            if (result.isSuccess()) {
                for (HomeWorkTeamBean team : teamList) {
                    if (result.countByEntity.containsKey(team.teamId)) {
                        team.unreadCount =
                                result.countByEntity.get(team.teamId).intValue();
                    }
                }
                // The adapter is refreshed only when some count came back. Which adapter is in use
                // follows action and partitionType, as chosen in initViews.
                if (!result.countByEntity.isEmpty()) {
                    if (action == 2) {
                        chooseTeamAdapter.notifyDataSetChanged();
                    } else if ("NO".equals(partitionType)) {
                        memberAdapter.notifyDataSetChanged();
                    } else {
                        teamAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Fetches the entries for the current role, replaces teamList contents in place, sorts, passes
     * the counts to the adapter and then starts the unread-count load.
     */
    private class LoadTeamsTask extends BaseAsyncTask {

        private String interactionId;

        @Override
        protected void onPostExecute(Object result) {
            applyTeams((TeamListResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchTeams((Void[]) params);
        }

        public LoadTeamsTask(String interactionId) {
            this.interactionId = interactionId;
        }

        protected TeamListResponse fetchTeams(Void... params) {
            return api.listTeams(interactionId, classInfo.role);
        }

        protected void applyTeams(TeamListResponse result) {
            dismissDialogs();
            // Only IN_PRGRS and the team-choosing mode stop the spinner here; in other states
            // applyRefresh calls stopRefresh.
            if ("IN_PRGRS".equals(status) || action == 2) {
                stopRefresh();
            }
            if (result.isSuccess()) {
                teamList.clear();
                teamList.addAll(result.teams);

                if (action != 2) {
                    if ("NO".equals(partitionType)) {
                        // sortTeams runs before the setters because it recounts notReadyCount and
                        // returns the pending count handed to the adapter.
                        int oldPending = sortTeams();
                        memberAdapter
                                .setSubmittedCount(oldPending);
                        memberAdapter.setAppraisedCount(notReadyCount);
                        memberAdapter.setFinishedAppraiseCount(totalCount);
                        memberAdapter.setItemsAndRefresh(teamList);
                    } else {
                        int oldPending = sortTeams();
                        teamAdapter.setTeamCount(oldPending);
                        teamAdapter.setAppraiseCount(notReadyCount);
                        teamAdapter.setEachOtherCount(totalCount);
                        teamAdapter.setItemsAndRefresh(teamList);
                    }
                } else {
                    // The choose-team list is shown in server order, unsorted.
                    chooseTeamAdapter.setItemsAndRefresh(teamList);
                }
                reloadTeamScores();
            } else if (result.getResultCode() == 1101) {
                showError(result.getResultCode());
            } else if (result.getResultCode() == 1102) {
                // 1101 always shows the error dialog; 1102 does so only while appraising and is
                // otherwise ignored.
                if ("APPRAISEING".equals(status)) {
                    showError(result.getResultCode());
                }
            } else {
                handleResultCode(result.getResultCode());
            }
        }

    }

    /**
     * Refetches the homework detail and, when the status has moved on, rebinds the header and
     * rebuilds the list; it then replaces homework with the fetched bean.
     */
    private class RefreshHomeworkTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            applyRefresh((AppraiseDetailResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRefresh((Void[]) params);
        }

        protected AppraiseDetailResponse fetchRefresh(Void... ps) {
            return api.getHomeworkDetail(
                    homeworkId, clazzCourseId, classInfo.role);
        }

        protected void applyRefresh(AppraiseDetailResponse result) {
            // 关闭刷新
            stopRefresh();
            dismissDialogs();
            if (result.isSuccess()) {
                // homework.status changes first while the status field keeps the old value, so the
                // check below compares old and new: IN_PRGRS to APPRAISEING, or APPRAISEING to
                // END.
                homework.status = result.appraise.status;
                homework.teamPlanId = result.appraise.teamPlanId;

                // 状态已变为点赞中或已结束
                if (("IN_PRGRS".equals(status)
                        && "APPRAISEING"
                                .equals(result.appraise.status))
                        || ("APPRAISEING".equals(status)
                                && "END".equals(result.appraise.status))) {
                    LogUtil.verbose(TAG, "status " + status
                            + " hwstatus " + result.appraise.status);

                    bindStatus();

                    beginAppraiseView.setVisibility(View.GONE);

                    bottomDivider.setVisibility(View.GONE);
                    backgroundLayout.setBackgroundColor(BaseUtils
                            .getAppColor(R.color.bg_white_ffffff));
                    // The list is resorted and the adapter recreated with the current pending and
                    // ungraded counts, as in StartAppraiseTask.applyStart.
                    sortTeams();
                    // 更新列表
                    if ("NO".equals(homework.team.teamType)) {
                        memberAdapter = new HwTeamListAdapter(
                                HWTeamListActivity.this,
                                teamList, homework.status, pendingCount);
                        memberAdapter.setAppraisedCount(notReadyCount);
                        memberAdapter.setFinishedAppraiseCount(
                                totalCount);
                        listView.setAdapter(memberAdapter);
                    } else {
                        teamAdapter = new AppraiseTeamAdapter(
                                HWTeamListActivity.this,
                                teamList, clickListener, homework.status, pendingCount);
                        teamAdapter.setAppraiseCount(notReadyCount);
                        teamAdapter.setEachOtherCount(
                                totalCount);
                        listView.setAdapter(teamAdapter);
                    }
                    // 隐藏管理小组
                    hideManageTeam();

                }
                // Uses the old status field and the new teamPlanId to set the title action.
                if (("APPRAISEING".equals(status)
                        || "END".equals(status)) && classInfo.isTeacher) {
                    if ("Y".equals(homework.teamPlanId)) {
                        titleActionView.setText(R.string.close_appraise_text);
                    } else {
                        titleActionView.setText(R.string.open_appraise_text);
                    }
                    titleActionView.setOnClickListener(clickListener);
                }
                // From here homework is the fetched bean and status follows it, so later reads
                // such as getAppraiseList see the new object.
                homework = result.appraise;
                status = homework.status;
                if ("END".equals(homework.status)) {
                    titleBackView.setText(BaseUtils
                            .getAppString(R.string.hw_in_end));
                    resubmitResultView.setVisibility(View.GONE);
                    anonymousView.setVisibility(View.GONE);
                    // 隐藏管理小组
                    hideManageTeam();
                }
            } else {
                handleResultCode(result.getResultCode());
            }

        }

    }
}
