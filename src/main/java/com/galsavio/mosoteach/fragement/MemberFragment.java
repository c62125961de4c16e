/*
 * Shows a course's member list inside ClazzCourseActivity, filling it first from the local member
 * table and then from the server through LoadMembersTask, which sorts the result, writes it back
 * to the table and hands it to MemberListAdapter. The members list and the sortByExperience flag
 * are shared by the sort toggle, the in-memory search, the rank strip and the check-in and gift
 * screens. Teachers get a list header with the sort switch and search button, students a rank and
 * experience strip. The search overlay and time-out view are added to the activity's root view,
 * and GiftStatusTask sets the gift box open or stopped from a server flag.
 */
package com.galsavio.mosoteach.fragement;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.GroupBean;
import com.galsavio.image.ImageLoader;
import com.galsavio.mosoteach.CheckInStudentActivity;
import com.galsavio.mosoteach.CheckInTeacherActivity;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.GiftActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.MembersDetailsActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.TeamPlanActivity;
import com.galsavio.view.GiftBoxView;
import com.galsavio.view.MTTextView;
import com.galsavio.view.SlidingDeleteLayout;

import app.adapter.MemberListAdapter;
import app.api.ApiClient;
import app.dao.ClazzCourseDao;
import app.dao.ClazzCourseMemberDao;
import app.response.GiftFlagResponse;
import app.response.CourseMemberListResponse;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 班级--成员fragment
 */
