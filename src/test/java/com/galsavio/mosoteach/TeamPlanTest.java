package com.galsavio.mosoteach;

import static com.galsavio.mosoteach.ClassTest.PWD;
import static com.galsavio.mosoteach.ClassTest.joinAs;
import static com.galsavio.mosoteach.ClassTest.logInAs;
import static com.galsavio.mosoteach.ClassTest.openFirstClass;
import static com.galsavio.mosoteach.ClassTest.rowText;
import static com.galsavio.mosoteach.ClassTest.sheetRow;
import static com.galsavio.mosoteach.ClassTest.tap;
import static com.galsavio.mosoteach.ClassTest.teacherClass;
import static com.galsavio.mosoteach.ClassTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fixed team plans: a teacher makes, edits, copies, previews and deletes them; a student sees a plan's teams. */
@RunWith(RobolectricTestRunner.class)
public class TeamPlanTest {

    @Test
    public void teacherMakesAPlan() throws Exception {
        String classId = classOfTwo("make");
        Activity plans = openPlans();
        Activity edit = tap(plans.findViewById(R.id.team_manager_add_btn));
        addMember(edit, "makea");
        tap(edit.findViewById(R.id.team_add_btn));
        addMember(edit, "makeb");
        // An emoji in the title: the app says so.
        ((TextView) edit.findViewById(R.id.plan_edit_header_edit_view)).setText("Lab \uD83D\uDE00");
        tap(edit.findViewById(R.id.title_action_id));
        assertEquals(edit.getString(R.string.work_title_no_emoji), AppRun.lastToast());
        ((TextView) edit.findViewById(R.id.plan_edit_header_edit_view)).setText("Lab teams");
        plans = tap(edit.findViewById(R.id.title_action_id));
        assertTrue(plans instanceof TeamPlanActivity);
        ListView list = plans.findViewById(R.id.team_manager_list_view);
        assertTrue(rowText(list, 0).contains("\"Lab teams\""));
        JSONArray teams = onlyPlan(classId).getJSONArray("teams");
        assertEquals(2, teams.length());
        assertEquals(new JSONArray().put(userId("makeb")).toString(), teams.getJSONObject(1).getJSONArray("members").toString());
    }

    @Test
    public void teacherEditsCopiesAndDeletesAPlan() throws Exception {
        String classId = classOfTwo("edit");
        plan(classId, "Lab teams", "edita", "editb");
        Activity plans = openPlans();
        ListView list = plans.findViewById(R.id.team_manager_list_view);
        Activity edit = tap(rowWith(list, "Lab teams").findViewById(R.id.edit_btn));
        ListView teams = edit.findViewById(R.id.plan_edit_list_view);
        assertEquals("Lab teams", text(edit, R.id.plan_edit_header_edit_view));
        ((TextView) edit.findViewById(R.id.plan_edit_header_edit_view)).setText("Lab pairs");
        tap(rowWith(teams, "Blue").findViewById(R.id.plan_edit_item_delete_btn));
        sheetRow(R.string.delete_team_text);
        tap(edit.findViewById(R.id.title_action_id));
        assertEquals("Lab pairs", onlyPlan(classId).getString("title"));
        assertEquals(1, onlyPlan(classId).getJSONArray("teams").length());
        // A copy is a second plan with the same teams.
        tap(rowWith(list, "Lab pairs").findViewById(R.id.copy_btn));
        assertEquals(2, list.getAdapter().getCount());
        tap(list.getChildAt(1).findViewById(R.id.delete_btn));
        sheetRow(R.string.delete_plan_text);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Lab pairs", onlyPlan(classId).getString("title"));
    }

