/*
 * Shows the results of one interaction as colored cards split across two columns, with a
 * horizontal strip of tag filters above them and a detail panel that opens over the page when a
 * card is tapped. onCreate binds the views, then LoadResultsTask fetches the tag list and either
 * the results for the selected tag or all results, rebuilds the strip and both columns, and keeps
 * the server's page token in syncToken. After each load a delayed MSG_POLL message is queued on
 * pollHandler. CheckNewDataTask asks whether results changed since syncToken and either queues the
 * next message or stops polling and pulses the refresh light until reloadResults runs. Likes,
 * scores and tag edits run as background tasks that update the shared ExamPaper objects in results
 * and the views tagged with their positions.
 */
package com.galsavio.mosoteach;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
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
import android.widget.ToggleButton;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ExamPaper;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.InteractionBean;
import com.galsavio.bean.InteractionTag;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.Space;

import app.adapter.ScoreAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.CheckResultResponse;
import app.response.LikeCountResponse;
import app.response.TagListResponse;
import app.response.TopicDetailParser;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;

public class IAStormResultActivity extends MBaseActivity {
    /**
     * Delay before each queued MSG_POLL message, so a result check runs at most about once every
     * five seconds while polling is active.
     */
    private static final int REFRESH_DELAY_MS = 5000;
    private static final int MSG_RESERVED_11 = 11;
    /**
     * Must equal the length of bgShapes, because card and detail backgrounds index that array
     * modulo this value.
     */
    private static final int BG_COLOR_COUNT = 12;
    /**
     * The only message code that startPolling queues and stopPolling removes; hasMessages on it
     * keeps at most one check pending.
     */
    private static final int MSG_POLL = 13;
    /**
     * Twelve card backgrounds, chosen by position modulo BG_COLOR_COUNT, so adding or removing
     * entries requires changing BG_COLOR_COUNT too.
     */
    private int[] bgShapes = { R.drawable.ia_storm_result_bg_shape_1,
            R.drawable.ia_storm_result_bg_shape_2,
            R.drawable.ia_storm_result_bg_shape_3,
            R.drawable.ia_storm_result_bg_shape_4,
            R.drawable.ia_storm_result_bg_shape_5,
            R.drawable.ia_storm_result_bg_shape_6,
            R.drawable.ia_storm_result_bg_shape_7,
            R.drawable.ia_storm_result_bg_shape_8,
            R.drawable.ia_storm_result_bg_shape_9,
            R.drawable.ia_storm_result_bg_shape_10,
            R.drawable.ia_storm_result_bg_shape_11,
            R.drawable.ia_storm_result_bg_shape_12 };
    /**
     * Running counter for card colors; LoadResultsTask resets it to 0 before showResultItems, so
     * the card at position i always gets background i % 12, the same one openDetail picks for its
     * panel.
     */
    private int colorIndex;
    private int lastPosition;
    Interaction interaction;
    private InteractionBean topic;

    private int firstColumnHeight;
    private int secondColumnHeight;
    private LinearLayout firstColumn;
    private LinearLayout secondColumn;
    /**
     * The list from the last successful load; card and like-icon views store an index into it
     * under position_id, so it must not be reordered while those views exist.
     */
    private ArrayList<ExamPaper> results;
    private TextView titleView;
    private ImageView topicBtnArrow;
    ToggleButton topicToggle;
    private TextView topicDetailView;
    private ImageView refreshLightView;
    private AnimatorSet refreshAnimator;

    private LinearLayout tagListLayout;
    ArrayList<InteractionTag> allTags;
    /*
     * 记录当前选中的tag 的下标
     */
    int selectedTagIndex;

    /**
     * Id of the tag the list is filtered by; empty or null means no filter, and the first tab is
     * then highlighted.
     */
    String selectedTag;
    private int verticalPadding;
    private int horizontalPadding;
    private int tagMargin;

    boolean detailShowing = false;
    View detailView;
    private RelativeLayout rootLayout;

    private RelativeLayout detailLayout;
    private ExamPaper selectedItem;
    LinearLayout detailTagList;
    LinearLayout detailUnrelateTagList;
    private Space lineBelowTag;
    private TextView detailNickname;
    private TextView detailContent;
    private TextView tagIconView;

    private ListPopupWindow popupWindow;
    private ScoreAdapter popupAdapter;
    private ArrayList<Integer> popupItems;
    /*
     * 是否检查到有新数据
     */
    boolean hasNewData;
    /*
     * 主动同步结果服务器返回的标志
     */
    private String syncToken;
    /**
     * Handler that receives the delayed MSG_POLL messages; startPolling and stopPolling are the
     * only places in this class that queue or remove them.
     */
    Handler pollHandler = new ResultHandler(this);
    /**
     * Set in onStop and cleared in onRestart; while true, startPolling queues nothing, so no check
     * runs when the activity is not visible.
     */
    private boolean pollingPaused;
    ImageView addTagBtn;
    InputMethodManager inputMethodManager;
    private TagMenuItemClickListener popupItemClickListener;
    private int popupWidth;
    private ImageView detailCloseBtn;
    private TextView.OnEditorActionListener editorActionListener = new TagInputEditorListener(this);
    ApiClient dataManager;
    long lastUpdateTime;
    /**
     * Reset to empty when the detail panel is closed with the back key.
     */
    String pendingTag;
    /**
     * Tags attached to the selected result, in the same order as the rows of detailTagList; row
     * delete buttons store indexes into this list.
     */
    ArrayList<InteractionTag> relatedTags = new ArrayList<InteractionTag>();
    /**
     * Tags not yet attached to the selected result, in the same order as the children of
     * detailUnrelateTagList; each child stores its index into this list.
     */
    ArrayList<InteractionTag> unrelatedTags = new ArrayList<InteractionTag>();
    private int screenWidth;
    /**
     * Background timer used only to schedule the short delayed scroll tasks after a tag row or tag
     * view is added.
     */
    private Timer timer;
    private int tagHeight;
    /**
     * The row currently being typed into, or null; while set, addTagBtn is disabled so only one
     * new-tag row can exist at a time.
     */
    View addTagView = null;
    /*
     * tag 区域的横向滚动
     */
    HorizontalScrollView relatedTagScroll;
    HorizontalScrollView unrelatedTagScroll;

