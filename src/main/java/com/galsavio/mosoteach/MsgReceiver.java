/*
 * Handles JPush broadcasts for the app. When the user opens a push notification, the JSON extras
 * are parsed into a NotificationBean and filtered by type. Gift pushes either start a detail fetch
 * or hand the session to the app and launch it, and other types open MainActivity with the course
 * id and type. When a custom message arrives, private-chat messages of type "PC" become a system
 * notification titled with the group's unread count that opens IAPrivateChatActivity. BeanPackTask
 * and GiftOwnTask fetch gift details in the background, broadcast "action.gift.close" with the
 * gift id and then start the matching gift screen.
 */
package com.galsavio.mosoteach;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.response.MessageDetailResponse;
import app.response.TaskDetailResponse;
import app.util.BaseUtils;
import app.util.ToastUtil;
import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.DatabaseConstants;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.bean.LuckyActivity;
import com.galsavio.bean.NotificationBean;

/**
 *
 * @Description 推送消息接收器
 */
public class MsgReceiver extends BroadcastReceiver {
    private static final String TAG = "MsgReceiver";
    /**
     * Kept so a later gift push handled by this receiver instance can cancel the earlier fetch
     * before starting its own.
     */
    private GiftOwnTask giftOwnTask;
    private BeanPackTask beanPackTask;

