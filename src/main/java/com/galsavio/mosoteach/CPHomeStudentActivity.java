/*
 * Student-side classroom-performance home: opens a websocket through SocketManager, authenticates
 * with a signed JSON message, then asks to wait for a hand-up stage on the current course. Socket
 * events, errors and connectivity changes arrive as broadcasts to StageBroadcastReceiver. It
 * updates the title, cancels timers, starts the hand-up or answer tile animation when a stage
 * opens, and reconnects when a stage closes, the teacher leaves or the network returns. A Handler
 * subclass receives the delayed connect-timeout and stage-retry messages. A dim-screen wake lock
 * is held while the screen is visible, and the tiles open the hand-up or vie-answer screens with
 * the open stage's limit and creator.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.UdidManager;
import socket.SocketMessage;
import com.galsavio.base.SocketManager;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.Space;
import com.galsavio.view.TileButton;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂表现 -- 学生
 * <ul>
 * <li>Listen socket event</li>
 * <li>Detect network change</li>
 * </ul>
 */
public class CPHomeStudentActivity extends MBaseActivity implements View.OnClickListener {

    private final static String TAG = "CPHomeStudentActivity";

    /**
     * What codes the handler receives for the connect timeout and the stage retry; both are
     * delayed by CONNECT_TIMEOUT_MS, 5000 ms or 5 s.
     */
    private final static int   MSG_CONNECT_TIMEOUT = 1;
    private final static int   MSG_STAGE_RETRY     = 2;
    private final static int   CONNECT_TIMEOUT_MS  = 5000;
    private TileButton         handUpButton;
    private TileButton         answerButton;
    private Space              handUpAnimView;
    private Space              answerAnimView;
    /** 标题栏中的返回按钮 */
    TextView           titleBackView;
    private TextView           titleActionView;

    /**
     * Read from saved state when present, otherwise from the launching intent.
     */
    private ClazzCourseBean    clazzCourse;
    /**
     * From the toCrPerform extra; when true, history opens right after the first connect starts.
     */
    private boolean            startPerform;
    /**
     * Set to null by closeSocketClient; initSocketClient then fetches a fresh client before the
     * next connect.
     */
    SocketManager              socketClient;
    /**
     * Limit and creator name come from the latest stage-open message and go to the next screen;
     * before any stage they are 0 and null.
     */
    private int                limitCount;
    private String             creatorName;
    private boolean            finishing = true;
    /**
     * Set on the first lost-network broadcast so the animations stop once, and cleared when the
     * network returns and a reconnect starts.
     */
    private boolean            networkLost =false;
    /**
     * Blocks a second tile tap from opening another screen until onRestart clears it on return.
     */
    private boolean            navigating;
    private StageBroadcastReceiver receiver;
    
