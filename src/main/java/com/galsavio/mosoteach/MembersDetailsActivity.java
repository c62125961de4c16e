/*
 * Shows one member of a class course: avatar, number, account, ranking, medal and experience, plus
 * actions that depend on the viewer's role. restoreState loads the member and course from intent
 * extras or a saved bundle, bindViews wires every view to the single onClick dispatcher, and
 * fillMemberInfo fills and hides views. Clicks lead to web pages, role setting, gift or card
 * lists, or background tasks for private chat, removal, operation-record count and record URL.
 * Each task has a start method that cancels the previous one, and onDestroy cancels all of them. A
 * gift panel and a gift-finish overlay are added to and removed from rootLayout on demand, and a
 * broadcast receiver registered in onCreate handles unzip results for animated gifts.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.LoadInfoTask;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.GroupBean;
import com.galsavio.image.BitmapFilter;
import com.galsavio.image.ImageLoader;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.EmGroupParser;
import app.response.OntimeTokenResponse;
import app.response.RowCountResponse;
import app.util.BaseUtils;
import app.util.FileUtil;
import com.galsavio.view.MTTextView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements OnClickListener itself, so views in the main layout and in the lazily inflated
 * overlays all route through the one onClick switch.
 */
public class MembersDetailsActivity extends MBaseActivity implements View.OnClickListener {
    private static final String TAG = "MembersDetailsActivity";

    /**
     * Course and member come from intent extras or the saved bundle, and both must be non-null
     * before bindViews and fillMemberInfo run.
     */
    private ClazzCourseBean clazzCourse;
    private GroupBean member;

    private ImageLoader imageLoader;

    private ImageView avatarView;
    private TextView stuNoView;
    private TextView accountView;
    private TextView rankingView;
    private ImageView medalView;
    private TextView removeBtn;
    private TextView chatBtn;
    private TextView setAssistantBtn;
    private FrameLayout sendGiftBtn;
    private TextView giftBoxImgView;
    private MTTextView expTotalView;
    private MTTextView booksView;

    private View bottomLayout;
    private View btnLayout;
    private View roleView;
    private View recordView;
    private View operationRecordTopLine;
    private View operationRecordBottomLine;

    /**
     * Created in the constructor, registered in onCreate and unregistered in onDestroy, so it
     * lives for the whole activity instance.
     */
    private BroadcastReceiver unzipReceiver;

    private FrameLayout rootLayout;
    /**
     * Pixel sizes are resolved once in restoreState. screenWidth is used when positioning the gift
     * panel and the buttons.
     */
    private int screenWidth;
    private int dip118Px;
    private int dip16Px;
    private int dip15Px;

    /**
     * Set to the logged-in user's id on a fresh start and carried through the saved bundle
     * afterwards.
     */
    private String userId;

    private View sendGiftView;
    private FrameLayout giftRootLayout;
    private LinearLayout giftBtnLayout;
    private TextView sendGiftTextView;
    private TextView sendCardTextView;
    private LinearLayout giftTopLayout;
    private TextView giftBoxView;

    /**
     * Gift image or zip URL and summary text returned by the gift or card list, read by
     * showGiftFinish, the unzip broadcasts and stopFrameAnimation.
     */
    String remoteUrl;
    private String summary;
    private View giftFinishView;
    private ImageView giftIconView;
    private TextView giftPromptView;

    /**
     * Dialog listeners are created once on first use and reused for later remove dialogs.
     */
    private DialogInterface.OnClickListener removeOkListener;
    private DialogInterface.OnClickListener removeCancelListener;

    /**
     * Action codes sent to the web page and used to pick the tracking event. The rule page uses
     * code 3 directly, and openActionPage ignores that code.
     */
    private final int ACTION_SCORE_SUMMARY = 0;
    private final int ACTION_SCORE_DETAIL = 1;
    private final int ACTION_BOOK_RECORD = 2;

    /**
     * At most one instance of each task is held. Each start method cancels the old one first, and
     * onDestroy cancels all four.
     */
    private ChatGroupTask chatTask;
    private RecordUrlTask recordTask;
    private RemoveMemberTask removeTask;
    private MemberStatTask statTask;

