/*
 * A form for sending a blue-bean pack to a class: the user enters a bean total, a pack count and a
 * message, and the pack is saved through ApiClient.saveBeanPack. The balance is fetched on start
 * and again after a successful recharge. It is stored in the app's user info and persisted through
 * UserDao, so the send button can check it locally. Send validates the input, may show a sheet of
 * ways to get more beans, and then asks for confirmation. A successful save finishes with the icon
 * URL and summary for the caller. Two tasks and a profile broadcast receiver are tied to the
 * activity and released in onDestroy.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.dao.UserDao;
import app.response.AmountInfo;
import app.response.IconSummary;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.LuckyActivity;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.ActionSheetDialog;

/**
 * 发蓝豆子，并且发礼包
 */
public class GiftSendBeanPackActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Created on the first call to showBeanSourceDialog and reused after that.
     */
    ActionSheetDialog hintDialog;
    private static final String TAG = "GiftSendBeanPackActivity";

    /**
     * Request code.
     */
    private static final int REQUEST_RECHARGE = 10;

    private BeanSurplusLoadTask beanSurplusTask;
    private SendBeanPackTask sendTask;
    /**
     * Listens for "action.user.profile.completed"; registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver profileReceiver = new GiftSendProfileReceiver(this);
    private UserDao userInfoCache;
    private UserInfo currentUser;
    /**
     * One builder is reused; showConfirmDialog sets its text and buttons again on every call.
     */
    private AlertDialog.Builder confirmDialog;
    /**
     * 普通view.
     */
    private TextView titleBack;
    EditText beanCountEdit;
    TextView beanCountHint;
    private TextView surplusCountView;
    private TextView rechargeView;
    EditText packCountEdit;
    TextView packCountHint;
    private TextView clazzMemberCountView;
    EditText contentEdit;
    TextView textCountView;
    private TextView sendButton;
    private InputMethodManager inputMethodManager;

    /**
     * One focus listener is shared by the bean count and pack count fields.
     */
    private View.OnFocusChangeListener focusListener = new GiftSendFocusListener(this);

    private BaseTextWatcher contentWatcher = new GiftSendTextWatcher(this);

    private BaseTextWatcher beanCountWatcher = new GiftSendCountWatcher(this);

    /**
     * 红包个数输入监听.
     */
    private BaseTextWatcher packCountWatcher = new BeanPackNumTextWatcher(this);

    private TextView.OnEditorActionListener editorActionListener = new BeanPackEditorActionListener(this);

    /**
     * 参数
     */
    private String clazzId;
    /**
     * Member count supplied by the caller; shown only when it is above zero.
     */
    private int memberCount;

    /**
     * beanCount, packCount and content are filled in onClick and read later by SendBeanPackTask.
     */
    private int beanCount;
    private int packCount;
    private String content;

    // 蓝豆不足时的提示项
    private int[] hintTexts = new int[] {
            R.string.not_bule_bean_hint, R.string.get_bluebean_for_perfect_info,
            R.string.get_bluebean_for_user_auth, R.string.get_bluebean_for_recharge
    };
    /**
     * Set in restoreArgs, before any task that uses it can start.
     */
    private ApiClient cardService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_bean_pack);

        userInfoCache = new UserDao(this);
        currentUser = MTApp.getInstance().getUserInfo();

        // initViews must run before restoreArgs, which sets text and listeners on the bound views,
        // and restoreArgs must run before loadBeanSurplus, which needs cardService.
        initViews();
        restoreArgs(savedInstanceState);
        loadBeanSurplus();
        registerProfileReceiver();
    }

    private void registerProfileReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.user.profile.completed");
        registerReceiver(profileReceiver, intentFilter);
    }

    /**
     * For views.
     */
    private void initViews() {
        titleBack = (TextView) findViewById(R.id.title_back_id);
        beanCountEdit = (EditText) findViewById(R.id.bean_count_etv_id);
        surplusCountView = (TextView) findViewById(R.id.bean_surplus_count_tv_id);
        rechargeView = (TextView) findViewById(R.id.recharge_tv_id);
        packCountEdit = (EditText) findViewById(R.id.bean_pack_count_tv_id);
        clazzMemberCountView = (TextView) findViewById(R.id.clazz_member_count_tv_id);
        contentEdit = (EditText) findViewById(R.id.bean_pack_content_etv_id);

        textCountView = (TextView) findViewById(R.id.text_count_tv_id);

        sendButton = (TextView) findViewById(R.id.send_bean_pack_tv_id);
        beanCountHint = (TextView) findViewById(R.id.bean_count_hint_tv_id);
        packCountHint = (TextView) findViewById(R.id.bean_pack_count_hint_tv_id);

        titleBack.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the class id and member count are saved; restoreArgs reads the same keys from the
        // intent when there is no saved state.
        outState.putString("cc_id", clazzId);
        outState.putInt("count", memberCount);
        super.onSaveInstanceState(outState);
    }

    /**
     * Restore the parameters
     */
    private void restoreArgs(Bundle savedInstanceState) {
        cardService = ApiClient.getInstance();
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        clazzId = savedInstanceState.getString("cc_id");
        memberCount = savedInstanceState.getInt("count", 0);

        // Title
        titleBack.setText(R.string.send_bean_pack_text);
        if (memberCount > 0) {
            clazzMemberCountView.setText(getString(R.string.clazz_member_total_text, memberCount));
        }

        // Blue bean count
        beanCountEdit.addTextChangedListener(beanCountWatcher);
        // Focus change
        beanCountEdit.setOnFocusChangeListener(focusListener);

        // Pack count
        packCountEdit.addTextChangedListener(packCountWatcher);
        // Focus change
        packCountEdit.setOnFocusChangeListener(focusListener);

        // Additional content.
        contentEdit.addTextChangedListener(contentWatcher);

        // Listening event.
        titleBack.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Hint text.
        contentEdit.setText(getString(R.string.send_bean_pack_hint_text));
        // Do not allow a carriage return
        contentEdit.setOnEditorActionListener(editorActionListener);
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.title_back_id:
                finish();
                break;

            // Recharge
            case R.id.recharge_tv_id:
                // When the recharge screen returns RESULT_OK, onActivityResult reloads the
                // balance.
                startActivityForResult(new Intent(this, BlueBeanRechargeActivity.class), REQUEST_RECHARGE);
                break;

            // Sending gift
            case R.id.send_bean_pack_tv_id:
                // Blue bean is empty
                if (TextUtils.isEmpty(beanCountEdit.getText().toString())) {
                    ToastUtil.showResource(R.string.input_bean_count_text);
                    return;
                }
                if (TextUtils.isEmpty(packCountEdit.getText().toString())) {
                    ToastUtil.showResource(R.string.input_piece_count_text);
                    return;
                }
                beanCount = Integer.valueOf(beanCountEdit.getText().toString());
                packCount = Integer.valueOf(packCountEdit.getText().toString());
                content = contentEdit.getText().toString();
                // Line breaks are stripped from the message before it is sent.
                content = content.replace("\n", "");
                // 蓝豆余额不足
                if (MTApp.getInstance().getUserInfo().amount < beanCount) {
                    // The balance compared is the amount BeanSurplusLoadTask last stored in the
                    // app's user info; a shortfall opens the bean-source sheet instead of sending.
                    showBeanSourceDialog();
                    return;
                }
                // A pack count of zero is rejected before the division below. Example: 5 beans
                // into 10 packs gives 5 / 10 = 0 and is refused, while 10 into 3 gives 3 and
                // passes.
                if (packCount == 0) {
                    ToastUtil.showResource(R.string.input_piece_count_text);
                    return;
                }
                // 至少大于1个蓝豆子，否则分不了红包
                if (beanCount / packCount < 1) {
                    ToastUtil.showResource(R.string.bean_must_more_than_one_text);
                    return;
                }
                hideKeyboard();
                showConfirmDialog();
                break;

            default:
                break;
        }
    }

    /** 蓝豆来源提示弹窗. */
    private void showBeanSourceDialog() {
        // Built once: item 0 is a disabled header in the hint colour at size 12 with a rounded top
        // background, and items 1 to 3 use the theme colour, in the order of hintTexts.
        if (hintDialog == null) {// 来源提示弹窗
            hintDialog = new ActionSheetDialog(this);
            hintDialog.setCanceledOnTouchOutside(true);
            hintDialog.setCancelTextColor(R.color.app_hint_text_color);
            hintDialog.showItems(hintTexts);
            hintDialog.setItemTextSizeAt(12, 0);
            hintDialog.setItemEnabledAt(false, 0);
            hintDialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.app_hint_text_color), 0);
            int themeColor = BaseUtils.getAppColor(R.color.theme_color);
            hintDialog.setItemBackgroundAt(R.drawable.top_circle_bg, 0);
            hintDialog.setItemTextColorAt(themeColor, 1);
            hintDialog.setItemTextColorAt(themeColor, 2);
            hintDialog.setItemTextColorAt(themeColor, 3);
            hintDialog.setListener(new BlueBeanSourceListener(this));
        }
        // 若已经完成完善信息 隐藏
        if (MTApp.getInstance().getUserInfo().profileCompleteFlag.equals("Y")) {
            LogUtil.info(getLocalClassName(), "MTApp.getInstance().getUserInfo().profileCompleted.equals(y)");
            // Item 1 is hidden once profileCompleteFlag is "Y" and item 2 once authLevel reaches
            // 20. Hidden items are never shown again, and the sheet is reused, so they stay hidden
            // on later shows.
            hintDialog.setItemVisibilityAt(View.GONE, 1);
        }
        // 若已经完成真实身份认证 隐藏
        if (MTApp.getInstance().getUserInfo().authLevel >= 20) {
            hintDialog.setItemVisibilityAt(View.GONE, 2);
        }
        hintDialog.showSheet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the recharge screen triggers a reload; other results are
        // ignored.
        if (resultCode == RESULT_OK && REQUEST_RECHARGE == requestCode) {
            loadBeanSurplus();
        }
    }

    /**
     * 更新蓝豆子的剩余数量.
     */
    private void loadBeanSurplus() {
        cancelBeanLoad();
        beanSurplusTask = new BeanSurplusLoadTask();
        beanSurplusTask.execute();
    }

    private void cancelBeanLoad() {
        // Cancels any task that is not yet FINISHED, including one still pending; the reference is
        // always cleared.
        if (beanSurplusTask != null && !beanSurplusTask.isCancelled()
                && beanSurplusTask.getStatus() != AsyncTask.Status.FINISHED) {
            beanSurplusTask.cancel(true);
        }
        beanSurplusTask = null;
    }

    private class BeanSurplusLoadTask extends AsyncTask<Void, Void, AmountInfo> {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        /**
         * 获取蓝豆余额
         */
        @Override
        protected AmountInfo doInBackground(Void... voids) {
            return cardService.getAccount();
        }

        @Override
        protected void onPostExecute(AmountInfo books) {
            dismissDialogs();
            if (!isCancelled()) {
                if (books.isSuccess()) {
                    // 当前蓝豆子数目
                    int surplus = books.amount + books.sysAmount;
                    surplusCountView.setText(String.valueOf(surplus));
                    // Update member info.
                    MTApp.getInstance().getUserInfo().amount = surplus;
                    MTApp.getInstance().setUserInfo(MTApp.getInstance().getUserInfo());
                    userInfoCache.updateUser(MTApp.getInstance().getUserInfo());
                } else {
                    handleResultCode(books.getResultCode());
                }
            }
        }
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new AlertDialog.Builder(this);
        }
        // Setting these on every call keeps the message in step with the current beanCount and
        // packCount; show() creates a new dialog from the builder each time.
        confirmDialog.setTitle(R.string.confirm_prompt);
        confirmDialog.setMessage(getString(R.string.send_bean_pack_dialog_text, beanCount, packCount));
        confirmDialog.setPositiveButton(R.string.confirm_text, new GiftSendConfirmListener(this));
        confirmDialog.setNegativeButton(R.string.cancel, new GiftSendDismissListener(this));
        confirmDialog.show();
    }

    /**
     * 发送礼包请求
     */
    final void sendBeanPack() {
        // Package-visible, so other code in this package can start the send; any unfinished
        // earlier send is cancelled first.
        cancelSendTask();
        sendTask = new SendBeanPackTask();
        sendTask.execute();
    }

    private class SendBeanPackTask extends AsyncTask<Void, Void, IconSummary> {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        /**
         * 执行红包发送的请求
         */
        @Override
        protected IconSummary doInBackground(Void... voids) {
            // Maps the form onto LuckyActivity: title carries the class id, prizeCount the bean
            // total, remainCount the pack count and startTime the message, with type "LUCK".
            LuckyActivity giftActivity = new LuckyActivity();
            giftActivity.title = clazzId;
            giftActivity.type = "LUCK";
            giftActivity.prizeCount = beanCount;
            giftActivity.remainCount = packCount;
            giftActivity.startTime = content;
            return cardService.saveBeanPack(giftActivity);
        }

        @Override
        protected void onPostExecute(IconSummary packInfo) {
            dismissDialogs();
            if (!isCancelled()) {
                // On success the caller receives remoteUrl, summary and flag true, and the
                // activity finishes.
                if (packInfo.isSuccess()) {
                    String url = packInfo.iconUrl;
                    String summary = packInfo.summary;
                    Intent intent = new Intent();
                    intent.putExtra("remoteUrl", url);
                    intent.putExtra("summary", summary);
                    // 告诉前面 发送成功 强制刷新
                    intent.putExtra("flag", true);
                    setResult(RESULT_OK, intent);
                    // 跳转 更新主界面
                    finish();
                } else if (1101 == packInfo.getResultCode()) {
                    // Code 1101 gets the same toast as the local per-pack check and code 4004
                    // opens the bean-source sheet; any other code goes to handleResultCode.
                    ToastUtil.showResource(R.string.bean_must_more_than_one_text);
                } else if (4004 == packInfo.getResultCode()) {
                    showBeanSourceDialog();
                } else {
                    handleResultCode(packInfo.getResultCode());
                }
            }
        }
    }

    private void cancelSendTask() {
        if (sendTask != null && !sendTask.isCancelled() && sendTask.getStatus() != AsyncTask.Status.FINISHED) {
            sendTask.cancel(true);
        }
        sendTask = null;
    }

    private void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Uses the decor view's window token, so the keyboard closes whichever field has focus.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Both tasks are cancelled and the receiver registered in onCreate is unregistered.
        cancelBeanLoad();
        cancelSendTask();
        unregisterReceiver(profileReceiver);
        super.onDestroy();
    }
}
