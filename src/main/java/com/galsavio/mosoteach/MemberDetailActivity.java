/*
 * Shows one group member's detail page: a header with avatar and account name above a single
 * ListView whose contents switch between five tabs (timeline, read progress, notes, exercises, and
 * videos, which loads documents). onCreate reads the member and book id from the intent extras,
 * wires both buttons of every tab plus the full-name label to onClick, and loads the timeline.
 * Each tab click runs a show method that resets the summary label, footer and page counters, syncs
 * all buttons through updateTabs, then starts the matching async load task, which is given this
 * activity. A book id of "-1" makes the timeline, notes and read-progress loaders show the no-book
 * hint and clear the list instead of loading. The footer's load-more click reloads only the
 * timeline or notes tab.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ContactBean;
import com.galsavio.bean.CourseResource;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.ReadStatusBean;
import com.galsavio.view.MTTextView;
import com.galsavio.view.Space;

import app.adapter.BaseListAdapter;
import app.adapter.InteractionListAdapter;
import app.adapter.NoteListAdapter;
import app.adapter.ReadProgressAdapter;
import app.adapter.TimelineAdapter;
import app.adapter.VideoListAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.BitmapUtils;

import java.util.ArrayList;

/**
 * Handles clicks from every tab button, the full-name label and the load-more footer; the load
 * tasks and the scroll listener are each constructed with this activity.
 */
public class MemberDetailActivity extends MBaseFragmentActivity implements View.OnClickListener {

    private String tag = "MemberDetailActivity";

    /**
     * Tab identifiers stored in currentTab; they are only compared with one another in this class,
     * so the values just need to differ.
     */
    public static final int TAB_TIMELINE = 10;
    public static final int TAB_READ_PROGRESS = 11;
    public static final int TAB_NOTE = 12;
    public static final int TAB_EXERCISE = 13;
    public static final int TAB_VIDEO = 14;

    /**
     * Starts on the timeline to match the loadTimeline call at the end of onCreate; the footer
     * click reads it to decide which list to extend.
     */
    private int currentTab = TAB_TIMELINE;
    /**
     * 用户详情页面头部
     */
    private View headerView;
    /**
     * 上面滚动的标题栏
     */
    LinearLayout titleLayout;
    /**
     * 标题栏上切换卡片
     */
    RadioGroup tabGroupTop;
    /**
     * Tab group found inside the list header view, so it scrolls with the list, while tabGroupTop
     * is found in the activity layout.
     */
    private RadioGroup tabGroupHeader;
    /**
     * 固定面板和浮动面板的位置
     */
    float tabGroupY;
    /**
     * Window y of the header tab group, filled together with tabGroupY by captureTabPositions.
     */
    float headerTopY;
    /**
     * 用户头像
     */
    private ImageView avatarIv;

    /**
     * 帐号名
     */
    private TextView accountNameTv;
    Space radioGroupSpace;
    /**
     * Summary label whose left and right text every show method resets before its load starts.
     */
    MTTextView totalCountTv;
    /**
     * ListView最后一项，点击加载更多
     */
    TextView footerView;
    TextView hintTv;

    /**
     * Shown with hintTv when there is nothing to list, such as when bookId is "-1"; every tab
     * switch hides it again.
     */
    FrameLayout noDataLayout;

    /**
     * 标题栏上切换的时间轴/已读记录/笔记/活动/视频
     */
    private RadioButton timelineTabRb;
    /**
     * Each tab has two buttons, found by an id with and without a trailing 1; both share the same
     * onClick case and updateTabs sets them alike.
     */
    private RadioButton timelineTabRbHeader;
    private RadioButton readProgressTabRb;
    private RadioButton readProgressTabRbHeader;
    private RadioButton noteTabRb;
    private RadioButton noteTabRbHeader;
    private RadioButton exerciseTabRb;
    private RadioButton exerciseTabRbHeader;
    private RadioButton videoTabRb;
    private RadioButton videoTabRbHeader;

    /**
     * 时间轴/已读记录/笔记/活动/视频列表汇总
     */
    ListView timelineListView;

