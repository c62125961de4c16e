/*
 * Drives the password-reset step where the user enters an SMS code sent to their phone. On
 * creation it masks the phone number for display and starts two background tasks: one loads a help
 * message, the other asks the API to send a code. A successful send starts a countdown; a failure
 * re-enables the resend button. The confirm button verifies the typed code, and on success opens
 * InputNewPwdActivity with the phone and code. Sending and verifying both use the purpose string
 * "PWD" and the phone taken from the intent, and both tasks read the `api` field, so it must be
 * set before initViews runs.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.CountDown;
import app.response.InfoResponse;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

/**
 * 说明：忘记密码发送验证码
 */
public class ForgetPwdSendSmsActivity extends MBaseActivity implements View.OnClickListener{

    /**
     * Holds the API client created in onCreate before initViews starts the background tasks.
     */
    private ApiClient api;
    EditText smsCodeEdit;
    TextView codeOkBtn;
    ImageView clearCodeBtn;
    TextView codeTimeBtn;
    /**
     * Read from the "phoneNumber" extra and used only to build the on-screen prompt; API calls use
     * `phone` instead.
     */
    private String phoneNumber;
    private TextView titleBackBtn;
    /**
     * Read from the "phone" extra. It must be non-null and at least 7 characters long, because
     * initViews masks characters 3 to 6 with substring(3, 7).
     */
    private String phone;
    private TextView qqInfoTv;
    private TextView smsCodeTxt;
    /**
     * A single watcher instance, attached in initViews to both the code field and the confirm
     * button.
     */
    private BaseTextWatcher codeWatcher = new SmsTextWatcher(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd_sendsms_layout);
        phone = getIntent().getStringExtra("phone");
        // Must be assigned before initViews, because that method immediately starts tasks whose
        // background work calls `api`.
        api = ApiClient.getInstance(this);
        initViews();
    }

    private void initViews() {
        smsCodeTxt = (TextView) findViewById(R.id.sms_code_txt);
        smsCodeEdit = (EditText) findViewById(R.id.sms_code);
        smsCodeEdit.addTextChangedListener(codeWatcher);
        codeOkBtn = (TextView) findViewById(R.id.code_ok_btn);
        codeOkBtn.setOnClickListener(this);
        codeOkBtn.addTextChangedListener(codeWatcher);
        clearCodeBtn = (ImageView) findViewById(R.id.clear_forget_code);
        clearCodeBtn.setOnClickListener(this);
        codeTimeBtn = (TextView) findViewById(R.id.code_time);
        codeTimeBtn.setOnClickListener(this);
        titleBackBtn = (TextView) findViewById(R.id.title_back_id);
        titleBackBtn.setText(R.string.forget_pwd);
        titleBackBtn.setOnClickListener(this);
        qqInfoTv = (TextView) findViewById(R.id.qq_info_tv);
        // Hides the middle four digits. For "13812345678", substring(3, 7) is "1234", so the
        // result is "138****5678".
        String showPhoneNumber = phone.replaceAll(phone.substring(3, 7), "****");
        smsCodeTxt.setText(getString(R.string.phone_number_get_codes_text, showPhoneNumber));
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        smsCodeTxt.setText(String.format(getString(R.string.forget_pwd_send_sms_txt, phoneNumber), phoneNumber));

        // Both requests start together and finish independently, so the help text and the send
        // result can arrive in either order.
        new FetchPhoneMsgTask().execute(new Void[0]);
        new SendSmsCodeTask().execute(new Void[0]);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.clear_forget_code:
                smsCodeEdit.getText().clear();
                clearCodeBtn.setVisibility(View.GONE);
                break;
            case R.id.code_ok_btn:
                new VerifyCodeTask().execute(new Void[0]);
                break;
            case R.id.code_time:
                // Repeats the same send request as on entry, including its loading text and its
                // result handling.
                new SendSmsCodeTask().execute(new Void[0]);
                break;
            default:
                break;
        }
    }

    /**
     * Runs an SMS send request off the UI thread. onPreExecute shows loading text on the resend
     * button, and the result decides between starting the countdown and re-enabling resend.
     */
    private class SendSmsCodeTask extends BaseAsyncTask {
        
        protected CountDown requestSmsCode(Void... params) {
            CountDown countDown = null;
            // Any exception is logged and leaves the result null, which onSmsCodeResult handles
            // like a failed request.
            try {
                countDown = api.sendVerificationSms(phone, "PWD");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return countDown;
        }

        protected void onSmsCodeResult(CountDown result) {
            // request failed, let the user try again
            if (result == null) {
                enableResendCode();
                return;
            }
            if (result.isSuccess()) {
                // The server's countDown value is in seconds; startCountDown converts it to
                // milliseconds.
                startCountDown(result.countDown);
            } else {
                switch (result.getResultCode()) {
                    case 1101: // 手机号码不合法
                        ToastUtil.showResource(R.string.phone_error);
                        break;
                    // Code 1102 shows no toast but still reaches enableResendCode below.
                    case 1102:
                        break;
                    case 1103:
                        ToastUtil.showResource(R.string.user_notregist);
                        break;
                    case 1104:
                        ToastUtil.showResource(R.string.phone_getcodesmore);
                        break;
                    default:
                        // Unknown codes go to the base activity's generic handler.
                        handleResultCode(result.getResultCode());
                        break;
                }
                enableResendCode();
            }
        }

        @Override
        protected void onPreExecute() {
            codeTimeBtn.setText(BaseUtils.getAppString(R.string.register_phone_getcodes_loading));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestSmsCode((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onSmsCodeResult((CountDown) result);
        }

    }

    /**
     * With countNum 60, the timer runs 60000 ms and ticks every 1000 ms.
     */
    private void startCountDown(long countNum) {
        new SmsCountDownTimer(this, countNum * 1000, 1000).start();
    }

    /**
     * Puts the resend button back into its clickable state with the "get code again" text and the
     * theme colour. It is called after every failed or rejected send.
     */
    public void enableResendCode() {
        codeTimeBtn.setEnabled(true);
        codeTimeBtn.setText(R.string.get_code_again);
        codeTimeBtn.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
    }

    private class VerifyCodeTask extends BaseAsyncTask {

        private String code;

        @Override
        protected void onPreExecute() {
            // The code is captured on the UI thread before doInBackground, so the background
            // thread never reads the EditText.
            code = smsCodeEdit.getText().toString();
        }

        protected ResponseParser verifyCode(Void... params) {
            ResponseParser parser = null;
            try {
                parser = api.verifyCode(phone, code, "PWD");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return parser;
        }

        protected void onVerifyResult(ResponseParser result) {
            // request failed
            if (result == null) {
                // A null result means an exception was swallowed; no message is shown, and the
                // user can tap confirm again.
                return;
            }
            if (result.isSuccess()) {
                Intent intent = new Intent(ForgetPwdSendSmsActivity.this, InputNewPwdActivity.class);
                intent.putExtra("accountNumber", phone);
                // The next screen gets the phone as "accountNumber" and the code read again from
                // the field at the moment of success.
                intent.putExtra("code", smsCodeEdit.getText().toString());
                startActivity(intent);
            } else {
                switch (result.getResultCode()) {
                    // Result codes depend on the endpoint: here 1101 means a wrong code, while the
                    // send task treats 1101 as an invalid phone number.
                    case 1101:
                        ToastUtil.showResource(R.string.code_error);
                        break;
                    case 1102:
                        ToastUtil.showResource(R.string.code_expired);
                        break;
                    default:
                        handleResultCode(result.getResultCode());
                        break;
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return verifyCode((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onVerifyResult((ResponseParser) result);
        }

    }

    private class FetchPhoneMsgTask extends BaseAsyncTask {

        protected InfoResponse fetchPhoneMsg(Void... params) {
            InfoResponse response = null;
            try {
                // The key selects which informational text the server returns for this screen.
                response = api.getInformation("forget_pwd_phone_msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        protected void showPhoneMsg(InfoResponse result) {
            // On a null or unsuccessful response the view keeps the text it already had from the
            // layout.
            if (result != null && result.isSuccess()) {
                String info = result.info;
                LogUtil.verbose("ForgetPwdSendEmailActivity", "info " + info);
                qqInfoTv.setText(info);
            }
            
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPhoneMsg((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showPhoneMsg((InfoResponse) result);
        }

    }
}
