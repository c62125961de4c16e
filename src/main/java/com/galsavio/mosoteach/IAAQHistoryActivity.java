/*
 * Shows the question-and-answer message history of a class course in a swipe-to-refresh list.
 * LoadMessagesTask fills the messages and replyMessages lists, and showMessages creates the
 * IAQAHistoryAdapter on first load and refreshes it afterwards. A selection screen's result either
 * reloads everything or clears selection_state on the messages whose mi_uuid it returned. Voice
 * playback held by the adapter's listener is stopped on pause and configuration change and
 * released on destroy.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.IAAQHistoryVoicePlayClickListener;

import app.adapter.IAQAHistoryAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * The activity handles pull-to-refresh itself by reloading messages through the same task used at
 * start.
 */
public class IAAQHistoryActivity extends MBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "IAAQHistoryActivity";

    public static final int FIRST_PAGE = 1;
    public static final String YES = "Y";
    public static final String NO = "N";

    /**
     * Request code checked in onActivityResult for the selection screen's result.
     */
    private static final int REQUEST_SELECTION = 889;

    /**
     * 标题栏显示的题库数量；
     */
    int libraryCount;

    private TextView titleBackView;

    TextView titleActionView;

    private ListView historyListView;

    private IAQAHistoryAdapter adapter;

    ApiClient apiClient;

    String emGroupId; // 环信群组id；

    String clazzCourseId; // 当前chatId;

    private ClipboardManager clipboard;

    int maxVoiceTime = 100;

    String messageText;

    ArrayList<EMMessage> messages;

    ArrayList<EMMessage> replyMessages;

    public String creatorId;

    public String currentId = null;

    public String selectedText;

    public String savedText;

    public String savedGroupName;

    public boolean fromPrivateChat;

    public boolean courseOpen;

    private SwipeRefreshLayout refreshLayout;

    private boolean loading = false;

    /**
     * Holds the selection screen's "isChange" flag from the last result; true triggers a full
     * reload.
     */
    boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = BaseUtils.inflateView(this, R.layout.ia_qa_history_activity);
        setContentView(view);
        initViews();
        setupRefreshLayout(view);
        // The list is loaded right away on start, before any refresh gesture.
        loadMessages();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Item sizes are recomputed for the new configuration, and any playing voice is stopped.
        if (adapter != null) {
            adapter.initSizes();
        }
        updateAdapterState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageStart("qa_his");
    }

    @Override
    protected void onPause() {
        super.onPause();
        trackPageEnd("qa_his");
        updateAdapterState();
    }

    private void setupRefreshLayout(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ia_qa_history_swipeRefresh_id);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
    }

    public void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Without a network the spinner is stopped here, since no load will run to stop it.
        if (BaseUtils.isNetworkConnected(this)) {
            loadMessages();
        } else {
            ToastUtil.showResource(R.string.network_error);
            stopRefreshing();
        }
    }

    /**
     * Ignored in private chat, where the library title is never set. For example, a count of 3
     * with valueChange 1 shows the library title followed by "(4)".
     */
    public void updateCount(int valueChange) {
        if (!fromPrivateChat) {
            libraryCount += valueChange;
            titleActionView.setText(String.format("%s (%s)", getString(R.string.ia_qa_library_title), libraryCount));
        }
    }

    /**
     * 加载消息；
     */
    private void loadMessages() {
        // Runs on BaseAsyncTask.EXECUTOR rather than the default AsyncTask executor.
        new LoadMessagesTask(this).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    final void showMessages(int size) {
        if (adapter == null) {
            adapter = new IAQAHistoryAdapter(this, messages, replyMessages);
            adapter.setChatId(clazzCourseId);
            historyListView.setAdapter(adapter);
        } else {
            adapter.setItemsAndRefresh(messages);
        }
        // Scrolls so the last of the size loaded items, the newest, is selected.
        historyListView.setSelection(size - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing.
        if (resultCode == RESULT_CANCELED || data == null) {
            return;
        }
        if (requestCode == REQUEST_SELECTION) {
            if (!data.getBooleanExtra("isError", false)) {
                changed = data.getBooleanExtra("isChange", false);
                if (changed) {
                    loadMessages();
                } else {
                    // Each message whose mi_uuid is in the returned list gets selection_state "N";
                    // a null or empty list returns early.
                    ArrayList<String> weeds = data.getStringArrayListExtra("text");
                    if (weeds == null || weeds.size() == 0) {
                        return;
                    }

                    for (EMMessage msg : messages) {
                        try {
                            if (weeds.contains(msg.getStringAttribute("mi_uuid"))) {
                                msg.setAttribute("selection_state", "N");
                            }
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An error from the selection screen closes this screen too, with RESULT_OK and no
                // extras.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's voice listener is released so playback resources do not outlive the
        // screen.
        if (adapter != null && adapter.getVoicePlayListener() != null) {
            adapter.getVoicePlayListener().release();
        }
    }

    private void initViews() {
        View promptView = findViewById(R.id.qaHistory_emptyHint_id);
        historyListView = (ListView) findViewById(R.id.lv_test);
        historyListView.setEmptyView(promptView);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        apiClient = ApiClient.getInstance();
        messages = new ArrayList<EMMessage>();
        replyMessages = new ArrayList<EMMessage>();

        titleBackView.setText(R.string.history_log_text);
        titleBackView.setOnClickListener(clickListener);

        emGroupId = getIntent().getStringExtra("emGroupId");
        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        courseOpen = getIntent().getBooleanExtra("cc_is_open", false);
        creatorId = getIntent().getStringExtra("creater_id");
        fromPrivateChat = getIntent().getBooleanExtra("isFromPrivateChat", false);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The library entry in the title bar is wired only outside private chat.
        if (!fromPrivateChat) {
            titleActionView.setOnClickListener(clickListener);
            titleActionView.setText(R.string.ia_qa_library_title);
        }
    }

    private View.OnClickListener clickListener = new IAAQHistoryTitleClickListener(this); // 标题栏点击监听器；

    /**
     * Back presses always end here, so the caller receives has_changed true whether or not
     * anything changed.
     */
    final void finishWithChange() {
        Intent intent = new Intent();
        intent.putExtra("has_changed", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithChange();
    }

    /**
     * 退出语音播放；
     */
    private void updateAdapterState() {
        // Stops playback only when the listener reports it is playing.
        if (adapter != null && adapter.getVoicePlayListener() != null) {
            IAAQHistoryVoicePlayClickListener playDeleage = adapter.getVoicePlayListener();
            if (playDeleage.isPlaying) {
                adapter.getVoicePlayListener().stopPlaying();
            }
        }
    }

    public ClipboardManager getClipboard() {
        return clipboard;
    }

}
