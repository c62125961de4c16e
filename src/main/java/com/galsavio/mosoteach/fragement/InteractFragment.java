/*
 * Shows a course's class interactions in a list split into all, not-started, in-progress and ended
 * tabs, and moves each interaction through its status changes on the server. LoadInteractionsTask
 * fetches the list, groups it by scope and sorts it into the status buckets in
 * interactionsByStatus. The adapter is then given the bucket for currentMode, and UnreadCountTask
 * adds unread badges to the tabs. showOperationMenu sets currentInteraction and enables menu
 * buttons from the course-owner flag, the role and that interaction's status. Menu actions then
 * run async tasks that start, end, appraise, delete, upload or open editors, and several of these
 * read currentInteraction, so it must be set before they run.
 */
package com.galsavio.mosoteach.fragement;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.GroupItem;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.TransferProgress;
import com.galsavio.bean.UploadTask;
import com.galsavio.mosoteach.CPHomeStudentActivity;
import com.galsavio.mosoteach.CPHomeTeacherActivity;
import com.galsavio.mosoteach.CircleShareActivity;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.HWBeforeAppraiseActivity;
import com.galsavio.mosoteach.HWBeforeEndActivity;
import com.galsavio.mosoteach.IAAQEditActivity;
import com.galsavio.mosoteach.IAStormEditActivity;
import com.galsavio.mosoteach.IATestActivity;
import com.galsavio.mosoteach.IAVoteEditActivity;
import com.galsavio.mosoteach.InteractCheckInfoActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.IATabButton;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import app.adapter.InteractionAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.ClazzCourseDao;
import app.dao.HomeworkAttachmentDao;
import app.response.AppraiseDetailResponse;
import app.response.AppraiseStatisticsResponse;
import app.response.ForumCountParser;
import app.response.HomeworkFilteredListResponse;
import app.response.HomeworkInfo;
import app.response.NotAppraiseResponse;
import app.response.StatusUpdate;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Implements OnRefreshListener so the pull-down gesture calls onRefresh. The host must be a
 * ClazzCourseActivity, because onAttach casts to it and most methods use its rootView, loading
 * dialogs, course bean or error handling.
 */
