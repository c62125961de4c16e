/*
 * Shows the results of a brainstorm interaction as a two-column card wall. LoadResultsTask fetches
 * the topic's tags and then the tag-filtered or full result list. renderTagTabs draws the tag
 * tabs, and renderResultItems puts each card into whichever column is shorter at that moment.
 * Cards can be liked, or given a 1–5 rating, through LikeTask; tapping a card opens
 * IAStormItemDetailsActivity and reloads when it reports a change. resultItems is the full list
 * that all these paths share, and every card stores its index into it. After each load
 * scheduleAutoRefresh posts a delayed message to refreshHandler; NewDataCheckTask re-arms it when
 * nothing is new and cancels it when new data appears.
 */
package com.galsavio.mosoteach;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ExamPaper;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.InteractionBean;
import com.galsavio.bean.InteractionTag;
import com.galsavio.bean.UploadTask;
import com.galsavio.bean.UserInfo;
import com.galsavio.image.ImageLoader;
import com.galsavio.view.MyScrollView;
import com.galsavio.view.Space;

import app.adapter.ScoreAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.CheckResultResponse;
import app.response.LikeCountResponse;
import app.response.ResourceUrlParser;
import app.response.TagListResponse;
import app.response.TopicDetailParser;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.ToastUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

/**
 * 头脑风暴结果和答案
 */
public class IAStormResultActivity3 extends MBaseActivity implements View.OnTouchListener {

    private static final String TAG = "IAStormResultActivity3";

    public static HashMap<String, UploadTask> detailCache;

    String pendingResultId = null;

    /* 是否分享*/
    private boolean shareCircle;

    /* 屏幕方向 */
    int orientation;

    /* 标签名字列表 */
    ArrayList<String> tagNames = new ArrayList<String>();

    /* 标签的布局 */
    private LinearLayout tagListLayout;

    /* 活动详情显示布局 */
    private RelativeLayout rootLayout;

    /* 主题的标题 / 主题的内容 */
    private TextView topicTitle, topicDetail;

    /* 返回按钮 */
    private TextView titleBack;

    /** 内容图片*/
    private ImageView stemImage;

    /**文字内容和主题图片的分隔线*/
    private Space stemDetailLine;

    /* 展开/隐藏主题详细内容 */
    private ImageView topicArrow;

    private ToggleButton topicToggle;

    /* 活动数据 */
    Interaction activityData;

    /* 数据接口 */
    ApiClient dataManager;

    /* 主题数据 */
    InteractionBean currentTopic;

    /* 作品标签数据 */
    ArrayList<InteractionTag> allTags;

    /* 选择的标签id */
    String selectedTag;

    /* 选择的标签位置 */
    int tagIndex;

    /**
     * Request code for IAStormItemDetailsActivity, started from openItemDetail; onActivityResult
     * reloads on "isChange" and finishes on "isError" for this code.
     */
    private static final int REQUEST_DETAIL = 1;

    /**
     * Request code that onActivityResult answers with a plain reload; nothing in the code shown
     * starts an activity with it.
     */
    private static final int REQUEST_EDIT = 2;

    /**
     * Delay in milliseconds before the queued MSG_POLL_NEW_DATA message is delivered, so the
     * new-data check runs at most about every 5 seconds while polling is active.
     */
    private static final int POLL_INTERVAL_MS = 5000;

    private static final int MSG_REFRESH_TAGS = 11;

    private static final int MSG_REFRESH_RESULTS = 12;

    private static final int MSG_POLL_NEW_DATA = 13;

    /**
     * Subfolder name under the topic's cache directory where setStemVisible looks for, and saves,
     * the full-size stem image.
     */
    public static final String TEMP_DIR_NAME = "IAS_TEMP";

    private MyScrollView resultScroll;

    /* 按标签过滤后的结果 */
    private ArrayList<ExamPaper> filteredResults;

    /* 全部结果 */
    private ArrayList<ExamPaper> resultItems;

    /**
     * Set by LoadResultsTask only for an unfiltered load of an ended activity that has at least 10
     * results with non-empty content; it is never cleared back to false in this class.
     */
    boolean hasMoreResults;

    /**
     * The groupKey from the last successful result load; NewDataCheckTask sends it so the server
     * can tell whether anything newer exists, and onRestart resumes polling only when it is set.
     */
    private String pageToken;

    /* 左右两列的高度 */
    private int leftColumnHeight, rightColumnHeight;

    /* 当前设备的屏幕宽度 */
    private int screenWidth;

    private int nextPosition;

    /**
     * Runs the 100 ms delayed scroll tasks queued by addTagInput and addUnrelatedTagChip;
     * onDestroy cancels it, which also drops any task still waiting.
     */
    private Timer timer;

    /**
     * 作品内容Layout
     * */
    private LinearLayout contentImgLayout;

    /**
     * 显示主题，第一排上面的标签
     * */
    HorizontalScrollView tagScroll;

    /* 屏幕高度 */
    private int screenHeight;

    /* 作品 布局 */
    private LinearLayout firstColumn, secondColumn;

    /* 标题栏 */
    RelativeLayout titleBar;

    /* 主题层的布局 */
    LinearLayout subjectLayout;

    /* 标签之间的间隔 */
    private int tagGapPx;

    /* 压缩后Padding */
    private int smallPaddingPx;

    /* 正常Padding */
    private int paddingPx;

    /* 评分popup宽度 */
    private int popupWidthPx;

    /* 未关联标签的高度和右边距 */
    private int tagMarginPx;

    /*更新*/
    private ImageView newDataImage;

    /* 是否有新的作品数据(需要刷新按钮才重新加载数据) */
    boolean hasNewData;

    /* 按标签显示 */
    private TextView cloudLabelButton;

    /** 来自微课堂*/
    boolean fromMiPost;

    /** 评分popup-load data*/
    private ListPopupWindow ratingPopup;

    /** adapter for rating popup*/
    private ScoreAdapter tagAdapter;

    /** 评分点击事件监听*/
    private RatingItemClickListener ratingClickListener;

    /* 评分数据,现在为1-5 */
    private ArrayList<Integer> ratingValues;

    /* 作品背景样式 */
    private int[] bgShapeResIds = new int[] {
            R.drawable.ia_storm_result_bg_shape_1, R.drawable.ia_storm_result_bg_shape_2,
            R.drawable.ia_storm_result_bg_shape_3, R.drawable.ia_storm_result_bg_shape_4,
            R.drawable.ia_storm_result_bg_shape_5, R.drawable.ia_storm_result_bg_shape_6,
            R.drawable.ia_storm_result_bg_shape_7, R.drawable.ia_storm_result_bg_shape_8,
            R.drawable.ia_storm_result_bg_shape_9, R.drawable.ia_storm_result_bg_shape_10,
            R.drawable.ia_storm_result_bg_shape_11, R.drawable.ia_storm_result_bg_shape_12 };

    /** 10dp对应的px值*/
    private int dip10Px;

    /**
     * Swipe-refresh margins that onConfigurationChanged restores when the portrait title bar and
     * tag strip are shown again; both come from dp values converted in onCreate.
     */
    int bottomMarginPx, topMarginPx;

    /**
     * True while the in-place detail panel is considered open; onKeyDown uses it to decide whether
     * Back closes the panel or leaves the screen.
     */
    boolean detailOpen = false;

    /**
     * Touches on the scroll view and on each result card are passed to this detector through
     * onTouch, so ResultGestureListener sees the gestures on the whole result area.
     */
    private GestureDetector gestureDetector = new GestureDetector(getApplication(), new ResultGestureListener(this));

    /** 详情页面*/
    View detailView;

