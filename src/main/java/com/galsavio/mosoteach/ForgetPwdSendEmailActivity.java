/*
 * Requests the password-reset email for the typed account and shows the address it goes to. On
 * creation it starts two background tasks: one fetches an info message for the screen, the other
 * requests the email, so the first request is made without a tap; the button requests another. A
 * successful send starts a countdown timer, and a null result shows a send-failure toast. No order
 * between the two tasks is enforced here.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.InfoResponse;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;

public class ForgetPwdSendEmailActivity extends MBaseActivity implements View.OnClickListener {
    private TextView titleBackView;
    TextView sendEmailText;
    TextView sendEmailButton;
    private ImageView emailImage;
    private String accountNumber;
    private TextView qqInfoView;
    String email;
    private ApiClient manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_send_email_layout);
        initViews();
    }

    private void initViews() {
        emailImage = (ImageView) findViewById(R.id.send_email_img);
        sendEmailText = (TextView) findViewById(R.id.send_email_txt);
        sendEmailButton = (TextView) findViewById(R.id.send_email_btn);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setText(R.string.forget_pwd);
        titleBackView.setOnClickListener(this);
        sendEmailButton.setOnClickListener(this);
        Intent intent = getIntent();
        accountNumber = intent.getStringExtra("accountnumber");
        email = intent.getStringExtra("email");
        // The address shown is the one passed in, formatted into the same string resource the
        // previous screen uses for its email option.
        sendEmailText.setText(String.format(BaseUtils.getAppString(R.string.forget_pwd_email),
                email));
        qqInfoView = (TextView) findViewById(R.id.qq_info_tv);
        manager = ApiClient.getInstance();
        new LoadInfoTask().execute();
        new SendEmailTask().execute();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                this.finish();
                break;
            case R.id.send_email_btn:
                new SendEmailTask().execute();
                break;
            default:
                break;

        }
    }

    private class SendEmailTask extends BaseAsyncTask<Void, Void, ResponseParser> {

        @Override
        protected ResponseParser doInBackground(Void... params) {
            ResponseParser response = null;
            try {
                // Any exception results in null, which onPostExecute reports to the user.
                response = manager.resetPasswordSendmail(accountNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(ResponseParser result) {
            if (result == null) {
                ToastUtil.showResource(R.string.send_fail);
                return;
            }
            if (result.isSuccess()) {
                // 10 seconds, which startCountdown turns into 10000 ms in total with a 1000 ms
                // tick.
                startCountdown(Long.valueOf("10"));
                LogUtil.debug("SendEailTask", "SendEailTask>>>" + result.isSuccess());
            } else {
                // Code 1001 shows the not-registered message; any other failure code is ignored
                // without feedback.
                switch (result.getResultCode()) {
                    case 1001:
                        ToastUtil.showResource(R.string.user_notregist);
                        break;

                    default:
                        break;
                }
            }
        }

    }

    /**
     * The argument counts seconds: it is multiplied by 1000 for the timer's total length, with a
     * tick every 1000 ms.
     */
    private void startCountdown(long millis) {
        EmailCountDownTimer countDown = new EmailCountDownTimer(this, millis * 1000, 1000);
        countDown.start();
    }

    private class LoadInfoTask extends BaseAsyncTask<Void, Void, InfoResponse> {

        @Override
        protected InfoResponse doInBackground(Void... params) {
            InfoResponse response = null;
            try {
                // Fetches the server text stored under the key "forget_pwd_email_msg"; an
                // exception leaves the result null.
                response = manager.getInformation("forget_pwd_email_msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(InfoResponse result) {
            // Only a successful response replaces the text; otherwise the view keeps its layout
            // text.
            if (result != null && result.isSuccess()) {
                String info = result.info;
                LogUtil.info("ForgetPwdSendEmailActivity", "info " + info);
                qqInfoView.setText(info);
            }
        }

    }
}
