/*
 * Lets the user pick a card from a horizontal list, place an editable text sticker on the card's
 * image, and send the result as a gift to the chosen members, paid from the user's balance.
 * onCreate reads the launch arguments, builds the views and shows the cached balance before
 * refreshing it. The first window focus measures the sticker area and starts CardListTask, which
 * fills the card list and prepares the first card. Each card position keeps its own StickerView
 * and text settings in cardStates, and selecting another card saves the live fields into the old
 * entry and restores the new one. Sending takes a snapshot of the sticker view on white, writes it
 * as a JPEG, uploads it and calls sendGift; failure codes lead to dialogs.
 */
package com.galsavio.mosoteach;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.bean.StickerState;
import com.galsavio.bean.UploadTask;
import com.galsavio.bean.UserInfo;
import com.galsavio.image.ImageLoader;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.ColorSelector;
import com.galsavio.view.sticker.OnStickerClickListener;
import com.galsavio.view.sticker.Sticker;
import com.galsavio.view.sticker.StickerIcon;
import com.galsavio.view.sticker.StickerStyle;
import com.galsavio.view.sticker.StickerView;
import app.adapter.CardListAdapter;
import app.api.ApiClient;
import app.dao.UserDao;
import com.galsavio.view.sticker.BaseIconEvent;
import com.galsavio.view.sticker.DeleteIconEvent;
import com.galsavio.view.sticker.ZoomIconEvent;
import app.response.AmountInfo;
import app.response.HomeworkInfo;
import app.response.ProductListResponse;
import app.response.SummaryParser;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves as the click listener for the buttons in the layout, the card image and the card list
 * items (the adapter receives this activity and reports items under R.id.item_root_view), as well
 * as the colour selector's listener and the recharge sheet's listener.
 */
