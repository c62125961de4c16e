/*
 * Shows a class course's notices inside ClazzCourseActivity as a pull-to-refresh list, and lets
 * the course creator add new ones. The course bean comes from the arguments or, failing that, from
 * saved state. onActivityCreated puts the locally stored notices into NoticeFragmentAdapter and
 * then starts NoticeDataTask to refresh them. The add button opens NoticeEditActivity for a
 * result, and the returned text is posted by NoticeLoadTask. handleTouch closes an open sliding
 * row when a touch lands outside it, and a one-time guide overlay appears for a course owner in
 * teacher mode who has notices.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.AppSettings;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.CourseSetting;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.NoticeEditActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.view.SlidingDeleteLayout;

import app.adapter.NoticeFragmentAdapter;
import app.api.ApiClient;
import app.dao.ClazzCourseDao;
import app.dao.NotificationDao;
import app.dao.SubfunctionCache;
import app.util.BaseUtils;
import app.util.LogUtil;

import java.util.ArrayList;

public class NoticeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private String logTag = "NoticeFragment";

    private SwipeRefreshLayout refreshLayout;

    /**
     * Course state taken from the host activity; its teacherMode gates the guide and the row
     * closing in handleTouch.
     */
    ClassInfo courseState;
    ClazzCourseDao noticeLocalStore;
    NotificationDao informStore;
    NoticeFragmentAdapter informAdapter;

    private ClipboardManager clipboardManager;

    /**
     * Captured in onAttach; the cast means this fragment can only be attached to
     * ClazzCourseActivity.
     */
    ClazzCourseActivity courseActivity;

    /**
     * Course being shown. It is kept in saved state, and its clazzCourseId keys both the local
     * notice query and the edit screen.
     */
    ClazzCourseBean clazzCourse;

    public ImageButton addInformButton; // 添加通知按钮
    ListView informListView;
    ArrayList<CourseSetting> notices;
    float touchX, touchY, touchStartX, touchStartY;
    SubfunctionCache adapterHelper;
    int displayWidth, displayHeight;
    ApiClient userService;
    /**
     * Pixel size of dip_98, computed in onCreateView.
     */
    int guideOffset;

    /**
     * Shared by the add button and the guide's OK text, so both go through the same
     * NoticeClickListener.
     */
    View.OnClickListener addClickListener = new NoticeClickListener(this);

    // 供外部类切换班课页面
    static void switchCoursePage(NoticeFragment fragment, int position) {
        fragment.setCoursePage(position);
    }

    public ClipboardManager getClipboardManager() {
        return this.clipboardManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        courseActivity = (ClazzCourseActivity) activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so onCreateView can recover the course when the arguments lack it.
        outState.putSerializable("clazzCourse", clazzCourse);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        LogUtil.debug(logTag, "onCreateView()");
        View informFragView = inflater.inflate(
            R.layout.cc_item_inform_fragement,
            container,
            false);
        // getArguments must not be null. The arguments take priority, and saved state is used only
        // when they hold no course.
        clazzCourse = (ClazzCourseBean) getArguments().getSerializable(
            "clazzCourse");

        if (savedInstanceState != null && clazzCourse == null) {
            clazzCourse = (ClazzCourseBean) savedInstanceState
                .getSerializable("clazzCourse");
        }

        courseState = courseActivity.getClassInfo();
        informListView = (ListView) informFragView
            .findViewById(R.id.cc_inform_listview);
        addInformButton = (ImageButton) informFragView
            .findViewById(R.id.cc_inform_addinform);

        guideOffset = BaseUtils.getDimenPixelSize(courseActivity,
            R.dimen.dip_98);

        clipboardManager = (ClipboardManager) courseActivity
            .getSystemService(Context.CLIPBOARD_SERVICE);

        WindowManager manager = courseActivity.getWindowManager();
        // Screen size in pixels at the time the view is created.
        displayWidth = manager.getDefaultDisplay().getWidth();
        displayHeight = manager.getDefaultDisplay().getHeight();

        initViews(informFragView);
        noticeLocalStore = new ClazzCourseDao(courseActivity);

        return informFragView;
    }

    private void initViews(final View informFragView) {
        refreshLayout = (SwipeRefreshLayout) informFragView
            .findViewById(R.id.cc_inform_swipeRefresh_id);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(
            R.color.holo_blue_bright,
            R.color.holo_green_light,
            R.color.holo_orange_light,
            R.color.holo_red_light);
    }

    public void stopRefreshing() {
        // Does nothing before the view is created or when no refresh is showing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        loadNotices();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.debug(logTag, "onActivityCreated()");

        super.onActivityCreated(savedInstanceState);

        // The DAO is created once and kept across view recreation.
        if (informStore == null) {
            informStore = new NotificationDao(courseActivity);
        }

        userService = ApiClient.getInstance(courseActivity);

        // 初始化通知
        notices = informStore
            .loadNotifications(clazzCourse.clazzCourseId);

        // The list first shows the locally stored notices, then loadNotices fetches fresh data.
        informAdapter = new NoticeFragmentAdapter(
            courseActivity,
            this,
            notices);
        informListView.setAdapter(informAdapter);

        loadNotices();

        // Only the course creator sees the add button, and only while the course status is OPEN.
        // Others get INVISIBLE, which keeps its space. MTApp must hold a user here.
        if (clazzCourse.createrId.equals(
            MTApp.getInstance().getUserInfo().userId)
            && clazzCourse.status.equals("OPEN")) {
            addInformButton.setVisibility(View.VISIBLE);
        } else {
            addInformButton.setVisibility(View.INVISIBLE);
        }

        // Only the touch listener is attached here; the click listener is attached in
        // onHiddenChanged or bindAddButton.
        addInformButton.setOnTouchListener(touchListener);
    }

    final void openNoticeEdit() {
        Intent intent = new Intent(courseActivity, NoticeEditActivity.class);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
        // Request code 15 is matched in onActivityResult.
        startActivityForResult(intent, 15);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Any non-cancelled result with code 15 and an Intent posts the returned text.
        if (resultCode != Activity.RESULT_CANCELED && reqCode == 15) {
            if (data != null) {
                publishNotice(data.getStringExtra("text"));
            }
        }
    }

    // 提交通知
    private void publishNotice(String text) {
        // Empty or null text is dropped before the loading indicator is shown.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        courseActivity.showLoading();
        new NoticeLoadTask(this, text).execute(new Object[0]);
    }

    // 切换页面
    private void setCoursePage(int position) {
        courseActivity.switchPage(position);
    }

    public void bindAddButton() {
        addInformButton.setOnClickListener(addClickListener);
    }

    /**
     * 弹出创建通知的指引页面，弹出之后，就把AppSetting设置成true
     */
    final void showGuide() {
        // Both flags are set before the overlay is built, so later visibility changes take the
        // else branch in onHiddenChanged.
        AppSettings.setGuideShown(true);
        AppSettings.setNoticeGuideShown(true);
        LogUtil.info(logTag, "已经开启过互动指示了..." + AppSettings.isNoticeGuideShown());
        View guideView = BaseUtils.inflateViewWithParent(
            courseActivity,
            courseActivity.rootView,
            R.layout.guide_notice_list_layout);
        guideView.setClickable(true);
        TextView okTv = (TextView) guideView.findViewById(R.id.guide_i_know_tv);
        okTv.setOnClickListener(addClickListener);
        guideView.setId(R.id.guid_view_id);
        courseActivity.rootView.addView(guideView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The guide needs all of the following: not shown before, at least one notice, teacher
        // mode, course owner, and the fragment becoming visible. Otherwise the add button gets its
        // click listener. notices is read here, so this must not run before onActivityCreated
        // fills it.
        if (!AppSettings.isNoticeGuideShown() // 没有显示过指引
                && notices.size() > 0 // 并且有通知，才给出提示
                && courseState.teacherMode
                && courseActivity.isCourseOwner && !hidden
        ) {
            // 显示指示页面
            showGuide();
        } else {
            // 添加监听事件
            addInformButton.setOnClickListener(addClickListener);
        }
    }

    final void loadNotices() {
        // Starts a new refresh on each call; earlier tasks are not cancelled.
        new NoticeDataTask(this).execute(new Object[0]);
    }

    public void reloadNotices() {
        loadNotices();
    }

    private Rect hitRect = new Rect();

    /**
     * When a touch goes down outside the currently open sliding row in teacher mode, that row
     * closes and the adapter forgets it. Returns false, so callers do not treat the event as
     * consumed.
     */
    public boolean handleTouch(MotionEvent event) {

        LogUtil.debug("NoticeFragment", "onTouch");

        // 有滑动的话要先把可见的关闭了
        if (informAdapter != null) {
            SlidingDeleteLayout slidingLayout = informAdapter.getSlidingLayout();
            if (event.getAction() == MotionEvent.ACTION_DOWN
                && courseState.teacherMode
                && slidingLayout != null) {
                // The rect is reused across touches and reset before each hit test.
                hitRect.setEmpty();
                slidingLayout
                    .getGlobalVisibleRect(hitRect);
                if (!hitRect.contains(
                    Math.round(event.getX()),
                    Math.round(event.getY())) && slidingLayout.isOpen()) {
                    slidingLayout.close();
                    informAdapter.setSlidingLayout(null);
                }
            }
        }
        return false;
    }

    /**
     * Created at field initialization, so it exists before onActivityCreated attaches it.
     */
    private android.view.View.OnTouchListener touchListener = new NoticeTouchListener(this);

}
