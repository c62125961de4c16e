package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.view.LocusPassWordView;
import com.galsavio.view.TouchPoint;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Check-in: a teacher starts and ends one, students check in; statistics, details, absence types. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    @After
    public void noPosition() {
        System.clearProperty("mt.location");
    }

    /**
     * One key, by location: the teacher sees an assistant (who checks in as students do) arrive
     * through the socket, ends it and sees who is missing and how far away the other was.
     */
    @Test
    public void oneKeyCheckInByLocation() throws Exception {
        String cc = newClass("ok-t@example.com", "ok-s1@example.com", "ok-s2@example.com");
        classMember(cc, "ok-s1@example.com").put("role_id", 3);
        System.setProperty("mt.location", "30.0,120.0");
        Activity list = openCheckIn("ok-t@example.com");
        AppRun.click(list.findViewById(R.id.a_key_check_in_tv));
        Activity start = AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        TextView count = start.findViewById(R.id.people_num_check_in_tv);
        until(() -> "0 / 2".equals(count.getText().toString()));

        System.setProperty("mt.location", "30.001,120.0");
        Activity student = openCheckIn("ok-s1@example.com");
        Activity oneKey = AppRun.click(student.findViewById(R.id.start_check_in_student));
        assertTrue(oneKey instanceof CheckInStudentOneKeyActivity);
        assertTrue(AppRun.click(oneKey.findViewById(R.id.check_in_one_key_student_img)) instanceof CheckInStudentActivity);
        assertTrue(AppRun.lastToast().startsWith("Check in student success"));
        until(() -> "1 / 2".equals(count.getText().toString()));
        assertEquals(1, ((android.view.ViewGroup) start.findViewById(R.id.check_in_show_names_ab)).getChildCount());

        // While it runs, the class can open no second one.
        list = openCheckIn("ok-t@example.com");
        assertTrue(AppRun.click(list.findViewById(R.id.a_key_check_in_tv)) instanceof CheckInTeacherActivity);
        assertEquals("Check in is ing", AppRun.lastToast());
        // The teacher ends it: the result lists who is missing and how far the one who came is.
        AppRun.click(start.findViewById(R.id.stop_check_in_tv));
        Activity detail = AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(detail instanceof CheckInDetailActivity);
        ListView rows = detail.findViewById(R.id.check_in_detail_lv);
        assertEquals("ok-s2@example.com", text(row(rows, 0), R.id.tv_check_in_fullname));
        assertEquals("ok-s1@example.com", text(row(rows, 1), R.id.tv_check_in_fullname));
        assertEquals("Away from you meter: 111", text(row(rows, 1), R.id.check_in_detail_reason_tv));
        JSONObject checkin = AppRun.server.table("checkin").values().stream()
                .filter(c -> cc.equals(c.optString("clazz_course_id"))).findFirst().get();
        assertEquals("CLOSED", checkin.getString("status"));

        // With none open, a student is told the teacher has not started one.
        Activity late = openCheckIn("ok-s2@example.com");
        assertTrue(AppRun.click(late.findViewById(R.id.start_check_in_student)) instanceof CheckInStudentActivity);
        assertEquals("Check in student not start: ok-t@example.com", AppRun.lastToast());
    }

    /** Past check-ins: a teacher sets absence types in the result, sees the statistics and deletes a record. */
    @Test
    public void recordsStatisticsAbsenceAndDelete() throws Exception {
        String cc = newClass("rec-t@example.com", "rec-s1@example.com", "rec-s2@example.com");
        Activity list = openCheckIn("rec-t@example.com");
        AppRun.click(list.findViewById(R.id.a_key_check_in_tv));
        Activity start = AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        until(() -> "0 / 2".equals(text(start.getWindow().getDecorView(), R.id.people_num_check_in_tv)));
        AppRun.click(start.findViewById(R.id.stop_check_in_tv));
        Activity detail = AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));

        // One student is on leave; the other is marked present through the multiple choice.
        ListView rows = detail.findViewById(R.id.check_in_detail_lv);
        rows.performItemClick(row(rows, 0), 0, 0);
        AppRun.click(detail.findViewById(R.id.set_leave));
        assertEquals("Save succeed", AppRun.lastToast());
        assertEquals("Leave for personal affairs", text(row(rows, 0), R.id.check_in_detail_reason_tv));
        AppRun.click(detail.findViewById(R.id.title_action_id));
        rows.performItemClick(row(rows, 1), 1, 1);
        AppRun.click(detail.findViewById(R.id.title_action_id));
        AppRun.click(detail.findViewById(R.id.set_checked));
        assertEquals("rec-s2@example.com", text(row(rows, 1), R.id.tv_check_in_fullname));
        assertEquals("Already check in", ((com.galsavio.view.MTTextView) row(rows, 1).findViewById(R.id.check_in_detail_title)).getText().toString());

        list = AppRun.click(detail.findViewById(R.id.title_back_id));
        ListView records = list.findViewById(R.id.check_in_teacher_lv);
        assertEquals("Check in index description: 1, 2", text(row(records, 0), R.id.check_in_teacher_description_tv));
        Activity stats = AppRun.click(list.findViewById(R.id.check_in_statistics_tv));
        assertEquals("50%", text(stats.getWindow().getDecorView(), R.id.check_in_statistics_avg_tv));
        assertEquals("1", text(stats.getWindow().getDecorView(), R.id.check_in_statistics_count_tv));
        ListView members = stats.findViewById(R.id.lv_statics_check_in);
        View first = row(members, 1);
        assertEquals("rec-s1@example.com", text(first, R.id.tv_check_in_fullname));
        assertEquals("1", text(first, R.id.tv_leave_for_personal_affairs));
        assertEquals("0%", text(first, R.id.tv_attendance_rate_text));
        assertEquals("100%", text(row(members, 2), R.id.tv_attendance_rate_text));

        AppRun.back();
        AppRun.click(row(records, 0).findViewById(R.id.check_in_tea_delete_tv));
        AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, records.getAdapter().getCount() - records.getFooterViewsCount());
        assertTrue(AppRun.server.table("checkin").values().stream().noneMatch(c -> cc.equals(c.optString("clazz_course_id"))));
    }

    /** A student's records come 20 a page; back on the list from a check-in, it shows page one again. */
    @Test
    public void studentRecordsStartAgainAtPageOne() throws Exception {
        String cc = newClass("pg-t@example.com", "pg-s@example.com");
        for (int i = 0; i < 22; i++) {
            String id = AppRun.server.newId();
            AppRun.server.table("checkin").put(id, new JSONObject().put("id", id).put("clazz_course_id", cc)
                    .put("type", "SIMPLE").put("status", i == 21 ? "OPEN" : "CLOSED")
                    .put("open_time", "2024-01-01 08:00:00").put("close_time", "2024-01-01 08:10:00")
                    .put("operater_id", userId("pg-t@example.com"))
                    .put("members", new org.json.JSONArray().put(userId("pg-s@example.com"))).put("records", new JSONObject()));
        }
        CheckInStudentActivity list = (CheckInStudentActivity) openCheckIn("pg-s@example.com");
        assertEquals(20, list.records.size());
        assertTrue(AppRun.click(list.findViewById(R.id.start_check_in_student)) instanceof CheckInStudentOneKeyActivity);
        assertTrue(AppRun.back() instanceof CheckInStudentActivity);
        assertEquals(20, list.records.size());
    }

    /** Gesture: the teacher sets a pattern (too short is refused); a student's wrong pattern is refused, the right one counts. */
    @Test
    public void gestureCheckIn() throws Exception {
        newClass("ge-t@example.com", "ge-s@example.com", "ge-s2@example.com");
        Activity list = openCheckIn("ge-t@example.com");
        Activity pattern = AppRun.click(list.findViewById(R.id.gesture_check_in_tv));
        LocusPassWordView dots = pattern.findViewById(R.id.check_in_plwv);
        draw(dots, 0, 1, 2);
        assertEquals(View.VISIBLE, pattern.findViewById(R.id.gesture_too_simple_tv).getVisibility());
        assertFalse(pattern.findViewById(R.id.start_check_in_tv).isEnabled());
        draw(dots, 0, 1, 2, 5, 8);
        Activity start = AppRun.click(pattern.findViewById(R.id.start_check_in_tv));
        TextView count = start.findViewById(R.id.people_num_check_in_tv);
        until(() -> "0 / 2".equals(count.getText().toString()));

        Activity student = openCheckIn("ge-s@example.com");
        Activity gesture = AppRun.click(student.findViewById(R.id.start_check_in_student));
        LocusPassWordView studentDots = gesture.findViewById(R.id.check_in_plwv);
        draw(studentDots, 0, 3, 6, 7);
        assertEquals("Check in student rest time: 4", text(gesture.getWindow().getDecorView(), R.id.tv_stu_check_in_prompt));
        draw(studentDots, 0, 1, 2, 5, 8);
        assertTrue(AppRun.current() instanceof CheckInStudentActivity);
        assertTrue(AppRun.lastToast().startsWith("Check in student success"));
        until(() -> "1 / 2".equals(count.getText().toString()));
        // Checking in twice is refused.
        gesture = AppRun.click(student.findViewById(R.id.start_check_in_student));
        draw(gesture.findViewById(R.id.check_in_plwv), 0, 1, 2, 5, 8);
        assertEquals("Please not checkin repeat", AppRun.lastToast());
    }

    /** Plays the host until the condition holds (socket messages and timers run on their own threads). */
    static void until(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppRun.pump();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Draws through the dots (0 to 8, row by row) as a finger does, once the view takes touches. */
    static void draw(LocusPassWordView view, int... dots) throws Exception {
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888)));
        Field field = LocusPassWordView.class.getDeclaredField("points");
        field.setAccessible(true);
        TouchPoint[][] points = (TouchPoint[][]) field.get(view);
        TouchPoint first = points[dots[0] / 3][dots[0] % 3];
        until(() -> view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first.x, first.y, 0)));
        TouchPoint p = first;
        for (int i = 1; i < dots.length; i++) {
            p = points[dots[i] / 3][dots[i] % 3];
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, p.x, p.y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
        AppRun.pump();
    }

    /** Logs the user in on a fresh start of the app and opens the check-in screen of the user's first class. */
    static Activity openCheckIn(String account) throws Exception {
        return AppRun.click(openClass(switchUser(account), 0).findViewById(R.id.title_action_id));
    }

    /**
     * Starts the app anew (the screens open so far keep running, as on another phone), logs out as
     * the app does when a login is stored, and logs the user in.
     */
    static Activity switchUser(String account) throws Exception {
        Activity shown = AppRun.launch();
        if (shown instanceof MainActivity) {
            ((MBaseFragmentActivity) shown).logout();
            shown = AppRun.pump();
        }
        ((TextView) shown.findViewById(R.id.login_account)).setText(account);
        ((TextView) shown.findViewById(R.id.login_pwd)).setText("abc12345");
        return AppRun.click(shown.findViewById(R.id.login_btn));
    }

    /** A class of the teacher with the students (signed up here), stored as creating and joining it do. */
    static String newClass(String teacher, String... students) throws Exception {
        AppRun.startServer();
        AppRun.signUp(teacher, "abc12345");
        String id = AppRun.server.newId();
        AppRun.server.table("clazzcourse").put(id, new JSONObject().put("id", id).put("status", "OPEN")
                .put("creater_id", userId(teacher)).put("clazz_name", "Class").put("course_name", "Course")
                .put("join_allowed_flag", "Y").put("invitation_code", id).put("create_time", "2024-01-01 08:00:00"));
        for (String student : students) {
            AppRun.signUp(student, "abc12345");
            String m = AppRun.server.newId();
            AppRun.server.table("member").put(m, new JSONObject().put("id", m).put("clazz_course_id", id)
                    .put("user_id", userId(student)).put("join_time", "2024-01-01 08:00:00").put("role_id", 2));
        }
        return id;
    }

    /** The member row of the account in the class. */
    static JSONObject classMember(String cc, String account) {
        String id = userId(account);
        return AppRun.server.table("member").values().stream()
                .filter(m -> cc.equals(m.optString("clazz_course_id")) && id.equals(m.optString("user_id"))).findFirst().get();
    }

    static String userId(String account) {
        return AppRun.user(account).optString("user_id");
    }

    /** Opens the class at the position in the class list and shows its member tab. */
    static Activity openClass(Activity main, int position) throws Exception {
        ListView list = main.findViewById(R.id.class_listview);
        int at = list.getHeaderViewsCount() + position;
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getItemIdAtPosition(at));
        Activity clazz = AppRun.pump();
        return AppRun.click(clazz.findViewById(R.id.main_tab_member));
    }

    /** The list's row at the position, as the list shows it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