    /**
     * The receiver gets this activity as soon as the object exists, before onCreate runs.
     */
    public MembersDetailsActivity() {
        unzipReceiver = new UnzipResultReceiver(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. restoreState must fill member and clazzCourse before
        // bindViews reads member.name. bindViews binds the views that
        // fillMemberInfo then fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);

        restoreState(savedInstanceState);

        bindViews();
        fillMemberInfo();

        // Registered last, after the views it may update are bound. onDestroy unregisters it.
        registerUnzipReceiver();
    }

    private void restoreState(Bundle savedInstanceState) {
        // A null bundle means a fresh launch, so the caller's intent extras are read under the
        // same keys that onSaveInstanceState writes.
        if (null == savedInstanceState) {
            savedInstanceState = getIntent().getExtras();
            // Only a fresh launch asks the app for the current user. A recreated activity reads
            // back the id it saved.
            userId = MTApp.getInstance().getUserInfo().userId;
        } else {
            userId = savedInstanceState.getString("userId");
        }

        // These keys must match the caller's extras and onSaveInstanceState. "currentMemberBean"
        // is also the key for the role-setting extra and for the result returned by onBackPressed.
        clazzCourse = (ClazzCourseBean) savedInstanceState.getSerializable("clazzCourse");

        member = (GroupBean) savedInstanceState.getSerializable("currentMemberBean");

        imageLoader = ImageLoader.getInstance();

        // Dimensions are converted to pixels once here rather than on every layout calculation.
        screenWidth = BaseUtils.getScreenWidth(this);
        dip118Px = BaseUtils.getDimenPixelSize(this, R.dimen.dip_118);
        dip15Px = BaseUtils.getDimenPixelSize(this, R.dimen.dip_15);
        dip16Px = BaseUtils.getDimenPixelSize(this, R.dimen.dip_16);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same three keys that restoreState reads on recreation.
        outState.putSerializable("clazzCourse", clazzCourse);
        outState.putSerializable("currentMemberBean", member);
        outState.putString("userId", userId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds the views and click listeners only. It must run after restoreState and before
     * fillMemberInfo.
     */
    private void bindViews() {
        TextView titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setOnClickListener(this);
        titleView.setText(member.name);
        rootLayout = (FrameLayout) findViewById(R.id.member_details_root_layout);
        avatarView = (ImageView) findViewById(R.id.member_details_avatar_im_id);
        stuNoView = (TextView) findViewById(R.id.member_details_stuno_tv_id);
        accountView = (TextView) findViewById(R.id.member_details_account_tv_id);
        rankingView = (TextView) findViewById(R.id.member_details_ranking_tv_id);
        medalView = (ImageView) findViewById(R.id.member_details_medal_view);
        removeBtn = (TextView) findViewById(R.id.remove_from_clazz_btn);
        chatBtn = (TextView) findViewById(R.id.chat_btn);
        setAssistantBtn = (TextView) findViewById(R.id.set_assistant_btn);
        sendGiftBtn = (FrameLayout) findViewById(R.id.send_gift_btn);
        giftBoxImgView = (TextView) findViewById(R.id.gift_box_img_id);
        expTotalView = (MTTextView) findViewById(R.id.exp_total_view);
        booksView = (MTTextView) findViewById(R.id.books_view);

        bottomLayout = findViewById(R.id.bottom_layout);
        btnLayout = findViewById(R.id.btn_layout);
        roleView = findViewById(R.id.member_details_role_view);
        recordView = findViewById(R.id.record_view);
        operationRecordTopLine = findViewById(R.id.operation_record_top_line);
        operationRecordBottomLine = findViewById(R.id.operation_record_bottom_line);

        // The experience detail and rule rows are not kept as fields. They only forward clicks to
        // onClick.
        findViewById(R.id.exp_detial_view).setOnClickListener(this);
        findViewById(R.id.exp_total_rule_btn).setOnClickListener(this);

        removeBtn.setOnClickListener(this);
        chatBtn.setOnClickListener(this);
        setAssistantBtn.setOnClickListener(this);
        sendGiftBtn.setOnClickListener(this);
        expTotalView.setOnClickListener(this);
        booksView.setOnClickListener(this);
        recordView.setOnClickListener(this);
    }

    private void fillMemberInfo() {
        ImageLoader imageloader = ImageLoader.getInstance();
        // The avatar URL is passed twice, with a placeholder drawable shown until it loads.
        imageloader.displayWithResource(avatarView, member.avatarUrl, member.avatarUrl, R.drawable.image_placeholder);
        // The header background is the same avatar image run through a StackBlurFilter, with its
        // own fallback drawable.
        imageloader.displayWithOptions(((ImageView) findViewById(R.id.member_details_bg_iv_id)),
                member.avatarUrl,
                null, member.avatarUrl, R.drawable.bg_classlist_hover, 0, new BitmapFilter.StackBlurFilter(9));
        stuNoView.setText(member.studentNo);
        accountView.setText(member.accountName);
        rankingView.setText(String.valueOf(member.ranking));
        expTotalView.setRightText(String.valueOf(member.expValue));
        // A book id of "-1" shows the not-set text, removes the row's icon and disables the row,
        // so openBookRecord cannot be reached from it.
        if ("-1".equals(clazzCourse.digitalBookId)) {
            booksView.setRightText(R.string.clazz_course_not_set);
            booksView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setViewEnabled(booksView, false);
        } else {
            // Read progress becomes a percentage string. For example, readProgress 45 gives "45%".
            booksView.setRightText(String.format("%d%s", member.readProgress, "%"));
        }

        // The ranking from the member bean decides whether a medal is shown.
        showMedal();

        // The role badge is shown only for role level 3. onActivityResult toggles it later after
        // role changes.
        if (3 == member.getRoleLevel()) {
            setViewVisibility(roleView, View.VISIBLE);
        }

        // When viewing oneself, the button row collapses to a dip_20 height and turns INVISIBLE,
        // so it keeps that space but shows no actions.
        if (TextUtils.equals(MTApp.getInstance().getUserInfo().userId, member.userId)) {
            btnLayout.setMinimumHeight(0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnLayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dip_20);
            btnLayout.setLayoutParams(layoutParams);
            setViewVisibility(btnLayout, View.INVISIBLE);
        } else if (1 == classInfo.role) {
            if (3 == member.getRoleLevel()) {
                setAssistantBtn.setText(R.string.cancel_assistant_text);
            }
        } else {
            // Any other viewer role loses the remove and assistant buttons and the account line.
            // Roles other than 3 also lose the whole bottom layout.
            if (3 != classInfo.role) {
                setViewVisibility(bottomLayout, View.GONE);
            }

            setViewVisibility(removeBtn, View.GONE);
            setViewVisibility(setAssistantBtn, View.GONE);
            setViewVisibility(findViewById(R.id.member_details_account_id), View.GONE);
            setViewVisibility(accountView, View.GONE);

            // In a course that is not open, chat and gift buttons are hidden as well, which
            // matters only for role 3 because the others already lost the bottom layout.
            if (!clazzCourse.isOpen()) {
                setViewVisibility(chatBtn, View.GONE);
                setViewVisibility(sendGiftBtn, View.GONE);
            }
        }
    }

    private void showMedal() {
        // Only ranks 1 to 3 change the medal. For example, ranking 2 makes it visible with the
        // gold drawable, and rank 0 or 4 leaves the layout's own visibility.
        if (member.ranking >= 1 && member.ranking <= 3) {
            setViewVisibility(medalView, View.VISIBLE);
            switch (member.ranking) {
                case 1:
                    medalView.setImageResource(R.drawable.diamond);
                    break;
                case 2:
                    medalView.setImageResource(R.drawable.gold);
                    break;
                case 3:
                    medalView.setImageResource(R.drawable.silver);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Positions the action buttons by viewer role. For role 1, a 1080 px screen and a dip_50 of
     * 150 px give center (1080-150)/2 = 465 and margin (465-150)/2 = 157 on the outer side of the
     * remove and assistant buttons.
     */
    private void adjustButtonLayout() {
        if (1 == classInfo.role) {
            LinearLayout.LayoutParams params = null;
            int buttonWidth = getResources().getDimensionPixelSize(R.dimen.dip_50);
            int center = (screenWidth - buttonWidth) / 2;
            int margin = (center - buttonWidth) / 2;
            params = (LinearLayout.LayoutParams) removeBtn.getLayoutParams();
            params.leftMargin = margin;
            removeBtn.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) setAssistantBtn.getLayoutParams();
            params.rightMargin = margin;
            setAssistantBtn.setLayoutParams(params);
        } else if (3 == classInfo.role) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chatBtn.getLayoutParams();
            params.gravity = Gravity.CENTER;
            chatBtn.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chatBtn.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_40);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            chatBtn.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                onBackPressed();
                break;
            case R.id.remove_from_clazz_btn:
                onRemoveClick();
                break;
            case R.id.chat_btn:
                onChatClick();
                break;
            case R.id.set_assistant_btn:
                openRoleSetting();
                break;
            case R.id.send_gift_btn:
                // The gift button's icon and label are cleared while the panel is open.
                // hideSendGiftPanel restores both.
                giftBoxImgView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                giftBoxImgView.setText("");
                showSendGiftPanel();
                break;
            case R.id.exp_total_view:
                openExpSummary();
                break;
            case R.id.exp_detial_view:
                openExpDetail();
                break;
            case R.id.books_view:
                openBookRecord();
                break;
            case R.id.exp_total_rule_btn:
                openExpRule();
                break;
            case R.id.record_view:
                startRecordTask();
                break;
            // A tap on the panel's backdrop closes it without choosing anything.
            case R.id.send_gift_root_layout:
                hideSendGiftPanel();
                break;
            // Both list choices open their activity first and then close the panel. Both use
            // request code 2, so their results are handled the same way.
            case R.id.send_gift_btn_tv_id:
                openGiftList();
                hideSendGiftPanel();
                break;
            case R.id.send_card_btn_tv_id:
                openCardList();
                hideSendGiftPanel();
                break;
            case R.id.gift_i_know_tv_id:
                hideGiftFinish();
                break;

            default:
                break;
        }
    }

    /**
     * The recipient list holds a single user id. The list activity's result comes back under
     * request code 2 with either action.closed or remoteUrl and summary.
     */
    private void openGiftList() {
        Intent intent = new Intent(this, GiftListActivity.class);
        ArrayList<String> userIds = new ArrayList<String>();
        userIds.add(member.userId);
        intent.putExtra("com.galsavio.mosoteach.ids", userIds);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 2);
    }

    private void openCardList() {
        Intent intent = new Intent(this, GiftCardListActivity.class);
        ArrayList<String> userIds = new ArrayList<String>();
        userIds.add(member.userId);
        intent.putExtra("com.galsavio.mosoteach.ids", userIds);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 2);
    }

    /**
     * 显示送礼物的面板视图
     */
    private void showSendGiftPanel() {
        // The panel is inflated and positioned only on the first open. Later opens reuse the same
        // view and margins, so the gift button's position at that first moment fixes the layout.
        if (null == sendGiftView) {
            sendGiftView = BaseUtils.inflateView(this, R.layout.member_detail_send_gift_layout);
            giftRootLayout = (FrameLayout) sendGiftView.findViewById(R.id.send_gift_root_layout);
            giftBtnLayout = (LinearLayout) sendGiftView.findViewById(R.id.gift_btn_layout_id);
            sendGiftTextView = (TextView) sendGiftView.findViewById(R.id.send_gift_btn_tv_id);
            sendCardTextView = (TextView) sendGiftView.findViewById(R.id.send_card_btn_tv_id);
            giftTopLayout = (LinearLayout) sendGiftView.findViewById(R.id.gift_top_layout_id);
            giftBoxView = (TextView) sendGiftView.findViewById(R.id.gift_box_id);

            sendGiftTextView.setOnClickListener(this);
            sendCardTextView.setOnClickListener(this);
            giftRootLayout.setOnClickListener(this);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) giftBtnLayout.getLayoutParams();

            // The gift box image's offset from the right screen edge: the space right of the gift
            // button plus the image's left offset inside it. For example, 1080 - 1000 + 30 = 110.
            int giftImageCenter = screenWidth - sendGiftBtn.getRight() + giftBoxImgView.getLeft();
            // Half of the width difference between the top layout and the box view. For example,
            // (300 - 100) / 2 = 100.
            int giftTvCenter = (measureWidth(giftTopLayout) - measureWidth(giftBoxView)) / 2;
            // The right margin lines the panel's box up over the gift image, less dip_20. With the
            // numbers above and dip_20 of 40 px, 110 - 100 - 40 = -30.
            int margin = giftImageCenter - giftTvCenter - getResources().getDimensionPixelSize(R.dimen.dip_20);
            // The top margin puts the panel's top layout so that it ends dip_150 below the gift
            // button's top.
            params.topMargin =
                    getResources().getDimensionPixelSize(R.dimen.dip_150) - measureHeight(giftTopLayout)
                            + sendGiftBtn.getTop();
            params.rightMargin = margin;
            giftBtnLayout.setLayoutParams(params);
        }
        // Every open adds the cached view back to rootLayout, and hideSendGiftPanel removes it
        // again.
        rootLayout.addView(sendGiftView);
    }

