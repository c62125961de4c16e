/*
 * Shows a class course's resources as an expandable list, arranged either by resource group or by
 * resource type, and lets the user download, release, delete, transmit, share and upload them.
 * onStart rebuilds the list from cached rows through loadLocalResources, rebuildData and
 * showGroups. onResume, swipe refresh and some activity results run LoadResourcesTask, which
 * merges the server list with the old download state, rewrites the cache and rebuilds the same
 * lists. The resources list, the selectedIds and selectedGroupIds lists, the unpublished and
 * others counters, and the headers and children lists held by the adapter are shared by the
 * single-item menu, the multi-select paths and the download broadcast receiver. readArguments must
 * run before initViews, and initViews before anything that reads the title bar views or the expand
 * records.
 */
package com.galsavio.mosoteach.fragement;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.ResourceBean;
import com.galsavio.bean.DigitalBook;
import com.galsavio.bean.NamedItemBean;
import com.galsavio.bean.KeyValueBean;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.CCResCheckInfoActivity;
import com.galsavio.mosoteach.CCResSearchActivity;
import com.galsavio.mosoteach.CCResUpLoadActivity;
import com.galsavio.mosoteach.CircleShareActivity;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.ForTransmitCCListActivity;
import com.galsavio.mosoteach.ImageChooseActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.WheelButton;
import com.galsavio.view.mFoldableListView.MListView;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import app.adapter.ResourceListAdapter;
import app.api.ApiClient;
import app.api.ResourceDownloadManager;
import app.dao.ClazzCourseDao;
import app.dao.CourseFileCache;
import app.dao.ExpandRecordDao;
import app.response.ResourceListParser;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.MergeSorter;
import app.util.MimeTypes;
import app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own swipe-refresh listener, list touch listener and photo action-sheet listener, so
 * each of those callbacks lands in a method of this class.
 */
public class MResourceFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, ActionSheetDialog.OnItemChooseListener {

    /**
     * Request code for the transmit screen; when that screen returns with any result other than
     * cancelled, onActivityResult leaves multi-select mode.
     */
    public static final int REQUEST_TRANSMIT            = 345;

    private static final String FLAG_YES                = "Y";

    /**
     * Request code whose non-cancelled result makes onActivityResult reload the list from the
     * server.
     */
    public static final int REQUEST_REFRESH             = 3456;

    /**
     * viewState is STATE_EDIT_MODE from onSelectClick until exitMultiSelect sets it back to
     * STATE_IDLE; the sort button is shown only in STATE_IDLE, and the back button leaves edit
     * mode instead of finishing the activity.
     */
    private static final int STATE_IDLE                 = 110;
    private static final int STATE_EDIT_MODE            = 120;

    /**
     * selectMode moves from MODE_NORMAL to MODE_PARTIAL when multi-select starts, then alternates
     * between MODE_PARTIAL and MODE_ALL_SELECTED through select-all clicks and
     * updateSelectAllText, and returns to MODE_NORMAL in exitMultiSelect.
     */
    private static final int MODE_PARTIAL               = 222;
    private static final int MODE_ALL_SELECTED          = 333;

    public static final int REQUEST_OTHER               = 3555;

    public static final int MODE_NORMAL                 = 111;

    private static final String TAG = "MResourceFragment";

    private RelativeLayout multiOperatorMenu;
    private TextView selectButton;
    private TextView backButton;
    private ImageView sideImageView;
    /**
     * Pixel sizes read once in initViews: dip80Size is how far the content slides up when the top
     * area hides, dip50Size is extra height added in multi-select, and dip8Size is the drag
     * distance that onTouch treats as a swipe.
     */
    private int dip80Size;
    private int dip50Size;
    private int dip8Size;
    private LinearLayout uploadingLayout;
    private LinearLayout contentLayout;
    private TextView sortButton;
    private TextView multiDeleteText;
    private TextView multiReleaseText;
    private TextView multiTransmitText;
    private TextView multiSetTimeText;
    /**
     * Persists per-course expand or collapse records, stored under the record types "RES_GROUP"
     * and "RES_TYPE".
     */
    private ExpandRecordDao groupStore;
    /**
     * Loaded once per arrangement in initViews. onResume re-reads only the group list.
     */
    private ArrayList<ResourceBean> groupCategories;
    /**
     * Expand records for the type arrangement; read in initViews and grown by showGroups, but not
     * re-read in onResume.
     */
    private ArrayList<ResourceBean> typeCategories;
    private UserInfo currentUser;
    MTApp app;
    private String userId;
    private View headerView;
    ResourceListAdapter adapter;
    ApiClient apiClient;
    private ResourceDownloadManager downloadManager;
    CourseFileCache resourceDao;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Registered once in onViewCreated and unregistered in onDestroy.
     */
    private FileStatusReceiver fileReceiver;
    private ClazzCourseDao clazzStatusDao;
    /**
     * resIds of the resources chosen in multi-select; every add is guarded by a contains check, so
     * an id appears at most once.
     */
    ArrayList<String> selectedIds;
    private View operationMenuView;
    private TextView itemNameText;
    private LinearLayout menuLayout;
    private LinearLayout menuInnerLayout;
    private TextView releaseText;
    private TextView transmitText;
    private TextView editText;
    private TextView deleteText;
    private TextView infoText;
    private TextView shareText;
    private TextView studentInfoText;
    /**
     * The resource that the single-item operation menu acts on; set by showOperationMenu before
     * the menu is filled in.
     */
    CourseResourceBean currentResource;
    private View releaseTimeView;
    String pendingName;
    long pendingTimestamp;
    /**
     * Set by showGroups when group 0 is the digital book group, so the group at index 1 also
     * starts expanded.
     */
    private boolean firstGroupExpanded;
    /**
     * Beans matching selectedIds, rebuilt from scratch by collectSelectedResources each time it
     * runs.
     */
    ArrayList<CourseResourceBean> selectedResources;
    private DialogInterface.OnClickListener multiDeleteListener;
    private DialogInterface.OnClickListener singleDeleteListener;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Tracks why the top area moved: 0 after showTop from the normal or multi-select paths, 1
     * after a scroll hid it in normal mode, and 2 after entering multi-select hid it;
     * exitMultiLayout uses 2 to decide to show it again.
     */
    private int animState;
    /**
     * Reset to 0 after each successful server load.
     */
    int retryCount;
    /**
     * Set by onTouch: true after an upward drag of at least dip8Size, false after a downward drag
     * of the same size.
     */
    boolean swipedUp;
    /**
     * Raw Y where the current drag started; 0 means no start has been recorded yet, and it is
     * reset to 0 on up or cancel.
     */
    private int touchStartY;
    /**
     * Height of the content layout captured the first time it is needed; hideTop and showTop size
     * the layout relative to it.
     */
    private int contentHeight;
    /**
     * The server load in progress; startLoading cancels any earlier one first, so at most one is
     * kept here.
     */
    private LoadResourcesTask loadTask;
    private TextView reloadText;
    private View reloadView;
    private LinearLayout reloadLayout;
    private ActionSheetDialog actionSheet;
    private File photoFile;
    private MIDatePicker datePicker;
    TextView releaseTimeText;
    /**
     * Set by buildCategories; the sort button is enabled only while this is true and the course is
     * open.
     */
    private boolean hasResources;
    /**
     * The digital book's group header, child bean and child list are built once and reused, so the
     * book group keeps the same objects across setDisplayData calls.
     */
    private ArrayList<Map<String, CourseResourceBean>> bookResources;
    private CourseResourceBean bookResource;
    private HashMap<String, DigitalBook> bookGroupMap;
    private View bindPhoneView;
    private TextView bindPhoneText;
    private TextView bindPhoneCancelText;
    ClazzCourseBean clazzCourse;
    /**
     * The host activity, cast in onAttach; attaching to any other activity type throws
     * ClassCastException there.
     */
    ClazzCourseActivity activity;
    private ClassInfo role;
    private TextView arrangeText;
    private RelativeLayout arrangeLayout;
    private MListView listView;
    ArrayList<CourseResourceBean> resources;
    /**
     * Copied from the activity in onCreateView; it gates uploads, server deletes, releases and
     * most multi-select actions.
     */
    private boolean isCourseOpen;
    /**
     * Set by joinSelectedIds when any selected resource is published; confirmMultiDelete resets it
     * before the call so the result reflects only the current selection.
     */
    boolean hasPublished = false;
    /**
     * Group-arrangement headers and children, filled by buildGroupData. The headers map key
     * "res_group" holds a DigitalBook whose coverUrl is the group key, title the label, version
     * the child count and pageCount a counter.
     */
    private List<Map<String, DigitalBook>> groupHeaders = new ArrayList<>();
    private List<List<Map<String, CourseResourceBean>>> groupChildren = new ArrayList<>();
    /**
     * Type-arrangement headers and children, filled by buildTypeData from the creation-time
     * ordered copy.
     */
    private List<Map<String, DigitalBook>> typeHeaders = new ArrayList<>();
    private List<List<Map<String, CourseResourceBean>>> typeChildren = new ArrayList<>();
    /**
     * The lists the adapter displays. The adapter is built once with these two objects, so
     * setDisplayData clears and refills them in place rather than replacing them.
     */
    private List<Map<String, DigitalBook>> headers = new ArrayList<>();
    private List<List<Map<String, CourseResourceBean>>> children = new ArrayList<>();
    /**
     * Selects which lists setDisplayData copies, which expand records getExpandRecords returns,
     * and which record type new records get.
     */
    boolean arrangedByType = false;
    /**
     * True while the top area is in place; hideTop and showTop keep it current.
     */
    boolean topShown = true;
    private AbsListView.OnScrollListener scrollListener = new MResourceScrollListener(this);
    private final int ARRANGE_BY_GROUP = 0;
    private final int ARRANGE_BY_TYPE  = 1;
    private View.OnClickListener clickListener = new ResourceClickListener(this);
    private int viewState = STATE_IDLE;
    private int selectMode = MODE_NORMAL;
    /**
     * True while multi-select is on; setDisplayData leaves out the digital book group while it is
     * set.
     */
    private boolean selectAllMode = false;
    /**
     * Keys of groups whose every child is selected; the adapter reads this list through
     * getSelectedGroupIds.
     */
    private ArrayList<String> selectedGroupIds = new ArrayList<>();
    /**
     * Number of selected resources with releaseStatus "N"; when it is 0, updateMultiMenu disables
     * batch release and time setting.
     */
    private int unpublishedCount = 0;
    /**
     * Number of selected resources created by another user, counted only when role.role is 3; a
     * non-zero value disables batch delete.
     */
    private int othersCount = 0;
    private MIDatePicker.DateChangeListener dateChangeListener = new ResourceDatePickListener(this);
    /**
     * Distinct types and groups of the current resources in first-seen order, then sorted;
     * allResourceItems is a copy of the resources sorted by creation time and feeds the type
     * arrangement.
     */
    private ArrayList<KeyValueBean> categoryListItems = new ArrayList<>();
    private ArrayList<NamedItemBean> subjectListItems = new ArrayList<>();
    private ArrayList<CourseResourceBean> allResourceItems = new ArrayList<>();

