// Part of the replacement for the app's backend: class performance (random pick, scores given after a pick, a hand-up, an answer race or to a team; the history of them) and the fixed team plans.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Table "cr_perform" holds one scoring by id: clazz_course_id, title, type (CHOOSE, HAND_UP,
 * VIES_ANSWER, TEAM, ...), create_time, creater_id and members [{user_id, chosen_type, score}], a
 * score from -10 to 10. A student's performance count and score are summed from these rows; each
 * score is experience the student earns (ClassApi.exp), taken back with the student or the scoring.
 * <p>
 * Table "team_plan" holds a fixed team plan by id: cc_id, title, create_time and teams
 * [{title, display_order, members: [user ids]}]. Only the class's teachers (see CheckInApi.isTeacher)
 * change either; its students may read them.
 */
final class PerformanceApi {
    static final int NOT_TEACHER = 1002;
    static final int BAD_SCORE = 1004;
    static final int NOT_IN_RECORD = 1103;
    static final int PLAN_DELETED = 1101;
    static final int PERFORM_DELETED = 2007;

    private PerformanceApi() {
    }

    static void register(ReplacementServer s) {
        s.route("member/list_member_on_cr_perform", r -> membersOnPerform(s, r));
        s.route("cr_perform/list_random_member", r -> {
            if (!inClass(s, r.userId(), r.param("cc_id"))) {
                return ReplacementServer.error(CheckInApi.NOT_IN_CLASS, "not in the class");
            }
            List<String> ids = CheckInApi.students(s, r.param("cc_id"));
            Collections.shuffle(ids);
            JSONArray rows = new JSONArray();
            for (String userId : ids) {
                JSONObject person = CheckInApi.person(s, userId);
                rows.put(new JSONObject().put("user_id", userId).put("full_name", person.getString("full_name"))
                        .put("avatar_url", person.getString("avatar_url")));
            }
            return ReplacementServer.ok().put("rows", rows);
        });
        s.route("cr_perform/save", r -> save(s, r));
        s.route("cr_perform/list_cr_perform", r -> listPerforms(s, r));
        s.route("cr_perform/delete_cr_perform", r -> {
            JSONObject perform = s.table("cr_perform").get(r.param("id"));
            JSONObject error = checkPerform(s, r, perform);
            if (error != null) {
                return error;
            }
            s.table("cr_perform").remove(r.param("id"));
            ClassApi.dropExp(s, r.param("id"), null);
            return ReplacementServer.ok();
        });
        s.route("cr_perform/remove_members", r -> removeMembers(s, r));
        s.route("cr_perform/update_member_score", r -> updateScore(s, r));
        s.route("cr_perform/add_members", r -> addMembers(s, r));

        s.route("fixed_team/save_plan", r -> savePlan(s, r));
        s.route("fixed_team/delete_plan", r -> {
            JSONObject plan = s.table("team_plan").get(r.param("plan_id"));
            JSONObject error = checkPlan(s, r, plan, true);
            if (error != null) {
                return error;
            }
            s.table("team_plan").remove(r.param("plan_id"));
            return ReplacementServer.ok();
        });
        s.route("fixed_team/create_from_plan", r -> {
            JSONObject plan = s.table("team_plan").get(r.param("plan_id"));
            JSONObject error = checkPlan(s, r, plan, true);
            if (error != null) {
                return error;
            }
            String id = s.newId();
            s.table("team_plan").put(id, new JSONObject(plan.toString()).put("id", id).put("create_time", ReplacementServer.now()));
            return ReplacementServer.ok().put("plan_id", id);
        });
        s.route("fixed_team/list_plan", r -> {
            if (!inClass(s, r.userId(), r.param("cc_id"))) {
                return ReplacementServer.error(CheckInApi.NOT_IN_CLASS, "not in the class");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject plan : s.table("team_plan").values()) {
                if (r.param("cc_id").equals(plan.optString("cc_id"))) {
                    JSONArray teams = teams(s, plan);
                    int members = 0;
                    for (int i = 0; i < teams.length(); i++) {
                        members += teams.getJSONObject(i).getJSONArray("members").length();
                    }
                    rows.put(new JSONObject().put("id", plan.getString("id")).put("title", plan.optString("title"))
                            .put("team_count", teams.length()).put("member_count", members));
                }
            }
            return ReplacementServer.ok().put("rows", rows);
        });
        s.route("fixed_team/get_plan_detail", r -> {
            JSONObject plan = s.table("team_plan").get(r.param("plan_id"));
            JSONObject error = checkPlan(s, r, plan, false);
            if (error != null) {
                return error;
            }
            JSONArray teams = teams(s, plan);
            return ReplacementServer.ok().put("data", new JSONObject().put("title", plan.optString("title"))
                    .put("team_count", teams.length()).put("teams", teams));
        });
    }