    /**
     * Runs the view's own onMeasure by reflection, with width at most the parent's measured width
     * and unbounded height, then reads the measured height. The view must already have a parent.
     */
    private int measureHeight(View view) {
        try {
            // getDeclaredMethod finds onMeasure only when the view's runtime class declares it.
            // Otherwise the exception is printed and the height measured earlier, possibly 0, is
            // returned.
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(view, View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(),
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view.getMeasuredHeight();
    }

    /**
     * Mirrors measureHeight with the axes swapped: unbounded width, and height at most the
     * parent's measured height.
     */
    private int measureWidth(View view) {
        try {
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(view, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(
                    ((View) view.getParent()).getMeasuredHeight(), View.MeasureSpec.AT_MOST));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view.getMeasuredWidth();
    }

    /**
     * 隐藏送礼物的面板视图
     */
    private void hideSendGiftPanel() {
        // Acts only while the panel is attached, so it can be called when the panel is already
        // hidden.
        if (null != sendGiftView && -1 != rootLayout.indexOfChild(sendGiftView)) {
            rootLayout.removeView(sendGiftView);
            giftBoxImgView.setCompoundDrawablesWithIntrinsicBounds(null,
                    BaseUtils.getAppDrawable(R.drawable.student_detail), null, null);
            giftBoxImgView.setText(R.string.give_gift_text);
        }
    }

    /**
     * 删除成员
     */
    private void onRemoveClick() {
        showRemoveDialog();
    }

    private void showRemoveDialog() {
        if (null == removeOkListener) {
            // The confirm listener is given this activity, and the cancel listener only dismisses.
            removeOkListener = new RemoveMemberConfirmListener(this);
        }

        if (null == removeCancelListener) {
            removeCancelListener = new DismissClickListener(this);
        }
        // getConfirmIds comes from the base activity and supplies the dialog's button labels.
        showButtonsDialog(getConfirmIds(), getString(R.string.remove_member_prompt_text), removeOkListener,
                removeCancelListener);
    }

    /**
     * 聊天
     */
    private void onChatClick() {
        startChatTask();
    }

    /**
     * 打开成员的角色设置页面
     */
    private void openRoleSetting() {
        // Request code 0. onActivityResult reads has_changed from the result and rewrites
        // member.roles.
        Intent intent = new Intent(this, MemberRoleSettingActivity.class);
        intent.putExtra("currentMemberBean", member);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
        startActivityForResult(intent, 0);
    }

    private void doNothing() {

    }

    /**
     * 查看成员的经验汇总
     */
    private void openExpSummary() {
        // Each experience or book page opens the web activity with its action code and then
        // records a tracking event for that action.
        Intent intent = buildWebIntent();
        intent.putExtra("action", ACTION_SCORE_SUMMARY);
        startActivity(intent);

        openActionPage(ACTION_SCORE_SUMMARY);
    }

    /**
     * 查看成员的经验明细
     */
    private void openExpDetail() {
        Intent intent = buildWebIntent();
        intent.putExtra("action", ACTION_SCORE_DETAIL);
        startActivity(intent);

        openActionPage(ACTION_SCORE_DETAIL);
    }

    /**
     * 查看成员的课本记录
     */
    private void openBookRecord() {
        Intent intent = buildWebIntent();
        intent.putExtra("action", ACTION_BOOK_RECORD);
        startActivity(intent);

        openActionPage(ACTION_BOOK_RECORD);
    }

    /**
     * 查看成员的经验规则
     */
    private void openExpRule() {
        // The rule page uses action 3 and records no tracking event.
        Intent intent = buildWebIntent();
        intent.putExtra("action", 3);
        startActivity(intent);
    }

    /**
     * Shared extras for every web page. Rank and experience are sent as strings, not numbers.
     */
    private Intent buildWebIntent() {
        Intent intent = new Intent(this, MemberDetailWebActivity.class);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
        intent.putExtra("userId", member.userId);
        intent.putExtra("rank", String.valueOf(member.ranking));
        intent.putExtra("expValue", String.valueOf(member.expValue));
        intent.putExtra("clazzName", clazzCourse.clazzName);
        intent.putExtra("com.galsavio.mosoteach.courseName", clazzCourse.courseName);

        return intent;
    }

    /**
     * Only records tracking events. The name picks one of three variants: teacher viewer, class
     * role 3, or anyone else. For example, ACTION_BOOK_RECORD opened by a teacher records
     * "book_rec_t_s".
     */
    private void openActionPage(int action) {
        switch (action) {
            case ACTION_SCORE_SUMMARY:
                if (classInfo.isTeacher()) {
                    trackEvent("score_summary_t_s");
                } else if (3 == classInfo.role) {
                    trackEvent("score_summary_a_s");
                } else {
                    trackEvent("score_summary_self");
                }

                break;
            case ACTION_SCORE_DETAIL:
                if (classInfo.isTeacher()) {
                    trackEvent("score_detail_t_s");
                } else if (3 == classInfo.role) {
                    trackEvent("score_detail_a_s");
                } else {
                    trackEvent("score_detail_self");
                }

                break;
            case ACTION_BOOK_RECORD:
                if (classInfo.isTeacher()) {
                    trackEvent("book_rec_t_s");
                } else if (3 == classInfo.role) {
                    trackEvent("book_rec_a_s");
                } else {
                    trackEvent("book_rec_self");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Request code 1. A RESULT_OK from this page makes onActivityResult call returnToMain.
     */
    private void openGuidePage(String url) {
        Intent intent = new Intent(this, WebGuidePageActivity.class);
        intent.putExtra("webUrlSource", 6);
        intent.putExtra("remoteUrl", url);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored. Request codes are 0 for role setting, 1 for
        // the guide page and 2 for the gift and card lists.
        if (RESULT_OK == resultCode) {
            if (0 == requestCode) {
                boolean hasChanged = data.getBooleanExtra("has_changed", false);
                // After this, roles holds exactly one entry: 3 when has_changed is true,
                // otherwise 2. The bean goes back to the caller in onBackPressed.
                member.roles.clear();
                if (hasChanged) {
                    member.roles.add(Integer.valueOf(3));
                    setAssistantBtn.setText(R.string.cancel_assistant_text);
                    setViewVisibility(roleView, View.VISIBLE);
                } else {
                    member.roles.add(Integer.valueOf(2));
                    setAssistantBtn.setText(R.string.set_assistant_text);
                    setViewVisibility(roleView, View.GONE);
                }
            } else if (1 == requestCode) {
                returnToMain();
            } else if (2 == requestCode) {
                // If the list reports action.closed, this screen also finishes and passes
                // has_changed true back to its own caller.
                if (data.getBooleanExtra("action.closed", false)) {
                    Intent intent = new Intent();
                    intent.putExtra("has_changed", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    remoteUrl = data.getStringExtra("remoteUrl");
                    summary = data.getStringExtra("summary");
                    // The finish overlay appears only when both the gift URL and the summary are
                    // non-empty.
                    if (!TextUtils.isEmpty(remoteUrl) && !TextUtils.isEmpty(summary)) {
                        showGiftFinish();
                    }
                }
            }
        }
    }

    private void showGiftFinish() {
        // Inflated once against rootLayout and reused. Its two clickable parts send clicks to
        // onClick.
        if (null == giftFinishView) {
            giftFinishView = BaseUtils.inflateViewWithParent(this, rootLayout, R.layout.send_gift_finish_layout);
            giftIconView = (ImageView) giftFinishView.findViewById(R.id.gift_icon_img_id);
            giftPromptView = (TextView) giftFinishView.findViewById(R.id.gift_prompt_tv_id);

            giftFinishView.findViewById(R.id.gift_i_know_tv_id).setOnClickListener(this);
            giftFinishView.findViewById(R.id.send_gift_finish_root_id).setOnClickListener(this);
        }

        if (remoteUrl.endsWith(".zip")) {
            // Frames of a zipped gift are unpacked into a folder named after the url
            String unzipPath = String.format("%s%s%s", FileUtil.getAppDir(), File.separator,
                    BaseUtils.md5Hex(remoteUrl));
            File zipFile = new File(unzipPath);
            // A folder holding at least one file is treated as already unpacked and played at
            // once. Otherwise an unzip request is broadcast and the result arrives through
            // unzipReceiver.
            if (zipFile.isDirectory() && zipFile.listFiles().length > 0) {
                playFrameAnimation(unzipPath);
            } else {
                sendUnzipRequest();
            }
        } else {
            // A plain image URL is shown directly, with a fallback drawable if it cannot load.
            imageLoader.displayWithResource(giftIconView, remoteUrl, remoteUrl, R.drawable.img_details_nothing);
        }

        giftPromptView.setText(summary);
        // The summary is set and the overlay attached on every call, whether the image is ready
        // yet or not.
        rootLayout.addView(giftFinishView);
    }

    public void hideGiftFinish() {
        // Only acts while the overlay is attached. It broadcasts a cancel for any pending unzip of
        // remoteUrl and stops a running frame animation before removing the view.
        if (null != giftFinishView && -1 != rootLayout.indexOfChild(giftFinishView)) {
            sendUnzipCancel();
            stopFrameAnimation();
            rootLayout.removeView(giftFinishView);
        }
    }

    /**
     * Listens for the push library's notification-received action under the app's category, plus
     * the unzip finish and error actions.
     */
    private void registerUnzipReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        filter.addCategory("com.galsavio.mosoteach");
        filter.addAction("com.galsavio.mosoteach.unzip.finish");
        filter.addAction("com.galsavio.mosoteach.unzip.error");
        registerReceiver(unzipReceiver, filter);
    }

    private void sendUnzipRequest() {
        // The unzip request carries the URL under "fileUrl". The cancel below sends it under
        // "remoteUrl".
        Intent intent = new Intent("com.galsavio.mosoteach.zip");
        intent.putExtra("fileUrl", remoteUrl);
        sendBroadcast(intent);
    }

    private void sendUnzipCancel() {
        Intent intent = new Intent("com.galsavio.mosoteach.zip.cancel");
        intent.putExtra("remoteUrl", remoteUrl);
        sendBroadcast(intent);
    }

    /**
     * Each decodable file becomes a 100 ms frame and the animation loops. Files that fail to
     * decode are skipped, and frames play in sorted path order.
     */
    void playFrameAnimation(String unzipPath) {
        File frameFolder = new File(unzipPath);
        // A missing or empty folder leaves the gift icon unchanged.
        if (frameFolder.isDirectory() && frameFolder.listFiles().length != 0) {
            AnimationDrawable animationDrawable = new AnimationDrawable();
            animationDrawable.setOneShot(false);
            File[] files = frameFolder.listFiles();
            // File sorting compares path names as text, so for example "frame10" sorts before
            // "frame2" unless numbers are zero-padded.
            Arrays.sort(files);
            for (File file : files) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    animationDrawable.addFrame(new BitmapDrawable(getResources(), bitmap), 100);
                }
            }

            // The animation starts right after being set. stopFrameAnimation stops it when the
            // overlay closes.
            giftIconView.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }
    }

    private void stopFrameAnimation() {
        // Only zip gifts can have a frame animation. For a plain image it does nothing, and it
        // also skips a drawable that is not a running AnimationDrawable.
        if (remoteUrl.endsWith(".zip")) {
            Drawable drawable = giftIconView.getDrawable();
            if (null != drawable && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }
    }

    private void startChatTask() {
        // Any earlier chat request still in flight is cancelled before a new one starts, so at
        // most one runs.
        cancelChatTask();
        chatTask = new ChatGroupTask();
        chatTask.execute(new Void[0]);
    }

    private void cancelChatTask() {
        // Cancels only a task that is still pending or running. The field is cleared either way,
        // so a later start always builds a fresh task.
        if (null != chatTask && !chatTask.isCancelled() && chatTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            chatTask.cancel(true);
        }

        chatTask = null;
    }

    /**
     * Shows the loading dialog, asks the server for a private chat group with this member in the
     * course, then on the UI thread opens the chat or passes the error code to handleResultCode.
     */
    private class ChatGroupTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute is always called with an empty Void array, so the cast holds and the
            // parameters go unused.
            return fetchChatGroup((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onChatGroupLoaded((EmGroupParser) result);
        }

        protected EmGroupParser fetchChatGroup(Void... params) {
            return ApiClient.getInstance().createPrivateChat(clazzCourse.clazzCourseId, member.userId);
        }

        protected void onChatGroupLoaded(EmGroupParser emGroup) {
            // The dialog is dismissed before the cancel check, so it closes even when the result
            // is dropped.
            dismissDialogs();
            if (!isCancelled()) {
                if (emGroup.isSuccess()) {
                    openPrivateChat(emGroup.emGroupId);
                } else {
                    handleResultCode(emGroup.getResultCode());
                }
            }
        }
    }

    private void openPrivateChat(String emGroupId) {
        // The chat screen gets the course id, the chat group id and the member's name as the other
        // user's display name.
        Intent intent = new Intent(this, IAPrivateChatActivity.class);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
        intent.putExtra("emGroupId", emGroupId);
        intent.putExtra("from_username", member.name);
        startActivity(intent);
    }

    /**
     * Not private, unlike the other start methods, so code outside this class can start it.
     */
    final void startRemoveTask() {
        cancelRemoveTask();
        removeTask = new RemoveMemberTask();
        removeTask.execute(new Void[0]);
    }

    private void cancelRemoveTask() {
        if (null != removeTask && !removeTask.isCancelled()
                && removeTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            removeTask.cancel(true);
        }
        removeTask = null;
    }

    private class RemoveMemberTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return removeMember((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onRemoveResult((ResponseParser) result);
        }

        protected ResponseParser removeMember(Void... params) {
            return ApiClient.getInstance().removeMember(clazzCourse.clazzCourseId, member.userId);
        }

        /**
         * On success this screen finishes with has_changed true. Result codes 1101 and 1102 each
         * show their own formatted toast containing the code, and any other code goes to
         * handleResultCode.
         */
        protected void onRemoveResult(ResponseParser result) {
            dismissDialogs();
            if (result.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("has_changed", true);
                setResult(RESULT_OK, intent);
                finish();
            } else if (1101 == result.getResultCode()) {
                showFormattedToast(R.string.can_not_remove_oneself_text, result.getResultCode());
            } else if (1102 == result.getResultCode()) {
                showFormattedToast(R.string.can_not_remove_assistant_text, result.getResultCode());
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the gift panel first, then the gift-finish overlay, and only with neither
        // open returns the member bean, including any updated roles, as the RESULT_OK data.
        if (null != sendGiftView && -1 != rootLayout.indexOfChild(sendGiftView)) {
            hideSendGiftPanel();
        } else if (null != giftFinishView && -1 != rootLayout.indexOfChild(giftFinishView)) {
            hideGiftFinish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("currentMemberBean", member);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // All four tasks are cancelled before teardown, so none reaches its post-execute step
        // after the activity is gone.
        cancelChatTask();
        cancelRemoveTask();

        cancelStatTask();
        cancelRecordTask();

        // Always non-null because the constructor sets it, which keeps this unregister paired with
        // the register in onCreate.
        if (null != unzipReceiver) {
            unregisterReceiver(unzipReceiver);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is reloaded on every resume, including returns from role setting, the web
        // pages and the gift lists.
        startStatTask();
    }

    private void startStatTask() {
        // Viewers whose class role is 2 never run this request, so the operation record row keeps
        // its layout visibility for them.
        if (2 != classInfo.role) {
            cancelStatTask();
            statTask = new MemberStatTask();
            statTask.execute(new Void[0]);
        }
    }

    private void cancelStatTask() {
        if (null != statTask && !statTask.isCancelled() && statTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            statTask.cancel(true);
        }
        statTask = null;
    }

    private class MemberStatTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadMemberStat((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onStatLoaded((RowCountResponse) result);
        }

        protected RowCountResponse loadMemberStat(Void... params) {
            return ApiClient.getInstance().listRoleInCc(clazzCourse.clazzCourseId, member.userId);
        }

        protected void onStatLoaded(RowCountResponse result) {
            dismissDialogs();
            if (!isCancelled()) {
                if (result.isSuccess()) {
                    // The record row and its two separator lines become visible only for a
                    // positive count. A later zero count does not hide them again here.
                    if (result.rowCount > 0) {
                        setViewVisibility(operationRecordTopLine, View.VISIBLE);
                        setViewVisibility(recordView, View.VISIBLE);
                        setViewVisibility(operationRecordBottomLine, View.VISIBLE);
                    }
                } else {
                    handleResultCode(result.getResultCode());
                }
            }
        }
    }

    private void startRecordTask() {
        cancelRecordTask();
        recordTask = new RecordUrlTask();
        recordTask.execute(new Void[0]);
    }

    /**
     * The background work comes from LoadInfoTask, which supplies the response holding a one-time
     * token. Only the dialog and the result handling are defined here.
     */
    private class RecordUrlTask extends LoadInfoTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected void onPostExecute(OntimeTokenResponse result) {
            dismissDialogs();

            // A null response is ignored, but the loading dialog is still dismissed.
            if (!isCancelled() && null != result) {
                if (result.isSuccess()) {
                    // The URL takes the course id, the member id with a leading slash and the
                    // token. For example, member "u9" supplies "/u9".
                    String url = String.format(
                            ApiClient.OPERATE_RECORD_URL_FORMAT,
                            clazzCourse.clazzCourseId, "/" + member.userId, result.getOntimeToken());
                    openGuidePage(url);

                } else {
                    handleResultCode(result.getResultCode());
                }
            }
        }
    }

    private void cancelRecordTask() {
        // Same cancel-then-clear rule as the other tasks, so startRecordTask always runs a fresh
        // task.
        if (null != recordTask && !recordTask.isCancelled()
                && recordTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            recordTask.cancel(true);
        }
        recordTask = null;
    }
}
