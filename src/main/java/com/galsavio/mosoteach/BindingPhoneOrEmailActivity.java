/*
 * Runs one screen that binds, unbinds or replaces the user's phone number or email, chosen by
 * intent extras read in initViews. initViews sets up the views and listeners for the chosen mode.
 * onClick handles every tap, and the next button starts one of the inner task classes based on
 * type, operation and, for replacement, the button's current label. Each task calls ApiClient in
 * doInBackground and handles the ResponseParser or CountDown in onPostExecute. On success the task
 * updates the in-memory UserInfo and the UserDao record, sets result 101 and finishes. Replacement
 * needs VerifyPasswordTask to succeed before the change task can be sent.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.UserInfo;
import app.adapter.EmailSuggestAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.UserDao;
import app.response.CountDown;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 绑定和替换手机邮箱设置页 */
public class BindingPhoneOrEmailActivity extends MBaseActivity implements View.OnClickListener
{
    /**
     * These constants are compared against the values that initViews takes from the extras. A type
     * or operation that matches none of them leaves the screen with its layout defaults, and the
     * next button then does nothing.
     */
    private static final String TYPE_PHONE             = "Phone";                                                                                                                                                                                                    // 接收绑定或者改绑类型
    private static final String TYPE_EMAIL             = "Email";
    private static final String OP_CANCEL             = "cancel";
    private static final String OP_CHANGE             = "change";
    private static final String OP_BINDING             = "binding";
    /**
     * Assigned in onCreate only after initViews returns, so nothing run during initViews may use
     * it. The tasks read it later, once a tap starts them.
     */
    ApiClient                   api;                 // 接口调用类

    private TextView            titleBackView;       // 页面
    EditText                    accountEdit;
    private TextView            titleActionView;
    /**
     * Starts true because the password modes set TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, so the text
     * begins readable. The first eye tap therefore masks it, and onClick flips the flag after
     * every switch.
     */
    private boolean             pwdVisible         = true;                                                                                                                                                                                                        // 密码明文显示
    ImageView                   pwdClearButton;
    private RelativeLayout      emailLayout;         // 输入邮箱框
    AutoCompleteTextView        emailEdit;
    ImageView                   emailClearButton;
    EditText                    codeEdit;
    ImageView                   smsClearButton;
    private String              emailPattern       = "^([a-zA-Z0-9\\_\\-\\.])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$";
    /**
     * Each listener is built with a reference to this activity when the field is initialised. Each
     * one is attached to an input either in initViews or after the password check. The phone
     * listener and the focus listener are attached only in the phone binding and phone replacement
     * flows.
     */
    private BaseTextWatcher      watcher            = new BindingInputWatcher(this);
    private BaseTextWatcher      codeWatcher        = new PhoneCodeTextWatcher(this);
    private BaseTextWatcher      emailEditWatcher   = new EmailInputWatcher(this);
    private View.OnFocusChangeListener onFocusListener = new BindingFocusListener(this);
    private BaseTextWatcher      phoneEditWatcher   = new PhoneOrEmailWatcher(this);

    private LinearLayout        phoneCodeLayout;     // 短信验证布局
    TextView                    getCodesButton;
    private LinearLayout        inputLayout;         // 密码输入框
    private TextView            pwdTextView;
    private ImageView           pwdEyeButton;
    private TextView            nextButton;

    /**
     * Set once in initViews and read by onClick and VerifyPasswordTask to choose the flow. Both
     * may be null when the extras are absent.
     */
    private String              type, operation;     // 类型（手机/邮箱）与操作（绑定/解绑/替换）
    /**
     * account holds the text that was in accountEdit when VerifyPasswordTask succeeded;
     * ChangeEmailTask and ChangePhoneTask send it. email holds the trimmed address read on the
     * next tap. The tasks read these fields rather than taking parameters, so onClick sets them
     * before calling execute.
     */
    private String              account, email;

    /**
     * When true, the "type" and "operational" extras are ignored and the screen is forced into
     * phone binding. It also picks the title text and decides whether the skip action is offered.
     */
    private boolean             fromBindingPhone;    // 执行‘跳过’布尔判断

    private TextView            titleView;

