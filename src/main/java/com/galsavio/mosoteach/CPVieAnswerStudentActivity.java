/*
 * Lets a student race classmates for a fixed number of answer slots over the shared socket
 * connection, and shows in a grid who holds them. onCreate reads the slot count and creator name,
 * builds the views, keeps the screen awake and registers a broadcast receiver. It then sends a
 * join_stage message if the shared SocketManager's status is 0. Server replies arrive as
 * broadcasts: join_ok rebuilds the slot list, member_hand_up_ok fills the first free slot, and a
 * closed stage or error code 1113 switches to the result view. The answerers list is handed to the
 * grid adapter, and changes to it are followed by refreshAnswerList so the column layout and items
 * update together.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.base.SocketManager;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.UserInfo;

import app.adapter.StudentHandUpAdapter;
import app.util.BaseUtils;
import app.util.LogUtil;
import socket.VieAnswerSocketMessage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CPVieAnswerStudentActivity extends MBaseActivity
        implements OnClickListener {

    private static final String TAG = "CPVieAnswerStudentActivity";

    private UserInfo currentUser;
    private ClazzCourseBean loginInfo;

    private String creatorName;
    /**
     * Number of answer slots; it is read from the launch extras or saved state and replaced when a
     * hand_up_stage_open or hand_up_stage_reopen message arrives.
     */
    private int performLimitCount;
    private int joinedCount;
    /**
     * One GroupBean per slot, filled from the front; an empty userId marks a slot nobody has
     * claimed yet.
     */
    private ArrayList<GroupBean> answerers = new ArrayList<GroupBean>();

    private TextView titleBackView;

    private PowerManager.WakeLock wakeLock;

    private LinearLayout handUpLayout;
    private TextView hintView;
    private TextView numberView;
    private ImageView emptyView;
    private GridView gridView;
    private FrameLayout bottomLayout;
    private TextView actionButton;
    private View noAnswerLayout;
    private TextView errorPromptView;
    private TextView reloadButton;

    /**
     * screenWidth and maxItemWidth are computed lazily in updateGridLayout, with 0 meaning not
     * computed yet; columnCount holds the last column count applied to the grid.
     */
    private int screenWidth;
    private int columnCount;
    private int maxItemWidth;

    private StudentHandUpAdapter adapter;

    /**
     * Shared connection whose status field this screen both reads and writes: 0 lets joins and
     * hand-up updates proceed, and 2 and 3 are set when the stage closes or the teacher leaves.
     */
    private SocketManager stageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_hand_up_student);
        loadArguments(savedInstanceState);
        initTitleBar();
        initAnswerViews();
        initNoAnswerView();
        hideNoAnswerView();
        acquireWakeLock();
        // The receiver is registered before the join message is sent, so a join_ok reply can be
        // handled once it is broadcast.
        registerStageReceiver();
        initStageManager();
        // A status other than 0 means the stage is not open, so the empty prompt is shown instead
        // of joining.
        if (stageManager.status == 0) {
            stageManager.send(buildJoinStageMessage());
        } else {
            showNoAnswerView();
        }
    }

    private void loadArguments(Bundle savedInstanceState) {
        currentUser = MTApp.getInstance().getUserInfo();
        loginInfo = MTApp.getInstance().getLoginInfo();
        // Saved state takes priority over the intent extras; both use the same keys as
        // onSaveInstanceState.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            Intent intent = getIntent();
            bundle = intent.getExtras();
        }
        performLimitCount = bundle.getInt("clazzPerformLimitCount", 0);
        creatorName = bundle.getString("from_username", null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("clazzPerformLimitCount", performLimitCount);
        outState.putString("from_username", creatorName);
        super.onSaveInstanceState(outState);
    }

    private void initTitleBar() {
        titleBackView = (TextView) this.findViewById(R.id.title_back_id);
        titleBackView.setText(R.string.vie_answer_text);
        titleBackView.setOnClickListener(this);
    }

    private void initAnswerViews() {
        handUpLayout = (LinearLayout) findViewById(
                R.id.student_hand_up_or_vie_answer_layout);
        hintView = (TextView) findViewById(
                R.id.student_hand_up_or_vie_answer_hint_tv_id);
        numberView = (TextView) findViewById(
                R.id.student_hand_up_or_vie_answer_num_tv_id);
        emptyView = (ImageView) findViewById(R.id.student_hand_up_or_vie_answer_id);
        gridView = (GridView) findViewById(
                R.id.student_hand_up_or_vie_answer_grid_view_id);
        bottomLayout = (FrameLayout) findViewById(
                R.id.student_hand_up_or_vie_answer_bottom_layout_id);
        actionButton = (TextView) findViewById(
                R.id.student_hand_up_or_vie_answer_btn_id);
        // The empty image is shown by the grid itself whenever the adapter holds no items.
        gridView.setEmptyView(emptyView);
        actionButton.setText(R.string.vie_answer_text);
        actionButton.setOnClickListener(this);
        adapter = new StudentHandUpAdapter(this, answerers);
        gridView.setAdapter(adapter);
        // Placeholder slots let the grid show the right number of cells before any server reply;
        // join_ok later rebuilds them.
        if (performLimitCount > 0) {
            for (int i = 0; i < performLimitCount; i++) {
                GroupBean bean = new GroupBean();
                answerers.add(bean);
            }
            refreshAnswerList();
        }
    }

    private void initNoAnswerView() {
        noAnswerLayout = findViewById(R.id.student_no_hand_up_or_vie_answer_layout);
        errorPromptView = (TextView)noAnswerLayout.findViewById(R.id.result_error_prompt_tv_id);
        reloadButton = (TextView)noAnswerLayout.findViewById(R.id.result_error_reload_btn);
        errorPromptView.setText(R.string.no_vie_answer_prompt_text);
        // This screen has no reload action, so the reload button in the shared error layout is
        // hidden.
        setViewVisibility(reloadButton, View.GONE);
    }

    private void showNoAnswerView() {
        setViewVisibility(noAnswerLayout, View.VISIBLE);
    }

    private void hideNoAnswerView() {
        setViewVisibility(noAnswerLayout, View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;

            case R.id.student_hand_up_or_vie_answer_btn_id:
                // The button is disabled right away so repeated presses do not send more hand_up
                // messages; the join_ok branch enables it again only when slots remain and the
                // user holds none.
                stageManager.send(buildHandUpMessage());
                setViewEnabled(actionButton, false);
                break;

            default:
                break;
        }
    }

    private void initStageManager() {
        stageManager = SocketManager.getDefaultInstance();
    }

    private SocketMessageReceiver receiver;

    private void registerStageReceiver() {
        if (receiver == null) {
            receiver = new SocketMessageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("auth_ok");
            filter.addAction("join_ok");
            filter.addAction("join_fail");
            filter.addAction("member_hand_up_ok");
            filter.addAction("hand_up_stage_closed");
            filter.addAction("hand_up_stage_open");
            filter.addAction("hand_up_stage_fail");
            filter.addAction("hand_up_fail");
            filter.addAction("teacher_leaved");
            filter.addAction("hand_up_stage_reopen");
            filter.addAction("action.error");
            filter.addAction("action.closed");
            registerNotExported(receiver, filter);
        }
    }

    /**
     * Dispatches on the command inside the serialized message rather than on the intent action,
     * except for the two connection actions, which carry no message.
     */
    private class SocketMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.error".equals(action)) {
                // On a connection error or close, the title only switches to the connecting text;
                // the auth_ok command later restores it.
                titleBackView.setText(R.string.vie_answer_connecting_text);
            } else if ("action.closed".equals(action)) {
                titleBackView.setText(R.string.vie_answer_connecting_text);
            } else {
                VieAnswerSocketMessage message = (VieAnswerSocketMessage) intent
                        .getSerializableExtra("socket.msg");
                String command = message.getCommand();
                if ("join_ok".equals(command)) {
                    // A slot count below 1 leaves nothing to compete for, so the empty prompt
                    // replaces the answer area.
                    if (performLimitCount < 1) {
                        showNoAnswerView();
                    } else {
                        hideNoAnswerView();
                        // The creator name is ignored when empty or equal to the literal string
                        // "null", and the creator name from the login info is used instead.
                        if (!TextUtils.isEmpty(creatorName) && !"null".equals(creatorName)) {
                            hintView.setText(
                                    String.format(BaseUtils.getAppString(R.string.student_vie_answer_hint_text), creatorName));
                        } else {
                            hintView.setText(
                                    String.format(BaseUtils.getAppString(R.string.student_vie_answer_hint_text), loginInfo.createrFullName));
                        }
                        setViewVisibility(bottomLayout, View.VISIBLE);
                        // The slots are rebuilt from scratch so a changed limit or a repeated
                        // join_ok leaves no stale entries.
                        answerers.clear();
                        for (int i = 0; i < performLimitCount; i++) {
                            GroupBean bean = new GroupBean();
                            answerers.add(bean);
                        }
                        boolean working = false;
                        ArrayList<GroupBean> students = message.getMembers();
                        if (students.size() > 0) {
                            // Members are copied by index up to the smaller of the two sizes; with
                            // a limit of 3 and 5 members, only the first 3 land in slots.
                            for (int i = 0; i < students.size() && i < answerers.size(); i++) {
                                GroupBean data = answerers.get(i);
                                // Freshly created slots always have an empty userId, so every
                                // member in range is copied.
                                if (TextUtils.isEmpty(data.userId)) {
                                    GroupBean bean = students.get(i);
                                    data.userId = bean.userId;
                                    data.fullName = bean.fullName;
                                    data.avatarUrl = bean.avatarUrl;
                                    if (currentUser.userId.equals(data.userId)) {
                                        working = true;
                                    }
                                }
                            }
                        }
                        refreshAnswerList();
                        // Fullness is judged by the member count in the message: with a limit of 2
                        // and 2 members, the button stays disabled and the user sees success or
                        // the fail prompt depending on whether they were copied in.
                        if (message.getMembers().size() >= performLimitCount) {
                            setViewEnabled(actionButton, false);
                            if (working) {
                                hintView.setText(R.string.vie_answer_success_text);
                                actionButton.setText(R.string.vie_answer_success_text);
                                setViewVisibility(numberView, View.GONE);
                            } else {
                                hintView.setText(R.string.vie_answer_fail_prompt_text);
                                setViewVisibility(numberView, View.VISIBLE);
                                numberView.setText(R.string.next_time_quickly_text);
                                actionButton.setText(R.string.vie_answer_text);
                            }
                        } else {
                            if (working) {
                                hintView.setText(R.string.vie_answer_success_text);
                                setViewEnabled(actionButton, false);
                                actionButton.setText(R.string.vie_answer_success_text);
                            } else {
                                setViewEnabled(actionButton, true);
                                actionButton.setText(R.string.vie_answer_text);
                            }
                            setViewVisibility(numberView, View.GONE);
                        }
                    }
                } else if ("member_hand_up_ok".equals(command)) {
                    // Hand-up updates are ignored unless the stage is open.
                    if (stageManager.status == 0) {
                        // All slots are already taken: only report whether the current user got one
                        if (answerers.size() > 0 && !TextUtils.isEmpty(answerers.get(answerers.size()-1).userId)) {
                            setViewEnabled(actionButton, false);
                            boolean working = false;
                            for (GroupBean student : answerers) {
                                if (currentUser.userId.equals(student.userId)) {
                                    working = true;
                                    break;
                                }
                            }
                            if (working) {
                                hintView.setText(R.string.vie_answer_success_text);
                                actionButton.setText(R.string.vie_answer_success_text);
                                setViewVisibility(numberView, View.GONE);
                            } else {
                                hintView.setText(R.string.vie_answer_fail_prompt_text);
                                setViewVisibility(numberView, View.VISIBLE);
                                numberView.setText(R.string.next_time_quickly_text);
                                actionButton.setText(R.string.vie_answer_text);
                            }
                            return;
                        } else {
                            // Only the first empty slot is filled. With slots [A, empty, empty], a
                            // message for B puts B in slot 1; a message for A returns at slot 0
                            // without a refresh.
                            for (GroupBean data : answerers) {
                                if (TextUtils.isEmpty(data.userId)) {
                                    data.userId = message.getUserId();
                                    data.fullName = message.getFullName();
                                    data.avatarUrl = message.getAvatarUrl();
                                    joinedCount++;
                                    if (currentUser.userId.equals(data.userId)) {
                                        setViewEnabled(actionButton, false);
                                        actionButton.setText(R.string.vie_answer_success_text);
                                        hintView.setText(R.string.vie_answer_success_text);
                                        setViewVisibility(numberView, View.GONE);
                                        // Marks the user's own cell so the adapter can set it
                                        // apart.
                                        data.isCurrentUser = true;
                                    }
                                    break;
                                } else if (data.userId.equals(message.getUserId())) {
                                    // this member is already listed
                                    return;
                                } else {
                                    continue;
                                }
                            }
                            refreshAnswerList();
                        }
                    }
                } else if ("hand_up_stage_closed".equals(command)) {
                    // The closed members replace the slot list, and onAnswerStageClosed then marks
                    // the current user and hides the hand-up button.
                    stageManager.status = 2;
                    answerers.clear();
                    answerers.addAll(message.getClosedMembers());
                    onAnswerStageClosed();
                } else if ("hand_up_stage_open".equals(command)
                        || "hand_up_stage_reopen".equals(command)) {
                    // The default SocketManager instance is fetched again before its status is
                    // reset to 0.
                    stageManager = SocketManager.getDefaultInstance();
                    stageManager.status = 0;
                    performLimitCount = message.getLimitCount();
                    creatorName = message.getCreatorName();
                    LogUtil.verbose(TAG, "this is creator name vie ="+creatorName);
                    // A join is sent only when the message reports this client as not yet joined;
                    // the join_ok reply then rebuilds the slots with the new limit.
                    boolean opened = message.isJoined();
                    if (!opened) {
                        stageManager.send(buildJoinStageMessage());
                    }
                } else if ("hand_up_fail".equals(command)) {
                    int resultCode = message.getErrorCode();
                    handleResultCode(resultCode);
                } else if ("teacher_leaved".equals(command)) {
                    // Status 3 stops later member_hand_up_ok messages from being processed.
                    stageManager.status = 3;
                    showNoAnswerView();
                } else if ("auth_ok".equals(command)) {
                    titleBackView.setText(R.string.vie_answer_text);
                }

            }
        }
    }

    @Override
    public void handleResultCode(int resultCode) {
        switch (resultCode) {
            // Codes 1109 and 1112 are ignored, so the action button stays disabled after the click
            // that caused them.
            case 1109:
            case 1112:
                break;
            // Code 1113 is handled the same way as a hand_up_stage_closed message, but with the
            // current slot list.
            case 1113:
                onAnswerStageClosed();
                break;
            default:
                super.handleResultCode(resultCode);
                break;
        }
    }

    /**
     * Produces {"command":"join_stage"}; returns null if the JSON put fails.
     */
    private String buildJoinStageMessage() {
        JSONObject msgObj = new JSONObject();
        String message = null;
        try {
            msgObj.put("command", "join_stage");
            message = msgObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Produces {"command":"hand_up"}; returns null if the JSON put fails.
     */
    private String buildHandUpMessage() {
        JSONObject msgObj = new JSONObject();
        String message = null;
        try {
            msgObj.put("command", "hand_up");
            message = msgObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    private void onAnswerStageClosed() {
        boolean success = false;
        // Scans from the last slot and stops at the first match, so only one entry is marked as
        // the current user.
        for (int i = answerers.size()-1; i >= 0; i--) {
            GroupBean student = answerers.get(i);
            if (currentUser.userId.equals(student.userId)) {
                student.isCurrentUser = true;
                success = true;
                break;
            }
        }
        setViewVisibility(numberView, View.VISIBLE);
        if (success) {
            hintView.setText(R.string.vie_answer_end_prompt_text);
            numberView.setText(R.string.check_result_later_in_history_text);
        } else {
            hintView.setText(R.string.vie_answer_fail_prompt_text);
            numberView.setText(R.string.next_time_quickly_text);
        }
        // Hiding the bottom layout removes the hand-up button once the stage is over.
        setViewVisibility(bottomLayout, View.GONE);
        refreshAnswerList();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void updateGridLayout(int size) {
        // The layout is recomputed on the first call, because columnCount starts at 0, and
        // whenever the size is at most 2. Once three columns are set, larger lists keep the
        // existing layout.
        if (size <= 2 || columnCount <= 2) {
            if (screenWidth == 0) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                screenWidth = dm.widthPixels;
            }
            if (maxItemWidth == 0) {
                maxItemWidth = BaseUtils.getDimenPixelSize(this, R.dimen.dip_140);
            }
            int columnWidth = 0;
            int avatarSize;
            // With fewer than 3 slots, each column gets the full avatar size: 1 slot uses the full
            // screen width, and 2 slots use half each. A size of 0 sets 0 columns at full width.
            if (size < 3) {
                columnCount = size;
                avatarSize = maxItemWidth;
                if (size < 2) {
                    columnWidth = screenWidth;
                } else {
                    columnWidth = screenWidth / 2;
                }
            } else {
                columnWidth = screenWidth / 3;
                columnCount = 3;
                int padding = BaseUtils.getDimenPixelSize(this, R.dimen.dip_20);
                // The avatar width is the screen width minus padding on both sides, split three
                // ways and capped at maxItemWidth. For example, with 1080 px, 60 px padding and a
                // 420 px cap, it gives (1080 - 120) / 3 = 320 px.
                avatarSize = (screenWidth - padding * 2) / columnCount;
                if (avatarSize > maxItemWidth) {
                    avatarSize = maxItemWidth;
                }
            }
            adapter.setAvatarSize(avatarSize);
            gridView.setNumColumns(columnCount);
            gridView.setColumnWidth(columnWidth);
        }
    }

    /**
     * The layout is updated before the items, so the adapter lays out rows with the new avatar
     * size.
     */
    private void refreshAnswerList() {
        updateGridLayout(answerers.size());
        adapter.setItemsAndRefresh(answerers);
    }

    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // A screen-dim lock keeps the display on while the student waits for the race, and it
            // is created once and reused.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cpHomeStudent");
        }
        // The lock is acquired without a timeout, so it stays held until releaseWakeLock runs in
        // onStop.
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        // The isHeld check skips the release when the lock was never acquired or was already
        // released.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The lock is acquired again when the activity returns from being stopped, which pairs
        // with the release in onStop.
        acquireWakeLock();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The lock is released whenever the screen leaves view, so it is not held in the
        // background.
        releaseWakeLock();
    }

}
