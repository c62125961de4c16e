/*
 * Drives the app's class screens in Robolectric as a user would, against the server AppRun starts,
 * and checks both the screens and the server's "clazzcourse" and "member" tables. Each test signs
 * users up, logs in, taps through the create or join flow and then reads rows back with classNamed
 * and memberCount. Every tap goes through tap, which spaces taps on MainActivity so its own tap
 * filter does not drop them, then hands the view to AppRun.click, whose returned activity the next
 * step works on. Popup menus are reached through popupView and dialogs through confirm and
 * sheetRow, since they live in windows apart from the activity.
 */
package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.api.ApiClient;

import com.galsavio.bean.ClazzCourseBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Classes: the list, creating one, joining it with its invitation code, the class screen. */
@RunWith(RobolectricTestRunner.class)
public class ClassTest {
    /**
     * The one password every account here is signed up and logged in with, so the helpers need
     * only the account name.
     */
    static final String PWD = "abc12345";

    /**
     * A teacher without a profile creates a class: the create screen first rejects an empty class
     * name, and the submit then leads through the profile screen and the school chooser before the
     * class reaches the server.
     */
    @Test
    public void createClassChoosingTheSchool() throws Exception {
        AppRun.startServer();
        // This account gets no profile fields, so the create submit below opens the profile screen
        // rather than the success screen.
        AppRun.signUp("create1@example.com", PWD);
        Activity main = AppRun.login("create1@example.com", PWD);
        tap(main.findViewById(R.id.class_im_add));
        Activity create = tap(popupView(R.id.classcoursor_create));
        // No class name yet: the screen says so.
        tap(create.findViewById(R.id.create_cc));
        // The toast is compared with the app's own string resource, so the check holds whatever
        // text the resources give.
        assertEquals(create.getString(R.string.classname_no_empty), AppRun.lastToast());
        ((TextView) create.findViewById(R.id.create_cc_class_name_tv)).setText("Class 1A");
        Activity course = tap(create.findViewById(R.id.create_cc_course_name_rl));
        ((TextView) course.findViewById(R.id.create_cc_set_course_name_et)).setText("Algebra");
        tap(course.findViewById(R.id.title_action_id));
        Activity books = tap(create.findViewById(R.id.create_cc_book_name_rl));
        // Row 3 of the book list is picked; the test expects it to show as "Linear Algebra" and to
        // be stored as book "B2" below.
        pick(books.findViewById(R.id.create_cc_book_list_lv), 3);
        tap(books.findViewById(R.id.title_action_id));
        assertEquals("Linear Algebra", text(create, R.id.create_cc_book_name_tv));
        // The new teacher's profile is incomplete: it is completed first, with the school chosen by
        // province, school and department.
        Activity info = tap(create.findViewById(R.id.create_cc));
        Activity choose = tap(info.findViewById(R.id.user_school_department));
        // Province row 0, then school row 0, then department row 1; each pick runs AppRun.pump
        // before the next list is read.
        pick(choose.findViewById(R.id.create_cc_province), 0);
        pick(choose.findViewById(R.id.choose_school_lv), 0);
        pick(choose.findViewById(R.id.choose_department_lv), 1);
        info = tap(choose.findViewById(R.id.title_action_id));
        // The chooser's result comes back as one line, the school name followed by the department
        // name.
        assertEquals("North City University Mathematics", text(info, R.id.create_cc_school_department_value));
        ((TextView) info.findViewById(R.id.user_name)).setText("Tea Cher");
        ((TextView) info.findViewById(R.id.user_num)).setText("T001");
        tap(info.findViewById(R.id.choose_type_teacher_id));
        Activity done = tap(info.findViewById(R.id.perfect_info_btn));
        assertTrue(done instanceof CreateCCSuccessActivity);
        // The name was typed as "Class 1A", yet the server row is looked up as "Class1A" and the
        // class screen shows "Class1A": the test expects the stored name without the space.
        JSONObject clazz = classNamed("Class1A");
        assertEquals("Algebra", clazz.getString("course_name"));
        assertEquals("B2", clazz.getString("digital_book_id"));
        assertEquals("1001", clazz.getString("school_id"));
        // The code on the success screen must be the one the server stored for this class.
        assertEquals(clazz.getString("invitation_code"), text(done, R.id.cc_inviteCode));
        // "Start class" opens the new class at its details.
        Activity clazzScreen = tap(done.findViewById(R.id.attention_circle));
        assertEquals("Class1A", text(clazzScreen, R.id.cc_detail_cc_name));
    }