public class InteractFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "InteractFragment";

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView interactionListView;

    /**
     * Set from outside the fragment. When true, the next visible onResume, or onHiddenChanged with
     * the open-detail flag, checks the not-started tab and clears the flag, so one request selects
     * that tab once.
     */
    public boolean pendingInitTab;
    /**
     * Host activity, captured in onAttach. The overlays this fragment shows (operation menu,
     * timeout, bind-phone and release-time views) are added to its rootView, not to the fragment's
     * own layout.
     */
    ClazzCourseActivity courseActivity;

    ApiClient interactionApi;
    /**
     * Filled by restoreState, from the arguments or the saved state, and written back in
     * onSaveInstanceState together with role.
     */
    private ClazzCourseBean clazzCourse;
    private boolean refreshPending;

    /**
     * Store of pending attachment uploads, keyed by interaction id. refreshGroupedInteractions
     * reads it to mark items as uploading or failed, and UploadHomeworkTask writes it. It needs
     * the activity context, so onAttach creates it.
     */
    HomeworkAttachmentDao uploadCache;
    /**
     * Full list from the last successful load. fetchInteractions replaces it on the background
     * thread, and refreshGroupedInteractions then rebuilds and reassigns it. The all tab, the
     * unread counter and the local re-bucketing all iterate it.
     */
    ArrayList<Interaction> interactions;
    /**
     * Maps a status key to its list. refreshGroupedInteractions fills six keys: INIT, IN_PRGRS,
     * END, UPLOADING, UPLOAD_FAILED and APPRAISEING. The tabs show INIT, IN_PRGRS and END.
     * IN_PRGRS also holds APPRAISEING items and, for students, uploading ones; for teachers those
     * go into INIT. Before the first fill every get returns null.
     */
    LinkedHashMap<String, ArrayList<Interaction>> interactionsByStatus = new LinkedHashMap<String, ArrayList<Interaction>>();
    private IATabButton ingTabButton;

    private IATabButton endTabButton;

    /**
     * Two action-sheet rows each: the first starts now, the second starts with a time setting.
     * showEndOrAppraiseTimeDialog chooses the pair from its flag.
     */
    private int[] endTimeOptions = { R.string.start_interaction, R.string.start_interaction_setting_end_time };

    private int[] appraiseTimeOptions = { R.string.start_interaction, R.string.start_interaction_setting_appraise_time };

    private MIDatePicker releaseTimePicker;
    /**
     * Picker listener, attached in initReleaseTimeView each time the release-time view is
     * inflated.
     */
    private MIDatePicker.DateChangeListener releaseTimeChangeListener = new InteractDatePickedListener(this);

    private View releaseTimeView;
    TextView releaseTimeChosenText;
    /**
     * defaultReleaseDate becomes the current time on the first showReleaseTimeView. When
     * chosenReleaseDate is non-null, it takes precedence as the time the picker preselects.
     */
    Date defaultReleaseDate;
    Date chosenReleaseDate;
    /**
     * The interaction the operation menu and most follow-up tasks work on. showOperationMenu sets
     * it through setCurrentInteraction, and it stays set after the menu closes.
     */
    Interaction currentInteraction;

    /**
     * Role for this course. isTeacher decides tab visibility and where uploads are bucketed. The
     * permission flags gate menu buttons, and role.role is passed to the list and detail fetches.
     */
    ClassInfo role;
    private IATabButton allTabButton;
    private IATabButton initTabButton;

    /**
     * The menu overlay and its buttons are inflated once in showOperationMenu and then reused. A
     * button keeps the state it was last given until a later menu update sets it again.
     */
    private View operationMenuView;
    private TextView menuCancelText;

    private TextView menuEditText;

    private TextView menuDeleteText;

    private TextView menuTransmitText;

    private TextView menuInfoText;

    private TextView menuStartEndText;

    private TextView menuTitleText;

    private TextView menuCloseText;

    private TextView menuShareText;

    /**
     * Course store used to clear the interaction-updated flag. It is created in onCreateView, so
     * onResume and onHiddenChanged need the view to have been created first.
     */
    private ClazzCourseDao settingStore;

    /**
     * Overlay added to rootView for error code -5. Its reload views get their listeners once, when
     * the overlay is first inflated.
     */
    private View timeOutView;
    private TextView reloadText;
    private LinearLayout reloadLayout;

    private View bindPhoneView;

    private TextView bindPhoneText;

    private TextView bindPhoneCancelText;

    /**
     * Which tab list the adapter shows. Reloads and status changes read it to pick a bucket, and
     * playSegmentAnimation reads it. The four mode values are only compared with each other.
     */
    int currentMode = MODE_ALL;

    /**
     * Created on the first successful load and null before that. Code that notifies or refills it
     * therefore has to run after a load.
     */
    InteractionAdapter interactionAdapter;

    public boolean isRefreshing = false;
    private boolean firstLoad = true;

    // 普通作业
    private static final String TYPE_HOMEWORK = "HOMEWORK";

    // 小组作业
    private static final String TYPE_TEAM = "TEAM";

    static final int MODE_ALL = 61;
    static final int MODE_INIT = 62;
    static final int MODE_IN_PROGRESS = 63;
    static final int MODE_END = 64;

    /**
     * Distinct scope groups, sorted by GroupComparator. Their ids key scopeInteractions in
     * refreshGroupedInteractions, and that key order sets the order before the final sort.
     */
    private ArrayList<GroupItem> interactionGroups;
    /**
     * Scratch lists for compactByGroup. mergedBuffer is the list it returns, so each call
     * overwrites the contents the previous call handed back.
     */
    private ArrayList<Interaction> groupBuffer = new ArrayList<Interaction>();
    private ArrayList<Interaction> mergedBuffer = new ArrayList<Interaction>();
    private ArrayList<Interaction> pendingBuffer = new ArrayList<Interaction>();
    /**
     * Comparator used for every status list and for the rebuilt all list.
     */
    private Comparator<Interaction> interactionComparator = new InteractComparator(this);
    /**
     * When set, the next scrollToUnread call does nothing except clear it.
     */
    boolean skipTabScroll;
    /**
     * Unread totals for the all, in-progress and ended tabs. UnreadCountTask computes them on its
     * background thread and shows them on the tab badges in its post-execute step.
     */
    private int unreadAllCount;
    private int unreadIngCount;
    private int unreadEndCount;

    /**
     * The last unread task, kept so that a running one is cancelled before a new one starts.
     */
    private UnreadCountTask unreadCountTask;

    /**
     * Marker compared with the server flags appraiseFlag and hasSubmit, and with the upload
     * store's markers.
     */
    private static final String FLAG_YES = "Y";

    /**
     * Listens for the same upload action that UploadHomeworkTask broadcasts. It is registered in
     * onAttach and unregistered in onDetach.
     */
    private BroadcastReceiver uploadReceiver = new HomeworkStatusReceiver(this);

    /**
     * Listens for the chat-login callback broadcast and has the same attach/detach lifetime as
     * uploadReceiver.
     */
    private BroadcastReceiver emLoginReceiver = new InteractLoginReceiver(this);

    /**
     * Request codes for startActivityForResult. onActivityResult turns an OK REQUEST_APPRAISE into
     * starting appraisal and an OK REQUEST_END into ending currentInteraction.
     */
    private static final int REQUEST_APPRAISE = 1;
    private static final int REQUEST_END = 2;
    /**
     * The builder is kept and reused by showAppraiseConfirmDialog, and each call creates a new
     * dialog from it.
     */
    private AlertDialog.Builder appraiseDialogBuilder;
    private AlertDialog appraiseDialog;

    /**
     * One listener is shared by the menu buttons, the visible tabs, the performance button and the
     * release-time and bind-phone buttons.
     */
    private View.OnClickListener clickListener = new InteractMenuClickListener(this);

    private RadioGroup.OnCheckedChangeListener tabCheckListener = new InteractSegmentCheckedListener(this);

    private void registerUploadReceiver() {
        IntentFilter uploadFilter = new IntentFilter();
        // Priority 999 only affects the order of ordered broadcast delivery. The receiver is
        // registered on the activity, so it stays active as long as the fragment stays attached.
        uploadFilter.setPriority(999);
        uploadFilter.addAction("com.galsavio.mosoteach.upload");
        courseActivity.registerReceiver(uploadReceiver, uploadFilter);
    }

    private void registerEmLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galsavio.mosoteach.tryLoginEM_callback");
        courseActivity.registerReceiver(emLoginReceiver, filter);
        LogUtil.debug(TAG, "registerEMCallBack");
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtil.info(TAG, String.format("onAttach()"));
        super.onAttach(activity);
        refreshPending = true;
        // Throws ClassCastException when the host is not a ClazzCourseActivity; every later method
        // depends on this cast.
        courseActivity = (ClazzCourseActivity) activity;

        // A chat login is requested only when EMClient reports no earlier login. onResume repeats
        // the same check every time it runs.
        if (false == EMClient.getInstance().isLoggedInBefore()) {
            requestEmLogin();
        }
        // Both receivers must be paired with the unregister calls in onDetach, because Android
        // throws IllegalArgumentException when unregistering a receiver that is not registered.
        registerEmLoginReceiver();
        registerUploadReceiver();
        uploadCache = new HomeworkAttachmentDao(courseActivity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != emLoginReceiver) {
            courseActivity.unregisterReceiver(emLoginReceiver);
        }
        if (null != uploadReceiver) {
            courseActivity.unregisterReceiver(uploadReceiver);
        }
        // Stops the picker's timer, because hideReleaseTimeView may never have run and the view
        // could still sit on the activity root.
        if (null != releaseTimePicker) {
            releaseTimePicker.stopTimer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.cc_item_interact_fragement, container, false);

        interactionApi = ApiClient.getInstance();
        // Must run before initViews, which reads role.isTeacher to hide the not-started tab for
        // students.
        restoreState(savedInstanceState);
        initViews(view);
        initSwipeRefresh(view);
        setupPerformanceButton();
        settingStore = new ClazzCourseDao(courseActivity);
        // When the host was opened for class performance, the class home page opens at once.
        if (courseActivity.isPerformance()) {
            openClazzHomePage();
        }

        return view;
    }

    private void setupPerformanceButton() {
        // Takes over the activity's right title text. It runs on view creation and again whenever
        // the fragment is shown, so that text is bound to this fragment's clickListener.
        TextView performanceText = courseActivity.getRightTextView();
        performanceText.setEnabled(true);
        performanceText.setText(R.string.classes_performance);
        performanceText.setOnClickListener(clickListener);
    }

    private void initViews(View view) {
        interactionListView = (ListView) view.findViewById(R.id.ccInteraction_listView_id);

        allTabButton = (IATabButton) view.findViewById(R.id.inter_segment_rb_all);
        initTabButton = (IATabButton) view.findViewById(R.id.inter_segment_rb_init);
        // Students get no not-started tab.
        if (role.isTeacher == false) {
            initTabButton.setVisibility(View.GONE);
        }
        ingTabButton = (IATabButton) view.findViewById(R.id.inter_segment_rb_ing);
        endTabButton = (IATabButton) view.findViewById(R.id.inter_segment_rb_end);
        RadioGroup segmentRadioGroup = (RadioGroup) view.findViewById(R.id.inter_segment_rg);
        // Tab changes arrive through tabCheckListener. Only the all, in-progress and ended tabs
        // also get clickListener; initTabButton has just the group's check listener.
        segmentRadioGroup.setOnCheckedChangeListener(tabCheckListener);

        allTabButton.setOnClickListener(clickListener);
        ingTabButton.setOnClickListener(clickListener);
        endTabButton.setOnClickListener(clickListener);
    }

    private void reloadArguments() {
        // Always reads the fragment arguments, so when the fragment is shown again it replaces any
        // values that restoreState had taken from saved state.
        restoreState(null);
    }

    private void restoreState(Bundle savedInstanceState) {
        // With no saved state, both values come from the arguments; otherwise both come from the
        // bundle that onSaveInstanceState wrote.
        if (null == savedInstanceState) {
            clazzCourse = (ClazzCourseBean) getArguments().getSerializable("clazzCourse");
            role = (ClassInfo) getArguments().getSerializable("role");
        } else {
            clazzCourse = (ClazzCourseBean) savedInstanceState.getSerializable("clazzCourse");
            role = (ClassInfo) savedInstanceState.getSerializable("role");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("clazzCourse", clazzCourse);
        outState.putSerializable("role", role);
        super.onSaveInstanceState(outState);
    }

    final void requestEmLogin() {
        // 请求登录环信服务器
        Intent loginEmSer = new Intent("com.galsavio.mosoteach.tryLoginEM");
        // 附加是否需要回调的字段
        loginEmSer.putExtra("em_need_broadcast", false);
        // Goes out as a plain broadcast through getActivity(), so the fragment must be attached
        // when this runs.
        getActivity().sendBroadcast(loginEmSer);
    }

    @Override
    public void onResume() {
        LogUtil.info(TAG, "onResume()");
        // A hidden fragment skips the reload here; onHiddenChanged does it when the fragment is
        // shown.
        if (!isHidden()) {
            if (pendingInitTab) {
                initTabButton.setChecked(true);
                pendingInitTab = false;
            }
            // Any value other than N, including null, is reset to N both in the bean and in the
            // course store.
            if (!"N".equals(clazzCourse.interactionUpdated)) {
                clazzCourse.interactionUpdated = "N";
                settingStore.updateIaUpdate(clazzCourse.clazzCourseId, "N");
            }
            // Every visible resume reloads, with the progress dialog.
            loadInteractions(true);
        }
        if (false == EMClient.getInstance().isLoggedInBefore()) {
            requestEmLogin();
        }
        super.onResume();
    }

    private void initSwipeRefresh(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ccInteraction_swipeRefresh_id);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Four color resources are cycled by the refresh spinner.
        swipeRefreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
    }

    public void stopRefreshing() {
        // Does nothing before the view exists or when no refresh is running, so it is harmless to
        // call after every load.
        if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner already shows progress, so this load passes false and skips the task
        // dialog; onInteractionsLoaded stops the spinner.
        refreshPending = true;
        isRefreshing = false;
        loadInteractions(false);
    }

    void loadInteractions(boolean showProgress) {
        // Each call starts a new task and calls are not merged, so two quick calls fetch twice and
        // the later result wins.
        new LoadInteractionsTask(showProgress).execute();
    }

    final void refreshInteractionLists() {
        // Used after a local status change: it re-buckets interactions without a fetch and then
        // updates the badge counts. It neither sorts nor compacts the lists.
        rebuildStatusLists();
        updateTabBadges();
    }

    private void loadUnreadCounts() {
        // Only a task that is running and not yet cancelled is cancelled, so the newest task is
        // the only one expected to write the unread counters.
        if (null != unreadCountTask
                && (!unreadCountTask.isCancelled() && unreadCountTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING)) {
            unreadCountTask.cancel(true);
        }
        unreadCountTask = new UnreadCountTask();
        unreadCountTask.execute();
    }

    private void updateTabBadges() {
        // The all tab counts interactions, and each other tab counts its bucket. Example: 2 INIT,
        // 3 IN_PRGRS and 1 APPRAISEING give 6, 2, 4 and 0, because the appraising item sits in
        // both IN_PRGRS and APPRAISEING.
        allTabButton.setBottomCount(interactions.size());
        initTabButton.setBottomCount(interactionsByStatus.get("INIT").size());
        ingTabButton.setBottomCount(interactionsByStatus.get("IN_PRGRS").size());
        endTabButton.setBottomCount(interactionsByStatus.get("END").size());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the fragment re-reads its arguments and reclaims the shared
        // performance button. The reload and the tab switch happen only while the activity's
        // open-detail flag is set, and that flag is cleared afterwards.
        if (!hidden) {
            reloadArguments();
            setupPerformanceButton();
            if (courseActivity.isOpenDetail()) {
                if (pendingInitTab) {
                    initTabButton.setChecked(true);
                    pendingInitTab = false;
                }
                if (!"N".equals(clazzCourse.interactionUpdated)) {
                    clazzCourse.interactionUpdated = "N";
                    settingStore.updateIaUpdate(clazzCourse.clazzCourseId, "N");
                }
                settingStore.updateIaUpdate(clazzCourse.clazzCourseId, "N");
                loadInteractions(true);
                courseActivity.clearOpenDetail();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.info(TAG, "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ClazzCourseActivity activity = courseActivity;
        // Results other than OK are ignored, so cancelling either pre-screen leaves the
        // interaction unchanged.
        if (activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_APPRAISE) {
                // True when data is null or carries no error extra.
                if (null == data || (null != data && !data.hasExtra("error"))) {
                    startAppraising();
                }
            } else if (REQUEST_END == requestCode) {
                // The end-before screen returning OK ends currentInteraction with a status change
                // to END.
                new ChangeStatusTask(currentInteraction, "END").execute();
            }
        }
    }

    void scrollToUnread(int checkedId) {
        // The flag swallows exactly one call and is cleared by it.
        if (skipTabScroll) {
            skipTabScroll = false;
            return;
        }

        ArrayList<Interaction> list = null;
        // Only the all, in-progress and ended tabs take part. Any other id, including the
        // not-started tab, leaves list null and nothing scrolls. The list is indexed by ListView
        // position, so it has to be the list the adapter is showing.
        switch (checkedId) {
        case R.id.inter_segment_rb_all:
            list = interactions;
            break;
        case R.id.inter_segment_rb_ing:
            list = interactionsByStatus.get("IN_PRGRS");
            break;
        case R.id.inter_segment_rb_end:
            list = interactionsByStatus.get("END");
            break;
        default:
            break;
        }
        if ((null != list && !list.isEmpty())) {
            int from = 0;
            // When the last visible row is the last item, the search starts again from the top.
            if (interactionListView.getLastVisiblePosition() == list.size() - 1) {
                // list -> bottom, reset from to top
                from = 0;
            } else {
                // Otherwise the search starts at the first visible row and skips that row if it
                // already has unread items. Example: rows 0 to 2 are visible, rows 0, 1 and 4 have
                // unread items, so from becomes 1 and row 1 is selected.
                from = interactionListView.getFirstVisiblePosition();
                if (list.get(from).count > 0) {
                    from += 1;
                }
            }
            for (int i = from; i < list.size(); i++) {
                Interaction interaction = list.get(i);
                if (interaction.count > 0) {
                    interactionListView.setSelection(i);
                    return;
                }
            }
            // When nothing unread lies at or after from, the search wraps and selects the first
            // unread row from the top. It does not wrap when it already started at 0.
            if (from != 0) {
                for (int i = 0; i < list.size(); i++) {
                    Interaction interaction = list.get(i);
                    if (interaction.count > 0) {
                        interactionListView.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Asks the server how many students have not handed in, then either starts appraisal directly
     * or routes through the pre-appraise screen. It dismisses a loading dialog that it never shows
     * itself.
     */
    class CheckAppraiseTask extends BaseAsyncTask<Void, Void, AppraiseStatisticsResponse> {

        private TransferProgress appraiseInfo;

        @Override
        protected AppraiseStatisticsResponse doInBackground(Void... params) {
            return fetchAppraiseInfo(params);
        }

        @Override
        protected void onPostExecute(AppraiseStatisticsResponse result) {
            onAppraiseInfoLoaded(result);
        }

        protected AppraiseStatisticsResponse fetchAppraiseInfo(Void[] params) {
            return interactionApi.getNotHandInCount(currentInteraction.interactionId);
        }

        protected void onAppraiseInfoLoaded(AppraiseStatisticsResponse resp) {
            courseActivity.dismissLoading();
            if (resp.isSuccess()) {
                appraiseInfo = resp.appraiseInfo;
                // Appraisal starts at once only when nobody is missing a hand-in or a team. With
                // appraiseFlag Y it also needs resultCount above quota. Example: flag Y,
                // resultCount 3 and quota 3 fail that test and fall through to the pre-appraise
                // screen.
                if (resp.notHandInCount == 0 && resp.notJoinTeamCount == 0
                        && FLAG_YES.equals(appraiseInfo.appraiseFlag)
                        && appraiseInfo.resultCount > appraiseInfo.quota) {
                    startAppraising();
                } else if (resp.notHandInCount == 0 && resp.notJoinTeamCount == 0
                        && !FLAG_YES.equals(appraiseInfo.appraiseFlag)) {
                    startAppraising();
                } else {
                    // The response is parked on the app object for the next screen. An OK result
                    // without an error extra then starts appraisal through onActivityResult.
                    MTApp.getInstance().setClassInfo(resp);
                    Intent detail = new Intent(courseActivity, HWBeforeAppraiseActivity.class);
                    detail.putExtra("interactionId", currentInteraction.interactionId);
                    startActivityForResult(detail, REQUEST_APPRAISE);
                }
            } else if (resp.getResultCode() == 1002) {
                // For result 1002 the detail is fetched again with checkStatus set. onDetailLoaded
                // then either records a changed status or starts the interaction.
                courseActivity.showLoading();
                new FetchInteractionDetailTask(currentInteraction.interactionId, true).execute();
            } else if (resp.getResultCode() == 1101) {
                ToastUtil.showResource(R.string.interact_delete);
                loadInteractions(false);
            } else if (resp.getResultCode() == 1102) {
                loadInteractions(false);
            } else if (resp.getResultCode() == 1103) {
                ToastUtil.showResource(R.string.interact_end);
                loadInteractions(false);
            } else {
                handleErrorCode(resp.getResultCode());
            }
        }
    }

    final void showSettingTimeDialog() {
        // The two listener objects decide what each choice does.
        courseActivity.showTwoChoiceDialog(R.array.setting_interact_time_dialog_array,
                new ResetTimeConfirmListener(this), new EmptyInteractDialogListener(this));
    }

    public void showEndOrAppraiseTimeDialog(boolean isEndTime) {
        ActionSheetDialog dialog = new ActionSheetDialog(courseActivity);
        dialog.setCancelTextColor(BaseUtils.getAppColor(R.color.theme_color));
        // true shows appraiseTimeOptions and false shows endTimeOptions. Both rows are colored
        // with the theme color, and the selection listener gets the same flag and the dialog.
        if (isEndTime) {
            dialog.showItems(appraiseTimeOptions);
        } else {
            dialog.showItems(endTimeOptions);
        }
        dialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.theme_color), 0);
        dialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.theme_color), 1);
        dialog.setListener(new StartOptionSelectedListener(this, isEndTime, dialog));
    }

    final void showReleaseTimeView() {
        // The view is inflated and wired only when the reference is null, which is the case after
        // every hideReleaseTimeView.
        if (releaseTimeView == null) {
            releaseTimeView = BaseUtils.inflateViewWithParent(courseActivity, courseActivity.rootView,
                    R.layout.resource_set_release_time_layout);
            initReleaseTimeView();
        }

        // The view may still be a hidden child of rootView, in which case it is made visible
        // rather than added; adding a view that already has a parent throws.
        if (courseActivity.rootView.indexOfChild(releaseTimeView) != -1) {
            releaseTimeView.setVisibility(View.VISIBLE);
        } else {
            courseActivity.rootView.addView(releaseTimeView);
        }

        if (defaultReleaseDate == null) {
            defaultReleaseDate = new Date();
        }

        // A chosen date wins over the default. The default is always set by the line above, so the
        // picker always gets a time here.
        long selectedTimeInMills = 0;
        if (chosenReleaseDate != null) {
            selectedTimeInMills = chosenReleaseDate.getTime();
        } else if (defaultReleaseDate != null) {
            selectedTimeInMills = defaultReleaseDate.getTime();
        }

        if (selectedTimeInMills > 0) {
            releaseTimePicker.setSelected(selectedTimeInMills);
        }
    }

    private void initReleaseTimeView() {
        // Clickable so that taps on the overlay do not reach the list underneath.
        releaseTimeView.setClickable(true);

        releaseTimeView.findViewById(R.id.res_set_time_cancle).setOnClickListener(clickListener);
        releaseTimeView.findViewById(R.id.res_set_time_done).setOnClickListener(clickListener);

        releaseTimeChosenText = (TextView) releaseTimeView.findViewById(R.id.resource_upload_release_time_choosed);
        releaseTimeChosenText.setTextColor(BaseUtils.getAppColor(R.color.bg_color_646464));
        releaseTimePicker = (MIDatePicker) releaseTimeView.findViewById(R.id.resource_time_picker_set_time);
        releaseTimePicker.setOnChangerListener(releaseTimeChangeListener);
    }

    final void hideReleaseTimeView() {
        // Removes the view rather than hiding it and drops the reference, so the next show
        // inflates and wires a new picker. The timer is stopped either way.
        if (releaseTimeView != null && courseActivity.rootView.indexOfChild(releaseTimeView) != -1) {
            courseActivity.rootView.removeView(releaseTimeView);
        }
        if (null != releaseTimePicker) {
            releaseTimePicker.stopTimer();
        }
        releaseTimeView = null;
    }

    final void openCircleShare() {
        Intent shareIntent = new Intent(courseActivity, CircleShareActivity.class);
        // Passes action ACT and currentInteraction itself as the shared bean.
        shareIntent.putExtra("action", "ACT");
        shareIntent.putExtra("bean", currentInteraction);
        startActivity(shareIntent);
    }

    final void openClazzHomePage() {
        Intent intent = null;
        if (role.isTeacher) {
            intent = new Intent(courseActivity, CPHomeTeacherActivity.class);
            intent.putExtra("clazzCourse", clazzCourse);
        } else {
            intent = new Intent(courseActivity, CPHomeStudentActivity.class);
            intent.putExtra("clazzCourse", clazzCourse);
            // Only the student branch forwards the performance request, and it clears the flag so
            // the jump happens once.
            if (courseActivity.isPerformance()) {
                intent.putExtra("toCrPerform", true);
                courseActivity.setPerformance(false);
            }
        }
        startActivity(intent);
    }

    private void showCloseWithAppraiseDialog() {
        // The two listener objects decide what each choice does.
        courseActivity.showTwoChoiceDialog(R.array.close_with_appraise_array,
                new InteractCancelConfirmListener(this), new StartInteractDialogListener(this));
    }

    final void checkHomeworkEndStatus() {
        new CheckHomeworkEndTask().execute();
    }

    /**
     * Checks for unappraised reports and homework before ending currentInteraction. Its loading
     * dialog is dismissed either by this task or by the ChangeStatusTask it starts.
     */
    private class CheckHomeworkEndTask extends BaseAsyncTask<Void, Void, NotAppraiseResponse> {

        @Override
        protected NotAppraiseResponse doInBackground(Void... params) {
            return fetchStat(params);
        }

        @Override
        protected void onPostExecute(NotAppraiseResponse result) {
            onStatLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            courseActivity.showLoading();
        }

        protected NotAppraiseResponse fetchStat(Void[] params) {
            return interactionApi.getNotAppraiseInCount(currentInteraction.interactionId);
        }

        protected void onStatLoaded(NotAppraiseResponse resp) {
            if (resp.isSuccess()) {
                // Both counts below 1 end the interaction at once, and the loading dialog stays up
                // because ChangeStatusTask dismisses it. Otherwise the end-before screen opens for
                // REQUEST_END.
                if (resp.notAppraiseCount < 1 && resp.notAppraiseHwCount < 1) { // 未点评报告&作业的数量
                    new ChangeStatusTask(currentInteraction, "END").execute();
                } else {
                    courseActivity.dismissLoading();
                    MTApp.getInstance().setPushManager(resp);
                    Intent homework = new Intent(courseActivity, HWBeforeEndActivity.class);
                    homework.putExtra("object", currentInteraction);
                    startActivityForResult(homework, REQUEST_END);
                }
            } else {
                courseActivity.dismissLoading();
                // 1101 gets its own toast; every other failure goes to handleErrorCode.
                if (resp.getResultCode() == 1101) {
                    ToastUtil.showResource(R.string.error_already_end);
                } else {
                    handleErrorCode(resp.getResultCode());
                }
            }
        }
    }

    private void showAppraiseConfirmDialog(String formatMsg) {
        // Nothing is shown while the activity is finishing. The confirm button gets
        // InteractRetryListener and cancel only closes the dialog.
        if (!courseActivity.isFinishing()) {
            String title = getString(R.string.begin_appraise_text);
            String message = formatMsg;

            if (null == appraiseDialogBuilder) {
                appraiseDialogBuilder = new AlertDialog.Builder(courseActivity);
            }

            appraiseDialogBuilder.setTitle(title);
            appraiseDialogBuilder.setMessage(message);
            appraiseDialogBuilder.setNegativeButton(R.string.cancel, null);
            appraiseDialogBuilder.setPositiveButton(R.string.confirm_text, new InteractRetryListener(this));
            appraiseDialog = appraiseDialogBuilder.create();
            appraiseDialog.show();
        }
    }

    /**
     * Calls the start endpoint for one interaction and, on success, moves it locally into the
     * in-progress bucket without refetching.
     */
    class ReopenInteractionTask extends BaseAsyncTask<Void, Void, ResponseParser> {
        private Interaction interaction;

        public ReopenInteractionTask(Interaction interaction) {
            this.interaction = interaction;
        }

        @Override
        protected void onPreExecute() {
            courseActivity.showLoading();
        }

        @Override
        protected void onPostExecute(ResponseParser result) {
            onReopenResult(result);
        }

        @Override
        protected ResponseParser doInBackground(Void... params) {
            return reopenInteraction(params);
        }

        protected ResponseParser reopenInteraction(Void[] params) {
            return interactionApi.startInteraction(interaction.interactionId);
        }

        protected void onReopenResult(ResponseParser resp) {
            courseActivity.dismissLoading();

            if (!resp.isSuccess()) {
                handleErrorCode(resp.getResultCode());
            } else {
                // The status is changed on the shared object, so the all list and the bucket lists
                // see it. The animation draws attention to the in-progress tab unless the all tab
                // is showing.
                interaction.status = "IN_PRGRS";
                refreshInteractionLists();
                interactionAdapter.notifyDataSetChanged();
                playSegmentAnimation(ingTabButton);
            }
        }
    }

    /**
     * Ends one interaction on the server and, on success, moves it locally to END, the same way
     * ReopenInteractionTask moves items to in progress.
     */
    class EndInteractionTask extends BaseAsyncTask<Void, Void, ResponseParser> {
        private Interaction interaction;

        public EndInteractionTask(Interaction interaction) {
            this.interaction = interaction;
        }

        @Override
        protected void onPreExecute() {
            courseActivity.showLoading();
        }

        @Override
        protected void onPostExecute(ResponseParser result) {
            onEndResult(result);
        }

        @Override
        protected ResponseParser doInBackground(Void... params) {
            return endInteraction(params);
        }

        protected ResponseParser endInteraction(Void[] params) {
            return interactionApi.endInteraction(interaction.interactionId);
        }

        protected void onEndResult(ResponseParser resp) {
            courseActivity.dismissLoading();

            if (!resp.isSuccess()) {
                handleErrorCode(resp.getResultCode());
            } else {
                interaction.status = "END";
                refreshInteractionLists();
                interactionAdapter.notifyDataSetChanged();
                playSegmentAnimation(endTabButton);
            }
        }
    }

    /**
     * Fetches homework detail. With checkStatus false (the one-argument constructor), the adapter
     * opens the homework editor. With checkStatus true, it either records a status changed
     * elsewhere or starts currentInteraction, and judgeFlag then decides autoEnd.
     */
    class FetchInteractionDetailTask extends BaseAsyncTask<Void, Void, AppraiseDetailResponse> {

        private String interactionId;
        private boolean checkStatus;
        private boolean judgeFlag;

        public FetchInteractionDetailTask(String interactionId) {
            this.interactionId = interactionId;
        }

        public FetchInteractionDetailTask(String interactionId, boolean checkStatus) {
            this.interactionId = interactionId;
            this.checkStatus = checkStatus;
        }

        public FetchInteractionDetailTask(String interactionId, boolean checkStatus, boolean judgeFlag) {
            this.interactionId = interactionId;
            this.checkStatus = checkStatus;
            this.judgeFlag = judgeFlag;
        }

        @Override
        protected void onPreExecute() {
            courseActivity.showLoading();
        }

        @Override
        protected AppraiseDetailResponse doInBackground(Void... params) {
            return fetchDetail(params);
        }

        @Override
        protected void onPostExecute(AppraiseDetailResponse result) {
            onDetailLoaded(result);
        }

        protected AppraiseDetailResponse fetchDetail(Void[] params) {
            return interactionApi.getHomeworkDetail(interactionId, clazzCourse.clazzCourseId,
                    role.role);
        }

        protected void onDetailLoaded(AppraiseDetailResponse resp) {
            courseActivity.dismissLoading();
            if (resp.isSuccess()) {
                if (checkStatus) {
                    // The server status differs, so the change is recorded locally instead of
                    // starting. The matching entry found by indexOf in interactions also gets the
                    // status, for when it is a different object from currentInteraction.
                    if (!TextUtils.equals(resp.appraise.status, currentInteraction.status)) {
                        // status changed
                        currentInteraction.status = resp.appraise.status;
                        int index = interactions.indexOf(currentInteraction);
                        if (-1 != index) {
                            interactions.get(index).status = currentInteraction.status;
                        }
                        refreshInteractionLists();
                        // The adapter is switched to the not-started list whatever currentMode is.
                        interactionAdapter.setItemsAndRefresh(interactionsByStatus.get("INIT"));
                    } else {
                        // Status unchanged: autoEnd becomes Y or N from judgeFlag before the start
                        // request.
                        if (this.judgeFlag) {
                            currentInteraction.autoEnd = "Y";
                        } else {
                            currentInteraction.autoEnd = "N";
                        }
                        new StartInteractionTask(currentInteraction).execute();
                    }
                } else {
                    interactionAdapter.openHomeworkEditor(resp.appraise);
                }
            } else {
                handleErrorCode(resp.getResultCode());
            }
        }
    }

    /**
     * Moves an interaction to in progress on the server, retrying once without auto-end when the
     * server answers 2008. The retry is reported to the user after success.
     */
    class StartInteractionTask extends BaseAsyncTask<Void, Void, StatusUpdate> {

        private boolean retried = false;

        private Interaction interaction;

        public StartInteractionTask(Interaction interaction) {
            this.interaction = interaction;
        }

        @Override
        protected void onPreExecute() {
            courseActivity.showLoading();
        }

        @Override
        protected void onPostExecute(StatusUpdate result) {
            onStartResult(result);
        }

        @Override
        protected StatusUpdate doInBackground(Void... params) {
            return startInteraction(params);
        }

        protected StatusUpdate startInteraction(Void[] params) {
            // Written before the request because updateInteractionStatusAutoEnd sends the
            // interaction, including targetStatus and the auto-end fields.
            interaction.targetStatus = "IN_PRGRS";
            StatusUpdate resp = interactionApi.updateInteractionStatusAutoEnd(interaction);
            // A second request goes out only for 2008 while autoEnd is Y. Auto-end is turned off
            // on the object itself, so that change stays in memory even if the retry fails.
            if (resp.getResultCode() == 2008 && "Y".equals(interaction.autoEnd)) {
                interaction.autoEnd = "N";
                interaction.autoEndTimeText = null;
                resp = interactionApi.updateInteractionStatusAutoEnd(interaction);
                retried = true;
            }
            return resp;
        }

        protected void onStartResult(StatusUpdate resp) {
            courseActivity.dismissLoading();
            if (!resp.isSuccess()) {
                // 1103 opens the appraiser-not-found notice, 1101 is ignored, 1102 shows a deleted
                // toast, and the rest go to handleErrorCode.
                if (resp.getResultCode() == 1103) {
                    showAppraiserNotExistDialog();
                } else if (resp.getResultCode() == 1101) {
                    // already start
                } else if (resp.getResultCode() == 1102) {
                    ToastUtil.showResource(R.string.error_already_delete);
                } else {
                    handleErrorCode(resp.getResultCode());
                }
            } else {
                interaction.status = "IN_PRGRS";
                // Auto-end settings and currentIndex come from the server reply, replacing what
                // was sent.
                interaction.autoEnd = resp.getAutoEndInfo().autoEnd;
                interaction.autoEndTimeText = resp.getAutoEndInfo().autoEndTimeText;
                interaction.currentIndex = resp.getAutoEndInfo().currentIndex;
                refreshInteractionLists();
                interactionAdapter.notifyDataSetChanged();
                playSegmentAnimation(ingTabButton);
                if (retried) {
                    showAutoAppraiseErrorDialog();
                }
            }
        }
    }

    private class LoadInteractionsTask extends BaseAsyncTask<Void, Void, HomeworkFilteredListResponse> {

        private boolean showProgress;

        /**
         * The constructor runs on the caller's thread. It creates the API client lazily with a
         * context, and it shows the task dialog here rather than in onPreExecute.
         */
        public LoadInteractionsTask(boolean showProgress) {
            this.showProgress = showProgress;
            if (null == interactionApi) {
                interactionApi = ApiClient.getInstance(courseActivity);
            }
            if (showProgress) {
                courseActivity.showTaskDialog(true, this);
            }
        }

        @Override
        protected HomeworkFilteredListResponse doInBackground(Void[] params) {
            return fetchInteractions(params);
        }

        @Override
        protected void onPostExecute(HomeworkFilteredListResponse result) {
            onInteractionsLoaded(result);
        }

        protected HomeworkFilteredListResponse fetchInteractions(Void[] params) {
            // The old list is backed up before interactions is replaced. If building the groups
            // throws, the catch puts the previous list back. This runs on the background thread
            // and writes fields the UI thread also reads.
            ArrayList<Interaction> backupList = new ArrayList<Interaction>();
            HomeworkFilteredListResponse resp = interactionApi.listMyInteractions(
                    courseActivity.getCourseBean().clazzCourseId, role.isTeacher, role.role);
            try {
                if (resp.isSuccess()) {
                    if (null != interactions) {
                        backupList.addAll(interactions);
                    }
                    interactions = resp.getHomeworks();
                    buildInteractionGroups();
                    backupList.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // restore list
                interactions = backupList;
            }

            return resp;
        }

        protected void onInteractionsLoaded(HomeworkFilteredListResponse resp) {
            if (showProgress) {
                courseActivity.dismissLoading();
            }
            // On success the server list is grouped and bucketed before any adapter update.
            if (resp.isSuccess()) {
                refreshGroupedInteractions();
                // First successful load: the adapter is created with no items and bound. The
                // in-progress tab is checked when it has items, otherwise the all tab.
                if (null == interactionAdapter) {

                    ArrayList<Interaction> ingList = interactionsByStatus.get("IN_PRGRS");
                    interactionAdapter = new InteractionAdapter(courseActivity, null, InteractFragment.this);
                    interactionListView.setAdapter(interactionAdapter);

                    if (null != ingList && !ingList.isEmpty()) {
                        ingTabButton.setChecked(true);
                    } else {
                        allTabButton.setChecked(true);
                    }
                } else {
                    // Later loads refill the adapter with the list for currentMode.
                    switch (currentMode) {
                    case MODE_ALL:
                        interactionAdapter.setItemsAndRefresh(interactions);
                        break;
                    case MODE_INIT:
                        interactionAdapter.setItemsAndRefresh(interactionsByStatus.get("INIT"));
                        break;
                    case MODE_IN_PROGRESS:
                        interactionAdapter.setItemsAndRefresh(interactionsByStatus.get("IN_PRGRS"));
                        break;
                    case MODE_END:
                        interactionAdapter.setItemsAndRefresh(interactionsByStatus.get("END"));
                        break;
                    default:
                        break;
                    }
                }

                // Unread counts are fetched only after a successful list load, because the task
                // walks interactions.
                loadUnreadCounts();
            } else {
                handleErrorCode(resp.getResultCode());
            }
            // Runs for both success and failure, so the swipe spinner never stays on.
            stopRefreshing();
        }
    }

    /**
     * Calls closeComment for currentInteraction. The result is only checked for errors; the lists
     * are left as they are.
     */
    class DeleteInteractionTask extends BaseAsyncTask<Void, Void, ResponseParser> {

        @Override
        protected ResponseParser doInBackground(Void... params) {
            return deleteInteraction(params);
        }

        @Override
        protected void onPostExecute(ResponseParser result) {
            onDeleteResult(result);
        }

        @Override
        protected void onPreExecute() {
            courseActivity.showLoading();
        }

        protected ResponseParser deleteInteraction(Void[] params) {
            return interactionApi.closeComment(currentInteraction.interactionId);
        }

        protected void onDeleteResult(ResponseParser resp) {
            courseActivity.dismissLoading();

            if (!resp.isSuccess()) {
                if (resp.getResultCode() == 1101) {
                    ToastUtil.showResource(R.string.activity_delete);
                } else {
                    handleErrorCode(resp.getResultCode());
                }
            }
        }
    }

    class ChangeStatusTask extends BaseAsyncTask<Void, Void, StatusUpdate> {

        private Interaction interaction;
        private boolean retried = false;

        public ChangeStatusTask(Interaction interaction, String targetStatus) {
            // Sets targetStatus on the passed object at construction, before the task runs, so
            // other readers of that interaction see it at once.
            this.interaction = interaction;
            this.interaction.targetStatus = targetStatus;
        }

        @Override
        protected void onPreExecute() {
            courseActivity.showLoading();
        }

        @Override
        protected StatusUpdate doInBackground(Void... params) {
            return changeStatus(params);
        }

        @Override
        protected void onPostExecute(StatusUpdate result) {
            onStatusChanged(result);
        }

        protected StatusUpdate changeStatus(Void[] params) {
            StatusUpdate resp = interactionApi.updateInteractionStatusAutoEnd(interaction);
            // The auto-end retry happens only for an interaction still in INIT that gets 2008 with
            // autoEnd Y. Later transitions return the first reply unchanged.
            if ("INIT".equals(interaction.status)) {
                if (resp.getResultCode() == 2008) {
                    if ("Y".equals(interaction.autoEnd)) {
                        interaction.autoEnd = "N";
                        interaction.autoEndTimeText = null;
                        resp = interactionApi.updateInteractionStatusAutoEnd(interaction);
                        retried = true;
                    }
                }
            }
            return resp;
        }

        protected void onStatusChanged(StatusUpdate resp) {
            courseActivity.dismissLoading();
            if (resp.isSuccess()) {
                // On success the local status becomes the target, and the auto-end fields come
                // from the reply.
                interaction.status = interaction.targetStatus;
                interaction.autoEnd = resp.getAutoEndInfo().autoEnd;
                interaction.autoEndTimeText = resp.getAutoEndInfo().autoEndTimeText;
                interaction.currentIndex = resp.getAutoEndInfo().currentIndex;
                refreshInteractionLists();
                // When the server reports END, the adapter is given a full list: the in-progress
                // list in in-progress mode, otherwise the all list. Other transitions just notify.
                if ("END".equals(resp.updatedStatus)) {
                    if (currentMode == MODE_IN_PROGRESS) {
                        interactionAdapter.setItemsAndRefresh(interactionsByStatus.get("IN_PRGRS"));
                    } else {
                        interactionAdapter.setItemsAndRefresh(interactions);
                    }
                } else {
                    interactionAdapter.notifyDataSetChanged();
                }
                if ("END".equals(interaction.targetStatus)) {
                    playSegmentAnimation(endTabButton);
                    // After ending, a plain homework with hasSubmit Y also gets the
                    // close-with-appraise dialog.
                    if (InteractFragment.TYPE_HOMEWORK.equals(interaction.type)
                            && FLAG_YES.equals(interaction.hasSubmit)) {
                        showCloseWithAppraiseDialog();
                    }
                }
                if (retried) {
                    showAutoEndErrorDialog();
                }
            } else {
                // 1101 shows a changed-on-another-device toast, 1102 a deleted toast, and the rest
                // go to handleErrorCode.
                if (resp.getResultCode() == 1101) {
                    ToastUtil.showResource(R.string.other_device_already_change);
                } else if (resp.getResultCode() == 1102) {
                    ToastUtil.showResource(R.string.activity_delete);
                } else {
                    handleErrorCode(resp.getResultCode());
                }
            }
        }
    }

    void startAppraising() {
        // 用户选择开始点评
        new ChangeStatusTask(currentInteraction, "APPRAISEING").execute();
    }

    void executeInteractionTask(Interaction interaction) {
        // Runs on the serial executor, so checks started one after another run in order.
        new InteractCheckTask(this, interaction).executeOnExecutor(BaseAsyncTask.SERIAL_EXECUTOR);
    }

    void showNoHandInPrompt(int count, Interaction interaction) {
        // The count is formatted into the prompt string, and the listener acts on the given
        // interaction.
        InteractSubmitListener listener = new InteractSubmitListener(this, interaction);
        courseActivity.showConfirmChoice(courseActivity.getConfirmTexts(),
                String.format(getString(R.string.ia_test_no_hand_in_count_prompt), Integer.valueOf(count)),
                listener);
    }

    public void showTeacherNotJoinDialog(Interaction interaction) {
        // Three strings: the prompt title, start now and wait. The listener acts on the given
        // interaction.
        int[] texts = { R.string.confirm_prompt, R.string.start_now, R.string.wait_later };
        InteractSelectListener listener = new InteractSelectListener(this, interaction);
        courseActivity.showConfirmChoice(texts, getString(R.string.qa_teacher_no_join_text), listener);
    }

    private void showAppraiserNotExistDialog() {
        courseActivity.showNoticeDialog(R.array.start_point_appraiser_not_exist_array,
                new StartInteractDialogListener(this));
    }

    /**
     * Uploads the pending attachments of one interaction one file at a time. It broadcasts start
     * and finish on the action uploadReceiver listens to, and a per-file status to role-specific
     * receivers.
     */
    class UploadHomeworkTask extends BaseAsyncTask<Void, Void, HomeworkInfo> {

        private Interaction interaction;
        private String action;

        public UploadHomeworkTask(Interaction interaction, String action) {
            this.interaction = interaction;
            this.action = action;
        }

        @Override
        protected HomeworkInfo doInBackground(Void... params) {
            return uploadFiles(params);
        }

        @Override
        protected void onPostExecute(HomeworkInfo result) {
            onUploadFinished(result);
        }

        protected HomeworkInfo uploadFiles(Void[] params) {
            ArrayList<UploadTask> tasks = uploadCache.getPendingByHomework(interaction.interactionId);
            HomeworkInfo resp = null;
            int size = tasks.size();
            // With no pending tasks nothing is uploaded and null is returned. onUploadFinished
            // still sends the finish broadcast and skips error handling.
            if (size > 0) {
                // Marks the homework as uploading in the store, and in memory as STU_UPLOADING for
                // students or UPLOADING status for teachers, before the first file goes out.
                uploadCache.setUploadingByHomework(interaction.interactionId, FLAG_YES);
                if (!role.isTeacher) {
                    // 改变上传状态
                    interaction.uploadState = "STU_UPLOADING";
                } else {
                    interaction.status = "UPLOADING";
                }
                for (UploadTask task : tasks) {
                    // The start broadcast is sent once for each file, not once per batch.
                    sendUploadAction("teach.homework.start");
                    task.entityType = action;
                    // Builds appDir/courseId/interactionId/md5 plus extension. Example: appDir /a,
                    // course c1, interaction i9, md5 ab and extName .jpg give /a/c1/i9/ab.jpg.
                    String localPath = String.format("%s/%s/%s/%s%s", FileUtil.getAppDir(),
                            clazzCourse.clazzCourseId, interaction.interactionId, task.md5,
                            task.extName);
                    // resp keeps only the last file's reply, so only the last file's failure
                    // reaches handleErrorCode.
                    resp = interactionApi.uploadAttachment(task, localPath);
                    if (resp.isSuccess()) {
                        // The store is marked with the md5 in upper case, while the broadcast
                        // carries it as stored on the task.
                        uploadCache.markUploadedByHomework(interaction.interactionId, task.md5.toUpperCase());
                        sendStatusBroadcast(true, task.md5);
                    } else {
                        sendStatusBroadcast(false, task.md5);
                    }
                }
                // The uploading marker is reset to N once every file has been tried, whatever the
                // results.
                uploadCache.setUploadingByHomework(interaction.interactionId, "N");
            }
            return resp;
        }

        protected void onUploadFinished(HomeworkInfo resp) {
            sendUploadAction("teach.homework.finish");
            if (resp != null && !resp.isSuccess()) {
                handleErrorCode(resp.getResultCode());

            }
        }

        private void sendStatusBroadcast(boolean ok, String md5) {
            String notifyAction = null;
            // Teachers and students get different actions, and both need the receiver permission
            // passed with the broadcast.
            if (role.isTeacher) {
                notifyAction = "com.galsavio.mosoteach.teacher.update.status";
            } else {
                notifyAction = "com.galsavio.mosoteach.student.update.status";
            }
            Intent intent = new Intent(notifyAction);
            intent.putExtra("imgFileName", md5);
            intent.putExtra("type", ok);
            courseActivity.sendBroadcast(intent, "com.galsavio.mosoteach.BROADCAST_RECEIVER");
        }

        private void sendUploadAction(String uploadAction) {
            // Skipped while the activity is finishing. The action matches the filter in
            // registerUploadReceiver, so this fragment's own receiver hears it.
            if (!courseActivity.isFinishing()) {
                Intent intent = new Intent("com.galsavio.mosoteach.upload");
                intent.putExtra("homework_id", interaction.interactionId);
                intent.putExtra("action", uploadAction);
                courseActivity.sendBroadcast(intent, "com.galsavio.mosoteach.BROADCAST_RECEIVER");
            }
        }
    }

    /**
     * Sends a push reminder for one interaction and status, and ignores the reply.
     */
    private class UpdateStatusTask extends BaseAsyncTask<Void, Void, Void> {
        private String interactionId;
        private String status;

        public UpdateStatusTask(String interactionId, String status) {
            this.interactionId = interactionId;
            this.status = status;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return updateStatus(params);
        }

        protected Void updateStatus(Void[] params) {
            interactionApi.pushRemind(interactionId, status);
            return null;
        }
    }

    /**
     * Recomputes per-interaction unread counts and the per-tab totals, then updates the tab badges
     * and the list.
     */
    private class UnreadCountTask extends BaseAsyncTask<Void, Void, ForumCountParser> {
        @Override
        protected ForumCountParser doInBackground(Void... params) {
            return loadUnreadCounts(params);
        }

        @Override
        protected void onPostExecute(ForumCountParser result) {
            onUnreadLoaded(result);
        }

        protected ForumCountParser loadUnreadCounts(Void[] params) {
            ForumCountParser resp = interactionApi.listUnreadComments(InteractFragment.TYPE_HOMEWORK,
                    courseActivity.clazzCourse.clazzCourseId);
            if (resp.isSuccess()) {
                // Totals are reset only on success, so a failed call keeps the previous badges.
                unreadAllCount = 0;
                unreadIngCount = 0;
                unreadEndCount = 0;
                for (Interaction group : interactions) {
                    // A server count keyed by interactionId wins. QA items missing from it use the
                    // unread count of their chat conversation, found by emGroupId; other missing
                    // items keep their old count.
                    if (resp.countByEntity.containsKey(group.interactionId)) {
                        group.count = resp.countByEntity.get(group.interactionId).intValue();
                        countUnread(group);
                    } else if ("QA".equals(group.type)) {
                        EMConversation convers = EMClient.getInstance().chatManager()
                                .getConversation(group.emGroupId);
                        if (null != convers) {
                            group.count = convers.getUnreadMsgCount();
                            countUnread(group);
                        }
                    }
                }
            }
            return resp;
        }

        protected void onUnreadLoaded(ForumCountParser resp) {
            // The adapter is notified even when no total changed, because each item's count field
            // may have changed.
            if (resp.isSuccess()) {
                allTabButton.setUnreadCount(unreadAllCount);
                ingTabButton.setUnreadCount(unreadIngCount);
                endTabButton.setUnreadCount(unreadEndCount);
                interactionAdapter.notifyDataSetChanged();
            }
        }

        private void countUnread(Interaction group) {
            // Counts of 0 or less are ignored. Example: an IN_PRGRS item with 2, an APPRAISEING
            // item with 1 and an END item with 3 give all 6, ing 3 and end 3; INIT items add only
            // to all.
            if (group.count > 0) {
                int count = group.count;
                unreadAllCount += count;
                if ("IN_PRGRS".equals(group.status)
                        || "APPRAISEING".equals(group.status)) {
                    unreadIngCount += count;
                } else if ("END".equals(group.status)) {
                    unreadEndCount += count;
                }
            }
        }
    }

    private void buildInteractionGroups() {
        // The list is reused across loads and cleared first. contains relies on GroupItem
        // equality, so each distinct group appears once.
        if (null == interactionGroups) {
            interactionGroups = new ArrayList<GroupItem>();
        } else {
            interactionGroups.clear();
        }
        for (Interaction interaction : interactions) {
            GroupItem group = interaction.getStats();
            if (!interactionGroups.contains(group)) {
                interactionGroups.add(group);
            }
        }

        sortInteractionGroups();
    }

    private class GroupComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareGroups((GroupItem) lhs, (GroupItem) rhs);
        }

        /**
         * Returns 0 for nulls, the same object or equal ids. The id -1 sorts before all others,
         * and the rest sort by ascending order. Example: ids -1, 5 with order 2 and 7 with order 1
         * sort as -1, 7, 5.
         */
        public int compareGroups(GroupItem lhs, GroupItem rhs) {
            int result = 0;
            if (lhs != null && rhs != null && lhs != rhs && !lhs.id.equals(rhs.id)) {
                // "-1" is the ungrouped scope and always sorts first
                if ("-1".equals(lhs.id))
                    result = -1;
                else if ("-1".equals(rhs.id))
                    result = 1;
                else
                    result = lhs.order - rhs.order;
            }
            return result;
        }
    }

    private void sortInteractionGroups() {
        Collections.sort(interactionGroups, new GroupComparator());
    }

    private void refreshGroupedInteractions() {
        // Resets all six buckets, so even an empty or group-less result leaves every key present
        // and the badges can read zero.
        interactionsByStatus.clear();
        interactionsByStatus.put("INIT", new ArrayList<Interaction>());
        interactionsByStatus.put("IN_PRGRS", new ArrayList<Interaction>());
        interactionsByStatus.put("END", new ArrayList<Interaction>());
        interactionsByStatus.put("UPLOADING", new ArrayList<Interaction>());
        interactionsByStatus.put("UPLOAD_FAILED", new ArrayList<Interaction>());
        interactionsByStatus.put("APPRAISEING", new ArrayList<Interaction>());
        if (null != interactions && !interactions.isEmpty() && null != interactionGroups
                && !interactionGroups.isEmpty()) {
            LinkedHashMap<String, ArrayList<Interaction>> scopeInteractions = new LinkedHashMap<String, ArrayList<Interaction>>();
            for (GroupItem group : interactionGroups) {
                scopeInteractions.put(group.id, new ArrayList<Interaction>());
            }
            // Interaction ids with pending uploads in this course; only those items have their
            // upload state recomputed below.
            ArrayList<String> uploadingIds = uploadCache.getPendingHomeworkIds(courseActivity.getCourseBean().clazzCourseId);
            for (Interaction interaction : interactions) {
                // The interaction's groupId must be one of the group ids from interactionGroups,
                // because get returns null for any other key.
                scopeInteractions.get(interaction.groupId).add(interaction);

                if (uploadingIds.indexOf(interaction.interactionId) != -1) {
                    ArrayList<UploadTask> tasks = uploadCache.getPendingByHomework(interaction.interactionId);
                    int count = tasks.size();
                    // A student's in-progress item becomes STU_UPLOADING with attachmentCount set
                    // to the pending count when the first pending task's localPath equals Y,
                    // otherwise STU_FAILED.
                    if ("IN_PRGRS".equals(interaction.status) && !role.isTeacher) {
                        if (!tasks.isEmpty()) {
                            String ok = tasks.get(0).localPath;
                            if (FLAG_YES.equals(ok)) {
                                interaction.uploadState = "STU_UPLOADING";
                                interaction.attachmentCount = count;
                            } else {
                                interaction.uploadState = "STU_FAILED";
                            }
                        }
                    } else if ("UPLOADING".equals(interaction.status) && role.isTeacher) {
                        String ok = tasks.get(0).localPath;
                        if (FLAG_YES.equals(ok)) {
                            interaction.status = "UPLOADING";
                        } else {
                            interaction.status = "UPLOAD_FAILED";
                        }
                    }
                }

                // Uploading and failed items are also placed in a tab bucket: not-started for
                // teachers, in progress for students. They stay in their own buckets too.
                if ("UPLOADING".equals(interaction.status)
                        || "UPLOAD_FAILED".equals(interaction.status)) {
                    if (role.isTeacher) {
                        interactionsByStatus.get("INIT").add(interaction);
                    } else {
                        interactionsByStatus.get("IN_PRGRS").add(interaction);
                    }
                }
                if ("APPRAISEING".equals(interaction.status)) {
                    interactionsByStatus.get("IN_PRGRS").add(interaction);
                }
                // Every item also goes into its own status bucket, so status must be one of the
                // six keys put above.
                interactionsByStatus.get(interaction.status).add(interaction);
            }
            // Only the three tab buckets are sorted and compacted; the UPLOADING, UPLOAD_FAILED
            // and APPRAISEING buckets keep arrival order.
            Collections.sort(interactionsByStatus.get("INIT"), interactionComparator);
            Collections.sort(interactionsByStatus.get("IN_PRGRS"), interactionComparator);
            Collections.sort(interactionsByStatus.get("END"), interactionComparator);
            // merge same group items
            ArrayList<Interaction> merged = compactByGroup(interactionsByStatus.get("INIT"));
            interactionsByStatus.get("INIT").clear();
            interactionsByStatus.get("INIT").addAll(merged);

            merged = compactByGroup(interactionsByStatus.get("IN_PRGRS"));
            interactionsByStatus.get("IN_PRGRS").clear();
            interactionsByStatus.get("IN_PRGRS").addAll(merged);

            merged = compactByGroup(interactionsByStatus.get("END"));
            interactionsByStatus.get("END").clear();
            interactionsByStatus.get("END").addAll(merged);

            // re-merge scope interactions
            interactions.clear();
            // Interactions are re-collected in scope-key order, which follows sorted
            // interactionGroups.
            for (String key : scopeInteractions.keySet()) {
                interactions.addAll(scopeInteractions.get(key));
            }
            // Collections.sort is stable, so items the comparator ranks equal keep the scope order
            // from the loop above.
            Collections.sort(interactions, interactionComparator);
            interactions = compactByGroup(interactions);
            updateTabBadges();
        } else {
            updateTabBadges();
        }
    }

    /**
     * Copies runs of equal groupId into mergedBuffer as they come, so the result has the same
     * elements in the same order. Example: A1, A2, B1, A3 comes out as A1, A2, B1, A3. An empty
     * input is returned unchanged; otherwise the shared mergedBuffer is returned.
     */
    private ArrayList<Interaction> compactByGroup(ArrayList<Interaction> fullList) {
        if (!fullList.isEmpty()) {
            groupBuffer.clear();
            mergedBuffer.clear();
            for (int i = 0; i < fullList.size(); i++) {
                Interaction current = fullList.get(i);
                // The first item starts a run; with a one-item list it is flushed at once.
                if (groupBuffer.size() == 0) {
                    groupBuffer.add(current);
                    if (i == fullList.size() - 1) {
                        mergedBuffer.addAll(groupBuffer);
                    }
                } else {
                    // Compares with the last buffered item's groupId, so a null groupId there
                    // would throw NullPointerException.
                    if (groupBuffer.get(groupBuffer.size() - 1).groupId.equals(current.groupId)) {
                        // add same group items
                        groupBuffer.add(current);

                        // end of iterator
                        if (i == fullList.size() - 1) {
                            mergedBuffer.addAll(groupBuffer);
                        }
                    } else {
                        // end of last group item
                        mergedBuffer.addAll(groupBuffer);

                        // When the group changes on the last item, the new one-item run is flushed
                        // immediately, because the loop ends after it.
                        if ((i + 1) > (fullList.size() - 1)) {
                            // end of iterator and new group item
                            groupBuffer.clear();
                            groupBuffer.add(current);
                            mergedBuffer.addAll(groupBuffer);
                        } else {
                            // end of new group
                            groupBuffer.clear();
                            groupBuffer.add(current);
                        }
                    }
                }
            }
            fullList = mergedBuffer;
        }
        return fullList;
    }

    private void rebuildStatusLists() {
        // Clears and refills only the three tab buckets from interactions' current statuses, with
        // no sorting or compacting. It needs refreshGroupedInteractions to have filled the map
        // first, since the map starts empty.
        if (null != interactionsByStatus) {
            interactionsByStatus.get("INIT").clear();
            interactionsByStatus.get("IN_PRGRS").clear();
            interactionsByStatus.get("END").clear();
            for (Interaction interaction : interactions) {
                if ("UPLOAD_FAILED".equals(interaction.status)
                        || "UPLOADING".equals(interaction.status)) {
                    if (role.isTeacher) {
                        interactionsByStatus.get("INIT").add(interaction);
                    } else {
                        interactionsByStatus.get("IN_PRGRS").add(interaction);
                    }
                } else if ("APPRAISEING".equals(interaction.status)) {
                    interactionsByStatus.get("IN_PRGRS").add(interaction);
                }
                interactionsByStatus.get(interaction.status).add(interaction);
            }
        }
    }

    public void reloadInteractions() {
        loadInteractions(false);
    }

    private void playSegmentAnimation(View view) {
        // The tab animation plays only when a single-status tab is showing, to draw attention to
        // the tab an item moved to.
        if (currentMode != MODE_ALL) {
            Animator animator = AnimatorInflater.loadAnimator(courseActivity,
                    R.animator.interaction_segment_animator);
            animator.setTarget(view);
            animator.start();
        }
    }

    final void showDeleteDialog() {
        InteractResetListener listener = new InteractResetListener(this);
        // Ended interactions get a custom three-option dialog; any other status gets a plain
        // confirm built with InteractResetListener.
        if ("END".equals(currentInteraction.status)) {
            View deleteView = BaseUtils.inflateView(courseActivity, R.layout.delete_interact_dialog_layout);

            TextView cancelDeleteText = (TextView) deleteView.findViewById(R.id.del_interact_cancel);
            TextView deleteOnlyText = (TextView) deleteView.findViewById(R.id.del_interact_only);
            TextView deleteAllText = (TextView) deleteView.findViewById(R.id.del_interact_ex);
            TextView descText = (TextView) deleteView.findViewById(R.id.del_interact_content);
            // Without delete-only permission, that option is hidden and the remaining option and
            // description are relabelled as a plain delete.
            if (!role.deleteOnlyEnabled) {
                setViewVisibility(deleteOnlyText, View.GONE);
                deleteAllText.setText(R.string.delete_text);
                descText.setText(R.string.delete_interaction_and_exp);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(courseActivity);
            builder.setTitle(R.string.delete_interaction_title);
            builder.setView(deleteView);

            final Dialog dialog = builder.create();
            dialog.show();

            deleteOnlyText.setOnClickListener(new InteractConfirmNullClickListener(this, dialog));

            deleteAllText.setOnClickListener(new InteractConfirmYesClickListener(this, dialog));

            cancelDeleteText.setOnClickListener(new InteractDialogDismissClickListener(this, dialog));
        } else {
            courseActivity.showConfirmChoice(courseActivity.getConfirmTexts(),
                    getString(R.string.delete_interaction_hint), listener);
        }
    }

    void updateInteractionStatus(Interaction interaction, String action) {
        // The loading dialog is shown before the task is queued on the serial executor.
        courseActivity.showLoading();
        new DeleteInteractTask(this, interaction, action).executeOnExecutor(BaseAsyncTask.SERIAL_EXECUTOR);
    }

    void handleErrorCode(int ecode) {
        // -5 shows this fragment's timeout overlay; every other code goes to the activity's
        // handler.
        if (-5 == ecode) {
            showTimeOutView();
        } else {
            courseActivity.handleErrorCode(ecode);
        }
    }

    private void showTimeOutView() {
        // Inflated and wired once, then kept for reuse.
        if (null == timeOutView) {
            timeOutView = BaseUtils.inflateViewWithParent(courseActivity, courseActivity.rootView,
                    R.layout.read_time_out_layout);
            reloadLayout = (LinearLayout) timeOutView.findViewById(R.id.reload_main_ll);
            reloadLayout.setOnClickListener(new InteractActionClickListener(this));

            reloadText = (TextView) timeOutView.findViewById(R.id.reload);
            reloadText.setOnClickListener(new InteractReloadClickListener(this));
        }
        // Removing first means the overlay is never added twice; adding a view that already has a
        // parent throws.
        hideTimeOutView();
        courseActivity.rootView.addView(timeOutView);
    }

    final void hideTimeOutView() {
        if (null != timeOutView && courseActivity.rootView.indexOfChild(timeOutView) != -1) {
            courseActivity.rootView.removeView(timeOutView);
        }
    }

    public void showBindPhoneView() {
        // Inflated only when the reference is null; an existing attached view is just made
        // visible.
        if (bindPhoneView == null) {
            bindPhoneView = BaseUtils.inflateViewWithParent(courseActivity, courseActivity.rootView,
                    R.layout.add_bind_phone_layout);
            initBindPhoneView();
        }
        if (courseActivity.rootView.indexOfChild(bindPhoneView) != -1) {
            bindPhoneView.setVisibility(View.VISIBLE);
        } else {
            courseActivity.rootView.addView(bindPhoneView);
        }
    }

    private void initBindPhoneView() {
        bindPhoneView.setClickable(true);
        bindPhoneText = (TextView) bindPhoneView.findViewById(R.id.binding_phone);
        bindPhoneCancelText = (TextView) bindPhoneView.findViewById(R.id.binding_phone_cancel);
        bindPhoneText.setOnClickListener(clickListener);
        bindPhoneCancelText.setOnClickListener(clickListener);
    }

    final void hideBindPhoneView() {
        // Hides the view and drops the reference, so the next showBindPhoneView inflates and wires
        // a new one.
        if (bindPhoneView != null && courseActivity.rootView.indexOfChild(bindPhoneView) != -1) {
            bindPhoneView.setVisibility(View.GONE);
            bindPhoneView = null;
        }
    }

    private void setViewVisibility(View view, int visibility) {
        // Only calls setVisibility when the value changes, and ignores null views.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private void showAutoEndErrorDialog() {
        courseActivity.showNotice(R.array.interaction_auto_end_error_array);
    }

    private void showAutoAppraiseErrorDialog() {
        courseActivity.showNotice(R.array.interaction_auto_appraise_error_array);
    }

    /**
     * 创建一个文件list的 target文件夹
     */
    private String createImageDir(String target) {
        // An empty or null target gives null and no directory. Otherwise the course dir and target
        // are joined with no separator, and mkdir creates only the last level.
        String path = TextUtils.isEmpty(target) ? null : String.format("%s%s", FileUtil.getCcDir(courseActivity
                .getCourseBean().clazzCourseId), target);

        if (null != path) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        }
        return path;
    }

    public InteractionAdapter getInteractionAdapter() {
        return interactionAdapter;
    }

    public void showOperationMenu(Interaction interaction) {
        // Marks the menu as showing in app settings; hideOperationMenu clears the mark.
        AppSettings.setOperationMenuShowing(true);
        setCurrentInteraction(interaction);
        // Buttons are looked up and wired on the first call only; later calls reuse the same
        // views.
        if (operationMenuView == null) {
            operationMenuView = BaseUtils.inflateViewWithParent(courseActivity, courseActivity.rootView,
                    R.layout.res_interaction_operation_menu_layout);

            // 阻止事件传递到底部的listView.
            operationMenuView.setClickable(true);

            menuTitleText = (TextView) operationMenuView.findViewById(R.id.item_name);

            // 取消发布按钮
            View cancelReleaseButton = operationMenuView.findViewById(R.id.tv_release);
            // The cancel-release button is hidden once, when the menu is built.
            cancelReleaseButton.setVisibility(View.GONE);

            menuCancelText = (TextView) operationMenuView.findViewById(R.id.item_cancel);

            menuStartEndText = (TextView) operationMenuView.findViewById(R.id.tv_start_end);
            menuStartEndText.setVisibility(View.VISIBLE);

            menuTransmitText = (TextView) operationMenuView.findViewById(R.id.tv_transmit);

            menuDeleteText = (TextView) operationMenuView.findViewById(R.id.tv_delete);
            menuEditText = (TextView) operationMenuView.findViewById(R.id.tv_edit);
            menuInfoText = (TextView) operationMenuView.findViewById(R.id.tv_info);
            menuCloseText = (TextView) operationMenuView.findViewById(R.id.close_menu);

            menuShareText = (TextView) operationMenuView.findViewById(R.id.tv_share);

            menuStartEndText.setOnClickListener(clickListener);
            menuCancelText.setOnClickListener(clickListener);
            menuTransmitText.setOnClickListener(clickListener);
            menuDeleteText.setOnClickListener(clickListener);
            menuEditText.setOnClickListener(clickListener);
            menuInfoText.setOnClickListener(clickListener);
            menuCloseText.setOnClickListener(clickListener);
            menuShareText.setOnClickListener(clickListener);
        }
        // The title is trimmed for display; a null title would throw here.
        menuTitleText.setText(interaction.title.trim());

        // A menu that is already attached is made visible instead of being added again.
        if (courseActivity.rootView.indexOfChild(operationMenuView) != -1) {
            operationMenuView.setVisibility(View.VISIBLE);
        } else {
            courseActivity.rootView.addView(operationMenuView);
        }

        // Buttons are reconfigured on every show because the menu views are reused between
        // interactions.
        updateMenuByRoleAndStatus();
    }

    /**
     * Sets buttons from currentInteraction's status alone, with later checks overriding earlier
     * ones. For example, a QA item in INIT enables transmit and then disables it again.
     */
    private void updateMenuByStatus() {
        if ("INIT".equals(currentInteraction.status)) {
            disableInfoButton();
            enableStartButton();
            enableTransmitButton();
            if (currentInteraction.type.equals("QA")) {
                disableTransmitButton();
            }
        } else if ("IN_PRGRS".equals(currentInteraction.status)) {
            disableEditButton();
            disableDeleteButton();
            menuStartEndText.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
            menuStartEndText.setEnabled(true);
            if (currentInteraction.type.equals("QA")) {
                disableTransmitButton();
                enableEditButton();
            }
            if (TYPE_HOMEWORK.equals(currentInteraction.type)) {
                menuStartEndText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_appraise, 0,
                        0);
                menuStartEndText.setText(R.string.begin_appraise_text);
            } else {
                menuStartEndText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_stop, 0, 0);
                menuStartEndText.setText(R.string.stop_text);
            }
        } else if ("END".equals(currentInteraction.status)) {
            disableEditButton();
            if (currentInteraction.type.equals("QA")) {
                disableTransmitButton();
                enableEditButton();
            }
            if (currentInteraction.type.equals(TYPE_HOMEWORK)) {
                disableStartButton();
            }
        } else if ("APPRAISEING".equals(currentInteraction.status)) {
            menuStartEndText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_stop, 0, 0);
            menuStartEndText.setText(R.string.stop_text);
            disableDeleteButton();
            disableEditButton();
        } else if ("UPLOADING".equals(currentInteraction.status)
                || "UPLOAD_FAILED".equals(currentInteraction.status)) {
            disableDeleteButton();
            disableEditButton();
        }
    }

    /**
     * Owners get status- and permission-based buttons, and non-owners get read-only buttons.
     * Checks run in sequence and later ones override earlier ones, so the order matters. Any
     * button not touched keeps its state from the previous menu.
     */
    private void updateMenuByRoleAndStatus() {
        if (courseActivity.isCourseOwner) { // 课程的创建者拥有者
            // Uploading shows the disabled uploading label, and a failed upload shows the reupload
            // button; transmit is disabled for both.
            if ("UPLOADING".equals(currentInteraction.status)) {
                disableTransmitButton();
                showUploadingState();
            }
            if ("UPLOAD_FAILED".equals(currentInteraction.status)) {
                disableTransmitButton();
                showReuploadButton();
            }
            if ("APPRAISEING".equals(currentInteraction.status)) {
                menuStartEndText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_stop, 0, 0);
                menuStartEndText.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                menuStartEndText.setText(R.string.stop_text);
                menuStartEndText.setEnabled(true);
            }
            // In progress and appraising always disable delete. Otherwise delete is allowed with
            // canDeleteAll, or when operaterIdText equals the current user's id.
            if (currentInteraction.status.equals("IN_PRGRS")
                    || "APPRAISEING".equals(currentInteraction.status)) {
                disableDeleteButton();
            } else {
                if (role.canDeleteAll) {
                    enableDeleteButton();
                } else if (!role.canDeleteAll
                        && TextUtils.equals(currentInteraction.operaterIdText, MTApp.getInstance().getUserInfo().userId)) {
                    enableDeleteButton();
                } else {
                    disableDeleteButton();
                }
            }

            // Edit is enabled for INIT, any QA item and uploading or failed items. Nothing here
            // disables it, so other cases keep the previous state.
            if (currentInteraction.status.equals("INIT")
                    || currentInteraction.type.equals("QA")
                    || "UPLOAD_FAILED".equals(currentInteraction.status)
                    || "UPLOADING".equals(currentInteraction.status)) {
                enableEditButton();
            }

            // In progress enables the main button as begin appraise for plain homework, and as
            // stop for other types.
            if (currentInteraction.status.equals("IN_PRGRS")) {
                menuStartEndText.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                menuStartEndText.setEnabled(true);
                enableInfoButton();
                if (InteractFragment.TYPE_HOMEWORK.equals(currentInteraction.type)) {
                    menuStartEndText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_appraise, 0,
                            0);
                    menuStartEndText.setText(R.string.begin_appraise_text);
                } else {
                    menuStartEndText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_stop, 0, 0);
                    menuStartEndText.setText(R.string.stop_text);
                }
            } else if (currentInteraction.status.equals("INIT")
                    || currentInteraction.status.equals("END")) {
                // INIT or END homework disables start here, but an INIT item is re-enabled by the
                // INIT check below, so only ended homework stays disabled.
                if (InteractFragment.TYPE_HOMEWORK.equals(currentInteraction.type)) {
                    disableStartButton();
                } else {
                    enableStartButton();
                }

            }

            // Share is offered only for ended items that are not QA, not plain homework and not
            // uploaded, and the canShare check below can still turn it off.
            if (currentInteraction.status.equals("END")) {
                // 各种范围的QA朋友圈转发按钮不可见
                if (currentInteraction.type.equals("QA")
                        || currentInteraction.type.equals(TYPE_HOMEWORK) || currentInteraction.isUploaded) {
                    disableShareButton();
                } else {
                    enableShareButton();
                }
            } else {
                disableShareButton();
            }

            // INIT always enables start and disables info. Uploading and failed items disable
            // info, and every other status enables it.
            if (currentInteraction.status.equals("INIT")) {
                enableStartButton();
                disableInfoButton();
            } else {
                if ("UPLOAD_FAILED".equals(currentInteraction.status)
                        || "UPLOADING".equals(currentInteraction.status)) {
                    disableInfoButton();
                } else {
                    enableInfoButton();
                }
            }

            // Role permissions are applied last, so they override every status rule above.
            if (!role.hasTransmit) {
                disableTransmitButton();
            }
            if (!role.canShare) {
                disableShareButton();
            }
        } else {
            // Non-owners cannot delete, edit or start. Only the share and transmit rules apply to
            // them.
            disableDeleteButton();
            disableEditButton();
            disableStartButton();
            // 各种范围的QA朋友圈转发按钮不可见
            if (currentInteraction.type.equals("QA") || currentInteraction.type.equals(TYPE_HOMEWORK)
                    || currentInteraction.isUploaded) {
                disableShareButton();
            } else {
                enableShareButton();
            }

            if (!role.hasTransmit) {
                disableTransmitButton();
            }
            if (!role.canShare) {
                disableShareButton();
            }

        }
    }

    private void setStopButton() {
        menuStartEndText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_stop, 0, 0);
        menuStartEndText.setText(R.string.stop_text);
        menuStartEndText.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        menuStartEndText.setEnabled(true);
    }

    /**
     * Each enable/disable helper sets the icon, the text color and the enabled state together.
     * Disabled states use the hint text color and ignore taps.
     */
    private void enableInfoButton() {
        menuInfoText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_info_menu, 0, 0);
        menuInfoText.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        menuInfoText.setEnabled(true);
    }

    private void disableInfoButton() {
        menuInfoText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.res_info_focus, 0, 0);
        menuInfoText.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        menuInfoText.setEnabled(false);
    }

    private void disableTransmitButton() {
        menuTransmitText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_transpond_focus, 0, 0);
        menuTransmitText.setTextColor(getResources()
                .getColor(R.color.app_hint_text_color));
        menuTransmitText.setEnabled(false);
    }

    private void enableTransmitButton() {
        menuTransmitText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_forward_menu, 0, 0);
        menuTransmitText.setTextColor(getResources()
                .getColor(R.color.app_text_color));
        menuTransmitText.setEnabled(true);
    }

    private void disableDeleteButton() {
        menuDeleteText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_delete_disable, 0, 0);
        menuDeleteText.setTextColor(getResources()
                .getColor(R.color.app_hint_text_color));
        menuDeleteText.setEnabled(false);
    }

    private void enableDeleteButton() {
        menuDeleteText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_delete_menu, 0, 0);
        menuDeleteText.setTextColor(getResources()
                .getColor(R.color.bg_color_ff5500));
        menuDeleteText.setEnabled(true);
    }

    private void enableEditButton() {
        menuEditText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_edit_menu, 0, 0);
        menuEditText.setTextColor(getResources()
                .getColor(R.color.app_text_color));
        menuEditText.setEnabled(true);
    }

    private void disableEditButton() {
        menuEditText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_edit_focus, 0, 0);
        menuEditText.setTextColor(getResources()
                .getColor(R.color.app_hint_text_color));
        menuEditText.setEnabled(false);
    }

    /**
     * Both start helpers also reset the label to start_text, overwriting a stop or appraise label
     * set earlier.
     */
    final void disableStartButton() {
        menuStartEndText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_start_focus, 0, 0);
        menuStartEndText.setTextColor(getResources()
                .getColor(R.color.app_hint_text_color));
        menuStartEndText.setText(R.string.start_text);
        menuStartEndText.setEnabled(false);
    }

    final void enableStartButton() {
        menuStartEndText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_start, 0, 0);
        menuStartEndText.setTextColor(getResources()
                .getColor(R.color.app_text_color));
        menuStartEndText.setText(R.string.start_text);
        menuStartEndText.setEnabled(true);
    }

    private void disableShareButton() {
        menuShareText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_to_circle_disable, 0, 0);
        menuShareText.setTextColor(getResources()
                .getColor(R.color.app_hint_text_color));
        menuShareText.setEnabled(false);
    }

    private void enableShareButton() {
        menuShareText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_to_circle, 0, 0);
        menuShareText.setTextColor(getResources()
                .getColor(R.color.app_text_color));
        menuShareText.setEnabled(true);
    }

    private void showUploadingState() {
        // Shows a disabled uploading label in place of start or stop.
        menuStartEndText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_uploading_focus, 0, 0);
        menuStartEndText.setTextColor(getResources()
                .getColor(R.color.app_hint_text_color));
        menuStartEndText.setText(R.string.uploading);
        menuStartEndText.setEnabled(false);
    }

    private void showReuploadButton() {
        // Shows an enabled reupload label in place of start or stop.
        menuStartEndText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_upload_fail_unfocus, 0,
                0);
        menuStartEndText.setTextColor(getResources()
                .getColor(R.color.app_text_color));
        menuStartEndText.setText(R.string.reupload_text);
        menuStartEndText.setEnabled(true);
    }

    private void showAppraiseButton() {
        menuStartEndText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.interaction_appraise, 0, 0);
        menuStartEndText.setTextColor(getResources()
                .getColor(R.color.app_text_color));
        menuStartEndText.setText(R.string.begin_appraise_text);
        menuStartEndText.setEnabled(true);
    }

    public void uploadHomeworkFiles(Interaction interaction) {
        // Without a network connection it only shows a toast.
        if (!BaseUtils.isNetworkConnected(courseActivity)) {
            ToastUtil.showResource(R.string.service_error);
            return;
        }
        // Items already marked STU_UPLOADING are not uploaded again. The task runs on the general
        // executor, not the serial one.
        if (!"STU_UPLOADING".equals(interaction.uploadState)) {
            new UploadHomeworkTask(interaction, "HOMEWORK_RESULT").executeOnExecutor(BaseAsyncTask.EXECUTOR);
        }
    }

    final void openInteractionDetail() {
        // Plain homework goes through FetchInteractionDetailTask, which opens the homework editor
        // via the adapter; other types fetch the interaction and open their edit screen.
        if (InteractFragment.TYPE_HOMEWORK.equals(currentInteraction.type)) {
            new FetchInteractionDetailTask(currentInteraction.interactionId).execute();
        } else {
            new OpenInteractionTask(currentInteraction.interactionId).execute();
        }
    }

    /**
     * Fetches one non-homework interaction and opens its edit screen. It dismisses a loading
     * dialog it never shows itself.
     */
    private class OpenInteractionTask extends BaseAsyncTask<Void, Void, Interaction> {

        private String interactionId;

        public OpenInteractionTask(String interactionId) {
            this.interactionId = interactionId;
        }

        @Override
        protected Interaction doInBackground(Void... params) {
            return fetchInteraction(params);
        }

        @Override
        protected void onPostExecute(Interaction result) {
            onInteractionLoaded(result);
        }

        protected Interaction fetchInteraction(Void[] params) {
            return interactionApi.getInteractionDetail(interactionId, role.role);
        }

        protected void onInteractionLoaded(Interaction interaction) {
            courseActivity.dismissLoading();

            if (interaction.isSuccess()) {
                // The course id is attached before editing, because the fetched object comes
                // straight from the server.
                interaction.courseId = courseActivity.getCourseBean().clazzCourseId;
                editInteraction(interaction);
            } else {
                handleErrorCode(interaction.getResultCode());
            }
        }

    }

    final void openCheckInfo() {
        Intent submitList = new Intent(courseActivity, InteractCheckInfoActivity.class);
        submitList.putExtra("interaction", currentInteraction);
        submitList.putExtra("clazzCourse", clazzCourse);
        startActivity(submitList);
    }

    final void hideOperationMenu() {
        // Hides rather than removes the menu so showOperationMenu can reuse it. The adapter must
        // already exist, because startRotate360 is called on it.
        if (null != operationMenuView && courseActivity.rootView.indexOfChild(operationMenuView) != -1) {
            operationMenuView.setVisibility(View.GONE);
        }
        interactionAdapter.startRotate360();
        AppSettings.setOperationMenuShowing(false);
    }

    public void setCurrentInteraction(Interaction interaction) {
        // Only stores the reference; no menu state changes here.
        currentInteraction = interaction;
    }

    private void editInteraction(Interaction in) {
        Bundle extra = new Bundle();
        Intent intent = null;
        // STORM, VOTE, QA and QUIZ each map to their own editor; any other type returns without
        // opening anything.
        if ("STORM".equals(in.type)) {
            intent = new Intent(courseActivity, IAStormEditActivity.class);
        } else if ("VOTE".equals(in.type)) {
            intent = new Intent(courseActivity, IAVoteEditActivity.class);
        } else if ("QA".equals(in.type)) {
            intent = new Intent(courseActivity, IAAQEditActivity.class);
        } else if ("QUIZ".equals(in.type)) {
            intent = new Intent(courseActivity, IATestActivity.class);
        } else {
            return;
        }

        // A QUIZ that has left INIT is opened with action modify_inprogress; every other case uses
        // modify.
        if ("QUIZ".equals(in.type) && !in.status.equals("INIT")) {
            extra.putString("action", "modify_inprogress");
        } else {
            extra.putString("action", "modify");
        }
        extra.putSerializable("interaction", in);
        extra.putString("com.galsavio.mosoteach.clazzCourseId", courseActivity.getCourseBean().clazzCourseId);
        intent.putExtras(extra);

        // Started from the activity, not the fragment, so no result comes back to onActivityResult
        // here.
        courseActivity.startActivity(intent);
    }
}
