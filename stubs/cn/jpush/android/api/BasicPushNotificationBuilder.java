// Stand-in for the push SDK's notification style (cn.jpush.android.api.BasicPushNotificationBuilder): the flags, icon and defaults of push notifications.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int notificationFlags;
    public int statusBarDrawable;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