public class MemberFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static final String TYPE_SIMPLE = "SIMPLE";
    public static final String TYPE_POINT_9 = "POINT_9";
    public static final String TYPE_AB = "AB";
    public static final String TYPE_IL = "IL";
    public static final String TYPE_PL = "PL";
    public static final String TYPE_LT = "LT";
    public static final String TYPE_EL = "EL";

    /**
     * What code the delayed gift-tip message carries; showGiftBox posts it after 1000 ms and a tap
     * on the gift box removes any that is still pending.
     */
    static final int MSG_GIFT_TIP = 10;

    private ImageLoader imageLoader;
    private ListView listView;
    private TextView titleActionText;
    private TextView arrangePatternText;
    private RelativeLayout changeArrangeLayout;

    // headview 的控制
    private RelativeLayout rankLayout;
    /**
     * Points at the count view in the teacher header or, for students, in the fragment layout;
     * initViews picks which one, and setMemberCount writes to it.
     */
    private MTTextView totalCountView;
    private TextView rankView;
    private TextView expView;
    private View searchBtn;
    private InputMethodManager inputMethodManager;

    /**
     * True while the list is ordered by experience; sortMembers flips it, and a reload passes its
     * negation so the current order is kept.
     */
    private boolean sortByExperience = true;

    // popup menu 的控制
    private View memberMoreBtn;
    private PopupWindow popupWindow;

    // gift btn controller
    private GiftBoxView giftBoxView;
    private ObjectAnimator rotateAnimator;
    /**
     * At most one gift request is referenced here; starting a new one cancels the running one
     * first.
     */
    private GiftStatusTask giftStatusTask;

    private boolean isCourseOwner;
    private static final String TAG = "MemberFragment";

    public int screenWidth;

    /**
     * 启动传递参数
     */
    private ClazzCourseBean clazzCourse;
    /**
     * Non-null only while a load is pending; onPostExecute clears it, and loadMembers checks it so
     * a second request is not started.
     */
    private MemberFragment.LoadMembersTask loadMembersTask;
    MemberListAdapter adapter;
    /**
     * The full member list; search filters from it and cancelling search puts it back into the
     * adapter, so it holds every member, not just search hits.
     */
    ArrayList<GroupBean> members;
    private ClassInfo classInfo;

    private Typeface typeface;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Reused by dismissSwipeOnTouch on each touch-down rather than allocated per event.
     */
    private Rect visibleRect = new Rect();
    private ClazzCourseActivity activity;

    private LinearLayout reloadLayout;
    private TextView reloadView;

    /**
     * Inflated once by showTimeOut and then attached to or detached from the activity root view.
     */
    private View timeOutView;
    private ClazzCourseMemberDao memberDao;
    private ClazzCourseDao courseDao;

    public static final int REQUEST_CODE_MEMBER_DETAIL = 1;

    // ===============================搜索===================
    private View searchView;
    EditText searchEditText;
    private ImageView clearSearchBtn;
    private TextView cancelSearchBtn;
    private TextView maskView;
    private RelativeLayout searchLayout;
    TextView noResultView;

    int counter = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 将班级信息保存取出
        outState.putSerializable("clazzCourse", clazzCourse);
        // The keys match those restoreState reads, so the course and role survive the activity
        // being recreated.
        outState.putSerializable("role", classInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to ClazzCourseActivity; any other host
        // throws ClassCastException here.
        this.activity = (ClazzCourseActivity) activity;
        LogUtil.info(TAG, "onAttach()");
        courseDao = new ClazzCourseDao(this.activity);
        // A first value only: onCreateView calls restoreState, which replaces it from the
        // arguments or the saved state.
        clazzCourse = this.activity.getCourseBean();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The more button belongs to the activity's title bar, so it is rebound and shown each time
     * this fragment becomes visible and unbound when it is hidden.
     */
    private void initMoreButton() {
        memberMoreBtn = activity.getMemberMoreBtn();
        memberMoreBtn.setOnClickListener(this);

        setVisibilityIfChanged(memberMoreBtn, View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMoreButton();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // LoadMembersTask writes its server result through memberDao in onPostExecute, so the DAO
        // must exist by then.
        if (memberDao == null) {
            memberDao = new ClazzCourseMemberDao(activity);
        }
        // Cached members are shown at once, sorted by experience to match the initial
        // sortByExperience of true, until the server list replaces them.
        members = memberDao.loadMembers(clazzCourse.clazzCourseId);
        clearMemberUpdatedFlag();
        sortByExperienceDescending();
        // This adapter is replaced only after onDestroyView has set it to null; otherwise
        // LoadMembersTask feeds new items into it.
        adapter = new MemberListAdapter(activity, this, members);
        setMemberCount(members.size());
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.info(TAG, "onCreateView()");
        View rootView;
        rootView = inflater.inflate(R.layout.cc_item_member_fragement, container, false);
        // restoreState must run before initViews, which reads classInfo.teacher to choose between
        // the header and the rank strip.
        restoreState(savedInstanceState);

        imageLoader = ImageLoader.getInstance();

        initViews(rootView);
        titleActionText.setEnabled(true);
        initRefresh(rootView);
        showGiftBox();
        // 记载班级成员
        loadMembers();
        // 获取礼物盒子状态
        loadGiftStatus();
        return rootView;
    }

    private void readArguments() {
        // Passing null forces the course and role to be read from the fragment arguments, ignoring
        // any saved state.
        restoreState(null);
    }

    /**
     * 恢复数据
     */
    private void restoreState(Bundle savedInstanceState) {
        // 恢复数据,如果activity销毁后重新恢复
        if (null == savedInstanceState) {
            // getArguments must be non-null here, so the fragment has to be created with the
            // clazzCourse and role arguments.
            clazzCourse = (ClazzCourseBean) getArguments().getSerializable("clazzCourse");
            classInfo = (ClassInfo) getArguments().getSerializable("role");
        } else {
            clazzCourse = (ClazzCourseBean) savedInstanceState.getSerializable("clazzCourse");
            classInfo = (ClassInfo) savedInstanceState.getSerializable("role");
        }
    }

    public int memberCount;

    /**
     * The count is also kept in memberCount for openCheckIn. Zero hides the view; otherwise the
     * right-hand text shows the number and the label reads as a search result while the search
     * overlay is visible, or as the member total otherwise, so 12 members with search open show
     * the search-result label beside the text for 12.
     */
    public void setMemberCount(int count) {
        memberCount = count;
        if (count == 0) {
            totalCountView.setVisibility(View.GONE);
        } else {
            totalCountView.setVisibility(View.VISIBLE);
            totalCountView.setRightText(getString(R.string.person_text, count));

            if (null != searchView && searchView.getVisibility() == View.VISIBLE) {
                totalCountView.setText(R.string.search_result);
            } else {
                totalCountView.setText(R.string.member_total_count);
            }
        }
    }

    private void initViews(View rootView) {
        // The thin Roboto font from the app assets is applied only to the rank number.
        typeface = Typeface.createFromAsset(activity.getAssets(), "Roboto-Thin.ttf");
        rankLayout = (RelativeLayout) rootView.findViewById(R.id.member_stu_rank__rl);
        rankView = (TextView) rootView.findViewById(R.id.member_stu_rank_id);
        noResultView = (TextView) rootView.findViewById(R.id.tv_no_search_result);
        expView = (TextView) rootView.findViewById(R.id.member_stu_exp_id);

        rankView.setTypeface(typeface);

        inputMethodManager = activity.getInputMethodManager();
        listView = (ListView) rootView.findViewById(R.id.member_listview_lv);
        // 标题栏按钮
        titleActionText = activity.getTitleActionText();
        // isCourseOwner is read once here and later gates the member-list guide.
        isCourseOwner = activity.isCourseOwner;

        rankLayout.setOnClickListener(this);
        titleActionText.setOnClickListener(this);

        // Teachers get the list header, which also supplies totalCountView; students use the count
        // view from the fragment layout together with their rank strip.
        if (classInfo.teacher) { // 教师

            listView.addHeaderView(createHeaderView());
            // For teachers this hides the count view just taken from the header; setMemberCount
            // shows it again once the count is above zero.
            setVisibilityIfChanged(rankLayout, View.GONE);
            setVisibilityIfChanged(totalCountView, View.GONE);
        } else { // 学生
            totalCountView = (MTTextView) rootView.findViewById(R.id.member_total_count_tv);
            setVisibilityIfChanged(totalCountView, View.VISIBLE);
            setVisibilityIfChanged(rankLayout, View.VISIBLE);
            setVisibilityIfChanged(totalCountView, View.VISIBLE);
        }

        giftBoxView = (GiftBoxView) rootView.findViewById(R.id.gift_box_btn_id);
        giftBoxView.setOnClickListener(this);
        // The gift box's top bitmap is chosen by role.
        giftBoxView.setTopBitmap(classInfo.teacher);

    }

    /**
     * The label starts on the student-number text while the list starts in experience order;
     * sortMembers swaps both the label and the order on each toggle.
     */
    private View createHeaderView() {
        View header = activity.getLayoutInflater().inflate(R.layout.member_header_layout, null);

        changeArrangeLayout = (RelativeLayout) header.findViewById(R.id.member_change_arrange_pattern_rl);
        arrangePatternText = (TextView) header.findViewById(R.id.member_arrange_pattern_tv);
        arrangePatternText.setText(R.string.member_sort_by_stu_no);
        totalCountView = (MTTextView) header.findViewById(R.id.member_total_count_tv);
        searchBtn = header.findViewById(R.id.member_search_btn);
        searchBtn.setOnClickListener(this);

        changeArrangeLayout.setOnClickListener(this);
        return header;
    }

    private void removeSearchView() {
        // Only acts while the overlay is a child of the root view, so a second call does nothing;
        // it also brings back the sort switch and search button.
        if (null != searchView && activity.rootView.indexOfChild(searchView) != -1) {
            searchView.setVisibility(View.GONE);
            setVisibilityIfChanged(changeArrangeLayout, View.VISIBLE);
            setVisibilityIfChanged(searchBtn, View.VISIBLE);

            activity.rootView.removeView(searchView);
        }
    }

    public void showSearch() {
        // The overlay is inflated and its views wired once, then kept for later searches.
        if (null == searchView) {
            searchView = BaseUtils.inflateViewWithParent(activity, activity.rootView, R.layout.member_search_view_layout);

            initSearchViews(searchView);
        }
        // Adding a view that already has a parent throws IllegalStateException, so an attached
        // overlay is only made visible again.
        if (-1 != activity.rootView.indexOfChild(searchView)) {
            setVisibilityIfChanged(searchView, View.VISIBLE);
        } else {
            searchView.setVisibility(View.VISIBLE);
            activity.rootView.addView(searchView);
        }
        searchEditText.requestFocus();
        showKeyboard(searchEditText);
        // Pull-to-refresh is off while searching because a reload would put the full list back
        // into the adapter over the filtered one.
        refreshLayout.setEnabled(false);// 搜索是 ,将刷新禁止
        if (giftBoxView.getVisibility() == View.VISIBLE) {
            hideGiftBox();
        }
    }

    private void showKeyboard(EditText editText) {
        inputMethodManager.showSoftInput(editText, 0);
    }

    public void hideInPutManager(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 开始展示 */
    final void showSearchInput() {
        // Shows the clear button and removes the mask that otherwise covers the list and cancels
        // search when tapped.
        clearSearchBtn.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.GONE);
    }

    /** 取消搜索 */
    final void resetSearchList() {
        // clearSearchBtn is only set by initSearchViews, so this does nothing before the overlay
        // was first opened; otherwise it puts the full members list back into the adapter.
        if (null != clearSearchBtn) {
            clearSearchBtn.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            maskView.setVisibility(View.VISIBLE);
            adapter.setItemsAndRefresh(members);
            adapter.notifyDataSetChanged();
        }
    }

    private void initSearchViews(View searchView) {
        searchEditText = (EditText) searchView.findViewById(R.id.et_searchText);
        cancelSearchBtn = (TextView) searchView.findViewById(R.id.confirm_cancel);
        clearSearchBtn = (ImageView) searchView.findViewById(R.id.img_searchText_delete_all);
        maskView = (TextView) searchView.findViewById(R.id.tv_mask_id);
        searchLayout = (RelativeLayout) searchView.findViewById(R.id.search_rl);

        cancelSearchBtn.setOnClickListener(this);
        clearSearchBtn.setOnClickListener(this);
        maskView.setOnClickListener(this);
        // Each text change goes to MemberSearchWatcher, which is given this fragment.
        searchEditText.addTextChangedListener(new MemberSearchWatcher(this));
    }

    // 过滤,返回搜索结果
    ArrayList<GroupBean> filterMembers(String constraint) {
        // Case-insensitive substring match on name or student number over the full members list,
        // returning an empty list rather than null when nothing matches; a filter of "20" keeps
        // every member whose name or student number contains 20.
        ArrayList<GroupBean> filter = new ArrayList<GroupBean>();
        for (GroupBean group : members) {
            if (BaseUtils.containsIgnoreCase(group.fullName, constraint)
                    || BaseUtils.containsIgnoreCase(group.studentNo, constraint)) {
                filter.add(group);
            }
        }

        return filter;
    }

    @Override
    public void onClick(View view) {

        Intent intent = null;
        switch (view.getId()) {

            case R.id.confirm_cancel:
                cancelSearch();
                break;

            case R.id.img_searchText_delete_all:
                // Clearing the text before resetSearchList leaves the overlay open with the full
                // list shown.
                searchEditText.setText("");
                resetSearchList();
                break;

            case R.id.tv_mask_id:
                cancelSearch();
                break;

            case R.id.title_action_id:
                // 点击标题栏按钮，进入签到页面
                openCheckIn();
                break;

            case R.id.member_stu_rank__rl:
                // Students open their own detail page; the entry is found by the logged-in user
                // id, and nothing happens if it is not in the list.
                GroupBean bean = findMemberByUserId(MTApp.getInstance().getUserInfo().userId);
                if (null != bean) {
                    intent = new Intent(activity, MembersDetailsActivity.class);
                    intent.putExtra("currentMemberBean", bean);
                    intent.putExtra("clazzCourse", activity.getCourseBean());
                    activity.startActivity(intent);
                }
                break;

            // sortMembers is given the current flag, so an experience-ordered list switches to
            // student-number order and the next tap switches back.
            case R.id.member_change_arrange_pattern_rl:
                // 切换排列方式
                sortMembers(sortByExperience);
                adapter.notifyDataSetChanged();
                break;

            case R.id.member_more_btn:
                openTeamPlan();
                break;

            case R.id.gift_box_btn_id:
                // The first tap on the box records that the gift guide was seen, which stops
                // showGiftBox from posting the tip again.
                if (!AppSettings.isGiftGuideShown()) {
                    AppSettings.setGiftGuideShown(true);
                }
                // Stops any wobble still running and drops a pending tip message, so neither fires
                // after the gift screen opens.
                if (null != rotateAnimator) {
                    rotateAnimator.end();
                }

                if (handler.hasMessages(MSG_GIFT_TIP)) {
                    handler.removeMessages(MSG_GIFT_TIP);
                }
                intent = new Intent(activity, GiftActivity.class);
                intent.putExtra("clazzCourse", clazzCourse);
                if (null != this.members) {
                    intent.putExtra("count", this.members.size() + 1);
                }
                activity.startActivity(intent);
                break;

            case R.id.guide_i_know_tv:
                AppSettings.setGuideShown(true);
                // Removes the root view's last child, relying on the guide overlay having been
                // added last by showGuide.
                activity.rootView.removeViewAt(activity.rootView.getChildCount() - 1);
                break;

            case R.id.member_search_btn:
                // Hides the sort switch, the activity tabs and the search button before the
                // overlay opens; removeSearchView and cancelSearch restore them.
                setVisibilityIfChanged(changeArrangeLayout, View.GONE);
                setVisibilityIfChanged(activity.getTabGroup(), View.GONE);
                setVisibilityIfChanged(searchBtn, View.GONE);
                showSearch();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the member detail screen with RESULT_OK are handled.
        if (resultCode == Activity.RESULT_OK && REQUEST_CODE_MEMBER_DETAIL == requestCode) {

            // A has_changed flag means the whole list is reloaded instead of replacing a single
            // entry.
            if (data.getBooleanExtra("has_changed", false)) {
                // 重新更新
                loadMembers();
                return;
            }

            GroupBean bean = (GroupBean) data.getSerializableExtra("currentMemberBean");
            // indexOf uses GroupBean's equals, so the returned bean takes the place of the entry
            // it equals and keeps its sort position.
            int position = members.indexOf(bean);
            if (-1 != position) {
                members.remove(position);
                members.add(position, bean);

                adapter.notifyDataSetChanged();
            }
        }
    }

    private void openTeamPlan() {
        // Any open popup is dismissed before the team plan screen starts.
        dismissPopup();
        Intent intent = new Intent(activity, TeamPlanActivity.class);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
        startActivity(intent);
    }

    private void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void cancelSearch() {
        // searchEditText exists only after the overlay was first shown, so cancelling before that
        // does nothing.
        if (null != searchEditText) {
            hideInPutManager(searchEditText);
            removeSearchView();
            // The overlay leaves the root view before the text is cleared and the full list
            // restored, then the tabs, refresh and gift box come back.
            searchEditText.setText("");// 内容置空
            resetSearchList();// 列表还原
            setVisibilityIfChanged(activity.getTabGroup(), View.VISIBLE);
            setVisibilityIfChanged(noResultView, View.GONE);
            refreshLayout.setEnabled(true);// 启用刷新
            showGiftBox();
        }
    }

    /**
     * The argument is the current mode, not the target: true sorts by student number and clears
     * the flag, false sorts by experience and sets it. After a header tap the flag is false, so a
     * reload calls sortMembers(true) and the student-number order stays.
     */
    private void sortMembers(boolean isExperience) {
        if (isExperience) { // 如果需要按照经验排序
            sortByStuNo();
            if (classInfo.teacher) { // 只需要改变teacher的
                arrangePatternText.setText(BaseUtils.getAppString(R.string.member_sort_by_exp_value));
            }
            // The adapter is told the field matching the new order.
            adapter.setSortField("stuNo");
            sortByExperience = false;
        } else { // 按照学号排序
            sortByExperienceDescending();
            if (classInfo.teacher) { // 只需要改变teacher的
                arrangePatternText.setText(BaseUtils.getAppString(R.string.member_sort_by_stu_no));
            }
            adapter.setSortField("experience_value");
            sortByExperience = true;
        }
    }

    /**
     * 点击标题栏按钮进入签到页面（仅在课程开启时）<br/>
     * 老师：没有成员时提示先邀请学生<br>
     * 学生：直接进入签到页面
     */
    private void openCheckIn() {
        // Nothing happens while the course is not open.
        if (clazzCourse.isOpen()) {
            if (classInfo.teacher) {
                // memberCount is the last value given to setMemberCount, so a teacher with no
                // members gets a toast instead of the check-in screen.
                if (this.memberCount == 0) {
                    ToastUtil.showResource(R.string.invite_student_first_text);
                } else {
                    Intent intent = new Intent(activity, CheckInTeacherActivity.class);
                    intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.getCourseBean().clazzCourseId);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(activity, CheckInStudentActivity.class);
                intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.getCourseBean().clazzCourseId);
                intent.putExtra("com.galsavio.mosoteach.checkin_teachername", activity
                        .getCourseBean().createrFullName);
                startActivity(intent);
            }
        }
    }

    private void showGuide() {
        AppSettings.setGuideShown(true);// 已经显示过了
        AppSettings.setGuideFlag(true);// 已经显示过了

        View guidView = BaseUtils.inflateViewWithParent(activity, activity.rootView, R.layout.guide_member_list_layout);
        guidView.setClickable(true); // 现阶段不允许在显示过程中，继续操作页面
        TextView iKnowText = (TextView) guidView.findViewById(R.id.guide_i_know_tv);
        iKnowText.setOnClickListener(this);
        guidView.setId(R.id.guid_view_id); // 赋予一个id标识
        // Added last, so the guide's dismiss handler can remove it as the root view's last child.
        activity.rootView.addView(guidView);
    }

    private void initRefresh(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.member_swipeRefresh_id);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
    }

    @Override
    public void onRefresh() {
        loadMembers();
        // 刷新是重新加载班级成员
        // 刷新礼物盒子
        loadGiftStatus();
    }

    /**
     * Called at the end of LoadMembersTask.onPostExecute; does nothing if no refresh is in
     * progress.
     */
    public void stopRefreshing() {
        if (null != refreshLayout && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a course marked as having updated members is reset each time
        // this page returns.
        clearMemberUpdatedFlag();
    }

    /**
     * Writes N to the course's member-update state through courseDao when the in-memory course
     * says members were updated; the in-memory bean itself is not changed here.
     */
    private void clearMemberUpdatedFlag() {
        if (courseDao == null) {
            courseDao = new ClazzCourseDao(activity);
        }
        // 更新成员的信息
        if (clazzCourse.isMemberUpdated()) {
            courseDao.updateMemberUpdate(clazzCourse.clazzCourseId, "N");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // On becoming visible the course and role are re-read from the arguments, then members
            // and gift status reload and the title-bar action and more button are rebound to this
            // fragment.
            readArguments();
            loadMembers();
            // 获取礼物盒子状态
            loadGiftStatus();
            titleActionText.setEnabled(true);
            titleActionText.setOnClickListener(this);
            initMoreButton();
        } else {
            // 隐藏更多按钮,并取消其点击事件
            setVisibilityIfChanged(memberMoreBtn, View.GONE);
            // Clearing the listener keeps the shared title-bar button from reaching this fragment
            // while another page is shown.
            memberMoreBtn.setOnClickListener(null);
        }
        // 判断是否显示过
        if (!AppSettings.isGuideShown() && classInfo.guideEnabled && isCourseOwner
                && members.size() > 0 && !hidden) {
            // 如果可用，就显示引导
            showGuide();
        }
    }

    /**
     * Always returns false so the caller keeps dispatching the event; on a teacher's touch-down
     * outside the open swiped row's on-screen rectangle it closes that row and clears the
     * adapter's record of it.
     */
    public boolean dismissSwipeOnTouch(MotionEvent ev) {
        if (null == adapter)
            return false;

        // 如果存在滑出项，并且不是点击在其上,点击空白处,就先关闭它
        SlidingDeleteLayout slidingDeleteLayout = adapter.getOpenLayout();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (classInfo.teacher && slidingDeleteLayout != null) {
                visibleRect.setEmpty();
                slidingDeleteLayout.getGlobalVisibleRect(visibleRect);
                // Event coordinates are rounded to ints to test them against the row's global
                // visible rectangle.
                if (!visibleRect.contains(Math.round(ev.getX()), Math.round(ev.getY())) && slidingDeleteLayout.isOpen()) {
                    slidingDeleteLayout.close();
                    adapter.setOpenLayout(null);
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (null != loadMembersTask) {
            // Cancelling the running load keeps its result from being applied to views that are
            // being torn down.
            loadMembersTask.cancel(true);
        }
        // With the adapter null, the next successful load creates a new one and sets it on the
        // recreated list view.
        adapter = null;
        cancelGiftStatusTask();
        super.onDestroyView();
    }

    private void showGiftBox() {
        setVisibilityIfChanged(giftBoxView, View.VISIBLE);
        // Only for teachers the box is moved down by the dip_55 dimension.
        if (classInfo.teacher) {
            // 目前只有老师端需要下移
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftBoxView.getLayoutParams();
            layoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.dip_55);
            giftBoxView.setLayoutParams(layoutParams);
        }

        // Until the gift guide is marked shown, each showGiftBox posts the tip message to handler
        // with a one-second delay.
        if (!AppSettings.isGiftGuideShown()) {
            handler.sendEmptyMessageDelayed(MSG_GIFT_TIP, 1000);
        }
    }

    public void hideGiftBox() {
        setVisibilityIfChanged(giftBoxView, View.GONE);
    }

    private void showTimeOut() {
        // The time-out view and its reload listeners are created once and reused.
        if (null == timeOutView) {

            timeOutView = BaseUtils.inflateViewWithParent(activity, activity.rootView,
                    R.layout.read_time_out_layout);
            reloadLayout = (LinearLayout) timeOutView.findViewById(R.id.reload_main_ll);
            reloadLayout.setOnClickListener(new MemberClickListener(this));
            reloadView = (TextView) timeOutView.findViewById(R.id.reload);
            reloadView.setOnClickListener(new MemberRefreshClickListener(this));
        }
        // Detaching first keeps the same view from being added twice, which addView rejects with
        // IllegalStateException.
        hideTimeOut();
        activity.rootView.addView(timeOutView);
    }

    public void hideTimeOut() {
        if (null != timeOutView && -1 != activity.rootView.indexOfChild(timeOutView)) {
            activity.rootView.removeView(timeOutView);
        }
    }

    /** 判断是否刷新加载数据 */
    final void loadMembers() {
        // A new request starts only when none exists or the last one was cancelled or finished, so
        // refreshes made while one is running are dropped.
        if (null == loadMembersTask || loadMembersTask.isCancelled()
                || loadMembersTask.getStatus() == BaseAsyncTask.TaskStatus.FINISHED) {

            loadMembersTask = new LoadMembersTask();
            loadMembersTask.execute(new Object[0]);
        }
    }

    private GroupBean findMemberByUserId(String userId) {

        // Returns null for a missing or empty list or an empty id; a member with a null userId
        // never matches because equals is called on the argument.
        if (null == members || members.size() < 1 || TextUtils.isEmpty(userId))
            return null;

        for (GroupBean bean : members) {
            if (userId.equals(bean.userId)) {
                return bean;
            }
        }
        return null;
    }

    private class LoadMembersTask extends BaseAsyncTask {

        @Override
        protected void onCancelled() {
            // Cancellation also closes the loading dialog opened in onPreExecute.
            activity.dismissLoading();
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog is given this task.
            activity.showTaskDialog(true, this);
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            return ApiClient.getInstance().listMembers(clazzCourse.clazzCourseId);
        }

        @Override
        protected void onPostExecute(Object result) {
            activity.dismissLoading();
            // Cleared before the isAdded check so a later loadMembers can start a new task even if
            // this result is dropped.
            loadMembersTask = null;
            // Results arriving after the fragment left its activity or after cancellation are
            // dropped, and stopRefreshing is not reached on this path.
            if (!isAdded() || isCancelled())
                return;
            CourseMemberListResponse temp = (CourseMemberListResponse) result;
            if (temp.isSuccess()) {

                members = temp.getMembers();
                // Passing the negated flag re-applies the order currently chosen instead of
                // toggling it.
                sortMembers(!sortByExperience);// 加载成员之前对listview排序
                // 判断是否显示过
                if (!AppSettings.isGuideShown() && classInfo.guideEnabled && isCourseOwner
                        && members.size() > 0 && !isHidden()) {
                    // 如果可用，就显示引导
                    showGuide();
                }
                // 请求数据后放入数据库
                memberDao.replaceMembers(members, clazzCourse.clazzCourseId);

                // adapter is null after onDestroyView, so a new one is bound to the list view.
                if (adapter == null) {
                    adapter = new MemberListAdapter(activity, MemberFragment.this, members);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setItemsAndRefresh(members);
                }

                // Only students show the rank strip, so only they look up their own entry for rank
                // and experience.
                if (!classInfo.teacher) {
                    // 学生获取自己的成员数据
                    GroupBean bean = findMemberByUserId(MTApp.getInstance().getUserInfo().userId);
                    if (null != bean) {
                        // The range passed to spanRelativeSize runs from index 1 to one before the
                        // end, leaving out the first and last characters, with 4f as the factor.
                        String rank = getString(R.string.rank, bean != null ? bean.ranking : 0);
                        rankView.setText(BaseUtils.spanRelativeSize(rank, 1, rank.length() - 1, 4f));
                        expView.setText(getString(R.string.member_exp_get_text, bean.expValue));
                    }
                }

                // 设置人数
                if (null != members) {
                    setMemberCount(members.size());
                }

            } else if (-5 == temp.getResultCode()) {// -5 链接超时
                showTimeOut();
            } else {
                // Other failure codes go to the activity's shared error handling.
                activity.handleErrorCode(temp.getResultCode());
            }
            stopRefreshing();
        }
    }

    /**
     * 作用描述 排序,按照经验
     */
    private class ExperienceComparator implements Comparator<GroupBean> {

        @Override
        public int compare(GroupBean lhs, GroupBean rhs) {
            return compareMembers(lhs, rhs);
        }

        /**
         * Orders ascending by expValue and, on equal values with both student numbers present,
         * descending by student number; sortByExperienceDescending then reverses the list.
         * Example: (90,"002"), (90,"001"), (75,"003") sort to 75/"003", 90/"002", 90/"001" and
         * reverse to 90/"001", 90/"002", 75/"003", highest experience first with ties in ascending
         * student number.
         */
        public int compareMembers(GroupBean a, GroupBean b) {
            // Null or identical entries compare as equal.
            if (null == a || null == b || a == b)
                return 0;

            if (a.expValue == b.expValue) {
                // 经验值相等时,比较学号
                if (!TextUtils.isEmpty(a.studentNo) && !TextUtils.isEmpty(b.studentNo)) {
                    return b.studentNo.compareTo(a.studentNo);
                }
            }
            // When experience ties but a student number is empty, this difference is 0, so those
            // members compare as equal.
            return a.expValue - b.expValue;
        }
    }

    // 学号比较器
    private class StuNoComparator implements Comparator<GroupBean> {

        @Override
        public int compare(GroupBean lhs, GroupBean rhs) {

            return compareMembers(lhs, rhs);
        }

        /**
         * Equal student numbers, including both null, compare as equal; an empty or null number
         * sorts before any non-empty one; otherwise plain String order applies, so "10" comes
         * before "9".
         */
        public int compareMembers(GroupBean a, GroupBean b) {
            if (null == a || null == b || a == b || TextUtils.equals(a.studentNo, b.studentNo))
                return 0;

            if (TextUtils.isEmpty(a.studentNo) || TextUtils.isEmpty(b.studentNo)) {

                // Reached when one number is null and the other empty, which TextUtils.equals
                // treats as different.
                if (TextUtils.isEmpty(a.studentNo) && TextUtils.isEmpty(b.studentNo))
                    return 0;

                return TextUtils.isEmpty(a.studentNo) ? -1 : +1;
            } else {
                return a.studentNo.compareTo(b.studentNo);
            }

        }
    }

    private void sortByExperienceDescending() {
        // A null or empty list is left as it is.
        if (null == members || members.size() <= 0) {
            return;
        }
        ExperienceComparator myComparator = new ExperienceComparator();
        // Collections.sort is stable, and the reverse that follows turns ExperienceComparator's
        // ascending order into the descending one.
        Collections.sort(members, myComparator);
        // 倒排序
        Collections.reverse(members);
    }

    private void sortByStuNo() {
        if (null == members || members.size() <= 0) {
            return;
        }
        StuNoComparator comparator = new StuNoComparator();
        Collections.sort(members, comparator);
    }

    /**
     * Does nothing for a null view, and skips the call when the view already has that visibility.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (null != view && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**************************************** gift action ****************************/

    final void startGiftAnimation() {

        // Built once: eight keyframes swing the box between -45 and 45 degrees and back to 0 over
        // 800 ms, and two reverse-mode repeats make three runs, about 2400 ms in total.
        if (null == rotateAnimator) {
            rotateAnimator = ObjectAnimator.ofFloat(giftBoxView, View.ROTATION, 0.0f, -45.0f, 45.0f, -45.0f, 45.0f, -45.0f,
                    45.0f, 0.0f);
            rotateAnimator.setDuration(800);
            rotateAnimator.setRepeatCount(2);
            rotateAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        rotateAnimator.start();
    }

    @Override
    public void onStart() {
        // The gift flag is fetched again each time the fragment starts, besides the requests from
        // onCreateView and refresh.
        loadGiftStatus();// 启动时开启加载
        super.onStart();
    }

    /** 判断是否刷新加载礼物盒子数据 */
    final void loadGiftStatus() {
        // No request is made for a course that is not open, so the box keeps its previous state.
        if (clazzCourse.isOpen()) {
            startGiftStatusTask();
        }
    }

    private void startGiftStatusTask() {
        // Any running request is cancelled first, so only the latest result updates the box.
        cancelGiftStatusTask();
        giftStatusTask = new GiftStatusTask();
        giftStatusTask.execute(new Void[0]);
    }

    private void cancelGiftStatusTask() {
        // Only a RUNNING, uncancelled task is cancelled, while the reference is dropped in every
        // case.
        if (null != giftStatusTask && !giftStatusTask.isCancelled()
                && giftStatusTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
            giftStatusTask.cancel(true);
        }
        giftStatusTask = null;
    }

    /**
     * Created with this fragment; showGiftBox posts MSG_GIFT_TIP to it.
     */
    Handler handler = new MemberHandler(this);

    private class GiftStatusTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            handleResult((GiftFlagResponse) result);
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            return requestGiftFlag((Void[]) arg0);
        }

        protected GiftFlagResponse requestGiftFlag(Void... param) {
            return ApiClient.getInstance().hasNewInCc(clazzCourse.clazzCourseId);
        }

        protected void handleResult(GiftFlagResponse result) {

            // A cancelled task, a missing view or a failed response leaves the box unchanged.
            if (isCancelled() || null == giftBoxView || !result.isSuccess())
                return;

            // While the flag is set, the box is shown open. Without a
            // gift the box is stopped.
            if (result.gift) {
                if (!giftBoxView.isOpened()) {
                    giftBoxView.open();
                }
            } else {
                giftBoxView.stop();
            }
        }
    }
}
