/*
 * Lists a course's system messages page by page, using a cursor returned by the server. reload
 * always cancels any running LoadTask and starts a new one. The loadingMore flag decides whether
 * the task continues from the saved cursor and appends, or resets the cursor and replaces the
 * list. handleResponse then switches between the list, the empty view and the error view. Leaving
 * through back or the title returns RESULT_OK.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.EncryptedValue;
import app.adapter.SysMsgAdapter;
import app.api.ApiClient;
import app.response.ChatMessageParser;

import java.util.ArrayList;

public class CCSystemMsgActivity extends MBaseActivity implements View.OnClickListener {
    private static final String TAG = "CCSystemMsgActivity";

    private SysMsgAdapter adapter;
    /**
     * The single list handed to the adapter. It is cleared on a fresh load and appended to on a
     * load-more.
     */
    private ArrayList<EncryptedValue> messages = new ArrayList<EncryptedValue>();
    private LoadTask loadTask;
    /**
     * True from loadMore until handleResponse finishes. onPreExecute and handleResponse both read
     * it.
     */
    private boolean loadingMore;
    /**
     * The server's paging token. A null value asks for the first page.
     */
    private String cursor;
    private String courseId;

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private View errorView;
    private View emptyView;
    private TextView titleView;
    private TextView loadMoreView;
    /**
     * Footer height in pixels. hideFooter collapses the footer to zero height instead of removing
     * it, and setFooterText restores this height.
     */
    private int loadMoreHeight;

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SystemMsgRefreshListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg);
        readArguments(savedInstanceState);
        initViews();
        initTitle();
        hideError();
        reload();
    }

    // 读取参数
    private void readArguments(Bundle savedInstanceState) {
        loadMoreHeight = getResources().getDimensionPixelSize(R.dimen.dip_50);
        // On first creation courseId comes from the intent. After recreation it comes from the key
        // that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            courseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        } else {
            courseId = savedInstanceState.getString("com.galsavio.mosoteach.clazzCourseId");
        }
    }

    // 保存参数
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("com.galsavio.mosoteach.clazzCourseId", courseId);
        super.onSaveInstanceState(outState);
    }

    // 初始化View
    private void initViews() {
        listView = (ListView) findViewById(R.id.sys_msg_list_view);
        emptyView = findViewById(R.id.hint_view);
        listView.setEmptyView(emptyView);
        // The footer is added before any adapter is set. The adapter is attached only after the
        // first successful load.
        listView.addFooterView(createLoadMoreFooter());
        showList();
        errorView = findViewById(R.id.sys_msg_error_view);
        findViewById(R.id.result_error_reload_btn).setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sys_msg_refresh_layout_id);
        refreshLayout.setColorScheme(R.color.theme_color);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    // 取消刷新
    private void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    // 添加加载更多脚标
    private View createLoadMoreFooter() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_loadmore_layout, null);
        loadMoreView = (TextView) footerView.findViewById(R.id.load_more_btn);
        loadMoreView.setOnClickListener(this);
        return footerView;
    }

    // 更新加载更多脚标
    private void setFooterText(int resId) {
        ViewGroup.LayoutParams params = loadMoreView.getLayoutParams();
        // Restores the height in case hideFooter zeroed it. While the loading text is shown the
        // footer is disabled, so a second tap cannot start another load-more.
        if (params.height != loadMoreHeight) {
            params.height = loadMoreHeight;
            loadMoreView.setLayoutParams(params);
        }
        loadMoreView.setText(resId);
        if (resId == R.string.loading_text) {
            setViewEnabled(loadMoreView, false);
        } else {
            setViewEnabled(loadMoreView, true);
        }
    }

    // 隐藏加载更多脚标
    private void hideFooter() {
        ViewGroup.LayoutParams params = loadMoreView.getLayoutParams();
        params.height = 0;
        loadMoreView.setLayoutParams(params);
    }

    // 显示空View
    private void showEmpty() {
        // The empty state hides the whole refresh layout, list included.
        setViewVisibility(refreshLayout, View.GONE);
        setViewVisibility(emptyView, View.VISIBLE);
    }

    // 显示列表
    private void showList() {
        setViewVisibility(refreshLayout, View.VISIBLE);
        setViewVisibility(emptyView, View.GONE);
    }

    // 显示错误View
    private void showError() {
        setViewVisibility(errorView, View.VISIBLE);
    }

    // 隐藏错误View
    private void hideError() {
        setViewVisibility(errorView, View.GONE);
    }

    // 初始化标题
    private void initTitle() {
        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setText(R.string.system_notice_text);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.load_more_btn:
                loadMore();
                break;
            case R.id.result_error_reload_btn:
                reload();
                break;
            case R.id.title_back_id:
                finishWithResult();
                break;
        }
    }

    private void loadMore() {
        // The flag is set before reload, so onPreExecute keeps the cursor and skips the loading
        // dialog.
        loadingMore = true;
        setFooterText(R.string.loading_text);
        reload();
    }

    // 重新加载
    final void reload() {
        // Cancelling first means only the newest task's result updates messages and cursor. A
        // cancelled task's handleResponse only resets the footer.
        cancelTask();
        loadTask = new LoadTask();
        loadTask.execute(new Void[0]);
    }

    // 取消加载任务
    private void cancelTask() {
        // Cancels only a task that is neither cancelled nor finished. The field is cleared in
        // every case.
        if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a pending load from updating views after the activity is
        // destroyed.
        cancelTask();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    // 结束时返回结果
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    private class LoadTask extends BaseAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadMessages((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((ChatMessageParser) result);
        }

        @Override
        protected void onPreExecute() {
            // A fresh load restarts from the first page and shows the dialog. A load-more keeps
            // the cursor and relies on the footer's loading text.
            if (!loadingMore) {
                cursor = null;
                showLoadingDialog();
            }
        }

        protected ChatMessageParser loadMessages(Void... voids) {
            return ApiClient.getInstance().listCcMsg(courseId, cursor);
        }

        protected void handleResponse(ChatMessageParser result) {
            // The dialog and the refresh spinner are stopped first, so neither stays visible after
            // success, failure or cancellation.
            dismissDialogs();
            stopRefreshing();
            if (isCancelled()) {
                if (loadingMore) {
                    setFooterText(R.string.click_to_load_more);
                }
                loadingMore = false;
                return;
            }
            // Example: a fresh load returns 20 items with hasMore true, so the list becomes those
            // 20 and the footer offers more. A later load-more returns 15 items with hasMore
            // false, so the list grows to 35 and the footer collapses.
            if (result.isSuccess()) {
                hideError();
                cursor = result.cursor;
                if (!loadingMore) {
                    messages.clear();
                }
                messages.addAll(result.items);
                if (result.hasMore) {
                    setFooterText(R.string.click_to_load_more);
                } else {
                    hideFooter();
                }
                // The adapter is created on the first successful load and reused after that.
                if (adapter == null) {
                    adapter = new SysMsgAdapter(CCSystemMsgActivity.this, messages);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setItemsAndRefresh(messages);
                }
                if (messages.size() > 0) {
                    showList();
                } else {
                    showEmpty();
                }
            } else {
                // A failed load-more only restores the footer and keeps the current list. A failed
                // fresh load shows the error view. In both cases the result code goes to
                // handleResultCode.
                if (loadingMore) {
                    setFooterText(R.string.click_to_load_more);
                }
                if (!loadingMore) {
                    showError();
                }
                handleResultCode(result.getResultCode());
            }
            loadingMore = false;
        }
    }
}
