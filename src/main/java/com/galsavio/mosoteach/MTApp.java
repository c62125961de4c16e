/*
 * Process-wide application object. onCreate stores the static instance, registers a lifecycle
 * counter, pins the font scale, and sets up chat (main process only), push, sharing and a
 * broadcast receiver for two app actions. Screens read and write shared state through it, such as
 * the user, login and class statistics, the settings object, notifications, the current session
 * and several flags. The user is loaded from local storage on first request, and the settings
 * object is created on the first setSettingsMode call. The started-activity count it keeps shows
 * whether any screen is currently started.
 */
package com.galsavio.mosoteach;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.KeyedBean;
import com.galsavio.bean.NotificationBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.bean.UserInfo;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import app.dao.UserDao;
import app.response.AppraiseStatisticsResponse;
import app.response.NotAppraiseResponse;
import app.util.LogUtil;
import com.galsavio.view.PopupManager;

import java.util.ArrayList;
import java.util.List;

public class MTApp extends Application {

    public Activity currentActivity = null;

    /** 
     * 描述 : 初始化标记 */
    private static boolean initialized = false;
    
    public static boolean debugEnabled = false;
    
    public static boolean notificationsEnabled = false;
    public static boolean pushEnabled = false;

    public volatile boolean running = false;

    /**
     * 描述 : App Instance */
    private static MTApp instance;

    /**
     * 描述 :NotAppraiseResponse 实例 */
    private NotAppraiseResponse pushManager;
    
    
    public static boolean isInitialized() {
        return initialized;
    }
    
    /**
     * 描述：setInitialized(设置初始化)
     * */
    public static void setInitialized(boolean initialized) {
        // This static flag is changed only through this setter; nothing else in this class assigns
        // it.
        MTApp.initialized = initialized;
    }

    /**
     * 描述 : 用户信息 */
    private UserInfo userInfo;
    /**
     * 描述 : 定义一个LoginInfo登录信息对象 */
    private ClazzCourseBean loginInfo;
    
    /**
     * 描述 : loginInfo(获取登录信息)
     * @return loginInfo
     */
    public ClazzCourseBean getLoginInfo() {
        return loginInfo;
    }

    /**
     * 描述 : 班级统计信息
     */
    private AppraiseStatisticsResponse classInfo;
   
    /**
     * 描述 : classInfo(获取班级统计信息)
     * @return classInfo classInfo
     */
    public AppraiseStatisticsResponse getClassInfo() {
        return classInfo;
    }

    /**
     * 描述 : classInfo(设置班级统计信息)
     * @param classInfo the classInfo to set
     */
    public void setClassInfo(AppraiseStatisticsResponse classInfo) {
        this.classInfo = classInfo;
    }

    /**
     * 描述 : appReady(是否加载完成) */
    public boolean appReady;

    /**
     * 描述 : settings */
    private ClassInfo settings;

    /**
     * 描述 : getInstance(获取应用实例)
     * @return instance */
    public static MTApp getInstance() {
        // Null until onCreate has run. It is assigned before chat, push and share setup, so code
        // reached from those calls can already use it.
        return instance;
    }

    /**
     * 描述 : getUserInfo(获取用户信息，为空时从本地加载)
     * @return userInfo */
    public UserInfo getUserInfo() {
        // Loaded once from UserDao and cached; if loadUser yields null, the next call tries again.
        if (userInfo == null) {
            UserDao userDao = new UserDao(getApplicationContext());
            userInfo = userDao.loadUser();
        }

        return userInfo;

    }