    /**
     * A school missing from the province list is applied for: a name the server already knows
     * leads to that school instead, a short phone number is refused, and the new school has no
     * departments, so one is typed in.
     */
    @Test
    public void applyForAnUnlistedSchool() throws Exception {
        AppRun.startServer();
        AppRun.signUp("apply1@example.com", PWD);
        Activity main = AppRun.login("apply1@example.com", PWD);
        tap(main.findViewById(R.id.class_im_add));
        Activity create = tap(popupView(R.id.classcoursor_create));
        ((TextView) create.findViewById(R.id.create_cc_class_name_tv)).setText("Applied");
        Activity course = tap(create.findViewById(R.id.create_cc_course_name_rl));
        ((TextView) course.findViewById(R.id.create_cc_set_course_name_et)).setText("Botany");
        tap(course.findViewById(R.id.title_action_id));
        Activity info = tap(create.findViewById(R.id.create_cc));
        Activity choose = tap(info.findViewById(R.id.user_school_department));
        pick(choose.findViewById(R.id.create_cc_province), 2);
        ListView schools = choose.findViewById(R.id.choose_school_lv);
        // The apply button sits in the last adapter row, so that row's view is built on its own to
        // reach the button.
        View footer = schools.getAdapter().getView(schools.getAdapter().getCount() - 1, null, schools);
        Activity apply = tap(footer.findViewById(R.id.school_apply_btn));
        // A listed school leads to it.
        ((TextView) apply.findViewById(R.id.school_name)).setText("South Valley Institute");
        Activity exist = tap(apply.findViewById(R.id.choose_province_next));
        assertEquals("South Valley Institute", text(exist, R.id.school_name_txt));
        // Back on the apply screen, whose fields the held reference still reaches.
        AppRun.back();
        ((TextView) apply.findViewById(R.id.school_name)).setText("Hill Top Academy");
        Activity phone = tap(apply.findViewById(R.id.choose_province_next));
        ((TextView) phone.findViewById(R.id.phone_txt)).setText("123");
        tap(phone.findViewById(R.id.apply_school));
        assertEquals(phone.getString(R.string.phone_error), AppRun.lastToast());
        ((TextView) phone.findViewById(R.id.phone_txt)).setText("13800001234");
        Activity applied = tap(phone.findViewById(R.id.apply_school));
        // The new school lists no departments: one is typed in.
        choose = tap(applied.findViewById(R.id.create_continue));
        ListView departments = choose.findViewById(R.id.choose_department_lv);
        ((TextView) ((ViewGroup) departments.getAdapter().getView(0, null, departments)).getChildAt(0)).setText("Botany");
        info = tap(choose.findViewById(R.id.title_action_id));
        assertEquals("Hill Top Academy Botany", text(info, R.id.create_cc_school_department_value));
        ((TextView) info.findViewById(R.id.user_name)).setText("Ap Plier");
        ((TextView) info.findViewById(R.id.user_num)).setText("T9");
        tap(info.findViewById(R.id.choose_type_other_id));
        assertTrue(tap(info.findViewById(R.id.perfect_info_btn)) instanceof CreateCCSuccessActivity);
        JSONObject clazz = classNamed("Applied");
        assertEquals("Hill Top Academy", clazz.getString("school_name"));
        // Back from the success screen: the flow's screens are all closed.
        assertTrue(AppRun.back() instanceof MainActivity);
    }