    private Handler            handler = new CPHomeStudentHandler(this);
    private Animation          handUpAnim;
    private Animation          answerAnim;
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_cp_home);
        loadArguments(savedInstanceState);
        bindViews();

        initTitleBar();
        acquireWakeLock();
        // The receiver is registered before connecting so the auth reply is not missed, and the
        // timeout is scheduled before connect for the same reason.
        registerStageReceiver();
        initSocketClient();
        titleBackView.setText(R.string.clazz_perform_connecting_text);
        scheduleConnectTimeout();
        socketClient.connect(buildAuthMessage());

        if(startPerform) {
            openHistory();
        }
    }

    private void loadArguments(Bundle savedInstanceState) {
        // Saved state takes priority over the intent so the course survives recreation; only
        // clazzCourse is saved, so toCrPerform reads as false after recreation.
        Bundle readArgs = savedInstanceState;
        if (readArgs == null) {
            readArgs = getIntent().getExtras();
        }
        clazzCourse = (ClazzCourseBean) readArgs.getSerializable("clazzCourse");

        startPerform = readArgs.getBoolean("toCrPerform", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("clazzCourse", clazzCourse);
        super.onSaveInstanceState(outState);
    }

    private void bindViews() {
        handUpButton = (TileButton) findViewById(R.id.stu_hand_up_btn);
        answerButton = (TileButton) findViewById(R.id.stu_vie_answer_btn);
        handUpAnimView = (Space) findViewById(R.id.stu_hand_up_anim_view);
        answerAnimView = (Space) findViewById(R.id.stu_vie_answer_anim_view);

        handUpButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
    }

    /** action bar初始化 */
    private void initTitleBar() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        //显示名称
        titleBackView.setText(R.string.classes_performance);
        titleActionView.setText(R.string.history_text);
        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
    }

    /** 初始化，接收socket通知 */
    final void initSocketClient() {
        if (socketClient == null) {
            // The client is created with the handup_student sub-protocol header, the same value
            // sent as sub_protocol in the auth message.
            socketClient = SocketManager.getInstance(Arrays.asList(new BasicNameValuePair(
                    "sec-websocket-protocol", "handup_student")));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            // The title back button and the back key both finish the screen.
            finishing = false;
            finish();
            break;
        case R.id.title_action_id:
            openHistory();
            break;
        case R.id.stu_hand_up_btn:
            openHandUp();
            break;
        case R.id.stu_vie_answer_btn:
            openVieAnswer();
            break;
        default:
            break;
        }
    }

    private void openHandUp() {
        // Only the first tap before returning opens a screen; onRestart resets the flag.
        if(!navigating) {
            navigating = true;
            Intent it = new Intent(this, CPHandupStudentActivity.class);
            it.putExtra("clazzPerformLimitCount", limitCount);
            it.putExtra("from_username", creatorName);
            startActivity(it);
        }
    }

    private void openVieAnswer() {
        if(!navigating) {
            navigating = true;
            Intent it = new Intent(this, CPVieAnswerStudentActivity.class);
            it.putExtra("clazzPerformLimitCount", limitCount);
            it.putExtra("from_username", creatorName);
            startActivity(it);
        }
    }

    private void openHistory() {
        Intent it = new Intent(this, CPHistoryActivity.class);
        it.putExtra("clazzCourse", clazzCourse);
        startActivity(it);
    }

    @Override
    public void onBackPressed() {
        finishing = false;
        finish();
    }

    /**
     * Registered once per instance for the socket event actions plus system connectivity changes,
     * and unregistered in onDestroy.
     */
    private void registerStageReceiver() {
        if (receiver == null) {
            receiver = new StageBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("auth_ok");
            filter.addAction("auth_fail");
            filter.addAction("hand_up_stage_open");
            filter.addAction("hand_up_stage_fail");
            filter.addAction("hand_up_stage_closed");
            filter.addAction("join_fail");
            filter.addAction("teacher_leaved");
            filter.addAction("action.error");
            filter.addAction("action.reconnect");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerNotExported(receiver, filter);
        }
    }

    @Override
    public void handleResultCode(int code) {
        // These codes start a reconnect, 1109 is ignored, 1112 and 1113 show a toast with the
        // code, and every other code goes to the base handling.
        switch (code) {
        case 1001:
        case 1102:
        case 1103:
        case 1104:
        case 1107:
        case 1114:
            reconnect();
            break;
        case 1109:
            break;
        case 1112:
        case 1113:
            showFormattedToast(R.string.request_invalid, code);
            break;
        default:
            super.handleResultCode(code);
            break;
        }
    }

    final String buildAuthMessage() {
        UserInfo userInfo = MTApp.getInstance().getUserInfo();

        JSONObject json = new JSONObject();
        try {
            json.put("command", "auth");
            json.put("access_id", userInfo.accessId);
            // Whole seconds: 12,345,678 ms gives 12,345. The same value is sent as timetick and is
            // part of the signed string.
            long timetick = System.currentTimeMillis() / 1000;
            // The signed string joins the websocket URL, the access id and timetick with slashes,
            // and the signature is keyed with the user's accessSecret.
            String authString = String.format("%s/%s/%s",
                    ApiClient.CHECKIN_WS_URL, userInfo.accessId, timetick);
            String signature = BaseUtils.hmacSha1(userInfo.accessSecret, authString);
            json.put("timetick", timetick);
            json.put("signature", signature);

            json.put("sub_protocol", "handup_student");
            json.put("http_host",
                    String.format("%s:10088", "socket.example"));
            json.put("dpr", BaseUtils.getDensity(this));
            json.put("device_code", UdidManager.getInstance().refreshUdid(this));
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    final void reconnect() {
        // The old client closes and both animations stop before a new client connects; the title
        // shows connecting, and a fresh timeout is armed before auth is sent.
        closeSocketClient();
        stopAnswerAnim();
        stopHandUpAnim();
        initSocketClient();
        titleBackView.setText(R.string.clazz_perform_connecting_text);
        scheduleConnectTimeout();
        socketClient.connect(buildAuthMessage());
    }

    private void scheduleConnectTimeout() {
        // At most one timeout is pending, so repeated reconnects do not stack messages.
        if (!handler.hasMessages(MSG_CONNECT_TIMEOUT)) {
            handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, CONNECT_TIMEOUT_MS);
        }
    }

    private void cancelConnectTimeout() {
        if (handler.hasMessages(MSG_CONNECT_TIMEOUT)) {
            handler.removeMessages(MSG_CONNECT_TIMEOUT);
        }
    }

    private void scheduleStageRetry() {
        // At most one retry message is pending at a time; while it is pending, the error broadcast
        // skips reconnecting.
        if (!handler.hasMessages(MSG_STAGE_RETRY)) {
            handler.sendEmptyMessageDelayed(MSG_STAGE_RETRY, CONNECT_TIMEOUT_MS);
        }
    }

    private void cancelStageRetry() {
        if (handler.hasMessages(MSG_STAGE_RETRY)) {
            handler.removeMessages(MSG_STAGE_RETRY);
        }
    }

    /**
     * Sent after auth_ok, carrying the course id whose hand-up stage the student waits for.
     */
    private String buildWaitStageMessage() {
        JSONObject json = new JSONObject();
        try {
            json.put("command", "wait_hand_up_stage");
            json.put("cc_id", clazzCourse.clazzCourseId);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void startHandUpAnim() {
        if (handUpAnim == null) {
            handUpAnim = AnimationUtils.loadAnimation(this, R.anim.cp_tilebtn_anim);
            // Repeats until clearAnimation, which the stop methods call on reconnect, network loss
            // and destroy.
            handUpAnim.setRepeatCount(Animation.INFINITE);
        }
        handUpAnimView.startAnimation(handUpAnim);
    }

    private void stopHandUpAnim() {
        handUpAnimView.clearAnimation();
    }

    private void startAnswerAnim() {
        if (answerAnim == null) {
            answerAnim = AnimationUtils.loadAnimation(this, R.anim.cp_tilebtn_anim);
            answerAnim.setRepeatCount(Animation.INFINITE);
        }
        answerAnimView.startAnimation(answerAnim);
    }

    private void stopAnswerAnim() {
        answerAnimView.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        // Besides closing the socket and the receiver, both delayed messages are removed so the
        // handler gets nothing after destruction.
        finishing = false;
        closeSocketClient();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        stopAnswerAnim();
        stopHandUpAnim();
        cancelConnectTimeout();
        cancelStageRetry();
        super.onDestroy();
    }

    final void closeSocketClient() {
        if (socketClient != null) {
            socketClient.disconnect();
            // Nulling the field lets initSocketClient fetch a new client on the next connect.
            socketClient = null;
        }
    }

    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // A dim-screen lock keeps the display on while students wait; onCreate and onRestart
            // acquire it, and onStop releases it.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "cpHomeStudent");
        }
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        // Released only when held, so a stop without an earlier acquire does nothing.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private class StageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Unless a retry is pending, the client is rebuilt and auth is sent at once, then a
            // retry is scheduled; that pending message blocks further error handling for 5 s, and
            // auth_ok cancels it.
            if ("action.error".equals(action)) {
                if (!handler.hasMessages(MSG_STAGE_RETRY)) {
                    closeSocketClient();
                    initSocketClient();
                    titleBackView.setText(R.string.clazz_perform_connecting_text);
                    socketClient.connect(buildAuthMessage());
                    scheduleStageRetry();
                }
            } else if ("action.reconnect".equals(action)) {
                reconnect();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // A null network info is ignored. Reconnecting happens only on the change from
                // lost to connected, so repeated connected broadcasts do nothing.
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);    
               if (info != null) {    
                  if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                      if(networkLost) {
                          reconnect();
                          networkLost = false;
                      }
                   } else {
                       if(!networkLost) {
                           networkLost = true;
                           stopHandUpAnim();
                           stopAnswerAnim();
                       }
                   }   
               }
            } else {
                // Socket events carry a SocketMessage in socket.msg, and the branch follows the
                // message type, not the broadcast action.
                SocketMessage msg = (SocketMessage) intent.getSerializableExtra("socket.msg");
                if (msg != null) {
                    String msgType = msg.getType();
                    if ("auth_ok".equals(msgType)) {
                        titleBackView.setText(R.string.classes_performance);
                        cancelConnectTimeout();
                        cancelStageRetry();
                        // The client's status is set to 1 after auth and back to 0 when a stage
                        // opens.
                        socketClient.status = 1;
                        socketClient.send(buildWaitStageMessage());
                    } else if ("auth_fail".equals(msgType)) {
                        handleResultCode(msg.getCode());
                    } else if ("hand_up_stage_open".equals(msgType)) {
                        socketClient.status = 0;
                        limitCount = msg.getLimitCount();
                        creatorName = msg.getCreatorName();
                        LogUtil.verbose(TAG, "this is creator name ="+creatorName);
                        // The message's hand-up flag picks which tile animates to show the open
                        // stage.
                        if(msg.isHandUp()) {
                            startHandUpAnim();
                        } else {
                            startAnswerAnim();
                        }
                    } else if ("hand_up_stage_fail".equals(msgType)) {
                        handleResultCode(msg.getCode());
                    } else if ("hand_up_stage_closed".equals(msgType)) {
                        // A closed stage or a departed teacher leads to a full reconnect, which
                        // re-authenticates and waits for the next stage.
                        reconnect();
                    } else if ("teacher_leaved".equals(msgType)) {
                        reconnect();
                    } else if ("join_fail".equals(msgType)) {
                        handleResultCode(msg.getCode());
                    }
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        acquireWakeLock();
        // Returning from a child screen clears the guard so the tiles open screens again.
        if(navigating) {
            navigating = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseWakeLock();
    }
}
