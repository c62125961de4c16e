/*
 * Robolectric tests that drive the app's quiz flow against the local test server. A teacher builds
 * a test through the set-up web page, then starts and ends it, and students take it in the app or
 * hand in through the API; the rank, result and analysis screens are then checked. The helpers act
 * for the parts the emulated environment cannot run. fillTestPage posts the web form over real
 * HTTP, choose feeds the question page's requests and JavaScript interface, and handInAs hands in
 * as a fresh student. Most tests start from newClass and runningTest, and helpers such as login,
 * menu, dialog, open and text come from the static import of InteractionTest.
 */
package com.galsavio.mosoteach;

import static com.galsavio.mosoteach.InteractionTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tests (quizzes): set up on the web page, started, taken, handed in, scored, ranked and analysed. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Two questions in the page's text format: the first is worth 6 with answer B, the second 4
     * with answers A and C. Full marks are therefore 10, and the assertions below rest on these
     * numbers: 10 for all right, 4 for only the second, and an average of 7.0.
     */
    static final String QUESTIONS = "2 + 2?\nA. 3\nB. 4\nanswer: B\nscore: 6\n\nPrime numbers?\nA. 2\nB. 4\nC. 5\nanswer: AC\nscore: 4";

    /**
     * Plays the set-up web page that IATestActivity loads, as its browser would: fetches it, posts
     * its form with the given fields, and hands the link of the reply back to the app's page
     * client. Returns the screen shown after it.
     */
    static Activity fillTestPage(Activity test, String title, String questions) throws Exception {
        WebView web = test.findViewById(R.id.ia_test_webview);
        // The address the set-up screen last loaded into its WebView is the page a browser would
        // have fetched.
        String page = shadowOf(web).getLastLoadedUrl();
        String html = http(page, null);
        StringBuilder form = new StringBuilder();
        // Hidden inputs are sent back unchanged so the server gets its own form fields; the
        // pattern matches only when type, name and value appear in that order with double quotes.
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) {
            form.append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8")).append('&');
        }
        // Fixed form fields: time_limit 0 and submit_count 2. The tests later check these as the
        // server's submit_count of 2 and the student's opportunity count of "2".
        form.append("title=").append(URLEncoder.encode(title, "UTF-8")).append("&time_limit=0&submit_count=2")
                .append("&view_answer_time=S&questions=").append(URLEncoder.encode(questions, "UTF-8"));
        URL base = new URL(page);
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\"").matcher(html);
        assertTrue(html, action.find());
        // The form action may be relative, so it is resolved against the page address before
        // posting.
        String reply = http(new URL(base, action.group(1)).toString(), form.toString());
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\"").matcher(reply);
        assertTrue(reply, link.find());
        // The first link in the reply is given to the app's own WebViewClient as though the user
        // tapped it. The app reacts to that link, and pump returns whichever screen is current
        // afterwards.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(base, link.group(1)).toString());
        return AppRun.pump();
    }

    /**
     * Sends a GET when post is null, otherwise a form-encoded POST of post. It returns the whole
     * body as UTF-8 text; a failing HTTP status makes getInputStream throw, which fails the
     * calling test.
     */
    static String http(String url, String post) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (post != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(post.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The teacher sets up a test from the add menu; back on the class screen, returns its title. */
    static String newTest(Clazz c, Activity cc) throws Exception {
        AppRun.click(cc.findViewById(R.id.main_tab_interact));
        Activity test = AppRun.click(cc.findViewById(R.id.interaction_add_test));
        // Finishing the set-up page must bring back the very class screen it was opened from.
        assertEquals(cc, fillTestPage(test, "Unit test", QUESTIONS));
        return "Unit test";
    }

    /** A class whose teacher set up and started a test; the teacher stays logged in. */
    static String runningTest(Clazz c) throws Exception {
        ClazzCourseActivity cc = login(c.teacher);
        String title = newTest(c, cc);
        // Starting a test takes two steps, the item's start/end menu entry and then the confirming
        // dialog button.
        menu(cc, title, R.id.tv_start_end);
        dialog(str(R.string.start_interaction));
        return title;
    }

    @Test
    public void teacherSetsUpAndStartsATest() throws Exception {
        Clazz c = newClass();
        ClazzCourseActivity cc = login(c.teacher);
        String title = newTest(c, cc);
        // The row's description counts the two questions of QUESTIONS and no hand-ins yet.
        assertEquals("2 topics, 0 answered", ((TextView) row(cc, title).findViewById(R.id.ccInteractionItem_description_id))
                .getText().toString());
        assertEquals(str(R.string.not_started_text), status(cc, title));
        menu(cc, title, R.id.tv_start_end);
        dialog(str(R.string.start_interaction));
        assertEquals(str(R.string.ongoing_text), status(cc, title));
        // The server's record of the quiz, not only the list row, must show it running.
        assertEquals("IN_PRGRS", c.server().getString("status"));
        assertEquals(2, c.server().getInt("submit_count"));
    }

    @Test
    public void studentTakesTheTestAndSeesTheScore() throws Exception {
        Clazz c = newClass();
        String title = runningTest(c);
        ClazzCourseActivity cc = login(c.student);
        Activity begin = open(cc, title);
        assertEquals("2", text(begin, R.id.quiz_begin_topic_count_view));
        assertEquals("2", text(begin, R.id.quiz_begin_opportunity_view));
        Activity doing = AppRun.click(begin.findViewById(R.id.quiz_begin_btn));
        assertTrue(doing instanceof QuizDoingActivity);
        // Only the first question is answered, so handing in finds the second one open.
        choose(doing, "B");
        // handing in with a question left open points at it
        AppRun.click(doing.findViewById(R.id.title_action_id));
        assertEquals(doing.getString(R.string.quiz_hand_in_not_answer_all, 1), dialogMessage());
        // Confirming the prompt moves to the unanswered question, whose label ends with its score
        // of 4.
        dialog(str(R.string.confirm_text));
        assertTrue(text(doing, R.id.quiz_type_and_score_tv), text(doing, R.id.quiz_type_and_score_tv).endsWith(", 4"));
        choose(doing, "A,C");
        AppRun.click(doing.findViewById(R.id.title_action_id));
        // The positive button of the hand-in confirmation sends the answers.
        AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Both answers are right, so the best score is 6 + 4 = 10.
        assertEquals(doing.getString(R.string.quiz_best_score, 10), dialogMessage());
        Activity result = dialog(str(R.string.confirm_text));
        assertTrue(String.valueOf(result) + dialogText(), result instanceof QuizStudentResultActivity);
        assertEquals("10", text(result, R.id.quiz_user_score_tv));
        ListView rows = result.findViewById(R.id.quiz_result_listview);
        // Position 2 of the result list opens the question worth 4, as the detail score below
        // shows.
        rows.performItemClick(null, 2, 0);
        Activity detail = AppRun.pump();
        assertTrue(detail instanceof QuizDetailResultActivity);
        assertEquals(detail.getString(R.string.quiz_detail_topic_score, 4), text(detail, R.id.topic_score_tv));
        // once the test is closed, the rank list shows the student's place and score
        menu(login(c.teacher), title, R.id.tv_start_end);
        Activity rank = open(login(c.student), title);
        assertEquals("1", text(rank, R.id.rank_list_ranking_tv_id));
        assertTrue(text(rank, R.id.rank_list_ranking_details_tv_id),
                text(rank, R.id.rank_list_ranking_details_tv_id).startsWith("Rank details: 10, 10, "));
    }

    @Test
    public void studentReloadsTheHandInsLeftAfterAFailedLoad() throws Exception {
        Clazz c = newClass();
        String title = runningTest(c);
        ClazzCourseActivity cc = login(c.student);
        // the server cannot tell the hand-ins left while the screen opens
        String path = "/mssvc/index.php/act_quiz/get_user_submit_count_left";
        // This context on the test server's HTTP server replaces the normal handler and answers
        // 503 with no body, so the screen's request for hand-ins left fails.
        AppRun.server.http().createContext(path, exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        Activity begin;
        try {
            begin = open(cc, title);
        } finally {
            // The context is removed even if opening fails, so the reload below and any later test
            // reach the normal handler again.
            AppRun.server.http().removeContext(path);
        }
        // After the failed load the begin button offers a reload instead of starting.
        assertEquals(str(R.string.reload), text(begin, R.id.quiz_begin_btn));
        // Tapping reload fetches the count again, which now succeeds and shows the opportunity
        // count.
        AppRun.click(begin.findViewById(R.id.quiz_begin_btn));
        assertEquals(android.view.View.VISIBLE, begin.findViewById(R.id.quiz_begin_opportunity_view).getVisibility());
        assertEquals("2", text(begin, R.id.quiz_begin_opportunity_view));
        assertEquals(str(R.string.begin_quiz_text), text(begin, R.id.quiz_begin_btn));
    }

    /** Setup only: a new student named so begins the test and hands in these answers, one a question. */
    static void handInAs(Clazz c, String name, String... answers) throws Exception {
        // The quiz id is read from the server's stored record of the running test.
        String quizId = c.server().getString("id");
        asNewStudent(c, name, api -> {
            assertTrue(api.startEnter(quizId).isSuccess());
            org.json.JSONArray topics = new org.json.JSONArray();
            java.util.List<com.galsavio.bean.Question> questions = api.getTopicBasicList(quizId).questions;
            // Answers are matched to questions by position in the order getTopicBasicList returns
            // them. There must be at least as many answers as questions, and each is split on
            // commas, so "A,C" becomes the choices ["A","C"].
            for (int i = 0; i < questions.size(); i++) {
                topics.put(new org.json.JSONObject().put("id", questions.get(i).questionId)
                        .put("choices", new org.json.JSONArray(answers[i].split(","))));
            }
            assertTrue(api.handInQuiz(new org.json.JSONObject().put("id", quizId).put("topics", topics).toString()).isSuccess());
        });
    }

    @Test
    public void teacherSeesTheHandInsAndLetsAStudentRedo() throws Exception {
        Clazz c = newClass();
        String title = runningTest(c);
        handInAs(c, "Ann", "B", "A,C");
        handInAs(c, "Bob", "A", "A,C");
        Activity cc = AppRun.current();
        Activity rank = open(cc, title);
        assertTrue(rank instanceof QuizRankListActivity);
        ListView rows = rank.findViewById(R.id.rank_list_lv_id);
        // Ann gets both right, 6 + 4 = 10; Bob misses the first and gets the second, 0 + 4 = 4, so
        // Ann ranks first.
        assertEquals("1 Ann 10;2 Bob 4;", ranking(rows));
        // one student's answers
        rows.performItemClick(null, 1, 0);
        Activity result = AppRun.pump();
        assertEquals("Bob", text(result, R.id.title_back_id));
        assertEquals("4", text(result, R.id.quiz_user_score_tv));
        ListView answers = result.findViewById(R.id.quiz_result_listview);
        // Position 1 of Bob's answers is the first question, which he got wrong, so its detail
        // score is 0.
        answers.performItemClick(null, 1, 0);
        Activity detail = AppRun.pump();
        assertEquals("Bob", text(detail, R.id.title_back_id));
        assertEquals(detail.getString(R.string.quiz_detail_topic_score, 0), text(detail, R.id.topic_score_tv));
        // Two backs leave the detail and result screens and return to the rank list.
        AppRun.back();
        AppRun.back();
        // the questions as the teacher sees them
        Activity look = AppRun.click(rank.findViewById(R.id.rank_list_title_action_id));
        assertTrue(look instanceof QuizTeacherLookActivity);
        AppRun.back();
        // Bob may hand in again
        Activity redo = AppRun.click(rank.findViewById(R.id.rank_list_allow_re_quiz_student_btn_id));
        ListView students = redo.findViewById(R.id.student_lsit_lv_id);
        // The student whose item's url field equals "Bob" is ticked by clicking its own row view.
        for (int i = 0; i < students.getAdapter().getCount(); i++) {
            if ("Bob".equals(((com.galsavio.bean.ResourceInfo) students.getAdapter().getItem(i)).url)) {
                students.performItemClick(students.getAdapter().getView(i, null, students), i, 0);
            }
        }
        // The button's label counts the one student chosen.
        assertEquals(redo.getString(R.string.appoint_stu_re_quiz_txt, 1), text(redo, R.id.appoint_stu_re_quiz_btn_id));
        // Confirming the redo returns to the rank list screen.
        assertEquals(rank, AppRun.click(redo.findViewById(R.id.appoint_stu_re_quiz_btn_id)));
        org.json.JSONObject reset = null;
        // Among the server's quiz_reset records, the one whose key starts with this quiz's id is
        // kept; if several match, the last one found wins.
        for (String key : AppRun.server.table("quiz_reset").keySet()) {
            reset = key.startsWith(c.server().getString("id")) ? AppRun.server.table("quiz_reset").get(key) : reset;
        }
        assertEquals(1, reset.getInt("count"));
    }

    @Test
    public void resultsAreAnalysedFromTheHandIns() throws Exception {
        Clazz c = newClass();
        String title = runningTest(c);
        handInAs(c, "Ann", "B", "A,C");
        handInAs(c, "Bob", "A", "A,C");
        Activity cc = AppRun.current();
        // ending it tells who has not handed in
        menu(cc, title, R.id.tv_start_end);
        // Of the class, only one student has not handed in, and ending the test says so before it
        // closes.
        assertEquals(cc.getString(R.string.ia_test_no_hand_in_count_prompt, 1), dialogMessage());
        AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(str(R.string.closed_text), status(cc, title));
        Activity rank = open(cc, title);
        Activity total = AppRun.click(rank.findViewById(R.id.rank_list_title_action_id));
        assertTrue(total instanceof QuizTotalAnalysisActivity);
        // The average over the two hand-ins is (10 + 4) / 2 = 7.0.
        assertEquals("7.0", text(total, R.id.total_analyse_header_avg_score_view));
        // students by tenths of the total score: 4 of 10 and 10 of 10
        android.view.ViewGroup bands = total.findViewById(R.id.bar_chart_container);
        StringBuilder counts = new StringBuilder();
        // Each child of the chart is one band of the total score, and its count view gives how
        // many students fall in it.
        for (int i = 0; i < bands.getChildCount(); i++) {
            counts.append(((TextView) bands.getChildAt(i).findViewById(R.id.bar_chart_item_num_view)).getText());
        }
        // Ten bands: Bob's 4 of 10 counts in the fifth band and Ann's 10 of 10 in the tenth.
        assertEquals("0000100001", counts.toString());
        ListView topics = total.findViewById(R.id.quiz_analyse_list_view);
        // Position 1 is the first question, right for Ann only, so 1 of 2 gives 50%. Position 2 is
        // the second question, right for both, which gives 100%.
        assertEquals("50%", ((TextView) topics.getAdapter().getView(1, null, topics).findViewById(R.id.total_analyse_percent_view))
                .getText().toString());
        assertEquals("100%", ((TextView) topics.getAdapter().getView(2, null, topics).findViewById(R.id.total_analyse_percent_view))
                .getText().toString());
        // the header row (chart and averages) is no question
        topics.performItemClick(topics.getAdapter().getView(0, null, topics), 0, 0);
        // A click on position 0 leaves the analysis screen current.
        assertEquals(total, AppRun.pump());
        // the first question: who got it right
        topics.performItemClick(topics.getAdapter().getView(1, null, topics), 1, 0);
        Activity topic = AppRun.pump();
        assertTrue(topic instanceof QuizTopicAnalyseActivity);
        Activity who = AppRun.click(topic.findViewById(R.id.topic_stu_answer_detail_btn));
        ListView people = who.findViewById(R.id.analyze_result_info_lv_id);
        StringBuilder right = new StringBuilder();
        for (int i = 0; i < people.getAdapter().getCount(); i++) {
            com.galsavio.bean.SimpleItem item = (com.galsavio.bean.SimpleItem) people.getAdapter().getItem(i);
            // An item's selected flag marks the student as right on this question.
            right.append(item.label).append(item.selected ? " right;" : " wrong;");
        }
        assertEquals("Ann right;Bob wrong;", right.toString());
    }

    /** The rank list's rows as "rank name score;". */
    static String ranking(ListView rows) {
        // Each row is built through the adapter's getView, so the text is what the list would
        // show, even for rows off screen.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            out.append(((TextView) row.findViewById(R.id.rank_item_no_tv)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.rank_item_fullname_tv_id)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.rank_item_score_tv_id)).getText()).append(';');
        }
        return out.toString();
    }

    static String dialogMessage() {
        // Reads the message view of the latest alert dialog; a dialog must have been shown before
        // this is called.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static String dialogText() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog was shown; the text is used only in assertion messages.
        return d == null ? null : AppRun.describe(d.getWindow().getDecorView());
    }

    /** Plays the question page of the screen: it has loaded, then the options are ticked. */
    static void choose(Activity doing, String options) throws Exception {
        WebView web = doing.findViewById(R.id.webView);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // First, an image request and then loadAllImgId with an empty list tell the screen that
        // the page has finished loading.
        client.shouldInterceptRequest(web, "http://localhost/dummy.png");
        ((com.galsavio.web.MIQuizWebViewClient.MIJSInterface) shadowOf(web).getJavascriptInterface("jsInterface")).loadAllImgId("[]");
        AppRun.pump();
        // The options are then reported through a getCheckedOption.png request with a query
        // string, as the page would send them. The pump after each step lets the posted work run.
        client.shouldInterceptRequest(web, "http://localhost/getCheckedOption.png?options=" + options);
        AppRun.pump();
    }
}