    /**
     * 描述 : setUserInfo(设置用户信息)
     * @param userInfo */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 描述 : setLoginInfo(设置用户登录信息)
     * @param loginInfo The loginInfo to set
     */
    public void setLoginInfo(ClazzCourseBean loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * 描述 : setSettingsMode(设置信息模式，负数时使用 2)
     */
    public void setSettingsMode(int model) {
        // settings is created on the first setSettingsMode. A negative mode is stored as 2, and
        // init() runs after every change.
        if (settings == null) {
            settings = new ClassInfo();
        }

        this.settings.role = model < 0 ? 2 : model;

        settings.init();
    }

    /**
     * 描述 : getSettings(获取设置对象)
     * @return settings
     */
    public ClassInfo getSettings() {
        return settings;
    }

    /**
     * 描述 : getSettingsMode(获取信息模式，未设置时为 0)
     * @return settingsMode    */
    public int getSettingsMode() {
        // Reports 0 before any setSettingsMode call, whereas a negative mode is stored as 2.
        return settings == null ? 0 : settings.role;
    }

    /**
     * 描述 : resetFontScale(重置字体缩放比例)
     */
    private void resetFontScale() {
        // Forces the font scale to 1.0 so the system font-size setting does not enlarge or shrink
        // the app's text; it runs in onCreate, before any screen is built.
        Configuration config = getResources().getConfiguration();
        config.fontScale = 1.0f;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * 描述 : setNeedsRelogin(设置是否需要重新登录)
     * @param needsRelogin */
    public void setNeedsRelogin(boolean needsRelogin) {
        this.needsRelogin = needsRelogin;
    }

    private boolean needsRelogin;

    /**
     * (non-Javadoc)
     * @see android.app.Application#onCreate()  */
    @Override
    public void onCreate() {
        LogUtil.info("MTApplet", "onCreate()");
        super.onCreate();
        
        // Registered first, so every activity started afterwards is counted.
        activityCounter = new ActivityCounter();
        registerActivityLifecycleCallbacks(activityCounter);

        resetFontScale();
        instance = this;
        // A failure in chat setup is printed and skipped, so push, share and receiver setup still
        // run.
        try {
            /** 初始化即时聊天 ,捕获异常 */
            initChat();
        } catch (Exception e) {
            e.printStackTrace();
        }
        /** 极光推送 */
        initPush();
        setupStatusBar();
        /** 是否加载完成 */
        this.appReady = false;
        /** 第三方分享 */
        initShare();
        // On Java runtimes that read this property, object sorts use the legacy merge sort instead
        // of TimSort, which can throw when a comparator breaks its contract.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        registerMedalReceiver();
    }

    /**
     * 描述：initPush(初始化推送)
     */
    private void initPush() {     
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Pushed notifications clear themselves when tapped and use the default sound and lights
        // but not vibration; this builder becomes the default for all of them.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.statusBarDrawable = R.drawable.jpush_notification_icon;
        builder.notificationDefaults = Notification.DEFAULT_SOUND 
                | Notification.DEFAULT_LIGHTS;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }
    
    /**
     * 描述：setupStatusBar(API 19 及以上的状态栏处理，当前为空)
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

    }
    
    /**
     * 描述 : initChat(仅在主进程中初始化IM聊天)
     */
    private void initChat(){
        // Application.onCreate runs in each process the app starts, so the chat client is set up
        // only where the process name equals the package name, the main process. A null name from
        // processNameOf also skips setup.
        String processAppName = processNameOf(android.os.Process.myPid());
        if((processAppName != null) 
                && processAppName.equalsIgnoreCase("com.galsavio.mosoteach")) {
            /** 创建默认的 EMOptions 对象 */
            EMOptions options = new EMOptions();
            // Invitations are not accepted automatically.
            options.setAcceptInvitationAlways(false);
            EMClient.getInstance().init(this,options);
            EMClient.getInstance().setDebugMode(false);
        }
    }
    
    /**
     * 描述 : initShare(一键分享)
     */
    private void initShare() {
        // Registers app credentials for WeChat, Sina Weibo (with its redirect address) and QQ
        // Zone, then obtains the share API bound to this application.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY","YOUR_WEIBO_APP_SECRET",
                "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        UMShareAPI.get(this);
    }
    
    /**
     * 描述：processNameOf(返回指定进程号的进程名称)
     * @param pid
     * @return 进程名称，未找到时为 null
     */
    private String processNameOf(int pid) {
        // Scans the app's running processes for a matching pid and returns that process's name;
        // with no match, it returns null.
        ActivityManager activityManager 
                = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
                .getRunningAppProcesses();
        getPackageManager();

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            try {
                if (processInfo.pid != pid) {
                    continue;
                }
                return processInfo.processName;
            } catch (Exception localException) {

            }
        }
        return null;
    }
    
    /**
     * 描述 : setPushManager
     * @param pushManager */
    public void setPushManager(NotAppraiseResponse pushManager) {
        this.pushManager = pushManager;
    }

    /**
     * 描述 : getPushManager
     * @return pushManager */
    public NotAppraiseResponse getPushManager() {
        return pushManager;
    }

    /**
     * 描述 : popupManager(弹出动画)
     */
    private PopupManager popupManager;

    /**
     * 描述 : popupView(弹出所依附的View)
     */
    View popupView;

    /**
     * 描述 : setPopupView(设置弹出所依附的View)
     * @param popupView */
    public void setPopupView(View popupView) {
        this.popupView = popupView;
    }
    
    /**
     * 描述：registerMedalReceiver(注册勋章与注销广播)
     */
    private void registerMedalReceiver() {
        // Registered on the application context for the life of the process; both the medal action
        // and the unregister action go to the same actionReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galsavio.mosoteach.medal");
        filter.addAction("com.galsavio.mosoteach.unreg");
        registerReceiver(actionReceiver, filter);
    }
    
    /**
     * 描述：showPopup(动画效果展示)
     * @param beans(应用动画效果)
     */
    void showPopup(KeyedBean beans) {
        // The popup manager is fetched on first use; nothing is shown until setPopupView has
        // supplied a view to attach to.
        if (popupManager == null) {
            popupManager = PopupManager.getInstance();
        }
        if (popupView != null) {
            popupManager.show(popupView, beans);
        }
    }
    
    /**
     * 描述 ：actionReceiver广播接收者
     */
    public BroadcastReceiver actionReceiver = new AppBroadcastReceiver(this);
    
    /**
     * The getter hands out this list itself, so callers that add to it change the shared list; the
     * setter replaces it outright.
     */
    private ArrayList<CourseResourceBean> notifications = new ArrayList<CourseResourceBean>();
    
    /**
     * 描述 : getNotifications
     * @return notifications
     */
    public ArrayList<CourseResourceBean> getNotifications() {
        return notifications;
    }

    /**
     * 描述 : setNotifications
     * @param notifications
     */
    public void setNotifications(ArrayList<CourseResourceBean> notifications) {
        this.notifications = notifications;
    }

    private boolean hasPending;
    
    /**
     * 描述 : isHasPending
     * @return hasPending
     */
    public boolean isHasPending() {
        return hasPending;
    }

    /**
     * 描述 : setHasPending
     * @param hasPending
     */
    public void setHasPending(boolean hasPending) {
        this.hasPending = hasPending;
    }

    /**
     * 描述 : hasUnread(是否有未读信息)
     */
    private boolean hasUnread;
    
    /**
     * 描述 : isHasUnread(是否有未读信息)
     * @return hasUnread
     */
    public boolean isHasUnread() {
        return hasUnread;
    }

    /**
     * 描述 : setHasUnread(设置是否有未读信息)
     * @param hasUnread
     */
    public void setHasUnread(boolean hasUnread) {
        this.hasUnread = hasUnread;
    }

    /**
     * 描述 : currentSession(当前会话)
     */
    private NotificationBean currentSession;

    /**
     * 描述 : getCurrentSession(获取当前会话)
     * @return currentSession
     */
    public NotificationBean getCurrentSession() {
        return currentSession;
    }

    /**
     * 描述 : setCurrentSession(设置当前会话及未读状态)
     * @param currentSession
     * @param unRead
     */
    public void setCurrentSession(NotificationBean currentSession, boolean unRead) {
        // Updates the unread flag and the session together in one call.
        this.hasUnread = unRead;
        this.currentSession = currentSession;
    }

    private boolean screenLocked;

    /**
     * 描述 : isScreenLocked
     * @return screenLocked
     */
    public boolean isScreenLocked() {
        return screenLocked;
    }

    /**
     * 描述 : setScreenLocked
     * @param screenLocked
     */
    public void setScreenLocked(boolean screenLocked) {
        this.screenLocked = screenLocked;
    }
    
    
    
    /** 统计处于 started 状态的 Activity 数量 */
    private class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }
        @Override
        public void onActivityStarted(Activity activity) {
            // Start and stop calls come in pairs for each activity, so the count is the number of
            // activities between onStart and onStop. When activity A opens B, the count goes from
            // 1 to 2 as B starts, then back to 1 as A stops; 0 means no screen is started.
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
    
    private ActivityCounter activityCounter;

    /**
     * Zero until an activity starts; changed only by ActivityCounter.
     */
    private int startedCount = 0;

    public int getStartedCount() {
        // A value above 0 means at least one activity is currently started, that is, visible to
        // the user.
        return startedCount;
    }
}
