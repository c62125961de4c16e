/*
 * Settings screen for the signed-in user. It offers two persisted toggles (Wi‑Fi-only download and
 * closed-cc) and links to cache management, account safety, about, a feedback email, a version
 * check and logout. onCreate restores the user from UserDao into MTApp if needed, binds views
 * through initViews, then styles the title bar one of two ways depending on the "regis" extra.
 * Logout runs in a fixed order: showExitConfirm, then LogoutTask on the server, then performLogout
 * to wipe local state and finish with a result. Avatar changes go from cropImage through
 * onActivityResult to uploadPhoto, which all share photoFile.
 */
package com.galsavio.mosoteach;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.Space;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.api.UpgradeChecker;
import app.response.AvatarResponse;
import app.dao.UserDao;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.ToastUtil;

import java.io.File;
import java.util.HashMap;

public class SettingActivity extends MBaseActivity implements View.OnClickListener {
    private static final String TAG = SettingActivity.class.getSimpleName();

    /**
     * Snapshot of the app-wide user, re-read in every onStart and replaced in uploadPhoto;
     * performLogout reads its phone number and account name.
     */
    UserInfo userInfo;
    UserDao userStore;

    private TextView titleBackView;
    private TextView titleActionView;
    private Space titleActionLine;
    private LinearLayout grayGroup;
    private ImageView wifiDownloadImage;
    private ImageView closedCcImage;

    private TextView closedCcText;

    /**
     * Comes from the "regis" extra. When true, the title bar shows a skip action instead of a back
     * action, the gray group is hidden, and exitWithResult reports result 102.
     */
    private boolean fromRegister = false;

    ApiClient sessionManager;

    private DialogInterface.OnClickListener exitListener;
    /**
     * Shared by cropImage's caller, getPhotoPath and onActivityResult; getPhotoPath creates it
     * lazily, and an upload only happens once it is non-null.
     */
    File photoFile;

    /**
     * Request code passed to startActivityForResult in cropImage and matched in onActivityResult;
     * as a final int it can serve as a switch case label.
     */
    private final int cropRequestCode = 2;

    private boolean showComplete;

    private TextView accountSafeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userStore = new UserDao(this);
        // The cached user is restored before any views are built, so onStart can find it in MTApp
        // even if the app process was restarted.
        if (MTApp.getInstance().getUserInfo() == null) {
            UserInfo cachedUser = userStore.loadUser();
            if (cachedUser != null) {
                MTApp.getInstance().setUserInfo(cachedUser);
            }
        }
        setContentView(R.layout.activity_setting);
        fromRegister = getIntent().getBooleanExtra("regis", false);
        // initViews must run before the title setup below because it assigns titleActionView,
        // titleActionLine and grayGroup, which both branches use.
        initViews();
        sessionManager = ApiClient.getInstance(this);

