/*
 * Drives the app's circle screens end to end under Robolectric: each test signs users up on the
 * in-process server through AppRun, logs them in through the real login screen, and clicks through
 * activities, dialogs and popups as a user would. Server tables such as circle, circle_follow,
 * circle_post, ccfile and circle_report are read back to check what the app stored. The user rows
 * returned by user() are the same objects later read for bean balances. Within a test the helpers
 * run in order: user() before openCircle(), and followHall() before any step that needs a followed
 * circle or the Study hall feed.
 */
package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.bean.CircleBean;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.CourseResourceBean;

import app.api.ApiClient;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Circles: the discover tab's feed, posts, private circles, zones and messages. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /**
     * A resource priced at 500 beans and favoured by a reader holding 100 cannot be quoted.
     * Pressing quote shows the not-enough-beans panel, cancel hides it, and on a second try the
     * panel's recharge button leads to the recharge screen.
     */
    @Test
    public void favouriteTooDearToQuoteOffersTheBlueBeanPanel() throws Exception {
        // user() also starts the server, so it must come before any other AppRun call in the test.
        user("dear@example.com");
        DiscoverCircleDynamicActivity sharer = openCircle("dear@example.com");
        followHall(sharer);
        // uploadLink makes its class through the client while the sharer is still logged in, so
        // the class and the file belong to her.
        uploadLink("Dear class", "dear", "Dear notes");
        // Scans every ccfile row and keeps the id of the last one named Dear notes; it stays null
        // when none matches.
        String fileId = null;
        for (JSONObject file : AppRun.server.table("ccfile").values()) {
            fileId = "Dear notes".equals(file.optString("name")) ? file.getString("id") : fileId;
        }
        // Shares through the API rather than the UI; the first followed circle is Study hall, the
        // only one followed. The last argument, 500, is above the 100 beans user() gives the
        // reader, which is what makes the favourite too dear.
        assertTrue(ApiClient.getInstance().shareCcToCircle("RES", "", fileId, "Worth 500",
                sharer.followedCircles.get(0).id, "500").isSuccess());

        // A reader with 100 beans favours it and tries to quote it from the favourites.
        user("poor@example.com");
        DiscoverCircleDynamicActivity circle = openCircle("poor@example.com");
        // The reader must follow Study hall for the shared post to show in her feed.
        followHall(circle);
        AppRun.click(postRow(circle.circleListView, "Worth 500").findViewById(R.id.dynamic_collect_id));
        // Back from the circle screen returns to the main screen, whose mine tab holds the
        // favourites entry.
        Activity main = AppRun.back();
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        UserFavorActivity favor = (UserFavorActivity) AppRun.click(main.findViewById(R.id.mine_my_favor_id));
        // An always-true test picks the first non-null item, the only favourite here.
        AppRun.click(row(favor.favoriteList, o -> true).findViewById(R.id.my_favorite_ref_btn_id));
        assertTrue(favor.findViewById(R.id.not_bulebean_cancel).isShown());
        AppRun.click(favor.findViewById(R.id.not_bulebean_cancel));
        assertFalse(favor.findViewById(R.id.not_bulebean_cancel).isShown());
        // A second press shows the panel again, this time to go on to recharging.
        AppRun.click(row(favor.favoriteList, o -> true).findViewById(R.id.my_favorite_ref_btn_id));
        assertTrue(AppRun.click(favor.findViewById(R.id.recharge_blue_bean)) instanceof BlueBeanRechargeActivity);
    }

    /** Stores a released link resource, named name and pointing at path, in a new class of the user's. */
    private static void uploadLink(String className, String path, String name) throws Exception {
        // newClass runs first, so the link lands in a fresh class of whoever the client is logged
        // in as.
        CourseResourceBean link = new CourseResourceBean();
        link.clazzCourseId = newClass(className);
        link.groupName = "Week 1";
        link.typeCodeValue = "05";
        // The link is absolute on the fake server; for path fractions it becomes
        // baseUrl/fractions.
        link.content = AppRun.server.baseUrl() + "/" + path;
        // This name is what the tests later match in the ccfile table.
        link.setFileName(name);
        link.releaseStatus = "Y";
        assertTrue(ApiClient.getInstance().uploadCourseContent(link).isSuccess());
    }

    /** Signs up a user with a complete profile, auth level 10 and beans, and returns the user row. */
    private static JSONObject user(String email) throws Exception {
        // startServer comes before signUp, which needs a running server.
        AppRun.startServer();
        AppRun.signUp(email, "abc12345");
        // JSONObject.put returns the same object, so callers get the live user row; amount 100 is
        // the starting balance that the award and quote tests count from.
        return AppRun.user(email).put("full_name", "Full " + email).put("user_type", "T").put("school_id", "1")
                .put("school_name", "School").put("department_name", "Dept").put("student_no", "007")
                .put("auth_level", 10).put("amount", 100);
    }

    /** Logs in (logging out a stored user through the app first) and opens the circle from the discover tab. */
    private static DiscoverCircleDynamicActivity openCircle(String email) throws Exception {
        // launch may resume the login stored by an earlier openCircle in the same test.
        Activity shown = AppRun.launch();
        // When a logged-in screen is shown, it logs out through the app and pumps, so the login
        // screen is current before AppRun.login runs.
        if (shown instanceof MBaseFragmentActivity) {
            ((MBaseFragmentActivity) shown).logout();
            AppRun.pump();
        }
        Activity main = AppRun.login(email, "abc12345");
        // The discover tab is opened first, then its circle entry.
        AppRun.click(main.findViewById(R.id.discover_btn_id));
        return (DiscoverCircleDynamicActivity) AppRun.click(main.findViewById(R.id.found_circle_id));
    }

    private static String text(int id, Object... args) {
        // Resolves a string resource with its format arguments, so assertions follow the app's own
        // text; for example comment_count_txt with 1 gives the one-comment label.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The row view the list's adapter makes for its first item that satisfies the test. */
    private static View row(ListView list, java.util.function.Predicate<Object> test) {
        // Items are read through the adapter, so a row is found by its data and not by its
        // position on screen.
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Null items are skipped, so a predicate can read fields after a bare cast without a
            // null check.
            if (adapter.getItem(i) != null && test.test(adapter.getItem(i))) {
                // getView with no recycled view builds a new row whose buttons carry whatever
                // listeners the adapter binds.
                return adapter.getView(i, null, list);
            }
        }
        // A missing row fails the test and names the list in the message.
        throw new AssertionError("no such row in " + list);
    }

    /**
     * Only CircleBean items are compared; other feed entries are skipped.
     */
    private static CircleBean circleNamed(ListView list, String name) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof CircleBean && name.equals(((CircleBean) adapter.getItem(i)).name)) {
                return (CircleBean) adapter.getItem(i);
            }
        }
        // Returns null instead of failing, so tests can also assert that a circle is absent.
        return null;
    }

    /** The first view under root showing exactly that text. */
    private static View withText(View root, String text) {
        // A depth-first search that checks the root before its children and returns the first
        // match in child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the tree shows that exact text.
        return null;
    }


    /** Follows "Study hall" from the recommended circles of the feed. */
    private static void followHall(DiscoverCircleDynamicActivity circle) throws Exception {
        // While nothing is followed the feed lists recommended circles; Study hall is looked up
        // there by name.
        View hall = row(circle.circleListView, o -> o instanceof CircleBean && "Study hall".equals(((CircleBean) o).name));
        // After this click Study hall is the first followed circle, which later steps read as
        // followedCircles.get(0).
        AppRun.click(hall.findViewById(R.id.follow_circle_btn_id));
    }

    /** Opens the note editor from the feed's share menu. */
    private static CircleShareNotesActivity noteEditor(DiscoverCircleDynamicActivity circle) throws Exception {
        // The share button opens a menu, and its notes entry opens the editor.
        AppRun.click(circle.findViewById(R.id.circle_add_share_id));
        return (CircleShareNotesActivity) AppRun.click(circle.findViewById(R.id.share_to_notes));
    }

    /** Publishes the note in the editor to the circle of that name. */
    private static void publishTo(CircleShareNotesActivity notes, String circleName) throws Exception {
        // The title action moves from the editor to the circle picker.
        AppRun.click(notes.findViewById(R.id.title_action_id));
        ListView circles = notes.findViewById(R.id.my_follow_circle_list_id);
        // Every row whose name matches is clicked, because the loop does not stop at the first
        // match.
        for (int i = 0; i < circles.getAdapter().getCount(); i++) {
            if (circleName.equals(((CircleBean) circles.getAdapter().getItem(i)).name)) {
                circles.performItemClick(circles.getAdapter().getView(i, null, circles), i, i);
            }
        }
        // Complete publishes to the picked circle and leaves the editor.
        AppRun.click(notes.findViewById(R.id.post_publish_choose_circle_complete));
    }

    /** The author writes a text note to "Study hall" through the app. */
    private static void post(String author, String text) throws Exception {
        user(author);
        DiscoverCircleDynamicActivity circle = openCircle(author);
        followHall(circle);
        // The post goes through the UI, so it is stored as the app stores it; readers then find it
        // after following Study hall.
        CircleShareNotesActivity notes = noteEditor(circle);
        notes.contentEdit.setText(text);
        publishTo(notes, "Study hall");
    }

    /** The row of the feed that shows the post with that text. */
    private static View postRow(ListView list, String text) {
        // Matches on exact content, so each test's post text must be unique within its feed.
        return row(list, o -> o instanceof PostBean && text.equals(((PostBean) o).content));
    }

    /**
     * Follows Study hall, checks that an emoji search is refused, searches by keyword, and then
     * unfollows through More, Manage.
     */
    @Test
    public void feedRecommendsCirclesToFollowSearchAndUnfollow() throws Exception {
        user("feed@example.com");
        DiscoverCircleDynamicActivity circle = openCircle("feed@example.com");
        // No circle followed yet: the feed lists the recommended public circles.
        followHall(circle);
        assertEquals(1, circle.followedCircles.size());
        assertEquals("Study hall", circle.followedCircles.get(0).name);

        // Search by keyword from the header of the feed.
        AppRun.click(circle.findViewById(R.id.search_layout_id));
        // The escape is a surrogate pair forming one emoji character, which the search refuses
        // with the no-emoji toast.
        circle.searchInput.setText("\uD83D\uDE00");
        // Sending the IME done action submits the search as the keyboard would.
        circle.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(text(R.string.work_title_no_emoji), AppRun.lastToast());
        circle.searchInput.setText("lounge");
        circle.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The pump lets the search result arrive before the result list is read.
        AppRun.pump();
        // The keyword lounge finds Teachers' lounge but not Study hall.
        assertNotNull(circleNamed(circle.searchListView, "Teachers' lounge"));
        assertEquals(null, circleNamed(circle.searchListView, "Study hall"));
        AppRun.click(circle.findViewById(R.id.circle_search_cancel));

        // Unfollow through More > Manage.
        CircleManageActivity manage = manage(circle);
        ListView follows = manage.findViewById(R.id.circle_manage_follow_circle_list_id);
        AppRun.click(row(follows, o -> "Study hall".equals(((CircleBean) o).name)).findViewById(R.id.cancel_follow_id));
        // The unfollow choice is found by its label text in the latest dialog's window.
        AppRun.click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(R.string.no_follow_circle_txt)));
        // The manage screen's list empties at once, and the circle screen's list is empty after
        // going back.
        assertTrue(manage.followedCircles.isEmpty());
        AppRun.click(manage.findViewById(R.id.circle_manage_title_back_id));
        assertTrue(circle.followedCircles.isEmpty());
    }

    /**
     * Writes a note with a camera picture and publishes it to Study hall.
     */
    @Test
    public void noteWithAPictureIsPublishedToACircle() throws Exception {
        user("note@example.com");
        DiscoverCircleDynamicActivity circle = openCircle("note@example.com");
        followHall(circle);
        CircleShareNotesActivity notes = noteEditor(circle);
        // Publishing stays disabled until the note has content.
        assertFalse(notes.findViewById(R.id.title_action_id).isEnabled());
        notes.contentEdit.setText("Notes on fractions");
        // Take a picture: the camera writes the file the app named and answers OK.
        AppRun.click(notes.findViewById(R.id.notes_add_pic));
        // Picks the take-photo option by its label in the picture-source dialog.
        AppRun.click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(R.string.take_photo)));
        // writePicture writes a black image to the file the app named, and answer returns
        // RESULT_OK with no data intent.
        AppRun.writePicture(Color.BLACK);
        AppRun.answer(Activity.RESULT_OK, null);
        assertEquals(1, notes.imageCount);
        publishTo(notes, "Study hall");
        // Publishing returns to the circle feed, with the new post first in postList.
        assertTrue(AppRun.current() instanceof DiscoverCircleDynamicActivity);
        PostBean post = (PostBean) circle.postList.get(0);
        assertEquals("Notes on fractions", post.content);
        assertEquals(1, post.attachments.size());
    }

    /**
     * A reader likes and favourites a post from the feed, then comments on it from the details
     * page.
     */
    @Test
    public void readersLikeFavouriteAndCommentAPost() throws Exception {
        post("author1@example.com", "Hello circle");
        user("reader1@example.com");
        DiscoverCircleDynamicActivity circle = openCircle("reader1@example.com");
        followHall(circle);
        // The row is rebuilt for each click, so each click uses a view bound to the post's current
        // state.
        AppRun.click(postRow(circle.circleListView, "Hello circle").findViewById(R.id.dynamic_like_id));
        AppRun.click(postRow(circle.circleListView, "Hello circle").findViewById(R.id.dynamic_collect_id));
        PostBean post = (PostBean) circle.postList.get(0);
        // Each action adds one to its count on the feed's PostBean.
        assertEquals(1, post.likeCount);
        assertEquals(1, post.favoriteCount);

        DynamicDetailsActivity details = (DynamicDetailsActivity) AppRun.click(
                postRow(circle.circleListView, "Hello circle").findViewById(R.id.dynamic_comment_id));
        details.commentEdit.setText("Nice work");
        AppRun.click(details.findViewById(R.id.post_comment_send_text_id));
        // One comment gives the count label formatted with 1 and one group in the comment adapter.
        assertEquals(text(R.string.comment_count_txt, 1), details.commentCountText.getText().toString());
        assertEquals(1, details.commentAdapter.getGroupCount());
        AppRun.click(details.findViewById(R.id.title_back_id));
        // After going back, the feed's entry for the post, found with indexOf, shows the comment
        // made on the details page.
        assertEquals(1, ((PostBean) circle.displayList.get(circle.displayList.indexOf(post))).commentCount);
    }

    /** The newest alert dialog's button (DialogInterface.BUTTON_*), clicked. */
    private static Activity press(int which) throws Exception {
        return AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
    }

    /**
     * An award of 250 beans is refused with the balance hint, since the reader holds 100. An award
     * of 15 is confirmed, leaving the reader 100 - 15 = 85 and the author 100 + 15 = 115.
     */
    @Test
    public void awardGivesTheAuthorBeansFromTheReadersBalance() throws Exception {
        post("author2@example.com", "Award me");
        JSONObject reader = user("reader2@example.com");
        DiscoverCircleDynamicActivity circle = openCircle("reader2@example.com");
        followHall(circle);
        Activity award = AppRun.click(postRow(circle.circleListView, "Award me").findViewById(R.id.dynamic_tip_id));
        ((TextView) award.findViewById(R.id.award_blue_bean_id)).setText("250");
        AppRun.click(award.findViewById(R.id.dynamic_award_btn_id));
        assertEquals(text(R.string.blue_bean_hint_txt), AppRun.lastToast());
        ((TextView) award.findViewById(R.id.award_blue_bean_id)).setText("15");
        AppRun.click(award.findViewById(R.id.dynamic_award_btn_id));
        // The award needs a confirming dialog before it is paid.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(text(R.string.circle_post_award_end), AppRun.lastToast());
        // After paying, the award screen has closed back to the same feed instance.
        assertTrue(AppRun.current() == circle);
        PostBean post = (PostBean) circle.postList.get(0);
        assertEquals(15, ((PostBean) circle.displayList.get(circle.displayList.indexOf(post))).awardCount);
        assertEquals(85, reader.getInt("amount"));
        assertEquals(115, AppRun.user("author2@example.com").getInt("amount"));
    }

    /**
     * A reader reports a post as spam; then its author deletes it from the same menu.
     */
    @Test
    public void readersReportAPostAndItsAuthorDeletesIt() throws Exception {
        post("author3@example.com", "Buy cheap watches");
        user("reader3@example.com");
        DiscoverCircleDynamicActivity circle = openCircle("reader3@example.com");
        followHall(circle);
        // The operate button fills pendingView with the post's menu, and report opens
        // secondaryView with the report reasons.
        AppRun.click(postRow(circle.circleListView, "Buy cheap watches").findViewById(R.id.dynamic_operate_id));
        AppRun.click(circle.pendingView.findViewById(R.id.dynamic_report_or_delete_id));
        AppRun.click(circle.secondaryView.findViewById(R.id.dynamic_report_spam_id));
        String postId = ((PostBean) circle.postList.get(0)).id;
        JSONObject report = null;
        // Keeps the last report whose entity_id is the post's id.
        for (JSONObject r : AppRun.server.table("circle_report").values()) {
            report = postId.equals(r.optString("entity_id")) ? r : report;
        }
        assertEquals("TRASH", report.getString("illegal_type"));

        // Logging in as the author logs the reader out; the author already follows Study hall from
        // post().
        circle = openCircle("author3@example.com");
        AppRun.click(postRow(circle.circleListView, "Buy cheap watches").findViewById(R.id.dynamic_operate_id));
        // For the author, the menu entry that read report now reads delete.
        assertEquals(text(R.string.delete_text), ((TextView) circle.pendingView.findViewById(R.id.dynamic_report_or_delete_id)).getText().toString());
        AppRun.click(circle.pendingView.findViewById(R.id.dynamic_report_or_delete_id));
        press(DialogInterface.BUTTON_POSITIVE);
        // The server keeps the post row and sets its deleted flag.
        assertTrue(AppRun.server.table("circle_post").get(postId).optBoolean("deleted"));
        // A bean holding only the id is checked against displayList with contains.
        PostBean deleted = new PostBean();
        deleted.id = postId;
        assertFalse(circle.displayList.contains(deleted));
    }

    /** Opens More > Manage from the circle screen. */
    private static CircleManageActivity manage(DiscoverCircleDynamicActivity circle) throws Exception {
        // More opens a popup window; Robolectric's shadow gives the latest popup, whose content
        // holds the manage entry.
        AppRun.click(circle.findViewById(R.id.circle_title_action_id));
        View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return (CircleManageActivity) AppRun.click(menu.findViewById(R.id.circle_mgr));
    }

    /**
     * An owner creates a private circle; an applicant applies with a remark; the owner agrees,
     * then removes the follower and deletes the circle.
     */
    @Test
    public void privateCircleTakesFollowersByApplicationAndReview() throws Exception {
        // Auth level 20 and student score 200 raise the owner above the level 10 that user() sets.
        user("owner@example.com").put("auth_level", 20).put("student_score", 200);
        CircleManageActivity manage = manage(openCircle("owner@example.com"));
        CreatePrivateCircleActivity create = (CreatePrivateCircleActivity) AppRun.click(manage.findViewById(R.id.create_private_circle_id));
        // Creating without a name is refused with a toast, and the page stays open.
        AppRun.click(create.findViewById(R.id.create_private_circle_btn_id));
        assertEquals(text(R.string.circle_name_null_txt), AppRun.lastToast());
        create.circleNameInput.setText("Secret garden");
        Activity keywords = AppRun.click(create.findViewById(R.id.circle_keyword_layout_id));
        ((TextView) keywords.findViewById(R.id.circle_keyword_et_id)).setText("botany");
        AppRun.click(keywords.findViewById(R.id.title_action_id));
        // Recommending is switched on; the applicant below finds the circle among the recommended
        // circles.
        AppRun.click(create.findViewById(R.id.circle_allow_recommend_img_id));
        Activity success = AppRun.click(create.findViewById(R.id.create_private_circle_btn_id));
        assertEquals("Secret garden", ((TextView) success.findViewById(R.id.private_circle_name_tv_id)).getText().toString());

        // Another user finds it among the recommended circles and applies with a remark.
        user("applicant@example.com");
        DiscoverCircleDynamicActivity circle = openCircle("applicant@example.com");
        // Following a private circle opens the application page instead of following at once.
        Activity apply = AppRun.click(row(circle.circleListView, o -> o instanceof CircleBean
                && "Secret garden".equals(((CircleBean) o).name)).findViewById(R.id.follow_circle_btn_id));
        ((TextView) apply.findViewById(R.id.verification_info_et_id)).setText("I grow orchids");
        AppRun.click(apply.findViewById(R.id.apply_follow_private_circle_id));
        // The feed marks the circle as applying until the owner answers.
        assertTrue(((CircleBean) circle.displayList.get(circle.displayList.indexOf(
                circleNamed(circle.circleListView, "Secret garden")))).applying);

        // The owner sees the application among the unread messages and agrees.
        circle = openCircle("owner@example.com");
        // The pending application makes the owner's unread bar visible.
        assertEquals(View.VISIBLE, circle.unreadLayout.getVisibility());
        CircleUnreadMsgActivity unread = (CircleUnreadMsgActivity) AppRun.click(circle.unreadLayout);
        ListView messages = unread.messageList;
        messages.performItemClick(messages.getAdapter().getView(0, null, messages), 0, 0);
        // The pump returns the screen the message click opened, the application review.
        Activity check = AppRun.pump();
        assertEquals("I grow orchids", ((TextView) check.findViewById(R.id.applicant_apply_info_id)).getText().toString());
        AppRun.click(check.findViewById(R.id.agree_apply_id));
        // After the title click, back on the feed, the unread bar is hidden.
        AppRun.click(unread.findViewById(R.id.unread_msg_title_id));
        assertEquals(View.GONE, circle.unreadLayout.getVisibility());
        // Keeps the id of the last circle row named Secret garden.
        String circleId = null;
        for (JSONObject c : AppRun.server.table("circle").values()) {
            circleId = "Secret garden".equals(c.optString("name")) ? c.getString("id") : circleId;
        }
        // circle_follow rows are keyed circle id, a slash, then user id; for example c1 and u2
        // give c1/u2.
        String follower = circleId + "/" + AppRun.user("applicant@example.com").getString("user_id");
        assertTrue(AppRun.server.table("circle_follow").containsKey(follower));

        // The owner manages it: removes the follower, then deletes the circle.
        manage = manage(circle);
        ListView follows = manage.findViewById(R.id.circle_manage_follow_circle_list_id);
        // The index in followedCircles is used as the list position, which holds as long as the
        // list shows followedCircles in order.
        int at = manage.followedCircles.indexOf(circleNamed(follows, "Secret garden"));
        follows.performItemClick(follows.getAdapter().getView(at, null, follows), at, at);
        // The pump returns the detail page that the item click opened.
        PrivateCircleDetailActivity detail = (PrivateCircleDetailActivity) AppRun.pump();
        // A volume key leaves the page open.
        detail.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_VOLUME_UP));
        // A volume key is not taken as back.
        assertFalse(detail.isFinishing());
        android.widget.GridView grid = detail.findViewById(R.id.follower_gridview);
        // The follower grid has two entries before the removal and one after.
        assertEquals(2, grid.getAdapter().getCount());
        AppRun.click(grid.getAdapter().getView(1, null, grid).findViewById(R.id.delete_img));
        // The same bottom view confirms both removing the follower and, below, deleting the
        // circle.
        AppRun.click(detail.findViewById(R.id.dynamic_report_or_delete_id));
        assertFalse(AppRun.server.table("circle_follow").containsKey(follower));
        assertEquals(1, grid.getAdapter().getCount());
        AppRun.click(detail.findViewById(R.id.title_operate_id));
        AppRun.click(detail.findViewById(R.id.dynamic_report_or_delete_id));
        assertFalse(AppRun.server.table("circle").containsKey(circleId));
        // The deleted circle is gone from the manage list as well as from the server.
        assertEquals(null, circleNamed(follows, "Secret garden"));
    }

    /**
     * A favourite shows in the reader's favourites and in the author's unread messages, and the
     * author's zone lists the post.
     */
    @Test
    public void zonesFavouritesAndUnreadMessages() throws Exception {
        post("author4@example.com", "Zone post");
        user("reader4@example.com");
        DiscoverCircleDynamicActivity circle = openCircle("reader4@example.com");
        followHall(circle);
        AppRun.click(postRow(circle.circleListView, "Zone post").findViewById(R.id.dynamic_collect_id));
        // The author's zone, from the avatar on the post.
        UserZoneActivity zone = (UserZoneActivity) AppRun.click(postRow(circle.circleListView, "Zone post")
                .findViewById(R.id.dynamic_user_avatar_id));
        // The zone's first post is the author's only post.
        assertEquals("Zone post", zone.zonePosts.get(0).content);
        AppRun.back();
        // Two backs close the zone and the circle screen, leaving the main screen current.
        AppRun.back();
        // The reader's favourites, from the mine tab.
        Activity main = AppRun.current();
        AppRun.click(main.findViewById(R.id.mine_btn_id));
        UserFavorActivity favor = (UserFavorActivity) AppRun.click(main.findViewById(R.id.mine_my_favor_id));
        assertEquals("Zone post", favor.favorPosts.get(0).content);

        // The author is told, and opens the post from the message.
        circle = openCircle("author4@example.com");
        CircleUnreadMsgActivity unread = (CircleUnreadMsgActivity) AppRun.click(circle.unreadLayout);
        // The favourite reached the author as a POST_FAVOED message, first in the list.
        assertEquals("POST_FAVOED", unread.messages.get(0).postType);
        unread.messageList.performItemClick(unread.messageList.getAdapter().getView(0, null, unread.messageList), 0, 0);
        // The pump returns the details page that the message click opened.
        DynamicDetailsActivity details = (DynamicDetailsActivity) AppRun.pump();
        assertEquals("Zone post", details.post.content);
    }

    /** Makes a class of the logged-in teacher through the app's client; returns its id. */
    private static String newClass(String name) throws Exception {
        ClazzCourseBean bean = new ClazzCourseBean();
        bean.schoolId = "1001";
        bean.clazzName = name;
        bean.courseName = "Course " + name;
        // Saves through the client as the logged-in user and returns the course id from the
        // result.
        return ApiClient.getInstance().saveClazzCourse(bean).getCourseId();
    }

    /**
     * A class link is shared to Study hall at 3 beans, and another teacher quotes it into her own
     * class.
     */
    @Test
    public void classResourceSharedToACircleIsQuotedIntoAnotherClass() throws Exception {
        // The sharer shares a link of her class to "Study hall" at 3 beans a quote.
        user("sharer@example.com");
        // Study hall is followed before sharing, so the share picker lists it.
        followHall(openCircle("sharer@example.com"));
        uploadLink("Sharer class", "fractions", "Fractions");
        // A fresh launch shows the main class list; the first class after the headers is opened.
        ListView classes = AppRun.launch().findViewById(R.id.class_listview);
        int at = classes.getHeaderViewsCount();
        classes.performItemClick(classes.getAdapter().getView(at, null, classes), at, at);
        ClazzCourseActivity cc = (ClazzCourseActivity) AppRun.pump();
        com.galsavio.mosoteach.fragement.MResourceFragment f = cc.resourceFragment;
        // The first child of the first group is the link made by uploadLink.
        View resource = f.getAdapter().getChildView(0, 0, false, null, cc.findViewById(R.id.resource_listview));
        AppRun.click(resource.findViewById(R.id.res_open_operaor_menu_img));
        // The resource menu opened above holds the share entry.
        Activity share = AppRun.click(cc.findViewById(R.id.tv_share));
        ((TextView) share.findViewById(R.id.quote_pay_num)).setText("3");
        AppRun.click(share.findViewById(R.id.title_action_id));
        ListView circles = share.findViewById(R.id.my_follow_circle_list_id);
        // The first row is Study hall, the only followed circle.
        circles.performItemClick(circles.getAdapter().getView(0, null, circles), 0, 0);
        AppRun.click(share.findViewById(R.id.post_publish_choose_circle_complete));
        // Sharing returns to the same class screen.
        assertTrue(AppRun.current() == cc);

        // Another teacher quotes it into her class and pays the sharer.
        JSONObject quoter = user("quoter@example.com");
        DiscoverCircleDynamicActivity circle = openCircle("quoter@example.com");
        // The quoter needs a class of her own as a target, and newClass runs after login so the
        // class is hers.
        newClass("Quoter class");
        followHall(circle);
        Activity reference = AppRun.click(row(circle.circleListView, o -> o instanceof PostBean
                && "Fractions".equals(((PostBean) o).title)).findViewById(R.id.dynamic_quote_id));
        AppRun.click(reference.findViewById(R.id.title_action_id));
        // Going on with no target class selected is refused with a toast.
        assertEquals(text(R.string.not_select_reference_clazz_course), AppRun.lastToast());
        ListView targets = reference.findViewById(R.id.ref_to_clazz_resource_list_id);
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        Activity form = AppRun.click(reference.findViewById(R.id.title_action_id));
        AppRun.click(form.findViewById(R.id.ref_btn_id));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.current() == circle);
        // The 3-bean quote leaves the quoter 100 - 3 = 97 and the sharer 100 + 3 = 103.
        assertEquals(97, quoter.getInt("amount"));
        assertEquals(103, AppRun.user("sharer@example.com").getInt("amount"));
        // Two ccfile rows named Fractions, the shared file and its copy in the quoter's class.
        int copies = 0;
        for (JSONObject file : AppRun.server.table("ccfile").values()) {
            copies += "Fractions".equals(file.optString("name")) ? 1 : 0;
        }
        assertEquals(2, copies);
    }

    /**
     * Homework shared to a circle opens the homework result screen from the feed.
     */
    @Test
    public void sharedHomeworkOpensFromTheFeed() throws Exception {
        user("hwsharer@example.com");
        DiscoverCircleDynamicActivity circle = openCircle("hwsharer@example.com");
        followHall(circle);
        String classId = newClass("Homework class");
        // The teamId of the save result is passed to the share call as the shared entity.
        String homework = ApiClient.getInstance().saveHomework(new JSONObject().put("clazz_course_id", classId)
                .put("title", "Fraction drills").put("content", "Exercises 1 to 5").put("team_type", "NO")
                .put("appraise_type", "TEACHER").toString()).teamId;
        // Shared as HWR at a price of 0 to the first followed circle.
        assertTrue(ApiClient.getInstance().shareCcToCircle("HWR", "", homework, "Our drills",
                circle.followedCircles.get(0).id, "0").isSuccess());

        // Reopening the circle reloads the feed with the new post.
        circle = openCircle("hwsharer@example.com");
        // The quote area of the post opens the homework result screen, titled with the homework's
        // title.
        Activity result = AppRun.click(postRow(circle.circleListView, "Our drills").findViewById(R.id.dynamic_quote_layout));
        assertTrue(result instanceof MIPostHwResultActivity);
        assertEquals("Fraction drills", ((TextView) result.findViewById(R.id.head_hw_title_tv)).getText().toString());
    }
}