    /*
     * (non-Javadoc)
     *
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both branches read the JPush message id and the JSON extras from this bundle.
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Reports the open to JPush using the push message id.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            Intent i = new Intent(context, MainActivity.class);
            NotificationBean currentSession = parseExtras(bundle);
            // Drops pushes with no parseable extras or with a type outside isSupportedType; "PC"
            // is not in that list, so opened chat notifications go no further here.
            if (currentSession == null || !isSupportedType(currentSession.type)) {
                return;
            }
            // This type is ignored entirely while the app setting disallows it.
            if ("JOINED_CR_PERFORM".equals(currentSession.type)
                    && !AppSettings.isJoinedCrPerformAllowed()) {
                return;
            }
            if ("USER_SEND_GIFT".equals(currentSession.type)) {
                // A logged-in user gets the gift at once; otherwise the session is stored and the
                // app is launched instead.
                if (BaseUtils.hasLoggedInUser(MTApp.getInstance())) {
                    MTApp app = MTApp.getInstance();
                    // With a pending state, the gift type picks the task, and a type other than
                    // BEAN_PACK, GIFT or CARD does nothing; without it the user only sees a toast.
                    if (app.isHasPending()) {
                        if ("BEAN_PACK".equals(currentSession.giftType)) {
                            // Cancels the previous bean-pack fetch so two celebration screens are
                            // not opened for back-to-back pushes.
                            cancelBeanPackTask();
                            beanPackTask = new BeanPackTask(context, currentSession);
                            beanPackTask.execute(new Void[0]);
                        } else if ("GIFT".equals(currentSession.giftType)
                                || "CARD".equals(currentSession.giftType)) {
                            cancelGiftTask();
                            giftOwnTask = new GiftOwnTask(context, currentSession);
                            giftOwnTask.execute(new Void[0]);
                        }

                    } else {
                        ToastUtil.showResource(R.string.gift_notice_prompt_text);
                    }

                } else {
                    MTApp app = MTApp.getInstance();
                    // The session is stored with the flag set so it can be handled after startup;
                    // if the package has no launcher activity, nothing is started.
                    app.setCurrentSession(currentSession, true);
                    Intent launche = getLaunchIntent(context, context.getPackageName());
                    if (launche != null) {
                        context.startActivity(launche);
                    }
                }

            } else {

                // An expired bean pack opens nothing for a logged-in user; a logged-out user, and
                // every other supported type, falls through to MainActivity.
                if ("BEAN_PACK_EXPIRED".equals(currentSession.type)
                        && BaseUtils.hasLoggedInUser(MTApp.getInstance())) {
                    // do nothing
                } else {
                    i.putExtra("com.galsavio.mosoteach.clazzCourseId", currentSession.clazzCourseId);
                    i.putExtra("type", currentSession.type);
                    i.putExtra("com.galsavio.mosoteach.notification", true);
                    // NEW_TASK is required when starting an activity from a receiver context;
                    // CLEAR_TOP reuses an existing MainActivity by clearing the activities above
                    // it.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // The message text becomes the notification body; the message id read below is not
            // used in this branch.
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String messageId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            NotificationBean notificationBean = parseExtras(bundle);
            if (notificationBean != null) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                // Only "PC" messages are notified, and only when the group is absent from
                // DatabaseConstants.stringList; a null or empty list counts as absent.
                if ("PC".equals(notificationBean.type)
                        && (DatabaseConstants.stringList == null
                                || DatabaseConstants.stringList.size() <= 0
                                || !DatabaseConstants.stringList.contains(notificationBean.emGroupId))) {
                    ClazzCourseBean loginInfo = MTApp.getInstance().getLoginInfo();
                    // Skipped when the logged-in course matches the message's course and the
                    // notify mode is non-zero.
                    if (loginInfo != null && loginInfo.clazzCourseId.equals(notificationBean.clazzCourseId)
                            && AppSettings.getNotifyMode() != 0) {
                        return;
                    } else {
                        int mCountFormDB = 0;
                        EMChatManager chatManager = EMClient.getInstance().chatManager();
                        if (null != notificationBean.emGroupId) {
                            EMConversation conversation = chatManager.getConversation(notificationBean.emGroupId);
                            // No local conversation for the group means no notification is shown.
                            if (conversation == null) {
                                return;
                            }
                            mCountFormDB = conversation.getUnreadMsgCount();
                        }
                        // Keeps the title count at least 1; for example, a conversation reporting
                        // 0 unread is shown as 1.
                        if (mCountFormDB == 0) {
                            mCountFormDB = 1;
                        }
                        builder.setContentTitle(String.format(BaseUtils.getAppString(R.string.new_msg_count_text),
                                mCountFormDB)).setContentText(message)
                                .setWhen(System.currentTimeMillis())
                                .setAutoCancel(true)
                                .setContentIntent(createContentIntent(context, notificationBean))
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setSmallIcon(R.drawable.ic_launcher);
                        Notification notification = builder.build();
                        // The tag is the group id and the id is fixed at 1, so a newer message for
                        // the same group replaces that group's notification while different groups
                        // keep separate ones.
                        manager.notify(notificationBean.emGroupId, 1, notification);
                    }
                }

            }

        }
    }

    private PendingIntent createContentIntent(Context context, NotificationBean notificationBean) {
        Intent contentIntent = new Intent(context, IAPrivateChatActivity.class);
        contentIntent.putExtra("com.galsavio.mosoteach.clazzCourseId", notificationBean.clazzCourseId);
        contentIntent.putExtra("emGroupId", notificationBean.emGroupId);
        contentIntent.putExtra("from_username", notificationBean.fromUserName);
        // A random request code keeps each PendingIntent distinct, so notifications for different
        // groups do not share or overwrite one another's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Returns null when the extras are empty or are not valid JSON. Missing keys come back as ""
     * from optString and 0 from optInt, and the chat and gift fields are filled only for their own
     * types.
     */
    private NotificationBean parseExtras(Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            if (!TextUtils.isEmpty(extras)) {
                NotificationBean notificationBean = new NotificationBean();
                JSONObject object = new JSONObject(extras);
                notificationBean.clazzCourseId = object.optString("cc_id");
                notificationBean.type = object.optString("type");
                if ("PC".equals(notificationBean.type)) {
                    notificationBean.fromUserName = object.optString("from_user_name");
                    notificationBean.emGroupId = object.optString("em_group_id");
                }
                if ("USER_SEND_GIFT".equals(notificationBean.type)) {
                    notificationBean.receiveId = object.optInt("receive_id");
                    notificationBean.giftType = object.optString("gift_type");
                }
                return notificationBean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 拼接所有的 intent extra 数据
    private static String dumpExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = bundle.keySet();
        Iterator<String> it = keys.iterator();

        while (it.hasNext()) {
            String key = it.next();

            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 显示领课程包的庆祝dialog
     *
     */
    private class BeanPackTask extends BaseAsyncTask {
        private Context context;
        private NotificationBean message;

        public BeanPackTask(Context context, NotificationBean message) {
            super();
            this.context = context;
            this.message = message;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBeanPack((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onBeanPackLoaded((TaskDetailResponse) result);
        }

        /**
         * Runs on the background thread; the gift's receive id from the push selects the bean
         * pack.
         */
        protected TaskDetailResponse loadBeanPack(Void... params) {
            ApiClient api = ApiClient.getInstance();
            return api.getBeanPackDetail(message.receiveId);
        }

        protected void onBeanPackLoaded(TaskDetailResponse response) {
            // A cancelled task shows nothing, even if the request succeeded.
            if (!isCancelled()) {
                if (response.isSuccess()) {
                    LuckyActivity luckyPack = response.task;
                    CoursePackBean bean = new CoursePackBean();
                    // The push's receive id is carried both as the bean id and, as text, in
                    // schoolName, which is the same string sent in the close broadcast below.
                    bean.schoolName = String.valueOf(message.receiveId);
                    bean.id = message.receiveId;
                    bean.remark = "BEAN_PACK";

                    // Broadcast with the receive id before the new screen starts, so receivers of
                    // this action can react to this gift.
                    Intent closeSpecialIntent = new Intent("action.gift.close");
                    closeSpecialIntent.putExtra("com.galsavio.mosoteach.ids", String.valueOf(message.receiveId));
                    context.sendBroadcast(closeSpecialIntent);
                    Intent intent = null;
                    // An enabled pack opens the record screen; otherwise the dialog screen opens,
                    // marked as coming from a notification.
                    if (luckyPack.enabled) {
                        intent = new Intent(context, GiftBeanPackRecordActivity.class);
                    } else {
                        intent = new Intent(context, GiftPackDialogActivity.class);
                        intent.putExtra("com.galsavio.mosoteach.notification", true);
                    }
                    intent.putExtra("object", luckyPack);
                    intent.putExtra("currentBean", bean);
                    // NEW_TASK is needed because the context here comes from a broadcast receiver,
                    // not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    if (response.getResultCode() == 2002) {
                    }
                }

            }

        }

    }

    /**
     * 显示礼物或卡片的庆祝dialog
     *
     */
    private class GiftOwnTask extends BaseAsyncTask {
        private Context context;
        private NotificationBean message;

        public GiftOwnTask(Context context, NotificationBean message) {
            super();
            this.context = context;
            this.message = message;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadGiftOwn((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onGiftOwnLoaded((MessageDetailResponse) result);
        }

        /**
         * Runs on the background thread and fetches the gift or card by the push's receive id.
         */
        protected MessageDetailResponse loadGiftOwn(Void... params) {
            ApiClient api = ApiClient.getInstance();
            return api.getGiftDetail(message.receiveId);
        }

        protected void onGiftOwnLoaded(MessageDetailResponse response) {
            if (!isCancelled()) {

                if (response.isSuccess()) {

                    // Reuses the bean from the response and marks it joined, not deleted and open
                    // before passing it on.
                    CoursePackBean bean = response.message;
                    bean.joined = true;
                    bean.deleted = false;
                    bean.open = true;
                    bean.schoolName = String.valueOf(message.receiveId);

                    Intent closeSpecialIntent = new Intent("action.gift.close");
                    closeSpecialIntent.putExtra("com.galsavio.mosoteach.ids", String.valueOf(message.receiveId));
                    context.sendBroadcast(closeSpecialIntent);
                    Intent intent = null;
                    // The gift type from the push picks the screen; any other type returns after
                    // the close broadcast has already been sent.
                    if ("GIFT".equals(message.giftType)) {
                        intent = new Intent(context, GiftOwnDialogActivity.class);
                    } else if ("CARD".equals(message.giftType)) {
                        intent = new Intent(context, GiftGetCardActivity.class);
                    } else {
                        return;
                    }
                    intent.putExtra("object", bean);
                    intent.putExtra("com.galsavio.mosoteach.notification", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }

    }

    private void cancelGiftTask() {
        // Cancels only a task that is still running and not yet cancelled; the reference is
        // cleared either way.
        if (giftOwnTask != null && !giftOwnTask.isCancelled()
                && giftOwnTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
            giftOwnTask.cancel(true);
        }
        giftOwnTask = null;
    }

    private void cancelBeanPackTask() {
        // Same rule as cancelGiftTask: only a running, uncancelled bean-pack task is cancelled,
        // and the field is always reset.
        if (beanPackTask != null && !beanPackTask.isCancelled()
                && beanPackTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
            beanPackTask.cancel(true);
        }
        beanPackTask = null;
    }

    /**
     * Null or empty types are rejected; otherwise the type must equal one of the 13 listed codes
     * exactly.
     */
    private boolean isSupportedType(String messageType) {
        if (TextUtils.isEmpty(messageType)) {
            return false;
        } else {
            return "A_F".equals(messageType)
                    || "S_I".equals(messageType)
                    || "S_H".equals(messageType)
                    || "H_S_A".equals(messageType)
                    || "N".equals(messageType)
                    || "N_V_R".equals(messageType)
                    || "N_J_A".equals(messageType)
                    || "N_J_H".equals(messageType)
                    || "QUIZ_RESULT_REVOKED".equals(messageType)
                    || "JOINED_CR_PERFORM".equals(messageType)
                    || "USER_SEND_GIFT".equals(messageType)
                    || "H_R_C".equals(messageType)
                    || "BEAN_PACK_EXPIRED".equals(messageType);
        }
    }

    /**
     * Returns a context for this app's own package, with code included and security checks
     * ignored. Any other package name, or a lookup failure, returns null.
     */
    public static Context createPackageContext(Context context, String packageName) {
        Context pkgContext = null;
        if (context.getPackageName().equals(packageName)) {
            try {
                pkgContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY
                        | Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pkgContext;
    }

    /**
     * 获得启动Activity的Intent
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        Intent packageIntent = null;
        String mClass = null;
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 1);

        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo info = infos.get(i);
            if (info.activityInfo.packageName.equals(packageName)) {
                mClass = info.activityInfo.name;
                break;
            }
        }
        // The component is set only when a launcher activity was found, so callers must handle
        // null.
        if (!TextUtils.isEmpty(mClass)) {
            intent.setComponent(new ComponentName(packageName, mClass));
            packageIntent = intent;
        }
        return packageIntent;
    }

}
