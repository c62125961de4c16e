/*
 * Shows whether the signed-in user has a phone number and an email bound to the account, and lets
 * them bind, unbind or change either, or change the password. showBindingInfo reads the shared
 * UserInfo from MTApp on create and on every resume and fills the two rows. Tapping a row inflates
 * an option panel into the page container. showAttachmentOptions labels its choices from the
 * binding flags and records the row in bindingType. onClick then starts
 * BindingPhoneOrEmailActivity with a type and an operation extra and removes the panel. The
 * password option opens a dialog whose buttons and input watcher are separate listener classes
 * given this activity.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.dao.UserDao;
import app.util.LogUtil;
import app.util.BaseUtils;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;

public class AccountNumberSafeActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Request code used when starting BindingPhoneOrEmailActivity; onActivityResult refreshes the
     * rows when the returned result code equals this value.
     */
    public static final int REQUEST_BINDING = 101;
    /**
     * TYPE_ values go into the type extra and into bindingType; OPERATION_ values go into the
     * operational extra.
     */
    private static final String TYPE_PHONE = "Phone";
    private static final String TYPE_EMAIL = "Email";
    private static final String OPERATION_CANCEL = "cancel";
    private static final String OPERATION_CHANGE = "change";
    private static final String OPERATION_BINDING = "binding";

    private TextView titleBackButton;
    private TextView boundPhoneText;// 联系方式Text
    private TextView boundEmailText;
    private RelativeLayout bindEmailRow;
    private RelativeLayout bindPhoneRow;
    private TextView bindEmailButton;
    private TextView bindPhoneButton;
    private TextView editPasswordButton;// 修改密码
    private RelativeLayout accountContainer;
    private RelativeLayout emailRow;
    private TextView recordChooseView;
    private TextView photoChooseView;
    private TextView cancelView;
    private View attachmentView;// 添加附件布局
    /**
     * Set by showAttachmentOptions to TYPE_PHONE or TYPE_EMAIL and read by the panel clicks in
     * onClick; it keeps its last value after the panel closes.
     */
    private  String bindingType = ""; // 绑定类型
    InputMethodManager inputMethodManager = null;
    ApiClient accountManager;
    private UserDao bindingPresenter;

    private UserInfo userInfo;

    /**
     * Static package-level route into the private verifyPassword for code outside this class.
     */
    static void callVerifyPassword(AccountNumberSafeActivity activity, String password) {
        activity.verifyPassword(password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_number_safe_layout);
        accountManager = ApiClient.getInstance();
        initViews();
        // onResume calls showBindingInfo as well, so on first start the rows are filled twice.
        showBindingInfo();
    }

    /**
     * 初始化Views
     */
    public void initViews() {
        titleBackButton = (TextView) findViewById(R.id.title_back_id);
        titleBackButton.setText(R.string.setting_account_safe);
        titleBackButton.setOnClickListener(this);
        accountContainer = (RelativeLayout) findViewById(R.id.account_number_safe);
        boundPhoneText = (TextView) findViewById(R.id.bound_phone); // 绑定手机或邮箱
        bindEmailButton = (TextView) findViewById(R.id.binding_email_btn);// 绑定邮箱
        bindPhoneButton = (TextView) findViewById(R.id.binding_phone_btn);// 绑定手机
        bindEmailRow = (RelativeLayout) findViewById(R.id.binding_email);
        bindEmailRow.setOnClickListener(this);
        bindPhoneRow = (RelativeLayout) findViewById(R.id.binding_phone);
        bindPhoneRow.setOnClickListener(this);
        editPasswordButton = (TextView) findViewById(R.id.edit_password);
        editPasswordButton.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void showBindingInfo() {
        // A new UserDao is made on every call, and UserInfo is re-read so changes made elsewhere
        // appear after resume; userInfo must not be null. A flag of exactly "Y" means bound; any
        // other value, including null, shows the not-bound text.
        bindingPresenter = new UserDao(this);
        userInfo = MTApp.getInstance().getUserInfo();
        // 绑定手机
        if ("Y".equals(userInfo.phoneNumberFlag)) {
            final String phoneNumber = userInfo.phoneNumber;
            bindPhoneButton.setText(phoneNumber);
            bindPhoneButton.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        } else {
            bindPhoneButton.setText(BaseUtils.getAppString(R.string.not_binding_txt));
            bindPhoneButton.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
        }
        LogUtil.verbose("ANS", userInfo.phoneNumber + "  " + userInfo.phoneNumberFlag);

        // 绑定邮箱
        if ("Y".equals(userInfo.emailFlag)) {
            // The email shown is taken from accountName.
            String email = userInfo.accountName;
            // Local parts longer than 20 characters are shortened. With 25 characters before @,
            // index is 25, repStr is characters 9 to 24, and repExtra is the marker string plus
            // characters 16 to 24. The result keeps the first 9 characters, the marker, the last 9
            // characters and the domain.
            int index = email.lastIndexOf("@");
            if (index > 20) {
                String repExtra = getString(R.string.account_safe_email_more) + email.substring(index - 9, index);
                String repStr = email.substring(9, index);
                email = email.replace(repStr, repExtra);
                bindEmailButton.setText(email);
                bindEmailButton.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            } else {
                bindEmailButton.setText(email);
                bindEmailButton.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            }
        } else {
            bindEmailButton.setText(BaseUtils.getAppString(R.string.not_binding_txt));
            bindEmailButton.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.verbose("AccountNumberSafeActivity", "onResume");
        // Refreshes the rows each time the screen returns, including after
        // BindingPhoneOrEmailActivity closes.
        showBindingInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.binding_phone:
                // Each tap inflates a fresh panel and adds it to the container before
                // showAttachmentOptions runs. That order matters because the method finds the
                // option views through the activity's findViewById.
                attachmentView = LayoutInflater.from(this).inflate(R.layout.add_attachment_choose_layout, accountContainer, false);
                accountContainer.addView(attachmentView);
                showAttachmentOptions(TYPE_PHONE);
                attachmentView.setVisibility(View.VISIBLE);
                break;
            case R.id.binding_email:
                attachmentView = LayoutInflater.from(this).inflate(R.layout.add_attachment_choose_layout, accountContainer, false);
                accountContainer.addView(attachmentView);
                showAttachmentOptions(TYPE_EMAIL);
                break;
            case R.id.edit_password:
                showChangePasswordDialog();
                break;
            case R.id.attachment_record_choose:
                // The first choice unbinds when the selected item is bound and binds when it is
                // not; the "Y" flag decides the operational extra.
                if (TYPE_EMAIL.equals(bindingType)) {
                    LogUtil.debug("AccountNumberSafeActivity", "AccountNumberSafeActivityCancelPhone");
                    Intent intent = new Intent(this, BindingPhoneOrEmailActivity.class);
                    intent.putExtra("type", TYPE_EMAIL);
                    // putExtra with the same key is overwritten by the flag check below, so that
                    // check decides the final operation.
                    intent.putExtra("operational", OPERATION_CANCEL);

                    if ("Y".equals(userInfo.emailFlag)) {
                        intent.putExtra("operational", OPERATION_CANCEL);
                    } else {
                        intent.putExtra("operational", OPERATION_BINDING);
                    }


                    startActivityForResult(intent, REQUEST_BINDING);
                }
                if (TYPE_PHONE.equals(bindingType)) {
                    LogUtil.debug("AccountNumberSafeActivity", "AccountNumberSafeActivityCancelPhone");
                    Intent intent = new Intent(this, BindingPhoneOrEmailActivity.class);
                    intent.putExtra("type", TYPE_PHONE);
                    if ("Y".equals(userInfo.phoneNumberFlag)) {
                        intent.putExtra("operational", OPERATION_CANCEL);
                    } else {
                        intent.putExtra("operational", OPERATION_BINDING);

                    }
                    startActivityForResult(intent, REQUEST_BINDING);
                }
                // The panel is removed whichever type was handled.
                removeOptionPanel();
                break;
            case R.id.attachment_photo_choose:
                // The second choice asks BindingPhoneOrEmailActivity to change the binding of the
                // selected type.
                if (TYPE_EMAIL.equals(bindingType)) {
                    LogUtil.debug("AccountNumberSafeActivity", "AccountNumberSafeActivityChangePhone");
                    Intent intent = new Intent(this, BindingPhoneOrEmailActivity.class);
                    intent.putExtra("type", TYPE_EMAIL);
                    intent.putExtra("operational", OPERATION_CHANGE);
                    startActivityForResult(intent, REQUEST_BINDING);
                }
                if (TYPE_PHONE.equals(bindingType)) {
                    LogUtil.debug("AccountNumberSafeActivity", "AccountNumberSafeActivityChangePhone");
                    Intent intent = new Intent(this, BindingPhoneOrEmailActivity.class);
                    intent.putExtra("type", TYPE_PHONE);
                    intent.putExtra("operational", OPERATION_CHANGE);
                    startActivityForResult(intent, REQUEST_BINDING);
                }
                removeOptionPanel();
                break;
            case R.id.attachment_cancel:
                removeOptionPanel();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The check compares resultCode, not requestCode, with REQUEST_BINDING.
        if (resultCode == REQUEST_BINDING) {
            showBindingInfo();
        }
    }

    /**
     * 绑定手机或邮箱的选项弹框
     *
     * @param type 绑定类型
     */
    private void showAttachmentOptions(String type) {
        // A clickable panel takes taps on its background itself instead of passing them to the
        // rows beneath.
        attachmentView.setClickable(true);
        recordChooseView = (TextView) findViewById(R.id.attachment_record_choose);
        photoChooseView = (TextView) findViewById(R.id.attachment_photo_choose);
        cancelView = (TextView) findViewById(R.id.attachment_cancel);
        // 绑定手机
        if (TYPE_PHONE.equals(type)) {
            bindingType = TYPE_PHONE;
            recordChooseView.setText(R.string.cancel_binding_phone);
            photoChooseView.setText(R.string.change_binding_phone);
            // Unbinding the phone is offered only when both phone and email are bound. With only
            // the phone bound, just the change option remains. With no phone, the change option is
            // hidden and the first option becomes a bind action.
            if ("Y".equals(userInfo.phoneNumberFlag) && "Y".equals(userInfo.emailFlag)) {
                recordChooseView.setTextColor(BaseUtils.getAppColor(R.color.menu_text_color));
                recordChooseView.setVisibility(View.VISIBLE);
            } else if ("Y".equals(userInfo.phoneNumberFlag)) {
                recordChooseView.setVisibility(View.GONE);
            } else {
                photoChooseView.setVisibility(View.GONE);
                recordChooseView.setText(BaseUtils.getAppString(R.string.binding_phone));
            }


        }
        // 绑定邮箱
        if (TYPE_EMAIL.equals(type)) {
            bindingType = TYPE_EMAIL;
            recordChooseView.setText(R.string.cancel_binding_email);
            photoChooseView.setText(R.string.change_binding_email);

            // Same rules for email. Because the layout is freshly inflated, the first branch only
            // recolours and relies on the default visibility.
            if ("Y".equals(userInfo.emailFlag) && "Y".equals(userInfo.phoneNumberFlag)) {
                recordChooseView.setTextColor(BaseUtils.getAppColor(R.color.menu_text_color));
            } else if ("Y".equals(userInfo.emailFlag)) {
                recordChooseView.setVisibility(View.GONE);
            } else {
                photoChooseView.setVisibility(View.GONE);
                recordChooseView.setText(BaseUtils.getAppString(R.string.binding_email_only));

            }
        }

        recordChooseView.setOnClickListener(this);
        photoChooseView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Listeners are attached again on every call because each panel is a newly inflated view.
        attachmentView.setOnTouchListener(new AccountNumberSafeTouchListener(this));

    }

    /**
     * 移除选项弹框
     */
    final void removeOptionPanel() {
        // Both checks make a second call harmless: after removal attachmentView is null, and a
        // view not in the container is left alone.
        if (null != attachmentView && -1 != accountContainer.indexOfChild(attachmentView)) {
            accountContainer.removeView(attachmentView);
            attachmentView = null;
        }
    }

    /**
     * 修改密码
     */
    private void showChangePasswordDialog() {
        View dialogView = BaseUtils.inflateView(this, R.layout.setting_change_pwd_dialog_layout);
        final EditText answerText = (EditText) dialogView.findViewById(R.id.setting_change_pwg_et);
        // Focus is requested and the keyboard forced open before the dialog is built.
        answerText.setFocusable(true);
        answerText.setFocusableInTouchMode(true);
        answerText.requestFocus(); // 获取焦点 光标出现
        // 显示键盘
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(answerText, InputMethodManager.SHOW_FORCED);
        // 强制弹出键盘
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        AlertDialog.Builder builder = new AlertDialog.Builder(this); // 使用系统对话框样式
        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.confirm_text), new AccountPasswordConfirmListener(this, answerText));
        // The cancel listener gets the same input field as the confirm listener.
        builder.setNegativeButton(getString(R.string.confirm_cancel), new HideKeyboardOnClickListener(this, answerText));
        Dialog alertDialog = builder.create();
        // 当用户点击外部 dialog 不消失
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show(); // 显示弹出框

        // 检测对话框内输入的答案
        final Button positiveButton = ((AlertDialog) alertDialog).getButton(AlertDialog.BUTTON_POSITIVE);
        // Confirm starts disabled; the text watcher receives both the input field and this button.
        positiveButton.setEnabled(false); // 设定确定按钮不可用
        answerText.addTextChangedListener(new ButtonEnableTextWatcher(this, answerText, positiveButton)); // 监控答案的输入框

    }

    /**
     * 验证密码
     *
     * @param password 输入的密码
     */
    private void verifyPassword(String password) {
        // The check runs on BaseAsyncTask.EXECUTOR rather than the default AsyncTask executor.
        new CheckPasswordTask(this, password).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first key-up of a press counts. Back closes the option panel if one is showing
        // and otherwise finishes the screen; the event is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (attachmentView != null && attachmentView.getVisibility() != View.GONE) {
                removeOptionPanel();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

}
