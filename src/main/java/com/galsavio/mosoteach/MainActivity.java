/*
 * Runs the app's main screen after login and the checks that decide whether it may be shown at
 * all. onCreate picks a start path: a restored or notification launch shows the class tab at once,
 * a logout extra goes to login, a brought-to-front launch finishes, and otherwise MSG_INIT is
 * posted to the handler. If the device id is the default one, handleSession either wipes the local
 * session or runs LogoutTask, which clears it only after the server agrees. The three tab
 * fragments share one container and are swapped by hide/show through switchFragment, which uses
 * currentFragment and currentTag. A notification's intent is kept in intentPending and handled
 * once in onResume, after loadingFinished is set.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.MIService;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.fragement.DiscoverFragment;
import com.galsavio.mosoteach.fragement.MainFragment;
import com.galsavio.mosoteach.fragement.MineFragment;
import com.tencent.bugly.crashreport.CrashReport;

import app.adapter.GuidePagerAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.api.UpgradeChecker;
import app.dao.ClazzCourseDao;
import app.dao.EmUnRevokeDao;
import app.dao.HomeworkAttachmentDao;
import app.dao.UserDao;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.KeyFileManager;
import app.util.LogUtil;
import app.util.UdidManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * One onClick serves every clickable view here (tabs, both popups, the guide button and the
 * profile overlay) and tells them apart by view id.
 */
public class MainActivity extends MBaseFragmentActivity implements View.OnClickListener {
    private MainFragment mainFragment;
    private MineFragment mineFragment;
    private DiscoverFragment discoverFragment;
    public RelativeLayout rootView;
    private LinearLayout bottomLayout;
    private TextView clazzButton;
    private FrameLayout discoverButton;
    private TextView mineButton;
    private TextView titleText;
    private TextView newDiscoverText;
    private TextView discoverText;
    private ImageView newDataImage;
    private TextView helpText;
    private ImageView addImage;
    private View profileCompletedView;
    private TextView blueBeanText;
    private ImageView closeImage;
    private PopupWindow createPopup;
    private PopupWindow helpPopup;
    /**
     * Time in ms of the last click that onClick accepted; it is used to drop clicks that come less
     * than 300 ms later.
     */
    private long lastClickTime;
    private TextView experienceButton;
    private ImageView guideDot1;
    private ImageView guideDot2;
    private ImageView guideDot3;
    private GuidePagerAdapter guideAdapter;

    public ClazzCourseDao clazzCourseDao;
    ApiClient accountManager;
    public UserInfo currentUser;
    public UserDao dataCleaner;
    private boolean loggedIn;
    /**
     * Read from the "isFromLogin" extra; when true, onCreate skips the loading layout and posts
     * MSG_INIT with no delay.
     */
    private boolean fromLogin;
    private int pageIndex;

    private InputMethodManager inputManager;

    private UdidManager sessionManager;

    private UpgradeChecker updateDialog;

    private EmUnRevokeDao clazzHelper;
    MainFragment clazzFragment;

    private LogoutTask logoutTask;

    private DialogInterface.OnClickListener exitListener;
    /**
     * Holds the fragment now visible in main_fragment_id; switchFragment hides it on the next
     * switch and compares it with the target to skip repeat transactions.
     */
    private Fragment currentFragment;
    private String currentTag;

    /**
     * When true, onResume handles the pending intent; onCreate sets it on a restored or
     * notification launch.
     */
    boolean loadingFinished;

    public int selectedTab = 0;

