/*
 * Shows a paged list of course notices for one class course, fetched through ApiClient by
 * background tasks and shown in a ListView with a footer load-more button, swipe-to-refresh, an
 * empty view and an error view. loadNoticeList starts a NoticeListTask. The shared fields nextPage
 * and loadingMore decide whether that run starts from the first page and replaces the list, or
 * appends the next page to notices. openNoticeDetail marks a notice read before opening the detail
 * screen for teachers, and deleteNotice removes the current notice. Results from the edit and
 * detail screens return through onActivityResult to reload or trim the list, and each task kind
 * keeps at most one instance, cancelled before a new one starts.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.NoticeListAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.ClazzCourseDao;
import app.response.NoticeListParser;
import app.util.BaseUtils;
import cn.jpush.android.api.JPushInterface;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseAsyncTask.TaskStatus;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.CourseSetting;

import java.util.ArrayList;

/**
 * 课程内容-课程公告页面
 */
public class CCNoticeActivity extends MBaseActivity implements View.OnClickListener {

    private static final String TAG = "CCNoticeActivity";

    // 新建和编辑
    private static final int REQUEST_CODE_EDIT = 1;
    // 查看公告详情
    public static final int REQUEST_CODE_DETAIL = 2;

    private ApiClient apiService;
    private TextView backButton;
    private TextView actionButton;
    private LinearLayout noResultLayout;
    private ListView noticeListView;
    private SwipeRefreshLayout refreshLayout;
    private TextView loadMoreButton;
    private NoticeListAdapter adapter;
    private NoticeListTask listTask;
    private NoticeDeleteTask deleteTask;
    private NoticeDetailTask detailTask;
    private View errorView;

    /**
     * Pixel height that setLoadMoreText gives back to the footer button after hideLoadMore has
     * collapsed it to zero; read from a dimension resource in setupViews.
     */
    private int footerHeight;
    /**
     * True only while a list request was started from the load-more button. It makes
     * NoticeListTask keep nextPage and append instead of clearing, and is set back to false after
     * each finished or cancelled run.
     */
    private boolean loadingMore;
    private ClazzCourseDao courseSettings;
    // 下一页的游标
    private String nextPage;
    /**
     * Items for the action dialog; the array holds a single entry, the delete label, at index 0.
     */
    private String[] dialogItems;

    public String getClazzCourseId() {
        return clazzCourse.clazzCourseId;
    }

    public boolean isCcOpen() {
        return ccOpen;
    }

    // 当前选中的内容
    private CourseSetting currentNotice;

    /**
     * deleteNotice reads this value when it creates its task, so setCurrentNotice must be called
     * before a delete starts.
     */
    public CourseSetting getCurrentNotice() {
        return currentNotice;
    }

    public void setCurrentNotice(CourseSetting currentNotice) {
        this.currentNotice = currentNotice;
    }

    /**
     * Backing list shared with the adapter. The list task clears or appends to it, the delete and
     * detail tasks edit it in place, and each change is followed by an adapter refresh.
     */
    private ArrayList<CourseSetting> notices = new ArrayList<CourseSetting>();
    // 课程内容是否开放
    private boolean ccOpen;

    /**
     * The order matters: setupViews reads ccOpen, which initViews fills in, and loadNoticeList
     * reads clazzCourse, which initViews also sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clazz_notice_list_layout);
        apiService = ApiClient.getInstance();
        initViews(savedInstanceState);
        setupViews();
        registerNoticeReceiver();
        loadNoticeList();
    }

    /**
     * Course being shown, taken from the launching intent or from saved state. Its clazzCourseId
     * keys every list request, and its noticeUpdated flag is cleared after a successful load.
     */
    ClazzCourseBean clazzCourse;