    /**
     * 供外部监听器判断手机号格式
     */
    static boolean checkPhoneFormat(BindingPhoneOrEmailActivity activity, String phone)
    {
        // Passes the call through to the private isValidPhone, so code outside this class that
        // holds the activity applies the same rule. Spaces are ignored, so "138 0000 0000" counts
        // as valid.
        return activity.isValidPhone(phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_layout);

        // Must run after setContentView, because every findViewById in initViews looks up views
        // inside binding_layout.
        initViews();
        api = ApiClient.getInstance();
    }

    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.binding_title);
        accountEdit = (EditText) findViewById(R.id.binding_account_number);
        // The general watcher is attached for every mode. Later branches may add further listeners
        // to the same field, depending on the operation.
        accountEdit.addTextChangedListener(watcher);

        titleBackView = (TextView) findViewById(R.id.title_back_id);
        // A default title that each matching type and operation branch below replaces.
        titleBackView.setText(R.string.forget_pwd);
        titleBackView.setOnClickListener(this);

        emailLayout = (RelativeLayout) findViewById(R.id.binding_email_layout);
        emailEdit = (AutoCompleteTextView) findViewById(R.id.binding_email_txt);
        emailClearButton = (ImageView) findViewById(R.id.email_clean_btn);
        emailClearButton.setOnClickListener(this);

        smsClearButton = (ImageView) findViewById(R.id.sms_code_clean);
        smsClearButton.setOnClickListener(this);

        inputLayout = (LinearLayout) findViewById(R.id.input_layout);
        // Shown by default; only the email binding branch hides it, in favour of the email field.
        inputLayout.setVisibility(View.VISIBLE);

        pwdClearButton = (ImageView) findViewById(R.id.pwd_clean);
        pwdClearButton.setOnClickListener(this);

        pwdTextView = (TextView) findViewById(R.id.pwd_txt);
        pwdEyeButton = (ImageView) findViewById(R.id.pwd_eye);
        pwdEyeButton.setOnClickListener(this);

        nextButton = (TextView) findViewById(R.id.binding_next);
        nextButton.setOnClickListener(this);

        titleActionView = (TextView) findViewById(R.id.title_action_id);
        titleActionView.setOnClickListener(this);
        Intent nint = getIntent();
        // Reads the flag with a default of false, so an intent without the extra takes the
        // extras-driven path.
        fromBindingPhone = nint.getBooleanExtra("binding_phone", false);
        if (fromBindingPhone)
        {
            type = TYPE_PHONE;
            operation = OP_BINDING;
            // Only whether the jump_text_gone extra is present matters, not its value. Without it
            // the action view reads as skip, and tapping it returns result 101.
            if (!nint.hasExtra("jump_text_gone"))
            {
                titleActionView.setText(R.string.setting_skip);
            }
        }
        else
        {
            // 绑定修改邮箱
            type = nint.getStringExtra("type");
            // These extras may be null, and then neither the email block nor the phone block below
            // matches.
            operation = nint.getStringExtra("operational");

        }
        // 短信验证布局
        phoneCodeLayout = (LinearLayout) findViewById(R.id.binding_phone_get_codes_ll);
        getCodesButton = (TextView) findViewById(R.id.binding_get_codes);
        codeEdit = (EditText) findViewById(R.id.binding_codes);
        // The code watcher is attached here in every mode, whether or not the code layout is
        // visible.
        codeEdit.addTextChangedListener(codeWatcher);

        getCodesButton.setOnClickListener(this);
        // 自动补全适配器
        EmailSuggestAdapter adapter = new EmailSuggestAdapter(getApplicationContext());
        emailEdit.setAdapter(adapter);
        emailEdit.setDropDownBackgroundResource(android.R.color.white);
        // Drops the suggestion list one dip below the field.
        emailEdit.setDropDownVerticalOffset(getResources().getDimensionPixelSize(R.dimen.dip_1));
        emailEdit.addTextChangedListener(emailEditWatcher);
        // Each branch sets visibility, titles, hints and the next button label. The label matters:
        // in the replacement flows, onClick compares it against string resources to decide which
        // step to run.
        if (TYPE_EMAIL.equals(type))
        {
            if (OP_BINDING.equals(operation))
            {
                // 绑定邮箱
                titleBackView.setText(R.string.binding_email_only);
                titleView.setText(R.string.input_binding_email);
                emailEdit.setHint(R.string.input_email);
                // Email binding hides the password area and shows the email field. emailEdit is
                // then the only input the next tap reads.
                inputLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                nextButton.setText(R.string.binding_txt);
            }
            else if (OP_CANCEL.equals(operation))
            {
                // 解绑邮箱
                inputLayout.setVisibility(View.VISIBLE);
                pwdTextView.setVisibility(View.VISIBLE);
                pwdEyeButton.setVisibility(View.VISIBLE);
                titleBackView.setText(R.string.cancel_binding_email);
                titleView.setText(R.string.input_pwd);
                accountEdit.setHint("");
                accountEdit.addTextChangedListener(watcher);
                // A visible-password input type keeps the typed text readable at first, which
                // matches pwdVisible starting true.
                accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                nextButton.setText(R.string.cancel_binding);

            }
            else if (OP_CHANGE.equals(operation))
            {
                // 替换邮箱
                pwdTextView.setVisibility(View.VISIBLE);
                pwdEyeButton.setVisibility(View.VISIBLE);
                titleBackView.setText(R.string.change_binding_email);
                titleView.setText(R.string.input_pwd);
                accountEdit.setHint("");
                accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // The next_text label marks step one of email replacement. VerifyPasswordTask
                // replaces it with change_binding once the password is accepted.
                nextButton.setText(R.string.next_text);
                accountEdit.addTextChangedListener(watcher);

            }
        }
        else if (TYPE_PHONE.equals(type))
        {
            if (OP_BINDING.equals(operation))
            {
                // 绑定手机 跳过跳出执行此步骤
                inputLayout.setVisibility(View.VISIBLE);
                titleBackView.setText(BaseUtils.getAppString(R.string.binding_phone));
                // The flag only changes the title text and colour here; the inputs are the same
                // either way.
                if (fromBindingPhone)
                {
                    titleView.setText(BaseUtils.getAppString(R.string.phone_goto_binding_text));
                    titleView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                }
                else
                {
                    titleView.setText(R.string.input_binding_phone);
                }
                pwdTextView.setVisibility(View.GONE);
                pwdEyeButton.setVisibility(View.GONE);
                accountEdit.setHint(R.string.login_phonenumber_hint);
                nextButton.setText(R.string.binding_txt);
                phoneCodeLayout.setVisibility(View.VISIBLE);
                // Phone binding adds the phone watcher, plus the shared focus listener on both the
                // number and code fields.
                accountEdit.addTextChangedListener(phoneEditWatcher);
                accountEdit.setOnFocusChangeListener(onFocusListener);
                codeEdit.addTextChangedListener(codeWatcher);
                codeEdit.setOnFocusChangeListener(onFocusListener);
                accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                // The phone input type and a 13-character cap leave room for an 11-digit number
                // with two spaces. isValidPhone and the tasks strip those spaces.
                accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
            }
            else if (OP_CANCEL.equals(operation))
            {
                // 解绑手机
                inputLayout.setVisibility(View.VISIBLE);
                pwdTextView.setVisibility(View.VISIBLE);
                pwdEyeButton.setVisibility(View.VISIBLE);
                titleBackView.setText(R.string.cancel_binding_phone);
                titleView.setText(R.string.input_pwd);
                accountEdit.setHint("");
                accountEdit.addTextChangedListener(watcher);
                accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                nextButton.setText(R.string.cancel_binding);

            }
            else if (OP_CHANGE.equals(operation))
            {
                // 替换
                pwdEyeButton.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.VISIBLE);
                pwdTextView.setVisibility(View.VISIBLE);
                titleBackView.setText(R.string.change_binding_phone);
                titleView.setText(R.string.input_pwd);
                accountEdit.setHint("");
                accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                nextButton.setText(R.string.next_text);
                // Phone replacement turns the next button on during setup, giving it the
                // pressed-style background.
                enableNextButton();

            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_back_id: // 返回
                // Back closes the screen without setting any result.
                finish();
                break;
            case R.id.title_action_id: // 跳过
                // Skip returns 101, the same code every success path sets, so a caller cannot tell
                // skip from success by the result code alone.
                setResult(101);
                finish();
                break;
            case R.id.email_clean_btn: // 清空邮箱
                emailEdit.getText().clear();
                emailClearButton.setVisibility(View.GONE);
                break;

            case R.id.pwd_clean: // 清空密码
                // accountEdit holds a password or a phone number depending on the mode. Clearing
                // it also hides its clear button until something shows it again.
                accountEdit.getText().clear();
                pwdClearButton.setVisibility(View.GONE);
                break;

            case R.id.pwd_eye: // 密码明文
                // When the text is visible it is masked with PasswordTransformationMethod;
                // otherwise HideReturnsTransformationMethod shows it plainly. The eye icon is
                // switched to match.
                if (pwdVisible)
                {
                    pwdEyeButton.setImageResource(R.drawable.eye_close_theme);
                    accountEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else
                {
                    pwdEyeButton.setImageResource(R.drawable.eye_open_theme);
                    accountEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // EditText的光标移动到文字末尾
                accountEdit.setSelection(accountEdit.getText().length());
                pwdVisible = !pwdVisible;
                break;
            case R.id.sms_code_clean: // 清空验证码
                codeEdit.getText().clear();
                smsClearButton.setVisibility(View.GONE);
                break;
            case R.id.binding_get_codes:// 发送 验证码
                // Locks the number field and the get-codes button before the request starts, so
                // neither can change or fire again while it runs. SendPhoneCodeTask unlocks them
                // on a null result or an error code.
                lockAccountInput();
                new SendPhoneCodeTask().execute(new Void[0]);
                break;
            case R.id.binding_next:
                // The email checks form one if/else-if chain, and the phone checks start a
                // separate one. Because type holds a single value, at most one branch runs per
                // tap.
                if (TYPE_EMAIL.equals(type) && OP_BINDING.equals(operation))
                {
                    // 绑定邮箱
                    emailLayout.setVisibility(View.VISIBLE);
                    // Stored in the field before the task starts, because BindEmailTask reads
                    // email in doInBackground and saves it on success. An invalid address gets a
                    // toast from isValidEmail, and no request is sent.
                    email = emailEdit.getText().toString().trim();
                    if (isValidEmail(email))
                    {
                        new BindEmailTask().execute(new Void[0]);
                    }
                }
                else if (TYPE_EMAIL.equals(type) && OP_CANCEL.equals(operation))
                {
                    // 解绑邮箱
                    pwdTextView.setVisibility(View.VISIBLE);
                    pwdEyeButton.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.VISIBLE);
                    // An empty password stops here with a toast and sends nothing to the server.
                    if (TextUtils.isEmpty(accountEdit.getText().toString()))
                    {
                        ToastUtil.showResource(R.string.register_no_empty_pwd);
                        return;
                    }
                    new UnbindEmailTask().execute(new Void[0]);
                }
                else if (TYPE_EMAIL.equals(type) && OP_CHANGE.equals(operation))
                {
                    // 替换邮箱
                    if (BaseUtils.getAppString(R.string.next_text).equals(nextButton.getText().toString()))
                    {
                        pwdTextView.setVisibility(View.VISIBLE);
                        pwdEyeButton.setVisibility(View.VISIBLE);
                        inputLayout.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(accountEdit.getText().toString()))
                        {
                            ToastUtil.showResource(R.string.register_no_empty_pwd);
                            return;
                        }
                        new VerifyPasswordTask().execute(new Void[0]);
                    }
                    else if (BaseUtils.getAppString(R.string.change_binding).equals(nextButton.getText().toString()))
                    {
                        emailLayout.setVisibility(View.VISIBLE);
                        inputLayout.setVisibility(View.GONE);
                        email = emailEdit.getText().toString().trim();
                        if (isValidEmail(email))
                        {
                            new ChangeEmailTask().execute(new Void[0]);
                        }
                    }
                }
                // Phone binding sends the number and code with no local format check. The server's
                // result codes decide which message is shown.
                if (TYPE_PHONE.equals(type) && OP_BINDING.equals(operation))
                {
                    // 绑定手机
                    new BindPhoneTask().execute(new Void[0]);

                }
                else if (TYPE_PHONE.equals(type) && OP_CANCEL.equals(operation))
                {
                    // 解绑 定手机
                    if (TextUtils.isEmpty(accountEdit.getText().toString()))
                    {
                        ToastUtil.showResource(R.string.register_no_empty_pwd);
                        return;
                    }
                    new UnbindPhoneTask().execute(new Void[0]);

                }
                else if (TYPE_PHONE.equals(type) && OP_CHANGE.equals(operation))
                {
                    // 替换手机

                    if (BaseUtils.getAppString(R.string.next_text).equals(nextButton.getText().toString()))
                    {
                        pwdTextView.setVisibility(View.VISIBLE);
                        pwdEyeButton.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(accountEdit.getText().toString()))
                        {
                            ToastUtil.showResource(R.string.register_no_empty_pwd);
                            return;
                        }
                        new VerifyPasswordTask().execute(new Void[0]);
                    }
                    else if (BaseUtils.getAppString(R.string.change_binding).equals(nextButton.getText().toString()))
                    {
                        // ChangePhoneTask sends account (saved in the password step) together with
                        // the new number and code now in the inputs.
                        new ChangePhoneTask().execute(new Void[0]);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 禁用下一步按钮 / 状态设置
     * */
    final void disableNextButton()
    {
        // The background turns to the normal drawable and the button ignores taps until
        // enableNextButton runs.
        nextButton.setBackgroundResource(R.drawable.binding_normal);
        nextButton.setEnabled(false);
    }

    /**
     * 启用下一步按钮 / 状态设置
     * */
    final void enableNextButton()
    {
        // The counterpart to disableNextButton: the pressed drawable marks the button as active
        // and taps are accepted again.
        nextButton.setBackgroundResource(R.drawable.binding_pressed);
        nextButton.setEnabled(true);
    }

    /**
     * 禁用获取验证码
     */
    final void disableGetCodesButton()
    {
        // Greys the text, swaps the background and blocks taps. lockAccountInput calls it while a
        // code request runs.
        getCodesButton.setTextColor(BaseUtils.getAppColor(R.color.cc_item_tab_text_unfocus));
        getCodesButton.setBackgroundResource(R.drawable.get_codes_background_normal);
        getCodesButton.setEnabled(false);
    }

    /**
     * 启用获取验证码
     */
    final void enableGetCodesButton()
    {
        // Restores the theme colour and pressed background. unlockAccountInput calls it after a
        // failed or null code request.
        getCodesButton.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        getCodesButton.setBackgroundResource(R.drawable.get_codes_background_pressed);
        getCodesButton.setEnabled(true);
    }

    /**
     * 判断是否符合手机格式
     */
    private boolean isValidPhone(String phone)
    {
        // A "1" followed by exactly ten digits, eleven characters in all.
        String chinaPhoneNumber = "^[1]\\d{10}$";
        // Only spaces are removed, so "138 0000 0000" becomes "13800000000" and matches. A dash or
        // any other separator stays in and makes the match fail.
        phone = phone.replaceAll(" ", "");
        Pattern regex;
        regex = Pattern.compile(chinaPhoneNumber);
        Matcher mm;

        mm = regex.matcher(phone);

        // Input made only of spaces is empty after stripping and returns false.
        return TextUtils.isEmpty(phone) ? false : mm.matches();
    }

    /**
     * 倒计时启动
     */
    private void startCountdown(long countDown)
    {
        // The server value is in seconds and is converted to milliseconds, with a one-second tick.
        // For example, 60 gives 60000 ms in steps of 1000 ms.
        new PhoneCodeCountDownTimer(BindingPhoneOrEmailActivity.this, countDown * 1000L, 1000L).start();
    }

    /**
     * 锁住账户输入框，禁用获取验证码，隐藏清空按钮
     */
    private void lockAccountInput()
    {
        // The grey hint colour shows the field is locked, and hiding the clear button stops the
        // number being wiped mid-request.
        accountEdit.setEnabled(false);
        accountEdit.setTextColor(BaseUtils.getAppColor(R.color.hint_text_color));
        disableGetCodesButton();
        pwdClearButton.setVisibility(View.GONE);
    }

    /**
     * 解开账号输入框，启用获取验证码，并设置获取验证码按钮文字
     */
    final void unlockAccountInput()
    {
        accountEdit.setEnabled(true);
        accountEdit.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        // Restores the get_codes label, which SendPhoneCodeTask.onPreExecute replaced with loading
        // text.
        getCodesButton.setText(BaseUtils.getAppString(R.string.get_codes));
        enableGetCodesButton();
        pwdClearButton.setVisibility(View.VISIBLE);
    }

    /**
     * 邮箱格式检验
     */
    public boolean isValidEmail(String email)
    {
        // The pattern is compiled on every call. A mismatch shows the email_error toast before
        // returning false, so callers need not show their own message.
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);
        if (!matcher.matches())
        {
            ToastUtil.showResource(R.string.email_error);
            return false;
        }
        return true;
    }

    private void resendVerification()
    {
        // Starts BindingPhoneTask with this activity. Both unbind tasks call it when the server
        // answers 1102.
        new BindingPhoneTask(this).execute(new Object[0]);
    }

    /**
     * 绑定邮箱
     */
    private class BindEmailTask extends BaseAsyncTask
    {
        @Override
        protected void onPostExecute(Object result)
        {
            // runRequest returns null when the call throws, so handleResult has to accept null.
            handleResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object... arg0)
        {
            // The cast holds because onClick passes a Void[] array, which varargs passes through
            // as the array itself.
            return runRequest((Void[]) arg0);
        }

        protected ResponseParser runRequest(Void... params)
        {
            ResponseParser respParser = null;
            try
            {
                // Sends the address that onClick stored in email just before starting the task.
                respParser = api.bindEmail(email);
                LogUtil.debug("BindingEmailTask", "BindingEmailTask>>>" + email);
            }
            catch (Exception e)
            {
                // Any exception is only printed, and the null result then makes handleResult do
                // nothing: no toast and no unlock.
                e.printStackTrace();
            }
            return respParser;
        }

        protected void handleResult(ResponseParser respParser)
        {
            if (respParser != null)
            {
                if (respParser.isSuccess())
                {
                    // Updates both the shared UserInfo from MTApp and the stored record with the
                    // same values, so the two stay in step; accountName takes the new address.
                    UserDao dao = new UserDao(getApplicationContext());
                    UserInfo userInfo = MTApp.getInstance().getUserInfo();
                    userInfo.emailFlag = "Y";
                    userInfo.accountName = email;
                    dao.updateAccountEmailFlag(userInfo.userId, email, "Y");

                    setResult(101);
                    finish();
                }
                else
                {
                    // Codes 1101 and 1102 get their own toasts; any other code goes to the
                    // handleResultCode that this class inherits.
                    switch (respParser.getResultCode())
                    {
                        case 1101:
                            ToastUtil.showResource(R.string.email_exists);
                            break;
                        case 1102:
                            ToastUtil.showResource(R.string.dinding_email_exists);
                            break;
                        default:

                            handleResultCode(respParser.getResultCode());

                            break;
                    }
                }
            }
        }

    }

    /**
     * 解绑邮箱
     */
    private class UnbindEmailTask extends BaseAsyncTask
    {
        @Override
        protected void onPostExecute(Object result)
        {
            handleResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object... arg0)
        {
            return runRequest((Void[]) arg0);
        }

        protected ResponseParser runRequest(Void... params)
        {
            ResponseParser respParser = null;
            try
            {
                // Sends the password typed into accountEdit.
                respParser = api.unbindEmail(accountEdit.getText().toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return respParser;
        }

        protected void handleResult(ResponseParser respParser)
        {
            // A failed request ends silently, leaving the screen as it was.
            if (respParser == null)
            {
                return;
            }
            LogUtil.debug("BindingEmailTask", "BindingEmailTask>>>" + respParser.getResultCode() + respParser.isSuccess());
            if (respParser.isSuccess())
            {
                // Clears the email flag to "N" and empties accountName, both in memory and in the
                // stored record.
                UserDao dao = new UserDao(getApplicationContext());
                UserInfo userInfo = MTApp.getInstance().getUserInfo();
                userInfo.emailFlag = "N";
                userInfo.accountName = "";
                dao.updateAccountEmailFlag(userInfo.userId, "", "N");

                setResult(101);
                finish();

            }
            else
            {
                // 1101 reports a wrong password. 1102 starts resendVerification instead of showing
                // a message.
                switch (respParser.getResultCode())
                {
                    case 1101:
                        ToastUtil.showResource(R.string.binding_pwd_error);
                        break;
                    case 1102:
                        resendVerification();
                        break;
                    default:

                        handleResultCode(respParser.getResultCode());

                        break;
                }
            }

        }

    }

    /**
     * 更换邮箱
     * */
    private class ChangeEmailTask extends BaseAsyncTask
    {

        @Override
        protected void onPostExecute(Object result)
        {
            handleResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object... arg0)
        {
            return runRequest((Void[]) arg0);
        }

        protected ResponseParser runRequest(Void... params)
        {
            ResponseParser respParser = null;
            try
            {
                // account is the password text accepted in step one; email is the new address
                // checked in onClick.
                respParser = api.changeEmail(account, email);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return respParser;
        }

        protected void handleResult(ResponseParser respParser)
        {
            if (respParser != null)
            {
                if (respParser.isSuccess())
                {
                    // 更新UserInfo
                    UserDao dao = new UserDao(getApplicationContext());
                    UserInfo userInfo = MTApp.getInstance().getUserInfo();
                    // Same updates as a fresh binding: flag "Y", and accountName set to the new
                    // address.
                    userInfo.emailFlag = "Y";
                    userInfo.accountName = email;
                    dao.updateAccountEmailFlag(userInfo.userId, email, "Y");

                    setResult(101);
                    finish();
                }
                else
                {
                    // 1103 means the new address equals the current one. 1101 and 1102 report a
                    // wrong password and an address already in use.
                    switch (respParser.getResultCode())
                    {
                        case 1101:
                            ToastUtil.showResource(R.string.binding_pwd_error);
                            break;
                        case 1102:
                            ToastUtil.showResource(R.string.email_exists);
                            break;
                        case 1103:
                            ToastUtil.showResource(R.string.change_email_equals);
                            break;
                        default:

                            handleResultCode(respParser.getResultCode());

                            break;

                    }
                }
            }
        }

    }

    /**
     * 替换前校验密码
     */
    private class VerifyPasswordTask extends BaseAsyncTask
    {
        @Override
        protected void onPostExecute(Object result)
        {
            handleResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object... arg0)
        {
            return runRequest((Void[]) arg0);
        }

        protected ResponseParser runRequest(Void... params)
        {
            ResponseParser respParser = null;
            try
            {
                // Sends whatever is in accountEdit, which in step one of replacement is the
                // password.
                respParser = api.checkPassword(accountEdit.getText().toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return respParser;
        }

        protected void handleResult(ResponseParser respParser)
        {
            if (respParser == null)
            {
                return;
            }
            // On success the same screen is reconfigured for step two rather than opening a new
            // one.
            if (respParser.isSuccess())
            {
                if (TYPE_PHONE.equals(type))
                {
                    // 替换手机
                    account = accountEdit.getText().toString();

                    titleBackView.setText(BaseUtils.getAppString(R.string.change_binding_phone));
                    titleView.setText(R.string.change_binding_phone_txt);
                    titleView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
                    accountEdit.setHint(R.string.login_phonenumber_hint);
                    accountEdit.setText("");
                    // The change_binding label sends the next tap in onClick to the
                    // ChangePhoneTask branch.
                    nextButton.setText(R.string.change_binding);
                    pwdTextView.setVisibility(View.GONE);
                    pwdEyeButton.setVisibility(View.GONE);
                    // 短信验证布局
                    phoneCodeLayout.setVisibility(View.VISIBLE);
                    // The phone listeners and the phone input setup are applied only now, since
                    // step one used the field for a password.
                    accountEdit.addTextChangedListener(phoneEditWatcher);
                    accountEdit.setOnFocusChangeListener(onFocusListener);
                    codeEdit.addTextChangedListener(codeWatcher);
                    codeEdit.setOnFocusChangeListener(onFocusListener);
                    accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                    accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
                }
                if (TYPE_EMAIL.equals(type))
                {
                    // The password is kept in account for ChangeEmailTask, then the password area
                    // is hidden and the email field shown.
                    account = accountEdit.getText().toString();
                    // 替换邮箱
                    pwdTextView.setVisibility(View.GONE);
                    pwdEyeButton.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.VISIBLE);
                    titleBackView.setText(BaseUtils.getAppString(R.string.change_binding_email));
                    titleView.setText(R.string.change_binding_email_txt);
                    titleView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
                    accountEdit.setText("");
                    nextButton.setText(R.string.change_binding);
                    // Attaches the general watcher to accountEdit once more.
                    accountEdit.addTextChangedListener(watcher);
                }
            }
            else
            {
                switch (respParser.getResultCode())
                {
                    // 1001 is reported as an empty password and 1005 as a wrong one; other codes
                    // use the inherited handler.
                    case 1001:
                        ToastUtil.showResource(R.string.register_no_empty_pwd);
                        break;
                    case 1005:
                        ToastUtil.showResource(R.string.binding_pwd_error);
                        break;
                    default:

                        handleResultCode(respParser.getResultCode());

                        break;

                }
            }
        }
    }

    /**
     * 绑定手机
     */
    private class BindPhoneTask extends BaseAsyncTask
    {
        @Override
        protected void onPostExecute(Object result)
        {
            handleResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object... arg0)
        {
            return runRequest((Void[]) arg0);
        }

        protected ResponseParser runRequest(Void... params)
        {
            ResponseParser respParser = null;
            try
            {
                // Sends the number with its spaces removed, plus the code exactly as typed.
                respParser = api.bindPhoneNumber(accountEdit.getText().toString().replaceAll(" ", ""), codeEdit
                        .getText().toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return respParser;
        }

        protected void handleResult(ResponseParser respParser)
        {
            if (respParser == null)
            {
                return;
            }
            if (respParser.isSuccess())
            {
                UserDao dao = new UserDao(getApplicationContext());
                UserInfo userInfo = MTApp.getInstance().getUserInfo();
                // Sets the phone flag, the number without spaces and authLevel 10 in memory. It
                // stores the same values, with the level as the string "10".
                userInfo.phoneNumberFlag = "Y";
                userInfo.phoneNumber = accountEdit.getText().toString().replaceAll(" ", "");
                userInfo.authLevel = 10;
                dao.updatePhoneNumber(userInfo.userId, userInfo.phoneNumber, "Y", "10");
                // Both branches set 101, so fromBindingPhone does not change the result the caller
                // sees.
                if (fromBindingPhone)
                {
                    setResult(101);
                }
                else
                {
                    setResult(101);
                }
                finish();
            }
            else
            {
                // Codes 1101 to 1104 cover a wrong code, an expired code, a number bound elsewhere
                // and a number already bound.
                switch (respParser.getResultCode())
                {
                    case 1101:
                        ToastUtil.showResource(R.string.code_error);
                        break;
                    case 1102:
                        ToastUtil.showResource(R.string.code_expired);
                        break;
                    case 1103:
                        ToastUtil.showResource(R.string.phone_number_exist_binding);
                        break;
                    case 1104:
                        ToastUtil.showResource(R.string.phone_number_binded);
                        break;
                    default:
                        handleResultCode(respParser.getResultCode());
                        break;
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    private class SendPhoneCodeTask extends BaseAsyncTask
    {
        @Override
        protected void onPostExecute(Object result)
        {
            handleResult((CountDown) result);
        }

        @Override
        protected Object doInBackground(Object... arg0)
        {
            return runRequest((Void[]) arg0);
        }

        @Override
        protected void onPreExecute()
        {
            // Shows loading text until handleResult runs, or until unlockAccountInput puts back
            // the get_codes label.
            getCodesButton.setText(BaseUtils.getAppString(R.string.register_phone_getcodes_loading));
        }

        protected CountDown runRequest(Void... params)
        {
            CountDown countDown = null;
            try
            {
                // Sends the number without spaces and the literal "BND" to the SMS endpoint.
                countDown = api.sendVerificationSms(accountEdit.getText().toString().replaceAll(" ", ""), "BND");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return countDown;
        }

        protected void handleResult(CountDown countDown)
        {
            if (countDown == null)
            {
                // A request that threw leaves no result, so the inputs are unlocked for a retry.
                unlockAccountInput();
                return;
            }
            if (countDown.isSuccess())
            {

                // On success the inputs stay locked, and a countdown starts using the
                // server-supplied number of seconds.
                startCountdown(countDown.countDown);// 隐藏的倒计时

            }
            else
            {
                // Each known code gets its own toast, and every failure, known or not, ends by
                // unlocking the inputs at the bottom of this branch.
                switch (countDown.getResultCode())
                {
                    case 1101:
                        // 手机格式错误
                        ToastUtil.showResource(R.string.phone_error);

                        break;
                    case 1102:
                        // 手机号已注册
                        ToastUtil.showResource(R.string.phone_regist);
                        break;
                    case 1103:
                        // 用户不存在
                        ToastUtil.showResource(R.string.user_notregist);
                        break;
                    case 1104:
                        // 获取验证码频繁
                        ToastUtil.showResource(R.string.phone_getcodesmore);
                        break;
                    default:
                        handleResultCode(countDown.getResultCode());
                        break;
                }
                unlockAccountInput();
            }

        }

    }

    /**
     * 解绑定手机
     */
    private class UnbindPhoneTask extends BaseAsyncTask
    {
        @Override
        protected void onPostExecute(Object result)
        {
            handleResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object... arg0)
        {
            return runRequest((Void[]) arg0);
        }

        protected ResponseParser runRequest(Void... params)
        {
            ResponseParser respParser = null;
            try
            {
                // Sends the password from accountEdit to confirm the unbind.
                respParser = api.unbindPhoneNumber(accountEdit.getText().toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return respParser;
        }

        protected void handleResult(ResponseParser respParser)
        {
            if (respParser == null)
            {
                return;
            }
            if (respParser.isSuccess())
            {
                UserDao dao = new UserDao(getApplicationContext());
                UserInfo userInfo = MTApp.getInstance().getUserInfo();
                // Clears the number, sets the flag to "N" and drops authLevel to 0, mirroring the
                // values written by BindPhoneTask.
                userInfo.phoneNumberFlag = "N";
                userInfo.phoneNumber = "";
                userInfo.authLevel = 0;
                dao.updatePhoneNumber(userInfo.userId, "", "N", "0");

                setResult(101);
                finish();

            }
            else
            {
                // As in UnbindEmailTask, 1102 starts resendVerification instead of showing a
                // toast.
                switch (respParser.getResultCode())
                {
                    case 1101:
                        ToastUtil.showResource(R.string.binding_pwd_error);
                        break;
                    case 1102:
                        resendVerification();
                        break;
                    default:
                        handleResultCode(respParser.getResultCode());
                        break;
                }
            }

        }

    }

    /**
     * 替换手机
     */
    private class ChangePhoneTask extends BaseAsyncTask
    {
        @Override
        protected void onPostExecute(Object result)
        {
            handleResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object... arg0)
        {
            return runRequest((Void[]) arg0);
        }

        protected ResponseParser runRequest(Void... params)
        {
            ResponseParser respParser = null;
            try
            {
                // Sends the step-one password, the new number without spaces and the SMS code.
                respParser = api.changePhoneNumber(account, accountEdit.getText().toString().replaceAll(" ", ""),
                        codeEdit.getText().toString());

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return respParser;
        }

        protected void handleResult(ResponseParser respParser)
        {
            if (respParser == null)
            {
                return;
            }
            if (respParser.isSuccess())
            {
                UserDao dao = new UserDao(getApplicationContext());
                UserInfo userInfo = MTApp.getInstance().getUserInfo();
                // Writes flag "Y" and the new number to memory. The stored record gets the same
                // number with level "10".
                userInfo.phoneNumberFlag = "Y";
                userInfo.phoneNumber = accountEdit.getText().toString().replaceAll(" ", "");
                dao.updatePhoneNumber(userInfo.userId, userInfo.phoneNumber, "Y", "10");

                setResult(101);
                finish();
            }
            else
            {
                // Five codes map to specific toasts, from a bad or expired code to a number that
                // is already bound; any other code falls to the inherited handler.
                switch (respParser.getResultCode())
                {
                    case 1101: // 验证码错误
                        ToastUtil.showResource(R.string.code_error);
                        break;
                    case 1102: // 过期
                        ToastUtil.showResource(R.string.code_expired);
                        break;
                    case 1103: // 已存在
                        ToastUtil.showResource(R.string.phone_number_exist);
                        break;
                    case 1104: // 密码错误
                        ToastUtil.showResource(R.string.error_pwd);
                        break;
                    case 1105: // 已存在绑定记录
                        ToastUtil.showResource(R.string.phone_number_binded);
                        break;
                    default:

                        handleResultCode(respParser.getResultCode());

                        break;

                }
            }

        }
    }
}
