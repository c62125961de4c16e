/*
 * Offers the password-reset channels the account supports, based on two "Y"/"N" flags passed from
 * ForgetPwdActivity. Both buttons start hidden and are shown only for flags equal to "Y"; the text
 * line names the email address, the phone number or both. Tapping a button opens the SMS or email
 * step with the typed account and the matching contact detail.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.LogUtil;

public class ForgetPwdSendActivity extends MBaseActivity implements View.OnClickListener {
    private ImageView mailImage;
    private TextView sendTextView;
    private TextView titleBackView;
    private TextView sendEmailButton;
    private TextView sendPhoneButton;
    private String EmailFlag;
    private String PhoneFlag;
    private String accountName;
    private String phoneNumber;
    private String accountNumber;
    private static final String FLAG_YES = "Y";
    private static final String FLAG_NO = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_send_layout);
        initViews();
    }

    public void initViews() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setText(R.string.forget_pwd);
        titleBackView.setOnClickListener(this);

        mailImage = (ImageView) findViewById(R.id.forget_pwd_mail);
        sendTextView = (TextView) findViewById(R.id.send_txt);
        sendEmailButton = (TextView) findViewById(R.id.send_email_btn);
        sendPhoneButton = (TextView) findViewById(R.id.send_phone_btn);
        // Hidden until a flag equal to "Y" enables them; a null or any other flag leaves them
        // hidden.
        sendEmailButton.setVisibility(View.GONE);
        sendEmailButton.setOnClickListener(this);
        sendPhoneButton.setVisibility(View.GONE);
        sendPhoneButton.setOnClickListener(this);
        Intent intent = getIntent();
        EmailFlag = intent.getStringExtra("emailFlag");
        PhoneFlag = intent.getStringExtra("phoneFlag");
        // accountName carries the email address shown to the user and later passed on as the email
        // extra.
        accountName = intent.getStringExtra("accountName");
        phoneNumber = intent.getStringExtra("phoneNumber");
        accountNumber = intent.getStringExtra("accountNumber");
        LogUtil.debug("intent", "intent>>>" + EmailFlag + PhoneFlag + accountName + phoneNumber);
        // Worked: phone "Y" and email "N" shows only the phone button with the phone text; both
        // "Y" shows both buttons with a text built from the email and phone number; neither "Y"
        // leaves both buttons hidden and the text untouched.
        if (FLAG_YES.equals(PhoneFlag) && FLAG_YES.equals(EmailFlag)) {
            mailImage.setImageResource(R.drawable.icon_reset);

            sendTextView.setText(String.format(getString(R.string.forget_pwd_phone_email),
                    accountName, phoneNumber));
            LogUtil.debug("acc", "ac>>>" + accountName + phoneNumber);
            sendEmailButton.setVisibility(View.VISIBLE);
            sendPhoneButton.setVisibility(View.VISIBLE);

        } else if (FLAG_YES.equals(PhoneFlag)) {

            sendTextView.setText(String.format(getString(R.string.forget_pwd_phone), phoneNumber));
            LogUtil.debug("dfdfdf", "sfjsdjfsjdlfjsdlfj" + sendTextView.getText().toString());
            mailImage.setImageResource(R.drawable.icon_reset);
            sendPhoneButton.setVisibility(View.VISIBLE);
        } else if (FLAG_YES.equals(EmailFlag)) {
            sendTextView.setText(String.format(getString(R.string.forget_pwd_email), accountName));
            mailImage.setImageResource(R.drawable.icon_reset);
            sendEmailButton.setVisibility(View.VISIBLE);
            sendEmailButton.setOnClickListener(this);

        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                this.finish();

                break;
            case R.id.send_phone_btn:
                Intent smsIntent = new Intent(this, ForgetPwdSendSmsActivity.class);
                
                // The typed account goes under "phone", separate from the phone number shown on
                // screen.
                smsIntent.putExtra("phone", accountNumber);
                smsIntent.putExtra("phoneNumber", phoneNumber);
                startActivity(smsIntent);

                break;
            case R.id.send_email_btn:
                Intent intent = new Intent(this, ForgetPwdSendEmailActivity.class);
                // These keys match what ForgetPwdSendEmailActivity reads: "accountnumber" and
                // "email".
                intent.putExtra("accountnumber", accountNumber);
                intent.putExtra("email", accountName);

                startActivity(intent);

                break;

        }
    }

}