    /**
     * A second user with an incomplete profile joins by code; a code that cannot be the class's is
     * tried first.
     */
    @Test
    public void joinWithTheInvitationCode() throws Exception {
        String code = teacherClass("jointeacher@example.com", "Join1").getString("invitation_code");
        AppRun.signUp("joiner@example.com", PWD);
        Activity main = logInAs("joiner@example.com");
        tap(main.findViewById(R.id.class_im_add));
        Activity join = tap(popupView(R.id.classcoursor_join));
        assertTrue(join instanceof JoinCCActivity);
        // A code that no class has: the app says so.
        ((TextView) join.findViewById(R.id.edit_id)).setText("000000".equals(code) ? "000001" : "000000");
        tap(join.findViewById(R.id.title_action_id));
        assertEquals(join.getString(R.string.join_cc_error_no_found_cc), AppRun.lastToast());
        ((TextView) join.findViewById(R.id.edit_id)).setText(code);
        tap(join.findViewById(R.id.title_action_id));
        assertEquals("Join1", text(join, R.id.ccResult_clazzName_id));
        // The teacher row shows the full_name signUp set from the account, here "jointeacher".
        assertEquals("jointeacher", ((TextView) join.findViewById(R.id.ccResult_teacher_id).findViewById(R.id.ccResult_value_id)).getText().toString());
        // The student's profile is incomplete: it is completed first, then the class opens.
        Activity info = tap(join.findViewById(R.id.perfect_info_btn));
        Activity choose = tap(info.findViewById(R.id.user_school_department));
        pick(choose.findViewById(R.id.create_cc_province), 1);
        pick(choose.findViewById(R.id.choose_school_lv), 0);
        pick(choose.findViewById(R.id.choose_department_lv), 0);
        info = tap(choose.findViewById(R.id.title_action_id));
        ((TextView) info.findViewById(R.id.user_name)).setText("Stu Dent");
        ((TextView) info.findViewById(R.id.user_num)).setText("S042");
        tap(info.findViewById(R.id.choose_type_student_id));
        assertTrue(tap(info.findViewById(R.id.perfect_info_btn)) instanceof CreateCCSuccessActivity);
        // The server now holds one member row for the class.
        assertEquals(1, memberCount("Join1"));
        // Back on the class list, which loads again when its tab comes back.
        main = AppRun.back();
        tap(main.findViewById(R.id.mine_btn_id));
        tap(main.findViewById(R.id.clazz_btn_id));
        ListView list = main.findViewById(R.id.class_listview);
        // The first row after the list headers describes the joined class.
        assertTrue(rowText(list, list.getHeaderViewsCount()).contains("\"Join1\""));
    }

    @Test
    public void theJoinResultStaysWhenTheScreenTurns() throws Exception {
        String code = teacherClass("turnteacher@example.com", "Turn1").getString("invitation_code");
        // Type "S" gives this student a complete profile, so the join goes straight through.
        signUp("turnstudent@example.com", "S");
        Activity main = logInAs("turnstudent@example.com");
        tap(main.findViewById(R.id.class_im_add));
        Activity join = tap(popupView(R.id.classcoursor_join));
        ((TextView) join.findViewById(R.id.edit_id)).setText(code);
        tap(join.findViewById(R.id.title_action_id));
        // The device turns: the screen is made again and still shows the class found.
        join.recreate();
        // recreate leaves the old instance behind; pump hands back the new one, which the rest of
        // the test must use.
        join = AppRun.pump();
        assertEquals("Turn1", text(join, R.id.ccResult_clazzName_id));
        assertTrue(tap(join.findViewById(R.id.perfect_info_btn)) instanceof CreateCCSuccessActivity);
        assertEquals(1, memberCount("Turn1"));
    }

    /**
     * The teacher sees the class's tabs: page 1 lists the one student who joined, page 4 shows the
     * invitation code.
     */
    @Test
    public void classScreenTabs() throws Exception {
        String code = teacherClass("tabsteacher@example.com", "Tabs").getString("invitation_code");
        joinAs("tabsstudent@example.com", code);
        // logInAs logs out from whatever screen joinAs ended on.
        logInAs("tabsteacher@example.com");
        ClazzCourseActivity clazz = openFirstClass();
        assertEquals("Course Tabs", text(clazz, R.id.title_id));
        assertEquals(View.VISIBLE, clazz.findViewById(R.id.resource_listview).getVisibility());
        clazz.switchPage(1);
        AppRun.pump();
        ListView members = clazz.findViewById(R.id.member_listview_lv);
        int first = members.getHeaderViewsCount();
        // Exactly one row after the headers: the student added by joinAs.
        assertEquals(first + 1, members.getAdapter().getCount());
        assertTrue(rowText(members, first).contains("\"tabsstudent\""));
        clazz.switchPage(2);
        AppRun.pump();
        assertEquals(View.VISIBLE, clazz.findViewById(R.id.ccInteraction_listView_id).getVisibility());
        clazz.switchPage(4);
        AppRun.pump();
        assertEquals(code, text(clazz, R.id.cc_detail_invitecode));
    }

