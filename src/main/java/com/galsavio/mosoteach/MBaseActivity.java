/*
 * Base activity that other screens extend for shared dialogs, loading spinners, result-code
 * handling, analytics calls and logout. On resume it publishes its decor view to the application
 * and, when the application flags unread mail, fetches the pending bean-pack, gift or card
 * notification on a background task, then opens the screen that shows it. Server result codes from
 * these tasks and from subclasses go through handleResultCode, which picks a toast, a dialog, a
 * return to MainActivity, a logout dialog or finishing the screen. One AlertDialog builder and the
 * last dialog it made are shared by every show method, and onDestroy dismisses dialogs and cancels
 * both tasks.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.BadTokenException;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.bean.LuckyActivity;
import com.galsavio.bean.NotificationBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.ProgressDialogHelper;
import com.tendcloud.tenddata.TCAgent;

import app.api.ApiClient;
import app.dao.UserDao;
import app.response.TaskDetailResponse;
import app.response.MessageDetailResponse;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;

public class MBaseActivity extends Activity {
    /**
     * Set to this activity in onCreate; returnToMain and logout build their intents from it, so
     * they must not run before onCreate.
     */
    Context context;
    /**
     * Both helpers are made lazily on first use and are only dismissed if showing; loadingDialog
     * is shared by every showLoading variant and both receive tasks.
     */
    private ProgressDialogHelper loadingDialog, waitDialog;

    /**
     * One builder shared by most show methods; what one call sets stays on it until a later call
     * overwrites it, which is why most methods reset the buttons they don't use to null.
     */
    private Builder dialogBuilder;
    /**
     * The dialog most recently created by any show method; each call replaces it, and onDestroy
     * dismisses it only if it is still showing.
     */
    private AlertDialog dialog;

    /**
     * At most one task of each kind is kept; checkPendingGift cancels the old one before starting
     * a new one, and onDestroy cancels both.
     */
    private BeanPackReceiveTask beanPackTask;
    private GiftReceiveTask giftTask;
    /**
     * Kept across recreation only by its role, which onSaveInstanceState stores and onCreate
     * restores.
     */
    protected ClassInfo classInfo;

    /**
     * Each triple is title, positive-button text and negative-button text, in the index order that
     * showButtonsDialog and showConfirmCancelDialog read.
     */
    private int[] confirmIds = new int[] { R.string.confirm_prompt, R.string.confirm_text,
            R.string.confirm_cancel };
    private int[] exitIds = new int[] { R.string.confirm_prompt, R.string.exit_text,
            R.string.confirm_cancel };
    private int[] goOnIds = new int[] { R.string.confirm_prompt, R.string.go_on_text,
            R.string.give_up_text };

    /**
     * Used as the negative-button listener by showConfirmCancelDialog and showDialogWithButtons.
     */
    private OnClickListener defaultListener = new DismissDialogListener(this);
    /**
     * Attached to the dialog shown for result code 2001.
     */
    private OnClickListener logoutListener = new ReloadDialogListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field so the inner tasks and navigation methods can use the activity as a
        // Context.
        context = MBaseActivity.this;

        LogUtil.info("MBaseActivity", "logout  " + MTApp.debugEnabled);

        // 数据恢复
        if (savedInstanceState == null) {
            classInfo = MTApp.getInstance().getSettings();
        } else {
            int role = savedInstanceState.getInt("role", -1);
            // A missing role (the -1 default) leaves classInfo null; getClassInfo then falls back
            // to a default object.
            if (role != -1) {
                MTApp.getInstance().setSettingsMode(role);

                if (classInfo == null) {
                    classInfo = MTApp.getInstance().getSettings();
                }
            }
        }

    }

    /**
     * Lazy fallback: when classInfo was never set, a new ClassInfo with role 2 is created and
     * initialised, so callers never receive null.
     */
    public ClassInfo getClassInfo() {
        if (classInfo == null) {
            classInfo = new ClassInfo();
            classInfo.role = 2;
            classInfo.init();
        }
        return classInfo;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the role is saved; onCreate rebuilds the rest of classInfo from the application
        // settings.
        if (classInfo != null) {
            outState.putInt("role", classInfo.role);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers this activity's root view with the application each time it comes to the
        // front, so the most recently resumed screen is the one published.
        MTApp.getInstance().setPopupView(this.getWindow().getDecorView());
        // Order matters: clearPending runs before checkPendingGift, which reads the same pending
        // flag that clearPending resets; subclasses can override clearPending to change what
        // checkPendingGift sees.
        clearPending();

        if (MTApp.getInstance().isHasUnread()) {
            checkPendingGift();
        }
    }

    /**
     * Hook for subclasses; the base version just resets the application's pending flag.
     */
    protected void clearPending() {
        MTApp.getInstance().setHasPending(false);
    }

    private void checkPendingGift() {
        MTApp app = MTApp.getInstance();

        // The unread flag is cleared first, so each unread signal is handled once even when no
        // pending session exists.
        app.setHasUnread(false);

        if (!app.isHasPending()) {
            ToastUtil.showResource(R.string.gift_notice_prompt_text);
            return;
        }

        NotificationBean notification = app.getCurrentSession();

        // BEAN_PACK goes to the bean-pack task; GIFT and CARD share the gift task; any other type
        // starts nothing.
        if ("BEAN_PACK".equals(notification.type)) {
            // Cancelling the previous task first keeps at most one bean-pack request in flight.
            cancelBeanPackTask();

            beanPackTask = new BeanPackReceiveTask(MBaseActivity.this, notification);
            beanPackTask.execute();

        } else if ("GIFT".equals(notification.type)
                || "CARD".equals(notification.type)) {
            cancelGiftTask();

            giftTask = new GiftReceiveTask(MBaseActivity.this, notification);
            giftTask.execute();
        }
    }

    /**
     * Returns the array itself rather than a copy, so a caller that edits it changes the ids for
     * this activity.
     */
    public int[] getConfirmIds() {
        return confirmIds;
    }

    public int[] getExitIds() {
        return exitIds;
    }

    public int[] getGoOnIds() {
        return goOnIds;
    }

    /**
     * Registers a receiver that other apps cannot reach; apps targeting Android 14 or later must
     * pass the flag.
     */
    void registerNotExported(BroadcastReceiver receiver, IntentFilter filter) {
        // From the TIRAMISU API level up, the three-argument overload with the not-exported flag
        // is used; on older levels the two-argument overload, which has no such flag, is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Synchronized on the activity so two callers cannot each create a helper; nothing is shown
     * once the activity is finishing, and a BadTokenException from a window that has already gone
     * is caught.
     */
    public synchronized void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogHelper();
        }

        try {
            if (!isFinishing())
                loadingDialog.show(this);
        } catch (BadTokenException e) {
            // 如果该页面不存，就不要弹出progress
            e.printStackTrace();
        }
    }

    /**
     * Same as showLoadingDialog, but the caller chooses whether the user can cancel the spinner.
     */
    public synchronized void showLoadingDialog(boolean isCancelable) {

        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogHelper();
        }

        try {
            if (!isFinishing())
                loadingDialog.showCancelable(this, isCancelable);
        } catch (BadTokenException e) {
            // 如果该页面不存，就不要弹出progress
            e.printStackTrace();
        }
    }

    /**
     * Passes the task to the helper along with the cancelable choice; this variant catches a
     * BadTokenException without printing it.
     */
    public synchronized void showLoadingTask(boolean isCancelable, BaseAsyncTask baseAsyncTask) {

        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogHelper();
        }

        try {
            if (!isFinishing())
                loadingDialog.showWithListener(this, isCancelable, baseAsyncTask);
        } catch (BadTokenException e) {
            // 如果该页面不存，就不要弹出progress
        }
    }

    /**
     * Uses the separate waitDialog helper, so a message spinner can be shown apart from the
     * loading spinner.
     */
    public synchronized void showWaitDialog(int resId) {
        if (waitDialog == null) {
            waitDialog = new ProgressDialogHelper();
        }

        try {
            if (!isFinishing())
                waitDialog.showWithMessage(this, resId);
        } catch (BadTokenException e) {
            // 如果该页面不存，就不要弹出progress
            e.printStackTrace();
        }
    }

    /**
     * Both helpers are null-checked because either may never have been created; dismissing only
     * when showing avoids acting on a hidden dialog.
     */
    public void dismissDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public synchronized ProgressDialogHelper getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogHelper();
        }
        return loadingDialog;
    }

    @Override
    protected void onDestroy() {
        LogUtil.verbose(getLocalClassName(), "onDestroy()");
        // Dialogs are dismissed and the tasks cancelled before super.onDestroy, so no dialog stays
        // attached to a destroyed window and no task result reaches this screen afterwards.
        dismissDialogs();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        // Cancelled tasks return early in onPostExecute, so they start no activity after this
        // screen is gone.
        cancelBeanPackTask();
        cancelGiftTask();

        super.onDestroy();
    }

    protected AlertDialog getDialog() {
        return dialog;
    }

    /**
     * 以对话框的形式提示用户即将进行的操作
     * 
     * @param titleStrArray 标题的资源数组,下标0,1分别表示标题和确定
     * @param message 对话框包含的提示信息
     * @param listener 用户可点击的对话框交互动作
     */
    public void showConfirmDialog(int[] titleStrArray, String message, OnClickListener listener) {

        if (isFinishing()) {
            return;
        }

        if (dialogBuilder == null) {
            dialogBuilder = new Builder(this);
        }
        dialogBuilder.setTitle(titleStrArray[0]);
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton(null, null);
        dialogBuilder.setPositiveButton(getResources().getString(titleStrArray[1]), listener);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Shortcut for showDialog with cancelable set to true.
     */
    public void showCancelableDialog(int arrayResId) {
        showDialog(arrayResId, true);
    }

    /**
     * The string array needs at least three items: title, message and negative-button text; the
     * negative button has no listener, so it only closes the dialog, and cancelable controls both
     * the back key and touches outside.
     */
    public void showDialog(int arrayResId, boolean cancelable) {
        if (isFinishing()) {
            return;
        }

        if (dialogBuilder == null) {
            dialogBuilder = new Builder(this);
        }
        final String[] strs = getResources().getStringArray(arrayResId);
        dialogBuilder.setTitle(strs[0]);
        dialogBuilder.setMessage(strs[1]);
        dialogBuilder.setNegativeButton(strs[2], null);
        dialogBuilder.setPositiveButton(null, null);
        dialogBuilder.setCancelable(cancelable);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /**
     * Cancelable and outside-touch behaviour are not set here, so the dialog takes whatever the
     * shared builder last had.
     */
    public void showDialog(int arrayResId, OnClickListener listener) {
        if (isFinishing()) {
            return;
        }

        if (dialogBuilder == null) {
            dialogBuilder = new Builder(this);
        }
        final String[] strs = getResources().getStringArray(arrayResId);
        dialogBuilder.setTitle(strs[0]);
        dialogBuilder.setMessage(strs[1]);
        dialogBuilder.setNegativeButton(strs[2], listener);
        dialogBuilder.setPositiveButton(null, null);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Like showDialog with a listener, but back-key and outside-touch cancelling are both turned
     * off.
     */
    public void showDialogNotCancelable(int arrayResId, OnClickListener listener) {
        if (isFinishing()) {
            return;
        }
        if (dialogBuilder == null) {
            dialogBuilder = new Builder(this);
        }
        final String[] strs = getResources().getStringArray(arrayResId);
        dialogBuilder.setTitle(strs[0]);
        dialogBuilder.setMessage(strs[1]);
        dialogBuilder.setNegativeButton(strs[2], listener);
        dialogBuilder.setPositiveButton(null, null);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Needs a four-item array: title, message, negative text, positive text; only the positive
     * button gets the listener, and the negative button just closes the dialog.
     */
    public void showDialogPositive(int arrayResId, OnClickListener listener) {
        if (isFinishing()) {
            return;
        }
        if (dialogBuilder == null) {
            dialogBuilder = new Builder(this);
        }
        final String[] strs = getResources().getStringArray(arrayResId);
        dialogBuilder.setTitle(strs[0]);
        dialogBuilder.setMessage(strs[1]);
        dialogBuilder.setNegativeButton(strs[2], null);
        dialogBuilder.setPositiveButton(strs[3], listener);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Mirror of showDialogPositive: the listener goes on the negative button (item 2) and the
     * positive button (item 3) only closes the dialog.
     */
    public void showDialogNegative(int arrayResId, OnClickListener listener) {
        if (isFinishing()) {
            return;
        }
        if (dialogBuilder == null) {
            dialogBuilder = new Builder(this);
        }
        final String[] strs = getResources().getStringArray(arrayResId);
        dialogBuilder.setTitle(strs[0]);
        dialogBuilder.setMessage(strs[1]);
        dialogBuilder.setNegativeButton(strs[2], listener);
        dialogBuilder.setPositiveButton(strs[3], null);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Non-cancelable four-item dialog with separate listeners; item 3 labels the positive button
     * and item 2 the negative.
     */
    public void showDialogTwoButtons(int arrayResId, OnClickListener positiveListener,
            OnClickListener negativeListener) {
        if (isFinishing()) {
            return;
        }
        if (dialogBuilder == null) {
            dialogBuilder = new Builder(this);
        }
        dialogBuilder.setCancelable(false);
        final String[] strs = getResources().getStringArray(arrayResId);
        dialogBuilder.setTitle(strs[0]);
        dialogBuilder.setMessage(strs[1]);
        dialogBuilder.setNegativeButton(strs[2], negativeListener);
        dialogBuilder.setPositiveButton(strs[3], positiveListener);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Takes raw strings instead of an array resource; cancel only closes the dialog and confirm
     * runs the listener.
     */
    public void showTextDialog(String title, String content, OnClickListener listener) {
        if (isFinishing()) {
            return;
        }

        if (dialogBuilder == null) {
            dialogBuilder = new Builder(this);
        }
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(content);
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.setPositiveButton(R.string.confirm_text, listener);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * 显示消息对话框
     * 
     * @param message 要显示的消息内容
     */
    public void showMessageDialog(int message) {
        // Title is the confirm prompt and the only button set here is a plain cancel; other
        // builder settings carry over from the previous call.
        if (isFinishing()) {
            return;
        }

        if (dialogBuilder == null) {
            dialogBuilder = new Builder(this);
        }
        dialogBuilder.setTitle(getString(R.string.confirm_prompt));
        dialogBuilder.setMessage(getString(message));
        dialogBuilder.setNegativeButton(getString(R.string.cancel), null);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    public void showTitledDialog(String msg, OnClickListener listener, String title) {
        if (isFinishing()) {
            return;
        }

        // A fresh builder is made here, so no button or setting from earlier dialogs carries over;
        // the single button sits in the negative slot but is labelled with the confirm text.
        dialogBuilder = new Builder(this);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setNegativeButton(getString(R.string.confirm_text), listener);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示信息对话框
     * 
     * @param text1 信息内容
     * @param text2 标题
     */
    public void showMessage(String text1, String text2) {
        // text1 is the message and text2 the title, matching showTitledDialog's order of message,
        // listener, title.
        showTitledDialog(text1, null, text2);
    }

    /**
     * 以对话框形式显示信息
     * 
     * @param listener 对话框点击监听
     */
    public void showMessage(String text, OnClickListener listener) {
        showTitledDialog(text, listener, getString(R.string.confirm_prompt));
    }

    /**
     * 以对话框形式显示提示信息
     */
    public void showPrompt(String msg) {
        showTitledDialog(msg, null, getString(R.string.confirm_prompt));
    }

    /**
     * Takes a three-item id array such as confirmIds, exitIds or goOnIds; the negative button
     * always uses defaultListener.
     */
    public void showConfirmCancelDialog(int[] idArray, String msg, OnClickListener positiveListener) {
        showButtonsDialog(idArray, msg, positiveListener, defaultListener);
    }

    public void showButtonsDialog(int[] idArray, String msg, OnClickListener positiveListener,
            OnClickListener negativeListener) {
        // A fresh builder is made each time, and the finishing check comes after building, so when
        // the activity is finishing the builder is replaced but no dialog is created and the
        // dialog field keeps its old value.
        dialogBuilder = new Builder(this);
        dialogBuilder.setTitle(idArray[0]);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setPositiveButton(getResources().getString(idArray[1]), positiveListener);
        dialogBuilder.setNegativeButton(getResources().getString(idArray[2]), negativeListener);
        if (isFinishing()) {
            return;
        }
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * The negative button always uses defaultListener, while the caller supplies the positive and
     * neutral listeners.
     */
    public void showDialogWithButtons(int[] idArray, String msg, OnClickListener positiveListener,
            OnClickListener neutralListener) {
        showThreeButtonDialog(idArray, msg, positiveListener, defaultListener, neutralListener);
    }

    /**
     * Needs a four-item id array: 0 title, 1 positive text, 2 neutral text, 3 negative text; the
     * three-item arrays held by this class are too short for it.
     */
    public void showThreeButtonDialog(int[] idArray, String msg, OnClickListener positiveListener,
            OnClickListener negativeListener, OnClickListener neutralListener) {
        if (dialogBuilder == null) {
            dialogBuilder = new Builder(this);
        }
        dialogBuilder.setTitle(idArray[0]);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setNegativeButton(getResources().getString(idArray[3]), negativeListener);
        dialogBuilder.setNeutralButton(getResources().getString(idArray[2]), neutralListener);
        dialogBuilder.setPositiveButton(getResources().getString(idArray[1]), positiveListener);

        if (isFinishing()) {
            return;
        }
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示No Internet Connection对话框
     */
    public void showNoInternetDialog() {
        // A local triple in the same title, positive, negative order that showConfirmCancelDialog
        // expects; the positive button gets an OpenSettingsListener.
        final int[] idArray = new int[] { R.string.confirm_prompt, R.string.no_internet_go_yes,
                R.string.no_internet_go_cancel };
        OnClickListener clickListener = new OpenSettingsListener(this);
        showConfirmCancelDialog(idArray, getString(R.string.network_not_set), clickListener);
    }

    /**
     * 网络请求的结果处理
     * 
     * @param resultCode 结果代码
     */
    public void handleResultCode(int resultCode) {
        // Most codes only show a toast with the code attached, for example 500 gives the
        // server-error text followed by " (500)"; some also return to MainActivity, finish the
        // screen or show a dialog.
        LogUtil.verbose("resultCode", "" + resultCode);

        switch (resultCode) {
        case 2222:
            showFormattedToast(R.string.version_error, resultCode);
            break;
        case -3:
            // The no-internet dialog appears only the first time a -3 arrives before the app is
            // marked initialised and while no network is connected; marking it initialised makes
            // every later -3 fall through to the network-error toast.
            if (!MTApp.isInitialized() && !BaseUtils.isNetworkConnected(this)) {
                showNoInternetDialog();
                MTApp.setInitialized(true);
                return;
            }
            showFormattedToast(R.string.network_error, resultCode);
            break;
        case 500:
            showFormattedToast(R.string.server_response_error, resultCode);
            break;
        case 2003:
            showFormattedToast(R.string.cc_delete, resultCode);
            returnToMain();
            break;
        // Apart from finishing this screen, the broadcast lets any other screen listening for the
        // closed-class action close too, and the caller receives RESULT_OK with 2006 under the
        // number extra.
        case 2006:
            showFormattedToast(R.string.cc_end, resultCode);
            // 不管什么界面，都要finish
            Intent intent = new Intent("action.clazz.closed");
            sendBroadcast(intent);
            setResult(RESULT_OK, new Intent().putExtra("com.galsavio.mosoteach.number",
                2006));
            finish();
            break;
        case 2007:
            showFormattedToast(R.string.activity_delete, resultCode);
            setResult(RESULT_OK, new Intent().putExtra("com.galsavio.mosoteach.number",
                2007));
            finish();
            break;
        case 2009:
            showFormattedToast(R.string.quiz_start_not_topic, resultCode);
            break;
        case 1802:
            showFormattedToast(R.string.hw_on_allow_re_submit, resultCode);
            setResult(RESULT_OK);
            finish();
            break;
        case 3001:
            showFormattedToast(R.string.post_delete, resultCode);
            break;
        case 1801:
            showFormattedToast(R.string.user_mobile_ohter_team, resultCode);
            break;
        case 2001:
            // The application-wide running flag ensures only one logout dialog appears even when
            // several requests fail with 2001 at once; this code only ever sets the flag to true.
            if (!MTApp.getInstance().running) {
                MTApp.getInstance().running = true;
                showMessage(BaseUtils.getAppString(R.string.logout_for_lastts), logoutListener);
            }
            break;
        case 1002:
        case 4003:
            showFormattedToast(R.string.authority_changed_back_clazz_list, resultCode);
            returnToMain();
            break;
        case 2002:
            showFormattedToast(R.string.user_not_in_cc, resultCode);
            returnToMain();
            break;
        case 2004: // 学生不在该班级不能操作
            showFormattedToast(R.string.aims_user_not_in_cc, resultCode);
            break;
        case 4001: // 老师金币不足
            showFormattedToast(R.string.teacher_score_not_enough_error, resultCode);
            break;
        case 4002: // 学生金币不足
            showFormattedToast(R.string.student_score_not_enough_error, resultCode);
            break;
        case 3003: // 圈子被删除
            showFormattedToast(R.string.circle_deleted_txt, resultCode);
            break;
        case 3002: // 资讯审核中
            showFormattedToast(R.string.post_is_reviewing_txt, resultCode);
            break;
        case 3004: // 关注圈子个数超过100
            showFormattedToast(R.string.checked_circles_over_handerd, resultCode);
            break;
        case 3005: // 未关注圈子
            showFormattedToast(R.string.user_not_followed_circle_text, resultCode);
            break;
        default:
            // Any code not listed, including 0 or a new server code, shows the generic
            // service-error toast with its number.
            showFormattedToast(R.string.service_error, resultCode);
            break;
        }
    }

    /**
     * 进入该页面初始化数据统计
     * 
     * @param pageName 页面名称
     */
    public void trackPageStart(String pageName) {
        // Null or empty page names are skipped so no page is recorded without a name; trackEvent
        // below has no such check.
        if (!TextUtils.isEmpty(pageName)) {
            TCAgent.onPageStart(MBaseActivity.this, pageName);
        }
    }

    /**
     * 结束该页面的数据统计
     * 
     * @param pageName 页面名称
     */
    public void trackPageEnd(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            TCAgent.onPageEnd(MBaseActivity.this, pageName);
        }
    }

    /**
     * 增加数据统计事件
     * 
     * @param eventName 事件名称
     */
    public void trackEvent(String eventName) {
        TCAgent.onEvent(MBaseActivity.this, eventName);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // 退出那一刻发广播
        sendBroadcast(new Intent("com.galsavio.mosoteach.logout.succeed"));
        UserInfo userInfo = MTApp.getInstance().getUserInfo();

        UserDao userDao = new UserDao(MBaseActivity.this);
        AppSettings.setLastLoginAccount(userInfo.accountName);
        // 注销掉环信聊天帐号
        EMClient.getInstance().logout(true);
        // The push alias is reset and the push notifications are cleared so this device stops
        // getting the signed-out user's messages.
        JPushInterface.setAlias(getApplicationContext(), "", null); // 清空别名
        JPushInterface.clearAllNotifications(this); // 登出的时候清空所有通知

        MTApp.getInstance().appReady = false;

        AppSettings.setLoggedIn(false);
        // The local user database and the course directory are wiped before the user info is set
        // to null and MainActivity is opened.
        userDao.clearAll();
        FileUtil.deleteFile(FileUtil.getCourseDir());

        MTApp.getInstance().setUserInfo(null);

        MTApp.debugEnabled = false;
        Intent i = new Intent(context, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and closes the screens above it;
        // the logout extra tells it why it was opened.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("logout", true);
        startActivity(i);
        finish();
    }

    /**
     * Used by the result codes that remove the user from the current class; like logout it clears
     * back to MainActivity, but it sends the notification extra.
     */
    protected void returnToMain() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.galsavio.mosoteach.notification", true);
        startActivity(intent);
        finish();
    }

    /**
     * Null views are ignored, and the view is changed only when its state differs, so repeated
     * calls with the same value do nothing.
     */
    public void setViewVisibility(View view, int visibility) {
        if (null == view)
            return;

        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void setViewEnabled(View view, boolean enabled) {
        if (null == view)
            return;

        if (view.isEnabled() != enabled) {
            view.setEnabled(enabled);
        }
    }

    /**
     * 带返回码的Toast提示
     * 
     * @param textId Toast文字资源编号
     * @param resultCode 返回码
     */
    public void showFormattedToast(int textId, int resultCode) {
        // Formats as the resource text, a space and the code in brackets; with code 2009 the toast
        // reads the text followed by " (2009)".
        ToastUtil.show(String.format("%s (%d)", MBaseActivity.this.getString(textId), resultCode));
    }

    private void cancelBeanPackTask() {
        // Only a running task that is not yet cancelled gets cancel(true); the field is cleared in
        // every case so a finished task is not kept.
        if (beanPackTask != null && !beanPackTask.isCancelled()
                && beanPackTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
            beanPackTask.cancel(true);
        }
        beanPackTask = null;
    }

    private void cancelGiftTask() {
        if (giftTask != null && !giftTask.isCancelled()
                && giftTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
            giftTask.cancel(true);
        }
        giftTask = null;
    }

    /**
     * Inner (non-static) class, so it calls the activity's showLoadingDialog, handleResultCode and
     * dismissDialogs directly; its own context field holds the activity passed in.
     */
    private class BeanPackReceiveTask extends BaseAsyncTask<Void, Void, TaskDetailResponse> {
        private Context context;
        private NotificationBean gift;

        public BeanPackReceiveTask(Context context, NotificationBean gift) {
            this.context = context;
            this.gift = gift;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected TaskDetailResponse doInBackground(Void... params) {
            // Runs off the main thread and asks the API for the bean-pack detail by the
            // notification's receive id.
            return ApiClient.getInstance().getBeanPackDetail(gift.receiveId);
        }

        @Override
        protected void onPostExecute(TaskDetailResponse response) {
            // A task cancelled by onDestroy or by a newer task returns here without opening any
            // screen.
            if (isCancelled()) {
                return;
            }

            if (response.isSuccess()) {
                LuckyActivity activity = response.task;
                CoursePackBean cc = new CoursePackBean();
                // The gift id is stored as text in schoolName as well as in id, so a receiveId of
                // 42 gives schoolName "42".
                cc.schoolName = String.valueOf(gift.receiveId); // 保存礼盒ID
                cc.id = gift.receiveId;
                cc.remark = "BEAN_PACK";

                // 通知信件已读
                Intent intent = new Intent("action.gift.close");
                intent.putExtra("com.galsavio.mosoteach.ids", String.valueOf(gift.receiveId));
                context.sendBroadcast(intent);

                Intent i;
                // An enabled activity opens the record screen; otherwise the pack dialog opens
                // with the notification flag, and both receive the activity and the built
                // CoursePackBean.
                if (activity.enabled) {
                    i = new Intent(context, GiftBeanPackRecordActivity.class);
                } else {
                    i = new Intent(context, GiftPackDialogActivity.class);
                    i.putExtra("com.galsavio.mosoteach.notification", true);
                }
                i.putExtra("object", activity);
                i.putExtra("currentBean", cc);
                context.startActivity(i);
            } else {
                // A failed response goes through the shared result-code handling, which may toast,
                // show a dialog or finish this screen.
                handleResultCode(response.getResultCode());
            }

            dismissDialogs();
        }
    }

    /**
     * Same flow as the bean-pack task, but it fetches the gift detail and chooses the screen from
     * the notification type instead of the response.
     */
    private class GiftReceiveTask extends BaseAsyncTask<Void, Void, MessageDetailResponse> {
        private Context context;
        private NotificationBean gift;

        public GiftReceiveTask(Context context, NotificationBean gift) {
            this.context = context;
            this.gift = gift;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected MessageDetailResponse doInBackground(Void... params) {
            return ApiClient.getInstance().getGiftDetail(gift.receiveId);
        }

        @Override
        protected void onPostExecute(MessageDetailResponse response) {
            if (isCancelled()) {
                return;
            }

            if (response.isSuccess()) {
                CoursePackBean cc = response.message;
                // The returned pack is marked joined, not deleted and open before it is passed on,
                // so the next screen treats it as the user's own.
                cc.joined = true;
                cc.deleted = false;
                cc.open = true;

                cc.schoolName = String.valueOf(gift.receiveId); // 保存礼盒ID

                // 通知信件已读
                Intent intent = new Intent("action.gift.close");
                intent.putExtra("com.galsavio.mosoteach.ids", String.valueOf(gift.receiveId));
                context.sendBroadcast(intent);

                Intent intent1;
                // GIFT opens the own-gift dialog and CARD the card screen; any other type returns
                // here and opens nothing.
                if ("GIFT".equals(gift.type)) {
                    intent1 = new Intent(context, GiftOwnDialogActivity.class);
                } else if ("CARD".equals(gift.type)) {
                    intent1 = new Intent(context, GiftGetCardActivity.class);
                } else {
                    return;
                }
                intent1.putExtra("object", cc);
                intent1.putExtra("com.galsavio.mosoteach.notification", true);
                context.startActivity(intent1);
            } else {
                handleResultCode(response.getResultCode());
            }

            dismissDialogs();
        }
    }
}
