/*
 * Robolectric tests that drive the app's blue-bean screens through real taps against the server
 * that AppRun starts. They cover the bean centre and recharge, gifts, cards and bean packs.
 * Helpers sign users up with a full profile and a bean balance, log in through the app, and build
 * a class that leaves the teacher on its member tab. Each test then clicks views, list rows and
 * dialog buttons, using AppRun's pump to get the resulting screen. It checks toasts, shown texts
 * and the server's user rows and tables. Balances are read from the user row's "amount", so
 * spending checks compare against the starting beans given to user().
 */
package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.galsavio.bean.ClazzCourseBean;

import app.api.ApiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Blue beans, gifts, cards and bean packs. */
@RunWith(RobolectricTestRunner.class)
public class BeanTest {
    /**
     * Every signed-up user gets this password, and as() logs in with the same value.
     */
    private static final String PWD = "abc12345";

    /** Signs up a user with a complete profile and the given beans; returns the user row. */
    private static JSONObject user(String email, int beans) throws Exception {
        // Each user() call starts the server first, so whichever helper runs first in a test has
        // it running.
        AppRun.startServer();
        AppRun.signUp(email, PWD);
        // JSONObject.put returns the same object, so the chain fills in one user row and returns
        // it. The profile fields and "amount" are what later screens and balance checks read.
        return AppRun.user(email).put("full_name", "Full " + email).put("user_type", "T").put("school_id", "1")
                .put("school_name", "School").put("department_name", "Dept").put("auth_level", 10)
                .put("amount", beans);
    }

    /** Logs in (logging a stored user out through the app first); returns the main screen. */
    private static Activity as(String email) throws Exception {
        // launch returns whatever screen the app opens. If a stored login skipped straight to the
        // main screen (an MBaseFragmentActivity), it is logged out first so login() starts from
        // the login screen.
        Activity shown = AppRun.launch();
        if (shown instanceof MBaseFragmentActivity) {
            ((MBaseFragmentActivity) shown).logout();
            // The logout is run through before logging in, so the next user is not mixed with the
            // previous session.
            AppRun.pump();
        }
        return AppRun.login(email, PWD);
    }

    /**
     * A teacher (with beans) makes a class through the app's client and each student joins it;
     * ends logged in as the teacher on the class's member tab.
     */
    private static ClazzCourseActivity classWith(String teacher, int beans, String... students) throws Exception {
        // Only the teacher gets beans; students below start at 0, which is what the pack test sums
        // against.
        user(teacher, beans);
        as(teacher);
        ClazzCourseBean bean = new ClazzCourseBean();
        bean.schoolId = "1001";
        bean.clazzName = "Class " + teacher;
        bean.courseName = "Course " + teacher;
        // The class is made through the client with school id "1001". The returned course id is
        // what each student joins with.
        String id = ApiClient.getInstance().saveClazzCourse(bean).getCourseId();
        // Students are numbered from 1, so index 0 joins as "Student 1" with number "S01". A tenth
        // student would get "S010".
        for (int i = 0; i < students.length; i++) {
            user(students[i], 0);
            as(students[i]);
            ClazzCourseBean join = new ClazzCourseBean();
            join.clazzCourseId = id;
            join.fullName = "Student " + (i + 1);
            join.studentNo = "S0" + (i + 1);
            assertTrue(ApiClient.getInstance().joinClazzCourse(join).isSuccess());
        }
        // Logging back in as the teacher shows the class list, whose first class row sits right
        // after any header views.
        ListView list = as(teacher).findViewById(R.id.class_listview);
        int pos = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        ClazzCourseActivity cc = (ClazzCourseActivity) AppRun.pump();
        // The tab switch is pumped so the tab's views exist before callers look up the gift box
        // button.
        cc.switchPage(1);
        AppRun.pump();
        return cc;
    }

    /** Taps the item of the list at that position, as a user does. */
    private static Activity pick(android.widget.AbsListView list, int position) throws Exception {
        // The adapter builds a fresh row view for the click, and the position doubles as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppRun.pump();
    }