    /**
     * The same details row turns joining off and back on, each time behind a confirm dialog.
     */
    @Test
    public void stopAndAllowJoining() throws Exception {
        String code = teacherClass("stopteacher@example.com", "Stop").getString("invitation_code");
        // teacherClass left the success screen on top, which startClass needs.
        Activity clazz = startClass();
        tap(clazz.findViewById(R.id.detail_join_id_rl));
        confirm();
        assertEquals(clazz.getString(R.string.not_allow_join_cc_text), AppRun.lastToast());
        assertEquals("N", classNamed("Stop").getString("join_allowed_flag"));
        joinAs("stopstudent@example.com", code);
        // The refusal comes as a toast, and no member row is written.
        assertEquals(clazz.getString(R.string.join_cc_join_not_join_allow), AppRun.lastToast());
        assertEquals(0, memberCount("Stop"));
        logInAs("stopteacher@example.com");
        clazz = openFirstClass();
        ((ClazzCourseActivity) clazz).switchPage(4);
        AppRun.pump();
        tap(clazz.findViewById(R.id.detail_join_id_rl));
        confirm();
        assertEquals("Y", classNamed("Stop").getString("join_allowed_flag"));
    }

    @Test
    public void studentLeavesClass() throws Exception {
        String code = teacherClass("leaveteacher@example.com", "Leave").getString("invitation_code");
        joinAs("leavestudent@example.com", code);
        // Joining once more: the app says the student is in already.
        Activity main = AppRun.back();
        tap(main.findViewById(R.id.mine_btn_id));
        tap(main.findViewById(R.id.clazz_btn_id));
        tap(main.findViewById(R.id.class_im_add));
        Activity join = tap(popupView(R.id.classcoursor_join));
        ((TextView) join.findViewById(R.id.edit_id)).setText(code);
        tap(join.findViewById(R.id.title_action_id));
        // A second join still ends on the success screen, whose button opens the class.
        Activity done = tap(join.findViewById(R.id.perfect_info_btn));
        assertEquals(join.getString(R.string.join_cc_join_already_joined), AppRun.lastToast());
        assertEquals(1, memberCount("Leave"));
        ClazzCourseActivity clazz = (ClazzCourseActivity) tap(done.findViewById(R.id.attention_circle));
        clazz.switchPage(4);
        AppRun.pump();
        tap(clazz.findViewById(R.id.detail_ll_quit_cc));
        // Confirming the quit takes the user back to the main screen.
        assertEquals(main, confirm());
        assertEquals(0, memberCount("Leave"));
        // Back on the class list, the class is gone from it.
        ListView list = main.findViewById(R.id.class_listview);
        // Only header rows remain, so no class row is left.
        assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
    }

    /**
     * A class is deleted only once closed: before closing, close is enabled and delete disabled.
     */
    @Test
    public void closeThenDeleteClass() throws Exception {
        teacherClass("closeteacher@example.com", "Close");
        // From the class list, which loads again when its tab comes back.
        Activity main = AppRun.back();
        tap(main.findViewById(R.id.mine_btn_id));
        tap(main.findViewById(R.id.clazz_btn_id));
        ClazzCourseActivity clazz = openFirstClass();
        clazz.switchPage(4);
        AppRun.pump();
        assertTrue(clazz.findViewById(R.id.detail_ll_close_cc).isEnabled());
        assertFalse(clazz.findViewById(R.id.detail_ll_delete_cc).isEnabled());
        tap(clazz.findViewById(R.id.detail_ll_close_cc));
        // The close choice is a row of an action sheet, tapped by its text.
        sheetRow(R.string.cc_detail_close_join);
        assertEquals("CLOSED", classNamed("Close").getString("status"));
        assertFalse(clazz.findViewById(R.id.detail_ll_close_cc).isEnabled());
        // Closed, the class stays in the class list; opened again from there, it is deleted.
        assertEquals(main, AppRun.back());
        ListView list = main.findViewById(R.id.class_listview);
        // One class row past the headers: the closed class.
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        clazz = openFirstClass();
        clazz.switchPage(4);
        AppRun.pump();
        tap(clazz.findViewById(R.id.detail_ll_delete_cc));
        // Deleting returns to the main screen, and the list loses its row.
        assertEquals(main, sheetRow(R.string.cc_detail_delete_cc));
        assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
        // No server row keeps the deleted class's name.
        for (JSONObject c : AppRun.server.table("clazzcourse").values()) {
            assertFalse("Close".equals(c.optString("clazz_name")));
        }
    }

