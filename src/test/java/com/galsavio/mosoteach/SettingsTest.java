/*
 * Robolectric tests drive the app's settings, account-safety, profile, real-name, cache, upgrade,
 * about and mine-tab screens end to end against a replacement server. Each test starts that server
 * through AppRun, signs up and logs in before any screen is opened, and then moves screen to
 * screen with AppRun.click, taking the activity it returns as the screen now in front. Results are
 * checked three ways: through the last toast, through view text, and through the server's own rows
 * read with AppRun.user. The private helpers chain in a fixed order: settings() starts, signs up
 * and logs in, then openSettings(), then accountSafety(), then confirmPassword(). Dialogs are
 * reached through the shadow's latest dialog, so each lookup must come right after the click that
 * opened it.
 */
package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.api.ApiClient;
import app.dao.UserDao;
import app.util.FileUtil;
import com.galsavio.bean.CacheManagerBean;
import com.galsavio.bean.ClazzCourseBean;
import server.ReplacementServer;

/** Settings and profile: password, account safety, profile, real-name authentication and the settings entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Casts whatever the id finds to TextView, so the id must name a TextView or a subclass such
     * as an EditText; an id absent from the screen gives null and a NullPointerException on
     * setText.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads the view's current text back as a plain String, with the same cast rule as type().
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** From the class list: mine tab, settings. */
    private static Activity openSettings(Activity main) throws Exception {
        // The mine tab is clicked first, and only then the settings entry on it; the assert below
        // fails the test if any other screen comes forward.
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        Activity setting = AppRun.click(main.findViewById(R.id.mine_my_setting_id));
        assertTrue(setting instanceof SettingActivity);
        return setting;
    }

    /** Signs up, logs in and opens the settings. */
    private static Activity settings(String account, String password) throws Exception {
        // The server must be running before signUp and login can reach it; login's result is the
        // class list, which openSettings starts from.
        AppRun.startServer();
        AppRun.signUp(account, password);
        return openSettings(AppRun.login(account, password));
    }

    /** Settings, account safety. */
    private static Activity accountSafety(Activity setting) throws Exception {
        // Fails fast if the account-safety entry opens anything but AccountNumberSafeActivity.
        Activity safe = AppRun.click(setting.findViewById(R.id.setting_account_safe));
        assertTrue(safe instanceof AccountNumberSafeActivity);
        return safe;
    }

    /** Types the password into the change-password dialog and confirms it. */
    private static Activity confirmPassword(Activity safe, String password) throws Exception {
        AppRun.click(safe.findViewById(R.id.edit_password));
        // Takes the most recently shown alert dialog, which is only the password dialog because
        // the click on the line above has just opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.setting_change_pwg_et)).setText(password);
        // The screen returned shows which way the check went: the safety screen stays in front on
        // a wrong password, and the new-password screen comes up on the right one.
        return AppRun.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void changePasswordAfterCheckingTheOldOne() throws Exception {
        Activity safe = accountSafety(settings("changer@example.com", "abc12345"));
        // A wrong old password leaves the safety screen in front, and its error toast is checked
        // next.
        assertTrue(confirmPassword(safe, "abc99999") instanceof AccountNumberSafeActivity);
        assertEquals(safe.getString(R.string.error_pwd), AppRun.lastToast());
        Activity newPwd = confirmPassword(safe, "abc12345");
        assertTrue(newPwd instanceof InputNewPwdActivity);
        // The screen counts letters, digits and length; the server allows letters and digits only.
        type(newPwd, R.id.input_new_pwd, "new1234!");
        AppRun.click(newPwd.findViewById(R.id.new_pwd_btn));
        // The password with a punctuation mark is refused on the screen with the style-error
        // toast, so no request changes the server row.
        assertEquals(safe.getString(R.string.setting_change_pwd_style_error), AppRun.lastToast());
        type(newPwd, R.id.input_new_pwd, "new12345");
        // Eight letters and digits pass, and the flow ends back on the safety screen with the
        // success toast.
        assertTrue(AppRun.click(newPwd.findViewById(R.id.new_pwd_btn)) instanceof AccountNumberSafeActivity);
        assertEquals(safe.getString(R.string.setting_change_pwd_succeed), AppRun.lastToast());
        // Checked on the server's row itself, not only through the toast.
        assertEquals("new12345", AppRun.user("changer@example.com").optString("user_pwd"));
    }

    @Test
    public void phoneAccountBindsAndUnbindsEmail() throws Exception {
        // This account is registered by phone through raw API calls instead of signUp, so it
        // starts with no e-mail address bound.
        AppRun.startServer();
        // The registration below needs the code from ReplacementServer.lastCode for the same
        // number, so the SMS send must come first.
        AppRun.call("verification_code/send_sms", "phone_number", "13800000102", "type", "RGS");
        AppRun.call("passport/register_via_phone_number", "phone_number", "13800000102", "user_pwd", "abc12345",
                "verification_code", ReplacementServer.lastCode("13800000102"), "accept_agreement_flag", "Y");
        Activity safe = accountSafety(openSettings(AppRun.login("13800000102", "abc12345")));
        // Before binding, the e-mail entry shows the not-bound text.
        assertEquals(safe.getString(R.string.not_binding_txt), text(safe, R.id.binding_email_btn));
        AppRun.click(safe.findViewById(R.id.binding_email));
        // With no e-mail bound, this option on the sheet opened by the entry leads to the screen
        // where an address is typed.
        Activity bind = AppRun.click(safe.findViewById(R.id.attachment_record_choose));
        type(bind, R.id.binding_email_txt, "phone.owner@example.com");
        assertTrue(AppRun.click(bind.findViewById(R.id.binding_next)) instanceof AccountNumberSafeActivity);
        // The safety screen shows the new address as soon as the bind screen closes, without being
        // reopened.
        assertEquals("phone.owner@example.com", text(safe, R.id.binding_email_btn));

        // With the phone bound too, the e-mail address can go; the password is asked first.
        AppRun.click(safe.findViewById(R.id.binding_email));
        // The same option now leads to unbinding, and the unbind screen takes the password in its
        // account-number field.
        Activity unbind = AppRun.click(safe.findViewById(R.id.attachment_record_choose));
        type(unbind, R.id.binding_account_number, "abc99999");
        AppRun.click(unbind.findViewById(R.id.binding_next));
        // A wrong password gives the password-error toast and the address stays bound.
        assertEquals(safe.getString(R.string.binding_pwd_error), AppRun.lastToast());
        type(unbind, R.id.binding_account_number, "abc12345");
        assertTrue(AppRun.click(unbind.findViewById(R.id.binding_next)) instanceof AccountNumberSafeActivity);
        assertEquals(safe.getString(R.string.not_binding_txt), text(safe, R.id.binding_email_btn));
        // The server's flag confirms the unbind, beyond what the screen shows.
        assertEquals("N", AppRun.user("13800000102").optString("email_flag"));
    }

    @Test
    public void bindPhoneTypedInGroupsThenUnbindItWhileEmailStays() throws Exception {
        Activity safe = accountSafety(settings("grouped@example.com", "abc12345"));
        AppRun.click(safe.findViewById(R.id.binding_phone));
        Activity binding = AppRun.click(safe.findViewById(R.id.attachment_record_choose));
        type(binding, R.id.binding_account_number, "138 0000 0103");
        AppRun.click(binding.findViewById(R.id.binding_get_codes));
        type(binding, R.id.binding_codes, ReplacementServer.lastCode("13800000103"));
        assertTrue(AppRun.click(binding.findViewById(R.id.binding_next)) instanceof AccountNumberSafeActivity);
        // The locally stored user holds the number without spaces too.
        assertEquals("13800000103", new UserDao(safe).loadUser().phoneNumber);

        // With the e-mail address bound too, the phone number can go.
        AppRun.click(safe.findViewById(R.id.binding_phone));
        // The unbind option is visible because an e-mail address remains bound, so the account
        // keeps a way to log in.
        assertEquals(View.VISIBLE, safe.findViewById(R.id.attachment_record_choose).getVisibility());
        Activity unbind = AppRun.click(safe.findViewById(R.id.attachment_record_choose));
        type(unbind, R.id.binding_account_number, "abc12345");
        assertTrue(AppRun.click(unbind.findViewById(R.id.binding_next)) instanceof AccountNumberSafeActivity);
        assertEquals("N", AppRun.user("grouped@example.com").optString("phone_number_flag"));
    }

    @Test
    public void bindAndChangePhoneWithCodesThenChangeEmail() throws Exception {
        Activity safe = accountSafety(settings("binder@example.com", "abc12345"));
        AppRun.click(safe.findViewById(R.id.binding_phone));
        Activity binding = AppRun.click(safe.findViewById(R.id.attachment_record_choose));
        assertTrue(binding instanceof BindingPhoneOrEmailActivity);
        type(binding, R.id.binding_account_number, "13800000101");
        AppRun.click(binding.findViewById(R.id.binding_get_codes));
        String code = ReplacementServer.lastCode("13800000101");
        // Picks a code sure to differ from the real one: a real code of 000000 gets 111111, and
        // any other real code gets 000000. So the first submit always fails with the code-error
        // toast.
        type(binding, R.id.binding_codes, code.equals("000000") ? "111111" : "000000");
        AppRun.click(binding.findViewById(R.id.binding_next));
        assertEquals(safe.getString(R.string.code_error), AppRun.lastToast());
        type(binding, R.id.binding_codes, code);
        assertTrue(AppRun.click(binding.findViewById(R.id.binding_next)) instanceof AccountNumberSafeActivity);
        assertEquals("13800000101", text(safe, R.id.binding_phone_btn));
        // The server row can now be found by the phone number, which shows the number was bound on
        // the server.
        assertEquals("Y", AppRun.user("13800000101").optString("phone_number_flag"));

        // Change the number, typed in groups with spaces: kept and shown without them.
        AppRun.click(safe.findViewById(R.id.binding_phone));
        // The change option asks for the password first; after it passes, the same field takes the
        // new number.
        Activity changePhone = AppRun.click(safe.findViewById(R.id.attachment_photo_choose));
        type(changePhone, R.id.binding_account_number, "abc12345");
        AppRun.click(changePhone.findViewById(R.id.binding_next));
        type(changePhone, R.id.binding_account_number, "139 5555 6662");
        AppRun.click(changePhone.findViewById(R.id.binding_get_codes));
        // As when binding, the code is stored under the number with its spaces removed.
        type(changePhone, R.id.binding_codes, ReplacementServer.lastCode("13955556662"));
        assertTrue(AppRun.click(changePhone.findViewById(R.id.binding_next)) instanceof AccountNumberSafeActivity);
        assertEquals("13955556662", text(safe, R.id.binding_phone_btn));
        // Both the screen and the local user show the changed number without spaces.
        assertEquals("13955556662", new UserDao(safe).loadUser().phoneNumber);

        AppRun.click(safe.findViewById(R.id.binding_email));
        // Changing the e-mail follows the same order: password first, then the new address in the
        // e-mail field.
        Activity change = AppRun.click(safe.findViewById(R.id.attachment_photo_choose));
        type(change, R.id.binding_account_number, "abc12345");
        AppRun.click(change.findViewById(R.id.binding_next));
        type(change, R.id.binding_email_txt, "moved@example.com");
        assertTrue(AppRun.click(change.findViewById(R.id.binding_next)) instanceof AccountNumberSafeActivity);
        assertEquals("moved@example.com", text(safe, R.id.binding_email_btn));
        // The server row is looked up by the changed phone number, which the earlier steps left on
        // the account.
        assertEquals("moved@example.com", AppRun.user("13955556662").optString("email"));
    }

    /** Clicks a list row as a user's tap does. */
    private static Activity pick(ListView list, int position) throws Exception {
        // Builds the row's view from the adapter and passes it with its position and id to
        // performItemClick, so the list's item-click listener gets the same arguments a tap gives;
        // whatever AppRun.pump returns is taken as the screen in front.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        return AppRun.pump();
    }

    /** From the class list: mine tab, the user's row. */
    private static Activity userDetail(Activity main) throws Exception {
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        // The user's row on the mine tab is clicked only after the tab itself.
        Activity detail = AppRun.click(main.findViewById(R.id.setting_user_info));
        assertTrue(detail instanceof UserDetailActivity);
        return detail;
    }

    /** Opens the picture sheet with the view, "take photo", and a camera answers. */
    private static Activity takePhoto(Activity screen, int opener) throws Exception {
        AppRun.click(screen.findViewById(opener));
        // The sheet is searched through the decor view of the latest dialog, so the opener click
        // must have shown it just before.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (View row : sheet.getTouchables()) {
            // Matches each touchable text view whose text equals the take-photo string; if none
            // matches, nothing is clicked but the camera answer below is still given.
            if (row instanceof TextView && screen.getString(R.string.take_photo).equals(((TextView) row).getText().toString())) {
                AppRun.click(row);
            }
        }
        // The picture is written before the camera's result is answered, so it is there when the
        // screen handles the result.
        AppRun.writePicture(Color.BLUE);
        return AppRun.answer(Activity.RESULT_OK, new Intent());
    }

    @Test
    public void editProfileAndSeeItAfterANewLogin() throws Exception {
        AppRun.startServer();
        AppRun.signUp("profile@example.com", "abc12345");
        Activity detail = userDetail(AppRun.login("profile@example.com", "abc12345"));
        // The avatar needs two answers in turn: the camera's, given here, and the crop screen's,
        // given below.
        takePhoto(detail, R.id.user_detail_chooes_avatar);
        // The crop screen answers next; the app uploads what it put where it was asked.
        AppRun.writePicture(Color.BLUE);
        AppRun.answer(Activity.RESULT_OK, new Intent());
        String avatar = AppRun.user("profile@example.com").optString("avatar_url");
        // The server holds non-empty bytes under the avatar URL stored on the user's row.
        assertTrue(AppRun.server.fileData(avatar).length > 0);
        AppRun.click(detail.findViewById(R.id.perfect_info_btn));
        // Submitting before a full name is typed gives the full-name toast.
        assertEquals(detail.getString(R.string.join_cc_fullname), AppRun.lastToast());
        type(detail, R.id.user_name, "Ada Lovelace");
        type(detail, R.id.user_nickname, "ada");
        Activity choose = AppRun.click(detail.findViewById(R.id.user_school_department));
        // Takes the first entry at each level, province, school and department; the title action
        // then returns to the profile.
        pick(choose.findViewById(R.id.create_cc_province), 0);
        pick(choose.findViewById(R.id.choose_school_lv), 0);
        pick(choose.findViewById(R.id.choose_department_lv), 0);
        detail = AppRun.click(choose.findViewById(R.id.title_action_id));
        assertTrue(detail instanceof UserDetailActivity);
        AppRun.click(detail.findViewById(R.id.choose_female_layout_id));
        AppRun.click(detail.findViewById(R.id.choose_type_teacher_id));
        // The birthday picker is confirmed with its complete button, keeping the date it offers.
        AppRun.click(detail.findViewById(R.id.user_birthday_date));
        AppRun.click(detail.findViewById(R.id.complete));
        type(detail, R.id.student_no, "T-42");
        // The first complete profile shows its reward screen over the class list.
        Activity done = AppRun.click(detail.findViewById(R.id.perfect_info_btn));
        assertTrue(done instanceof UserProFileCompletedActivity);
        Activity main = AppRun.click(done.findViewById(R.id.img_close));
        assertTrue(main instanceof MainActivity);
        JSONObject row = AppRun.user("profile@example.com");
        // The server row holds the user type and gender that the teacher and female choices sent.
        assertEquals("T", row.optString("user_type"));
        assertEquals(0, row.optInt("gender"));

        AppRun.click(openSettings(main).findViewById(R.id.setting_exit));
        // The logout confirmation uses performClick and then pump, so the login screen is reached
        // only after queued work runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.pump() instanceof LoginActivity);
        main = AppRun.login("profile@example.com", "abc12345");
        detail = userDetail(main);
        // After a fresh login, the name shows on the mine tab and the other fields on the profile
        // screen, all loaded back from the server.
        assertEquals("Ada Lovelace", text(main, R.id.mine_user_name_id));
        assertEquals("ada", text(detail, R.id.user_nickname));
        assertEquals(avatar, MTApp.getInstance().getUserInfo().avatarUrl);
        assertEquals("T-42", text(detail, R.id.student_no));
        // Expects the school name from the server row, a space, and the department chosen as the
        // first list entry.
        assertEquals(row.optString("school_name") + " Computer Science", text(detail, R.id.user_school_department_value));
    }

    @Test
    public void submitRealNameAuthenticationAndSeeItsState() throws Exception {
        AppRun.startServer();
        AppRun.signUp("real@example.com", "abc12345");
        Activity main = AppRun.login("real@example.com", "abc12345");
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        // Before any submission, the verified entry shows the reward text.
        assertEquals(main.getString(R.string.verified_reward_txt), text(main, R.id.mine_verified_point_id));
        Activity auth = AppRun.click(main.findViewById(R.id.mine_verified_layout_id));
        assertTrue(auth instanceof UserAuthActivity);
        type(auth, R.id.user_name, "Grace Hopper");
        AppRun.click(auth.findViewById(R.id.submit_btn));
        // Submitting with only a name gives the empty-image toast, so no request is sent.
        assertEquals(auth.getString(R.string.user_auth_image_empty), AppRun.lastToast());
        takePhoto(auth, R.id.pic_choose);
        AppRun.click(auth.findViewById(R.id.submit_btn));
        // Confirming the submit dialog returns to the class list.
        assertTrue(AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))
                instanceof MainActivity);
        JSONObject row = AppRun.user("real@example.com");
        // The server stores the name with its space removed, so the typed two-word name arrives
        // joined into one word.
        assertEquals("GraceHopper", row.optString("auth_full_name"));
        // Right after the submit, the tab shows the in-review text.
        assertEquals(main.getString(R.string.user_auth_ing), text(main, R.id.mine_verified_point_id));

        // The review has no app screen: the server's row is set as a reviewer would.
        row.put("auth_phase", 18).put("auth_fail_desc", "The picture is unreadable.");
        // Opening the screen and going back makes the mine tab read the changed row, which it then
        // shows as failed.
        AppRun.click(main.findViewById(R.id.mine_verified_layout_id));
        AppRun.back();
        assertEquals(main.getString(R.string.user_auth_fail), text(main, R.id.mine_verified_point_id));
        auth = AppRun.click(main.findViewById(R.id.mine_verified_layout_id));
        // The auth screen shows the server's fail description as its remark.
        assertEquals("The picture is unreadable.", text(auth, R.id.user_auth_remark));
        // With the level also set on the row, the next return to the tab shows success.
        row.put("auth_level", 20);
        AppRun.back();
        assertEquals(main.getString(R.string.user_auth_success), text(main, R.id.mine_verified_point_id));
    }

    /** Writes a file of the given size into the directory. */
    private static void cacheFile(String dir, String name, int size) throws Exception {
        // Makes any missing parent folders, so a nested cache path can be written.
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // Writes size zero bytes, so the file's length equals the size passed in.
            out.write(new byte[size]);
        }
    }

    /** The rows the cache list shows (its footer left out). */
    private static int shownRows(ListView list) {
        // The adapter's count includes the clear-all footer, which is subtracted here.
        return list.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void cacheManagerListsAndClearsCachedFiles() throws Exception {
        AppRun.startServer();
        AppRun.signUp("cache@example.com", "abc12345");
        AppRun.login("cache@example.com", "abc12345");
        ClazzCourseBean bean = new ClazzCourseBean();
        bean.schoolId = "1001";
        bean.clazzName = "Cached";
        bean.courseName = "Physics";
        // The class is saved through the API so that a class id exists whose folder can be filled.
        String ccId = ApiClient.getInstance().saveClazzCourse(bean).getCourseId();
        // The class list keeps the class on the device; its resources download into the class's folder.
        Activity setting = openSettings(AppRun.launch());
        cacheFile(FileUtil.getCcDir(ccId), "r1.pdf", 6000);
        String circle = FileUtil.getAppDir() + "/POST_ATTACHMENT";
        cacheFile(circle, "a.jpg", 4200);
        cacheFile(FileUtil.getGiftDir(), "card.zip", 7000);
        Activity cache = AppRun.click(setting.findViewById(R.id.setting_control_cache));
        ListView list = cache.findViewById(R.id.setting_cache_lv);
        assertEquals(3, shownRows(list));
        // Rows come in this order: the class row first, then circle, then gift. Each row's size is
        // the byte count written above.
        CacheManagerBean first = (CacheManagerBean) list.getItemAtPosition(0);
        assertEquals(ccId, first.clazzCourseId);
        assertEquals(6000, first.getTotalSize());
        CacheManagerBean second = (CacheManagerBean) list.getItemAtPosition(1);
        assertEquals("circle", second.type);
        assertEquals(4200, second.getTotalSize());
        // Choose the circle row, clear the chosen rows, confirm.
        View row = list.getAdapter().getView(1, null, list);
        // Choosing marks the row; the title action then clears every chosen row once confirmed.
        AppRun.click(row.findViewById(R.id.setting_cache_rl));
        AppRun.click(cache.findViewById(R.id.title_action_id));
        AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The whole post-attachment folder is gone, not just its file.
        assertTrue(!new File(circle).exists());
        assertEquals(2, shownRows(list));
        assertEquals(ccId, ((CacheManagerBean) list.getItemAtPosition(0)).clazzCourseId);
        assertEquals("gift", ((CacheManagerBean) list.getItemAtPosition(1)).type);
        // Clear all from the footer, confirm: nothing is left to show.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        AppRun.click(footer.findViewById(R.id.setting_cache_clear_all_id));
        AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(!new File(FileUtil.getCcDir(ccId), "r1.pdf").exists());
        assertEquals(0, shownRows(list));
        // The screen shows no cleared row, and the footer with its clear-all is collapsed.
        assertEquals(null, list.findViewById(R.id.setting_cache_rl));
        assertEquals(0, footer.getHeight());
    }

    /** A chosen row shown again (after scrolling) keeps its check mark. */
    @Test
    public void aChosenCacheRowKeepsItsMarkWhenShownAgain() throws Exception {
        // settings() starts the server itself, so this test needs no separate startup.
        Activity setting = settings("cache2@example.com", "abc12345");
        cacheFile(FileUtil.getAppDir() + "/POST_ATTACHMENT", "a.jpg", 4200);
        Activity cache = AppRun.click(setting.findViewById(R.id.setting_control_cache));
        ListView list = cache.findViewById(R.id.setting_cache_lv);
        View row = list.getAdapter().getView(0, null, list);
        AppRun.click(row.findViewById(R.id.setting_cache_rl));
        assertTrue(((CacheManagerBean) list.getItemAtPosition(0)).choice);
        // Passing the old row back as convertView works like list recycling, and the check mark
        // must follow the bean's choice, not the reused view.
        row = list.getAdapter().getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.setting_cache_check_img).getVisibility());
    }

    @Test
    public void cacheManagerCountsAClassWithAnEmptySubfolder() throws Exception {
        AppRun.startServer();
        AppRun.signUp("cache3@example.com", "abc12345");
        AppRun.login("cache3@example.com", "abc12345");
        ClazzCourseBean bean = new ClazzCourseBean();
        bean.schoolId = "1001";
        bean.clazzName = "Cached";
        bean.courseName = "Physics";
        String ccId = ApiClient.getInstance().saveClazzCourse(bean).getCourseId();
        Activity setting = openSettings(AppRun.launch());
        // A brainstorm answer leaves its (here empty) temp folder in the class's folder.
        new File(FileUtil.getCcDir(ccId), "IAS_TEMP").mkdirs();
        cacheFile(FileUtil.getCcDir(ccId), "r1.pdf", 6000);
        Activity cache = AppRun.click(setting.findViewById(R.id.setting_control_cache));
        ListView list = cache.findViewById(R.id.setting_cache_lv);
        assertEquals(1, shownRows(list));
        CacheManagerBean first = (CacheManagerBean) list.getItemAtPosition(0);
        assertEquals(ccId, first.clazzCourseId);
        assertEquals(6000, first.getTotalSize());
    }

    @Test
    public void checkForANewVersionAndDownloadIt() throws Exception {
        Activity setting = settings("upgrade@example.com", "abc12345");
        AppRun.click(setting.findViewById(R.id.setting_check_version));
        // The same dialog object is kept and read again after the second check, so the screen must
        // update this dialog's message rather than show a new one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no newer version on the server, the message is entry 1 of the not-updated array.
        assertEquals(setting.getResources().getStringArray(R.array.not_app_update_array)[1],
                shadowOf(dialog).getMessage().toString());
        String apk = AppRun.server.saveFile("app.apk", new byte[20000]);
        // The version row points at the saved APK's URL, so the download gets exactly its 20000
        // bytes.
        AppRun.server.table("app_version").put("2", new JSONObject().put("version_id", 2).put("version_name", "2.0")
                .put("version_description", "Faster.").put("new_version_url", apk));
        // The device's storage has room (Robolectric's default shows none free).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        try {
            AppRun.click(setting.findViewById(R.id.setting_check_version));
            assertEquals("Version 2.0 is available.\nFaster.", shadowOf(dialog).getMessage().toString());
            // The upgrade screen asks the service to download, on a thread of its own, and closes
            // with its toast when the service reports the end.
            AppRun.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            String done = setting.getString(R.string.download_success_text);
            // Pumps at most 100 times while waiting for the success toast, since the download runs
            // on its own thread.
            for (int i = 0; i < 100 && !done.equals(AppRun.lastToast()); i++) {
                AppRun.pump();
            }
            assertEquals(done, AppRun.lastToast());
            assertTrue(AppRun.current() instanceof SettingActivity);
            // The APK in the cache folder matches the saved file byte for byte in length.
            assertEquals(20000, new File(FileUtil.getCacheDir(), "MosoTeach.apk").length());
        } finally {
            // Removes the inserted version row whether or not the assertions pass.
            AppRun.server.table("app_version").remove("2");
        }
    }

    @Test
    public void aboutUpdateLogAndShareToFriends() throws Exception {
        Activity setting = settings("about@example.com", "abc12345");
        Activity about = AppRun.click(setting.findViewById(R.id.setting_about_us));
        // The about screen formats the version text with the app's version name.
        assertEquals(about.getString(R.string.loading_version, "1.0"), text(about, R.id.setting_about_us_version));
        Activity log = AppRun.click(about.findViewById(R.id.setting_update_log_tv_id));
        assertTrue(log instanceof WebGuidePageActivity);
        // The update-log screen shows its title and loads the Android change log.
        assertEquals(log.getString(R.string.update_log_text), text(log, R.id.title_back_id));
        assertTrue(shadowOf((WebView) log.findViewById(R.id.sys_message_view)).getLastLoadedUrl()
                .endsWith("/change-log-android.html"));
        // Closing the web page returns to the about screen.
        assertTrue(AppRun.click(log.findViewById(R.id.title_close_id)) instanceof SetingAboutUsActivity);
        AppRun.back();
        // Two backs are needed: the first from about to settings, the second from settings to the
        // class list.
        Activity main = AppRun.back();
        Activity share = AppRun.click(main.findViewById(R.id.mine_share_to_id));
        assertTrue(share instanceof SettingShareToFriendsActivity);
        // The share page's URL ends with the QR-code path and the user's id.
        assertTrue(shadowOf((WebView) share.findViewById(R.id.shareToFriends_webView_id)).getLastLoadedUrl()
                .endsWith("/common/app_share_qrcode/" + AppRun.user("about@example.com").optString("user_id")));
    }

    @Test
    public void mineTabPassesTheFreshScoreAndDatesBothPostsOfTheZone() throws Exception {
        AppRun.startServer();
        AppRun.signUp("scores@example.com", "abc12345");
        Activity main = AppRun.login("scores@example.com", "abc12345");
        // The score grows after the login; the mine tab fetches the profile anew.
        JSONObject row = AppRun.user("scores@example.com").put("student_score", 345);
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        Activity exp = AppRun.click(main.findViewById(R.id.experience_value_ll_id));
        assertEquals("345", exp.getIntent().getStringExtra("expValue"));
        AppRun.back();

        // Two own posts of different days: each shows its date.
        String[] days = { "2024-03-01 10:00:00", "2024-03-05 10:00:00" };
        // Each post gets a new id, the user's id, an empty circle list and its own creation day.
        for (String day : days) {
            String id = AppRun.server.newId();
            AppRun.server.table("circle_post").put(id, new JSONObject().put("id", id)
                    .put("user_id", row.getString("user_id")).put("circle_ids", new org.json.JSONArray())
                    .put("type1", "BLG").put("text_content", "Post " + day).put("create_time", day));
        }
        UserZoneActivity zone = (UserZoneActivity) AppRun.click(main.findViewById(R.id.mine_my_space_id));
        // Both posts are on different days, so each one is expected to show its date.
        assertEquals(2, zone.zonePosts.size());
        assertTrue(zone.zonePosts.get(0).showDate);
        assertTrue(zone.zonePosts.get(1).showDate);
    }
}
