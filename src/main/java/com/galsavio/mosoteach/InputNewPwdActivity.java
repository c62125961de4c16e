/*
 * Lets the user enter a new password and sends it to the server in one of two ways, chosen by the
 * launching intent. If the "update" extra equals "update", the old password from the "text" extra
 * is sent with the new one to change it. Otherwise the account number and verification code extras
 * are sent to reset it. Each request runs in a background task, and its handleResult method turns
 * the server response into a toast and, on success, navigates away. The clear and eye buttons only
 * act on the single new-password field.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.UserDao;
import app.response.LastUpdateTime;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.UserInfo;

public class InputNewPwdActivity extends MBaseActivity implements View.OnClickListener {

    private TextView titleBack;
    EditText newPwdInput;
    TextView newPwdButton;
    ImageView cleanButton;
    private ImageView eyeButton;
    private String accountNumber;
    private String verifyCode;
    /**
     * Describes what the next eye click does rather than the current state: true means the next
     * click masks the text.
     */
    private boolean passwordVisible = true;
    private BaseTextWatcher textWatcher = new InputNewPwdTextWatcher(this);
    private ApiClient api;
    private String oldPassword;
    /**
     * Serves as both the intent extra key and the value that selects the update flow over the
     * reset flow.
     */
    private static final String UPDATE_TYPE = "update";
    private String updateType;

    RadioButton countRadio;
    RadioButton numberRadio;
    RadioButton letterRadio;

    /**
     * These three flags mirror the three rule radio buttons; clearRuleChecks resets flags and
     * radios together so they stay in step.
     */
    boolean countValid;
    boolean numberValid;
    boolean letterValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_pwd_layout);
        initViews();
        // The client is fetched after initViews, so nothing in view setup may use api.
        api = ApiClient.getInstance();
    }

    private void initViews() {
        newPwdInput = (EditText) findViewById(R.id.input_new_pwd);
        // The watcher is attached before the extras are read and before the rule radio buttons are
        // looked up, so it must not rely on those fields during the initial layout pass.
        newPwdInput.addTextChangedListener(textWatcher);

        newPwdButton = (TextView) findViewById(R.id.new_pwd_btn);
        newPwdButton.setOnClickListener(this);

        titleBack = (TextView) findViewById(R.id.title_back_id);
        titleBack.setText(R.string.setting_cheng_pwd_set_new_pwd);
        titleBack.setOnClickListener(this);

        cleanButton = (ImageView) findViewById(R.id.new_pwd_clean);
        cleanButton.setOnClickListener(this);

        eyeButton = (ImageView) findViewById(R.id.new_pwd_eye);
        eyeButton.setOnClickListener(this);

        Intent intent = getIntent();
        accountNumber = intent.getStringExtra("accountNumber");
        verifyCode = intent.getStringExtra("code");
        updateType = intent.getStringExtra(UPDATE_TYPE);
        // Only the update flow uses oldPassword; in the reset flow it can stay null without harm.
        oldPassword = intent.getStringExtra("text");

        countRadio = (RadioButton) findViewById(R.id.newpwd_count);
        numberRadio = (RadioButton) findViewById(R.id.newpwd_number);
        letterRadio = (RadioButton) findViewById(R.id.newpwd_letters);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.new_pwd_clean:
            newPwdInput.getText().clear();
            // The clear button is hidden right away rather than waiting for a text change to hide
            // it.
            cleanButton.setVisibility(View.GONE);
            break;
        case R.id.new_pwd_eye:
            if (passwordVisible) {
                eyeButton.setImageResource(R.drawable.eye_open_theme);
                newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                eyeButton.setImageResource(R.drawable.eye_close_theme);
                newPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            newPwdInput.setSelection(newPwdInput.getText().length());
            passwordVisible = !passwordVisible;
            break;
        case R.id.new_pwd_btn:
            // The constant is the receiver of equals, so a missing "update" extra (null) falls
            // through to the reset flow instead of throwing.
            if (UPDATE_TYPE.equals(updateType)) {
                new UpdatePasswordTask().execute(new Void[0]);
            } else {
                new ResetPasswordTask().execute(new Void[0]);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Marks all three password rules as unmet and unchecks their radio buttons.
     */
    final void clearRuleChecks() {
        countValid = false;
        numberValid = false;
        letterValid = false;
        letterRadio.setChecked(false);
        numberRadio.setChecked(false);
        countRadio.setChecked(false);
    }

    /**
     * Resets the password with the account number, the verification code and the current field
     * text, all read when the task runs in the background.
     */
    private class ResetPasswordTask extends BaseAsyncTask {

        protected ResponseParser resetPassword(Void... params) {
            ResponseParser result = null;
            try {
                result = api.resetPwdViaCode(accountNumber, verifyCode, newPwdInput.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return resetPassword((Void[]) params);
        }

        protected void handleResult(ResponseParser result) {
            if (result == null) {
                ToastUtil.showResource(R.string.network_error);
                return;
            }
            if (result.isSuccess()) {
                ToastUtil.showResource(R.string.setting_change_pwd_succeed);
                Intent intent = new Intent(InputNewPwdActivity.this, LoginActivity.class);
                // CLEAR_TOP drops activities above an existing login screen, so the user lands on
                // a fresh login after a reset instead of returning to this flow.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                // Reset-specific codes get their own messages (1009 password format, 1101 wrong
                // code, 1102 expired code, 1103 unregistered user); any other code goes to the
                // inherited handleResultCode.
                switch (result.getResultCode()) {
                case 1009:
                    ToastUtil.showResource(R.string.setting_change_pwd_style_error);
                    break;
                case 1101:
                    ToastUtil.showResource(R.string.code_error);
                    break;
                case 1102:
                    ToastUtil.showResource(R.string.code_expired);
                    break;
                case 1103:
                    ToastUtil.showResource(R.string.user_notregist);
                    break;
                default:
                    handleResultCode(result.getResultCode());
                    break;
                }
            }
        }
    }

    /**
     * Changes the password of the logged-in user from the old password passed in the intent to the
     * current field text.
     */
    private class UpdatePasswordTask extends BaseAsyncTask {

        protected ResponseParser updatePassword(Void... params) {
            ResponseParser result = null;
            try {
                result = api.updatePassword(oldPassword, newPwdInput.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return updatePassword((Void[]) params);
        }

        protected void handleResult(ResponseParser result) {
            if (result == null) {
                ToastUtil.showResource(R.string.network_error);
                return;
            }
            LogUtil.debug("UpdatePasswordTask",
                "UpdatePasswordTask>>>" + result.isSuccess() + updateType);
            // On this path the response object is expected to be a LastUpdateTime, which carries
            // the new security-update timestamp.
            LastUpdateTime lastUpdate = (LastUpdateTime) result;
            if (result.isSuccess()) {
                ToastUtil.showResource(R.string.setting_change_pwd_succeed);
                UserInfo userInfo = MTApp.getInstance().getUserInfo();
                // The timestamp is written both to the in-memory user info and, through UserDao,
                // to storage, so the two stay in agreement.
                userInfo.lastSecUpdateTs = lastUpdate.lastSecUpdateTs;
                new UserDao(InputNewPwdActivity.this).updateLastSecUpdateTs(userInfo.userId, lastUpdate.lastSecUpdateTs);
                finish();
            } else {
                // Update codes differ from the reset codes: 1004 password format, 1005 wrong old
                // password, 1006 generic failure; any other code is shown as a network error.
                switch (result.getResultCode()) {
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
                    ToastUtil.showResource(R.string.network_error);
                    break;
                }
            }
        }
    }
}