    @Test
    public void searchTheClassList() throws Exception {
        signUp("search@example.com", "T");
        Activity main = AppRun.login("search@example.com", PWD);
        // Ten classes (the list offers its search from ten on), made through the app's client.
        for (int i = 0; i < 10; i++) {
            ClazzCourseBean bean = new ClazzCourseBean();
            bean.schoolId = "1001";
            bean.clazzName = "Group" + i;
            // Groups 0 to 2 get "Optics", the other seven "Biology", so the search below finds 3.
            bean.courseName = i < 3 ? "Optics" : "Biology";
            // These go through the app's API client singleton, not the screens, so the list shows
            // them only after it reloads.
            assertTrue(ApiClient.getInstance().saveClazzCourse(bean).isSuccess());
        }
        // Leaving the class tab and coming back loads the list again.
        tap(main.findViewById(R.id.mine_btn_id));
        tap(main.findViewById(R.id.clazz_btn_id));
        ListView list = main.findViewById(R.id.class_listview);
        // Ten class rows after the headers.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount());
        tap(main.findViewById(R.id.cc_list_search));
        ((TextView) main.findViewById(R.id.search_text)).setText("Optics");
        ListView found = main.findViewById(R.id.search_list_view);
        assertEquals(3, found.getAdapter().getCount());
        // Tapping a result opens that class.
        assertTrue(pick(found, 0) instanceof ClazzCourseActivity);
        // The keyword is kept: the search shows it next time.
        main = AppRun.back();
        tap(main.findViewById(R.id.cc_list_search));
        ListView history = main.findViewById(R.id.search_hint_view);
        assertEquals(View.VISIBLE, history.getVisibility());
        // The history row holds the keyword searched before.
        assertTrue(rowText(history, 0).contains("Optics"));
    }

    /** A new student with a complete profile joins with the code (straight from the search result). */
    static Activity joinAs(String student, String code) throws Exception {
        // Type "S" makes the profile complete, so the last tap joins without the profile screen;
        // callers read the toast or go back from the activity that tap returns.
        signUp(student, "S");
        Activity main = logInAs(student);
        tap(main.findViewById(R.id.class_im_add));
        Activity join = tap(popupView(R.id.classcoursor_join));
        ((TextView) join.findViewById(R.id.edit_id)).setText(code);
        tap(join.findViewById(R.id.title_action_id));
        return tap(join.findViewById(R.id.perfect_info_btn));
    }

    /** Opens the first class of the list as a tap on it does. */
    static ClazzCourseActivity openFirstClass() throws Exception {
        // The current activity must show the class list; position getHeaderViewsCount() is the
        // first row past the headers, so a header is never tapped.
        ListView list = AppRun.current().findViewById(R.id.class_listview);
        return (ClazzCourseActivity) pick(list, list.getHeaderViewsCount());
    }

    /**
     * Signs a teacher up with a complete profile, logs in and creates a class through the create
     * screen (a complete profile goes straight to the server); ends on the success screen.
     */
    static JSONObject teacherClass(String teacher, String className) throws Exception {
        // Type "T" gives the teacher a complete profile, so the create submit skips the profile
        // screen and lands on the success screen, as the assertion checks.
        signUp(teacher, "T");
        Activity main = AppRun.login(teacher, PWD);
        tap(main.findViewById(R.id.class_im_add));
        Activity create = tap(popupView(R.id.classcoursor_create));
        ((TextView) create.findViewById(R.id.create_cc_class_name_tv)).setText(className);
        Activity course = tap(create.findViewById(R.id.create_cc_course_name_rl));
        ((TextView) course.findViewById(R.id.create_cc_set_course_name_et)).setText("Course " + className);
        tap(course.findViewById(R.id.title_action_id));
        assertTrue(tap(create.findViewById(R.id.create_cc)) instanceof CreateCCSuccessActivity);
        return classNamed(className);
    }

    /** Signs a user up; a complete profile (named as the account, school, number, type) when a type is given. */
    static void signUp(String account, String type) throws Exception {
        AppRun.startServer();
        AppRun.signUp(account, PWD);
        // With a null type the account stays without a profile, so the flows lead through the
        // profile screen.
        if (type != null) {
            AppRun.user(account).put("full_name", account.substring(0, account.indexOf('@'))).put("school_id", "1001")
                    .put("school_name", "North City University").put("department_name", "Physics")
                    .put("student_no", type + "1").put("user_type", type);
        }
    }