    private View.OnClickListener clickListener = new ResultClickListener(this);

    private Animator.AnimatorListener closeListener = new ResultHideAnimatorListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, because initData writes the title and topic text
        // into views that initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ia_storm_result_layout);
        initViews();
        initData();
    }

    /**
     * Measures both columns fresh and returns the shorter one; on a tie the first column wins, so
     * the first card goes left and the second card goes right when both columns start empty.
     */
    private LinearLayout getShorterColumn() {
        return measureViewHeight(firstColumn) <= measureViewHeight(secondColumn) ? firstColumn
                : secondColumn;
    }

    private void initData() {
        // Expects an Interaction extra with at least one topic; only the first topic is shown and
        // used for tag requests.
        interaction = (Interaction) getIntent().getSerializableExtra("interaction");
        dataManager = ApiClient.getInstance(getApplicationContext());
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Screen width in pixels from the default display.
        screenWidth = display.getWidth();
        tagMargin = BaseUtils.getDimenPixelSize(getApplicationContext(),
                R.dimen.dip_20);
        verticalPadding = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_5);
        horizontalPadding = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_10);
        tagHeight = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_30);
        popupWidth = BaseUtils.getDimenPixelSize(getApplicationContext(), R.dimen.dip_70);
        // Only topics.get(0) is used; an interaction with an empty topic list would throw here.
        topic = interaction.topics.get(0);
        titleView.setText(interaction.title);
        topicDetailView.setText(topic.subject);
        // A null filter makes loadResults build an unfiltered LoadResultsTask, so the first load
        // always shows all results.
        loadResults((String) null);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_back_id);
        topicBtnArrow = (ImageView) findViewById(R.id.iasr_topicBtn_arrow);
        refreshLightView = (ImageView) findViewById(R.id.iasr_refreshLightView_id);
        tagListLayout = (LinearLayout) findViewById(R.id.iasr_allTagList_id);
        topicToggle = (ToggleButton) findViewById(R.id.iasr_topicBtn_id);
        topicDetailView = (TextView) findViewById(R.id.iasr_topicDetail_id);
        topicDetailView.setMovementMethod(new ScrollingMovementMethod());
        firstColumn = (LinearLayout) findViewById(R.id.first_column);
        secondColumn = (LinearLayout) findViewById(R.id.second_column);
        rootLayout = (RelativeLayout) findViewById(R.id.storm_result_rootView_rl);
        titleView.setOnClickListener(clickListener);
        topicToggle.setOnClickListener(clickListener);
        topicBtnArrow.setOnClickListener(clickListener);
        // One timer per activity, shared by addTagView and addUnrelateTagView for their delayed
        // scroll tasks.
        timer = new Timer();
    }

    private void onLikeClick(ImageView likeIcon) {
        // The position tag is set on the icon in showResultItems and indexes results, so the icon
        // must belong to the current card set.
        int i = (Integer) likeIcon.getTag(R.id.position_id);
        ExamPaper item = results.get(i);
        // With scoring on, an item not yet liked opens the 1–5 score menu instead of liking at
        // once; an already liked item, or any item when scoring is off, goes straight to a
        // LikeTask with score 0.
        if (settings.scoreEnabled && !"Y".equals(item.comment)) {
            showTagMenu(likeIcon, item);
        } else {
            UserInfo user = MTApp.getInstance().getUserInfo();
            // The task runs only when a user is signed in and the item's title field differs from
            // that user's id; otherwise the tap does nothing.
            if (user != null && !item.title.equals(user.userId)) {
                new LikeTask(likeIcon, item, 0).execute();
            }
        }
    }

    /**
     * 显示点赞以及加点菜单
     */
    private void showTagMenu(ImageView likeIcon, ExamPaper item) {
        // The list, adapter, popup and listener are built once and reused; each call only moves
        // the anchor and tells the shared listener which item and icon the chosen value applies
        // to.
        if (popupItems == null) {
            popupItems = new ArrayList<Integer>();
            popupItems.add(1);
            popupItems.add(2);
            popupItems.add(3);
            popupItems.add(4);
            popupItems.add(5);
        }
        if (popupAdapter == null) {
            popupAdapter = new ScoreAdapter(this, popupItems);
        }
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(this);
            popupWindow.setWidth(popupWidth);
            popupWindow.setAdapter(popupAdapter);
            if (popupItemClickListener == null) {
                popupItemClickListener = new TagMenuItemClickListener();
            }
            popupWindow.setOnItemClickListener(popupItemClickListener);
        }
        // The anchor is set on every call because the same popup serves every card.
        popupWindow.setAnchorView(likeIcon);
        popupItemClickListener.setSelectedItem(item);
        popupItemClickListener.setAnchorView(likeIcon);
        popupWindow.show();

        // getListView is read only after show, since before that the popup may not have a list
        // view yet, which is why the null check is needed.
        ListView lv = popupWindow.getListView();
        if (lv != null) {
            lv.setVerticalScrollBarEnabled(false);
        }
    }

    private void onAddTagConfirm(View v) {
        // Reads from the row stored in addTagView, not from v, so this needs a pending new-tag row
        // to exist.
        final String tag = ((EditText) addTagView
                .findViewById(R.id.isrd_add_tag_tv)).getText().toString()
                .trim();
        if (TextUtils.isEmpty(tag)) {
            ToastUtil.showResource(R.string.tag_no_empty);
        } else if (BaseUtils.hasInvalidXmlChar(tag)) {
            LogUtil.debug("emoji", "emoji" + BaseUtils.hasInvalidXmlChar(tag));
            ToastUtil.showResource(R.string.work_title_no_emoji);
        } else {
            // v carries the row position and result id that addTagView set on both the confirm
            // button and the editor, so either view can trigger this.
            int index = (Integer) v.getTag(R.id.delete_position_id);
            // "-1" is passed as the tag id, since a typed tag has no existing id.
            addTagToResult((String) v.getTag(R.id.result_id), "-1", tag, index);
        }
    }

    /**
     * 高亮tag列表中当前选中的标签(默认选中的为全部)
     */
    private void selectTagTab(int position) {
        // Every child of the strip is cast to TextView, so the strip must hold only the tabs built
        // by showTagList.
        for (int i = 0; i < tagListLayout.getChildCount(); i++) {
            TextView tag = (TextView) tagListLayout.getChildAt(i);
            if (position == i) {
                tag.setTextColor(Color.WHITE);
                tag.setBackgroundDrawable(BaseUtils
                        .getAppDrawable(R.drawable.ia_storm_result_tag_bg));
            } else {
                tag.setTextColor(getResources().getColor(
                        R.color.app_hint_text_color));
                tag.setBackgroundDrawable(BaseUtils
                        .getAppDrawable(R.drawable.ia_storm_result_tag_unfocus_bg));
            }
        }
    }

    /**
     * 点击item打开详情,并显示打开动画
     */
    private void openDetail(View contentView) {
        // Polling stays stopped while the panel is open; onKeyDown restarts it on close unless new
        // data is already waiting.
        stopPolling();
        int i = (Integer) contentView.getTag(R.id.position_id);
        // The holder tag is the card's nickname TextView; updateTagIcon later changes its tag icon
        // to match the panel's tag list.
        tagIconView = (TextView) contentView.getTag(R.id.holder_id);
        final ExamPaper item = results.get(i);
        selectedItem = item;
        // The panel is inflated and bound once, then reused for every card.
        if (detailView == null) {
            detailView = (View) BaseUtils.inflateViewWithParent(this, rootLayout,
                    R.layout.ia_storm_result_item_detail);
            bindDetailViews(detailView);

        }
        // If the panel is already attached, both tag lists are cleared so rows from the previous
        // result don't mix with the ones loadTagDetail will add.
        if (rootLayout.indexOfChild(detailView) != -1) {
            detailView.setVisibility(View.VISIBLE);
            detailTagList.removeAllViews();
            detailUnrelateTagList.removeAllViews();
        } else {
            rootLayout.addView(detailView);
        }
        /*
         * 打开动画
         */
        playOpenAnimation(detailLayout);
        // Tag rows for the panel are loaded in the background for the item's classId, after the
        // panel is already visible.
        loadTagDetail(item.classId);
        // Uses the same position modulo 12 as the card, so the panel matches the card's color;
        // position 14 gives bgShapes[2].
        detailLayout.setBackgroundResource(bgShapes[i % BG_COLOR_COUNT]);
        detailShowing = true;
        detailCloseBtn.setOnClickListener(clickListener);
        addTagBtn.setOnClickListener(clickListener);
        // The result id travels on the add button so the new-tag row created from it knows which
        // result to attach to.
        addTagBtn.setTag(R.id.result_id, item.classId);
        detailNickname.setText(item.startTime);
        detailContent.setText(item.content);
    }

    /**
     * Renumbers the delete buttons to 0..n-1 after rows are added or removed, because
     * onTagDeleteClick uses the stored number directly as an index into relatedTags.
     */
    final void resetDetailTagIndexes() {
        LogUtil.info(getClass().getSimpleName(), " detailTagList.getChildCount()  重置tag -- " + detailTagList.getChildCount());
        for (int i = 0; i < detailTagList.getChildCount(); i++) {
            View lineView = detailTagList.getChildAt(i);
            final TextView deleteTag = (TextView) lineView.findViewById(R.id.isrd_add_delete_tv);
            deleteTag.setTag(R.id.delete_position_id, i);
        }
    }

    /**
     * Renumbers the tag views to 0..n-1 for the same reason; onUnrelateTagClick reads the stored
     * number as an index into unrelatedTags.
     */
    final void resetUnrelateTagIndexes() {
        LogUtil.info(getClass().getSimpleName(), " detailUnRelateTagList.getChildCount()   重置tag " + detailUnrelateTagList.getChildCount());
        for (int i = 0; i < detailUnrelateTagList.getChildCount(); i++) {
            final View tag = detailUnrelateTagList.getChildAt(i);
            tag.setTag(R.id.choose_tag_to_add_id, i);
        }
    }

    /**
     * 更新列表中tag的图标状态
     */
    final void updateTagIcon() {
        LogUtil.info("ddddddddddddddd", this.tagIconView.getText().toString());
        // The count includes a pending new-tag row if one is present.
        if (detailTagList.getChildCount() == 0) {
            selectedItem.remark = "N";
            tagIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            selectedItem.remark = "Y";
            tagIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.tag_icon_storm, 0);
        }
    }

    /**
     * Shows or hides the topic text and flips the arrow to match: up while shown, down while
     * hidden.
     */
    private void setDetailVisible(boolean visible) {
        if (visible) {
            topicDetailView.setVisibility(View.VISIBLE);
            topicBtnArrow.setImageDrawable(getResources().getDrawable(
                    R.drawable.up_arrow));
        } else {
            topicDetailView.setVisibility(View.GONE);
            topicBtnArrow.setImageDrawable(getResources().getDrawable(
                    R.drawable.down_arrow));
        }
    }

    /**
     * 刷新数据
     */
    private void reloadResults() {
        // Clearing hasNewData first lets the next load's startPolling call and later onRestart and
        // back-key paths resume polling.
        hasNewData = false;
        stopPolling();
        loadResults(selectedTag);
        // The refresh light stops at once, while the load itself continues in the background.
        stopRefreshAnimation();
    }

    /**
     * 加载所有的结果和标签
     */
    private void loadResults(String tagUuid) {
        BaseAsyncTask<Object, Void, Object> asyncTask;
        // An empty or null id builds an unfiltered task; otherwise the task tries the filtered
        // list first.
        if (TextUtils.isEmpty(tagUuid)) {
            asyncTask = new LoadResultsTask();
        } else {
            asyncTask = new LoadResultsTask(tagUuid);
        }
        asyncTask.execute();
    }

    /**
     * 从服务器加载并更新所有Tag
     */
    final void loadAllTags() {
        LogUtil.info("tag", "getAllTagsAsyncTask.....");
        // Runs on the shared BaseAsyncTask executor.
        new ResultLoadTask(this).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * Checks whether selectedTag still exists in allTags; if not, the filter resets to the first
     * tab and false is returned. allTags must already be loaded, since it is iterated without a
     * null check.
     */
    final boolean hasSelectedTag() {
        LogUtil.info("tag", "显示全部的啦....checkHasTag.");
        boolean findTag = false;
        for (InteractionTag tag : allTags) {
            if (TextUtils.equals(tag.id, selectedTag)) {
                findTag = true;
                break;
            }
        }
        if (!findTag) {
            selectedTag = "";
            selectedTagIndex = 0;
            selectTagTab(selectedTagIndex);
            return false;
        }
        return true;
    }

    /**
     * 加载并显示所有的Tag
     */
    private void showTagList(ArrayList<InteractionTag> tags) {
        // The strip is rebuilt from scratch on each call, so tabs always match the given list.
        if (tagListLayout.getChildCount() > 0) {
            tagListLayout.removeAllViews();
        }
        for (int i = 0; i < tags.size(); i++) {
            final TextView tag = new TextView(this);
            // Each tab reads "name(count)", for example a tag named A with 3 results shows "A(3)".
            tag.setText(tags.get(i).tag + "(" + tags.get(i).resultCount + ")");
            tag.setTextSize(16f);
            // With no filter the first tab is highlighted; with a filter, the tab whose id equals
            // selectedTag is highlighted, and none is if no id matches.
            if (TextUtils.isEmpty(selectedTag)) {
                if (i == 0) {
                    tag.setTextColor(Color.WHITE);
                    tag.setBackgroundDrawable(BaseUtils
                            .getAppDrawable(R.drawable.ia_storm_result_tag_bg));
                } else {
                    tag.setTextColor(getResources().getColor(R.color.app_hint_text_color));
                    tag.setBackgroundDrawable(BaseUtils
                            .getAppDrawable(R.drawable.ia_storm_result_tag_unfocus_bg));
                }
            } else {
                if (TextUtils.equals(tags.get(i).id, selectedTag)) {
                    tag.setTextColor(Color.WHITE);
                    tag.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_bg));
                } else {
                    tag.setTextColor(getResources().getColor(R.color.app_hint_text_color));
                    tag.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_result_tag_unfocus_bg));
                }

            }
            tag.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every tab but the last gets a right margin, so there is no trailing gap at the end
            // of the strip.
            if (i != tags.size() - 1) {
                tagLp.rightMargin = tagMargin;
            }
            tag.setSingleLine();
            // All tabs share one view id so the shared click listener can recognize a tab click,
            // and the tab's position is carried in a separate tag.
            tag.setId(R.id.result_list_by_tag_id);
            tag.setTag(R.id.find_result_list_by_tag_id, i);
            tag.setOnClickListener(clickListener);
            tagListLayout.addView(tag, tagLp);
        }
    }

    /**
     * 显示全部面板和卡片中的内容
     */
    private void showResultItems(ArrayList<ExamPaper> examPaper) {
        // An empty list only shows a notice; the loop then adds nothing.
        if (examPaper.size() == 0) {
            ToastUtil.showResource(R.string.no_student_answer);
        }
        for (int i = 0; i < examPaper.size(); i++) {
            /*
             * 调整左右高度
             */
            final ExamPaper item = examPaper.get(i);
            // Each card goes to whichever column is shorter at that moment, so the columns stay
            // roughly even even when cards differ in height.
            final LinearLayout column = getShorterColumn();
            final View itemView = (View) BaseUtils.inflateViewWithParent(this, column,
                    R.layout.ia_storm_result_item);
            final TextView nickName = (TextView) itemView.findViewById(R.id.ia_storm_result_nickname);
            final TextView content = (TextView) itemView.findViewById(R.id.ia_storm_result_content);
            final ImageView likeIcon = (ImageView) itemView.findViewById(R.id.ia_storm_result_like_img);
            final TextView likeCountView = (TextView) itemView.findViewById(R.id.ia_storm_result_like_num);
            final TextView scoreText = (TextView) itemView.findViewById(R.id.ia_storm_result_score);
            nickName.setText(item.startTime);
            content.setText(item.content);
            // The card's count label is taken from maxScore, which LikeTask overwrites with the
            // server's like count.
            likeCountView.setText(String.valueOf(item.maxScore));
            // The score label is only filled for a positive score; otherwise it keeps whatever the
            // item layout gives it.
            if (item.score > 0) {
                scoreText.setText(getString(R.string.exp_plus, item.score));
            }
            // Only "N" draws the empty heart; "Y", null or any other value draws the filled one.
            if ("N".equals(item.comment)) {
                likeIcon.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.like_no));
            } else {
                likeIcon.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.like_yes));
            }

            if (TextUtils.equals(item.remark, "Y")) {
                nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.tag_icon_storm, 0);
            } else {
                nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // For example the 13th card, drawn when colorIndex is 12, wraps to background 0.
            int randomNo = colorIndex++ % BG_COLOR_COUNT;
            LogUtil.debug("randomNo", "randomNo>>>" + randomNo);
            itemView.findViewById(R.id.ia_storm_result_item_ll)
                    .setBackgroundResource(bgShapes[randomNo]);
            itemView.setOnClickListener(clickListener);
            // The position tag is the item's index in examPaper, which openDetail and onLikeClick
            // use to index results.
            itemView.setTag(R.id.position_id, i);
            itemView.setTag(R.id.holder_id, nickName);
            likeIcon.setOnClickListener(clickListener);
            likeIcon.setTag(R.id.position_id, i);
            column.addView(itemView);
        }
    }

    /**
     * Calls onMeasure through reflection, with the parent's measured width as an upper bound and
     * no height limit, so the view's measured height covers all of its content. getDeclaredMethod
     * only finds a method declared on the view's exact class; on any failure the exception is
     * printed and the previous measured height is returned.
     */
    private int measureViewHeight(View view) {
        try {
            Method method = view.getClass().getDeclaredMethod("onMeasure",
                    int.class, int.class);
            method.setAccessible(true);
            /*
             * MeasureSpec.AT_MOST: view的大小不能超过指定的父容器的大小
             */
            method.invoke(
                    view,
                    MeasureSpec.makeMeasureSpec(((View) view.getParent())
                            .getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view.getMeasuredHeight();
    }

    /**
     * 加载tag detail
     */
    private void loadTagDetail(String resultUUID) {
        // Runs on the shared executor; the panel's tag lists are filled by that task.
        new ResultTagRefreshTask(this, resultUUID).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * 新增一个编辑框
     */
    private void addTagView(String tagName, int deletePosition, String resultClassId) {
        // Builds one tag row: a filled read-only row when tagName is given, or an editable row for
        // a new tag when it is empty.
        final View tagView = (View) BaseUtils.inflateViewWithParent(this, detailTagList,
                R.layout.ia_storm_result_detail_add_tag);
        final EditText tx = (EditText) tagView.findViewById(R.id.isrd_add_tag_tv);
        TextView deleteTag = (TextView) tagView.findViewById(R.id.isrd_add_delete_tv);
        deleteTag.setTag(R.id.delete_position_id, deletePosition);
        deleteTag.setTag(R.id.result_id, resultClassId);
        deleteTag.setOnClickListener(clickListener);
        // Only in teacher mode is the delete button visible.
        if (!settings.teacherMode) {
            deleteTag.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(tagName)) {
            tx.setOnEditorActionListener(editorActionListener);
            tx.setTag(R.id.delete_position_id, deletePosition);
            tx.setTag(R.id.result_id, resultClassId);
            tx.setFocusable(true);
            tx.setEnabled(true);
            tx.requestFocus();
            // 将删除按钮当做确认按钮
            deleteTag.setId(R.id.confirm_add_new_tag);
            // Disabled until the row is confirmed or removed with the back key, which keeps at
            // most one editable row.
            addTagBtn.setEnabled(false);
            deleteTag.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.confirm, 0);
            addTagView = tagView;
        } else {
            tx.setText(tagName);
        }
        // The row is appended last, after the related-tag rows, which is why onKeyDown removes the
        // editor at index relatedTags.size().
        detailTagList.addView(tagView);
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getApplicationContext()
                    .getSystemService(INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(tx, 0);
        // Scheduled 100 ms later on the timer, so it runs after the new row has been added.
        timer.schedule(new ScrollToEndTask(this,tx), 100L);
    }

    /**
     * 新增一个标签
     * 
     * @param deletePosition 该标签的tag 顺序
     */
    private void addUnrelateTagView(String tag, int deletePosition, String resultClassId) {
        // Builds one tap-to-attach tag; its index is stored under choose_tag_to_add_id and the
        // result id as the plain view tag, both of which onUnrelateTagClick reads back.
        TextView unrelateTag = new TextView(this);
        LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, tagHeight);
        unrelateTag.setLayoutParams(tagLp);
        unrelateTag.setText(tag);
        // The right padding equals the tag height, for example 30 dp tall tags get 30 dp of space
        // on the right.
        unrelateTag.setPadding(0, 0, tagHeight, 0);
        unrelateTag.setTextColor(Color.WHITE);
        unrelateTag.setTextSize(14f);
        unrelateTag.setId(R.id.choose_tag_to_add_tv);
        unrelateTag.setTag(R.id.choose_tag_to_add_id, deletePosition);
        unrelateTag.setTag(resultClassId);
        unrelateTag.setOnClickListener(clickListener);
        detailUnrelateTagList.addView(unrelateTag);

        timer.schedule(new ResultScrollHandler(this), 100L);
    }

    private void startRefreshAnimation() {
        // The pulse is built once: both axes scale between 0.9 and 1.1 and back, forever, and the
        // 1000 ms set duration applies to each child.
        if (refreshAnimator == null) {
            refreshAnimator = new AnimatorSet();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(refreshLightView, "scaleX", 0.9f, 1.1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(refreshLightView, "scaleY", 0.9f, 1.1f);

            // 自动反向并不是倒退动画，而是先正放，然后在倒退
            scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE); // 设置 animator 进行多少次重复-1 （表示无限循环
            scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

            refreshAnimator.setDuration(1000);

            // Two playTogether calls add both animators to the set, so X and Y pulse in step.
            refreshAnimator.playTogether(scaleXAnimator);
            refreshAnimator.playTogether(scaleYAnimator);
        }
        refreshLightView.setVisibility(View.VISIBLE);
        refreshAnimator.start();
    }

    private void stopRefreshAnimation() {
        // Does nothing if the pulse was never built, so calling this before any new data was found
        // is harmless.
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
            refreshLightView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through three steps: first it drops a pending new-tag row, then it closes the
        // panel, and only with no panel open does the activity handle it normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (detailShowing) {
                if (addTagView != null) {
                    // 此步非常重要，否则无法继续添加标签
                    addTagView = null;
                    // The editor row sits right after the related-tag rows; with 3 related tags it
                    // is at index 3.
                    detailTagList.removeViewAt(relatedTags.size());
                    addTagBtn.setEnabled(true);
                } else {
                    hideDetail();
                    // Reloads the tag strip so its counts reflect tags added or removed in the
                    // panel.
                    loadAllTags();
                    detailShowing = false;
                    pendingTag = "";
                    // Polling resumes here only when no new data is waiting for a reload, as in
                    // onRestart. Otherwise it stays stopped after openDetail stopped it.
                    if (!hasNewData) {
                        startPolling();
                    }
                }
            } else {
                // Polling is stopped before the activity handles back, so no check is queued while
                // it is leaving.
                stopPolling();
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 从结果中删除一个标签
     */
    final void onTagDeleteClick(View view) {
        // Does nothing outside teacher mode, which matches the delete buttons being hidden there.
        if (settings.teacherMode) {
            /*
             * 为老师，有删除权限
             */
            int index = (Integer) view.getTag(com.galsavio.mosoteach.R.id.delete_position_id);
            // The index from the button must match the tag's position in relatedTags, which
            // resetDetailTagIndexes keeps true after changes.
            deleteTag((String) view.getTag(com.galsavio.mosoteach.R.id.result_id), relatedTags.get(index), index);
        }
    }

    /**
     * 删除一个标签
     */
    private void deleteTag(String uuid, InteractionTag tag, int i) {
        // Runs on the shared executor, with the list position passed along with the tag.
        new TagUnrelateTask(this, uuid, tag, i).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    private void onUnrelateTagClick(View v) {
        int index = (Integer) v.getTag(R.id.choose_tag_to_add_id);
        InteractionTag tag = unrelatedTags.get(index);
        // Passes the result id, the existing tag's id and name, and its index in unrelatedTags.
        addTagToResult((String) v.getTag(), tag.id, tag.tag, index);
    }

    /**
     * 为结果添加一个标签
     */
    private void addTagToResult(String uuid, String tag, String name, int i) {
        // Argument order to the task is result id, display name, tag id, then position; the
        // parameter named tag is the id and name is the text.
        new TagRelateTask(this, uuid, name, tag, i).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    private void playCloseAnimation(View view) {
        // Loaded from resources on every call, so each close gets its own animator instance.
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(
                this, R.animator.close_storm_detail_animator);
        animator.setTarget(view);
        animator.start();
        // closeListener handles the end of the close animation.
        animator.addListener(closeListener);
    }

    private void playOpenAnimation(View view) {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(
                this, R.animator.open_storm_detail_animator);
        animator.setTarget(view);
        animator.start();
    }

    /**
     * Plays the like animation on the given icon, loading a new animator each time.
     */
    public void addLikeAnimation(View view) {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(
                this, R.animator.add_like_animator);
        animator.setTarget(view);
        animator.start();
    }

    /**
     * 取消点赞动画
     */
    public void cancleLikeAnimation(View view) {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(
                this, R.animator.cancel_like_animator);
        animator.setTarget(view);
        animator.start();
    }

    /**
     * Looks up the panel's child views once, right after the panel is inflated; the fields set
     * here are used by openDetail, the tag methods and onKeyDown.
     */
    private void bindDetailViews(View contentView) {
        detailLayout = (RelativeLayout) contentView
                .findViewById(R.id.ia_storm_result_detail_rl);
        detailCloseBtn = (ImageView) contentView
                .findViewById(R.id.ia_storm_result_detail_close);
        detailNickname = (TextView) contentView
                .findViewById(R.id.ia_storm_result_detail_nickname);
        detailContent = (TextView) contentView
                .findViewById(R.id.ia_storm_result_detail_content);
        detailContent.setMovementMethod(new ScrollingMovementMethod());
        detailTagList = (LinearLayout) contentView
                .findViewById(R.id.ia_storm_result_detail_tag_list);
        detailUnrelateTagList = (LinearLayout) contentView
                .findViewById(R.id.ia_storm_result_detail_unrelate_taglist_ll);
        lineBelowTag = (Space) contentView.findViewById(R.id.ia_storm_result_detail_line_below_tag);
        addTagBtn = (ImageView) contentView.findViewById(R.id.isrd_img_add_new_tag);
        relatedTagScroll = (HorizontalScrollView) contentView.findViewById(R.id.ia_storm_result_detail_tag_list_relate);
        unrelatedTagScroll = (HorizontalScrollView) contentView.findViewById(R.id.ia_storm_result_detail_tag_list_unrelate);
        // Students get no unrelated-tag list, separator or add button, so in that mode they can
        // only view tags in the panel.
        if (!settings.teacherMode) {
            detailUnrelateTagList.setVisibility(View.GONE);
            lineBelowTag.setVisibility(View.GONE);
            addTagBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // pollingPaused is cleared before the check so startPolling can queue a message.
        pollingPaused = false;
        // Polling resumes only after at least one load has stored a token and when no new data is
        // waiting to be reloaded.
        if (!TextUtils.isEmpty(syncToken) && !hasNewData) {
            startPolling();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing first also blocks any in-flight load or check from queuing a new message while
        // the activity is stopped.
        pollingPaused = true;
        stopPolling();
    }

    final void hideDetail() {
        // Only plays the close animation if the panel exists and is attached.
        if (detailView != null && rootLayout.indexOfChild(detailView) != -1) {
            playCloseAnimation(detailLayout);
        }
    }

    /**
     * Loads tags and results in one background step; a set tag filter that matches no results
     * falls back to the full list and sets tagNotFound.
     */
    private class LoadResultsTask extends BaseAsyncTask<Object, Void, Object> {
        private String tagFilter;
        private boolean tagNotFound;

        public LoadResultsTask(String tagUuid) {
            tagFilter = tagUuid;
        }

        public LoadResultsTask() {
        }

        @Override
        protected void onPreExecute() {
            IAStormResultActivity.this.showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Reads the first topic again here, on the task's thread; this local hides the topic
            // field.
            InteractionBean topic = interaction.topics.get(0);
            TagListResponse tagsResponse = dataManager
                    .listInteractionTags(topic.topicId);
            // If the tag request fails, that response is returned unchanged, and onPostExecute
            // reports its result code.
            ResponseParser returnResponse = tagsResponse;
            if (tagsResponse.isSuccess()) {
                // allTags is replaced before the results are known, so the strip shows the new
                // tags even if the result request later fails.
                allTags = tagsResponse.getTags();
                if (!TextUtils.isEmpty(tagFilter)) {
                    TopicDetailParser tagResult = dataManager
                            .listInteractionResultsWithTag(interaction.interactionId,
                                    tagFilter, settings.roleType);
                    if (tagResult.isSuccess()) {
                        ArrayList<ExamPaper> contents = tagResult.getTopic().topics.get(0).options
                                .get(0).examPapers;
                        // A filtered request that succeeds with no items sets tagNotFound and
                        // falls through to load all results.
                        if (contents == null || contents.size() <= 0) {
                            tagNotFound = true;
                        } else {
                            return tagResult;
                        }
                    } else {
                        // A failed filtered request is returned as is, without trying the full
                        // list.
                        return tagResult;
                    }
                }
                returnResponse = dataManager.listInteractionResults(
                        interaction.interactionId, settings.roleType);
            }
            // When the tag request succeeded, this is always the full-results response, so every
            // successful return value is a TopicDetailParser.
            return returnResponse;
        }

        @Override
        protected void onPostExecute(Object returnMsg) {
            IAStormResultActivity.this.dismissDialogs();
            ResponseParser responseParser = (ResponseParser) returnMsg;
            if (responseParser.isSuccess()) {
                tagListLayout.removeAllViews();
                // The strip is rebuilt before tagNotFound is handled, so the reset below must
                // re-highlight the first tab.
                showTagList(allTags);
                /*
                 * 如果这个标签没有找到数据 返回到全部
                 */
                if (tagNotFound) {
                    ToastUtil.showResource(R.string.tag_not_result);
                    selectedTag = "";
                    selectedTagIndex = 0;
                    selectTagTab(0);
                }
                // This cast holds because a successful response here always comes from a result
                // request, as traced in doInBackground.
                TopicDetailParser topicResponse = (TopicDetailParser) returnMsg;
                if (results != null) {
                    results.clear();
                }
                firstColumn.removeAllViews();
                secondColumn.removeAllViews();
                firstColumnHeight = 0;
                secondColumnHeight = 0;
                results = topicResponse.getTopic().topics.get(0).options.get(0).examPapers;
                // The page token from this load is sent with each later new-data check.
                syncToken = topicResponse.getTopic().pageToken;
                colorIndex = 0;
                showResultItems(results);
            } else {
                handleResultCode(responseParser.getResultCode());
            }
            // Runs on both success and failure, but queues nothing while polling is paused or a
            // check is already pending.
            startPolling();
        }
    }

    /**
     * 检查是否有更新结果
     */
    final void checkNewData() {
        LogUtil.info("IAStormResultActivity", "检查是否有新数据");
        // An ended interaction gets no further checks.
        if (!interaction.isEnded()) {
            new CheckNewDataTask().execute();
        }
    }

    private class CheckNewDataTask extends
            BaseAsyncTask<Void, Void, CheckResultResponse> {

        @Override
        protected CheckResultResponse doInBackground(Void[] params) {
            return fetchNewDataStatus(params);
        }

        protected CheckResultResponse fetchNewDataStatus(Void... params) {
            return dataManager.checkNewInteractionData(
                    interaction.interactionId , syncToken);
        }

        @Override
        protected void onPostExecute(CheckResultResponse result) {
            handleNewDataResult(result);
        }

        /**
         * On success, found data stops polling and starts the pulse, while no change queues the
         * next check. If the request fails, neither branch runs and nothing is queued here.
         */
        protected void handleNewDataResult(CheckResultResponse result) {
            if (result.isSuccess()) {
                if (result.isSuccess2()) {
                    LogUtil.info("IAStormResultActivity", "检查到有新数据了.....开始闪动");
                    hasNewData = true;
                    startRefreshAnimation();
                    stopPolling();
                } else {
                    startPolling();
                }
            }
        }
    }

    /* 轮询服务器返回是否有结果更改 */
    final void startPolling() {
        // A message already pending is not doubled, so repeated calls keep one check at a time,
        // five seconds after the first call.
        if (!pollingPaused && !pollHandler.hasMessages(MSG_POLL)) {
            pollHandler.sendEmptyMessageDelayed(MSG_POLL, REFRESH_DELAY_MS);
        }
    }

    final void stopPolling() {
        pollHandler.removeMessages(MSG_POLL);
    }

    /**
     * Likes or unlikes one item and can set its score; the action is fixed when the task is built,
     * from the item's state at that time.
     */
    private class LikeTask extends
            BaseAsyncTask<Void, Void, LikeCountResponse> {
        private static final String addAction = "ADD";
        private static final String cancelAction = "CANCEL";

        private ExamPaper item;
        private ImageView likeIcon;
        private String likeAction;
        private int scoreDelta;

        protected LikeCountResponse requestLike(Void... params) {
            // Sends the action, the "STORM" type, the item's title and classId, the score and the
            // role type.
            return dataManager.operateLike(likeAction, "STORM",
                    item.title, item.classId, null, scoreDelta, settings.roleType);
        }

        @Override
        protected LikeCountResponse doInBackground(Void[] params) {
            return requestLike(params);
        }

        @Override
        protected void onPostExecute(LikeCountResponse result) {
            handleLikeResult(result);
        }

        /**
         * 点赞或Tag加点
         * 
         * @param scoreDelta 1-5则为点赞+Tag加点
         */
        public LikeTask(ImageView likeIcon, ExamPaper item, int scoreDelta) {
            this.likeIcon = likeIcon;
            this.scoreDelta = scoreDelta;
            this.item = item;
            // A "Y" comment means the item is already liked, so the task cancels; any other value
            // adds a like.
            if (TextUtils.equals(this.item.comment, "Y")) {
                likeAction = cancelAction;
            } else {
                likeAction = addAction;
            }
        }

        protected void handleLikeResult(LikeCountResponse result) {
            if (result.isSuccess()) {
                // The count and score views are looked up from the icon's parent, so they must
                // share that parent in the item layout.
                View itemView = (View) likeIcon.getParent();
                final TextView like = (TextView) itemView
                        .findViewById(R.id.ia_storm_result_like_num);
                if (TextUtils.equals(likeAction, addAction)) {
                    likeIcon.setImageDrawable(BaseUtils
                            .getAppDrawable(R.drawable.like_yes));
                    addLikeAnimation(likeIcon);
                    item.comment = "Y";
                } else {

                    item.comment = "N";
                    likeIcon.setImageDrawable(BaseUtils
                            .getAppDrawable(R.drawable.like_no));
                    cancleLikeAnimation(likeIcon);
                }
                // With scoring on, the item's score becomes this task's value, so a cancel from
                // onLikeClick (score 0) clears the label and a menu choice of 3 shows "+3".
                if (settings.scoreEnabled) {
                    item.score = scoreDelta;
                    /*
                     * 显示加分数
                     */
                    TextView score = (TextView) itemView.findViewById(R.id.ia_storm_result_score);
                    if (scoreDelta < 1) {
                        score.setText(null);
                    } else {
                        score.setText(getString(
                                R.string.exp_plus, item.score));
                    }
                }
                // The displayed count comes from the server response rather than from adding or
                // subtracting locally.
                item.maxScore = result.getLikeCount();
                like.setText(String.format("%d", item.maxScore));
            } else {
                final int resultCode = result.getResultCode();
                // Code 1001 gets its own message naming the item; other failure codes go to
                // handleResultCode.
                if (resultCode == 1001) {
                    ToastUtil.showWithDuration(getString(R.string.member_quit_like_fail, item.startTime), 0);
                } else {
                    handleResultCode(resultCode);
                }
            }
            // The icon reference is released once handled, so the task holds no view afterwards.
            likeIcon = null;
        }
    }

    /**
     * Shared listener for the score popup; showTagMenu updates its item and anchor before each
     * show, so a choice always applies to the card last opened.
     */
    private class TagMenuItemClickListener implements
            AdapterView.OnItemClickListener {

        private ExamPaper selectedItem;
        private ImageView anchorView;

        public void setSelectedItem(ExamPaper item) {
            selectedItem = item;
        }

        public void setAnchorView(ImageView anchorView) {
            this.anchorView = anchorView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The popup is closed before the task starts, even when no item is set.
            popupWindow.dismiss();
            if (selectedItem != null) {
                // The adapter holds the values 1 to 5, so the chosen row's value is passed as the
                // score.
                Integer score = (Integer) popupAdapter.getItem(position);
                new LikeTask(anchorView, selectedItem, score).execute();
            }
        }
    }
}
