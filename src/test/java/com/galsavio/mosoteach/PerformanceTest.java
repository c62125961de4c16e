/*
 * Tests class performance end to end under Robolectric: choosing students by shake, by hand, by
 * team, by hand-up and by answer race; scoring them; and the teacher's and student's history. Each
 * test makes its own class and accounts, works the screens, then reads the stored scoring back
 * from the server's "cr_perform" table through only and score. The scoring helper seeds rows for
 * the history tests, turn drags the score wheel, and shake feeds a sensor event to the app. Phone
 * stands in for another user's device on the check-in websocket. It authenticates on connect and
 * queues what it hears, and its expect pumps the app while waiting, so socket exchanges and screen
 * updates interleave in one thread of test code.
 */
package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.api.ApiClient;
import app.util.BaseUtils;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import socket.WebSocketClient;

/** Class performance: picking students, hand-up and answer race, scores and their history. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {

    /** Shake: the phone's jolt picks the students at random; one is scored and the result saved. */
    @Test
    public void shakePicksAtRandom() throws Exception {
        // A teacher and two students; the class id filters the stored scorings.
        String cc = CheckInTest.newClass("sh-t@example.com", "sh-s1@example.com", "sh-s2@example.com");
        Activity home = openHome("sh-t@example.com");
        Activity screen = AppRun.click(home.findViewById(R.id.shake_member_btn));
        // Opening random picking registers the fragment for shakes, which the shake helper needs
        // before it can reach it.
        AppRun.click(screen.findViewById(R.id.cp_home_randomBtn_id));
        // The fragment's private player field is read by reflection now, while the "Random"
        // fragment still exists, to check after leaving that its sound was released.
        java.lang.reflect.Field player = com.galsavio.mosoteach.fragement.CPRandomFragment.class.getDeclaredField("player");
        player.setAccessible(true);
        android.media.MediaPlayer sound = (android.media.MediaPlayer) player.get(
                ((CPShakeActivity) screen).getSupportFragmentManager().findFragmentByTag("Random"));
        // With two students, each shake picks one. After the second, the last toast reports that
        // everyone has been chosen.
        shake();
        shake();
        assertEquals("All been chosen", AppRun.lastToast());
        // The title action inside the frame layout closes random picking.
        AppRun.click(screen.findViewById(R.id.frame_layout_id).findViewById(R.id.title_action_id));
        // Left, random picking lets its shake sound go.
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, org.robolectric.Shadows.shadowOf(sound).getState());
        // With everyone picked, random picking is refused.
        AppRun.click(screen.findViewById(R.id.cp_home_randomBtn_id));
        // The frame layout stays empty: random picking does not open again once everyone is
        // picked.
        assertEquals(0, ((android.view.ViewGroup) screen.findViewById(R.id.frame_layout_id)).getChildCount());

        GridView picked = screen.findViewById(R.id.cp_home_gridView_id);
        // Both randomly picked students show in the grid.
        assertEquals(2, picked.getAdapter().getCount());
        picked.performItemClick(picked.getAdapter().getView(0, null, picked), 0, 0);
        AppRun.pump();
        // Random order decides who is in cell 0, so the shown name is read and turned into a user
        // id for the check below.
        String name = text(screen.findViewById(R.id.frame_layout_id), R.id.cpGrade_fullName_id);
        // Three increases from the starting 0 give the score of 3 asserted later.
        for (int i = 0; i < 3; i++) {
            AppRun.click(screen.findViewById(R.id.cpGrade_increaseBtn_id));
        }
        // Tapping the grade layout closes the grade panel and keeps the score.
        AppRun.click(screen.findViewById(R.id.cpGrade_layout_id));
        ((TextView) screen.findViewById(R.id.cp_home_subject_id)).setText("Question 1");
        assertTrue(AppRun.click(screen.findViewById(R.id.cp_home_completeBtn_id)) instanceof CPHomeTeacherActivity);
        assertEquals("Class performance finish", AppRun.lastToast());
        JSONObject saved = only(cc);
        assertEquals("Question 1", saved.getString("title"));
        assertEquals(3, score(saved, CheckInTest.userId(name)));
        // Students picked by shaking are stored with chosen_type RANDOM.
        assertEquals("RANDOM", saved.getJSONArray("members").getJSONObject(0).getString("chosen_type"));
    }

    /** By hand: two students are chosen from the list, given one score together and saved. */
    @Test
    public void manualPickWithOneScoreForAll() throws Exception {
        String cc = CheckInTest.newClass("ma-t@example.com", "ma-s1@example.com", "ma-s2@example.com");
        Activity home = openHome("ma-t@example.com");
        Activity screen = AppRun.click(home.findViewById(R.id.shake_member_btn));
        AppRun.click(screen.findViewById(R.id.cp_home_manualBtn_id));
        android.widget.ListView list = screen.findViewById(R.id.cpManual_listView_id);
        // The member info shows the student's number of scorings and their sum, both 0 before any
        // scoring.
        assertEquals("Class performance member info: 0, 0", text(row(list, 0), R.id.cpMember_info_id));
        // Ticks both students before the title action confirms the choice.
        list.performItemClick(row(list, 0), 0, 0);
        list.performItemClick(row(list, 1), 1, 1);
        AppRun.click(screen.findViewById(R.id.frame_layout_id).findViewById(R.id.title_action_id));
        TextView hint = screen.findViewById(R.id.cp_home_hint_id);
        // Opens the one-score-for-all panel; two increases from 0 give 2 to every picked student.
        scoreAll(hint);
        AppRun.click(screen.findViewById(R.id.cpGrade_increaseBtn_id));
        AppRun.click(screen.findViewById(R.id.cpGrade_increaseBtn_id));
        AppRun.click(screen.findViewById(R.id.cpGrade_layout_id));
        // Left by the back key, the window keeps that score.
        scoreAll(hint);
        AppRun.back();
        AppRun.click(screen.findViewById(R.id.cp_home_completeBtn_id));
        JSONObject saved = only(cc);
        assertEquals(2, score(saved, CheckInTest.userId("ma-s1@example.com")));
        assertEquals(2, score(saved, CheckInTest.userId("ma-s2@example.com")));

        // The list counts each student's scorings and sums their scores.
        screen = AppRun.click(home.findViewById(R.id.shake_member_btn));
        AppRun.click(screen.findViewById(R.id.cp_home_manualBtn_id));
        list = screen.findViewById(R.id.cpManual_listView_id);
        assertEquals("Class performance member info: 1, 2", text(row(list, 0), R.id.cpMember_info_id));
    }

    /**
     * By hand: a blank search shows every student again; a student removed after another got a
     * negative score leaves that score savable.
     */
    @Test
    public void manualPickBlankSearchAndRemoval() throws Exception {
        String cc = CheckInTest.newClass("mr-t@example.com", "mr-s1@example.com", "mr-s2@example.com");
        Activity home = openHome("mr-t@example.com");
        Activity screen = AppRun.click(home.findViewById(R.id.shake_member_btn));
        AppRun.click(screen.findViewById(R.id.cp_home_manualBtn_id));
        View manual = screen.findViewById(R.id.frame_layout_id);
        AppRun.click(manual.findViewById(R.id.title_searchBtn_id));
        TextView search = manual.findViewById(R.id.title_editText_id);
        // A search of only a space, fired by the search action, still lists both students.
        search.setText(" ");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppRun.pump();
        android.widget.ListView list = screen.findViewById(R.id.cpManual_listView_id);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(row(list, 0), 0, 0);
        list.performItemClick(row(list, 1), 1, 1);
        AppRun.click(manual.findViewById(R.id.title_action_id));

        GridView picked = screen.findViewById(R.id.cp_home_gridView_id);
        picked.performItemClick(picked.getAdapter().getView(0, null, picked), 0, 0);
        AppRun.pump();
        String name = text(screen.findViewById(R.id.frame_layout_id), R.id.cpGrade_fullName_id);
        // One reduction from 0 gives this student -1.
        AppRun.click(screen.findViewById(R.id.cpGrade_reductionBtn_id));
        AppRun.click(screen.findViewById(R.id.cpGrade_layout_id));
        // Removing the other picked student, after the confirm dialog, leaves one member. Saving
        // stays possible with the negative score.
        AppRun.click(picked.getAdapter().getView(1, null, picked).findViewById(R.id.cpMember_del_id));
        AppRun.click(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.findViewById(R.id.cp_home_completeBtn_id).isEnabled());
        AppRun.click(screen.findViewById(R.id.cp_home_completeBtn_id));
        JSONObject saved = only(cc);
        assertEquals(1, saved.getJSONArray("members").length());
        assertEquals(-1, score(saved, CheckInTest.userId(name)));
    }

    /** By team: a team of a fixed plan is chosen and scored. */
    @Test
    public void teamOfAPlan() throws Exception {
        String cc = CheckInTest.newClass("tp-t@example.com", "tp-s1@example.com", "tp-s2@example.com");
        String plan = AppRun.server.newId();
        // The plan is stored straight into the server: team A holds the first student, team B the
        // second.
        AppRun.server.table("team_plan").put(plan, new JSONObject().put("id", plan).put("cc_id", cc).put("title", "Pairs")
                .put("teams", new JSONArray()
                        .put(new JSONObject().put("title", "A").put("members", new JSONArray().put(CheckInTest.userId("tp-s1@example.com"))))
                        .put(new JSONObject().put("title", "B").put("members", new JSONArray().put(CheckInTest.userId("tp-s2@example.com"))))));
        Activity home = openHome("tp-t@example.com");
        Activity plans = AppRun.click(home.findViewById(R.id.team_appraise_btn));
        android.widget.ListView planList = plans.findViewById(R.id.list_view);
        AppRun.click(row(planList, 1));
        Activity teams = AppRun.click(plans.findViewById(R.id.plan_select_next_btn));
        android.widget.ListView teamList = teams.findViewById(R.id.list_view);
        // The stored member checked at the end is the second student, so row 2 of this list is
        // team B.
        AppRun.click(row(teamList, 2).findViewById(R.id.click_layout));
        Activity grade = AppRun.click(teams.findViewById(R.id.team_select_next_btn));
        assertTrue(grade instanceof CPGradeActivity);
        // Completing without touching the score stores a TEAM scoring.
        AppRun.click(grade.findViewById(R.id.cp_grade_completeBtn_id));
        JSONObject saved = only(cc);
        assertEquals("TEAM", saved.getString("type"));
        assertEquals(CheckInTest.userId("tp-s2@example.com"), saved.getJSONArray("members").getJSONObject(0).getString("user_id"));
    }

    /** By team: a team's members get one score together, which the window keeps when left by the back key. */
    @Test
    public void oneScoreForATeam() throws Exception {
        String cc = CheckInTest.newClass("tb-t@example.com", "tb-s1@example.com", "tb-s2@example.com");
        String plan = AppRun.server.newId();
        // One team holding both students, so one score for all reaches both of them.
        AppRun.server.table("team_plan").put(plan, new JSONObject().put("id", plan).put("cc_id", cc).put("title", "Pairs")
                .put("teams", new JSONArray().put(new JSONObject().put("title", "A").put("members", new JSONArray()
                        .put(CheckInTest.userId("tb-s1@example.com")).put(CheckInTest.userId("tb-s2@example.com"))))));
        Activity plans = AppRun.click(openHome("tb-t@example.com").findViewById(R.id.team_appraise_btn));
        AppRun.click(row(plans.findViewById(R.id.list_view), 1));
        Activity teams = AppRun.click(plans.findViewById(R.id.plan_select_next_btn));
        AppRun.click(row(teams.findViewById(R.id.list_view), 1).findViewById(R.id.click_layout));
        Activity grade = AppRun.click(teams.findViewById(R.id.team_select_next_btn));
        // Same steps as by hand: two increases give 2, and back keeps it.
        scoreAll(grade.findViewById(R.id.cp_grade_hint_id));
        AppRun.click(grade.findViewById(R.id.cpGrade_increaseBtn_id));
        AppRun.click(grade.findViewById(R.id.cpGrade_increaseBtn_id));
        AppRun.click(grade.findViewById(R.id.cpGrade_layout_id));
        scoreAll(grade.findViewById(R.id.cp_grade_hint_id));
        AppRun.back();
        AppRun.click(grade.findViewById(R.id.cp_grade_completeBtn_id));
        JSONObject saved = only(cc);
        assertEquals(2, score(saved, CheckInTest.userId("tb-s1@example.com")));
        assertEquals(2, score(saved, CheckInTest.userId("tb-s2@example.com")));
    }

    /** Hand-up, teacher's side: a student's hand shows up, the teacher picks and scores the student. */
    @Test
    public void handUpTeacher() throws Exception {
        String cc = CheckInTest.newClass("hut-t@example.com", "hut-s@example.com");
        // The student's socket waits for the stage before the teacher opens it, so it hears the
        // opening.
        Phone student = new Phone("hut-s@example.com", "handup_student");
        student.send("command", "wait_hand_up_stage", "cc_id", cc);
        Activity home = openHome("hut-t@example.com");
        Activity handUp = AppRun.click(home.findViewById(R.id.raise_hand_btn));
        AppRun.click(handUp.findViewById(R.id.begin_hand_up_btn));
        // Hand-up opens with limit_count -1, unlike the answer race's 1 below.
        assertEquals(-1, student.expect("hand_up_stage_open").getInt("limit_count"));
        student.send("command", "join_stage");
        // The stage must be joined, with join_ok received, before hand_up counts.
        student.expect("join_ok");
        student.send("command", "hand_up");
        GridView hands = handUp.findViewById(R.id.cp_hand_up_gridView_id);
        // The hand arrives over the socket, so the test polls until the grid shows it.
        CheckInTest.until(() -> hands.getAdapter().getCount() == 1);
        hands.performItemClick(hands.getAdapter().getView(0, null, hands), 0, 0);
        // The same button ends the hand-up and opens grading; the student then hears the closed
        // stage listing the picked member.
        Activity grade = AppRun.click(handUp.findViewById(R.id.begin_hand_up_btn));
        JSONArray picked = student.expect("hand_up_stage_closed").getJSONArray("member_list");
        assertEquals(CheckInTest.userId("hut-s@example.com"), picked.getJSONObject(0).getString("user_id"));

        GridView members = grade.findViewById(R.id.cp_grade_gridView_id);
        members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);
        AppRun.pump();
        // One reduction from 0 gives -1, stored under type HAND_UP.
        AppRun.click(grade.findViewById(R.id.cpGrade_reductionBtn_id));
        AppRun.click(grade.findViewById(R.id.cpGrade_layout_id));
        AppRun.click(grade.findViewById(R.id.cp_grade_completeBtn_id));
        JSONObject saved = only(cc);
        assertEquals("HAND_UP", saved.getString("type"));
        assertEquals(-1, score(saved, CheckInTest.userId("hut-s@example.com")));
    }

    /** Hand-up, student's side: the student joins the teacher's hand-up, puts up a hand and is picked. */
    @Test
    public void handUpStudent() throws Exception {
        String cc = CheckInTest.newClass("hus-t@example.com", "hus-s@example.com");
        Activity home = openHome("hus-s@example.com");
        Phone teacher = new Phone("hus-t@example.com", "handup_teacher");
        // send takes only strings, so the limit goes as the string "-1".
        teacher.send("command", "open_hand_up_stage", "cc_id", cc, "limit_count", "-1");
        teacher.expect("open_hand_up_stage_ok");
        // The student's home starts this animation once it hears the stage open; tapping earlier
        // would find no hand-up to join.
        CheckInTest.until(() -> home.findViewById(R.id.stu_hand_up_anim_view).getAnimation() != null);
        Activity handUp = AppRun.click(home.findViewById(R.id.stu_hand_up_btn));
        TextView button = handUp.findViewById(R.id.student_hand_up_or_vie_answer_btn_id);
        // The hand-up button turns enabled once the student's screen has joined the stage.
        CheckInTest.until(button::isEnabled);
        AppRun.click(button);
        // The member id the teacher is told about is the one the teacher picks in checked_list.
        String memberId = teacher.expect("member_hand_up_ok").getString("member_id");
        CheckInTest.until(() -> "Has hand up".equals(button.getText().toString()));
        // Sent through the client directly because checked_list is a JSON array, which send's
        // string pairs cannot carry.
        teacher.client.send(new JSONObject().put("command", "close_hand_up_stage")
                .put("checked_list", new JSONArray().put(memberId)).toString());
        TextView hint = handUp.findViewById(R.id.student_hand_up_or_vie_answer_hint_tv_id);
        CheckInTest.until(() -> hint.getText().toString().startsWith("Teacher choose student join hand up"));
        GridView picked = handUp.findViewById(R.id.student_hand_up_or_vie_answer_grid_view_id);
        assertEquals(1, picked.getAdapter().getCount());
    }

    /** Answer race, teacher's side: the first student to answer takes the one seat and is scored. */
    @Test
    public void answerRaceTeacher() throws Exception {
        String cc = CheckInTest.newClass("art-t@example.com", "art-s@example.com");
        Phone student = new Phone("art-s@example.com", "handup_student");
        student.send("command", "wait_hand_up_stage", "cc_id", cc);
        Activity home = openHome("art-t@example.com");
        Activity race = AppRun.click(home.findViewById(R.id.rob_answer_btn));
        // One-seat race: the stage opens with limit_count 1.
        AppRun.click(race.findViewById(R.id.one_limit_btn));
        AppRun.click(race.findViewById(R.id.begin_view_answer_btn));
        assertEquals(1, student.expect("hand_up_stage_open").getInt("limit_count"));
        student.send("command", "join_stage");
        student.expect("join_ok");
        student.send("command", "hand_up");
        // The seat is taken: the race ends by itself and grading opens.
        student.expect("hand_up_stage_closed");
        CheckInTest.until(() -> AppRun.current() instanceof CPGradeActivity);
        Activity grade = AppRun.current();
        AppRun.click(grade.findViewById(R.id.cp_grade_completeBtn_id));
        JSONObject saved = only(cc);
        assertEquals("VIES_ANSWER", saved.getString("type"));
        // Completing without changes stores the racer with score 0.
        assertEquals(0, score(saved, CheckInTest.userId("art-s@example.com")));
    }

    /** Answer race, student's side: another student was quicker, so the one seat is taken. */
    @Test
    public void answerRaceStudent() throws Exception {
        String cc = CheckInTest.newClass("ars-t@example.com", "ars-s@example.com", "ars-r@example.com");
        Activity home = openHome("ars-s@example.com");
        Phone teacher = new Phone("ars-t@example.com", "handup_teacher");
        teacher.send("command", "open_hand_up_stage", "cc_id", cc, "limit_count", "1");
        teacher.expect("open_hand_up_stage_ok");
        // The rival joins and hands up first, taking the only seat before the app's student joins.
        Phone rival = new Phone("ars-r@example.com", "handup_student");
        rival.send("command", "wait_hand_up_stage", "cc_id", cc);
        rival.expect("hand_up_stage_open");
        rival.send("command", "join_stage");
        rival.expect("join_ok");
        rival.send("command", "hand_up");
        teacher.expect("member_hand_up_ok");
        // The answer button comes alive once the home hears the race open.
        CheckInTest.until(() -> home.findViewById(R.id.stu_vie_answer_anim_view).getAnimation() != null);
        Activity race = AppRun.click(home.findViewById(R.id.stu_vie_answer_btn));
        TextView hint = race.findViewById(R.id.student_hand_up_or_vie_answer_hint_tv_id);
        // The app's student is told the race is lost, and the answer button stays disabled.
        CheckInTest.until(() -> "Race answer fail".equals(hint.getText().toString()));
        assertFalse(race.findViewById(R.id.student_hand_up_or_vie_answer_btn_id).isEnabled());
    }

    /** History, teacher's side: a score is changed, a student added to the scoring, and the scoring deleted. */
    @Test
    public void historyOfAScoring() throws Exception {
        String cc = CheckInTest.newClass("hi-t@example.com", "hi-s1@example.com", "hi-s2@example.com");
        // The seeded scoring gives the first student 2, which the history row shows as "Exp plus:
        // 2".
        scoring(cc, "hi-t@example.com", "Quiz", "hi-s1@example.com", 2);
        Activity home = openHome("hi-t@example.com");
        Activity history = AppRun.click(home.findViewById(R.id.title_action_id));
        android.widget.ListView records = history.findViewById(R.id.cpHistory_listView_id);
        assertEquals("Exp plus: 2", text(row(records, 0), R.id.cpHistory_expValue_id));
        Activity detail = AppRun.click(row(records, 0).findViewById(R.id.cpHistory_title_layout));

        android.widget.ListView members = detail.findViewById(R.id.member_list);
        members.performItemClick(row(members, 0), 0, 0);
        AppRun.pump();
        // Turning the wheel to position 15 and confirming stores a score of 5, as the next
        // assertion checks.
        turn(detail.findViewById(R.id.socre_item_id), 15);
        AppRun.click(detail.findViewById(R.id.choose_score_done));
        assertEquals(5, score(only(cc), CheckInTest.userId("hi-s1@example.com")));

        Activity add = AppRun.click(detail.findViewById(R.id.cp_history_footer));
        AppRun.click(add.findViewById(R.id.cpManual_count_id));
        android.widget.ListView students = add.findViewById(R.id.cpManual_listView_id);
        // Ticks only the student not yet in the scoring, leaving the already scored one as it is.
        for (int i = 0; i < students.getAdapter().getCount(); i++) {
            // The student not in the scoring yet is the one not ticked.
            if (!((android.widget.CheckBox) row(students, i).findViewById(R.id.cpMember_check_id)).isChecked()) {
                students.performItemClick(row(students, i), i, i);
            }
        }
        AppRun.click(add.findViewById(R.id.title_action_id));
        AppRun.click(detail.findViewById(R.id.choose_score_done));
        // The added student is stored with score 0.
        assertEquals(0, score(only(cc), CheckInTest.userId("hi-s2@example.com")));

        // Deleting after confirmation removes every scoring of the class from the server.
        AppRun.click(detail.findViewById(R.id.delete_activity));
        AppRun.click(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppRun.server.table("cr_perform").values().stream().noneMatch(p -> cc.equals(p.optString("clazz_course_id"))));
    }

    /** History, student's side: a student sees the own score of each scoring, not the others'. */
    @Test
    public void studentHistory() throws Exception {
        String cc = CheckInTest.newClass("sth-t@example.com", "sth-s1@example.com", "sth-s2@example.com");
        // Two scorings of different students; the first student must see only the own one, with
        // its negative score shown as a minus.
        scoring(cc, "sth-t@example.com", "Quiz", "sth-s1@example.com", -3);
        scoring(cc, "sth-t@example.com", "Talk", "sth-s2@example.com", 4);
        Activity home = openHome("sth-s1@example.com");
        assertTrue(home instanceof CPHomeStudentActivity);
        Activity history = AppRun.click(home.findViewById(R.id.title_action_id));
        android.widget.ListView records = history.findViewById(R.id.cpHistory_listView_id);
        assertEquals(1, records.getAdapter().getCount());
        assertEquals("Quiz", text(row(records, 0), R.id.cpHistory_subject_id));
        assertEquals("Exp minus: -3", text(row(records, 0), R.id.cpHistory_expValue_id));
    }

    /** A class performance scoring stored with a plain date (no time) lists that date in the student's history. */
    @Test
    public void scoringWithAPlainDateShowsInTheHistory() throws Exception {
        String cc = CheckInTest.newClass("exd-t@example.com", "exd-s@example.com");
        scoring(cc, "exd-t@example.com", "Quiz", "exd-s@example.com", 2);
        // only returns the server's stored object itself, so this put changes what the app loads:
        // a create_time with no time part.
        only(cc).put("create_time", "2024-03-01");
        Activity history = AppRun.click(openHome("exd-s@example.com").findViewById(R.id.title_action_id));
        android.widget.ListView records = history.findViewById(R.id.cpHistory_listView_id);
        // The history shows the date as stored, with no time added.
        assertEquals("2024-03-01", text(row(records, 0), R.id.cpHistory_time_id));
    }

    /** A scoring of one student, as the grading screens store it. */
    static void scoring(String cc, String teacher, String title, String student, int score) throws Exception {
        // Builds a row with the fields the history screens read: one member, type CHOOSE and a
        // create_time with date and time.
        String id = AppRun.server.newId();
        AppRun.server.table("cr_perform").put(id, new JSONObject().put("id", id).put("clazz_course_id", cc)
                .put("title", title).put("type", "CHOOSE").put("create_time", "2024-03-01 10:00:00")
                .put("creater_id", CheckInTest.userId(teacher)).put("members", new JSONArray().put(new JSONObject()
                        .put("user_id", CheckInTest.userId(student)).put("score", score).put("chosen_type", "CHOOSE"))));
    }

    /**
     * Turns the score wheel with a finger, row by row, to the position, and lets go where a row
     * stands exactly in the middle.
     */
    static void turn(View wheel, int position) throws Exception {
        // The target must differ from the current item: the loop below ends only after the item
        // has changed once.
        com.galsavio.view.mTimePickerView.WheelView w = (com.galsavio.view.mTimePickerView.WheelView) wheel;
        int start = w.getCurrentItem();
        // Dragging upward (negative y) moves to higher items, so a higher target gets step -1.
        int step = position > start ? -1 : 1;
        float y = wheel.getHeight() / 2f;
        long time = 0;
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, time, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        int moved = 0;
        // half counts the pixels moved when the item first changed, which is half a row; 2 * half
        // is then the row height.
        int half = 0;
        // The first row changes half a row's height in.
        while (half == 0 || moved < 2 * half * Math.abs(position - start)) {
            moved++;
            time += 50;
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, time, android.view.MotionEvent.ACTION_MOVE, 10, y + step * moved, 0));
            if (half == 0 && w.getCurrentItem() != start) {
                half = moved;
            }
        }
        // Lifts at the last point; the pump lets the wheel settle before the assertion checks it
        // landed on the target.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, time + 50, android.view.MotionEvent.ACTION_UP, 10, y + step * moved, 0));
        AppRun.pump();
        assertEquals(position, w.getCurrentItem());
    }

    /** The class's one stored scoring. */
    static JSONObject only(String cc) {
        // Collects every scoring of the class and asserts there is exactly one, so a test must not
        // store two before calling this.
        java.util.List<JSONObject> rows = new java.util.ArrayList<>();
        for (JSONObject perform : AppRun.server.table("cr_perform").values()) {
            if (cc.equals(perform.optString("clazz_course_id"))) {
                rows.add(perform);
            }
        }
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /** Taps the hint's link that opens one score for all members. */
    static void scoreAll(TextView hint) throws Exception {
        // The hint must be Spanned with at least one ClickableSpan; the first span is the link,
        // and clicking it runs what a tap on it would.
        android.text.Spanned spanned = (android.text.Spanned) hint.getText();
        spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)[0].onClick(hint);
        AppRun.pump();
    }

    static int score(JSONObject perform, String userId) throws Exception {
        JSONArray members = perform.getJSONArray("members");
        // Returns the first member with the user id; a student missing from the scoring fails the
        // test.
        for (int i = 0; i < members.length(); i++) {
            if (userId.equals(members.getJSONObject(i).getString("user_id"))) {
                return members.getJSONObject(i).getInt("score");
            }
        }
        throw new AssertionError(userId + " not scored");
    }

    static View row(android.widget.ListView list, int position) {
        return CheckInTest.row(list, position);
    }

    static String text(View parent, int id) {
        return CheckInTest.text(parent, id);
    }

    /** Shakes the phone: the accelerometer reports a strong jolt to the listeners registered for it. */
    static void shake() throws Exception {
        // The sensor service comes from the current screen, where the listening fragment lives.
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) AppRun.current()
                .getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.SensorEvent event = org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] { 25f, 3f, 9.8f }).setTimestamp(1).build();
        // Only listeners registered at this moment receive it, so random picking must already be
        // open.
        org.robolectric.Shadows.shadowOf(sensors).sendSensorEventToListeners(event);
        AppRun.pump();
    }

    /** Logs the user in and opens class performance from the first class's interaction tab. */
    static Activity openHome(String account) throws Exception {
        // Logs the account in and opens its first class; the interaction tab's title action then
        // opens the teacher's or the student's performance home.
        Activity clazz = CheckInTest.openClass(CheckInTest.switchUser(account), 0);
        AppRun.click(clazz.findViewById(R.id.main_tab_interact));
        return AppRun.click(clazz.findViewById(R.id.title_action_id));
    }

    /** Another user's phone in the classroom: a plain client of the check-in socket, logged in as that user. */
    static final class Phone implements WebSocketClient.SocketListener {
        /**
         * Filled by onMessage as messages arrive and drained by expect; a blocking queue lets both
         * sides use it at once.
         */
        final BlockingQueue<JSONObject> heard = new LinkedBlockingQueue<>();
        final WebSocketClient client;
        final String auth;

        Phone(String account, String protocol) throws Exception {
            // session[0] goes out as access_id, and session[1] keys the HMAC-SHA1 signature over
            // the socket URL, access id and tick.
            String[] session = AppRun.server.openSession(CheckInTest.userId(account));
            // The tick is in seconds and is signed together with the URL.
            long tick = System.currentTimeMillis() / 1000;
            auth = new JSONObject().put("command", "auth").put("access_id", session[0]).put("timetick", tick)
                    .put("signature", BaseUtils.hmacSha1(session[1], ApiClient.CHECKIN_WS_URL + "/" + session[0] + "/" + tick))
                    .toString();
            // The protocol header picks the role the server gives this client, such as
            // handup_student or handup_teacher.
            client = new WebSocketClient(Uri.parse(ApiClient.CHECKIN_WS_URL), this,
                    Collections.singletonList(new BasicNameValuePair("sec-websocket-protocol", protocol)));
            client.connect();
            // The constructor returns only once the server accepts the auth, which onConnected
            // sends.
            expect("auth_ok");
        }

        void send(String... keyValues) throws Exception {
            JSONObject message = new JSONObject();
            // Arguments are key, value pairs in order, so every value goes as a string.
            for (int i = 0; i < keyValues.length; i += 2) {
                message.put(keyValues[i], keyValues[i + 1]);
            }
            client.send(message.toString());
        }

        /** The next message of the type this phone hears, while the app plays on. */
        JSONObject expect(String type) throws Exception {
            // Up to 100 polls of 100 ms each, about ten seconds. Messages of other types are
            // dropped, and the app is pumped after each silent poll so it can act and send.
            for (int i = 0; i < 100; i++) {
                JSONObject message = heard.poll(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                if (message != null && type.equals(message.optString("type"))) {
                    return message;
                }
                if (message == null) {
                    AppRun.pump();
                }
            }
            throw new AssertionError("no " + type);
        }

        @Override
        public void onConnected() {
            // Auth is the first message on every connection; expect("auth_ok") in the constructor
            // waits for its answer.
            client.send(auth);
        }

        @Override
        public void onMessage(String payload) {
            try {
                heard.add(new JSONObject(payload));
            } catch (org.json.JSONException e) {
                // A payload that is not JSON object text throws instead of being dropped.
                throw new IllegalStateException(e);
            }
        }

        /**
         * Binary frames, disconnects, errors and pongs are ignored, so a lost connection shows up
         * as expect running out of polls.
         */
        @Override
        public void onBinary(byte[] payload) {
        }

        @Override
        public void onDisconnected(int code, String reason) {
        }

        @Override
        public void onError(Exception error) {
        }

        @Override
        public void onPong() {
        }
    }
}
