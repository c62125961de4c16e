/*
 * Runs the teacher side of a raise-hand race: the teacher picks how many students may answer, a
 * socket session opens the race, and students who raise a hand fill slots until the limit is
 * reached or the teacher stops. Control runs from the begin click to a socket connect with a
 * signed auth message, then the auth_ok broadcast, the open message, and the open success that
 * switches the screen to waiting. Each member_hand_up_ok broadcast fills the next empty slot. A
 * full list or a stop click sends a close message, and close success returns the filled members as
 * the activity result. Errors and reconnects drop the socket and restore the idle screen.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.HandUpMemberAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.UdidManager;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.base.SocketManager;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.UserInfo;
import socket.SocketMessage;

/**
 * 老师端抢答：设置抢答人数，发起抢答并收集抢答的学生
 */
public class CPVieAnswerTeacherActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Number of answer slots actually requested. It is sent as limit_count, shown in the hint, and
     * used as the slot index that triggers auto close. Preset buttons set it to 1-4, and the
     * custom input sets it to the parsed typed number.
     */
    int                                          limitCount           = 1;
    /**
     * Set once the close succeeds, so an action.error arriving while the socket is torn down no
     * longer shows a toast or resets the screen.
     */
    private boolean                              finished             = false;

    /**
     * Which radio button should be checked: 1-4 for the presets, 5 for a custom value.
     * selectOtherLimit leaves it unchanged, so cancelling the custom input re-checks the previous
     * choice.
     */
    private int                                  selectedLimit        = 1;

    /**
     * True from a successful open until stop, error or auto close; onMemberHandUp ignores hand-ups
     * while it is false.
     */
    private boolean                              inProgress           = false;

    private View                                 bottomLayout;

    private FrameLayout                          rootView;
    private TextView                             beginButton;
    private TextView                             hintView;
    private TextView                             backgroundView;
    private TextView                             bottomHintView;
    private RadioButton                          oneLimitButton;
    private RadioButton                          twoLimitButton;
    private RadioButton                          threeLimitButton;
    private RadioButton                          fourLimitButton;
    private RadioButton                          otherLimitButton;

    private EditText                             inputNumberEditText;
    Button                                       confirmButton;

    private View                                 addGradeView;
    /**
     * Created once and reused for every inflated input, so each one caps the typed text at four
     * characters.
     */
    private InputFilter[]                        inputFilters;

    private InputMethodManager                   inputMethodManager;

    private ExitDialogListener                   exitListener;

    private BaseTextWatcher                      textWatcher;

    private View                                 bottomTitleView;

    private GridView                             gridView;
    HandUpMemberAdapter                          adapter;

    private SocketReceiver                       receiver;
    private SocketManager                        socketClient;

    private String                               clazzCourseId;
    ArrayList<GroupBean>                         handUpList;
    /**
     * Reusable probe for containsMember; only its memberId is set before each lookup.
     */
    private GroupBean                            tempMember;

    /**
     * Number of slots filled in this session, shown in the hint after each hand-up.
     */
    private int                                  vieAnswerCount       = 0;
    private View                                 limitRadioGroup;
    /**
     * Lazily loaded top margin of the begin button in the idle layout; zero means not loaded yet.
     */
    private int                                  hintTopMargin;

    private final int                            defaultLimit         = 0;
    private ForegroundColorSpan                  hintColorSpan;

    /**
     * Sizes cached by adjustGridLayout; zero means not yet read from resources.
     */
    private int                                  screenWidth;
    private int                                  columnCount;
    private int                                  columnSpacing;
    private int                                  maxColumnWidth;

    private PowerManager.WakeLock                wakeLock;

    Handler                                      handler;

    /**
     * Runs before onCreate, so the watcher and handler exist, each holding this activity, before
     * any view or thread uses them.
     */
    public CPVieAnswerTeacherActivity() {
        textWatcher = new CPVieAnswerScoreWatcher(this);
        handler = new CPVieAnswerHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vie_answer_teacher);
        // Views are set up before the receiver is registered, because every broadcast handler
        // updates those views.
        loadClazzId(savedInstanceState);
        initViews();
        initTitleBar();
        registerSocketReceiver();
        acquireWakeLock();
    }

    private void loadClazzId(Bundle savedInstanceState) {
        // A restored state bundle takes precedence over the launching intent's extras; the chosen
        // bundle must carry the course id key.
        Bundle bundle = null != savedInstanceState ? savedInstanceState : getIntent().getExtras();
        clazzCourseId = bundle.getString("com.galsavio.mosoteach.clazzCourseId");
    }

    private void initViews() {
        rootView = (FrameLayout) findViewById(R.id.root_view);
        hintView = (TextView) findViewById(R.id.cp_vie_answer_teacher_hint_view);
        // The hint can only be built here, because buildHintText reads limitCount and needs the
        // activity's resources.
        hintView.setText(buildHintText());
        View emptyHintView = findViewById(R.id.cp_vie_answer_teacher_emptyHint_id);

        gridView = (GridView) findViewById(R.id.cp_vie_answer_gridView_id);
        // While the adapter has no items, the empty hint view is shown in place of the grid.
        gridView.setEmptyView(emptyHintView);
        adapter = new HandUpMemberAdapter(this, handUpList);
        gridView.setAdapter(adapter);

        bottomTitleView = findViewById(R.id.vie_answer_bottom_title_view);

        limitRadioGroup = findViewById(R.id.vie_answer_rg);
        beginButton = (TextView) findViewById(R.id.begin_view_answer_btn);
        oneLimitButton = (RadioButton) findViewById(R.id.one_limit_btn);
        twoLimitButton = (RadioButton) findViewById(R.id.two_limit_btn);
        threeLimitButton = (RadioButton) findViewById(R.id.three_limit_btn);
        fourLimitButton = (RadioButton) findViewById(R.id.four_limit_btn);
        otherLimitButton = (RadioButton) findViewById(R.id.other_limit_btn);
        oneLimitButton.setText(getString(R.string.vie_answer_limit_text, 1));
        twoLimitButton.setText(getString(R.string.vie_answer_limit_text, 2));
        threeLimitButton.setText(getString(R.string.vie_answer_limit_text, 3));
        fourLimitButton.setText(getString(R.string.vie_answer_limit_text, 4));
        bottomLayout = findViewById(R.id.bottom_layout);
        // The one-student preset starts checked, matching the initial limitCount and selectedLimit
        // of 1.
        oneLimitButton.setChecked(true);
        beginButton.setOnClickListener(this);
        oneLimitButton.setOnClickListener(this);
        twoLimitButton.setOnClickListener(this);
        threeLimitButton.setOnClickListener(this);
        fourLimitButton.setOnClickListener(this);
        otherLimitButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        TextView titleTxt = (TextView) findViewById(R.id.title_back_id);
        titleTxt.setText(R.string.rob_answer_text);
        titleTxt.setOnClickListener(this);
    }

    /**
     * Formats the hint with limitCount and colors the first occurrence of that number's digits:
     * for a limit of 12 the span covers the two characters of the first "12" in the text. If the
     * digits are not found, null is returned and the hint view gets null text. The color span is
     * created once and reused.
     */
    private Spannable buildHintText() {
        String hintString = getString(R.string.vie_answer_hint, limitCount);
        SpannableString span = new SpannableString(hintString);
        if (null == hintColorSpan) {
            hintColorSpan = new ForegroundColorSpan(0xffff6600);
        }
        String mark = String.valueOf(limitCount);
        int target = hintString.indexOf(mark);
        if (-1 == target) {
            span = null;
        } else {
            span.setSpan(hintColorSpan, target, target + mark.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    @Override
    public void onClick(View view) {
        // Overlay views (background and confirm) share this listener with the page buttons; ids
        // not listed are ignored.
        switch (view.getId()) {
        case R.id.title_back_id:
            onBackPressed();
            break;
        case R.id.one_limit_btn:
            selectOneLimit();
            break;
        case R.id.two_limit_btn:
            selectTwoLimit();
            break;
        case R.id.three_limit_btn:
            selectThreeLimit();
            break;
        case R.id.four_limit_btn:
            selectFourLimit();
            break;
        case R.id.other_limit_btn:
            selectOtherLimit();
            break;
        case R.id.begin_view_answer_btn:
            onBeginClick();
            break;
        case R.id.background_textView:
            onBackgroundClick();
            break;
        case R.id.partition_group_true_btu:
            confirmCustomLimit();
            break;
        default:
            break;
        }
    }

    /**
     * Each preset sets both the button index and the actual limit, redraws the hint and re-enables
     * begin.
     */
    private void selectOneLimit() {
        selectedLimit = 1;
        limitCount = 1;
        hintView.setText(buildHintText());
        setViewEnabled(beginButton, true);
    }

    private void selectTwoLimit() {
        selectedLimit = 2;
        limitCount = 2;
        hintView.setText(buildHintText());
        setViewEnabled(beginButton, true);
    }

    private void selectThreeLimit() {
        selectedLimit = 3;
        limitCount = 3;
        hintView.setText(buildHintText());
        setViewEnabled(beginButton, true);
    }

    private void selectFourLimit() {
        selectedLimit = 4;
        limitCount = 4;
        hintView.setText(buildHintText());
        setViewEnabled(beginButton, true);
    }

    /**
     * Only opens the custom input; limitCount and selectedLimit keep their values until
     * confirmCustomLimit succeeds.
     */
    private void selectOtherLimit() {
        showCustomLimitInput();
        setViewVisibility(bottomLayout, View.GONE);
        otherLimitButton.setChecked(true);
    }

    /**
     * Applies the typed custom limit. On success it closes the overlay and then calls
     * syncLimitSelection, so a typed 3 checks the three-student preset rather than the other
     * button.
     */
    private void confirmCustomLimit() {
        String result = inputNumberEditText.getText().toString();
        // Text that parses to zero is rejected here. Any other text is used as the limit.
        if (0 == Integer.parseInt(result)) {
            ToastUtil.showResource(R.string.please_input_number_greater_than_zero);
        } else {
            limitCount = Integer.parseInt(result);
            hintView.setText(buildHintText());
            setViewEnabled(beginButton, true);
            setViewEnabled(confirmButton, false);
            setViewVisibility(bottomLayout, View.VISIBLE);
            hideCustomLimitInput();
            syncLimitSelection();
        }
    }

    /**
     * Maps limitCount back to a button. Values 1-4 check their preset; anything else, such as 7,
     * checks the other button and records 5.
     */
    private void syncLimitSelection() {
        if (limitCount == 1) {
            selectedLimit = 1;
            oneLimitButton.setChecked(true);
        } else if (limitCount == 2) {
            selectedLimit = 2;
            twoLimitButton.setChecked(true);
        } else if (limitCount == 3) {
            selectedLimit = 3;
            threeLimitButton.setChecked(true);
        } else if (limitCount == 4) {
            selectedLimit = 4;
            fourLimitButton.setChecked(true);
        } else {
            selectedLimit = 5;
            otherLimitButton.setChecked(true);
        }
    }

    /**
     * Tapping outside the input cancels it. The overlay closes, the bottom bar returns, and the
     * button recorded in selectedLimit is re-checked, undoing the check that selectOtherLimit
     * placed on the other button.
     */
    private void onBackgroundClick() {
        hideCustomLimitInput();
        setViewVisibility(bottomLayout, View.VISIBLE);
        switch (selectedLimit) {
        case defaultLimit:
            otherLimitButton.setChecked(false);
            break;
        case 1:
            oneLimitButton.setChecked(true);
            break;
        case 2:
            twoLimitButton.setChecked(true);
            break;
        case 3:
            threeLimitButton.setChecked(true);
            break;
        case 4:
            fourLimitButton.setChecked(true);
            break;
        case 5:
            otherLimitButton.setChecked(true);
            break;
        default:
            break;
        }
    }

    /**
     * The button's label acts as the state flag. The begin text means idle, so a session starts;
     * any other label, set in onOpenHandUpSuccess, means one is running and this stops it.
     */
    private void onBeginClick() {
        if (TextUtils.equals(beginButton.getText(), getString(R.string.begin_view_answer))) {
            startViewAnswer();
        } else {
            stopViewAnswer();
        }
    }

    /**
     * Only connects; opening the stage waits for the auth_ok broadcast handled in SocketReceiver.
     */
    private void startViewAnswer() {
        showLoadingDialog(false);
        ensureSocket();
        socketClient.connect(buildAuthMessage());
    }

    /**
     * Runs CPVieAnswerLoadRunnable on a new thread, off the UI thread.
     */
    private void startWaitingThread() {
        new Thread(new CPVieAnswerLoadRunnable(this)).start();
    }

    /**
     * Fetched lazily with the handup_teacher sub-protocol header; stopSocket nulls it, so the next
     * start fetches one again.
     */
    private void ensureSocket() {
        if (null == socketClient) {
            socketClient = SocketManager.getInstance(Arrays.asList(new BasicNameValuePair("sec-websocket-protocol", "handup_teacher")));
        }
    }

    /**
     * Sizes the hand-up grid by how many entries the list holds, returning early once three
     * columns are already set for three or more entries. Fewer than three entries use that many
     * columns at the maximum item size, each column a full or half screen wide. Three or more use
     * three columns. With a 1080 px screen, 60 px spacing and a 420 px maximum, itemSize = (1080 -
     * 120) / 3 = 320, below the cap, and each column is 360 px.
     */
    final void adjustGridLayout() {
        int count = handUpList.size();
        if (count > 2 && columnCount > 2) {
            return;
        }
        if (0 == screenWidth) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        if (0 == maxColumnWidth) {
            maxColumnWidth = getResources().getDimensionPixelSize(R.dimen.dip_140);
        }
        int itemSize = 0;
        int columnWidth = 0;
        if (count < 3) {
            columnCount = count;
            itemSize = maxColumnWidth;
            if (count < 2) {
                columnWidth = screenWidth;
            } else {
                columnWidth = screenWidth / 2;
            }
        } else {
            if (0 == columnSpacing) {
                columnSpacing = getResources().getDimensionPixelSize(R.dimen.dip_20);
            }
            columnWidth = screenWidth / 3;
            columnCount = 3;
            itemSize = (screenWidth - columnSpacing * 2) / columnCount;
            if (itemSize > maxColumnWidth) {
                itemSize = maxColumnWidth;
            }
        }
        adapter.setItemSize(itemSize);
        gridView.setNumColumns(columnCount);
        gridView.setColumnWidth(columnWidth);
    }

    /**
     * Clears inProgress first, so hand-ups arriving before the close reply are ignored; the close
     * message lists the slots filled so far.
     */
    private void stopViewAnswer() {
        inProgress = false;
        showLoadingDialog();
        socketClient.send(buildCloseMessage());
    }

    /**
     * Returns the filled members under the list key with type VIES_ANSWER, then finishes with no
     * exit animation.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("com.galsavio.mosoteach.list", collectCheckedMembers());
        intent.putExtra("type", "VIES_ANSWER");
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Collects members from the front of the list and stops at the first slot with an empty
     * memberId, so [A, B, empty, C] yields [A, B]. An empty list gives an empty result, never
     * null.
     */
    private ArrayList<GroupBean> collectCheckedMembers() {
        ArrayList<GroupBean> beans = new ArrayList<GroupBean>();
        if (handUpList.isEmpty()) {
            return beans;
        }
        for (GroupBean bean : handUpList) {
            if (!TextUtils.isEmpty(bean.memberId)) {
                beans.add(bean);
            } else {
                break;
            }
        }
        return beans;
    }

    /**
     * The overlay is inflated once and added over the page; a call while it is still attached
     * reuses it but re-runs initCustomLimitInput.
     */
    private void showCustomLimitInput() {
        if (null == addGradeView) {
            addGradeView = getLayoutInflater().inflate(R.layout.item_add_grade, rootView, false);
            rootView.addView(addGradeView);
        }
        initCustomLimitInput();
    }

    /**
     * Hides the keyboard first, while the input still has a window token. Removing the overlay
     * nulls its view fields, so the next show inflates a fresh one; with no overlay attached, only
     * the keyboard is hidden.
     */
    private void hideCustomLimitInput() {
        hideSoftInput();
        if (null != addGradeView && -1 != rootView.indexOfChild(addGradeView)) {
            rootView.removeView(addGradeView);
            backgroundView = null;
            bottomHintView = null;
            confirmButton = null;
            addGradeView = null;
        }
    }

    /**
     * findViewById on the activity reaches the overlay's views because the overlay was added to
     * the root view. The keyboard is requested before focus moves to the number field.
     */
    private void initCustomLimitInput() {
        backgroundView = (TextView) findViewById(R.id.background_textView);
        backgroundView.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.partition_group_true_btu);
        inputNumberEditText = (EditText) findViewById(R.id.input_number_et);
        if (null == inputFilters) {
            inputFilters = new InputFilter[] { new InputFilter.LengthFilter(4) };
        }
        inputNumberEditText.setFilters(inputFilters);
        bottomHintView = (TextView) findViewById(R.id.addview_bottom_tv);
        bottomHintView.setText(R.string.vie_answer_limit_hint);

        showSoftInput();
        focusInputNumber();
        backgroundView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Each inflation brings a fresh EditText, so the shared watcher is attached once per
        // overlay.
        inputNumberEditText.addTextChangedListener(textWatcher);
    }

    private void focusInputNumber() {
        inputNumberEditText.setFocusable(true);
        inputNumberEditText.setFocusableInTouchMode(true);
        inputNumberEditText.requestFocus();
    }

    /**
     * Registers once for every socket event; the same receiver handles connection errors,
     * reconnects and each stage command.
     */
    private void registerSocketReceiver() {
        if (null == receiver) {
            receiver = new SocketReceiver();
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
     * action.error and action.reconnect are recognised by intent action. All other intents are
     * dispatched on the command of their SocketMessage extra, and intents without that extra are
     * ignored.
     */
    private class SocketReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.error".equals(action)) {
                dismissDialogs();
                inProgress = false;
                if (!finished) {
                    ToastUtil.showResourceWithDuration(R.string.cp_server_error, 1500);
                    resetToIdle();
                }
            } else if ("action.reconnect".equals(action)) {
                dismissDialogs();
                resetToIdle();
            } else if (intent.hasExtra("socket.msg")) {
                SocketMessage msg = (SocketMessage) intent.getSerializableExtra("socket.msg");
                String socketAction = msg.getCommand();
                if ("auth_ok".equals(socketAction)) {
                    // Authentication succeeded, so the stage is opened with the course id and the
                    // current limit.
                    socketClient.send(buildOpenMessage());
                } else if ("auth_fail".equals(socketAction)) {
                    LogUtil.error(getLocalClassName(), "auth fail");
                    dismissDialogs();
                    ToastUtil.showResourceWithDuration(R.string.cp_server_error, 1500);
                } else if ("open_hand_up_stage_ok".equals(socketAction)) {
                    onOpenHandUpSuccess();
                } else if ("open_hand_up_stage_fail".equals(socketAction)) {
                    LogUtil.error(getLocalClassName(), "open hand up fail");
                    handleError(msg.getErrorCode());
                } else if ("close_hand_up_stage_ok".equals(socketAction)) {
                    // finished is set before the socket is stopped, so a following action.error
                    // stays silent. The receiver is unregistered before the result is returned.
                    dismissDialogs();
                    finished = true;
                    stopSocket();
                    unregisterSocketReceiver();
                    finishWithResult();
                } else if ("close_hand_up_stage_fail".equals(socketAction)) {
                    LogUtil.error(getLocalClassName(), "close hand up fail");
                    handleError(msg.getErrorCode());
                } else if ("member_hand_up_ok".equals(socketAction)) {
                    onMemberHandUp(msg);
                }
            }
        }
    }

    /**
     * A duplicate member, or one arriving after inProgress has dropped, is ignored. The auto-close
     * check reads slot limitCount - 1, so handUpList must hold at least limitCount entries by now.
     * With a limit of 2, filling the second slot sends the close.
     */
    private synchronized void onMemberHandUp(SocketMessage msg) {
        if (!inProgress || containsMember(msg.getMemberId())) {
            return;
        }
        // 填入第一个空位
        for (GroupBean bean : handUpList) {
            if (TextUtils.isEmpty(bean.memberId)) {
                bean.memberId = msg.getMemberId();
                bean.userId = msg.getUserId();
                bean.fullName = msg.getMemberName();
                bean.avatarUrl = msg.getMemberAvatar();
                ++vieAnswerCount;
                break;
            }
        }
        // 名额已满时自动结束抢答
        if (!TextUtils.isEmpty(handUpList.get(limitCount -1).memberId)) {
            inProgress = false;
            showLoadingDialog();
            socketClient.send(buildCloseMessage());
        } else {
            // While slots remain, begin is enabled. Its label is no longer the begin text, so a
            // click stops the session early.
            adapter.setItemsAndRefresh(handUpList);
            hintView.setText(getString(R.string.already_vie_answer_count, vieAnswerCount));
            setViewEnabled(beginButton, true);
        }
    }

    /**
     * indexOf compares with GroupBean.equals, so whether a member counts as present depends on
     * what that method compares.
     */
    private boolean containsMember(String memberId) {
        if (null == tempMember) {
            tempMember = new GroupBean();
        }
        tempMember.memberId = memberId;
        return handUpList.indexOf(tempMember) != -1;
    }

    /**
     * Undoes onOpenHandUpSuccess after an error or reconnect. It drops the socket, restores the
     * limit controls and begin label, empties the slots and re-checks the recorded preset.
     */
    private void resetToIdle() {
        inProgress = false;
        stopSocket();
        hintView.setText(buildHintText());
        bottomLayout.setBackgroundResource(android.R.color.white);
        setViewVisibility(bottomTitleView, View.VISIBLE);
        setViewVisibility(findViewById(R.id.bottom_line), View.VISIBLE);
        setViewVisibility(limitRadioGroup, View.VISIBLE);
        setViewEnabled(beginButton, true);
        beginButton.setText(R.string.begin_view_answer);
        if (0 == hintTopMargin) {
            hintTopMargin = getResources().getDimensionPixelSize(R.dimen.dip_81);
        }
        ((FrameLayout.LayoutParams) beginButton.getLayoutParams()).topMargin = hintTopMargin;
        beginButton.setLayoutParams(beginButton.getLayoutParams());
        if (null != handUpList) {
            handUpList.clear();
            adapter.setItemsAndRefresh(handUpList);
        }
        switch (selectedLimit) {
        case defaultLimit:
            otherLimitButton.setChecked(false);
            break;
        case 1:
            oneLimitButton.setChecked(true);
            break;
        case 2:
            twoLimitButton.setChecked(true);
            break;
        case 3:
            threeLimitButton.setChecked(true);
            break;
        case 4:
            fourLimitButton.setChecked(true);
            break;
        case 5:
            otherLimitButton.setChecked(true);
            break;
        default:
            break;
        }
    }

    /**
     * Switches the screen to waiting. Limit controls are hidden and begin is disabled until the
     * first hand-up enables it. inProgress is set first, so hand-ups are accepted from here on.
     */
    private void onOpenHandUpSuccess() {
        inProgress = true;
        dismissDialogs();
        bottomLayout.setBackgroundResource(0);
        setViewVisibility(bottomTitleView, View.GONE);
        setViewVisibility(findViewById(R.id.bottom_line), View.GONE);
        setViewVisibility(limitRadioGroup, View.GONE);
        setViewEnabled(beginButton, false);
        beginButton.setText(R.string.grade_begin_text);
        ((FrameLayout.LayoutParams) beginButton.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.dip_5);
        beginButton.setLayoutParams(beginButton.getLayoutParams());
        hintView.setText(R.string.wait_to_vie_answer);
        if (null == handUpList) {
            handUpList = new ArrayList<GroupBean>();
        }
        startWaitingThread();
    }

    /**
     * Closes dialogs before the shared result-code handling shows its message.
     */
    private void handleError(int code) {
        dismissDialogs();
        handleResultCode(code);
    }

    /**
     * Codes listed here get their own message, and any other goes to the base class. Every path
     * then clears inProgress and drops the socket, so a failed open or close ends the session.
     */
    @Override
    public void handleResultCode(int resultCode) {
        switch (resultCode) {
        case 1001:
            ToastUtil.show(getString(R.string.request_invalid, resultCode));
            break;
        case 1101:
            ToastUtil.show(getString(R.string.connect_fail, resultCode));
            break;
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
            showFormattedToast(R.string.cp_do_not_open, resultCode);
            break;
        case 1110:
            showFormattedToast(R.string.cp_already_ing, resultCode);
            break;
        default:
            super.handleResultCode(resultCode);
            break;
        }
        inProgress = false;
        stopSocket();
    }

    /**
     * Signs "<socket URL>/<accessId>/<seconds>" with the access secret through BaseUtils.hmacSha1,
     * then sends the signature with that same seconds value and device details. Returns null if a
     * JSON put fails.
     */
    private String buildAuthMessage() {
        UserInfo userInfo = MTApp.getInstance().getUserInfo();
        JSONObject job = new JSONObject();
        String message = null;

        try {
            job.put("command", "auth");
            job.put("access_id", userInfo.accessId);
            // Seconds, not milliseconds; the same value goes into both the signed string and the
            // timetick field.
            long timetick = System.currentTimeMillis() / 1000;
            String url = String.format("%s/%s/%s", ApiClient.CHECKIN_WS_URL, userInfo.accessId, timetick);
            String signature = BaseUtils.hmacSha1(userInfo.accessSecret, url);
            job.put("timetick", timetick);
            job.put("signature", signature);
            job.put("sub_protocol", "handup_teacher");
            job.put("http_host", String.format("%s:10088", "checkin.classroom.example"));
            job.put("dpr", BaseUtils.getDensity(this));
            job.put("device_code", UdidManager.getInstance().refreshUdid(this));
            message = job.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Carries the course id and the limitCount in force at the moment auth succeeds.
     */
    private String buildOpenMessage() {
        JSONObject job = new JSONObject();
        String message = null;
        try {
            job.put("command", "open_hand_up_stage");
            job.put("cc_id", clazzCourseId);
            job.put("limit_count", limitCount);
            message = job.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * The array is put into the object before it is filled. The object holds that same array, so
     * the member ids added afterwards appear in the output.
     */
    private String buildCloseMessage() {
        JSONObject job = new JSONObject();
        String message = null;
        try {
            job.put("command", "close_hand_up_stage");
            JSONArray jsonArray = new JSONArray();
            job.put("checked_list", jsonArray);
            ArrayList<GroupBean> list = collectCheckedMembers();
            for (GroupBean bean : list) {
                jsonArray.put(bean.memberId);
            }
            message = job.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Nulling the field makes repeated calls harmless and makes ensureSocket fetch a client again.
     */
    private void stopSocket() {
        if (null != socketClient) {
            socketClient.disconnect();
            socketClient = null;
        }
    }

    /**
     * Nulling the receiver lets onDestroy run after a close success without unregistering twice,
     * which unregisterReceiver would reject with an exception.
     */
    private void unregisterSocketReceiver() {
        if (null != receiver) {
            unregisterReceiver(receiver);
        }
        receiver = null;
    }

    private class ExitDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    /**
     * Runs however the screen is left; both calls do nothing if the close path already ran.
     */
    @Override
    protected void onDestroy() {
        stopSocket();
        unregisterSocketReceiver();
        super.onDestroy();
    }

    /**
     * Keeps the screen on, dimmed, while the activity is visible. It is acquired in onCreate and
     * onRestart and released in onStop, so each acquire has a matching release.
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "teacherVieAnswer");
        }
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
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
     * With the custom input open, back cancels it by simulating the background tap; the following
     * hide finds the overlay already removed and only hides the keyboard again. Otherwise back
     * leaves directly when idle, and asks for confirmation while a session is running.
     */
    @Override
    public void onBackPressed() {
        if (null != addGradeView && -1 != rootView.indexOfChild(addGradeView)) {
            backgroundView.performClick();
            hideCustomLimitInput();
        } else {
            if (TextUtils.equals(beginButton.getText(), getString(R.string.begin_view_answer))) {
                super.onBackPressed();
            } else {
                showGiveUpDialog();
            }
        }
    }

    /**
     * The listener is built once. Its positive button finishes the activity, and onDestroy then
     * closes the socket.
     */
    private void showGiveUpDialog() {
        if (null == exitListener) {
            exitListener = new ExitDialogListener();
        }
        showDialogPositive(R.array.cp_back_give_up_array, exitListener);
    }

    /**
     * Forces the keyboard up for the number field, both by a direct request and by a toggle.
     */
    private void showSoftInput() {
        if (null == inputMethodManager) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(inputNumberEditText, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideSoftInput() {
        if (null == inputMethodManager) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(inputNumberEditText.getWindowToken(), 0);
    }
}
