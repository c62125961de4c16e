/*
 * Shows and sends messages in the group chat of one Interaction. onCreate reads the interaction
 * and its flags from the launching Intent, then initViews wires the input bar, the voice button
 * and the title, and initConversation opens the group conversation, loads its latest 20 messages
 * and starts a background fetch of per-message user info keyed by each message's mi_uuid
 * attribute. Text, voice and image sends build a group message with the same sender attributes
 * plus any quoted message id, hand it to the chat manager and append it to the shared messages
 * list that the adapter renders. Pull-down paging prepends 20 older messages at a time. Recording
 * state is torn down the same way on release, cancel, pause, focus loss and configuration change.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.hyphenate.util.VoiceRecorder;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.base.VoicePlayClickListener;
import com.galsavio.bean.CountBean;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.PairBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.Space;
import com.galsavio.view.XListView;
import app.adapter.IaaqMessageAdapter;
import app.api.ApiClient;
import app.dao.QaSubjectDao;
import app.response.EntityLikeResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

/**
 * Group Q&A chat screen of an interaction.
 */
public class IAAQActivity extends BaseActivity implements ActionSheetDialog.ActionSheetListener {
    /**
     * titleKey value while the title action text reads as confirm-cancel; showCancelTitle sets it
     * and showHistoryTitle switches back to HISTORY_TEXT_KEY.
     */
    private static final String CANCEL_TEXT_VALUE = "cancel_text";

    private static final String HISTORY_TEXT_KEY = "history_text";

    private final String tag = "IAAQActivity";

    /**
     * Value stored in the per-interaction record once the theme panel has been shown; on later
     * visits initConversation hides the panel when the stored value equals this flag.
     */
    private static final String FLAG_YES = "Y";

    /**
     * CODE_REFRESH is the request code launchCameraCapture uses; onActivityResult answers it only
     * by posting what 0 to scrollHandler.
     */
    public static final int CODE_REFRESH = 2;
    public static final int CODE_SCROLL = 9;
    public static final int CODE_LOAD = 10;

    /**
     * Result for this code reads the clipboard and sends an image when the text starts with
     * EASEMOB_IMAGE_PREFIX.
     */
    private final int pasteRequestCode = 3;

    private final int chooseImageRequestCode = 4; // 选择图片

    /**
     * Result for this code sends cameraPhotoFile, the file that launchDcimCapture asked the camera
     * to write.
     */
    private final int dcimCaptureRequestCode = 5;

    private final int itemRefreshRequestCode = 7;

    /**
     * Result for this code carries a list position in the "position" extra; the sender of the
     * message at that position is blacklisted.
     */
    private final int blacklistRequestCode = 8;

    private final int reservedRequestCode = 12;

    /**
     * Result for this code posts what 2 to loadingHandler when "has_changed" is true and otherwise
     * leaves the chat.
     */
    private final int settingsRequestCode = 13;

    /**
     * Message codes for voiceHandler: checkRecordTimeout posts this one once a recording reaches
     * 60 seconds.
     */
    private final int msgRecordTimeLimit = 33;

    /**
     * MessageHandlerRunnable posts this code with the comma-joined uuids as the message object.
     */
    private final int msgLoadConversationInfo = 35;

    private final int msgRecordExtra = 36;

    /**
     * Marks clipboard text that stands for an image file path; paste handling removes every
     * occurrence of the prefix and sends what remains as the path.
     */
    public static final String EASEMOB_IMAGE_PREFIX = "EASEMOBIMG";

    /**
     * Created as a daemon timer on each press of the talk button and scheduled to tick every 1000
     * ms; release, cancel, pause and focus loss cancel it.
     */
    Timer recordTimer;

    public String playingMsgId;
    public String voiceUpTag;
    public String voiceDownTag;
    public String voiceType;

    private AlertDialog.Builder recordFailDialogBuilder;

    /**
     * Holds 14 frames: 00 to 03 once each, then 04 to 08 twice each.
     */
    Drawable[] recordingFrames;
    private int recordingFrameCount;

    private Animation themeRotate180Anim;
    private Animation themeRotate360Anim;

    RelativeLayout rootLayout;
    XListView messageList;
    EditText messageInput;

    private RelativeLayout editTextLayout;

    private TextView sendButton;
    TextView scrollDownButton;
    TextView pressToSpeakButton;

    private View keyboardModeButton;
    private View voiceModeButton;

    View recordingContainer;

    ImageView micImage;

    private TextView recordingHint;

    private ClipboardManager clipboardManager;

    private InputMethodManager inputMethodManager;

    private TextView historyHintText;

    private LinearLayout titleRightLayout;

    private Space titleActionLine;
    private TextView titleActionText;

    // ia theme layout
    ScrollView themeScrollView;
    private TextView titleText;

    TextView themeText;
    ImageView titleDownImage;

    private LinearLayout bottomLayout;

    VoiceRecorder voiceRecorder;

    IaaqMessageAdapter messageAdapter;

    private File cameraPhotoFile;

    private EMOptions emOptions;

    /**
     * List shared by reference with the adapter: sends append to it, paging prepends to it, and
     * resendMessage swaps it for a copy of the whole conversation.
     */
    List<EMMessage> messages;

    /**
     * id of the message being replied to, sent along with the next message
     */
    private String quotedMsgId = null;

    /**
     * Read from the "interaction" extra in onCreate; nearly every step after that dereferences it,
     * so the screen needs this extra to start.
     */
    Interaction interaction;

    String creatorId;

    /**
     * Starts from the "obtain_score" extra, 0 when absent, and can be replaced through
     * setObtainScore.
     */
    private int obtainScore;

    /**
     * Per-interaction store; the record read from it in onCreate is null on the first visit, and
     * that drives whether the theme panel starts open.
     */
    private QaSubjectDao interactionRecordStore;
    private PairBean interactionRecord = null;

    UserInfo currentUser;

    /**
     * From the "cc_is_open" extra; the input bar is shown only when this is true and the
     * interaction status is IN_PRGRS.
     */
    public boolean ccOpen;

    /**
     * image capture file. 相机拍照时, 照片
     */
    private File imageCaptureFile;

    /**
     * Used as both the width and height bound in scaleBitmap.
     */
    private int maxBitmapSize = 1024; // max width and height of a scaled bitmap

    String groupId;

    EMConversation conversation;

    /**
     * whether it's sending image as the original
     **/
    private boolean sendAsOriginal = false;

    /**
     * Tracks which text the title action currently shows; clearQuote and the Back key both restore
     * the history key.
     */
    String titleKey = HISTORY_TEXT_KEY;

    /**
     * Screen-dim wake lock held while the talk button is pressed; each teardown path releases it
     * only when isHeld, so a release is never attempted twice.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Handlers owned by this screen; voiceHandler is also handed to VoiceRecorder in initViews, so
     * recorder callbacks arrive through RecordingStateCallback.
     */
    Handler mainHandler = new ReloadHandler(this);

