/*
 * Drives the app's account screens end to end under Robolectric against the replacement server
 * that AppRun starts. Each test begins from AppRun.launch or AppRun.login, which clear AppRun's
 * screen stack, so tests share only the server and its accounts; every account name or phone
 * number is unique to its test for that reason. Helpers either type into a screen's fields and
 * click, letting AppRun.pump play out the screens that follow, or seed accounts straight through
 * AppRun.call, and verification codes are read back from ReplacementServer.lastCode.
 */
package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ReplacementServer;

/** Account: register, log in, reset the password, the user agreement and log out, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the screen has no such view.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** A phone account made on the server as the phone register screen would. */
    private static void signUpPhone(String phone, String password) throws Exception {
        // Must come first because AppRun.call builds its URL from the server, which is null until
        // startServer has run.
        AppRun.startServer();
        // Arguments after the path are name and value pairs. The code request comes first so that
        // lastCode(phone) holds a code for the register call to quote.
        AppRun.call("verification_code/send_sms", "phone_number", phone, "type", "RGS");
        AppRun.call("passport/register_via_phone_number", "phone_number", phone, "user_pwd", password,
                "verification_code", ReplacementServer.lastCode(phone), "accept_agreement_flag", "Y");
    }

    /** Clicks the positive button of the dialog the screen shows and returns the screen after it. */
    private static Activity confirm() throws Exception {
        // Takes whichever dialog was shown most recently; if the screen showed none, this throws
        // NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click may finish or start screens; pump hands that to AppRun so the returned screen
        // is the new top.
        return AppRun.pump();
    }

    /** From the class list: mine tab, settings, exit, confirm. */
    private static Activity logOut(Activity main) throws Exception {
        // The screen this tab click returns is ignored: the settings entry is looked up in main's
        // own view tree.
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        Activity setting = AppRun.click(main.findViewById(R.id.mine_my_setting_id));
        AppRun.click(setting.findViewById(R.id.setting_exit));
        return confirm();
    }

    @Test
    public void registerByEmailLogOutAndLogInAgain() throws Exception {
        Activity login = AppRun.launch();
        Activity phone = AppRun.click(login.findViewById(R.id.login_register));
        assertTrue(phone instanceof PhoneRegisterActivity);
        Activity register = AppRun.click(phone.findViewById(R.id.register_emali));
        assertTrue(register instanceof RegisterActivity);
        // Seeds the same address on the server first, so the first submit must fail with the
        // "already exists" toast.
        AppRun.signUp("taken@example.com", "abc12345");
        type(register, R.id.register_account, "taken@example.com");
        type(register, R.id.register_pwd, "abc12345");
        AppRun.click(register.findViewById(R.id.register_btn_id));
        assertEquals(register.getString(R.string.register_account_already_exist), AppRun.lastToast());
        type(register, R.id.register_account, "newcomer@example.com");
        type(register, R.id.register_pwd, "abc12345");
        // The same screen and password with a fresh address now succeeds, and the app moves on to
        // binding a phone or e-mail.
        Activity binding = AppRun.click(register.findViewById(R.id.register_btn_id));
        assertTrue(binding instanceof BindingPhoneOrEmailActivity);
        Activity setting = AppRun.click(binding.findViewById(R.id.title_action_id));
        assertTrue(setting instanceof SettingActivity);
        // An e-mail account has not accepted the agreement yet: the class list asks for it.
        Activity agreement = AppRun.click(setting.findViewById(R.id.title_action_id));
        assertTrue(agreement instanceof UserAgreementActivity);
        Activity main = AppRun.click(agreement.findViewById(R.id.accept_agreement));
        assertTrue(main instanceof MainActivity);
        // A new account has no classes, so the class list shows its empty view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_cc_view).getVisibility());

        assertTrue(logOut(main) instanceof LoginActivity);
        // After logging out, a fresh start lands on the login screen instead of the class list.
        assertTrue("the stored login is cleared", AppRun.launch() instanceof LoginActivity);
        main = AppRun.login("newcomer@example.com", "abc12345");
        assertTrue(main instanceof MainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_cc_view).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheLoginFailure() throws Exception {
        // signUp posts through AppRun.call, which needs the server to be running; AppRun.login
        // would start it only later.
        AppRun.startServer();
        AppRun.signUp("forgetful@example.com", "abc12345");
        Activity shown = AppRun.login("forgetful@example.com", "abc99999");
        assertTrue(shown instanceof LoginActivity);
        assertEquals(shown.getString(R.string.login_failed), AppRun.lastToast());
    }

    @Test
    public void registerByPhoneWithCode() throws Exception {
        Activity login = AppRun.launch();
        Activity phone = AppRun.click(login.findViewById(R.id.login_register));
        type(phone, R.id.register_phone_number, "13800000001");
        AppRun.click(phone.findViewById(R.id.register_get_codes));
        String code = ReplacementServer.lastCode("13800000001");
        // Guarantees a wrong code: if the real code is 000000 the test types 111111, otherwise it
        // types 000000.
        type(phone, R.id.register_codes, code.equals("000000") ? "111111" : "000000");
        AppRun.click(phone.findViewById(R.id.register_btn));
        assertEquals(phone.getString(R.string.code_error), AppRun.lastToast());
        type(phone, R.id.register_codes, code);
        Activity password = AppRun.click(phone.findViewById(R.id.register_btn));
        assertTrue(password instanceof SettingPhonePasswordActivity);
        type(password, R.id.register_pwd, "abc12345");
        Activity main = AppRun.click(password.findViewById(R.id.setting_password_submit));
        assertTrue(main instanceof MainActivity);
        // The logged-in user the app keeps is the newly registered phone number.
        assertEquals("13800000001", MTApp.getInstance().getUserInfo().phoneNumber);
    }

    @Test
    public void logInWithPhoneCode() throws Exception {
        signUpPhone("13800000002", "abc12345");
        Activity login = AppRun.launch();
        // This click opens the choices inside the login screen, so the code-login entry is looked
        // up in login.
        AppRun.click(login.findViewById(R.id.login_forget_pwd));
        Activity codes = AppRun.click(login.findViewById(R.id.login_for_codes));
        assertTrue(codes instanceof PhoneCodesLoginActivity);
        type(codes, R.id.login_phonenumber, "13800000002");
        AppRun.click(codes.findViewById(R.id.login_get_codes));
        // A three-digit code can never match, so the codes_error toast must appear.
        type(codes, R.id.login_codes, "123");
        AppRun.click(codes.findViewById(R.id.login_btn));
        assertEquals(codes.getString(R.string.codes_error), AppRun.lastToast());
        type(codes, R.id.login_codes, ReplacementServer.lastCode("13800000002"));
        Activity main = AppRun.click(codes.findViewById(R.id.login_btn));
        assertTrue(main instanceof MainActivity);
        assertEquals("13800000002", MTApp.getInstance().getUserInfo().phoneNumber);
    }

    /** From the login screen: "forgot password", the account, next; returns the screen that offers the ways. */
    private static Activity forgotPassword(String account) throws Exception {
        Activity login = AppRun.launch();
        AppRun.click(login.findViewById(R.id.login_forget_pwd));
        Activity forget = AppRun.click(login.findViewById(R.id.forget_pwd));
        assertTrue(forget instanceof ForgetPwdActivity);
        type(forget, R.id.forget_pwd, account);
        return AppRun.click(forget.findViewById(R.id.forget_pwd_next));
    }

    @Test
    public void resetPasswordBySmsThenLogIn() throws Exception {
        signUpPhone("13800000003", "abc12345");
        Activity send = forgotPassword("13800000003");
        // For a phone account the screen offers the SMS way.
        assertEquals(View.VISIBLE, send.findViewById(R.id.send_phone_btn).getVisibility());
        Activity sms = AppRun.click(send.findViewById(R.id.send_phone_btn));
        String code = ReplacementServer.lastCode("13800000003");
        type(sms, R.id.sms_code, code.equals("000000") ? "111111" : "000000");
        AppRun.click(sms.findViewById(R.id.code_ok_btn));
        assertEquals(sms.getString(R.string.code_error), AppRun.lastToast());
        type(sms, R.id.sms_code, code);
        Activity newPwd = AppRun.click(sms.findViewById(R.id.code_ok_btn));
        assertTrue(newPwd instanceof InputNewPwdActivity);
        type(newPwd, R.id.input_new_pwd, "new12345");
        Activity login = AppRun.click(newPwd.findViewById(R.id.new_pwd_btn));
        assertTrue(login instanceof LoginActivity);
        assertEquals(login.getString(R.string.setting_change_pwd_succeed), AppRun.lastToast());
        // The old password must now fail (the login screen stays), and only the new one reaches
        // the class list.
        assertTrue(AppRun.login("13800000003", "abc12345") instanceof LoginActivity);
        assertTrue(AppRun.login("13800000003", "new12345") instanceof MainActivity);
    }

    @Test
    public void resetPasswordByEmailThenLogIn() throws Exception {
        AppRun.startServer();
        AppRun.signUp("mailreset@example.com", "abc12345");
        // An unknown address leaves the user on ForgetPwdActivity with the "not registered" toast.
        assertTrue(forgotPassword("nobody@example.com") instanceof ForgetPwdActivity);
        // Uses the application's resources because this test holds no reference to that screen.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_notregist), AppRun.lastToast());
        Activity send = AppRun.click(forgotPassword("mailreset@example.com").findViewById(R.id.send_email_btn));
        assertTrue(send instanceof ForgetPwdSendEmailActivity);
        // The mail holds the code; its link sets the new password outside the app.
        AppRun.call("passport/reset_pwd_via_code", "phone_number", "mailreset@example.com", "user_pwd", "new12345",
                "verification_code", ReplacementServer.lastCode("mailreset@example.com"));
        assertTrue(AppRun.login("mailreset@example.com", "new12345") instanceof MainActivity);
    }

    @Test
    public void logInAsksToAcceptTheAgreement() throws Exception {
        AppRun.startServer();
        // Registers without AppRun.signUp, which would set accept_agreement_flag to Y, so the
        // account has not accepted the agreement yet.
        AppRun.call("passport/register", "account_name", "undecided@example.com", "user_pwd", "abc12345");
        Activity agreement = AppRun.login("undecided@example.com", "abc12345");
        assertTrue(agreement instanceof UserAgreementActivity);
        // Declining keeps the user on the login screen.
        Activity login = AppRun.click(agreement.findViewById(R.id.title_back_id));
        assertTrue(login instanceof LoginActivity);
        // Only the password is typed again; the test relies on the account still being filled in.
        type(login, R.id.login_pwd, "abc12345");
        agreement = AppRun.click(login.findViewById(R.id.login_btn));
        assertTrue(AppRun.click(agreement.findViewById(R.id.accept_agreement)) instanceof MainActivity);
        // Accepting is stored on the server's row for the account.
        assertEquals("Y", AppRun.user("undecided@example.com").optString("accept_agreement_flag"));
    }

    @Test
    public void codesGoOnlyToNumbersTheStepAllows() throws Exception {
        // The number is already registered, so asking for a register code must be refused.
        signUpPhone("13800000004", "abc12345");
        Activity login = AppRun.launch();
        Activity phone = AppRun.click(login.findViewById(R.id.login_register));
        type(phone, R.id.register_phone_number, "13800000004");
        AppRun.click(phone.findViewById(R.id.register_get_codes));
        assertEquals(phone.getString(R.string.phone_regist), AppRun.lastToast());
        // After the refusal the get-codes button stays enabled, so the user can ask again.
        assertTrue(phone.findViewById(R.id.register_get_codes).isEnabled());
        AppRun.back();
        AppRun.click(login.findViewById(R.id.login_forget_pwd));
        Activity codes = AppRun.click(login.findViewById(R.id.login_for_codes));
        type(codes, R.id.login_phonenumber, "13800000005");
        AppRun.click(codes.findViewById(R.id.login_get_codes));
        assertEquals(codes.getString(R.string.user_notregist), AppRun.lastToast());
        // No code was ever issued for the unregistered number.
        assertEquals(null, ReplacementServer.lastCode("13800000005"));
    }
}
