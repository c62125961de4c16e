/*
 * Lets the user pick a gift from a server-loaded grid and send it to a list of recipient ids,
 * either as a course gift or, when type is 1, as a return gift for a gift the user received.
 * onCreate restores type, count, recipient ids and course id from saved state or intent extras,
 * then starts LoadBalanceTask and LoadGiftsTask. Tapping a grid cell records selectedGift through
 * showGiftDetail. The send button checks the selection and the balance, then a confirm dialog
 * leads to SendGiftTask, whose result either ends the page or branches by result code into the
 * recharge sheet, recipient-left dialogs or toasts. The balance lives in the app-wide UserInfo,
 * which LoadBalanceTask refreshes and the send check reads.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import app.adapter.GiftListAdapter;
import app.api.ApiClient;
import app.dao.UserDao;
import app.response.AmountInfo;
import app.response.ProductListResponse;
import app.response.SummaryParser;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.ActionSheetDialog;

import java.util.ArrayList;

/**
 * 选择礼物并赠送的页面
 *
 */
public class GiftListActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Request code for the recharge page; onActivityResult reloads the balance only when this code
     * comes back with RESULT_OK.
     */
    static final int RECHARGE_REQUEST_CODE = 10;

    private TextView titleView;
    private TextView giftNameView, useBeanCountView;

    GridView giftGridView;
    /** 礼物数据容器 */
    GiftListAdapter giftAdapter;

    private TextView remainBeanView;
    private TextView rechargeButton;
    private View errorView;

    /**
     * All three background tasks call this client from their worker threads; userCache persists
     * the balance that LoadBalanceTask refreshes.
     */
    private ApiClient dataManager;
    private UserDao userCache;
    private UserInfo currentUser;

    /** 页面入口标识，1 为返币 */
    private int type;
    /** 收件人数量 */
    private int count;
    /** 课程id */
    private String clazzCourseId;
    /** 返币的礼物数据 */
    private CoursePackBean rebateGift;
    /** 当前选中的礼物 */
    private CoursePackBean selectedGift;

    /** 第一次进入页面的标识 */
    private boolean firstFocus = true;
    /** 标识接收者是否有变化 */
    private boolean hasChanged;

    /**
     * Each field holds at most one task; the load and send methods cancel and clear the previous
     * task before creating a new one.
     */
    private LoadGiftsTask mLoadGiftsTask;
    private LoadBalanceTask mLoadBalanceTask;
    private SendGiftTask sendGiftTask;
    private AlertDialog.Builder resendDialogBuilder;
    private AlertDialog.Builder leaveDialogBuilder;
    private AlertDialog.Builder resendMembersDialogBuilder;
    private AlertDialog.Builder allLeaveDialogBuilder;
    /** 监听完善个人信息广播 */
    private BroadcastReceiver stateReceiver = new GiftListProfileCompletedReceiver(this);
    /** 礼物列表 */
    private ArrayList<CoursePackBean> gifts = new ArrayList<CoursePackBean>();
    /** 礼物列表item点击事件 */
    private AdapterView.OnItemClickListener gridItemClickListener = new GiftListItemClickListener(this);
    /** 接收者用户id */
    ArrayList<String> memberIds;
    /** 已退出课程的用户列表 */
    ArrayList<String> leaveMemberIds = new ArrayList<String>();
    /**
     * Items of the recharge action sheet, by index: 0 is a disabled header, 1 is hidden once the
     * profile is complete, 2 is hidden at authLevel 20 or more, and 3 is never hidden here.
     */
    private int[] hintTextIds = { R.string.not_bule_bean_hint, R.string.get_bluebean_for_perfect_info,
            R.string.get_bluebean_for_user_auth, R.string.get_bluebean_for_recharge };
    /**
     * Built on the first call to showRechargeHint and reused after that.
     */
    ActionSheetDialog optionDialog;

    /**
     * Static bridge so listener classes outside this class can reach the private showGiftDetail.
     */
    static void callShowGiftDetail(GiftListActivity activity, int position) {
        activity.showGiftDetail(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_list);
        dataManager = ApiClient.getInstance();
        userCache = new UserDao(this);
        currentUser = MTApp.getInstance().getUserInfo();
        initViews();
        // Runs after initViews because it sets the title text, and before updateHeaderTexts
        // because that method reads type and count.
        restoreArguments(savedInstanceState);
        updateHeaderTexts();
        loadBalance();
        loadGifts();
        // Paired with unregisterReceiver in onDestroy.
        registerActionReceiver();
    }

    private void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.user.profile.completed");
        registerReceiver(stateReceiver, intentFilter);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setOnClickListener(this);

        giftNameView = (TextView) findViewById(R.id.gift_name_view);

        useBeanCountView = (TextView) findViewById(R.id.gift_use_bean_count_view);
        giftGridView = (GridView) findViewById(R.id.gift_grid_view);

        remainBeanView = (TextView) findViewById(R.id.gift_remain_view);
        rechargeButton = (TextView) findViewById(R.id.gift_recharge_btn);

        errorView = findViewById(R.id.error_view);
        findViewById(R.id.result_error_reload_btn).setOnClickListener(this);
        findViewById(R.id.gift_send_btn).setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

        // The cast requires the error view's parent to be a FrameLayout; the margin pushes the
        // view down by dip_50.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) errorView.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_50);
        errorView.setLayoutParams(params);
        hideErrorView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("type", type);
        outState.putInt("count", count);
        // Saving memberIds and count keeps any removals made by removeLeftMembers across
        // recreation.
        outState.putStringArrayList("com.galsavio.mosoteach.ids", memberIds);
        outState.putString("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        outState.putSerializable("object", rebateGift);
        super.onSaveInstanceState(outState);
    }

    private void restoreArguments(Bundle state) {
        Bundle bundle = state;
        // Saved state wins over the intent extras, so values changed while the page was open
        // survive recreation.
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        type = bundle.getInt("type", 0);
        // Without extras, type defaults to 0 and count to 1.
        count = bundle.getInt("count", 1);
        memberIds = bundle.getStringArrayList("com.galsavio.mosoteach.ids");
        clazzCourseId = bundle.getString("com.galsavio.mosoteach.clazzCourseId");

        // Only the return-gift flow reads "object", which carries the received gift that
        // SendGiftTask later reuses as its payload.
        if (1 == type) {
            rebateGift = (CoursePackBean) bundle.getSerializable("object");
            titleView.setText(R.string.gift_rebate);
        } else {
            titleView.setText(R.string.choose_gift);
        }

    }

    private void updateHeaderTexts() {
        // Type 1 leaves this view for showGiftDetail to fill; other types first show the recipient
        // count here.
        if (1 != type) {
            useBeanCountView.setText(getString(R.string.member_count_text, count));
        }

        // Uses the cached amount, which may be stale until LoadBalanceTask replaces it.
        int remainAmount = MTApp.getInstance().getUserInfo().amount;
        String textString = getString(R.string.remain_bean_text, remainAmount);
        SpannableString spannableString = new SpannableString(textString);
        // The colored span starts at character 3 and runs for the number of digits; for an amount
        // of 120 it covers characters 3 to 6.
        spannableString.setSpan(new ForegroundColorSpan(0xFF00BBDD), 3, 3 + String.valueOf(remainAmount).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        remainBeanView.setText(spannableString);

        spannableString = new SpannableString(rechargeButton.getText());
        // Recolors only the first character of the recharge button text.
        spannableString.setSpan(new ForegroundColorSpan(0xFF323232), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rechargeButton.setText(spannableString);
    }

    private void showErrorView() {
        setViewVisibility(errorView, View.VISIBLE);
    }

    private void hideErrorView() {
        setViewVisibility(errorView, View.GONE);
    }

    /** 显示选中礼物的信息 */
    private void showGiftDetail(int position) {
        // The position comes from the grid click; the gift becomes selectedGift for the send
        // check. Type 0 shows unit price, count and total (5 beans × 3 recipients = 15); any other
        // type shows only the unit price.
        CoursePackBean gift = giftAdapter.getItem(position);
        selectedGift = gift;
        String textString = null;
        if (0 == type) {
            textString = getString(R.string.use_bean_count_text, gift.total, count, gift.total * count);
        } else {
            textString = getString(R.string.blue_bean_count, gift.total);
        }

        useBeanCountView.setText(textString);
        giftNameView.setText(gift.ownerName);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.gift_recharge_btn:
            openRecharge();
            break;
        case R.id.gift_send_btn:
            // The null check must come first because the next branch dereferences selectedGift.
            // Example: a price of 10 × 4 recipients = 40 is more than a balance of 30, so the
            // recharge sheet opens instead of the confirm dialog.
            if (null == selectedGift) {
                ToastUtil.showResource(R.string.choose_gift_hint);
            } else if (selectedGift.total * count > MTApp.getInstance().getUserInfo().amount) {
                showRechargeHint();
            } else {
                showResendConfirm();
            }
            break;
        case R.id.result_error_reload_btn:
            loadGifts();
            break;
        default:
            break;
        }

    }

    /** 打开充值页面 */
    private void openRecharge() {
        Intent intent = new Intent(this, BlueBeanRechargeActivity.class);
        startActivityForResult(intent, RECHARGE_REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        // Only the load tasks are cancelled here; the send task is cancelled in onDestroy.
        cancelLoadGifts();
        cancelLoadBalance();
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstFocus) {
            firstFocus = false;
        }
    }

    /** 加载礼物列表，线程可以取消 */
    private void loadGifts() {
        // Cancelling first makes applyGifts drop a stale result through its isCancelled check; the
        // error view's reload button also comes through here.
        cancelLoadGifts();
        mLoadGiftsTask = new LoadGiftsTask();
        mLoadGiftsTask.execute(new Void[0]);
    }

    /** 取消礼物加载 */
    private void cancelLoadGifts() {
        // A task is cancelled only while still running; the field is cleared either way so the
        // next load starts fresh.
        if (null != mLoadGiftsTask && !mLoadGiftsTask.isCancelled()
                && mLoadGiftsTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
            mLoadGiftsTask.cancel(true);
        }
        mLoadGiftsTask = null;
    }

    /** 加载学币，可以取消线程 */
    private void loadBalance() {
        cancelLoadBalance();
        mLoadBalanceTask = new LoadBalanceTask();
        mLoadBalanceTask.execute();
    }

    /** 取消线程 */
    private void cancelLoadBalance() {
        if (null != mLoadBalanceTask && !mLoadBalanceTask.isCancelled()
                && mLoadBalanceTask.getStatus() != AsyncTask.Status.FINISHED) {
            mLoadBalanceTask.cancel(true);
        }
        mLoadBalanceTask = null;

    }

    /** 发送礼物 */
    final void sendGift() {
        // Package-private so the confirm-dialog listeners can start the send.
        cancelSendGift();
        sendGiftTask = new SendGiftTask();
        sendGiftTask.execute(new Void[0]);
    }

    /** 取消发送 */
    private void cancelSendGift() {
        if (null != sendGiftTask && !sendGiftTask.isCancelled()
                && sendGiftTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            sendGiftTask.cancel(true);
        }
        sendGiftTask = null;
    }

    private class LoadBalanceTask extends AsyncTask<Void, Void, AmountInfo> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected AmountInfo doInBackground(Void... args) {
            // Runs on the worker thread; applyBalance then runs on the UI thread.
            return fetchBalance(args);
        }

        protected AmountInfo fetchBalance(Void... args) {
            return dataManager.getAccount();
        }

        @Override
        protected void onPostExecute(AmountInfo result) {
            applyBalance(result);
        }

        protected void applyBalance(AmountInfo result) {
            // A cancelled task's result is dropped before anything touches the views.
            if (isCancelled()) {
                // ignore data
            } else {
                if (result.isSuccess()) {
                    // The balance shown and stored is amount plus sysAmount, e.g. 80 + 20 = 100.
                    // It is written into the app-wide UserInfo and persisted, so the send-button
                    // check sees it.
                    int money = result.amount + result.sysAmount;
                    UserInfo info = MTApp.getInstance().getUserInfo();
                    info.amount = money;
                    MTApp.getInstance().setUserInfo(info);
                    userCache.updateUser(info);

                    String textString = getString(R.string.remain_bean_text, money);
                    SpannableString spannableString = new SpannableString(textString);
                    spannableString.setSpan(new ForegroundColorSpan(0xFF00BBDD),
                            3, 3 + String.valueOf(money).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    remainBeanView.setText(spannableString);
                } else {
                    handleResultCode(result.getResultCode());
                }

                // measure(0, 0) gives the text's natural width. The button hides when screen width
                // minus (dip_100 + dip_10) minus that width is less than dip_115, e.g. 1080 − 330
                // − 500 = 250 < 345 px. This runs after failures too.
                remainBeanView.measure(0, 0);
                int widthRemainText = remainBeanView.getMeasuredWidth();

                int imageViewSize = getResources().getDimensionPixelSize(R.dimen.dip_115);
                int rightSpace = getResources().getDimensionPixelSize(R.dimen.dip_100)
                        + getResources().getDimensionPixelSize(R.dimen.dip_10);
                // 剩余空间不足时隐藏充值按钮
                if (imageViewSize > BaseUtils.getScreenWidth(getApplicationContext()) - rightSpace - widthRemainText) {
                    setViewVisibility(rechargeButton, View.GONE);
                } else {
                    setViewVisibility(rechargeButton, View.VISIBLE);
                }
            }
        }

    }

    private class LoadGiftsTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            // dismissDialogs in applyGifts runs before the cancellation check, so this dialog is
            // closed either way.
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return fetchGifts((Void[]) args);
        }

        protected ProductListResponse fetchGifts(Void... args) {
            return dataManager.listGifts();
        }

        @Override
        protected void onPostExecute(Object result) {
            applyGifts((ProductListResponse) result);
        }

        protected void applyGifts(ProductListResponse result) {
            dismissDialogs();
            if (isCancelled()) {
                //ignore data
            } else {
                if (result.isSuccess()) {
                    hideErrorView();
                    // The same list instance is refilled in place; the adapter is created once
                    // around it and later refreshed with setItemsAndRefresh.
                    gifts.clear();
                    gifts.addAll(result.products);
                    gifts.trimToSize();

                    LogUtil.verbose(getClass().getSimpleName(), "datalist size =" + gifts.size());

                    // The item click listener is attached only once, together with the adapter.
                    if (giftAdapter == null) {
                        giftAdapter = new GiftListAdapter(GiftListActivity.this, gifts);
                        giftGridView.setAdapter(giftAdapter);
                        giftGridView.setOnItemClickListener(gridItemClickListener);
                    } else {
                        giftAdapter.setItemsAndRefresh(gifts);
                    }
                } else {
                    // On failure the previous gifts stay in the grid and the error view offers a
                    // reload.
                    showErrorView();
                }
            }
        }

    }

    private class SendGiftTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return sendGiftRequest((Void[]) args);
        }

        protected SummaryParser sendGiftRequest(Void... args) {
            // Type 1 reuses the received gift, overwriting its id with the chosen gift's id. Other
            // types build a fresh bean whose price field holds "CC" and whose validity field
            // carries the course id.
            if (1 == type) {
                rebateGift.id = selectedGift.id;
                rebateGift.remark = "GIFT";
            } else {
                rebateGift = new CoursePackBean();
                rebateGift.remark = "GIFT";
                rebateGift.id = selectedGift.id;
                rebateGift.price = "CC";
                rebateGift.validity = clazzCourseId;
            }

            // Recipients are joined with commas: ["a","b"] gives "a,b", and a null or empty list
            // gives null.
            return dataManager.sendGift(joinIds(memberIds), rebateGift, "");
        }

        @Override
        protected void onPostExecute(Object result) {
            handleSendResult((SummaryParser) result);
        }

        protected void handleSendResult(SummaryParser result) {
            dismissDialogs();
            if (isCancelled()) {
                //ignore data
            } else {
                // On success, type 1 broadcasts the image URL and summary; other types return them
                // to the caller. has_changed tells the receiver whether recipients were dropped
                // along the way.
                if (result.isSuccess()) {
                    String summary = result.summary;
                    String imageUrl = result.imageUrl;
                    Intent data = new Intent();
                    data.putExtra("remoteUrl", imageUrl);
                    data.putExtra("summary", summary);
                    data.putExtra("has_changed", hasChanged);
                    if (1 == type) {//返币直接发广播
                        data.setAction("com.galsavio.mosoteach.gift");
                        sendBroadcast(data);
                    } else {
                        setResult(RESULT_OK, data);
                    }
                    finish();
                } else if (4004 == result.getResultCode()) {
                    showRechargeHint();
                } else if (1101 == result.getResultCode()) {//  赠送对象都不属于该课程
                    // For type 2, code 1101 closes the page and flags the caller with
                    // "action.closed"; other types mark hasChanged and let the user choose in a
                    // dialog.
                    if (2 == type) { // 退出上一级页面
                        ToastUtil.showResource(R.string.student_has_leave_clazz_text);
                        Intent data = new Intent();
                        data.putExtra("action.closed", true);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        hasChanged = true;
                        showAllLeaveDialog();
                    }
                } else if (1102 == result.getResultCode()) {//赠送部分学生退出课程
                    // The server's invalid ids replace the leave list; the dialog appears only
                    // when that list is non-empty.
                    hasChanged = true;
                    leaveMemberIds.clear();
                    leaveMemberIds = result.invalidUserIds;
                    if (leaveMemberIds.size() > 0) {
                        showLeaveMembersDialog();
                    }
                } else if (1103 == result.getResultCode()) {
                    showClazzLeftDialog();
                } else {
                    // Codes 2002, 2003 and 2006 trigger a toast and exitAfterLeave only for type
                    // 1; for other types they fall through to handleResultCode.
                    if (1 == type) {//退币时需进一步处理相关code
                        if (2002 == result.getResultCode()) {
                            showFormattedToast(R.string.user_not_in_cc, result.getResultCode());
                            exitAfterLeave();
                        } else if (2003 == result.getResultCode()) {
                            showFormattedToast(R.string.cc_delete, result.getResultCode());
                            exitAfterLeave();
                        } else if (2006 == result.getResultCode()) {
                            showFormattedToast(R.string.cc_end, result.getResultCode());
                            exitAfterLeave();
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

    /**
     * Broadcasts "action.user.leave" before closing the page.
     */
    private void exitAfterLeave() {
        sendBroadcast(new Intent("action.user.leave"));
        finish();
    }

    /** 已退出课程 */
    private void showClazzLeftDialog() {
        // Built fresh on each call; its only button is wired to GiftListFinishListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm_prompt);
        builder.setMessage(R.string.some_one_leave_clazz_text);
        builder.setNegativeButton(R.string.ok_text, new GiftListFinishListener(this));
        builder.show();
    }

    /** 余额不足时的提示选项 */
    private void showRechargeHint() {
        // On later calls, items 1 and 2 are only ever set to GONE here, never back to visible, so
        // once hidden they stay hidden while the dialog is reused.
        if (null == optionDialog) {
            optionDialog = new ActionSheetDialog(this);
            optionDialog.setCanceledOnTouchOutside(true);
            optionDialog.setCancelTextColor(R.color.app_hint_text_color);
            optionDialog.showItems(hintTextIds);
            optionDialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.app_hint_text_color), 0);
            optionDialog.setItemBackgroundAt(R.drawable.top_circle_bg, 0);
            optionDialog.setItemEnabledAt(false, 0);
            int blueColor = BaseUtils.getAppColor(R.color.theme_color);
            optionDialog.setItemTextColorAt(blueColor, 1);
            optionDialog.setItemTextColorAt(blueColor, 2);
            optionDialog.setItemTextColorAt(blueColor, 3);
            optionDialog.setListener(new GiftListBeanDialogListener(this));
        }

        UserInfo user = MTApp.getInstance().getUserInfo();
        if (user.profileCompleteFlag.equals("Y")) {
            optionDialog.setItemVisibilityAt(View.GONE, 1);
        }
        if (user.authLevel >= 20) {
            optionDialog.setItemVisibilityAt(View.GONE, 2);
        }
        optionDialog.showSheet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other results, including a cancelled recharge, leave the balance untouched.
        if ((RESULT_OK == resultCode) && (RECHARGE_REQUEST_CODE == requestCode)) {
            loadBalance();
        }
    }

    private void showResendConfirm() {
        // The builder is cached, but its title, message and buttons are reset on every call so the
        // count and gift name stay current.
        if (null == resendDialogBuilder) {
            resendDialogBuilder = new AlertDialog.Builder(this);
        }
        resendDialogBuilder.setTitle(R.string.confirm_prompt);
        resendDialogBuilder.setMessage(getString(R.string.resend_gift_text, count, selectedGift.ownerName));
        resendDialogBuilder.setPositiveButton(R.string.confirm_text, new GiftListReloadListener(this));
        resendDialogBuilder.setNegativeButton(R.string.cancel, new GiftListCancelListener(this));
        resendDialogBuilder.show();
    }

    /** 部分接收者已退出课程的提示对话框 */
    private void showLeaveMembersDialog() {
        if (null == leaveDialogBuilder) {
            leaveDialogBuilder = new AlertDialog.Builder(this);
        }
        leaveDialogBuilder.setTitle(R.string.confirm_prompt);
        // The message uses count before any removal: with count 5 and 2 ids left, it shows 2 and
        // 3.
        leaveDialogBuilder.setMessage(getString(R.string.send_gift_members_leave_text,
                leaveMemberIds.size(), count - leaveMemberIds.size()));
        leaveDialogBuilder.setPositiveButton(R.string.go_on_text, new GiftListRefreshListener(this));
        leaveDialogBuilder.setNegativeButton(R.string.choose_member_again_text, new GiftListSubmitListener(this));
        leaveDialogBuilder.show();
    }

    /** 去掉已退出课程的接收者后，确认再次发送 */
    final void showResendToMembersDialog() {
        if (null == resendMembersDialogBuilder) {
            resendMembersDialogBuilder = new AlertDialog.Builder(this);
        }
        resendMembersDialogBuilder.setTitle(R.string.confirm_prompt);
        resendMembersDialogBuilder.setMessage(getString(R.string.resend_gift_text, memberIds.size(), selectedGift.ownerName));
        resendMembersDialogBuilder.setPositiveButton(R.string.confirm_text, new GiftListReloadClickListener(this));
        resendMembersDialogBuilder.setNegativeButton(R.string.cancel, new GiftListDismissListener(this));
        resendMembersDialogBuilder.show();
    }

    /** 全部退出课程对话框 */
    private void showAllLeaveDialog() {
        if (null == allLeaveDialogBuilder) {
            allLeaveDialogBuilder = new AlertDialog.Builder(this);
        }
        allLeaveDialogBuilder.setTitle(R.string.confirm_prompt);
        allLeaveDialogBuilder.setMessage(R.string.send_gift_all_leave_text);
        allLeaveDialogBuilder.setPositiveButton(R.string.not_send_gift_text, new GiftListCloseListener(this));
        allLeaveDialogBuilder.setNegativeButton(R.string.choose_member_again_text, new GiftListChooseAgainListener(this));
        allLeaveDialogBuilder.show();
    }

    /** 去掉已退出课程的接收者 */
    final void removeLeftMembers() {
        // remove(Object) drops the first match of each listed id; count is then recomputed, e.g. 5
        // ids minus 2 leavers gives 3.
        for (String id : leaveMemberIds) {
            if (memberIds.contains(id)) {
                memberIds.remove(id);
            }
        }
        count = memberIds.size();
    }

    /**
     * Builds the comma-joined id list the send request needs, trimming the trailing comma.
     */
    private String joinIds(ArrayList<String> userIds) {
        if (null != userIds && userIds.size() > 0) {
            StringBuilder idBuilder = new StringBuilder();
            for (String id : userIds) {
                idBuilder.append(id + ",");
            }
            if (null != idBuilder) {
                return idBuilder.substring(0, idBuilder.length() - 1);
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Cancels all three tasks and unregisters the receiver registered in onCreate.
        cancelLoadBalance();
        cancelLoadGifts();
        cancelSendGift();
        unregisterReceiver(stateReceiver);
        super.onDestroy();
    }
}