        titleBackView = (TextView) findViewById(R.id.title_back_id);
        // Registration flow: the action view becomes a skip button routed through onClick to
        // exitWithResult, and the gray settings group is hidden.
        if (fromRegister) {
            titleBackView.setText(R.string.register_complete_info);
            titleBackView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.nav_ic_logo, 0, 0, 0);
            titleActionView.setVisibility(View.VISIBLE);
            titleActionView.setText(R.string.setting_skip);
            titleActionView.setOnClickListener(this);
            grayGroup.setVisibility(View.GONE);
        } else {
            titleBackView.setText(R.string.setting_title);
            titleActionView.setVisibility(View.GONE);
            titleActionLine.setVisibility(View.GONE);
            grayGroup.setVisibility(View.VISIBLE);
            // The title back action simply finishes; the hardware back key instead goes through
            // onKeyDown to exitWithResult, which outside the registration flow also just finishes.
            titleBackView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageStart("settings");
    }

    @Override
    protected void onPause() {
        super.onPause();
        trackPageEnd("settings");
    }

    /**
     * Fetches the profile in the background and rebinds the views on success; it runs on the
     * default executor via execute, unlike updateSetting.
     */
    private void refreshSettings() {
        new BaseAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return sessionManager.getProfile();
            }

            public void onPostExecute(Object result) {
                ResponseParser response = (ResponseParser) result;
                if (response.isSuccess()) {
                    initViews();
                }

            }
        }.execute();
    }

    /**
     * May run more than once (from onCreate, refreshSettings and updateSetting); each call looks
     * the views up again and re-registers this activity as the click listener. It only adds the
     * unread badge and never removes it; onClick does the removal.
     */
    public void initViews() {

        wifiDownloadImage = (ImageView) findViewById(R.id.setting_download_in_wifi);
        closedCcImage = (ImageView) findViewById(R.id.setting_show_close_cc_img);
        closedCcText = (TextView) findViewById(R.id.setting_show_closed_cc_tv);

        grayGroup = (LinearLayout) findViewById(R.id.setting_ll_gray_group);

        titleActionView = (TextView) findViewById(R.id.title_action_id);
        titleActionLine = (Space) findViewById(R.id.title_action_line);

        findViewById(R.id.setting_control_cache).setOnClickListener(this);
        findViewById(R.id.setting_about_us).setOnClickListener(this);

        findViewById(R.id.setting_account_safe).setOnClickListener(this);
        accountSafeText = (TextView) findViewById(R.id.setting_account_safe);
        // When the account-safety section is unread, a red dot drawable is placed on the right
        // side of its text.
        boolean unread = AppSettings.isAccountSafeUnread();
        if (unread) {
            accountSafeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_unread_shape, 0);
        }
        findViewById(R.id.setting_user_feedback).setOnClickListener(this);
        findViewById(R.id.setting_exit).setOnClickListener(this);

        findViewById(R.id.setting_show_closed_cc_rl).setOnClickListener(this);

        findViewById(R.id.setting_download_in_wifi_rl).setOnClickListener(this);

        findViewById(R.id.setting_check_version).setOnClickListener(this);

        wifiDownloadImage.setOnClickListener(this);
        closedCcImage.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Toggle icons are refreshed on every start, so changes made on other screens show up; if
        // there is no user, the icons keep whatever drawable the layout gave them.
        userInfo = MTApp.getInstance().getUserInfo();

        if (userInfo != null) {

            if (AppSettings.isDownloadInWifi()) {
                wifiDownloadImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_selected));
            } else {
                wifiDownloadImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_unselected));
            }

            if (AppSettings.isClosedCcEnabled()) {
                closedCcImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_selected));
            } else {
                closedCcImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_unselected));
            }
        }
        if (showComplete) {
            titleActionView.setText(getResources().getString(R.string.complete_text));
        }

    }

    @Override
    public void onClick(View v) {
        // The row and its icon share a toggle method, so tapping either one flips the setting
        // exactly once.
        switch (v.getId()) {
            case R.id.title_action_id:
                exitWithResult();
                break;
            case R.id.setting_control_cache:
                startActivity(new Intent(this, SettingCacheManagerActivity.class));
                break;
            case R.id.setting_download_in_wifi_rl:
                toggleDownloadInWifi();
                break;
            case R.id.setting_download_in_wifi:
                toggleDownloadInWifi();
                break;
            case R.id.setting_show_closed_cc_rl:
                toggleClosedCc();
                break;
            case R.id.setting_show_close_cc_img:
                toggleClosedCc();
                break;
            // The persisted unread flag is cleared before the screen opens, so the next initViews
            // call won't add the red dot back.
            case R.id.setting_account_safe:
                boolean unread = AppSettings.isAccountSafeUnread();
                if (unread) {
                    accountSafeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    AppSettings.setAccountSafeUnread(false);
                }
                startActivity(new Intent(this, AccountNumberSafeActivity.class));
                break;
            case R.id.setting_check_version:
                checkVersion();
                break;
            case R.id.setting_user_feedback:
                sendFeedbackEmail();
                break;
            case R.id.setting_about_us:
                startActivity(new Intent(this, SetingAboutUsActivity.class));
                break;
            case R.id.setting_exit:
                showExitConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * Sends closedSettings as the first argument of updateUserInfo and null for the other four,
     * then rebinds the views on success.
     */
    private void updateSetting(final String closedSettings) {
        new BaseAsyncTask() {
            public void onPostExecute(Object result) {
                ResponseParser response = (ResponseParser) result;
                if (response.isSuccess()) {
                    initViews();
                }
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return sessionManager.updateUserInfo(closedSettings, null, null, null, null);
            }

        }.executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first back event is handled here; auto-repeated back events and all other keys
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitWithResult();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Result 102 is set only in the registration flow, letting the caller tell that the user
     * skipped; otherwise the activity finishes with no explicit result.
     */
    final void exitWithResult() {
        if (fromRegister) {
            setResult(102);
        }
        finish();
    }



    /**
     * The current state is read from AppSettings, not from the icon, so the persisted flag and the
     * icon always flip together.
     */
    private void toggleDownloadInWifi() {
        if (AppSettings.isDownloadInWifi()) {
            AppSettings.setDownloadInWifi(false);
            wifiDownloadImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_unselected));
        } else {
            AppSettings.setDownloadInWifi(true);
            wifiDownloadImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_selected));
        }
    }

    /**
     * Same pattern as toggleDownloadInWifi, applied to the closed-cc flag and its icon.
     */
    private void toggleClosedCc() {
        if (AppSettings.isClosedCcEnabled()) {
            AppSettings.setClosedCcEnabled(false);
            closedCcImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_unselected));
        } else {
            AppSettings.setClosedCcEnabled(true);
            closedCcImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_selected));
        }
    }

    private UpgradeChecker versionChecker;

    /**
     * The checker is built once with the base loading dialog and reused for later taps.
     */
    private void checkVersion() {
        if (versionChecker == null) {
            versionChecker = new UpgradeChecker(this, getLoadingDialog(), true);
        }
        versionChecker.startCheck();
    }

    protected void sendFeedbackEmail() {
        try {
            Intent intent;
            // ACTION_SENDTO with a mailto: URI targets only email apps; if none is installed,
            // startActivity throws ActivityNotFoundException, which becomes a short toast.
            intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + getString(R.string.use_help_email_address)));
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.use_help_email_title));
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showWithDuration(getString(R.string.use_help_no_email), Toast.LENGTH_SHORT);
        }
    }

    public void showExitConfirm() {
        // The listener is created once and reused; confirming the dialog starts a new LogoutTask
        // on the shared executor.
        if (exitListener == null) {
            exitListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new LogoutTask().executeOnExecutor(BaseAsyncTask.EXECUTOR);
                }
            };
        }
        showConfirmCancelDialog(getConfirmIds(), getString(R.string.setting_confirm_exit), exitListener);
    }

    private void showLogoutFailed() {
        showConfirmDialog(new int[] {
                R.string.confirm_prompt, R.string.know_text
        }, getString(R.string.logout_fail_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Server-side logout. The constructor shows the loading dialog on the thread that creates the
     * task, here the dialog click on the main thread. onPostExecute dismisses it before going on
     * to either performLogout or the failure dialog.
     */
    public class LogoutTask extends BaseAsyncTask {

        public LogoutTask() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sessionManager.logout();
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            ResponseParser parser = (ResponseParser) result;
            if (parser.isSuccess()) {
                performLogout();
            } else {
                showLogoutFailed();
            }
        }
    }

    private void performLogout() {
        // Stores the last login account, preferring the phone number and falling back to the
        // account name when the phone number is null or empty.
        if (TextUtils.isEmpty(userInfo.phoneNumber)) {
            AppSettings.setLastLoginAccount(userInfo.accountName);
        } else {
            AppSettings.setLastLoginAccount(userInfo.phoneNumber);
        }
        // Other components can react to logout through this broadcast before the local state is
        // wiped below.
        sendBroadcast(new Intent("com.galsavio.mosoteach.logout.succeed"));

        EMClient.getInstance().logout(true);
        JPushInterface.setAlias(getApplicationContext(), "", null);
        JPushInterface.clearAllNotifications(this);

        // Local teardown: the ready flag and login flag are cleared, then the stored user data and
        // the course directory are deleted, and finally the in-memory user is dropped.
        MTApp.getInstance().appReady = false;
        AppSettings.setLoggedIn(false);
        userStore.clearAll();
        FileUtil.deleteFile(FileUtil.getCourseDir());
        MTApp.getInstance().setUserInfo(null);

        // RESULT_OK with a "logout" extra of true tells the calling activity that the session
        // ended.
        Intent data = new Intent();
        data.putExtra("logout", true);
        setResult(RESULT_OK, data);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled crop returns before anything is uploaded.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // Only the crop request is handled, and only if photoFile was already set up through
        // getPhotoPath.
        switch (requestCode) {
            case cropRequestCode:
                if (photoFile != null) {
                    uploadPhoto();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the file at getPhotoPath. On success it writes the returned avatarUrl into the MTApp
     * user and persists that user through UserDao, so both copies stay in step.
     */
    public void uploadPhoto() {
        new BaseAsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return sessionManager.saveAvatar(getPhotoPath());
            }

            @Override
            protected void onPostExecute(Object result) {
                dismissDialogs();
                AvatarResponse parser = (AvatarResponse) result;
                if (parser.isSuccess()) {
                    userInfo = MTApp.getInstance().getUserInfo();
                    userInfo.avatarUrl = parser.avatarUrl;
                    MTApp.getInstance().setUserInfo(userInfo);
                    userStore.updateUser(userInfo);
                }
            }

        }.execute();

    }

    /**
     * Lazily names the file with the current time in milliseconds under the cache dir, for example
     * 1700000000000.png; later calls return the same path until photoFile is replaced.
     */
    private String getPhotoPath() {
        if (photoFile == null) {
            photoFile = new File(FileUtil.getCacheDir(), System.currentTimeMillis() + ".png");
        }
        return photoFile.getAbsolutePath();
    }

    public void cropImage(String imagePath, String outputPath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // decodeFile fills outWidth and outHeight, which give the shorter side of the source
        // image.
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(imagePath, options);
        // The output is a square whose side is the shorter source side, with a floor of 200. For
        // example, 1080x720 gives 720 and 150x300 gives 200; a non-positive size from a failed
        // decode also becomes 200.
        int size = Math.min(options.outWidth, options.outHeight);
        if (size <= 200) {
            size = 200;
        }
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("output", Uri.fromFile(new File(outputPath)));
        // With return-data false, the crop app writes its result to the output URI rather than
        // putting a bitmap in the result intent.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, cropRequestCode);
    }

}
