/*
 * Shows one chat conversation, keyed by the group id from the launching intent and tagged
 * "PRIVATE_CHAT", and sends text, voice and image messages to it through the EMClient SDK. The
 * flow is onCreate reading extras, then initViews binding views and listeners, then
 * initConversation opening the conversation and loading the newest 20 messages into the messages
 * list. That list is shared with PrivateChatAdapter: sends append to it and pull-to-refresh
 * prepends older pages, while uiHandler messages drive the refreshes. Reply mode lives in
 * replyMessageId and the title action button, and press-to-speak recording ties a VoiceRecorder, a
 * wake lock and a timer together.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.VoiceRecorder;
import com.galsavio.bean.UserInfo;
import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.base.DatabaseConstants;
import com.galsavio.base.VoicePlayClickListener;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.Space;
import com.galsavio.view.XListView;
import app.adapter.PrivateChatAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.ToastUtil;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class IAPrivateChatActivity extends BaseActivity implements View.OnClickListener, ActionSheetDialog.ActionSheetListener {

    /**
     * Title action modes: in HISTORY_TEXT_MODE the title button opens the history screen, and in
     * CANCEL_TEXT_MODE it leaves reply mode instead.
     */
    private static final String HISTORY_TEXT_MODE = "history_text";
    private static final String CANCEL_TEXT_MODE = "cancel_text";

    private static final String TAG = "IAPrivateChatActivity";

    public static final int TYPE_TEXT = 2;
    public static final int TYPE_VOICE = 9;
    public static final int TYPE_IMAGE = 10;

    /**
     * Index into messages that resendFailedMessage resets to CREATE status. Being static, it is
     * shared by every instance of this activity and must be set before that call.
     */
    public static int retryPosition;

    /** 显示用户消息的listview */
    XListView messageList;
    private EditText inputEdit;
    private View keyboardModeButton;
    View recordingContainer;
    ImageView micImage;
    private TextView recordingHint;
    TextView pressToSpeakButton;
    VoiceRecorder voiceRecorder;

    PowerManager.WakeLock wakeLock;

    private TextView sendButton;

    private LinearLayout bottomLayout;

    private View voiceModeButton;
    private RelativeLayout inputLayout;

    private Space titleActionLine;

    private ClipboardManager clipboardManager;

    private InputMethodManager inputMethodManager;

    /**
     * Same list object handed to PrivateChatAdapter, so appends in the send methods and prepends
     * in onRefresh change what the adapter shows.
     */
    List<EMMessage> messages;

    private ApiClient groupManager;

    String conversationId;
    EMConversation conversation;

    Drawable[] recordingFrames;

    Timer recordingTimer;

    PrivateChatAdapter messageAdapter;

    String courseId; // 班课id
    boolean courseOpen; // 班课是否开课
    /**
     * Defaults to true when the extra is absent, and together with courseOpen it decides whether
     * the input bar is shown.
     */
    public boolean invalidPrivateChat;

    public String groupId;
    UserInfo currentUser;
    private String fromUsername;

    public String pendingText;
    public String pendingSenderName;
    public String pendingSenderAvatar;
    public String pendingSenderId;

    /**
     * Request codes matched in onActivityResult; a result for any unmatched code falls through to
     * the final branch there.
     */
    private final int REQUEST_PICK_IMAGE = 4;
    private final int REQUEST_TAKE_PHOTO = 5;
    private final int REQUEST_RESERVED = 12;
    private final int REQUEST_HISTORY = 13;

    String emUserId;
    
    private int chatType;
    /**
     * Taken from the image chooser's "isCheck" extra and read by sendImageMessage. It keeps its
     * last value, so a camera photo sent later uses whatever the chooser last returned.
     */
    private boolean sendOriginal = false;
    /**
     * Non-null means reply mode: the next outgoing message carries it as EM_EXT_LAST_MESSAGE_ID.
     * It is cleared by clearReplyMode after each send, by the cancel title action and by the back
     * key.
     */
    private String replyMessageId = null;

    private String titleActionMode = HISTORY_TEXT_MODE;

    private TextView titleActionView;

    TextView scrollToBottomView;

    private final int MSG_UNUSED_A = 35;
    private final int MSG_CHECK_RECORDING_LIMIT = 33;
    private final int MSG_UNUSED_B = 36;

    /**
     * Given to the VoiceRecorder so recorder updates go through PrivateChatVoiceCallback.
     * checkRecordingLimit also posts MSG_CHECK_RECORDING_LIMIT here once 60 seconds have passed.
     */
    private Handler recordingHandler = new Handler(new PrivateChatVoiceCallback(this));

    /**
     * Each send method posts what 0 to this handler, resend and a changed history result post 2,
     * and a request-code-2 result posts 1. onStop drops pending 0 and 2.
     */
    Handler uiHandler = new PrivateChatUiHandler(this);

    /**
     * Paging anchor for pull-to-refresh. It stays null until the first pull loads a page, then
     * holds the oldest message loaded so far.
     */
    private EMMessage oldestLoadedMessage = null;

    /**
     * Reset on each ACTION_DOWN. If it is true when the finger lifts, a finished recording is not
     * sent.
     */
    boolean recordingCancelled = false;
    /** 是否已经显示按了发音后的录音界面 */
    boolean recordingInProgress = false;
    /** 录音开始时间 */
    long recordStartTime = 0;

    /**
     * The listener objects below are created once per activity, so the very same instance can be
     * added in onResume and removed in exitChat and onDestroy.
     */
    Handler timerHandler = new PrivateChatRefreshHandler(this);

    EMConnectionListener connectionListener = new PrivateChatConnectionListener(this);

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new PrivateChatLayoutListener(this);

    RelativeLayout rootLayout;
    private AlertDialog.Builder conflictDialogBuilder;

    private EMMessageListener messageListener = new PrivateChatMessageListener(this);

    private TextView historyHintView;

    private File cameraPhotoFile;

    public EditText getInputEdit() {
        return inputEdit;
    }

    public ClipboardManager getClipboardManager() {
        return clipboardManager;
    }

    public void setReplyMessageId(String replyMessageId) {
        this.replyMessageId = replyMessageId;
    }

    public boolean isCourseOpen() {
        return courseOpen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ia_qa_result_activity);

        Intent intent = this.getIntent();
        // A missing cc_is_open or isInvalidPrivateChat extra is read as true, which keeps the
        // input bar visible.
        courseId = intent.getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        courseOpen = intent.getBooleanExtra("cc_is_open", true);
        invalidPrivateChat = intent.getBooleanExtra("isInvalidPrivateChat", true);
        groupId = intent.getStringExtra("emGroupId");
        fromUsername = intent.getStringExtra("from_username");
        emUserId = intent.getStringExtra("EM_USER_ID");

        // initViews must run first because initConversation ends in setupMessageList, which uses
        // messageList. setupLayoutListener likewise needs rootLayout to be bound.
        this.initViews();
        this.initConversation();

        this.setupLayoutListener();
    }

    private void initViews() {
        groupManager = ApiClient.getInstance();

        // Records this group as the current chat in app-wide state. exitChat reverses all three
        // steps.
        AppSettings.setCurrentChatType(2);
        AppSettings.setCurrentGroupId(groupId);
        DatabaseConstants.stringList.add(groupId);

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        historyHintView = ((TextView) findViewById(R.id.ia_qa_see_history_hint_id));
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);

        messageList = (XListView) findViewById(R.id.list);
        // Only pull-down loading of older messages is used. Pull-up loading stays off.
        messageList.setPullLoadEnable(false);
        messageList.setXListViewListener(new PullLoadListener());
        messageList.setOnScrollListener(new ListScrollListener());
        messageList.setOnTouchListener(new PrivateChatTouchListener(this));

        titleActionLine = (Space) findViewById(R.id.title_action_line);

        titleActionLine.setVisibility(View.VISIBLE);

        this.inputEdit = (EditText) findViewById(R.id.et_sendmessage);
        this.keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);

        this.inputLayout = (RelativeLayout) this.findViewById(R.id.edittext_layout);
        this.voiceModeButton = findViewById(R.id.btn_set_mode_voice);
        this.sendButton = (TextView) findViewById(R.id.btn_send);
        this.pressToSpeakButton = (TextView) findViewById(R.id.btn_press_to_speak);

        scrollToBottomView = (TextView) findViewById(R.id.ia_qa_go_to_down_rl);
        bottomLayout = (LinearLayout) this.findViewById(R.id.rl_bottom);

        // The input bar shows only when both flags are true. For example, a closed course
        // (courseOpen false) hides it whatever invalidPrivateChat says.
        if (!courseOpen || !invalidPrivateChat) {
            bottomLayout.setVisibility(View.GONE);
        } else {
	        bottomLayout.setVisibility(View.VISIBLE);
        }

        titleActionView = (TextView) findViewById(R.id.title_action_id);

        // The title button starts as the history link, and setCancelMode switches it while a reply
        // is pending.
        this.setHistoryMode();

        titleActionView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        scrollToBottomView.setOnClickListener(this);

        // Fourteen frames, with frames 04 to 08 each listed twice, so those images stay on screen
        // for two slots of the sequence.
        this.recordingFrames = new Drawable[] {
            loadDrawable(R.drawable.recording_00),
            loadDrawable(R.drawable.recording_01),
            loadDrawable(R.drawable.recording_02),
            loadDrawable(R.drawable.recording_03),
            loadDrawable(R.drawable.recording_04),
            loadDrawable(R.drawable.recording_04),
            loadDrawable(R.drawable.recording_05),
            loadDrawable(R.drawable.recording_05),
            loadDrawable(R.drawable.recording_06),
            loadDrawable(R.drawable.recording_06),
            loadDrawable(R.drawable.recording_07),
            loadDrawable(R.drawable.recording_07),
            loadDrawable(R.drawable.recording_08),
            loadDrawable(R.drawable.recording_08),
        };

        // Focus goes to the input container rather than the EditText, which together with the
        // hidden soft-input mode keeps the keyboard closed on entry.
        this.inputLayout.requestFocus();

        // Recorder messages are delivered to recordingHandler, so they arrive on the thread that
        // created that Handler.
        this.voiceRecorder = new VoiceRecorder(recordingHandler);

        pressToSpeakButton.setOnTouchListener(new PressToSpeakTouchListener());
        inputEdit.addTextChangedListener(new InputTextWatcher());

        findViewById(R.id.title_back_id).setOnClickListener(this);
    }

    private void initConversation() {
        currentUser = MTApp.getInstance().getUserInfo();
        
        if (!TextUtils.isEmpty(fromUsername)) {
            // 设置标题
            ((TextView) findViewById(R.id.title_back_id)).setText(fromUsername);
        }

        this.clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Screen-dim wake lock acquired only on ACTION_DOWN of press-to-speak. Every recording
        // teardown path and onPause release it if held.
        this.wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        this.chatType = 12;
        
        conversationId = groupId;
        // Passing true creates the conversation if it does not yet exist. It is opened as a group
        // conversation with groupId as its id.
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId, EMConversation.EMConversationType.GroupChat, true);
        // 把此会话的未读数置为0
        conversation.markAllMessagesAsRead();
        this.loadMessages();
    }

    private void loadMessages() {
        final int pagesize = 20;
        // A null anchor loads the newest 20 messages from the local database.
        this.messages = conversation.loadMoreMsgFromDB(null, pagesize);

        this.setupMessageList();

        if (conversation == null) {
            messageList.setPullRefreshEnable(false);
        } else {
            // 获取此会话的所有消息
            int count = conversation.getAllMessages().size();
            // With no messages, pull-to-refresh starts disabled. hideHistoryHint turns it back on
            // once a voice or image message is sent.
            if (count < 1) {
                messageList.setPullRefreshEnable(false);
            }
            // The history check runs whether or not messages were found, but the hint is shown
            // only when the conversation is empty.
            new LoadHistoryTask().execute(new Object[0]);
        }
    }

    /**
     * Shows a loading indicator while checking off the UI thread whether the server reports
     * history for this conversation.
     */
    private class LoadHistoryTask extends BaseAsyncTask {
        private boolean noHistory;

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs in the background thread. The hint flag is set only when the local conversation
            // has no messages and the hasHistory call reports success.
            if (conversation.getAllMessages().size() == 0
                    && groupManager.hasHistory(conversationId).isSuccess()) {
                this.noHistory = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissLoading();

            // Back on the UI thread, the hint view becomes visible only if the background step set
            // the flag.
            if (this.noHistory) {
                historyHintView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the adapter once over the shared messages list and then selects the last row. For
     * example, with 20 rows it selects index 19.
     */
    final void setupMessageList() {
        if (messageAdapter == null) {
            messageAdapter = new PrivateChatAdapter(this, conversationId, messages);
            messageList.setAdapter(messageAdapter);
        }

        int count = messageList.getCount();
        if (count > 0) {
            messageList.setSelection(count - 1);
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            this.exitChat();
            break;
        case R.id.title_action_id: // 读取历史记录/取消回复
            // The same button either opens IAAQHistoryActivity or cancels a pending reply,
            // depending on titleActionMode.
            if (TextUtils.equals(titleActionMode, HISTORY_TEXT_MODE)) {
                final Intent intent = new Intent(this, IAAQHistoryActivity.class);
                intent.putExtra("emGroupId", conversationId);
                intent.putExtra("com.galsavio.mosoteach.clazzCourseId", courseId);
                intent.putExtra("isFromPrivateChat", true);

                // The result comes back to onActivityResult under REQUEST_HISTORY, where
                // has_changed decides between refresh and exit.
                startActivityForResult(intent, REQUEST_HISTORY);
            } else {
                this.clearReplyMode();
            }
            
            break;
        case R.id.ia_qa_go_to_down_rl:
            this.scrollToBottom();

            break;
        case R.id.btn_send:
            this.sendTypedMessage();

            break;
        }
    }

    /**
     * 按住说话按钮的触摸处理，录制并发送语音消息
     */
    class PressToSpeakTouchListener implements View.OnTouchListener {
        final IAPrivateChatActivity activity = IAPrivateChatActivity.this;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press starts a fresh recording: the cancel flag is cleared, and the
                // keyboard and picture buttons are disabled until the gesture ends.
                recordingCancelled = false;
                recordingInProgress = true;

                pressToSpeakButton.setText(R.string.button_talk_let_go);
                keyboardModeButton.setEnabled(false);
                findViewById(R.id.btn_set_pic).setEnabled(false);

                if (!BaseUtils.isExternalStorageMounted()) {
                    ToastUtil.showResource(R.string.recording_need_sd_card);
                    recordingInProgress = false;
                    pressToSpeakButton.setText(R.string.button_push_to_talk);
                    keyboardModeButton.setEnabled(true);
                    findViewById(R.id.btn_set_pic).setEnabled(true);
                    
                    // Returning false without storage means this press receives no further move or
                    // up events.
                    return false;
                }

                try {
                    view.setPressed(true);
                    // The wake lock keeps the screen on while recording, and any voice clip that
                    // is playing is stopped first.
                    wakeLock.acquire();
                    
                    if (VoicePlayClickListener.isPlaying) {
                        VoicePlayClickListener.current.stop();
                    }

                    recordingContainer.setVisibility(View.VISIBLE);
                    recordingHint.setText(getString(R.string.move_up_to_cancel));
                    recordingHint.setBackgroundColor(0);

                    voiceRecorder.startRecording(null, conversationId, getApplicationContext());
                    recordStartTime = System.currentTimeMillis();
                    recordingTimer = new Timer(true);
                    // A daemon timer that fires immediately and then every 1000 ms. It is
                    // cancelled on ACTION_UP and on each path that discards the recording.
                    recordingTimer.schedule(new PrivateChatPollTask(this), 0, 1000);

                    // Returning true claims the gesture, so the MOVE, UP and CANCEL branches below
                    // receive its later events.
                    return true;
                } catch (Throwable e) {
                    // Startup failure undoes every step of ACTION_DOWN, then shows the
                    // recording-failed dialog and declines the gesture.
                    recordingInProgress = false;
                    view.setPressed(false);
                    pressToSpeakButton.setText(R.string.button_push_to_talk);

                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }

                    if (voiceRecorder != null) {
                        voiceRecorder.discardRecording();
                    }

                    recordingContainer.setVisibility(View.GONE);
                    keyboardModeButton.setEnabled(true);
                    findViewById(R.id.btn_set_pic).setEnabled(true);
                    showRecordingFailDialog();
                    
                    return false;
                }
            
            case MotionEvent.ACTION_MOVE:
            
                // A negative y means the finger has moved above the top edge of the button.
                // Releasing there discards the recording, so the hint changes to
                // release-to-cancel.
                if (motionEvent.getY() < 0) {
                    recordingHint.setText(getString(R.string.release_to_cancel));
                    recordingHint.setTextColor(Color.WHITE);
                } else {
                    recordingHint.setText(getString(R.string.move_up_to_cancel));
                    recordingHint.setBackgroundColor(0);
                    recordingHint.setTextColor((getResources().getColor(R.color.app_hint_text_color)));
                }
                
                return true;
            case MotionEvent.ACTION_UP:
                recordingInProgress = false;
                pressToSpeakButton.setText(R.string.button_push_to_talk);

                keyboardModeButton.setEnabled(true);
                findViewById(R.id.btn_set_pic).setEnabled(true);

                view.setPressed(false);
                recordingContainer.setVisibility(View.GONE);
                
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                
                // The same y test as in ACTION_MOVE decides at release whether the clip is thrown
                // away or stopped and sent.
                if (motionEvent.getY() < 0) {
                    // discard the recorded audio.
                    voiceRecorder.discardRecording();
                } else {
                    try {
                        // stop recording and send voice file
                        int length = 401;
                        
                        if (voiceRecorder.isRecording()) {
                            length = voiceRecorder.stopRecoding();
                        }
                        
                        // A positive length other than the 401 sentinel (nothing was recording)
                        // is sent only while recordingCancelled is still false.
                        // That flag is reset on every ACTION_DOWN.
                        if (length > 0 && length != 401) {
                            if (!recordingCancelled) {
                                sendVoiceMessage(voiceRecorder.getVoiceFilePath(), length);
                            }
                        } else if (length == 401) {
                            Toast.makeText(IAPrivateChatActivity.this, R.string.recording_fail, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IAPrivateChatActivity.this, R.string.recording_short, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(IAPrivateChatActivity.this, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
                    }
                }
                
                // The timer is cancelled after either outcome so the polling task stops.
                if (recordingTimer != null) {
                    recordingTimer.cancel();
                }
                
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A system-cancelled gesture is treated like a discarded recording: every
                // ACTION_DOWN change is reversed and nothing is sent.
                recordingInProgress = false;
                if (recordingTimer != null) {
                    recordingTimer.cancel();
                }
                pressToSpeakButton.setPressed(false);
                pressToSpeakButton.setText(R.string.button_push_to_talk);

                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                if (voiceRecorder != null) {
                    voiceRecorder.discardRecording();
                }

                recordingContainer.setVisibility(View.GONE);
                keyboardModeButton.setEnabled(true);
                findViewById(R.id.btn_set_pic).setEnabled(true);
                
                return true;
            default:
                return false;
            }
        }

    }

    private class InputTextWatcher extends BaseTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send button is grey when the trimmed text is empty (for example "   ") and blue
            // otherwise. The length check counts untrimmed characters and shows its toast on every
            // change at 500 or more.
            String textEntered = inputEdit.getText().toString().trim();
            if (textEntered.length() == 0) {
                sendButton.setTextColor(0xffc8c8c8);
            } else {
                sendButton.setTextColor(0xff00bbdd);
            }

            if (inputEdit.getText().toString().length() >= 500) {
                ToastUtil.showResource(R.string.comment_content_hint);
            }
        }
    }

    /**
     * Besides hiding the no-history hint, this re-enables pull-to-refresh, which loadMessages may
     * have turned off for an empty conversation.
     */
    final void hideHistoryHint() {
        if (historyHintView.getVisibility() == View.VISIBLE) {
            historyHintView.setVisibility(View.GONE);
        }
        
        messageList.setPullRefreshEnable(true);
    }

    void sendTextMessage(String content) {
        // Posted before the empty check, so the handler receives what 0 even when nothing is sent.
        uiHandler.sendEmptyMessage(0);

        if (TextUtils.isEmpty(content)) {
            return;
        }

        EMMessage message = EMMessage.createTxtSendMessage(content, conversationId);
        message.setChatType(EMMessage.ChatType.GroupChat);

        // Add user info to extension
        message.setAttribute("from_username", currentUser.fullName);
        message.setAttribute("from_avatar", currentUser.avatarUrl);
        message.setAttribute("EM_USER_ID", currentUser.userId);
        message.setAttribute("mi_uuid", UUID.randomUUID().toString());
        message.setAttribute("chat_type", "PRIVATE_CHAT");
        message.setAttribute("cc_id", courseId);

        if (!TextUtils.isEmpty(replyMessageId)) {
            message.setAttribute("EM_EXT_LAST_MESSAGE_ID", replyMessageId);
        }

        // 回复模式完结
        this.clearReplyMode();

        message.setMessageStatusCallback(new PrivateChatSendCallback(this));

        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);

        // Appended to the shared list after sending so the adapter can show the message with its
        // live status.
        messages.add(message);

        scrollToBottomView.setVisibility(View.GONE);

        inputEdit.setText("");
    }

    void sendVoiceMessage(String filePath, int length) {
        uiHandler.sendEmptyMessage(0);

        // An empty path or a file that no longer exists shows a toast and sends nothing.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            ToastUtil.showResource(R.string.file_not_exists_send_fail);
           
            return;
        }

        try {
            hideHistoryHint();

            EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, conversationId);
            message.setChatType(EMMessage.ChatType.GroupChat);

            message.setAttribute("from_username", currentUser.fullName);
            message.setAttribute("from_avatar", currentUser.avatarUrl);
            message.setAttribute("EM_USER_ID", currentUser.userId);
            message.setAttribute("mi_uuid", UUID.randomUUID().toString());
            message.setAttribute("chat_type", "PRIVATE_CHAT");
            message.setAttribute("cc_id", courseId);

            if (!TextUtils.isEmpty(replyMessageId)) {
                message.setAttribute("EM_EXT_LAST_MESSAGE_ID", replyMessageId);
            }
            // 回复模式完结
            this.clearReplyMode();

            // Any exception while building or sending is only printed. The message then is not
            // added to the list.
            message.setMessageStatusCallback(new PrivateChatUploadCallback(this));

            EMClient.getInstance().chatManager().sendMessage(message);

            messages.add(message);

            scrollToBottomView.setVisibility(View.GONE);

            // Marks the activity result as OK so the caller knows a message was sent.
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendImageMessage(String imagePath) {
        uiHandler.sendEmptyMessage(0);

        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            ToastUtil.showResource(R.string.file_not_exists_send_fail);
          
            return;
        }
        
        hideHistoryHint();
        
        final EMMessage message;

        // The sendOriginal flag chooses between sending the full-size original and the default
        // handling.
        if (sendOriginal) {
            message = EMMessage.createImageSendMessage(imagePath, true, conversationId);
        } else {
            message = EMMessage.createImageSendMessage(imagePath, false, conversationId);
        }

        message.setChatType(EMMessage.ChatType.GroupChat);

        message.setAttribute("from_username", currentUser.fullName);
        message.setAttribute("from_avatar", currentUser.avatarUrl);
        message.setAttribute("EM_USER_ID", currentUser.userId);
        message.setAttribute("mi_uuid", UUID.randomUUID().toString());
        message.setAttribute("chat_type", "PRIVATE_CHAT");
        message.setAttribute("cc_id", courseId);

        if (!TextUtils.isEmpty(replyMessageId)) {
            message.setAttribute("EM_EXT_LAST_MESSAGE_ID", replyMessageId);
        }

        message.setMessageStatusCallback(new PrivateChatDownloadCallback(this));

        EMClient.getInstance().chatManager().sendMessage(message);

        messages.add(message);

        // 回复模式完结
        this.clearReplyMode();

        scrollToBottomView.setVisibility(View.GONE);

        setResult(RESULT_OK);
    }

    private AlertDialog.Builder recordingFailDialogBuilder;

    /**
     * The builder is created once and reused, and each show() call creates and shows a new dialog.
     */
    private void showRecordingFailDialog() {
        if (recordingFailDialogBuilder == null) {
            recordingFailDialogBuilder = new AlertDialog.Builder(this);
        }

        recordingFailDialogBuilder.setMessage(R.string.ia_recording_failed_text);
        recordingFailDialogBuilder.setTitle(R.string.confirm_prompt);
        recordingFailDialogBuilder.setPositiveButton(R.string.know_text, new DismissDialogClickListener(this));

        recordingFailDialogBuilder.show();
    }

    public void hideKeyboard() {
        // 隐藏软键盘
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            View view = getCurrentFocus();
            
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private Drawable loadDrawable(int resourceId) {
        return BaseUtils.getAppDrawable(resourceId);
    }

    private void clearReplyMode() {
        // Acts only while a reply is pending: it clears the id, removes the input hint and puts
        // the title back into history mode.
        if (replyMessageId != null) {
            replyMessageId = null;

            inputEdit.setHint("");
            this.setHistoryMode();
        }
    }

    private class ListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Holds the last visible row. When it equals the final index at scroll rest, the
                // list is at the bottom and the jump-down button is hidden.
                int firstVisiblePosition = view.getLastVisiblePosition();
                int lastVisiblePosition = view.getCount() - 1;
                
                if (messageAdapter != null && firstVisiblePosition == lastVisiblePosition) {
                    scrollToBottomView.setVisibility(View.GONE);
                }

                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    private class PullLoadListener implements XListView.XListViewListener {
        // 下拉时加载更早的消息
        @Override
        public void onRefresh() {
            // Each pull loads 20 messages older than an anchor and prepends them. The first pull
            // anchors on messages.get(0); later pulls anchor on oldestLoadedMessage, which moves
            // back by one page each time. Every path ends with messageList.stopRefresh().
            if (messages.size() <= 0) {
                messageList.stopRefresh();
            } else {
                List<EMMessage> list;
                if (oldestLoadedMessage == null) {
                    EMMessage message = messages.get(0);
                    if (message == null) {
                        messageList.stopRefresh();
                        return;
                    }
                    list = conversation.loadMoreMsgFromDB(message.getMsgId(), 20);
                    if (list == null || list.isEmpty()) {
                        messageList.stopRefresh();
                        return;
                    }
                    oldestLoadedMessage = list.get(0);
                } else {
                    list = conversation.loadMoreMsgFromDB(oldestLoadedMessage.getMsgId(), 20);
                    if (list != null && list.size() > 0) {
                        oldestLoadedMessage = list.get(0);
                    }
                }

                // The older page goes in front of the current rows, keeping the list in time
                // order.
                if (list != null && list.size() > 0) {
                    messages.addAll(0, list);
                }

                if (list != null) {
                    int size = list.size();
                    if (size > 0) {
                        messageAdapter.notifyDataSetChanged();
                        // Keeps the view near the first previously shown row. For example, 20
                        // loaded out of 25 selects index 20, while 5 loaded when all 5 are loaded
                        // selects index 4.
                        int position = size == conversation.getAllMessages().size() ? size - 1 : size;
                        messageList.setSelection(position);
                    }
                }

                messageList.stopRefresh();
            }
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * Elapsed seconds are floored by integer division. For example, 61500 ms gives 61, which is at
     * least 60, so the limit message is posted to recordingHandler.
     */
    final void checkRecordingLimit() {
        long recordLength = (System.currentTimeMillis() - recordStartTime) / 1000;
        if (recordLength >= 60) {
            recordingHandler.sendEmptyMessage(MSG_CHECK_RECORDING_LIMIT);
        }
    }

    private void setHistoryMode() {
        titleActionView.setText(R.string.history_text);
        titleActionMode = HISTORY_TEXT_MODE;
    }

    /**
     * Public so other code can put the title button into cancel mode when it starts a reply.
     */
    public void setCancelMode() {
        titleActionView.setText(R.string.confirm_cancel);
        titleActionMode = CANCEL_TEXT_MODE;
    }

    private void scrollToBottom() {
        scrollToBottomView.setVisibility(View.GONE);
        
        // Selects the position one past the last index to move the list to its end.
        messageList.setSelection(messageList.getCount());
    }

    private void sendTypedMessage() {
        // The trimmed text is sent. Whitespace-only input is cleared instead of sent.
        String text = inputEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(text)) {
        	this.sendTextMessage(text);
        } else {
            inputEdit.setText("");
        }
    }

    public void resendFailedMessage() {
        // retryPosition must lie within messages. The entry is reset to CREATE, what 2 is posted
        // to uiHandler, and the list scrolls to that row.
        if (messages != null && messages.size() > 0) {
            messages.get(retryPosition).setStatus(EMMessage.Status.CREATE);
            uiHandler.sendEmptyMessage(2);
            messageList.setSelection(retryPosition);
        }
    }

    /**
     * The view passed in is the voice-mode button, which hides itself while the keyboard button
     * and press-to-speak bar appear.
     */
    public void setModeVoice(View view) {
        this.hideKeyboard();

        this.inputLayout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        this.keyboardModeButton.setVisibility(View.VISIBLE);

        this.sendButton.setVisibility(View.GONE);

        pressToSpeakButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * The reverse of setModeVoice: the passed keyboard button hides itself, and the text input and
     * send button come back.
     */
    public void setModeKeyboard(View view) {
        inputLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);

        this.voiceModeButton.setVisibility(View.VISIBLE);

        inputEdit.requestFocus();

        pressToSpeakButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
    }

    public void choosePicForSend(View view) {
		// Without mounted external storage no chooser is offered.
		if (!BaseUtils.isExternalStorageMounted()) {
            ToastUtil.showResource(R.string.no_sdcard);
            
            return;
        }
        
        this.showPhotoChooser();
    }

    private void takePhoto() {
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            final File cameraPhotoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The photo file is named from the current time in milliseconds inside the public DCIM
            // folder. Its path is kept in cameraPhotoFile for onActivityResult.
            cameraPhotoFile = new File(cameraPhotoDir, String.format("%s.jpg", System.currentTimeMillis()));
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));

            // Started only when some app can handle the capture intent; otherwise a no-camera
            // toast is shown.
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        } else {
            ToastUtil.showResource(R.string.msg_no_camera);
        }
    }

    private void pickPhotoFromGallery() {
        final Intent intent = new Intent(this, ImageChooseActivity.class);
        // The chooser returns the picked path as "localPath" and the original-size choice as
        // "isCheck".
        intent.putExtra("action", R.string.text_sent_msg);
        
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private ActionSheetDialog photoChooserDialog;

    private void showPhotoChooser() {
        // The sheet is built once, with two items and the theme colour, and then reused on later
        // calls.
        if (photoChooserDialog == null) {
            photoChooserDialog = new ActionSheetDialog(this);
            photoChooserDialog.setItems(new int[] { R.string.take_photo, R.string.photo_choose });
            photoChooserDialog.setListener(this);
            photoChooserDialog.setCanceledOnTouchOutside(true);
            
            int color = getResources().getColor(R.color.theme_color);
            photoChooserDialog.setItemTextColor(color);
            photoChooserDialog.setCancelTextColor(color);
        }

        photoChooserDialog.showSheet();
    }

    private void dismissPhotoChooser() {
        if (photoChooserDialog != null && photoChooserDialog.isShowing()) {
            photoChooserDialog.hideSheet();
        }
    }

    private boolean isPhotoChooserShowing() {
        return photoChooserDialog == null ? false : photoChooserDialog.isShowing();
    }

    @Override
    public void onSheetItemClick(int textId) {
        // The sheet is closed before either follow-up activity starts.
        this.dismissPhotoChooser();
        
        switch (textId) {
        case R.string.take_photo:
            this.takePhoto();
            
            break;
        case R.string.photo_choose:
        	this.pickPhotoFromGallery();
        	
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                if (data != null) {
                    String imagePath = data.getStringExtra("localPath");
                    sendOriginal = data.getBooleanExtra("isCheck", false);
                    // 直接发送图片
                    sendImageMessage(imagePath);
                }
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                if (cameraPhotoFile != null) {
                    BaseUtils.scanFileIfMissing(this, cameraPhotoFile);

                    sendImageMessage(cameraPhotoFile.getAbsolutePath());
                }
            } else if (requestCode == REQUEST_HISTORY) {
                // A changed history posts a refresh (what 2). Otherwise returning from history
                // closes this chat as well.
                final boolean hasReply = data.getBooleanExtra("has_changed", false);
                if (hasReply) {
                    uiHandler.sendEmptyMessage(2);
                } else {
                    this.exitChat();
                }
            } else if (requestCode == 2) {
                uiHandler.sendEmptyMessage(1);
            } else if (conversation.getAllMessages().size() > 0) {
                messageAdapter.notifyDataSetChanged();
                setResult(RESULT_OK);
            }
        }
    }

    final void showConflictDialog() {
        if (conflictDialogBuilder == null) {
            conflictDialogBuilder = new AlertDialog.Builder(this);
        } 
        
        conflictDialogBuilder.setMessage(R.string.em_conflict_text);
        conflictDialogBuilder.setTitle(R.string.confirm_prompt);
        // Reuses one builder, and confirming is handled by PrivateChatConfirmClickListener.
        conflictDialogBuilder.setPositiveButton(BaseUtils.getAppString(R.string.confirm_text), new PrivateChatConfirmClickListener(this));
        conflictDialogBuilder.create().show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (messageAdapter != null) {
            // The adapter recomputes its sizes for the new configuration, playback stops, and any
            // recording in progress is discarded the same way as ACTION_CANCEL.
            messageAdapter.initSizes();
        }

        stopAudioPlayback();

        if (recordingInProgress) {
            if (recordingTimer != null) {
                recordingTimer.cancel();
            }
            recordingInProgress = false;
            pressToSpeakButton.setPressed(false);
            pressToSpeakButton.setText(R.string.button_push_to_talk);

            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }

            recordingContainer.setVisibility(View.GONE);
            keyboardModeButton.setEnabled(true);
            findViewById(R.id.btn_set_pic).setEnabled(true);
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        // Runs on focus gain and loss alike: any recording in progress is discarded with the same
        // teardown as ACTION_CANCEL.
        if (recordingInProgress) {
            if (recordingTimer != null) {
                recordingTimer.cancel();
            }
            recordingInProgress = false;
            pressToSpeakButton.setPressed(false);
            pressToSpeakButton.setText(R.string.button_push_to_talk);

            if (wakeLock.isHeld()) {
                wakeLock.release();
            }

            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }

            recordingContainer.setVisibility(View.GONE);
            keyboardModeButton.setEnabled(true);
            findViewById(R.id.btn_set_pic).setEnabled(true);
        }
    }

    int keyboardThreshold;
    private void setupLayoutListener() {
        // The 100dip dimension in pixels is computed before the layout listener is registered.
        keyboardThreshold = BaseUtils.getDimenPixelSize(this, R.dimen.dip_100);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

   @Override
   protected void onDestroy() {
       super.onDestroy();
       
       // Listener removal here repeats what exitChat already did when the chat was left by a
       // normal exit.
       rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

       EMClient.getInstance().chatManager().removeMessageListener(messageListener);
       EMClient.getInstance().removeConnectionListener(connectionListener);
   }

   @Override
    protected void onResume() {
        super.onResume();

        // Both listeners are added on every resume. They are removed in exitChat and onDestroy.
        EMClient.getInstance().addConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
   }

    final void hideBottomBar() {
        setViewVisibility(bottomLayout, View.GONE);
    }

    final void showBottomBar() {
        setViewVisibility(bottomLayout, View.VISIBLE);
    }

    private void stopAudioPlayback() {
        if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.current != null) {
            // 停止语音播放
            VoicePlayClickListener.current.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the foreground releases the wake lock, stops playback and discards an active
        // recording. Exceptions from the recorder are only printed.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        stopAudioPlayback();

        try {
            // 停止录音
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.GONE);
                if (recordingTimer != null) {
                    recordingTimer.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void exitChat() {
        // Back or exit first closes an open photo sheet, and a second press actually leaves the
        // chat.
        if (this.isPhotoChooserShowing()) {
            this.dismissPhotoChooser();
        } else {
            // Clears the app-wide current-chat state set in initViews, removes the SDK listeners,
            // marks all messages read, then finishes with RESULT_OK.
            AppSettings.setCurrentChatType(0);
            AppSettings.setCurrentGroupId("");
            DatabaseConstants.stringList.remove(groupId);

            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            EMClient.getInstance().removeConnectionListener(connectionListener);

            conversation.markAllMessagesAsRead();

            setResult(RESULT_OK);

            finish();
        }
    }

    @Override
    public void onBackPressed() {
        this.exitChat();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("userId");
        // The new intent's userId extra is compared with the open conversation id. A different id
        // closes this chat and relaunches with the new intent.
        if (conversationId.equals(username)) {
            super.onNewIntent(intent);
        } else {
            this.exitChat();
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处于回复状态时，返回键先退出回复
        if (keyCode == KeyEvent.KEYCODE_BACK && replyMessageId != null) {
            // The same steps as clearReplyMode. The key press is consumed so the activity stays
            // open.
            replyMessageId = null;
            
            inputEdit.setHint("");
            this.setHistoryMode();
           
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        
        // Pending what 0 and 2 updates are dropped once the activity stops, while what 1 is left
        // queued.
        if (uiHandler.hasMessages(0)) {
            uiHandler.removeMessages(0);
        }
        if (uiHandler.hasMessages(2)) {
            uiHandler.removeMessages(2);
        }
    }
}
