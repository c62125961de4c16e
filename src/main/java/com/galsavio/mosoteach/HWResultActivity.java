/*
 * Activity that shows one team member's homework result and lets the viewer score it and discuss
 * it in comments. onCreate reads the homework, the team list and the starting id from the Intent,
 * binds the views, and starts two background tasks. The detail task's onPostExecute copies the
 * response into shared fields, then updateAppraiseView picks what the score line shows from
 * isCreator, homework.appraiseType and myRecord.appraiseState. The arrows page through teamList
 * with the same task, and the comment panel loads, appends, posts and deletes comment nodes
 * through a CommentAdapter. The score-entry and star-rating overlays add scores to appraiseRecord,
 * which is confirmed in a dialog and sent with LoadScoreSummaryTask; the listener classes call
 * back through the static entry points and package-private methods.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.TextView;
import android.widget.Toast;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.SerializableMap;
import com.galsavio.bean.Appraiser;
import com.galsavio.bean.Attachment;
import com.galsavio.bean.CommentRecord;
import com.galsavio.bean.Homework;
import com.galsavio.bean.HomeworkResult;
import com.galsavio.bean.ScoreItem;
import com.galsavio.bean.TeamMember;
import com.galsavio.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import adapter.AttachmentAdapter;
import adapter.CommentAdapter;
import api.ApiClient;
import api.ApiResult;
import response.CommentListResponse;
import response.HomeworkInfoResponse;
import response.PostCommentResponse;
import response.ResultDetailResponse;
import response.ScoreRangeResponse;
import app.util.LogUtil;

public class HWResultActivity extends MBaseActivity {

    /**
     * Error code that showErrorDialog turns into the comment_is_closed message.
     */
    public static final int CODE_COMMENT_CLOSED = 1102;

    /**
     * Error code that makes LoadHomeworkDetailTask show a dialog; showErrorDialog maps it to the
     * homework_is_deleted message.
     */
    public static final int CODE_HOMEWORK_DELETED = 1101;

    /**
     * Shared ApiClient instance; several tasks reassign it from ApiClient.getInstance() before
     * calling it.
     */
    private ApiClient apiService = ApiClient.getInstance();

    /**
     * Tag passed to every LogUtil.debug call in this class.
     */
    String TAG = "HWResultAcrivity";

    /**
     * Recomputed on each updateAppraiseView call: it starts true there and is cleared by the
     * read-only branches, checkEnded, lockIfEnded, and showResultContent when there is nothing to
     * score. Its final value decides whether appraiseScoreText is enabled.
     */
    boolean canAppraise = true;

    /**
     * True while the star-rating overlay (studentScoreView) is attached; onBackPressed checks it
     * second.
     */
    private boolean isScoreShown = false;

    /**
     * True while the back-image overlay from addBackImage is in resultLayout. onBackPressed then
     * closes the comment panel, and LoadHomeworkDetailTask reopens the panel after a page change.
     */
    private boolean isBackShown = false;

    /**
     * Set by openCommentPanel and cleared by showCommentPanel; updateAppraiseView closes the panel
     * on a reload when it is set.
     */
    private boolean isCommentPanelOpen = false;

    /**
     * True while the score-entry overlay (appraiseView) is attached; onBackPressed removes that
     * overlay before anything else.
     */
    private boolean isRefreshing = false;

    boolean isSubmitted = false;

    /**
     * Set to true when showCloseCommentButton replaces the comment input with the close-comment
     * text.
     */
    boolean isSubmitting = false;

    /**
     * Read from the "isCreator" Intent extra; a missing extra reads as false. It selects the
     * top-level branch in updateAppraiseView and in LoadScoreSummaryTask.
     */
    boolean isCreator;

    private boolean isClosed = false;

    /**
     * Set by checkEnded when homework.status is "END"; checkEnded only sets it and never clears
     * it. The creator EACH_OTHER branch reads it.
     */
    private boolean isEnded = false;

    boolean isAppraising = false;

    /**
     * The "count" Intent extra. teamList.size() minus count gives the number of entries the arrows
     * treat as navigable.
     */
    private int count;

    /**
     * Inflated back-image overlay; null whenever it is not attached, which lets addBackImage
     * detect that it is absent.
     */
    private View backView;

    private CircleImageView backImage;

    /**
     * Record from the detail response; updateAppraiseView branches on its appraiseState and score,
     * treating -1 as a special value.
     */
    private Homework myRecord;

    /**
     * Result from the detail response; its id is the key for loading comments, posting comments
     * and building appraiseRecord.
     */
    HomeworkResult hwResult;

    /**
     * Holds the detail response's comment (whose commentCount seeds commentCount) until
     * openCommentPanel or sendComment replaces it with a new CommentRecord.
     */
    private CommentRecord draftComment;

    /**
     * Homework from the "homework" Intent extra; onCreate reads homework.id unconditionally, so
     * the extra has to be present.
     */
    Homework homework;

    /**
     * Student from the detail response; its id becomes homeworkId and its name the title.
     */
    TeamMember student;

    /**
     * Ordered list that the arrows page through. Positions are found with indexOf on a TeamMember
     * carrying only an id, so lookups depend on how TeamMember.equals compares entries.
     */
    private ArrayList<TeamMember> teamList;

    /**
     * Appraisers of the loaded result; updateAppraiseView compares their userId with the signed-in
     * user, and anonymous titles use the first name.
     */
    ArrayList<Appraiser> appraisers;

    ArrayList<Attachment> attachments;

    /**
     * Wrapped in a SerializableMap and passed to HWPreviewActivity under the "map" key.
     */
    HashMap<String, Attachment> attachmentMap = new HashMap<String, Attachment>();

    /**
     * Passed to HWPreviewActivity as the "teach.homework.data.list" extra.
     */
    ArrayList<String> homeworkDataList = new ArrayList<String>();

    /**
     * Scores from the detail response; some branches show only the first entry, others the sum of
     * all entries.
     */
    private ArrayList<ScoreItem> appraiseScores;

    /**
     * The listener fields are created in field initializers, before onCreate runs, and one
     * instance of each is shared by every view it is attached to.
     */
    private AdapterView.OnItemClickListener attachmentClickListener = new AttachmentItemClickListener(this);

    View.OnClickListener clickListener = new ResultClickListener(this);

    private View.OnLongClickListener longClickListener = new CommentLongClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new CommentScrollListener(this);

    /**
     * Created the first time the comment panel opens, so the edit text never gets a second
     * watcher.
     */
    private CommentInputWatcher commentInputWatcher;

    /**
     * Null until the first LoadCommentListTask succeeds; every later comment operation reads the
     * tree through getRoot(), so it needs that load to have finished.
     */
    CommentAdapter commentAdapter = null;

    /**
     * Starts at -1. onCreate adds one for each teamList entry before the first entry whose type is
     * "-1", so types A, B, "-1" leave it at 1; without that marker it ends at size - 1.
     * loadNextHomework only advances while the current index is below it.
     */
    private int currentIndex = -1;

    boolean isEditHidden = false;

    /**
     * "null" posts a top-level comment and "group" adds a reply to group groupPosition;
     * resetCommentInput sets it back to "null".
     */
    String replyTarget = "null";

    /**
     * Group that a "group" reply is added to; PostCommentTask sets it to -1 after each successful
     * post.
     */
    int groupPosition;

    int pendingGroupIndex = -1;

    int pendingChildIndex = -1;

    int pendingIndexA = -1;

    int pendingIndexB = -1;

    /**
     * Starts as the "com.galsavio.mosoteach.ids" extra and is replaced by student.id after each
     * detail load. It is the id looked up in teamList for paging and arrow dimming.
     */
    String homeworkId;

    /**
     * Info flag from FetchHomeworkTask. openCommentPanel shows the close-comment text unless it
     * equals "Y", which includes the case where it has not arrived yet (null).
     */
    private String homeworkKey;

    /**
     * "-1" means no parent comment; sendComment copies it into the new draft, and
     * DeleteCommentTask and resetCommentInput set it back to "-1".
     */
    String parentCommentId = "-1";

    /**
     * Read from the Intent only when homework is non-null; it is passed to FetchHomeworkTask and
     * to the preview screen.
     */
    String clazzCourseId;

    /**
     * Starts as the "mode" extra. updateAppraiseView overwrites it with "Y" or "N" depending on
     * whether the user is among the appraisers, and the student non-anonymous EACH_OTHER branch
     * then sets it to "".
     */
    private String mode;

    private int commentCount = 0;

    /**
     * Scores collected for the current appraisal; collectScores or submitAppraise fills it and
     * confirmAppraise receives it.
     */
    private HomeworkResult appraiseRecord = new HomeworkResult();

    private HomeworkResult pendingResult;

    /**
     * Scratch holder reassigned to a new ScoreItem on each loop pass in collectScores and
     * submitAppraise.
     */
    private ScoreItem tempScore;

    RelativeLayout resultLayout;

    private TextView backTitle;

    private ImageView downArrow;

    private ImageView upArrow;

    private TextView contentText;

    private TextView commentCountText;

    private TextView commentNumberText;

    EditText commentEdit;

    private GridView attachmentGrid;

    private TextView attachmentPrompt;

    private TextView appraiseScoreText;

    ExpandableListView commentList;

    private TextView threeScoreText;

    private TextView threeCommentCount;

    private TextView threeDetailText;

    private TextView closeCommentText;

    private TextView closeCommentLine;

    TextView sendText;

    private LinearLayout attachmentLayout;

    private LinearLayout twoAppraiseLayout;

    private LinearLayout threeAppraiseLayout;

    private RelativeLayout commentLayout;

    private RelativeLayout appraiseContentLayout;

    private LinearLayout commentEditLayout;

    TextView commentUploadMove;

    InputMethodManager inputMethodManager;

    private View appraiseView;

    private View studentScoreView;

    EditText scoreEdit;

    Button scoreConfirmButton;

    private LinearLayout titleLayout;

    TextView bottomTipText;

    /**
     * Title-based height subtracted when sizing the content text and the comment panel.
     * showResultContent uses twice the title height; openCommentPanel uses it once.
     */
    private int headerHeight;

    private int contentHeight;

    /**
     * The four range bounds come from FetchScoreRangeTask and are only used to build the score
     * hint text.
     */
    private int teacherMinScore;

    private int teacherMaxScore;

    private int appraiserMinScore;

    private int appraiserMaxScore;

    /**
     * Listener and message are rebuilt by each confirmAppraise call and handed to showChoiceDialog
     * together.
     */
    private DialogInterface.OnClickListener confirmListener;

    private String confirmMessage;

    /**
     * String resource ids handed to showChoiceDialog along with the appraisal confirmation
     * message.
     */
    private int[] confirmOptions = new int[] {
            R.string.confirm_prompt, R.string.true_appraise_score, R.string.abandom_appraise_score
    };

    /**
     * Dialog items for showCopyDeleteActions: confirm and delete. singleActionItems, used by
     * showCommentActions, has only the confirm entry.
     */
    private String[] doubleActionItems;

    private String[] singleActionItems;

    private TextView appraiseBackground;

    private TextView eachOtherBackground;

    private Button oneButton;

    private Button twoButton;

    private Button threeButton;

    private Button fourButton;

    private Button fiveButton;

    private Button submitButton;

    RatingBar oneStarBar;

    RatingBar twoStarBar;

    RatingBar threeStarBar;

    RatingBar fourStarBar;

    RatingBar fiveStarBar;

    private RelativeLayout oneStarLayout;

    private RelativeLayout twoStarLayout;

    private RelativeLayout threeStarLayout;

    private RelativeLayout fourStarLayout;

    private RelativeLayout fiveStarLayout;

    /**
     * Star values kept per row; collectScores reads all five and resetScores sets them to 0.
     */
    float oneScore;

    float twoScore;

    float threeScore;

    float fourScore;

    float fiveScore;

    /**
     * Truncated sum of the five star values. Zero sends submitAppraise down the all-zeros path,
     * and the EACH_OTHER confirmation message shows it.
     */
    int totalScore = 0;

    /**
     * Total shown first in the student EACH_OTHER summary; LoadScoreSummaryTask sets it back to -1
     * after showing it.
     */
    int studentTotalScore = -1;

    private TextView oneLabel;

    private TextView twoLabel;

    private TextView threeLabel;

    private TextView fourLabel;

    private TextView fiveLabel;

    private TextView allScoreText;

    /**
     * Keeps page loads from overlapping. The arrows set it, and LoadHomeworkDetailTask clears it
     * whether or not the load succeeded.
     */
    private boolean isPageLoading = false;

    /**
     * Rebuilt by showResultContent for each loaded result that has attachments.
     */
    private AttachmentAdapter attachmentAdapter;

    /**
     * Loads the detail of one team member's result. onCreate uses it for the first page and the
     * arrows use it for paging, passing the homework id and the target member id.
     */
    private class LoadHomeworkDetailTask extends
            BaseAsyncTask<Void, Void, ResultDetailResponse> {

        private String homeworkIdParam;

        private String targetIdParam;

        public LoadHomeworkDetailTask(String homeworkIdParam, String targetIdParam) {
            this.homeworkIdParam = homeworkIdParam;
            this.targetIdParam = targetIdParam;
        }

        @Override
        protected ResultDetailResponse doInBackground(Void... v) {
            // Runs in the task's background step; the response is handled in onPostExecute.
            return apiService.getResultDetail(homeworkIdParam, targetIdParam);
        }

        @Override
        protected void onPostExecute(ResultDetailResponse result) {
            // Cleared before the success check, so a failed load does not leave the arrows
            // blocked.
            isPageLoading = false;
            if (result.isSuccess()) {
                myRecord = result.record;
                hwResult = result.homeworkResult;
                draftComment = result.comment;
                student = result.student;
                appraiseScores = result.scores;
                attachments = result.attachments;
                appraisers = result.appraisers;
                // From here on homeworkId is the shown student's id, the value the paging methods
                // look up in teamList.
                homeworkId = student.id;
                backTitle.setText(student.name);
                // Must come after all the assignments above, because it reads every one of those
                // fields.
                updateAppraiseView();
                // If the comment overlay was shown before paging, the panel is reopened so its
                // comments are loaded for the new hwResult.
                if (isBackShown) {
                    openCommentPanel();
                }
                if (myRecord != null && hwResult != null
                        && draftComment != null && student != null
                        && (appraisers != null) ) {
                    LogUtil.debug(TAG, "hwResult " + hwResult.id);
                }
            } else {
                // Only the deleted-homework code gets a dialog; any other failure leaves the
                // screen as it was.
                if (result.getCode() == CODE_HOMEWORK_DELETED) {
                    showErrorDialog(result.getCode());
                }
            }
        }
    }

    /**
     * Fetches the homework info for the homework and class course and keeps only its flag, in
     * homeworkKey.
     */
    private class FetchHomeworkTask extends
            BaseAsyncTask<Void, Void, HomeworkInfoResponse> {

        private String homeworkIdParam;

        private String clazzIdParam;

        public FetchHomeworkTask(String homeworkIdParam, String clazzIdParam) {
            this.homeworkIdParam = homeworkIdParam;
            this.clazzIdParam = clazzIdParam;
        }

        @Override
        protected HomeworkInfoResponse doInBackground(Void... v) {
            return apiService.getHomeworkInfo(homeworkIdParam, clazzIdParam);
        }

        @Override
        protected void onPostExecute(HomeworkInfoResponse result) {
            if (result.isSuccess()) {
                homeworkKey = result.info.flag;
            }
        }
    }

    /**
     * Loads the first page of comments (pageSize 10) for a result id and builds a new
     * CommentAdapter tree from it.
     */
    class LoadCommentListTask extends BaseAsyncTask<Void, Void, CommentListResponse> {
        private CommentNode listRequest;
        private String homeworkIdParam;
        private int pageSize = 10;

        public LoadCommentListTask(String homeworkIdParam, CommentNode listRequest) {
            this.homeworkIdParam = homeworkIdParam;
            this.listRequest = listRequest;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list stays hidden until a successful response, so after a failure it remains
            // invisible.
            commentList.setVisibility(View.INVISIBLE);
        }

        @Override
        protected CommentListResponse doInBackground(Void... v) {
            // Exceptions are caught and turned into a null result, which onPostExecute reports
            // with the network error toast.
            CommentListResponse result = null;
            try {
                apiService = ApiClient.getInstance();
                result = apiService.getComments(homeworkIdParam, listRequest, pageSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(CommentListResponse result) {
            if (result == null) {
                Toast.makeText(HWResultActivity.this,
                        R.string.network_error, 1000).show();
            } else if (result.isSuccess()) {
                CommentNode page = result.root;
                // The root id "-1" matches the parentCommentId value that marks top-level
                // comments.
                page.id = "-1";
                // Each load makes a new adapter, which replaces any pages LoadMoreCommentsTask
                // appended before.
                commentAdapter = new CommentAdapter(getApplicationContext(), page, longClickListener, clickListener, false);
                commentList.setAdapter(commentAdapter);
                commentAdapter.notifyDataSetChanged();
                commentList.setVisibility(View.VISIBLE);
                // Groups that already have replies start expanded
                for (int i = 0; i < page.children.size(); i++) {
                    if (page.children.get(i).children != null
                            && page.children.get(i).children.size() > 0) {
                        commentList.expandGroup(i);
                    }
                }
                // Set after the adapter and the expansions, with a listener built from this task.
                commentList.setOnGroupClickListener(new CommentGroupClickListener(this));
            }
        }
    }

    /**
     * Appends the next comment page to the current adapter tree: into the children of group
     * groupIndex when mode is "group", at top level when mode is "null". commentAdapter must
     * already exist.
     */
    class LoadMoreCommentsTask extends BaseAsyncTask<Void, Integer, CommentListResponse> {

        private CommentNode listRequest;

        private CommentNode pendingRequest = null;

        private String homeworkIdParam;

        /**
         * This task's own mode, separate from the activity's mode field.
         */
        private String mode;

        private int pageSize = 10;

        private int groupIndex;

        public LoadMoreCommentsTask(String homeworkIdParam,
                CommentNode listRequest, int groupIndex,
                String mode) {
            this.homeworkIdParam = homeworkIdParam;
            this.listRequest = listRequest;
            this.groupIndex = groupIndex;
            this.mode = mode;
        }

        @Override
        protected void onPostExecute(CommentListResponse result) {
            super.onPostExecute(result);
            // A failed page is dropped without any message.
            if (!result.isSuccess()) {
                return;
            }
            new CommentNode();
            CommentNode page = result.root;
            // The root's cursor and total are updated before the mode check; hasMore is set on the
            // group or on the root depending on the mode.
            commentAdapter.getRoot().cursor = page.cursor;
            commentAdapter.getRoot().total = page.total;
            if (mode.equals("group")) {
                for (CommentNode subPage : page.children) {
                    commentAdapter.getRoot().children.get(groupIndex).addChild(subPage);
                }
                commentAdapter.getRoot().children.get(groupIndex).hasMore = page.hasMore;
            } else if (mode.equals("null"))
            {
                for (CommentNode rootPage : page.children) {
                    LogUtil.debug("comment_reply_upload_move_text_id",
                            rootPage.content);
                    commentAdapter.getRoot().addChild(rootPage);
                }
                commentAdapter.getRoot().hasMore = page.hasMore;
            }
            // One refresh after all nodes are appended, instead of one per node.
            commentAdapter.notifyDataSetChanged();
        }

        @Override
        protected CommentListResponse doInBackground(Void... v) {
            apiService = ApiClient.getInstance();
            return apiService
                    .getComments(homeworkIdParam, listRequest, pageSize);
        }
    }

    /**
     * Builds a new draft from the current parentCommentId and the edit text and posts it; empty
     * text sends nothing. It needs hwResult to be loaded.
     */
    final void sendComment() {
        draftComment = new CommentRecord();
        LogUtil.debug(TAG, "parentId " + parentCommentId);
        draftComment.parentId = parentCommentId;
        draftComment.content = commentEdit.getText().toString();
        if (!draftComment.content.isEmpty()) {
            new PostCommentTask(hwResult.id, draftComment)
            .execute(new Void[]{});
        }
    }

    /**
     * Posts one comment for a result id; on success it puts the returned node into the adapter
     * tree where replyTarget says and refreshes all the counts.
     */
    private class PostCommentTask extends
            BaseAsyncTask<Void, Void, PostCommentResponse> {

        private String homeworkIdParam;

        private CommentRecord comment;

        public PostCommentTask(String homeworkIdParam,
                CommentRecord comment) {
            this.homeworkIdParam = homeworkIdParam;
            this.comment = comment;
        }

        @Override
        protected PostCommentResponse doInBackground(Void... v) {
            apiService = ApiClient.getInstance();
            return apiService.postComment(homeworkIdParam, comment);
        }

        @Override
        protected void onPostExecute(PostCommentResponse result) {
            if (result.isSuccess()) {
                HWResultActivity.this.hideKeyboard();
                CommentNode page = result.comment;
                // "null" adds the node as a new top-level group; "group" adds it under
                // groupPosition and expands that group so the reply shows.
                if ("null".equals(replyTarget)) {
                    commentAdapter.getRoot().children.add(page);
                } else if ("group".equals(replyTarget)) {
                    commentAdapter.getRoot().children.get(groupPosition).children
                            .add(page);
                    commentList.expandGroup(groupPosition);
                }
                groupPosition = -1;
                commentAdapter.notifyDataSetChanged();
                // Also sets replyTarget back to "null", so the next comment is top-level unless a
                // reply is chosen again.
                resetCommentInput();
                // Count is groups plus all their children: 3 groups with 2, 0 and 1 replies give 3
                // + 3 = 6.
                int childCommentCount = 0;
                for (int i = 0; i < commentAdapter.getGroupCount(); i++) {
                    childCommentCount = childCommentCount
                            + commentAdapter.getChildrenCount(i);
                }
                commentCount = childCommentCount
                        + commentAdapter.getGroupCount();
                // The same number goes to the panel header and to both score layouts, so they
                // agree.
                commentNumberText.setText(getString(
                        R.string.comment_number_text, commentCount));
                commentCountText.setText(getString(
                        R.string.comment_number_text, commentCount));
                threeCommentCount.setText(getString(
                        R.string.comment_number_text, commentCount));
            } else {
                // Any failure code goes to showErrorDialog, which also covers the comment-closed
                // code.
                LogUtil.debug(TAG,
                        result.getCode() + " PINGLUN ");
                HWResultActivity.this.showErrorDialog(result.getCode());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hw_result_layout);
        // getExtras() has to be non-null here; the later getInt("count") reads 0 when that key is
        // missing.
        Bundle extras = getIntent().getExtras();
        isCreator = extras.getBoolean("isCreator");
        mode = getIntent().getStringExtra("mode");
        homeworkId = getIntent().getStringExtra("com.galsavio.mosoteach.ids");
        teamList = (ArrayList<TeamMember>) getIntent()
                .getSerializableExtra("teach.homework.team.list");
        count = getIntent().getExtras().getInt("count");
        // Leaves currentIndex at the last index before the first "-1"-type entry, which bounds
        // forward paging.
        if (null != teamList) {
            for (TeamMember item : teamList) {
                if ("-1".equals(item.type))
                    break;
                currentIndex++;
            }
        }
        homework = (Homework) getIntent()
                .getSerializableExtra("homework");
        if (homework != null) {
            clazzCourseId = getIntent().getStringExtra(
                    "com.galsavio.mosoteach.clazzCourseId");
        }

        // "input_method" is the input method system service name.
        inputMethodManager = (InputMethodManager) this
                .getSystemService("input_method");

        // Views must be bound before the tasks start, because their onPostExecute methods write to
        // them.
        bindViews();

        // Dialog items are built here because they need string resources from the activity.
        singleActionItems = new String[] {
                HWResultActivity.this.getString(R.string.create_conform)
        };
        doubleActionItems = new String[] {
                HWResultActivity.this.getString(R.string.create_conform),
                HWResultActivity.this.getString(R.string.delete_text)
        };
        // The two tasks run independently and either can finish first, so homeworkKey may still be
        // null when the comment panel opens.
        new FetchHomeworkTask(homework.id, clazzCourseId).execute(new Void[]{});

        // The first detail load targets the id that came in the Intent.
        new LoadHomeworkDetailTask(homework.id, homeworkId)
                .execute(new Void[]{});
    }

    /**
     * Redraws the title, the arrows and the score and comment line for the loaded result. Creators
     * branch on EACH_OTHER versus other types; everyone else branches on EACH_OTHER, TEACHER or
     * other types with a reviewer check. appraiseState -1 versus any other value is the next split
     * in each case. The closing canAppraise check decides whether the score text can be clicked.
     */
    private void updateAppraiseView() {
        // Both arrows go back to full opacity (255) first, because the same ImageViews stay on
        // screen from page to page.
        downArrow.setAlpha(255);
        upArrow.setAlpha(255);
        showNavArrows();
        canAppraise = true;
        // Nothing below runs unless the name is non-empty and the record and comment arrived.
        if (!student.name.isEmpty() && myRecord != null && draftComment != null && student != null) {
            // Ends as "Y" if the user is an appraiser and "N" otherwise. With appraisers X and
            // then the user, X sets "N" and the user sets "Y" and breaks. With no appraisers, mode
            // keeps its value.
            if (appraisers != null && appraisers.size() > 0) {
                for (int i = 0; i < appraisers.size(); i++) {
                    if (MTApp.getInstance().getUserInfo().userId.equals(appraisers
                            .get(i).userId)) {
                        mode = "Y";
                        break;
                    }
                    mode = "N";
                }
            }
            // lastIndex = size - count - 1: with 6 entries and count 2 it is 3, so up dims on
            // entry 0 and down dims on entry 3.
            if (teamList != null && teamList.size() > 1) {
                int lastIndex = teamList.size() - count - 1;
                if (homeworkId.equals(teamList.get(0).id)) {
                    upArrow.setAlpha(100);
                } else if (homeworkId.equals(teamList.get(
                        lastIndex).id)) {
                    downArrow.setAlpha(100);
                } else {
                    downArrow.setAlpha(255);
                    upArrow.setAlpha(255);
                }
            }
            // Hidden only for an empty, non-null list; showResultContent makes it visible again
            // when there are attachments.
            if (attachments != null && attachments.size() == 0) {
                attachmentLayout.setVisibility(View.GONE);
            }
            commentCount = draftComment.commentCount;

            // With showName "NO" the title shows the first appraiser's name instead of the
            // student's; with no appraisers it keeps the name set by the detail task.
            if (homework.appraiseSetting != null && "NO".equals(homework.appraiseSetting.showName)) {
                if (appraisers != null && appraisers.size() > 0) {
                    backTitle.setText(appraisers.get(0).name);
                }
            } else {
                backTitle.setText(student.name);
            }
            // Closing the panel clears isBackShown, so the saved value is put back;
            // LoadHomeworkDetailTask then reopens the panel for the new result.
            if (isCommentPanelOpen) {
                boolean wasBackShown = isBackShown;
                this.showCommentPanel();
                isBackShown = wasBackShown;
            }
            if (HWResultActivity.this.isCreator) {
                if (!"EACH_OTHER".equals(homework.appraiseType)) {
                    if (myRecord.appraiseState == -1) {
                        twoAppraiseLayout.setVisibility(View.VISIBLE);
                        commentCountText.setText(getString(
                                R.string.comment_number_text,
                                commentCount));
                        appraiseScoreText.setText(getResources().getString(
                                R.string.reset_appraise));
                        // Disables scoring and greys the text when the homework has ended.
                        lockIfEnded();
                        showResultContent(hwResult,
                                attachments);
                    } else {
                        canAppraise = false;
                        twoAppraiseLayout.setVisibility(View.VISIBLE);
                        showNavArrows();
                        appraiseScoreText.setTextColor(getResources()
                                .getColor(R.color.app_hint_text_color));
                        commentCountText.setText(getString(
                                R.string.comment_number_text,
                                commentCount));
                        // Only the first score entry is shown here.
                        if ( appraiseScores != null && appraiseScores.size() > 0) {
                            String showScoreStr= getString(
                                    R.string.overall_score_text,
                                    appraiseScores.get(0).score);
                            SpannableStringBuilder showScoreColor = buildColoredTextSized(
                                    showScoreStr,
                                    R.color.app_hint_text_color,
                                    R.color.show_text_color,
                                    R.dimen.text_size_12sp,
                                    R.dimen.text_size_16sp);
                            appraiseScoreText.setText(showScoreColor);
                        }
                        showResultContent(hwResult, attachments);
                    }

                    // The APPRAISER type always ends read-only with the overall score, whatever
                    // the branch above set.
                    if ("APPRAISER".equals(homework.appraiseType))
                    {
                        showNavArrows();
                        canAppraise = false;
                        showOverallScore();
                    }
                } else {
                    // EACH_OTHER results for the creator use the third layout and threeScoreText.
                    threeAppraiseLayout.setVisibility(View.VISIBLE);
                    showNavArrows();
                    if (myRecord.appraiseState == -1) {
                        threeCommentCount.setText(getString(
                                R.string.comment_number_text,
                                commentCount));
                        // Sets isEnded; the text then shows the final score or the no-score
                        // message instead of the reset prompt.
                        checkEnded();
                        if (isEnded)
                        {
                            if (myRecord.score == -1)
                            {
                                threeScoreText.setTextColor(getResources()
                                        .getColor(R.color.app_hint_text_color));
                                threeScoreText
                                        .setText(getResources()
                                                .getString(
                                                        R.string.no_has_appraise_score_text));
                            }
                            else
                            {
                                threeScoreText.setTextColor(getResources()
                                        .getColor(R.color.app_hint_text_color));

                                String showStr = getString(
                                        R.string.overall_score_text,
                                        myRecord.score);
                                SpannableStringBuilder show = buildColoredTextSized(
                                        showStr,
                                        R.color.app_hint_text_color,
                                        R.color.show_text_color,
                                        R.dimen.text_size_12sp,
                                        R.dimen.text_size_16sp);

                                threeScoreText
                                        .setText(show);
                            }

                        }
                        else
                        {
                            threeScoreText.setText(getResources().getString(
                                    R.string.reset_appraise));
                            threeScoreText.setTextColor(
                                    getResources().getColor(R.color.app_text_color));
                            // threeScoreText is enabled only here; the closing canAppraise block
                            // only touches appraiseScoreText.
                            threeScoreText.setEnabled(true);
                        }

                        showResultContent(hwResult, attachments);
                    } else {
                        canAppraise = false;
                        threeScoreText.setTextColor(getResources().getColor(
                                R.color.app_hint_text_color));
                        threeAppraiseLayout.setVisibility(View.VISIBLE);
                        showNavArrows();
                        threeCommentCount.setText(getString(
                                R.string.comment_number_text,
                                commentCount));
                        String showStrY = getString(
                                R.string.score_of_student_text, myRecord.score);
                        SpannableStringBuilder showY = buildColoredTextSized(
                                showStrY, R.color.app_hint_text_color,
                                R.color.show_text_color,
                                R.dimen.text_size_12sp, R.dimen.text_size_16sp);

                        threeScoreText.setText(showY);
                        showResultContent(hwResult, attachments);
                    }
                }
            } else {
                // Viewer who is not the creator.
                if ("EACH_OTHER".equals(homework.appraiseType)) {
                    twoAppraiseLayout.setVisibility(View.VISIBLE);
                    showNavArrows();
                    if (myRecord.appraiseState == -1) {
                        // Anonymous mode: if the user is the first appraiser, the score text shows
                        // their score and is disabled; otherwise it offers the reset prompt. With
                        // no appraisers, the text is left unchanged.
                        if ("NO".equals(homework.appraiseSetting.showName)) {
                            if (appraisers != null && appraisers.size() > 0) {
                                if (MTApp.getInstance().getUserInfo().userId.equals(appraisers
                                        .get(0).userId)) {
                                    canAppraise = false;
                                    appraiseScoreText.setTextColor(getResources()
                                            .getColor(
                                                    R.color.app_hint_text_color));
                                    if (myRecord.score != -1) {
                                        String scoreString = getString(
                                                R.string.student_new_appraise_score_text,
                                                myRecord.score);
                                        SpannableStringBuilder builder = buildColoredTextSized(
                                                scoreString,
                                                R.color.app_hint_text_color,
                                                R.color.show_text_color,
                                                R.dimen.text_size_16sp,
                                                R.dimen.text_size_16sp);
                                        appraiseScoreText.setText(builder);

                                    } else {
                                        appraiseScoreText
                                                .setText(getResources()
                                                        .getString(
                                                                R.string.no_has_appraise_score_text));
                                    }
                                } else {
                                    appraiseScoreText.setText(getResources()
                                            .getString(R.string.reset_appraise));
                                }
                            }
                        } else {
                            // Uses the mode worked out above, then sets it to "", so the next load
                            // has to set it again from the appraisers.
                            if ("Y".equals(mode)) {
                                canAppraise = false;
                                appraiseScoreText.setTextColor(getResources()
                                        .getColor(R.color.app_hint_text_color));
                                if (myRecord.score != -1) {
                                    String scoreString = getString(
                                            R.string.student_new_appraise_score_text,
                                            myRecord.score);
                                    SpannableStringBuilder builder = buildColoredTextSized(
                                            scoreString,
                                            R.color.app_hint_text_color,
                                            R.color.show_text_color,
                                            R.dimen.text_size_16sp,
                                            R.dimen.text_size_16sp);
                                    appraiseScoreText.setText(builder);

                                } else {
                                    appraiseScoreText.setText(getResources()
                                            .getString(
                                                    R.string.no_has_appraise_score_text));
                                }
                                mode = "";
                            } else if (!"Y".equals(mode)) {
                                canAppraise = true;
                                appraiseScoreText.setText(getResources()
                                        .getString(R.string.reset_appraise));
                                mode = "";
                            }
                        }
                        commentCountText.setText(getString(
                                R.string.comment_number_text,
                                commentCount));
                        checkEnded();
                        showResultContent(hwResult, attachments);
                    } else {
                        canAppraise = false;
                        appraiseScoreText.setTextColor(getResources().getColor(
                                R.color.app_hint_text_color));
                        commentCountText.setText(getString(
                                R.string.comment_number_text,
                                commentCount));
                        // Sum of all appraisal scores, shown together with myRecord.score as the
                        // average.
                        int everyStudent = 0;
                        if (HWResultActivity.this.appraiseScores != null
                                && HWResultActivity.this.appraiseScores.size() > 0) {
                            for (int i = 0; i < HWResultActivity.this.appraiseScores
                                    .size(); i++) {
                                everyStudent += HWResultActivity.this.appraiseScores
                                        .get(i).score;
                            }
                        }
                        // Measured with a new TextPaint, not with the TextView's paint.
                        TextPaint p = new TextPaint();
                        String showStr = String.format(
                                "%s%s",
                                getString(
                                        R.string.already_student_score_text,
                                        everyStudent),
                                getString(
                                        R.string.already_student_avg_score_text,
                                        myRecord.score));
                        DisplayMetrics metric = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(
                                metric);
                        SpannableStringBuilder showY;
                        // Use the smaller text size when the line would not fit in half the screen
                        if (metric.widthPixels / 2
                                - getResources().getDimensionPixelSize(
                                        R.dimen.dip_80) < (int) p.measureText(showStr)) {
                            // For example, on a 1080 px wide screen where dip_80 is 240 px, the
                            // limit is 540 - 240 = 300 px; any wider text gets the 14sp size.
                            showY = buildColoredText(showStr,
                                    R.color.show_text_color,
                                    R.color.show_text_color,
                                    R.dimen.text_size_14sp);
                        } else {
                            showY = buildColoredText(showStr,
                                    R.color.show_text_color,
                                    R.color.show_text_color,
                                    R.dimen.text_size_16sp);
                        }

                        appraiseScoreText.setText(showY);
                        showResultContent(hwResult, attachments);
                    }
                } else if ("TEACHER".equals(homework.appraiseType)) {
                    canAppraise = false;
                    twoAppraiseLayout.setVisibility(View.VISIBLE);
                    showNavArrows();
                    appraiseScoreText.setTextColor(getResources().getColor(
                            R.color.app_hint_text_color));
                    if (myRecord.score == -1){
                        appraiseScoreText
                                .setText(getResources()
                                        .getString(
                                                R.string.no_has_appraise_score_text));
                        commentCountText.setText(getString(
                                R.string.comment_number_text,
                                commentCount));
                        showResultContent(hwResult, attachments);
                    }
                    else
                    {
                        canAppraise = false;
                        appraiseScoreText.setTextColor(getResources().getColor(
                                R.color.app_hint_text_color));
                        commentCountText.setText(getString(
                                R.string.comment_number_text,
                                commentCount));
                        String showStr = getString(
                                R.string.overall_score_text,
                                myRecord.score);
                        SpannableStringBuilder show = buildColoredTextSized(
                                showStr,
                                R.color.app_hint_text_color,
                                R.color.show_text_color,
                                R.dimen.text_size_12sp,
                                R.dimen.text_size_16sp);

                        appraiseScoreText.setText(show);
                        showResultContent(hwResult, attachments);
                    }
                } else {
                    twoAppraiseLayout.setVisibility(View.VISIBLE);
                    showNavArrows();
                    // The user counts as an appraiser when their userId is among
                    // homework.reviewers.
                    boolean isAppraiser = false;
                    if (homework.reviewers != null) {
                        for (CommentRecord review : homework.reviewers) {
                            if (MTApp.getInstance().getUserInfo().userId.equals(review.userId)) {
                                isAppraiser = true;
                                break;
                            }
                        }
                    }
                    if (isAppraiser) {
                        if (myRecord.appraiseState == -1) {
                            commentCountText.setText(getString(
                                    R.string.comment_number_text,
                                    commentCount));
                            lockIfEnded();
                            appraiseScoreText.setText(getResources()
                                    .getString(R.string.reset_appraise));
                            showResultContent(hwResult, attachments);
                        } else {
                            canAppraise = false;
                            appraiseScoreText.setTextColor(getResources()
                                    .getColor(R.color.app_hint_text_color));
                            commentCountText.setText(getString(
                                    R.string.comment_number_text,
                                    commentCount));
                            // Overall score is the sum of all appraisal scores: 30, 25 and 20 show
                            // as 75.
                            int overAllScore = 0;
                            if (appraiseScores != null && appraiseScores.size() > 0) {
                                for (int i = 0; i < appraiseScores.size(); i++) {
                                    overAllScore = overAllScore
                                            + appraiseScores.get(i).score;
                                }
                            }
                            String showScoreStr = getString(
                                    R.string.overall_score_text,
                                    overAllScore);

                            SpannableStringBuilder showScoreColor = buildColoredTextSized(
                                    showScoreStr,
                                    R.color.app_hint_text_color,
                                    R.color.show_text_color,
                                    R.dimen.text_size_12sp,
                                    R.dimen.text_size_16sp);
                            appraiseScoreText.setText(showScoreColor);
                            showResultContent(hwResult, attachments);
                        }
                    } else {
                        // A viewer who is not a reviewer only sees the result's own score, or the
                        // no-score message.
                        canAppraise = false;
                        if (myRecord.score == -1) {
                            appraiseScoreText
                                    .setText(getResources()
                                            .getString(
                                                    R.string.no_has_appraise_score_text));
                            commentCountText.setText(getString(
                                    R.string.comment_number_text,
                                    commentCount));
                            showResultContent(hwResult, attachments);
                        } else {
                            canAppraise = false;
                            appraiseScoreText.setTextColor(getResources()
                                    .getColor(R.color.app_hint_text_color));
                            commentCountText.setText(getString(
                                    R.string.comment_number_text,
                                    commentCount));
                            String showStr = getString(
                                    R.string.overall_score_text, myRecord.score);
                            SpannableStringBuilder show = buildColoredTextSized(
                                    showStr, R.color.app_hint_text_color,
                                    R.color.show_text_color,
                                    R.dimen.text_size_12sp,
                                    R.dimen.text_size_16sp);
                            appraiseScoreText.setText(show);
                            showResultContent(hwResult, attachments);
                        }
                    }
                }
            }

            // Overrides the colour set in the branches, so the enabled state and the colour of
            // appraiseScoreText always match canAppraise.
            if (canAppraise) {
                appraiseScoreText.setEnabled(true);
                appraiseScoreText.setTextColor(getResources().getColor(R.color.app_text_color));
            }
            else {
                appraiseScoreText.setEnabled(false);
                appraiseScoreText.setTextColor(getResources().getColor(R.color.app_hint_text_color));
            }
        }
    }

    /**
     * Like lockIfEnded, it disables scoring when the status is "END", and it also records isEnded;
     * it leaves the text colour as it is.
     */
    private void checkEnded() {
        if ("END".equals(homework.status))
        {
           canAppraise = false;
           isEnded = true;
        }
    }

    /**
     * Disables scoring and greys appraiseScoreText when the status is "END", without touching
     * isEnded.
     */
    private void lockIfEnded() {
        if ("END".equals(homework.status))
        {
           canAppraise = false;
           appraiseScoreText.setTextColor(getResources().getColor(
                   R.color.app_hint_text_color));
        }
    }

    /**
     * Shows myRecord.score as the overall score, or the no-score message when it is -1.
     */
    private void showOverallScore() {
        if (myRecord.score != -1) {
            String showStr = getString(
                    R.string.overall_score_text,
                    myRecord.score);
            SpannableStringBuilder show = buildColoredTextSized(
                    showStr,
                    R.color.app_hint_text_color,
                    R.color.show_text_color,
                    R.dimen.text_size_16sp,
                    R.dimen.text_size_16sp);

            appraiseScoreText.setText(show);
        }
        else
        {
            appraiseScoreText.setText(getResources()
                    .getString(R.string.no_has_appraise_score_text));
        }
    }

    /**
     * Shows both arrows whenever there is a team list. When exactly one entry is navigable (size -
     * count == 1, for example 3 and 2), both are dimmed to alpha 100.
     */
    private void showNavArrows() {
        if (this.teamList != null) {
            if (teamList.size() - count == 1) {
                downArrow.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                upArrow.setAlpha(100);
                downArrow.setAlpha(100);
            } else {
                downArrow.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the result text in a fixed-height scrolling view and fills the attachment grid. With
     * no text and no attachments, it greys all four score and comment labels and disables scoring.
     */
    private void showResultContent(HomeworkResult result,
            ArrayList<Attachment> attachments) {
        // getHeight() is 0 until the first layout pass, so a result that arrives earlier is sized
        // without the title height.
        headerHeight = titleLayout.getHeight() * 2;
        if (result != null) {
            contentText.setVisibility(View.VISIBLE);
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            if (attachments != null && attachments.size() != 0) {
                attachmentLayout.setVisibility(View.VISIBLE);
                attachmentPrompt.setText(getString(
                        R.string.show_attachment_number,
                        attachments.size()));
                configureAttachmentGrid(attachmentGrid, attachments);
                attachmentAdapter = new AttachmentAdapter(getApplicationContext(),
                        attachments);
                attachmentGrid.setOnItemClickListener(attachmentClickListener);
                attachmentGrid.setAdapter(attachmentAdapter);
                // With attachments: screen height minus dip_140 minus the header. A 1920 px
                // screen, a 420 px dip_140 and a 100 px title give 1920 - 420 - 200 = 1300.
                contentHeight = metric.heightPixels
                        - getResources().getDimensionPixelSize(
                                R.dimen.dip_140)
                        - headerHeight;
            } else {
                contentHeight = metric.heightPixels
                        - getResources().getDimensionPixelSize(R.dimen.dip_40)
                        - headerHeight;
            }
            contentText.getLayoutParams().height = contentHeight;
            // The fixed height set above only works because this lets the text scroll inside it.
            contentText.setMovementMethod(new ScrollingMovementMethod());
            contentText.setText(result.content);
            // result.content must be non-null here; an empty string with no attachments counts as
            // nothing to score.
            if ((result.content.isEmpty() || result.content.equals(""))
                    && (attachments == null || attachments.size() <= 0)) {
                canAppraise = false;
                appraiseScoreText.setTextColor(getResources().getColor(
                        R.color.app_hint_text_color));
                commentCountText.setTextColor(getResources().getColor(
                        R.color.app_hint_text_color));
                threeScoreText.setTextColor(getResources().getColor(
                        R.color.app_hint_text_color));
                threeCommentCount.setTextColor(getResources().getColor(
                        R.color.app_hint_text_color));
            }
        }
    }

    // Entry points for the listener classes of this screen
    static void previewAttachment(HWResultActivity activity, Attachment attachment) {
        // Forwards to the private method so the listener classes can open a preview.
        activity.openAttachmentPreview(attachment);
    }

    /**
     * Starts HWPreviewActivity for one attachment, passing its file name, the "stuSubmit" action,
     * the homework and class course ids, the data list, and the attachment map in a Bundle.
     */
    private void openAttachmentPreview(Attachment attachment) {
        Intent intent = new Intent(HWResultActivity.this,
                HWPreviewActivity.class);
        intent.putExtra("imgFileName", attachment.fileName);
        intent.putExtra("action", "stuSubmit");
        intent.putExtra("homework_id", homework.id);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId",
                clazzCourseId);
        intent.putStringArrayListExtra("teach.homework.data.list",
                homeworkDataList);

        SerializableMap map = new SerializableMap();

        map.setMap(attachmentMap);

        Bundle bundle = new Bundle();

        bundle.putSerializable("map", map);

        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Colours from the first space up to the first "/" with startColor, and from the last space to
     * the end with endColor; one size covers the whole string. For "Total 12/20 avg 8" that is "
     * 12" and " 8". The string needs a space before a "/", or setSpan is given a reversed or
     * negative range.
     */
    public SpannableStringBuilder buildColoredText(String showStr,
            int startColor, int endColor, int startSize) {
        SpannableStringBuilder show = new SpannableStringBuilder(showStr);
        int start = showStr.indexOf(" ");
        int end = showStr.lastIndexOf(" ");
        int scroe = showStr.indexOf("/");
        show.setSpan(new ForegroundColorSpan(getResources().getColor(
                startColor)), start, scroe,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        show.setSpan(
                new ForegroundColorSpan(getResources().getColor(endColor)),
                end, showStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        show.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                startSize), false), 0, showStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return show;
    }

    /**
     * With no space, the whole string gets startColor and startSize. Otherwise the text before the
     * first space gets startColor, the rest gets endColor, and only the part after that space gets
     * endSize. For "Score: 85", "Score:" keeps the default size and "85" gets endSize.
     */
    public SpannableStringBuilder buildColoredTextSized(String showStr,
            int startColor, int endColor, int startSize, int endSize) {
        SpannableStringBuilder show = new SpannableStringBuilder(showStr);
        int start = showStr.indexOf(" ");
        if (start == -1) {
            show.setSpan(
                    new ForegroundColorSpan(getResources().getColor(startColor)), 0,
                    showStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            show.setSpan(
                    new AbsoluteSizeSpan(getResources().getDimensionPixelSize(startSize), false),
                    0,
                    showStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {

            show.setSpan(new ForegroundColorSpan(getResources().getColor(
                    startColor)), 0, start,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            show.setSpan(
                    new ForegroundColorSpan(getResources().getColor(endColor)),
                    start, showStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            show.setSpan(new AbsoluteSizeSpan(getResources()
                    .getDimensionPixelSize(endSize), false), start + 1,
                    showStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return show;
    }

    /**
     * One column per attachment makes the grid a single row, sized to fit it. With 3 attachments,
     * and dip_60 at 180 px and dip_20 at 60 px, the width is 3 × 180 + 60 × 3 = 720 px.
     */
    private void configureAttachmentGrid(GridView attachmentGrid, ArrayList<Attachment> attachments) {
        int len = attachments.size();
        int DIP_SIZE = getResources().getDimensionPixelSize(R.dimen.dip_60);
        int gridWidth = len * DIP_SIZE
                + getResources().getDimensionPixelSize(R.dimen.dip_20) * len;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        attachmentGrid.setLayoutParams(params);
        attachmentGrid.setColumnWidth(DIP_SIZE);
        attachmentGrid.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dip_20));
        attachmentGrid.setStretchMode(GridView.NO_STRETCH);
        attachmentGrid.setNumColumns(len);
    }

    /**
     * Looks up the fixed views of hw_result_layout, so it has to run after setContentView. It
     * attaches the shared click listener to each of them.
     */
    private void bindViews() {

        backTitle = (TextView) findViewById(R.id.title_back_id);
        upArrow = (ImageView) findViewById(R.id.title_action_up_tv_id);
        downArrow = (ImageView) findViewById(R.id.title_action_down_tv_id);
        contentText = (TextView) findViewById(R.id.hw_result_content_text_id);
        attachmentPrompt = (TextView) findViewById(R.id.show_result_attachment_begin_prompt_id);
        attachmentGrid = (GridView) findViewById(R.id.show_result_attachment_list_id);
        appraiseScoreText = (TextView) findViewById(R.id.show_two_appraise_score_textview_id);
        commentCountText = (TextView) findViewById(R.id.show_two_comment_textview_id);
        threeScoreText = (TextView) findViewById(R.id.show_three_appraise_score_textview_id);
        threeCommentCount = (TextView) findViewById(R.id.show_three_comment_textview_id);
        threeDetailText = (TextView) findViewById(R.id.show_three_chack_score_detail_textview_id);
        commentNumberText = (TextView) findViewById(R.id.result_comment_number_id);
        sendText = (TextView) findViewById(R.id.result_send_text_id);
        commentEdit = (EditText) findViewById(R.id.result_edit_id);
        commentList = (ExpandableListView) findViewById(R.id.result_comment_listview_id);
        commentUploadMove = (TextView) findViewById(R.id.result_comment_upload_move_id);
        closeCommentText = (TextView) findViewById(R.id.result_comment_close_comment_id);
        closeCommentLine = (TextView) findViewById(R.id.close_comment_line_id);
        resultLayout = (RelativeLayout) findViewById(R.id.result_layout_id);
        attachmentLayout = (LinearLayout) findViewById(R.id.hw_show_result_attachment_layout_id);
        twoAppraiseLayout = (LinearLayout) findViewById(R.id.show_two_result_appraise_layout_id);
        threeAppraiseLayout = (LinearLayout) findViewById(R.id.show_three_result_appraise_layout_id);
        titleLayout = (LinearLayout) findViewById(R.id.title_id);
        commentLayout = (RelativeLayout) findViewById(R.id.result_comment_layout_id);
        commentEditLayout = (LinearLayout) findViewById(R.id.result_edit_layout_id);
        appraiseContentLayout = (RelativeLayout) findViewById(R.id.result_content_appraise_layout_id);
        backTitle.setOnClickListener(clickListener);
        upArrow.setOnClickListener(clickListener);
        downArrow.setOnClickListener(clickListener);
        appraiseScoreText.setOnClickListener(clickListener);
        commentCountText.setOnClickListener(clickListener);
        threeScoreText.setOnClickListener(clickListener);
        threeCommentCount.setOnClickListener(clickListener);
        threeDetailText.setOnClickListener(clickListener);
        sendText.setOnClickListener(clickListener);

        commentList.setOnScrollListener(scrollListener);
        // ResultLayoutListener is called on every global layout pass of resultLayout.
        resultLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ResultLayoutListener(this));
    }

    /**
     * Hides the comment panel and shows the result content again. It also hides the keyboard,
     * clears the input and removes the back overlay; onBackPressed and updateAppraiseView call it.
     */
    final void showCommentPanel() {
        commentLayout.setVisibility(View.GONE);
        isCommentPanelOpen = false;
        appraiseContentLayout.setVisibility(View.VISIBLE);
        hideKeyboard();
        resetCommentInput();
        removeBackImage();
    }

    /**
     * Swaps the content for the comment panel, sizes it, shows the back overlay and starts loading
     * the first comment page. It needs hwResult to be loaded.
     */
    final void openCommentPanel() {
        isCommentPanelOpen = true;
        appraiseContentLayout.setVisibility(View.GONE);
        headerHeight = titleLayout.getHeight();
        commentLayout.setVisibility(View.VISIBLE);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Panel height is the screen minus the title and dip_15; the list then also loses the
        // title and dip_110, the space for the input row.
        commentLayout.getLayoutParams().height = metric.heightPixels - headerHeight
                - getResources().getDimensionPixelSize(R.dimen.dip_15);
        commentList.getLayoutParams().height = commentLayout.getLayoutParams().height
                - headerHeight - getResources().getDimensionPixelSize(R.dimen.dip_110);
        commentNumberText.setText(getString(R.string.comment_number_text, commentCount));
        commentList.setGroupIndicator(null);
        // Unless homeworkKey is "Y", the input row is replaced by the close-comment text and the
        // list is sized again.
        if (!"Y".equals(homeworkKey))
        {
            showCloseCommentButton();
        }
        // New draft with limit 20; its commentCount was already read by updateAppraiseView.
        draftComment = new CommentRecord();
        draftComment.limit = 20;
        addBackImage();
        focusCommentEdit();
        // addTextChangedListener adds to any watchers already attached, so the watcher is
        // registered only on the first opening of the panel.
        if (commentInputWatcher == null) {
            commentInputWatcher = new CommentInputWatcher(this);
            commentEdit.addTextChangedListener(commentInputWatcher);
        }

        // An empty node is the request for the first page.
        CommentNode page = new CommentNode();
        new LoadCommentListTask(hwResult.id, page).execute(new Void[]{});
    }

    /**
     * Hides the comment input row and shows the close-comment text and line instead. The list gets
     * the height freed by the input row: dip_30 is taken off in place of dip_110.
     */
    final void showCloseCommentButton() {
        isSubmitting = true;
        commentList.getLayoutParams().height = commentLayout
                .getLayoutParams().height
                - headerHeight
                - getResources()
                        .getDimensionPixelSize(R.dimen.dip_30);
        closeCommentLine.setVisibility(View.VISIBLE);
        closeCommentText.setVisibility(View.VISIBLE);
        commentEditLayout.setVisibility(View.GONE);
    }

    /**
     * Adds the back overlay only when none is attached, so opening the panel again never stacks a
     * second copy.
     */
    private void addBackImage() {
        if (backView == null) {
            backView = LayoutInflater.from(this).inflate(
                    R.layout.result_comment_back_imageview, resultLayout, false);
            resultLayout.addView(backView);
            bindBackImage();
            isBackShown = true;
        }
    }

    /**
     * findViewById searches the activity's whole hierarchy, so this only finds the image after the
     * overlay has been added.
     */
    private void bindBackImage() {
        backImage = (CircleImageView) findViewById(R.id.result_comment_back_image_id);
        backImage.setOnClickListener(clickListener);
    }

    /**
     * Clears backView and isBackShown only when the overlay is actually attached.
     */
    private void removeBackImage() {
        if (backView != null && resultLayout.indexOfChild(backView) != -1) {
            resultLayout.removeView(backView);
            backView = null;
            isBackShown = false;
        }
    }

    static void openCommentActions(HWResultActivity activity, int groupPosition,
            int childPosition, String type) {
        // Static entry so listener classes can open the single-action dialog.
        activity.showCommentActions(groupPosition, childPosition, type);
    }

    /**
     * One-item dialog whose choice goes to CommentActionsClickListener with the comment's position
     * and type.
     */
    private void showCommentActions(int groupPosition, int childPosition,
            String type) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.action_text)
                .setItems(
                        singleActionItems,
                        new CommentActionsClickListener(this, groupPosition,
                                childPosition, type)).show();
    }

    static void openCopyDeleteActions(HWResultActivity activity, int groupPosition,
            int childPosition, String type) {
        // Static entry so listener classes can open the two-action dialog.
        activity.showCopyDeleteActions(groupPosition, childPosition, type);
    }

    /**
     * Two-item dialog handled by DoubleActionListener for the given comment position and type.
     */
    private void showCopyDeleteActions(int groupPosition, int childPosition,
            String type) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.action_text)
                .setItems(
                        doubleActionItems,
                        new DoubleActionListener(this, groupPosition, childPosition,
                                type)).show();
    }

    /**
     * Removes the node from the tree and refreshes before the request is sent; the task keeps the
     * parent, the index and the node so a failure can put it back. Type "group" deletes top-level
     * group groupPosition; any other type deletes child childPosition of that group.
     */
    final void deleteComment(int groupPosition, int childPosition, String type) {
        CommentNode parentNode;
        int removedIndex;
        if (!TextUtils.equals(type, "group")) {
            parentNode = commentAdapter.getRoot().children.get(groupPosition);
            removedIndex = childPosition;
        } else {
            parentNode = commentAdapter.getRoot();
            removedIndex = groupPosition;
        }
        CommentNode removedNode = parentNode.children.get(removedIndex);
        DeleteCommentTask task = new DeleteCommentTask(removedNode.id);
        task.parentNode = parentNode;
        task.removedIndex = removedIndex;
        task.removedNode = removedNode;
        parentNode.children.remove(removedIndex);
        commentAdapter.notifyDataSetChanged();
        task.execute(new Void[]{});
    }

    /**
     * Copies a group's content for type "group", or a reply's content otherwise, to the clipboard;
     * "clipboard" is the clipboard service name.
     */
    final void copyComment(int groupPosition, int childPosition, String type) {
        String text = !TextUtils.equals(type, "group")
                ? commentAdapter.getRoot().children.get(groupPosition).children.get(childPosition).content
                : commentAdapter.getRoot().children.get(groupPosition).content;
        ((ClipboardManager) getSystemService("clipboard")).setText(text);
    }

    /**
     * Closes the topmost layer first: the score-entry overlay, then the star overlay, then the
     * comment panel. Only when none is open does it finish.
     */
    @Override
    public void onBackPressed() {
        if (isRefreshing) {
            removeAppraisePanel();
        } else if (isScoreShown) {
            removeScorePanel();
        } else if (isBackShown) {
            showCommentPanel();
        } else {
            finishWithResult();
        }
    }

    final void finishWithResult() {
        Intent intent = new Intent();

        // -1 is Activity.RESULT_OK.
        setResult(-1, intent);

        finish();
    }

    /**
     * Turns a failure code into a message: 1101 homework deleted, 1102 comment closed, 1103 not
     * commentable, anything else a connection failure. The message is shown with
     * HomeworkErrorDialogListener.
     */
    private void showErrorDialog(int alertCode) {
        HomeworkErrorDialogListener listener = new HomeworkErrorDialogListener(this, alertCode);

        String errorMessage = "";

        if (alertCode == 1101) {
            errorMessage = getResources().getString(R.string.homework_is_deleted);
        } else if (alertCode == 1102) {
            errorMessage = getResources().getString(R.string.comment_is_closed);
        } else if (alertCode == 1103) {
            errorMessage = getResources().getString(R.string.homework_is_not_comment);
        } else {
            errorMessage = getResources().getString(R.string.connect_failuer_toast);
        }

        int[] confirmOptions = new int[] {
                R.string.confirm_prompt, R.string.confirm_text
        };

        showConfirmDialog(confirmOptions, errorMessage, listener);
    }

    /**
     * Loads the entry after the current one while its index is below currentIndex. With
     * currentIndex 3, index 1 loads entry 2 and index 3 does nothing. If the id is not found,
     * indexOf gives -1, so entry 0 is loaded.
     */
    final void loadNextHomework() {
        if (!isPageLoading && teamList != null) {
            TeamMember element = new TeamMember();
            element.id = homeworkId;
            int index = teamList.indexOf(element) ;
            if (index < currentIndex) {
                isPageLoading = true;
                new LoadHomeworkDetailTask(homework.id,
                        teamList.get(index + 1).id)
                        .execute(new Void[]{});
            }
        }
    }

    /**
     * Loads the entry before the current one. Index 0, or -1 when the id is not found, does
     * nothing.
     */
    final void loadPreviousHomework() {
        if (!isPageLoading && teamList != null) {
            TeamMember element = new TeamMember();
            element.id = homeworkId;
            int index = teamList.indexOf(element) ;
            if (index > 0) {
                isPageLoading = true;
                new LoadHomeworkDetailTask(homework.id,
                        teamList.get(index - 1).id)
                        .execute(new Void[]{});
            }
        }
    }

    /**
     * Sends the delete for a comment that deleteComment has already taken out of the adapter tree.
     */
    private class DeleteCommentTask extends
            BaseAsyncTask<Void, Void, ApiResult> {

        private String commentId;

        /**
         * Set by deleteComment after construction; used to undo the removal if the request fails.
         */
        private CommentNode parentNode;

        private int removedIndex;

        private CommentNode removedNode;

        private DeleteCommentTask(String commentId) {
            this.commentId = commentId;
        }

        @Override
        protected ApiResult doInBackground(Void... v) {
            apiService = ApiClient.getInstance();
            return apiService.deleteComment(commentId);
        }

        /**
         * On success the count is recomputed from the adapter and the reply target goes back to
         * top level. On failure, the removed comment is put back and the error dialog is shown.
         */
        @Override
        protected void onPostExecute(ApiResult result) {
            if (result.isSuccess()) {
                commentAdapter.notifyDataSetChanged();
                parentCommentId = "-1";
                int childCount = 0;
                for (int i = 0; i < commentAdapter.getGroupCount(); i++) {
                    childCount = childCount + commentAdapter.getChildrenCount(i);
                }
                commentCount = childCount
                        + commentAdapter.getGroupCount();
                commentNumberText.setText(getString(R.string.comment_number_text, commentCount));
                commentCountText.setText(getString(R.string.comment_number_text, commentCount));
                threeCommentCount.setText(getString(R.string.comment_number_text, commentCount));
                return;
            }
            // Putting the node back at its old index restores its place, provided the list did not
            // change while the request ran.
            parentNode.children.add(removedIndex, removedNode);
            commentAdapter.notifyDataSetChanged();
            showErrorDialog(result.getCode());
        }
    }

    static void openStudentScorePanel(HWResultActivity activity, ArrayList<ScoreItem> appraiseScores) {
        // Static entry so listener classes can open the star-rating overlay.
        activity.showStudentScorePanel(appraiseScores);
    }

    /**
     * Inflates and binds the star overlay once; later calls do nothing while it is attached.
     */
    private void showStudentScorePanel(ArrayList<ScoreItem> appraiseScores) {
        if (studentScoreView == null) {
            studentScoreView = LayoutInflater.from(this).inflate(
                    R.layout.student_appraise_score_layout, resultLayout, false);
            resultLayout.addView(studentScoreView);
            this.isScoreShown = true;
            bindScorePanel(appraiseScores);
        }
    }

    /**
     * Looks up the overlay's views, so it only works after the overlay has been added to
     * resultLayout.
     */
    private void bindScorePanel(ArrayList<ScoreItem> appraiseScores) {

        this.eachOtherBackground = (TextView) findViewById(R.id.each_other_background_textView);
        this.fiveStarBar = (RatingBar) findViewById(R.id.five_ratingBar_id);
        this.fourStarBar = (RatingBar) findViewById(R.id.four_ratingBar_id);
        this.threeStarBar = (RatingBar) findViewById(R.id.three_ratingBar_id);
        this.twoStarBar = (RatingBar) findViewById(R.id.two_ratingBar_id);
        this.oneStarBar = (RatingBar) findViewById(R.id.one_ratingBar_id);
        this.oneButton = (Button) findViewById(R.id.one_btu_id);
        this.twoButton = (Button) findViewById(R.id.two_btu_id);
        this.threeButton = (Button) findViewById(R.id.three_btu_id);
        this.fourButton = (Button) findViewById(R.id.four_btu_id);
        this.fiveButton = (Button) findViewById(R.id.five_btu_id);
        this.submitButton = (Button) findViewById(R.id.submit_button_id);
        this.allScoreText = (TextView) findViewById(R.id.all_score_id);

        this.fiveStarLayout = (RelativeLayout) findViewById(R.id.starfive_layout_id);
        this.fourStarLayout = (RelativeLayout) findViewById(R.id.starfour_layout_id);
        this.threeStarLayout = (RelativeLayout) findViewById(R.id.starthree_layout_id);
        this.twoStarLayout = (RelativeLayout) findViewById(R.id.startwo_layout_id);
        this.oneStarLayout = (RelativeLayout) findViewById(R.id.starone_layout_id);

        this.oneLabel = (TextView) findViewById(R.id.one_tv_id);
        this.twoLabel = (TextView) findViewById(R.id.two_tv_id);
        this.threeLabel = (TextView) findViewById(R.id.three_tv_id);
        this.fourLabel = (TextView) findViewById(R.id.four_tv_id);
        this.fiveLabel = (TextView) findViewById(R.id.five_tv_id);

        this.eachOtherBackground.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        oneButton.setOnClickListener(clickListener);
        twoButton.setOnClickListener(clickListener);
        threeButton.setOnClickListener(clickListener);
        fourButton.setOnClickListener(clickListener);
        fiveButton.setOnClickListener(clickListener);
        showScoreLabels(appraiseScores);
        bindRatingListeners();
    }

    // Items are labelled from the bottom row upwards
    private void showScoreLabels(ArrayList<ScoreItem> appraiseList)
    {
        // Sizes 1 to 5 show that many rows, with the first item on the highest visible row. For
        // three items A, B, C: row three is A, row two B, row one C. Any other size shows no rows.
        switch (appraiseList.size())
        {
        case 1:
            oneStarLayout.setVisibility(View.VISIBLE);
            oneLabel.setText(appraiseList.get(0).name);
            break;
        case 2:
            oneStarLayout.setVisibility(View.VISIBLE);
            twoStarLayout.setVisibility(View.VISIBLE);
            oneLabel.setText(appraiseList.get(1).name);
            twoLabel.setText(appraiseList.get(0).name);
            break;
        case 3:
            oneStarLayout.setVisibility(View.VISIBLE);
            twoStarLayout.setVisibility(View.VISIBLE);
            threeStarLayout.setVisibility(View.VISIBLE);
            oneLabel.setText(appraiseList.get(2).name);
            twoLabel.setText(appraiseList.get(1).name);
            threeLabel.setText(appraiseList.get(0).name);
            break;
        case 4:
            oneStarLayout.setVisibility(View.VISIBLE);
            twoStarLayout.setVisibility(View.VISIBLE);
            threeStarLayout.setVisibility(View.VISIBLE);
            fourStarLayout.setVisibility(View.VISIBLE);
            oneLabel.setText(appraiseList.get(3).name);
            twoLabel.setText(appraiseList.get(2).name);
            threeLabel.setText(appraiseList.get(1).name);
            fourLabel.setText(appraiseList.get(0).name);
            break;
        case 5:
            oneStarLayout.setVisibility(View.VISIBLE);
            twoStarLayout.setVisibility(View.VISIBLE);
            threeStarLayout.setVisibility(View.VISIBLE);
            fourStarLayout.setVisibility(View.VISIBLE);
            fiveStarLayout.setVisibility(View.VISIBLE);
            oneLabel.setText(appraiseList.get(4).name);
            twoLabel.setText(appraiseList.get(3).name);
            threeLabel.setText(appraiseList.get(2).name);
            fourLabel.setText(appraiseList.get(1).name);
            fiveLabel.setText(appraiseList.get(0).name);
            break;
        default:
            break;
        }
    }

    /**
     * Each rating bar gets its own listener and starts at 0.
     */
    private void bindRatingListeners()
    {
        oneStarBar.setOnRatingBarChangeListener(new OneStarRatingListener(this));
        oneStarBar.setRating(0f);

        twoStarBar.setOnRatingBarChangeListener(new TwoStarRatingListener(this));
        twoStarBar.setRating(0f);

        threeStarBar.setOnRatingBarChangeListener(new ThreeStarRatingListener(this));
        threeStarBar.setRating(0f);

        fourStarBar.setOnRatingBarChangeListener(new FourStarRatingListener(this));
        fourStarBar.setRating(0f);

        fiveStarBar.setOnRatingBarChangeListener(new FiveStarRatingListener(this));
        fiveStarBar.setRating(0f);
    }

    /**
     * A zero total replaces appraiseRecord.scores with one zero score per score item before
     * confirming. Otherwise the list built by collectScores is sent as it is.
     */
    final void submitAppraise()
    {
        // Fills the record with the result id and the student id before the confirmation dialog is
        // shown.
        appraiseRecord.student = new TeamMember();
        appraiseRecord.id = hwResult.id;
        appraiseRecord.student.id = student.id;
        if (totalScore == 0)
        {
            appraiseRecord.scores = new ArrayList<ScoreItem>();
            if (homework.scoreItems != null && homework.scoreItems.size() > 0) {
                for (int i = 0; i < homework.scoreItems.size(); i++) {
                    tempScore = new ScoreItem();
                    tempScore.id = (homework.scoreItems
                            .get(i).id);
                    tempScore.score = (0);
                    appraiseRecord.scores.add(tempScore);
                }
            }
            confirmAppraise(homework.appraiseType, null,
                    appraiseRecord);
        }
        else {
            LogUtil.debug(TAG, "appraisestarall" + totalScore);

            // This branch needs appraiseRecord.scores to hold at least one item, as collectScores
            // leaves it when there are score items.
            LogUtil.debug(TAG, "appraisesave score" + appraiseRecord.scores.get(0).score);
            confirmAppraise(homework.appraiseType, null,
                    appraiseRecord);
        }
    }

    /**
     * Rebuilds the score list from the five rating fields. scoreArray puts the five-row score
     * first, and scoreItems entry i receives scoreArray[5 - size + i], the row its label is on.
     * Since scoreArray holds five values, more than five scoreItems would index outside it.
     * totalScore truncates the float sum, but
     * each item is truncated on its own: 2.5 and 2.5 give totalScore 5 but item scores of 2 and 2.
     */
    final void collectScores() {
        // Starts a new list each time, so the ScoreItem objects handed out earlier are not
        // changed.
        appraiseRecord.scores = new ArrayList<ScoreItem>();
        totalScore = (int) (oneScore + twoScore + threeScore + fourScore + fiveScore);

        int[] scoreArray = {(int) fiveScore, (int) fourScore, (int) threeScore,
                (int) twoScore, (int) oneScore};

        if (homework.scoreItems != null && homework.scoreItems.size() > 0) {
            for (int i = 0; i < homework.scoreItems.size(); i++) {
                tempScore = new ScoreItem();
                tempScore.id = (homework.scoreItems
                        .get(i).id);
                // With three score items, item 0 takes threeScore, item 1 twoScore and item 2
                // oneScore, matching the rows showScoreLabels named.
                tempScore.score = (scoreArray[5 - homework.scoreItems.size() + i]);
                appraiseRecord.scores.add(tempScore);
            }
        }

        allScoreText.setText(String.valueOf(totalScore));

    }

    /**
     * Removes the star overlay if it is attached, and always clears the scores, even when no
     * overlay was shown.
     */
    final void removeScorePanel() {
        if (studentScoreView != null
                && resultLayout.indexOfChild(studentScoreView) != -1) {
            resultLayout.removeView(studentScoreView);
            studentScoreView = null;
            isScoreShown = false;
        }
        resetScores();
    }

    /**
     * Inflates and binds the score-entry overlay once; isRefreshing marks it open for
     * onBackPressed.
     */
    final void showAppraisePanel() {
        if (appraiseView == null) {
            appraiseView = LayoutInflater.from(this).inflate(
                    R.layout.hw_result_appraise_layout, resultLayout, false);
            resultLayout.addView(appraiseView);
            isRefreshing = true;
            bindAppraisePanel();
        }
    }

    /**
     * Resets totalScore and binds the score input. The score range is requested in the background,
     * so the hint appears later. The keyboard is shown and the input focused before the listeners
     * are set.
     */
    private void bindAppraisePanel() {
        totalScore = 0;
        this.appraiseBackground = (TextView) findViewById(R.id.background_textView);
        scoreEdit = (EditText) findViewById(R.id.input_score_et);
        scoreConfirmButton = (Button) findViewById(R.id.partition_score_true_btu);
        bottomTipText = (TextView) findViewById(R.id.addview_bottom_tv);
        new FetchScoreRangeTask().execute(new Void[]{});
        appraiseBackground.setOnClickListener(clickListener);
        showKeyboard();
        focusScoreEdit();
        scoreConfirmButton.setOnClickListener(new ScoreConfirmClickListener(this));
        scoreEdit.addTextChangedListener(new ScoreInputWatcher(this));
    }

    /**
     * Zeroes totalScore and the five stars. It also zeroes appraiseRecord.scores entry by entry up
     * to the number of score items, which needs that list to be at least that long when it is
     * non-null.
     */
    private void resetScores() {
        LogUtil.debug(TAG, "starall repeatScore() ");
        totalScore = 0;
        fiveScore = 0.0f;
        fourScore = 0.0f;
        threeScore = 0.0f;
        twoScore = 0.0f;
        oneScore = 0.0f;
        if (homework.scoreItems != null && homework.scoreItems.size() > 0) {
            for (int i = 0; i < HWResultActivity.this.homework.scoreItems.size(); i++) {
                if (appraiseRecord.scores != null) {
                    appraiseRecord.scores.get(i).score = 0;
                }
            }
        }
    }

    static void openAppraiseConfirm(HWResultActivity activity, String appraiseType, View view,
            HomeworkResult result) {
        // Static entry so listener classes can open the appraisal confirmation.
        activity.confirmAppraise(appraiseType, view, result);
    }

    /**
     * Builds the confirmation text and shows the choice dialog. EACH_OTHER uses totalScore; other
     * types use the first score of the given result. Anonymous mode names the first appraiser,
     * otherwise the student; both paths need homework.appraiseSetting.
     */
    private void confirmAppraise(String appraiseType, View view,
            HomeworkResult result) {
        confirmListener = new AppraiseConfirmListener(this, appraiseType, view, result);

        if ("EACH_OTHER".equals(appraiseType)) {
            if ("NO".equals(homework.appraiseSetting.showName)) {
                confirmMessage = getString(R.string.appraise_people_text,
                        appraisers.get(0).name)
                        + getString(R.string.score_of_student_text, totalScore)
                        + getString(R.string.are_you_sure_submit_score);
            } else {
                confirmMessage = getString(R.string.appraise_people_text,
                        student.name)
                        + getString(R.string.score_of_student_text, totalScore)
                        + getString(R.string.are_you_sure_submit_score);
            }
            showChoiceDialog(confirmOptions, confirmMessage,
                    confirmListener);
        } else {
            if ("NO".equals(homework.appraiseSetting.showName)) {
                // In anonymous mode the message is rebuilt only when there is exactly one
                // appraiser; otherwise confirmMessage keeps its previous value.
                if (appraisers != null && appraisers.size() == 1) {
                    confirmMessage = getString(R.string.appraise_people_text,
                        appraisers.get(0).name)
                        + getString(R.string.score_of_student_text,
                            result.scores.get(0).score)
                        + getString(R.string.exp_number_text, result.scores.get(0).score);
                }
            } else {
                confirmMessage = getString(R.string.appraise_people_text,
                        student.name)
                        + getString(R.string.score_of_student_text,
                                result.scores.get(0).score)
                        + getString(R.string.exp_number_text, result.scores.get(0).score);
            }
            showChoiceDialog(confirmOptions, confirmMessage,
                    confirmListener);
        }
    }

    static void startScoreSubmit(HWResultActivity activity, HomeworkResult result) {
        // Static entry so listener classes can send the confirmed scores.
        activity.submitCommentScores(result);
    }

    /**
     * Serializes the result to JSON and sends it; if serialization fails, the exception is printed
     * and nothing is sent.
     */
    private void submitCommentScores(HomeworkResult result) {
        try {
            new LoadScoreSummaryTask(result.toJson())
            .execute(new Void[]{});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the allowed score ranges and puts the teacher range or the appraiser range into the
     * score hint; failures go to handleError.
     */
    private class FetchScoreRangeTask extends
            BaseAsyncTask<Void, Void, ScoreRangeResponse> {

        @Override
        protected ScoreRangeResponse doInBackground(Void... v) {
            return apiService.getScoreRange();
        }

        @Override
        protected void onPostExecute(ScoreRangeResponse result) {
            if (result.isSuccess()) {
                teacherMinScore = result.teacherMin;
                teacherMaxScore = result.teacherMax;
                appraiserMinScore = result.appraiserMin;
                appraiserMaxScore = result.appraiserMax;
                // Only the TEACHER and APPRAISER types get a hint; any other type keeps the
                // layout's default.
                if ("TEACHER".equals(homework.appraiseType)) {
                    String showScore = getString(
                            R.string.appraise_score_hint_edit, teacherMinScore,
                            teacherMaxScore);
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    SpannableStringBuilder show2 = buildColoredTextSized(
                            showScore, R.color.app_hint_text_color,
                            R.color.app_hint_text_color, R.dimen.text_size_16sp,
                            R.dimen.text_size_16sp);

                    scoreEdit.setHint(show2);
                }
                if ("APPRAISER".equals(homework.appraiseType)) {
                    String showScore = getString(
                            R.string.appraise_score_hint_edit, appraiserMinScore,
                            appraiserMaxScore);

                    SpannableStringBuilder show2 = buildColoredTextSized(
                            showScore, R.color.app_hint_text_color,
                            R.color.app_hint_text_color, R.dimen.text_size_16sp,
                            R.dimen.text_size_16sp);

                    scoreEdit.setHint(show2);
                }
            } else {
                handleError(result.getCode());
            }
        }
    }

    /**
     * Sends the JSON score payload and shows the returned score in the text view for the viewer's
     * role, disabling it so the result cannot be scored again.
     */
    private class LoadScoreSummaryTask extends
            BaseAsyncTask<Void, Void, ApiResult> {

        private String payload;

        public LoadScoreSummaryTask(String payload) {
            this.payload = payload;
        }

        @Override
        protected ApiResult doInBackground(Void... v) {
            return apiService.submitScore(payload);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            if (result.isSuccess()) {
                int avgScore = result.score;
                String showStr = "";
                if ("EACH_OTHER".equals(homework.appraiseType)) {
                    // The creator's EACH_OTHER view shows the returned average on threeScoreText.
                    if (isCreator) {
                        showStr = getString(R.string.score_of_student_text,
                                avgScore);
                        SpannableStringBuilder show1 = buildColoredTextSized(showStr,
                                R.color.app_hint_text_color,
                                R.color.show_text_color,
                                R.dimen.text_size_12sp, R.dimen.text_size_16sp);

                        threeScoreText.setText(show1);
                        threeScoreText
                                .setTextColor(getResources()
                                        .getColor(R.color.app_hint_text_color));
                        threeScoreText.setEnabled(false);
                    } else {

                        // Same width-based choice of text size as in updateAppraiseView, applied
                        // to the submitted total and the returned average.
                        TextPaint p = new TextPaint();
                        showStr = String.format(
                                "%s%s",
                                getString(
                                        R.string.already_student_score_text,
                                        studentTotalScore),
                                getString(
                                        R.string.already_student_avg_score_text,
                                        avgScore));
                        DisplayMetrics metric = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metric);
                        SpannableStringBuilder showY;
                        if (metric.widthPixels / 2 - getResources()
                                .getDimensionPixelSize(R.dimen.dip_80) < (int) p.measureText(showStr)) {

                            showY = buildColoredText(showStr,
                                    R.color.show_text_color,
                                    R.color.show_text_color,
                                    R.dimen.text_size_14sp);

                        } else {
                            showY = buildColoredText(showStr,
                                    R.color.show_text_color,
                                    R.color.show_text_color,
                                    R.dimen.text_size_16sp);
                        }

                        appraiseScoreText.setText(showY);
                        appraiseScoreText.setTextColor(getResources().getColor(
                                R.color.app_hint_text_color));
                        appraiseScoreText.setEnabled(false);
                        // Set back to -1 once shown, so the next summary does not reuse the total.
                        studentTotalScore = -1;
                    }
                } else {
                    // Other types show the score on both text views and disable both.
                    showStr = getResources().getString(
                            R.string.overall_score_text, avgScore);
                    SpannableStringBuilder show = buildColoredTextSized(showStr,
                            R.color.app_hint_text_color,
                            R.color.show_text_color, R.dimen.text_size_12sp,
                            R.dimen.text_size_16sp);
                    appraiseScoreText.setText(show);
                    appraiseScoreText.setEnabled(false);
                    threeScoreText.setText(show);
                    threeScoreText.setEnabled(false);
                }
            } else {
                showAppraiseErrorDialog(result.getCode());
            }
        }
    }

    /**
     * Turns an appraisal failure code into a message: 1104 appraisal deleted, 1103 appraisal over,
     * anything else a connection failure.
     */
    private void showAppraiseErrorDialog(int alertCode) {

        AppraiseErrorDialogListener listener = new AppraiseErrorDialogListener(this, alertCode);

        String errorMessage = "";
        if (alertCode == 1104) {
            errorMessage = getResources().getString(R.string.appraise_delete);
        } else if (alertCode == 1103) {
            errorMessage = getResources().getString(R.string.appraise_over);
        } else {
            errorMessage = getResources().getString(R.string.connect_failuer_toast);
        }

        int[] confirmOptions = new int[] {
                R.string.confirm_prompt, R.string.confirm_text
        };

        showConfirmDialog(confirmOptions, errorMessage, listener);
    }

    /**
     * Removes the score-entry overlay only when it is attached, and clears isRefreshing so
     * onBackPressed moves on to the next layer.
     */
    final void removeAppraisePanel() {
        if (appraiseView != null && resultLayout.indexOfChild(appraiseView) != -1) {
            resultLayout.removeView(appraiseView);
            appraiseView = null;
            isRefreshing = false;
        }
    }

    /**
     * Appends one zero score per score item to pendingResult.scores and returns early when there
     * are none. It needs tempScore and pendingResult.scores to be non-null.
     */
    private void fillScores() {
        if (homework.scoreItems == null || homework.scoreItems.size() == 0) {
            return;
        }

        for (int i = 0; i < homework.scoreItems.size(); i++) {
            tempScore.score = (0);
            tempScore.id = homework.scoreItems.get(i).id;
            pendingResult.scores.add(tempScore);
        }
    }

    /**
     * Makes the comment box focusable by touch and asks for focus, so typing goes there when the
     * panel opens.
     */
    private void focusCommentEdit() {
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
    }

    /**
     * Gives the score input focus, in the same way as focusCommentEdit.
     */
    private void focusScoreEdit() {
        scoreEdit.setFocusable(true);
        scoreEdit.setFocusableInTouchMode(true);
        scoreEdit.requestFocus();
    }

    /**
     * Asks the input method to show the keyboard for scoreEdit, then toggles the soft input twice
     * with the same flags.
     */
    final void showKeyboard() {
        inputMethodManager.showSoftInput(scoreEdit, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideKeyboard() {
        // peekDecorView returns null while the window has no decor view yet, and then nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            inputMethodManager = (InputMethodManager) getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns the input to a top-level comment: no parent, replyTarget "null", empty text and the
     * default hint.
     */
    final void resetCommentInput() {
        parentCommentId = "-1";
        replyTarget = "null";
        commentEdit.setText("");
        commentEdit.setHint(getString(R.string.send_comment_text));
    }
}
