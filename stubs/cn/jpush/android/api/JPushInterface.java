// Stand-in for the push SDK (cn.jpush.android.api.JPushInterface): no push service is reached; the alias and tags are kept and reported to the callback, the broadcast names and extras are those the app's receivers read.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static String alias = "";
    private static final Set<String> tags = new LinkedHashSet<String>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** No push service shows notifications here. */
    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
    }

    /** Keeps the alias ("" clears it) and reports status 0 with the kept alias and tags. */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias == null ? "" : newAlias;
        if (callback != null) {
            callback.gotResult(0, alias, Collections.unmodifiableSet(new LinkedHashSet<String>(tags)));
        }
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** No push service to tell. */
    public static void reportNotificationOpened(Context context, String msgId) {
    }
}
