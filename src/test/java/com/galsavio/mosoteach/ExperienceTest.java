/*
 * Drives one class through a teacher, Student 1 and Student 2, switching logins, to check
 * experience and the teacher score. The teacher releases a photo, runs a homework, gives a class
 * performance score and scores a hand-in. Student 1 opens the photo, and the test asserts that
 * student's experience, rank and summary page. The teacher then deletes the photo and exchanges
 * teacher score for beans. Each block relies on the server state left by the blocks before it, so
 * the steps cannot be reordered.
 */
package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The experience students earn in a class from what they and their teacher do, and the teacher score teaching earns. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {

    @Test
    public void experienceAndTeacherScoreComeFromWhatUsersDo() throws Exception {
        // The teacher is the first account and stays logged in, so the class opened next is the
        // teacher's.
        MemberTest.classWith("exp-t@example.com", "exp-1@example.com", "exp-2@example.com");
        // The teacher releases a photo (worth the upload form's 2) and starts a homework (worth the editor's 3).
        ClazzCourseActivity cc = MemberTest.openClass(0);
        AppRun.click(cc.findViewById(R.id.resource_tv_choose_pic));
        InteractionTest.dialog(cc.getString(R.string.take_photo));
        AppRun.writePicture(Color.BLACK);
        // The picture is already written where the camera was asked to put it, so the answer
        // carries no data intent.
        Activity form = AppRun.answer(Activity.RESULT_OK, null);
        Activity type = AppRun.click(form.findViewById(R.id.resource_upload_typename_rl));
        NoticeTest.tapRow(type.findViewById(R.id.resource_lv_group_type), 0);
        AppRun.click(type.findViewById(R.id.title_action_id));
        // A finished upload returns to the class screen, which shows the photo was released.
        assertEquals(cc, AppRun.click(form.findViewById(R.id.resource_upload_btn)));
        // A second tap on the interactions tab opens its add menu.
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        Activity edit = AppRun.click(cc.findViewById(R.id.interaction_add_homework));
        AppRun.click(edit.findViewById(R.id.homework_title_id));
        InteractionTest.edit("Essay");
        AppRun.click(edit.findViewById(R.id.title_action_id));
        InteractionTest.start(cc, "Essay");
        // Student 2 hands in.
        cc = InteractionTest.login("exp-2@example.com");
        Activity hw = InteractionTest.open(cc, "Essay");
        AppRun.click(hw.findViewById(R.id.begin_hw_button_id));
        ((TextView) hw.findViewById(R.id.do_hw_content_et)).setText("My essay");
        AppRun.click(hw.findViewById(R.id.title_action_id));

        // The teacher gives Student 1 a class performance score of 2 and scores Student 2's hand-in 8.
        cc = InteractionTest.login("exp-t@example.com");
        // The title action opens a screen whose member button leads to the class performance
        // screen used below.
        Activity cp = AppRun.click(AppRun.click(cc.findViewById(R.id.title_action_id)).findViewById(R.id.shake_member_btn));
        AppRun.click(cp.findViewById(R.id.cp_home_manualBtn_id));
        NoticeTest.tapRow(cp.findViewById(R.id.cpManual_listView_id), 0);
        AppRun.click(cp.findViewById(R.id.frame_layout_id).findViewById(R.id.title_action_id));
        GridView picked = cp.findViewById(R.id.cp_home_gridView_id);
        picked.performItemClick(picked.getAdapter().getView(0, null, picked), 0, 0);
        // Lets the item click's work settle before the grade buttons are looked up.
        AppRun.pump();
        AppRun.click(cp.findViewById(R.id.cpGrade_increaseBtn_id));
        // Two increases give the score of 2 that the 4 asserted for Student 1 below depends on.
        AppRun.click(cp.findViewById(R.id.cpGrade_increaseBtn_id));
        AppRun.click(cp.findViewById(R.id.cpGrade_layout_id));
        AppRun.click(cp.findViewById(R.id.cp_home_completeBtn_id));
        assertEquals(cc, AppRun.back());
        InteractionTest.menu(cc, "Essay", R.id.tv_start_end);
        // Confirms past the list of who has not handed in, so the homework moves on to appraisal.
        AppRun.click(AppRun.current().findViewById(R.id.hw_before_confirm_btn));
        Activity teams = InteractionTest.open(cc, "Essay");
        ListView list = teams.findViewById(R.id.select_group_listView_id);
        int row = list.getHeaderViewsCount();
        // Row text is matched instead of a fixed index because the list's order is not fixed by
        // the test; it starts after the header rows.
        while (ChatTest.viewWithText(list.getAdapter().getView(row, null, list), "Student 2") == null) {
            row++;
        }
        Activity result = NoticeTest.tapRow(list, row);
        AppRun.click(result.findViewById(R.id.show_appraise_score_textview_id));
        ((TextView) result.findViewById(R.id.input_score_et)).setText("8");
        AppRun.click(result.findViewById(R.id.partition_score_true_btu));
        AppRun.back();
        AppRun.back();
        AppRun.click(cc.findViewById(R.id.main_tab_member));
        ListView members = cc.findViewById(R.id.member_listview_lv);
        // Student 2 is listed above Student 1, which fits the rank of 2 that Student 1 sees below.
        assertEquals(List.of("Student 2", "Student 1"), MemberTest.names(members));

        // Student 1 opens the photo, sees the own experience and rank in the class and the score summary.
        cc = InteractionTest.login("exp-1@example.com");
        AppRun.click(cc.findViewById(R.id.main_tab_resource));
        // Opening the photo earns Student 1 its 2, added to the class performance score of 2 for
        // the 4 asserted below.
        AppRun.click(cc.resourceFragment.getAdapter().getChildView(0, 0, false, null, null).findViewById(R.id.resource_rl_content));
        AppRun.back();
        AppRun.click(cc.findViewById(R.id.main_tab_member));
        assertEquals(cc.getString(R.string.member_exp_get_text, 4), NoticeTest.text(cc, R.id.member_stu_exp_id));
        assertEquals(cc.getString(R.string.rank, 2), NoticeTest.text(cc, R.id.member_stu_rank_id));
        Activity main = AppRun.back();
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        Activity summary = AppRun.click(main.findViewById(R.id.experience_value_ll_id));
        String url = shadowOf((WebView) summary.findViewById(R.id.ia_test_webview)).getLastLoadedUrl();
        // The summary's WebView only records the URL, so the page is fetched directly and its text
        // checked.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Experience: 4"));

        // The teacher deletes the photo with its experience, and exchanges the teacher score earned for beans.
        cc = InteractionTest.login("exp-t@example.com");
        AppRun.click(cc.findViewById(R.id.main_tab_resource));
        AppRun.click(cc.resourceFragment.getAdapter().getChildView(0, 0, false, null, null).findViewById(R.id.res_open_operaor_menu_img));
        AppRun.click(cc.findViewById(R.id.tv_delete));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.del_interact_ex));
        AppRun.click(cc.findViewById(R.id.main_tab_member));
        members = cc.findViewById(R.id.member_listview_lv);
        // Header rows are skipped, then the second member row is read; after the deletion it shows
        // 2, the 4 less the photo's 2.
        assertEquals(cc.getString(R.string.member_list_exp_text, 2), NoticeTest.rowText(members, members.getHeaderViewsCount() + 1, R.id.member_read_exp_tv));
        main = AppRun.back();
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        Activity centre = AppRun.click(main.findViewById(R.id.blue_bean_layout_id));
        Activity exchange = AppRun.click(centre.findViewById(R.id.charm_exchange_blue_bean_id));
        ((TextView) exchange.findViewById(R.id.exchange_blue_bean_num_id)).setText("15");
        AppRun.click(exchange.findViewById(R.id.blue_bean_exchange_btn_id));
        // 15 is refused with this toast, and the exchange screen stays open for a second try.
        assertEquals(exchange.getString(R.string.teacher_score_multiple_ten), AppRun.lastToast());
        ((TextView) exchange.findViewById(R.id.exchange_blue_bean_num_id)).setText("20");
        // 20 is accepted, and the app returns to the bean centre.
        assertEquals(centre, AppRun.click(exchange.findViewById(R.id.blue_bean_exchange_btn_id)));
        // After exchanging 20, the bean total reads 2.
        assertEquals("2", NoticeTest.text(centre, R.id.blue_bean_total_id));
    }
}
