/*
 * Robolectric tests drive the app's screens end to end against a local server started through
 * AppRun, acting as the teacher and students of one freshly created class. Each test calls
 * newClass to sign up both accounts, create the class and join the student; login then switches
 * the app between users by logging out through the settings screen and opening the class's
 * interaction tab. Helpers find rows, menu entries and dialog entries by view id or shown text and
 * tap them, and tap spaces list taps apart in time. Server state is checked through Clazz.server
 * and AppRun's server tables. Some setup skips the screens and calls ApiClient under a temporarily
 * swapped user, and network failures are simulated by stopping the server and restarting it on the
 * same port.
 */
package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.bean.ClazzCourseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiClient;

/** Interactions of a class: list, start, end, delete; vote, brainstorm, Q&A, cloud labels, groups. */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest {
    /**
     * Every account made by these tests is signed up and logged in with this one password.
     */
    static final String PWD = "abc12345";
    /**
     * Counter shared by all tests in the JVM; account() increments it so that two accounts made
     * within one nanosecond still differ.
     */
    private static int seq;

    /** A teacher, a student and the teacher's class the student joined. */
    static final class Clazz {
        /**
         * Account names come from account(); id is the class-course id the server returned when
         * the teacher saved the class.
         */
        String teacher, student, id;

        /** The class's newest interaction as the server stored it. */
        org.json.JSONObject server() {
            // Stays null when no interaction belongs to the class, which the delete test relies on
            // to show the server row is gone.
            org.json.JSONObject last = null;
            for (org.json.JSONObject in : AppRun.server.table("interaction").values()) {
                // Every row of the interaction table is scanned and the last match in the table's
                // iteration order wins, so which of several matches is returned depends on that
                // order.
                last = id.equals(in.optString("clazz_course_id")) ? in : last;
            }
            return last;
        }
    }

    static String account(String tag) {
        // For example the first call with tag "t" gives "t1.<nanoTime>@example.com"; seq and the
        // clock together keep accounts unique within a run and across runs against the same
        // server.
        return tag + (++seq) + "." + System.nanoTime() + "@example.com";
    }

    static Clazz newClass() throws Exception {
        Clazz c = new Clazz();
        c.teacher = account("t");
        c.student = account("s");
        // The server has to be running before any sign-up or login below reaches it.
        AppRun.startServer();
        AppRun.signUp(c.teacher, PWD);
        AppRun.signUp(c.student, PWD);
        // The teacher is logged in before the class is saved, so the API client creates the class
        // under the teacher.
        AppRun.login(c.teacher, PWD);
        ClazzCourseBean bean = new ClazzCourseBean();
        bean.schoolId = "1001";
        bean.clazzName = "C1";
        bean.courseName = "Physics";
        // The returned course id is kept, since the join below, server() and every later lookup
        // depend on it.
        c.id = ApiClient.getInstance().saveClazzCourse(bean).getCourseId();
        // The student has not joined yet, so login finds no class row and returns null; only the
        // switch of the logged-in user matters here.
        login(c.student);
        // The same bean, still carrying the school and names set above, is reused for the join
        // with the new id and the student's full name.
        bean.clazzCourseId = c.id;
        bean.fullName = "Student One";
        // The full name given here is what the teacher's screens show later, as in the info and
        // history checks.
        assertTrue(ApiClient.getInstance().joinClazzCourse(bean).isSuccess());
        return c;
    }

    /** Logs the stored user out from the class list, as the settings screen of the mine tab does. */
    static void logout(Activity main) throws Exception {
        // The mine tab has to be selected before its settings entry can be clicked.
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        Activity settings = AppRun.click(main.findViewById(R.id.mine_my_setting_id));
        AppRun.click(settings.findViewById(R.id.setting_exit));
        // Confirming the exit dialog must land on the login screen; otherwise the logout did not
        // happen and the assertion fails.
        assertTrue(AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))
                instanceof LoginActivity);
    }

    /** Logs in (after logging out a stored user) and opens the class's interaction tab. */
    static ClazzCourseActivity login(String account) throws Exception {
        // The app may relaunch with the previous test's or step's user still signed in, so the
        // launched screen decides whether a logout is needed.
        Activity main = AppRun.launch();
        if (!(main instanceof LoginActivity)) {
            logout(main);
        }
        main = AppRun.login(account, PWD);
        ListView list = main.findViewById(R.id.class_listview);
        // Header views sit before the data rows, so the first class is at position header count,
        // e.g. 1 with one header.
        int at = list.getHeaderViewsCount();
        // With no data rows past the headers the user is in no class, and callers get null instead
        // of a screen.
        if (list.getAdapter().getCount() <= at) {
            return null;
        }
        // A null view is enough for the click listener here; the first class in the list is
        // opened.
        list.performItemClick(null, at, 0);
        // The click only requests the class screen, so AppRun.pump is called to get the activity
        // that then came up.
        Activity cc = AppRun.pump();
        // The interaction tab is selected so callers start on the class's interaction list.
        return (ClazzCourseActivity) AppRun.click(cc.findViewById(R.id.main_tab_interact));
    }

    /** The interaction list's rows as "title/status" lines. */
    static ListView interactions(Activity cc) {
        // Returns the interaction ListView itself; row text is read through row(), which builds
        // rows from its adapter.
        return cc.findViewById(R.id.ccInteraction_listView_id);
    }

    /** Opens the row with that title as a tap on it does. */
    static Activity open(Activity cc, String title) throws Exception {
        // The tap goes to the row's content layout, the part that opens the interaction, and
        // through tap() so it is not dropped as too soon.
        return tap(row(cc, title).findViewById(R.id.ccInteractionItem_contentLayout_id));
    }

    /**
     * Wall-clock time of the latest tap() in the JVM; starts at 0 so the first tap never waits.
     */
    private static long lastTap;

    /** Taps a view of a list row; the list drops a tap within 800 ms (wall clock) of its last one, a user's comes later. */
    static Activity tap(View view) throws Exception {
        // Waits until 850 ms have passed since the last tap, 50 ms more than the list's 800 ms: a
        // tap 300 ms after the previous one sleeps 550 ms, one 2 s later sleeps 0.
        Thread.sleep(Math.max(0, 850 - (System.currentTimeMillis() - lastTap)));
        // The time is taken after the sleep, so the next tap is measured from when this one
        // happened.
        lastTap = System.currentTimeMillis();
        return AppRun.click(view);
    }

    /** The row with that title, as the list's adapter makes it. */
    static View row(Activity cc, String title) {
        // Rows are matched on their title text only, so the first row of a title wins when two
        // interactions share it.
        ListView list = interactions(cc);
        ListAdapter adapter = list.getAdapter();
        // A null adapter makes the loop end at once, so the missing-row error below is raised
        // instead of a NullPointerException.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built afresh with no view to recycle, so views returned here are not the
            // ones on screen, but they carry whatever listeners the adapter sets.
            View row = adapter.getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.ccInteractionItem_title_id)).getText().toString())) {
                return row;
            }
        }
        // The message lists the list's contents through AppRun.describe, to show which titles were
        // present when the lookup failed.
        throw new AssertionError("no row " + title + " in " + AppRun.describe(list));
    }

    /** The first visible view under root that takes taps and shows exactly that text. */
    static View text(View root, String text) {
        // All four conditions must hold: the exact text, the view and its parents shown, and
        // clickable, so plain labels with the same text are skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()
                && root.isClickable()) {
            return root;
        }
        // Depth-first, parent before children and children in order, so the first match in layout
        // order is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing under root matches; callers turn that into an assertion failure or a
        // failed click.
        return null;
    }

    /** Taps the entry with that text in the dialog shown (the newest alert, else the newest dialog). */
    static Activity dialog(String text) throws Exception {
        // An alert is used only while it is showing; a dismissed earlier alert would hold stale
        // entries.
        Dialog d = ShadowAlertDialog.getLatestAlertDialog();
        // When no alert is showing, the newest dialog of any kind is searched instead, such as a
        // custom picture sheet.
        d = d != null && d.isShowing() ? d : ShadowDialog.getLatestDialog();
        // The search starts at the dialog window's decor view, so the entry is found by its shown
        // text through text(View, String).
        View v = text(d.getWindow().getDecorView(), text);
        if (v == null) {
            // The failure message lists the dialog's contents so a changed wording shows up
            // directly.
            throw new AssertionError("no " + text + " in " + AppRun.describe(d.getWindow().getDecorView()));
        }
        return AppRun.click(v);
    }

    /** Types into the app's EditActivity on top and confirms it. */
    static Activity edit(String value) throws Exception {
        // AppRun.current is taken to be the activity on top; the assertion message names it when
        // it is not an EditActivity.
        Activity edit = AppRun.current();
        assertTrue(String.valueOf(edit), edit instanceof EditActivity);
        ((TextView) edit.findViewById(R.id.edit_id)).setText(value);
        // Confirming through the title bar action saves the text and returns whatever activity
        // AppRun.click yields, normally the screen that opened the editor.
        return AppRun.click(edit.findViewById(R.id.title_action_id));
    }

    static String str(int id) {
        // Resource strings are read at run time, so the assertions follow the app's translations
        // rather than fixed text.
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** Starts the interaction now through the row's menu, as its teacher does. */
    static void start(Activity cc, String title) throws Exception {
        // The row's menu icon is tapped through tap(), so the list's 800 ms guard does not drop
        // it.
        tap(row(cc, title).findViewById(R.id.res_open_operaor_menu_img));
        // The menu's start/end entry is looked up from the class activity's views, where the
        // opened menu's views are found.
        AppRun.click(cc.findViewById(R.id.tv_start_end));
        // The entry that starts the interaction now is picked from the choice dialog by its text.
        dialog(str(R.string.start_interaction));
    }

    /** The teacher makes a vote through the add menu; back on the class screen, returns its title. */
    static String newVote(Clazz c, Activity cc, String subject, String... options) throws Exception {
        // The interaction tab is selected again first, so the add menu is reachable even if
        // another tab is showing.
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        Activity vote = AppRun.click(cc.findViewById(R.id.interaction_add_votting));
        AppRun.click(vote.findViewById(R.id.ieti_topicSubject_id));
        // The subject is typed in the EditActivity the subject field opens, then confirmed.
        edit(subject);
        for (String option : options) {
            // Each option gets its own add click followed by an edit, so the options end up in the
            // order given, e.g. Red then Blue.
            AppRun.click(vote.findViewById(R.id.ieti_addOptionBtn_id));
            edit(option);
        }
        // Saving must return to the class screen; any other result means the vote was rejected,
        // for example for missing input.
        assertEquals(cc, AppRun.click(vote.findViewById(R.id.title_action_id)));
        // The title is read from the server's newest row for the class, since rows are later found
        // by the title stored there.
        return c.server().getString("title");
    }

    static String status(Activity cc, String title) {
        // The status text is compared with resource strings such as not started, ongoing and
        // closed.
        return ((TextView) row(cc, title).findViewById(R.id.ccInteractionItem_status_id)).getText().toString();
    }

    static void menu(Activity cc, String title, int item) throws Exception {
        // Opens the row's menu through tap(), then clicks the given menu item id in the class
        // activity, as start() does for its first step.
        tap(row(cc, title).findViewById(R.id.res_open_operaor_menu_img));
        AppRun.click(cc.findViewById(item));
    }

    @Test
    public void interactionsAreListedStartedEndedAndDeleted() throws Exception {
        // A new vote has 0 participants and 1 non-participant, since the class has just one
        // student who has not answered.
        Clazz c = newClass();
        ClazzCourseActivity cc = login(c.teacher);
        String title = newVote(c, cc, "Which colour?", "Red", "Blue");
        assertEquals(str(R.string.not_started_text), status(cc, title));
        start(cc, title);
        assertEquals(str(R.string.ongoing_text), status(cc, title));
        // The server keeps the running state as this raw status value.
        assertEquals("IN_PRGRS", c.server().getString("status"));

        menu(cc, title, R.id.tv_info);
        Activity info = AppRun.current();
        // The counts are formatted into the same resource strings the screen uses, 0 joined and 1
        // not joined.
        assertEquals(info.getString(R.string.participate_ia, 0), text(info, R.id.inter_check_info_view_tv));
        assertEquals(info.getString(R.string.not_participate_ia, 1), text(info, R.id.inter_check_info_unview_tv));
        ListView who = info.findViewById(R.id.inter_check_info_lv);
        // The one non-participant is the student joined with full name Student One in newClass.
        assertEquals("Student One", ((TextView) who.getAdapter().getView(0, null, who)
                .findViewById(R.id.res_check_info_fullName)).getText().toString());
        // who has not joined is reminded, once a day
        AppRun.click(info.findViewById(R.id.inter_check_info_unview_remind_tv));
        // The reminder needs the alert's confirm button before it is sent.
        AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, info.findViewById(R.id.inter_check_info_unview_already_remind).getVisibility());
        int notices = 0;
        // Counts notice rows whose entity id is this interaction's id; exactly one is expected
        // after one reminder.
        for (org.json.JSONObject pn : AppRun.server.table("pn").values()) {
            notices += c.server().getString("id").equals(pn.optString("entity_id")) ? 1 : 0;
        }
        assertEquals(1, notices);
        // Going back must leave the info screen and return to the class screen.
        assertEquals(cc, AppRun.back());

        // The same start/end menu item ends an interaction that is running.
        menu(cc, title, R.id.tv_start_end);
        assertEquals(str(R.string.closed_text), status(cc, title));
        menu(cc, title, R.id.tv_delete);
        // The delete dialog needs its confirming entry picked by text before the row goes.
        dialog(str(R.string.delete_interaction_ex));
        // The list must be empty on screen, and server() returning null shows the class has no
        // interaction left on the server.
        assertEquals(0, interactions(cc).getAdapter().getCount());
        assertEquals(null, c.server());
    }

    static String text(Activity a, int id) {
        // Reads the shown text of the view with that id in the activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void voteIsCreatedAnsweredAndCounted() throws Exception {
        Clazz c = newClass();
        ClazzCourseActivity cc = login(c.teacher);
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        Activity vote = AppRun.click(cc.findViewById(R.id.interaction_add_votting));
        // Saving with no subject and no options must be refused with a toast, which is read
        // through AppRun.lastToast.
        AppRun.click(vote.findViewById(R.id.title_action_id));
        assertEquals(str(R.string.vote_topic_imperfect), AppRun.lastToast());
        // Leaves the empty vote editor so newVote starts from the class screen.
        AppRun.back();
        String title = newVote(c, cc, "Which colour?", "Red", "Blue");
        start(cc, title);

        // The student sees the same started vote through the student's own interaction list.
        cc = login(c.student);
        vote = open(cc, title);
        // The option is chosen by its shown text through text(View, String), which needs the
        // option view to be clickable.
        AppRun.click(text(vote.getWindow().getDecorView(), "Blue"));
        // Handing in the answer returns to the class screen.
        assertEquals(cc, AppRun.click(vote.findViewById(R.id.title_action_id)));

        cc = login(c.teacher);
        // The row's description counts topics and answers; one topic and one answer from the one
        // student.
        assertEquals("1 topics, 1 answered", ((TextView) row(cc, title).findViewById(R.id.ccInteractionItem_description_id))
                .getText().toString());
        Activity result = open(cc, title);
        // Opened by the teacher after an answer, the row leads to the result screen, whose title
        // bar shows the vote result text.
        assertEquals(str(R.string.vote_result_text), text(result, R.id.title_back_id));
        assertEquals(result.getString(R.string.result_count_text, 1), text(result, R.id.irti_countView_id));
        // Options first appear in the order they were created: Red with 0 votes, then Blue with 1.
        assertEquals("Red 0 Blue 1", options(result));
        // ordered by votes, then back to the options' order
        AppRun.click(result.findViewById(R.id.irti_orderBtn_rl));
        // The order button sorts by votes, so Blue with 1 goes ahead of Red with 0.
        assertEquals("Blue 1 Red 0", options(result));
        AppRun.click(result.findViewById(R.id.irti_orderBtn_rl));
        // A second click restores the order the options were created in.
        assertEquals("Red 0 Blue 1", options(result));
    }

    /** The vote result's options as "content count" in the order shown. */
    static String options(Activity result) {
        // The option rows are direct children of this view group, not adapter items, so only the
        // children present are read.
        ViewGroup list = result.findViewById(R.id.irti_optionList_id);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Builds e.g. "Red 0 Blue 1": a space before each option but the first, and a space
            // between content and count.
            out.append(i == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(R.id.irtio_optionContent_id)).getText())
                    .append(' ').append(((TextView) list.getChildAt(i).findViewById(R.id.irtio_persion_id)).getText());
        }
        return out.toString();
    }

    @Test
    public void brainstormIsAnsweredAndTagged() throws Exception {
        Clazz c = newClass();
        ClazzCourseActivity cc = login(c.teacher);
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        Activity storm = AppRun.click(cc.findViewById(R.id.interaction_add_brainstorm));
        AppRun.click(storm.findViewById(R.id.title_action_id));
        // A brainstorm saved without a subject is refused with a toast and stays on the editor.
        assertEquals(str(R.string.storm_not_subject), AppRun.lastToast());
        // The stem layout opens a separate text screen whose save returns to the brainstorm
        // editor.
        Activity stem = AppRun.click(storm.findViewById(R.id.ia_storm_stem_layout_id));
        ((TextView) stem.findViewById(R.id.task_detail_input)).setText("Name a planet");
        assertEquals(storm, AppRun.click(stem.findViewById(R.id.title_action_id)));
        // With the subject set, saving returns to the class screen and stores the subject as the
        // first topic on the server.
        assertEquals(cc, AppRun.click(storm.findViewById(R.id.title_action_id)));
        String title = c.server().getString("title");
        assertEquals("Name a planet", c.server().getJSONArray("topics").getJSONObject(0).getString("subject"));
        start(cc, title);

        cc = login(c.student);
        Activity answer = open(cc, title);
        // For a student the row opens the answering screen showing the subject.
        assertTrue(answer instanceof IAStormActivity2);
        assertEquals("Name a planet", text(answer, R.id.storm_content_txt));
        ((TextView) answer.findViewById(R.id.task_detail_input)).setText("Mars is red");
        // Handing in the answer returns to the class screen.
        assertEquals(cc, AppRun.click(answer.findViewById(R.id.title_action_id)));

        cc = login(c.teacher);
        Activity result = open(cc, title);
        // For the teacher the same row opens the results, one entry per answer with the student's
        // name and text.
        assertTrue(result instanceof IAStormResultActivity3);
        assertEquals("Student One", text(result, R.id.ia_storm_result_nickname));
        assertEquals("Mars is red", text(result, R.id.ia_storm_result_content));
        // Tapping an answer opens its detail screen, where tags are added.
        Activity detail = AppRun.click(result.findViewById(R.id.ia_storm_result_item_ll));
        assertEquals("Mars is red", text(detail, R.id.item_content));
        // Tapping the tag area opens the tag input; the name is typed and confirmed, and the
        // second tap on the area closes it.
        AppRun.click(detail.findViewById(R.id.itme_add_tag_area));
        ((TextView) detail.findViewById(R.id.isrd_add_tag_tv)).setText("planets");
        AppRun.click(detail.findViewById(R.id.confirm_add_new_tag));
        AppRun.click(detail.findViewById(R.id.itme_add_tag_area));
        // Back from the detail returns to the results screen.
        assertEquals(result, AppRun.back());
        // the results by tag: all, and the new tag with its one answer
        assertEquals("planets(1)", ((TextView) ((ViewGroup) result.findViewById(R.id.iasr_allTagList_id)).getChildAt(1))
                .getText().toString());
        // ended, it leaves the running tab the list opened on for the ended one; cloud labels need ten answers
        assertEquals(cc, AppRun.back());
        // Ending moves the row out of the running list the tab is showing, which is left empty.
        menu(cc, title, R.id.tv_start_end);
        assertEquals(0, interactions(cc).getAdapter().getCount());
        // The ended segment lists the ended brainstorm again, so it can be opened.
        AppRun.click(cc.findViewById(R.id.inter_segment_rb_end));
        result = open(cc, title);
        // With one answer the cloud label button stays on the results screen and only shows its
        // prompt toast.
        assertEquals(result, AppRun.click(result.findViewById(R.id.cloud_label_btn_id)));
        assertEquals(str(R.string.cloud_label_prompt_txt), AppRun.lastToast());
    }

    /** The teacher makes a brainstorm of that subject through the add menu and starts it; returns its title. */
    static String newStorm(Clazz c, Activity cc, String subject) throws Exception {
        // Same steps as the brainstorm test without its checks, and the brainstorm is started
        // before the title is returned.
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        Activity storm = AppRun.click(cc.findViewById(R.id.interaction_add_brainstorm));
        Activity stem = AppRun.click(storm.findViewById(R.id.ia_storm_stem_layout_id));
        ((TextView) stem.findViewById(R.id.task_detail_input)).setText(subject);
        AppRun.click(stem.findViewById(R.id.title_action_id));
        AppRun.click(storm.findViewById(R.id.title_action_id));
        // The title comes from the server, like in newVote, because the row is found by it.
        String title = c.server().getString("title");
        start(cc, title);
        return title;
    }

    @Test
    public void brainstormPictureIsKeptWhenTheAnswerIsHandedInAgain() throws Exception {
        Clazz c = newClass();
        ClazzCourseActivity cc = login(c.teacher);
        String title = newStorm(c, cc, "Name a planet");
        cc = login(c.student);
        Activity answer = open(cc, title);
        ((TextView) answer.findViewById(R.id.task_detail_input)).setText("Mars");
        AppRun.click(answer.findViewById(R.id.attachment_add_pic));
        takePhoto();
        assertEquals(cc, AppRun.click(answer.findViewById(R.id.title_action_id)));
        // Results are keyed as interaction id, topic id and user id joined by slashes.
        String key = c.server().getString("id") + "/" + c.server().getJSONArray("topics").getJSONObject(0).getString("id")
                + "/" + AppRun.user(c.student).getString("user_id");
        // The first hand-in with a photo stores one attachment, kept to compare after the later
        // hand-ins.
        org.json.JSONArray picture = AppRun.server.table("interaction_result").get(key).getJSONArray("attachments");
        assertEquals(1, picture.length());

        // the answer is changed and handed in while the network is down, then again
        answer = open(cc, title);
        ((TextView) answer.findViewById(R.id.task_detail_input)).setText("Mars is red");
        // The port is kept so the server comes back where the app expects it.
        int port = AppRun.server.port();
        AppRun.server.stop();
        try {
            // With the server down the hand-in fails and the answer screen stays open with the
            // edited text.
            assertEquals(answer, AppRun.click(answer.findViewById(R.id.title_action_id)));
        } finally {
            // The restart sits in finally so a failed assertion cannot leave the server down for
            // the steps that follow.
            AppRun.server.start(port);
        }
        // The second try reaches the server and returns to the class screen.
        assertEquals(cc, AppRun.click(answer.findViewById(R.id.title_action_id)));
        assertEquals("Mars is red", AppRun.server.table("interaction_result").get(key).getString("content"));
        // The attachments are compared as JSON text, so the same single picture must still be
        // stored after the text-only change.
        assertEquals(picture.toString(), AppRun.server.table("interaction_result").get(key).getJSONArray("attachments").toString());
    }

    @Test
    public void aFailedLikeLeavesTheLikeButtonEnabled() throws Exception {
        Clazz c = newClass();
        ClazzCourseActivity cc = login(c.teacher);
        String title = newStorm(c, cc, "Name a planet");
        // A second student answers through the API, so the ended brainstorm has an answer to like.
        answerAs(c, c.server().getString("id"), "Mars is red");
        // Ending lets the student reach the answer from the ended segment.
        menu(cc, title, R.id.tv_start_end);

        // a student likes the answer while the network is down
        cc = login(c.student);
        AppRun.click(cc.findViewById(R.id.inter_segment_rb_end));
        Activity detail = AppRun.click(open(cc, title).findViewById(R.id.ia_storm_result_item_ll));
        int port = AppRun.server.port();
        AppRun.server.stop();
        try {
            // The like is attempted while the server is down; the restart in finally keeps later
            // steps working.
            AppRun.click(detail.findViewById(R.id.item_like_btn_area));
        } finally {
            AppRun.server.start(port);
        }
        // After the failed request the like button must still be enabled, so the student can like
        // again.
        assertTrue(detail.findViewById(R.id.item_like_btn).isEnabled());
    }

    /** Setup work done through the app's API client, signed in as someone else. */
    interface AsUser {
        /**
         * Runs setup work with an API client signed in as the temporary student.
         */
        void run(ApiClient api) throws Exception;
    }

    /**
     * Setup only: signs up a student named so, who joins the class and does the work through the
     * app's API client signed in as that student; then the logged-in user is restored.
     */
    static void asNewStudent(Clazz c, String name, AsUser work) throws Exception {
        // A fresh account, e.g. "x5.<nanoTime>@example.com", so each call adds a different
        // student.
        String account = account("x");
        AppRun.signUp(account, PWD);
        // The app's current user is saved so the finally block can put it back.
        com.galsavio.bean.UserInfo me = MTApp.getInstance().getUserInfo();
        try {
            ApiClient api = ApiClient.getInstance();
            // The API login's result becomes the app's user, so the API calls below act as the new
            // student.
            MTApp.getInstance().setUserInfo(api.login(account, PWD));
            ClazzCourseBean bean = new ClazzCourseBean();
            bean.clazzCourseId = c.id;
            // The name given becomes the student's full name in the class.
            bean.fullName = name;
            assertTrue(api.joinClazzCourse(bean).isSuccess());
            // Work runs only after the join succeeded, so it acts as a member of the class.
            work.run(api);
        } finally {
            // Restored even when the work fails, so later steps keep the teacher or student who
            // was logged in before.
            MTApp.getInstance().setUserInfo(me);
        }
    }

    /** Setup only: a new student answers the interaction's first topic with that text. */
    static void answerAs(Clazz c, String interactionId, String content) throws Exception {
        // The answer text is also used as the student's name, so each answer comes from a
        // different, named student.
        asNewStudent(c, content, api -> {
            com.galsavio.bean.Interaction in = api.getInteractionDetail(interactionId, 2);
            // Only the first topic is filled in; its selections and attachments are set to empty
            // lists before the hand-in.
            in.topics.get(0).content = content;
            in.topics.get(0).selectedIndexes = new java.util.ArrayList<>();
            in.topics.get(0).userAttachments = new java.util.ArrayList<>();
            // The detail, with the answer in place, is handed in as its topics' JSON.
            assertTrue(api.handInInteraction(in.toTopicsJson()).isSuccess());
        });
    }

    @Test
    public void cloudLabelsAreAnalysedAndSaved() throws Exception {
        Clazz c = newClass();
        ClazzCourseActivity cc = login(c.teacher);
        String title = newStorm(c, cc, "Describe Mars");
        // Ten answers, seven with "red planet" and three with "cold desert", each also carrying
        // its loop index.
        for (int i = 0; i < 10; i++) {
            answerAs(c, c.server().getString("id"), i < 7 ? "red planet " + i : "cold desert " + i);
        }
        menu(cc, title, R.id.tv_start_end);
        Activity result = open(cc, title);
        // an unverified teacher is sent to verify first
        Activity cloud = AppRun.click(result.findViewById(R.id.cloud_label_btn_id));
        // A new teacher has 3 analyses left.
        assertEquals("3", text(cloud, R.id.surplus_times_tv_id));
        // Without verification, starting the analysis opens the verification screen instead.
        assertTrue(AppRun.click(cloud.findViewById(R.id.start_analyze_btn_id)) instanceof UserAuthActivity);
        AppRun.back();
        // Two backs leave the verification screen and the cloud label screen, returning to the
        // results.
        AppRun.back();
        // Raises the teacher's auth level directly in the server's user record, so the next
        // analysis is allowed.
        AppRun.user(c.teacher).put("auth_level", "20");
        cloud = AppRun.click(result.findViewById(R.id.cloud_label_btn_id));
        AppRun.click(cloud.findViewById(R.id.start_analyze_btn_id));
        ListView labels = cloud.findViewById(R.id.result_listview);
        StringBuilder words = new StringBuilder();
        // Builds "word count;" for every label row in the list's order.
        for (int i = 0; i < labels.getAdapter().getCount(); i++) {
            View row = labels.getAdapter().getView(i, null, labels);
            words.append(((TextView) row.findViewById(R.id.opinion)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.num)).getText()).append(';');
        }
        // The labels come as red and planet with 7 each, then cold and desert with 3 each, counted
        // through the app's label format string.
        assertEquals("red " + cloud.getString(R.string.cloud_label_num, 7) + ";planet " + cloud.getString(R.string.cloud_label_num, 7)
                + ";cold " + cloud.getString(R.string.cloud_label_num, 3) + ";desert " + cloud.getString(R.string.cloud_label_num, 3)
                + ";", words.toString());
        // Saving the labels returns to the results screen, where the first label becomes a tag at
        // child 1, "red(7)".
        assertEquals(result, AppRun.click(cloud.findViewById(R.id.title_action_id)));
        assertEquals("red(7)", ((TextView) ((ViewGroup) result.findViewById(R.id.iasr_allTagList_id)).getChildAt(1))
                .getText().toString());
        // one analysis of three was used
        cloud = AppRun.click(result.findViewById(R.id.cloud_label_btn_id));
        // The remaining count dropped from 3 to 2 after one saved analysis.
        assertEquals("2", text(cloud, R.id.surplus_times_tv_id));
    }

    @Test
    public void discussionIsHeldThroughTheChat() throws Exception {
        Clazz c = newClass();
        ClazzCourseActivity cc = login(c.teacher);
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        Activity edit = AppRun.click(cc.findViewById(R.id.interaction_add_faq));
        // The theme is written on a separate text screen whose save returns to the Q&A editor.
        Activity theme = AppRun.click(edit.findViewById(R.id.ia_qa_theme_id));
        ((TextView) theme.findViewById(R.id.task_detail_input)).setText("Why is the sky blue?");
        assertEquals(edit, AppRun.click(theme.findViewById(R.id.title_action_id)));
        // Saving the Q&A returns to the class screen.
        assertEquals(cc, AppRun.click(edit.findViewById(R.id.title_action_id)));
        String title = c.server().getString("title");
        start(cc, title);

        cc = login(c.student);
        Activity qa = open(cc, title);
        assertEquals("Why is the sky blue?", text(qa, R.id.ia_theme_txt));
        ((TextView) qa.findViewById(R.id.et_sendmessage)).setText("Light scatters");
        // the message goes out, then the network drops before the score for joining in is asked for
        qa.findViewById(R.id.btn_send).performClick();
        com.hyphenate.chat.EMConversation talk = com.hyphenate.chat.EMClient.getInstance().chatManager()
                .getConversation(c.server().getString("em_group_id"));
        // Waits up to 100 times 100 ms, about 10 seconds, for the chat's last message to reach
        // SUCCESS.
        for (int i = 0; i < 100 && talk.getLastMessage().status() != com.hyphenate.chat.EMMessage.Status.SUCCESS; i++) {
            Thread.sleep(100);
        }
        int port = AppRun.server.port();
        // The server is stopped around AppRun.pump, so the follow-up request made after the
        // message was sent fails.
        AppRun.server.stop();
        try {
            AppRun.pump();
        } finally {
            AppRun.server.start(port);
        }
        // The input is emptied once the message is sent, even though the follow-up failed.
        assertEquals("", text(qa, R.id.et_sendmessage));
        AppRun.click(qa.findViewById(R.id.btn_set_pic));
        // A photo is sent as a second message, and going back leaves the Q&A screen.
        takePhoto();
        AppRun.back();
        // the next message sent takes the score after all
        assertTrue(AppRun.server.table("interaction_obtain").containsKey(c.server().getString("id") + "/"
                + AppRun.user(c.student).getString("user_id")));

        // the teacher reads it, puts it in the discussion's library from the history
        cc = login(c.teacher);
        qa = open(cc, title);
        ListView messages = qa.findViewById(R.id.list);
        // The first message sits right after the header views, with the image message following
        // it.
        View message = messages.getAdapter().getView(messages.getHeaderViewsCount(), null, messages);
        assertEquals("Light scatters", ((TextView) message.findViewById(R.id.tv_chatcontent)).getText().toString());
        Object picture = messages.getAdapter().getItem(messages.getHeaderViewsCount() + 1);
        assertEquals(com.hyphenate.chat.EMMessage.Type.IMAGE, ((com.hyphenate.chat.EMMessage) picture).getType());
        // The title bar action opens the discussion history, listing the student's message with
        // the student's name.
        Activity history = AppRun.click(qa.findViewById(R.id.title_action_id));
        ListView lv = history.findViewById(R.id.lv_test);
        View item = lv.getAdapter().getView(0, null, lv);
        assertEquals("Student One", ((TextView) item.findViewById(R.id.tv_userid)).getText().toString());
        // The long-click listener may sit on a child of the row, so the first long-clickable view
        // inside is used.
        longClickable(item).performLongClick();
        // The first entry of the long-press menu puts the message in the library; pump lets that
        // request finish.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRun.pump();
        Activity library = AppRun.click(history.findViewById(R.id.title_action_id));
        // The library title counts its messages, here one.
        assertEquals(str(R.string.ia_qa_library_title) + " (1)", text(library, R.id.title_back_id));
        lv = library.findViewById(R.id.lv_test);
        assertEquals("Light scatters", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_chatcontent))
                .getText().toString());
    }

    @Test
    public void homeworkTakesAGroupFromTheGroupScreen() throws Exception {
        Clazz c = newClass();
        ClazzCourseActivity cc = login(c.teacher);
        // The vote is made first so the class has a group to list, as the comment below says.
        newVote(c, cc, "Which colour?", "Red", "Blue");
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        Activity homework = AppRun.click(cc.findViewById(R.id.interaction_add_homework));
        Activity groups = AppRun.click(homework.findViewById(R.id.homework_group_id));
        // the class's groups: the vote's
        ListView list = groups.findViewById(R.id.resource_lv_group_type);
        // Exactly one group is listed, named with the app's not-grouped string.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(str(R.string.not_group_text), ((com.galsavio.bean.GroupItem) list.getAdapter().getItem(0)).name);
        TextView name = groups.findViewById(R.id.resource_et_new_groupname);
        // A name holding a surrogate pair is refused with a toast when saving.
        name.setText("Week \uD83D\uDE00");
        AppRun.click(groups.findViewById(R.id.title_action_id));
        assertEquals(str(R.string.work_title_no_emoji), AppRun.lastToast());
        name.setText("Week 1");
        // A plain name is accepted, the screen returns to the homework editor, and the editor
        // shows the new group's name.
        assertEquals(homework, AppRun.click(groups.findViewById(R.id.title_action_id)));
        assertEquals("Week 1", text(homework, R.id.homework_group_tv_id));
    }

    /** The teacher makes the homework "Essay", appraised by the students each other under a plan of that quota, and starts it. */
    static void peerHomework(ClazzCourseActivity cc, String quota) throws Exception {
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        Activity edit = AppRun.click(cc.findViewById(R.id.interaction_add_homework));
        // The homework title field opens an EditActivity, filled and confirmed through edit().
        AppRun.click(edit.findViewById(R.id.homework_title_id));
        edit("Essay");
        Activity evaluate = AppRun.click(edit.findViewById(R.id.task_evaluate_id));
        // Picks each-other appraisal, then the minimum screen where the plan is turned on and its
        // quota typed.
        AppRun.click(evaluate.findViewById(R.id.each_other_evaluate));
        Activity minimum = AppRun.click(evaluate.findViewById(R.id.appraise_minimum));
        AppRun.click(minimum.findViewById(R.id.appraise_plan_flag));
        ((TextView) minimum.findViewById(R.id.minimum_et)).setText(quota);
        AppRun.click(minimum.findViewById(R.id.title_action_id));
        // Each save steps back one screen: minimum, appraisal settings, then homework editor to
        // the class screen.
        AppRun.click(evaluate.findViewById(R.id.title_action_id));
        assertEquals(cc, AppRun.click(edit.findViewById(R.id.title_action_id)));
        // Starts the homework by its fixed title "Essay".
        start(cc, "Essay");
    }

    @Test
    public void appraisalAsksForTheQuotaWhenTooFewHandedIn() throws Exception {
        Clazz c = newClass();
        ClazzCourseActivity cc = login(c.teacher);
        // peer appraisal: each student appraises three others
        peerHomework(cc, "3");

        cc = login(c.student);
        Activity hw = open(cc, "Essay");
        // The student may first see a begin panel; it is tapped only when shown.
        if (hw.findViewById(R.id.begin_layout_id).getVisibility() == View.VISIBLE) {
            AppRun.click(hw.findViewById(R.id.begin_hw_button_id));
        }
        ((TextView) hw.findViewById(R.id.do_hw_content_et)).setText("Rivers run.");
        // The hand-in result is not checked here; the test checks what the teacher's end step
        // opens.
        AppRun.click(hw.findViewById(R.id.title_action_id));

        // all handed in, but one result is too few for a quota of three
        cc = login(c.teacher);
        // Ending the homework with one hand-in against a quota of three opens the screen before
        // appraisal, named in the failure message if not.
        menu(cc, "Essay", R.id.tv_start_end);
        assertTrue(String.valueOf(AppRun.current()), AppRun.current() instanceof HWBeforeAppraiseActivity);
    }

    /** Setup only: the signed-in student hands the text in for the student's team, through the app's API client. */
    static void handIn(ApiClient api, String homeworkId, String text) throws Exception {
        // The team id comes from the student's result detail, so the hand-in is for the team the
        // server gave the student.
        String team = api.getHomeworkResultDetail(homeworkId, "", 2).appraise.team.teamId;
        // The hand-in body carries the homework id, the team id and the text as JSON.
        assertTrue(api.handInHomework(new org.json.JSONObject().put("homework_id", homeworkId).put("team_id", team)
                .put("content", text).toString()).isSuccess());
    }

    @Test
    public void homeworkRowAddsTheAppraisalBonusToTheObtainedScore() throws Exception {
        Clazz c = newClass();
        ClazzCourseActivity cc = login(c.teacher);
        peerHomework(cc, "1");
        // The homework id is read before the second student is added, while it is the class's only
        // interaction.
        String hw = c.server().getString("id");
        // A second student hands in through the API so the first has a result to appraise.
        asNewStudent(c, "Second", api -> handIn(api, hw, "Seas are salty."));
        // Logging the student in through the screens makes the app's API client act as that
        // student for the hand-in below.
        login(c.student);
        handIn(ApiClient.getInstance(), hw, "Rivers run.");
        cc = login(c.teacher);
        // Ending with two hand-ins and a quota of one moves the homework to the appraising status
        // on the server.
        menu(cc, "Essay", R.id.tv_start_end);
        assertEquals("APPRAISEING", c.server().getString("status"));
        // the student appraises the other result, which ends the plan and earns its bonus (1)
        login(c.student);
        String other = null;
        // Finds the second student's result by its text; the last match in table order is kept.
        for (org.json.JSONObject r : AppRun.server.table("hw_result").values()) {
            other = "Seas are salty.".equals(r.optString("content")) ? r.getString("id") : other;
        }
        // One appraisal with score 4 on item 1 meets the quota of one, which ends the plan.
        assertTrue(ApiClient.getInstance().saveAppraise(new org.json.JSONObject().put("result_id", other).put("appraises",
                new org.json.JSONArray().put(new org.json.JSONObject().put("appraise_item_id", 1).put("score", 4))).toString()).isSuccess());
        cc = login(c.student);
        // the homework's 3 for the hand-in, plus the bonus
        assertEquals("3 + 1 经验", ((TextView) row(cc, "Essay").findViewById(R.id.ccInteractionItem_exp_tv)).getText().toString());
    }

    /** Takes a photo through the camera the app asks for from its picture sheet, and hands it back. */
    static Activity takePhoto() throws Exception {
        // The take-photo entry of the picture sheet is tapped by its text.
        dialog(str(R.string.take_photo));
        // A blue picture is written for the camera before the result is returned to the app.
        AppRun.writePicture(android.graphics.Color.BLUE);
        // Returns the result as RESULT_OK with an empty intent, giving back the activity
        // AppRun.answer yields.
        return AppRun.answer(Activity.RESULT_OK, new Intent());
    }

    static View longClickable(View v) {
        // Depth-first, parent before children, so the outermost long-clickable view is found
        // first.
        if (v.isLongClickable()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = longClickable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null when nothing under v takes long clicks; the caller would then fail with a
        // NullPointerException.
        return null;
    }
}
