/*
 * Shows a feed of class-circle posts. The user can pick one followed circle or the school-wide
 * list from a drop-down under the title, search circles or posts, and open overlays for sharing,
 * phone binding, low balance and a "more" menu. onCreate runs initViews once. initViews finds the
 * views and reads the last selected circle from CircleDao. It then starts asynchronous tasks that
 * fill the shared lists followedCircles, postList, displayList and recommendCircles. onClick
 * routes each click by view id, and onActivityResult patches displayList in place or reloads after
 * a child screen returns. The helper listener and Handler classes each receive this activity and
 * work on its package-visible fields.
 */
package com.galsavio.mosoteach;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.CircleAdapter;
import app.adapter.CircleDynamicAdapter;
import app.api.ApiClient;
import app.dao.CircleDao;
import app.util.BaseUtils;
import app.util.LogUtil;

import com.galsavio.base.AppSettings;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.PostBean;
import com.galsavio.view.MyListView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 班级圈主页面。
 */
public class DiscoverCircleDynamicActivity extends MBaseActivity
        implements
            View.OnClickListener
{
    private static final int UNUSED_CODE           = 12;
    private static final String TAG                = "DiscoverCircleDynamicActivity";

    public static final String POST_ATTACHMENT     = "POST_ATTACHMENT";

    /**
     * Delay in milliseconds before a new-data check message fires: 20 * 1000 = 20000 ms, used only
     * by scheduleNewDataCheck.
     */
    private static final int NEW_DATA_CHECK_DELAY  = 20 * 1000;

    /**
     * searchType is set to this code when the user picks circle search, to the post code for
     * content search, and back to the all code whenever showSearchOptions resets the search bar.
     */
    private static final String SEARCH_TYPE_CIRCLE = "C";
    private static final String SEARCH_TYPE_POST   = "P";
    private static final String SEARCH_TYPE_ALL    = "A";

    /**
     * Message code posted to handler by scheduleNewDataCheck and removed by cancelNewDataCheck,
     * onStop and onDestroy.
     */
    private static final int MSG_NEW_DATA_CHECK    = 1;
    
    /**
     * 请求管理班级圈
     */
    private static final int REQUEST_CIRCLE_MANAGE = 3;
    /**
     * 班级圈引导页
     */
    private static final String CIRCLE_GUIDE_ITEM  = "CIRCLE_USER_GUIDE";

    /**
     * Sent to handler 400 ms after hideShareMenu starts its slide-down animations.
     */
    private static final int DEFAULT_STATE         = 0;
    private static final int ALTERNATE_STATE       = 1;
    /**
     * 搜索模式
     */
    public static final String SEARCH_MODE         = "SEARCH";
    /**
     * 列表模式
     */
    public static final String SHOW_MODE           = "SHOW";
    public static final String RECOMMEND_MODE      = "RECOMMEND";

    /**
     * 分享到班级圈
     */
    public static final int REQUEST_SHARE          = 2;
    /**
     * 帖子详情请求code
     */
    public static final int REQUEST_POST_DETAIL    = 4;
    /**
     * 班级圈详情请求code
     */
    public static final int REQUEST_CIRCLE_INFO    = 7;
    /**
     * 未读消息
     */
    public static final int REQUEST_UNREAD_MSG     = 8;

    /**
     * Results for this code are handled the same way as REQUEST_POST_DETAIL: a deleted post is
     * removed, and a changed one replaces its old entry in place.
     */
    public static final int REQUEST_POST_EDIT      = 10;

    /**
     * Arrow beside the title; it turns when the drop-down of followed circles opens and turns back
     * when it closes.
     */
    ImageView titleArrow;
    /**
     * Container of the drop-down. Its own click handler closes it when the user taps the area
     * around the list.
     */
    LinearLayout titleListLayout;
    /**
     * Lists followedCircles through circleAdapter, with followHeaderView as its first row;
     * updateListHeight sizes it from the circle count.
     */
    MyListView titleList;
    RelativeLayout titleLayout;

    /**
     * Created once in initViews over followedCircles. Later calls refresh it with
     * setItemsAndRefresh instead of building a new adapter.
     */
    CircleAdapter circleAdapter;
    ImageView addShareButton;
    /**
     * Receives displayList through setItemsAndRefresh after each in-place edit in onActivityResult
     * and removePost.
     */
    CircleDynamicAdapter postAdapter;
    private View searchHeaderView;
    private LinearLayout searchLayout;
    SwipeRefreshLayout refreshLayout;
    /**
     * Created in initViews. It gives the last selected circle (findLastSelected), all followed
     * circles (findAll), and stores the selection (updateLastSelected).
     */
    CircleDao circleManager;

    ApiClient dataManager;

    /**
     * Header row inflated into titleList. Clicking its text resets the page to the school-wide
     * list.
     */
    private View followHeaderView;
    TextView followHeadText;

    View dividerLine;
    private RelativeLayout postLayout;
    /**
     * Sits inside the search header; onActivityResult shows it only while the unread message count
     * returned by CircleUnreadMsgActivity is above zero.
     */
    RelativeLayout unreadLayout;
    TextView unreadText;

    ImageView newDataIcon;

    /**
     * Empty-state panel that removePost shows when displayList becomes empty while the user still
     * follows at least one circle.
     */
    LinearLayout noPostLayout;
    TextView noPostSearchText;
    private TextView shareButton;
    /**
     * Loaded lazily on first use and reused afterwards; both keep their end state on the arrow
     * because fillAfter is set.
     */
    private Animation rotateUpAnim, rotateDownAnim;
    /**
     * Last arrow passed to startArrowRotation, so rotateArrowBack knows which view to turn back;
     * it stays null until the first rotation.
     */
    ImageView arrowView;

    /**
     * 新增绑定手机号或邮箱的界面
     */
    private View bindPhoneView;
    private TextView bindPhoneButton;
    private TextView bindPhoneCancel;
    /**
     * 蓝豆不足的界面
     */
    private View blueBeanView;
    private TextView perfectInfoText;
    private TextView rechargeText;
    private TextView userAuthText;
    private TextView notBlueBeanCancel;

    private RelativeLayout searchBar;
    EditText searchInput;
    private TextView searchCancel;
    private RelativeLayout circleSearchLayout;
    private RelativeLayout contentSearchLayout;
    private View shareView;
    private TextView shareNotesText;
    private TextView shareInteractionText;
    private TextView shareResourceText;
    private TextView shareHomeworkText;
    private ImageView closeShareButton;

    private RelativeLayout shareLayout;

    /**
     * Distance in pixels, read from dip_280 in initShareMenu, that each share option slides up
     * when the share menu opens.
     */
    private int shareOffsetPx;

    /**
     * Rebuilt on every animateShareIn call; the four slide-up animations start 50 ms apart.
     */
    private ObjectAnimator shareNotesAnimUp;
    private ObjectAnimator shareInteractionAnimUp;
    private ObjectAnimator shareResourceAnimUp;
    private ObjectAnimator shareHomeworkAnimUp;

    /**
     * Rebuilt on every hideShareMenu call; these return each share option to translationY 0 with
     * the same 50 ms stagger.
     */
    private ObjectAnimator shareNotesAnimDown;
    private ObjectAnimator shareInteractionAnimDown;
    private ObjectAnimator shareResourceAnimDown;
    private ObjectAnimator shareHomeworkAnimDown;

    ImageView clearSearchButton;
    ListView searchListView;
    /**
     * Adapter for searchListView; it is cleared when search mode is left through the cancel button
     * or the back key.
     */
    CircleDynamicAdapter searchAdapter;
    TextView noResultText;

    private InputMethodManager inputMethodManager;

    /**
     * Built on the first showMoreMenu call and reused afterwards; the more-menu click cases
     * dismiss it after starting their screen.
     */
    private PopupWindow moreMenuPopup;

    private View blueBeanTipView;
    private TextView blueBeanCountText;

    int savedCount;

    /**
     * 主界面的根部局
     */
    public RelativeLayout rootLayout;

    /**
     * 当前选中的班级圈
     */
    public CircleBean currentCircle;

    ListView circleListView;
    private TextView backText;
    private TextView actionText;

    TextView followText;

    /**
     * 当前页面的状态包括 浏览模式与搜索模式
     */
    public String viewMode = SHOW_MODE;

    /**
     * 当前加入的班级圈列表
     */
    ArrayList<CircleBean> followedCircles = new ArrayList<CircleBean>();

    /**
     * 班级圈的帖子存放列表
     */
    ArrayList<PostBean> postList = new ArrayList<PostBean>();
    /**
     * 帖子显示列表
     */
    ArrayList<Object> displayList = new ArrayList<Object>();

    public boolean isFirstLoad = false;
    String keyword = null;

    /**
     * onKeyDown removes this view from rootLayout on back, before it checks secondaryView; it is
     * set to null once removed.
     */
    public View pendingView = null;
    
    public View secondaryView = null;

    /**
     * Set true by reloadCurrentCircle and writable through setHasChanged.
     */
    boolean hasChanged = false;

    /**
     * Attached to the rows of circleListView, the main feed list, not the title drop-down.
     */
    private AdapterView.OnItemClickListener circleItemClickListener = new PostItemClickListener(
            this);

    boolean isRefreshPending = false;

    /**
     * Attached to the rows of titleList, the drop-down of followed circles.
     */
    private AdapterView.OnItemClickListener titleItemClickListener = new CircleItemClickListener(
            this);

    /**
     * Set true in initViews, when the follow header is clicked and when a shared note returns,
     * just before the list is rebuilt.
     */
    boolean needsReload = false;

    /**
     * Passed to CircleManageActivity when non-empty. While non-empty, the follow-header click and
     * the manage result put these circles into displayList.
     */
    public ArrayList<CircleBean> recommendCircles = new ArrayList<CircleBean>();

    View.OnTouchListener shareTouchListener = new ConsumeTouchListener(this);
    /**
     * Posted at once each time showBlueBeanTip runs, and removed from the queue when
     * hideBlueBeanTip hides the tip.
     */
    private final int MSG_BLUE_BEAN_SHOW = 2;
    private final int MSG_UNUSED = 3;
    
    /**
     * Single Handler for this screen; it receives the delayed DEFAULT_STATE message after hiding
     * the share menu, the new-data check and the blue-bean message.
     */
    Handler handler = new BlueCountHandler(this);

    AbsListView.OnScrollListener scrollListener = new CircleListScrollListener(this);

    /**
     * Set true by reloadCurrentCircle before it starts the reload tasks.
     */
    boolean refreshFlag = false;

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener(this);
    /**
     * 搜索类型，按照圈子搜索或是按照帖子搜索
     */
    String searchType = SEARCH_TYPE_ALL;

    /**
     * Search results split by kind. searchDisplayList is the combined list handed to
     * searchAdapter, and removePost rebuilds its post part from postSearchResults.
     */
    ArrayList<CircleBean> circleSearchResults = new ArrayList<CircleBean>();
    ArrayList<PostBean> postSearchResults = new ArrayList<PostBean>();
    ArrayList<Object> searchDisplayList = new ArrayList<Object>();

    /**
     * Attached to searchInput in initSearchViews to react to the keyboard action key.
     */
    TextView.OnEditorActionListener editorActionListener = new DiscoverCircleSearchEditorActionListener(
            this);

    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
    
    int pageIndex = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initViews, which looks up every view by id in this layout.
        setContentView(R.layout.discover_circle_layout);

        initViews();

    }

    private void initViews() {

        // Shared client instance, kept in a field and not used again in this class's own methods.
        dataManager = ApiClient.getInstance();

        rootLayout = (RelativeLayout) findViewById(R.id.found_circle_root);

        postLayout = (RelativeLayout) findViewById(R.id.circle_post_layout_id);
        followText = (TextView) findViewById(R.id.circle_follow_id);
        actionText = (TextView) findViewById(R.id.circle_title_action_id);
        backText = (TextView) findViewById(R.id.circle_title_back_id);
        titleArrow = (ImageView) findViewById(R.id.circle_title_arrow_id);

        newDataIcon = (ImageView) findViewById(R.id.circle_have_new_data_id);
        backText.setOnClickListener(this);

        // Default title text. It is replaced with the selected circle's name further down when a
        // last-selected circle exists.
        followText.setText(BaseUtils
                .getAppString(R.string.clazz_circle_txt));
        actionText.setText(R.string.more_text);
        actionText.setOnClickListener(this);

        circleListView = (ListView) findViewById(R.id.circle_list_id);
        // 标题栏的“已关注”下的所有关注班级的view以及班级标志
        titleListLayout = (LinearLayout) findViewById(R.id.title_list_layout_id);
        titleListLayout.setOnClickListener(this);

        titleList = (MyListView) findViewById(R.id.title_list_id);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout_id);
        titleLayout.setOnClickListener(this);

        circleManager = new CircleDao(this);

        titleList.setOnItemClickListener(titleItemClickListener);

        addShareButton = (ImageView) findViewById(R.id.circle_add_share_id);
        addShareButton.setOnClickListener(this);
        noPostLayout = (LinearLayout) findViewById(R.id.no_post_layout_id);
        shareButton = (TextView) findViewById(R.id.i_share_btn_id);
        shareButton.setOnClickListener(this);

        noPostSearchText = (TextView) findViewById(R.id.no_post_search_tv_id);
        noPostSearchText.setOnClickListener(this);

        // The search header is inflated without a parent and added to circleListView below. The
        // unread banner and divider live inside it, so they scroll with the feed.
        searchHeaderView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.search_layout, null);
        searchLayout = (LinearLayout) searchHeaderView
                .findViewById(R.id.search_layout_id);

        unreadLayout = (RelativeLayout) searchHeaderView
                .findViewById(R.id.discover_post_unread_layout_id);
        unreadLayout.setOnClickListener(this);

        unreadText = (TextView) searchHeaderView
                .findViewById(R.id.discover_post_unread_id);

        dividerLine = searchHeaderView
                .findViewById(R.id.discover_circle_line_id);

        searchLayout.setOnClickListener(this);
        // Added before any adapter is set. As a ListView header it takes position 0, so positions
        // seen by the row click listener count it.
        circleListView.addHeaderView(searchHeaderView);

        // An empty footer row, dip_60 high, that leaves blank space after the last feed item.
        RelativeLayout footView = new RelativeLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                BaseUtils.getDimenPixelSize(this,
                        R.dimen.dip_60));
        footView.setLayoutParams(params);
        circleListView.addFooterView(footView);

        circleListView.setOnTouchListener(new HidePanelTouchListener(this));
        circleListView.setOnItemClickListener(circleItemClickListener);

        initRefresh();

        followHeaderView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.follow_circle_header_layout, null);
        followHeadText = (TextView) followHeaderView
                .findViewById(R.id.follow_circle_head_id);
        followHeadText.setOnClickListener(this);

        // Must run before any search click can reach onClick, since those cases use the search
        // views it looks up.
        initSearchViews();

        // Added before the adapter is set further down, so the all-circles row stays above the
        // followed circles.
        titleList.addHeaderView(followHeaderView);

        needsReload = true;

        postList.clear();
        displayList.clear();

        keyword = null;

        // Reads the stored selection. A null result leads to the school-wide branch below, which
        // loads posts with a null circle id and highlights the follow header instead.
        currentCircle = circleManager.findLastSelected();
        loadPosts(null);
        // 加载关注的班级圈列表
        followedCircles = circleManager.findAll();

        if (currentCircle != null) {
            loadCirclePosts(currentCircle.id);
            followText.setText(String.format(BaseUtils
                    .getAppString(R.string.circle_name_txt),
                            currentCircle.name));
            // Marks the followed circle whose id equals the current one as selected, so the
            // drop-down can highlight it; the loop stops at the first match.
            if (followedCircles.size() > 0) {
                for (CircleBean circle : followedCircles) {
                    if (currentCircle.id.equals(circle.id)) {
                        circle.selected = true;
                        break;
                    }
                }
            }
        } else {
            loadCirclePosts(null);
            followHeadText.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
        }
        // Sizes the drop-down before its adapter is attached; a count of zero leaves the height
        // unchanged.
        updateListHeight(followedCircles.size());
        if (circleAdapter == null) {
            circleAdapter = new CircleAdapter(this, followedCircles);
            titleList.setAdapter(circleAdapter);
        } else {
            circleAdapter.setItemsAndRefresh(followedCircles);
        }

        // Loads the recommended circles last, after the post and circle tasks have been started.
        loadRecommend();
    }

    @Override
    public void onClick(View v) {

        // One handler for every click target registered with this; the view id selects the case.
        // Cases that also close an open title drop-down return early, so that tap does nothing
        // else.
        switch (v.getId()) {

            /*
             * binding phone view part
             */
            case R.id.binding_phone:// 绑定手机号或邮箱
                // Opens the phone or email binding screen with flags that mark it as a binding
                // request and ask it to hide its skip option, then hides the prompt.
                Intent bindingPhoneIntent = new Intent(
                        DiscoverCircleDynamicActivity.this,
                        BindingPhoneOrEmailActivity.class);
                bindingPhoneIntent.putExtra("binding_phone",
                        true);
                bindingPhoneIntent.putExtra(
                        "jump_text_gone", true);
                startActivity(bindingPhoneIntent);
                hideBindPhone();
                break;

                /*
                 * search view part
                 */
            case R.id.circle_search_clean_txt_id:
                // Clears the query and hides the clear button. The keyboard is shown again so
                // typing can continue.
                searchInput.getText().clear();
                clearSearchButton.setVisibility(View.GONE);
                showKeyboard();
                break;
            // Leaves search mode: keyboard hidden, results cleared, feed restored. The back key
            // does the same steps in onKeyDown.
            case R.id.circle_search_cancel:
                hideKeyboard();
                if (searchAdapter != null) {
                    searchAdapter.clear();
                }
                postLayout.setVisibility(View.VISIBLE);
                searchBar.setVisibility(View.GONE);
                viewMode = SHOW_MODE;
                break;
            // Picks circle search. The input is cleared and re-hinted, and the two option rows are
            // hidden so only the input field remains.
            case R.id.circle_search_rl:
                searchType = SEARCH_TYPE_CIRCLE;
                searchInput.getText().clear();
                searchInput.setHint(BaseUtils
                        .getAppString(R.string.circle_search));
                hideSearchOptions();
                break;
            case R.id.content_search_rl:
                searchType = SEARCH_TYPE_POST;
                searchInput.getText().clear();
                hideSearchOptions();
                searchInput.setHint(BaseUtils
                        .getAppString(R.string.content_search));
                break;
                /*
                 * title view part
                 */
            case R.id.title_layout_id:
                // Toggles the drop-down and turns the arrow to match its new state.
                LogUtil.verbose("sdfs", "this is title click");
                if (titleListLayout.getVisibility() == View.VISIBLE) {
                    titleListLayout.setVisibility(View.GONE);
                    rotateArrowBack();
                } else {
                    titleListLayout.setVisibility(View.VISIBLE);
                    startArrowRotation(titleArrow);
                }
                break;
            case R.id.title_list_layout_id:// 点击title弹出列表以外的区域隐藏列表
                if (titleListLayout.getVisibility() == View.VISIBLE) {
                    titleListLayout.setVisibility(View.GONE);
                    rotateArrowBack();
                }
                break;
            case R.id.binding_phone_cancel:
                hideBindPhone();
                break;

            // Each of the three low-balance actions starts its screen and then hides the prompt;
            // the cancel case only hides it.
            case R.id.perfect_info:
                startActivity(new Intent(this,
                        UserDetailActivity.class));
                hideNotBlueBean();
                break;
            case R.id.user_auth:
                startActivity(new Intent(this,
                        UserAuthActivity.class));
                hideNotBlueBean();
                break;
            case R.id.recharge_blue_bean:
                // 跳转到充值界面
                startActivity(new Intent(this,
                        BlueBeanRechargeActivity.class));
                hideNotBlueBean();
                break;
            case R.id.not_bulebean_cancel:
                hideNotBlueBean();
                break;
                /*
                 * more menu part
                 */
            case R.id.circle_mgr:// 更多 —>管理
                // If the drop-down is open, this tap only closes it and the popup stays up.
                // Otherwise the manage screen opens for a result, with the current circle and,
                // when there are any, the recommendations.
                if (titleListLayout.getVisibility() == View.VISIBLE) {
                    titleListLayout.setVisibility(View.GONE);
                    rotateArrowBack();
                } else {
                    Intent circlemgr = new Intent(DiscoverCircleDynamicActivity.this,
                            CircleManageActivity.class);
                    circlemgr.putExtra("currentCircle", currentCircle);
                    if (recommendCircles != null && recommendCircles.size() > 0) {
                        circlemgr.putExtra("recommentList", recommendCircles);
                    }
                    startActivityForResult(circlemgr, REQUEST_CIRCLE_MANAGE);
                    moreMenuPopup.dismiss();
                }
                break;
            // Passes the whole followed list to the timeline screen.
            case R.id.circle_timeline:// 更多 -->时间轴
                Intent timelineIntent = new Intent(DiscoverCircleDynamicActivity.this,
                        TimeLineActivity.class);
                timelineIntent.putExtra("followCircles", followedCircles);
                startActivity(timelineIntent);
                moreMenuPopup.dismiss();
                break;
            case R.id.circle_novice_guide:// 更多 -->新手指南
                Intent intent = new Intent(this,
                        WebGuidePageActivity.class);
                intent.putExtra("webUrlSource", 2);
                startActivity(intent);
                moreMenuPopup.dismiss();
                break;

                /*
                 * share part
                 */
            case R.id.share_to_notes:// 分享笔记
                // Uses the literal request code 1, which onActivityResult handles by setting
                // needsReload and reloading.
                Intent noteIntent = new Intent(DiscoverCircleDynamicActivity.this,
                        CircleShareNotesActivity.class);
                startActivityForResult(noteIntent, 1);
                hideShareMenu();
                break;
            // The interaction and homework cases start the same editor with fromwhere 1 and differ
            // only in the type extra (CREATE or JOIN); the resource case uses fromwhere 2 and
            // sends no type. All three use REQUEST_SHARE, so a success reloads the feed.
            case R.id.share_to_interaction: // 进入互动编辑界面
                Intent kuIntent = new Intent(this,
                        ForLeadKUEditActivity.class);
                kuIntent.putExtra("com.galsavio.mosoteach.courseId", "-1");
                kuIntent.putExtra("com.galsavio.mosoteach.fromwhere", 1);
                kuIntent.putExtra("share_circle", true);
                kuIntent.putExtra("type", "CREATE");
                startActivityForResult(kuIntent, REQUEST_SHARE);
                hideShareMenu();
                break;
            case R.id.share_to_resource:// 进入资源编辑界面
                Intent resIntent = new Intent(this,
                        ForLeadKUEditActivity.class);
                resIntent.putExtra("com.galsavio.mosoteach.fromwhere", 2);
                resIntent.putExtra("com.galsavio.mosoteach.courseId", "-1");
                resIntent.putExtra("share_circle", true);
                startActivityForResult(resIntent, REQUEST_SHARE);
                hideShareMenu();
                break;
            case R.id.share_to_homeworkresult: // 进入互动编辑界面
                Intent scoreIntent = new Intent(this,
                        ForLeadKUEditActivity.class);
                scoreIntent.putExtra("com.galsavio.mosoteach.courseId", "-1");
                scoreIntent.putExtra("com.galsavio.mosoteach.fromwhere", 1);
                scoreIntent.putExtra("share_circle", true);
                scoreIntent.putExtra("type", "JOIN");
                startActivityForResult(scoreIntent, REQUEST_SHARE);
                hideShareMenu();
                break;
            case R.id.close_share_btn:
                hideShareMenu();
                break;

            // Same steps as the search header click: the feed is hidden and the search bar opens
            // with focus and keyboard, in SEARCH_MODE.
            case R.id.no_post_search_tv_id:
                postLayout.setVisibility(View.GONE);
                searchBar.setVisibility(View.VISIBLE);
                showSearchOptions();
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                showKeyboard();
                viewMode = SEARCH_MODE;
                break;
            case R.id.i_share_btn_id:
                if (titleListLayout.getVisibility() == View.VISIBLE) {
                    titleListLayout.setVisibility(View.GONE);
                    rotateArrowBack();
                    return;
                }
                // A user amount below 10 shows the bind-phone prompt instead of the share menu.
                // For example, amount 9 gives the prompt and amount 10 opens the menu. The add
                // button below applies the same rule.
                if (MTApp.getInstance().getUserInfo().amount < 10) {
                    showBindPhoneView();
                } else {

                    showShareMenu();
                }
                break;
            case R.id.circle_add_share_id:
                if (titleListLayout.getVisibility() == View.VISIBLE) {
                    titleListLayout.setVisibility(View.GONE);
                    rotateArrowBack();
                    return;
                }
                if (MTApp.getInstance().getUserInfo().amount < 10) {
                    showBindPhoneView();
                } else {

                    showShareMenu();
                }
                break;
            case R.id.discover_post_unread_layout_id:
                Intent unreadIntent = new Intent(this,
                        CircleUnreadMsgActivity.class);
                startActivityForResult(unreadIntent,
                        REQUEST_UNREAD_MSG);
                break;
            case R.id.circle_title_back_id:
                if (titleListLayout.getVisibility() == View.VISIBLE) {
                    titleListLayout.setVisibility(View.GONE);
                    rotateArrowBack();
                    return;
                }
                finish();
                break;
            case R.id.circle_title_action_id: // 更多选择列表

                if (titleListLayout.getVisibility() == View.VISIBLE) {
                    titleListLayout.setVisibility(View.GONE);
                    rotateArrowBack();
                    return;
                }

                showMoreMenu();
                break;
            // Switches to the school-wide list. It clears every selection flag, puts
            // recommendations (if any) first into displayList, stores "ALL" as the last selection
            // and loads posts with a null circle id.
            case R.id.follow_circle_head_id: // 重置为全校列表

                followHeadText.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
                for (CircleBean item : followedCircles) {
                    item.selected = false;
                }
                circleAdapter.notifyDataSetChanged();
                needsReload = true;
                postList.clear();
                displayList.clear();
                if (recommendCircles != null && recommendCircles.size() > 0) {
                    displayList.addAll(recommendCircles);
                }
                keyword = null;
                currentCircle = null;
                // 置为暂不选择任何班级圈
                circleManager.updateLastSelected("ALL");

                titleListLayout.setVisibility(View.GONE);
                followText.setText(R.string.clazz_circle_txt);
                loadCirclePosts(null);
                rotateArrowBack();

                break;
            case R.id.search_layout_id:
                postLayout.setVisibility(View.GONE);
                searchBar.setVisibility(View.VISIBLE);
                showSearchOptions();
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                showKeyboard();
                viewMode = SEARCH_MODE;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        // Only successful results are handled, and each case reads extras from data without a null
        // check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_UNREAD_MSG:
                    // A missing extra counts as zero, which hides the unread banner.
                    int count = data.getIntExtra("unreadMessageCount", 0);
                    if (count > 0) {
                        unreadLayout.setVisibility(View.VISIBLE);
                    } else {
                        unreadLayout.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // 分享笔记
                    needsReload = true;
                    reloadCurrentCircle();
                    break;
                case REQUEST_SHARE:
                    reloadCurrentCircle();
                    break;

                // A deleted post is removed through removePost, and the method returns at once. A
                // changed post replaces its old entry at the same index, found with
                // PostBean.equals, so the feed order stays the same. If the post is not in the
                // list, nothing changes.
                case REQUEST_POST_DETAIL:
                    boolean hasChanged = data.getBooleanExtra(
                            "post_hasChange", false);
                    if (hasChanged) {
                        boolean deleted = data.getBooleanExtra(
                                "post_deleted", false);
                        PostBean changedPost = (PostBean) data
                                .getSerializableExtra("changed_post");

                        if (deleted) {

                            removePost(changedPost);
                            return;
                        }

                        // 找到原位置并处理
                        int postIndex = displayList.indexOf(changedPost);
                        if (postIndex != -1) {
                            displayList.remove(postIndex);
                            displayList.add(postIndex, changedPost);
                            postAdapter.setItemsAndRefresh(displayList);
                        }

                    }
                    break;

                // loadPosts(null) reloads the followed circles on every successful return, changed
                // or not.
                case REQUEST_CIRCLE_MANAGE:

                    boolean changed = data.getBooleanExtra("hasChange", false);
                    loadPosts(null);

                    if (changed) {
                        // With recommendations present, they are replaced by the returned list and
                        // displayList is rebuilt. For example, if the guide has not been shown and
                        // three circles come back, the list becomes [guide marker, r1, r2, r3].
                        // Without recommendations, the posts and keyword are cleared instead.
                        if (recommendCircles != null && recommendCircles.size() > 0) {
                            recommendCircles.clear();
                            recommendCircles.addAll((Collection<? extends CircleBean>) data
                                    .getSerializableExtra("recommedCircle"));
                            displayList.clear();
                            if (AppSettings.isCircleGuideShown()) {
                                displayList.addAll(0, recommendCircles);
                            } else {
                                displayList.add(CIRCLE_GUIDE_ITEM);// 添加用户指引
                                displayList.addAll(1, recommendCircles);
                            }

                        } else {
                            keyword = null;
                            postList.clear();
                            displayList.clear();
                        }
                        // 处理取消关注班级圈的返回操作
                        boolean currentNeedUpdate = data.getBooleanExtra(
                                "unFollowCurrentCircle", false);
                        // When the returned flag is false, the selection is dropped and the
                        // school-wide list loads. When it is true, the current circle reloads, or
                        // the school-wide list if none is selected.
                        if (!currentNeedUpdate) {
                            currentCircle = null;
                            followText.setText(R.string.clazz_circle_txt);
                            loadCirclePosts(null);
                        } else {
                            if (currentCircle != null) {
                                loadCirclePosts(currentCircle.id);
                            } else {
                                loadCirclePosts(null);
                            }
                        }
                    }
                    break;
                case REQUEST_POST_EDIT:
                    boolean editChanged = data.getBooleanExtra(
                            "post_hasChange", false);
                    if (editChanged) {
                        boolean deleted = data.getBooleanExtra(
                                "post_deleted", false);
                        PostBean changedPost = (PostBean) data
                                .getSerializableExtra("changed_post");

                        if (deleted) {
                            removePost(changedPost);
                            return;
                        }

                        // 找到原位置并处理
                        int postIndex = displayList.indexOf(changedPost);
                        if (postIndex != -1) {
                            displayList.remove(postIndex);
                            displayList.add(postIndex, changedPost);
                            postAdapter.setItemsAndRefresh(displayList);
                        }
                    }
                    break;
                // Request code 9 (REQUEST_UNREAD_MSG + 1): the returned post replaces its old
                // entry in place.
                case REQUEST_UNREAD_MSG + 1:
                    PostBean likeBackPost = (PostBean) data
                            .getSerializableExtra("miPost");
                    int likeBackIndex = displayList.indexOf(likeBackPost);
                    if (likeBackIndex != -1) {
                        displayList.remove(likeBackIndex);
                        displayList.add(likeBackIndex, likeBackPost);
                        postAdapter.setItemsAndRefresh(displayList);
                    }
                    break;
                // The returned circle replaces its copy in the search results. While
                // recommendations exist, it also replaces its copy in displayList, where those
                // circles are listed.
                case REQUEST_CIRCLE_INFO:
                    CircleBean resultCircle = (CircleBean) data
                            .getSerializableExtra("currentCircle");
                    int circleIndex = searchDisplayList
                            .indexOf(resultCircle);
                    if (circleIndex != -1) {
                        searchDisplayList.remove(circleIndex);
                        searchDisplayList.add(circleIndex, resultCircle);
                        searchAdapter.setItemsAndRefresh(searchDisplayList);
                    }
                    if (recommendCircles != null && recommendCircles.size() > 0) {
                        circleIndex = displayList.indexOf(resultCircle);
                        if (circleIndex != -1) {
                            displayList.remove(circleIndex);
                            displayList.add(circleIndex, resultCircle);
                            postAdapter.setItemsAndRefresh(displayList);
                        }
                    }
                    break;
                // Request code 5 (REQUEST_POST_DETAIL + 1): the returned post's comment count goes
                // up by one before it replaces the old entry. For example, 3 becomes 4 in the
                // feed.
                case REQUEST_POST_DETAIL + 1:
                    PostBean miPost = (PostBean) data
                            .getSerializableExtra("miPost");
                    miPost.commentCount++;
                    int postIndex = displayList.indexOf(miPost);
                    if (postIndex != -1) {
                        displayList.remove(postIndex);
                        displayList.add(postIndex, miPost);
                        postAdapter.setItemsAndRefresh(displayList);
                    }
                    break;
                // The returned post replaces its old entry without any field being changed.
                case 6: {
                    PostBean updatedPost = (PostBean) data
                            .getSerializableExtra("miPost");
                    int updatedIndex = displayList.indexOf(updatedPost);
                    if (updatedIndex != -1) {
                        displayList.remove(updatedIndex);
                        displayList.add(updatedIndex, updatedPost);
                        postAdapter.setItemsAndRefresh(displayList);
                    }
                    break;
                }
                default:
                    break;
            }

        }
    }

    /**
     * @param keyword
     */
    public void loadPosts(String keyword) {
        // Starts LoadCirclesTask with the given keyword. The parameter hides the keyword field,
        // and callers here pass null.
        new LoadCirclesTask(this, keyword).execute(new Object[0]);
    }

    /**
     * new the loading dialog and show it ；get new data from service
     */
    public void loadData() {
        // The spinner is shown and the swipe indicator stopped before LoadDynamicTask starts.
        showLoadingDialog();
        stopRefreshing();
        new LoadDynamicTask(this).execute(new Object[0]);
    }

    /**
     * 根据班级id加载圈子的信息
     * 
     * @param circleId
     */
    public void loadCirclePosts(String circleId) {
        // A null id is passed when no circle is selected, which is how the school-wide list is
        // loaded.
        showLoadingDialog();
        stopRefreshing();
        new LoadPostsTask(this, circleId).execute(new Object[0]);
    }

    /**
     * 加载用户推荐班级圈列表
     */
    final void loadRecommend() {
        // Runs CheckStatusTask, which gets the recommended circle list.
        new CheckStatusTask(this).execute(new Object[0]);
    }

    private void showShareMenu() {
        // Inflated against rootLayout only to get its layout params, then attached by hand.
        // initShareMenu must run before animateShareIn so the text views and shareOffsetPx are
        // set.
        if (shareView == null) {
            shareView = LayoutInflater.from(this).inflate(
                    R.layout.circle_share_to_layout,
                    rootLayout, false);
            initShareMenu();
        }
        animateShareIn();
        // Added on each call; removeShareMenu sets shareView back to null, so the next call
        // inflates a fresh copy.
        rootLayout.addView(shareView);
        shareView.setVisibility(View.VISIBLE);
        addShareButton.setVisibility(View.GONE);
    }

    /**
     * Slides the four options up by shareOffsetPx. Each takes 200 ms, starting at 0, 50, 100 and
     * 150 ms, so the last one ends at 350 ms.
     */
    private void animateShareIn() {
        shareNotesAnimUp = ObjectAnimator.ofFloat(shareNotesText, "translationY", -shareOffsetPx);
        shareNotesAnimUp.setDuration(200);

        shareInteractionAnimUp = ObjectAnimator.ofFloat(shareInteractionText, "translationY",
                -shareOffsetPx);
        shareInteractionAnimUp.setDuration(200);
        shareInteractionAnimUp.setStartDelay(50);

        shareResourceAnimUp = ObjectAnimator
                .ofFloat(shareResourceText, "translationY", -shareOffsetPx);
        shareResourceAnimUp.setDuration(200);
        shareResourceAnimUp.setStartDelay(100);

        shareHomeworkAnimUp = ObjectAnimator.ofFloat(shareHomeworkText, "translationY",
                -shareOffsetPx);
        shareHomeworkAnimUp.setDuration(200);
        shareHomeworkAnimUp.setStartDelay(150);

        shareNotesAnimUp.start();
        shareInteractionAnimUp.start();
        shareResourceAnimUp.start();
        shareHomeworkAnimUp.start();
    }

    /**
     * Slides the options back to translationY 0 on the same timing as animateShareIn. The
     * DEFAULT_STATE message, posted 400 ms later, arrives after the last animation has ended at
     * 350 ms.
     */
    final void hideShareMenu() {
        shareNotesAnimDown = ObjectAnimator.ofFloat(shareNotesText, "translationY", 0f);
        shareNotesAnimDown.setDuration(200);

        shareInteractionAnimDown = ObjectAnimator.ofFloat(shareInteractionText, "translationY",
                0f);
        shareInteractionAnimDown.setDuration(200);
        shareInteractionAnimDown.setStartDelay(50);

        shareResourceAnimDown = ObjectAnimator.ofFloat(shareResourceText, "translationY", 0f);
        shareResourceAnimDown.setDuration(200);
        shareResourceAnimDown.setStartDelay(100);

        shareHomeworkAnimDown = ObjectAnimator.ofFloat(shareHomeworkText, "translationY", 0f);
        shareHomeworkAnimDown.setDuration(200);
        shareHomeworkAnimDown.setStartDelay(150);

        shareNotesAnimDown.start();
        shareInteractionAnimDown.start();
        shareResourceAnimDown.start();
        shareHomeworkAnimDown.start();

        handler.sendEmptyMessageDelayed(DEFAULT_STATE, 400);
    }

    /**
     * Makes the overlay clickable, wires every option and the close button to onClick, sets
     * blur-behind on the window and reads the slide distance.
     */
    private void initShareMenu() {
        shareView.setClickable(true);
        shareNotesText = (TextView) shareView
                .findViewById(R.id.share_to_notes);
        shareInteractionText = (TextView) shareView
                .findViewById(R.id.share_to_interaction);
        shareResourceText = (TextView) shareView
                .findViewById(R.id.share_to_resource);
        shareHomeworkText = (TextView) shareView
                .findViewById(R.id.share_to_homeworkresult);

        closeShareButton = (ImageView) shareView
                .findViewById(R.id.close_share_btn);

        shareNotesText.setOnClickListener(this);
        shareInteractionText.setOnClickListener(this);
        shareResourceText.setOnClickListener(this);
        shareHomeworkText.setOnClickListener(this);

        closeShareButton.setOnClickListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        shareOffsetPx = BaseUtils.getDimenPixelSize(this, R.dimen.dip_280);
        shareView.setOnTouchListener(shareTouchListener);
    }

    /**
     * Does nothing if the menu was never built or is not attached. Otherwise it detaches the menu,
     * drops the reference and shows the add button again.
     */
    final void removeShareMenu() {
        if (shareView == null
                || rootLayout.indexOfChild(shareView) == -1) {
            return;
        }

        rootLayout.removeView(shareView);
        shareView = null;
        addShareButton.setVisibility(View.VISIBLE);
    }

    final void cancelNewDataCheck() {
        handler.removeMessages(MSG_NEW_DATA_CHECK);
    }

    /**
     * Keeps at most one check pending. Nothing is scheduled while a check is queued or while the
     * new-data icon is already visible.
     */
    final void scheduleNewDataCheck() {
        if (handler.hasMessages(MSG_NEW_DATA_CHECK)
                || (newDataIcon != null && newDataIcon
                        .getVisibility() == View.VISIBLE)) {
            return;
        }

        handler.sendEmptyMessageDelayed(
                MSG_NEW_DATA_CHECK, NEW_DATA_CHECK_DELAY);
    }

    /**
     * 点击带箭头的view时，箭头旋转
     * 
     * @param arrowView 箭头view
     */
    public void startArrowRotation(ImageView arrowView) {

        // The animation is built once and reused; fillAfter keeps the arrow in its turned position
        // after the animation ends.
        if (rotateUpAnim == null) {
            rotateUpAnim = AnimationUtils.loadAnimation(this,
                    R.anim.ia_theme_180_amin);
            rotateUpAnim.setFillAfter(true);
            // 设置一个LinearInterpolator加入到Animation对象中
            LinearInterpolator lir = new LinearInterpolator();
            rotateUpAnim.setInterpolator(lir);
        }
        arrowView.startAnimation(rotateUpAnim);
        this.arrowView = arrowView;
    }

    /**
     * 箭头回到初始位置
     */
    public void rotateArrowBack() {
        if (rotateDownAnim == null) {
            rotateDownAnim = AnimationUtils.loadAnimation(this,
                    R.anim.ia_theme_360_amin);
            rotateDownAnim.setFillAfter(true);
            LinearInterpolator lir = new LinearInterpolator();
            rotateDownAnim.setInterpolator(lir);
        }
        // With no arrow recorded yet, nothing animates, but a new listener is still set on the
        // shared animation.
        if (arrowView != null) {
            arrowView.startAnimation(rotateDownAnim);
        }

        rotateDownAnim.setAnimationListener(new ClearAnimationListener(this));
    }

    private void initRefresh() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.dynamic_refresh_btn);
        refreshLayout.setOnRefreshListener(refreshListener);
        // Four colours cycled by the pull-to-refresh indicator; the pull itself is handled by
        // refreshListener.
        refreshLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
    }

    private void stopRefreshing() {
        // Only turns the indicator off if it is spinning, so the load methods can call this
        // unconditionally.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Full reload in SHOW_MODE. The selection is read again from CircleDao rather than from the
     * field, then the followed circles and the posts of that circle (or all) reload. The pending
     * new-data check is cancelled first.
     */
    public void reloadCurrentCircle() {
        viewMode = SHOW_MODE;
        refreshFlag = true;
        cancelNewDataCheck();
        keyword = null;
        hasChanged = true;
        currentCircle = circleManager.findLastSelected();
        loadPosts(null);
        if (currentCircle != null) {
            loadCirclePosts(currentCircle.id);
        } else {
            // 刷新全校班级圈
            loadCirclePosts(null);
        }
    }

    public void removePost(PostBean changedPost) {

        // Removes the entry with PostBean.equals and refreshes the feed before deciding what to
        // show.
        displayList.remove(changedPost);
        postAdapter.setItemsAndRefresh(displayList);
        // 设置控件的显示、不显示
        if (displayList.size() <= 0 && followedCircles.size() != 0) {
            refreshLayout.setVisibility(View.GONE);
            circleListView.setVisibility(View.GONE);
            noPostLayout.setVisibility(View.VISIBLE);
            noPostSearchText.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            circleListView.setVisibility(View.VISIBLE);
            noPostLayout.setVisibility(View.GONE);
            noPostSearchText.setVisibility(View.GONE);
        }

        // In search mode the post block is removed from the combined results, the post is dropped,
        // and the remaining posts are appended again after the circle results.
        if (SEARCH_MODE.equals(viewMode)) {
            searchDisplayList.removeAll(postSearchResults);
            postSearchResults.remove(changedPost);
            searchDisplayList.addAll(postSearchResults);
            searchAdapter.setItemsAndRefresh(searchDisplayList);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here; key repeats from a held key go to the
        // superclass. Each press closes the first open layer in this order: share menu, bind
        // prompt, low-balance prompt, search bar, pendingView, secondaryView. Only with none open
        // does it dismiss the popup and finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (shareView != null && shareView.getVisibility() != View.GONE) {
                hideShareMenu();
            } else if (bindPhoneView != null
                    && bindPhoneView.getVisibility() != View.GONE) {
                bindPhoneView.setVisibility(View.GONE);
            } else if (blueBeanView != null
                    && blueBeanView.getVisibility() != View.GONE) {
                blueBeanView.setVisibility(View.GONE);
            } else if (searchBar.getVisibility() != View.GONE) {
                if (searchAdapter != null) {
                    searchAdapter.clear();
                }
                postLayout.setVisibility(View.VISIBLE);
                searchBar.setVisibility(View.GONE);
                viewMode = SHOW_MODE;
            } else if (pendingView != null && rootLayout.indexOfChild(pendingView) != -1) {
                rootLayout.removeView(pendingView);
                pendingView = null;
            } else if (secondaryView != null && rootLayout.indexOfChild(secondaryView) != -1) {
                rootLayout.removeView(secondaryView);
                secondaryView = null;
            } else {

                if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
                    moreMenuPopup.dismiss();
                }

                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示绑定手机号和邮箱的view
     */
    public void showBindPhoneView() {
        // Built and attached on first use, then only shown again. initBindPhone runs after the
        // view is added, because it finds the buttons through the activity's view tree.
        if (bindPhoneView == null) {
            bindPhoneView = LayoutInflater.from(this).inflate(
                    R.layout.add_bind_phone_layout,
                    rootLayout, false);
            rootLayout.addView(bindPhoneView);
            initBindPhone();
        } else {
            bindPhoneView.setVisibility(View.VISIBLE);
        }
    }

    private void initBindPhone() {
        bindPhoneView.setClickable(true);
        // The activity-wide findViewById finds these buttons only because bindPhoneView is already
        // attached to rootLayout.
        bindPhoneButton = (TextView) findViewById(R.id.binding_phone);
        bindPhoneCancel = (TextView) findViewById(R.id.binding_phone_cancel);

        bindPhoneButton.setOnClickListener(this);
        bindPhoneCancel.setOnClickListener(this);
    }

    /**
     * This only hides the prompt and keeps it attached, so showBindPhoneView can re-show it with
     * a visibility change.
     */
    private void hideBindPhone() {
        if (bindPhoneView == null
                || rootLayout.indexOfChild(bindPhoneView) == -1) {
            return;
        }
        bindPhoneView.setVisibility(View.GONE);
     }

    /**
     * 蓝豆不足时显示
     */
    public void showNotBlueBeanView() {
        // Same lazy pattern as the bind prompt: it is inflated and attached once, and later calls
        // only make it visible.
        if (blueBeanView == null) {
            blueBeanView = LayoutInflater.from(this).inflate(
                    R.layout.add_not_bule_bean_layout,
                    rootLayout, false);
            rootLayout.addView(blueBeanView);
            initNotBlueBean();
        } else {
            blueBeanView.setVisibility(View.VISIBLE);
        }
    }

    private void initNotBlueBean() {
        blueBeanView.setClickable(true);
        perfectInfoText = (TextView) findViewById(R.id.perfect_info);
        userAuthText = (TextView) findViewById(R.id.user_auth);
        rechargeText = (TextView) findViewById(R.id.recharge_blue_bean);
        notBlueBeanCancel = (TextView) findViewById(R.id.not_bulebean_cancel);

        // Hides the complete-profile option when the profile flag equals "Y".
        if (MTApp.getInstance().getUserInfo().profileCompleteFlag.equals("Y")) {
            perfectInfoText.setVisibility(View.GONE);
        }

        // Hides the authentication option once the amount reaches 20. For example, 25 hides it and
        // 19 keeps it.
        if (MTApp.getInstance().getUserInfo().amount >= 20) {
            userAuthText.setVisibility(View.GONE);
        }

        perfectInfoText.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        userAuthText.setOnClickListener(this);
        notBlueBeanCancel.setOnClickListener(this);
    }

    private void hideNotBlueBean() {
        if (blueBeanView == null
                || rootLayout.indexOfChild(blueBeanView) == -1) {
            return;
        }
        blueBeanView.setVisibility(View.GONE);
    }

    /**
     * All search views belong to the activity layout itself. The text watcher and editor listener
     * handle typing and the keyboard action, and the remaining controls go to onClick.
     */
    private void initSearchViews() {
        searchBar = (RelativeLayout) findViewById(R.id.circle_search_layout_id);
        searchInput = (EditText) findViewById(R.id.circle_search);
        searchCancel = (TextView) findViewById(R.id.circle_search_cancel);
        circleSearchLayout = (RelativeLayout) findViewById(R.id.circle_search_rl);
        contentSearchLayout = (RelativeLayout) findViewById(R.id.content_search_rl);
        clearSearchButton = (ImageView) findViewById(R.id.circle_search_clean_txt_id);
        searchListView = (ListView) findViewById(R.id.circle_search_listview_id);
        noResultText = (TextView) findViewById(R.id.circle_search_no_result_id);

        searchInput.addTextChangedListener(searchTextWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);

        searchCancel.setOnClickListener(this);
        circleSearchLayout.setOnClickListener(this);
        contentSearchLayout.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
    }

    /**
     * Hides the circle and content choice rows once a search type has been picked.
     */
    final void hideSearchOptions() {
        circleSearchLayout.setVisibility(View.GONE);
        contentSearchLayout.setVisibility(View.GONE);
    }

    /**
     * Resets the search bar to its start state: choice rows visible, results and "no result" text
     * hidden, input cleared, general hint, and type set to all.
     */
    final void showSearchOptions() {
        circleSearchLayout.setVisibility(View.VISIBLE);
        contentSearchLayout.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
        searchInput.getText().clear();
        searchInput.setHint(BaseUtils
                .getAppString(R.string.clazz_list_search));
        searchType = SEARCH_TYPE_ALL;
    }

    final void reloadSearchData() {
        // The loading dialog is shown before SearchTask starts.
        showLoadingDialog();
        new SearchTask(this).execute(new Object[0]);
    }

    private void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // Uses the decor view's window token, so the keyboard closes whichever view has focus.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(),
                0);
    }

    private void showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) searchInput
                    .getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // SHOW_FORCED opens the keyboard even though focus was set by code rather than by a tap.
        inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.verbose(TAG, "this is onStop");
        // Drops any queued new-data check so none fires while the screen is stopped.
        cancelNewDataCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.verbose(TAG, "this is onResume");
    }

    @Override
    protected void clearPending() {
        // Sets the app-wide pending flag to true.
        MTApp.getInstance().setHasPending(true);
    }

    private void showMoreMenu() {

        // The menu view and popup are built once, 210 x 144 dp, with the three options wired to
        // onClick.
        if (moreMenuPopup == null) {
            View menuView = getLayoutInflater().inflate(
                    R.layout.cicle_post_more_popupwindow, null);
            View managerView = menuView.findViewById(R.id.circle_mgr);
            managerView.setOnClickListener(this);
            View timelineView = menuView
                    .findViewById(R.id.circle_timeline);
            timelineView.setOnClickListener(this);
            View noviceView = menuView
                    .findViewById(R.id.circle_novice_guide);
            noviceView.setOnClickListener(this);

            moreMenuPopup = new PopupWindow(
                    menuView, BaseUtils.dpToPx(this, 210), BaseUtils.dpToPx(this, 144));
            moreMenuPopup.setContentView(menuView);
        }
        // Focusable, outside-touchable and with a background drawable, so a tap outside the popup
        // or the back key dismisses it.
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.setBackgroundDrawable(new ColorDrawable(0));
        // Drops the popup below the "more" text, shifted 124 dp left and 1 dp down.
        moreMenuPopup.showAsDropDown(actionText, BaseUtils.dpToPx(this, -124),
        BaseUtils.dpToPx(this, 1));
    }

    /**
     * One row is added for the follow header. Up to 4 rows, the height is rows x dip_44. From 5
     * rows, it is capped at 5 x dip_44 plus dip_20. For example, 2 circles give 3 rows of dip_44,
     * while 6 circles give 5 x dip_44 + dip_20. A size of 0 leaves the height unchanged.
     */
    void updateListHeight(int listSize) {

        if (listSize != 0) {
            listSize++;
            int durationCount = 5;
            int height1 = BaseUtils.getDimenPixelSize(this, R.dimen.dip_44);
            int height2 = BaseUtils.getDimenPixelSize(this, R.dimen.dip_20);
            ViewGroup.LayoutParams lp = titleList.getLayoutParams();
            if (listSize < durationCount) {
                lp.height = listSize * height1;
            } else {
                lp.height = height1 * durationCount + height2;
            }
            titleList.setLayoutParams(lp);
        }

    }

    final void showBlueBeanTip() {
        // Built and attached on first use, with a touch listener and clickable set so touches stay
        // on the tip; later calls only make it visible.
        if (blueBeanTipView == null) {
            blueBeanTipView = BaseUtils.inflateViewWithParent(
                    this, rootLayout, R.layout.show_blue_bean_layout);
            blueBeanCountText = (TextView) blueBeanTipView.findViewById(R.id.blue_bean_count);
            rootLayout.addView(blueBeanTipView);
            blueBeanTipView.setOnTouchListener(new CollapseTouchListener(this));
            blueBeanTipView.setClickable(true);
        } else {
            blueBeanTipView.setVisibility(View.VISIBLE);
        }

        // Posted on every show, including the first, so the handler can act on the tip at once.
        handler.sendEmptyMessage(MSG_BLUE_BEAN_SHOW);
    }

    final void hideBlueBeanTip() {

        // Does nothing unless the tip exists and is visible; hiding also removes any queued
        // blue-bean message.
        if (blueBeanTipView == null
                || blueBeanTipView.getVisibility() != View.VISIBLE) {
            return;
        }

        blueBeanTipView.setVisibility(View.GONE);
        handler.removeMessages(MSG_BLUE_BEAN_SHOW);
    }

    public void removeGuideItem() {
        // Removes the guide marker only when it is the first entry, which is where
        // onActivityResult puts it.
        if (displayList == null || !displayList.get(0).equals(CIRCLE_GUIDE_ITEM)) {
            return;
        }
        displayList.remove(0);

    }

    final void showBlueBeanCount(String countStr) {

        SpannableString blueBeanSS = new SpannableString(countStr);

        // Every character but the last is drawn at 60 dip and the last character at 16 dip. For
        // example, in a three-character string the first two are large and the third is small.
        blueBeanSS.setSpan(new AbsoluteSizeSpan(60, true), 0,
                countStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        blueBeanSS.setSpan(
                new AbsoluteSizeSpan(16, true),
                countStr.length() - 1, countStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        blueBeanCountText.setText(blueBeanSS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.verbose(TAG, "this is onDestroy");
        // Removes any queued new-data check so the handler holds no pending message once the
        // activity is gone.
        handler.removeMessages(MSG_NEW_DATA_CHECK);
    }

    /**
     * Lets the helper classes set the same flag that reloadCurrentCircle sets to true.
     */
    public void setHasChanged(boolean hasChanged) {
        this.hasChanged = hasChanged;
    }

}
