/*
 * Registers a new account by phone: the user requests an SMS code, has it checked, and then sets a
 * password on SettingPhonePasswordActivity. GetCodesTask sends the space-stripped number with
 * "RGS" and either starts a countdown or restores the code controls on error. RegisterTask checks
 * number and code with the same "RGS" value and on success opens the password screen for a result.
 * onActivityResult closes this page once that screen reports RESULT_LOGIN, first returning
 * login=true when the user is already signed in. A link switches to email registration, and a
 * check icon records whether the user accepts the agreement.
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
import app.api.ResponseParser;
import app.response.CountDown;
import app.util.BaseUtils;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;

/**
 * 
 * 注册页面
 * 
 */
public class PhoneRegisterActivity extends MBaseActivity implements View.OnClickListener {

    EditText phoneInput;
    // 验证码输入
    EditText codeInput;

    // 验证码获取
    TextView codeButton;
    // 注册按钮
    private TextView registerButton;
    // 邮箱注册入口
    private TextView emailButton;
    // 取消按钮
    private TextView cancelButton;

    // 清除手机号输入
    ImageView clearPhoneButton;

    // 清除验证码输入
    ImageView clearCodeButton;

    private ApiClient api;

    private View.OnFocusChangeListener focusListener = new PhoneRegisterFocusListener(this);

    private BaseTextWatcher codeWatcher = new PhoneRegisterTextWatcher(this);

    private BaseTextWatcher phoneWatcher = new PhoneRegisterFormatWatcher(this);

    private TextView agreementText;

