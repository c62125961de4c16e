/*
 * Drives the app's class-member screens end to end under Robolectric, with a server started
 * through AppRun. The static helpers set up and read the state each test needs. classWith signs up
 * accounts and enrols students through ApiClient. giveScore and memberRows edit or count rows in
 * the server's member table. openClass, openMember, names, readable and enlarged tap or read the
 * views as a user would. The helpers have an order: openClass reads the class list from whatever
 * activity is current, so it must follow classWith or a login that ends on that list.
 */
package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.bean.CircleBean;
import com.galsavio.bean.ClazzCourseBean;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.api.ApiClient;

/** Class members: the list, search, a member's details and records, roles, removal. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * Every account these tests sign up uses this password, and each login passes it back.
     */
    static final String PWD = "abc12345";

    /** Logs the current user out as the app does. */
    static void logout() throws Exception {
        // Logout is a method of the activity, so the type of the top activity decides which base
        // class's logout runs; if it is neither type, nothing is logged out but the pump still
        // runs.
        Activity top = AppRun.current();
        if (top instanceof MBaseFragmentActivity) {
            ((MBaseFragmentActivity) top).logout();
        } else if (top instanceof MBaseActivity) {
            ((MBaseActivity) top).logout();
        }
        // Lets the app settle after the logout before the caller signs the next account in.
        AppRun.pump();
    }

    /**
     * Signs up a teacher and students; the teacher makes a class, each student joins it (full name
     * "Student i", number "S0i"); ends logged in as the teacher. Returns the class id.
     */
    static String classWith(String teacher, String... students) throws Exception {
        AppRun.startServer();
        AppRun.signUp(teacher, PWD);
        AppRun.login(teacher, PWD);
        ClazzCourseBean bean = new ClazzCourseBean();
        bean.schoolId = "1001";
        bean.clazzName = "Class " + teacher;
        bean.courseName = "Course " + teacher;
        bean.createrFullName = "Teacher";
        // The course id returned by the save is the key for everything later: each join request,
        // and every server lookup by clazz_course_id.
        String id = ApiClient.getInstance().saveClazzCourse(bean).getCourseId();
        // Each student logs in before joining because the join bean names no account. Student i
        // (zero-based) becomes "Student i+1" with number "S0" + (i+1), so three students are S01
        // to S03; a tenth would get S010.
        for (int i = 0; i < students.length; i++) {
            logout();
            AppRun.signUp(students[i], PWD);
            AppRun.login(students[i], PWD);
            ClazzCourseBean join = new ClazzCourseBean();
            join.clazzCourseId = id;
            join.fullName = "Student " + (i + 1);
            join.studentNo = "S0" + (i + 1);
            assertTrue(ApiClient.getInstance().joinClazzCourse(join).isSuccess());
        }
        // With students, the last login was a student's, so the teacher logs back in. Without
        // students the teacher is still logged in, and AppRun.launch runs in place of a second
        // login.
        if (students.length > 0) {
            logout();
            AppRun.login(teacher, PWD);
        } else {
            AppRun.launch();
        }
        return id;
    }

    /** Opens the first class of the list, as a tap on it does, at the given tab. */
    static ClazzCourseActivity openClass(int tab) throws Exception {
        return openClass(null, tab);
    }

    /** Opens the class (null: the first of the list), as a tap on it does, at the given tab. */
    static ClazzCourseActivity openClass(String id, int tab) throws Exception {
        // The class list is looked up on the current activity, so the screen holding
        // class_listview must be on top.
        Activity main = AppRun.current();
        ListView list = main.findViewById(R.id.class_listview);
        // Adapter positions count the header views, so the search starts after them; with a null
        // id the first class row is taken as it is.
        int pos = list.getHeaderViewsCount();
        // Each item after the headers is cast to ClazzCourseBean and compared by clazzCourseId
        // until the id matches.
        while (id != null && !id.equals(((ClazzCourseBean) list.getAdapter().getItem(pos)).clazzCourseId)) {
            pos++;
        }
        // performItemClick needs a row view, so a fresh one is built from the adapter at that
        // position; the position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        // The cast holds only when the pump after the tap returns the class screen as the new top
        // activity.
        ClazzCourseActivity cc = (ClazzCourseActivity) AppRun.pump();
        // Tab 0 needs no switch and no second pump; the tests here pass 1, the page that holds
        // member_listview_lv.
        if (tab != 0) {
            cc.switchPage(tab);
            AppRun.pump();
        }
        return cc;
    }

    /** The names in the member list as shown, in order. */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // Rows are rebuilt from the adapter rather than read from the list's children, so the
        // result follows the adapter's current order and filter even for rows not laid out. The
        // wrapped adapter counts headers too, so the loop starts after them.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.member_full_name_tv)).getText().toString());
        }
        return out;
    }

    /** Sets a member's experience on the server, as the class's activities would give it. */
    static void giveScore(String classId, String account, int score) throws Exception {
        // Rows are matched on both the class id and the account's server user_id. Every matching
        // row gets the score, and an account with no row in the class changes nothing.
        String userId = AppRun.user(account).optString("user_id");
        for (JSONObject m : AppRun.server.table("member").values()) {
            if (classId.equals(m.optString("clazz_course_id")) && userId.equals(m.optString("user_id"))) {
                m.put("score", score);
            }
        }
    }

    /** How many members the server keeps for the class. */
    static long memberRows(String classId) {
        return AppRun.server.table("member").values().stream()
                .filter(m -> classId.equals(m.optString("clazz_course_id"))).count();
    }

    /** The part of a view's text drawn enlarged, trimmed. */
    static String enlarged(TextView view) {
        // The text must be a Spanned with at least one RelativeSizeSpan, and only the first span
        // found is read. For a span covering " 2 ", the result is "2".
        Spanned text = (Spanned) view.getText();
        RelativeSizeSpan span = text.getSpans(0, text.length(), RelativeSizeSpan.class)[0];
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim();
    }

    /** A shown member row: its score, the number enlarged, stands right of its name. */
    static void readable(View row, String score) {
        // Two checks: the enlarged part of the experience text equals the score, and the
        // experience view starts at or right of the name view's right edge. Bounds exist only on a
        // laid-out row, which is why the callers pass ListView children.
        TextView exp = row.findViewById(R.id.member_read_exp_tv);
        assertEquals(score, enlarged(exp));
        assertTrue(exp.getLeft() >= row.findViewById(R.id.member_full_name_tv).getRight());
    }

    /** Taps the member's row in the list and returns the details screen. */
    static MembersDetailsActivity openMember(ListView list, String name) throws Exception {
        // Rows are built from the adapter and the name is compared exactly. The first row with
        // that name is opened by tapping its member_rl_content view.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.contentEquals(((TextView) row.findViewById(R.id.member_full_name_tv)).getText())) {
                return (MembersDetailsActivity) AppRun.click(row.findViewById(R.id.member_rl_content));
            }
        }
        throw new AssertionError("no member " + name);
    }

    @Test
    public void teacherListsSortsAndSearchesMembers() throws Exception {
        // Three students, but only students 2 and 3 get scores, 7 and 3; student 1 keeps whatever
        // score the join left.
        String id = classWith("mem-list-t@example.com", "mem-list-1@example.com", "mem-list-2@example.com",
                "mem-list-3@example.com");
        giveScore(id, "mem-list-2@example.com", 7);
        giveScore(id, "mem-list-3@example.com", 3);
        // Tab 1 is the member page.
        ClazzCourseActivity cc = openClass(1);
        ListView list = cc.findViewById(R.id.member_listview_lv);
        // The rows show on the screen, under the gift box; the header's sort row leaves room for its
        // label and the count row spans the list, its count apart from its label.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(row != null && row.getHeight() > 0 && row.getTop() < list.getHeight());
        View sort = (View) cc.findViewById(R.id.member_arrange_pattern_tv).getParent();
        assertTrue(sort.getRight() < ((View) sort.getParent()).getWidth());
        assertEquals(list.getWidth(), list.getChildAt(0).findViewById(R.id.member_total_count_tv).getWidth());
        // The top row shows the highest score, 7, enlarged.
        readable(list.getChildAt(list.getHeaderViewsCount()), "7");
        // The default order is by score, highest first: 7, then 3, then Student 1. One tap on the
        // sort toggle gives Student 1, 2, 3, which is both the join order and the order of the
        // numbers.
        assertEquals(List.of("Student 2", "Student 3", "Student 1"), names(list));
        AppRun.click(cc.findViewById(R.id.member_change_arrange_pattern_rl));
        assertEquals(List.of("Student 1", "Student 2", "Student 3"), names(list));

        AppRun.click(cc.findViewById(R.id.member_search_btn));
        EditText search = cc.findViewById(R.id.et_searchText);
        // "s03" is in no name but matches the number S03 when case is ignored, so Student 3 is
        // found alone.
        search.setText("s03");
        assertEquals(List.of("Student 3"), names(list));
        // A search with no match empties the list and shows the no-result view; cancelling the
        // search brings back all three rows.
        search.setText("nobody");
        assertEquals(List.of(), names(list));
        assertEquals(View.VISIBLE, cc.findViewById(R.id.tv_no_search_result).getVisibility());
        AppRun.click(cc.findViewById(R.id.confirm_cancel));
        assertEquals(3, names(list).size());
    }

    @Test
    public void anAssistantIsSetAndCannotBeRemoved() throws Exception {
        // There is only one student, so after the role change that student is the only row, which
        // the check at the end relies on.
        classWith("mem-role-t@example.com", "mem-role-1@example.com");
        ClazzCourseActivity cc = openClass(1);
        ListView list = cc.findViewById(R.id.member_listview_lv);
        MembersDetailsActivity details = openMember(list, "Student 1");
        // Tapping the role layout on the role screen sets the assistant. Going back returns to the
        // same details instance, whose button now shows the cancel-assistant text.
        Activity role = AppRun.click(details.findViewById(R.id.set_assistant_btn));
        AppRun.click(role.findViewById(R.id.setting_member_role_layout_id));
        assertEquals(details, AppRun.back());
        assertEquals(cc.getString(R.string.cancel_assistant_text),
                ((TextView) details.findViewById(R.id.set_assistant_btn)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.member_details_role_view).getVisibility());
        // An assistant has records of what it did in the class.
        assertEquals(View.VISIBLE, details.findViewById(R.id.record_view).getVisibility());

        AppRun.click(details.findViewById(R.id.remove_from_clazz_btn));
        // Confirms the removal dialog. For an assistant the app stays on the details screen and
        // shows a toast starting with the refusal string.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(details, AppRun.pump());
        assertTrue(AppRun.lastToast().startsWith(cc.getString(R.string.can_not_remove_assistant_text)));
        // Back in the list the member carries the assistant tag.
        AppRun.back();
        // The first row after the headers is that one student, built fresh so it shows the new
        // role.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.member_role_tv_id).getVisibility());
    }

    @Test
    public void theRoleScreenKeepsTheRoleSetWhenItTurns() throws Exception {
        // The first tap sets the assistant role. Recreating the role screen stands for a rotation,
        // and pump returns the rebuilt activity. The next tap must act on the restored state, so
        // the server row is expected to hold role_id 2 afterwards.
        String id = classWith("mem-turn-t@example.com", "mem-turn-1@example.com");
        ClazzCourseActivity cc = openClass(1);
        MembersDetailsActivity details = openMember(cc.findViewById(R.id.member_listview_lv), "Student 1");
        Activity role = AppRun.click(details.findViewById(R.id.set_assistant_btn));
        AppRun.click(role.findViewById(R.id.setting_member_role_layout_id));
        // The device turns; a tap then takes the assistant role away again.
        role.recreate();
        role = AppRun.pump();
        AppRun.click(role.findViewById(R.id.setting_member_role_layout_id));
        String userId = AppRun.user("mem-turn-1@example.com").optString("user_id");
        for (JSONObject m : AppRun.server.table("member").values()) {
            if (id.equals(m.optString("clazz_course_id")) && userId.equals(m.optString("user_id"))) {
                assertEquals(2, m.getInt("role_id"));
            }
        }
    }

    @Test
    public void teacherRemovesMembers() throws Exception {
        // Two students, so that each removal path removes one of them: first the button on the
        // details screen, then the list's delete view.
        String id = classWith("mem-rm-t@example.com", "mem-rm-1@example.com", "mem-rm-2@example.com");
        ClazzCourseActivity cc = openClass(1);
        ListView list = cc.findViewById(R.id.member_listview_lv);
        MembersDetailsActivity details = openMember(list, "Student 1");
        AppRun.click(details.findViewById(R.id.remove_from_clazz_btn));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After a confirmed removal the app returns to the class screen, and the list refreshes to
        // show the remaining student.
        assertEquals(cc, AppRun.pump());
        assertEquals(List.of("Student 2"), names(list));
        // The list's own delete button (behind the swiped row) removes the other.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Clicking the delete view directly is enough here. Both removals reach the server, so no
        // member rows are left for the class.
        AppRun.click(row.findViewById(R.id.member_delete_tv));
        assertEquals(List.of(), names(list));
        assertEquals(0, memberRows(id));
    }

    /** The newest popup window's view tree. */
    static View popup() {
        // The last root name is taken as the newest window. With no roots the index is -1 and the
        // lookup throws.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    /** The view of that id in the newest window that has one (popups are windows of their own). */
    static View inWindows(int id) {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        // Searches from the newest root back, so a popup over the activity is checked before the
        // activity; the first window holding the id wins.
        for (int i = names.length - 1; i >= 0; i--) {
            View found = WindowManagerGlobal.getInstance().getRootView(names[i]).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no window shows view " + id);
    }

    @Test
    public void aStudentSeesAndSharesTheScoreSummary() throws Exception {
        AppRun.startServer();
        AppRun.signUp("mem-sum@example.com", PWD);
        // student_score is written straight into the server's user record before login, so the
        // summary page should show 42.
        AppRun.user("mem-sum@example.com").put("student_score", 42);
        Activity main = AppRun.login("mem-sum@example.com", PWD);
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        Activity summary = AppRun.click(main.findViewById(R.id.experience_value_ll_id));
        WebView page = summary.findViewById(R.id.ia_test_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // What the page shows, as the web view gets it from the server.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Experience: 42"));

        // The page's share link opens the app's share panel.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost/share.action");
        AppRun.pump();
        View panel = popup();
        // With no matching app installed, the entry labelled 微信 only shows the install prompt
        // asserted on the next line.
        AppRun.click(ChatTest.viewWithText(panel, "微信"));
        assertEquals("请先安装应用！", AppRun.lastToast());
        // With QQ on the phone the summary's page goes to QQ's space.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once the package is registered with the shadow package manager, the same share path
        // succeeds through the QQ空间 entry and toasts share_succeed_text.
        shadowOf(summary.getPackageManager()).installPackage(qq);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost/share.action");
        AppRun.pump();
        AppRun.click(ChatTest.viewWithText(popup(), "QQ空间"));
        assertEquals(summary.getString(R.string.share_succeed_text), AppRun.lastToast());
    }

    @Test
    public void aStudentOpensOwnRankAndRecords() throws Exception {
        String id = classWith("mem-rec-t@example.com", "mem-rec-1@example.com", "mem-rec-2@example.com");
        // Student 1 has 5 and student 2 has 12, so student 1 ranks second of two.
        giveScore(id, "mem-rec-1@example.com", 5);
        giveScore(id, "mem-rec-2@example.com", 12);
        // Makes student 1 the logged-in user before the class is opened.
        NoticeTest.switchTo("mem-rec-1@example.com");
        ClazzCourseActivity cc = openClass(1);
        // The experience and rank texts are filled from string resources with 5 and 2, and only
        // the rank number is enlarged.
        assertEquals(cc.getString(R.string.member_exp_get_text, 5), NoticeTest.text(cc, R.id.member_stu_exp_id));
        assertEquals(cc.getString(R.string.rank, 2), NoticeTest.text(cc, R.id.member_stu_rank_id));
        assertEquals("2", enlarged(cc.findViewById(R.id.member_stu_rank_id)));
        View count = cc.findViewById(R.id.member_total_count_tv);
        assertEquals(((View) count.getParent()).getWidth(), count.getWidth());
        ListView list = cc.findViewById(R.id.member_listview_lv);
        // For a student, child 0 is already the top scorer's row, so it shows 12.
        readable(list.getChildAt(0), "12");
        // The student's own rank row opens their own details, titled with their full name.
        MembersDetailsActivity self = (MembersDetailsActivity) AppRun.click(cc.findViewById(R.id.member_stu_rank__rl));
        assertEquals("Student 1", NoticeTest.text(self, R.id.title_back_id));
        // On one's own details the member actions are hidden.
        assertEquals(View.INVISIBLE, self.findViewById(R.id.btn_layout).getVisibility());
        Activity records = AppRun.click(self.findViewById(R.id.exp_total_view));
        String url = shadowOf((WebView) records.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The records URL carries the class id, then /2/ as the test expects, followed by the
        // one-time token query.
        assertTrue(url, url.contains("/user_stat/student_score_summary/" + id + "/"));
        assertTrue(url, url.contains("/2/?onetimeToken="));
        assertEquals(View.VISIBLE, records.findViewById(R.id.title_share_btn).getVisibility());
    }

    @Test
    public void membersAreChosenForATeamPlan() throws Exception {
        classWith("mem-choose-t@example.com", "mem-choose-1@example.com", "mem-choose-2@example.com");
        ClazzCourseActivity cc = openClass(1);
        // Opens the plan list, then its add button opens the plan editor, and that editor's add
        // button opens the member chooser.
        Activity plans = AppRun.click(cc.findViewById(R.id.member_more_btn));
        Activity edit = AppRun.click(plans.findViewById(R.id.team_manager_add_btn));
        Activity choose = AppRun.click(edit.findViewById(R.id.add_btn));
        ListView list = choose.findViewById(R.id.member_choose_list_view);
        assertEquals("Student 2", NoticeTest.rowText(list, 2, R.id.name_view));

        AppRun.click(choose.findViewById(R.id.member_search_btn));
        View search = popup();
        // Typing "2" narrows the search popup to one row, which gets checked. Cancelling the
        // search keeps that choice, and the title action returns to the same editor.
        ChatTest.inPopup(search, EditText.class).setText("2");
        ListView found = ChatTest.inPopup(search, ListView.class);
        assertEquals(1, found.getAdapter().getCount());
        AppRun.click(found.getAdapter().getView(0, null, found).findViewById(R.id.check_btn));
        AppRun.click(search.findViewById(R.id.search_cancel_btn));
        assertEquals(edit, AppRun.click(choose.findViewById(R.id.title_action_id)));
        ListView teams = edit.findViewById(R.id.plan_edit_list_view);
        // The row at position 1 of the plan list holds the team grid that is checked below.
        GridView team = teams.getAdapter().getView(1, null, teams).findViewById(R.id.plan_edit_grid_view);
        // The chosen member, then the team's add button.
        assertEquals(2, team.getAdapter().getCount());
        assertEquals("Student 2", NoticeTest.rowText(team, 0, R.id.name_view));
    }

    @Test
    public void aUserCompletesOwnDetails() throws Exception {
        AppRun.startServer();
        AppRun.signUp("mem-detail@example.com", PWD);
        // The school was chosen on the school screens (the classes' job).
        AppRun.user("mem-detail@example.com").put("school_id", "1001").put("school_name", "North City University")
                .put("department_name", "Mathematics");
        Activity main = AppRun.login("mem-detail@example.com", PWD);
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        Activity details = AppRun.click(main.findViewById(R.id.setting_user_info));
        // Saving while the full name is empty shows the full-name prompt instead of saving.
        AppRun.click(details.findViewById(R.id.perfect_info_btn));
        assertEquals(details.getString(R.string.join_cc_fullname), AppRun.lastToast());

        ((TextView) details.findViewById(R.id.user_name)).setText("Ada Lovelace");
        ((TextView) details.findViewById(R.id.user_nickname)).setText("ada");
        ((TextView) details.findViewById(R.id.student_no)).setText("S1815");
        // The birthday is set by opening its picker and tapping complete; then gender and the
        // student type are chosen.
        AppRun.click(details.findViewById(R.id.user_birthday_date));
        AppRun.click(details.findViewById(R.id.complete));
        AppRun.click(details.findViewById(R.id.choose_female_layout_id));
        AppRun.click(details.findViewById(R.id.choose_type_student_id));
        // A profile made complete is greeted with its own screen.
        assertTrue(AppRun.click(details.findViewById(R.id.perfect_info_btn)) instanceof UserProFileCompletedActivity);
        JSONObject user = AppRun.user("mem-detail@example.com");
        assertEquals("Ada Lovelace", user.getString("full_name"));
        assertEquals("S1815", user.getString("student_no"));
        // Choosing the student type is stored on the server as user_type "S".
        assertEquals("S", user.getString("user_type"));
    }

    @Test
    public void theTimelineShowsTheFollowedCirclesAndTheirPosts() throws Exception {
        AppRun.startServer();
        AppRun.signUp("mem-timeline@example.com", PWD);
        // A complete profile and ten beans, as sharing to the circles asks for (other jobs).
        AppRun.user("mem-timeline@example.com").put("full_name", "Tim").put("user_type", "S").put("school_id", "1001")
                .put("school_name", "North City University").put("department_name", "Mathematics").put("student_no", "7").put("amount", 100);
        Activity main = AppRun.login("mem-timeline@example.com", PWD);
        AppRun.click(main.findViewById(R.id.discover_btn_id));
        DiscoverCircleDynamicActivity circle = (DiscoverCircleDynamicActivity) AppRun.click(main.findViewById(R.id.found_circle_id));
        // Follows only the circle named Study hall; items that are not CircleBean are skipped by
        // the instanceof check.
        for (int i = 0; i < circle.circleListView.getAdapter().getCount(); i++) {
            Object item = circle.circleListView.getAdapter().getItem(i);
            if (item instanceof CircleBean && "Study hall".equals(((CircleBean) item).name)) {
                AppRun.click(circle.circleListView.getAdapter().getView(i, null, circle.circleListView).findViewById(R.id.follow_circle_btn_id));
            }
        }
        AppRun.click(circle.findViewById(R.id.circle_add_share_id));
        // The share menu is a popup, so inWindows finds share_to_notes in that window.
        CircleShareNotesActivity notes = (CircleShareNotesActivity) AppRun.click(inWindows(R.id.share_to_notes));
        notes.contentEdit.setText("My first note");
        // After the note is written, the title action shows the list of followed circles. Row 0 is
        // chosen, and tapping complete publishes the note.
        AppRun.click(notes.findViewById(R.id.title_action_id));
        ListView circles = notes.findViewById(R.id.my_follow_circle_list_id);
        NoticeTest.tapRow(circles, 0);
        AppRun.click(notes.findViewById(R.id.post_publish_choose_circle_complete));

        AppRun.click(circle.findViewById(R.id.circle_title_action_id));
        // The title action opens another popup, which holds the timeline entry.
        TimeLineActivity timeline = (TimeLineActivity) AppRun.click(inWindows(R.id.circle_timeline));
        ListView list = timeline.findViewById(R.id.timeline_list_view);
        // The newest first: the note; further down (after others' posts there) the follow.
        assertEquals("My first note", NoticeTest.rowText(list, 0, R.id.summary));
        // The follow entry is found by the circle name in its content, and its summary is expected
        // to be empty.
        assertEquals("", NoticeTest.rowText(list, NoticeTest.rowWith(list, R.id.entity_content, "Study hall"), R.id.summary));
        // The post opens from its line.
        Activity post = AppRun.click(list.getAdapter().getView(0, null, list).findViewById(R.id.timeline_detail));
        assertTrue(post instanceof DynamicDetailsActivity);
    }
}