    /**
     * When set, the next onResume resets the tab icons and shows the class tab once, then clears
     * it; it stays set while the main layout is not inflated.
     */
    boolean needsTabRefresh;
    public boolean inputVisible;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
    }

    public boolean needsRefresh = false;

    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * onSaveInstanceState stores true under this key, so reading it in onCreate tells a recreated
     * activity from a fresh launch.
     */
    private final String DESTROY_KEY = "if_destroy";

    private boolean wasDestroyed= false;

    public static final int MAX_RETRY_COUNT = 10;
    boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No user in the app object means not logged in; the same null check later decides between
        // a local wipe and a server logout.
        currentUser = MTApp.getInstance().getUserInfo();
        if (currentUser == null) {
            setLoggedIn(false);
        } else {
            setLoggedIn(true);
        }
        // do logout if udid is default
        handleSession(currentUser);

        initCrashReport();

        Intent service = new Intent(this, MIService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; onDestroy unbinds it and
        // nulls the connection so the unbind is not repeated.
        bindService(service, serviceConnection, BIND_AUTO_CREATE);

        // A low-storage dialog is only informational; startup goes on behind it.
        if (isStorageLow()) {
            MainDismissListener l = new MainDismissListener(this);
            showInfoDialog(getConfirmTexts(), getResources().getString(R.string.no_memory), l);
        }
        // initManagers also sets intentPending, so the launch intent is handled once loading is
        // finished.
        initManagers();

        Intent imIntent = getIntent();
        // Counts as a notification launch only when the intent exists and carries the extra set to
        // true; a missing extra gives false.
        boolean notificationLaunch = imIntent != null && imIntent.hasExtra("com.galsavio.mosoteach.notification")
                ? imIntent.getBooleanExtra("com.galsavio.mosoteach.notification", false)
                : false;
        boolean logout = false;
        if (imIntent != null && imIntent.hasExtra("logout")) {
            logout = imIntent.getBooleanExtra("logout", false);
        }
        if (savedInstanceState != null) {
            wasDestroyed = savedInstanceState.getBoolean(DESTROY_KEY);
        }
        int loginDelay = 0;
        fromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        // Branch order matters: a restored or notification launch wins over the logout extra, and
        // the brought-to-front case is checked only when neither applies.
        if (wasDestroyed || notificationLaunch) {
            loadingFinished = true;
            if (currentUser != null) {
                LogUtil.verbose(getLocalClassName(), "setclazz loadingfinish");
            }
            showClazzTab();
        } else if (logout) {
            returnToLogin();
        } else if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // This branch returns before the common registration below, so the receiver is
            // registered exactly once on every path; onDestroy unregisters it.
            registerNetworkReceiver();
            finish();
            return;
        }
        else {
            if (!fromLogin) {
                // Only a launch that did not come from login shows the loading layout and waits
                // 800 ms before MSG_INIT; from login the delay stays 0.
                showLoginLoading();
                loginDelay = 800;
            }
            Message msg = Message.obtain();
            msg.what = MSG_INIT;
            handler.sendMessageDelayed(msg, loginDelay);
        }
        registerNetworkReceiver();

        // The user sync runs only when the installed version code is greater than the saved one
        // and handleSession did not flag a forced logout.
        if ((BaseUtils.getVersionCode(getApplicationContext()) > AppSettings.getSavedVersion()) && !needsLogout) {
            startSyncTask();
        }
    }

    /**
     * Must run after setContentView(main_layout2), as initMainLayout does; until then every view
     * field here is null.
     */
    private void initViews() {
        bottomLayout = (LinearLayout) findViewById(R.id.main_bottom_layout_id);
        clazzButton = (TextView) findViewById(R.id.clazz_btn_id);
        discoverButton = (FrameLayout) findViewById(R.id.discover_btn_id);
        mineButton = (TextView) findViewById(R.id.mine_btn_id);
        newDiscoverText = (TextView) findViewById(R.id.new_discover_txt_id);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        titleText = (TextView) findViewById(R.id.main_act_title_tv_id);
        if (AppSettings.isDiscoverPromptRead()) {
            newDiscoverText.setVisibility(View.GONE);
        } else {
            newDiscoverText.setVisibility(View.VISIBLE);
        }

        discoverText = (TextView) findViewById(R.id.discover_tv_id);
        newDataImage = (ImageView) findViewById(R.id.circle_have_new_data_img_id);
        addImage = (ImageView) findViewById(R.id.class_im_add);
        helpText = (TextView) findViewById(R.id.user_help_tv_id);
        addImage.setOnClickListener(MainActivity.this);
        clazzButton.setOnClickListener(MainActivity.this);
        discoverButton.setOnClickListener(MainActivity.this);
        mineButton.setOnClickListener(MainActivity.this);
        helpText.setOnClickListener(MainActivity.this);
    }

    public void setDiscoverBadgeVisible(boolean isVisible) {
        // The null check covers calls made before initViews has run, when the badge view does not
        // exist yet.
        if (newDiscoverText != null) {
            if (isVisible) {
                newDiscoverText.setVisibility(View.VISIBLE);
            } else {
                newDiscoverText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 班级栏目右上角点图标
     */
    public void setNewDataVisible(boolean isVisible) {
        try {
            // Looks the view up again if initViews has not run; any exception is logged rather
            // than passed to the caller.
            if (newDataImage == null) {
                newDataImage = (ImageView) findViewById(R.id.circle_have_new_data_img_id);
            }
            if (isVisible) {
                setViewVisibility(newDataImage, View.VISIBLE);
            } else {
                setViewVisibility(newDataImage, View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.info(getLocalClassName(), "new data view is null");
        }

    }

    public void setAddEnabled(boolean isEnabled) {
        // Assumes the main layout is inflated, since addImage is assigned only in initViews.
        if (isEnabled) {
            addImage.setEnabled(true);
        } else {
            addImage.setEnabled(false);
        }
    }

    public void returnToLogin() {
        Intent nextIntent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP brings an existing login screen to the front and clears the activities above
        // it, and finish() removes this one too.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(nextIntent);
        finish();
    }

    public void showClazzTab() {
        // A null tab button means the main layout is not inflated; initMainLayout inflates it and
        // calls back here, or goes to login when there is no user.
        if (clazzButton == null) {
            initMainLayout();
            return;
        }
        titleText.setText(R.string.clazz_txt);
        addImage.setVisibility(View.VISIBLE);
        clazzButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cc_icon_on, 0, 0);
        if (clazzFragment == null) {
            // After recreation the fragment manager has already restored the fragment under this
            // tag, so reusing it avoids adding a second copy to the container.
            clazzFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("clazzFragment");
        }
        if (clazzFragment == null) {
            clazzFragment = MainFragment.newInstance();
        }

        if (currentFragment != clazzFragment) {
            // Page tracking starts only on a real switch into the class tab; switchFragment ends
            // it when leaving.
            trackPageStart("cc_list");
        }
        switchFragment(clazzFragment, "clazzFragment");
    }

    public void showDiscoverTab() {
        titleText.setText(R.string.discover_txt);
        addImage.setVisibility(View.GONE);
        discoverText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.discover_icon_on, 0, 0);
        // Unlike the class tab, this fragment is not looked up by tag, and its tag "foundFragment"
        // is what currentTag will hold.
        if (discoverFragment == null) {
            discoverFragment = DiscoverFragment.newInstance();
        }
        switchFragment(discoverFragment, "foundFragment");
    }

    public void showMineTab() {
        titleText.setText(R.string.mine_txt);
        addImage.setVisibility(View.GONE);
        mineButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_icon_on, 0, 0);
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance();
        }
        switchFragment(mineFragment, "mineFragment");
    }

    private void switchFragment(Fragment targetFragment, String targetTag) {
        // Returns with no change when the target is null or is already current, either as the same
        // instance or under the same tag.
        if (targetFragment == null || currentFragment == targetFragment || targetTag.equals(currentTag)) {
            return;
        }

        // Runs before currentFragment changes, so it still sees the tab being left; for example
        // class to mine ends "cc_list" tracking.
        onLeaveClazzTab();
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        // Fragments are hidden, not removed, so each tab keeps its views and state between
        // switches; only the first visit adds the fragment with its tag.
        if (targetFragment.isAdded()) {
            ft.show(targetFragment);
        } else {
            ft.add(R.id.main_fragment_id, targetFragment, targetTag);
        }
        currentFragment = targetFragment;
        currentTag = targetTag;
        ft.commit();

    }

    private void onLeaveClazzTab() {
        if (currentFragment instanceof MainFragment) {
            trackPageEnd("cc_list");
        }
    }

    private void onEnterClazzTab() {
        if (currentFragment instanceof MainFragment) {
            trackPageStart("cc_list");
        }
    }

    /**
     * onClick calls this before each show*Tab, and the show method then sets only its own tab's
     * highlighted icon.
     */
    public void resetTabIcons() {
        clazzButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cc_icon, 0, 0);
        discoverText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.discover_icon, 0, 0);
        mineButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_icon, 0, 0);
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();

        // Example: accepted clicks at 1000 ms and 1200 ms give 200 < 300, so the second is
        // dropped; a dropped click does not update lastClickTime, so a third at 1310 ms is
        // accepted.
        if ((currentTime - lastClickTime) < 300) {
            return;
        }
        lastClickTime = currentTime;
        switch (v.getId()) {
            case R.id.guide_screen_experienceBtn_id:
                enterApp();
                if (currentUser != null) {
                    startSyncTask();
                }
                break;
            case R.id.use_help:
                Intent mainHelp = new Intent(MainActivity.this, WebGuidePageActivity.class);
                // The current time in ms fills the format argument of the help URL string
                // resource.
                String useHelpUrl = getString(R.string.use_help_url_text,System.currentTimeMillis());
                mainHelp.putExtra("webGuideUrl", useHelpUrl);
                startActivity(mainHelp);
                helpPopup.dismiss();
                break;
            case R.id.problem_help:
                Intent probleHelp = new Intent(MainActivity.this, WebGuidePageActivity.class);
                probleHelp.putExtra("webUrlSource", 4);
                startActivity(probleHelp);
                helpPopup.dismiss();
                break;
            case R.id.class_im_add:// 创建班级或者加入班级
                showCreateJoinMenu();
                // Also closes the class tab's search keyboard if it is open, so the popup does not
                // sit under it.
                dismissInputAndRefresh();
                break;
            case R.id.user_help_tv_id:
                showHelpMenu();
                dismissInputAndRefresh();
                break;
            case R.id.clazz_btn_id:// 班级
                resetTabIcons();
                showClazzTab();
                break;
            case R.id.discover_btn_id:// 发现
                resetTabIcons();
                showDiscoverTab();
                break;
            case R.id.mine_btn_id:// 我的
                resetTabIcons();
                showMineTab();
                break;
            case R.id.classcoursor_create:// 创建班级
                openCreateClazz();
                break;
            case R.id.classcoursor_join:// 加入班级
                openJoinClazz();
                break;
            case R.id.what_is_blue_bean:// 什么是蓝豆
                Intent beanIntent = new Intent(MainActivity.this, WebGuidePageActivity.class);
                // 什么是蓝豆的参数
                beanIntent.putExtra("webUrlSource", 1);
                startActivity(beanIntent);
                hideProfileCompletedView();
                break;
            case R.id.img_close:// 关闭个人资料完善界面
                hideProfileCompletedView();
                break;

        }
    }

    private void showHelpMenu() {
        // Built on first use and reused: 210 by 96 dp, shown 124 dp left of and 1 dp below the
        // help text. A non-null background together with outside-touchable lets a touch outside
        // close it.
        if (helpPopup == null) {
            View circleHelpView = getLayoutInflater().inflate(R.layout.help_menu_popupwindow,
                    null);
            circleHelpView.findViewById(R.id.use_help).setOnClickListener(MainActivity.this);
            circleHelpView.findViewById(R.id.problem_help).setOnClickListener(MainActivity.this);
            helpPopup = new PopupWindow(circleHelpView, BaseUtils.dpToPx(MainActivity.this, 210), BaseUtils.dpToPx(MainActivity.this, 96));
            helpPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            helpPopup.setContentView(circleHelpView);
        }
        helpPopup.setFocusable(true);
        helpPopup.setOutsideTouchable(true);
        helpPopup.showAsDropDown(helpText, BaseUtils.dpToPx(MainActivity.this, -124), BaseUtils.dpToPx(MainActivity.this, 1));

    }

    private void showProfileCompletedView() {
        // Inflated once and added as the last child of rootView, where the back key handler treats
        // it as an overlay; later calls only make it visible again.
        if (profileCompletedView == null) {
            profileCompletedView = BaseUtils.inflateViewWithParent(this, rootView,
                    R.layout.user_profile_completed);
            blueBeanText = (TextView) profileCompletedView.findViewById(R.id.what_is_blue_bean);
            closeImage = (ImageView) profileCompletedView.findViewById(R.id.img_close);
            blueBeanText.setOnClickListener(this);
            closeImage.setOnClickListener(this);
            rootView.addView(profileCompletedView);
        } else {
            profileCompletedView.setVisibility(View.VISIBLE);
        }
    }

    private void hideProfileCompletedView() {
        if (profileCompletedView != null && profileCompletedView.getVisibility() == View.VISIBLE) {
            profileCompletedView.setVisibility(View.GONE);
        }
    }

    private void enterApp() {
        // Clears the guide flag and builds the main layout, which sends the user to login when
        // there is none.
        guideShown = false;
        initMainLayout();
    }

    final void showGuideScreen() {
        guideShown = true;
        // Stored in settings as shown so the guide is recorded as seen; the content view is then
        // swapped for the guide pager.
        AppSettings.setGuideShown(true);
        View guideView = BaseUtils.inflateView(getApplicationContext(),
                R.layout.guide_screen_layout);
        ViewPager guideViewPager = (ViewPager) guideView
                .findViewById(R.id.guide_screen_viewpager);
        // The dot and button fields are filled here, before the page listener is attached, because
        // that listener uses them on every page change.
        experienceButton = (TextView) guideView.findViewById(R.id.guide_screen_experienceBtn_id);
        experienceButton.setOnClickListener(this);
        guideDot1 = (ImageView) guideView.findViewById(R.id.img_1);
        guideDot2 = (ImageView) guideView.findViewById(R.id.img_2);
        guideDot3 = (ImageView) guideView.findViewById(R.id.img_3);
        guideAdapter = new GuidePagerAdapter(getApplicationContext());
        guideViewPager.setAdapter(guideAdapter);
        guideViewPager.setOnPageChangeListener(new GuidePageChangeListener());
        setContentView(guideView);
    }

    public void showCreateJoinMenu() {

        // Same reuse, size and offset as the help popup, but anchored on the add icon.
        if (createPopup == null) {
            View addCreateJoinView = getLayoutInflater().inflate(R.layout.classcourser_popupwindow,
                    null);
            addCreateJoinView.findViewById(R.id.classcoursor_create).setOnClickListener(this);
            addCreateJoinView.findViewById(R.id.classcoursor_join).setOnClickListener(this);
            createPopup = new PopupWindow(addCreateJoinView, BaseUtils.dpToPx(MainActivity.this, 210), BaseUtils.dpToPx(MainActivity.this, 96));
            createPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            createPopup.setContentView(addCreateJoinView);
        }
        createPopup.setFocusable(true);
        createPopup.setOutsideTouchable(true);
        createPopup.showAsDropDown(addImage, BaseUtils.dpToPx(MainActivity.this, -124), BaseUtils.dpToPx(MainActivity.this, 1));
    }

    public void openCreateClazz() {
        System.out.println(R.string.create_cc_title_create);
        Intent createIntent = new Intent(getApplicationContext(), CreateCCActivity.class);
        Bundle bundle = new Bundle();
        // Passes "which" as -1 next to an empty bundle; the popup is dismissed after the start,
        // and it exists because its buttons are what lead here.
        createIntent.putExtra("which", -1);
        createIntent.putExtras(bundle);
        startActivity(createIntent);
        createPopup.dismiss();
    }

    public void openJoinClazz() {
        startActivity(new Intent(getApplicationContext(), JoinCCActivity.class));
        createPopup.dismiss();
    }

    public void startSyncTask() {
        // Starts the user sync task with no arguments.
        new UserInfoTask(this).execute(new Object[0]);
    }

    /**
     * Returns the integer after the first '=' in assets/config.txt, or 0 when the file reads as
     * empty or has no '='. Example: "key = 12" gives " 12", trimmed to 12. Text after '=' that is
     * not an integer makes Integer.valueOf throw NumberFormatException, which this method does not
     * catch.
     */
    final int readConfigInt() {
        String configString = readConfigFile();
        if (TextUtils.isEmpty(configString)) {
            return 0;
        }
        if (configString.contains("=")) {
            String substring2 = configString.substring(configString.indexOf("=") + 1,
                    configString.length());
            return Integer.valueOf(substring2.trim());
        }
        return 0;
    }

    public String readConfigFile() {
        String configString = "";
        InputStream in = null;
        // Sizes the buffer from available() and decodes it as UTF-8; any exception leaves the
        // empty result, and the stream is closed in finally either way.
        try {
            in = getResources().getAssets().open("config.txt");
            // 获取文件的字节数
            int lenght = in.available();
            // 创建byte数组
            byte[] buffer = new byte[lenght];
            // 将文件中的数据读到byte数组中
            in.read(buffer);
            configString = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    in = null;
                }
            }
        }
        return configString;
    }

    private void logoutAndRedirect() {
        // Dropping the in-memory user first means later checks in this activity see no logged-in
        // user.
        currentUser = null;
        returnToLogin();
    }

    private boolean guideShown = false;

    /**
     * Set by handleSession when the default device id is found and cleared only after a successful
     * server logout; while set, onCreate skips the version-change sync.
     */
    private boolean needsLogout;

    /**
     * Message codes for the handler; onCreate posts MSG_INIT.
     */
    private static final int MSG_INIT = 1;

    private static final int MSG_LOGIN = 2;

    private static final int MSG_SYNC = 3;

    private Handler handler = new MainHandler(this);

    /**
     * Returns true only when the device id manager reports the default MAC. With no user the local
     * session is wiped at once; with a user a server logout runs in the background. Otherwise
     * nothing changes and it returns false.
     */
    private boolean handleSession(UserInfo user) {
        if (sessionManager == null) {
            sessionManager = UdidManager.getInstance();
        }
        boolean handleLogout = false;
        if (sessionManager.hasDefaultMac()) {
            handleLogout = true;
            needsLogout = true;
            if (user == null) {
                clearLocalSession();
            } else {
                startLogoutTask();
            }
        }
        return handleLogout;
    }

    private void startLogoutTask() {
        if (logoutTask != null) {
            // A still-running earlier logout is cancelled before the new one starts, so only the
            // latest result reaches onLogoutResult.
            if (!logoutTask.isCancelled() && (logoutTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING)) {
                logoutTask.cancel(true);
            }
        }
        logoutTask = new LogoutTask();
        logoutTask.executeOnExecutor(BaseAsyncTask.EXECUTOR, new Void[0]);
    }

    private void clearLocalSession() {
        // Order matters: the private key file is deleted before ensureUserKeyFile, which only
        // creates a key pair when that file is missing, so a new pair is made with the udid that
        // was just reset.
        ApiClient.clearInstance();
        BaseUtils.clearUserKeys();
        KeyFileManager.clearInstance();
        sessionManager.resetUdid();
        deleteUserPrivateFile();
        ensureUserKeyFile();
    }

    private void showLogoutFailed() {
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            showNegativeOnlyDialog(R.array.udid_error_logout_fail_array,
                    new MainFinishOnClickListener(MainActivity.this));
        }
    }

    /**
     * Shows the loading dialog, calls the server logout off the main thread, clears local login
     * data there only when the server reports success, and passes the parsed response to
     * onLogoutResult.
     */
    private class LogoutTask extends BaseAsyncTask {
        private UserDao cleaner;
        private ApiClient accountService;

        public LogoutTask() {
            LogUtil.verbose(getLocalClassName(), "logoutForce");
            this.cleaner = new UserDao(getApplicationContext());
            this.accountService = ApiClient.getInstance(getApplicationContext());
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected void onPostExecute(Object result) {
            onLogoutResult((ResponseParser) result);
        }

        private void clearLoginData() {
            // 退出登录时发送的广播
            sendBroadcast(new Intent("com.galsavio.mosoteach.logout.succeed"));
            JPushInterface.setAlias(getApplicationContext(), "", null);
            JPushInterface.clearAllNotifications(MainActivity.this);
            MTApp.getInstance().appReady = false;
            AppSettings.setLoggedIn(false);
            dataCleaner.clearAll();
            FileUtil.deleteFile(FileUtil.getCourseDir());
            MTApp.getInstance().setUserInfo(null);
            currentUser = null;
        }

        @Override
        protected Object doInBackground(Object[] args) {
            ResponseParser resultJson = null;
            try {
                // A null response fails the isSuccess call and is caught like any other error, so
                // the task returns null and the failure dialog follows.
                resultJson = accountService.logout();
                // 服务端返回成功才清除本地账号信息
                if (resultJson.isSuccess()) {
                    clearLoginData();
                }
                LogUtil.verbose(TAG, "logout result " + resultJson);
            } catch (Exception e) {
                e.printStackTrace();
                resultJson = null;
            }
            return resultJson;
        }

        protected void onLogoutResult(ResponseParser resultJson) {
            // A finishing activity or a cancelled task only hides the loading dialog; nothing is
            // cleared or redirected.
            if (isFinishing() || isCancelled()) {
                dismissLoading();
                return;
            }

            if ((resultJson != null) && resultJson.isSuccess()) {
                // On success this repeats clearLocalSession's steps, so the key pair is rebuilt
                // with a new udid before going back to login.
                needsLogout = false;
                ApiClient.clearInstance();
                BaseUtils.clearUserKeys();
                KeyFileManager.clearInstance();
                sessionManager.resetUdid();
                // 删除用户的私有证书
                deleteUserPrivateFile();
                ensureUserKeyFile();
                logoutAndRedirect();
                dismissLoading();
            } else {
                dismissLoading();
                showLogoutFailed();
            }
        }
    }

    private ServiceConnection serviceConnection = new MainServiceConnection(this);

    MIService miService;

    /**
     * Registered for the filter built in registerNetworkReceiver, so it gets both connectivity
     * changes and push notifications.
     */
    private BroadcastReceiver networkReceiver = new JPushNotificationReceiver(this);

    private void initCrashReport() {
        // Tags crash reports with the user id, or "no_user_login" when no one is logged in.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        if (currentUser == null) {
            CrashReport.setUserId("no_user_login");
        } else {
            CrashReport.setUserId(currentUser.userId);
        }
    }

    private boolean isStorageLow() {
        LogUtil.debug(TAG, String.format("剩余存储空间=== =  External   = %d  , Internal = %d ",
                BaseUtils.getExternalAvailableMb(), BaseUtils.getInternalAvailableMb()));
        // Adds free external and internal space in MB; under 20 counts as low, for example 12 + 5
        // = 17.
        long total = BaseUtils.getExternalAvailableMb() + BaseUtils.getInternalAvailableMb();
        return total < 20;
    }

    private void initManagers() {
        // Arms the pending intent check, so the launch intent is handled once, in onResume after
        // loading has finished.
        intentPending = true;
        if (dataCleaner == null) {
            dataCleaner = new UserDao(this);
        }
        if (clazzHelper == null) {
            clazzHelper = new EmUnRevokeDao(this);
        }
        clazzCourseDao = new ClazzCourseDao(this);
        accountManager = ApiClient.getInstance(this);
        ensureUserKeyFile();
        HomeworkAttachmentDao dao = new HomeworkAttachmentDao(this);
        // Sets back homework attachment uploads that the DAO finds stale, before any screen uses
        // them.
        dao.resetStaleUploading();
    }

    /**
     * Reports app info off the main thread; startAccountSync starts one each time initMainLayout
     * builds the main layout.
     */
    private class StartupThread extends Thread {

        @Override
        public void run() {
            accountManager.reportAppInfo();
        }
    }

    private void showLoginLoading() {
        setContentView(R.layout.activity_login_loading);
    }

    public static final String CHARSET_NAME = "UTF-8";

    private void registerNetworkReceiver() {
        IntentFilter inf = new IntentFilter();
        // Connectivity changes plus push notification receipts, limited to the app's category;
        // onDestroy unregisters it.
        inf.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 增加Jpush的Action action.category
        inf.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        inf.addCategory("com.galsavio.mosoteach");
        registerReceiver(networkReceiver, inf);
    }

    /**
     * handle goto pending intent
     */
    private boolean intentPending;

    /**
     * Reads the course id and type from the current intent. "BEAN_PACK_EXPIRED" opens the blue
     * bean center; any other type goes to the class fragment, and is dropped if that fragment does
     * not exist yet, since the flag is already cleared.
     */
    public void handlePendingIntent() {
        if (intentPending) {
            intentPending = false;
            String input = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
            String type = getIntent().getStringExtra("type");
            if ("BEAN_PACK_EXPIRED".equals(type)) {
                Intent intent = new Intent(getApplicationContext(),BlueBeanCenterActivity.class);
                startActivity(intent);
            } else if (clazzFragment != null) {
                clazzFragment.openClazzById(input, type);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.info(getLocalClassName(), "onNewIntent()");
        super.onNewIntent(intent);
        intentPending = true;
        // setIntent makes later getIntent calls return the new intent, and the flag lets onResume
        // handle it once loading is finished.
        setIntent(intent);
    }

    private void deleteUserPrivateFile() {
        // Deleting this file is what makes the next ensureUserKeyFile create a new key pair.
        File file = new File(getFilesDir(), "user.private");
        if (file.exists()) {
            file.delete();
        }
    }

    private void ensureUserKeyFile() {
        File userFile = new File(getFilesDir(), "user.private");
        // Creates the key pair only when the private file is missing, using a freshly refreshed
        // udid; errors are logged and leave the file absent.
        if (!userFile.exists()) {
            try {
                KeyFileManager kv = KeyFileManager.getInstance(getApplicationContext());
                kv.init();
                kv.generateKeyPair("user.private",
                        "user.public",
                        UdidManager.getInstance().refreshUdid(getApplicationContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setViewVisibilityIfChanged(View v, int visibility) {
        // Skips nulls and writes the visibility only when it differs from the current one.
        if ((v != null) && (visibility != v.getVisibility())) {
            v.setVisibility(visibility);
        }
    }

    final void showUpdateDialog() {
        // The checker is created once, on the shared loading dialog, and reused for later checks.
        if (updateDialog == null) {
            updateDialog = new UpgradeChecker(this, getLoadingDialog(), false);
        }
        updateDialog.startCheck();
    }

    public void initMainLayout() {
        // Without a user this goes to login; otherwise it inflates the main layout and binds its
        // views before showClazzTab, which needs them.
        if (currentUser == null) {
            returnToLogin();
        } else {
            setContentView(R.layout.main_layout2);
            initViews();
            LogUtil.verbose(getLocalClassName(), "setclazz");
            startAccountSync();
            showClazzTab();
            sendLoginBroadcast();
        }
    }

    private void startAccountSync() {
        new StartupThread().start();
    }

    private class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int index) {
            guideDot1.setImageResource(R.drawable.guide_dot);
            guideDot2.setImageResource(R.drawable.guide_dot);
            guideDot3.setImageResource(R.drawable.guide_dot);
            switch (index) {
                case 0:
                    setViewVisibilityIfChanged(experienceButton, View.GONE);
                    guideDot1.setImageResource(R.drawable.guide_white_dot);
                    break;
                case 1:
                    setViewVisibilityIfChanged(experienceButton, View.GONE);
                    guideDot2.setImageResource(R.drawable.guide_white_dot);
                    break;
                case 2:
                    setViewVisibilityIfChanged(experienceButton, View.VISIBLE);
                    guideDot3.setImageResource(R.drawable.guide_white_dot);
                    break;
                default:
                    break;
            }
        }
    }

    void sendLoginBroadcast() {
        LogUtil.verbose(getLocalClassName(), "login em and jpush");
        // The extra asks the receiver of this login broadcast not to broadcast again.
        Intent logIntent = new Intent("com.galsavio.mosoteach.tryLoginEM");
        logIntent.putExtra("em_need_broadcast", false);
        sendBroadcast(logIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the main layout this returns early, skipping the rest of onResume, including the
        // pending intent and the foreground flag.
        if (needsTabRefresh) {
            if (clazzButton == null) {
                return;
            }
            resetTabIcons();
            showClazzTab();
            needsTabRefresh = false;
        }
        if (loadingFinished) {
            handlePendingIntent();
        }
        // Refreshes the class tab header on every resume once that fragment exists.
        if(clazzFragment!=null){
            clazzFragment.refreshHeaderLayout();
        }
        // 查看个人资料是否完整
        if (MTApp.pushEnabled) {
            Intent intent = new Intent(getApplicationContext(), UserProFileCompletedActivity.class);
            startActivity(intent);
            MTApp.pushEnabled = false;
        }

        // Paired with onStop, which sets it false again.
        AppSettings.setAppForeground(true);
    }

    @Override
    public void onDestroy() {
        LogUtil.info(getLocalClassName(), "================onDestroy");
        // Sent before super.onDestroy; unbinding and unregistering follow, and the fields are
        // nulled so the cleanup runs once.
        sendBroadcast(new Intent("com.galsavio.mosoteach.unreg"));
        super.onDestroy();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    protected void resetRewardCheck() {
        // Marks a pending check in the app object instead of running it here.
        MTApp.getInstance().setHasPending(true);
    }

    protected void confirmExit() {
        // The listener is created once and reused for each exit prompt.
        if (exitListener == null) {
            exitListener = new MainFinishOnClickListener(this);
        }
        showConfirmChoice(getConfirmTexts(), getString(R.string.confirm_exit), exitListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment == mineFragment) {

            }

            // close the topmost overlay view first, otherwise ask to exit
            if (rootView != null && rootView.getChildCount() > 2) {
                // Treats the first two children of rootView as the base layout; with three
                // children the one at index 2, the newest overlay, is removed.
                rootView.removeViewAt(rootView.getChildCount() - 1);
            } else {
                confirmExit();
            }
            // The back key is always consumed, so it never finishes the activity directly; leaving
            // goes through the exit prompt.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here makes it apply its font reset to the new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1 is replaced by a default configuration, so text keeps its
        // base size whatever the system font setting.
        if (res.getConfiguration().fontScale != 1) {// 非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();// 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    // ============搜索框逻辑==================//
    private void hideKeyboard() {
        // The input method service is fetched on first use and cached.
        if (inputManager == null) {
            inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void dismissInputAndRefresh() {
        // Acts only while the search input is marked visible and the class fragment exists, then
        // clears the mark.
        if (inputVisible && clazzFragment != null) {
            hideKeyboard();
            clazzFragment.hideSearchView();
            inputVisible = false;
        }
    }

    private KeyEvent lastKeyEvent;

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume, so the app counts as foreground only between resume and stop.
        AppSettings.setAppForeground(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, where true makes a recreated activity show the class tab at once
        // instead of the loading path.
        outState.putBoolean(DESTROY_KEY, true);
    }
}
