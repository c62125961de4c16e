/*
 * Drives the app's notice and message screens through their views under Robolectric, with an
 * in-process test server behind them. Each test sets up a class with MemberTest, acts as teacher
 * or student, and switches accounts with switchTo when both sides take part. It then checks two
 * things: what the screens show, through the small row and text helpers, and what landed in the
 * server's tables, such as "ccmsg", "sysmsg" and "interaction". The helpers build list rows fresh
 * from the adapter rather than reading laid-out children, so they read the adapter's current data.
 */
package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.Interaction;

import app.api.ApiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Notices, the messages tab, system messages, contacts, forwarding, lead lists. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /** Taps row n of a list as a user does and returns the screen shown after it. */
    static Activity tapRow(ListView list, int n) throws Exception {
        // performItemClick needs a row view, so a fresh one is taken from the adapter for position
        // n. The position also serves as the item id. The pump then runs the work the click
        // queued, so the returned screen is the one the tap led to.
        list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
        return AppRun.pump();
    }

    /**
     * Casts to TextView, so the view id must exist under root and be a TextView. Otherwise this
     * throws instead of returning empty text.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searches from the window's decor view, so views anywhere in the screen, including the
        // title bar, are found.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of view id in row n of the list. */
    static String rowText(android.widget.AbsListView list, int n, int id) {
        // Reads a newly built row, not a child on screen, so it works before layout and reflects
        // whatever the adapter holds right now.
        return text(list.getAdapter().getView(n, null, list), id);
    }

    /** The position of the first row whose view id shows the text. */
    static int rowWith(ListView list, int id, String text) {
        // Scans from the top and returns the first match, so if two rows show the same text, the
        // lower position wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(rowText(list, i, id))) {
                return i;
            }
        }
        // A missing row fails the test as an assertion instead of leaving a -1 to misuse as a
        // position.
        throw new AssertionError("no row shows " + text);
    }

    /** The teacher writes a notice from the messages tab and sends it. */
    static void sendNotice(ClazzCourseActivity cc, String content) throws Exception {
        Activity edit = AppRun.click(cc.findViewById(R.id.title_new_msg_btn));
        ((TextView) edit.findViewById(R.id.edit_id)).setText(content);
        // Sending must close the editor and land back on the same class screen; the assertion
        // checks that the send went through.
        assertEquals(cc, AppRun.click(edit.findViewById(R.id.title_action_id)));
    }

    /** Logs the current user out and the other in; returns the class list. */
    static Activity switchTo(String account) throws Exception {
        // Logout has to come first so the next login starts from the login screen, as AppRun.login
        // expects.
        MemberTest.logout();
        return AppRun.login(account, MemberTest.PWD);
    }

    @Test
    public void teacherSendsANotice() throws Exception {
        // The class id returned here is checked against the stored notice at the end.
        String id = MemberTest.classWith("note-send-t@example.com", "note-send-s@example.com");
        ClazzCourseActivity cc = MemberTest.openClass(3);
        Activity edit = AppRun.click(cc.findViewById(R.id.title_new_msg_btn));
        // Sending with empty text keeps the editor open, so click returns the editor itself, and a
        // toast explains why.
        assertEquals(edit, AppRun.click(edit.findViewById(R.id.title_action_id)));
        assertEquals(cc.getString(R.string.no_empty_msg), AppRun.lastToast());

        ((TextView) edit.findViewById(R.id.edit_id)).setText("  Exam on Monday ");
        assertEquals(cc, AppRun.click(edit.findViewById(R.id.title_action_id)));
        ListView list = cc.findViewById(R.id.msg_list_view);
        assertEquals("Exam on Monday", rowText(list, 0, R.id.msg_item_summary_view));
        // reduce((a, b) -> b) keeps the last NOTICE in the table's iteration order; get() fails
        // the test if no notice was stored.
        JSONObject notice = AppRun.server.table("ccmsg").values().stream()
                .filter(m -> "NOTICE".equals(m.optString("kind"))).reduce((a, b) -> b).get();
        assertEquals(id, notice.getString("clazz_course_id"));
        assertEquals("Exam on Monday", notice.getString("content"));
    }

    @Test
    public void aStudentReadsANoticeAndTheTeacherSeesWhoRead() throws Exception {
        MemberTest.classWith("note-read-t@example.com", "note-read-s@example.com");
        sendNotice(MemberTest.openClass(3), "Bring a calculator");
        switchTo("note-read-s@example.com");
        ClazzCourseActivity cc = MemberTest.openClass(3);
        ListView tab = cc.findViewById(R.id.msg_list_view);
        // The student has one unread notice, so the tab row's badge shows 1.
        assertEquals("1", rowText(tab, 0, R.id.unread_count_view));
        Activity notices = tapRow(tab, 0);
        ListView list = notices.findViewById(R.id.clazz_notice_lv_id);
        assertEquals(cc.getString(R.string.clazz_notice_unread_text), rowText(list, 0, R.id.clazz_notice_is_look_stu_tv_id));
        // Tapping the row's root layout opens the notice as a student, which turns its row label
        // from unread to read.
        AppRun.click(list.getAdapter().getView(0, null, list).findViewById(R.id.clazz_notice_item_root_layout_id));
        assertEquals(cc.getString(R.string.clazz_notice_read_text), rowText(list, 0, R.id.clazz_notice_is_look_stu_tv_id));
        assertEquals(cc, AppRun.back());
        // After going back, the badge is hidden because nothing is left unread.
        assertEquals(View.GONE, tab.getAdapter().getView(0, null, tab).findViewById(R.id.unread_count_view).getVisibility());

        switchTo("note-read-t@example.com");
        notices = tapRow((ListView) MemberTest.openClass(3).findViewById(R.id.msg_list_view), 0);
        list = notices.findViewById(R.id.clazz_notice_lv_id);
        // The count is formatted with 1, the one student who read the notice just above.
        assertEquals(notices.getString(R.string.clazz_notice_read_count_text, 1), rowText(list, 0, R.id.clazz_notice_is_look_tv_id));
        Activity detail = AppRun.click(list.getAdapter().getView(0, null, list).findViewById(R.id.clazz_notice_item_root_layout_id));
        assertEquals("Bring a calculator", text(detail, R.id.clazz_notice_details_content_tv_id));
        // Tapping the read label fills the readers list; its item is the student's name and number
        // separated by two spaces.
        AppRun.click(detail.findViewById(R.id.clazz_notice_read_tv_id));
        ListView readers = detail.findViewById(R.id.clazz_notice_read_list_id);
        assertEquals("Student 1  S01", readers.getAdapter().getItem(0));
    }

    @Test
    public void teacherDeletesANotice() throws Exception {
        MemberTest.classWith("note-del-t@example.com");
        ClazzCourseActivity cc = MemberTest.openClass(3);
        sendNotice(cc, "Cancelled class");
        Activity notices = tapRow((ListView) cc.findViewById(R.id.msg_list_view), 0);
        ListView list = notices.findViewById(R.id.clazz_notice_lv_id);
        Activity detail = AppRun.click(list.getAdapter().getView(0, null, list).findViewById(R.id.clazz_notice_item_root_layout_id));
        AppRun.click(detail.findViewById(R.id.clazz_notice_delete_btn_id));
        // Confirms the delete dialog. The pump then lands back on the notice list, which now shows
        // its empty-state layout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(notices, AppRun.pump());
        assertEquals(View.VISIBLE, notices.findViewById(R.id.clazz_notice_no_result_layout_id).getVisibility());
        // The notice is gone from the server table, not only from the screen.
        assertTrue(AppRun.server.table("ccmsg").values().stream().noneMatch(m -> "Cancelled class".equals(m.optString("content"))));
    }

    @Test
    public void theClassSystemMessagesAreListedAndMarkedSeen() throws Exception {
        MemberTest.classWith("note-sys-t@example.com", "note-sys-1@example.com", "note-sys-2@example.com");
        ClazzCourseActivity cc = MemberTest.openClass(3);
        ListView tab = cc.findViewById(R.id.msg_list_view);
        // With two students joined, the system-message row sits at position 1 and summarises the
        // newest event; the red point marks it unseen.
        assertEquals("Student 2 joined the class.", rowText(tab, 1, R.id.msg_item_summary_view));
        assertEquals(View.VISIBLE, tab.getAdapter().getView(1, null, tab).findViewById(R.id.red_point_view).getVisibility());
        Activity sys = tapRow(tab, 1);
        ListView list = sys.findViewById(R.id.sys_msg_list_view);
        // The system message list is newest first: Student 2 above Student 1.
        assertEquals("Student 2 joined the class.", rowText(list, 0, R.id.event_view));
        assertEquals("Student 1 joined the class.", rowText(list, 1, R.id.event_view));
        assertEquals(cc, AppRun.back());
        // Opening the list and coming back clears the red point.
        assertEquals(View.GONE, tab.getAdapter().getView(1, null, tab).findViewById(R.id.red_point_view).getVisibility());
    }

    @Test
    public void aPlatformMessageIsShownOnceAfterLogin() throws Exception {
        // No class is needed here, so the test starts the server and signs up the account itself.
        AppRun.startServer();
        AppRun.signUp("note-platform@example.com", MemberTest.PWD);
        String url = AppRun.server.baseUrl() + "/web/news";
        // Stored before login so the login fetch finds it. The ONCE show policy is what the second
        // launch below relies on.
        AppRun.server.table("sysmsg").put("900", new JSONObject().put("id", 900).put("title", "News")
                .put("type", "N").put("content", "New term").put("href", url).put("level", "1").put("show_policy", "ONCE"));
        try {
            Activity shown = AppRun.login("note-platform@example.com", MemberTest.PWD);
            assertTrue(shown instanceof SysMsgShowActivity);
            // The message screen loads the message's href in its web view.
            assertEquals(url, org.robolectric.Shadows.shadowOf((android.webkit.WebView) shown.findViewById(R.id.sys_message_view)).getLastLoadedUrl());
            assertTrue(AppRun.click(shown.findViewById(R.id.title_back_id)) instanceof MainActivity);
            // A fresh launch goes straight to the main screen: the ONCE message is not shown
            // again.
            assertTrue(AppRun.launch() instanceof MainActivity);
        } finally {
            // Removing the row in finally keeps the message from popping up in other tests that
            // share the server.
            AppRun.server.table("sysmsg").remove("900");
        }
    }

    @Test
    public void anInteractionIsForwardedToTheTeachersOtherClass() throws Exception {
        String from = MemberTest.classWith("note-fwd-t@example.com");
        // A second class, created through ApiClient rather than the UI; its course id is the
        // forwarding target looked up at the end.
        ClazzCourseBean other = new ClazzCourseBean();
        other.schoolId = "1001";
        other.clazzName = "Second class";
        other.courseName = "Second course";
        String to = ApiClient.getInstance().saveClazzCourse(other).getCourseId();
        // The vote is saved straight through the API into the first class, so it appears in that
        // class's interaction list.
        Interaction vote = new Interaction();
        vote.type = "VOTE";
        vote.courseId = from;
        vote.title = "Which day suits?";
        ApiClient.getInstance().saveInteractionBase(vote);
        // The app is launched again after the data was written through the API, before the class
        // is opened.
        AppRun.launch();
        ClazzCourseActivity cc = MemberTest.openClass(from, 2);
        ListView interactions = cc.findViewById(R.id.ccInteraction_listView_id);
        // getChildAt(0) needs the list laid out. The menu image opens a popup whose transmit entry
        // MemberTest.inWindows finds.
        AppRun.click(interactions.getChildAt(0).findViewById(R.id.res_open_operaor_menu_img));
        Activity transmit = AppRun.click(MemberTest.inWindows(R.id.tv_transmit));
        ListView targets = transmit.findViewById(R.id.cc_for_choose_lv);
        // The target class is picked by its shown name, so its position in the list does not
        // matter.
        tapRow(targets, rowWith(targets, R.id.class_classname, "Second class"));
        AppRun.click(transmit.findViewById(R.id.title_action_id));
        // The first dialog confirms forwarding. After the pump a second dialog asks how to
        // forward, and choosing start returns to the class screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.pump();
        View when = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(cc, AppRun.click(ChatTest.viewWithText(when, transmit.getString(R.string.start_interaction))));
        assertEquals(cc.getString(R.string.transmit_succeed), AppRun.lastToast());
        // The copy is found by the target class's id; findFirst().get() fails the test if none was
        // stored.
        JSONObject copy = AppRun.server.table("interaction").values().stream()
                .filter(i -> to.equals(i.optString("clazz_course_id"))).findFirst().get();
        assertEquals("Which day suits?", copy.getString("title"));
        // Choosing start stores the copy with status IN_PRGRS.
        assertEquals("IN_PRGRS", copy.getString("status"));
    }

    @Test
    public void aTeacherLeadsAnInteractionOfAnotherClassOfTheCourse() throws Exception {
        String into = MemberTest.classWith("note-lead-t@example.com");
        // A second class whose course name is the one the course chooser lists below; the vote
        // belongs to this class, not the one the teacher leads it into.
        ClazzCourseBean last = new ClazzCourseBean();
        last.schoolId = "1001";
        last.clazzName = "Last term";
        last.courseName = "Course note-lead-t@example.com";
        Interaction vote = new Interaction();
        vote.type = "VOTE";
        vote.courseId = ApiClient.getInstance().saveClazzCourse(last).getCourseId();
        vote.title = "Best chapter?";
        ApiClient.getInstance().saveInteractionBase(vote);
        AppRun.launch();
        ClazzCourseActivity cc = MemberTest.openClass(into, 2);
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        Activity lead = AppRun.click(cc.findViewById(R.id.interaction_add_ku));
        // The course is chosen from the teacher's courses.
        Activity courses = AppRun.click(lead.findViewById(R.id.interaction_to_lead_course_name_tv));
        ListView names = courses.findViewById(R.id.course_name_list_lv);
        tapRow(names, rowWith(names, R.id.cc_res_info_name, "Course note-lead-t@example.com"));
        // Confirming the chosen course returns to the lead screen, which then lists that course's
        // interactions.
        assertEquals(lead, AppRun.click(courses.findViewById(R.id.title_action_id)));

        ListView list = lead.findViewById(R.id.interaction_list_lv);
        assertEquals("Best chapter?", rowText(list, 0, R.id.interaction_title_tv));
        // Tapping row 0 selects the vote to lead before the title action sends it.
        tapRow(list, 0);
        AppRun.click(lead.findViewById(R.id.title_action_id));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the pump lands on the class screen with the success toast, and the led
        // vote heads the class's interaction list.
        assertEquals(cc, AppRun.pump());
        assertEquals(cc.getString(R.string.lead_succeed), AppRun.lastToast());
        ListView interactions = cc.findViewById(R.id.ccInteraction_listView_id);
        assertEquals("Best chapter?", NoticeTest.text(interactions.getChildAt(0), R.id.ccInteractionItem_title_id));
    }
}