    private Handler voiceHandler = new Handler(new RecordingStateCallback(this));

    /**
     * Reset to false on each press; if it is true when the finger lifts, the recorded file is not
     * sent.
     */
    boolean voiceCancelled = false;

    /**
     * True from ACTION_DOWN on the talk button until release or cancel; configuration changes and
     * focus loss check it to decide whether to tear the recording down.
     */
    boolean recordingPressed = false;

    private boolean firstLoad = true;

    /**
     * Every send posts what 0 to loadingHandler first; onStop removes any pending what 0 from both
     * loadingHandler and scrollHandler.
     */
    Handler scrollHandler = new AdapterRefreshHandler(this);

    Handler loadingHandler = new MessageEventHandler(this);

    // oldest message loaded so far, used as the paging anchor
    private EMMessage oldestMessage = null;

    /**
     * Maps user id to the info returned by like-info requests; filled through putUsers and read
     * through getUser.
     */
    HashMap<String, CountBean> userMap = new HashMap<>();

    /**
     * The quoted id is attached to the next text, voice or image message as EM_EXT_LAST_MESSAGE_ID
     * and then cleared by clearQuote.
     */
    public void setQuotedMsgId(String msgId) {
        this.quotedMsgId = msgId;
    }

    public Interaction getInteraction() {
        return interaction;
    }

    public void setObtainScore(int score) {
        obtainScore = score;
    }

    public int getObtainScore() {
        return obtainScore;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public EditText getMessageInput() {
        return messageInput;
    }

    public ClipboardManager getClipboardManager() {
        return clipboardManager;
    }

    public String getQuotedMsgId() {
        return quotedMsgId;
    }

    /**
     * Index that resendMessage resets to CREATE status; being static, one value is shared by every
     * instance of this screen.
     */
    public static int messagePosition;

    /**
     * The interaction must be read before the record lookup and initViews, which read its status
     * and flags, and initViews must run before initConversation, which writes into titleText and
     * themeText and fills messageList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ia_qa_result_activity);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        historyHintText = (TextView) findViewById(R.id.ia_qa_see_history_hint_id);

        Intent iaaqIntent = getIntent();
        interaction = (Interaction) iaaqIntent.getSerializableExtra("interaction");
        ccOpen = iaaqIntent.getBooleanExtra("cc_is_open", false);
        obtainScore = iaaqIntent.getIntExtra("obtain_score", 0);
        creatorId = iaaqIntent.getStringExtra("creater_id");

        interactionRecordStore = new QaSubjectDao(this);
        interactionRecord = interactionRecordStore.findByInteractionId(interaction.interactionId);

        initViews();
        initConversation();
        initLayoutListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The adapter stays null until refreshMessageList first runs, so bubble sizes are
        // recalculated only once a list exists.
        if (null != messageAdapter) {
            messageAdapter.calculateBubbleSizes();
        }

        // A press still in progress is abandoned: the button returns to its idle text, the wake
        // lock is released and the partial recording is discarded, so nothing is sent.
        stopPlayback();
        if (recordingPressed) {
            recordingPressed = false;
            pressToSpeakButton.setPressed(false);
            pressToSpeakButton.setText(R.string.button_push_to_talk);

            if (wakeLock.isHeld()) {
                wakeLock.release();
            }

            if (null != voiceRecorder) {
                voiceRecorder.discardRecording();
            }

            recordingContainer.setVisibility(View.GONE);
            keyboardModeButton.setEnabled(true);

            // The image button was disabled on press and is enabled again here alongside the
            // keyboard button.
            findViewById(R.id.btn_set_pic).setEnabled(true);
        }
    }

    /**
     * The 100dip dimension converted to pixels once, in initLayoutListener.
     */
    int scrollThresholdPx;

    private void initLayoutListener() {
        scrollThresholdPx = BaseUtils.getDimenPixelSize(this, R.dimen.dip_100);
        // Added once per creation and removed in onDestroy.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new IAAQKeyboardVisibilityListener(this);

    private View.OnClickListener clickListener = new ActionBarClickListener(this);

    /**
     * Builds the adapter only once, bound to the current messages list; later calls just jump to
     * the last row. Because the adapter holds the list reference, resendMessage nulls
     * messageAdapter first so that a new adapter is built over the replaced list.
     */
    final void refreshMessageList() {
        if (null == messageAdapter) {
            messageAdapter = new IaaqMessageAdapter(this, groupId, messages);
            messageList.setAdapter(messageAdapter);
        }

        // Selecting count - 1 shows the newest row; with 0 rows the selection is left alone.
        int count = messageList.getCount();
        if (count > 0) {
            messageList.setSelection(count - 1);
        }
    }

    private void sendTryLoginBroadcast() {
        // Broadcast action for the chat login; em_need_broadcast false goes along as an extra.
        Intent intent = new Intent("com.galsavio.mosoteach.tryLoginEM");
        intent.putExtra("em_need_broadcast", false);
        sendBroadcast(intent);
    }

    protected void initViews() {

        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);

        messageList = (XListView) findViewById(R.id.list);

        // Pull-up loading is off; older pages come only from pull-down refresh through
        // HistoryLoadListener.
        messageList.setPullLoadEnable(false);
        messageList.setXListViewListener(new HistoryLoadListener());
        messageList.setOnScrollListener(new HideHintScrollListener());
        messageList.setOnTouchListener(new TouchHideListener(this));

        titleActionLine = (Space) findViewById(R.id.title_action_line);
        titleActionLine.setVisibility(View.VISIBLE);

        messageInput = (EditText) findViewById(R.id.et_sendmessage);

        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);

        editTextLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
        voiceModeButton = findViewById(R.id.btn_set_mode_voice);
        sendButton = (TextView) findViewById(R.id.btn_send);
        pressToSpeakButton = (TextView) findViewById(R.id.btn_press_to_speak);
        scrollDownButton = (TextView) findViewById(R.id.ia_qa_go_to_down_rl);
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);
        // Only an interaction that is in progress, with ccOpen true, shows the input bar; any
        // other status leaves the chat read-only.
        if (TextUtils.equals(interaction.status, "IN_PRGRS") && ccOpen) {
            // interaction is valid, ia is open
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // ia title and theme
        themeScrollView = (ScrollView) findViewById(R.id.ia_theme_layout);
        titleText = (TextView) findViewById(R.id.ia_title_txt);

        themeText = (TextView) findViewById(R.id.ia_theme_txt);

        titleActionText = (TextView) findViewById(R.id.title_action_id);
        showHistoryTitle();

        titleRightLayout = (LinearLayout) findViewById(R.id.title_right_id);
        titleRightLayout.setVisibility(View.VISIBLE);
        titleDownImage = (ImageView) findViewById(R.id.title_down_img);
        titleRightLayout.setOnClickListener(clickListener);

        titleActionText.setOnClickListener(clickListener);

        sendButton.setOnClickListener(clickListener);
        scrollDownButton.setOnClickListener(clickListener);
        recordingFrames = new Drawable[] {loadDrawable(R.drawable.recording_00),
                loadDrawable(R.drawable.recording_01),
                loadDrawable(R.drawable.recording_02),
                loadDrawable(R.drawable.recording_03), loadDrawable(R.drawable.recording_04),
                loadDrawable(R.drawable.recording_04), loadDrawable(R.drawable.recording_05),
                loadDrawable(R.drawable.recording_05), loadDrawable(R.drawable.recording_06),
                loadDrawable(R.drawable.recording_06), loadDrawable(R.drawable.recording_07),
                loadDrawable(R.drawable.recording_07), loadDrawable(R.drawable.recording_08),
                loadDrawable(R.drawable.recording_08),};

        // Only the value "N" hides the image button; any other value, null included, shows it.
        if ("N".equals(interaction.picAllowed)) {
            findViewById(R.id.btn_set_pic).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_set_pic).setVisibility(View.VISIBLE);
        }