    /**
     * Stores the course and open flag under the same keys that initViews reads back when
     * savedInstanceState is non-null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(
                "clazzCourse", clazzCourse);
        outState.putBoolean("cc_is_open", ccOpen);
        super.onSaveInstanceState(outState);
    }

    private void initViews(Bundle savedInstanceState) {
        backButton = (TextView) findViewById(R.id.title_back_id);
        actionButton = (TextView) findViewById(R.id.title_action_id);
        noticeListView = (ListView) findViewById(R.id.clazz_notice_lv_id);
        noResultLayout = (LinearLayout) findViewById(
                R.id.clazz_notice_no_result_layout_id);
        refreshLayout = (SwipeRefreshLayout) findViewById(
                R.id.clazz_notice_list_refresh_id);

        // The footer is added before any adapter is set, because older ListView versions reject
        // addFooterView after setAdapter.
        noticeListView.addFooterView(createFooterView());
        errorView = findViewById(R.id.clazz_notice_error_view);
        findViewById(R.id.result_error_reload_btn).setOnClickListener(this);
        hideErrorView();

        // A fresh start reads the launching intent's extras; a recreated activity reads its own
        // saved bundle instead.
        if (savedInstanceState == null) {
            clazzCourse = (ClazzCourseBean) getIntent().getSerializableExtra(
                    "clazzCourse");
            ccOpen = getIntent().getBooleanExtra("cc_is_open", false);
        } else {
            clazzCourse = (ClazzCourseBean) savedInstanceState
                    .getSerializable("clazzCourse");
            ccOpen = savedInstanceState.getBoolean("cc_is_open");
        }
    }

    private void setupViews() {
        footerHeight = getResources().getDimensionPixelSize(R.dimen.dip_50);
        courseSettings = new ClazzCourseDao(this);

        backButton.setText(R.string.clazz_course_notice_text);
        backButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorScheme(R.color.theme_color);

        dialogItems = new String[] {
                BaseUtils.getAppString(R.string.delete_text)
        };
        // Only a teacher in an open course gets the add icon and its click handler. In every other
        // case the button is disabled and never opens the editor.
        if (ccOpen && classInfo.isTeacher) {
            actionButton
            .setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_inform_add, 0, 0, 0);
            actionButton.setOnClickListener(this);
        } else {
            setViewEnabled(actionButton, false);
        }
    }

    /**
     * The dialog lists dialogItems, and the item clicks are handled by NoticeDialogClickListener,
     * which is given this activity.
     */
    public void showNoticeActionDialog() {
        new AlertDialog.Builder(this)
        .setTitle(R.string.action_text)
        .setItems(dialogItems, new NoticeDialogClickListener(this))
        .show();
    }

