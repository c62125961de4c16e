/*
 * Runs the login screen: account and password fields, register, forgot-password and phone-code
 * entry points, and routing into the main screen. A lazily inflated error panel offers the
 * forgot-password, phone-code login and close actions. Register, user agreement and phone-code
 * login come back through onActivityResult, and each successful path ends in goToMain, which
 * finishes this activity. A layout listener shifts the form up while the soft keyboard covers part
 * of the window. Text watchers, focus and editor listeners and the actual login task are separate
 * classes that hold this activity.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.EmailSuggestAdapter;
import app.api.ApiClient;
import app.api.UpgradeChecker;
import app.dao.UserDao;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.UserInfo;

import java.io.IOException;
import java.io.InputStream;

/*
 * 登录与注册界面
 */
public class LoginActivity extends MBaseActivity implements View.OnClickListener {

    public static final String TAG = "LoginActivity";
    /**
     * Public request code for PhoneCodesLoginActivity; on RESULT_OK the phone-code login is
     * treated as already done.
     */
    public static final int REQUEST_PHONE_CODES = 501;
    public static final String CHARSET_UTF8 = "UTF-8";

    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_USER_AGREEMENT = 3;

    private TextView forgetPwdView;
    private TextView loginCodesView;
    private TextView errorCancelView;
    private TextView closeMenuView;

    ApiClient api;
    UserDao accountManager;

    AutoCompleteTextView accountInput;
    EditText pwdInput;
    private TextView loginButton;
    private ImageView visiblePwdButton;
    ImageView mainClearButton;
    ImageView loginClearButton;
    private RelativeLayout rootView;
    private View errorView;
    private TextView registerView;

    UserInfo user;
    UpgradeChecker upgradeChecker;
    /**
     * Not assigned in this class; left for helper classes in the package.
     */
    boolean isLoggedIn;

    private TextView forgetPwdButton;

    private String userAction;

    InputMethodManager inputMethodManager;

    String lastAccount;
    String lastPassword;

    /**
     * Like the eye flag on the new-password screen, this tells what the next click does: true
     * means the next click masks the password.
     */
    private boolean pwdVisible = true;

