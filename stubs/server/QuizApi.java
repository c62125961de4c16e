// Part of the replacement for the app's backend: tests (quizzes) of a class, the web page a teacher sets one up on, hand-in, scores, ranking and analysis.
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A test is a row of table "interaction" (see InteractionApi) of type QUIZ with time_limit
 * (minutes, 0: none) and submit_count (hand-ins a student has, 0: any number). Table
 * "quiz_question": rows by id with interaction_id, idx, type (SINGLE or MULTI), stem, options
 * (texts), answer (the right letters) and score. Table "quiz_submit": one row a hand-in with
 * interaction_id, user_id, choices {question id: [letters]}, score, duration (seconds) and
 * submit_time; "quiz_enter" when a student began (key interaction/user); "quiz_reset" how many
 * hand-ins no longer count after the teacher let the student redo. A student's result is his best
 * hand-in; handing in earns the test's score as experience (ClassApi.exp), as taking part in
 * another interaction does. The pages are opened with a token of table "onetime_token" (user/request_onetime_token).
 * <p>
 * The page /web/?d=mob&amp;c=quiz&amp;m=index&amp;... (ApiClient.QUIZ_URL_FORMAT) sets up a test:
 * a form posted to /web/quiz/save, which answers with a link to return-to-native.action.
 */
final class QuizApi {

    private QuizApi() {
    }

    static void register(ReplacementServer s) {
        s.route("user/request_onetime_token", r -> {
            String token = s.newId();
            s.table("onetime_token").put(token, new JSONObject().put("user_id", r.userId()).put("time", ReplacementServer.now()));
            return ReplacementServer.ok().put("ontime_token", token);
        });
        s.route("act_quiz/is_first_submit", r -> {
            JSONObject quiz = quiz(s, r.param("id"));
            return quiz == null ? InteractionApi.deleted()
                    : ReplacementServer.ok().put("is_first_submit", countedSubmits(s, quiz, r.userId()) == 0 ? "Y" : "N");
        });
        s.route("act_quiz/get_user_submit_count_left", r -> {
            JSONObject quiz = quiz(s, r.param("id"));
            return quiz == null ? InteractionApi.deleted() : ReplacementServer.ok().put("submit_count_left", left(s, quiz, r.userId()));
        });
        s.route("act_quiz/start_enter", r -> {
            JSONObject quiz = quiz(s, r.param("id"));
            if (quiz == null) {
                return InteractionApi.deleted();
            }
            if (!"IN_PRGRS".equals(quiz.optString("status"))) {
                return ReplacementServer.error(1102, "the test is not running");
            }
            if (left(s, quiz, r.userId()) == 0) {
                return ReplacementServer.error(1101, "no hand-ins left");
            }
            s.table("quiz_enter").put(quiz.getString("id") + "/" + r.userId(),
                    new JSONObject().put("start", System.currentTimeMillis()));
            return ReplacementServer.ok();
        });
        s.route("act_quiz/get_topic_basic_list", r -> {
            JSONObject quiz = quiz(s, r.param("id"));
            if (quiz == null) {
                return InteractionApi.deleted();
            }
            JSONArray rows = new JSONArray();
            for (JSONObject q : questions(s, quiz.getString("id"))) {
                rows.put(new JSONObject().put("id", q.getString("id")).put("type", q.getString("type")).put("score", q.getInt("score")));
            }
            return ReplacementServer.ok().put("rows", rows);
        });
        s.route("act_quiz/get_topic_html", r -> {
            JSONObject q = s.table("quiz_question").get(r.param("id"));
            return q == null ? ReplacementServer.error(1101, "no such question")
                    : ReplacementServer.ok().put("html_content", questionHtml(q, null, false));
        });
        s.route("act_quiz/get_topic_result_html", r -> topicResult(s, r));
        s.route("act_quiz/hand_in", r -> handIn(s, r));
        s.route("act_quiz/get_result", r -> result(s, r));
        s.route("act_quiz/get_billboard_list", r -> billboard(s, r));
        s.route("act_quiz/get_score_section", r -> scoreSection(s, r));
        s.route("act_quiz/get_member_result", r -> {
            JSONObject q = s.table("quiz_question").get(r.param("topic_id"));
            if (q == null) {
                return ReplacementServer.error(1101, "no such question");
            }
            JSONObject quiz = quiz(s, q.getString("interaction_id"));
            JSONArray rows = new JSONArray();
            for (JSONObject best : bestSubmits(s, quiz.getString("id"))) {
                JSONObject user = s.table("user").get(best.getString("user_id"));
                rows.put(new JSONObject().put("full_name", user == null ? "" : AccountApi.displayName(user))
                        .put("student_no", user == null ? "" : user.optString("student_no"))
                        .put("user_result", right(q, best) ? 1 : 0));
            }
            return ReplacementServer.ok().put("data", new JSONObject().put("id", q.getString("id"))
                    .put("clazz_course_id", quiz.getString("clazz_course_id")).put("rows", rows));
        });
        s.route("act_quiz/reset_submit_record", r -> {
            JSONObject quiz = quiz(s, r.param("id"));
            if (quiz == null) {
                return InteractionApi.deleted();
            }
            if (!InteractionApi.isTeacher(s, r.userId(), quiz)) {
                return ReplacementServer.error(InteractionApi.NOT_ALLOWED, "only the class's teachers let students redo");
            }
            for (String userId : r.param("user_ids").split(",")) {
                if (!userId.isEmpty()) {
                    s.table("quiz_reset").put(quiz.getString("id") + "/" + userId,
                            new JSONObject().put("count", submits(s, quiz.getString("id"), userId).size()));
                }
            }
            return ReplacementServer.ok();
        });
        s.page("quiz", exchange -> page(s, exchange));
    }

