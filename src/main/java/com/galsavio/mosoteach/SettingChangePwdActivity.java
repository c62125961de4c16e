/*
 * Screen for setting a new password. The new password is checked against a pattern when the field
 * loses focus and again on submit. A valid password is sent with the "text" intent extra through
 * ApiClient.updatePassword, and the result code decides which toast appears and whether the screen
 * closes.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;
import app.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingChangePwdActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Passed unchanged as the first argument of updatePassword.
     */
    String extraText;
    String savedPassword;
    String newPassword;
    private TextView titleBackView;
    private TextView titleActionView;
    private EditText newPwdInput;
    /**
     * Requires 8 to 16 letters or digits, not all digits and not all letters. For example,
     * "abc12345" passes, "12345678" and "abcdefgh" fail a lookahead, and "abc1234" is too short.
     */
    private String PWD_PATTERN = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
    private TextView pwdErrorView;
    private ImageView visibleToggle;
    /**
     * Tapping the eye while this is true applies password masking with the closed-eye icon, then
     * sets it to false; the next tap shows plain text with the open-eye icon and sets it back to
     * true.
     */
    private boolean passwordHidden = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_change_pwd_activity_layout);
        initViews();
    }

    private void initViews() {
        extraText = getIntent().getStringExtra("text");
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        newPwdInput = (EditText) findViewById(R.id.setting_change_pwd_new_pwd);
        pwdErrorView = (TextView) findViewById(R.id.regis_pwd_error);
        visibleToggle = (ImageView) findViewById(R.id.modifyPwd_visiblePwd_id);
        visibleToggle.setOnClickListener(this);
        titleBackView.setText(R.string.setting_manager_key_title);
        titleActionView.setText(R.string.complete_text);
        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
        newPwdInput.setOnFocusChangeListener(focusListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.title_action_id:
                submitPassword();
                break;
            case R.id.modifyPwd_visiblePwd_id:
                if (passwordHidden) {
                    visibleToggle.setImageResource(R.drawable.eye_close_theme);
                    newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    visibleToggle.setImageResource(R.drawable.eye_open_theme);
                    newPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // The cursor is put back at the end of the text after the transformation method
                // changes.
                newPwdInput.setSelection(newPwdInput.getText().length());
                passwordHidden = !passwordHidden;
                break;
            default:
                break;
        }
    }

    private void submitPassword() {

        // validatePassword also stores the trimmed input in newPassword, which the background
        // request sends, so it must run before the task starts.
        if (validatePassword(false)) {
            new BaseAsyncTask() {

                protected Object doInBackground(Object[] params) {
                    return ApiClient.getInstance(SettingChangePwdActivity.this).updatePassword(extraText, newPassword);
                }

                @Override
                protected void onPostExecute(Object result) {
                    dismissDialogs();
                    ResponseParser parser = (ResponseParser) result;
                    // Every result goes through handleResultCode, base class first, before the
                    // success check; only a success shows the confirmation toast and closes the
                    // screen.
                    handleResultCode(parser.getResultCode());
                    if (parser.isSuccess()) {
                        ToastUtil.showResource(R.string.setting_change_pwd_success);
                        finish();
                    }
                }

            }.executeOnExecutor(BaseAsyncTask.EXECUTOR);

        }
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // Leaving the field validates it at once, so the error line appears before the
                // user submits.
                validatePassword(false);
            }
        }

    };

    /**
     * Trims the input, then checks for empty input first and the pattern second, showing the
     * matching error text. A valid input hides the error with INVISIBLE, which keeps its layout
     * space. With ignoreEmpty set to true, every check is skipped and the method returns true,
     * though newPassword is still updated.
     */
    public boolean validatePassword(boolean ignoreEmpty) {
        newPassword = newPwdInput.getText().toString().trim();
        Pattern p = Pattern.compile(PWD_PATTERN);
        Matcher m = p.matcher(newPassword);
        if (!ignoreEmpty) {
            if (TextUtils.isEmpty(newPassword)) {
                pwdErrorView.setVisibility(View.VISIBLE);
                pwdErrorView.setText(R.string.register_no_empty_pwd);
                return false;
            } else if (!m.matches()) {
                pwdErrorView.setVisibility(View.VISIBLE);
                pwdErrorView.setText(R.string.register_error_format_pwd);
                return false;
            } else {
                pwdErrorView.setVisibility(View.INVISIBLE);
            }
        }

        return true;
    }

    @Override
    public void handleResultCode(int result) {
        super.handleResultCode(result);
        // Only these four codes get a specific toast; any other code gets only the base class
        // handling.
        switch (result) {
            case 1001:
                ToastUtil.showResource(R.string.empty_data);
                break;
            case 1004:
                ToastUtil.showResource(R.string.setting_change_pwd_style_error);
                break;
            case 1005:
                ToastUtil.showResource(R.string.setting_change_old_pwd_wrong);
                break;
            case 1006:
                ToastUtil.showResource(R.string.setting_change_pwd_fail);
                break;
            default:
                break;
        }
    }
}