    /** Runs the app until the view is enabled (work of the image loader's own threads), or fails. */
    private static void waitUntilEnabled(android.view.View view) throws Exception {
        // Up to 100 settle rounds; the assert below fails the test if the view is still disabled
        // after them.
        for (int i = 0; i < 100 && !view.isEnabled(); i++) {
            AppRun.settle();
        }
        assertTrue(view.isEnabled());
    }

    private static Activity press(int which) throws Exception {
        // Presses a button (such as DialogInterface.BUTTON_POSITIVE) on the alert dialog shown
        // most recently, and returns the screen in front afterwards.
        return AppRun.click(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(which));
    }

    private static String text(int id, Object... args) {
        // Formats a string resource with its arguments, e.g.
        // text(R.string.summary_gift_value_text, 5), so expected toasts match the app's own
        // wording.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static String shown(Activity a, int id) {
        // The view with this id must be a TextView, or the cast fails.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void beanCentreShowsTheBalanceAndRechargeStaysUnpaid() throws Exception {
        // Teacher score comes from teaching; ExperienceTest exchanges it.
        JSONObject me = user("centre@example.com", 20);
        Activity main = as("centre@example.com");
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        BlueBeanCenterActivity centre = (BlueBeanCenterActivity) AppRun.click(main.findViewById(R.id.blue_bean_layout_id));
        // The centre shows the 20 beans that user() gave.
        assertEquals("20", shown(centre, R.id.blue_bean_total_id));

        // Recharge: the products come from the server; the billing stand-in does not pay.
        Activity recharge = AppRun.click(centre.findViewById(R.id.recharge_blue_bean_id));
        GridView products = recharge.findViewById(R.id.recharge_gridview);
        // The server offers three recharge products.
        assertEquals(3, products.getAdapter().getCount());
        // Taps the second product (position 1). Unpaid, it only toasts the cancel text and stays
        // on the recharge screen.
        products.performItemClick(products.getAdapter().getView(1, null, products), 1, 1);
        AppRun.pump();
        assertEquals(text(R.string.recharge_cancel), AppRun.lastToast());
        assertTrue(AppRun.current() == recharge);
        // optInt gives 0 when "sys_amount" is absent, so this checks the 20 beans are unchanged by
        // the unpaid attempt.
        assertEquals(20, me.getInt("amount") + me.optInt("sys_amount"));
        // Paid (only a test can say so): the screen closes and the centre reloads.
        PayTask.setPaidForTest(true);
        products.performItemClick(products.getAdapter().getView(1, null, products), 1, 1);
        assertTrue(AppRun.pump() == centre);
        assertEquals(text(R.string.recharge_success), AppRun.lastToast());
    }

    @Test
    public void giftToAClassMemberIsPaidFromTheBalance() throws Exception {
        // The giver starts with 100 beans, and the class has one member.
        ClazzCourseActivity cc = classWith("giver@example.com", 100, "taker@example.com");
        GiftActivity gifts = (GiftActivity) AppRun.click(cc.findViewById(R.id.gift_box_btn_id));
        Activity choose = AppRun.click(gifts.findViewById(R.id.gift_send_gift_btn_id));
        // Tapping next with no member chosen only toasts a hint; the screen stays.
        AppRun.click(choose.findViewById(R.id.choose_member_next_btn_id));
        assertEquals(text(R.string.choose_for_send_gift_text), AppRun.lastToast());
        ListView members = choose.findViewById(R.id.member_list_id);
        // The member list has no header offset here, so row 0 is the only member.
        pick(members, 0);
        GiftListActivity list = (GiftListActivity) AppRun.click(choose.findViewById(R.id.choose_member_next_btn_id));
        // Sending before a gift is picked toasts the hint instead.
        AppRun.click(list.findViewById(R.id.gift_send_btn));
        assertEquals(text(R.string.choose_gift_hint), AppRun.lastToast());
        GridView grid = list.findViewById(R.id.gift_grid_view);
        // Grid position 1 is the Coffee gift.
        pick(grid, 1);
        assertEquals("Coffee", shown(list, R.id.gift_name_view));
        AppRun.click(list.findViewById(R.id.gift_send_btn));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.current() == gifts);
        // Coffee costs 5 beans: 100 - 5 = 95.
        assertEquals(95, AppRun.user("giver@example.com").getInt("amount"));