    static boolean inClass(ReplacementServer s, String userId, String ccId) {
        return CheckInApi.isTeacher(s, userId, ccId) || CheckInApi.students(s, ccId).contains(userId);
    }

    private static boolean validScore(int score) {
        return score >= -10 && score <= 10;
    }

    // ----------------------------------------------------------------- class performance

    /** The class's students with how often they were scored and their summed score. */
    private static JSONObject membersOnPerform(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String ccId = r.param("clazz_course_id");
        if (!CheckInApi.isTeacher(s, r.userId(), ccId)) {
            return ReplacementServer.error(NOT_TEACHER, "not the class's teacher");
        }
        JSONArray data = new JSONArray();
        for (String userId : CheckInApi.students(s, ccId)) {
            int count = 0;
            int sum = 0;
            for (JSONObject perform : s.table("cr_perform").values()) {
                JSONObject entry = ccId.equals(perform.optString("clazz_course_id")) ? entry(perform, userId) : null;
                if (entry != null) {
                    count++;
                    sum += entry.optInt("score");
                }
            }
            JSONObject user = s.table("user").get(userId);
            JSONObject member = ClassApi.member(s, ccId, userId);
            data.put(CheckInApi.person(s, userId).put("account_name", user == null ? "" : user.optString("account_name"))
                    .put("join_time", member == null ? "" : member.optString("join_time")).put("clazz_course_id", ccId)
                    .put("cr_perform_count", count).put("cr_perform_score", sum));
        }
        return ReplacementServer.ok().put("data", data);
    }

