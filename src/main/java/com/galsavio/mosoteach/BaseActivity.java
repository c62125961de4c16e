/*
 * A base FragmentActivity that gets the NotificationManager at creation and offers subclasses a
 * notification helper for chat messages, plus a back(View) handler that finishes the activity from
 * a layout click.
 */
package com.galsavio.mosoteach;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EasyUtils;

import app.util.BaseUtils;

/**
 * 基本activity
 * 
 */
public class BaseActivity extends MBaseFragmentActivity {

    protected NotificationManager notificationManager;
    private static final int NOTIFICATION_ID = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 显示通知栏消息
     */
    protected void showNotification(EMMessage message) {
        // Acts only while the app is in the foreground. The ticker reads "from_username: summary",
        // with an empty name when the attribute is missing.
        if (EasyUtils.isAppRunningForeground(this)) {
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this).setSmallIcon(getApplicationInfo().icon)
                            .setWhen(System.currentTimeMillis()).setAutoCancel(true);

            String summary = BaseUtils.getMessageSummary(message, this);
            if (message.getType() == EMMessage.Type.TXT) {
                // For text messages, each bracketed token of 2 or 3 characters is replaced with
                // fixed bracketed text. For example, "hi [ab]" becomes "hi " followed by that
                // text.
                summary = summary.replaceAll("\\[.{2,3}\\]", "[\u8868\u60c5]");
            }
            builder.setTicker(message.getStringAttribute("from_username", "")
                    + ": " + summary);

            Notification notification = builder.build();

            // Every message uses the same fixed ID, and the notification is cancelled right after
            // it is posted.
            notificationManager.notify(NOTIFICATION_ID, notification);
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    public void back(View view) {
        finish();
    }
}