        // The member opens it from the received gifts, then sees the class ranking and the summary.
        Activity main = as("taker@example.com");
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        GiftGetActivity received = (GiftGetActivity) AppRun.click(main.findViewById(R.id.mine_gift_id));
        Activity opened = pick((ListView) received.findViewById(R.id.gift_get_list), 0);
        assertTrue(opened instanceof GiftOwnDialogActivity);
        gifts = giftsAs("taker@example.com");
        Activity ranking = AppRun.click(gifts.findViewById(R.id.gift_rank_btn_id));
        // The ranking holds one entry, for the single gift sent.
        assertEquals(1, ((ListView) ranking.findViewById(R.id.gift_rank_list_view_id)).getAdapter().getCount());
        main = as("taker@example.com");
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        Activity summary = AppRun.click(main.findViewById(R.id.gift_layout_id));
        // The member's gift value is 5, the Coffee's price.
        assertEquals(text(R.string.summary_gift_value_text, 5), shown(summary, R.id.gift_value_view));
        // The giver finds it among the sent gifts.
        main = as("giver@example.com");
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        received = (GiftGetActivity) AppRun.click(main.findViewById(R.id.mine_gift_id));
        // The title button opens a popup menu. Its classcoursor_create item leads to the sent
        // gifts.
        AppRun.click(received.findViewById(R.id.title_operate_id));
        android.view.View menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Activity sent = AppRun.click(menu.findViewById(R.id.classcoursor_create));
        ListView sentList = sent.findViewById(R.id.send_gift_list);
        // Footer views are not rows, so this counts exactly one sent gift.
        assertEquals(1, sentList.getAdapter().getCount() - sentList.getFooterViewsCount());
    }

    @Test
    public void cardWithAStickerTextIsSentToAMember() throws Exception {
        // The sender starts with 100 beans.
        ClazzCourseActivity cc = classWith("carder@example.com", 100, "cardee@example.com");
        GiftActivity gifts = (GiftActivity) AppRun.click(cc.findViewById(R.id.gift_box_btn_id));
        Activity choose = AppRun.click(gifts.findViewById(R.id.gift_send_card_btn_id));
        pick((ListView) choose.findViewById(R.id.member_list_id), 0);
        GiftCardListActivity cards = (GiftCardListActivity) AppRun.click(choose.findViewById(R.id.choose_member_next_btn_id));
        // The first card, a blank one, is chosen; its picture loads before it can be sent.
        waitUntilEnabled(cards.findViewById(R.id.card_send_btn));
        assertEquals("Blank card", shown(cards, R.id.card_name_view));
        Activity edit = AppRun.click(cards.findViewById(R.id.card_add_text_btn_id));
        ((TextView) edit.findViewById(R.id.add_text_edit_view)).setText("Happy holidays");
        AppRun.click(edit.findViewById(R.id.add_text_done_btn));
        // The sticker's text lands on the card screen's stickerTextView.
        assertEquals("Happy holidays", ((TextView) cards.stickerTextView).getText().toString());
        AppRun.click(cards.findViewById(R.id.card_send_btn));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.current() == gifts);
        // The card costs 1 bean: 100 - 1 = 99.
        assertEquals(99, AppRun.user("carder@example.com").getInt("amount"));
        JSONObject sent = null;
        // Scans the gift table for the row sent to the member, keeping the last match. If none
        // matches, sent stays null and the getString below throws.
        for (JSONObject g : AppRun.server.table("gift").values()) {
            sent = AppRun.user("cardee@example.com").getString("user_id").equals(g.optString("user_id")) ? g : sent;
        }
        assertEquals("Happy holidays", sent.getString("content"));

        // The member finds it among the received gifts, opens it and shares it.
        Activity main = as("cardee@example.com");
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        GiftGetActivity received = (GiftGetActivity) AppRun.click(main.findViewById(R.id.mine_gift_id));
        Activity card = pick((ListView) received.findViewById(R.id.gift_get_list), 0);
        assertTrue(card instanceof GiftGetCardActivity);
        AppRun.click(card.findViewById(R.id.title_action_id));
        android.view.View menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup item tagged 1 shares the card, which ends in the success toast.
        AppRun.click(menu.findViewWithTag(1));
        assertEquals(text(R.string.share_succeed_text), AppRun.lastToast());
    }

    /** Cancelling the text editor of a new sticker drops the sticker and offers the add button again. */
    @Test
    public void cancelledCardTextIsNotAdded() throws Exception {
        ClazzCourseActivity cc = classWith("canceller@example.com", 100, "cancellee@example.com");
        GiftActivity gifts = (GiftActivity) AppRun.click(cc.findViewById(R.id.gift_box_btn_id));
        Activity choose = AppRun.click(gifts.findViewById(R.id.gift_send_card_btn_id));
        pick((ListView) choose.findViewById(R.id.member_list_id), 0);
        GiftCardListActivity cards = (GiftCardListActivity) AppRun.click(choose.findViewById(R.id.choose_member_next_btn_id));
        waitUntilEnabled(cards.findViewById(R.id.card_send_btn));
        Activity edit = AppRun.click(cards.findViewById(R.id.card_add_text_btn_id));
        ((TextView) edit.findViewById(R.id.add_text_edit_view)).setText("Not this");
        // Cancelling returns straight to the card screen.
        assertTrue(AppRun.click(edit.findViewById(R.id.add_text_cancel_btn)) == cards);
        assertEquals(android.view.View.VISIBLE, cards.findViewById(R.id.card_add_text_btn_id).getVisibility());
        // No sticker view is left behind after the cancel.
        assertTrue(cards.stickerTextView == null);
    }

    /** Logs in and opens the first class's gifts from its member tab. */
    private static GiftActivity giftsAs(String email) throws Exception {
        // These are the same steps that end classWith, for any user: the first class row after the
        // headers, then the member tab, then the gift box.
        ListView list = as(email).findViewById(R.id.class_listview);
        int pos = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        ClazzCourseActivity cc = (ClazzCourseActivity) AppRun.pump();
        cc.switchPage(1);
        AppRun.pump();
        return (GiftActivity) AppRun.click(cc.findViewById(R.id.gift_box_btn_id));
    }

    @Test
    public void beanPackIsSharedOutToTheMembersWhoOpenIt() throws Exception {
        ClazzCourseActivity cc = classWith("packer@example.com", 100, "opener1@example.com", "opener2@example.com");
        GiftActivity gifts = (GiftActivity) AppRun.click(cc.findViewById(R.id.gift_box_btn_id));
        Activity pack = AppRun.click(gifts.findViewById(R.id.gift_send_pack_btn_id));
        // Sending with the fields empty toasts a prompt for the bean count.
        AppRun.click(pack.findViewById(R.id.send_bean_pack_tv_id));
        assertEquals(text(R.string.input_bean_count_text), AppRun.lastToast());
        ((TextView) pack.findViewById(R.id.bean_count_etv_id)).setText("30");
        ((TextView) pack.findViewById(R.id.bean_pack_count_tv_id)).setText("2");
        ((TextView) pack.findViewById(R.id.bean_pack_content_etv_id)).setText("Well done all");
        // Sends 30 beans split into 2 packs with a message.
        AppRun.click(pack.findViewById(R.id.send_bean_pack_tv_id));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.current() == gifts);
        // The 30 beans leave the sender at once: 100 - 30 = 70.
        assertEquals(70, AppRun.user("packer@example.com").getInt("amount"));

        // Each opener starts at 0 beans, so their balances sum to what they took.
        int got = 0;
        for (String opener : new String[] { "opener1@example.com", "opener2@example.com" }) {
            gifts = giftsAs(opener);
            // The first gift row after the headers is the pack; its vie_btn opens it and leads to
            // the record screen.
            Activity dialog = pick(gifts.listView, gifts.listView.getHeaderViewsCount());
            Activity record = AppRun.click(dialog.findViewById(R.id.vie_btn));
            assertTrue(record instanceof GiftBeanPackRecordActivity);
            got += AppRun.user(opener).getInt("amount");
        }
        // Together the two openers took all 30 beans, whatever the split between them.
        assertEquals(30, got);
    }
}