    /**
     * 时间轴的Adapter
     */
    TimelineAdapter timelineAdapter;
    /**
     * 时间轴/已读记录数据列表
     */
    ArrayList<ReadStatusBean> timelineItems = new ArrayList<ReadStatusBean>();
    ArrayList<ContactBean> readProgressItems = new ArrayList<ContactBean>();
    /**
     * 阅读时间列表的Adapter
     */
    ReadProgressAdapter readProgressAdapter;
    NoteListAdapter noteAdapter;
    InteractionListAdapter exerciseAdapter;
    VideoListAdapter videoAdapter;

    ArrayList<CourseResource> documentItems;
    ArrayList<CourseResource> videoItems;

    /**
     * 当前列表showing的Adapter
     */
    BaseListAdapter activeAdapter;

    /**
     * 已读记录列表当前页
     */
    int readProgressPage = 1;

    /**
     * 时间轴列表当前页
     */
    int timelinePage = 1;
    /**
     * 是否有更多
     */
    boolean hasMore = true;
    int offset = 0;
    /**
     * 头部视图滑动的最大偏移
     */
    float headerOffset;
    /**
     * 该用户相关的集合信息
     */
    GroupBean memberBean;
    /**
     * 该用户相关的书Id
     */
    String bookId;
    /**
     * 滑动标题栏监听值
     */
    int headerScrollY;

    int scrollCount;
    /**
     * Obtained from the application context in onCreate.
     */
    ApiClient sessionManager;

    /**
     * These three resources are built lazily by the getters below and then reused for the
     * activity's lifetime.
     */
    private CourseResource documentBean;
    private CourseResource bookVideoBean;
    private CourseResource clazzVideoBean;

    /**
     * Returns the same "document" resource on every call, creating it on the first call with
     * downloaded set to true.
     */
    final CourseResource getDocumentBean() {
        if (documentBean == null) {
            documentBean = new CourseResource("document");
            documentBean.downloaded = true;
        }
        return documentBean;
    }

    /**
     * Same lazy pattern as getDocumentBean, for the "bookVideo" resource.
     */
    final CourseResource getBookVideoBean() {
        if (bookVideoBean == null) {
            bookVideoBean = new CourseResource("bookVideo");
            bookVideoBean.downloaded = true;
        }
        return bookVideoBean;
    }

