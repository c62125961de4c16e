/*
 * Base FragmentActivity that keeps the current ClassInfo across recreation, offers progress-dialog
 * and AlertDialog helpers driven by string-array or resource-id layouts, turns server error codes
 * into toasts and navigation, and opens a pending gift or bean-pack notification when the screen
 * resumes. Most dialog helpers share one lazily made builder and one dialog field, so a setting a
 * helper does not set itself stays as the previous call left it. Gift and bean-pack work runs in
 * inner tasks that show the loading dialog, fetch details off the main thread, broadcast a close
 * for the notification, start a follow-up screen and dismiss loading. onDestroy dismisses loading
 * and the last dialog and cancels both tasks. logout clears session state and returns to
 * MainActivity.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.tendcloud.tenddata.TCAgent;
import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.bean.LuckyActivity;
import com.galsavio.bean.NotificationBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.ProgressDialogHelper;
import app.api.ApiClient;
import app.dao.UserDao;
import app.response.MessageDetailResponse;
import app.response.TaskDetailResponse;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.ToastUtil;

public class MBaseFragmentActivity extends FragmentActivity {
    /**
     * Shared by most show helpers and created once; title, buttons and cancelable flag persist
     * between calls unless overwritten. showChoiceDialogCore replaces it with a fresh builder.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * Only the most recently created dialog; dismissDialog and onDestroy act on this one alone.
     */
    private AlertDialog dialog;
    /**
     * Set to this in onCreate and used as the Context for the MainActivity intents in logout and
     * returnToMain.
     */
    Context activity;
    protected ClassInfo user;
    /**
     * Resource ids in the order title, positive label, negative label, the same layout
     * showChoiceDialogCore reads from msgs[0..2].
     */
    private int[] confirmTexts = new int[] {R.string.confirm_prompt, R.string.confirm_text, R.string.confirm_cancel};
    /**
     * Listener used for the negative button by showConfirmChoice and so by showNetworkPrompt.
     */
    private DialogInterface.OnClickListener defaultListener = new DismissFragmentDialogListener(this);
    /**
     * Separate helpers for plain loading and task-bound progress; dismissLoading closes both.
     */
    private ProgressDialogHelper loadingDialog;
    private ProgressDialogHelper taskDialog;
    /**
     * At most one is kept; cancelBeanPackTask runs before a new one is assigned and in onDestroy.
     */
    private BeanPackTask beanPackTask;

    public int[] getConfirmTexts() {
        return confirmTexts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (savedInstanceState == null) {
            // Fresh start: take the settings the application currently holds.
            user = MTApp.getInstance().getSettings();
        } else {
            // -1 means no role was saved because user was null. In that case user stays null and
            // getClassInfo builds a default.
            int role = savedInstanceState.getInt("role", -1);
            // The app's settings mode is switched to the saved role before getSettings is read, so
            // the restored ClassInfo matches the role saved in onSaveInstanceState.
            if (role != -1) {
                MTApp.getInstance().setSettingsMode(role);
                if (user == null) {
                    user = MTApp.getInstance().getSettings();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Skipped when user is null, which makes onCreate read the default -1 on restore.
        if (user != null) {
            outState.putInt("role", user.role);
        }
        super.onSaveInstanceState(outState);
    }

    public ClassInfo getClassInfo() {
        // Fallback when onCreate left user null: builds a ClassInfo with role 2 and calls init; it
        // is stored, so later calls return the same object.
        if (user == null) {
            user = new ClassInfo();
            user.role = 2;
            user.init();
        }
        return user;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this window's decor view with the application each time the screen comes to
        // the front.
        MTApp.getInstance().setPopupView(getWindow().getDecorView());
        // Runs before the unread check below; protected, so a subclass may change what is reset.
        resetRewardCheck();
        if(MTApp.getInstance().isHasUnread()){
            checkPendingGift();
        }
    }

    /**
     * 重置礼物检查状态
     */
    protected void resetRewardCheck() {
        MTApp.getInstance().setHasPending(false);
    }

    /**
     * 检查是否有未处理礼物
     */
    private void checkPendingGift() {
        MTApp app = MTApp.getInstance();
        // The unread flag is cleared first, so this check runs once per unread mark even when
        // nothing is pending.
        app.setHasUnread(false);
        if (!app.isHasPending()) {
            ToastUtil.showResource(R.string.gift_notice_prompt_text);
            return;
        }
        // The notification type picks the work: BEAN_PACK starts BeanPackTask, GIFT or CARD start
        // GiftOpenTask, and any other type does nothing.
        NotificationBean gift = app.getCurrentSession();
        if ("BEAN_PACK".equals(gift.type)) {
            // A running task of the same kind is cancelled first so only one result reaches the
            // screen.
            cancelBeanPackTask();
            beanPackTask = new BeanPackTask(this, gift);
            beanPackTask.execute(new Void[0]);
        } else if ("GIFT".equals(gift.type) || "CARD".equals(gift.type)) {
            cancelGiftTask();
            giftTask = new GiftOpenTask(this, gift);
            giftTask.execute(new Void[0]);
        }
    }

    /**
     * Lazily creates the helper; skips showing while finishing, and a BadTokenException from an
     * invalid window is printed instead of crashing the activity.
     */
    public synchronized void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogHelper();
        }
        try {
            if (!isFinishing()) {
                loadingDialog.show(this);
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cancelable argument is not used; this behaves the same as showLoading.
     */
    public synchronized void showLoadingDialog(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogHelper();
        }
        try {
            if (!isFinishing()) {
                loadingDialog.show(this);
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses its own helper and hands it the cancelable flag and task through showWithListener.
     */
    public synchronized void showTaskDialog(boolean cancelable, BaseAsyncTask task) {
        if (taskDialog == null) {
            taskDialog = new ProgressDialogHelper();
        }
        try {
            if (!isFinishing()) {
                taskDialog.showWithListener(this, cancelable, task);
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each helper is dismissed only when it exists and is showing, so calling this with nothing
     * open is harmless.
     */
    public void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        if (this.taskDialog != null && this.taskDialog.isShowing()) {
            this.taskDialog.dismiss();
        }
    }

    /**
     * Returns the shared loading helper, creating it if needed, without showing it.
     */
    public synchronized ProgressDialogHelper getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogHelper();
        }
        return loadingDialog;
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before super.onDestroy so no window stays attached to a destroyed
        // activity; cancelling the tasks afterwards makes their result handlers return at their
        // isCancelled check.
        dismissLoading();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        cancelGiftTask();
        cancelBeanPackTask();
        super.onDestroy();
    }

    public void showArrayDialog(int arrayResId, DialogInterface.OnClickListener listener) {
    	// Array layout: [0] title, [1] message, [2] positive, optional [3] neutral, optional [4]
    	// negative. A zero id or an array with fewer than three items shows nothing; with four
    	// items the neutral label is set and the negative label is reset to null.
    	if (arrayResId != 0 && !isFinishing()) {
			String[] msgs = getResources().getStringArray(arrayResId);
			if (msgs == null || msgs.length < 3) {
				return;
			}
    	    if (dialogBuilder == null) {
    	    	dialogBuilder = new AlertDialog.Builder(this);
    	    }
    	    dialogBuilder.setTitle(msgs[0]);
    	    dialogBuilder.setMessage(msgs[1]);
    	    dialogBuilder.setPositiveButton(msgs[2], listener);
    	    // Positive and neutral share one listener, which tells them apart by the which
    	    // argument it receives.
    	    dialogBuilder.setNeutralButton(msgs.length > 3 ? msgs[3] : null, listener);
    	    dialogBuilder.setNegativeButton(msgs.length > 4 ? msgs[4] : null, null);
    	    dialog = dialogBuilder.create();
    	    dialog.show();
    	}
    }
    
    public void showMessageDialog(int titleRes, String message,
            DialogInterface.OnClickListener listener, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        // Array layout: [0] title, [1] positive label, [2] negative label; the message comes from
        // the argument.
        String[] msgs = getResources().getStringArray(titleRes);
        dialogBuilder.setTitle(msgs[0]);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(msgs[1], listener);
        dialogBuilder.setNegativeButton(msgs[2], null);
        // cancelable governs both the back key and touches outside the dialog.
        dialogBuilder.setCancelable(cancelable);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }
    
    public void showNegativeDialog(int titleRes, DialogInterface.OnClickListener listener) {
        if (isFinishing()) {
            return;
        }
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        // Array layout: [0] title, [1] message, [2] negative with no listener, [3] positive with
        // the listener.
        String[] msgs = getResources().getStringArray(titleRes);
        dialogBuilder.setTitle(msgs[0]);
        dialogBuilder.setMessage(msgs[1]);
        dialogBuilder.setNegativeButton(msgs[2], null);
        dialogBuilder.setPositiveButton(msgs[3], listener);
        dialog = dialogBuilder.create();
        dialog.show();
    }
    
    public void showPositiveDialog(int titleRes, DialogInterface.OnClickListener listener) {
    	if (isFinishing()) {
    		return;
    	}
    	if (dialogBuilder == null) {
    		dialogBuilder = new AlertDialog.Builder(this);
    	}
    	// Array layout: [0] message, [1] negative label, [2] positive label. No title is set, so
    	// the builder keeps whatever title it last had.
    	String[] msgs = getResources().getStringArray(titleRes);
    	dialogBuilder.setMessage(msgs[0]);
        dialogBuilder.setNeutralButton(null, null);
    	dialogBuilder.setPositiveButton(msgs[2], listener);
        dialogBuilder.setNegativeButton(msgs[1], null);
        dialog = dialogBuilder.create();
        dialog.show();
    }
    
    public void showTwoChoiceDialog(int titleRes, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        if (isFinishing()) {
            return;
        }
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        // Sets the shared builder non-cancelable, which stays in effect for later helpers that do
        // not set it.
        dialogBuilder.setCancelable(false);
        String[] msgs = getResources().getStringArray(titleRes);
        dialogBuilder.setTitle(msgs[0]);
        dialogBuilder.setMessage(msgs[1]);
        // listener2 goes to the negative button from [2], listener1 to the positive button from
        // [3].
        dialogBuilder.setNegativeButton(msgs[2], listener2);
        dialogBuilder.setPositiveButton(msgs[3], listener1);
        dialog = dialogBuilder.create();
        dialog.show();
    }
    
    public void showFormattedDialog(int titleRes, String message, DialogInterface.OnClickListener listener) {
    	if(isFinishing()) {
    		return;
    	}
		if (dialogBuilder == null) {
			dialogBuilder = new AlertDialog.Builder(this);
		}
    	dialogBuilder.setCancelable(false);
    	String[] msgs = getResources().getStringArray(titleRes);
		dialogBuilder.setTitle(msgs[0]);
		// msgs[1] is a format string filled with message; for example "Remove %s?" with "Quiz"
		// becomes "Remove Quiz?".
		dialogBuilder.setMessage(String.format(msgs[1], message));
		dialogBuilder.setNegativeButton(msgs[2], null);
		dialogBuilder.setNeutralButton(null, null);
		dialogBuilder.setPositiveButton(msgs[3], listener);
		dialog = dialogBuilder.create();
		dialog.show();
    }
    
    public void dismissDialog() {
    	// Dismisses only the last created dialog and keeps the reference.
    	if (dialog != null) {
    		dialog.dismiss();
    	}
    }
    
	public void showTitledDialog(String title, String message) {
		if (isFinishing()) {
			return;
		}
		if (dialogBuilder == null) {
			dialogBuilder = new AlertDialog.Builder(this);
		}
		// Title and message are literal text; the single button is a negative one that only closes
		// the dialog.
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setNegativeButton(R.string.know_text, null);
		dialog = dialogBuilder.create();
		dialog.show();
	}
    
    /**
     * msgs holds resource ids: [0] title, [1] positive label. The builder is prepared even while
     * finishing; only creating and showing are skipped.
     */
    public void showInfoDialog(int[] msgs, String message, DialogInterface.OnClickListener listener) {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        dialogBuilder.setTitle(msgs[0]);
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(getResources().getString(msgs[1]), listener);
        if (!isFinishing()) {
            dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    /**
     * Has no finishing check; array layout is [0] title, [1] message, [2] negative label, with the
     * positive button cleared and the dialog not cancelable.
     */
    public void showNotice(int titleRes) {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        String[] msgs = getResources().getStringArray(titleRes);
        dialogBuilder.setTitle(msgs[0]);
        dialogBuilder.setMessage(msgs[1]);
        dialogBuilder.setNegativeButton(msgs[2], null);
        dialogBuilder.setPositiveButton(null, null);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showConfirmDialog(String message,DialogInterface.OnClickListener listener) {
    	if (isFinishing()) {
    		return;
    	}
    	if (dialogBuilder == null) {
    		dialogBuilder = new AlertDialog.Builder(this);
    	}
		dialogBuilder.setTitle(getString(R.string.confirm_prompt));
		dialogBuilder.setMessage(message);
		// The only button is the negative slot labelled confirm_text and it carries the listener;
		// handleErrorCode uses this for the forced-logout prompt.
		dialogBuilder.setNegativeButton(getString(R.string.confirm_text), listener);
		dialogBuilder.setCancelable(false);
		dialog = dialogBuilder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
    }

    public void showChoiceDialog(int[] msgs, String message, DialogInterface.OnClickListener listener1,
            DialogInterface.OnClickListener listener2, boolean cancelable) {
        // Passes through with the caller's cancelable flag.
        showChoiceDialogCore(msgs, message, listener1, listener2, cancelable);
    }

    public void showConfirmChoice(int[] msgs, String message, DialogInterface.OnClickListener listener) {
        // The negative button goes to defaultListener and the dialog is cancelable.
        showChoiceDialogCore(msgs, message, listener, defaultListener, true);
    }

    public void showDefaultChoiceDialog(int[] msgs, String message, DialogInterface.OnClickListener listener1,
            DialogInterface.OnClickListener listener2) {
        showChoiceDialogCore(msgs, message, listener1, listener2, true);
    }

    public void showChoiceDialogCore(int[] msgs, String message, DialogInterface.OnClickListener listener1,
            DialogInterface.OnClickListener listener2, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        // A new builder each time, so nothing carries over from earlier calls; it also becomes the
        // shared builder the other helpers then reuse.
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(msgs[0]);
        dialogBuilder.setMessage(message);
        // msgs are resource ids laid out like confirmTexts: [0] title, [1] positive label with
        // listener1, [2] negative label with listener2.
        dialogBuilder.setPositiveButton(getResources().getString(msgs[1]), listener1);
        dialogBuilder.setNegativeButton(getResources().getString(msgs[2]), listener2);
        dialogBuilder.setCancelable(cancelable);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    public void showAltDialog(int titleRes, DialogInterface.OnClickListener listener) {
    	if (isFinishing()) {
    		return;
    	}
    	if (dialogBuilder == null) {
    		dialogBuilder = new AlertDialog.Builder(this);
    	}
    	// Array layout: [0] title, [1] message, [2] negative with the listener, [3] positive with
    	// none, the reverse of showNegativeDialog.
    	String[] msgs = getResources().getStringArray(titleRes);
    	dialogBuilder.setTitle(msgs[0]);
    	dialogBuilder.setMessage(msgs[1]);
    	dialogBuilder.setNegativeButton(msgs[2], listener);
    	dialogBuilder.setPositiveButton(msgs[3], null);
    	dialog = dialogBuilder.create();
    	dialog.show();
    }
    
    public void showNetworkPrompt() {
        int[] msgs = {
                R.string.confirm_prompt, R.string.no_internet_go_yes, R.string.no_internet_go_cancel
        };
        // The positive button runs FragmentOpenSettingsListener; cancel goes to defaultListener
        // through showConfirmChoice.
        DialogInterface.OnClickListener listener = new FragmentOpenSettingsListener(this);
        showConfirmChoice(msgs, getString(R.string.network_not_set), listener);
    }

    public void handleErrorCode(int errorCode) {
        // Every code shows a toast with the code appended except -3 when it prompts instead and
        // 2001. Codes 2003, 1002, 2002 and 4003 also return to MainActivity, 2007 and 1802 finish,
        // 2006 sets RESULT_OK then finishes, and unknown codes get service_error.
        switch (errorCode) {
        // 连接服务器错误，检查网络状态
            case -3:
                // 如果网络不可用，则提示打开网络设置
                if (!MTApp.isInitialized() && !BaseUtils.isNetworkConnected(this)) {
                    // The initialized flag is set right after, so the settings prompt appears only
                    // while it is unset; later -3 errors toast.
                    showNetworkPrompt();
                    MTApp.setInitialized(true);
                } else {
                    showCodeToast(R.string.network_error, errorCode);
                }
                break;
            case 2004:
                showCodeToast(R.string.aims_user_not_in_cc, errorCode);
                break;
            case 2003:
                showCodeToast(R.string.cc_delete, errorCode);
                returnToMain();
                break;
            case 1002:
                showCodeToast(R.string.authority_changed_back_clazz_list, errorCode);
                returnToMain();
                break;
            // 用户不在该班课内
            case 2002:
                showCodeToast(R.string.user_not_in_cc, errorCode);
                returnToMain();
                break;
            // 活动已经删除
            case 2007:
                showCodeToast(R.string.activity_delete, errorCode);
                finish();
                break;
            // 班课已结束
            case 2006:
                showCodeToast(R.string.cc_end, errorCode);
                // The result is set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            // 该手机号已在班课中学生的个人信息中存在
            case 1801:
                showCodeToast(R.string.user_mobile_ohter_team, errorCode);
                break;
            case 2009:
                showCodeToast(R.string.quiz_start_not_topic, errorCode);
                break;
            // 被迫下线
            case 2001:
                // The running flag limits the forced-logout dialog to one showing; nothing here
                // sets it back to false.
                if (!MTApp.getInstance().running) {
                    MTApp.getInstance().running = true;// 显示一次
                    showConfirmDialog(BaseUtils.getAppString(R.string.logout_for_lastts), logoutListener);
                }
                break;
            case 1802:
                showCodeToast(R.string.hw_on_allow_re_submit, errorCode);
                finish();// 直接关闭界面
                break;
            // 帖子被删
            case 3001:
                showCodeToast(R.string.post_delete, errorCode);
                break;
            // 帖子在审核中
            case 3002:
                showCodeToast(R.string.post_is_reviewing_txt, errorCode);
                break;
            // 圈子被删
            case 3003:
                showCodeToast(R.string.circle_deleted_txt, errorCode);
                break;
            // 已关注的班级圈子，教师最多可以对一百个
            case 3004:
                showCodeToast(R.string.checked_circles_over_handerd, errorCode);
                break;
            // 用户没有关注班级圈子
            case 3005:
                showCodeToast(R.string.user_not_followed_circle_text, errorCode);
                break;
            case 4001:
                showCodeToast(R.string.teacher_score_not_enough_error, errorCode);
                break;
            case 4002:
                showCodeToast(R.string.student_score_not_enough_error, errorCode);
                break;
            case 4003:
                showCodeToast(R.string.authority_changed_back_clazz_list, errorCode);
                returnToMain();
                break;
            case 2222:
                showCodeToast(R.string.version_error, errorCode);
                break;
            default:
                showCodeToast(R.string.service_error, errorCode);
                break;
        }
    }

    public void trackPageStart(String pageName) {
        // Page start and end calls are paired by the same page name for the analytics agent.
        TCAgent.onPageStart(this, pageName);
    }

    public void trackPageEnd(String pageName) {
        TCAgent.onPageEnd(this, pageName);
    }

    public void trackEvent(String event) {
        TCAgent.onEvent(this, event);
    }


    public void logout() {
        // The logout broadcast goes out before any state is cleared.
        sendBroadcast(new Intent("com.galsavio.mosoteach.logout.succeed"));

        UserInfo info = MTApp.getInstance().getUserInfo();
        UserDao dao = new UserDao(this);
        // The account name is read here, before setUserInfo(null) later in this method clears the
        // user.
        AppSettings.setLastLoginAccount(info.accountName);
        EMClient.getInstance().logout(true);
        JPushInterface.setAlias(getApplicationContext(), "", null);
        JPushInterface.clearAllNotifications(this);
        // App and settings flags are cleared before local data, the course directory and the user
        // object are removed.
        MTApp.getInstance().appReady = false;
        AppSettings.setLoggedIn(false);
        dao.clearAll();
        FileUtil.deleteFile(FileUtil.getCourseDir());
        MTApp.getInstance().setUserInfo((UserInfo) null);
        MTApp.debugEnabled = false;
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP finishes activities above an existing MainActivity in the task; the logout
        // extra travels with the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("logout", true);
        startActivity(intent);
        finish();
    }
    
	/**
	 * Attached to the forced-logout confirm dialog shown for error code 2001.
	 */
	private DialogInterface.OnClickListener logoutListener = new FragmentRetryListener(this);

    private GiftOpenTask giftTask;
    
	/**
	 * Inner task, so it calls this activity's showLoading, handleErrorCode and dismissLoading
	 * directly. It shows loading before running, fetches the gift detail by receiveId in the
	 * background and handles the response on the main thread.
	 */
	private class GiftOpenTask extends BaseAsyncTask {
    	@Override
    	protected Object doInBackground(Object[] params) {
    		return fetchGiftResult((Void[])params);
    	}
    	
    	public GiftOpenTask(Context context, NotificationBean gift) {
    		this.context = context;
    		this.gift = gift;
    	}
    	
    	private Context context;
        private NotificationBean gift;
    	
        @Override
        protected void onPreExecute() {
            showLoading();
        }

        protected MessageDetailResponse fetchGiftResult(Void... params) {
            // Runs off the main thread; the request is keyed by the notification's receiveId.
            return ApiClient.getInstance().getGiftDetail(gift.receiveId);
        }
        
        @Override
		protected void onPostExecute(Object result) {
			onGiftResult((MessageDetailResponse)result);
		}

		protected void onGiftResult(MessageDetailResponse result) {
			// A cancelled task returns here without dismissing the loading dialog.
			if (isCancelled()) {
				return;
			}
			if (result.isSuccess()) {
				CoursePackBean bean = result.message;
				// The received bean is marked joined, open and not deleted, and its schoolName
				// field carries the receiveId as text before it is handed on.
				bean.joined = true;
				bean.deleted = false;
				bean.open = true;
				bean.schoolName = String.valueOf(gift.receiveId);
				// 用于关闭通知栏
				Intent intent = new Intent("action.gift.close");
				// The same receiveId text is sent as the ids extra so the matching notification
				// can be closed.
				intent.putExtra("com.galsavio.mosoteach.ids", String.valueOf(gift.receiveId));
				context.sendBroadcast(intent);

				Intent gIntent;
				// The type is checked again; any type other than GIFT or CARD returns before
				// dismissLoading.
				if("GIFT".equals(gift.type)){
					gIntent = new Intent(context, GiftOwnDialogActivity.class);
				}else if("CARD".equals(gift.type)){
					gIntent = new Intent(context, GiftGetCardActivity.class);
				}else{
					return;
				}
				// Both screens get the bean under object and a notification flag set to true.
				gIntent.putExtra("object", bean);
				gIntent.putExtra("com.galsavio.mosoteach.notification", true);
                context.startActivity(gIntent);
			} else {
                handleErrorCode(result.getResultCode());
            }
			// Reached after both the success path and the error path.
			dismissLoading();
		}
    }
    
    /** For FragmentRetryListener: subclasses use the name returnToMain for their own members. */
    void backToMain() {
        returnToMain();
    }

    private void returnToMain() {
        // Goes to MainActivity with CLEAR_TOP and the notification extra set, then finishes this
        // screen.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.galsavio.mosoteach.notification", true);
        startActivity(intent);
        finish();
    }
    
    public void showNegativeOnlyDialog(int titleRes, DialogInterface.OnClickListener listener) {
        if (!isFinishing()) {
            if (dialogBuilder == null) {
                dialogBuilder = new AlertDialog.Builder(this);
            }
            // Array layout: [0] title, [1] message, [2] negative with the listener; the positive
            // button is cleared.
            String[] msgs = getResources().getStringArray(titleRes);
            dialogBuilder.setTitle(msgs[0]);
            dialogBuilder.setMessage(msgs[1]);
            dialogBuilder.setNegativeButton(msgs[2], listener);
            dialogBuilder.setPositiveButton(null, null);
            dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    public void setViewVisibility(View view, int visibility) {
        // Null-safe, and setVisibility is called only when the value actually changes.
        if (view == null) {
            return;
        }
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void setViewEnabled(View view, boolean enabled) {
        // Null-safe, and setEnabled is called only when the state differs.
        if (view == null) {
            return;
        }
        if (view.isEnabled() == enabled) {
            return;
        }
        view.setEnabled(enabled);
    }

    public void showCodeToast(int resId, int code) {
        // Appends the code in parentheses to the resource text; for code 2004 the toast reads the
        // message followed by " (2004)".
        ToastUtil.show(String.format("%s (%d)", getString(resId), code));
    }
    
    private void cancelBeanPackTask() {
        // Cancels only a running task that is not already cancelled; the field is cleared in every
        // case, so a finished task is dropped too.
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
     * Mirrors GiftOpenTask but fetches bean-pack detail and picks its screen from the returned
     * task.
     */
    private class BeanPackTask extends BaseAsyncTask {
        private NotificationBean gift;
        private Context context;

        public BeanPackTask(Context context, NotificationBean gift) {
            this.context = context;
            this.gift = gift;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBeanPack((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected void onPostExecute(Object result) {
            onBeanPackResult((TaskDetailResponse) result);
        }

        protected TaskDetailResponse fetchBeanPack(Void... params) {
            return ApiClient.getInstance().getBeanPackDetail(gift.receiveId);
        }

        protected void onBeanPackResult(TaskDetailResponse result) {
            if (isCancelled()) {
                return;
            }
            if (result.isSuccess()) {
                LuckyActivity task = result.task;
                // A new bean is built here: its id and schoolName both come from receiveId and
                // remark is BEAN_PACK.
                CoursePackBean bean = new CoursePackBean();
                bean.schoolName = String.valueOf(gift.receiveId);
                bean.id = gift.receiveId;
                bean.remark = "BEAN_PACK";
                // 用于关闭通知栏
                Intent intent = new Intent("action.gift.close");
                intent.putExtra("com.galsavio.mosoteach.ids", String.valueOf(gift.receiveId));
                context.sendBroadcast(intent);

                final Intent gIntent;
                if (task.enabled) {// 如果参与了，直接显示列表信息
                    // The record screen gets no notification flag; only the pack dialog path sets
                    // it.
                    gIntent = new Intent(context, GiftBeanPackRecordActivity.class);
                } else {
                    gIntent = new Intent(context, GiftPackDialogActivity.class);
                    gIntent.putExtra("com.galsavio.mosoteach.notification", true);
                }
                // Both screens receive the task under object and the built bean under currentBean.
                gIntent.putExtra("object", task);
                gIntent.putExtra("currentBean", bean);
                context.startActivity(gIntent);
            } else {
                handleErrorCode(result.getResultCode());
            }
            // Runs after either branch, except when the cancelled check above returned early.
            dismissLoading();
        }
    }
}
