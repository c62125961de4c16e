/*
 * Signs a user in with a phone number and an SMS code instead of a password. Pressing the code
 * button locks the phone field and runs GetCodesTask, which on success starts a countdown held in
 * countDownTimer and cancelled in onDestroy; on failure or exception it unlocks the phone field
 * and restores the button. Pressing login strips spaces from the code, requires six characters and
 * runs LoginTask with the phone and code fields. A successful login broadcasts an event, stores
 * the user through UserDao and in MTApp, and finishes with RESULT_OK.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.ApiClient;
import app.dao.UserDao;
import app.response.CountDown;
import app.util.BaseUtils;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.UserInfo;

/**
 * 通过短信验证码登录
 * 
 */
public class PhoneCodesLoginActivity extends MBaseActivity implements View.OnClickListener {

    private ApiClient api;

    private UserDao loginManager;

    EditText phoneInput;
    // 验证码输入
    EditText codeInput;

    // 验证码获取
    TextView codeButton;
    // 登录确认
    private TextView loginButton;
    // 取消按钮
    private TextView cancelButton;

    // 清除手机号输入
    ImageView clearPhoneButton;

    // 清除验证码输入
    ImageView clearCodeButton;

    /**
     * phone is written only by isPhoneValid, so LoginTask sends the value from the last validation
     * call; code is written by the login click just before LoginTask starts.
     */
    private String phone, code;

    private View.OnFocusChangeListener focusListener = new PhoneCodesLoginFocusListener(this);

    private BaseTextWatcher codeWatcher = new PhoneCodesLoginTextWatcher(this);

    private BaseTextWatcher phoneWatcher = new PhoneCodesLoginFormatWatcher(this);