    /**
     * Same lazy pattern, for the "clazzCourseVideo" resource.
     */
    final CourseResource getClazzVideoBean() {
        if (clazzVideoBean == null) {
            clazzVideoBean = new CourseResource("clazzCourseVideo");
            clazzVideoBean.downloaded = true;
        }
        return clazzVideoBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        // The intent must carry extras holding a serializable GroupBean under "memberBean". A
        // missing "bookId" leaves bookId null, and since null is not equal to "-1" it counts as
        // having a book.
        memberBean = (GroupBean) getIntent().getExtras().getSerializable("memberBean");
        bookId = getIntent().getExtras().getString("bookId");
        sessionManager = ApiClient.getInstance(getApplicationContext());
        timelineListView = (ListView) findViewById(R.id.member_detail_lv_timeline);

        // Inflated against the list so it gets list layout params, then added as a header before
        // any adapter is set, which older Android versions require for addHeaderView.
        headerView = BaseUtils.inflateViewWithParent(getApplicationContext(), timelineListView,
                R.layout.member_detail_header_rl);

        timelineListView.addHeaderView(headerView);

        timelineAdapter = new TimelineAdapter(getApplicationContext(), timelineItems);
        // The timeline adapter is the first one shown, so activeAdapter starts as it.
        setTimelineAdapter(timelineAdapter);

        hintTv = (TextView) findViewById(R.id.member_detail_hint_text_tv);
        noDataLayout = (FrameLayout) findViewById(R.id.member_detail_hint_no_data_fl);
        // With no book there is nothing to page through, so the no-book hint is shown and no
        // footer is added.
        if (TextUtils.equals(bookId, "-1")) {
            noDataLayout.setVisibility(View.VISIBLE);
            hintTv.setText(R.string.no_cc_book);
        } else {
            addFooter();
        }
        avatarIv = (ImageView) headerView.findViewById(R.id.member_detail_avatar);
        accountNameTv = (TextView) headerView.findViewById(R.id.member_detail_accountname);
        radioGroupSpace = (Space) headerView.findViewById(R.id.member_radiogroup_20dp_space);
        totalCountTv = (MTTextView) findViewById(R.id.member_radiogroup_total_tv);
        tabGroupHeader = (RadioGroup) headerView.findViewById(R.id.member_detail_tab_group);

        titleLayout = (LinearLayout) findViewById(R.id.member_detail_title);
        fullNameTv = (TextView) findViewById(R.id.member_detail_fullname);
        tabGroupTop = (RadioGroup) findViewById(R.id.member_detail_tab_group1);
        timelineTabRb = (RadioButton) findViewById(R.id.member_detail_timeline);
        timelineTabRbHeader = (RadioButton) findViewById(R.id.member_detail_timeline1);
        readProgressTabRb = (RadioButton) findViewById(R.id.member_detail_readprogress);
        readProgressTabRbHeader = (RadioButton) findViewById(R.id.member_detail_readprogress1);
        noteTabRb = (RadioButton) findViewById(R.id.member_detail_note);
        noteTabRbHeader = (RadioButton) findViewById(R.id.member_detail_note1);
        exerciseTabRb = (RadioButton) findViewById(R.id.member_detail_exercise);
        exerciseTabRbHeader = (RadioButton) findViewById(R.id.member_detail_exercise1);
        videoTabRb = (RadioButton) findViewById(R.id.member_detail_video);
        videoTabRbHeader = (RadioButton) findViewById(R.id.member_detail_video1);
        timelineTabRb.setOnClickListener(this);
        timelineTabRbHeader.setOnClickListener(this);
        readProgressTabRb.setOnClickListener(this);
        readProgressTabRbHeader.setOnClickListener(this);
        noteTabRb.setOnClickListener(this);
        noteTabRbHeader.setOnClickListener(this);
        exerciseTabRb.setOnClickListener(this);
        exerciseTabRbHeader.setOnClickListener(this);
        videoTabRb.setOnClickListener(this);
        videoTabRbHeader.setOnClickListener(this);
        fullNameTv.setOnClickListener(this);

        // An empty or null full name leaves whatever text the layout already has.
        String fullName = memberBean.fullName;
        if (!TextUtils.isEmpty(fullName)) {
            fullNameTv.setText(fullName);
        }
        BitmapUtils.loadImage(avatarIv, memberBean.avatarUrl, R.drawable.img_details_nothing);
        accountNameTv.setText(memberBean.accountName);
        // The title bar background starts fully transparent; onDestroy sets it back to opaque.
        titleLayout.getBackground().setAlpha(0);
        timelineListView.setOnScrollListener(new MemberDetailScrollListener(this));
        loadTimeline();
    }

    /**
     * Same "-1" test the loaders use; a null bookId counts as having a book.
     */
    public boolean hasBook() {
        return !TextUtils.equals(bookId, "-1");
    }

    private TextView fullNameTv;

    @Override
    public void onClick(View view) {
        // Records the header position before acting on the click, clamped from below: with
        // headerOffset 200 and a header y of -350, headerScrollY becomes -200, never further up
        // than minus headerOffset.
        headerScrollY = (int) headerView.getY();
        if (headerScrollY < -headerOffset) {
            headerScrollY = (int) -headerOffset;
        }
        switch (view.getId()) {
            case R.id.member_detail_fullname:
                finish();

                break;
            case R.id.member_detail_timeline:
            case R.id.member_detail_timeline1:
                showTimeline();

                break;
            case R.id.member_detail_readprogress:
            case R.id.member_detail_readprogress1:
                showReadProgress();

                break;
            case R.id.member_detail_note:
            case R.id.member_detail_note1:
                showNotes();

                break;
            case R.id.member_detail_exercise:
            case R.id.member_detail_exercise1:
                showExercises();

                break;
            case R.id.member_detail_video:
            case R.id.member_detail_video1:

                showVideos();
                break;
            case R.id.member_detail_footer_tv:
                // Only the timeline and notes tabs page; those are also the only show methods that
                // add the footer, so other tabs have no footer to click.
                switch (currentTab) {
                    case TAB_TIMELINE:
                        loadTimeline();
                        break;
                    case TAB_NOTE:
                        loadNotes();
                        break;
                    default:
                        break;
                }

                break;
        }
    }

