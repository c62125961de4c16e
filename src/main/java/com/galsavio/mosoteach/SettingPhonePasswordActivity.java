/*
 * Collects the password for an account being registered by phone, using the phone number and
 * verification code passed in the launching Intent. The submit view starts disabled, and
 * passwordWatcher and a PhoneFocusListener are attached to the password field. resetPasswordRules
 * clears the three rule flags and their radio buttons together. Submitting runs
 * SubmitPasswordTask, which registers and, only if that succeeds, logs in with the same
 * credentials. It then either saves the user and returns RESULT_LOGIN or shows an error toast.
 * Both the cancel view and the back key go through a give-up confirmation dialog instead of
 * closing at once.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.UserDao;
import app.util.BaseUtils;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.UserInfo;

/** 设置手机密码 */
public class SettingPhonePasswordActivity extends MBaseActivity implements
        View.OnClickListener {

    private static final String TAG = "SettingPhonePasswordActivity";
    
    /** 手机号码 */
    private String phoneNumber;
    /** 注册验证码 */
    private String verifyCode;

    /** 取消 */
    private TextView cancelView;
    /** 输入的密码 */
    private EditText passwordInput;

    /** 提交 */
    TextView submitView;

    /** 显示密码的可见性 */
    ImageView visiblePwdView;

    /**
     * Flags for the three password rules; resetPasswordRules sets all of them to false at the same
     * time as it greys out and unchecks the matching radio buttons, keeping the flags and the
     * buttons in step.
     */
    boolean countValid;
    boolean numberValid;
    boolean letterValid;

    /** 密码可见标识 */
    private boolean passwordVisible;

    /** 登录界面 */
    public static final int RESULT_LOGIN = 1;

    RadioButton countRadio;
    RadioButton numberRadio;
    RadioButton letterRadio;

    /** 清除密码按钮  */
    ImageView clearView;
    /** 密码错误 */
    LinearLayout errorLayout;

    /**
     * Replaced with a new PhoneCancelListener each time showGiveUpDialog runs.
     */
    private DialogInterface.OnClickListener giveUpListener;

    /** API客户端 */
    private ApiClient accountApi;

    /** 注册成功后登录得到的用户 */
    private UserInfo loggedUser;

    /**
     * Built during field initialisation with this activity, before onCreate, and attached to
     * passwordInput in initViews.
     */
    private BaseTextWatcher passwordWatcher = new PwdTextWatcher(this);

    /**
     * Views are set up before the extras are read; phoneNumber and verifyCode stay null if the
     * extras are missing, and are sent to the register call unchanged.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_phone_password);
        initViews();
        accountApi = ApiClient.getInstance();
        Intent i = getIntent();
        phoneNumber = i.getStringExtra("phoneNumber");
        verifyCode = i.getStringExtra("code");
    }

    private void initViews() {
        cancelView = (TextView) findViewById(R.id.cancel);

        visiblePwdView = (ImageView) findViewById(R.id.register_visiblePwd_id);
        passwordInput = (EditText) findViewById(R.id.register_pwd);
        submitView = (TextView) findViewById(R.id.setting_password_submit);

        countRadio = (RadioButton) findViewById(R.id.pwd_count);
        numberRadio = (RadioButton) findViewById(R.id.pwd_number);
        letterRadio = (RadioButton) findViewById(R.id.pwd_letters);

        clearView = (ImageView) findViewById(R.id.register_clearBtn_id);

        errorLayout = (LinearLayout) findViewById(R.id.register_pwd_error);

        // Submit starts disabled, so SubmitPasswordTask cannot be launched from this view until
        // something enables it.
        submitView.setEnabled(false);
        //事件绑定
        cancelView.setOnClickListener(this);
        visiblePwdView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        passwordInput.addTextChangedListener(passwordWatcher);

        passwordInput.setOnFocusChangeListener(new PhoneFocusListener(this));

        clearView.setOnClickListener(this);

    }

    @Override
    public void onClick(final View view) {
        if (view == cancelView) {
            onBackPressed();
        } else if (view == visiblePwdView) { // 密码可见
            // passwordVisible still holds the old state here: true means the text is shown and is
            // now masked, false means it is masked and now shown as plain text.
            if (passwordVisible) {
                visiblePwdView.setImageResource(R.drawable.eye_close);
                passwordInput.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            } else {
                visiblePwdView.setImageResource(R.drawable.eye_open);
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            }
            // Changing the transformation method resets the selection, so the cursor is put back
            // after the last character.
            passwordInput.setSelection(passwordInput.getText().length());
            // Flipped only after the views are updated, because the branch above reads the
            // previous value.
            passwordVisible = !passwordVisible;

        } else if (view == submitView) {
            new SubmitPasswordTask().execute();
        } else if (view == clearView) {
            // Clearing the Editable is an ordinary text change, so passwordWatcher is notified as
            // with any edit.
            passwordInput.getText().clear();
        }
    }

    /**
     * super is not called, so the back key never finishes the activity directly; it only opens the
     * give-up dialog.
     */
    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }

    private void showGiveUpDialog() {
        giveUpListener = new PhoneCancelListener(this);
        showConfirmCancelDialog(getConfirmIds(),
                getString(R.string.register_giveup), giveUpListener);
    }

    //重置密码规则
    final void resetPasswordRules() {
        //状态还原
        countValid = false;
        // Together with countValid above, all three rule flags go back to false before the radio
        // buttons are reset.
        numberValid = false;
        letterValid = false;
        //显示值还原
        countRadio.setTextColor(BaseUtils
                .getAppColor(R.color.bg_white_ffffff_half));
        numberRadio.setTextColor(BaseUtils
                .getAppColor(R.color.bg_white_ffffff_half));
        letterRadio.setTextColor(BaseUtils
                .getAppColor(R.color.bg_white_ffffff_half));
        //选中状态还原
        letterRadio.setChecked(false);
        numberRadio.setChecked(false);
        countRadio.setChecked(false);
    }

    /** 注册并登录 */
    private class SubmitPasswordTask extends BaseAsyncTask<Void, Void, ResponseParser> {

        /**
         * The loading dialog shown here is dismissed at the start of onPostExecute for every
         * outcome, including a null result.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected ResponseParser doInBackground(final Void... params) {
            // Stays null if the register call throws. Any exception, from registration, the sleep
            // or login, is caught and printed. So a login failure after a successful registration
            // leaves a success response with loggedUser null.
            ResponseParser response = null;
            try {
                String pwd = passwordInput.getText().toString();
                response = accountApi.registerViaPhoneNumber(phoneNumber,
                        verifyCode, pwd);
                // Login is attempted only after a successful registration, with a one-second pause
                // between the two calls.
                if (response.isSuccess()) {
                    Thread.sleep(1000);
                    loggedUser = accountApi.login(phoneNumber, pwd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(final ResponseParser result) {
            dismissDialogs();
            // A null result means the register call did not return; the dialog is closed and the
            // screen stays open with no message.
            if (result == null) {
                return;
            }
            if (result.isSuccess()) {
                // Example: registration succeeds but login returns a failed user; the activity
                // returns RESULT_LOGIN with "login" set to false and still finishes.
                if (loggedUser != null && loggedUser.isSuccess()) {
                    // 登录成功
                    saveLoginAndFinish();
                } else {
                    // 登录失败
                    setResult(RESULT_LOGIN, new Intent().putExtra("login",
                            false));
                }
                // Runs after either branch has set the result, so the caller always gets
                // RESULT_LOGIN once registration succeeded.
                finish();
            } else {
                int errorCode = result.getResultCode();
                // Codes 1009, 1101, 1102 and 1103 each show their own message; any other code goes
                // to the inherited handleResultCode. In every failure case the activity stays
                // open.
                switch (errorCode) {
                    case 1009 :
                        ToastUtil.showResource(R.string.phone_register_pwd_error);
                        break;
                    case 1101 :
                        ToastUtil.showResource(R.string.code_error);
                        break;
                    case 1102 :
                        ToastUtil.showResource(R.string.code_expired);
                        break;
                    case 1103 :
                        ToastUtil.showResource(R.string.phone_regist);
                        break;
                    default :
                        handleResultCode(errorCode);
                        break;
                }
            }
        }
    }

    /**
     * 登陆成功，保存用户信息
     */
    private void saveLoginAndFinish() {
        // Does not finish itself; the caller finishes after this returns. The user is stored in
        // the app singleton and in the local database before the result is set.
        MTApp.getInstance().setUserInfo(loggedUser);
        // 保存用户信息
        UserDao dao = new UserDao(getApplicationContext());
        dao.insertUser(loggedUser);
        // 通知登陆界面
        setResult(RESULT_LOGIN, new Intent().putExtra("login", true));
    }

}