    /** Logs the current user out as the app does and logs another one in. */
    static Activity logInAs(String account) throws Exception {
        // The top activity must extend MBaseFragmentActivity or MBaseActivity; any other type
        // fails the cast.
        Activity top = AppRun.current();
        if (top instanceof MBaseFragmentActivity) {
            ((MBaseFragmentActivity) top).logout();
        } else {
            ((MBaseActivity) top).logout();
        }
        // The pump lets the logout run its course before the new login.
        AppRun.pump();
        return AppRun.login(account, PWD);
    }

    /** From the success screen: "start class" opens the class at its details (the guide over them closed). */
    private static Activity startClass() throws Exception {
        Activity clazz = tap(AppRun.current().findViewById(R.id.attention_circle));
        // The guide over the details is dismissed first, so later taps reach the screen under it.
        tap(clazz.findViewById(R.id.guide_i_know_tv));
        return clazz;
    }

    /** Taps the positive button of the dialog shown. */
    static Activity confirm() throws Exception {
        // getLatestAlertDialog gives the most recently shown alert dialog; the activity returned
        // is the one current after its positive button runs.
        return tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the row of the action sheet shown that has the text. */
    static Activity sheetRow(int text) throws Exception {
        // The action sheet is taken as the latest dialog of any kind; its rows are looked for in
        // its window's view tree.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String wanted = root.getResources().getString(text);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the wanted string, ignoring case, so the
        // loop keeps only an exact match.
        root.findViewsWithText(found, wanted, View.FIND_VIEWS_WITH_TEXT);
        for (View row : found) {
            if (wanted.contentEquals(((TextView) row).getText())) {
                return tap(row);
            }
        }
        // When no row has exactly that text, the test fails naming it.
        throw new AssertionError("no row " + wanted);
    }

    static String rowText(ListView list, int position) {
        // A fresh row view is built for the position and turned into text by AppRun.describe;
        // tests look for quoted values in it, such as "\"Join1\"". The position counts header rows
        // too.
        return AppRun.describe(list.getAdapter().getView(position, null, list));
    }

    static int memberCount(String className) {
        // classNamed throws when no class has the name, so a missing class fails the test instead
        // of counting 0.
        String id = classNamed(className).optString("id");
        int count = 0;
        for (JSONObject m : AppRun.server.table("member").values()) {
            // Each member row whose clazz_course_id equals the class id counts once.
            count += id.equals(m.optString("clazz_course_id")) ? 1 : 0;
        }
        return count;
    }

    static String text(Activity a, int id) {
        // The view with that id must be a TextView, or the cast fails.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static JSONObject classNamed(String name) {
        // The first row with that clazz_name the table's values yield is returned; a missing name
        // fails the test.
        for (JSONObject c : AppRun.server.table("clazzcourse").values()) {
            if (name.equals(c.optString("clazz_name"))) {
                return c;
            }
        }
        throw new AssertionError("no class " + name);
    }

    /** Taps a row of a list. */
    static Activity pick(ListView list, int position) throws Exception {
        // The row view passed in is built fresh rather than taken from the screen; the position
        // and the adapter's id for it count header rows.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        // The activity AppRun.pump returns is what the caller continues with.
        return AppRun.pump();
    }

    /**
     * Wall time of the last tap on a MainActivity view; it starts at 0, so the first such tap
     * never waits.
     */
    private static long lastTap;

    /**
     * A user's tap. MainActivity drops a tap within 300 ms (wall time) of its last one, so a tap
     * there comes at least 400 ms after the one before.
     */
    static Activity tap(View view) throws Exception {
        if (view.getContext() instanceof MainActivity) {
            // Sleeps until 400 ms past the last tap: with lastTap 1000 and now 1250 it sleeps 150
            // ms; at now 1500 the sum is negative and max clamps it to 0. Views of other
            // activities skip the wait and leave lastTap unchanged.
            Thread.sleep(Math.max(0, lastTap + 400 - System.currentTimeMillis()));
            lastTap = System.currentTimeMillis();
        }
        return AppRun.click(view);
    }

    /** A view of the newest popup window (popups are windows of their own). */
    private static View popupView(int id) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        // Roots are searched from the last registered back, so a later popup showing the same id
        // wins over earlier windows.
        for (int i = names.length - 1; i >= 0; i--) {
            View found = wm.getRootView(names[i]).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        // Fails naming the id when no window shows it.
        throw new AssertionError("no popup shows view " + id);
    }
}