    private PhoneCodesLoginCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_codes_login);
        bindViews();
        api = ApiClient.getInstance();
        loginManager = new UserDao(this);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void bindViews() {
        phoneInput = (EditText) findViewById(R.id.login_phonenumber);
        codeInput = (EditText) findViewById(R.id.login_codes);

        codeButton = (TextView) findViewById(R.id.login_get_codes);
        loginButton = (TextView) findViewById(R.id.login_btn);
        cancelButton = (TextView) findViewById(R.id.cancel);

        clearCodeButton =
                (ImageView) findViewById(R.id.clear_phone_code);
        clearPhoneButton =
                (ImageView) findViewById(R.id.clear_user_phone);

        phoneInput.addTextChangedListener(phoneWatcher);
        phoneInput.setOnFocusChangeListener(focusListener);

        codeInput.addTextChangedListener(codeWatcher);
        codeInput.setOnFocusChangeListener(focusListener);

        codeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        clearCodeButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            finish();
        } else if (v == codeButton) {
            // Locking the phone field and hiding its clear button keeps the number fixed while the
            // code is requested; GetCodesTask unlocks them again on failure.
            phoneInput.setEnabled(false);
            clearPhoneButton.setVisibility(View.GONE);
            disableCodeButton();

            new GetCodesTask().execute();
        } else if (v == loginButton) {
            // 提交验证
            code = codeInput.getText().toString().replaceAll(" ", "");
            if (code.length() != 6) {
                ToastUtil.showResource(R.string.codes_error);
            } else {
                new LoginTask().execute();
            }
        } else if (v == clearCodeButton) {
            codeInput.getText().clear();
        } else if (v == clearPhoneButton) {
            phoneInput.getText().clear();
        }
    }

    /**
     * 验证手机号是否正确
     */
    final boolean isPhoneValid() {
        // Spaces are stripped and the number must be 1 followed by exactly ten digits: "123 4567
        // 8901" becomes "12345678901" and matches, while ten or twelve digits fail, and an empty
        // field returns false. The stripped value stays in phone for LoginTask.
        phone = phoneInput.getText().toString().replaceAll(" ", "");
        Pattern p = Pattern.compile("^[1]\\d{10}$");
        Matcher m = p.matcher(phone);
        return TextUtils.isEmpty(phone) ? false : m.matches();
    }

    /**
     * 启动倒计时器,并且更新界面
     * 
     * @param second
     *            倒计时秒数
     */
    private void startCountdown(long second) {
        // The server's count is in seconds while the timer takes milliseconds and ticks each
        // second, so 60 becomes 60000 ms with 60 ticks; keeping it in the field lets onDestroy
        // cancel it.
        countDownTimer = new PhoneCodesLoginCountDownTimer(this, second * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * 设置登录按钮为不可用状态
     */
    final void disableLoginButton() {
        // This button is blocked through setClickable, whereas the code button below is blocked
        // through setEnabled.
        loginButton.setBackgroundResource(R.drawable.login_btn_nomarl);
        loginButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
        loginButton.setClickable(false);
    }

    final void enableLoginButton() {
        loginButton.setBackgroundResource(R.drawable.login_btn_pressed);
        loginButton.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        loginButton.setClickable(true);
    }

    // 禁用验证码获取按钮
    final void disableCodeButton() {
        codeButton.setBackgroundResource(R.drawable.login_btn_nomarl);
        codeButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
        codeButton.setEnabled(false);
    }

    // 启用验证码获取
    final void enableCodeButton() {
        codeButton.setBackgroundResource(R.drawable.login_btn_pressed);
        codeButton.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        codeButton.setEnabled(true);
    }

    // 验证短信验证码
    private class LoginTask extends BaseAsyncTask<Void, Void, UserInfo> {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected UserInfo doInBackground(Void... params) {
            return api.loginViaVerificationCode(phone, code);
        }

        @Override
        protected void onPostExecute(UserInfo result) {
            dismissDialogs();
            // Order on success: broadcast, local database insert, app-wide user info, then
            // RESULT_OK so the caller knows the login worked.
            if (result.isSuccess()) {
                // 存储
                sendBroadcast(new Intent("com.galsavio.mosoteach.login.succeed"));
                loginManager.insertUser(result);
                MTApp.getInstance().setUserInfo(result);
                setResult(RESULT_OK);
                finish();
            } else {
                // 1101, 1102 and 1103 get their own toasts and every other code goes to
                // handleResultCode; the page stays open so the user can retry.
                switch (result.getResultCode()) {
                // 验证码错误
                    case 1101:
                        ToastUtil.showResource(R.string.code_error);
                        break;

                    // 验证码超时
                    case 1102:
                        ToastUtil.showResource(R.string.code_expired);
                        break;
                    case 1103:
                        // 用户未注册
                        ToastUtil.showResource(R.string.user_notregist);
                        break;
                    default:
                        handleResultCode(result.getResultCode());
                }
            }
        }
    };

    // 获取验证码
    private class GetCodesTask extends BaseAsyncTask<Void, Void, CountDown> {

        @Override
        protected void onPreExecute() {
            codeButton.setText(getString(R.string.register_phone_getcodes_loading));
        }

        @Override
        protected CountDown doInBackground(Void... params) {
            // Any exception from the request is printed and turned into a null result, which
            // onPostExecute treats as a failure with no toast.
            CountDown result = null;
            try {
                result = api.sendVerificationSms(phoneInput.getText().toString()
                        .replaceAll(" ", ""), "LGN");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(CountDown result) {
            // Null means the request threw: the phone field and button come back without a
            // message.
            if (result == null) {
                phoneInput.setEnabled(true);
                codeButton.setText(BaseUtils.getAppString(R.string.get_codes));
                enableCodeButton();
                return;
            }
            // On success the phone field and button stay locked here; only the timer is started.
            if (result.isSuccess()) {
                // 启动倒计时
                startCountdown(result.countDown);
            } else {
                // 1101 to 1104 map to specific toasts and the rest to handleResultCode; every
                // failure then unlocks the phone field and puts back the label that onPreExecute
                // replaced.
                switch (result.getResultCode()) {
                // 手机号错误
                    case 1101:
                        ToastUtil.showResource(R.string.phone_error);
                        break;
                    case 1102:
                        // 该手机号已被注册
                        ToastUtil.showResource(R.string.phone_regist);
                        break;
                    case 1103:
                        // 用户未注册
                        ToastUtil.showResource(R.string.user_notregist);
                        break;
                    case 1104:
                        // 获取验证码过于频繁
                        ToastUtil.showResource(R.string.phone_getcodesmore);
                        break;
                    default:
                        handleResultCode(result.getResultCode());
                }
                phoneInput.setEnabled(true);
                codeButton.setText(BaseUtils.getAppString(R.string.get_codes));
                enableCodeButton();
            }
        }
    };
}