    // ------------------------------------------------------------------ data

    static JSONObject quiz(ReplacementServer s, String id) throws Exception {
        JSONObject in = InteractionApi.find(s, id);
        return in != null && "QUIZ".equals(in.optString("type")) ? in : null;
    }

    static List<JSONObject> questions(ReplacementServer s, String quizId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : s.table("quiz_question").values()) {
            if (quizId.equals(q.optString("interaction_id"))) {
                out.add(q);
            }
        }
        out.sort((a, b) -> a.optInt("idx") - b.optInt("idx"));
        return out;
    }

    static List<JSONObject> submits(ReplacementServer s, String quizId, String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : s.table("quiz_submit").values()) {
            if (quizId.equals(x.optString("interaction_id")) && userId.equals(x.optString("user_id"))) {
                out.add(x);
            }
        }
        return out;
    }

    static int countedSubmits(ReplacementServer s, JSONObject quiz, String userId) {
        JSONObject reset = s.table("quiz_reset").get(quiz.optString("id") + "/" + userId);
        return submits(s, quiz.optString("id"), userId).size() - (reset == null ? 0 : reset.optInt("count"));
    }

    /** Hand-ins left: -1 when there is no limit. */
    static int left(ReplacementServer s, JSONObject quiz, String userId) {
        int allowed = quiz.optInt("submit_count");
        return allowed <= 0 ? -1 : Math.max(0, allowed - countedSubmits(s, quiz, userId));
    }

    /** The user's best hand-in: highest score, the quicker one on a tie; null when none. */
    static JSONObject bestSubmit(ReplacementServer s, String quizId, String userId) {
        JSONObject best = null;
        for (JSONObject x : submits(s, quizId, userId)) {
            if (best == null || x.optInt("score") > best.optInt("score")
                    || x.optInt("score") == best.optInt("score") && x.optInt("duration") < best.optInt("duration")) {
                best = x;
            }
        }
        return best;
    }

    static List<JSONObject> bestSubmits(ReplacementServer s, String quizId) {
        Map<String, JSONObject> best = new LinkedHashMap<>();
        for (JSONObject x : s.table("quiz_submit").values()) {
            if (quizId.equals(x.optString("interaction_id")) && !best.containsKey(x.optString("user_id"))) {
                best.put(x.optString("user_id"), bestSubmit(s, quizId, x.optString("user_id")));
            }
        }
        return new ArrayList<>(best.values());
    }

    static int submitterCount(ReplacementServer s, String quizId) {
        return bestSubmits(s, quizId).size();
    }

    static List<String> letters(JSONArray array) {
        List<String> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            String letter = array.optString(i).trim().toUpperCase();
            if (!letter.isEmpty() && !out.contains(letter)) {
                out.add(letter);
            }
        }
        out.sort(null);
        return out;
    }

    static boolean right(JSONObject question, JSONObject submit) {
        JSONObject choices = submit.optJSONObject("choices");
        return choices != null && letters(question.optJSONArray("answer")).equals(letters(choices.optJSONArray(question.optString("id"))));
    }

    static int totalScore(List<JSONObject> questions) {
        int total = 0;
        for (JSONObject q : questions) {
            total += q.optInt("score");
        }
        return total;
    }

    /** Share of the students' best hand-ins that got the question right, in percent. */
    static int rightPct(ReplacementServer s, JSONObject question) {
        List<JSONObject> best = bestSubmits(s, question.optString("interaction_id"));
        int right = 0;
        for (JSONObject b : best) {
            right += right(question, b) ? 1 : 0;
        }
        return best.isEmpty() ? 0 : Math.round(right * 100f / best.size());
    }

    // ------------------------------------------------------------------ hand-in and results

    private static JSONObject handIn(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject content = new JSONObject(r.param("json_content"));
        JSONObject quiz = quiz(s, content.optString("id"));
        if (quiz == null || !"IN_PRGRS".equals(quiz.optString("status"))) {
            return ReplacementServer.error(1101, "the test has ended");
        }
        JSONObject enter = s.table("quiz_enter").remove(quiz.getString("id") + "/" + r.userId());
        if (enter == null || left(s, quiz, r.userId()) == 0) {
            return ReplacementServer.error(1102, "the test was not begun");
        }
        long seconds = (System.currentTimeMillis() - enter.getLong("start")) / 1000;
        // a minute of grace for the hand-in to arrive after the clock ran out
        if (quiz.optInt("time_limit") > 0 && seconds > quiz.optInt("time_limit") * 60L + 60) {
            return ReplacementServer.error(1104, "the time is up");
        }
        JSONObject choices = new JSONObject();
        JSONArray topics = content.getJSONArray("topics");
        for (int i = 0; i < topics.length(); i++) {
            JSONObject t = topics.getJSONObject(i);
            JSONObject q = s.table("quiz_question").get(t.optString("id"));
            if (q == null || !quiz.getString("id").equals(q.optString("interaction_id"))) {
                return ReplacementServer.error(1103, "no such question");
            }
            choices.put(q.getString("id"), new JSONArray(letters(t.optJSONArray("choices"))));
        }
        JSONObject before = bestSubmit(s, quiz.getString("id"), r.userId());
        String id = s.newId();
        JSONObject submit = new JSONObject().put("id", id).put("interaction_id", quiz.getString("id"))
                .put("user_id", r.userId()).put("choices", choices).put("duration", seconds)
                .put("submit_time", ReplacementServer.now());
        int score = 0;
        for (JSONObject q : questions(s, quiz.getString("id"))) {
            score += right(q, submit) ? q.optInt("score") : 0;
        }
        submit.put("score", score);
        s.table("quiz_submit").put(id, submit);
        ClassApi.exp(s, quiz.optString("clazz_course_id"), r.userId(), quiz.getString("id"), "", quiz.optInt("score"));
        int best = before == null ? score : Math.max(score, before.optInt("score"));
        return ReplacementServer.ok().put("data", new JSONObject().put("score", score).put("best_score", best)
                .put("view_answer_time", quiz.optString("view_answer_time")));
    }

    /** The user's (a teacher may name one with user_id) best result question by question. */
    private static JSONObject result(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject quiz = quiz(s, r.param("id"));
        if (quiz == null) {
            return ReplacementServer.error(1101, "no such test");
        }
        String userId = r.param("user_id").isEmpty() || !InteractionApi.isTeacher(s, r.userId(), quiz) ? r.userId() : r.param("user_id");
        JSONObject best = bestSubmit(s, quiz.getString("id"), userId);
        JSONArray rows = new JSONArray();
        for (JSONObject q : questions(s, quiz.getString("id"))) {
            JSONArray chosen = new JSONArray();
            JSONArray mine = best == null ? null : best.getJSONObject("choices").optJSONArray(q.getString("id"));
            for (String letter : letters(mine)) {
                chosen.put(letter.charAt(0) - 'A');
            }
            boolean right = best != null && right(q, best);
            rows.put(new JSONObject().put("id", q.getString("id")).put("score", right ? q.optInt("score") : 0)
                    .put("right_pct", rightPct(s, q)).put("user_result", right ? 1 : 0).put("user_choices", chosen)
                    .put("kps", new JSONArray()));
        }
        return ReplacementServer.ok().put("data", new JSONObject().put("id", quiz.getString("id"))
                .put("clazz_course_id", quiz.getString("clazz_course_id")).put("title", quiz.optString("title"))
                .put("user_score", best == null ? -1 : best.optInt("score"))
                .put("user_duration", best == null ? 0 : best.optInt("duration")).put("rows", rows));
    }

    private static JSONObject topicResult(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject q = s.table("quiz_question").get(r.param("id"));
        if (q == null) {
            return ReplacementServer.error(1101, "no such question");
        }
        JSONObject quiz = quiz(s, q.getString("interaction_id"));
        boolean teacher = InteractionApi.isTeacher(s, r.userId(), quiz);
        String userId = r.param("user_id").isEmpty() || !teacher ? r.userId() : r.param("user_id");
        JSONObject best = bestSubmit(s, quiz.getString("id"), userId);
        if (!teacher && "E".equals(quiz.optString("view_answer_time")) && !"END".equals(quiz.optString("status"))) {
            return ReplacementServer.error(1102, "the answers show when the test has ended");
        }
        List<JSONObject> all = bestSubmits(s, quiz.getString("id"));
        JSONArray options = new JSONArray();
        List<String> answer = letters(q.optJSONArray("answer"));
        JSONArray texts = q.getJSONArray("options");
        for (int i = 0; i < texts.length(); i++) {
            String letter = String.valueOf((char) ('A' + i));
            int chose = 0;
            for (JSONObject b : all) {
                chose += letters(b.getJSONObject("choices").optJSONArray(q.getString("id"))).contains(letter) ? 1 : 0;
            }
            options.put(new JSONObject().put("item_no", i).put("pct", all.isEmpty() ? 0 : chose * 100.0 / all.size())
                    .put("is_right", answer.contains(letter) ? "Y" : "N"));
        }
        JSONArray mine = best == null ? null : best.getJSONObject("choices").optJSONArray(q.getString("id"));
        return ReplacementServer.ok().put("html_content", questionHtml(q, letters(mine), true)).put("options", options);
    }

    private static JSONObject billboard(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject quiz = quiz(s, r.param("id"));
        if (quiz == null) {
            return ReplacementServer.error(1101, "no such test");
        }
        List<JSONObject> best = bestSubmits(s, quiz.getString("id"));
        best.sort((a, b) -> a.optInt("score") != b.optInt("score") ? b.optInt("score") - a.optInt("score")
                : a.optInt("duration") - b.optInt("duration"));
        JSONArray rows = new JSONArray();
        int ranking = 0, userRanking = 0;
        for (int i = 0; i < best.size(); i++) {
            JSONObject b = best.get(i);
            boolean tie = i > 0 && b.optInt("score") == best.get(i - 1).optInt("score")
                    && b.optInt("duration") == best.get(i - 1).optInt("duration");
            ranking = tie ? ranking : i + 1;
            JSONObject user = s.table("user").get(b.getString("user_id"));
            rows.put(new JSONObject().put("ranking", ranking).put("user_id", b.getString("user_id"))
                    .put("full_name", user == null ? "" : AccountApi.displayName(user))
                    .put("student_no", user == null ? "" : user.optString("student_no"))
                    .put("score", b.optInt("score")).put("duration", b.optInt("duration")));
            userRanking = r.userId().equals(b.getString("user_id")) ? ranking : userRanking;
        }
        JSONObject mine = bestSubmit(s, quiz.getString("id"), r.userId());
        return ReplacementServer.ok().put("data", new JSONObject().put("id", quiz.getString("id"))
                .put("clazz_course_id", quiz.getString("clazz_course_id")).put("title", quiz.optString("title"))
                .put("total_score", totalScore(questions(s, quiz.getString("id"))))
                .put("user_score", mine == null ? 0 : mine.optInt("score")).put("user_duration", mine == null ? 0 : mine.optInt("duration"))
                .put("user_ranking", userRanking).put("submit_count_left", left(s, quiz, r.userId())).put("rows", rows));
    }

    /** Students by score band, tenths of the total score; averages of the best hand-ins. */
    private static JSONObject scoreSection(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject quiz = quiz(s, r.param("id"));
        if (quiz == null || "INIT".equals(quiz.optString("status"))) {
            return ReplacementServer.error(1101, "the test has not begun");
        }
        List<JSONObject> best = bestSubmits(s, quiz.getString("id"));
        if (best.isEmpty()) {
            return ReplacementServer.error(1102, "nobody handed in");
        }
        int total = totalScore(questions(s, quiz.getString("id")));
        int[] bands = new int[10];
        double scores = 0, seconds = 0;
        for (JSONObject b : best) {
            int band = total == 0 ? 0 : Math.min(9, b.optInt("score") * 10 / total);
            bands[band]++;
            scores += b.optInt("score");
            seconds += b.optInt("duration");
        }
        JSONArray rows = new JSONArray();
        for (int count : bands) {
            rows.put(new JSONObject().put("member_count", count));
        }
        return ReplacementServer.ok().put("data", new JSONObject().put("total_member", best.size())
                .put("avg_duration", Math.round(seconds / best.size())).put("avg_score", scores / best.size()).put("rows", rows));
    }

    /** A question as HTML; with letters, those options marked as chosen, and with answers the right ones. */
    static String questionHtml(JSONObject q, List<String> chosen, boolean answers) throws Exception {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><script>"
                + "function pick(){var c=[];var e=document.getElementsByName('o');for(var i=0;i<e.length;i++){if(e[i].checked)c.push(e[i].value);}"
                + "new Image().src='getCheckedOption.png?options='+c.join(',');}"
                + "function setCheckedOptions(s){var e=document.getElementsByName('o');for(var i=0;i<e.length;i++){e[i].checked=(','+s+',').indexOf(','+e[i].value+',')>=0;}}"
                + "function getAllImg(){return '[]';}function setImageSrc(s,id){return '';}</script></head><body>");
        sb.append("<p>").append(escape(q.optString("stem"))).append("</p>");
        JSONArray options = q.getJSONArray("options");
        List<String> right = letters(q.optJSONArray("answer"));
        for (int i = 0; i < options.length(); i++) {
            String letter = String.valueOf((char) ('A' + i));
            sb.append("<p><label><input type=\"").append("MULTI".equals(q.optString("type")) ? "checkbox" : "radio")
                    .append("\" name=\"o\" value=\"").append(letter).append("\" onclick=\"pick()\"")
                    .append(chosen != null && chosen.contains(letter) ? " checked" : "").append(answers ? " disabled" : "")
                    .append("> ").append(letter).append(". ").append(escape(options.optString(i)))
                    .append(answers && right.contains(letter) ? " &#10003;" : "").append("</label></p>");
        }
        return sb.append("<img src=\"dummy.png\" width=\"1\" height=\"1\"></body></html>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ the set-up page

    /**
     * Questions as the page's text field holds them: blocks parted by a blank line, each the stem
     * on its first line, then options "A. ..." one a line, "answer: A" (several letters: more than
     * one is right) and optionally "score: 5" (default 5).
     */
    static List<JSONObject> parseQuestions(String text) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (String block : text.replace("\r", "").trim().split("\n\\s*\n")) {
            List<String> lines = new ArrayList<>();
            for (String line : block.split("\n")) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
            if (lines.isEmpty()) {
                continue;
            }
            JSONArray options = new JSONArray();
            List<String> answer = new ArrayList<>();
            int score = 5;
            for (String line : lines.subList(1, lines.size())) {
                String lower = line.toLowerCase();
                if (lower.startsWith("answer:")) {
                    for (char c : line.substring(7).toUpperCase().toCharArray()) {
                        if (c >= 'A' && c <= 'Z' && !answer.contains(String.valueOf(c))) {
                            answer.add(String.valueOf(c));
                        }
                    }
                } else if (lower.startsWith("score:")) {
                    score = Integer.parseInt(line.substring(6).trim());
                } else if (line.matches("[A-Za-z][.、)].*")) {
                    options.put(line.substring(2).trim());
                }
            }
            answer.sort(null);
            if (options.length() < 2 || answer.isEmpty() || answer.get(answer.size() - 1).charAt(0) - 'A' >= options.length()) {
                throw new IllegalArgumentException("question " + (out.size() + 1)
                        + " needs two options or more and an answer among them");
            }
            out.add(new JSONObject().put("stem", lines.get(0)).put("options", options).put("answer", new JSONArray(answer))
                    .put("type", answer.size() > 1 ? "MULTI" : "SINGLE").put("score", score));
        }
        if (out.isEmpty()) {
            throw new IllegalArgumentException("the test needs a question");
        }
        return out;
    }

    private static void page(ReplacementServer s, HttpExchange exchange) throws java.io.IOException {
        String html;
        synchronized (s) {
            try {
                Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    p.putAll(form(new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1)));
                }
                html = exchange.getRequestURI().getPath().endsWith("/quiz/save") ? save(s, p) : setUpPage(s, p);
            } catch (Exception e) {
                html = "<html><body><p>" + escape(String.valueOf(e.getMessage())) + "</p></body></html>";
            }
        }
        byte[] data = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static String setUpPage(ReplacementServer s, Map<String, String> p) throws Exception {
        JSONObject token = s.table("onetime_token").get(p.getOrDefault("onetimeToken", ""));
        if (token == null) {
            return "<html><body><p>Please open the test again.</p></body></html>";
        }
        JSONObject quiz = quiz(s, p.getOrDefault("interaction_id", ""));
        String action = p.getOrDefault("action", "");
        if (!action.startsWith("create") && !action.startsWith("modify")) {
            StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
            sb.append("<h3>").append(quiz == null ? "" : escape(quiz.optString("title"))).append("</h3>");
            for (JSONObject q : quiz == null ? new ArrayList<JSONObject>() : questions(s, quiz.getString("id"))) {
                sb.append(questionHtml(q, null, true).replaceAll("(?s).*<body>|<img.*", ""));
            }
            return sb.append("<p><a href=\"/web/return-to-native.action\">Back</a></p></body></html>").toString();
        }
        StringBuilder text = new StringBuilder();
        for (JSONObject q : quiz == null ? new ArrayList<JSONObject>() : questions(s, quiz.getString("id"))) {
            text.append(q.getString("stem")).append('\n');
            JSONArray options = q.getJSONArray("options");
            for (int i = 0; i < options.length(); i++) {
                text.append((char) ('A' + i)).append(". ").append(options.getString(i)).append('\n');
            }
            text.append("answer: ").append(String.join("", letters(q.getJSONArray("answer")))).append('\n')
                    .append("score: ").append(q.getInt("score")).append("\n\n");
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><form method=\"post\" action=\"/web/quiz/save\">"
                + hidden("onetimeToken", p.get("onetimeToken")) + hidden("clazz_course_id", p.get("clazz_course_id"))
                + hidden("interaction_id", p.get("interaction_id")) + hidden("action", action)
                + "<p>Title <input name=\"title\" value=\"" + escape(quiz == null ? "" : quiz.optString("title")) + "\"></p>"
                + "<p>Minutes (0: no limit) <input name=\"time_limit\" value=\"" + (quiz == null ? 0 : quiz.optInt("time_limit")) + "\"></p>"
                + "<p>Hand-ins per student (0: any) <input name=\"submit_count\" value=\"" + (quiz == null ? 1 : quiz.optInt("submit_count")) + "\"></p>"
                + "<p>Results <select name=\"view_answer_time\"><option value=\"S\">after handing in</option>"
                + "<option value=\"E\">when the test ends</option></select></p>"
                + "<p>Questions (stem; A. option; answer: A; score: 5; a blank line between questions)</p>"
                + "<textarea name=\"questions\" rows=\"12\" cols=\"40\">" + escape(text.toString()) + "</textarea>"
                + "<p><input type=\"submit\" value=\"Save\"></p></form></body></html>";
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + escape(value == null ? "" : value) + "\">";
    }

    /** Saves the set-up form; answers the page that leads back to the app. */
    static String save(ReplacementServer s, Map<String, String> p) throws Exception {
        JSONObject token = s.table("onetime_token").remove(p.getOrDefault("onetimeToken", ""));
        if (token == null) {
            throw new IllegalArgumentException("Please open the test again.");
        }
        String userId = token.getString("user_id");
        JSONObject quiz = quiz(s, p.getOrDefault("interaction_id", ""));
        String clazzCourseId = quiz == null ? p.getOrDefault("clazz_course_id", "") : quiz.getString("clazz_course_id");
        int role = InteractionApi.role(s, userId, clazzCourseId);
        if (role != 1 && role != 3) {
            throw new IllegalArgumentException("Only the class's teachers set up tests.");
        }
        if (quiz != null && !"INIT".equals(quiz.optString("status")) && submitterCount(s, quiz.getString("id")) > 0) {
            throw new IllegalArgumentException("Students have handed in; the questions stay.");
        }
        String title = p.getOrDefault("title", "").trim();
        if (title.isEmpty()) {
            throw new IllegalArgumentException("The test needs a title.");
        }
        List<JSONObject> parsed = parseQuestions(p.getOrDefault("questions", ""));
        if (quiz == null) {
            String id = s.newId();
            quiz = new JSONObject().put("id", id).put("clazz_course_id", clazzCourseId).put("type", "QUIZ").put("status", "INIT")
                    .put("operater_id", userId).put("create_time", ReplacementServer.now()).put("auto_end", "N")
                    .put("plan_duration", 0).put("score", 3).put("topics", new JSONArray());
            s.table("interaction").put(id, quiz);
        }
        quiz.put("title", title).put("time_limit", Integer.parseInt(p.getOrDefault("time_limit", "0").trim()))
                .put("submit_count", Integer.parseInt(p.getOrDefault("submit_count", "1").trim()))
                .put("view_answer_time", "S".equals(p.get("view_answer_time")) ? "S" : "E").put("update_time", ReplacementServer.now());
        String quizId = quiz.getString("id");
        s.table("quiz_question").values().removeIf(q -> quizId.equals(q.optString("interaction_id")));
        for (int i = 0; i < parsed.size(); i++) {
            String id = s.newId();
            s.table("quiz_question").put(id, parsed.get(i).put("id", id).put("interaction_id", quizId).put("idx", i));
        }
        String back = "/web/return-to-native.action?action=" + (p.getOrDefault("action", "").startsWith("create") ? "create" : "modify");
        return "<html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url=" + back
                + "\"></head><body><p><a href=\"" + back + "\">Saved. Back to the class</a></p></body></html>";
    }

    static Map<String, String> form(String encoded) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