    private BaseTextWatcher accountWatcher = new LoginAccountTextWatcher(this);
    private BaseTextWatcher pwdWatcher = new LoginPwdTextWatcher(this);
    private TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(this);
    private View.OnFocusChangeListener focusListener = new LoginFocusChangeListener(this);
    private final int MODE_FIRST = 1;
    private final int MODE_SECOND = 2;
    private final int MODE_THIRD = 3;
    private final int MODE_FOURTH = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        api = ApiClient.getInstance();
        accountManager = new UserDao(this);
        initViews();
    }

    Handler handler = new LoginHandler(this);

    private void initViews() {
        FrameLayout rootFram = (FrameLayout) getWindow().getDecorView();
        accountInput = (AutoCompleteTextView) findViewById(R.id.login_account);
        pwdInput = (EditText) findViewById(R.id.login_pwd);

        loginButton = (TextView) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        loginClearButton = (ImageView) findViewById(R.id.login_clearBtn_id);
        loginClearButton.setOnClickListener(this);
        mainClearButton = (ImageView) findViewById(R.id.main_clearBtn_id);
        mainClearButton.setOnClickListener(this);
        visiblePwdButton = (ImageView) findViewById(R.id.main_visiblePwd_id);
        visiblePwdButton.setOnClickListener(this);
        registerView = (TextView) findViewById(R.id.login_register);
        registerView.setOnClickListener(this);
        forgetPwdButton = (TextView) findViewById(R.id.login_forget_pwd);
        forgetPwdButton.setOnClickListener(this);
        rootView = (RelativeLayout) findViewById(R.id.root_view);

        EmailSuggestAdapter emailTipAdapter = new EmailSuggestAdapter(getApplicationContext());
        accountInput.setAdapter(emailTipAdapter);
        accountInput.setDropDownBackgroundResource(android.R.color.white);
        accountInput.setDropDownVerticalOffset(getResources().getDimensionPixelSize(R.dimen.dip_1));
        accountInput.addTextChangedListener(accountWatcher);

        accountInput.setOnFocusChangeListener(focusListener);
        pwdInput.addTextChangedListener(pwdWatcher);
        pwdInput.setOnFocusChangeListener(focusListener);
        pwdInput.setOnEditorActionListener(editorActionListener);
        rootFram.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardListener());
        // The last account is restored with the cursor at its end, and the suggestion dropdown
        // that setText may open is dismissed at once.
        accountInput.setText(AppSettings.getLastAccount());
        accountInput.setSelection(AppSettings.getLastAccount().length());
        accountInput.dismissDropDown();
        // The login button starts disabled; enabling it again is left to the text watchers.
        disableLoginButton();

        userAction = "user_login";
        // Paired with the trackPageEnd("user_login") calls made on the paths into the main screen.
        trackPageStart(userAction);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.login_btn:
            login(view);
            break;
        case R.id.login_register:
            startRegister();
            break;
        case R.id.forget_pwd:
            startForgetPwd();
            LogUtil.verbose(TAG, "login_forget");
            hideErrorView();
            break;
        case R.id.close_menu:
            hideErrorView();
            break;
        case R.id.login_for_codes:
            Intent intent = new Intent(LoginActivity.this, PhoneCodesLoginActivity.class);
            startActivityForResult(intent, REQUEST_PHONE_CODES);
            hideErrorView();
            break;
        case R.id.login_error_cancel:
            hideErrorView();
            break;
        case R.id.login_forget_pwd:
            // The error panel is inflated and attached only on the first tap, which shows it by
            // being added; later taps just make the existing panel visible.
            if (errorView == null) {
                errorView = BaseUtils.inflateViewWithParent(this, rootView, R.layout.login_error_view);
                bindErrorView(errorView);
                rootView.addView(errorView);
                break;
            }
            errorView.setVisibility(View.VISIBLE);
            break;
        case R.id.login_clearBtn_id:
            accountInput.getText().clear();
            setViewVisibility(loginClearButton, View.GONE);
            break;
        case R.id.main_clearBtn_id:
            pwdInput.getText().clear();
            setViewVisibility(mainClearButton, View.GONE);
            break;
        case R.id.main_visiblePwd_id:
            if (pwdVisible) {
                visiblePwdButton.setImageResource(R.drawable.eye_close);
                pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                visiblePwdButton.setImageResource(R.drawable.eye_open);
                pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            pwdInput.setSelection(pwdInput.getText().length());
            pwdVisible = !pwdVisible;
            break;
        default:
            break;
        }
    }

    // 软键盘弹出时上移界面，收起时复位并关闭下拉提示
    private class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private int screenHeight;
        /**
         * A negative offset, so translation moves the form up by that dimension in pixels.
         */
        private int translateOffset = 0 - getResources().getDimensionPixelOffset(R.dimen.dip_160);
        private Rect visibleFrame;

        public KeyboardListener() {
            super();

        }

        @Override
        public void onGlobalLayout() {
            // The display height is read once and cached; the zero default means "not measured
            // yet".
            if (screenHeight < 1) {
                screenHeight = getWindowManager().getDefaultDisplay().getHeight();
            }
            // The Rect is reused across layout passes to avoid an allocation on every callback.
            if (visibleFrame == null) {
                visibleFrame = new Rect();
            } else {
                visibleFrame.setEmpty();
            }
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

            // A visible frame that ends above the screen bottom is taken as a shown keyboard. For
            // example, with a height of 1920 and a frame bottom of 1100 the form is shifted up,
            // and once the bottom is back at 1920 it is reset and the dropdown closed.
            if (screenHeight > visibleFrame.bottom) {
                rootView.setTranslationY(translateOffset);
            } else {
                rootView.setTranslationY(0f);
                accountInput.dismissDropDown();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so only RESULT_OK affects this screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_REGISTER:
                handleRegisterResult(data);
                break;
            case REQUEST_USER_AGREEMENT:
                String action = data.getStringExtra("action");
                boolean unAccpet = data.getBooleanExtra("unAccpet", false);
                if ("login".equals(action)) {
                    // The agreement result only moves on to the main screen when the action is
                    // "login" and the "unAccpet" flag is false; otherwise it stays here.
                    if (!unAccpet) {
                        LogUtil.verbose(TAG, "unaccpet " + unAccpet);
                        if (user != null) {
                            trackPageEnd("user_login");
                        }
                        goToMain();
                    } else {
                        LogUtil.verbose(TAG, "accpet " + unAccpet);
                    }
                }
                break;
            case REQUEST_PHONE_CODES:
                // The broadcast goes out before leaving, so its listener can try its own login for
                // the same user.
                sendTryLoginBroadcast();

                trackPageEnd("user_login");
                goToMain();
                break;
            }
        }
    }

    /**
     * Ignores null views and only calls setVisibility when the value actually changes.
     */
    public void setViewVisibility(View view, int visibility) {

        if (view != null && visibility != view.getVisibility()) {
            view.setVisibility(visibility);
        }
    }

    final void disableLoginButton() {
        loginButton.setTextColor(getResources().getColor(R.color.bg_white_ffffff_half));
        loginButton.setClickable(false);
    }

    final void enableLoginButton() {
        loginButton.setTextColor(Color.WHITE);
        loginButton.setClickable(true);
    }

    private void bindErrorView(View view) {
        forgetPwdView = (TextView) view.findViewById(R.id.forget_pwd);
        loginCodesView = (TextView) view.findViewById(R.id.login_for_codes);
        errorCancelView = (TextView) view.findViewById(R.id.login_error_cancel);
        closeMenuView = (TextView) view.findViewById(R.id.close_menu);

        forgetPwdView.setOnClickListener(this);
        loginCodesView.setOnClickListener(this);
        errorCancelView.setOnClickListener(this);
        closeMenuView.setOnClickListener(this);
    }

    private void hideErrorView() {
        // Hides the panel only if it was inflated and is still a child of the root view.
        if (errorView != null && rootView.indexOfChild(errorView) != -1) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void login(View v) {
        // All spaces are removed from the account, for example "138 0000 0000" becomes
        // "13800000000", while the password only has leading and trailing whitespace trimmed.
        String account = accountInput.getText().toString().replaceAll(" ", "");
        if (BaseUtils.hasInvalidXmlChar(account)) {
            ToastUtil.showResource(R.string.work_title_no_emoji);
            return;
        }
        String pwd = pwdInput.getText().toString().trim();
        new LoginTask(this, account, pwd).execute(new Object[0]);
    }

    /**
     * The flag sent with the broadcast is false; the broadcast's name and flag are all this class
     * defines about it.
     */
    final void sendTryLoginBroadcast() {
        Intent loginSender = new Intent("com.galsavio.mosoteach.tryLoginEM");
        loginSender.putExtra("em_need_broadcast", false);
        sendBroadcast(loginSender);
    }

    private void handleRegisterResult(Intent data) {
        // On a failed auto-login after registration, the fields are filled with the account and
        // password returned by the register screen so the user can retry.
        if (data.getBooleanExtra("login", false)) {
            sendTryLoginBroadcast();
            user = MTApp.getInstance().getUserInfo();
            LogUtil.info(getLocalClassName(), String.format("regBackResult()    登录成功了   "));
            if (user != null) {
                trackPageEnd("user_login");
            }
            goToMain();
        } else {
            LogUtil.info(getLocalClassName(), String.format("regBackResult()    登录失败了   "));
            ToastUtil.showResource(R.string.register_fail_login_text);
            accountInput.setText(data.getStringExtra("account"));
            pwdInput.setText(data.getStringExtra("password"));
        }
    }

    private void startRegister() {
        Intent intent = new Intent(LoginActivity.this, PhoneRegisterActivity.class);
        startActivityForResult(intent, REQUEST_REGISTER);
    }

    private void startForgetPwd() {
        Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
        startActivity(intent);
    }

    void startUserAgreement(String action) {
        Intent intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
        intent.putExtra("action", action);
        startActivityForResult(intent, REQUEST_USER_AGREEMENT);
    }

    /**
     * Reads the text after the first '=' in the asset file. For example, "level = 3" gives 3. The
     * result is 0 when the file is empty, missing, or has no '='. Text after '=' that is not a
     * number makes Integer.valueOf throw.
     */
    final int readConfigInt() {
        String strConfig = readConfigText();
        int endIndex;
        if (TextUtils.isEmpty(strConfig) || !strConfig.contains("="))
            return 0;

        endIndex = strConfig.indexOf("=");
        strConfig = strConfig.substring(endIndex + 1, strConfig.length()).trim();

        return Integer.valueOf(strConfig);
    }

    /**
     * Returns the asset "config.txt" decoded as UTF-8, or an empty string if opening or reading
     * fails; the stream is closed in every case.
     */
    public String readConfigText() {
        String res = "";
        InputStream in = null;
        try {
            in = getResources().getAssets().open("config.txt");
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            res = new String(buffer, CHARSET_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The checker is built once with the activity's loading dialog and reused; each call starts a
     * new check.
     */
    final void showLoading() {
        if (upgradeChecker == null)
            upgradeChecker = new UpgradeChecker(this, getLoadingDialog(), false);
        upgradeChecker.startCheck();
    }

    /**
     * The extra marks the main screen as reached from login, and finishing this activity keeps
     * back from returning to it.
     */
    final void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isFromLogin", true);
        startActivity(intent);
        finish();
    }
}