    /**
     * Every show method follows the same order: set the summary label, add or remove the footer,
     * set currentTab before updateTabs so the right buttons are checked, hide the no-data frame,
     * reset paging, then start the load.
     */
    private void showTimeline() {
        totalCountTv.setText(R.string.member_detail_last_readtime_total);
        totalCountTv.setRightText(R.string.no_data);
        addFooter();
        currentTab = TAB_TIMELINE;
        updateTabs();
        noDataLayout.setVisibility(View.INVISIBLE);
        // Page 1 with hasMore true makes the following load start from the first page again.
        timelinePage = 1;
        hasMore = true;
        loadTimeline();
    }

    private void showReadProgress() {
        totalCountTv.setText(R.string.member_detail_process_total);
        totalCountTv.setRightText("0% / 小时");
        removeFooter();
        currentTab = TAB_READ_PROGRESS;
        updateTabs();
        noDataLayout.setVisibility(View.INVISIBLE);
        timelinePage = 1;
        readProgressPage = 1;
        hasMore = true;
        loadReadProgress();
    }

    private void showNotes() {
        totalCountTv.setText(R.string.member_detail_note_total);
        totalCountTv.setRightText("0条");
        addFooter();
        currentTab = TAB_NOTE;
        updateTabs();
        noDataLayout.setVisibility(View.INVISIBLE);
        // Only readProgressPage is reset here; timelinePage keeps its current value.
        readProgressPage = 1;
        hasMore = true;
        loadNotes();
    }

    private void showExercises() {
        totalCountTv.setText(R.string.member_detail_exercise_joined_total);
        totalCountTv.setRightText("0项");
        removeFooter();
        currentTab = TAB_EXERCISE;
        updateTabs();
        noDataLayout.setVisibility(View.INVISIBLE);
        timelinePage = 1;
        readProgressPage = 1;
        hasMore = true;
        loadExercises();
    }

    /**
     * The video tab uses the document summary label and loads through loadDocuments.
     */
    private void showVideos() {
        totalCountTv.setText(R.string.member_detail_doc_total);
        totalCountTv.setRightText("0 个");
        removeFooter();
        currentTab = TAB_VIDEO;
        updateTabs();
        noDataLayout.setVisibility(View.INVISIBLE);
        timelinePage = 1;
        readProgressPage = 1;
        hasMore = true;
        loadDocuments();
    }

    /**
     * The footer TextView is inflated once and reused. The count check keeps it from being added
     * twice when the user switches between paging tabs, and its text stays empty until
     * enableLoadMore or disableLoadMore sets it.
     */
    private void addFooter() {
        if (footerView == null) {
            footerView = (TextView) BaseUtils.inflateView(getApplicationContext(),
                    R.layout.member_detail_footer_tv);
        }
        footerView.setText("");
        if (timelineListView.getFooterViewsCount() == 0) {
            timelineListView.addFooterView(footerView);
        }
        footerView.setOnClickListener(this);
    }

    private void removeFooter() {
        if (footerView != null && timelineListView.getFooterViewsCount() != 0) {
            // getFooterViewsCount is read once, before removals shrink it. Only
            // footerView is ever removed.
            for (int i = timelineListView.getFooterViewsCount(); i > 0; i--) {
                timelineListView.removeFooterView(footerView);
            }
        }

    }

