package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galsavio.bean.ClazzCourseBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.api.ApiClient;

import java.security.MessageDigest;

import server.ReplacementServer;


/** Homework: create and edit, groups, hand-in and re-submission, appraisal. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    private static final String PWD = "abc12345";

    /** Logs the stored user out through the app and logs the given one in. */
    private static void as(String account) throws Exception {
        Activity shown = AppRun.launch();
        if (shown instanceof MBaseFragmentActivity) {
            ((MBaseFragmentActivity) shown).logout();
            AppRun.pump();
        }
        AppRun.login(account, PWD);
    }

    /** The teacher makes a class that the students join; the teacher is logged in after it. Returns the class id. */
    private static String classWith(String teacher, String... students) throws Exception {
        AppRun.startServer();
        AppRun.signUp(teacher, PWD);
        AppRun.login(teacher, PWD);
        ClazzCourseBean bean = new ClazzCourseBean();
        bean.schoolId = "1001";
        bean.clazzName = "Class " + teacher;
        bean.courseName = "Course " + teacher;
        String id = ApiClient.getInstance().saveClazzCourse(bean).getCourseId();
        for (String student : students) {
            AppRun.signUp(student, PWD);
            as(student);
            ClazzCourseBean join = new ClazzCourseBean();
            join.clazzCourseId = id;
            join.fullName = student.substring(0, student.indexOf('@'));
            join.studentNo = "S" + join.fullName;
            assertTrue(ApiClient.getInstance().joinClazzCourse(join).isSuccess());
        }
        as(teacher);
        return id;
    }

    /** Opens the first class of the class list. */
    private static ClazzCourseActivity openClass() throws Exception {
        Activity main = AppRun.launch();
        ListView list = main.findViewById(R.id.class_listview);
        int pos = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return (ClazzCourseActivity) AppRun.pump();
    }

    /** Opens the homework editor from the class screen's interactions tab, as a teacher does. */
    private static HWEditActivity newHomework(ClazzCourseActivity cc) throws Exception {
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        return (HWEditActivity) AppRun.click(cc.findViewById(R.id.interaction_add_homework));
    }

    /** Clicks the view under root whose text is the given one. */
    private static Activity clickText(View root, String text) throws Exception {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        return AppRun.click(found);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Takes a photo where the app asked the camera to put it, and hands the camera's answer back. */
    private static Activity takePhoto(Activity screen, int color) throws Exception {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.take_photo));
        AppRun.writePicture(color);
        return AppRun.answer(Activity.RESULT_OK, new Intent());
    }

    /** The interaction row of the given title in the class's interactions tab, clicked. */
    private static Activity openInteraction(ClazzCourseActivity cc, String title) throws Exception {
        // The list drops a tap that comes within 800 ms (wall clock) of its last one; a user's comes later.
        Thread.sleep(850);
        return AppRun.click(row(cc, title).findViewById(R.id.ccInteractionItem_contentLayout_id));
    }

    /** The server's row of the newest homework of the given title (the server keeps other tests' rows too). */
    private static JSONObject homework(String title) {
        JSONObject found = null;
        for (JSONObject in : AppRun.server.table("interaction").values()) {
            found = title.equals(in.optString("title")) ? in : found;
        }
        if (found == null) {
            throw new AssertionError("no homework " + title);
        }
        return found;
    }

    /** The interaction row of the given title in the class's interactions tab. */
    private static View row(ClazzCourseActivity cc, String title) {
        ListView list = cc.interactFragment.getView().findViewById(R.id.ccInteraction_listView_id);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, title) != null) {
                return row;
            }
        }
        throw new AssertionError("no interaction " + title + " in " + AppRun.describe(list));
    }

    /** Starts the homework now through its row's menu, as its teacher does. */
    private static void start(ClazzCourseActivity cc, String title) throws Exception {
        AppRun.click(row(cc, title).findViewById(R.id.res_open_operaor_menu_img));
        AppRun.click(cc.findViewById(R.id.tv_start_end));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cc.getString(R.string.start_interaction));
    }

    /** Creates a homework of the given title with random teams of the given count; the editor's other settings stay. */
    private static void createHomework(ClazzCourseActivity cc, String name, int teams) throws Exception {
        createHomework(cc, name, teams, false);
    }

    /** As above, appraised by the students each other when peer is set. */
    private static void createHomework(ClazzCourseActivity cc, String name, int teams, boolean peer) throws Exception {
        HWEditActivity edit = newHomework(cc);
        title(edit, name);
        if (teams > 0) {
            randomTeams(AppRun.click(edit.findViewById(R.id.task_group_id)), teams);
        }
        if (peer) {
            Activity evaluate = AppRun.click(edit.findViewById(R.id.task_evaluate_id));
            AppRun.click(evaluate.findViewById(R.id.each_other_evaluate));
            AppRun.click(evaluate.findViewById(R.id.title_action_id));
        }
        AppRun.click(edit.findViewById(R.id.title_action_id));
    }

    /** Gives the homework in the editor its title through the title editor. */
    private static void title(HWEditActivity edit, String name) throws Exception {
        Activity title = AppRun.click(edit.findViewById(R.id.homework_title_id));
        ((TextView) title.findViewById(R.id.edit_id)).setText(name);
        AppRun.click(title.findViewById(R.id.title_action_id));
    }

    /** On the grouping screen: random teams of the given count, confirmed. */
    private static void randomTeams(Activity partition, int count) throws Exception {
        AppRun.click(partition.findViewById(R.id.random_partition_group));
        AppRun.click(partition.findViewById(R.id.set_random_group_rl));
        ((TextView) partition.findViewById(R.id.input_number_et)).setText(String.valueOf(count));
        AppRun.click(partition.findViewById(R.id.partition_group_true_btu));
        AppRun.click(partition.findViewById(R.id.title_action_id));
    }

    /** The ids of the members of the homework's teams on the server, by team title. */
    private static java.util.Map<String, JSONArray> teamMembers(String homework) {
        java.util.Map<String, JSONArray> out = new java.util.TreeMap<>();
        for (JSONObject team : AppRun.server.table("hw_team").values()) {
            if (homework(homework).optString("id").equals(team.optString("homework_id"))) {
                out.put(team.optString("title"), team.optJSONArray("members"));
            }
        }
        return out;
    }

    /** Presses the positive button of the newest alert dialog. */
    private static Activity confirm() throws Exception {
        return AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the homework of the given title from the interactions tab of the first class, as the logged-in user. */
    private static Activity openHomework(String title) throws Exception {
        ClazzCourseActivity cc = openClass();
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        return openInteraction(cc, title);
    }

    /** Starts the answer, types it, adds a photo of the given colour when asked and hands it in. */
    private static Activity answer(Activity hw, String text, int photo) throws Exception {
        if (hw.findViewById(R.id.begin_layout_id).getVisibility() == View.VISIBLE) {
            AppRun.click(hw.findViewById(R.id.begin_hw_button_id));
        }
        ((TextView) hw.findViewById(R.id.do_hw_content_et)).setText(text);
        if (photo != 0) {
            AppRun.click(hw.findViewById(R.id.do_hw_attachment_add_id));
            takePhoto(hw, photo);
        }
        return AppRun.click(hw.findViewById(R.id.title_action_id));
    }

    /** The row of the team list at the given index, after its header. */
    private static View teamRow(Activity teams, int index) {
        ListView list = teams.findViewById(R.id.select_group_listView_id);
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** Ends the hand-in and starts the appraisal through the homework row's menu, past the list of who has not handed in. */
    private static void startAppraisal(ClazzCourseActivity cc, String title) throws Exception {
        AppRun.click(row(cc, title).findViewById(R.id.res_open_operaor_menu_img));
        Activity before = AppRun.click(cc.findViewById(R.id.tv_start_end));
        if (before instanceof HWBeforeAppraiseActivity) {
            AppRun.click(before.findViewById(R.id.hw_before_confirm_btn));
        }
        assertEquals("APPRAISEING", homework(title).getString("status"));
    }

    /** The teacher's homework, handed in by the one student, in appraisal; returns the teacher's class on its interaction tab. */
    private static ClazzCourseActivity appraising(String teacher, String student, String title, String text) throws Exception {
        classWith(teacher, student);
        ClazzCourseActivity cc = openClass();
        createHomework(cc, title, 0);
        start(cc, title);
        as(student);
        answer(openHomework(title), text, 0);
        as(teacher);
        cc = openClass();
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        startAppraisal(cc, title);
        return cc;
    }

    /** Opens the result of the team (or student) at the given index of the team list. */
    private static Activity openResult(Activity teams, int index) throws Exception {
        ListView list = teams.findViewById(R.id.select_group_listView_id);
        int position = list.getHeaderViewsCount() + index;
        View row = list.getAdapter().getView(position, null, list);
        if (row.findViewById(R.id.appraise_container_rl) != null) {
            return AppRun.click(row.findViewById(R.id.appraise_container_rl));
        }
        list.performItemClick(row, position, position);
        return AppRun.pump();
    }

    /** The index in the team list of the row that shows the given name. */
    private static int rowOf(Activity teams, String name) {
        ListView list = teams.findViewById(R.id.select_group_listView_id);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), name) != null) {
                return i - list.getHeaderViewsCount();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** A teacher creates a homework with content, a photo, random teams, peer appraisal and a quota, then edits its title. */
    @Test
    public void createAndEditHomework() throws Exception {
        classWith("hw1-t@example.com", "hw1-a@example.com", "hw1-b@example.com", "hw1-c@example.com");
        ClazzCourseActivity cc = openClass();
        HWEditActivity edit = newHomework(cc);
        title(edit, "Essay one");
        Activity exp = AppRun.click(edit.findViewById(R.id.homework_experience_id));
        ListView values = exp.findViewById(R.id.choose_exp_lv);
        values.performItemClick(values.getAdapter().getView(5, null, values), 5, 5);
        AppRun.click(exp.findViewById(R.id.title_action_id));
        Activity detail = AppRun.click(edit.findViewById(R.id.task_id));
        ((TextView) detail.findViewById(R.id.task_detail_input)).setText("Write about rivers.");
        AppRun.click(detail.findViewById(R.id.attachment_add_pic));
        takePhoto(detail, Color.BLUE);
        Activity preview = AppRun.click(detail.findViewById(R.id.atta_main_img_iv));
        assertEquals(1, ((HWPreviewActivity) preview).fileNames.size());
        AppRun.back();
        AppRun.click(detail.findViewById(R.id.title_action_id));
        assertEquals("Write about rivers.", ((TextView) edit.findViewById(R.id.task_tv_id)).getText().toString());
        randomTeams(AppRun.click(edit.findViewById(R.id.task_group_id)), 2);
        Activity evaluate = AppRun.click(edit.findViewById(R.id.task_evaluate_id));
        AppRun.click(evaluate.findViewById(R.id.each_other_evaluate));
        Activity minimum = AppRun.click(evaluate.findViewById(R.id.appraise_minimum));
        AppRun.click(minimum.findViewById(R.id.appraise_plan_flag));
        ((TextView) minimum.findViewById(R.id.minimum_et)).setText("0");
        AppRun.click(minimum.findViewById(R.id.title_action_id));
        assertEquals(minimum.getString(R.string.appraise_quota_error), AppRun.lastToast());
        ((TextView) minimum.findViewById(R.id.minimum_et)).setText("1");
        AppRun.click(minimum.findViewById(R.id.title_action_id));
        assertEquals("1", ((TextView) evaluate.findViewById(R.id.minimum_num)).getText().toString());
        AppRun.click(evaluate.findViewById(R.id.title_action_id));
        assertTrue(AppRun.click(edit.findViewById(R.id.title_action_id)) instanceof ClazzCourseActivity);

        JSONObject hw = homework("Essay one");
        assertEquals("INIT", hw.getString("status"));
        assertEquals(5, hw.getInt("score"));
        assertEquals("Write about rivers.", hw.getString("content"));
        assertEquals("RANDOM", hw.getString("team_type"));
        assertEquals(2, hw.getInt("team_count"));
        assertEquals("EACH_OTHER", hw.getString("appraise_type"));
        assertEquals(1, hw.getInt("appraise_quota"));
        String md5 = hw.getJSONArray("attachments").getJSONObject(0).getString("attachment_md5");
        boolean uploaded = false;
        for (JSONObject a : AppRun.server.table("attachment").values()) {
            uploaded |= a.optString("name").startsWith(md5);
        }
        assertTrue("the photo was uploaded", uploaded);

        // The teacher finds it in the class and edits its title.
        HWEditActivity again = (HWEditActivity) openInteraction(cc, "Essay one");
        assertEquals("5", ((TextView) again.findViewById(R.id.homework_experience_tv_id)).getText().toString());
        title(again, "Essay one, revised");
        AppRun.click(again.findViewById(R.id.title_action_id));
        assertEquals("Essay one, revised", hw.getString("title"));
        assertEquals(1, hw.getJSONArray("attachments").length());
    }

    /** A teacher splits the class into two random teams, starts the homework and moves a member to the other team. */
    @Test
    public void partitionAndMoveMembers() throws Exception {
        classWith("hw2-t@example.com", "hw2-a@example.com", "hw2-b@example.com", "hw2-c@example.com");
        ClazzCourseActivity cc = openClass();
        HWEditActivity edit = newHomework(cc);
        title(edit, "Groups");
        Activity partition = AppRun.click(edit.findViewById(R.id.task_group_id));
        AppRun.click(partition.findViewById(R.id.random_partition_group));
        AppRun.click(partition.findViewById(R.id.title_action_id));
        assertEquals(partition.getString(R.string.random_group_no_condition_hint), AppRun.lastToast());
        randomTeams(partition, 2);
        AppRun.click(edit.findViewById(R.id.title_action_id));
        start(cc, "Groups");
        java.util.Map<String, JSONArray> made = teamMembers("Groups");
        assertEquals(2, made.size());
        assertEquals(3, made.values().stream().mapToInt(JSONArray::length).sum());

        Activity teams = openInteraction(cc, "Groups");
        ListView list = teams.findViewById(R.id.select_group_listView_id);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        Activity manage = AppRun.click(teams.findViewById(R.id.head_manager_team));
        ListView teamList = manage.findViewById(R.id.manager_team_list_view);
        GridView first = teamList.getAdapter().getView(1, null, teamList).findViewById(R.id.manager_team_grid_view);
        View member = first.getAdapter().getView(0, null, first);
        String name = ((TextView) member.findViewById(R.id.name_view)).getText().toString();
        Activity move = AppRun.click(member.findViewById(R.id.avatar_view));
        ListView targets = move.findViewById(R.id.move_list_view);
        // The other team's row as laid out on the screen, where the user taps it.
        View other = targets.getChildAt(2);
        assertTrue(other.getHeight() > 0);
        String target = ((TextView) other.findViewById(R.id.team_name_view)).getText().toString();
        targets.performItemClick(other, 2, 2);
        assertEquals(manage, AppRun.click(move.findViewById(R.id.title_action_id)));
        assertEquals(move.getString(R.string.move_succeed), AppRun.lastToast());
        String moved = null;
        for (JSONObject user : AppRun.server.table("user").values()) {
            moved = name.equals(user.optString("full_name")) ? user.getString("user_id") : moved;
        }
        assertTrue(teamMembers("Groups").get(target).toString().contains(moved));
        GridView second = teamList.getAdapter().getView(2, null, teamList).findViewById(R.id.manager_team_grid_view);
        boolean shown = false;
        for (int i = 0; i < second.getAdapter().getCount(); i++) {
            shown |= find(second.getAdapter().getView(i, null, second), name) != null;
        }
        assertTrue(name + " shows in " + target, shown);
    }

    /** A student of a team hands in text and a photo; the teacher reads it in the team's result and its hand-in record. */
    @Test
    public void handInWithPhoto() throws Exception {
        classWith("hw3-t@example.com", "hw3-a@example.com", "hw3-b@example.com");
        ClazzCourseActivity cc = openClass();
        createHomework(cc, "Poem", 1);
        start(cc, "Poem");

        as("hw3-a@example.com");
        Activity hw = openHomework("Poem");
        assertEquals("Member count: 2", ((TextView) hw.findViewById(R.id.hw_group_member_number_id)).getText().toString());
        // A team mate's card, from the team's member strip.
        AppRun.click(hw.findViewById(R.id.hw_group_number_image_id));
        GridView mates = hw.findViewById(R.id.show_team_member_list_id);
        int b = find(mates.getAdapter().getView(0, null, mates), "hw3-b") != null ? 0 : 1;
        mates.performItemClick(mates.getAdapter().getView(b, null, mates), b, b);
        Activity card = AppRun.pump();
        assertEquals("hw3-b", ((TextView) card.findViewById(R.id.full_name)).getText().toString());
        AppRun.back();
        AppRun.click(hw.findViewById(R.id.begin_hw_button_id));
        AppRun.click(hw.findViewById(R.id.title_action_id));
        assertEquals(hw.getString(R.string.input_your_answer), AppRun.lastToast());
        assertTrue(answer(hw, "Roses are red.", Color.RED) instanceof ClazzCourseActivity);
        JSONObject result = AppRun.server.table("hw_result").values().stream()
                .filter(r -> homework("Poem").optString("id").equals(r.optString("homework_id"))).findFirst().get();
        assertEquals("Roses are red.", result.getString("content"));
        assertEquals(1, result.getJSONArray("attachments").length());

        as("hw3-t@example.com");
        Activity teams = openHomework("Poem");
        Activity check = AppRun.click(teamRow(teams, 0).findViewById(R.id.item_head_ll));
        assertTrue(check instanceof HWChangeStuActivity);
        TextView content = check.findViewById(R.id.check_content_tv);
        assertTrue(content.isShown());
        assertEquals("Roses are red.", content.getText().toString());
        assertEquals(1, ((GridView) check.findViewById(R.id.check_result_grid_view)).getAdapter().getCount());
        Activity record = AppRun.click(check.findViewById(R.id.check_edit_record_tv));
        ListView records = record.findViewById(R.id.hw_edit_record_listview_id);
        assertEquals(1, records.getAdapter().getCount());
        assertTrue(find(records.getAdapter().getView(0, null, records), "hw3-a") != null);
    }

    /** While the homework is appraised, the teacher lets one student hand in again; that student does so once. */
    @Test
    public void reSubmitWhenAllowed() throws Exception {
        classWith("hw4-t@example.com", "hw4-a@example.com", "hw4-b@example.com");
        ClazzCourseActivity cc = openClass();
        createHomework(cc, "Draft", 0);
        start(cc, "Draft");
        as("hw4-a@example.com");
        answer(openHomework("Draft"), "First draft", 0);

        as("hw4-t@example.com");
        cc = openClass();
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        AppRun.click(row(cc, "Draft").findViewById(R.id.res_open_operaor_menu_img));
        Activity before = AppRun.click(cc.findViewById(R.id.tv_start_end));
        // hw4-b has handed in nothing: the teacher is told before the appraisal starts.
        ListView missing = before.findViewById(R.id.team_list);
        assertEquals(1, missing.getAdapter().getCount());
        assertTrue(find(missing.getAdapter().getView(0, null, missing), "hw4-b") != null);
        AppRun.click(before.findViewById(R.id.hw_before_confirm_btn));
        assertEquals("APPRAISEING", homework("Draft").getString("status"));
        Activity teams = openInteraction(cc, "Draft");
        Activity allow = AppRun.click(teams.findViewById(R.id.allow_re_submit_result));
        String shown = AppRun.describe(allow.getWindow().getDecorView());
        assertTrue(shown, !shown.contains("%1$"));
        ListView students = allow.findViewById(R.id.select_group_listView_id);
        View rowA = null;
        for (int i = 0; i < students.getAdapter().getCount(); i++) {
            View student = students.getAdapter().getView(i, null, students);
            rowA = find(student, "hw4-a") != null ? student : rowA;
        }
        AppRun.click(rowA.findViewById(R.id.appraise_no_team_layout));
        AppRun.click(allow.findViewById(R.id.set_allow_re_submit_result));
        assertEquals(teams, confirm());

        as("hw4-a@example.com");
        Activity hw = openHomework("Draft");
        assertEquals(hw.getString(R.string.re_commit_hw), ((TextView) hw.findViewById(R.id.title_back_id)).getText().toString());
        assertEquals("First draft", ((TextView) hw.findViewById(R.id.do_hw_content_et)).getText().toString());
        answer(hw, "Second draft", 0);
        JSONObject result = AppRun.server.table("hw_result").values().stream()
                .filter(r -> homework("Draft").optString("id").equals(r.optString("homework_id"))).findFirst().get();
        assertEquals("Second draft", result.getString("content"));
        assertEquals(2, result.getInt("revision"));
        // The permission is used up: the homework opens on its team list now.
        assertTrue(openHomework("Draft") instanceof HWTeamListActivity);
    }

    /** The teacher scores a student's result; an out-of-range score is refused on the spot. */
    @Test
    public void teacherScoresAResult() throws Exception {
        ClazzCourseActivity cc = appraising("hw5-t@example.com", "hw5-a@example.com", "Essay", "My essay");
        Activity teams = openInteraction(cc, "Essay");
        Activity result = openResult(teams, 0);
        assertEquals("My essay", ((TextView) result.findViewById(R.id.hw_result_content_text_id)).getText().toString());
        AppRun.click(result.findViewById(R.id.show_appraise_score_textview_id));
        // Back closes the score entry only; the result stays open.
        assertEquals(result, AppRun.back());
        AppRun.click(result.findViewById(R.id.show_appraise_score_textview_id));
        TextView score = result.findViewById(R.id.input_score_et);
        score.setText("31");
        assertEquals(result.getString(R.string.out_of_appraise_text),
                ((TextView) result.findViewById(R.id.addview_bottom_tv)).getText().toString());
        assertTrue(!result.findViewById(R.id.partition_score_true_btu).isEnabled());
        score.setText("14");
        AppRun.click(result.findViewById(R.id.partition_score_true_btu));
        assertTrue(((TextView) result.findViewById(R.id.show_appraise_score_textview_id)).getText().toString().endsWith("14"));
        AppRun.back();
        assertTrue(((TextView) teamRow(teams, 0).findViewById(R.id.appraise_no_team_has_appraise_score_tv)).getText().toString().endsWith("14"));
    }

    /** A student shares the own result to a circle; the shared homework opens on the text handed in. */
    @Test
    public void shareAResultShowsTheTextHandedIn() throws Exception {
        classWith("hw11-t@example.com", "hw11-a@example.com");
        ClazzCourseActivity cc = openClass();
        createHomework(cc, "Story", 0);
        start(cc, "Story");
        AppRun.user("hw11-a@example.com").put("auth_level", 10);
        as("hw11-a@example.com");
        answer(openHomework("Story"), "Once upon a time", 0);
        as("hw11-t@example.com");
        cc = openClass();
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        startAppraisal(cc, "Story");
        as("hw11-a@example.com");
        Activity teams = openHomework("Story");
        Activity result = openResult(teams, rowOf(teams, "hw11-a"));
        Activity share = AppRun.click(result.findViewById(R.id.hw_share_circle));
        Activity shown = AppRun.click(share.findViewById(R.id.share_content_rl));
        assertTrue(String.valueOf(shown), shown instanceof MIPostHwResultActivity);
        assertEquals("Once upon a time", ((TextView) shown.findViewById(R.id.hw_result_content_text_id)).getText().toString());
    }

    /** The teacher starts the appraisal from the homework's own team list, past the list of who has not handed in. */
    @Test
    public void startAppraisalFromTeamList() throws Exception {
        classWith("hw10-t@example.com", "hw10-a@example.com", "hw10-b@example.com");
        ClazzCourseActivity cc = openClass();
        createHomework(cc, "Sketch", 0);
        start(cc, "Sketch");
        as("hw10-a@example.com");
        answer(openHomework("Sketch"), "A sketch", 0);
        as("hw10-t@example.com");
        Activity teams = openHomework("Sketch");
        Activity before = AppRun.click(teams.findViewById(R.id.begin_appraise_tv));
        if (before instanceof HWBeforeAppraiseActivity) {
            AppRun.click(before.findViewById(R.id.hw_before_confirm_btn));
        } else {
            confirm();
        }
        assertEquals("APPRAISEING", homework("Sketch").getString("status"));
    }

    /** Students rate another's result; its score is the rounded mean of their ratings, and the teacher sees who gave what. */
    @Test
    public void peerAppraisalScore() throws Exception {
        classWith("hw6-t@example.com", "hw6-a@example.com", "hw6-b@example.com", "hw6-c@example.com");
        ClazzCourseActivity cc = openClass();
        createHomework(cc, "Peer", 0, true);
        start(cc, "Peer");
        for (String s : new String[] { "a", "b", "c" }) {
            as("hw6-" + s + "@example.com");
            answer(openHomework("Peer"), "Work of " + s, 0);
        }
        as("hw6-t@example.com");
        cc = openClass();
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        startAppraisal(cc, "Peer");
        int stars = 4;
        for (String s : new String[] { "b", "c" }) {
            as("hw6-" + s + "@example.com");
            Activity teams = openHomework("Peer");
            Activity result = openResult(teams, rowOf(teams, "hw6-a"));
            AppRun.click(result.findViewById(R.id.show_appraise_score_textview_id));
            ((RatingBar) result.findViewById(R.id.one_ratingBar_id)).setRating(stars);
            AppRun.click(result.findViewById(R.id.submit_button_id));
            // The rater sees the score just given (not counted twice) before the mean.
            assertTrue(((TextView) result.findViewById(R.id.show_appraise_score_textview_id)).getText().toString()
                    .startsWith(result.getString(R.string.already_student_score_text) + " " + stars
                            + result.getString(R.string.already_student_avg_score_text)));
            stars = 2;
        }

        as("hw6-t@example.com");
        Activity teams = openHomework("Peer");
        // (4 + 2) / 2 = 3
        assertTrue(((TextView) teamRow(teams, rowOf(teams, "hw6-a")).findViewById(R.id.appraise_no_team_has_appraise_score_tv))
                .getText().toString().endsWith("3"));
        Activity result = openResult(teams, rowOf(teams, "hw6-a"));
        Activity detail = AppRun.click(result.findViewById(R.id.show_chack_score_detail_textview_id));
        ListView given = detail.findViewById(R.id.hw_json_appraise_all_student_listView_id);
        assertEquals(2, given.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = given.getAdapter().getView(i, null, given);
            String by = ((TextView) row.findViewById(R.id.team_member_name_tv_id)).getText().toString();
            assertEquals("hw6-b".equals(by) ? "4" : "2", String.valueOf(((RatingBar) row.findViewById(R.id.one_ratingBar_id)).getRating()).substring(0, 1));
        }
        AppRun.back();
        AppRun.back();
        Activity joined = AppRun.click(teams.findViewById(R.id.head_each_other_has_appraised_rl));
        ListView students = joined.findViewById(R.id.hw_json_appraise_all_student_listView_id);
        int b = -1;
        for (int i = 0; i < students.getAdapter().getCount(); i++) {
            b = find(students.getAdapter().getView(i, null, students), "hw6-b") != null ? i : b;
        }
        students.performItemClick(students.getAdapter().getView(b, null, students), b, b);
        Activity member = AppRun.pump();
        ListView rated = member.findViewById(R.id.hw_json_appraise_all_student_listView_id);
        assertEquals(1, rated.getAdapter().getCount());
        View ratedRow = rated.getAdapter().getView(0, null, rated);
        assertEquals("hw6-a", ((TextView) ratedRow.findViewById(R.id.team_name_text_id)).getText().toString());
        assertTrue(((TextView) ratedRow.findViewById(R.id.team_score_text_id)).getText().toString().endsWith("4"));
    }

    /** The teacher comments on a result (after a send with an empty box); once the teacher closes comments, a student's comment is refused. */
    @Test
    public void commentsOnAResult() throws Exception {
        classWith("hw8-t@example.com", "hw8-a@example.com", "hw8-b@example.com");
        ClazzCourseActivity cc = openClass();
        createHomework(cc, "Talk", 0);
        start(cc, "Talk");
        for (String s : new String[] { "a", "b" }) {
            as("hw8-" + s + "@example.com");
            answer(openHomework("Talk"), "Work of " + s, 0);
        }
        as("hw8-t@example.com");
        cc = openClass();
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        startAppraisal(cc, "Talk");
        Activity teams = openInteraction(cc, "Talk");
        Activity result = openResult(teams, rowOf(teams, "hw8-a"));
        AppRun.click(result.findViewById(R.id.show_comment_textview_id));
        AppRun.click(result.findViewById(R.id.result_send_text_id));
        ((TextView) result.findViewById(R.id.resultv2_edit_id)).setText("Well argued");
        AppRun.click(result.findViewById(R.id.result_send_text_id));
        assertEquals(result.getString(R.string.comment_number_text, 1),
                ((TextView) result.findViewById(R.id.result_comment_number_id)).getText().toString());
        android.widget.ExpandableListView comments = result.findViewById(R.id.result_comment_listview2_id);
        assertEquals(1, comments.getExpandableListAdapter().getGroupCount());
        assertTrue(find(comments.getExpandableListAdapter().getGroupView(0, false, null, comments), "Well argued") != null);
        AppRun.back();
        AppRun.click(teams.findViewById(R.id.title_action_id));
        assertEquals("N", homework("Talk").optString("allow_comment"));
        as("hw8-b@example.com");
        teams = openHomework("Talk");
        result = openResult(teams, rowOf(teams, "hw8-a"));
        AppRun.click(result.findViewById(R.id.show_comment_textview_id));
        ((TextView) result.findViewById(R.id.resultv2_edit_id)).setText("Me too");
        AppRun.click(result.findViewById(R.id.result_send_text_id));
        assertEquals(result.getString(R.string.comment_is_closed), AppRun.lastToast());
    }

    /** On the hand-in's comments, a student long-pressing the own reply to the teacher's comment is offered delete. */
    @Test
    public void studentMayDeleteTheOwnReplyToAComment() throws Exception {
        ClazzCourseActivity cc = appraising("hw13-t@example.com", "hw13-a@example.com", "Essay", "My essay");
        // The teacher comments on the hand-in, and the student replies beneath it.
        String student = AppRun.user("hw13-a@example.com").getString("user_id");
        String resultId = AppRun.server.table("hw_result").values().stream()
                .filter(r -> student.equals(r.optString("user_id"))).findFirst().get().getString("id");
        ResultCommentBean comment = new ResultCommentBean();
        comment.groupId = "-1";
        comment.content = "Good";
        comment.groupId = ApiClient.getInstance().saveComment(resultId, comment).comment.commentId;
        comment.content = "Thanks";
        as("hw13-a@example.com");
        assertTrue(ApiClient.getInstance().saveComment(resultId, comment).isSuccess());
        Activity teams = openHomework("Essay");
        Activity result = openResult(teams, rowOf(teams, "hw13-a"));
        AppRun.click(result.findViewById(R.id.show_comment_textview_id));
        android.widget.ExpandableListView comments = result.findViewById(R.id.result_comment_listview2_id);
        comments.getExpandableListAdapter().getChildView(0, 0, true, null, comments)
                .findViewById(R.id.comment_content_text_no_id).performLongClick();
        assertEquals(java.util.List.of(result.getString(R.string.create_conform), result.getString(R.string.delete_text)),
                java.util.Arrays.stream(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems())
                        .map(String::valueOf).toList());
    }

    /** A teacher gives a homework the teams of one of the class's fixed team plans. */
    @Test
    public void fixedTeamsFromAPlan() throws Exception {
        String classId = classWith("hw9-t@example.com", "hw9-a@example.com", "hw9-b@example.com");
        JSONArray members = new JSONArray().put(AppRun.user("hw9-a@example.com").getString("user_id"))
                .put(AppRun.user("hw9-b@example.com").getString("user_id"));
        JSONObject plan = new JSONObject().put("cc_id", classId).put("title", "Lab teams")
                .put("teams", new JSONArray().put(new JSONObject().put("title", "Red").put("display_order", 0).put("members", members)));
        assertTrue(ApiClient.getInstance().saveTeamPlan(plan.toString()).isSuccess());
        HWEditActivity edit = newHomework(openClass());
        title(edit, "Lab");
        Activity partition = AppRun.click(edit.findViewById(R.id.task_group_id));
        AppRun.click(partition.findViewById(R.id.team_plan_layout));
        AppRun.click((View) find(partition.getWindow().getDecorView(), "Lab teams").getParent());
        assertEquals(edit, AppRun.click(partition.findViewById(R.id.title_action_id)));
        AppRun.click(edit.findViewById(R.id.title_action_id));
        assertEquals("FIXED", homework("Lab").getString("team_type"));
    }

    /** Ending a homework with a result nobody scored lists it first; confirming ends the homework. */
    @Test
    public void endWithUnscoredResult() throws Exception {
        ClazzCourseActivity cc = appraising("hw7-t@example.com", "hw7-a@example.com", "Late", "Done");
        Thread.sleep(850); // past the list's 800 ms (wall clock) tap guard, as a user's next tap
        AppRun.click(row(cc, "Late").findViewById(R.id.res_open_operaor_menu_img));
        Activity before = AppRun.click(cc.findViewById(R.id.tv_start_end));
        assertTrue(before instanceof HWBeforeEndActivity);
        ListView unscored = before.findViewById(R.id.team_list);
        assertEquals(1, unscored.getAdapter().getCount());
        assertTrue(find(unscored.getAdapter().getView(0, null, unscored), "hw7-a") != null);
        assertEquals(cc, AppRun.click(before.findViewById(R.id.hw_before_confirm_btn)));
        assertEquals("END", homework("Late").getString("status"));
    }

    /** A student plays a homework's sound file; a tap on the play control pauses it, and the next tap plays it on. */
    @Test
    public void playControlPausesAndResumesSound() throws Exception {
        classWith("hw12-t@example.com", "hw12-a@example.com");
        ClazzCourseActivity cc = openClass();
        createHomework(cc, "Listen", 0);
        // The teacher's sound file, kept on the server as an upload is.
        byte[] sound = "ID3 a short tune".getBytes();
        String id = AppRun.server.newId();
        AppRun.server.table("attachment").put(id, new JSONObject().put("attachment_id", id).put("name", "tune.mp3")
                .put("url", AppRun.server.saveFile("tune.mp3", sound)));
        homework("Listen").getJSONArray("attachments").put(new JSONObject().put("name", "tune.mp3").put("ext_name", ".mp3")
                .put("attachment_md5", ReplacementServer.hex(MessageDigest.getInstance("MD5").digest(sound))));
        start(cc, "Listen");
        as("hw12-a@example.com");
        GridView files = openHomework("Listen").findViewById(R.id.show_attachment_list_id);
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        HWOtherAttachmentActivity player = (HWOtherAttachmentActivity) AppRun.pump();
        // A long tune, so it still plays while the screen settles.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        AppRun.click(player.findViewById(R.id.preview_down_info_tv));
        assertTrue(player.isPlayingAudio && player.audioPlayer.isPlaying());
        AppRun.click(player.findViewById(R.id.preview_play_tv));
        assertTrue(!player.isPlayingAudio && !player.audioPlayer.isPlaying());
        AppRun.click(player.findViewById(R.id.preview_play_tv));
        assertTrue(player.isPlayingAudio && player.audioPlayer.isPlaying());
    }
}