    /* Animator */
    private AnimatorSet detailAnimator;

    /**
     * The card last opened through openItemDetail; updateTagIcon writes its remark flag so the
     * list icon stays in step with the detail tag rows.
     */
    private ExamPaper currentItem;

    private RelativeLayout detailLayout;

    private ImageView detailClose;

    ImageView addTagButton;

    private TextView detailNickname, detailContent;

    LinearLayout detailTagList, unrelatedTagList;

    HorizontalScrollView relatedTagScroll, unrelatedTagScroll;

    private Space lineBelowTag;

    InputMethodManager inputMethodManager;

    /* 隐藏和显示题干等 */
    boolean stemCollapsed = false;

    private boolean hasImage = false;

    /* 当前作品的昵称视图 */
    private TextView currentTagView;

    /* 新标签视图 */
    View pendingAddTagView;

    /**
     * Tags linked to the card shown in the detail panel; its indexes match the rows of
     * detailTagList, so onDeleteTagClicked looks a tag up by row position and onKeyDown finds a
     * pending input row at index relatedTags.size().
     */
    ArrayList<InteractionTag> relatedTags = new ArrayList<InteractionTag>();

    /**
     * Tags not yet linked to the card in the detail panel, in the same order as the chips in
     * unrelatedTagList; onUnrelatedTagClicked reads them by the chip's stored position.
     */
    ArrayList<InteractionTag> unrelatedTags = new ArrayList<InteractionTag>();

    /* 刷新控件 */
    SwipeRefreshLayout swipeRefresh;

    long lastRefreshTime;

    /* 关联标签 */
    String pendingTagText;

    /* 下拉刷新监听 */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new ResultRefreshListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pixel sizes are worked out before any layout is inflated; for example, at a density of
        // 2.0, 50 dp gives a 100 px bottom margin and 48 dp a 96 px top margin.
        dip10Px = BaseUtils.dpToPx(this, 10.0F);
        bottomMarginPx = BaseUtils.dpToPx(this, 50.0F);
        topMarginPx = BaseUtils.dpToPx(this, 48.0F);
        setContentView(R.layout.ia_storm_result_layout);
        orientation = getResources().getConfiguration().orientation;
        // findViews must run before initData, because initData writes the topic text into views
        // and calls setupRefresh, which attaches the listener to the swipe-refresh view.
        findViews();
        initData();
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = getResources().getConfiguration().orientation;
        if (ratingPopup != null) {
            ratingPopup.dismiss();
        }
        // Every card is removed and drawn again, because card image widths come from the screen
        // width, which shortestColumn and renderResultItems read again at draw time.
        firstColumn.removeAllViews();
        secondColumn.removeAllViews();
        leftColumnHeight = 0;
        rightColumnHeight = 0;

        // For data that came with the intent, a chosen tag is applied again through filterByTag;
        // otherwise the full list is redrawn as it was.
        if (fromMiPost && selectedTag != null) {
            filterByTag(selectedTag);
        } else if (resultItems != null) {
            renderResultItems(resultItems);
        }