public class GiftCardListActivity extends MBaseActivity implements View.OnClickListener,
        ColorSelector.OnColorChangedListener, ActionSheetDialog.ActionSheetListener {
    private static final String TAG = "GiftCardListActivity";
    private FrameLayout rootView;
    private TextView cardNameView;
    private TextView useBeanCountView;
    private RecyclerView cardListView;
    private TextView remainBeanView;
    private TextView rechargeButton;
    /**
     * Members without a modifier are reachable from the GiftCard* handler, runnable and
     * dialog-listener classes, which are used here without imports and so share this package.
     */
    TextView sendButton;
    private FrameLayout stickerContainer;
    StickerView stickerView;
    private LinearLayoutManager cardLayoutManager;
    CardListAdapter cardAdapter;
    /**
     * Backing list handed to CardListAdapter; CardListTask clears and refills this same instance
     * so the adapter sees the new items after notifyDataSetChanged.
     */
    private ArrayList<CoursePackBean> cards = new ArrayList<CoursePackBean>();
    /**
     * Keyed by adapter position. Each entry holds one card's StickerView, text view, sticker
     * style, text, alignment code, colour position and lock flag, so switching cards swaps a whole
     * sticker view back in. Entries come from createCardState, or from createTextSticker for
     * position 0.
     */
    SparseArray<StickerState> cardStates = new SparseArray<StickerState>();
    private ProgressBar progressBar;

    // 嵌套在 FrameLayout 中。
    ImageView cardImageView;
    private ImageView addTextButton;
    /**
     * Both are zero until the first onWindowFocusChanged stores the container's size;
     * resizeStickerView pads the image area against them.
     */
    int stickerAreaWidth;
    int stickerAreaHeight;
    /**
     * Makes the measurement and the card fetch in onWindowFocusChanged run once, not on every
     * focus change.
     */
    private boolean firstFocus = true;
    TextView stickerTextView;
    private View editTextLayout;
    private ColorSelector colorSelector;
    private View bottomLayout;
    private RadioButton alignLeftButton;
    private RadioButton alignCenterButton;
    private RadioButton alignRightButton;
    private RadioGroup styleRadioGroup;
    private InputMethodManager inputMethodManager;
    /**
     * Alignment codes stored in StickerState: 0 is left, 1 is centre, and the literal 2 used in
     * selectAlignment and getAlignment is right.
     */
    private final int alignLeftValue = 0;
    private final int alignCenterValue = 1;
    /**
     * Compared with defaultType (0) and with 1. It picks the title text, how currentCard is
     * initialised, the cost text, whether every member id or only the first is sent, and whether
     * success is reported by broadcast or by setResult.
     */
    private int type;
    /**
     * Number of recipients, multiplied by the card's total for the cost check; removeLeftMembers
     * resets it to memberIds.size().
     */
    private int count;
    ArrayList<String> memberIds;
    /**
     * Request body passed to sendGift: its id is overwritten with the selected card's id on every
     * selection, and teacherName is set to editedText just before sending.
     */
    private CoursePackBean currentCard;
    private boolean dirty;
    private AlertDialog.Builder leaveMembersDialogBuilder;
    private AlertDialog.Builder notSendDialogBuilder;
    private AlertDialog.Builder confirmDialogBuilder;
    /**
     * Time of the last accepted sticker click; StickerClickListener ignores clicks that arrive
     * less than 1000 ms later.
     */
    private long lastStickerClickTime;
    /**
     * While true, icons are hidden and the delete, zoom and style icon events return early. A tap
     * on the card image sets it and a tap on the sticker clears it.
     */
    private boolean stickerLocked;
    StickerStyle textSticker;
    /**
     * Set when the add-text flow starts. It tells applyEditedText to add a new sticker rather than
     * redraw the existing one, and is cleared by commitTextSticker or resetTextEditing.
     */
    private boolean textPending;
    /**
     * Guards the slide animations so a second show or hide call does nothing; onBackPressed closes
     * the panel before leaving.
     */
    private boolean panelShown;
    private int panelHeight;
    /**
     * Holds the CardListTask that fetches the card list, so onDestroy and onBackPressed can cancel
     * it.
     */
    private CardListTask saveTask;
    private String editedText;
    /**
     * Set when the send result is 1101 or 1102 and returned as the has_changed extra after a later
     * successful send.
     */
    private boolean cardChanged;
    private BroadcastReceiver profileReceiver = new GiftCardProfileReceiver(this);
    private ActionSheetDialog bottomDialog;

    private final int stateIdle = 0;
    private final int stateEditing = 1;
    private final int stateReady = 2;
    /**
     * showProgress sets idle when an image load starts, and restoreCardState sets ready for a card
     * whose image was already loaded. onCardSelected reloads the image when the selected card is
     * tapped again while in the editing state.
     */
    int state = stateIdle;
    private boolean enabled = true;

    private final int defaultType = 0;
    /**
     * Deferred sticker creation is posted here when the text view is not yet laid out;
     * cancelPendingUpdate removes messages with what == 0.
     */
    Handler uiHandler = new GiftCardHandler(this);
    private ImageLoader imageCache;
    private AlertDialog.Builder resendAllDialogBuilder;
    /**
     * Rows of the recharge action sheet in order. Row 0 is a non-clickable header and rows 1 to 3
     * are actions; onSheetItemClick matches against these same string ids.
     */
    private int[] hintStringIds = new int[] {
                    R.string.not_bule_bean_hint, R.string.get_bluebean_for_perfect_info,
                    R.string.get_bluebean_for_user_auth, R.string.get_bluebean_for_recharge
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readArguments must run before initTitle and the rest because type, count and currentCard
        // drive the texts. The cached balance is shown at once, and loadRemainBean then replaces
        // it with the server value. The card list is not fetched here but on the first window
        // focus, once the sticker container has a size.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card);
        readArguments(savedInstanceState);
        initViews();
        updateRemainBeanText();
        initTitle();
        loadRemainBean();
        registerProfileReceiver();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls stay paired for each
     * instance.
     */
    private void registerProfileReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.user.profile.completed");
        registerReceiver(profileReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the card fetch keeps CardListTask.onPostExecute from touching views of a
        // destroyed activity.
        unregisterReceiver(profileReceiver);
        cancelSaveTask();
        super.onDestroy();
    }

    private void initTitle() {
        TextView tv = (TextView) findViewById(R.id.title_back_id);
        tv.setOnClickListener(this);
        // Type 1 shows the mind_rebate title; every other type shows the card-choosing title.
        if (1 == type) {
            tv.setText(R.string.mind_rebate);
        } else {
            tv.setText(R.string.choose_card_text);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys are the same ones readArguments reads, so a restore uses the same lookups as
        // the launch extras.
        outState.putInt("type", type);
        outState.putInt("count", count);
        outState.putStringArrayList("com.galsavio.mosoteach.ids", memberIds);
        // Together with type, count and the member ids, this is everything restored in readArguments.
        outState.putSerializable("object", currentCard);
        super.onSaveInstanceState(outState);
    }

    private void readArguments(Bundle savedInstanceState) {
        // A saved state takes precedence over the launch extras. onSaveInstanceState stores only
        // type, count, the member ids and object, so after a restore ccid reads as null.
        Bundle arguments = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        // The image cache is obtained here, on both a fresh start and a restore.
        imageCache = ImageLoader.getInstance();
        String ccid = arguments.getString("com.galsavio.mosoteach.clazzCourseId");
        type = arguments.getInt("type", defaultType);
        count = arguments.getInt("count", 1);
        memberIds = arguments.getStringArrayList("com.galsavio.mosoteach.ids");

        // Type 1 requires a CoursePackBean under object, since remark is written to it without a
        // null check.
        if (1 == type) {
            currentCard = (CoursePackBean) arguments.getSerializable("object");
            currentCard.remark = "CARD";
        } else {
            Serializable serializable = arguments.getSerializable("object");
            // currentCard is still null on this first call, so the branch depends only on the
            // saved bean. Without one, a new bean gets the course id in validity, "CC" in price
            // and "CARD" in remark.
            if (currentCard == null && serializable == null) {
                currentCard = new CoursePackBean();
                currentCard.validity = ccid;
                currentCard.price = "CC";
                currentCard.remark = "CARD";
            } else {
                currentCard = (CoursePackBean) serializable;
            }
        }
    }

    private void initViews() {
        // All of these are lookups in activity_gift_card; the progress bar and the first sticker
        // view are added last, once rootView and stickerContainer are known.
        rootView = (FrameLayout) findViewById(R.id.root_view);
        cardNameView = (TextView) findViewById(R.id.card_name_view);
        useBeanCountView = (TextView) findViewById(R.id.card_use_bean_count_view);
        cardListView = (RecyclerView) findViewById(R.id.card_list_view_id);
        remainBeanView = (TextView) findViewById(R.id.card_remain_view);
        rechargeButton = (TextView) findViewById(R.id.card_recharge_btn);
        sendButton = (TextView) findViewById(R.id.card_send_btn);
        stickerContainer = (FrameLayout) findViewById(R.id.sticker_container);
        addTextButton = (ImageView) findViewById(R.id.card_add_text_btn_id);
        editTextLayout = findViewById(R.id.edit_text_layout_id);
        colorSelector = (ColorSelector) findViewById(R.id.color_selector_view);
        colorSelector.setOnColorChangedListener(this);
        bottomLayout = findViewById(R.id.bottom_layout_id);

        alignLeftButton = (RadioButton) findViewById(R.id.align_left_btn_id);
        alignCenterButton = (RadioButton) findViewById(R.id.align_center_btn_id);
        alignRightButton = (RadioButton) findViewById(R.id.align_right_btn_id);
        styleRadioGroup = (RadioGroup) findViewById(R.id.style_radio_group);

        editTextLayout.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);

        cardLayoutManager = new LinearLayoutManager(this);
        alignLeftButton.setOnClickListener(this);
        alignCenterButton.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);
        findViewById(R.id.selector_close_btn).setOnClickListener(this);
        // The card list scrolls horizontally.
        cardLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardListView.setLayoutManager(cardLayoutManager);
        initProgressBar();
        initStickers();
    }

    private void initProgressBar() {
        progressBar = new ProgressBar(this);
        // Centres a 50dp spinner horizontally and centres it vertically in the band between the
        // top 90dp and the bottom 144dp. Example with 1 px per dp on a 1080x1920 screen:
        // leftMargin = 540 - 25 = 515, topMargin = (1920 - 234) / 2 - 25 + 90 = 908, so the
        // spinner's centre sits at 933 = 90 + 843.
        int dimen50 = getResources().getDimensionPixelSize(R.dimen.dip_50);
        int dimen25 = getResources().getDimensionPixelSize(R.dimen.dip_25);
        int dimen90 = getResources().getDimensionPixelSize(R.dimen.dip_90);
        int dimen144 = getResources().getDimensionPixelSize(R.dimen.dip_144);

        int width = BaseUtils.getScreenWidth(this);
        int height = BaseUtils.getScreenHeight(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dimen50, dimen50);
        int leftMargin = width / 2 - dimen25;

        int topMargin = (height - dimen90 - dimen144) / 2 - dimen25 + dimen90;
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        progressBar.setLayoutParams(params);
        rootView.addView(progressBar);
    }

    private void updateRemainBeanText() {
        // Reads the cached amount from the app's user info, so it needs no network call.
        UserInfo user = MTApp.getInstance().getUserInfo();
        int remainBean = user.amount;
        String format = getString(R.string.remain_bean_text, remainBean);
        SpannableString ss = new SpannableString(format);

        // Colours the number inside the formatted string, assuming it starts at character 3. For
        // an amount of 120 the span covers characters 3 to 6; RemainBeanTask applies the same span
        // after a refresh.
        ss.setSpan(new ForegroundColorSpan(-16729123), 3,
                String.valueOf(remainBean).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        remainBeanView.setText(ss);
        ss = new SpannableString(rechargeButton.getText());
        // Gives only the first character of the recharge button its own colour.
        ss.setSpan(new ForegroundColorSpan(-13487566), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rechargeButton.setText(ss);
    }

    private void createTextView() {
        // Builds a new TextView that is never added to the layout and serves only as the source
        // that renderTextDrawable draws into a bitmap. Each call replaces the previous
        // stickerTextView, so callers that need the old one must have stored it in a StickerState.
        stickerTextView = new TextView(this);
        stickerTextView.setTextColor(getResources().getColor(R.color.app_text_color));
        stickerTextView.setTextSize(40);
        stickerTextView.setGravity(Gravity.CENTER);

        // Rendering goes through a software layer before the view is drawn onto a Canvas.
        stickerTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        int pdHorizontal =
                getResources().getDimensionPixelSize(R.dimen.dip_10);
        int pdVertical =
                getResources().getDimensionPixelSize(R.dimen.dip_3);
        stickerTextView.setPadding(pdHorizontal, pdVertical, pdHorizontal, pdVertical);
        stickerTextView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void initStickers() {
        // Creates a new StickerView that fills the container, with the card image as its child.
        // restoreCardState calls this for each card that has no saved state, so every card gets
        // its own sticker view.
        stickerView = new StickerView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        stickerContainer.addView(stickerView, params);

        cardImageView = new ImageView(this);
        cardImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The fixed id lets restoreCardState find this image again inside a saved StickerView, and
        // lets onClick tell taps on it apart.
        cardImageView.setId(R.id.card_show_img_id);
        cardImageView.setOnClickListener(this);
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickerView.addView(cardImageView, ivParams);

        // The integer passed with each icon goes to StickerIcon's constructor. Resize and rotate
        // share StickerTouchListener, the style icon toggles the edit panel, and delete removes
        // the text.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(
                this, R.drawable.delete_card_text), 0);
        deleteIcon.setIconEvent(new DeleteStickerListener());
        StickerIcon resizeIcon = new StickerIcon(ContextCompat.getDrawable(
                this, R.drawable.icon_scale), 3);
        resizeIcon.setIconEvent(new StickerTouchListener());
        StickerIcon flipStyle = new StickerIcon(ContextCompat.getDrawable(
                this, R.drawable.icon_style), 2);
        flipStyle.setIconEvent(new ToggleBarTouchListener());
        StickerIcon rotateIcon = new StickerIcon(ContextCompat.getDrawable(
                this, R.drawable.icon_rotate), 1);
        rotateIcon.setIconEvent(new StickerTouchListener());
        stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipStyle, rotateIcon));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerClickListener(new StickerClickListener());
    }

    @Override
    public void onColorChanged(int which, int value) {
        if (null != stickerTextView) {
            stickerTextView.setTextColor(value);
            refreshSticker();
        }
    }


    private void showBottomPanel() {
        if (!panelShown) {
            panelShown = true;
            // panelHeight is resolved once to the 144dp dimension and then reused by both
            // animations.
            if (panelHeight == 0) {
                panelHeight = getResources().getDimensionPixelSize(R.dimen.dip_144);
            }
            setViewVisibility(editTextLayout, View.VISIBLE);
            // Slides the edit panel up from panelHeight to its resting place in 200 ms.
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(editTextLayout, View.TRANSLATION_Y, panelHeight, 0);
            animator.setDuration(200);
            animator.start();
        }
    }

    private void hideBottomPanel() {
        if (panelShown) {
            panelShown = false;

            // Only slides the panel down by panelHeight; its visibility is left unchanged.
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(editTextLayout, View.TRANSLATION_Y, 0, panelHeight);
            animator.setDuration(200);
            animator.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Single dispatch for every view that registered this activity as its click listener,
        // including card list items.
        switch (v.getId()) {
            case R.id.title_back_id:
                onBackPressed();
                break;
            case R.id.card_show_img_id:
                toggleStickerLock();
                break;
            case R.id.card_add_text_btn_id:
                createTextView();
                // Adding text needs a selected card; with position -1 nothing else happens beyond
                // creating the text view.
                int position = cardAdapter.getSelectedPosition();
                if (position == -1) {
                    break;
                }
                CoursePackBean card = cardAdapter.getItem(position);
                // With no default name on the card, a new centred text in the first colour is
                // prepared, the add button is hidden, and the editor opens with request code 1;
                // its result returns through onActivityResult to applyEditedText. Otherwise
                // currentCard's teacherName is applied directly as a pending text.
                if (TextUtils.isEmpty(card.teacherName)) {
                    alignCenterButton.setChecked(true);
                    String teacherName = cards.get(position).teacherName;
                    stickerTextView.setText(teacherName);
                    colorSelector.setCurrentPosition(0);
                    setViewVisibility(v, View.GONE);
                    textPending = true;
                    openTextEditor();
                } else {
                    textPending = true;
                    applyEditedText(currentCard.teacherName);
                }
                break;
            case R.id.card_recharge_btn:
                openRecharge();
                break;
            case R.id.card_send_btn:
                if (null != cardAdapter) {
                    int selectedPosition = cardAdapter.getSelectedPosition();
                    if (selectedPosition == -1) {
                        ToastUtil.showResource(R.string.choose_gift_hint);
                        break;
                    }
                    CoursePackBean sc = cardAdapter.getItem(selectedPosition);
                    // The cost is the card's total times the recipient count, checked against the
                    // cached balance. Example: total 5 and count 3 give 15, so with a balance of
                    // 12 the recharge sheet opens instead of the confirm dialog.
                    if (sc.total * count > MTApp.getInstance().getUserInfo().amount) {
                        showRechargeDialog();
                        break;
                    }
                    showResendDialog();
                }
                break;
            case R.id.align_left_btn_id:
                alignLeft();
                break;
            case R.id.align_center_btn_id:
                alignCenter();
                break;
            case R.id.align_right_btn_id:
                alignRight();
                break;
            case R.id.selector_close_btn:
                hideBottomPanel();
                break;
            case R.id.item_root_view:
                // Card list items carry their adapter position as the view tag.
                onCardSelected((Integer) v.getTag());
                break;
            default:break;
        }
    }

    private void showResendDialog() {
        // The builder is created once and its title, message and buttons are set again each time,
        // so the message reflects the current count and selected card.
        if (confirmDialogBuilder == null) {
            confirmDialogBuilder = new AlertDialog.Builder(this);
        }
                confirmDialogBuilder.setTitle(R.string.confirm_prompt);
       int position =  cardAdapter.getSelectedPosition();
        CoursePackBean card = cardAdapter.getItem(position);
        // Fills the count and the selected card's owner name into the confirm text; the positive
        // button goes to GiftCardReloadListener.
        confirmDialogBuilder.setMessage(getString(R.string.resend_gift_text, count, card.ownerName));
        confirmDialogBuilder.setPositiveButton(R.string.confirm_text,
                new GiftCardReloadListener(this));
        confirmDialogBuilder.setNegativeButton(R.string.cancel,
                new GiftCardCancelListener(this));
        confirmDialogBuilder.show();
    }

    private void toggleStickerLock() {
        // Acts only while unlocked, so a tap on the card image locks the sticker and hides its
        // icons; unlocking is done by StickerClickListener.
        if (stickerView != null && !stickerLocked) {
            stickerLocked = !stickerLocked;
            if (stickerLocked) {
                stickerView.setShowIcons(false);
            } else {
                stickerView.setShowIcons(true);
            }
        }
    }

    private void openRecharge() {
        // Request code 0 makes onActivityResult reload the balance when this screen returns
        // RESULT_OK.
        Intent intent = new Intent(this, BlueBeanRechargeActivity.class);
        startActivityForResult(intent, 0);
    }

    private void alignLeft() {
        stickerTextView.setGravity(Gravity.LEFT);
        refreshSticker();
    }

    private void alignCenter() {
        stickerTextView.setGravity(Gravity.CENTER);
        refreshSticker();
    }

    private void alignRight() {
        stickerTextView.setGravity(Gravity.RIGHT);
        refreshSticker();
    }

    private void openTextEditor() {
        Intent intent = new Intent(this, GiftCardEditActivity.class);
        // Passes the current text so the editor starts from it; request code 1 routes the result
        // back to applyEditedText.
        intent.putExtra("text", editedText);
        startActivityForResult(intent, 1);
    }

    private void resetTextEditing() {
        // Runs only while text is still pending, so after commitTextSticker has cleared the flag
        // the committed sticker keeps its text view and text.
        if (textPending) {
            textPending = false;
            setViewVisibility(addTextButton, View.VISIBLE);
            hideBottomPanel();
            editedText = null;
            stickerTextView = null;
        }
    }

    public void applyEditedText(String text) {
        // Called with the editor's result or the card's default name. Unchanged text with nothing
        // pending changes nothing; empty text goes through removeEmptyText; otherwise the text
        // view is updated and either the existing sticker is redrawn or a new one is committed.
        if (TextUtils.equals(editedText, text) && !textPending) {
            resetTextEditing();
            return;
        }

        editedText = text;
        if (removeEmptyText()) {
            resetTextEditing();
            return;
        }

        stickerTextView.setText(editedText);

        if (!textPending) {
            // Redraws the existing sticker, passing false as replace's clear flag, whereas colour
            // and alignment changes pass true through refreshSticker.
            updateStickerBitmap(false);
        } else {
            commitTextSticker();
        }
        resetTextEditing();
    }

    private void commitTextSticker() {
        // The flag check keeps a second call from adding a duplicate sticker.
        if (textPending) {
            textPending = false;
            setViewVisibility(addTextButton, View.GONE);
            int position = cardAdapter.getSelectedPosition();
            if (position != -1) {
                // The new style is added to the live StickerView and recorded in the selected
                // card's StickerState; this assumes an entry already exists for that position.
                textSticker = new StickerStyle(renderTextDrawable());
                stickerView.addSticker(textSticker);
                stickerView.setShowIcons(true);
                StickerState state = cardStates.get(position);
                state.textView = stickerTextView;
                state.style = textSticker;
            }
        }
    }

    private boolean removeEmptyText() {
        // Empty text falls back to the card's default teacherName. Only when that is empty too is
        // the sticker removed, the card's state reset and the shared text fields cleared, and true
        // tells applyEditedText to stop.
        if (TextUtils.isEmpty(editedText)) {
            int position = cardAdapter.getSelectedPosition();
            CoursePackBean sc = cardAdapter.getItem(position);
            String teacherName = sc.teacherName;
            if (TextUtils.isEmpty(teacherName)) {
                stickerView.removeCurrentSticker();
                setViewVisibility(addTextButton, View.VISIBLE);
                hideBottomPanel();
                cardStates.get(position).reset();

                textSticker = null;
                stickerTextView = null;
                editedText = null;
                return true;
            } else {
                editedText = teacherName;
                stickerTextView.setText(editedText);
            }
        }

        return false;
    }

    private void refreshSticker() {
        updateStickerBitmap(true);
    }

    private void updateStickerBitmap(boolean clear) {
        // Nothing happens when no text sticker exists.
        if (textSticker != null) {
            Drawable drawable = textSticker.getDrawable();
            if (drawable != null) {
                // The previous bitmap is recycled before a new one is rendered. This relies on the
                // drawable being a BitmapDrawable, which is what renderTextDrawable produces.
                Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                if (bmp != null) {
                    bmp.recycle();
                }
            }

            textSticker.setDrawable(renderTextDrawable());
            // If the sticker was removed from the view, it is added back and the add-text button
            // hidden; otherwise the drawable is swapped through replace.
            if (stickerView.hasNoSticker()) {
                stickerView.addSticker(textSticker);
                setViewVisibility(addTextButton, View.GONE);
            } else {
                stickerView.replace(textSticker, clear);
            }
        }
    }

    private Drawable renderTextDrawable() {
        LogUtil.verbose(getLocalClassName(), "text = " + stickerTextView.getText());
        stickerTextView.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED lets the text take its natural size without wrapping, and
        // layout applies that size so getWidth and getHeight match the bitmap created next. Longer
        // text gives a wider bitmap.
        stickerTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        stickerTextView.layout(0, 0, stickerTextView.getMeasuredWidth(),
                stickerTextView.getMeasuredHeight());
        // An ARGB_8888 bitmap keeps the area around the text transparent over the card image.
        Bitmap bmp = Bitmap.createBitmap(stickerTextView.getWidth(), stickerTextView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        stickerTextView.draw(canvas);
        stickerTextView.setDrawingCacheEnabled(false);
        return new BitmapDrawable(getResources(), bmp);
    }

    void onCardSelected(int position) {
        // Tapping the selected card only reloads its image while in the editing state. Any other
        // tap moves the selection, shows the new item's cover and hides the old one, or redraws
        // the old item through notifyItemChanged when it is off screen.
        int pos = cardAdapter.getSelectedPosition();
        if (pos == position) {
            if (state == stateEditing) {
                reloadCardImage();
            }
            return;
        }

        cardAdapter.setSelectedPosition(position);
        CardListAdapter.CardViewHolder holder =
                (CardListAdapter.CardViewHolder) cardListView.findViewHolderForPosition(position);
        if (holder != null) {
            setViewVisibility(holder.coverView, View.VISIBLE);
        }

        if (pos != -1) {
            CardListAdapter.CardViewHolder h =
                    (CardListAdapter.CardViewHolder) cardListView.findViewHolderForPosition(pos);
            if (h != null) {
                setViewVisibility(h.coverView, View.GONE);
            } else {
                cardAdapter.notifyItemChanged(pos);
            }
        }

        CoursePackBean card = cardAdapter.getItem(position);
        // The selected card's id goes into currentCard, which is the body sent to the server.
        currentCard.id = card.id;
        bindCardInfo(card);

        // saveCardState must run first, because restoreCardState overwrites the same shared fields
        // it reads.
        saveCardState(pos);
        restoreCardState(position);
    }

    private void reloadCardImage() {
        if (cardImageView != null) {
            // The card's image URL is kept in the image view's content description; without one
            // there is nothing to reload.
            if (!TextUtils.isEmpty(cardImageView.getContentDescription())) {
                loadCardImage(cardImageView, cardImageView.getContentDescription().toString());
            }
        }
    }

    private void saveCardState(int position) {
        // Writes the live sticker fields into an existing entry only; a position without an entry,
        // or -1, is skipped. It also removes pending handler messages so deferred work does not
        // run for the card that was left.
        if (position != -1) {
            StickerState s = cardStates.get(position);
            if (s != null) {
                s.index = position;
                s.view = stickerView;
                s.style = textSticker;
                s.textView = stickerTextView;
                s.text = editedText;
                s.alignment = getAlignment();
                s.colorPosition = colorSelector.getCurrentPosition();
                s.locked = stickerLocked;

                cancelPendingUpdate();
            }
        }
    }

    private void restoreCardState(int position) {
        StickerState s = cardStates.get(position);
        // The current StickerView is detached whether or not a saved state exists, so only the
        // chosen card's view stays in the container.
        stickerContainer.removeView(stickerView);
        if (s != null) {
            textSticker = s.style;
            stickerView = s.view;
            stickerTextView = s.textView;
            editedText = s.text;
            stickerLocked = s.locked;
            stickerContainer.addView(stickerView);
            // The image view is looked up again inside the restored StickerView, because each
            // card's view owns its own image.
            cardImageView = (ImageView) stickerView.findViewById(R.id.card_show_img_id);

            if (stickerTextView != null) {
                colorSelector.setCurrentPosition(s.colorPosition);
                selectAlignment(s.alignment);
                setViewVisibility(addTextButton, View.GONE);
            } else {
                setViewVisibility(addTextButton, View.VISIBLE);
            }

            // A card whose image already loaded becomes ready and sending is enabled again;
            // otherwise sending stays disabled while its image is requested again.
            if (s.loaded) {
                state = stateReady;
                hideProgress();
                sendButton.setEnabled(true);
            } else {
                sendButton.setEnabled(false);
                loadCardImage(cardImageView, cardImageView.getContentDescription().toString());
            }
        } else {
            // With no saved state, a new text view and sticker view are built for the card, and
            // the image URL is kept as content description and text tag.
            colorSelector.setCurrentPosition(0);
            createTextView();
            initStickers();
            CoursePackBean card = cardAdapter.getItem(position);

            stickerTextView.setText(card.teacherName);
            cardImageView.setContentDescription(card.description);
            setTextTag(card.description);

            // Creates the state at once only if the text view reports it has been laid out;
            // otherwise GiftCardPositionRunnable is posted to the UI handler with the position.
            if (android.support.v4.view.ViewCompat.isLaidOut(stickerTextView)) {
                createCardState(position);
            } else {
                uiHandler.post(new GiftCardPositionRunnable(this, position));
            }
        }
    }

    void createCardState(int position) {
        // Builds the StickerState for a card seen for the first time. An empty default name leaves
        // no text sticker and shows the add button; otherwise the name is rendered into a
        // StickerStyle. Alignment starts as centre, sending is disabled and the image load begins.
        CoursePackBean card = cardAdapter.getItem(position);
        editedText = card.teacherName;
        StickerState state = new StickerState();
        state.index = position;
        state.view = stickerView;
        stickerLocked = false;
        if (TextUtils.isEmpty(editedText)) {
            stickerTextView = null;
            setViewVisibility(addTextButton, View.VISIBLE);
        } else {
            textSticker = new StickerStyle(renderTextDrawable());
            state.style = textSticker;
            state.textView = stickerTextView;
            state.text = editedText;
            setViewVisibility(addTextButton, View.GONE);
        }
        state.alignment = alignCenterValue;
        cardStates.put(position, state);
        sendButton.setEnabled(false);
        loadCardImage(cardImageView, card.description);
    }

    private void showProgress() {
        // Every image load passes through here, so starting one also resets state to idle.
        state = stateIdle;
        progressBar.setVisibility(View.VISIBLE);
    }

    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void loadCardImage(ImageView img, String key) {
        showProgress();
        // The card's image URL is the Glide key, with every disk cache strategy enabled and a
        // placeholder on error. GiftCardImageListener receives the same key and image view.
        com.bumptech.glide.Glide.with(this).load(key).asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).dontAnimate()
                .error(R.drawable.img_details_nothing).listener(new GiftCardImageListener(this, key, img)).into(img);
    }

    void resizeStickerView(float w, float h) {
        // Sizes the sticker view to the image's size, rounded up, and fills the leftover container
        // area with white views at the right and bottom. Example: a 1000x600 area and an 800x600
        // image give a 100x600 white strip at the right and no bottom strip. Each call adds new
        // strip views.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
        lp.width = (int) Math.ceil(w);
        lp.height = (int) Math.ceil(h);
        stickerView.setLayoutParams(lp);
        if (w < stickerAreaWidth) {
            FrameLayout.LayoutParams space;
            View rightSpace;
            int rightMargin = (stickerAreaWidth - (int) w) / 2;
            rightSpace = new View(this);
            rightSpace.setBackgroundColor(getResources().getColor(R.color.bg_white_ffffff));
            space = new FrameLayout.LayoutParams(rightMargin, stickerAreaHeight);
            space.gravity = Gravity.RIGHT;

            stickerContainer.addView(rightSpace, space);
        }

        if (h < stickerAreaHeight) {
            int bottomMargin = (stickerAreaHeight - (int) h) / 2;
            View bottomSpace = new View(this);
            bottomSpace.setBackgroundColor(getResources().getColor(R.color.bg_white_ffffff));
            FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(
                    stickerAreaWidth, bottomMargin);
            ps.gravity = Gravity.BOTTOM;
            stickerContainer.addView(bottomSpace, ps);
        }
    }

    private void selectAlignment(int alignment) {
        // Inverse of getAlignment: checks the matching radio button and applies the gravity, which
        // redraws the sticker; unknown codes change nothing.
        switch (alignment) {
            case alignLeftValue:
                alignLeftButton.setChecked(true);
                alignLeft();
                break;
            case alignCenterValue:
                alignCenterButton.setChecked(true);
                alignCenter();
                break;
            case 2:
                alignRightButton.setChecked(true);
                alignRight();
                break;
            default:
                break;
        }
    }

    void bindCardInfo(CoursePackBean item) {
        // For defaultType the text shows unit cost, recipient count and their product, e.g. 5, 3
        // and 15; other types show only the unit cost.
        cardNameView.setText(item.ownerName);
        if (type == defaultType) {
            useBeanCountView.setText(getString(R.string.use_bean_count_text, item.total, count,
                    item.total * count));
        } else {
            useBeanCountView.setText(getString(R.string.blue_bean_count, item.total));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Container size is only known after layout, so the sticker area is measured and the card
        // list fetched on the first focus change.
        if (firstFocus) {
            firstFocus = false;
            stickerAreaWidth = stickerContainer.getWidth();
            stickerAreaHeight = stickerContainer.getHeight();
            startSaveTask();
        }
    }

    /**
     * Maps the checked radio button back to the 0/1/2 alignment code stored in StickerState.
     */
    private int getAlignment() {
        int checkedRadioButtonId = styleRadioGroup.getCheckedRadioButtonId();
        // Falls back to centre when no button is checked.
        int gravity = alignCenterValue;
        switch (checkedRadioButtonId) {
            case R.id.align_left_btn_id:
                gravity = alignLeftValue;
                break;
            case R.id.align_center_btn_id:
                gravity = alignCenterValue;
                break;
            case R.id.align_right_btn_id:
                gravity = 2;
                break;
        }
        return gravity;
    }

    private void showKeyboard(View view) {
        // The input method manager is fetched once and reused by both keyboard helpers.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        // Asks for the keyboard twice: a forced show for the view, then a forced toggle.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideKeyboard(View view) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used for every balance-related screen, and each of them triggers a
        // refresh; code 1 is the text editor.
        if (RESULT_OK == resultCode) {
            if (requestCode == 0) {
                loadRemainBean();
            } else if (1 == requestCode) {
                if (null != data) {
                    String text = data.getStringExtra("text");
                    applyEditedText(text);
                }
            }
        } else if (1 == requestCode) {
            // Any non-OK result from the text editor drops the pending text and brings back the
            // add-text button.
            resetTextEditing();
        }
    }

    /**
     * Fetches the gift cards on a background thread; the add-text button stays disabled and a
     * loading dialog shows until the result arrives.
     */
    private class CardListTask extends BaseAsyncTask<Void, Void, ProductListResponse> {
        @Override
        protected void onPreExecute() {
            setViewEnabled(addTextButton, false);
            showLoadingDialog();
        }

        @Override
        protected ProductListResponse doInBackground(Void... params) {
            return ApiClient.getInstance().listCards();
        }

        @Override
        protected void onPostExecute(ProductListResponse result) {
            dismissDialogs();
            // Failure goes to handleResultCode and leaves the list and adapter unchanged.
            if (result.isSuccess()) {
                cards.clear();
                cards.addAll(result.products);
                // The adapter is created on the first successful fetch, with position 0
                // preselected when the list is not empty; later fetches only notify it.
                if (cardAdapter == null) {
                    cardAdapter = new CardListAdapter(GiftCardListActivity.this, cards, GiftCardListActivity.this);
                    if (!cards.isEmpty()) {
                        cardAdapter.setSelectedPosition(0);
                    }
                    cardListView.setAdapter(cardAdapter);
                } else {
                    cardAdapter.notifyDataSetChanged();
                }

                if (!cards.isEmpty()) {
                    setViewEnabled(addTextButton, true);
                    // The first card is bound, its URL stored in the image view, its id copied
                    // into currentCard, and the state entry for position 0 built before its image
                    // loads.
                    CoursePackBean card = cards.get(0);
                    bindCardInfo(card);
                    cardImageView.setContentDescription(card.description);

                    currentCard.id = card.id;
                    showTextWithTag(card.teacherName, card.description);
                    loadCardImage(cardImageView, card.description);
                }
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    private void startSaveTask() {
        // Cancels any earlier fetch first, so at most one CardListTask started here is running.
        cancelSaveTask();
        saveTask = new CardListTask();
        saveTask.execute();
    }

    private void cancelSaveTask() {
        // Cancels only a task that is still running; the reference is cleared in every case.
        if (saveTask != null && !saveTask.isCancelled()
                && saveTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            saveTask.cancel(true);
        }
        saveTask = null;
    }

    private void setTextTag(String tag) {
        // The tag holds the card's image URL; it is skipped when no text view exists.
        if (null != stickerTextView) {
            stickerTextView.setTag(tag);
        }
    }

    private void showTextWithTag(String text, String tag) {
        // Prepares position 0 like restoreCardState does for a new card, deferring through
        // GiftCardListRunnable until the text view reports it has been laid out.
        createTextView();
        stickerTextView.setText(text);
        setTextTag(tag);

        if (android.support.v4.view.ViewCompat.isLaidOut(stickerTextView)) {
            createTextSticker(text);
        } else {
            uiHandler.post(new GiftCardListRunnable(this, text));
        }
    }

    void createTextSticker(String text) {
        // Builds the StickerState for position 0. Empty text leaves it with only the sticker view
        // set; otherwise the rendered style, text view, text and current alignment are stored.
        // Either way editedText takes the card's text.
        StickerState state = new StickerState();
        if (TextUtils.isEmpty(text)) {
            stickerTextView = null;
            setViewVisibility(addTextButton, View.VISIBLE);
        } else {
            textSticker = new StickerStyle(renderTextDrawable());
            state.style = textSticker;
            state.textView = stickerTextView;

            state.text = text;
            state.alignment = getAlignment();
            state.index = 0;
        }

        state.view = stickerView;
        cardStates.put(0, state);
        editedText = text;
    }

    private File saveBitmapToFile(Bitmap bitmap) {
        // The file is named after the current time in milliseconds inside the gift directory and
        // written as JPEG at quality 100.
        String path = FileUtil.getGiftDir();
        File file = new File(String.format("%s/%s.jpg", path, String.valueOf(System.currentTimeMillis())));
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (FileNotFoundException e) {
            LogUtil.info(getLocalClassName(), "compress error");
            file.delete();
            return null;
        } finally {
            try {
                if (bos != null)
                    bos.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                return null;
            }
        }
        return file;
    }

    /**
     * Sends the gift: the snapshot is taken on the UI thread, and the file write, upload and send
     * request run in the background.
     */
    private class SendGiftTask extends BaseAsyncTask<Void, Void, SummaryParser> {
        private Bitmap snapshot;

        @Override
        protected void onPreExecute() {
            showLoadingDialog(false);
            // Icons are hidden before capture so they do not appear in the sent image; they come
            // back only when the send fails.
            if (stickerTextView != null) {
                stickerView.setShowIcons(false);
            }

            stickerView.setDrawingCacheEnabled(true);
            snapshot = Bitmap.createBitmap(stickerView.getDrawingCache());
            // The copied drawing cache is drawn onto an opaque white bitmap of the same size
            // before the cache is turned off.
            snapshot = composeWhiteBackground(snapshot);
            stickerView.setDrawingCacheEnabled(false);
        }


        @Override
        protected SummaryParser doInBackground(Void... params) {
            SummaryParser result = null;
            ApiClient api = ApiClient.getInstance();
            // The snapshot is recycled once it is written. A missing file or a failed upload
            // leaves the result null, which onPostExecute reports as upload_failed.
            File file = saveBitmapToFile(snapshot);
            snapshot.recycle();
            if (file != null) {
                String ids = joinMemberIds();
                HomeworkInfo tmp = api.uploadAttachment((UploadTask) null, file.getAbsolutePath());
                if (tmp.isSuccess()) {
                    // The text sent is the current editedText, together with the uploaded
                    // attachment's id and the joined member ids.
                    currentCard.teacherName = editedText;
                    currentCard.remark = "CARD";
                    result = api.sendGift(ids, currentCard, tmp.attachmentId);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(SummaryParser result) {
            dismissDialogs();
            if (result == null) {
                if (stickerTextView != null) {
                    stickerView.setShowIcons(true);
                }
                ToastUtil.showResource(R.string.upload_failed);
            } else if (result.isSuccess()) {
                String summary = result.summary;
                String imageUrl = result.imageUrl;
                Intent intent = new Intent();
                intent.putExtra("remoteUrl", imageUrl);
                intent.putExtra("summary", summary);
                intent.putExtra("has_changed", cardChanged);
                if (1 == type) {
                    intent.setAction("com.galsavio.mosoteach.gift");
                    sendBroadcast(intent);
                } else {
                    setResult(RESULT_OK, intent);
                }
                finish();
            } else {
                if (stickerTextView != null) {
                    stickerView.setShowIcons(true);
                }
                // 1101 offers not sending or choosing members again; 1102 lists the returned
                // invalid ids when there are any; 1103 shows the someone-left dialog; 4004 opens
                // the recharge sheet.
                if (result.getResultCode() == 1101) {
                    cardChanged = true;
                    showNotSendDialog();
                } else if (result.getResultCode() == 1102) {
                    cardChanged = true;
                    ArrayList<String> deleted = result.invalidUserIds;
                    if (!deleted.isEmpty()) {
                        showLeaveMembersDialog(deleted);
                    }
                } else if (result.getResultCode() == 1103) {
                    showSomeoneLeaveDialog();
                } else if (result.getResultCode() == 4004) {
                    showRechargeDialog();
                } else {
                    // For type 1, codes 2002, 2003 and 2006 each show their own toast with the
                    // code, then broadcast the leave action and close; every other code goes to
                    // handleResultCode.
                    if (1 == type) {
                        if (2002 == result.getResultCode()) {
                            showFormattedToast(R.string.user_not_in_cc, result.getResultCode());
                            notifyLeaveAndFinish();
                        } else if (2003 == result.getResultCode()) {
                            showFormattedToast(R.string.cc_delete, result.getResultCode());
                            notifyLeaveAndFinish();
                        } else if (2006 == result.getResultCode()) {
                            showFormattedToast(R.string.cc_end, result.getResultCode());
                            notifyLeaveAndFinish();
                        } else {
                            handleResultCode(result.getResultCode());
                        }
                    } else {
                        handleResultCode(result.getResultCode());
                    }
                }
            }
        }
    }

    private Bitmap composeWhiteBackground(Bitmap source) {
        // A null source gives null. Transparent pixels come out white, since JPEG has no alpha
        // channel.
        Bitmap bmp = null;
        if (source != null) {
            bmp = Bitmap.createBitmap(
                    source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(getResources().getColor(R.color.bg_white_ffffff));
            canvas.drawBitmap(source, 0,  0, null);
        }
        return bmp;
    }

    private void notifyLeaveAndFinish() {
        // Broadcasts the user-leave action before closing this screen.
        sendBroadcast(new Intent("action.user.leave"));
        finish();
    }

    private String joinMemberIds() {
        // For defaultType every id is joined with commas, e.g. [a, b, c] gives "a,b,c" once the
        // trailing comma is deleted; this needs at least one id. Other types send only the first
        // id.
        String ids;
        if (type == defaultType) {
            StringBuilder sb = new StringBuilder();
            for (String id : memberIds) {
                sb.append(id).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            ids = sb.toString();
        } else {
            ids = memberIds.get(0);
        }
        return ids;
    }

    private void showSomeoneLeaveDialog() {
        // A new builder is made on every call; this local shadows the confirmDialogBuilder field.
        AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(this);
        confirmDialogBuilder.setTitle(R.string.confirm_prompt);
        confirmDialogBuilder.setMessage(R.string.some_one_leave_clazz_text);
        confirmDialogBuilder.setNegativeButton(R.string.ok_text,
                new GiftCardListFinishListener(this));
        confirmDialogBuilder.show();
    }

    private void showNotSendDialog() {
        // The builder is kept and reconfigured on each call; its buttons go to
        // GiftCardListCloseListener and GiftCardChooseAgainListener.
        if (notSendDialogBuilder == null) {
            notSendDialogBuilder = new AlertDialog.Builder(this);
        }
        notSendDialogBuilder.setTitle(R.string.confirm_prompt);
        notSendDialogBuilder.setMessage(R.string.send_card_all_leave_text);
        notSendDialogBuilder.setPositiveButton(R.string.not_send_gift_text,
                new GiftCardListCloseListener(this));
        notSendDialogBuilder.setNegativeButton(R.string.choose_member_again_text,
                new GiftCardChooseAgainListener(this));
        notSendDialogBuilder.show();
    }

    private void showLeaveMembersDialog(ArrayList<String> deleted) {
        if (leaveMembersDialogBuilder == null) {
            leaveMembersDialogBuilder = new AlertDialog.Builder(this);
        }
        leaveMembersDialogBuilder.setTitle(R.string.confirm_prompt);
        // Shows how many members left and how many remain. Example: count 5 and two invalid ids
        // give 2 and 3.
        leaveMembersDialogBuilder.setMessage(getString(R.string.send_gift_members_leave_text,
                deleted.size(), count - deleted.size()));
        leaveMembersDialogBuilder.setPositiveButton(R.string.go_on_text,
                new GiftCardDeleteListener(this, deleted));
        leaveMembersDialogBuilder.setNegativeButton(R.string.choose_member_again_text,
                new GiftCardSubmitListener(this, deleted));
        leaveMembersDialogBuilder.show();
    }

    /**
     * Removes each listed id from memberIds and recounts. Example: ids [a, b, c] minus [b] leave
     * [a, c] and count 2. remove drops only the first occurrence of a repeated id.
     */
    void removeLeftMembers(ArrayList<String> deleted) {
        for (String userId : deleted) {
            if (memberIds.contains(userId)) {
                memberIds.remove(userId);
            }
        }
        count = memberIds.size();
    }

    private void loadRemainBean() {
        // Runs a new RemainBeanTask on each call, such as after any request-code-0 screen returns
        // OK.
        new RemainBeanTask().execute();
    }

    private void showRechargeDialog() {
        // The sheet is built once: row 0 is a non-clickable header, and rows 1 to 3 get the theme
        // colour and report clicks here.
        if (bottomDialog == null) {
            bottomDialog = new ActionSheetDialog(this);
            bottomDialog.setCanceledOnTouchOutside(true);
            bottomDialog.setTextColorRes(R.color.app_hint_text_color);
            bottomDialog.setItems(hintStringIds);
            int textColor = BaseUtils.getAppColor(R.color.app_hint_text_color);
            bottomDialog.setItemTextColor(textColor, 0);
            bottomDialog.setItemBackground(R.drawable.top_circle_bg, 0);
            bottomDialog.setItemClickable(false, 0);

            int gray = BaseUtils.getAppColor(R.color.theme_color);
            bottomDialog.setItemTextColor(gray, 1);
            bottomDialog.setItemTextColor(gray, 2);
            bottomDialog.setItemTextColor(gray, 3);
            bottomDialog.setActionSheetListener(this);
        }

        UserInfo info = MTApp.getInstance().getUserInfo();
        // Row 1 is hidden once the profile flag is "Y" and row 2 once authLevel reaches 20;
        // nothing here makes them visible again.
        if (info.profileCompleteFlag.equals("Y")) {
            bottomDialog.setItemVisibility(View.GONE, 1);
        }
        if (info.authLevel >= 20) {
            bottomDialog.setItemVisibility(View.GONE, 2);
        }
        bottomDialog.showSheet();
    }

    @Override
    public void onSheetItemClick(int position) {
        switch (position) {
            case R.string.get_bluebean_for_perfect_info:
                Intent iinfo = new Intent(this, UserDetailActivity.class);
                startActivityForResult(iinfo, 0);
                break;
            case R.string.get_bluebean_for_user_auth:
                Intent iauth = new Intent(this, UserAuthActivity.class);
                startActivityForResult(iauth, 0);
                break;
            case R.string.get_bluebean_for_recharge:
                Intent intent = new Intent(this, BlueBeanCenterActivity.class);
                startActivityForResult(intent, 0);
                break;
        }

        bottomDialog.dismissSheet();
    }

    /**
     * Repeats the send button's checks, the selection and total times count against the cached
     * balance, before starting SendGiftTask.
     */
    final void trySendGift() {
        int position = cardAdapter.getSelectedPosition();
        if (position != -1) {
            CoursePackBean card = cardAdapter.getItem(position);
            MTApp.getInstance().getUserInfo();
            if (card.total * count > MTApp.getInstance().getUserInfo().amount) {
                showRechargeDialog();
            } else {
                new SendGiftTask().execute();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the edit panel; the next one clears the image request,
        // drops pending messages and cancels the card fetch before leaving.
        if (panelShown) {
            hideBottomPanel();
        } else {
            recycleStickerBitmap();
            cancelPendingUpdate();
            cancelSaveTask();
            super.onBackPressed();
        }
    }

    /**
     * Style icon: shows or hides the edit panel unless the sticker is locked.
     */
    private class ToggleBarTouchListener extends BaseIconEvent {
        @Override
        public void onActionUp(StickerView sticker, MotionEvent event) {
            if (stickerLocked) {
                return;
            }

            if (panelShown) {
                hideBottomPanel();
            } else {
                showBottomPanel();
            }
        }
    }

    private class StickerClickListener extends OnStickerClickListener {
        @Override
        public void onStickerClicked(@android.support.annotation.NonNull Sticker sticker) {
            // A tap on a locked sticker only unlocks it and shows its icons again. Otherwise the
            // editor opens, but taps less than 1000 ms apart are dropped: taps at 0 and 600 ms
            // open it once.
            if (stickerLocked) {
                stickerLocked = !stickerLocked;
                stickerView.setShowIcons(true);
            } else {
                long time = System.currentTimeMillis();
                if (time - lastStickerClickTime < 1000) {
                    return;
                }
                lastStickerClickTime = time;
                openTextEditor();
            }
        }
    }

    /**
     * Resize and rotate icons: moves and releases are handed to the zoom handling only while
     * unlocked.
     */
    private class StickerTouchListener extends ZoomIconEvent {
        @Override
        public void onActionMove(StickerView sticker, MotionEvent event) {
            if (stickerLocked) {
                return;
            }
            super.onActionMove(sticker, event);
        }

        @Override
        public void onActionUp(StickerView sticker, MotionEvent event) {
            if (stickerLocked) {
                return;
            }
            super.onActionUp(sticker, event);
        }
    }

    private class DeleteStickerListener extends DeleteIconEvent {
        @Override
        public void onActionUp(StickerView sticker, MotionEvent event) {
            // After the base delete handling, the add button and hidden panel come back and the
            // selected card's state and shared text fields are reset; an entry must exist for the
            // selected position.
            if (stickerLocked) {
                return;
            }
            super.onActionUp(sticker, event);

            setViewVisibility(addTextButton, View.VISIBLE);
            hideBottomPanel();
            int selectedPosition = cardAdapter.getSelectedPosition();
            // 执行删除操作
            if (selectedPosition != -1) {
                cardStates.get(selectedPosition).reset();

                stickerLocked = false;
                textSticker = null;
                stickerTextView = null;
                editedText = null;
                colorSelector.setCurrentPosition(0);
            }
        }
    }

    private void recycleStickerBitmap() {
        // Clears the Glide request for the current card image.
        if (cardImageView != null) {
            com.bumptech.glide.Glide.clear(cardImageView);
        }
    }

    private void cancelPendingUpdate() {
        // Removes only messages with what == 0; posted runnables are left alone.
        if (uiHandler.hasMessages(0)) {
            uiHandler.removeMessages(0);
        }
    }

    private class RemainBeanTask extends AsyncTask<Void, Void, AmountInfo> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected AmountInfo doInBackground(Void... params) {
            AmountInfo account = ApiClient.getInstance().getAccount();
            if (account.isSuccess()) {
                int amount = account.amount + account.sysAmount;
                UserInfo userInfo = MTApp.getInstance().getUserInfo();
                userInfo.amount = amount;
                MTApp.getInstance().setUserInfo(userInfo);
                new UserDao(getApplicationContext()).updateUser(userInfo);
            }
            return account;
        }

        @Override
        protected void onPostExecute(AmountInfo result) {
            if (!isCancelled()) {
                if (result.isSuccess()) {
                    // Repeats updateRemainBeanText's colour span for the new amount.
                    int amount = result.amount + result.sysAmount;
                    String format = getString(R.string.remain_bean_text, amount);
                    SpannableString ss = new SpannableString(format);
                    int beanCount = String.valueOf(amount).length();
                    ss.setSpan(new ForegroundColorSpan(-16729123), 3,
                            beanCount + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    remainBeanView.setText(ss);
                } else {
                   handleResultCode(result.getResultCode());
                }
                // Hides the recharge button when the width left after 100dp, 10dp and the balance
                // text is under 115dp. Example with 1 px per dp: 1080 - 110 - 900 = 70 < 115, so
                // it is hidden.
                remainBeanView.measure(0, 0);
                if (getResources().getDimensionPixelSize(R.dimen.dip_115) >
                        BaseUtils.getScreenWidth(getApplicationContext()) -
                                getResources().getDimensionPixelSize(R.dimen.dip_100) -
                                getResources().getDimensionPixelSize(R.dimen.dip_10) -
                                remainBeanView.getMeasuredWidth()) {
                    setViewVisibility(rechargeButton, View.GONE);
                } else {
                    setViewVisibility(rechargeButton, View.VISIBLE);
                }
            }
        }
    }

    /**
     * Like showResendDialog but counts memberIds directly and confirms through
     * GiftCardRetryListener; without a selected card no dialog is shown.
     */
    final void showResendAllDialog() {
        if (resendAllDialogBuilder == null) {
            resendAllDialogBuilder = new AlertDialog.Builder(this);
        }
        resendAllDialogBuilder.setTitle(R.string.confirm_prompt);
        int position = cardAdapter.getSelectedPosition();
        if (position != -1) {
            CoursePackBean card = cardAdapter.getItem(position);
            resendAllDialogBuilder.setMessage(
                    getString(R.string.resend_gift_text, memberIds.size(), card.ownerName));
            resendAllDialogBuilder.setPositiveButton(R.string.confirm_text,
                    new GiftCardRetryListener(this));
            resendAllDialogBuilder.setNegativeButton(R.string.cancel,
                    new GiftCardDismissListener(this));
            resendAllDialogBuilder.show();
        }
    }
}
