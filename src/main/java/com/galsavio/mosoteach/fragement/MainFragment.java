package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ClassActivityAdapter;
import app.adapter.KeywordAdapter;
import app.api.ApiClient;
import app.dao.SearchKeyWordDao;
import app.response.NoticeDetailResponse;
import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.LogUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.KeywordBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.MainActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.SysMsgShowActivity;
import com.galsavio.mosoteach.UserAgreementActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 班级列表: the main tab. Loads the user's classes, shows them with their unread push counts, lets
 * the user search them and opens the class screen.
 */
public class MainFragment extends Fragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "MainFragment";

    /** Search history rows of the class list are kept under this course id and entity type. */
    private static final String HISTORY_COURSE_ID = "cclist";
    private static final String HISTORY_TYPE = "CC";
    private static final int MAX_HISTORY = 10;

    private static final int REQUEST_AGREEMENT = 1;

    MainActivity activity;
    ApiClient dataManager;

    ListView classListView;
    ClassActivityAdapter clazzAdapter;
    ArrayList<ClazzCourseBean> clazzList = new ArrayList<ClazzCourseBean>();
    View emptyCcView;
    View headerView;
    View ccSearchLayout;
    View profileNotCompleteLayout;
    private SwipeRefreshLayout refreshLayout;

    private View searchView;
    EditText searchEditText;
    ListView searchResultList;
    private ListView historyListView;
    private TextView noRecordPrompt;
    private ClassActivityAdapter searchAdapter;
    private KeywordAdapter historyAdapter;
    ArrayList<KeywordBean> searchHistory = new ArrayList<KeywordBean>();
    private SearchKeyWordDao keywordStore;

    private MainLoadTask loadTask;
    private SysMsgTask sysMsgTask;
    /** Push counts by class id, read off the main thread and applied by handleNotification. */
    private volatile HashMap<String, Integer> unreadCounts = new HashMap<String, Integer>();
    private volatile int unreadTotal;
    private Handler handler = new MainHandler(this);

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        dataManager = ApiClient.getInstance(activity);
        keywordStore = new SearchKeyWordDao(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_class_mian, container, false);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.class_swipe_ly);
        refreshLayout.setOnRefreshListener(this);
        classListView = (ListView) root.findViewById(R.id.class_listview);
        emptyCcView = root.findViewById(R.id.empty_cc_view);

        headerView = inflater.inflate(R.layout.clazz_main_header_layout, classListView, false);
        ccSearchLayout = headerView.findViewById(R.id.cc_list_search);
        ccSearchLayout.setOnClickListener(this);
        profileNotCompleteLayout = headerView.findViewById(R.id.profile_not_complete_layout);
        profileNotCompleteLayout.setOnClickListener(this);

        searchView = root.findViewById(R.id.search_view);
        searchEditText = (EditText) root.findViewById(R.id.search_text);
        searchResultList = (ListView) root.findViewById(R.id.search_list_view);
        historyListView = (ListView) root.findViewById(R.id.search_hint_view);
        noRecordPrompt = (TextView) root.findViewById(R.id.cc_search_view_no_record_prompt);
        root.findViewById(R.id.confirm_cancel).setOnClickListener(new MainRefreshClickListener(this));
        searchEditText.setOnEditorActionListener(new MainEditorActionListener(this));
        searchEditText.addTextChangedListener(new SearchWatcher());
        searchResultList.setOnItemClickListener(new MainCourseItemClickListener(this));
        historyListView.setOnItemClickListener(new MainNoteItemClickListener(this));

        refreshHeaderLayout();
        startLoad();
        new MainSettingsTask(this).execute();
        sysMsgTask = new SysMsgTask();
        sysMsgTask.execute();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back to the class tab reloads the list.
        if (!hidden) {
            startLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a screen: the list shows the stored classes again, without one left or
        // deleted there.
        if (clazzAdapter != null) {
            clazzList = activity.clazzCourseDao.findAll();
            clazzAdapter.setItemsAndRefresh(clazzList);
            emptyCcView.setVisibility(clazzList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (sysMsgTask != null) {
            sysMsgTask.cancel(true);
        }
        cancelUnreadTask();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        startLoad();
    }

    /**
     * At most one load runs; a new one replaces the running one.
     */
    void startLoad() {
        if (loadTask != null && loadTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new MainLoadTask(this);
        loadTask.execute();
    }

    void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cc_list_search:
            showSearchView();
            break;
        case R.id.profile_not_complete_layout:
            // The profile is fetched again; UserInfoTask opens the profile page if it is still
            // incomplete.
            new UserInfoTask(this).execute();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for the header; the header itself gives no course.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof ClazzCourseBean)) {
            return;
        }
        ClazzCourseBean clazzCourse = (ClazzCourseBean) item;
        MTApp app = MTApp.getInstance();
        app.setLoginInfo(clazzCourse);
        if (TextUtils.equals(clazzCourse.createrId, app.getUserInfo().userId)) {
            app.setSettingsMode(1);
            gotoCourseSettings(clazzCourse);
        } else if (!BaseUtils.isNetworkConnected(activity)) {
            app.setSettingsMode(2);
            gotoCourseSettings(clazzCourse);
        } else {
            startCourseDetail(clazzCourse.clazzCourseId);
        }
    }

    /**
     * Opens the class screen with the role already set in MTApp.
     */
    void gotoCourseSettings(ClazzCourseBean clazzCourse) {
        openClazzCourse(clazzCourse, null);
    }

    /**
     * Opens a class the user joined as a member.
     */
    void startCourseDetail(String clazzCourseId) {
        ClazzCourseBean clazzCourse = findCourse(clazzCourseId);
        if (clazzCourse == null) {
            return;
        }
        MTApp.getInstance().setSettingsMode(2);
        openClazzCourse(clazzCourse, null);
    }

    /**
     * Opens the class of a notification. The type goes on to the class screen.
     */
    public void openClazzById(String clazzCourseId, String type) {
        ClazzCourseBean clazzCourse = findCourse(clazzCourseId);
        if (clazzCourse == null) {
            return;
        }
        MTApp app = MTApp.getInstance();
        app.setSettingsMode(TextUtils.equals(clazzCourse.createrId, app.getUserInfo().userId) ? 1 : 2);
        openClazzCourse(clazzCourse, type);
    }

    private void openClazzCourse(ClazzCourseBean clazzCourse, String type) {
        MTApp.getInstance().setLoginInfo(clazzCourse);
        Intent intent = new Intent(activity, ClazzCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("clazzCourse", clazzCourse);
        if (type != null) {
            bundle.putString("type", type);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Looks in the loaded list first, then in the stored classes.
     */
    private ClazzCourseBean findCourse(String clazzCourseId) {
        if (TextUtils.isEmpty(clazzCourseId)) {
            return null;
        }
        if (clazzList != null) {
            for (ClazzCourseBean bean : clazzList) {
                if (clazzCourseId.equals(bean.clazzCourseId)) {
                    return bean;
                }
            }
        }
        return activity.clazzCourseDao.findById(clazzCourseId);
    }

    /**
     * A push for a class arrived: the list is loaded again with its counts.
     */
    public void refreshByNotification(String clazzCourseId, String type) {
        LogUtil.verbose(TAG, "notification " + type + " for " + clazzCourseId);
        startLoad();
    }

    void openPage(Intent intent) {
        startActivity(intent);
    }

    // ============ header ============

    /**
     * The profile prompt shows while the user's profile is incomplete. The header stays attached
     * while the prompt or the search bar shows.
     */
    public void refreshHeaderLayout() {
        if (profileNotCompleteLayout == null) {
            return;
        }
        UserInfo user = MTApp.getInstance().getUserInfo();
        if (user != null && "N".equals(user.profileCompleteFlag)) {
            profileNotCompleteLayout.setVisibility(View.VISIBLE);
            if (classListView.getHeaderViewsCount() == 0) {
                classListView.addHeaderView(headerView);
            }
        } else {
            profileNotCompleteLayout.setVisibility(View.GONE);
            if (ccSearchLayout.getVisibility() == View.GONE) {
                classListView.removeHeaderView(headerView);
            }
        }
    }

    // ============ unread counts ============

    /**
     * Called by MainLoadTask off the main thread, once the push counts are stored: reads them.
     */
    void initAlarmData(ArrayList<ClazzCourseBean> clazzCourses) {
        HashMap<String, Integer> counts = new HashMap<String, Integer>();
        for (ClazzCourseBean stored : activity.clazzCourseDao.findAll()) {
            counts.put(stored.clazzCourseId, stored.memberCount);
        }
        unreadCounts = counts;
    }

    /**
     * Called by MainLoadTask off the main thread: the total of the loaded classes' counts, which
     * startUnreadCount hands to the handler.
     */
    void setPublishTimer(ArrayList<ClazzCourseBean> clazzCourses) {
        int total = 0;
        for (ClazzCourseBean bean : clazzCourses) {
            Integer count = unreadCounts.get(bean.clazzCourseId);
            total += count == null ? 0 : count;
        }
        unreadTotal = total;
    }

    void startUnreadCount() {
        cancelUnreadTask();
        handler.sendMessage(handler.obtainMessage(0, Integer.valueOf(unreadTotal)));
    }

    void cancelUnreadTask() {
        handler.removeMessages(0);
    }

    /**
     * Puts the read counts on the listed classes; the adapter shows a dot where one is above 0.
     */
    void handleNotification(Integer total) {
        LogUtil.verbose(TAG, "unread pushes " + total);
        HashMap<String, Integer> counts = unreadCounts;
        for (ClazzCourseBean bean : clazzList) {
            Integer count = counts.get(bean.clazzCourseId);
            bean.memberCount = count == null ? 0 : count;
        }
        if (clazzAdapter != null) {
            clazzAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The server says the user has not accepted the agreement: the agreement screen opens with the
     * given action.
     */
    void selectAndShowDialog(String action) {
        Intent intent = new Intent(activity, UserAgreementActivity.class);
        intent.putExtra("action", action);
        startActivityForResult(intent, REQUEST_AGREEMENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AGREEMENT && resultCode == Activity.RESULT_OK && data != null) {
            // Declining leaves the app; accepting loads the list again.
            if (data.getBooleanExtra("unAccpet", false)) {
                activity.finish();
            } else {
                startLoad();
            }
        }
    }

    // ============ search ============

    void showSearchView() {
        searchView.setVisibility(View.VISIBLE);
        activity.inputVisible = true;
        searchEditText.setText("");
        searchEditText.requestFocus();
        loadSearchHistory();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
    }

    public void hideSearchView() {
        if (searchView != null) {
            searchView.setVisibility(View.GONE);
        }
        activity.inputVisible = false;
    }

    void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (searchEditText != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    private void loadSearchHistory() {
        searchHistory = keywordStore.listByCourseAndType(HISTORY_COURSE_ID, HISTORY_TYPE);
        if (historyAdapter == null) {
            historyAdapter = new KeywordAdapter(activity, searchHistory);
            historyListView.setAdapter(historyAdapter);
        } else {
            historyAdapter.setItemsAndRefresh(searchHistory);
        }
        showSearchState("");
    }

    /**
     * Keeps at most 10 keywords: a saved keyword gets its time refreshed, a new one is added while
     * fewer than 10 are kept, otherwise it replaces the oldest.
     */
    void saveSearchHistory() {
        String keyword = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        KeywordBean bean = new KeywordBean(HISTORY_COURSE_ID, HISTORY_TYPE, keyword, DateFormatUtils.getCurrentDateTime());
        if (keywordStore.exists(bean)) {
            keywordStore.updateLastTime(bean);
        } else if (searchHistory.size() < MAX_HISTORY) {
            keywordStore.insert(bean);
        } else {
            keywordStore.updateKeyWord(bean, searchHistory.get(searchHistory.size() - 1));
        }
    }

    /**
     * Empty text shows the history (or its empty prompt); other text shows the classes whose
     * class, course, teacher name or invitation code contains it.
     */
    private void showSearchState(String text) {
        if (text.length() == 0) {
            searchResultList.setVisibility(View.GONE);
            boolean noHistory = searchHistory.isEmpty();
            historyListView.setVisibility(noHistory ? View.GONE : View.VISIBLE);
            noRecordPrompt.setVisibility(noHistory ? View.VISIBLE : View.GONE);
            return;
        }
        ArrayList<ClazzCourseBean> found = new ArrayList<ClazzCourseBean>();
        for (ClazzCourseBean bean : clazzList) {
            if (contains(bean.clazzName, text) || contains(bean.courseName, text)
                    || contains(bean.createrFullName, text) || contains(bean.invitationCode, text)) {
                found.add(bean);
            }
        }
        if (searchAdapter == null) {
            searchAdapter = new ClassActivityAdapter(activity, found);
            searchResultList.setAdapter(searchAdapter);
        } else {
            searchAdapter.setItemsAndRefresh(found);
        }
        historyListView.setVisibility(View.GONE);
        noRecordPrompt.setVisibility(View.GONE);
        searchResultList.setVisibility(View.VISIBLE);
    }

    private static boolean contains(String value, String text) {
        return value != null && value.contains(text);
    }

    private class SearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            showSearchState(s.toString().trim());
        }
    }

    // ============ system message ============

    /**
     * Shows the current system message once; showing it records it as read.
     */
    private class SysMsgTask extends BaseAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return dataManager.getSysmsg();
        }

        @Override
        protected void onPostExecute(Object result) {
            NoticeDetailResponse response = (NoticeDetailResponse) result;
            if (activity == null || !response.isSuccess() || response.notice == null) {
                return;
            }
            if (!TextUtils.isEmpty(response.notice.url)) {
                // A message with a link shows its page.
                Intent intent = new Intent(activity, SysMsgShowActivity.class);
                intent.putExtra("webGuideUrl", response.notice.url);
                intent.putExtra("webUrlSource", 1);
                startActivity(intent);
            } else {
                String message = TextUtils.isEmpty(response.notice.title) ? response.notice.content
                        : response.notice.title + "\n" + response.notice.content;
                activity.showInfoDialog(activity.getConfirmTexts(), message, new MainDialogNoopListener(MainFragment.this));
            }
            new MainCheckTask(MainFragment.this, response.notice.id).execute();
        }
    }
}