        // "N" hides both mode buttons; otherwise only the voice button is forced visible, and the
        // keyboard button keeps its layout visibility until setModeVoice shows it.
        if ("N".equals(interaction.audioAllowed)) {
            keyboardModeButton.setVisibility(View.GONE);
            voiceModeButton.setVisibility(View.GONE);
        } else {
            voiceModeButton.setVisibility(View.VISIBLE);
        }

        // Focus goes to the edit layout so the input does not take focus when the screen opens.
        editTextLayout.requestFocus();
        voiceRecorder = new VoiceRecorder(voiceHandler);

        pressToSpeakButton.setOnTouchListener(new VoiceTouchListener());

        messageInput.addTextChangedListener(new InputTextWatcher());

        findViewById(R.id.title_back_id).setOnClickListener(clickListener);
    }

    /**
     * Puts the title action back to the history text; clearQuote and the Back key handler both end
     * here.
     */
    private void showHistoryTitle() {
        titleActionText.setText(R.string.history_text);
        titleKey = HISTORY_TEXT_KEY;
    }

    /**
     * Switches the title action to the confirm-cancel text; callers set this while a quote is
     * pending.
     */
    public void showCancelTitle() {
        titleActionText.setText(R.string.confirm_cancel);
        titleKey = CANCEL_TEXT_VALUE;
    }

    private Drawable loadDrawable(int id) {
        return BaseUtils.getAppDrawable(id);
    }

    /**
     * loadMoreMsgFromDB with a null start id returns up to the 20 newest local messages;
     * refreshMessageList then binds the adapter to that list.
     */
    private void loadMessages() {
        messages = conversation.loadMoreMsgFromDB(null, 20);
        refreshMessageList();

        if (conversation == null) {
            messageList.setPullRefreshEnable(false);
        } else {
            // With no messages at all, pull-down refresh is turned off; hideHistoryHint turns it
            // back on after a send.
            if(conversation.getAllMessages().size() < 1){
                messageList.setPullRefreshEnable(false);
            }

            // The task either asks the server whether the group has history, when the conversation
            // is empty, or fetches like info for the joined uuids of the loaded page.
            new LoadConversationTask(joinMessageUuids(messages)).execute(new Void[0]);
        }

    }

    private void initConversation() {
        // Holds the sender name, avatar and id that every outgoing message carries.
        currentUser = MTApp.getInstance().getUserInfo();

        ((TextView)findViewById(R.id.title_back_id)).setText(R.string.faq_text);

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard starts hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        // Set to 12 while recordingFrames holds 14 entries.
        recordingFrameCount = 12;
        groupId = interaction.emGroupId;
        // The third argument true makes the conversation be created when the group has none yet.
        conversation = EMClient.getInstance().chatManager()
                .getConversation(groupId, EMConversation.EMConversationType.GroupChat, true);

        // by default, set all message read
        conversation.markAllMessagesAsRead();

        loadMessages();

        // forward a message if one was passed in
        String msgId = getIntent().getStringExtra("forward_msg_id");
        if (!TextUtils.isEmpty(msgId)) {
            forwardMessage(msgId);
        }

        titleText.setText(interaction.title);
        // Only the first topic's content is shown as the theme; with no topics the theme text
        // stays as the layout set it.
        if (interaction.topics != null && interaction.topics.size() > 0) {
            themeText.setText(interaction.topics.get(0).content);
        }

        // First visit: the panel opens, the arrow turns 180 degrees and a record with FLAG_YES is
        // stored. On the next visit the stored Y hides the panel; a record with any other value
        // keeps it open.
        if (interactionRecord == null) {
            themeScrollView.setVisibility(View.VISIBLE);
            // An empty theme hides just the text inside the still visible panel.
            if (TextUtils.isEmpty(themeText.getText().toString())) {
                themeText.setVisibility(View.GONE);
            } else {
                themeText.setVisibility(View.VISIBLE);
            }

            rotateThemeIcon180(titleDownImage);
            PairBean record = new PairBean();
            record.key = interaction.interactionId;
            record.value = FLAG_YES;
            interactionRecordStore.insert(record);
        } else if (FLAG_YES.equals(interactionRecord.value)) {
            themeScrollView.setVisibility(View.GONE);
        } else {
            themeScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Results with RESULT_CANCELED are ignored; every other result code is routed by request code
     * below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == chooseImageRequestCode) {
                if (null != data) {
                    String localPath = data.getStringExtra("localPath");
                    // "isCheck" picks whether the chosen image is sent as the original file; it
                    // stays set for later image sends until another choice result replaces it.
                    sendAsOriginal = data.getBooleanExtra("isCheck", false);
                    sendImageMessage(localPath);
                }

            } else if (requestCode == dcimCaptureRequestCode) {
                if (null != cameraPhotoFile) {
                    // Adds the new photo to the media store when it is not there yet, then sends
                    // it by absolute path.
                    BaseUtils.scanFileIfMissing(this, cameraPhotoFile);
                    sendImageMessage(cameraPhotoFile.getAbsolutePath());
                }

            } else if (requestCode == settingsRequestCode) {
                if (data.getBooleanExtra("has_changed", false)) {
                    loadingHandler.sendEmptyMessage(2);
                } else {
                    exitChat();
                }
            } else if (requestCode == pasteRequestCode) {
                if (!TextUtils.isEmpty(clipboardManager.getText())) {
                    String pasteText = clipboardManager.getText().toString();
                    if (pasteText.startsWith(EASEMOB_IMAGE_PREFIX)) {
                        // replace removes every occurrence of the prefix, not only the leading
                        // one.
                        sendImageMessage(pasteText.replace(EASEMOB_IMAGE_PREFIX, ""));
                    }

                }
            } else if (requestCode == blacklistRequestCode && null != data) {
                // The position defaults to -1 when the extra is absent.
                int pos = data.getIntExtra("position", -1);
                EMMessage deleteMessage = messageAdapter.getMessage(pos);
                addUserToBlacklist(deleteMessage.getFrom());
            } else if (requestCode == itemRefreshRequestCode) {
                // refresh item list
                messageAdapter.notifyDataSetChanged();
            } else if (requestCode == CODE_REFRESH) {
                // Camera capture started by launchCameraCapture returns here and only triggers a
                // refresh through scrollHandler.
                scrollHandler.sendEmptyMessage(0);

            } else {
                // Any other request code refreshes the list and reports RESULT_OK, but only when
                // the conversation holds at least one message.
                if (conversation.getAllMessages().size() > 0) {
                    messageAdapter.notifyDataSetChanged();

                    setResult(RESULT_OK);
                }
            }
        }
    }

    /**
     * Deletes the group conversation together with its local messages, then redraws the adapter.
     */
    private void deleteConversation() {
        EMClient.getInstance().chatManager().deleteConversation(groupId, true);
        messageAdapter.notifyDataSetChanged();
    }
    /**
     * Posts what 0 to loadingHandler even for empty content; empty or null content then does
     * nothing else.
     */
    final void sendTextMessage(String content) {
        loadingHandler.sendEmptyMessage(0);

        if (!TextUtils.isEmpty(content)) {
            EMMessage message = EMMessage.createTxtSendMessage(content, groupId);
            message.setChatType(EMMessage.ChatType.GroupChat);

            message.setAttribute("from_username", currentUser.fullName);
            message.setAttribute("from_avatar", currentUser.avatarUrl);
            message.setAttribute("EM_USER_ID", currentUser.userId);
            // A fresh random mi_uuid per message; joinMessageUuids collects these ids for the
            // like-info requests.
            message.setAttribute("mi_uuid", UUID.randomUUID().toString());
            message.setAttribute("chat_type", "QA");
            message.setAttribute("cc_id", interaction.courseId);
            // role_id is attached only when user is non-null; the other attributes are always set.
            if (null != user) {
                message.setAttribute("role_id", user.role);
            }

            // The quoted id is copied into the message before clearQuote resets it, so the quote
            // goes with this message only.
            if (!TextUtils.isEmpty(quotedMsgId)) {
                message.setAttribute("EM_EXT_LAST_MESSAGE_ID", quotedMsgId);
            }
            clearQuote();

            // The status callback instance is different for each of the three send methods.
            message.setMessageStatusCallback(new ImSendCallback(this));
            EMClient.getInstance().chatManager().sendMessage(message);

            // Appended to the shared list, so the adapter sees the message without the list being
            // rebuilt.
            messages.add(message);

            scrollDownButton.setVisibility(View.GONE);
            // Clearing the input also fires InputTextWatcher, which turns the send button back to
            // its empty-input colour.
            messageInput.setText("");
            setResult(RESULT_OK);
        }
    }

    /**
     * length is the recorded length returned by stopRecoding. A missing or empty path shows a
     * toast and returns after loadingHandler has already been posted to.
     */
    void sendVoiceMessage(String filePath, int length) {
        loadingHandler.sendEmptyMessage(0);
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            ToastUtil.showResource(R.string.file_not_exists_send_fail);
            return;
        }

        try {
            // Sending proves the chat now has content, so the history hint goes away and pull-down
            // refresh is enabled.
            hideHistoryHint();

            EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, groupId);
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setAttribute("from_username", currentUser.fullName);
            message.setAttribute("from_avatar", currentUser.avatarUrl);
            message.setAttribute("EM_USER_ID", currentUser.userId);
            message.setAttribute("mi_uuid", UUID.randomUUID().toString());
            message.setAttribute("chat_type", "QA");
            message.setAttribute("cc_id", interaction.courseId);
            if (user != null) {
                message.setAttribute("role_id", user.role);
            }

            if (!TextUtils.isEmpty(quotedMsgId)) {
                message.setAttribute("EM_EXT_LAST_MESSAGE_ID", quotedMsgId);
            }
            clearQuote();

            message.setMessageStatusCallback(new ImSendRetryCallback(this));

            EMClient.getInstance().chatManager().sendMessage(message);
            messages.add(message);

            scrollDownButton.setVisibility(View.GONE);

            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides hiding the hint, this always re-enables pull-down refresh, undoing the disable that
     * loadMessages applies to an empty conversation.
     */
    final void hideHistoryHint() {
        if (historyHintText.getVisibility() == View.VISIBLE) {
            historyHintText.setVisibility(View.GONE);
        }
        messageList.setPullRefreshEnable(true);
    }

    /**
     * The same build-and-send steps as text, for an existing local file; a missing file shows a
     * toast and returns.
     */
    final void sendImageMessage(String path) {
        loadingHandler.sendEmptyMessage(0);
        if (TextUtils.isEmpty(path) || new File(path).exists() == false) {
            ToastUtil.showResource(R.string.file_not_exists_send_fail);
            return;
        }

        hideHistoryHint();

        EMMessage message;
        // sendAsOriginal passes true or false as the send-original flag of the image message.
        if (sendAsOriginal) {
            message = EMMessage.createImageSendMessage(path, true, groupId);
        } else {
            message = EMMessage.createImageSendMessage(path, false, groupId);
        }
        message.setChatType(EMMessage.ChatType.GroupChat);

        message.setAttribute("from_username", currentUser.fullName);
        message.setAttribute("from_avatar", currentUser.avatarUrl);
        message.setAttribute("EM_USER_ID", currentUser.userId);
        message.setAttribute("mi_uuid", UUID.randomUUID().toString());
        message.setAttribute("chat_type", "QA");
        message.setAttribute("cc_id", interaction.courseId);
        if (user != null) {
            message.setAttribute("role_id", user.role);
        }

        if (!TextUtils.isEmpty(quotedMsgId)) {
            message.setAttribute("EM_EXT_LAST_MESSAGE_ID", quotedMsgId);
        }

        message.setMessageStatusCallback(new ImSendAckCallback(this));
        EMClient.getInstance().chatManager().sendMessage(message);
        messages.add(message);

        // Here the quote is cleared after sending, which gives the same result as the text and
        // voice paths because the attribute is already set.
        clearQuote();
        scrollDownButton.setVisibility(View.GONE);
        setResult(RESULT_OK);
    }

    /**
     * Returns null for null input; otherwise both sides are bounded by maxBitmapSize, 1024.
     */
    private Bitmap scaleBitmap(Bitmap sourceBitmap) {
        return (sourceBitmap == null) ? null : BitmapUtils.scaleBitmap(
                sourceBitmap, maxBitmapSize, maxBitmapSize);
    }

    /**
     * Writes the bitmap as a quality-100 PNG named after the current millisecond, for example
     * 12345.png, inside the course directory. Returns the absolute path, or null when the
     * directory is empty, after a toast, or when writing throws an IOException.
     */
    public String saveBitmapToFile(Bitmap bitmap) {
        String picFile = null;
        String rootDir = FileUtil.getCcDir(interaction.courseId);

        if (TextUtils.isEmpty(rootDir)) {
            ToastUtil.showResource(R.string.no_sdcard);
            return null;
        }

        long currentTime = System.currentTimeMillis();
        String fileName = String.format("%s.png", currentTime);

        File targetFile = new File(rootDir, fileName);
        try {
            targetFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(targetFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            picFile = targetFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return picFile;

    }

    /**
     * Does nothing when no quote is pending; otherwise drops the id, empties the input hint and
     * restores the history title.
     */
    final void clearQuote() {
        if (null != quotedMsgId) {
            quotedMsgId = null;
            messageInput.setHint("");
            showHistoryTitle();
        }
    }

    /**
     * Names the photo after the current chat user plus the millisecond time inside the SDK image
     * directory and creates missing parent folders first. It uses request code CODE_REFRESH, whose
     * result only posts to scrollHandler.
     */
    protected void launchCameraCapture() {
        imageCaptureFile = new File(PathUtil.getInstance().getImagePath(),
                EMClient.getInstance().getCurrentUser()
                + System.currentTimeMillis() + ".jpg");
        imageCaptureFile.getParentFile().mkdirs();

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(imageCaptureFile)),
                CODE_REFRESH);
    }

    /**
     * send the image behind the given uri
     *
     * @param uri image uri
     */
    private void sendImageFromUri(Uri uri) {
        // A content URI is resolved through its DATA column; a null path or the literal string
        // "null" counts as not found. When the query returns no cursor, the URI path is used as a
        // plain file path.
        String selectedImagePath = null;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            selectedImagePath = cursor.getString(column_index);
            cursor.close();
            if (selectedImagePath != null && !selectedImagePath.equals("null")) {
                sendImageMessage(selectedImagePath);
            } else {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

    public void resendMessage() {
        // Replaces the list with a copy of every message in the conversation; nulling the adapter
        // makes refreshMessageList build a new one bound to the new list.
        messages = new ArrayList<EMMessage>(conversation.getAllMessages());
        messageAdapter = null;
        refreshMessageList();

        if (messages != null && messages.size() > 0) {
            // The message at the static messagePosition goes back to CREATE status and the list
            // scrolls to it.
            messages.get(messagePosition).setStatus(EMMessage.Status.CREATE);
            scrollHandler.sendEmptyMessage(0);
            messageList.setSelection(messagePosition);
        }
    }

    /**
     * Voice mode: the keyboard hides, the text area, the tapped button and the send button go
     * away, and the talk button and keyboard-mode button appear.
     */
    public void setModeVoice(View view) {
        hideKeyboard();
        editTextLayout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        pressToSpeakButton.setVisibility(View.VISIBLE);
    }

    /**
     * Keyboard mode is the reverse of setModeVoice: the text area, voice button and send button
     * return, and the input takes focus.
     */
    public void setModeKeyboard(View view) {
        editTextLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        messageInput.requestFocus();
        pressToSpeakButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);

    }

    public void choosePicForSend(View view) {
        // The photo source sheet opens only when external storage is mounted; otherwise a
        // no-SD-card toast is shown.
        if (BaseUtils.isExternalStorageMounted()) {
            showPhotoSourceDialog();
        } else {
            ToastUtil.showResource(R.string.no_sdcard);
        }

    }

    /**
     * Runs only when some activity can handle the capture intent. The photo goes to the public
     * DCIM folder named after the current millisecond, and onActivityResult sends that file.
     */
    private void launchDcimCapture() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File captureDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            String time = String.format("%s.jpg", System.currentTimeMillis());
            cameraPhotoFile = new File(captureDir, time);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
            startActivityForResult(captureIntent, dcimCaptureRequestCode);
        } else {
            ToastUtil.showResource(R.string.msg_no_camera);
        }

    }

    private void openImageChooser() {
        Intent chooseImageIntent = new Intent(this, ImageChooseActivity.class);
        // The string resource id goes in the "action" extra of the chooser; its result comes back
        // under chooseImageRequestCode.
        chooseImageIntent.putExtra("action", R.string.text_sent_msg);
        startActivityForResult(chooseImageIntent, chooseImageRequestCode);
    }

    private ActionSheetDialog actionSheet;

    /**
     * The sheet is built once and reused. Its items are string resource ids, which
     * onSheetItemClick receives and switches on.
     */
    private void showPhotoSourceDialog() {

        if (null == actionSheet) {
            actionSheet = new ActionSheetDialog(this);
            actionSheet.setItems(new int[] {R.string.take_photo, R.string.photo_choose});
            actionSheet.setListener(this);
            actionSheet.setCanceledOnTouchOutside(true);
            final int color = getResources().getColor(R.color.theme_color);
            actionSheet.setCancelTextColor(color);
            actionSheet.setItemTextColor(color);
        }

        actionSheet.showSheet();
    }

    private void dismissActionSheet() {
        if (null != actionSheet && actionSheet.isShowing()) {
            actionSheet.hideSheet();
        }

    }

    /**
     * False when the sheet was never built.
     */
    private boolean isActionSheetShowing() {
        return null == actionSheet ? false : actionSheet.isShowing();
    }

    @Override
    public void onSheetItemClick(int id) {
        // The sheet is dismissed before either the camera or the chooser starts.
        dismissActionSheet();
        switch (id) {
            case R.string.take_photo:
                launchDcimCapture();
                break;
            case R.string.photo_choose:
                openImageChooser();
                break;
            default:
                break;
        }

    }

    /**
     * Hides the scroll-down button and selects by the row count, the position just past the last
     * row.
     */
    final void scrollToBottom() {
        scrollDownButton.setVisibility(View.GONE);
        messageList.setSelection(messageList.getCount());
    }

    private AlertDialog.Builder confirmDialogBuilder;

    /**
     * The builder is reused, so each call sets the message, title and button again before showing
     * a new dialog.
     */
    final void showEmConflictDialog() {
        if (confirmDialogBuilder == null) {
            confirmDialogBuilder = new AlertDialog.Builder(this);
        }

        confirmDialogBuilder.setMessage(R.string.em_conflict_text);
        confirmDialogBuilder.setTitle(R.string.confirm_prompt);
        confirmDialogBuilder.setPositiveButton(BaseUtils.getAppString(R.string.confirm_text),
                new ConfirmExitListener(this));
        confirmDialogBuilder.create().show();
    }

    /**
     * Set when recording starts; checkRecordTimeout measures from it.
     */
    long recordStartTime = 0;

    /**
     * Integer division gives whole seconds: 59999 ms is 59 and posts nothing, 60000 ms is 60 and
     * posts msgRecordTimeLimit. Each call at or past 60 seconds posts again.
     */
    final void checkRecordTimeout() {

        long seconds = (System.currentTimeMillis() - recordStartTime) / 1000;
        if (seconds >= 60) {
            voiceHandler.sendEmptyMessage(msgRecordTimeLimit);
        }
    }

    /**
     * Shown when starting a recording throws; the builder is reused like the conflict dialog's.
     */
    private void showRecordingFailedDialog() {

        if (null == recordFailDialogBuilder) {
            recordFailDialogBuilder = new AlertDialog.Builder(this);
        }

        recordFailDialogBuilder.setMessage(R.string.ia_recording_failed_text);
        recordFailDialogBuilder.setTitle(R.string.confirm_prompt);
        recordFailDialogBuilder.setPositiveButton(R.string.know_text,
                new DismissDialogListener(this));
        recordFailDialogBuilder.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the record store to mark this interaction, then drops the layout listener and both
        // chat listeners registered on resume.
        interactionRecordStore.markExpanded(interaction.interactionId);

        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().removeConnectionListener(connectionListener);
        LogUtil.verbose(tag, "this is ondestory");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing window focus mid-press gets the same cleanup as a configuration change, for the
        // same reason, and the recording timer is also cancelled.
        if (recordingPressed) {
            recordingPressed = false;
            if (recordTimer != null) {
                recordTimer.cancel();
            }
            pressToSpeakButton.setPressed(false);
            pressToSpeakButton.setText(R.string.button_push_to_talk);

            if (wakeLock.isHeld()) {
                wakeLock.release();
            }

            if (null != voiceRecorder) {
                voiceRecorder.discardRecording();
            }

            recordingContainer.setVisibility(View.GONE);
            keyboardModeButton.setEnabled(true);

            findViewById(R.id.btn_set_pic).setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        // Each resume adds both chat listeners; exitChat or onDestroy removes them.
        super.onResume();
        // register the event listener when enter the foreground
        EMClient.getInstance().addConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    EMConnectionListener connectionListener = new ConnectionStateListener(this);

    private EMMessageListener messageListener = new IncomingMessageListener(this);

    /**
     * download image from HX sever
     *
     * @param parentMessage parent message
     */

    public void downloadImage(EMMessage parentMessage) {

        EMImageMessageBody imgBody = (EMImageMessageBody) parentMessage.getBody();

        final String remoteFilePath = imgBody.getRemoteUrl();

        String originLocalPath = imgBody.getLocalUrl();
        File originLocalFile = new File(originLocalPath);

        BaseUtils.getImageLocalPath(remoteFilePath);
        String mkPath;
        String parentDirectory = PathUtil.getInstance().getImagePath().getAbsolutePath();

        if (imgBody.getRemoteUrl().contains("/")) {
            mkPath = parentDirectory + "/" + remoteFilePath.substring(remoteFilePath.lastIndexOf("/") + 1);
        } else {
            mkPath = parentDirectory + "/" + remoteFilePath;
        }

        Map<String, String> additional = new HashMap<String, String>();
        // The share-secret header is added only when the image body carries a non-empty secret.
        if (!TextUtils.isEmpty(imgBody.getSecret())) {
            additional.put("share-secret", imgBody.getSecret());
        }


        // The download runs on a new thread; FileDownloadTask gets the remote URL, target path,
        // headers and original local file.
        new Thread(new FileDownloadTask(this, remoteFilePath, mkPath, additional,
                originLocalFile)).start();

    }

    /**
     * Playback state is static on VoicePlayClickListener, so this stops whichever voice message is
     * playing.
     */
    public void stopPlayback() {
        if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.current != null) {
            // stop any voice that is playing
            VoicePlayClickListener.current.stop();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the foreground releases the wake lock, stops playback, cancels the timer and
        // discards any recording in progress; recorder errors are only printed.
        super.onPause();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        stopPlayback();
        if (recordTimer != null) {
            recordTimer.cancel();
        }

        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyboard() {
        // Hides the keyboard from whichever view has focus, unless the window's soft input mode is
        // set to hidden; with no focused view nothing happens.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            View view = getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void addUserToBlacklist(String username) {
        try {
            // The second argument is false. A toast reports success or a HyphenateException.
            EMClient.getInstance().contactManager()
                    .addUserToBlackList(username, false);

            Toast.makeText(getApplicationContext(), "移入黑名单成功", Toast.LENGTH_SHORT).show();
        } catch (HyphenateException e) {

            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "移入黑名单失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * call on click of back button
     */
    @Override
    public void back(View view) {
        exitChat();
    }

    final void exitChat() {

        // While the photo sheet is showing, Back only closes the sheet.
        if (isActionSheetShowing()) {
            dismissActionSheet();
        } else {
            // The listeners added in onResume are removed here, not in onPause. Leaving by any
            // other path removes them in onDestroy.
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            EMClient.getInstance().removeConnectionListener(connectionListener);
            // Everything is marked read again before finishing, so messages that arrived while the
            // chat was open count as seen.
            conversation.markAllMessagesAsRead();

            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitChat();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // only reuse this screen for the same group
        String newGroupId = intent.getStringExtra("userId");
        if (groupId.equals(newGroupId)) {
            super.onNewIntent(intent);
        } else {
            exitChat();
            startActivity(intent);
        }
    }

    /**
     * Forward the message to current chat
     *
     * @param forwardMsgId The message id to forward
     */
    protected void forwardMessage(String forwardMsgId) {
        // Text is resent as a new text message; an image is resent from its local file, or from
        // its thumbnail path when that file is gone. Other types are ignored, and an image with no
        // local path sends nothing.
        EMMessage forwardMsg = EMClient.getInstance().chatManager().getMessage(forwardMsgId);
        EMMessage.Type type = forwardMsg.getType();
        switch (type) {
            case TXT:
                String content = ((EMTextMessageBody) forwardMsg.getBody()).getMessage();
                sendTextMessage(content);
                break;
            case IMAGE:
                String filePath = ((EMImageMessageBody) forwardMsg.getBody()).getLocalUrl();
                if (filePath != null) {
                    if (!new File(filePath).exists()) {
                        filePath = BaseUtils.getThumbnailLocalPath(filePath);
                    }

                    sendImageMessage(filePath);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With a quote pending, Back clears it, just as clearQuote does, and is consumed, so the
        // screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && quotedMsgId != null) {
            quotedMsgId = null;
            messageInput.setHint("");
            showHistoryTitle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only pending what 0 messages are removed; other codes on these handlers stay queued.
        if (loadingHandler.hasMessages(0)) {
            loadingHandler.removeMessages(0);
        }

        if (scrollHandler.hasMessages(0)) {
            scrollHandler.removeMessages(0);
        }
    }

    /**
     * The page passed in supplies only the uuids; applyMoreMessages reloads the page itself from
     * the local store.
     */
    private void loadHistoryMessages(List<EMMessage> messages) {
        String uuids = joinMessageUuids(messages);

        // The task starts only when at least one message in the page carries a mi_uuid. Otherwise
        // the page is applied at once without like info.
        if (!TextUtils.isEmpty(uuids)) {
            new LoadMoreMessagesTask(uuids).execute(new Void[0]);
        } else {
            new LoadMoreMessagesTask(uuids).applyMoreMessages(null);
        }
    }

    /**
     * Returns null for a null or empty list, "" when no message carries a mi_uuid, and otherwise
     * the ids joined by commas: messages with a, none and b give "a,b".
     */
    private String joinMessageUuids(List<EMMessage> messages) {
        String uuids = null;
        if (null != messages && !messages.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int mi = 0; mi < messages.size(); mi++) {
                EMMessage message = messages.get(mi);
                String uuid = message.getStringAttribute("mi_uuid", null);
                if (!TextUtils.isEmpty(uuid)) {
                    sb.append(uuid).append(",");
                }
            }

            if (sb.length() > 0) {
                // Drops the trailing comma left by the loop.
                sb.deleteCharAt(sb.length() - 1);
            }
            uuids = sb.toString();
        }
        return uuids;
    }

    /**
     * Null or empty maps are ignored; for keys already present, the new entries replace the old
     * ones.
     */
    public void putUsers(HashMap<String, CountBean> map) {
        if (null != map && !map.isEmpty()) {
            userMap.putAll(map);
        }
    }

    /**
     * Returns null for an empty id, an empty map or an unknown id.
     */
    public CountBean getUser(String userId) {
        CountBean user = null;

        if (!TextUtils.isEmpty(userId) && !userMap.isEmpty()) {
            user = userMap.get(userId);
        }
        return user;
    }

    /**
     * The animation is loaded once and keeps its end state. The image is remembered so
     * rotateThemeIcon360 can turn the same view back.
     */
    public void rotateThemeIcon180(ImageView image) {
        if (themeRotate180Anim == null) {
            // 标题上角标箭头180度动画
            themeRotate180Anim = AnimationUtils.loadAnimation(this,
                    R.anim.ia_theme_180_amin);
            // 动画终止时停留在最后一帧，不然会回到没有执行前的状态
            themeRotate180Anim.setFillAfter(true);
            LinearInterpolator lir = new LinearInterpolator();
            themeRotate180Anim.setInterpolator(lir);
        }

        // 180度的连续改变
        image.startAnimation(themeRotate180Anim);
        this.themeImage = image;
    }

    /**
     * Turns the remembered arrow onward to its starting angle; with no arrow rotated yet, only the
     * listener is set. A new listener is attached on each call.
     */
    public void rotateThemeIcon360() {
        if (themeRotate360Anim == null) {
            // 标题360度，到原来的角度
            themeRotate360Anim = AnimationUtils.loadAnimation(this,
                    R.anim.ia_theme_360_amin);
            // 动画终止时停留在最后一帧，不然会回到没有执行前的状态
            themeRotate360Anim.setFillAfter(true);
            LinearInterpolator lir = new LinearInterpolator();
            themeRotate360Anim.setInterpolator(lir);
        }

        // 180度变成360度
        if (themeImage != null) {
            themeImage.startAnimation(themeRotate360Anim);
        }
        themeRotate360Anim.setAnimationListener(new IAAQClearAnimationListener(this));
    }

    ImageView themeImage;

    private class HistoryLoadListener implements XListView.XListViewListener {

        /**
         * Pages backwards from the first message in the list, asking the local store for up to 20
         * older messages; an empty list, a null first message or no older messages just stop the
         * refresh spinner.
         */
        @Override
        public void onRefresh() {
            if (messages.size() <= 0) {
                messageList.stopRefresh();
            } else {
                EMMessage firstMsg = messages.get(0);
                if (firstMsg == null) {
                    messageList.stopRefresh();
                } else {
                    List<EMMessage> moreMsgs = conversation.loadMoreMsgFromDB(firstMsg.getMsgId(), 20);
                    if (moreMsgs != null && !moreMsgs.isEmpty()) {
                        loadHistoryMessages(moreMsgs);
                    } else {
                        messageList.stopRefresh();
                    }
                }
            }
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * Drives push-to-talk. Press starts recording, moving above the button arms cancel, release
     * either discards or sends, and a cancel event discards.
     */
    class VoiceTouchListener implements View.OnTouchListener {

        final IAAQActivity activity = IAAQActivity.this;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                // The keyboard and image buttons are disabled for the length of the press; each
                // exit path below enables them again.
                case MotionEvent.ACTION_DOWN:
                    voiceCancelled = false;
                    recordingPressed = true;
                    pressToSpeakButton.setText(R.string.button_talk_let_go);
                    keyboardModeButton.setEnabled(false);
                    findViewById(R.id.btn_set_pic).setEnabled(false);

                    // Without external storage the press is undone at once and false is returned,
                    // so no later events of this gesture arrive.
                    if (!BaseUtils.isExternalStorageMounted()) {
                        ToastUtil.showResource(R.string.recording_need_sd_card);
                        recordingPressed = false;
                        pressToSpeakButton.setText(R.string.button_push_to_talk);
                        keyboardModeButton.setEnabled(true);
                        findViewById(R.id.btn_set_pic).setEnabled(true);
                        return false;
                    }

                    try {
                        v.setPressed(true);
                        wakeLock.acquire();
                        // Playback of a voice message stops so it does not play over the
                        // recording.
                        if (VoicePlayClickListener.isPlaying) {
                            VoicePlayClickListener.current.stop();
                        }

                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        voiceRecorder.startRecording(null, groupId, getApplicationContext());
                        recordStartTime = System.currentTimeMillis();
                        recordTimer = new Timer(true);
                        // PollTimerTask runs first at once and then every second until the timer
                        // is cancelled.
                        recordTimer.schedule(new PollTimerTask(this), 0, 1000);
                        // Returning true keeps MOVE and UP events of this gesture coming to this
                        // listener.
                        return true;
                    } catch (Throwable e) {
                        // make sure the record is stopped
                        recordingPressed = false;
                        v.setPressed(false);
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
                        showRecordingFailedDialog();
                        return false;
                    }
                case MotionEvent.ACTION_MOVE:
                    // A negative y means the finger is above the top edge of the button; releasing
                    // there discards the recording.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setTextColor(Color.WHITE);
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        recordingHint
                                .setTextColor(getResources().getColor(R.color.app_hint_text_color));
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    recordingPressed = false;
                    pressToSpeakButton.setText(R.string.button_push_to_talk);
                    keyboardModeButton.setEnabled(true);
                    findViewById(R.id.btn_set_pic).setEnabled(true);
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.GONE);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }

                    // Release above the button discards; release on or below it stops and, for a
                    // valid length, sends.
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        voiceRecorder.discardRecording();

                    } else {
                        // stop recording and send voice file
                        try {
                            int resultLength = 401;
                            if (voiceRecorder.isRecording()) {
                                resultLength = voiceRecorder.stopRecoding();
                            }

                            // A positive length other than the 401 sentinel (nothing was recording)
                            // sends the file unless the recording was flagged as cancelled. Other
                            // values show a failure or too-short toast instead.
                            if (resultLength > 0 && resultLength != 401) {
                                if (!voiceCancelled) {
                                    sendVoiceMessage(voiceRecorder.getVoiceFilePath(),
                                            resultLength);
                                }
                            } else if (resultLength == 401) {
                                Toast.makeText(IAAQActivity.this, R.string.recording_fail, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(IAAQActivity.this, R.string.recording_short, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(IAAQActivity.this, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                    // The timer is cancelled whether the recording was sent, discarded or failed.
                    if (recordTimer != null) {
                        recordTimer.cancel();
                    }

                    return true;
                // The system took the gesture away, so the recording is discarded and the idle
                // state restored, as with a cancel-by-release.
                case MotionEvent.ACTION_CANCEL:
                    recordingPressed = false;
                    pressToSpeakButton.setPressed(false);
                    pressToSpeakButton.setText(R.string.button_push_to_talk);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    if (voiceRecorder != null) {
                        voiceRecorder.discardRecording();
                    }
                    recordingContainer.setVisibility(View.GONE);
                    if (recordTimer != null) {
                        recordTimer.cancel();
                    }

                    keyboardModeButton.setEnabled(true);
                    findViewById(R.id.btn_set_pic).setEnabled(true);

                    return true;
                default:
                    return false;
            }

        }
    }

    private class HideHintScrollListener implements AbsListView.OnScrollListener {

        /**
         * When scrolling stops with the last row visible, the scroll-down button is hidden; the
         * check needs the adapter to exist.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE: // 当不滚动时
                    // 判断滚动到底部
                    if (messageAdapter != null
                            && view.getLastVisiblePosition() == (view.getCount() - 1)) {

                        scrollDownButton.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }

    }

    private class MessageHandlerRunnable implements Runnable {

        private String uuids;

        /**
         * Holds the uuids until run posts them to voiceHandler under msgLoadConversationInfo.
         */
        public MessageHandlerRunnable(String uuids) {
            this.uuids = uuids;
        }

        @Override
        public void run() {
            voiceHandler.sendMessage(voiceHandler.obtainMessage(msgLoadConversationInfo, uuids));
        }
    }

    private class InputTextWatcher extends BaseTextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (messageInput.getText().toString().trim().length() == 0) {
                sendButton.setTextColor(0xffc8c8c8);
            } else {
                sendButton.setTextColor(0xff00bbdd);
            }

            if (messageInput.getText().toString().length() >= 500) {
                ToastUtil.showResource(R.string.comment_content_hint);
            }
        }
    }

    /**
     * load conversation instance in background
     */
    private class LoadConversationTask extends BaseAsyncTask {

        /**
         * Set in the background when the conversation is empty but the server reports history,
         * then read on the main thread to show the hint.
         */
        private boolean showHistoryHint;
        private String messageUuids;

        public LoadConversationTask(String messageUuids) {
            this.messageUuids = messageUuids;
        }

        @Override
        protected void onPostExecute(Object result) {
            applyLoadResult((EntityLikeResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return queryInBackground((Void[]) params);
        }

        /**
         * Runs off the main thread. With no local messages the result is null and only the history
         * flag is checked; otherwise like info for the page's uuids is fetched.
         */
        protected EntityLikeResponse queryInBackground(Void[] params) {
            ApiClient client = ApiClient.getInstance();

            EntityLikeResponse result;
            if (conversation.getAllMessages().size() == 0) {
                if (client.hasChatHistory(groupId).getFlag()) {
                    showHistoryHint = true;
                }
                result = null;
            } else {
                result = client.getLikeInfo(messageUuids);
            }
            return result;
        }

        /**
         * Shows the history hint when flagged, merges returned users and redraws the adapter once
         * userMap is non-empty.
         */
        protected void applyLoadResult(EntityLikeResponse result) {
            if (showHistoryHint) {
                historyHintText.setVisibility(View.VISIBLE);
            }

            if (null != result) {
                putUsers(result.getEntityMap());

                if (!userMap.isEmpty()) {
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private class LoadMoreMessagesTask extends BaseAsyncTask {
        private String messageUuids;

        public LoadMoreMessagesTask(String messageUuids) {
            this.messageUuids = messageUuids;
        }

        @Override
        protected void onPostExecute(Object result) {
            applyMoreMessages((EntityLikeResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadMessagesInBackground((Void[]) params);
        }

        protected EntityLikeResponse loadMessagesInBackground(Void... params) {
            return ApiClient.getInstance().getLikeInfo(messageUuids);
        }

        /**
         * Stops the spinner, merges users only from a successful response, then loads and
         * positions the older page.
         */
        protected void applyMoreMessages(EntityLikeResponse result) {
            messageList.stopRefresh();

            if (null != result && result.isSuccess()) {
                putUsers(result.getEntityMap());
            }

            scrollToLoadedMessages();
        }

        /**
         * The first page is anchored on the current first message and later pages on
         * oldestMessage, which moves to the first message of each page. The page is prepended and
         * the selection lands on its row count, keeping the previously top row in place: 20 loaded
         * gives position 20, or 19 when those 20 are the whole conversation.
         */
        private void scrollToLoadedMessages() {
            List<EMMessage> conversationMsgs;

            if (oldestMessage == null) {
                EMMessage firstMsg = messages.get(0);
                conversationMsgs = conversation.loadMoreMsgFromDB(firstMsg.getMsgId(),
                        20);

                oldestMessage = conversationMsgs.get(0);
            } else {
                conversationMsgs = conversation.loadMoreMsgFromDB(oldestMessage.getMsgId(), 20);

                if (null != conversationMsgs && conversationMsgs.size() > 0) {
                    oldestMessage = conversationMsgs.get(0);
                }
            }

            if (null != conversationMsgs && conversationMsgs.size() > 0) {
                messages.addAll(0, conversationMsgs);
            }

            if (null != conversationMsgs) {
                int pos = conversationMsgs.size();

                if (pos > 0) {
                    messageAdapter.notifyDataSetChanged();
                    if (pos == conversation.getAllMessages().size()) {
                        pos -= 1;
                    }
                    messageList.setSelection(pos);
                }
            }
        }
    }

    /**
     * Switches the input layout background between two drawables as focus comes and goes.
     */
    private class FocusBackgroundListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                editTextLayout.setBackgroundResource(R.drawable.e1e1e1);
            } else {
                editTextLayout.setBackgroundResource(R.drawable.d7d7d7);
            }
        }
    }
}
