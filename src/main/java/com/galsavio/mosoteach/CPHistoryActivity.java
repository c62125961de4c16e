/*
 * Shows a course's past interaction records in a list, loaded in the background from the API and
 * reloadable by pulling down. The course comes from the intent on first launch and from saved
 * state afterwards. Teachers and students get different titles and a different adapter mode. A
 * child screen started with REQUEST_CODE that reports hasChange triggers a full reload.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.adapter.HistoryAdapter;
import app.api.ApiClient;
import app.response.DiscussionParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.BookInfoBean;
import com.galsavio.bean.ClazzCourseBean;

/**
 * 课程的互动活动记录
 * 
 */
public class CPHistoryActivity extends MBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    /** 日志的标签 */
    private static final String TAG = "CPHistoryActivity";
    public static final int REQUEST_CODE = 1; // 请求码

    /** 课程 */
    public ClazzCourseBean clazzCourse;

    private TextView titleView;
    /** 历史记录列表 */
    private ListView listView;
    /** 下拉的刷新 */
    private SwipeRefreshLayout refreshLayout;
    /** 历史记录的适配器 */
    private HistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, and both use the same "clazzCourse" key that
        // onSaveInstanceState writes.
        if (savedInstanceState == null) {
            clazzCourse = (ClazzCourseBean) getIntent().getSerializableExtra("clazzCourse");
        } else {
            clazzCourse = (ClazzCourseBean) savedInstanceState.getSerializable("clazzCourse");
        }
        setContentView(R.layout.cp_history_layout);
        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setOnClickListener(this);
        // classInfo comes from the base activity and decides both the title and the adapter mode.
        if (classInfo.isTeacher) {
            titleView.setText(R.string.history_text);
        } else {
            titleView.setText(R.string.cp_history_record);
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.cp_history_refresh_btn);
        TextView emptyView = (TextView) findViewById(R.id.cpHistory_emptyHint_id);
        listView = (ListView) findViewById(R.id.cpHistory_listView_id);
        listView.setEmptyView(emptyView);
        // The first load starts before the refresh listener is set.
        loadHistory();
        initRefresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("clazzCourse", clazzCourse);
        super.onSaveInstanceState(outState);
    }

    public ClazzCourseBean getClazzCourse() {
        return clazzCourse;
    }

    private void loadHistory() {
        showLoadingDialog();
        // Each call starts a new task, and the loading dialog stays up until onHistoryLoaded
        // dismisses it.
        new HistoryLoadTask().execute(new Object[0]);
    }

    private class HistoryLoadTask extends BaseAsyncTask {
        @Override
        protected DiscussionParser doInBackground(Object[] params) {
            return fetchHistory(params);
        }

        @Override
        protected void onPostExecute(Object object) {
            DiscussionParser result = (DiscussionParser) object;
            onHistoryLoaded(result);
        }

        protected DiscussionParser fetchHistory(Object... params) {
            // Runs on the background thread; the role and teacher flag are passed so that the API
            // can return the matching view of the records.
            return ApiClient.getInstance().listCrPerform(clazzCourse.clazzCourseId, classInfo.isTeacher,
                    classInfo.role);
        }

        /**
         * The dialog and the refresh spinner are cleared whether the load succeeds or fails. On
         * failure, the existing list stays and only the result code is handled.
         */
        protected void onHistoryLoaded(DiscussionParser result) {
            dismissDialogs();
            stopRefreshing();
            if (result.isSuccess()) {
                // The first successful load builds the adapter; later loads replace its items in
                // place, so the scroll position is kept.
                if (adapter == null) {
                    setupAdapter(result.getGroups());
                    listView.setAdapter(adapter);
                } else {
                    adapter.clear();
                    adapter.setItemsAndRefresh(result.getGroups());
                }
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title view registers this listener, so any click here closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and the click listener drops the references they hold to this
        // activity.
        listView.setAdapter(null);
        titleView.setOnClickListener(null);

    }

    /**
     * 设置历史记录界面的 adapter
     * 
     * @param groups
     *            数据源
     */
    private void setupAdapter(ArrayList<BookInfoBean> groups) {
        // 老师端和学生端分别创建适配器
        if (classInfo.isTeacher) {
            // Teachers get mode 2 and students mode 1; the activity is passed in as well, so the
            // adapter can call back into it.
            adapter = new HistoryAdapter(getApplicationContext(), groups, 2,
                    this);
        } else {
            adapter = new HistoryAdapter(getApplicationContext(), groups,
                    1, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without hasChange, the current list is kept as it is.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            boolean hasChange = data.getBooleanExtra("hasChange", false);
            if (hasChange) {
                // Setting the adapter to null makes the next successful load build a new one and
                // set it on the list.
                adapter = null;
                loadHistory();
            }
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
    }

    /**
     * 数据加载完成之后停止刷新动画
     */
    private void stopRefreshing() {
        // Called after every load, including the first, which was not started by a pull, so it
        // first checks that the spinner is actually showing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /*
     * 下拉刷新。
     */
    @Override
    public void onRefresh() {
        loadHistory();
    }
}
