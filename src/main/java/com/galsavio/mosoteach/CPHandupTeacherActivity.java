/*
 * Runs the teacher side of a hand-raising session over a websocket, shows students as they raise
 * their hands, and returns the members the teacher picks. Tapping the bottom button connects with
 * a signed auth message. The server's reply broadcasts then drive the rest in order: auth_ok sends
 * the open-stage command, and an open success resets the member list. After that, each
 * member_hand_up_ok adds a grid item. Tapping the button again sends the checked member ids in the
 * close command, and close success ends the activity with the checked list. The button text
 * doubles as the session state: while it reads begin_hand_up, no stage is open.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.HandUpMemberAdapter;
import socket.SocketMessage;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.UdidManager;
import com.galsavio.base.SocketManager;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.UserInfo;

/**
 * 教师端举手
 * 
 */
public class CPHandupTeacherActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Read from the intent extras on first launch and from saved state after recreation, under the
     * same key that onSaveInstanceState writes.
     */
    private String courseId; // 点名活动所在的ClazzCourseId

    /**
     * Stays null until onStageOpened builds a fresh list, and is cleared rather than replaced on a
     * disconnect.
     */
    private ArrayList<GroupBean> handUpMembers; // 当前举手的成员
    HandUpMemberAdapter adapter; // 适配器

    private GridView gridView; // 显示举手成员的容器
    private TextView hintView; // 顶部提示语
    TextView beginButton; // 底部按钮

    private SocketManager socket; // websocket
    private StatusReceiver receiver; // 广播接收者

    /**
     * For these four fields, zero means the value has not been read yet; updateGridLayout fills
     * them lazily from the display metrics and dimension resources.
     */
    private int screenWidth; // 屏幕宽度
    private int maxItemWidth; // 限制每个gridview item的宽度
    private int columnCount; // 列数
    private int itemSpacing; // item之间的间距

    private PowerManager.WakeLock wakeLock; // 屏幕常亮
    /**
     * Set only after the server confirms the close, so that the socket error which follows the
     * teardown does not show an error toast or reset the screen.
     */
    private boolean closed = false; // 点名环节是否已正常关闭

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_handup_teacher);
        loadCourseId(savedInstanceState);
        initViews();
        initTitle();

        // 注册广播接收者
        registerStatusReceiver();

        acquireWakeLock();
    }

    /**
     * Saved state takes priority, so a recreated activity keeps the course it was opened for even
     * if the intent extras differ.
     */
    private void loadCourseId(Bundle savedInstanceState) {
        Bundle data = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        courseId = data.getString("com.galsavio.mosoteach.clazzCourseId");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("com.galsavio.mosoteach.clazzCourseId", courseId);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        hintView = (TextView) findViewById(R.id.cp_hand_up_teacher_hint_view);
        View emptyView = findViewById(R.id.cp_hand_up_teacher_emptyHint_id);
        gridView = (GridView) findViewById(R.id.cp_hand_up_gridView_id);
        gridView.setEmptyView(emptyView);
        gridView.setOnItemClickListener(itemClickListener);
        adapter = new HandUpMemberAdapter(this, handUpMembers);
        gridView.setAdapter(adapter);

        beginButton = (TextView) findViewById(R.id.begin_hand_up_btn);
        hintView.setText(R.string.before_hand_up_hint);
        beginButton.setText(R.string.begin_hand_up);
        beginButton.setOnClickListener(this);
    }

    private void initTitle() {
        TextView backText = (TextView) findViewById(R.id.title_back_id);
        backText.setText(R.string.raise_hand_text);
        backText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                onBackPressed();
                break;
            case R.id.begin_hand_up_btn:
                toggleHandUp();
                break;
            default:
                break;
        }
    }

    /**
     * Starts or stops depending on whether the button still shows the begin text; onStageOpened
     * and onNetworkDisconnect are the places that switch that text.
     */
    private void toggleHandUp() {
        CharSequence buttonText = beginButton.getText();
        boolean starting = TextUtils.equals(buttonText, getString(R.string.begin_hand_up));
        if (starting) {
            startHandUp();
        } else {
            stopHandUp();
        }
    }

    /**
     * The loading dialog stays up until a broadcast from StatusReceiver dismisses it. connect()
     * carries the auth message, and the open-stage command waits for auth_ok.
     */
    private void startHandUp() {
        showLoadingDialog();
        ensureSocket();
        socket.connect(buildAuthMessage());
    }

    /**
     * Reuses the socket opened by startHandUp. The activity finishes only when
     * close_hand_up_stage_ok arrives.
     */
    private void stopHandUp() {
        showLoadingDialog();
        socket.send(buildCloseStageMessage());
    }

    /**
     * The caller receives only the members whose chooseState is 1, tagged with type HAND_UP; the
     * zero transition arguments suppress the closing animation.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        ArrayList<GroupBean> checkedList = getCheckedMembers();
        intent.putExtra("com.galsavio.mosoteach.list", checkedList);
        intent.putExtra("type", "HAND_UP");
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Returns an empty list when nobody raised a hand; it expects onStageOpened to have created
     * handUpMembers first.
     */
    private ArrayList<GroupBean> getCheckedMembers() {
        ArrayList<GroupBean> checkedList = new ArrayList<GroupBean>();
        if (!handUpMembers.isEmpty()) {
            for (GroupBean member : handUpMembers) {
                if (1 == member.chooseState) {
                    checkedList.add(member);
                }
            }
        }
        return checkedList;
    }

    /**
     * Once three or more members fill a three-column layout, later additions change nothing, so
     * the method returns early. With one or two members, each item keeps the maximum width, and
     * the column gets the full or half screen width. From three members on, the layout uses three
     * columns: for a 1080 px screen with 60 px spacing, the item width is (1080 − 120) / 3 = 320,
     * capped at maxItemWidth, and each column spans 360.
     */
    private void updateGridLayout() {
        int itemSize = handUpMembers.size();
        if (itemSize > 2 && columnCount > 2) {
            return;
        }
        int itemWidth;
        int itemXSpace;
        if (0 == screenWidth) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        if (0 == maxItemWidth) {
            maxItemWidth = getResources().getDimensionPixelSize(R.dimen.dip_140);
        }
        if (itemSize < 3) {
            columnCount = itemSize;
            itemWidth = maxItemWidth;
            int width = screenWidth;
            if (itemSize >= 2) {
                width /= 2;
            }
            itemXSpace = width;
        } else {
            columnCount = 3;
            if (0 == itemSpacing) {
                itemSpacing = getResources().getDimensionPixelSize(R.dimen.dip_20);
            }
            itemWidth = (screenWidth - itemSpacing * 2) / columnCount;
            if (itemWidth > maxItemWidth) {
                itemWidth = maxItemWidth;
            }
            itemXSpace = screenWidth / 3;
        }

        adapter.setItemSize(itemWidth);
        gridView.setNumColumns(columnCount);
        gridView.setColumnWidth(itemXSpace);
    }

    /**
     * Creates the socket only when none exists; releaseSocket clears the field so that the next
     * start builds a new one with the handup_teacher subprotocol header.
     */
    private void ensureSocket() {
        if (socket == null) {
            socket = SocketManager.getInstance(Arrays.asList(new BasicNameValuePair[]{
                    new BasicNameValuePair("sec-websocket-protocol", "handup_teacher")}));
        }
    }

    /**
     * The first two open/close actions and member_hand_up_ok arrive as SocketMessage types;
     * action.error and action.reconnect are matched on the intent action itself.
     */
    private void registerStatusReceiver() {
        if (receiver == null) {
            receiver = new StatusReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("auth_ok");
            filter.addAction("auth_fail");
            filter.addAction("action.error");
            filter.addAction("open_hand_up_stage_ok");
            filter.addAction("open_hand_up_stage_fail");
            filter.addAction("close_hand_up_stage_ok");
            filter.addAction("close_hand_up_stage_fail");
            filter.addAction("member_hand_up_ok");
            filter.addAction("action.reconnect");
            registerNotExported(receiver, filter);
        }
    }

    /**
     * The hint count is updated and the grid is resized before the adapter refreshes, so that the
     * new item is drawn with the layout for the new total.
     */
    private synchronized void addMember(SocketMessage msg) {
        GroupBean bean = new GroupBean();
        bean.memberId = msg.getMemberId();
        bean.userId = msg.getUserId();
        bean.fullName = msg.getFullName();
        bean.avatarUrl = msg.getAvatarUrl();
        handUpMembers.add(bean);
        hintView.setText(getString(R.string.hand_up_ing_hint, handUpMembers.size()));
        updateGridLayout();
        adapter.setItemsAndRefresh(handUpMembers);
    }

    /**
     * Returns the screen to its pre-start state: the button shows the begin text again, so
     * toggleHandUp and onBackPressed treat the session as not started.
     */
    private void onNetworkDisconnect() {
        LogUtil.error(getLocalClassName(), "networkDisconnect()");
        releaseSocket();
        hintView.setText(R.string.before_hand_up_hint);
        beginButton.setText(R.string.begin_hand_up);
        beginButton.setTag(0);
        setViewEnabled(beginButton, true);
        if (handUpMembers != null) {
            handUpMembers.clear();
        }
        adapter.setItemsAndRefresh(handUpMembers);
    }

    /**
     * Starts a new, empty member list and disables the button, which now shows a count of zero
     * chosen members.
     */
    private void onStageOpened() {
        dismissDialogs();
        handUpMembers = new ArrayList<GroupBean>();
        setViewEnabled(beginButton, false);
        beginButton.setTag(0);
        beginButton.setText(getString(R.string.choose_member_join_cp, 0));
        hintView.setText(getString(R.string.hand_up_ing_hint, 0));
    }

    private void handleServerError(int resultCode) {
        dismissDialogs();
        handleResultCode(resultCode);
    }

    /**
     * Codes 1001 and 1103 show the invalid-request toast, and 1101, 1102 and 1104 show the
     * connect-failure toast, each with the code filled in. After any code, including ones passed
     * to the base class, the socket is dropped.
     */
    @Override
    public void handleResultCode(int resultCode) {
        switch (resultCode) {
            case 1001:
                ToastUtil.show(getString(R.string.request_invalid, resultCode));
                break;
            case 1101:
            case 1102:
                ToastUtil.show(getString(R.string.connect_fail, resultCode));
                break;
            case 1103:
                ToastUtil.show(getString(R.string.request_invalid, resultCode));
                break;
            case 1104:
                ToastUtil.show(getString(R.string.connect_fail, resultCode));
                break;
            case 1106:
                // 功能未开启
                showFormattedToast(R.string.cp_do_not_open, resultCode);
                break;
            case 1110:
                // 点名活动正在进行中
                showFormattedToast(R.string.cp_already_ing, resultCode);
                break;
            default:
                super.handleResultCode(resultCode);
                break;
        }
        releaseSocket();
    }

    /**
     * The signature is HMAC-SHA1, keyed by the access secret, over "wsUrl/accessId/seconds", and
     * the same seconds value is sent as timetick. For example, at 12345678 ms the tick is 12345.
     * If JSON building throws, the method returns null.
     */
    private String buildAuthMessage() {
        UserInfo userInfo = MTApp.getInstance().getUserInfo();
        JSONObject json = new JSONObject();
        String authMessage = null;
        try {
            json.put("command", "auth");
            json.put("access_id", userInfo.accessId);
            long timeMillis = System.currentTimeMillis();
            long sessionTick = timeMillis / 1000;
            String sessionKey = String.format("%s/%s/%s", ApiClient.CHECKIN_WS_URL, userInfo.accessId,
                    sessionTick);
            String sign = BaseUtils.hmacSha1(userInfo.accessSecret, sessionKey);
            json.put("timetick", sessionTick);
            json.put("signature", sign);
            json.put("sub_protocol", "handup_teacher");
            String httpHost = String.format("%s:10088", "server.example");
            json.put("http_host", httpHost);
            json.put("dpr", BaseUtils.getDensity(this));
            String udId = UdidManager.getInstance().refreshUdid(this);
            json.put("device_code", udId);
            authMessage = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return authMessage;
    }

    private String buildOpenStageMessage() {
        JSONObject json = new JSONObject();
        String message = null;
        try {
            json.put("command", "open_hand_up_stage");
            json.put("cc_id", courseId);
            json.put("limit_count", "-1");
            message = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Members with an empty memberId are left out of checked_list. The array is filled after it
     * has been attached, and the message is serialized only after the loop.
     */
    private String buildCloseStageMessage() {
        JSONObject json = new JSONObject();
        String message = null;
        try {
            json.put("command", "close_hand_up_stage");

            JSONArray checkedList = new JSONArray();
            json.put("checked_list", checkedList);
            ArrayList<GroupBean> checkedMembers = getCheckedMembers();
            for (GroupBean member : checkedMembers) {
                if (!TextUtils.isEmpty(member.memberId)) {
                    checkedList.put(member.memberId);
                }
            }

            message = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Nulling the field makes repeated calls harmless, which matters because several error paths
     * and onDestroy all call this method.
     */
    private void releaseSocket() {
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }
    }

    /**
     * Clears the field so that onDestroy, running after the close-success path has already
     * unregistered, does not unregister twice.
     */
    private void unregisterStatusReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = null;
    }

    @Override
    protected void onDestroy() {
        releaseSocket();
        unregisterStatusReceiver();
        super.onDestroy();
    }

    // 保持屏幕长亮
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "teacherHandUp");
        }
        wakeLock.acquire(); // 保持灯光开启，不休眠
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.verbose(getLocalClassName(), "onRestart()");
        acquireWakeLock();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.verbose(getLocalClassName(), "onStop()");
        releaseWakeLock();
    }

    /**
     * Once a stage is open, back asks for confirmation instead of leaving, and a confirmation only
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        CharSequence buttonText = beginButton.getText();
        boolean starting = TextUtils.equals(buttonText, getString(R.string.begin_hand_up));
        if (starting) {
            super.onBackPressed();
        } else {
            showGiveUpDialog();
        }
    }

    private void showGiveUpDialog() {
        // The listener is created on first use and reused for later dialogs.
        if (giveUpListener == null) {
            giveUpListener = new CloseConfirmListener();
        }
        showDialogPositive(R.array.cp_back_give_up_array, giveUpListener);
    }

    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.error".equals(action)) {
                // socket发生了错误
                dismissDialogs();
                // If the error arrives before the close is confirmed, the screen falls back to the
                // pre-start state.
                boolean closeTipShowing = closed;
                if (!closeTipShowing) {
                    ToastUtil.showResource(R.string.cp_server_error);
                    // 点名环节已关闭时不再提示
                    onNetworkDisconnect();
                }
            } else if ("action.reconnect".equals(action)) {
                dismissDialogs(); // 清除一开始连接socket所使用的提示框
                onNetworkDisconnect();
            } else if (intent.hasExtra("socket.msg")) {
                SocketMessage msg = (SocketMessage) intent.getSerializableExtra("socket.msg");
                String type = msg.getAction();
                if ("auth_ok".equals(type)) {
                    // Authentication has to succeed before the open-stage command is sent over the
                    // same socket.
                    socket.send(buildOpenStageMessage());
                } else if ("auth_fail".equals(type)) {
                    // 认证失败
                    LogUtil.info(getLocalClassName(), "auth fail");
                    dismissDialogs();
                    ToastUtil.showResourceWithDuration(R.string.cp_server_error, 1500);
                } else if ("open_hand_up_stage_ok".equals(type)) {
                    // 开启点名环节成功
                    onStageOpened();
                } else if ("open_hand_up_stage_fail".equals(type)) {
                    // 开启点名环节失败
                    LogUtil.info(getLocalClassName(), "open hand up fail");
                    handleServerError(msg.getErrorCode());
                } else if ("close_hand_up_stage_ok".equals(type)) {
                    // 关闭点名环节成功
                    dismissDialogs();
                    // Marked closed before the socket is dropped, since disconnecting can raise
                    // action.error, which must then stay silent.
                    closed = true;
                    releaseSocket();
                    unregisterStatusReceiver();
                    finishWithResult();
                } else if ("close_hand_up_stage_fail".equals(type)) {
                    // 关闭点名环节失败
                    LogUtil.info(getLocalClassName(), "close hand up fail");
                    handleServerError(msg.getErrorCode());
                    // After a failed close, the session is abandoned locally: the member list is
                    // cleared and the button returns to the begin state.
                    onNetworkDisconnect();
                } else if ("member_hand_up_ok".equals(type)) {
                    // 有人举手
                    addMember(msg);
                }
            }
        }
    }

    private class CloseConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    /**
     * Field initializers run during construction, before onCreate, so initViews can already attach
     * this listener.
     */
    private AdapterView.OnItemClickListener itemClickListener = new HandupItemClickListener(this);

    private CloseConfirmListener giveUpListener;
    private Handler handler = new MsgHandler(this);
}