    @Test
    public void studentSeesTheTeams() throws Exception {
        String classId = classOfTwo("see");
        plan(classId, "Lab teams", "seea", "seeb");
        logInAs("seeb@example.com");
        Activity plans = openPlans();
        assertEquals(View.GONE, plans.findViewById(R.id.team_manager_add_btn).getVisibility());
        ListView list = plans.findViewById(R.id.team_manager_list_view);
        Activity preview = ClassTest.pick(list, 0);
        assertEquals("Lab teams", text(preview, R.id.title_back_id));
        ListView teams = preview.findViewById(R.id.plan_preview_list_view);
        // The student's own team is marked.
        assertEquals(View.GONE, rowWith(teams, "seea").findViewById(R.id.student_preview_my_team_view).getVisibility());
        assertEquals(View.VISIBLE, rowWith(teams, "seeb").findViewById(R.id.student_preview_my_team_view).getVisibility());
        // A plan the teacher deleted meanwhile: the app says so and the list drops it.
        AppRun.back();
        AppRun.server.table("team_plan").values().removeIf(p -> p.optString("cc_id").equals(classId));
        assertTrue(ClassTest.pick(list, 0) instanceof TeamPlanActivity);
        assertTrue(AppRun.lastToast().startsWith(plans.getString(R.string.plan_has_been_delete)));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void teacherPreviewsAPlanForHomework() throws Exception {
        plan(classOfTwo("view"), "Lab teams", "viewa", "viewb");
        ClazzCourseActivity clazz = openFirstClass();
        tap(clazz.findViewById(R.id.main_tab_interact));
        tap(clazz.findViewById(R.id.main_tab_interact));
        Activity homework = tap(clazz.findViewById(R.id.interaction_add_homework));
        Activity partition = tap(homework.findViewById(R.id.task_group_id));
        // Fixed teams: the class's plans, each with its preview.
        tap(partition.findViewById(R.id.team_plan_layout));
        Activity preview = tap(partition.findViewById(R.id.plan_preview_btn));
        assertTrue(preview instanceof TeamPlanPreviewActivity);
        assertEquals("Lab teams", text(preview, R.id.title_back_id));
        assertEquals(preview.getString(R.string.plan_preview_description_text, 2, 0),
                text(preview, R.id.plan_edit_header_count_view));
        ListView teams = preview.findViewById(R.id.plan_preview_list_view);
        assertEquals(View.GONE, preview.findViewById(R.id.plan_edit_header_hide_layout).getVisibility());
        assertTrue(text(preview, R.id.plan_edit_item_title_view).contains("Red"));
        rowWith(teams, "viewb");
        // The title's edit button opens the editor; a saved edit shows in the preview.
        Activity edit = tap(preview.findViewById(R.id.title_action_id));
        assertTrue(edit instanceof TeamPlanEditActivity);
        ((TextView) edit.findViewById(R.id.plan_edit_header_edit_view)).setText("Lab pairs");
        assertTrue(tap(edit.findViewById(R.id.title_action_id)) == preview);
        assertEquals("Lab pairs", text(preview, R.id.title_back_id));
    }

    /** Saves a plan through the app's client (as the logged-in teacher): one team per student, Red then Blue. */
    private static void plan(String classId, String title, String... students) throws Exception {
        JSONArray teams = new JSONArray();
        String[] names = { "Red", "Blue" };
        for (int i = 0; i < students.length; i++) {
            teams.put(new JSONObject().put("title", names[i]).put("display_order", i)
                    .put("members", new JSONArray().put(userId(students[i]))));
        }
        JSONObject json = new JSONObject().put("cc_id", classId).put("title", title).put("teams", teams);
        assertTrue(ApiClient.getInstance().saveTeamPlan(json.toString()).isSuccess());
    }

    /** A teacher with a class that two students joined, logged in; returns the class id. */
    private static String classOfTwo(String name) throws Exception {
        String code = teacherClass(name + "teacher@example.com", name).getString("invitation_code");
        joinAs(name + "a@example.com", code);
        joinAs(name + "b@example.com", code);
        logInAs(name + "teacher@example.com");
        return ClassTest.classNamed(name).getString("id");
    }

    /** From the class list: the class, its members tab, the team plans. */
    private static Activity openPlans() throws Exception {
        ClazzCourseActivity clazz = openFirstClass();
        clazz.switchPage(1);
        AppRun.pump();
        return tap(clazz.findViewById(R.id.member_more_btn));
    }

    /** Adds the member of that name to the last team of the plan editor. */
    private static void addMember(Activity edit, String name) throws Exception {
        Activity choose = tap(last(edit.findViewById(R.id.plan_edit_list_view), R.id.add_btn));
        tap(rowWith(choose.findViewById(R.id.member_choose_list_view), name));
        tap(choose.findViewById(R.id.title_action_id));
    }

    private static String userId(String name) {
        return AppRun.user(name + "@example.com").optString("user_id");
    }

    /** The class's one plan on the server. */
    private static JSONObject onlyPlan(String classId) {
        ArrayList<JSONObject> plans = new ArrayList<>();
        for (JSONObject plan : AppRun.server.table("team_plan").values()) {
            if (classId.equals(plan.optString("cc_id"))) {
                plans.add(plan);
            }
        }
        assertEquals(1, plans.size());
        return plans.get(0);
    }

    /** The shown row of the list that has the text. */
    private static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The last view of that id under root (depth first). */
    private static View last(View root, int id) {
        View found = root.getId() == id ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View inner = last(((ViewGroup) root).getChildAt(i), id);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }
}