    public ResourceListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the live list for the current arrangement, so callers that add to it change the
     * stored in-memory records.
     */
    public ArrayList<ResourceBean> getExpandRecords() {
        return arrangedByType ? typeCategories : groupCategories;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ClazzCourseActivity) activity;
    }

    public ArrayList<CourseResourceBean> getResourceList() {
        return resources;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // readArguments must come before initViews, which reads clazzCourse to load the expand
        // records.
        View view = inflater.inflate(R.layout.cc_item_resourcel_fragement, group, false);
        // The bundle is the saved state; when it is null the values come from the fragment
        // arguments and the user id comes from the logged-in user.
        readArguments(bundle);
        apiClient = ApiClient.getInstance();
        initViews(view);
        downloadManager = ResourceDownloadManager.getInstance(activity);
        initSwipeRefresh(view);
        resourceDao = new CourseFileCache(activity);
        clazzStatusDao = new ClazzCourseDao(activity);
        // Seeing the list clears the course's resources-updated flag in the local store.
        if (clazzCourse.isResUpdated()) {
            clazzStatusDao.updateResUpdate(clazzCourse.clazzCourseId, "N");
        }
        selectedIds = new ArrayList<>();
        isCourseOpen = activity.isCourseOpen;
        selectedResources = new ArrayList<>();
        app = MTApp.getInstance();
        currentUser = app.getUserInfo();
        return view;
    }

    /**
     * Re-reads clazzCourse, role and userId from the fragment arguments, dropping any values
     * restored from saved state.
     */
    private void restoreArgs() {
        readArguments((Bundle) null);
    }

    /**
     * When bundle is null, getArguments() must hold "clazzCourse" and "role", and MTApp must have
     * a user; otherwise the keys written by onSaveInstanceState are read.
     */
    private void readArguments(Bundle bundle) {
        if (bundle == null) {
            clazzCourse = (ClazzCourseBean) getArguments().getSerializable("clazzCourse");
            role = (ClassInfo) getArguments().getSerializable("role");
            userId = MTApp.getInstance().getUserInfo().userId;
        } else {
            clazzCourse = (ClazzCourseBean) bundle.getSerializable("clazzCourse");
            role = (ClassInfo) bundle.getSerializable("role");
            userId = bundle.getString("userId");
        }
    }

    private void initViews(View v) {
        arrangeText = (TextView) v.findViewById(R.id.resource_tv_arrange_pattern);
        arrangeText.setOnClickListener(clickListener);
        arrangeLayout = (RelativeLayout) v.findViewById(R.id.resource_change_arrange_pattern_rl);
        listView = (MListView) v.findViewById(R.id.resource_listview);
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(this);
        // The header view is inflated against the list view so its layout params fit the list
        // before it is set as the header.
        headerView = BaseUtils.inflateViewWithParent(activity, listView, R.layout.res_group_header_1);
        listView.setHeaderView(headerView);
        v.findViewById(R.id.resource_tv_choose_pic).setOnClickListener(clickListener);
        v.findViewById(R.id.resource_tv_choose_from_pc).setOnClickListener(clickListener);
        v.findViewById(R.id.resource_tv_link).setOnClickListener(clickListener);
        v.findViewById(R.id.resource_tv_ku).setOnClickListener(clickListener);
        multiDeleteText = (TextView) v.findViewById(R.id.resource_mutil_delete_tv);
        multiReleaseText = (TextView) v.findViewById(R.id.resource_mutil_release_tv);
        multiTransmitText = (TextView) v.findViewById(R.id.resource_mutil_transmit_tv);
        multiSetTimeText = (TextView) v.findViewById(R.id.resource_mutil_set_time_tv);
        multiOperatorMenu = (RelativeLayout) v.findViewById(R.id.rl_multi_operator_menu);
        sortButton = (TextView) v.findViewById(R.id.resource_sort_btn_id);
        sortButton.setOnClickListener(clickListener);
        multiDeleteText.setOnClickListener(clickListener);
        multiReleaseText.setOnClickListener(clickListener);
        multiTransmitText.setOnClickListener(clickListener);
        multiSetTimeText.setOnClickListener(clickListener);
        // The right text, left text and right image belong to the host activity's title bar, so
        // this fragment points their click listeners at itself; onHiddenChanged sets them again
        // each time the fragment is shown.
        selectButton = activity.getRightTextView();
        backButton = activity.getLeftTextView();
        sideImageView = activity.getRightImageView();
        selectButton.setOnClickListener(clickListener);
        sideImageView.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        dip80Size = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_80);
        dip50Size = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_50);
        dip8Size = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_8);
        groupStore = new ExpandRecordDao(activity);
        // Both expand record lists are loaded here once; onResume later re-reads only the group
        // records.
        groupCategories = groupStore.queryByCourseAndType(clazzCourse.clazzCourseId, "RES_GROUP");
        typeCategories = groupStore.queryByCourseAndType(clazzCourse.clazzCourseId, "RES_TYPE");
        // Nothing is selected yet, so the batch menu starts greyed out and unclickable.
        disableMultiMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable("clazzCourse", clazzCourse);
        bundle.putSerializable("role", role);
        bundle.putString("userId", userId);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Greys all four batch actions and makes them ignore taps; updateMultiMenu calls this before
     * re-enabling the ones that apply.
     */
    private void disableMultiMenu() {
        multiDeleteText.setTextColor(getColor(R.color.app_hint_text_color));
        multiTransmitText.setTextColor(getColor(R.color.app_hint_text_color));
        multiReleaseText.setTextColor(getColor(R.color.app_hint_text_color));
        multiSetTimeText.setTextColor(getColor(R.color.app_hint_text_color));
        multiReleaseText.setClickable(false);
        multiSetTimeText.setClickable(false);
        multiDeleteText.setClickable(false);
        multiTransmitText.setClickable(false);
    }

    /**
     * Turns all four batch actions on, with delete in the ff5500 color; updateMultiMenu then
     * disables the ones the selection does not allow.
     */
    private void enableMultiMenu() {
        multiDeleteText.setTextColor(getColor(R.color.bg_color_ff5500));
        multiReleaseText.setTextColor(getColor(R.color.app_text_color));
        multiTransmitText.setTextColor(getColor(R.color.app_text_color));
        multiSetTimeText.setTextColor(getColor(R.color.app_text_color));
        multiDeleteText.setClickable(true);
        multiReleaseText.setClickable(true);
        multiTransmitText.setClickable(true);
        multiSetTimeText.setClickable(true);
    }

    private int getColor(int colorId) {
        return BaseUtils.getAppColor(colorId);
    }

    private Drawable getDrawableById(int drawableId) {
        return BaseUtils.getAppDrawable(drawableId);
    }

    /**
     * Hooks this fragment as the pull-to-refresh listener and sets the four spinner colors.
     */
    private void initSwipeRefresh(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.resource_swipeRefresh_id);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
    }

    @Override
    public void onRefresh() {
        if (adapter.isMultiSelectMode()) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            reload();
        }
    }

    /**
     * Only when isHidden() is false are the group expand records re-read before reloading; the type
     * records are left as they are.
     */
    @Override
    public void onResume() {
        if (!isHidden()) {
            groupCategories = groupStore.queryByCourseAndType(clazzCourse.clazzCourseId, "RES_GROUP");
            reload();
        }
        super.onResume();
    }

    /**
     * Only touches the indicator when it is showing, so it can be called after any load or
     * failure.
     */
    public void stopRefreshing() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        uploadingLayout = (LinearLayout) view.findViewById(R.id.resource_ll_uploading_group);
        contentLayout = (LinearLayout) view.findViewById(R.id.resource_fragement_ll);
        if (role.isTeacher && isCourseOpen) {
            setVisibility(uploadingLayout, View.VISIBLE);
        } else {
            setVisibility(uploadingLayout, View.GONE);
        }
        registerFileReceiver();
    }

    /**
     * The null check keeps the receiver from being registered twice. The filter covers download
     * length, progress, failure, stop and finish actions plus the class-closed action; the stop
     * action uses a different prefix, and FileStatusReceiver checks that same string.
     */
    private void registerFileReceiver() {
        if (fileReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.galsavio.mosoteach.ccFileLength");
            filter.addAction("com.galsavio.mosoteach.ccFileProgress");
            filter.addAction("com.galsavio.mosoteach.ccFileFail");
            filter.addAction("com.galsavio.mosobooks.ccFileStop");
            filter.addAction("com.galsavio.mosoteach.ccFileFinish");
            filter.addAction("action.clazz.closed");
            fileReceiver = new FileStatusReceiver();
            activity.registerReceiver(fileReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        activity.unregisterReceiver(fileReceiver);
        if (datePicker != null) {
            datePicker.stopTimer();
        }
        cancelLoading();
        super.onDestroy();
    }

    /**
     * Only when isHidden() is false is the flag cleared and the list rebuilt from local rows.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden()) {
            clazzStatusDao.updateResUpdate(clazzCourse.clazzCourseId, "N");
            refreshList();
        }
    }

    /**
     * Builds the lists from cached rows and then shows the current arrangement; the label offers
     * the other one, so it reads "by group" while the list is arranged by type.
     */
    private void refreshList() {
        loadLocalResources();
        if (arrangedByType) {
            arrangeText.setText(R.string.change_order_by_group_text);
            showGroups("type");
        } else {
            arrangeText.setText(R.string.change_order_by_type_text);
            showGroups("group");
        }
    }

    /**
     * All downloads are stopped before super.onDestroyView() runs.
     */
    @Override
    public void onDestroyView() {
        downloadManager.cancelAll();
        super.onDestroyView();
    }

    /**
     * Refills the shared display lists in place. The digital book group goes first only when
     * withBook is true, multi-select is off, and the course's digitalBookId is neither empty nor
     * "-1". For example, three groups with a book give four headers, with the book at index 0.
     */
    public void setDisplayData(List<Map<String, DigitalBook>> headerList,
            List<List<Map<String, CourseResourceBean>>> childList, boolean withBook) {
        headers.clear();
        children.clear();
        // the digital book group goes first when the course has a book
        if (!selectAllMode && withBook && !TextUtils.isEmpty(clazzCourse.digitalBookId) && !"-1".equals(clazzCourse.digitalBookId)) {
            headers.add(getBookGroup());
            children.add(getBookChildren());
        }
        headers.addAll(headerList);
        children.addAll(childList);
    }

    /**
     * The book group is recognised by its key "digital_book"; an index past the end of the list,
     * or an empty list, gives false.
     */
    private boolean isBookGroup(int index) {
        boolean result;
        if (headers != null && !headers.isEmpty() && headers.size() > index) {
            DigitalBook header = headers.get(index).get("res_group");
            result = header != null && "digital_book".equals(header.getCoverUrl());
        } else {
            result = false;
        }
        return result;
    }

    /**
     * mode "group" shows the group arrangement and any other value shows the type arrangement. The
     * display lists are refilled, selectedGroupIds is synced to the groups whose children are all
     * selected, the adapter is created on the first call and only switched on later calls, and
     * then the expand state of each group is set.
     */
    void showGroups(String mode) {
        if ("group".equals(mode)) {
            setDisplayData(groupHeaders, groupChildren, true);
        } else {
            setDisplayData(typeHeaders, typeChildren, true);
        }
        for (int index = 0; index < headers.size(); index++) {
            // coverUrl is the group key: the group name in the group arrangement, the type key in
            // the type arrangement, and "digital_book" for the book.
            String key = headers.get(index).get("res_group").getCoverUrl();
            if (isGroupAllSelected(children.get(index))) {
                if (!selectedGroupIds.contains(key)) {
                    selectedGroupIds.add(key);
                }
            } else if (selectedGroupIds.contains(key)) {
                selectedGroupIds.remove(key);
            }
        }
        // The adapter is built once around the shared headers and children lists, so later calls
        // only tell it the new mode.
        if (adapter == null) {
            adapter = new ResourceListAdapter(activity, listView, headers, R.layout.res_group, new String[]{"res_group"},
                    new int[]{R.id.groupto}, children, R.layout.res_child,
                    new String[]{"res_childs"}, new int[]{R.id.childto}, activity, this);
            listView.setAdapter(adapter);
        } else {
            adapter.setGroupMode(mode);
        }
        // In multi-select the adapter's own map of group states decides: 1 expands, any other
        // value collapses, and a group missing from the map is expanded.
        if (adapter.isMultiSelectMode()) {
            new HashMap<>();
            if (adapter.getGroupStates() != null) {
                for (int index = 0; index < headers.size(); index++) {
                    String key = headers.get(index).get("res_group").getCoverUrl();
                    if (adapter.getGroupStates().containsKey(key)) {
                        if (adapter.getGroupStates().get(key).intValue() == 1) {
                            listView.expandGroup(index);
                        } else {
                            listView.collapseGroup(index);
                        }
                    } else {
                        listView.expandGroup(index);
                    }
                }
            }
        } else {
            firstGroupExpanded = false;
            for (int index = 0; index < headers.size(); index++) {
                // A book group at index 0 is always expanded, and the next group is then treated
                // as the first.
                if (index == 0 && isBookGroup(0)) {
                    listView.expandGroup(0);
                    firstGroupExpanded = true;
                } else {
                    String key = headers.get(index).get("res_group").getCoverUrl();
                    boolean recorded = false;
                    // Looks up a stored record with a key-only bean, so a record is found only
                    // when ResourceBean equality treats that bean as equal to the stored one.
                    int recordIndex = getExpandRecords().indexOf(new ResourceBean(key));
                    if (recordIndex != -1) {
                        // The record's type field holds the saved state: 1 means expanded,
                        // anything else collapsed.
                        if (getExpandRecords().get(recordIndex).type == 1) {
                            listView.expandGroup(index);
                            recorded = true;
                        } else {
                            listView.collapseGroup(index);
                            recorded = true;
                        }
                    }
                    // A group with no record gets one: expanded for index 0, or for index 1 after
                    // a book group, and collapsed otherwise. For example, with a book and groups A
                    // and B, A is saved as 1 and expanded, and B is saved as 0 and left as the
                    // list had it.
                    if (!recorded) {
                        String recordType = arrangedByType ? "RES_TYPE" : "RES_GROUP";
                        // only the first group (or the one after the book) starts expanded
                        int expandState = index == 0 ? 1 : 0;
                        if (firstGroupExpanded && 1 == index) {
                            expandState = 1;
                        }
                        ResourceBean record = new ResourceBean(key, recordType, clazzCourse.clazzCourseId, expandState);
                        // The record is added to the in-memory list and saved, so the next pass
                        // and the next launch both find it.
                        getExpandRecords().add(record);
                        groupStore.save(record);
                        if (index == 0 || firstGroupExpanded && 1 == index) {
                            listView.expandGroup(index);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the saved expand state to every shown group after multi-select, which had expanded
     * them all. A book group with no record gets an expanded record at the front of the in-memory
     * list only, without being saved, and is expanded.
     */
    private void restoreExpandStates() {
        for (int index = 0; index < headers.size(); index++) {
            String key = headers.get(index).get("res_group").getCoverUrl();
            int recordIndex = getExpandRecords().indexOf(new ResourceBean(key));
            if (recordIndex != -1) {
                if (getExpandRecords().get(recordIndex).type == 1) {
                    listView.expandGroup(index);
                } else {
                    listView.collapseGroup(index);
                }
            } else if ("digital_book".equals(key)) {
                String recordType = arrangedByType ? "RES_TYPE" : "RES_GROUP";
                ResourceBean record = new ResourceBean(key, recordType, clazzCourse.clazzCourseId, 1);
                getExpandRecords().add(0, record);
                listView.expandGroup(0);
            }
        }
    }

    /**
     * Rows come from resourceDao, but the download state of beans already in memory is carried
     * over. Matching uses indexOf, so CourseResourceBean equality decides which beans pair up. The
     * existing list object is refilled, not replaced.
     */
    private void loadLocalResources() {
        ArrayList<CourseResourceBean> list = resourceDao.listFiles(clazzCourse.clazzCourseId);
        if (resources != null && resources.size() > 0) {
            for (CourseResourceBean resource : resources) {
                // Pairs a cached row with the bean already shown so an in-progress or finished
                // download status is not lost when the rows are reloaded.
                int index = list.indexOf(resource);
                if (index != -1) {
                    list.get(index).downloadStatus = resource.downloadStatus;
                }
            }
            resources.clear();
            resources.addAll(list);
        } else {
            resources = list;
        }
        // The grouped lists and the buttons depend on the refreshed resources, so they are rebuilt
        // right after.
        rebuildData();
        updateSelectButton();
    }

    /**
     * Rebuilds selectedResources from selectedIds by matching a bean made from each id against
     * resources. Ids no longer in the list are skipped, and the order follows selectedIds.
     */
    final void collectSelectedResources() {
        if (selectedResources.size() != 0) {
            selectedResources.clear();
        }
        for (String id : selectedIds) {
            int index = resources.indexOf(new CourseResourceBean(id));
            if (index != -1) {
                selectedResources.add(resources.get(index));
            }
        }
    }

    /**
     * With unpublishedOnly, joins the resIds of the selected resources whose releaseStatus is "N";
     * otherwise it joins every id in the list and sets hasPublished if any selected resource is
     * "Y". For example, ids a, b and c with only b unpublished give "b" or "a,b,c". A null or
     * empty list, or no match, gives null.
     */
    String joinSelectedIds(ArrayList<String> list, boolean unpublishedOnly) {
        String result;
        if (list != null && list.size() != 0) {
            StringBuffer buffer = new StringBuffer();
            if (unpublishedOnly) {
                collectSelectedResources();
                for (CourseResourceBean resource : selectedResources) {
                    if (resource.releaseStatus.equals("N")) {
                        buffer.append(resource.resId + ",");
                    }
                }
            } else {
                collectSelectedResources();
                for (CourseResourceBean resource : selectedResources) {
                    if (resource.releaseStatus.equals("Y")) {
                        hasPublished = true;
                    }
                }
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    buffer.append((String) iterator.next() + ",");
                }
            }
            // Drops the trailing comma; an empty buffer yields null rather than an empty string.
            result = buffer.length() > 0 ? buffer.subSequence(0, buffer.length() - 1).toString() : null;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Opens the transmit screen with the comma-joined ids and the selection size; nothing happens
     * when no id is joined.
     */
    final void transmitSelected() {
        String ids = joinSelectedIds(selectedIds, false);
        if (!TextUtils.isEmpty(ids)) {
            Intent intent = new Intent(activity, ForTransmitCCListActivity.class);
            intent.putExtra("com.galsavio.mosoteach.fromwhere", 22);
            intent.putExtra("com.galsavio.mosoteach.ids", ids);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.getClazzCourse().clazzCourseId);
            intent.putExtra("com.galsavio.mosoteach.number", selectedIds.size());
            startActivityForResult(intent, REQUEST_TRANSMIT);
        }
    }

    /**
     * The release runs as a background task on the shared executor; multiple tells it whether a
     * batch or a single resource is being released.
     */
    void releaseResources(String ids, boolean multiple) {
        new ReleaseResourceTask(this, ids, multiple).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * The confirmation text includes unpublishedCount, the number that a batch release would
     * affect.
     */
    final void confirmMultiRelease() {
        ResourceDownloadDialogListener listener = new ResourceDownloadDialogListener(this);
        activity.showConfirmDialog(activity.getDialogTitle(),
                getString(R.string.confirm_release_res, unpublishedCount), listener);
    }

    final void confirmSingleRelease() {
        ResourceDialogSubmitListener listener = new ResourceDialogSubmitListener(this);
        activity.showConfirmDialog(activity.getDialogTitle(), getString(R.string.confirm_release_this_res), listener);
    }

    /**
     * hasPublished is cleared first because joinSelectedIds only ever sets it. When the selection
     * holds a published resource, a custom dialog offers cancel, the with-ex delete, and the
     * delete-only choice if role.canDeleteResourceOnly is set. Otherwise a plain confirmation
     * shows the selection size. The click listeners get the dialog so they can dismiss it.
     */
    void confirmMultiDelete(View view) {
        hasPublished = false;
        String ids = joinSelectedIds(selectedIds, false);
        multiDeleteListener = new ResourceOpenDialogListener(this, ids);
        if (hasPublished) {
            View dialogView = BaseUtils.inflateView(activity, R.layout.delete_interact_dialog_layout);
            TextView cancelText = (TextView) dialogView.findViewById(R.id.del_interact_cancel);
            TextView onlyText = (TextView) dialogView.findViewById(R.id.del_interact_only);
            TextView withExpText = (TextView) dialogView.findViewById(R.id.del_interact_ex);
            TextView contentText = (TextView) dialogView.findViewById(R.id.del_interact_content);
            if (role.canDeleteResourceOnly) {
                onlyText.setText(R.string.delete_resource_only);
                setVisibility(onlyText, View.VISIBLE);
                contentText.setText(R.string.delete_resource_txt);
                withExpText.setText(R.string.delete_resource_ex);
            } else {
                setVisibility(onlyText, View.GONE);
                contentText.setText(R.string.delete_resource_and_exp);
                withExpText.setText(R.string.delete_text);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.delete_resource_title);
            builder.setView(dialogView);
            Dialog dialog = builder.create();
            dialog.show();
            onlyText.setOnClickListener(new ResourceDialogActionListener(this, ids, dialog));
            withExpText.setOnClickListener(new ResourceDialogYesListener(this, ids, dialog));
            cancelText.setOnClickListener(new ResourceCancelListener(this, dialog));
        } else {
            activity.showConfirmDialog(activity.getDialogTitle(),
                    getString(R.string.confirm_delete_res, selectedIds.size()), multiDeleteListener);
        }
    }

    /**
     * A teacher in an open course deletes on the server in the background. Anyone else only
     * removes the local copies: each downloaded selected resource is marked "S" and not
     * downloaded, its sync flag is cleared and its file deleted, while its row stays in the list.
     */
    void deleteSelected(String ids, String deleteType) {
        if (role.isTeacher && isCourseOpen) {
            deleteResources(ids, deleteType);
        } else {
            // without server rights only the local copies are removed
            collectSelectedResources();
            for (CourseResourceBean resource : selectedResources) {
                if (resource.isDownloaded()) {
                    resource.downloadStatus = "S";
                    resource.downloaded = "N";
                    resourceDao.updateSyncFlag(resource.resId, "N");
                    adapter.notifyDataSetChanged();
                    FileUtil.deleteCcFile(resource.clazzCourseId, resource.resId, resource.getFileName());
                }
            }
        }
    }

    /**
     * Runs the server delete for the comma-joined ids in the background with the chosen delete
     * type.
     */
    public void deleteResources(String ids, String deleteType) {
        new ResourceLoadTask(this, ids, deleteType).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * The plain-confirmation listener is made once and reused. Only a teacher deleting a published
     * resource gets the three-choice dialog; every other case gets the plain confirmation.
     */
    final void confirmSingleDelete() {
        if (singleDeleteListener == null) {
            singleDeleteListener = new ResourceRefreshDialogListener(this);
        }
        if (role.isTeacher) {
            if ("Y".equals(currentResource.releaseStatus)) {
                View dialogView = BaseUtils.inflateView(activity, R.layout.delete_interact_dialog_layout);
                TextView cancelText = (TextView) dialogView.findViewById(R.id.del_interact_cancel);
                TextView onlyText = (TextView) dialogView.findViewById(R.id.del_interact_only);
                TextView withExpText = (TextView) dialogView.findViewById(R.id.del_interact_ex);
                TextView contentText = (TextView) dialogView.findViewById(R.id.del_interact_content);
                if (role.canDeleteResourceOnly) {
                    onlyText.setText(R.string.delete_resource_only);
                    setVisibility(onlyText, View.VISIBLE);
                    contentText.setText(R.string.delete_resource_txt);
                    withExpText.setText(R.string.delete_resource_ex);
                } else {
                    setVisibility(onlyText, View.GONE);
                    contentText.setText(R.string.delete_resource_and_exp);
                    withExpText.setText(R.string.delete_text);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.delete_resource_title);
                builder.setView(dialogView);
                Dialog dialog = builder.create();
                dialog.show();
                onlyText.setOnClickListener(new MResourceClearClickListener(this, dialog));
                withExpText.setOnClickListener(new MResourceYesClickListener(this, dialog));
                cancelText.setOnClickListener(new MResourceDismissClickListener(this, dialog));
            } else {
                activity.showConfirmDialog(activity.getDialogTitle(), getString(R.string.confirm_delete_this_res),
                        singleDeleteListener);
            }
        } else {
            activity.showConfirmDialog(activity.getDialogTitle(), getString(R.string.confirm_delete_this_res),
                    singleDeleteListener);
        }
    }

    /**
     * Same split as deleteSelected for the current resource alone; a student or a closed course
     * removes only a downloaded local copy and leaves the row.
     */
    void deleteCurrent(String deleteType) {
        if (role.isTeacher && isCourseOpen) {
            deleteResource(deleteType);
        } else if (currentResource.isDownloaded()) {
            currentResource.downloadStatus = "S";
            currentResource.downloaded = "N";
            resourceDao.updateSyncFlag(currentResource.resId, "N");
            adapter.notifyDataSetChanged();
            FileUtil.deleteCcFile(currentResource.clazzCourseId, currentResource.resId, currentResource.getFileName());
        }
    }

    /**
     * Runs the server delete of currentResource in the background with the chosen delete type.
     */
    public void deleteResource(String deleteType) {
        new MResourceLoadTask(this, deleteType).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * Drops the resource's cached row, its local file and its in-memory entry, then updates the
     * select and sort buttons.
     */
    public void removeResource(CourseResourceBean resource) {
        resourceDao.deleteFile(resource.resId);
        FileUtil.deleteCcFile(resource.clazzCourseId, resource.resId, resource.getFileName());
        resources.remove(resource);
        updateSelectButton();
    }

    /**
     * Multi-select is possible only when there is at least one resource; the sort button is
     * re-evaluated each time too.
     */
    private void updateSelectButton() {
        if (resources != null && resources.size() != 0) {
            enableSelectButton();
        } else {
            disableSelectButton();
        }
        updateSortButton();
    }

    /**
     * Starts a server load only when the network is up; otherwise it shows a network error and
     * stops the pull indicator.
     */
    final void reload() {
        if (BaseUtils.isNetworkConnected(activity)) {
            startLoading();
        } else {
            ToastUtil.showResource(R.string.network_error);
            stopRefreshing();
        }
    }

    /**
     * Switches the display, shows or hides the sort button, and logs an event. For a teacher, each
     * header's pageCount is then recounted as the number of its children that are selected, and
     * the group key is kept in selectedGroupIds only when that count equals the child count. For
     * example, 3 of 3 selected adds the key and 2 of 3 removes it.
     */
    void switchArrange(boolean byType) {
        if (byType) {
            arrangeText.setText(R.string.change_order_by_group_text);
            hideSortButton();
            showGroups("type");
            activity.trackEvent("res_group_by_type");
        } else {
            arrangeText.setText(R.string.change_order_by_type_text);
            updateSortButton();
            showGroups("group");
            activity.trackEvent("res_group_by_group");
        }
        if (role.isTeacher) {
            // recount the selected children of every group for the new arrangement
            for (int index = 0; index < headers.size(); index++) {
                DigitalBook header = (DigitalBook) ((Map) adapter.getGroupData().get(index)).get("res_group");
                header.pageCount = 0;
                List<Map<String, CourseResourceBean>> list = (List) adapter.getGroupChildren().get(index);
                for (int child = 0; child < list.size(); child++) {
                    if (selectedIds.contains(list.get(child).get("res_childs").resId)) {
                        header.pageCount++;
                    }
                }
                if (header.pageCount == list.size()) {
                    if (!selectedGroupIds.contains(header.getCoverUrl())) {
                        selectedGroupIds.add(header.getCoverUrl());
                    }
                } else {
                    selectedGroupIds.remove(header.getCoverUrl());
                }
            }
        }
    }

    /**
     * Slides the content up by dip80Size over 400 ms and makes it taller by the same amount so the
     * bottom stays filled; multi-select also adds dip50Size. For example, with a content height of
     * 1000, dip80Size 240 and dip50Size 150, the height becomes 1390. The animator is created once
     * and reused.
     */
    private synchronized void hideTop() {
        if (role.isTeacher) {
            topShown = false;
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            if (adapter.isMultiSelectMode()) {
                layoutParams.height = contentHeight + dip80Size + dip50Size;
            } else {
                layoutParams.height = contentHeight + dip80Size;
            }
            if (hideAnimator == null) {
                hideAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", new float[]{-dip80Size});
                hideAnimator.setDuration(400L);
            }
            hideAnimator.start();
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Slides the content back to its place over 400 ms and restores the captured height, then asks
     * the list to lay itself out again.
     */
    private synchronized void showTop() {
        if (role.isTeacher) {
            topShown = true;
            if (showAnimator == null) {
                showAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", new float[]{0.0F});
                showAnimator.setDuration(400L);
            }
            showAnimator.start();
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = contentHeight;
            contentLayout.setLayoutParams(layoutParams);
            listView.requestLayout();
        }
    }

    /**
     * If the top is shown, no show animation is running and no scroll moved it, the top is hidden
     * and animState becomes 2. Otherwise the top is already up or moving, so only the height is
     * enlarged to make room for the batch menu.
     */
    private void enterMultiLayout() {
        if (topShown && (showAnimator == null || !showAnimator.isRunning()) && animState == 0) {
            animState = 2;
            if (contentHeight == 0) {
                contentHeight = contentLayout.getHeight();
            }
            hideTop();
        } else {
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = contentHeight + dip80Size + dip50Size;
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * The top comes back only if it is hidden and either multi-select hid it or the list is
     * scrolled to its first row.
     */
    private void exitMultiLayout() {
        if (!topShown && (animState == 2 || listView.getFirstVisiblePosition() == 0)) {
            animState = 0;
            showTop();
        }
    }

    /**
     * Scroll-driven show, allowed only in normal mode and not while a hide animation is running.
     */
    final void showTopIfNormal() {
        if (selectMode == MODE_NORMAL && !topShown && (hideAnimator == null || !hideAnimator.isRunning())) {
            animState = 0;
            showTop();
        }
    }

    /**
     * Scroll-driven hide, allowed only in normal mode and not while a show animation is running;
     * animState 1 marks it as scroll-driven.
     */
    final void hideTopIfNormal() {
        if (selectMode == MODE_NORMAL && topShown && (showAnimator == null || !showAnimator.isRunning())) {
            animState = 1;
            hideTop();
        }
    }

    /**
     * ACTION_DOWN is not handled, so the first move records the start point. A drag of dip8Size or
     * more upward sets swipedUp, and the same distance downward clears it. For example, with a
     * start at 500 and dip8Size 24, a move to 470 gives -30 and sets swipedUp. Returning false
     * lets the list still scroll.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchStartY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    if (contentHeight == 0) {
                        contentHeight = contentLayout.getHeight();
                    }
                    if (touchStartY == 0) {
                        touchStartY = (int) event.getRawY();
                        break;
                    }
                    float distance = event.getRawY() - touchStartY;
                    if (distance <= -dip8Size) {
                        swipedUp = true;
                        break;
                    }
                    if (distance >= dip8Size) {
                        swipedUp = false;
                    }
                    break;
                }
            default:
                break;
        }
        return false;
    }

    private void startLoading() {
        // An earlier load is cancelled first so two results never race to replace the list.
        cancelLoading();
        loadTask = new LoadResourcesTask();
        loadTask.execute(new Object[0]);
    }

    /**
     * Cancels only a task that is still unfinished and not already cancelled; the reference is
     * cleared in every case.
     */
    private void cancelLoading() {
        if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    private void disableSelectButton() {
        selectButton.setEnabled(false);
    }

    private void enableSelectButton() {
        selectButton.setEnabled(true);
    }

    /**
     * Result code -5 shows the reload overlay; every other code goes to the activity's shared
     * error handling.
     */
    void handleError(int errorCode) {
        if (-5 == errorCode) {
            showReloadView();
        } else {
            activity.handleErrorCode(errorCode);
        }
    }

    /**
     * The overlay is inflated once. It is removed before being added, so it is attached at most
     * once and ends up as the last child of the root layout.
     */
    private void showReloadView() {
        if (reloadView == null) {
            reloadView = BaseUtils.inflateViewWithParent(activity, activity.rootLayout, R.layout.read_time_out_layout);
            reloadLayout = (LinearLayout) reloadView.findViewById(R.id.reload_main_ll);
            reloadLayout.setOnClickListener(new MResourceNextClickListener(this));
            reloadText = (TextView) reloadView.findViewById(R.id.reload);
            reloadText.setOnClickListener(new MResourceRefreshClickListener(this));
        }
        removeReloadView();
        activity.rootLayout.addView(reloadView);
    }

    final void removeReloadView() {
        if (reloadView != null && activity.rootLayout.indexOfChild(reloadView) != -1) {
            activity.rootLayout.removeView(reloadView);
        }
    }

    /**
     * For each old bean the new bean with the same resId takes over its download flag, date and
     * status. An old bean missing from the new list that had been downloaded has its cache file
     * and course file deleted. The cache is then replaced for the course, or simply filled when
     * there was no old list. The match is a nested loop, n times m.
     */
    private void mergeResources(ArrayList<CourseResourceBean> oldList, ArrayList<CourseResourceBean> newList) {
        if (oldList != null && oldList.size() > 0) {
            for (CourseResourceBean oldItem : oldList) {
                boolean found = false;
                for (CourseResourceBean newItem : newList) {
                    if (TextUtils.equals(newItem.resId, oldItem.resId)) {
                        newItem.downloaded = oldItem.downloaded;
                        newItem.downloadDate = oldItem.downloadDate;
                        newItem.downloadStatus = oldItem.downloadStatus;
                        found = true;
                        break;
                    }
                }
                // the resource is gone from the server, so its local copy is removed
                if (!found && oldItem.isDownloaded()) {
                    FileUtil.deleteFile(FileUtil.getCacheFilePath(oldItem.content));
                    FileUtil.deleteCcFile(oldItem.clazzCourseId, oldItem.resId, oldItem.getFileName());
                }
            }
            resourceDao.replaceFiles(newList, activity.getClazzCourse().clazzCourseId);
        } else {
            resourceDao.saveFiles(newList);
        }
    }

    /**
     * The two-item sheet is built once and shown again on later calls.
     */
    private void showPhotoSheet() {
        if (actionSheet == null) {
            actionSheet = new ActionSheetDialog(activity);
            actionSheet.setItems(new int[]{R.string.take_photo, R.string.photo_choose});
            actionSheet.setOnItemChooseListener(this);
            actionSheet.setCanceledOnTouchOutside(true);
            int color = getResources().getColor(R.color.theme_color);
            actionSheet.setItemTextColor(color);
            actionSheet.setCancelTextColor(color);
        }
        actionSheet.showSheet();
    }

    private void dismissPhotoSheet() {
        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.dismissSheet();
        }
    }

    private boolean isPhotoSheetShowing() {
        return actionSheet == null ? false : actionSheet.isShowing();
    }

    /**
     * Returns true only when the back key was used to close the photo sheet; otherwise the caller
     * handles back.
     */
    public boolean onBackKey() {
        boolean handled;
        if (isPhotoSheetShowing()) {
            dismissPhotoSheet();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onItemChosen(int itemId) {
        dismissPhotoSheet();
        switch (itemId) {
            case R.string.take_photo:
                takePhoto();
                break;
            case R.string.photo_choose:
                choosePhoto();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the photo to a DCIM file named after the current time in milliseconds, kept in
     * photoFile so request code 0 in onActivityResult can upload it.
     */
    private void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        photoFile = new File(externalStoragePublicDirectory, String.format("%s.jpg", System.currentTimeMillis()));
        intent.putExtra("output", Uri.fromFile(photoFile));
        startActivityForResult(intent, 0);
    }

    /**
     * Opens the app's image chooser with request code 1; its result carries the picked file under
     * "localPath".
     */
    private void choosePhoto() {
        Intent intent = new Intent(activity.getApplicationContext(), ImageChooseActivity.class);
        intent.putExtra("action", R.string.complete_text);
        intent.putExtra("notDefaultImage", true);
        startActivityForResult(intent, 1);
    }

    final void openPhotoSheet() {
        showPhotoSheet();
    }

    /**
     * Shows the release-time choices, with one listener for the confirm button and one for the
     * other button.
     */
    final void showReleaseTimeOptions() {
        activity.showChoiceDialog(R.array.setting_resource_time_dialog_array, new ResourceDialogOkListener(this),
                new ResourceDialogNoopListener(this));
    }

    /**
     * Opens the share screen for the current resource.
     */
    final void shareCurrent() {
        Intent intent = new Intent(activity, CircleShareActivity.class);
        intent.putExtra("action", "RES");
        intent.putExtra("bean", currentResource);
        startActivity(intent);
    }

    /**
     * Hands the current resources to the app-wide list that the search and sort screens read,
     * clearing the list it held before unless that is already this one.
     */
    final void handResourcesToApp() {
        if (app.getNotifications() != null && app.getNotifications() != resources) {
            app.getNotifications().clear();
        }
        app.setNotifications(resources);
    }

    /**
     * The search screen reads the app-wide list, so the resources are handed over before it
     * starts.
     */
    public void openSearch() {
        handResourcesToApp();
        Intent intent = new Intent(activity, CCResSearchActivity.class);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
        intent.putExtra("cc_is_open", isCourseOpen);
        startActivity(intent);
    }

    /**
     * Uses -1 as the count, unlike transmitSelected, which sends the selection size.
     */
    final void transmitCurrent() {
        Intent intent = new Intent(activity, ForTransmitCCListActivity.class);
        intent.putExtra("com.galsavio.mosoteach.fromwhere", 22);
        intent.putExtra("com.galsavio.mosoteach.ids", currentResource.resId);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.getClazzCourse().clazzCourseId);
        intent.putExtra("com.galsavio.mosoteach.number", -1);
        startActivityForResult(intent, REQUEST_TRANSMIT);
    }

    /**
     * Started from the activity, not the fragment, so no result comes back to onActivityResult
     * here.
     */
    final void editCurrent() {
        Intent intent = new Intent(activity, CCResUpLoadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("com.galsavio.mosoteach.fromwhere", CCResUpLoadActivity.FROM_EDIT);
        bundle.putSerializable("CCResourceBean", currentResource);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    final void showCurrentInfo() {
        Intent intent = new Intent(activity, CCResCheckInfoActivity.class);
        intent.putExtra("CCResourceBean", currentResource);
        startActivity(intent);
    }

    /**
     * In edit mode back leaves multi-select; otherwise it closes the course screen.
     */
    public void handleBackClick() {
        if (viewState == STATE_EDIT_MODE) {
            exitMultiSelect();
            updateSortButton();
        } else {
            activity.finish();
        }
    }

    public void exitMultiSelect() {
        // selectAllMode is cleared before setDisplayData so the book group comes back. Selections,
        // header counters and batch counters are reset. The upload area, tabs and side icon
        // return, and the saved expand states are applied again.
        if (viewState == STATE_EDIT_MODE) {
            selectAllMode = false;
            if (arrangedByType) {
                setDisplayData(typeHeaders, typeChildren, true);
            } else {
                setDisplayData(groupHeaders, groupChildren, true);
            }
            setVisibility(multiOperatorMenu, View.GONE);
            adapter.setMultiSelectMode(false);
            selectButton.setText(R.string.multi_choices_text);
            backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_ic_back, 0, 0, 0);
            backButton.setTextSize(18.0F);
            backButton.setPadding(0, 0, 0, 0);
            backButton.setText(clazzCourse.courseName);
            if (selectedIds.size() != 0) {
                selectedIds.clear();
                selectedGroupIds.clear();
            }
            Iterator<Map<String, DigitalBook>> iterator = headers.iterator();
            while (iterator.hasNext()) {
                iterator.next().get("res_group").pageCount = 0;
            }
            unpublishedCount = 0;
            othersCount = 0;
            // The upload area comes back only for an open course; the role is not checked on this
            // path.
            if (isCourseOpen) {
                setVisibility(uploadingLayout, View.VISIBLE);
            }
            viewState = STATE_IDLE;
            selectMode = MODE_NORMAL;
            disableMultiMenu();
            exitMultiLayout();
            setVisibility(activity.getTabLayout(), View.VISIBLE);
            setVisibility((View) sideImageView, View.VISIBLE);
            restoreExpandStates();
            adapter.notifyDataSetChanged();
            updateSortButton();
        }
    }

    public int getSelectMode() {
        return selectMode;
    }

    /**
     * The right button cycles: from normal it enters multi-select, from partial it selects
     * everything, and from all-selected it clears the selection. The back button becomes a cancel
     * label in each case.
     */
    final void onSelectClick() {
        backButton.setText(R.string.confirm_cancel);
        backButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        backButton.setTextSize(16.0F);
        backButton.setPadding(BaseUtils.getDimenPixelSize(activity, R.dimen.dip_10), 0, 0, 0);
        viewState = STATE_EDIT_MODE;
        switch (selectMode) {
            case MODE_NORMAL:
                activity.trackEvent("res_multi_select");
                hideSortButton();
                enterMultiSelect();
                break;
            case MODE_PARTIAL:
                selectAll();
                break;
            case MODE_ALL_SELECTED:
                clearAllSelected();
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The book group is left out because withBook is false, and every shown group is expanded so
     * all children can be checked.
     */
    private void enterMultiSelect() {
        int index = 0;
        if (arrangedByType) {
            setDisplayData(typeHeaders, typeChildren, false);
        } else {
            setDisplayData(groupHeaders, groupChildren, false);
        }
        selectAllMode = true;
        selectButton.setText(R.string.multi_all_choices_text);
        selectMode = MODE_PARTIAL;
        setVisibility(multiOperatorMenu, View.VISIBLE);
        adapter.setMultiSelectMode(true);
        enterMultiLayout();
        unpublishedCount = 0;
        othersCount = 0;
        setVisibility(activity.getTabLayout(), View.GONE);
        setVisibility((View) sideImageView, View.GONE);
        for (; index < headers.size(); index++) {
            listView.expandGroup(index);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every selection and counter and zeroes the per-header selected counts, but stays in
     * multi-select with the button offering select-all.
     */
    private void clearAllSelected() {
        selectedIds.clear();
        selectedGroupIds.clear();
        unpublishedCount = 0;
        othersCount = 0;
        updateMultiMenu();
        selectButton.setText(R.string.multi_all_choices_text);
        selectMode = MODE_PARTIAL;
        if (headers != null) {
            for (int index = 0; index < headers.size(); index++) {
                headers.get(index).get("res_group").pageCount = 0;
            }
        }
    }

    /**
     * Adds every resId, sets each header's count to its child count, and recounts both counters
     * from scratch over the selected beans. For example, 5 resources with 2 unpublished give
     * unpublishedCount 2.
     */
    private void selectAll() {
        for (CourseResourceBean resource : resources) {
            if (!selectedIds.contains(resource.resId)) {
                selectedIds.add(resource.resId);
            }
        }
        int index = 0;
        for (Map<String, DigitalBook> map : headers) {
            String key = map.get("res_group").getCoverUrl();
            headers.get(index).get("res_group").pageCount = children.get(index).size();
            if (!selectedGroupIds.contains(key)) {
                selectedGroupIds.add(key);
            }
            index++;
        }
        unpublishedCount = 0;
        othersCount = 0;
        collectSelectedResources();
        for (CourseResourceBean resource : selectedResources) {
            if (resource.releaseStatus.equals("N")) {
                unpublishedCount++;
            }
            // Only for role.role 3 are resources created by another user counted, and
            // updateMultiMenu then blocks batch delete.
            if (3 == role.role && !currentUser.userId.equals(resource.createrId)) {
                othersCount++;
            }
        }
        updateMultiMenu();
        selectButton.setText(R.string.multi_all_no_choices_text);
        selectMode = MODE_ALL_SELECTED;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            restoreArgs();
            updateSelectButton();
            selectButton.setOnClickListener(clickListener);
            backButton.setOnClickListener(clickListener);
            sideImageView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled result is ignored. Code 0 is the camera, code 1 the image chooser, and the
        // two named codes exit multi-select or reload.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    if (photoFile != null) {
                        // The captured photo is registered with the media scanner if needed before
                        // its path goes to the upload screen.
                        BaseUtils.scanFileIfMissing(activity, photoFile);
                        uploadFile(photoFile.getAbsolutePath());
                    }
                    break;
                case 1:
                    if (intent != null) {
                        uploadFile(intent.getStringExtra("localPath"));
                    }
                    break;
                case REQUEST_TRANSMIT:
                    exitMultiSelect();
                    break;
                case REQUEST_REFRESH:
                    reload();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the upload screen in new-file mode with the file path and the course id.
     */
    private void uploadFile(String path) {
        Intent intent = new Intent(activity, CCResUpLoadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fileUrl", path);
        bundle.putString("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
        bundle.putInt("com.galsavio.mosoteach.fromwhere", CCResUpLoadActivity.FROM_NEW);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private String buildPngName() {
        return (String) DateFormat.format("yyyy_MM_dd_HHmmss", Calendar.getInstance()) + ".png";
    }

    /**
     * Reloads only while the fragment is attached, since reload needs the activity.
     */
    public void refreshIfAdded() {
        if (isAdded()) {
            reload();
        }
    }

    public ArrayList<String> getSelectedGroupIds() {
        return selectedGroupIds;
    }

    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Toggles one child, then fixes the select-all label, the batch menu and the list drawing.
     */
    public void onChildChecked(View view, CourseResourceBean resource, int groupPosition, int childPosition) {
        toggleChild(view, resource, groupPosition, childPosition);
        updateSelectAllText();
        updateMultiMenu();
        adapter.notifyDataSetChanged();
    }

    /**
     * If the group is fully selected, each of its selected children is removed and the counters
     * drop, and the header count becomes 0. Otherwise each unselected child is added, the counters
     * rise only for those, and the header count becomes the child count. For example, a group of 4
     * with 1 selected adds 3 ids and counts only those 3.
     */
    public void onGroupChecked(ImageView view, int groupPosition) {
        // The group key is read from the adapter's own group data at that position, which is the
        // shared headers list.
        String key = ((DigitalBook) ((Map) adapter.getGroupData().get(groupPosition)).get("res_group")).getCoverUrl();
        if (getSelectedGroupIds().contains(key)) {
            if (view != null) {
                view.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.resource_multi_unchecked));
            }
            for (Map<String, CourseResourceBean> map
                    : (List<Map<String, CourseResourceBean>>) (List) adapter.getGroupChildren().get(groupPosition)) {
                ArrayList<String> list = getSelectedIds();
                CourseResourceBean resource = map.get("res_childs");
                if (list.contains(resource.resId)) {
                    getSelectedIds().remove(resource.resId);
                    if (resource.releaseStatus != null && resource.releaseStatus.equals("N")) {
                        unpublishedCount--;
                    }
                    if (3 == role.role && !currentUser.userId.equals(resource.createrId)) {
                        othersCount--;
                    }
                }
            }
            getSelectedGroupIds().remove(key);
            headers.get(groupPosition).get("res_group").pageCount = 0;
        } else {
            if (view != null) {
                view.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.resource_checked));
            }
            for (Map<String, CourseResourceBean> map
                    : (List<Map<String, CourseResourceBean>>) (List) adapter.getGroupChildren().get(groupPosition)) {
                ArrayList<String> list = getSelectedIds();
                CourseResourceBean resource = map.get("res_childs");
                if (!list.contains(resource.resId)) {
                    getSelectedIds().add(resource.resId);
                    if (resource.releaseStatus != null && resource.releaseStatus.equals("N")) {
                        unpublishedCount++;
                    }
                    if (3 == role.role && !currentUser.userId.equals(resource.createrId)) {
                        othersCount++;
                    }
                }
            }
            getSelectedGroupIds().add(key);
            headers.get(groupPosition).get("res_group").pageCount = children.get(groupPosition).size();
        }
        adapter.notifyDataSetChanged();
        updateSelectAllText();
        updateMultiMenu();
    }

    /**
     * Deselecting lowers the counters, shows the unchecked icon, drops the group from
     * selectedGroupIds and lowers the header count, kept at 0 or more. Selecting raises them,
     * shows the checked icon, and marks the group complete once all its children are selected.
     * releaseStatus must be non-null here.
     */
    private void toggleChild(View view, CourseResourceBean resource, int groupPosition, int childPosition) {
        String key = ((DigitalBook) ((Map) adapter.getGroupData().get(groupPosition)).get("res_group")).getCoverUrl();
        if (selectedIds.contains(resource.resId)) {
            if (resource.releaseStatus.equals("N")) {
                unpublishedCount--;
            }
            if (3 == role.role && !currentUser.userId.equals(resource.createrId)) {
                othersCount--;
            }
            ((ImageView) view.findViewById(R.id.res_check_btn_img))
                    .setImageDrawable(getDrawableById(R.drawable.resource_multi_unchecked));
            selectedIds.remove(resource.resId);
            if (selectedGroupIds.contains(key)) {
                selectedGroupIds.remove(key);
                adapter.notifyDataSetChanged();
            }
            DigitalBook header = headers.get(groupPosition).get("res_group");
            header.pageCount--;
            if (header.pageCount < 0) {
                header.pageCount = 0;
            }
        } else {
            headers.get(groupPosition).get("res_group").pageCount++;
            if (resource.releaseStatus.equals("N")) {
                unpublishedCount++;
            }
            if (3 == role.role && !currentUser.userId.equals(resource.createrId)) {
                othersCount++;
            }
            selectedIds.add(resource.resId);
            BaseUtils.setCheckedIcon(activity, (ImageView) view.findViewById(R.id.res_check_btn_img));
            if (isGroupAllSelected((List) adapter.getGroupChildren().get(groupPosition))) {
                if (!selectedGroupIds.contains(key)) {
                    selectedGroupIds.add(key);
                    adapter.notifyDataSetChanged();
                }
            } else if (selectedGroupIds.contains(key)) {
                selectedGroupIds.remove(key);
            }
        }
    }

    /**
     * A null list gives false, while an empty list gives true because no child is missing.
     */
    private boolean isGroupAllSelected(List<Map<String, CourseResourceBean>> list) {
        boolean result = false;
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                if (!selectedIds.contains(list.get(index).get("res_childs").resId)) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Outside normal mode, the label and mode become all-selected exactly when the number of
     * selected ids equals the number of resources.
     */
    private void updateSelectAllText() {
        if (selectMode != MODE_NORMAL) {
            if (selectedIds.size() == resources.size()) {
                selectButton.setText(R.string.multi_all_no_choices_text);
                selectMode = MODE_ALL_SELECTED;
            } else {
                selectButton.setText(R.string.multi_all_choices_text);
                selectMode = MODE_PARTIAL;
            }
        }
    }

    /**
     * No selection disables everything. In an open course everything is enabled, then release and
     * time setting are turned off without unpublished items, transmit without role.canTransmit,
     * and delete when role.role is 3 and any selected item is someone else's. In a closed course
     * only transmit may stay on.
     */
    private void updateMultiMenu() {
        if (selectedIds.size() == 0) {
            disableMultiMenu();
        } else if (isCourseOpen) {
            enableMultiMenu();
            if (unpublishedCount == 0) {
                multiReleaseText.setTextColor(getColor(R.color.app_hint_text_color));
                multiSetTimeText.setTextColor(getColor(R.color.app_hint_text_color));
                multiReleaseText.setClickable(false);
                multiSetTimeText.setClickable(false);
            }
            if (!role.canTransmit) {
                multiTransmitText.setTextColor(getColor(R.color.app_hint_text_color));
                multiTransmitText.setClickable(false);
            }
            if (3 == role.role && othersCount != 0) {
                multiDeleteText.setTextColor(getColor(R.color.app_hint_text_color));
                multiDeleteText.setClickable(false);
            }
        } else {
            disableMultiMenu();
            if (role.canTransmit) {
                multiTransmitText.setTextColor(getColor(R.color.app_text_color));
                multiTransmitText.setClickable(true);
            }
        }
    }

    /**
     * Hides the menu instead of removing it, so showOperationMenu can show the same view again; it
     * also clears the app-wide menu flag and lets the adapter rotate its item indicator back.
     */
    final void hideOperationMenu() {
        if (operationMenuView != null && activity.rootLayout.indexOfChild(operationMenuView) != -1) {
            setVisibility(operationMenuView, View.GONE);
        }
        AppSettings.setOperationMenuShowing(false);
        adapter.startRotateBack();
    }

    /**
     * Hides the release-time panel, leaving it attached for the next show.
     */
    final void hideReleaseTimeView() {
        if (releaseTimeView != null && activity.rootLayout.indexOfChild(releaseTimeView) != -1) {
            setVisibility(releaseTimeView, View.GONE);
        }
    }

    /**
     * A null resource is ignored. The menu view and its click wiring are built once, then the
     * title and item states are refreshed for this resource and the view is shown or attached.
     */
    public void showOperationMenu(CourseResourceBean resource) {
        if (resource != null) {
            AppSettings.setOperationMenuShowing(true);
            setCurrentResource(resource);
            if (operationMenuView == null) {
                operationMenuView = BaseUtils.inflateViewWithParent(activity, activity.rootLayout,
                        R.layout.res_interaction_operation_menu_layout);
                operationMenuView.setClickable(true);
                itemNameText = (TextView) operationMenuView.findViewById(R.id.item_name);
                operationMenuView.findViewById(R.id.item_cancel).setOnClickListener(clickListener);
                deleteText = (TextView) operationMenuView.findViewById(R.id.tv_delete);
                releaseText = (TextView) operationMenuView.findViewById(R.id.tv_release);
                transmitText = (TextView) operationMenuView.findViewById(R.id.tv_transmit);
                editText = (TextView) operationMenuView.findViewById(R.id.tv_edit);
                infoText = (TextView) operationMenuView.findViewById(R.id.tv_info);
                shareText = (TextView) operationMenuView.findViewById(R.id.tv_share);
                studentInfoText = (TextView) operationMenuView.findViewById(R.id.tv_student_info);
                menuLayout = (LinearLayout) operationMenuView.findViewById(R.id.res_menuLayout);
                menuInnerLayout = (LinearLayout) operationMenuView.findViewById(R.id.res_menuLayout_id);
                releaseText.setOnClickListener(clickListener);
                transmitText.setOnClickListener(clickListener);
                editText.setOnClickListener(clickListener);
                deleteText.setOnClickListener(clickListener);
                infoText.setOnClickListener(clickListener);
                shareText.setOnClickListener(clickListener);
                studentInfoText.setOnClickListener(clickListener);
            }
            itemNameText.setText(resource.getFileName().trim());
            updateOperationMenu();
            if (activity.rootLayout.indexOfChild(operationMenuView) != -1) {
                setVisibility(operationMenuView, View.VISIBLE);
            } else {
                activity.rootLayout.addView(operationMenuView);
            }
        }
    }

    /**
     * For a teacher in an open course, release is enabled only for unpublished items and delete is
     * disabled for others' items without role.canDeleteOthers. A closed course disables release,
     * delete and edit. A student sees only info, student info and delete, with delete enabled only
     * for a downloaded file that is neither HTML nor a link.
     */
    private void updateOperationMenu() {
        if (role.isTeacher) {
            if (isCourseOpen) {
                if ("Y".equals(currentResource.releaseStatus)) {
                    disableRelease();
                } else {
                    enableRelease();
                }
                if (!role.canDeleteOthers && !TextUtils.equals(currentResource.createrId, userId)) {
                    disableDelete();
                } else {
                    enableDelete();
                }
            } else {
                disableRelease();
                disableDelete();
                disableEdit();
            }
            if (!role.canTransmit) {
                disableTransmit();
            }
            if (!role.canShare) {
                disableShare();
            }
        } else {
            setVisibility(releaseText, View.GONE);
            setVisibility(transmitText, View.GONE);
            setVisibility(editText, View.GONE);
            setVisibility(shareText, View.GONE);
            setVisibility(menuLayout, View.GONE);
            setVisibility(studentInfoText, View.VISIBLE);
            if (currentResource.isDownloaded() && !MimeTypes.isHtml(currentResource.mimeType)
                    && !MimeTypes.isUrl(currentResource.mimeType)) {
                enableDelete();
            } else {
                disableDelete();
            }
            menuInnerLayout.setBackground(BaseUtils.getAppDrawable(R.drawable.f5_e1));
        }
        // With neither knowledge points nor a description, the info items are enabled only for a
        // teacher viewing a published resource; with either present they are always enabled.
        if (TextUtils.isEmpty(currentResource.kpList) && TextUtils.isEmpty(currentResource.description)) {
            if (role.isTeacher) {
                if (!currentResource.releaseStatus.equals("Y")) {
                    disableInfo();
                    disableStudentInfo();
                } else {
                    enableInfo();
                    enableStudentInfo();
                }
            } else {
                disableInfo();
                disableStudentInfo();
            }
        } else {
            enableInfo();
            enableStudentInfo();
        }
        // This last check overrides the earlier share setting: share is enabled only when the
        // resource allows it and the role can share.
        if (!currentResource.shareDisabled && role.canShare) {
            enableShare();
        } else {
            disableShare();
        }
    }

    public void setCurrentResource(CourseResourceBean currentResource) {
        this.currentResource = currentResource;
    }

    /**
     * Wires the cancel and done buttons to the shared click listener and the picker to the date
     * listener; run once, right after the panel is inflated.
     */
    private void initReleaseTimeView() {
        releaseTimeView.setClickable(true);
        releaseTimeView.findViewById(R.id.res_set_time_cancle).setOnClickListener(clickListener);
        releaseTimeView.findViewById(R.id.res_set_time_done).setOnClickListener(clickListener);
        releaseTimeText = (TextView) releaseTimeView.findViewById(R.id.resource_upload_release_time_choosed);
        datePicker = (MIDatePicker) releaseTimeView.findViewById(R.id.resource_time_picker_set_time);
        datePicker.setOnChangerListener(dateChangeListener);
    }

    /**
     * The panel is inflated once and afterwards only shown again or re-attached.
     */
    final void showReleaseTimeView() {
        if (releaseTimeView == null) {
            releaseTimeView = BaseUtils.inflateViewWithParent(activity, activity.rootLayout,
                    R.layout.resource_set_release_time_layout);
            initReleaseTimeView();
        }
        if (activity.rootLayout.indexOfChild(releaseTimeView) != -1) {
            setVisibility(releaseTimeView, View.VISIBLE);
        } else {
            activity.rootLayout.addView(releaseTimeView);
        }
    }

    /**
     * Sends the chosen release time in the background.
     */
    final void submitReleaseTime() {
        new ResourceUploadTask(this).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    final void showMultiplierMenu() {
        activity.showMenuDialog(R.array.res_multiplier_array);
    }

    /**
     * The enable and disable helpers below swap the top icon and text color along with the tap
     * state, so a disabled item looks greyed and ignores taps.
     */
    private void enableInfo() {
        infoText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_info_menu, 0, 0);
        infoText.setTextColor(getColor(R.color.app_text_color));
        infoText.setClickable(true);
    }

    private void disableInfo() {
        infoText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.res_info_focus, 0, 0);
        infoText.setTextColor(getColor(R.color.app_hint_text_color));
        infoText.setClickable(false);
    }

    private void enableRelease() {
        releaseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_release_menu, 0, 0);
        releaseText.setTextColor(getColor(R.color.app_text_color));
        releaseText.setClickable(true);
    }

    private void disableRelease() {
        releaseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_release_focus, 0, 0);
        releaseText.setTextColor(getColor(R.color.app_hint_text_color));
        releaseText.setClickable(false);
    }

    private void disableDelete() {
        deleteText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_delete_disable, 0, 0);
        deleteText.setTextColor(getColor(R.color.app_hint_text_color));
        deleteText.setClickable(false);
    }

    private void enableDelete() {
        deleteText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_delete_unfocus, 0, 0);
        deleteText.setTextColor(getColor(R.color.bg_color_ff5500));
        deleteText.setClickable(true);
    }

    private void enableEdit() {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_edit_unfocus, 0, 0);
        editText.setTextColor(getColor(R.color.app_text_color));
        editText.setClickable(true);
    }

    private void disableEdit() {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_edit_focus, 0, 0);
        editText.setTextColor(getColor(R.color.app_hint_text_color));
        editText.setClickable(false);
    }

    private void disableShare() {
        shareText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_to_circle_disable, 0, 0);
        shareText.setTextColor(getResources().getColor(R.color.app_hint_text_color));
        shareText.setEnabled(false);
    }

    private void enableShare() {
        shareText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_to_circle, 0, 0);
        shareText.setTextColor(getResources().getColor(R.color.app_text_color));
        shareText.setEnabled(true);
    }

    private void disableTransmit() {
        transmitText.setTextColor(getResources().getColor(R.color.app_hint_text_color));
        transmitText.setEnabled(false);
    }

    private void disableStudentInfo() {
        studentInfoText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.res_info_focus, 0, 0);
        studentInfoText.setTextColor(getResources().getColor(R.color.app_hint_text_color));
        studentInfoText.setEnabled(false);
    }

    private void enableStudentInfo() {
        studentInfoText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_info_menu, 0, 0);
        studentInfoText.setTextColor(getResources().getColor(R.color.app_text_color));
        studentInfoText.setEnabled(true);
    }

    /**
     * Collects the distinct types and groups in first-seen order, using their equality for the
     * contains check, then runs the four sorts. An empty list leaves both empty and hasResources
     * false.
     */
    private void buildCategories() {
        categoryListItems.clear();
        subjectListItems.clear();
        hasResources = false;
        if (resources != null && !resources.isEmpty()) {
            hasResources = true;
            for (CourseResourceBean resource : resources) {
                KeyValueBean type = resource.getDict();
                if (!categoryListItems.contains(type)) {
                    categoryListItems.add(type);
                }
                NamedItemBean group = resource.getGroup();
                if (!subjectListItems.contains(group)) {
                    subjectListItems.add(group);
                }
            }
            sortByCreateTime();
            sortResources();
            sortGroups();
            sortTypes();
        }
    }

    /**
     * Sorts resources in place with ResourceComparator; the group arrangement follows this order.
     */
    private void sortResources() {
        ResourceComparator comparator = new ResourceComparator();
        if (resources != null && resources.size() > 0) {
            MergeSorter.sortList(resources, comparator);
        }
    }

    /**
     * Copies resources into allResourceItems and sorts the copy by creation-time string, so the
     * type arrangement can use a different order without touching resources.
     */
    private void sortByCreateTime() {
        CreateTimeComparator comparator = new CreateTimeComparator();
        if (resources != null && resources.size() > 0) {
            if (allResourceItems != null) {
                allResourceItems.clear();
            }
            allResourceItems.addAll(resources);
        }
        if (allResourceItems != null && allResourceItems.size() > 0) {
            MergeSorter.sortList(allResourceItems, comparator);
        }
    }

    /**
     * Sorts types by their extra string, with a null extra placed first.
     */
    private void sortTypes() {
        MergeSorter.sortList(categoryListItems, new TypeComparator());
    }

    /**
     * Sorts groups with the "-1" group first and the rest by ascending count.
     */
    private void sortGroups() {
        MergeSorter.sortList(subjectListItems, new GroupComparator());
    }

    /**
     * Makes one header per sorted group, titled with the group code and keyed by its name, then
     * appends children in the sorted resources order. version ends up as the child count. For a
     * student, pageCount counts children whose viewStatus is "N"; for example, A with one viewed
     * and one unviewed child gives version 2 and pageCount 1.
     */
    private void buildGroupData() {
        if (groupHeaders != null) {
            groupHeaders.clear();
        }
        if (groupChildren != null) {
            groupChildren.clear();
        }
        if (resources != null && !resources.isEmpty() && !subjectListItems.isEmpty()) {
            LinkedHashMap childMap = new LinkedHashMap<>();
            LinkedHashMap headerMap = new LinkedHashMap<>();
            for (NamedItemBean group : subjectListItems) {
                Map headerItem = new HashMap<>();
                DigitalBook header = new DigitalBook();
                header.setTitle(group.getCode());
                header.setCoverUrl(group.name);
                headerItem.put("res_group", header);
                headerMap.put(group.name, headerItem);
                childMap.put(group.name, new ArrayList<>());
            }
            int size = resources.size();
            for (int index = 0; index < size; index++) {
                CourseResourceBean resource = resources.get(index);
                HashMap childItem = new HashMap<>();
                childItem.put("res_childs", resource);
                ((List) childMap.get(resource.getGroup().name)).add(childItem);
                // students see how many resources of a group they have not viewed yet
                if ("N".equals(resource.viewStatus) && !role.isTeacher) {
                    ((DigitalBook) ((Map) headerMap.get(resource.getGroup().name)).get("res_group")).pageCount++;
                }
            }
            for (String key : (Set<String>) childMap.keySet()) {
                List list = (List) childMap.get(key);
                groupChildren.add(list);
                ((DigitalBook) ((Map) headerMap.get(key)).get("res_group")).version = list.size();
                ((List) groupHeaders).add(headerMap.get(key));
            }
        }
    }

    /**
     * A null course is ignored. The display lists are refilled so the book group reflects the new
     * course fields, and the book group is expanded when it is at index 0.
     */
    public void updateClazzCourse(ClazzCourseBean course) {
        if (course != null) {
            clazzCourse = course;
            if (arrangedByType) {
                setDisplayData(typeHeaders, typeChildren, true);
            } else {
                setDisplayData(groupHeaders, groupChildren, true);
            }
            adapter.notifyDataSetChanged();
            if (isBookGroup(0)) {
                listView.expandGroup(0);
            }
        }
    }

    /**
     * The synthetic book entry uses "digital_book" as its id, group and type; its content, title,
     * cover and publisher are refreshed from the course on each call, while the wrapping list is
     * built once.
     */
    private ArrayList<Map<String, CourseResourceBean>> getBookChildren() {
        if (bookResource == null) {
            bookResource = new CourseResourceBean();
            bookResource.mimeType = "galsavio/book";
            bookResource.typeCodeValue = "digital_book";
            bookResource.groupId = "digital_book";
            bookResource.resId = "digital_book";
        }
        bookResource.content = clazzCourse.bookUrl;
        bookResource.setFileName(clazzCourse.digitalBookTitle);
        bookResource.coverPath = clazzCourse.coverImageUrl;
        bookResource.extraInfo = clazzCourse.publishers;
        if (bookResources == null) {
            HashMap<String, CourseResourceBean> map = new HashMap<>();
            map.put("res_childs", bookResource);
            bookResources = new ArrayList<>();
            bookResources.add(map);
        }
        return bookResources;
    }

    /**
     * Built once; its key "digital_book" is what isBookGroup and restoreExpandStates look for.
     */
    private HashMap<String, DigitalBook> getBookGroup() {
        if (bookGroupMap == null) {
            DigitalBook header = new DigitalBook();
            header.setTitle(getString(R.string.create_cc_title_book));
            header.setCoverUrl("digital_book");
            bookGroupMap = new HashMap<>();
            bookGroupMap.put("res_group", header);
        }
        return bookGroupMap;
    }

    /**
     * Same shape as buildGroupData, but keyed by type and filled from the creation-time ordered
     * copy, so children under each type appear in creation order.
     */
    private void buildTypeData() {
        if (typeHeaders != null) {
            typeHeaders.clear();
        }
        if (typeChildren != null) {
            typeChildren.clear();
        }
        if (allResourceItems != null && !allResourceItems.isEmpty() && !categoryListItems.isEmpty()) {
            LinkedHashMap childMap = new LinkedHashMap<>();
            LinkedHashMap headerMap = new LinkedHashMap<>();
            for (KeyValueBean type : categoryListItems) {
                DigitalBook header = new DigitalBook();
                header.setTitle(type.getValue());
                header.setCoverUrl(type.key);
                Map headerItem = new HashMap<>();
                headerItem.put("res_group", header);
                headerMap.put(type.key, headerItem);
                childMap.put(type.key, new ArrayList<>());
            }
            for (CourseResourceBean resource : allResourceItems) {
                HashMap childItem = new HashMap<>();
                childItem.put("res_childs", resource);
                ((List) childMap.get(resource.getDict().key)).add(childItem);
                if ("N".equals(resource.viewStatus) && !role.isTeacher) {
                    ((DigitalBook) ((Map) headerMap.get(resource.getDict().key)).get("res_group")).pageCount++;
                }
            }
            for (String key : (Set<String>) childMap.keySet()) {
                List list = (List) childMap.get(key);
                typeChildren.add(list);
                ((DigitalBook) ((Map) headerMap.get(key)).get("res_group")).version = list.size();
                ((List) typeHeaders).add(headerMap.get(key));
            }
        }
    }

    /**
     * buildCategories runs first because both builders read the type and group lists it fills.
     */
    final void rebuildData() {
        buildCategories();
        buildTypeData();
        buildGroupData();
    }

    /**
     * Ignores a null view and sets the visibility only when it changes.
     */
    private void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Inflated and wired once, then shown or attached; hideBindPhoneView drops the reference, so
     * the next show inflates a new one.
     */
    public void showBindPhoneView() {
        if (bindPhoneView == null) {
            bindPhoneView = BaseUtils.inflateViewWithParent(activity, activity.rootLayout, R.layout.add_bind_phone_layout);
            initBindPhoneView();
        }
        if (activity.rootLayout.indexOfChild(bindPhoneView) != -1) {
            bindPhoneView.setVisibility(View.VISIBLE);
        } else {
            activity.rootLayout.addView(bindPhoneView);
        }
    }

    private void initBindPhoneView() {
        bindPhoneView.setClickable(true);
        bindPhoneText = (TextView) bindPhoneView.findViewById(R.id.binding_phone);
        bindPhoneCancelText = (TextView) bindPhoneView.findViewById(R.id.binding_phone_cancel);
        bindPhoneText.setOnClickListener(clickListener);
        bindPhoneCancelText.setOnClickListener(clickListener);
    }

    /**
     * Removes the view from the root layout and forgets it.
     */
    final void hideBindPhoneView() {
        if (bindPhoneView != null && activity.rootLayout.indexOfChild(bindPhoneView) != -1) {
            bindPhoneView.setVisibility(View.GONE);
            activity.rootLayout.removeView(bindPhoneView);
            bindPhoneView = null;
        }
    }

    /**
     * The sort button is visible only for a role that can sort, in idle state, in the group
     * arrangement; it is enabled only when there are resources and the course is open.
     */
    final void updateSortButton() {
        if (role.canSort() && viewState == STATE_IDLE && !arrangedByType) {
            setVisibility(sortButton, View.VISIBLE);
            if (hasResources && clazzCourse.isOpen()) {
                sortButton.setEnabled(true);
            } else {
                sortButton.setEnabled(false);
            }
        } else {
            hideSortButton();
        }
    }

    private void hideSortButton() {
        setVisibility(sortButton, View.GONE);
    }

    private class TypeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareTypes((KeyValueBean) o1, (KeyValueBean) o2);
        }

        /**
         * Compares the extra strings; a null on the first side gives -1 even when both are null.
         */
        public int compareTypes(KeyValueBean first, KeyValueBean second) {
            String name = first.getExtra();
            String otherName = second.getExtra();
            return name == null ? -1 : otherName == null ? 1 : name.compareTo(otherName);
        }
    }

    private class GroupComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareGroups((NamedItemBean) o1, (NamedItemBean) o2);
        }

        /**
         * The same object or the same name gives 0. A "-1" name sorts first; otherwise the counts
         * are subtracted, so counts 3 and 5 give -2 and the first group comes before the second.
         */
        public int compareGroups(NamedItemBean first, NamedItemBean second) {
            return first != null && first != null && first != second
                    && (first == null || second == null || !first.name.equals(second.name))
                    ? "-1".equals(first.name) ? -1 : "-1".equals(second.name) ? 1 : first.count - second.count
                    : 0;
        }
    }

    private class CreateTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareCreateTime((CourseResourceBean) o1, (CourseResourceBean) o2);
        }

        /**
         * Compares creation-time strings in ascending order; a null on the first side gives -1.
         */
        public int compareCreateTime(CourseResourceBean first, CourseResourceBean second) {
            int result = 0;
            if ((first != null || second != null) && first != second) {
                String createTime = first.getCreateTime();
                String otherCreateTime = second.getCreateTime();
                result = createTime == null ? -1 : otherCreateTime == null ? 1 : createTime.compareTo(otherCreateTime);
            }
            return result;
        }
    }

    private class ResourceComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareResources((CourseResourceBean) o1, (CourseResourceBean) o2);
        }

        /**
         * Unpublished resources come before published ones. Two published resources with negative
         * sortIndex go by later releaseTime first, then later createTime first; two with positive
         * sortIndex go by ascending sortIndex; for example, -1 against 3 gives -1. Two unpublished
         * resources put MANUAL before TIMED, order TIMED pairs by later releaseTime and MANUAL
         * pairs by later releasedAt, each then by later createTime. A missing time on either side
         * returns 0.
         */
        public int compareResources(CourseResourceBean first, CourseResourceBean second) {
            int greater = 1;
            int order = -1;
            int result = 0;
            if (first != null && second != null && first != second) {
                if (TextUtils.equals(first.releaseStatus, second.releaseStatus)) {
                    if ("Y".equals(first.releaseStatus)) {
                        if (first.sortIndex < 0 && second.sortIndex < 0) {
                            if (first.releaseTime == null || second.releaseTime == null) {
                                return result;
                            }
                            order = first.releaseTime.compareTo(second.releaseTime) * -1;
                            if (order == 0) {
                                if (TextUtils.isEmpty(first.getCreateTime()) || TextUtils.isEmpty(second.getCreateTime())) {
                                    return result;
                                }
                                order = first.getCreateTime().compareTo(second.getCreateTime()) * -1;
                            }
                        } else if (first.sortIndex > 0 && second.sortIndex > 0) {
                            order = first.sortIndex - second.sortIndex;
                        } else if (first.sortIndex >= 0) {
                            order = 1;
                        }
                    } else if (!"MANUAL".equals(first.releaseType) || !"TIMED".equals(second.releaseType)) {
                        if ("TIMED".equals(first.releaseType) && "MANUAL".equals(second.releaseType)) {
                            order = 1;
                        } else if ("TIMED".equals(first.releaseType) && "TIMED".equals(second.releaseType)) {
                            if (first.releaseTime == null || second.releaseTime == null) {
                                return result;
                            }
                            order = first.releaseTime.compareTo(second.releaseTime) * -1;
                            if (order == 0) {
                                if (TextUtils.isEmpty(first.getCreateTime()) || TextUtils.isEmpty(second.getCreateTime())) {
                                    return result;
                                }
                                order = first.getCreateTime().compareTo(second.getCreateTime()) * -1;
                            }
                        } else if ("MANUAL".equals(first.releaseType) && "MANUAL".equals(second.releaseType)) {
                            if (first.releasedAt == 0L || second.releasedAt == 0L) {
                                return result;
                            }
                            // A larger first releasedAt leaves order at -1, so the more recently
                            // released manual item sorts first.
                            if (first.releasedAt <= second.releasedAt) {
                                if (first.releasedAt < second.releasedAt) {
                                    order = 1;
                                } else {
                                    if (TextUtils.isEmpty(first.getCreateTime()) || TextUtils.isEmpty(second.getCreateTime())) {
                                        return result;
                                    }
                                    order = first.getCreateTime().compareTo(second.getCreateTime()) * -1;
                                }
                            }
                        } else {
                            order = 0;
                        }
                    }
                } else {
                    order = !"Y".equals(first.releaseStatus) ? -1 : greater;
                }
                result = order;
            }
            return result;
        }
    }

    /**
     * The class-closed action only marks the course closed. Every other action carries a "fileId"
     * that finds both the row's progress button, by view tag, and the bean in the adapter; an id
     * with no bean is ignored.
     */
    private class FileStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "action.clazz.closed")) {
                MResourceFragment.this.clazzCourse.status = "CLOSED";
            } else {
                String fileId = intent.getStringExtra("fileId");
                WheelButton button = (WheelButton) MResourceFragment.this.listView.findViewWithTag(fileId);
                CourseResourceBean resource = MResourceFragment.this.adapter.findResourceById(fileId);
                if (resource != null) {
                    // On finish the bean is marked downloaded, with status "F" and viewed, and the
                    // sync flag is saved. If no stored size was known and the resource is neither
                    // a link nor HTML, the length is saved and the current arrangement is rebuilt
                    // so header counts pick up the new viewed state.
                    if (TextUtils.equals(action, "com.galsavio.mosoteach.ccFileFinish")) {
                        resource.downloaded = "Y";
                        resource.downloadStatus = "F";
                        MResourceFragment.this.resourceDao.updateSyncFlag(fileId, "Y");
                        resource.viewStatus = "Y";
                        if (resource.storedSize <= 0 && !(MimeTypes.isUrl(resource.mimeType) || MimeTypes.isHtml(resource.mimeType))) {
                            MResourceFragment.this.resourceDao.updateFileLength(fileId, resource.getFileLength());
                            resource.storedSize = resource.getFileLength();
                            MResourceFragment.this.adapter.notifyDataSetChanged();
                            if (MResourceFragment.this.arrangedByType) {
                                MResourceFragment.this.buildTypeData();
                                MResourceFragment.this.setDisplayData(MResourceFragment.this.typeHeaders,
                                        MResourceFragment.this.typeChildren, true);
                            } else {
                                MResourceFragment.this.buildGroupData();
                                MResourceFragment.this.setDisplayData(MResourceFragment.this.groupHeaders,
                                        MResourceFragment.this.groupChildren, true);
                            }
                        }
                        if (button != null) {
                            button.setStatus(2);
                            button.setProgress(0L);
                            MResourceFragment.this.adapter.notifyDataSetChanged();
                            MResourceFragment.this.setVisibility(button, View.GONE);
                        }
                    } else if (TextUtils.equals(action, "com.galsavio.mosoteach.ccFileProgress")) {
                        // The position is kept on the bean as well as on the button.
                        long position = resource.position = intent.getLongExtra("position", 0L);
                        if (button != null) {
                            button.setProgress(position);
                        }
                    } else if (TextUtils.equals(action, "com.galsavio.mosoteach.ccFileFail")) {
                        // Failure resets the status to "S"; the message names the file when the
                        // network is up and otherwise shows a network error.
                        resource.downloadStatus = "S";
                        if (button != null) {
                            button.setStatus(2);
                        }
                        if (BaseUtils.isNetworkConnected(MResourceFragment.this.activity)) {
                            ToastUtil.showWithDuration(MResourceFragment.this.getString(R.string.file_down_fail,
                                    MResourceFragment.this.adapter.findResourceById(fileId).getFileName()), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showResource(R.string.network_error);
                        }
                    } else if (TextUtils.equals(action, "com.galsavio.mosoteach.ccFileLength")) {
                        // Falls back to the bean's current length when the extra is missing, then
                        // sets the status to "D", saves the length and sets the button's maximum
                        // to it.
                        long fileLength = intent.getLongExtra("fileLength", resource.getFileLength());
                        resource.downloadStatus = "D";
                        resource.setFileLength(fileLength);
                        MResourceFragment.this.resourceDao.updateFileLength(fileId, fileLength);
                        if (button != null) {
                            button.setMax(fileLength);
                            button.setStatus(1);
                            button.invalidate();
                        }
                    } else if (TextUtils.equals(action, "com.galsavio.mosobooks.ccFileStop")) {
                        // A stopped download goes back to status "S" and button status 2, as after
                        // a failure.
                        resource.downloadStatus = "S";
                        if (button != null) {
                            button.setStatus(2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses execute rather than the shared executor that the release, delete and time tasks use.
     */
    private class LoadResourcesTask extends BaseAsyncTask {
        public LoadResourcesTask() {
            if (MResourceFragment.this.apiClient == null) {
                MResourceFragment.this.apiClient = ApiClient.getInstance();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MResourceFragment.this.activity.showProgress(false, this);
        }

        /**
         * Runs off the main thread and only asks the server. The lists are merged and rebuilt in
         * onPostExecute, on the main thread, as the fragment's other paths change them.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return MResourceFragment.this.apiClient.listCourseFiles(
                    MResourceFragment.this.clazzCourse.clazzCourseId, null, MResourceFragment.this.role.role);
        }

        @Override
        protected void onPostExecute(Object result) {
            MResourceFragment.this.activity.hideProgress();
            ResourceListParser response = (ResourceListParser) result;
            if (response.isSuccess()) {
                ArrayList<CourseResourceBean> list = response.getResources();
                if (list != null && list.size() >= 1) {
                    if (MResourceFragment.this.resources != null && MResourceFragment.this.resources.size() >= 1) {
                        MResourceFragment.this.mergeResources(MResourceFragment.this.resources, list);
                    } else {
                        MResourceFragment.this.mergeResources(
                                MResourceFragment.this.resourceDao.listFiles(MResourceFragment.this.clazzCourse.clazzCourseId),
                                list);
                    }
                } else {
                    deleteLocalFiles(MResourceFragment.this.resources);
                    clearData();
                }
                MResourceFragment.this.resources = list != null ? list : new ArrayList<CourseResourceBean>();
                MResourceFragment.this.rebuildData();
                MResourceFragment.this.retryCount = 0;
                MResourceFragment.this.updateSelectButton();
                if (MResourceFragment.this.arrangedByType) {
                    MResourceFragment.this.showGroups("type");
                } else {
                    MResourceFragment.this.showGroups("group");
                }
                MResourceFragment.this.updateSelectAllText();
            } else {
                MResourceFragment.this.handleError(response.getResultCode());
            }
            // Runs on success and on failure, so the pull indicator never stays on.
            MResourceFragment.this.stopRefreshing();
        }

        /**
         * Clears the resources and the grouped lists of both arrangements before the empty result
         * is installed.
         */
        private void clearData() {
            if (MResourceFragment.this.resources != null) {
                MResourceFragment.this.resources.clear();
            }
            if (MResourceFragment.this.typeHeaders != null) {
                MResourceFragment.this.typeHeaders.clear();
            }
            if (MResourceFragment.this.groupHeaders != null) {
                MResourceFragment.this.groupHeaders.clear();
            }
            if (MResourceFragment.this.typeChildren != null) {
                MResourceFragment.this.typeChildren.clear();
            }
            if (MResourceFragment.this.groupChildren != null) {
                MResourceFragment.this.groupChildren.clear();
            }
        }

        /**
         * Deletes the cache file and course file of every downloaded resource, then every cached
         * row for the course.
         */
        private void deleteLocalFiles(ArrayList<CourseResourceBean> list) {
            if (list != null) {
                for (CourseResourceBean resource : list) {
                    if (resource.isDownloaded()) {
                        FileUtil.deleteFile(FileUtil.getCacheFilePath(resource.content));
                        FileUtil.deleteCcFile(resource.clazzCourseId, resource.resId, resource.getFileName());
                    }
                }
            }
            MResourceFragment.this.resourceDao.deleteFilesByCourse(MResourceFragment.this.clazzCourse.clazzCourseId);
        }
    }
}
