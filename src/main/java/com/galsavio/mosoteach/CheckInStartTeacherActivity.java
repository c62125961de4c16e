/*
 * Runs the teacher side of a live check-in: onCreate reads the course id, check-in type and points
 * from the intent, starts a location lookup, builds a websocket client and holds a dim-screen wake
 * lock. Separate listener and handler classes built with this activity call back into the
 * package-visible methods (connectSocket, sendOpenStage, buildAuthJson, onCheckInStart,
 * onStudentCheckedIn, onSocketError) and write the package-visible latitude and longitude fields
 * that the command JSON later reads. Each student check-in raises the "succeeded / total" counter
 * and shows the student's name at a random spot in an absolute layout. When the count reaches the
 * total, CheckInDetailActivity is opened and this screen finishes.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.EmptyLocationListener;
import com.galsavio.base.LocationHelper;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.MyHideTextView;

import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;
import socket.SocketMessage;
import socket.WebSocketClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInStartTeacherActivity extends MBaseActivity implements View.OnClickListener {

    private static final String TAG = "CKTeacherActivity";

    /**
     * Command names sent as the "command" field of the JSON messages built below.
     */
    private static final String AUTH_COMMAND = "auth";

    private static final String OPEN_STAGE_COMMAND = "open_checkin_stage";

    WebSocketClient socketClient = null;

    /**
     * 签到情况
     */
    private int succeededCount = 0;

    /**
     * Expected number of students, taken from the start message in onCheckInStart.
     */
    private int totalCount = 0;

    /**
     * 是否结束了
     */
    boolean checkInDone = false;

    private TextView titleBackView;

    private TextView stopCheckInView;

    private TextView giveUpCheckInView;

    private TextView peopleNumView;

    private Typeface typeface;

    private AbsoluteLayout showNamesLayout;

    private Random random;

    /**
     * 身份信息
     */
    private UserInfo account;

    private PowerManager.WakeLock wakeLock;

    private final int modeIdle = 0;
    private final int modeWaiting = 1;
    private final int modeChecking = 2;
    private final int modeDone = 3;

    private DialogInterface.OnClickListener giveUpListener;

    private DialogInterface.OnClickListener stopListener;

    private final int requestCode = 1874;

    /**
     * Pool of name views that obtainTextView reuses; it is a synchronized list, and obtainTextView
     * is itself synchronized.
     */
    List<MyHideTextView> cachedTextViews;

    /**
     * Twelve color resources; onStudentCheckedIn picks an index with nextInt(12), so the range 0
     * to 11 matches this array's length.
     */
    private int[] bgColorIds;

    private int screenWidth;

    /**
     * Vertical span for random name positions: display height minus the dip_210 dimension, in
     * pixels.
     */
    private int heightRange;

    /**
     * Largest y allowed for a name: heightRange minus bottomMargin.
     */
    private int maxYOffset;

    private int bottomMargin;

    private String clazzCourseId;

    private String checkInType;

    private String checkInPoints;

    /**
     * Id of the running check-in from the start message, passed on to CheckInDetailActivity.
     */
    String checkInId;

    LocationHelper locationHelper;

    Handler handler = new CheckInStartHandler(this);

    private WebSocketClient.SocketListener socketListener = new CheckInStartSocketListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_in_start_activity_layout);

        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        checkInType = getIntent().getStringExtra("com.galsavio.mosoteach.checkin_type");
        checkInPoints = getIntent().getStringExtra("com.galsavio.mosoteach.checkin_points");

        // Twelve background colors for the name labels, in the order they are indexed.
        bgColorIds = new int[] { R.color.br_bg_color_12, R.color.br_bg_color_11, R.color.br_bg_color_10,
                R.color.br_bg_color_9, R.color.br_bg_color_8, R.color.br_bg_color_7, R.color.br_bg_color_6,
                R.color.br_bg_color_5, R.color.br_bg_color_4, R.color.br_bg_color_3, R.color.br_bg_color_2,
                R.color.br_bg_color_1 };

        // 加载数字字体
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        // initViews must run before the typeface and title are set, because it is what assigns
        // peopleNumView and titleBackView.
        initViews();
        peopleNumView.setTypeface(typeface);
        titleBackView.setText(R.string.start_check_in_ing_text); // 设置标题
        account = MTApp.getInstance().getUserInfo();
        // 对已使用的对象做缓存
        cachedTextViews = Collections.synchronizedList(new ArrayList<MyHideTextView>());

        // The socket is only created here, not connected; connectSocket is called separately by
        // the classes that drive the flow.
        startLocation();
        createSocket();
        acquireWakeLock();
    }

    private void createSocket() {
        // Only builds a client when none exists, so repeated calls keep the same connection; after
        // releaseSocket a new one would be built. The sub-protocol header value matches the
        // sub_protocol field sent in buildAuthJson.
        if (socketClient == null) {
            LogUtil.verbose(getClass().getSimpleName(), String.format("WebSocket target URL = %s",
                    ApiClient.CHECKIN_WS_URL));
            List<BasicNameValuePair> extraHeaders = Arrays.asList(new BasicNameValuePair("sec-websocket-protocol",
                    "checkin_teacher"));
            Uri uri = Uri.parse(ApiClient.CHECKIN_WS_URL);
            socketClient = new WebSocketClient(uri, socketListener, extraHeaders);
        }
    }

    /**
     * Silently drops the message when there is no client, for example after releaseSocket.
     */
    void sendMessage(String message) {
        if (socketClient != null) {
            socketClient.send(message);
        }
    }

    final void connectSocket() {
        if (socketClient != null) {
            socketClient.connect();
        }
    }

    private void disconnectSocket() {
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }

    /**
     * If building the JSON throws, the exception is printed and nothing is sent.
     */
    final void sendOpenStage() {
        try {
            sendMessage(buildCommandJson(OPEN_STAGE_COMMAND));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the check-in id and expected total from the server's start message and redraws the
     * counter, which reads "0 / total" if no student has checked in yet.
     */
    void onCheckInStart(SocketMessage message) {
        dismissDialogs();
        checkInId = message.getCheckInId();
        totalCount = message.getTotalCount();
        updateCountText();
    }

    /**
     * Counts one check-in, then places a name label. A reused view may already be a child of the
     * layout, so it is added only when indexOfChild returns -1; adding it twice would throw. Its
     * position is recomputed every time, so a reused view moves.
     */
    void onStudentCheckedIn(SocketMessage message) {
        LogUtil.verbose(TAG, message.getUserName() + "checkIn succeed");
        succeededCount++;
        updateCountText();

        MyHideTextView textView = obtainTextView(message.getUserName());
        AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams) textView.getLayoutParams();

        lParams.x = computeRandomX(textView);
        lParams.y = computeRandomY();
        textView.setLayoutParams(lParams);
        if (showNamesLayout.indexOfChild(textView) == -1) {
            showNamesLayout.addView(textView);
        }
        int randomColor = random.nextInt(12);
        textView.showWithAnimation(message.getUserName(), getResources().getColor(bgColorIds[randomColor]));
        // Completion is detected by exact equality, so it triggers once, on the check-in that
        // makes the count reach the total.
        if (succeededCount == totalCount) {
            checkInDone = true;
            ToastUtil.showWithDuration(getResources().getString(R.string.check_in_is_done_text),
                    Toast.LENGTH_SHORT);
            openDetailActivity();
        }
    }

    void onSocketError(int code) {
        dismissDialogs();
        handleResultCode(code);
    }

    final void showConflictDialog() {
        DialogInterface.OnClickListener confirmListener = new CheckInExitClickListener(this);
        showConfirmDialog(new int[] { R.string.confirm_prompt, R.string.confirm_text },
                getString(R.string.conflict_check_in_text), confirmListener);
    }

    /**
     * Colors only the part before the slash. For example, "3 / 40" colors the characters from 0 up
     * to the index of "/", which is "3 " with its trailing space.
     */
    private void updateCountText() {
        String countText = succeededCount + " / " + totalCount;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(countText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_color_ff5367));
        stringBuilder.setSpan(colorSpan, 0, countText.indexOf("/"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        peopleNumView.setText(stringBuilder);
    }

    /**
     * The lock is created once and reused. It is acquired here from onCreate and onRestart and
     * released in onStop, so the screen stays on only while the activity is visible.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "teacherCheckIn");
        }
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        // Checking isHeld avoids releasing a lock that is not held, which PowerManager would
        // reject with an exception.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        acquireWakeLock();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseWakeLock();
    }

    /**
     * Closes the socket and stops location before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        disconnectSocket();
        stopLocation();
        super.onDestroy();
    }

    /**
     * Unlike disconnectSocket, this also clears the reference, so later sendMessage and
     * connectSocket calls do nothing.
     */
    final void releaseSocket() {
        if (socketClient != null) {
            socketClient.disconnect();
        }
        socketClient = null;
    }

    private void initViews() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        stopCheckInView = (TextView) findViewById(R.id.stop_check_in_tv);
        giveUpCheckInView = (TextView) findViewById(R.id.give_up_check_in_tv);
        showNamesLayout = (AbsoluteLayout) findViewById(R.id.check_in_show_names_ab);
        peopleNumView = (TextView) findViewById(R.id.people_num_check_in_tv);
        stopCheckInView.setOnClickListener(this);
        giveUpCheckInView.setOnClickListener(this);
        titleBackView.setOnClickListener(this);
        // Screen sizes are read once here, so the random positions use the dimensions at creation
        // time.
        Display display = getWindowManager().getDefaultDisplay();
        // 计算高度范围限制取值 高度范围 = 设备高度 - 布局本身高度 - 底部间隙
        heightRange = display.getHeight()
                - BaseUtils.getDimenPixelSize(this, R.dimen.dip_210);
        screenWidth = display.getWidth();
        // 底部间隙
        bottomMargin = BaseUtils.getDimenPixelSize(this, R.dimen.dip_25);
        maxYOffset = heightRange - bottomMargin;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stop_check_in_tv:
                confirmStop();
                break;
            case R.id.give_up_check_in_tv:
                confirmGiveUp();
                break;
            case R.id.title_back_id:
                // The title back button and the give-up button both open the same give-up
                // confirmation.
                confirmGiveUp();
                break;
        }
    }

    /**
     * The dialog listener is created on first use and reused afterwards; confirmStop does the
     * same.
     */
    private void confirmGiveUp() {
        if (giveUpListener == null) {
            giveUpListener = new CheckInCloseStageClickListener(this);
        }
        showConfirmCancelDialog(new int[] { R.string.confirm_prompt, R.string.give_up_text, R.string.no_give_up_text },
                getString(R.string.give_up_check_in_text), giveUpListener);
    }

    private void loadCheckInRecord() {
        new CheckInStopTask(this).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    private void confirmStop() {
        if (stopListener == null) {
            stopListener = new CheckInStartConfirmListener(this);
        }
        showConfirmCancelDialog(new int[] { R.string.confirm_prompt, R.string.stop_text, R.string.go_on_text },
                getString(R.string.stop_and_done_check_in_text), stopListener);
    }

    /**
     * Passes the check-in id, a true flag and the current user's id to the detail screen, then
     * closes the socket and finishes this screen so back navigation does not return to a live
     * session.
     */
    final void openDetailActivity() {
        Intent intent = new Intent(this, CheckInDetailActivity.class);
        intent.putExtra("com.galsavio.mosoteach.checkin_Id", checkInId);
        intent.putExtra("com.galsavio.mosoteach.checkin_teacher_settype", true);
        intent.putExtra("com.galsavio.mosoteach.operate.id", account.userId);
        startActivity(intent);
        disconnectSocket();
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        // A back key release with repeat count 0 opens the give-up dialog and is consumed; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmGiveUp();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**
     * Builds the command payload. Points are added only for type "POINT_9". Position is chosen
     * from the coordinate fields: -2/-2 sends report_pos_flag N with empty lat and lng; -1/-1 (the
     * initial value) sends Y with empty lat and lng; any other pair sends Y with the actual
     * coordinates.
     */
    private String buildCommandJson(String command) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("command", command);
        json.put("cc_id", clazzCourseId);
        json.put("checkin_type", checkInType);
        if (checkInType.equals("POINT_9")) {
            json.put("points", checkInPoints);
        }
        if (latitude == -2 && longitude == -2) {
            json.put("report_pos_flag", "N");
            json.put("lat", "");
            json.put("lng", "");
        } else if (latitude == -1 && longitude == -1) {
            json.put("report_pos_flag", "Y");
            json.put("lat", "");
            json.put("lng", "");
        } else {
            json.put("report_pos_flag", "Y");
            json.put("lat", latitude);
            json.put("lng", longitude);
        }

        return json.toString();
    }

    /**
     * Builds the auth message. The signature is the HMAC-SHA1, keyed with accessSecret, of
     * "URL/accessId/seconds", where seconds is the current time divided by 1000 (12345678 ms gives
     * 12345). The same seconds value is sent as timetick.
     */
    final String buildAuthJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("command", AUTH_COMMAND);
        json.put("access_id", account.accessId);
        long timeTicket = System.currentTimeMillis() / 1000;
        String signature = String.format("%s/%s/%s", ApiClient.CHECKIN_WS_URL, account.accessId, timeTicket);
        String hmacSha1 = BaseUtils.hmacSha1(account.accessSecret, signature);
        json.put("timetick", timeTicket);
        json.put("signature", hmacSha1);
        json.put("sub_protocol", "checkin_teacher");
        json.put(
                "http_host",
                String.format("%s:10088", "socket.example"));
        return json.toString();
    }

    /**
     * 根据一定条件创建文本母版
     */
    private synchronized MyHideTextView obtainTextView(String text) {
        LogUtil.verbose(getLocalClassName(), "DEBUG----------------cacheSize = " + cachedTextViews.size());
        MyHideTextView textView;
        // A pooled view keeps its earlier layout params, text size, alpha and listener, and only
        // its text is replaced. A new view starts fully transparent at 0,0 with wrap-content size.
        if (cachedTextViews.size() > 0) {
            textView = cachedTextViews.remove(0);
            textView.setText(text);
        } else {
            textView = new MyHideTextView(this);
            AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
            textView.setLayoutParams(lParams);
            textView.setTextSize(18f);
            textView.setAlpha(0f);
            textView.setVisibilityListener(visibilityListener);
            textView.setText(text);
        }
        return textView;
    }

    private MyHideTextView.VisibilityListener visibilityListener = new CheckInHideTextListener(this);

    // 随机可见位置

    /**
     * 计算随机位置X
     */
    private synchronized int computeRandomX(TextView textView) {
        // The text width is measured so that the label ends inside the screen. For example,
        // screenWidth 1080 and textWidth 200.4 give maxX 880: a random value of 950 becomes 880,
        // and a random value of 0 becomes 1.
        float textWidth = measureTextWidth(textView.getText().toString(), textView);
        int xRange = randomInt(screenWidth);
        int maxX = Math.round(screenWidth - textWidth);
        int xOffset = xRange <= maxX ? xRange : maxX;
        return xOffset < 1 ? 1 : xOffset;
    }

    /**
     * 计算随机位置Y
     */
    private synchronized int computeRandomY() {
        // Clamps the random value to maxYOffset and to at least 1. For example, heightRange 1500
        // and bottomMargin 75 give a maximum of 1425, so a random value of 1480 becomes 1425.
        int yRange = randomInt(heightRange);
        if (yRange > maxYOffset) {
            yRange = maxYOffset;
        }
        return yRange < 1 ? 1 : yRange;
    }

    /**
     * 随机数
     */
    private synchronized int randomInt(int range) {
        // The Random instance is created lazily on first use. range must be positive, because
        // Random.nextInt throws for zero or a negative bound.
        if (random == null) {
            random = new Random();
        }
        return random.nextInt(range);
    }

    private float measureTextWidth(String text, TextView view) {
        // Empty or null text measures as zero width, so computeRandomX lets such a label reach the
        // right edge.
        if (TextUtils.isEmpty(text)) {
            return 0f;
        }
        TextPaint textPaint = view.getPaint();
        float width = textPaint.measureText(text);
        Log.d(getClass().getSimpleName(), "text = " + text + "  width = " + width);
        return textPaint.measureText(text);
    }

    /**
     * Both start at -1, which buildCommandJson treats as "report position, but no coordinates
     * yet".
     */
    double latitude = -1, longitude = -1;

    /**
     * Shows the loading dialog, then starts the helper, creating it only if none exists.
     */
    private void startLocation() {
        showLoadingDialog();
        if (locationHelper == null) {
            locationHelper = new LocationHelper(this, locationListener);
        }
        locationHelper.start();
    }

    private void stopLocation() {
        if (locationHelper != null && locationHelper.isStarted()) {
            locationHelper.stop();
        }
        // The helper is always cleared, so the next startLocation builds a new one.
        locationHelper = null;
    }

    private EmptyLocationListener locationListener = new CheckInStartLocationListener(this);

    @Override
    public void handleResultCode(int resultCode) {
        switch (resultCode) {
            // 1001 and 1101 to 1104 show the invalid-request text with the code, and 1105 shows
            // the already-running text; all of these finish the screen, and any other code goes to
            // the base class.
            case 1001:
                // 参数不合法，请求代码{code}
                ToastUtil.show(getString(R.string.request_invalid, resultCode));
                finish();
                break;
            case 1101:
            case 1102:
            case 1103:
            case 1104:
                // 参数不合法，请求代码{code}
                ToastUtil.show(getString(R.string.request_invalid, resultCode));
                finish();
                break;
            case 1105:
                // show 已经开始了
                ToastUtil.showResource(R.string.check_in_is_ing);
                finish();
                break;
            default:
                super.handleResultCode(resultCode);
        }
    }
}