    @Override
    public ClassInfo getClassInfo() {
        return classInfo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            finishWithResult();
            break;
        case R.id.title_action_id:
            // Opens the editor for a new notice; when it returns RESULT_OK, the REQUEST_CODE_EDIT
            // branch reloads the list from page one.
            Intent intent = new Intent(this, NoticeEditActivity.class);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId",
                    clazzCourse.clazzCourseId);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            break;
        case R.id.load_more_btn:
            loadMore();
            break;
        case R.id.result_error_reload_btn:
            loadNoticeList();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so backing out of the edit or detail screen
        // leaves the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case REQUEST_CODE_EDIT:
            loadNoticeList();
            break;
        case REQUEST_CODE_DETAIL:
            boolean isDeleted = data
            .getBooleanExtra("delete", false);
            boolean isChanged = data.getBooleanExtra(
                    "has_changed", false);
            CourseSetting cNoticeBean = (CourseSetting) data
                    .getSerializableExtra(
                            "currentNoticeBean");
            // The boolean stored under the clazzCourseId key requests a full reload in addition to
            // any local change.
            boolean jumpToEdit = data
            .getBooleanExtra("com.galsavio.mosoteach.clazzCourseId", false);
            if (isDeleted) {
                // 被删除后重新加载列表
                loadNoticeList();
                // Stops here, so the changed and reload checks below are skipped after a delete,
                // because the reload replaces the whole list anyway.
                break;
            }
            if (isChanged) {
                // remove finds the returned bean by equals, so whether it matches depends on how
                // CourseSetting defines equality.
                notices.remove(cNoticeBean);
                adapter.setItemsAndRefresh(notices);
                if (notices.size() > 0) {
                    setViewVisibility(refreshLayout, View.VISIBLE);
                    setViewVisibility(noResultLayout, View.GONE);
                } else {
                    setViewVisibility(refreshLayout, View.GONE);
                    setViewVisibility(noResultLayout, View.VISIBLE);
                }
            }
            if (jumpToEdit) {
                loadNoticeList();
            }
            break;
        default:
            break;
        }
    }

    private void showErrorView() {
        setViewVisibility(errorView, View.VISIBLE);
    }

    private void hideErrorView() {
        setViewVisibility(errorView, View.GONE);
    }

    /**
     * Also keeps a reference to the inner button in loadMoreButton, which setLoadMoreText and
     * hideLoadMore later resize; its clicks reach onClick's load_more case.
     */
    private View createFooterView() {
        View footer = LayoutInflater.from(this).inflate(
                R.layout.footer_loadmore_layout, null);
        loadMoreButton = (TextView) footer.findViewById(R.id.load_more_btn);
        loadMoreButton.setOnClickListener(this);
        return footer;
    }

    /**
     * 设置加载更多按钮的文字
     */
    private void setLoadMoreText(int resourcesId) {
        ViewGroup.LayoutParams layoutParams = loadMoreButton.getLayoutParams();
        // Restores the footer's height in case hideLoadMore had set it to 0 after a final page.
        if (layoutParams.height != footerHeight) {
            layoutParams.height = footerHeight;
            loadMoreButton.setLayoutParams(layoutParams);
        }
        loadMoreButton.setText(resourcesId);
        // The button is disabled while it shows the loading text, so a second tap cannot start
        // another page request until this one ends.
        if (resourcesId == R.string.loading_text) {
            setViewEnabled(loadMoreButton, false);
        } else {
            setViewEnabled(loadMoreButton, true);
        }
    }

    /**
     * Collapses the button to zero height rather than removing the footer, so setLoadMoreText can
     * bring it back just by restoring footerHeight.
     */
    private void hideLoadMore() {
        ViewGroup.LayoutParams layoutParams = loadMoreButton.getLayoutParams();
        layoutParams.height = 0;
        loadMoreButton.setLayoutParams(layoutParams);
    }

    private void loadMore() {
        // Must be set before loadNoticeList, because NoticeListTask.onPreExecute reads it to
        // decide whether to keep the cursor.
        loadingMore = true;
        setLoadMoreText(R.string.loading_text);
        loadNoticeList();
    }

    final void loadNoticeList() {
        // Cancels any running list request first, so only the newest request goes on to update the
        // list.
        cancelListTask();
        listTask = new NoticeListTask(clazzCourse.clazzCourseId);
        listTask.execute();
    }

    /**
     * Only a task that is still running is cancelled, but the field is cleared in every case,
     * because an AsyncTask instance can run only once and each load builds a new task.
     */
    private void cancelListTask() {
        if (listTask != null && !listTask.isCancelled()
                && listTask.getStatus() != TaskStatus.FINISHED) {
            listTask.cancel(true);
        }
        listTask = null;
    }

    private class NoticeListTask extends
    BaseAsyncTask<Void, Void, NoticeListParser> {

        private String clazzCourseId;

        public NoticeListTask(String clazzCourseId) {
            this.clazzCourseId = clazzCourseId;
        }

        @Override
        protected void onPreExecute() {
            // A fresh load clears the cursor so the request fetches the first page, while a
            // load-more keeps the cursor from the previous response.
            if (!loadingMore) {
                nextPage = null;
            }
            showLoadingDialog();
        }

        @Override
        protected NoticeListParser doInBackground(Void... params) {
            // nextPage is read here when the task runs, not captured in the constructor, so it
            // reflects the state left by onPreExecute.
            return apiService.listCcNotice(clazzCourseId, nextPage);
        }


        @Override
        protected void onPostExecute(NoticeListParser result) {
            dismissDialogs();
            stopRefreshing();
            // 任务被取消
            if (isCancelled()) {
                // Only a load-more run put the loading text on the footer, so only then is the
                // button text reset.
                if (loadingMore) {
                    setLoadMoreText(R.string.click_to_load_more);
                }
                loadingMore = false;
            } else {
                if (result.isSuccess()) {
                    // After a successful load, the course's notice-updated flag is cleared both in
                    // memory and in the local store through ClazzCourseDao.
                    if (clazzCourse.isNoticeUpdated()) {
                        clazzCourse.noticeUpdated = "N";
                        courseSettings.updateNoticeUpdate(clazzCourse.clazzCourseId,
                                "N");
                    }
                    hideErrorView();
                    nextPage = result.marker;
                    // A fresh load drops the old items and the adapter, so a new adapter is built
                    // below. A load-more keeps both and appends: for example, 10 shown items plus
                    // a page of 10 gives 20 items in the same adapter.
                    if (!loadingMore) {
                        notices.clear();
                        adapter = null;
                    }
                    // When the server reports more pages the button is shown ready for clicks; on
                    // the last page it is collapsed.
                    if (result.hasMore) {
                        setLoadMoreText(R.string.click_to_load_more);
                    } else {
                        hideLoadMore();
                    }
                    notices.addAll(result.notices);
                    if (adapter == null) {
                        adapter = new NoticeListAdapter(CCNoticeActivity.this,
                                notices, classInfo.isTeacher);
                        noticeListView.setAdapter(adapter);
                    } else {
                        adapter.setItemsAndRefresh(notices);
                    }
                    // The empty view replaces the refresh layout only when no items remain after
                    // this page was merged in.
                    if (notices.size() > 0) {
                        setViewVisibility(refreshLayout, View.VISIBLE);
                        setViewVisibility(noResultLayout, View.GONE);
                    } else {
                        setViewVisibility(refreshLayout, View.GONE);
                        setViewVisibility(noResultLayout, View.VISIBLE);
                    }
                } else {
                    // On failure, a load-more only resets its button and keeps the items already
                    // shown, while a fresh load shows the full error view with its reload button.
                    if (loadingMore) {
                        setLoadMoreText(R.string.click_to_load_more);
                    }
                    if (!loadingMore) {
                        showErrorView();
                    }
                    handleResultCode(result.getResultCode());
                }
                loadingMore = false;
            }
        }
    }

    final void deleteNotice() {
        cancelDeleteTask();
        deleteTask = new NoticeDeleteTask(getCurrentNotice());
        deleteTask.execute();
    }

    private void cancelDeleteTask() {
        if (deleteTask != null && !deleteTask.isCancelled()
                && deleteTask.getStatus() != TaskStatus.FINISHED) {
            deleteTask.cancel(true);
        }
        deleteTask = null;
    }

    private class NoticeDeleteTask extends
    BaseAsyncTask<Void, Void, ResponseParser> {

        private CourseSetting notice;

        public NoticeDeleteTask(CourseSetting notice) {
            this.notice = notice;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected ResponseParser doInBackground(Void... params) {
            return apiService.deleteCcMsg(notice.courseId);
        }


        @Override
        protected void onPostExecute(ResponseParser result) {
            dismissDialogs();
            if (isCancelled()) {
                return;
            }
            if (result.isSuccess()) {
                // The notice is removed locally instead of reloading, so the cursor and already
                // loaded pages stay as they are. Only the empty state needs switching, since a
                // non-empty list is already visible.
                notices.remove(notice);
                adapter.setItemsAndRefresh(notices);
                if (notices.size() <= 0) {
                    setViewVisibility(refreshLayout, View.GONE);
                    setViewVisibility(noResultLayout, View.VISIBLE);
                }
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    /**
     * Marks the notice read on the server first, and the detail screen opens only after that call
     * succeeds.
     */
    public void openNoticeDetail(CourseSetting notice) {
        cancelDetailTask();
        detailTask = new NoticeDetailTask(notice);
        detailTask.execute();
    }

    private void cancelDetailTask() {
        if (detailTask != null && !detailTask.isCancelled()
                && detailTask.getStatus() != TaskStatus.FINISHED) {
            detailTask.cancel(true);
        }
        detailTask = null;
    }

    private class NoticeDetailTask extends
    BaseAsyncTask<Void, Void, ResponseParser> {

        private CourseSetting notice;

        public NoticeDetailTask(CourseSetting notice) {
            this.notice = notice;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected ResponseParser doInBackground(Void... params) {
            return apiService.markNoticeRead(notice.courseId);
        }

        @Override
        protected void onPostExecute(ResponseParser result) {
            dismissDialogs();
            if (isCancelled()) {
                return;
            }
            if (result.isSuccess()) {
                // Writes the entry back at the same index with allowed set, so its position is
                // kept. A notice no longer in the list (index -1) is not added again, but the
                // teacher detail screen still opens.
                int index = notices.indexOf(notice);
                if (index != -1) {
                    notice.allowed = true;
                    notices.remove(index);
                    notices.add(index, notice);
                    if (adapter == null) {
                        adapter = new NoticeListAdapter(CCNoticeActivity.this,
                                notices, classInfo.isTeacher);
                        noticeListView.setAdapter(adapter);
                    } else {
                        adapter.setItemsAndRefresh(notices);
                    }
                }
                if (classInfo.isTeacher) {
                    // 只有老师端才能查看
                    Intent intent = new Intent(CCNoticeActivity.this,
                            CCNoticeDetailActivity.class);
                    intent.putExtra("currentNoticeBean", notice);
                    intent.putExtra("com.galsavio.mosoteach.clazzCourseId",
                            clazzCourse.clazzCourseId);
                    intent.putExtra("cc_is_open", ccOpen);
                    startActivityForResult(intent, REQUEST_CODE_DETAIL);
                }
            } else if (1101 == result.getResultCode()) {
                if (2 != classInfo.role) {
                    showFormattedToast(R.string.notice_deleted_can_not_get_info,
                            result.getResultCode());
                    notices.remove(notice);
                    adapter.notifyDataSetChanged();
                }
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels all three tasks, whose onPostExecute returns early when cancelled, and
        // unregisters the receiver that onCreate registered.
        cancelListTask();
        cancelDeleteTask();
        cancelDetailTask();
        if (noticeReceiver != null) {
            unregisterReceiver(noticeReceiver);
        }
        super.onDestroy();
    }

    /**
     * The field initializer runs before onCreate, so the listener already exists when setupViews
     * attaches it to the refresh layout.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener
    = new NoticeRefreshListener(this);

    private void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with no key repeat finishes with RESULT_OK, just like the title back
        // button, so the caller gets the same result whichever way the screen is left; repeated
        // presses go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Created along with the activity, registered in onCreate and unregistered in onDestroy, and
     * only if it is non-null.
     */
    private BroadcastReceiver noticeReceiver = new NoticePushReceiver(this);

    private void registerNoticeReceiver() {
        // Listens for the push library's notification-received broadcast, limited to the app's own
        // category; NoticePushReceiver does the handling.
        IntentFilter filter = new IntentFilter();
        filter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        filter.addCategory("com.galsavio.mosoteach");
        registerReceiver(noticeReceiver, filter);
    }
}
