/*
 * Shows a pull-to-refresh list of chat messages and, when closed, hands the texts collected in
 * selectedTexts back to the calling screen. onCreate binds the views and reads the intent extras,
 * creates the selection list, wires the SwipeRefreshLayout and then starts the first
 * SelectionLoadTask; a swipe repeats that load only while the network is up. updateListView builds
 * the IaaqHistoryAdapter on its first call and afterwards only notifies it, so both message lists
 * must stay the same objects. The title back arrow and the hardware back key both end in
 * finishWithResult. Voice playback held by the adapter's play listener is stopped on pause and on
 * configuration change, and released on destroy.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.HistoryVoicePlayClickListener;

import app.adapter.IaaqHistoryAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * ia->qa(问答)->选自资源库
 */
public class IAAQSelectionActivity extends MBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    TextView titleBackView;
    private ListView listView;
    RelativeLayout emptyView;
    private TextView noContentTitleView;
    private TextView noContentView;
    private SwipeRefreshLayout refreshLayout;
    private IaaqHistoryAdapter adapter;
    /**
     * messages and historyMessages are created in initViews and passed to the adapter once, so
     * later loads must fill these same lists rather than replace them.
     */
    ArrayList<EMMessage> messages;
    ArrayList<EMMessage> historyMessages;
    /**
     * Number from the "count" intent extra, 0 when absent, shown in brackets after the title.
     */
    int count;
    public boolean ccIsOpen;
    public String createrId;
    ApiClient dataManager;
    public String actionText;
    public String extraText;
    public String subject;
    public static final int REQUEST_CODE_SELECTION = 1;
    String selectionId;
    String emGroupId;
    String clazzCourseId;
    public String pendingText = null;
    int pageSize = 100;
    int pageIndex = 0;
    private boolean hasMore = true;
    /**
     * Returned to the caller as the "isChange" extra by finishWithResult; it starts false.
     */
    boolean changed = false;
    private ArrayList<String> selectedTexts;
	private ClipboardManager clipboardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = BaseUtils.inflateView(this, R.layout.ia_qa_selection_activity);
        setContentView(view);
        initViews();
        // selectedTexts is created before the first load, so finishWithResult and getSelectedTexts
        // never hand out null after onCreate.
        selectedTexts = new ArrayList<String>();
        // initRefresh searches for the refresh layout from the inflated root view, so it needs the
        // same view passed to setContentView.
        initRefresh(view);
        loadSelections();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // The adapter is only created after the first load, so a rotation before that skips the
        // metrics refresh.
        if(adapter != null){
            adapter.initDisplayMetrics();
        }
        syncAdapterState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackPageEnd in onPause under the same "qa_lib" key.
        trackPageStart("qa_lib");
    }

    @Override
    protected void onPause() {
        super.onPause();
        trackPageEnd("qa_lib");
        syncAdapterState();
    }

    /**
     * 初始刷新相关控件
     * 
     * @param view
     */
    private void initRefresh(View view) {
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.ia_qa_history_swipeRefresh_id);
        // 设置下拉加载
        refreshLayout.setOnRefreshListener(this);
        // SwipeRefreshLayout 颜色渐变的循环
        refreshLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
    }

    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        // The null check covers a call before initRefresh has run; setRefreshing(false) is sent
        // only while the spinner is actually showing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 无网络连接 停止刷新 并提示网络错误<br>
     * 当有网络的情况下重新加载
     */
    @Override
    public void onRefresh() {
        if (BaseUtils.isNetworkConnected(this)) {
            // 有网络 常规刷新
            loadSelections();
        } else {

            ToastUtil.showResource(R.string.network_error);
            stopRefreshing();
        }
    }

    public void showEmptyViewIfEmpty() {
        // Only ever shows the empty view and never hides it again; messages is non-null once
        // initViews has run.
        if (messages.size() == 0) {

            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadSelections() {
        new SelectionLoadTask(this).execute(BaseAsyncTask.EMPTY_PARAMS);
    }

    /**
     * size picks the row to scroll to: with size 5 the list jumps to index 4; size 0 passes -1.
     */
    void updateListView(int size) {
        if (adapter == null) {

            adapter = new IaaqHistoryAdapter(this, messages, historyMessages);
            adapter.setChatId(clazzCourseId);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        listView.setSelection(size - 1);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adapter != null && adapter.getPlayListener() != null){
            adapter.getPlayListener().release();
        }
    }

    private void initViews() {
        this.listView = (ListView)findViewById(R.id.lv_test);
        this.titleBackView = (TextView)findViewById(R.id.title_back_id);
        this.emptyView = (RelativeLayout)findViewById(R.id.ia_qa_selection_no_item);
        this.noContentTitleView = (TextView)findViewById(R.id.ia_qa_no_content_title);
        this.noContentView = (TextView)findViewById(R.id.ia_qa_no_content);

        dataManager = ApiClient.getInstance();
        messages = new ArrayList<EMMessage>();
        historyMessages = new ArrayList<EMMessage>();
        titleBackView.setOnClickListener(backClickListener);

        // The title reads as the library title followed by the count, for example "Title (3)" when
        // count is 3.
        count = this.getIntent().getIntExtra("count", 0);
        titleBackView.setText(String.format("%s (%s)", getString(R.string.ia_qa_library_title), count));

        emGroupId = getIntent().getStringExtra("emGroupId");
        // The value of this extra also becomes the adapter's chat id in updateListView.
        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        ccIsOpen = getIntent().getBooleanExtra("cc_is_open", false);
        createrId = getIntent().getStringExtra("creater_id");
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// classInfo comes from the base activity; non-teachers get the student wording, while
		// teachers keep the text from the layout.
		if(!classInfo.isTeacher) {
            noContentTitleView.setText(BaseUtils.getAppString(R.string.ia_qa_no_selections_title_stu));
            noContentView.setText(BaseUtils.getAppString(R.string.ia_qa_no_selections_content_stu));
        }
    }

	public ClipboardManager getClipboard() {
		return clipboardManager;
	}
	
    public ArrayList<String> getSelectedTexts() {
        return selectedTexts;
    }

private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_back_id:
                    finishWithResult();
                    break;
                default:
                    break;
            }
        }
    };

    /**
    * finish当前activity的同时, 将问答知识库返回数据返回到问答页面 进行显示
    * 
    */
    final void finishWithResult() {
        // The result is always RESULT_OK, even when nothing was selected, so the caller must
        // inspect the "text" list and "isChange".
        Intent intent = new Intent();
        intent.putStringArrayListExtra("text", selectedTexts);
        intent.putExtra("isChange", changed);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int keyCode1 = keyCode;
        /**
         * 【断言】 点击返回后,表示要返回结果
         */
        if (keyCode1 == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default back handling does not finish a
            // second time without the result.
            finishWithResult();
            return true;
        } else {
            return super.onKeyDown(keyCode1, event);
        }
    }
    
    private void syncAdapterState(){
        if (adapter != null && adapter.getPlayListener() != null) {
            adapter.getPlayListener();
            // isPlaying is a static flag on HistoryVoicePlayClickListener, so it reflects playback
            // started by any instance, not only this adapter's.
            if (HistoryVoicePlayClickListener.isPlaying) {
                adapter.getPlayListener().stop();
            }
        }
    }
}