    private static JSONObject entry(JSONObject perform, String userId) throws Exception {
        JSONArray members = perform.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (userId.equals(members.getJSONObject(i).optString("user_id"))) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    /** Stores a scoring; members who are no students of the class or have no valid score are left out. */
    private static JSONObject save(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject content = new JSONObject(r.param("json_content"));
        String ccId = content.optString("clazz_course_id");
        if (!CheckInApi.isTeacher(s, r.userId(), ccId)) {
            return ReplacementServer.error(NOT_TEACHER, "not the class's teacher");
        }
        List<String> students = CheckInApi.students(s, ccId);
        JSONArray members = new JSONArray();
        JSONArray given = content.optJSONArray("members");
        for (int i = 0; given != null && i < given.length(); i++) {
            JSONObject member = given.getJSONObject(i);
            String userId = member.optString("user_id");
            int score = member.optInt("score", Integer.MIN_VALUE);
            if (students.contains(userId) && validScore(score) && entry(new JSONObject().put("members", members), userId) == null) {
                members.put(new JSONObject().put("user_id", userId).put("score", score)
                        .put("chosen_type", member.optString("chosen_type", content.optString("type"))));
            }
        }
        if (members.length() > 0) {
            String id = s.newId();
            s.table("cr_perform").put(id, new JSONObject().put("id", id).put("clazz_course_id", ccId)
                    .put("title", content.optString("title")).put("type", content.optString("type"))
                    .put("create_time", ReplacementServer.now()).put("creater_id", r.userId()).put("members", members));
            for (int i = 0; i < members.length(); i++) {
                JSONObject m = members.getJSONObject(i);
                ClassApi.exp(s, ccId, m.getString("user_id"), id, "", m.getInt("score"));
            }
        }
        return ReplacementServer.ok().put("success_member_count", members.length());
    }

    /** The class's scorings, newest first; a student sees only the own score in each. */
    private static JSONObject listPerforms(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String ccId = r.param("clazz_course_id");
        if (!inClass(s, r.userId(), ccId)) {
            return ReplacementServer.error(CheckInApi.NOT_IN_CLASS, "not in the class");
        }
        boolean teacher = CheckInApi.isTeacher(s, r.userId(), ccId);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject perform : s.table("cr_perform").values()) {
            if (!ccId.equals(perform.optString("clazz_course_id"))) {
                continue;
            }
            JSONArray members = new JSONArray();
            JSONArray stored = perform.getJSONArray("members");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject entry = stored.getJSONObject(i);
                if (teacher || entry.optString("user_id").equals(r.userId())) {
                    members.put(CheckInApi.person(s, entry.optString("user_id")).put("score", entry.optInt("score")));
                }
            }
            JSONObject creator = s.table("user").get(perform.optString("creater_id"));
            JSONObject row = new JSONObject().put("id", perform.getString("id")).put("title", perform.optString("title"))
                    .put("create_time", perform.optString("create_time")).put("creater_id", perform.optString("creater_id"))
                    .put("release_role_name", CheckInApi.roleName(s, perform.optString("creater_id"), ccId))
                    .put("release_user_name", creator == null ? "" : AccountApi.displayName(creator)).put("members", members);
            rows.add(0, row);
        }
        return ReplacementServer.ok().put("data", new JSONArray(rows));
    }

    /** Null when the caller may change the scoring, else the error reply. */
    private static JSONObject checkPerform(ReplacementServer s, ReplacementServer.Request r, JSONObject perform) {
        if (perform == null) {
            return ReplacementServer.error(PERFORM_DELETED, "the scoring was deleted");
        }
        if (!CheckInApi.isTeacher(s, r.userId(), perform.optString("clazz_course_id"))) {
            return ReplacementServer.error(NOT_TEACHER, "not the class's teacher");
        }
        return null;
    }

    private static JSONObject removeMembers(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject perform = s.table("cr_perform").get(r.param("id"));
        JSONObject error = checkPerform(s, r, perform);
        if (error != null) {
            return error;
        }
        JSONArray kept = new JSONArray();
        JSONArray stored = perform.getJSONArray("members");
        List<String> removed = List.of(r.param("user_ids").split(","));
        for (int i = 0; i < stored.length(); i++) {
            if (!removed.contains(stored.getJSONObject(i).optString("user_id"))) {
                kept.put(stored.getJSONObject(i));
            }
        }
        if (kept.length() == stored.length()) {
            return ReplacementServer.error(NOT_IN_RECORD, "not in the scoring");
        }
        perform.put("members", kept);
        for (String userId : removed) {
            ClassApi.dropExp(s, perform.getString("id"), userId);
        }
        return ReplacementServer.ok();
    }

    private static JSONObject updateScore(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject perform = s.table("cr_perform").get(r.param("id"));
        JSONObject error = checkPerform(s, r, perform);
        if (error != null) {
            return error;
        }
        int score = CheckInApi.parseInt(r.param("new_score"), Integer.MIN_VALUE);
        if (!validScore(score)) {
            return ReplacementServer.error(BAD_SCORE, "scores go from -10 to 10");
        }
        JSONObject entry = entry(perform, r.param("user_id"));
        if (entry == null) {
            return ReplacementServer.error(NOT_IN_RECORD, "not in the scoring");
        }
        entry.put("score", score);
        ClassApi.exp(s, perform.optString("clazz_course_id"), r.param("user_id"), perform.getString("id"), "", score);
        return ReplacementServer.ok();
    }

    /** Adds students to a scoring (user_ids and scores, comma-separated and in step). */
    private static JSONObject addMembers(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject perform = s.table("cr_perform").get(r.param("id"));
        JSONObject error = checkPerform(s, r, perform);
        if (error != null) {
            return error;
        }
        String[] userIds = r.param("user_ids").split(",");
        String[] scores = r.param("scores").split(",");
        for (int i = 0; i < userIds.length; i++) {
            if (!validScore(CheckInApi.parseInt(i < scores.length ? scores[i] : "", Integer.MIN_VALUE))) {
                return ReplacementServer.error(BAD_SCORE, "scores go from -10 to 10");
            }
        }
        List<String> students = CheckInApi.students(s, perform.optString("clazz_course_id"));
        JSONArray notInClass = new JSONArray();
        for (int i = 0; i < userIds.length; i++) {
            int score = CheckInApi.parseInt(scores[i], 0);
            if (!students.contains(userIds[i])) {
                JSONObject person = CheckInApi.person(s, userIds[i]);
                notInClass.put(new JSONObject().put("user_id", userIds[i]).put("full_name", person.getString("full_name"))
                        .put("student_no", person.getString("student_no")));
            } else if (entry(perform, userIds[i]) != null) {
                entry(perform, userIds[i]).put("score", score);
            } else {
                perform.getJSONArray("members").put(new JSONObject().put("user_id", userIds[i]).put("score", score)
                        .put("chosen_type", perform.optString("type")));
            }
            if (students.contains(userIds[i])) {
                ClassApi.exp(s, perform.optString("clazz_course_id"), userIds[i], perform.getString("id"), "", score);
            }
        }
        if (notInClass.length() == userIds.length) {
            return ReplacementServer.error(NOT_IN_RECORD, "not students of the class");
        }
        return ReplacementServer.ok().put("create_time", perform.optString("create_time")).put("users_no_in_cc", notInClass);
    }

    // ----------------------------------------------------------------- fixed team plans

    /** Null when the caller may read (or, with change, change) the plan, else the error reply. */
    private static JSONObject checkPlan(ReplacementServer s, ReplacementServer.Request r, JSONObject plan, boolean change) {
        if (plan == null) {
            return ReplacementServer.error(PLAN_DELETED, "the plan was deleted");
        }
        String ccId = plan.optString("cc_id");
        if (change ? !CheckInApi.isTeacher(s, r.userId(), ccId) : !inClass(s, r.userId(), ccId)) {
            return ReplacementServer.error(change ? NOT_TEACHER : CheckInApi.NOT_IN_CLASS, "not allowed");
        }
        return null;
    }

    /** The plan's teams in display order, each with those of its members who are still students of the class. */
    private static JSONArray teams(ReplacementServer s, JSONObject plan) throws Exception {
        List<String> students = CheckInApi.students(s, plan.optString("cc_id"));
        List<JSONObject> stored = new ArrayList<>();
        JSONArray teams = plan.getJSONArray("teams");
        for (int i = 0; i < teams.length(); i++) {
            stored.add(teams.getJSONObject(i));
        }
        stored.sort((a, b) -> Integer.compare(a.optInt("display_order"), b.optInt("display_order")));
        JSONArray out = new JSONArray();
        for (JSONObject team : stored) {
            JSONArray members = new JSONArray();
            JSONArray ids = team.getJSONArray("members");
            for (int i = 0; i < ids.length(); i++) {
                if (students.contains(ids.getString(i))) {
                    JSONObject person = CheckInApi.person(s, ids.getString(i));
                    members.put(new JSONObject().put("user_id", ids.getString(i)).put("full_name", person.getString("full_name"))
                            .put("avatar_url", person.getString("avatar_url")));
                }
            }
            out.put(new JSONObject().put("title", team.optString("title")).put("members", members));
        }
        return out;
    }

    /** A new plan, or (with plan_id) the plan's new title and teams; a student stands in one team at most. */
    private static JSONObject savePlan(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject content = new JSONObject(r.param("json_content"));
        String ccId = content.optString("cc_id");
        JSONObject plan;
        if (content.has("plan_id")) {
            plan = s.table("team_plan").get(content.optString("plan_id"));
            if (plan == null) {
                return ReplacementServer.error(PLAN_DELETED, "the plan was deleted");
            }
            ccId = plan.optString("cc_id");
        } else {
            plan = new JSONObject().put("id", s.newId()).put("cc_id", ccId).put("create_time", ReplacementServer.now());
        }
        if (!CheckInApi.isTeacher(s, r.userId(), ccId)) {
            return ReplacementServer.error(NOT_TEACHER, "not the class's teacher");
        }
        List<String> placed = new ArrayList<>();
        JSONArray teams = new JSONArray();
        JSONArray given = content.optJSONArray("teams");
        for (int i = 0; given != null && i < given.length(); i++) {
            JSONObject team = given.getJSONObject(i);
            JSONArray members = new JSONArray();
            JSONArray ids = team.optJSONArray("members");
            for (int j = 0; ids != null && j < ids.length(); j++) {
                String userId = ids.isNull(j) ? "" : ids.optString(j);
                if (!userId.isEmpty() && !placed.contains(userId)) {
                    placed.add(userId);
                    members.put(userId);
                }
            }
            teams.put(new JSONObject().put("title", team.optString("title"))
                    .put("display_order", team.optInt("display_order", i)).put("members", members));
        }
        plan.put("title", content.optString("title")).put("teams", teams);
        s.table("team_plan").put(plan.getString("id"), plan);
        return ReplacementServer.ok().put("plan_id", plan.getString("id"));
    }
}
