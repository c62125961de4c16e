/*
 * Runs a student's screen for a classroom hand-up round, driven by broadcasts that carry socket
 * messages. onCreate reads the perform limit and teacher name, builds the views, keeps the screen
 * dimly awake and registers a receiver. If the shared socket client's status is 0 it sends a
 * join_stage command; otherwise it shows the no-hand-up panel. Each later broadcast command
 * changes the shared `students` list and the views: join_ok replaces the list, member_hand_up_ok
 * appends one student, and hand_up_stage_closed shows the final result. hand_up_stage_open and
 * hand_up_stage_reopen reset the round and may rejoin it.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.StudentHandUpAdapter;
import app.util.BaseUtils;
import app.util.LogUtil;
import socket.SocketMessage;
import com.galsavio.base.SocketManager;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.UserInfo;

public class CPHandupStudentActivity extends MBaseActivity implements OnClickListener {

    private static final String TAG = "CPHandupStudentActivity";

    private TextView titleView;

    private LinearLayout handUpLayout;

    private GridView gridView;

    private TextView hintView;
    private TextView numView;

    private ImageView emptyView;

    private FrameLayout bottomLayout;

    private TextView handUpButton;

    /**
     * The same list instance is handed to the adapter in initHandUpViews; every handler clears,
     * refills or appends to it in place instead of replacing it, so the adapter and the handlers
     * always see one list.
     */
    private ArrayList<GroupBean> students = new ArrayList<GroupBean>();

    private ClazzCourseBean currentAccount;
    private UserInfo currentUser;

    private StudentHandUpAdapter studentAdapter;

    private View noHandUpLayout;
    private TextView promptView;
    private TextView reloadButton;

    private SocketManager socketClient;

    /**
     * Read from the extras or saved state and overwritten by open/reopen messages; when it is
     * above zero, join_ok shows the no-hand-up panel instead of the list.
     */
    private int performLimitCount;

    private HandUpReceiver receiver;

    /**
     * Teacher name for the hint text; an empty value, null or the literal string "null" makes the
     * hints fall back to currentAccount.createrFullName.
     */
    private String fromUsername;

    private WakeLock wakeLock;

    /**
     * screenWidth and maxColumnWidth are filled lazily by updateColumns, with 0 meaning not yet
     * read; columnCount holds the last column count applied to the grid and starts at 0.
     */
    private int screenWidth;
    private int columnCount;
    private int maxColumnWidth;

    /*
     * (non-Javadoc)
     * @see com.galsavio.mosoteach.MBaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before hideNoHandUpLayout and the status check use them, and the
        // receiver is registered before join_stage is sent, so a join_ok broadcast arriving
        // afterwards is handled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_hand_up_student);
        loadArguments(savedInstanceState);
        initTitleBar();
        initHandUpViews();
        initNoHandUpLayout();
        hideNoHandUpLayout();
        acquireWakeLock();
        registerStageReceiver();
        initSocketClient();
        // status 0: the hand-up stage is open
        if (socketClient.status == 0) {
            socketClient.send(buildJoinStageMessage());
        } else {
            showNoHandUpLayout();
        }
    }

    /**
     * Saved state wins over the intent extras, so a recreated activity keeps the limit and name
     * that open/reopen messages may have changed; missing keys give a limit of 0 and a null name.
     */
    private void loadArguments(Bundle savedInstanceState) {
        Bundle argument;
        if (savedInstanceState == null) {
            argument = getIntent().getExtras();
        } else {
            argument = savedInstanceState;
        }
        performLimitCount = argument.getInt("clazzPerformLimitCount", 0);
        currentUser = MTApp.getInstance().getUserInfo();
        currentAccount = MTApp.getInstance().getLoginInfo();
        fromUsername = argument.getString("from_username", null);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones loadArguments reads, or the values are lost when the
        // activity is recreated.
        outState.putInt("clazzPerformLimitCount", performLimitCount);
        outState.putString("from_username", fromUsername);
        super.onSaveInstanceState(outState);
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setText(R.string.hand_up_text);
        titleView.setOnClickListener(this);
    }

    private void initHandUpViews() {
        handUpLayout = (LinearLayout) findViewById(R.id.student_hand_up_or_vie_answer_layout);
        hintView = (TextView) findViewById(R.id.student_hand_up_or_vie_answer_hint_tv_id);
        numView = (TextView) findViewById(R.id.student_hand_up_or_vie_answer_num_tv_id);
        emptyView = (ImageView) findViewById(R.id.student_hand_up_or_vie_answer_id);
        gridView = (GridView) findViewById(R.id.student_hand_up_or_vie_answer_grid_view_id);
        bottomLayout = (FrameLayout) findViewById(R.id.student_hand_up_or_vie_answer_bottom_layout_id);
        handUpButton = (TextView) findViewById(R.id.student_hand_up_or_vie_answer_btn_id);
        // Once the adapter reports no items, the grid is replaced by the empty image.
        gridView.setEmptyView(emptyView);
        handUpButton.setOnClickListener(this);
        studentAdapter = new StudentHandUpAdapter(this, students);
        gridView.setAdapter(studentAdapter);
    }

    private void initNoHandUpLayout() {
        noHandUpLayout = findViewById(R.id.student_no_hand_up_or_vie_answer_layout);
        promptView = (TextView) noHandUpLayout.findViewById(R.id.result_error_prompt_tv_id);
        reloadButton = (TextView) noHandUpLayout.findViewById(R.id.result_error_reload_btn);
        promptView.setText(R.string.no_hand_up_prompt_text);
        // The panel only shows a fixed prompt here, so its reload button is hidden.
        setViewVisibility(reloadButton, View.GONE);
    }

    private void showNoHandUpLayout() {
        setViewVisibility(noHandUpLayout, View.VISIBLE);
    }

    private void hideNoHandUpLayout() {
        setViewVisibility(noHandUpLayout, View.GONE);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The hand-up button disables itself right after sending, so repeated taps send nothing
        // more until a join_ok handler enables it again.
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.student_hand_up_or_vie_answer_btn_id:
                socketClient.send(buildHandUpMessage());
                setViewEnabled(handUpButton, false);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the final hand-up result and marks the current user in the list.
     */
    private void updateHandUpState() {
        // Called for hand_up_stage_closed and for result code 1113. The hint names fromUsername
        // unless it is empty or "null", and otherwise names the account creator.
        if (!TextUtils.isEmpty(fromUsername) && !"null".equals(fromUsername)) {
            hintView.setText(String.format(getString(R.string.teacher_choose_student_join_hand_up_text),
                    fromUsername));
        } else {
            hintView.setText(String.format(
                    BaseUtils.getAppString(R.string.teacher_choose_student_join_hand_up_text),
                    currentAccount.createrFullName));
        }
        setViewVisibility(numView, View.VISIBLE);
        numView.setText(R.string.check_result_later_in_history_text);
        // Hiding the bottom layout removes the hand-up button, because the round is over.
        setViewVisibility(bottomLayout, View.GONE);
        // The flag is set on the first entry that matches only; flags already set on other entries
        // are never cleared.
        for (GroupBean student : students) {
            if (currentUser.userId.equals(student.userId)) {
                student.isCurrentUser = true;
                break;
            }
        }
        refreshStudents();
    }

    private void initSocketClient() {
        socketClient = SocketManager.getDefaultInstance();
    }

    private void registerStageReceiver() {
        // The null check keeps a single receiver registered, which onDestroy unregisters. Both raw
        // intent actions and socket commands are listed, because onReceive branches on either.
        if (receiver == null) {
            receiver = new HandUpReceiver();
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

    /*
     * (non-Javadoc)
     * @see com.galsavio.mosoteach.MBaseActivity#handleResultCode(int)
     */
    @Override
    public void handleResultCode(int resCode) {
        // 1109 is consumed with no visible change and 1113 switches to the final result view;
        // every other code goes to the base class.
        switch (resCode) {
            case 1109:
                break;
            case 1113:
                updateHandUpState();
                break;
            default:
                super.handleResultCode(resCode);
                break;
        }
    }

    /**
     * Produces the one-field JSON object {"command":"join_stage"}; it returns null only if the put
     * throws JSONException.
     */
    private String buildJoinStageMessage() {
        JSONObject joinStageObj = new JSONObject();
        String joinStageMsg = null;
        try {
            joinStageObj.put("command", "join_stage");
            joinStageMsg = joinStageObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return joinStageMsg;
    }

    /**
     * Same shape as buildJoinStageMessage, with the command "hand_up".
     */
    private String buildHandUpMessage() {
        JSONObject handUpObj = new JSONObject();
        String handUpMsg = null;
        try {
            handUpObj.put("command", "hand_up");
            handUpMsg = handUpObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return handUpMsg;
    }

    /**
     * 更新 Item icon Size
     *
     * @param itemCount Item总数
     */
    private void updateColumns(int itemCount) {
        // Runs only while the list is small or the grid has at most 2 columns; columnCount starts
        // at 0, so the first call always runs. Once 3 columns are set, a list that stays at 3 or
        // more items leaves the layout as it is.
        if (itemCount <= 2 || columnCount <= 2) {
            if (screenWidth == 0) {
                screenWidth = getResources().getDisplayMetrics().widthPixels;
            }
            if (maxColumnWidth == 0) {
                maxColumnWidth = BaseUtils.getDimenPixelSize(this, R.dimen.dip_140);
            }
            int itemSize;
            int columnWidth;
            // Worked example with screenWidth 1080: 1 item gives 1 column 1080 wide, and 2 items
            // give 2 columns 540 wide. In both cases the avatar is maxColumnWidth.
            if (itemCount < 3) {
                // < 3 如果是单个元素 宽度等于屏幕宽度 否则均分
                columnCount = itemCount;
                itemSize = maxColumnWidth;
                columnWidth = itemCount < 2 ? screenWidth : screenWidth / 2;
            } else {
                // >= 3 强制为 3列
                columnWidth = screenWidth / 3;
                columnCount = 3;
                // 可用宽度
                int availableWidth = screenWidth
                        - BaseUtils.getDimenPixelSize(this, R.dimen.dip_20) * 2;
                itemSize = availableWidth / columnCount;
                if (itemSize > maxColumnWidth) {
                    itemSize = maxColumnWidth;
                }
            }
            // 设置Item尺寸
            studentAdapter.setAvatarSize(itemSize);
            // 设置GridView列数
            gridView.setNumColumns(columnCount);
            // 设置GridView Item的宽度
            gridView.setColumnWidth(columnWidth);
        }
    }

    /**
     * The column layout is recomputed from the current size before the adapter redraws, so the
     * grid's shape matches the item count.
     */
    private void refreshStudents() {
        updateColumns(students.size());
        studentAdapter.setItemsAndRefresh(students);
    }

    private class HandUpReceiver extends BroadcastReceiver {

        /*
         * (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
         * android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action.error and action.closed actions only switch the title to the connecting
            // text. Every other action must carry a SocketMessage under "socket.msg", and the
            // branch is chosen by its command, not by the intent action.
            final String action = intent.getAction();
            if ("action.error".equals(action)) {
                titleView.setText(R.string.hand_up_connecting_text);
            } else if ("action.closed".equals(action)) {
                titleView.setText(R.string.hand_up_connecting_text);
            } else {
                SocketMessage msgObj = (SocketMessage) intent
                        .getSerializableExtra("socket.msg");
                String command = msgObj.getCommand();
                if ("join_ok".equals(command)) {
                    // A positive perform limit hides the hand-up list and shows the no-hand-up
                    // panel instead.
                    if (performLimitCount > 0) {
                        showNoHandUpLayout();
                    } else {
                        hideNoHandUpLayout();
                        // The server's member list replaces the local list completely, so students
                        // already shown who are absent from it disappear.
                        students.clear();
                        List<GroupBean> studentList = msgObj.getMemberList();
                        students.addAll(studentList);
                        refreshStudents();
                        if (!TextUtils.isEmpty(fromUsername) && !"null".equals(fromUsername)) {
                            hintView.setText(String.format(
                                    getString(R.string.student_hand_up_hint_text), fromUsername));
                        } else {
                            hintView.setText(String.format(BaseUtils.getAppString(
                                            R.string.student_hand_up_hint_text),
                                    currentAccount.createrFullName));
                        }
                        setViewVisibility(bottomLayout, View.VISIBLE);
                        // Here the count shown is the local list size; member_hand_up_ok uses the
                        // server's hand-up count instead.
                        if (students.size() > 0) {
                            setViewVisibility(numView, View.VISIBLE);
                            numView.setText(String.format(BaseUtils.getAppString(
                                    R.string.already_hand_up_student_text), students.size()));
                        } else {
                            setViewVisibility(numView, View.GONE);
                        }
                        if (students != null && students.size() != 0) {
                            // Each non-matching entry before a match enables the button again, and
                            // a match disables it and stops the loop, so the button ends up
                            // enabled only when the current user is absent. For [A, me], the
                            // button is enabled after A and then disabled at me.
                            for (GroupBean student : students) {
                                if (student.userId.equals(currentUser.userId)) {
                                    setViewEnabled(handUpButton, false);
                                    handUpButton.setText(R.string.has_hand_up_text);
                                    student.isCurrentUser = true;
                                    break;
                                } else {
                                    setViewEnabled(handUpButton, true);
                                    handUpButton.setText(R.string.hand_up_text);
                                }
                            }
                        } else {
                            setViewEnabled(handUpButton, true);
                            handUpButton.setText(R.string.hand_up_text);
                        }
                    }
                } else if ("member_hand_up_ok".equals(command)) {
                    // Joins are ignored unless the round is open (status 0). The duplicate check
                    // calls indexOf on a newly built bean, so it depends on how GroupBean defines
                    // equality.
                    if (socketClient.status == 0) {
                        GroupBean student = new GroupBean();
                        student.userId = msgObj.getUserId();
                        student.fullName = msgObj.getFullName();
                        student.avatarUrl = msgObj.getAvatarUrl();
                        if (students.indexOf(student) == -1) {
                            // When the new entry is the current user, the button is locked with
                            // the has-hand-up text, as join_ok does for an entry already in the
                            // list.
                            if (currentUser.userId.equals(msgObj.getUserId())) {
                                setViewEnabled(handUpButton, false);
                                handUpButton.setText(R.string.has_hand_up_text);
                                student.isCurrentUser = true;
                            }
                            students.add(student);
                            // The counter is updated only when the server reports a positive
                            // count; the grid is redrawn either way.
                            if (msgObj.getHandUpCount() > 0) {
                                setViewVisibility(numView, View.VISIBLE);
                                numView.setText(String.format(BaseUtils.getAppString(
                                        R.string.already_hand_up_student_text), msgObj.getHandUpCount()));
                            }
                            refreshStudents();
                        }
                    }
                } else if ("hand_up_stage_closed".equals(command)) {
                    // Status 2 stops later member_hand_up_ok messages from changing the list. The
                    // list is then replaced with the result members before the final view is
                    // drawn.
                    socketClient.status = 2;
                    students.clear();
                    List<GroupBean> studentList = msgObj.getResultMemberList();
                    students.addAll(studentList);
                    updateHandUpState();
                } else if ("hand_up_stage_open".equals(command)
                        || "hand_up_stage_reopen".equals(command)) {
                    // The client is fetched again from SocketManager.getDefaultInstance and
                    // reopened with status 0. The limit and creator name from the message replace
                    // the local ones, and join_stage is sent only when the message asks for it.
                    socketClient = SocketManager.getDefaultInstance();
                    socketClient.status = 0;
                    performLimitCount = msgObj.getPerformLimitCount();
                    fromUsername = msgObj.getCreatorName();
                    LogUtil.verbose(TAG, "this is creator name hand =" + fromUsername);
                    if (msgObj.needJoinStage()) {
                        socketClient.send(buildJoinStageMessage());
                    }
                } else if ("hand_up_fail".equals(command)) {
                    // A failed hand-up goes through handleResultCode, so 1113 shows the final
                    // result view and unhandled codes reach the base class.
                    handleResultCode(msgObj.getResultCode());
                } else if ("teacher_leaved".equals(command)) {
                    // Status 3 makes the no-hand-up panel appear. Until an open or reopen message
                    // sets status 0, member_hand_up_ok messages are ignored.
                    socketClient.status = 3;
                    showNoHandUpLayout();
                } else if ("auth_ok".equals(command)) {
                    // Restores the normal title after the error or closed actions changed it to
                    // the connecting text.
                    titleView.setText(R.string.hand_up_text);
                }
            }
        }

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Pairs with registerStageReceiver; the null check covers an activity destroyed before the
        // receiver was created.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * The lock is created once and reused. It is acquired in onCreate and again in onRestart and
     * released in onStop, so the screen stays dimly on only while the activity is visible.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cpHomeStudent");
        }
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        // isHeld guards against releasing a lock that was never acquired or was already released.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop released the lock, so it is taken again when the activity returns to the
        // foreground.
        acquireWakeLock();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        releaseWakeLock();
    }
}