    private ImageView agreementCheck;
    /**
     * Starts checked; while it is false the register click is refused with a toast.
     */
    private boolean acceptAgreement = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneregister);

        bindViews();
        api = ApiClient.getInstance(this);
    }

    private void bindViews() {

        phoneInput = (EditText) findViewById(R.id.register_phone_number);
        codeInput = (EditText) findViewById(R.id.register_codes);

        codeButton = (TextView) findViewById(R.id.register_get_codes);
        registerButton = (TextView) findViewById(R.id.register_btn);
        emailButton = (TextView) findViewById(R.id.register_emali);
        cancelButton = (TextView) findViewById(R.id.cancel);
        clearPhoneButton = (ImageView) findViewById(R.id.clear_phone);
        clearCodeButton = (ImageView) findViewById(R.id.clear_sms_code);
        // Both action buttons start disabled; within this class only enableRegisterButton and
        // enableGetCodes turn them back on.
        registerButton.setEnabled(false);
        agreementText = (TextView) findViewById(R.id.user_agreement);
        agreementCheck = (ImageView) findViewById(R.id.accept_agreement_check);
        codeButton.setEnabled(false);
        cancelButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneWatcher);
        phoneInput.setOnFocusChangeListener(focusListener);
        codeInput.addTextChangedListener(codeWatcher);
        codeInput.setOnFocusChangeListener(focusListener);
        agreementText.setOnClickListener(this);
        agreementCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // Routed through onBackPressed so the cancel button and the back key take the same
            // path.
            onBackPressed();
        } else if (v == codeButton) {
            disableGetCodes();
            // 发送请求,获取验证码
            new GetCodesTask().execute();
        } else if (v == registerButton) {
            // 确认协议后校验验证码，成功则启动密码设置
            if (!acceptAgreement) {
                ToastUtil.showResource(R.string.not_accept_agreement);
            } else {
                new RegisterTask().execute();
            }

        } else if (v == emailButton) {
            openEmailRegister();
        } else if (v == clearPhoneButton) {
            phoneInput.getText().clear();
        } else if (v == clearCodeButton) {
            codeInput.getText().clear();
        } else if (v == agreementText) {
            Intent intent = new Intent(this, UserAgreementActivity.class);
            intent.putExtra("action", "register");
            startActivity(intent);
        } else if (v == agreementCheck) {
            // Each tap flips acceptAgreement and swaps the icon between the tick and the empty
            // circle.
            if (!acceptAgreement) {
                acceptAgreement = true;
                agreementCheck.setImageResource(R.drawable.icon_right);
            } else {
                acceptAgreement = false;
                agreementCheck.setImageResource(R.drawable.icon_circle_transparent);

            }

        }
    }

    /**
     * 启动倒计时器
     * 
     * @param time
     *            总时间（秒）
     */
    private void startCountdown(long time) {
        // Seconds become milliseconds with one tick per second, so 60 runs 60000 ms; the timer is
        // not kept in a field, so nothing here cancels it.
        new PhoneRegisterCountDownTimer(this, time * 1000, 1000).start();
    }

    /**
     * 启动注册页面
     */
    private void openEmailRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
        // Finishing after the launch takes this page off the stack, so back from email
        // registration skips it.
        finish();
    }

    /**
     * 设置密码页面
     */
    private void openPasswordSetting() {
        Intent intent = new Intent(this, SettingPhonePasswordActivity.class);
        // Sends the number without spaces plus the code text to the password screen;
        // onActivityResult matches on the result code RESULT_LOGIN rather than on this request
        // code 1.
        intent.putExtra("phoneNumber", phoneInput.getText().toString()
                .replaceAll(" ", ""));
        intent.putExtra("code", codeInput.getText().toString());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 注册完成后启动登陆 返回true
        // 取消密码设置 ，返回false

        if (resultCode == SettingPhonePasswordActivity.RESULT_LOGIN) {
            // 获取Intent的值
            boolean extra = data.getBooleanExtra("login", false);

            // Only a true login extra sends login=true back; the page finishes either way, keeping
            // the default cancelled result when the extra is false.
            if (extra) {
                returnLoggedIn();
            }
            finish();
        }
    }

    /**
     * 向上一个页面返回是否已经登录 true 表示已经登录
     */
    private void returnLoggedIn() {
        // Reports through RESULT_OK and login=true that the user is already signed in, then
        // closes.
        Intent intent = new Intent();
        intent.putExtra("login", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void returnNotLoggedIn() {
        Intent intent = new Intent();
        intent.putExtra("login", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 验证手机号是否合法输入
     * 
     * @param number
     *            输入的手机号
     * @return true合法
     */
    boolean isPhoneValid(String number) {
        // Same rule as the login screen: spaces removed, then 1 plus exactly ten digits, so "123
        // 4567 8901" passes and "123 4567 890" fails; an empty number returns false and nothing is
        // stored.
        String phone = number.replaceAll(" ", "");
        Pattern p = Pattern.compile("^[1]\\d{10}$");
        Matcher m = p.matcher(phone);
        return TextUtils.isEmpty(phone) ? false : m.matches();
    }

    /**
     * 禁用注册按钮
     */
    final void disableRegisterButton() {
        // Clears both clickable and enabled so the button ignores taps as well as looking dimmed.
        registerButton.setBackgroundResource(R.drawable.login_btn_nomarl);
        registerButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
        registerButton.setClickable(false);
        registerButton.setEnabled(false);
    }

    /**
     * 启用注册按钮
     */
    final void enableRegisterButton() {
        registerButton.setBackgroundResource(R.drawable.login_btn_pressed);
        registerButton.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        registerButton.setClickable(true);
        registerButton.setEnabled(true);
    }

    /**
     * 禁用验证码获取
     */
    private void disableGetCodes() {
        // Locks and dims the phone field and hides its clear button while the code request runs,
        // so the number the SMS goes to cannot change mid-request.
        codeButton.setEnabled(false);
        phoneInput.setEnabled(false);
        phoneInput.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff_half));
        codeButton.setBackgroundResource(R.drawable.login_btn_nomarl);
        codeButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
        clearPhoneButton.setVisibility(View.GONE);
    }

    /**
     * 启用验证码获取
     */
    final void enableGetCodes() {
        // Undoes disableGetCodes and also restores the get-codes label that
        // GetCodesTask.onPreExecute replaced with the loading text.
        phoneInput.setEnabled(true);
        codeButton.setEnabled(true);
        phoneInput.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff80));
        codeButton.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        codeButton.setBackgroundResource(R.drawable.login_btn_pressed);
        codeButton.setText(BaseUtils.getAppString(R.string.get_codes));
        clearPhoneButton.setVisibility(View.VISIBLE);
    }

    /**
     * 校验短信验证码
     */
    private class RegisterTask extends BaseAsyncTask<Void, Void, ResponseParser> {

        @Override
        protected ResponseParser doInBackground(Void... arg0) {
            // Number and code are both stripped of spaces, so a code typed as "123 456" is checked
            // as "123456".
            return api.verifyCode(phoneInput.getText().toString().replaceAll(" ", ""), codeInput
                    .getText().toString().replaceAll(" ", ""), "RGS");
        }

        @Override
        protected void onPostExecute(ResponseParser resultCode) {
            // Success moves on to the password screen; 1101 and 1102 get specific toasts and other
            // codes go to handleResultCode, leaving the user here to retry.
            if (resultCode.isSuccess()) {
                openPasswordSetting();
            } else {
                switch (resultCode.getResultCode()) {
                // 验证码错误
                    case 1101:
                        ToastUtil.showResource(R.string.code_error);
                        break;

                    // 验证码超时
                    case 1102:
                        ToastUtil.showResource(R.string.code_expired);
                        break;

                    default:
                        handleResultCode(resultCode.getResultCode());

                }
            }
        }

    }

    private class GetCodesTask extends BaseAsyncTask<Void, Void, CountDown> {

        @Override
        protected void onPreExecute() {
            codeButton.setText(BaseUtils
                    .getAppString(R.string.register_phone_getcodes_loading));
        }

        @Override
        protected CountDown doInBackground(Void... arg0) {
            return api.sendVerificationSms(
                    phoneInput.getText().toString().replaceAll(" ", ""), "RGS");
        }

        @Override
        protected void onPostExecute(CountDown resultCode) {
            // Success starts the countdown and leaves the phone field and button locked; any
            // failure shows the toast for 1101 to 1104 or calls handleResultCode, then unlocks
            // them through enableGetCodes.
            if (resultCode.isSuccess()) {
                // 获取成功，更新按钮状态
                startCountdown(resultCode.countDown);
            } else {
                switch (resultCode.getResultCode()) {
                // 手机号错误
                    case 1101:
                        ToastUtil.showResource(R.string.phone_error);
                        break;

                    // 该手机号已被注册
                    case 1102:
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
                        // 系统错误
                        handleResultCode(resultCode.getResultCode());
                        break;
                }
                // 恢复验证码获取按钮
                enableGetCodes();
            }
        }
    };

}