    /**
     * For each of the five tabs both buttons are set together: the current tab gets checked with
     * its selected icon, every other tab unchecked with its plain icon, so exactly one tab looks
     * selected.
     */
    private void updateTabs() {
        if (currentTab == TAB_TIMELINE) {
            timelineTabRb.setChecked(true);
            timelineTabRbHeader.setChecked(true);
            timelineTabRb.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tabicon_timeline_selected, 0, 0);
            timelineTabRbHeader.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tabicon_timeline_selected, 0, 0);
        } else {
            timelineTabRb.setChecked(false);
            timelineTabRbHeader.setChecked(false);
            timelineTabRb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tabicon_timeline, 0,
                    0);
            timelineTabRbHeader.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tabicon_timeline, 0, 0);

        }

        if (currentTab == TAB_READ_PROGRESS) {
            readProgressTabRb.setChecked(true);
            readProgressTabRbHeader.setChecked(true);
            readProgressTabRb.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tabicon_rateselected, 0, 0);
            readProgressTabRbHeader.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tabicon_rateselected, 0, 0);
        } else {
            readProgressTabRb.setChecked(false);
            readProgressTabRbHeader.setChecked(false);
            readProgressTabRb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tabicon_rate, 0,
                    0);
            readProgressTabRbHeader.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tabicon_rate, 0, 0);

        }

        if (currentTab == TAB_NOTE) {
            noteTabRb.setChecked(true);
            noteTabRbHeader.setChecked(true);
            noteTabRb.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tabicon_noteselected, 0, 0);
            noteTabRbHeader.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tabicon_noteselected, 0, 0);
        } else {
            noteTabRb.setChecked(false);
            noteTabRbHeader.setChecked(false);
            noteTabRb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tabicon_notes, 0, 0);
            noteTabRbHeader.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tabicon_notes, 0,
                    0);

        }

        if (currentTab == TAB_EXERCISE) {
            exerciseTabRb.setChecked(true);
            exerciseTabRbHeader.setChecked(true);
            exerciseTabRb.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tabicon_activity_selected, 0, 0);
            exerciseTabRbHeader.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tabicon_activity_selected, 0, 0);
        } else {
            exerciseTabRb.setChecked(false);
            exerciseTabRbHeader.setChecked(false);
            exerciseTabRb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tabicon_activity, 0,
                    0);
            exerciseTabRbHeader.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tabicon_activity, 0, 0);

        }

        if (currentTab == TAB_VIDEO) {
            videoTabRb.setChecked(true);
            videoTabRbHeader.setChecked(true);
            videoTabRb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tabicon_videoselected,
                    0, 0);
            videoTabRbHeader.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tabicon_videoselected, 0, 0);
        } else {
            videoTabRb.setChecked(false);
            videoTabRbHeader.setChecked(false);
            videoTabRb
                    .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tabicon_video, 0, 0);
            videoTabRbHeader.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tabicon_video, 0, 0);
        }
    }

    public void loadDocuments() {
        DocumentsLoadTask documentTask = new DocumentsLoadTask(this);
        // Starts DocumentsLoadTask on BaseAsyncTask.EXECUTOR. No bookId check is made here.
        documentTask.executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * Keeps activeAdapter equal to the list's adapter; passing null empties the list, as the
     * no-book and error paths do.
     */
    void setTimelineAdapter(BaseListAdapter adapter) {
        activeAdapter = adapter;
        timelineListView.setAdapter(adapter);
    }

    public void loadExercises() {
        // The loading indicator is shown before ExerciseLoadTask starts.
        showLoading();
        ExerciseLoadTask beanpackTask = new ExerciseLoadTask(this);
        beanpackTask.executeOnExecutor(BaseAsyncTask.EXECUTOR);

    }

    /**
     * Without a book the hint is shown and the list cleared instead of starting NoteLoadTask. This
     * loader and the timeline and read-progress ones call execute(), while exercises and documents
     * run on BaseAsyncTask.EXECUTOR.
     */
    public void loadNotes() {
        if (TextUtils.equals(bookId, "-1")) {
            noDataLayout.setVisibility(View.VISIBLE);
            hintTv.setText(R.string.no_cc_book);
            setTimelineAdapter(null);
        } else {
            NoteLoadTask notesTask = new NoteLoadTask(this);
            notesTask.execute();
        }

    }

    /**
     * Needs footerView, which only addFooter creates; turns the footer into a clickable load-more
     * link in the theme color.
     */
    final void enableLoadMore() {
        footerView.setClickable(true);
        footerView.setEnabled(true);
        footerView.setText(R.string.click_to_load_more);
        footerView.setTextColor(getResources().getColor(R.color.theme_color));
    }

    /**
     * Counterpart of enableLoadMore: the footer becomes disabled and unclickable, with
     * hint-colored no-more-data text. It also needs footerView to exist.
     */
    final void disableLoadMore() {
        footerView.setClickable(false);
        footerView.setEnabled(false);
        footerView.setText(R.string.no_more_data);
        footerView.setTextColor(getResources().getColor(R.color.app_hint_text_color));
    }

    /**
     * Same no-book guard as loadNotes; otherwise ProcessLoadTask is started for the current
     * activity.
     */
    public void loadReadProgress() {
        if (TextUtils.equals(bookId, "-1")) {
            noDataLayout.setVisibility(View.VISIBLE);
            hintTv.setText(R.string.no_cc_book);
            setTimelineAdapter(null);
        } else {

            ProcessLoadTask readProgressTask = new ProcessLoadTask(this);
            readProgressTask.execute();
        }
    }

    /**
     * Same no-book guard; otherwise ReadTimeLoadTask is started, and it is also what the footer
     * click runs on the timeline tab.
     */
    public void loadTimeline() {
        if (TextUtils.equals(bookId, "-1")) {
            noDataLayout.setVisibility(View.VISIBLE);
            hintTv.setText(R.string.no_cc_book);
            setTimelineAdapter(null);
        } else {
            ReadTimeLoadTask timelineTask = new ReadTimeLoadTask(this);
            timelineTask.execute();
        }
    }

    /**
     * 将“年.月.日”转换为“年-月-日”，月和日补足两位
     */
    String formatDate(String dateTimeRaw) {
        // Splits at the first dot for the year, then at the next dot for month and day. For
        // "2015.3.7", dateTime is "3.7", month 3 and day 7 pad to "03" and "07", giving
        // "2015-03-07"; "2015.11.20" gives "2015-11-20". Fewer than two dots make substring throw
        // StringIndexOutOfBoundsException, and non-numeric parts make Integer.valueOf throw
        // NumberFormatException.
        String dateTime = dateTimeRaw.substring(dateTimeRaw.indexOf(".") + 1,
                dateTimeRaw.length());
        int month = Integer.valueOf(dateTime.substring(0, dateTime.indexOf(".")));
        int day = Integer.valueOf(dateTime.substring(dateTime.indexOf(".") + 1, dateTime.length()));
        String monthText;
        if (month < 10) {
            monthText = "0" + String.valueOf(month);
        } else {
            monthText = String.valueOf(month);
        }
        String dayText;
        if (day < 10) {
            dayText = monthText + "-0" + String.valueOf(day);
        } else {
            dayText = monthText + "-" + String.valueOf(day);
        }

        return dateTimeRaw.substring(0, dateTimeRaw.indexOf(".")) + "-" + dayText;

    }

    /**
     * Stores window y coordinates: headerTopY from the header tab group and tabGroupY from the
     * title-bar group. The values are only meaningful once both views have been laid out.
     */
    public void captureTabPositions() {
        int[] location = new int[2];
        int[] topLocation = new int[2];

        tabGroupHeader.getLocationInWindow(location);
        tabGroupTop.getLocationInWindow(topLocation);
        tabGroupY = topLocation[1];
        headerTopY = location[1];
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent touchEvent) {

        // 忽略多点触控
        if (touchEvent.getPointerCount() > 1) {
            // Returning true marks any event with two or more pointers as handled, so no view in
            // the window receives it.
            return true;
        } else {
            return super.dispatchTouchEvent(touchEvent);
        }
    }

    @Override
    public void handleErrorCode(int errCode) {
        // The list is emptied before the base class handles the error code.
        setTimelineAdapter(null);
        super.handleErrorCode(errCode);
    }

    @Override
    protected void onDestroy() {
        // Drawables loaded from the same resource can share state unless mutated, so full opacity
        // is restored here after onCreate set the alpha to 0.
        titleLayout.getBackground().setAlpha(255);
        super.onDestroy();
    }

}
