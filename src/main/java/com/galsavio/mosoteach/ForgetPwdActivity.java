/*
 * Takes an account typed as an email address or phone number, checks its format locally, then
 * looks the account up on the server in a background task. On success the returned bean's flags
 * and contact details are passed to ForgetPwdSendActivity, which offers the reset channels; on
 * failure a toast or the shared result-code handler reports the problem. An email suggestion
 * adapter feeds the drop-down under the input field.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.EmailSuggestAdapter;
import app.api.ApiClient;
import app.response.AccountInfoParser;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.FlagBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends MBaseActivity implements View.OnClickListener {
    TextView ForgetButton;
    ImageView clearButton;
    private TextView titleBackView;
    private String account;
    private ApiClient manager;
    private FlagBean accountBean;
    private String emailPattern =
            "^([a-zA-Z0-9\\_\\-\\.])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$";
    /**
     * Exactly 11 digits starting with 1, e.g. "13800000000".
     */
    private String phonePattern = "^[1]\\d{10}$";

    /**
     * Attached to accountInput in initViews.
     */
    private BaseTextWatcher textWatcher = new PwdTextWatcher(this);

    AutoCompleteTextView accountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_layout);
        initViews();
        manager = ApiClient.getInstance();
    }

    public void initViews() {
        accountInput = (AutoCompleteTextView) findViewById(R.id.forget_pwd);
        ForgetButton = (TextView) findViewById(R.id.forget_pwd_next);
        ForgetButton.setOnClickListener(this);
        accountInput.addTextChangedListener(this.textWatcher);
        EmailSuggestAdapter adapter = new EmailSuggestAdapter(getApplicationContext());
        clearButton = (ImageView) findViewById(R.id.clear_account_number);
        clearButton.setOnClickListener(this);
        accountInput.setAdapter(adapter);
        accountInput.setDropDownBackgroundResource(android.R.color.white);
        accountInput.setDropDownVerticalOffset(getResources()
                .getDimensionPixelSize(R.dimen.dip_1));
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setText(R.string.forget_pwd);
        titleBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                this.finish();

                break;
            case R.id.clear_account_number:
                // Clears the text in place and hides the clear button itself.
                accountInput.getText().clear();

                clearButton.setVisibility(View.GONE);
                break;
            case R.id.forget_pwd_next:
                // Empty input gets its own message before any format check.
                if (TextUtils.isEmpty(accountInput.getText())) {
                    ToastUtil.showResource(R.string.register_no_empty_account);
                } else {
                    // Both patterns are compiled again on every tap; the input passes if it fits
                    // either one.
                    account = String.valueOf(accountInput.getText());
                    Pattern patternEmail = Pattern.compile(emailPattern);
                    Matcher matchererEmail = patternEmail.matcher(account);
                    Pattern patternPhone = Pattern.compile(phonePattern);
                    Matcher matcherPhone = patternPhone.matcher(account);
                    if (matchererEmail.matches() || matcherPhone.matches()) {
                        if (matchererEmail.matches() || matcherPhone.matches()) {
                            new AccountCheckTask().execute();
                        }
                    } else {
                        ToastUtil.showResource(R.string.register_error_account_format);

                    }
                }
                break;

        }

    }

    private void setVisibilityIfChanged(View view, int visibility) {
        if (view == null || visibility == view.getVisibility()) {
            return;
        }
        view.setVisibility(visibility);
    }

    private class AccountCheckTask extends BaseAsyncTask<Void, Void, AccountInfoParser> {

        @Override
        protected AccountInfoParser doInBackground(Void... params) {
            // Any exception leaves the result null, and onPostExecute then returns without any
            // message.
            AccountInfoParser infoParser = null;
            try {
                infoParser = manager.getAccountInfo(account);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return infoParser;
        }

        @Override
        protected void onPostExecute(AccountInfoParser result) {
            if (result == null) {
                return;
            }

            if (result.isSuccess()) {
                accountBean = result.account;

                openForgetPwdSend();
            } else {

                // Code 1101 shows the not-registered message; every other failure code goes to the
                // shared handler.
                switch (result.getResultCode()) {
                    case 1101:
                        ToastUtil.showResource(R.string.user_notregist);
                        break;
                    default:
                        handleResultCode(result.getResultCode());
                        break;
                }

            }
        }

    }

    /** Opens the screen for choosing how the password is reset. */
    private void openForgetPwdSend() {
        Intent intent = new Intent(ForgetPwdActivity.this, ForgetPwdSendActivity.class);
        // Bean fields map as title to emailFlag, subtitle to phoneFlag, remark to accountName and
        // summary to phoneNumber; ForgetPwdSendActivity reads these same keys.
        intent.putExtra("emailFlag", accountBean.getTitle());
        intent.putExtra("phoneFlag", accountBean.getSubtitle());
        intent.putExtra("accountName", accountBean.getRemark());
        intent.putExtra("phoneNumber", accountBean.getSummary());
        // The typed text is passed on as accountNumber, which the email step later sends with the
        // reset request.
        intent.putExtra("accountNumber", accountInput.getText().toString());
        startActivity(intent);
    }

}