        // In portrait, views that may have been hidden come back with slide-in animations, and
        // swipe refresh is turned on again; the check on titleBar visibility stops this from
        // replaying when they are already shown.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (titleBar.getVisibility() != View.VISIBLE) {
                titleBar.setVisibility(View.VISIBLE);
                titleBar.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.top_in));
                subjectLayout.setVisibility(View.VISIBLE);
                subjectLayout.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.top_in));
                tagScroll.setVisibility(View.VISIBLE);
                tagScroll.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.bottom_in));
                // The refresh view's margins are set back to leave room for the 48 dp title bar
                // above and the 50 dp tag strip below.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) swipeRefresh.getLayoutParams();
                layoutParams.bottomMargin = bottomMarginPx;
                layoutParams.topMargin = topMarginPx;
                swipeRefresh.setLayoutParams(layoutParams);
                swipeRefresh.setEnabled(true);
            }
        }
    }

    /**
     * Picks the column whose measured height is smaller; on a tie the first column wins, so with
     * both columns empty the first card goes to the left.
     */
    private LinearLayout shortestColumn() {
        return measureHeight(firstColumn) <= measureHeight(secondColumn) ? firstColumn : secondColumn;
    }

    private void initData() {
        // The Interaction extra is required: topics.get(0) and title are read from it straight
        // away, and "miPost" and "share_circle" switch on the read-only display modes used below.
        activityData = (Interaction) getIntent().getSerializableExtra("interaction");
        fromMiPost = getIntent().getBooleanExtra("miPost", false);
        shareCircle  = getIntent().getBooleanExtra("share_circle", false);
        dataManager = ApiClient.getInstance(getApplicationContext());
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        tagGapPx = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_20);
        smallPaddingPx = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_5);
        paddingPx = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_10);
        tagMarginPx = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_30);
        popupWidthPx = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_70);
        // Only the first topic of the interaction is shown on this screen; all later calls also
        // use topics.get(0).
        currentTopic = activityData.topics.get(0);
        topicDetail.setText(currentTopic.subject);
        topicTitle.setText(activityData.title);
        stemDetailLine.setVisibility(View.GONE);


        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenHeight = metric.heightPixels;
        setupRefresh();

        // Data from the intent is shown without any network load, so pull-to-refresh is turned off
        // and the topic's own resources and questions serve as tags and results.
        if (fromMiPost) {
            swipeRefresh.setEnabled(false);
            allTags = currentTopic.resources;
            renderTagTabs(allTags);
            resultItems = currentTopic.questions;
            renderResultItems(resultItems);
        } else {
            loadResults(null);
            // The tag-cloud button appears only for ended activities that are not embedded or
            // shared, and only when classInfo allows viewing the tag cloud.
            if ("END".equals(activityData.status) && !fromMiPost && !shareCircle && classInfo.canViewTagCloud) {
                cloudLabelButton.setVisibility(View.VISIBLE);
            } else {
                cloudLabelButton.setVisibility(View.GONE);
            }
        }
    }

    private void findViews() {
        titleBar = (RelativeLayout) findViewById(R.id.title_id);
        titleBack = (TextView) findViewById(R.id.title_back_id);
        subjectLayout = (LinearLayout) findViewById(R.id.storm_result_subject_ll);
        topicArrow = (ImageView) findViewById(R.id.iasr_topicBtn_arrow);
        topicTitle = (TextView) findViewById(R.id.iasr_topictitle_id);
        contentImgLayout = (LinearLayout) findViewById(R.id.content_img_layout);
        tagListLayout = (LinearLayout) findViewById(R.id.iasr_allTagList_id);
        tagScroll = (HorizontalScrollView) findViewById(R.id.storm_result_tag_hsv);
        topicToggle = (ToggleButton) findViewById(R.id.iasr_topicBtn_id);
        topicDetail = (TextView) findViewById(R.id.iasr_topicDetail_id);
        topicDetail.setMovementMethod(new ScrollingMovementMethod());
        stemImage = (ImageView) findViewById(R.id.stem_img);
        stemImage.setOnClickListener(clickListener);

        firstColumn  = (LinearLayout) findViewById(R.id.first_column);
        secondColumn = (LinearLayout) findViewById(R.id.second_column);

        rootLayout          = (RelativeLayout) findViewById(R.id.storm_result_rootView_rl);
        titleBack.setOnClickListener(clickListener);
        newDataImage = (ImageView) findViewById(R.id.has_new_data_img);

        stemDetailLine = (Space) findViewById(R.id.stem_detail_line);
        resultScroll = (MyScrollView) findViewById(R.id.sv_storm_result_id);
        cloudLabelButton = (TextView) findViewById(R.id.cloud_label_btn_id);
        topicToggle.setOnClickListener(clickListener);
        topicArrow.setOnClickListener(clickListener);
        cloudLabelButton.setOnClickListener(clickListener);

        // The scroll view sends touches to onTouch, which passes them to gestureDetector;
        // renderResultItems does the same for each card.
        resultScroll.setOnTouchListener(this);

        timer = new Timer();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 根据按标签显示过滤结果
     */
    void filterByTag(String tagId) {
        // Keeps each paper that has at least one resource whose id equals tagId, in list order; a
        // paper is added only once even if several of its resources match.
        filteredResults = new ArrayList<ExamPaper>();
        for (ExamPaper paper : resultItems) {
            for (InteractionTag tag : paper.resources) {
                if (tagId.equals(tag.id)) {
                    filteredResults.add(paper);
                    break;
                }
            }
        }

        firstColumn.removeAllViews();
        secondColumn.removeAllViews();
        leftColumnHeight = 0;
        rightColumnHeight = 0;
        // A null or "-1" tag id draws the full list; any other id draws only the matches, which
        // may be empty and then shows the no-answer toast.
        if (tagId == null || "-1".equals(tagId)) {
            renderResultItems(resultItems);
        } else {
            renderResultItems(filteredResults);
        }
    }

    /**
     * 作品被点赞
     */
    void onLikeClicked(ImageView likeImg) {
        // The index is the item's position in resultItems, even when the filtered list is drawn.
        int index = (Integer) likeImg.getTag(R.id.position_id);
        // The like icon stores the item's index in resultItems, so a like on a filtered view still
        // finds the right item.
        ExamPaper item = resultItems.get(index);
        // A rater tapping an item not yet marked "Y" gets the score popup instead of a plain like;
        // an item already liked falls through to LikeTask, which then cancels.
        if (classInfo.canRate && !"Y".equals(item.comment)) {
            showRatingPopup(likeImg, item);
            return;
        }
        UserInfo userInfo = MTApp.getInstance().getUserInfo();
        // item.title is compared with the current user's id; a match, or no logged-in user, sends
        // no request.
        if (userInfo != null && !item.title.equals(userInfo.userId)) {
            new LikeTask(likeImg, item, 0).execute(new Void[0]);
        }
        //如果是自己发布的不能点赞
    }

    /**
     * 评分列表
     */
    private void showRatingPopup(ImageView likeImg, ExamPaper resultItem) {
        // Popup, adapter, value list and listener are created once and reused; each call only
        // moves the anchor and rebinds the item and icon that the next choice applies to.
        if (ratingValues == null) {
            ratingValues = new ArrayList<Integer>();
            ratingValues.add(1);
            ratingValues.add(2);
            ratingValues.add(3);
            ratingValues.add(4);
            ratingValues.add(5);
        }
        if (tagAdapter == null) {
            tagAdapter = new ScoreAdapter(this, ratingValues);
        }
        if (ratingPopup == null) {
            ratingPopup = new ListPopupWindow(this);
            ratingPopup.setWidth(popupWidthPx);
            ratingPopup.setAdapter(tagAdapter);
            if (ratingClickListener == null) {
                ratingClickListener = new RatingItemClickListener();
            }
            ratingPopup.setOnItemClickListener(ratingClickListener);
        }
        // show() is called before the list view is fetched, because the ListPopupWindow only has a
        // list view after it has been shown.
        ratingPopup.setAnchorView(likeImg);
        ratingClickListener.setCurrentItem(resultItem);
        ratingClickListener.setClickedView(likeImg);
        ratingPopup.show();
        ListView listView = ratingPopup.getListView();
        if (listView != null) {
            listView.setVerticalScrollBarEnabled(false);
        }
    }

    /**
     * 确认添加新输入的标签
     */
    void onAddTagConfirm(View deleteView) {
        // Reads the EditText of the one pending input row that addTagInput created; the text is
        // trimmed, so input made only of spaces counts as empty.
        EditText editText = (EditText) pendingAddTagView.findViewById(R.id.isrd_add_tag_tv);
        String tagName = editText.getText().toString().trim();
        if (TextUtils.isEmpty(tagName)) {
            ToastUtil.showResource(R.string.tag_no_empty);
        } else if (BaseUtils.hasInvalidXmlChar(tagName)) {
            ToastUtil.showResource(R.string.work_title_no_emoji);
        } else {
            // The result id and row position were stored on the confirm button by addTagInput; the
            // tag id "-1" is passed together with the typed name.
            String resultId = (String) deleteView.getTag(R.id.result_id);
            //标签ID为-1
            saveTagRelation(resultId, "-1", tagName,
                    (Integer) deleteView.getTag(R.id.delete_position_id));
        }
    }

    /**
     * 高亮当前标签
     * @param currentIndex 当前标签在列表的位置
     */
    void highlightTag(int currentIndex) {

        // Every tab is recoloured, not just the old and new one; an index outside the tab range
        // leaves all tabs unfocused.
        TextView tagView = null;
        for (int i = 0; i < tagListLayout.getChildCount(); i++) {
            tagView = (TextView) tagListLayout.getChildAt(i);
            if (currentIndex == i) {
                tagView.setTextColor(Color.WHITE);
                tagView.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_bg));
            } else {
                tagView.setTextColor(getResources().getColor(R.color.app_hint_text_color));
                tagView.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_unfocus_bg));
            }
        }
    }

    /**
     * 关闭之后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; on any other result code, such as Back in the child activity,
        // nothing is reloaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_EDIT:
                reloadResults();
                break;
            case REQUEST_DETAIL:
                // 作品信息改动了
                if (data.getBooleanExtra("isChange", false)) {
                    reloadResults();
                }

                if (data.getBooleanExtra("isError", false)) {
                    finish();
                }
                break;
            default:
                break;
            }
        }
    }


    /**
     * 展开答案详情
     */
    void openItemDetail(View textView) {
        // Polling pauses while the detail activity is in front; it restarts after the next load or
        // when onRestart finds a page token and no pending new data.
        cancelAutoRefresh();
        int resultPosition = (Integer) textView.getTag(R.id.position_id);
        currentTagView = (TextView) textView.getTag(R.id.holder_id);
        currentItem = resultItems.get(resultPosition);
        Intent intent = new Intent(this, IAStormItemDetailsActivity.class);
        // The whole list is sent along with the item's position, so the detail screen can move
        // between results; in embedded or shared mode "miPost" is true whatever the source.
        intent.putExtra("result", resultItems);
        if (fromMiPost || shareCircle) {
            intent.putExtra("isCreator", false);
            intent.putExtra("miPost", true);
        } else {
            intent.putExtra("miPost", false);
        }
        intent.putExtra("allTag", allTags);
        intent.putExtra("position", resultPosition);
        intent.putExtra("topicId", activityData.topics.get(0).topicId);
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    final void refreshDeleteTagPositions() {
        // After a row is added to or removed from detailTagList, each delete button gets its
        // current child index again, so later lookups in relatedTags stay lined up.
        TextView deleteButton = null;
        for (int i = 0; i < detailTagList.getChildCount(); i++) {
            deleteButton = (TextView) (detailTagList.getChildAt(i)).findViewById(R.id.isrd_add_delete_tv);
            deleteButton.setTag(R.id.delete_position_id, i);
        }
    }

    final void refreshUnrelatedTagPositions() {
        // Gives each unrelated-tag chip its current child index again so that
        // onUnrelatedTagClicked reads the matching entry of unrelatedTags.
        for (int i = 0; i < unrelatedTagList.getChildCount(); i++) {
            (unrelatedTagList.getChildAt(i)).setTag(R.id.choose_tag_to_add_id, i);
        }
    }

    /**
     * 根据作品是否还有标签，更新作品的标签标记和图标
     */
    final void updateTagIcon() {
        // remark "Y" means the item has at least one tag; renderResultItems reads the same flag,
        // so a redraw shows the same icon.
        if (detailTagList.getChildCount() == 0) {
            currentItem.remark = "N";
            currentTagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            currentItem.remark = "Y";
            currentTagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tag_icon_storm, 0);
        }
    }

    /**
     * 
     * @param show 是否展示
     */
    void setStemVisible(boolean show) {
        // Showing the stem loads the first attachment's thumbnail at once; if the full image is
        // not yet in the local cache, it is then fetched on the thread pool.
        if (show) {
            stemCollapsed = false;
            topicDetail.setVisibility(View.VISIBLE);
            stemImage.setVisibility(View.VISIBLE);
            topicTitle.setVisibility(View.VISIBLE);
            stemDetailLine.setVisibility(View.VISIBLE);
            topicArrow.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));

            if (null != currentTopic.attachments && currentTopic.attachments.size() > 0) {
                final String tempDirPath = FileUtil.getCcDir(currentTopic.topicId);
                // Builds <topic cache dir>/IAS_TEMP/<md5><extName lowercased> with no separator
                // added before the extension, so a ".JPG" extension ends as ".jpg" straight after
                // the md5.
                final String tempPath = String.format("%s/%s", tempDirPath, TEMP_DIR_NAME);
                final String resultPath = String.format("%s/%s%s", tempPath,
                        currentTopic.attachments.get(0).md5,
                        currentTopic.attachments.get(0).extName.toLowerCase());

                ImageLoader.getInstance().displayWithResource(stemImage,
                        currentTopic.attachments.get(0).thumbnailUrl,
                        currentTopic.attachments.get(0).thumbnailUrl, R.drawable.img_details_nothing);


                // Downloads only when that cache file is missing, so a stem image already saved
                // costs no network call.
                if (!new File(resultPath).exists()) {
                    new ImageDownloadTask(stemImage, currentTopic.attachments.get(0), resultPath)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            } else {
                stemImage.setVisibility(View.GONE);
            }
        } else {
            stemCollapsed = true;
            topicDetail.setVisibility(View.GONE);
            stemImage.setVisibility(View.GONE);
            topicTitle.setVisibility(View.GONE);
            stemDetailLine.setVisibility(View.GONE);
            topicArrow.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
        }
    }

    /**
     * 刷新活动结果.
     */
    private void reloadResults() {
        // Clearing hasNewData and cancelling the pending poll before the load means the load's own
        // scheduleAutoRefresh starts one fresh polling cycle.
        hasNewData = false;
        cancelAutoRefresh();
        loadResults(selectedTag);
    }

    /**
     * 异步加载结果.
     */
    private void loadResults(String tagId) {
        LoadResultsTask task;
        // A null or empty tag id uses the no-tag constructor, so LoadResultsTask fetches the full
        // list.
        if (TextUtils.isEmpty(tagId)) {
            task = new LoadResultsTask();
        } else {
            task = new LoadResultsTask(tagId);
        }
        task.execute(new Object[0]);
    }

    /**
     * 同步作品标签.
     */
    final void syncPendingTags() {
        // Runs on BaseAsyncTask.EXECUTOR; onKeyDown calls it each time the detail panel is closed.
        new ResultTagsLoadTask(this).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * 检查选中的标签是否仍存在，不存在时回到全部
     */
    final boolean ensureTagSelected() {
        // Returns true as soon as a tag with the chosen id is found; if none is left, the
        // selection goes back to the first tab and that tab is highlighted.
        for (InteractionTag tag : allTags) {
            if (TextUtils.equals(tag.id, selectedTag)) {
                return true;
            }
        }
        selectedTag = "";
        tagIndex = 0;
        highlightTag(tagIndex);
        return false;
    }

    private ScoreComparator tagComparator = null;

    /**
     * 标签展示
     * @param result 包含标签对象的list
     */
    void renderTagTabs(ArrayList<InteractionTag> result) {
        if (tagComparator == null) {
            tagComparator = new ScoreComparator();
        }
        // The first tag stays in front and only the rest are sorted; the passed list, often
        // allTags itself, is changed in place.
        InteractionTag tag = result.remove(0);
        Collections.sort(result, tagComparator);
        result.add(0, tag);

        // Update tag tabs
        if (tagListLayout.getChildCount() > 0) {
            tagListLayout.removeAllViews();
        }
        InteractionTag tagItem = null;
        TextView textView = null;
        for (int i = 0; i < result.size(); i++) {
            textView = new TextView(this);
            tagItem = result.get(i);
            textView.setText(tagItem.tag + "(" + tagItem.resultCount + ")");
            textView.setTextSize(16);
            // With no tag chosen, the first tab is highlighted; otherwise only the tab whose id
            // matches selectedTag is.
            if (TextUtils.isEmpty(selectedTag)) {
                if (i == 0) {
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_bg));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.app_hint_text_color));
                    textView.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_unfocus_bg));
                }
            } else {
                if (TextUtils.equals(result.get(i).id, selectedTag)) {
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_bg));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.app_hint_text_color));
                    textView.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_unfocus_bg));
                }
            }
            textView.setPadding(paddingPx, smallPaddingPx, paddingPx, smallPaddingPx);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each tab but the last gets a right gap, so the strip has no trailing space after the
            // final tab.
            if (i != (result.size() - 1)) {
                params.rightMargin = tagGapPx;
            }
            textView.setSingleLine();

            // All tabs share one view id for the click listener; the tab's index in the sorted
            // list is stored as a keyed tag.
            textView.setId(R.id.result_list_by_tag_id);
            textView.setTag(R.id.find_result_list_by_tag_id, i);
            textView.setOnClickListener(clickListener);
            tagListLayout.addView(textView, params);
        }
    }

    /**
     * 展示活动结果.
     * @param result 作品对象
     */
    private void renderResultItems(ArrayList<ExamPaper> result) {
        // An empty list only shows a toast; the loop then adds nothing, so the columns stay as
        // they were before the call.
        if (result.size() == 0) {
            ToastUtil.showResource(R.string.no_student_answer);
        }
        ExamPaper item;
        for (int i = 0; i < result.size(); i++) {
            item = result.get(i);
            // The column is chosen again for each card, after the previous card was added, which
            // keeps the two column heights close.
            final LinearLayout column = shortestColumn();

            hasImage = false;
            View viewItem = BaseUtils.inflateViewWithParent(this, column, R.layout.ia_storm_result_item);
            viewItem.setOnTouchListener(this);
            TextView nickname = (TextView) viewItem.findViewById(R.id.ia_storm_result_nickname);
            TextView contentText = (TextView) viewItem.findViewById(R.id.ia_storm_result_content);
            ImageView likeImg = (ImageView) viewItem.findViewById(R.id.ia_storm_result_like_img);
            TextView like = (TextView) viewItem.findViewById(R.id.ia_storm_result_like_num);
            TextView score = (TextView) viewItem.findViewById(R.id.ia_storm_result_score);
            TextView time = (TextView) viewItem.findViewById(R.id.ia_storm_result_date);
            ImageView contentImg = (ImageView) viewItem.findViewById(R.id.ia_result_img);
            contentImg.setVisibility(View.GONE);
            Space line = (Space) viewItem.findViewById(R.id.ia_result_line);
            if (item.attachments != null && item.attachments.size() > 0) {
                //显示图片
                viewItem.findViewById(R.id.ia_storm_result_item_ll).setBackgroundColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
                screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                int imgViewWidth = 0;
                int imageHeight = 0;
                // The first attachment's uploadedBytes and totalBytes are used as the image's
                // width and height for working out its display size.
                int width = item.attachments.get(0).uploadedBytes;
                int height = item.attachments.get(0).totalBytes;
                imgViewWidth = screenWidth / 2;
                // The image fills half the screen width and keeps its aspect ratio; for example,
                // on a 1080 px screen an 800 by 600 image gets 540 by 405 px.
                imageHeight = (height * imgViewWidth) / width;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgViewWidth, imageHeight);
                contentImg.setVisibility(View.VISIBLE);
                contentImg.setLayoutParams(params);
                ImageLoader.getInstance().displayWithResource(contentImg,
                        item.attachments.get(0).thumbnailUrl, item.attachments.get(0).thumbnailUrl,
                        R.drawable.img_details_nothing);
                hasImage = true;
                nickname.setTextColor(BaseUtils.getAppColor(R.color.bg_black_00000080));
                contentText.setTextColor(BaseUtils.getAppColor(R.color.bg_black_00000080));
                if ("Y".equals(item.comment)) {
                    like.setTextColor(BaseUtils.getAppColor(R.color.bg_color_ff8f01));
                } else {
                    like.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                }
                score.setTextColor(BaseUtils.getAppColor(R.color.text_color_8fc31f));
                time.setTextColor(BaseUtils.getAppColor(R.color.bg_black_00000080));

                time.setTextColor(BaseUtils.getAppColor(R.color.cc_item_tab_text_unfocus));
                line.setBackgroundColor(BaseUtils.getAppColor(R.color.bg_gray_fafafa));
            }
            likeImg.setTag(R.id.is_have_img, hasImage);
            // startTime is shown as the card's name line; in embedded or shared mode it is
            // replaced by a numbered student label further down.
            nickname.setText(item.startTime);
            if (item.content.length() <= 0) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(item.content);
            }
            // Likes, scores and the like icon appear only in normal mode; embedded and shared
            // views hide the whole like area.
            if (!fromMiPost && !shareCircle) {
                if (item.maxScore <= 0) {
                    like.setText(null);
                } else {
                    like.setText(String.valueOf(item.maxScore));
                }

                if (item.score > 0) {
                    score.setText(getString(R.string.exp_plus, item.score));
                }

                // "N" means the user has not liked the item; any other value is drawn as liked,
                // with a different icon set for image cards.
                if ("N".equals(item.comment)) {
                    if (hasImage) {
                        likeImg.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.like_gray));
                    } else {
                        likeImg.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.like_no));
                    }
                } else {
                    if (hasImage) {
                        likeImg.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.liked_yellow));
                    } else {
                        likeImg.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.like_yes));
                    }
                }

                // For users who cannot rate, their own items, or every item when no user is logged
                // in, show the "me" icon instead of the like state.
                if (!classInfo.canRate) {
                    // 自己的点赞的时候显示的图标
                    UserInfo userInfo = MTApp.getInstance().getUserInfo();
                    if (userInfo == null || item.title.equals(userInfo.userId)) {
                        likeImg.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.like_me));
                    }
                }

                likeImg.setOnClickListener(this.clickListener);
                // Stores the index in the full list, not the loop index i, so a like on a filtered
                // list still reaches the right item.
                likeImg.setTag(R.id.position_id, resultItems.indexOf(item));
            } else {
                line.setVisibility(View.GONE);
                likeImg.setVisibility(View.GONE);
                viewItem.findViewById(R.id.storm_like_layout).setVisibility(View.GONE);
                // Numbering follows the list being drawn, so after filtering the labels start
                // again from 1.
                nickname.setText(getString(R.string.student_text, (i + 1)));
            }

            // paperId is formatted as a date and time down to the minute for the card's time
            // label.
            time.setText(BaseUtils.formatDateMinute(item.paperId));

            if (TextUtils.equals(item.remark, "Y")) {
                if(hasImage) {
                    nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.tag_icon_storm_gray, 0);
                } else {
                    nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tag_icon_storm, 0);
                }

            } else {
                nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Text-only cards get one of the 12 background shapes; the random index is stored in
            // answerStatus, where -1 means none chosen yet, so later redraws reuse the same shape.
            int rand = new Random().nextInt(12);
            if (!hasImage) {
                if (item.answerStatus == -1) {
                    viewItem.findViewById(R.id.ia_storm_result_item_ll).setBackgroundResource(bgShapeResIds[rand]);
                    item.answerStatus = rand;
                } else {
                    viewItem.findViewById(R.id.ia_storm_result_item_ll).setBackgroundResource(bgShapeResIds[item.answerStatus]);
                }
            }

            viewItem.setOnClickListener(clickListener);
            // This position indexes resultItems, even when the filtered list is drawn.
            viewItem.setTag(R.id.position_id, resultItems.indexOf(item));
            viewItem.setTag(R.id.holder_id, nickname);
            column.addView(viewItem);
        }
    }

    /**
     * 计算单个View的高度
     * @param view 单独的View
     * @return 返回View的高度
     */
    private int measureHeight(View view) {
        // The parent's measured width is passed as an AT_MOST bound, with an unspecified height,
        // and onMeasure is called through reflection so getMeasuredHeight reflects the current
        // children.
        try {
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(
                    view,
                    View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(),
                            View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the reflective call fails, the exception is printed and the last measured height is
        // returned unchanged.
        return view.getMeasuredHeight();
    }

    //
    // 答案详情页面的各种回调函数
    //

    /**
     * 加载标签详情
     * @param resultId 作品id
     */
    void loadTagDetail(String resultId) {
        // Fetches the tag data for one result on BaseAsyncTask.EXECUTOR; ResultSearchTask is given
        // this activity so it can fill the detail panel.
        new ResultSearchTask(this, resultId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * 给详细页面下方添加一个标签，标签名为空时添加新标签的输入框
     * @param tagName 标签名称
     */
    void addTagInput(String tagName, int deletePosition, String currentItemResultId) {
        // Adds one row to detailTagList; a non-empty name shows an existing tag, and an empty name
        // creates the single editable input row for a new tag.
        final View view = BaseUtils.inflateViewWithParent(this, detailTagList,
                R.layout.ia_storm_result_detail_add_tag);
        final EditText editText = (EditText) view.findViewById(R.id.isrd_add_tag_tv);
        final TextView deleteTextView = (TextView) view.findViewById(R.id.isrd_add_delete_tv);
        deleteTextView.setTag(R.id.delete_position_id, deletePosition);
        deleteTextView.setTag(R.id.result_id, currentItemResultId);
        deleteTextView.setOnClickListener(clickListener);
        if (!classInfo.canEditTags) {
            deleteTextView.setVisibility(View.GONE);
        }
        // 根据是否包含文字做不同的操作
        if (TextUtils.isEmpty(tagName)) {
            // In input mode the delete button becomes a confirm button through its id and icon,
            // and the add button stays disabled until the row is confirmed or removed with Back.
            editText.setOnEditorActionListener(addTagEditorListener);
            editText.setTag(R.id.delete_position_id, deletePosition);
            editText.setTag(R.id.result_id, currentItemResultId);
            editText.setFocusable(true);
            editText.setEnabled(true);
            editText.requestFocus();
            deleteTextView.setId(R.id.confirm_add_new_tag);
            addTagButton.setEnabled(false);
            deleteTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.confirm, 0);
            pendingAddTagView = view;
        } else {
            editText.setText(tagName);
        }

        // The row is appended, so an input row always sits after the existing tag rows, which is
        // the index onKeyDown removes.
        detailTagList.addView(view);
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(editText, 0);
        // The scroll happens 100 ms later on the timer thread, through ScrollFocusTask, so it runs
        // after the new row has been added.
        timer.schedule(new ScrollFocusTask(this, editText), 100);

    }

    /**
     * 添加一个未添加的标签
     * @param tagName 标签名称
     */
    void addUnrelatedTagChip(String tagName, int position, String tagId) {
        // The chip height equals tagMarginPx, which also serves as its right padding, so the chips
        // in the row stay evenly spaced.
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, tagMarginPx));
        textView.setText(tagName);
        textView.setPadding(0, 0, tagMarginPx, 0);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setId(R.id.choose_tag_to_add_tv);
        // Position goes under a keyed tag and the tag id into the plain view tag;
        // onUnrelatedTagClicked reads both.
        textView.setTag(R.id.choose_tag_to_add_id, position);
        textView.setTag(tagId);
        textView.setOnClickListener(clickListener);
        unrelatedTagList.addView(textView);
        // Scrolls the tag area to the bottom after 100 ms so that the new chip is in view.
        timer.schedule(new ScrollToBottomTask(this), 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first removes a pending new-tag input row, then on a second press closes the detail
        // panel; only with the panel closed does it reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (detailOpen) {
                if (pendingAddTagView != null) {
                    pendingAddTagView = null;
                    // The input row sits right after the related-tag rows, so its index equals
                    // relatedTags.size().
                    detailTagList.removeViewAt(relatedTags.size());
                    addTagButton.setEnabled(true);
                    return true;
                } else {
                    // Closing the panel syncs tag changes and clears the pending tag text; polling
                    // restarts only if new data was already waiting.
                    hideDetailIfShown();
                    syncPendingTags();
                    detailOpen = false;
                    pendingTagText = "";

                    if (hasNewData) {
                        scheduleAutoRefresh();
                    }
                    return true;
                }
            } else {
                // Leaving the screen stops any queued poll before the default Back handling runs.
                cancelAutoRefresh();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    final void onDeleteTagClicked(View deleteView) {
        if (!classInfo.canEditTags) {
            return;
        }

        // The stored row position indexes relatedTags, which refreshDeleteTagPositions keeps lined
        // up after rows are removed.
        int position = (Integer) deleteView.getTag(R.id.delete_position_id);
        final String resultId = (String) deleteView.getTag(R.id.result_id);
        final InteractionTag tag = relatedTags.get(position);
        deleteTag(resultId, tag, position);
    }

    /**
     * 删除标签关联
     * @param tag 标签
     * @param position 当前的位置
     * @param resultId 作品Id
     */
    private void deleteTag(String resultId, InteractionTag tag, int position) {

        // The tag link is removed in the background on BaseAsyncTask.EXECUTOR; TagMoveTask
        // receives the row position to update the panel when it finishes.
        new TagMoveTask(this, resultId, tag, position).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * 把一个未关联的标签关联到作品
     * @param tagView 标签视图
     */
    void onUnrelatedTagClicked(View tagView) {
        int rightMostPosition = (Integer) tagView.getTag(R.id.choose_tag_to_add_id);
        // The chip's stored position picks the tag from unrelatedTags; its id and name are then
        // linked through saveTagRelation.
        InteractionTag tag = unrelatedTags.get(rightMostPosition);
        saveTagRelation((String) tagView.getTag(), tag.id, tag.tag, rightMostPosition);
    }

    /**
     * 添加标签关联
     * @param tagName 标签名
     * @param resultId 列表id
     */
    void saveTagRelation(String resultId, String tagId, String tagName, int positon) {
        // Both existing tags and new ones go through this task; for a new tag the id is "-1" and
        // the name is the typed text.
        new ResultTagRelateTask(this, resultId, tagName, tagId, positon).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * 答案详情关闭动画
     *
     */
    private void closeDetailAnimation(View detailView) {
        // A new animator is loaded for each close; closeAnimationListener handles the end of the
        // animation.
        AnimatorSet detailAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this,
             R.animator.close_storm_detail_animator);
        detailAnimator.setTarget(detailView);
        detailAnimator.start();
        detailAnimator.addListener(closeAnimationListener);
    }

    /**
     * 答案详情打开动画
     * @param detailView 答案详情视图
     */
    private void openDetailAnimation(View detailView) {
        // The opening animation has no listener, so nothing in this class waits for it to end.
        AnimatorSet detailAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                R.animator.open_storm_detail_animator);
        detailAnimator.setTarget(detailView);
        detailAnimator.start();
    }

    /**
     * 点赞动画
     * @param likeView
     */
    public void addLikeAnimation(View likeView) {
        // Like and unlike animations are each loaded from their own animator resource and run on
        // the like icon on every call.
        AnimatorSet likeAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                R.animator.add_like_animator);
        likeAnimator.setTarget(likeView);
        likeAnimator.start();
    }

    /** 取消点赞*/
    public void cancleLikeAnimation(View likeView) {
        AnimatorSet likeAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                R.animator.cancel_like_animator);
        likeAnimator.setTarget(likeView);
        likeAnimator.start();
    }

    /**
     * 初始化答案详情控件
     * @param view 详情页面
     */
    private void bindDetailViews(View view) {
        // Binds the views of the detail panel; for users who cannot edit tags, the unrelated-tag
        // row, its divider and the add button are hidden.
        detailLayout = (RelativeLayout) view.findViewById(R.id.ia_storm_result_detail_rl);
        detailClose = (ImageView) view.findViewById(R.id.ia_storm_result_detail_close);
        detailNickname = (TextView) view.findViewById(R.id.ia_storm_result_detail_nickname);
        detailContent = (TextView) view.findViewById(R.id.ia_storm_result_detail_content);
        detailContent.setMovementMethod(new ScrollingMovementMethod());
        detailTagList = (LinearLayout) view.findViewById(R.id.ia_storm_result_detail_tag_list);
        unrelatedTagList = (LinearLayout) view
                .findViewById(R.id.ia_storm_result_detail_unrelate_taglist_ll);
        lineBelowTag = (Space) view
                .findViewById(R.id.ia_storm_result_detail_line_below_tag);
        addTagButton = (ImageView) view.findViewById(R.id.isrd_img_add_new_tag);
        relatedTagScroll = (HorizontalScrollView) view
                .findViewById(R.id.ia_storm_result_detail_tag_list_relate);
        unrelatedTagScroll = (HorizontalScrollView) view
                .findViewById(R.id.ia_storm_result_detail_tag_list_unrelate);

        if (!classInfo.canEditTags) {
            unrelatedTagList.setVisibility(View.GONE);
            lineBelowTag.setVisibility(View.GONE);
            addTagButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Polling resumes after the screen returns to view, but only once a load has produced a
        // page token and no new data is already waiting.
        if (!TextUtils.isEmpty(pageToken) && !hasNewData) {
            scheduleAutoRefresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping removes the queued poll, so no checks run while the screen is hidden.
        cancelAutoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer.cancel drops the scroll tasks still waiting, and the timer cannot be used again
        // after this.
        timer.cancel();
    }

    final void hideDetailIfShown() {
        // The close animation runs only when the detail view exists and is still a child of the
        // root layout.
        if (detailView != null && rootLayout.indexOfChild(detailView) != -1) {
            closeDetailAnimation(detailLayout);
        }
    }

    final void checkNewData() {
        // Ended activities are not checked; the check task then never runs, so nothing re-arms the
        // poll.
        if (!activityData.isEnded()) {
            new NewDataCheckTask().execute(new Void[0]);
        }
    }

    /**
     * 初始化下拉刷新控件
     */
    private void setupRefresh() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.storm_list_refresh_btn);
        // The refresh listener is attached here, called from initData, before the fromMiPost
        // branch may turn refreshing off.
        swipeRefresh.setOnRefreshListener(refreshListener);
        swipeRefresh.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
    }

    /**
     * 停止下拉刷新动画
     */
    private void stopRefreshing() {
        // Only a running refresh animation is stopped, so calling this after a load not started by
        // a pull does nothing.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * 取消检查新数据的轮询
     */
    final void cancelAutoRefresh() {
        // Removes only the poll message; other messages on refreshHandler stay queued.
        refreshHandler.removeMessages(MSG_POLL_NEW_DATA);
    }

    /**
     * 延时检查是否有新数据
     */
    final void scheduleAutoRefresh() {
        // The hasMessages check keeps at most one poll queued, so repeated calls do not speed up
        // polling.
        if (!refreshHandler.hasMessages(MSG_POLL_NEW_DATA)) {
            refreshHandler.sendEmptyMessageDelayed(MSG_POLL_NEW_DATA, POLL_INTERVAL_MS);
        }
    }

    /**
     * Asks the server whether results newer than pageToken exist; on success it either marks new
     * data or queues the next poll.
     */
    private class NewDataCheckTask extends BaseAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadNewData((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onNewDataChecked((CheckResultResponse) result);
        }

        protected CheckResultResponse loadNewData(Void... params) {
            return dataManager.checkNewInteractionData(activityData.interactionId, pageToken);
        }

        protected void onNewDataChecked(CheckResultResponse response) {
            final boolean success = response.isSuccess();
            // With new data, the badge is shown and polling stops until the list is reloaded;
            // nothing is loaded on its own.
            if (success) {
                if (response.hasNewData()) {
                    hasNewData = true;
                    newDataImage.setVisibility(View.VISIBLE);
                    cancelAutoRefresh();
                } else {
                    // A failed response falls outside the success branch and queues nothing, so
                    // polling stops until another load or onRestart.
                    scheduleAutoRefresh();
                }
            }
        }
    }

    /**
     * Loads the tag list and then the results; with a tag id it first tries the filtered list and
     * falls back to all results when that is empty.
     */
    private class LoadResultsTask extends BaseAsyncTask {
        private String tagId;

        /**
         * Set in the background when a tagged load comes back with no results; onPostExecute then
         * shows a toast and resets the selection to the first tab.
         */
        private boolean hasTagFallback;

        /**
        * 按标签加载数据
        */
        public LoadResultsTask(String tagId) {
            this.tagId = tagId;
        }

        /**
         * 加载数据
         */
        public LoadResultsTask() {
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Tags are always fetched first; if that call fails, its response is returned and no
            // result request is made.
            final InteractionBean topic = activityData.topics.get(0);
            final TagListResponse tagListResponse = dataManager.listInteractionTags(topic.topicId);
            ResponseParser retParser = tagListResponse;
            // allTags is written on the background thread and read in onPostExecute, which runs
            // after doInBackground returns.
            if (tagListResponse.isSuccess()) {
                allTags = tagListResponse.getTags();
                // A filtered request returns at once on failure or when it has results; no topic,
                // no option or an empty list sets the fallback and drops to the full load.
                if (!TextUtils.isEmpty(tagId)) {
                    final TopicDetailParser answerParser = dataManager.listInteractionResultsWithTag(
                            activityData.interactionId, tagId, classInfo.role);
                    if (!answerParser.isSuccess()) {
                        return answerParser;
                    }
                    final Interaction currentTopic = answerParser.getTopic();
                    if (currentTopic.topics == null || currentTopic.topics.size() <= 0
                            || currentTopic.topics.get(0).options == null
                            || currentTopic.topics.get(0).options.size() <= 0) {
                        hasTagFallback = true;
                    } else {
                        ArrayList<ExamPaper> results = currentTopic.topics.get(0).options.get(0).examPapers;
                        if (results == null || results.size() <= 0) {
                            hasTagFallback = true;
                        } else {
                            return answerParser;
                        }
                    }
                }
                // Full-list request, used with no tag id and as the fallback for an empty tag.
                retParser = dataManager.listInteractionResults(activityData.interactionId, classInfo.role);
            }
            return retParser;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            newDataImage.setVisibility(View.GONE);
            stopRefreshing();
            ResponseParser fetchResponse = (ResponseParser) result;
            if (fetchResponse.isSuccess()) {
                // Tabs are rebuilt from the fresh tag list; renderTagTabs also reorders allTags in
                // place.
                tagListLayout.removeAllViews();
                renderTagTabs(allTags);

                // 按标签没有结果时，回到全部标签
                if (hasTagFallback) {
                    // The fallback notice comes after the tabs are built, so highlightTag(0) marks
                    // the first of the new tabs.
                    ToastUtil.showResource(R.string.tag_not_result);
                    selectedTag = "";
                    tagIndex = 0;
                    highlightTag(tagIndex);
                }

                // A successful response here is a TopicDetailParser, since the tag response is
                // returned only when it failed.
                TopicDetailParser topicDetailParser = (TopicDetailParser) result;

                if (resultItems != null) {
                    resultItems.clear();
                }
                firstColumn.removeAllViews();
                secondColumn.removeAllViews();
                leftColumnHeight = 0;
                rightColumnHeight = 0;
                // The full list is replaced by the first option's papers of the first topic; card
                // views rendered from now on store indexes into this list.
                resultItems = topicDetailParser.getTopic().topics.get(0).options.get(0).examPapers;
                // Saving groupKey sets the point from which the next NewDataCheckTask looks for
                // newer results.
                pageToken = topicDetailParser.getTopic().groupKey;
                nextPosition = 0;

                // For example, 12 results of which 10 have content set hasMoreResults; 12 with
                // only 9 non-empty do not; a filtered load never does.
                if (TextUtils.isEmpty(tagId) && resultItems != null && resultItems.size() >= 10
                        && "END".equals(activityData.status)) {
                    int truResultSize = 0;
                    for (ExamPaper item : resultItems) {
                        if (!TextUtils.isEmpty(item.content)) {
                            truResultSize += 1;
                        }
                    }
                    if (truResultSize >= 10) {
                        hasMoreResults = true;
                    }
                }
                renderResultItems(resultItems);
            } else if (fetchResponse.getResultCode() == 1101) {
                ToastUtil.showResource(R.string.storm_is_running_error);
                finish();
            } else if (fetchResponse.getResultCode() == 1102) {
                // 标签不存在时重新加载全部结果
                selectedTag = "";
                // An empty tag id makes loadResults use the no-tag constructor, so this second
                // load requests the full list.
                loadResults(selectedTag);
            } else {
                handleResultCode(fetchResponse.getResultCode());
            }

            // Runs after every outcome, but scheduleAutoRefresh keeps only one poll queued, so the
            // reload started for 1102 adds none.
            scheduleAutoRefresh();
        }
    }

    /** 根据标签下的作品数排序*/
    private class ScoreComparator implements Comparator<Object> {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareTags((InteractionTag) lhs, (InteractionTag) rhs);
        }

        /**
         * Sorts by resultCount, highest first, and breaks ties by numeric id, lowest first; for
         * example, counts 9, 5 (id 3), 5 (id 7) come in that order.
         */
        public int compareTags(InteractionTag leftTag, InteractionTag rightTag) {
            int cmp = 0;
            if (leftTag == null || rightTag == null || leftTag == rightTag) {
                return 0;
            } else {
                // Ids are parsed with Integer.parseInt, so every tag being sorted needs a decimal
                // integer id.
                int leftTempScore = Integer.parseInt(leftTag.id);
                int rightTempScore = Integer.parseInt(rightTag.id);
                int leftScore = leftTag.resultCount;
                int rightScore = rightTag.resultCount;

                if (leftScore > rightScore) {
                    cmp = -1;
                } else if (leftScore < rightScore) {
                    cmp = 1;
                } else {
                    if (leftTempScore > rightTempScore) {
                        cmp = 1;
                    } else if (leftTempScore < rightTempScore) {
                        cmp = -1;
                    }
                }
            }
            return cmp;
        }

    }

    /**
     * Shared by every rating popup; showRatingPopup sets the item and icon before each show, so a
     * choice always applies to the last card tapped.
     */
    private class RatingItemClickListener implements AdapterView.OnItemClickListener {

        private ExamPaper currentItem;

        private ImageView clickedView;

        public void setCurrentItem(ExamPaper item) {
            currentItem = item;
        }

        public void setClickedView(ImageView view) {
            clickedView = view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup is closed first; the chosen value from the adapter then goes to LikeTask
            // as the score.
            ratingPopup.dismiss();
            if (currentItem != null) {
                Integer rate = tagAdapter.getItem(position);

                new LikeTask(clickedView, currentItem, rate).execute(new Void[0]);
            }

        }

    }

    /** 点赞/评分*/
    private class LikeTask extends BaseAsyncTask {

        private ExamPaper item;

        private int score;

        private String action;

        private ImageView likeImage;

        private final String ACTION_ADD = "ADD";

        private final String ACTION_CANCEL = "CANCEL";

        /**
         * Cancel or add is decided here from item.comment, so it reflects the state at the time of
         * the tap, not when the request finishes.
         */
        public LikeTask(ImageView likeImage, ExamPaper item, int score) {
            this.likeImage = likeImage;
            this.score = score;
            this.item = item;
            if (TextUtils.equals(this.item.comment, "Y")) {
                action = ACTION_CANCEL;
            } else {
                action = ACTION_ADD;
            }
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendLike((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onLikeResult((LikeCountResponse) result);
        }

        /**
         * Sends the action with type "STORM", the item's title and classId, the score (0 for a
         * plain like) and the user's role.
         */
        protected LikeCountResponse sendLike(Void... params) {
            // 点赞
            final LikeCountResponse response = dataManager.operateLike(action,
                    "STORM", item.title, item.classId, null, score, classInfo.role);

            return response;
        }

        /**
         * The score and like-count views are found through the like icon's parent, so they must be
         * siblings of the icon in the card layout.
         */
        protected void onLikeResult(LikeCountResponse response) {
            dismissDialogs();
            if (response.isSuccess()) {
                // 点赞效果
                View view = (View) likeImage.getParent();
                // The image flag is read from the icon's stored tag into the activity-wide
                // hasImage field, overwriting it.
                hasImage = (Boolean) likeImage.getTag(R.id.is_have_img);
                //改变对应的图标
                if (TextUtils.equals(action, ACTION_ADD)) {
                    if (hasImage) {
                        likeImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.liked_yellow));
                    } else {
                        likeImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.like_yes));
                    }
                    addLikeAnimation(likeImage);
                    //user added like, update the current item comment to be used.;
                    item.comment = "Y";
                } else {
                    item.comment = "N";
                    if (hasImage) {
                        likeImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.like_gray));
                    } else {
                        likeImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.like_no));
                    }
                    cancleLikeAnimation(likeImage);
                }
                // For raters, the score sent is stored and shown; a score below 1 clears the
                // label.
                if (classInfo.canRate) {
                    item.score = score;
                    TextView scoreTextView = (TextView) view.findViewById(R.id.ia_storm_result_score);
                    if (score < 1) {
                        scoreTextView.setText(null);
                    } else {
                        scoreTextView.setText(getString(R.string.exp_plus, item.score));
                    }
                }
                // The like count comes from the server response, not from local counting, and is
                // stored in maxScore, which renderResultItems shows.
                item.maxScore = response.getLikeCount();
                TextView likeCount = (TextView) view
                        .findViewById(R.id.ia_storm_result_like_num);
                if (item.maxScore > 0) {
                    likeCount.setText(String.format("%d", item.maxScore));
                } else {
                    likeCount.setText(null);
                }
                if (hasImage) {
                    if ("Y".equals(item.comment)) {
                        likeCount.setTextColor(BaseUtils.getAppColor(R.color.bg_color_ff8f01));
                    } else {
                        likeCount.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                    }
                } else {
                    likeCount.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
                }
            } else {
                /* 点赞失败的时候 */
                int resultCode = response.getResultCode();
                // Code 1001 names the item's author in a toast; 1102 here shows the
                // running-activity error and closes the screen.
                if (resultCode == 1001) {
                    ToastUtil.showWithDuration(
                            getString(R.string.member_quit_like_fail, item.startTime), Toast.LENGTH_SHORT);
                } else if (resultCode == 1102) {
                    ToastUtil.showResource(R.string.storm_is_running_error);
                    finish();
                } else {
                    handleResultCode(resultCode);
                }
            }
            // Clearing the field drops this task's hold on the card view once the result has been
            // handled.
            likeImage = null;
        }
    }

    /**
     * One listener serves tabs, cards, like icons and tag controls; those views carry ids and
     * keyed tags such as position_id and delete_position_id to identify what was clicked.
     */
    private View.OnClickListener clickListener = new ResultItemClickListener(this);

    /** 点击确认的时候*/
    private TextView.OnEditorActionListener addTagEditorListener = new StormResultTagEditorActionListener(this);

    /**
     * Receives MSG_POLL_NEW_DATA, which scheduleAutoRefresh queues and cancelAutoRefresh removes.
     */
    Handler refreshHandler = new ResultScrollHandler(this);

    /**
     * Passed to every close animation started by closeDetailAnimation.
     */
    private Animator.AnimatorListener closeAnimationListener = new ResultAnimationEndListener(
            this);

    /**
     * Asks the API for a download URL for the attachment's serverId and then loads the image into
     * the view, giving the local cache path.
     */
    private class ImageDownloadTask extends AsyncTask<Void, Integer, ResourceUrlParser> {

        private String imageUrl;

        private String localPath;

        private String downloadedPath;

        private ImageView targetImage;

        private String requestType;

        public ImageDownloadTask(ImageView target, UploadTask task, String localSavePath) {
            imageUrl = task.serverId;
            localPath = localSavePath;
            targetImage = target;
            requestType = "download";
        }

        @Override
        protected ResourceUrlParser doInBackground(Void... params) {
            // Uses the parameterless ApiClient.getInstance, unlike the rest of the class, which
            // uses the dataManager field.
            return ApiClient.getInstance().getAttachmentUrl(imageUrl, requestType);
        }

        @Override
        protected void onPostExecute(ResourceUrlParser result) {
            onImageDownloaded(result);
        }

        protected void onImageDownloaded(ResourceUrlParser urlParser) {
            // On failure nothing changes, so the thumbnail loaded earlier stays in place; on
            // success the image is shown with the screen height as its size limit.
            if (urlParser.isSuccess()) {
                downloadedPath = urlParser.url;
                ImageLoader.getInstance().displayAsync(targetImage, downloadedPath, localPath,
                        downloadedPath, BaseUtils.getScreenHeight(IAStormResultActivity3.this), null);
            }
        }
    }


}
