// Part of the replacement for the app's backend: homework (create and edit with attachments and appraisal rules, teams, hand-in with attachments, re-submission, appraisal and its scores, comments on a result).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A homework is a row of table "interaction" (see InteractionApi) with type HOMEWORK, so it shows
 * in the class's interaction list and starts and ends through interaction/update_status (which
 * hands HOMEWORK rows to {@link #updateStatus}; the statuses are INIT, IN_PRGRS, APPRAISEING and
 * END). Besides the common fields it keeps content, team_type (NO, RANDOM, OFFLINE, FIXED),
 * team_divide_option (TEAM_COUNT, MEMBER_COUNT), team_count, team_member_count,
 * fixed_team_plan_id, appraise_type (TEACHER, APPRAISER, EACH_OTHER), appraisers [user ids],
 * appraise_items [{id, title}], attachments [{name, ext_name, attachment_md5}] (the files come with
 * attachment/upload and are found by their MD5), anonymous_flag, appraise_plan_flag,
 * appraise_quota (how many results each student appraises), appraise_score (the bonus for that),
 * allow_appraise and allow_comment.
 * <p>
 * Table "hw_team": teams by number (homework_id, title, item_order, members [user ids], re_commit
 * Y when the teacher allows a new hand-in while the homework is appraised). Table "hw_result": one
 * hand-in a team by number (homework_id, team_id, content, attachments [attachment ids],
 * revision, user_id and update_time of the last hand-in); "hw_result_record" lists every hand-in.
 * Table "hw_appraise": one appraisal a result and appraiser (key result/user: items [{id, score}],
 * score, role_id). A result's score is the last teacher's or appraiser's score, or with EACH_OTHER
 * the rounded mean of the students' sums. Table "hw_comment": comments on results by number
 * (result_id, parent_id, level1_id, user_id, ref_user_id, content, timestamp_ms);
 * "hw_comment_read" when a user last listed a result's comments.
 * <p>
 * Experience (ClassApi.exp): a hand-in earns the team's members the homework's score (its
 * experience value, through InteractionApi.obtain), a scored result adds its score, and a student
 * who finished the appraisal plan earns appraise_score; removing a student from the homework's
 * teams takes the student's back.
 */
final class HomeworkApi {
    static final String TYPE = "HOMEWORK";
    /** The range of a teacher's or appointed appraiser's score. */
    static final int SCORE_MIN = 0, SCORE_MAX = 30;
    static final int DELETED = 1101;

    private HomeworkApi() {
    }

    static void register(ReplacementServer s) {
        s.route("homework/save", r -> save(s, r));
        s.route("homework/appraise_scope", r -> {
            JSONObject range = new JSONObject().put("min_score", SCORE_MIN).put("max_score", SCORE_MAX);
            return ReplacementServer.ok().put("teacher", range).put("appraiser", new JSONObject(range.toString()));
        });
        s.route("appraise_item/list_appraise_item", r -> appraiseItems(s, r));
        s.route("homework/detail", r -> {
            JSONObject hw = homework(s, r.param("homework_id"));
            return hw == null ? deleted() : ReplacementServer.ok().put("rows", detail(s, hw, r.userId()));
        });
        s.route("homework/homework_result_detail", r -> resultDetail(s, r));
        s.route("homework/result_detail", r -> teamResult(s, r));
        s.route("homework/check_result", r -> checkResult(s, r));
        s.route("homework/hand_in", r -> handIn(s, r));
        s.route("homework/result_record", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject rec : s.table("hw_result_record").values()) {
                if (r.param("homework_id").equals(rec.optString("homework_id"))
                        && r.param("team_id").equals(rec.optString("team_id"))) {
                    rows.put(CheckInApi.person(s, rec.getString("user_id")).put("create_time", rec.optString("create_time")));
                }
            }
            return ReplacementServer.ok().put("rows", rows);
        });
        s.route("homework/not_hand_in_count", r -> notHandIn(s, r));
        s.route("homework/not_appraise_in_count", r -> notAppraised(s, r));
        s.route("homework/change_appraise_info", r -> {
            JSONObject hw = homework(s, r.param("homework_id"));
            if (hw == null) {
                return deleted();
            }
            if (!isTeacher(s, r.userId(), hw)) {
                return ReplacementServer.error(InteractionApi.NOT_ALLOWED, "only the class's teachers");
            }
            hw.put("appraise_plan_flag", "Y".equals(r.param("appraise_plan_flag")) ? "Y" : "N")
                    .put("appraise_quota", number(r.param("appraise_quota"))).put("appraise_score", number(r.param("appraise_score")));
            return ReplacementServer.ok();
        });
        s.route("homework/get_my_appraise_plan", r -> {
            JSONObject hw = homework(s, r.param("homework_id"));
            if (hw == null) {
                return deleted();
            }
            return ReplacementServer.ok().put("rows", new JSONObject().put("finish_appraise", finishedPlan(s, hw, r.userId()))
                    .put("appraise_quota", hw.optInt("appraise_quota")).put("complete_count", appraisedBy(s, hw, r.userId())));
        });
        s.route("homework/allow_re_submit_result", r -> allowReSubmit(s, r));
        s.route("homework/save_appraise", r -> saveAppraise(s, r));
        s.route("homework/list_user_appraise", r -> {
            JSONObject hw = homework(s, r.param("homework_id"));
            if (hw == null) {
                return deleted();
            }
            JSONArray rows = new JSONArray();
            for (String userId : InteractionApi.students(s, hw.getString("clazz_course_id"))) {
                rows.put(CheckInApi.person(s, userId).put("appraise_count", appraisedBy(s, hw, userId)));
            }
            return ReplacementServer.ok().put("rows", rows);
        });
        s.route("homework/detail_user_appraise", r -> userAppraisals(s, r));
        s.route("homework/detail_result_appraise", r -> {
            JSONObject result = s.table("hw_result").get(r.param("result_id"));
            if (result == null) {
                return ReplacementServer.error(DELETED, "no such result");
            }
            JSONObject hw = homework(s, result.getString("homework_id"));
            JSONArray rows = new JSONArray();
            for (JSONObject a : appraisals(s, result.getString("id"))) {
                rows.put(CheckInApi.person(s, a.getString("user_id")).put("score", a.optInt("score"))
                        .put("create_time", a.optString("create_time")).put("appraise_items", itemScores(hw, a)));
            }
            return ReplacementServer.ok().put("rows", rows);
        });
        s.route("homework_team/list_team", r -> listTeams(s, r));
        s.route("homework_team/join_team", r -> joinTeam(s, r));
        s.route("homework_team/leave_team", r -> {
            JSONObject hw = homework(s, r.param("homework_id"));
            JSONObject team = s.table("hw_team").get(r.param("team_id"));
            if (hw == null || team == null) {
                return deleted();
            }
            remove(team.getJSONArray("members"), r.userId());
            return ReplacementServer.ok();
        });
        s.route("homework_team/create_team", r -> {
            JSONObject hw = homework(s, r.param("homework_id"));
            if (hw == null) {
                return deleted();
            }
            if (!isTeacher(s, r.userId(), hw)) {
                return ReplacementServer.error(InteractionApi.NOT_ALLOWED, "only the class's teachers");
            }
            List<JSONObject> teams = teams(s, hw);
            String title = r.param("title").trim().isEmpty() ? "Team " + (teams.size() + 1) : r.param("title").trim();
            JSONObject team = newTeam(s, hw, title, teams.size() + 1);
            return ReplacementServer.ok().put("team_id", Integer.parseInt(team.getString("id"))).put("team_title", title);
        });
        s.route("homework_team/move_team_member", r -> {
            JSONObject hw = homework(s, r.param("homework_id"));
            JSONObject target = s.table("hw_team").get(r.param("target_team_id"));
            if (hw == null) {
                return deleted();
            }
            if (!isTeacher(s, r.userId(), hw)) {
                return ReplacementServer.error(InteractionApi.NOT_ALLOWED, "only the class's teachers");
            }
            if (target == null || !hw.getString("id").equals(target.optString("homework_id"))) {
                return ReplacementServer.error(1102, "no such team");
            }
            for (String userId : r.param("user_ids").split(",")) {
                if (!userId.trim().isEmpty()) {
                    leaveTeams(s, hw, userId.trim());
                    target.getJSONArray("members").put(userId.trim());
                }
            }
            return ReplacementServer.ok();
        });
        s.route("homework_team/remove_member", r -> {
            JSONObject hw = homework(s, r.param("homework_id"));
            if (hw == null) {
                return deleted();
            }
            if (!isTeacher(s, r.userId(), hw)) {
                return ReplacementServer.error(InteractionApi.NOT_ALLOWED, "only the class's teachers");
            }
            for (String userId : r.param("user_ids").split(",")) {
                leaveTeams(s, hw, userId.trim());
                ClassApi.dropExp(s, hw.getString("id"), userId.trim());
            }
            return ReplacementServer.ok();
        });
        s.route("homework_team/view_member", r -> {
            JSONObject hw = homework(s, r.param("homework_id"));
            if (hw == null) {
                return deleted();
            }
            JSONObject person = CheckInApi.person(s, r.param("user_id"));
            JSONObject member = ClassApi.member(s, hw.getString("clazz_course_id"), r.param("user_id"));
            return ReplacementServer.ok().put("data", new JSONObject().put("full_name", person.getString("full_name"))
                    .put("student_no", person.getString("student_no"))
                    .put("cc_score", String.valueOf(member == null ? 0 : member.optInt("score"))));
        });
        s.route("homework_comment/open_comment", r -> setComment(s, r, "Y"));
        s.route("homework_comment/close_comment", r -> setComment(s, r, "N"));
        s.route("homework_comment/list_comment", r -> listComments(s, r));
        s.route("homework_comment/save_comment", r -> saveComment(s, r));
        s.route("homework_comment/delete_comment", r -> {
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            JSONObject c = s.table("hw_comment").get(id);
            if (c == null) {
                return ReplacementServer.error(DELETED, "no such comment");
            }
            JSONObject result = s.table("hw_result").get(c.getString("result_id"));
            JSONObject hw = result == null ? null : homework(s, result.getString("homework_id"));
            if (!r.userId().equals(c.optString("user_id")) && (hw == null || !isTeacher(s, r.userId(), hw))) {
                return ReplacementServer.error(InteractionApi.NOT_ALLOWED, "not your comment");
            }
            s.table("hw_comment").values().removeIf(x -> id.equals(x.optString("id")) || id.equals(x.optString("level1_id")));
            return ReplacementServer.ok();
        });
        s.route("homework_comment/list_unread", r -> {
            JSONArray data = new JSONArray();
            JSONObject hw = homework(s, r.param("entity_id"));
            for (JSONObject team : hw == null ? new ArrayList<JSONObject>() : teams(s, hw)) {
                JSONObject result = result(s, hw, team.getString("id"));
                if (result != null) {
                    long read = lastRead(s, result.getString("id"), r.userId());
                    int count = 0;
                    for (JSONObject c : comments(s, result.getString("id"))) {
                        count += c.optLong("timestamp_ms") > read && !r.userId().equals(c.optString("user_id")) ? 1 : 0;
                    }
                    data.put(new JSONObject().put("entity_id", team.getString("id")).put("count", count));
                }
            }
            return ReplacementServer.ok().put("data", data);
        });
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject deleted() {
        return ReplacementServer.error(DELETED, "homework deleted");
    }

    /** The homework, ended first when its auto end time has passed; null when it is gone. */
    static JSONObject homework(ReplacementServer s, String id) throws Exception {
        JSONObject in = InteractionApi.find(s, id);
        return in != null && TYPE.equals(in.optString("type")) ? in : null;
    }

    static boolean isTeacher(ReplacementServer s, String userId, JSONObject hw) {
        return InteractionApi.isTeacher(s, userId, hw);
    }

    static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The next free number of a table whose rows are keyed by numbers. */
    static String nextNumber(ReplacementServer s, String table) {
        int max = 0;
        for (String key : s.table(table).keySet()) {
            max = Math.max(max, number(key));
        }
        return String.valueOf(max + 1);
    }

    static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    static void remove(JSONArray array, String value) {
        for (int i = array.length() - 1; i >= 0; i--) {
            if (value.equals(array.optString(i))) {
                array.remove(i);
            }
        }
    }

    /** A homework's attachment with the uploaded file whose MD5 it names, in the fields the app reads. */
    static JSONObject attachmentByMd5(ReplacementServer s, JSONObject att) throws Exception {
        String md5 = att.optString("attachment_md5").toUpperCase();
        for (String id : s.table("attachment").keySet()) {
            JSONObject a = InteractionApi.attachment(s, id);
            if (a != null && md5.equals(a.optString("attachment_md5"))) {
                return a.put("name", att.optString("name", a.optString("name"))).put("ext_name", att.optString("ext_name"));
            }
        }
        return new JSONObject().put("id", "").put("attachment_id", "").put("name", att.optString("name"))
                .put("ext_name", att.optString("ext_name")).put("attachment_md5", md5).put("upload_success", "N")
                .put("thumbnail_url", "").put("mime_type", "").put("attachment_length", 0);
    }

    static JSONArray homeworkAttachments(ReplacementServer s, JSONObject hw) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray list = hw.optJSONArray("attachments");
        for (int i = 0; list != null && i < list.length(); i++) {
            out.put(attachmentByMd5(s, list.getJSONObject(i)));
        }
        return out;
    }

    static JSONArray people(ReplacementServer s, JSONArray ids) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            out.put(CheckInApi.person(s, ids.getString(i)));
        }
        return out;
    }

    // ------------------------------------------------------------------ teams

    static JSONObject newTeam(ReplacementServer s, JSONObject hw, String title, int order) throws Exception {
        String id = nextNumber(s, "hw_team");
        JSONObject team = new JSONObject().put("id", id).put("homework_id", hw.getString("id")).put("title", title)
                .put("item_order", order).put("members", new JSONArray()).put("re_commit", "N")
                .put("create_time", ReplacementServer.now());
        s.table("hw_team").put(id, team);
        return team;
    }

    /**
     * The homework's teams in order. Without grouping each student is a team of one, so a student
     * who joined the class later gets a team here.
     */
    static List<JSONObject> teams(ReplacementServer s, JSONObject hw) throws Exception {
        List<JSONObject> teams = new ArrayList<>();
        for (JSONObject team : s.table("hw_team").values()) {
            if (hw.getString("id").equals(team.optString("homework_id"))) {
                teams.add(team);
            }
        }
        if ("NO".equals(hw.optString("team_type")) && !"INIT".equals(hw.optString("status"))) {
            for (String userId : InteractionApi.students(s, hw.getString("clazz_course_id"))) {
                if (teamOf(teams, userId) == null) {
                    JSONObject team = newTeam(s, hw, CheckInApi.person(s, userId).getString("full_name"), teams.size() + 1);
                    team.getJSONArray("members").put(userId);
                    teams.add(team);
                }
            }
        }
        teams.sort(Comparator.comparingInt((JSONObject t) -> t.optInt("item_order")));
        return teams;
    }

    static JSONObject teamOf(List<JSONObject> teams, String userId) {
        for (JSONObject team : teams) {
            if (contains(team.optJSONArray("members"), userId)) {
                return team;
            }
        }
        return null;
    }

    static void leaveTeams(ReplacementServer s, JSONObject hw, String userId) throws Exception {
        for (JSONObject team : teams(s, hw)) {
            remove(team.getJSONArray("members"), userId);
        }
    }

    /** Makes the teams when the homework starts, by its grouping. */
    static void partition(ReplacementServer s, JSONObject hw) throws Exception {
        for (JSONObject team : s.table("hw_team").values()) {
            if (hw.getString("id").equals(team.optString("homework_id"))) {
                return;
            }
        }
        List<String> students = InteractionApi.students(s, hw.getString("clazz_course_id"));
        String type = hw.optString("team_type");
        if ("RANDOM".equals(type)) {
            int count = hw.optInt("team_count");
            if ("MEMBER_COUNT".equals(hw.optString("team_divide_option")) && hw.optInt("team_member_count") > 0) {
                count = (students.size() + hw.optInt("team_member_count") - 1) / hw.optInt("team_member_count");
            }
            count = Math.max(1, Math.min(count, Math.max(1, students.size())));
            List<String> shuffled = new ArrayList<>(students);
            Collections.shuffle(shuffled);
            List<JSONObject> teams = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                teams.add(newTeam(s, hw, "Team " + (i + 1), i + 1));
            }
            for (int i = 0; i < shuffled.size(); i++) {
                teams.get(i % count).getJSONArray("members").put(shuffled.get(i));
            }
        } else if ("OFFLINE".equals(type)) {
            for (int i = 0; i < Math.max(1, hw.optInt("team_count")); i++) {
                newTeam(s, hw, "Team " + (i + 1), i + 1);
            }
        } else if ("FIXED".equals(type)) {
            JSONObject plan = s.table("team_plan").get(hw.optString("fixed_team_plan_id"));
            JSONArray planTeams = plan == null ? new JSONArray() : plan.optJSONArray("teams");
            for (int i = 0; planTeams != null && i < planTeams.length(); i++) {
                JSONObject p = planTeams.getJSONObject(i);
                JSONObject team = newTeam(s, hw, p.optString("title", "Team " + (i + 1)), i + 1);
                JSONArray members = p.optJSONArray("members");
                for (int j = 0; members != null && j < members.length(); j++) {
                    if (students.contains(members.optString(j))) {
                        team.getJSONArray("members").put(members.optString(j));
                    }
                }
            }
        }
        hw.put("team_count", teams(s, hw).size());
    }

    private static JSONObject listTeams(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject hw = homework(s, r.param("homework_id"));
        if (hw == null) {
            return deleted();
        }
        boolean teacher = isTeacher(s, r.userId(), hw);
        List<JSONObject> teams = teams(s, hw);
        if (!teacher && "APPRAISEING".equals(hw.optString("status")) && teamOf(teams, r.userId()) == null) {
            return ReplacementServer.error(1102, "not in a team of this homework");
        }
        List<String> classMembers = InteractionApi.students(s, hw.getString("clazz_course_id"));
        String finished = finishedPlan(s, hw, r.userId());
        JSONArray rows = new JSONArray();
        for (JSONObject team : teams) {
            JSONObject result = result(s, hw, team.getString("id"));
            JSONArray members = new JSONArray();
            JSONArray ids = team.getJSONArray("members");
            for (int i = 0; i < ids.length(); i++) {
                members.put(CheckInApi.person(s, ids.getString(i)).put("in_cc_flag",
                        classMembers.contains(ids.getString(i)) ? "Y" : "N"));
            }
            rows.put(new JSONObject().put("id", team.getString("id")).put("title", team.optString("title"))
                    .put("item_order", team.optInt("item_order")).put("member_count", ids.length())
                    .put("my_team", contains(ids, r.userId()) ? "Y" : "N")
                    .put("my_appraise_status", result != null
                            && s.table("hw_appraise").containsKey(result.getString("id") + "/" + r.userId()) ? "Y" : "N")
                    .put("appraise_count", result == null ? 0 : appraisals(s, result.getString("id")).size())
                    .put("score", result == null ? -1 : score(s, hw, result))
                    .put("create_type", "SYSTEM").put("result_id", result == null ? "-1" : result.getString("id"))
                    .put("create_result_time", result == null ? "" : result.optString("update_time"))
                    .put("result_updated", result != null && result.optInt("revision") > 1 ? "Y" : "N")
                    .put("members", members).put("finish_appraise", finished)
                    .put("re_commit", team.optString("re_commit", "N")));
        }
        return ReplacementServer.ok().put("rows", rows);
    }

    private static JSONObject joinTeam(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject hw = homework(s, r.param("homework_id"));
        JSONObject team = s.table("hw_team").get(r.param("team_id"));
        if (hw == null || team == null || !hw.getString("id").equals(team.optString("homework_id"))) {
            return deleted();
        }
        if (!"IN_PRGRS".equals(hw.optString("status"))) {
            return ReplacementServer.error(1102, "the homework is not in progress");
        }
        if (InteractionApi.role(s, r.userId(), hw.getString("clazz_course_id")) != 2) {
            return ReplacementServer.error(InteractionApi.NOT_ALLOWED, "only the class's students join teams");
        }
        JSONObject mine = teamOf(teams(s, hw), r.userId());
        if (mine != null && mine != team) {
            return ReplacementServer.error(1104, "already in another team");
        }
        if (mine == null) {
            team.getJSONArray("members").put(r.userId());
        }
        return ReplacementServer.ok();
    }

    // ------------------------------------------------------------------ create, detail, status

    private static JSONObject save(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject json = new JSONObject(r.param("json_content"));
        String id = json.optString("id");
        JSONObject hw = id.isEmpty() || "-1".equals(id) ? null : homework(s, id);
        if (hw == null && !(id.isEmpty() || "-1".equals(id))) {
            return ReplacementServer.error(1104, "homework deleted");
        }
        String ccId = hw == null ? json.optString("clazz_course_id") : hw.getString("clazz_course_id");
        int role = InteractionApi.role(s, r.userId(), ccId);
        if (role != 1 && role != 3) {
            return ReplacementServer.error(InteractionApi.NOT_ALLOWED, "only the class's teachers create homework");
        }
        String teamType = json.optString("team_type", "NO");
        String appraiseType = json.optString("appraise_type", "TEACHER");
        if ("EACH_OTHER".equals(appraiseType) && !"NO".equals(teamType) && !"FIXED".equals(teamType)
                && json.optInt("team_count") == 1) {
            return ReplacementServer.error(1105, "peer appraisal needs two teams at least");
        }
        if ("FIXED".equals(teamType) && s.table("team_plan").get(json.optString("fixed_team_plan_id")) == null) {
            return ReplacementServer.error(1106, "the team plan was deleted");
        }
        if ("Y".equals(json.optString("auto_end")) && (json.optString("auto_end_time").isEmpty()
                || InteractionApi.parse(json.optString("auto_end_time")).getTime() < System.currentTimeMillis())) {
            return ReplacementServer.error(2008, "the auto end time has passed");
        }
        if (hw == null) {
            id = s.newId();
            hw = new JSONObject().put("id", id).put("clazz_course_id", ccId).put("type", TYPE).put("status", "INIT")
                    .put("operater_id", r.userId()).put("create_time", ReplacementServer.now()).put("topics", new JSONArray())
                    .put("allow_comment", "Y");
            s.table("interaction").put(id, hw);
        }
        String title = json.optString("title").trim();
        hw.put("title", title.isEmpty() ? hw.optString("title", "Homework") : title);
        hw.put("content", json.optString("content"));
        if (!json.optString("group_name").trim().isEmpty()) {
            JSONObject group = InteractionApi.group(s, ccId, json.optString("group_name").trim());
            hw.put("group_id", group.getString("id")).put("group_name", group.getString("title"));
        }
        for (String key : new String[] { "score", "plan_duration", "team_count", "team_member_count", "appraise_quota",
                "appraise_score" }) {
            hw.put(key, json.optInt(key));
        }
        for (String key : new String[] { "auto_end", "auto_end_time", "team_divide_option", "fixed_team_plan_id",
                "anonymous_flag", "appraise_plan_flag", "allow_appraise" }) {
            hw.put(key, json.optString(key));
        }
        hw.put("team_type", teamType).put("appraise_type", appraiseType).put("update_time", ReplacementServer.now());
        hw.put("appraisers", json.optJSONArray("appraisers") == null ? new JSONArray() : json.getJSONArray("appraisers"));
        JSONArray items = new JSONArray();
        JSONArray titles = json.optJSONArray("appraise_items");
        if ("EACH_OTHER".equals(appraiseType)) {
            for (int i = 0; titles != null && i < titles.length(); i++) {
                items.put(new JSONObject().put("id", i + 1).put("title", titles.getString(i)));
            }
        } else {
            items.put(new JSONObject().put("id", 1).put("title", "Score"));
        }
        hw.put("appraise_items", items);
        JSONArray attachments = new JSONArray();
        JSONArray posted = json.optJSONArray("attachments");
        for (int i = 0; posted != null && i < posted.length(); i++) {
            JSONObject a = posted.getJSONObject(i);
            attachments.put(new JSONObject().put("name", a.optString("name")).put("ext_name", a.optString("ext_name"))
                    .put("attachment_md5", a.optString("attachment_md5").toUpperCase()));
        }
        hw.put("attachments", attachments);
        return ReplacementServer.ok().put("rows", new JSONObject().put("id", id).put("team_count", hw.optInt("team_count"))
                .put("attachments", homeworkAttachments(s, hw)));
    }

    /** The fields of homework/detail (AppraiseDetailResponse). */
    static JSONObject detail(ReplacementServer s, JSONObject hw, String userId) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : new String[] { "id", "title", "group_id", "group_name", "status", "create_time", "content",
                "auto_end", "auto_end_time", "team_type", "team_divide_option", "appraise_type", "allow_comment",
                "anonymous_flag", "appraise_plan_flag", "allow_appraise" }) {
            out.put(key, hw.optString(key));
        }
        for (String key : new String[] { "score", "plan_duration", "team_member_count", "appraise_quota", "appraise_score" }) {
            out.put(key, hw.optInt(key));
        }
        out.put("team_count", "INIT".equals(hw.optString("status")) ? hw.optInt("team_count") : teams(s, hw).size());
        out.put("appraisers", people(s, hw.optJSONArray("appraisers")));
        out.put("appraise_items", hw.optJSONArray("appraise_items") == null ? new JSONArray() : hw.getJSONArray("appraise_items"));
        out.put("attachments", homeworkAttachments(s, hw));
        JSONArray teams = new JSONArray();
        for (JSONObject team : "INIT".equals(hw.optString("status")) ? new ArrayList<JSONObject>() : teams(s, hw)) {
            teams.put(new JSONObject().put("title", team.optString("title")).put("members", people(s, team.getJSONArray("members"))));
        }
        return out.put("teams", teams);
    }

    /** What a HOMEWORK row adds to InteractionApi.summary for the class's interaction list. */
    static void summary(ReplacementServer s, JSONObject hw, String userId, JSONObject out) throws Exception {
        out.put("team_type", hw.optString("team_type")).put("allow_comment", hw.optString("allow_comment"));
        JSONObject team = "INIT".equals(hw.optString("status")) ? null : teamOf(teams(s, hw), userId);
        JSONObject result = team == null ? null : result(s, hw, team.getString("id"));
        out.put("allow_re_submit", team != null && "APPRAISEING".equals(hw.optString("status"))
                && "Y".equals(team.optString("re_commit")) ? "Y" : "N");
        out.put("homework_appraise_score", result == null ? -1 : score(s, hw, result));
        out.put("appraise_homework_score", "Y".equals(hw.optString("appraise_plan_flag"))
                && "Y".equals(finishedPlan(s, hw, userId)) ? hw.optInt("appraise_score") : 0);
    }

    /**
     * interaction/update_status for a homework: IN_PRGRS starts it (the teams are made) or opens an
     * ended one again, APPRAISEING starts the appraisal, END ends it.
     */
    static JSONObject updateStatus(ReplacementServer s, ReplacementServer.Request r, JSONObject hw, String target)
            throws Exception {
        String status = hw.optString("status");
        if (!java.util.Arrays.asList("IN_PRGRS", "APPRAISEING", "END").contains(target)) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "unknown status");
        }
        if (target.equals(status)) {
            return ReplacementServer.error(1101, "already " + target);
        }
        if ("APPRAISEING".equals(target) && !"IN_PRGRS".equals(status)) {
            return ReplacementServer.error(1101, "the homework is not in progress");
        }
        if ("IN_PRGRS".equals(target)) {
            boolean autoEnd = "Y".equals(r.param("auto_end"));
            if (autoEnd && (r.param("auto_end_time").isEmpty()
                    || InteractionApi.parse(r.param("auto_end_time")).getTime() < System.currentTimeMillis())) {
                return ReplacementServer.error(2008, "the auto end time has passed");
            }
            if (r.params.containsKey("auto_end")) {
                hw.put("auto_end", autoEnd ? "Y" : "N").put("auto_end_time", autoEnd ? r.param("auto_end_time") : "");
            }
            partition(s, hw);
        }
        hw.put("status", target).put("update_time", ReplacementServer.now());
        JSONObject reply = ReplacementServer.ok();
        if ("APPRAISEING".equals(target) && "APPRAISER".equals(hw.optString("appraise_type"))) {
            boolean present = false;
            JSONArray appraisers = hw.optJSONArray("appraisers");
            for (int i = 0; appraisers != null && i < appraisers.length(); i++) {
                present |= InteractionApi.role(s, appraisers.getString(i), hw.getString("clazz_course_id")) != 0;
            }
            if (!present) {
                reply = ReplacementServer.error(1103, "the appointed appraiser left the class");
            }
        }
        JSONObject info = InteractionApi.summary(s, hw, r.userId());
        return reply.put("id", hw.getString("id")).put("updated_status", target)
                .put("auto_end", info.getString("auto_end")).put("auto_end_time", info.getString("auto_end_time"))
                .put("duration_to_end", info.getLong("duration_to_end"));
    }

    // ------------------------------------------------------------------ results

    static JSONObject result(ReplacementServer s, JSONObject hw, String teamId) {
        for (JSONObject result : s.table("hw_result").values()) {
            if (hw.optString("id").equals(result.optString("homework_id")) && teamId.equals(result.optString("team_id"))) {
                return result;
            }
        }
        return null;
    }

    /** The result's fields shared by homework_result_detail and result_detail. */
    static void putResult(ReplacementServer s, JSONObject hw, JSONObject team, String viewer, JSONObject out)
            throws Exception {
        JSONObject result = team == null ? null : result(s, hw, team.getString("id"));
        out.put("team_id", team == null ? "" : team.getString("id")).put("team_title", team == null ? "" : team.optString("title"));
        out.put("team_members", team == null ? new JSONArray() : people(s, team.getJSONArray("members")));
        out.put("result_id", result == null ? "-1" : result.getString("id"));
        out.put("result_content", result == null ? "" : result.optString("content"));
        out.put("result_attachments", result == null ? new JSONArray() : InteractionApi.attachments(s, result.optJSONArray("attachments")));
        out.put("result_revision", result == null ? 0 : result.optInt("revision"));
        int records = 0;
        for (JSONObject rec : s.table("hw_result_record").values()) {
            records += team != null && team.getString("id").equals(rec.optString("team_id")) ? 1 : 0;
        }
        out.put("result_record_count", records);
        if (result != null) {
            out.put("last_update_result_record", CheckInApi.person(s, result.getString("user_id"))
                    .put("update_time", result.optString("update_time")));
        }
        JSONObject mine = result == null ? null : s.table("hw_appraise").get(result.getString("id") + "/" + viewer);
        out.put("appraise_count", result == null ? 0 : appraisals(s, result.getString("id")).size());
        out.put("obtain_score", result == null ? -1 : score(s, hw, result));
        out.put("my_appraise_score", mine == null ? -1 : mine.optInt("score"));
        JSONArray myItems = new JSONArray();
        JSONArray items = hw.optJSONArray("appraise_items");
        for (int i = 0; mine != null && items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            myItems.put(new JSONObject().put("item_id", item.getInt("id")).put("id", item.getInt("id"))
                    .put("title", item.optString("title")).put("score", itemScore(mine, item.getInt("id"))));
        }
        out.put("my_appraises", myItems);
        int comments = result == null ? 0 : comments(s, result.getString("id")).size();
        out.put("result_comment_count", comments).put("comment_count", comments);
    }

    private static JSONObject resultDetail(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject hw = homework(s, r.param("homework_id"));
        if (hw == null) {
            return deleted();
        }
        List<JSONObject> teams = teams(s, hw);
        JSONObject team = r.param("team_id").isEmpty() ? teamOf(teams, r.userId()) : s.table("hw_team").get(r.param("team_id"));
        if (team == null) {
            return ReplacementServer.error(1102, "not in a team of this homework");
        }
        JSONObject out = detail(s, hw, r.userId());
        out.put("result_count", countResults(s, hw));
        putResult(s, hw, team, r.userId(), out);
        return ReplacementServer.ok().put("rows", out);
    }

    private static JSONObject teamResult(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject hw = homework(s, r.param("homework_id"));
        if (hw == null) {
            return deleted();
        }
        JSONObject team = s.table("hw_team").get(r.param("team_id"));
        if (team == null || !hw.getString("id").equals(team.optString("homework_id"))) {
            return ReplacementServer.error(1102, "no such team");
        }
        JSONObject out = new JSONObject();
        putResult(s, hw, team, r.userId(), out);
        return ReplacementServer.ok().put("rows", out);
    }

    static int countResults(ReplacementServer s, JSONObject hw) {
        int count = 0;
        for (JSONObject result : s.table("hw_result").values()) {
            count += hw.optString("id").equals(result.optString("homework_id")) ? 1 : 0;
        }
        return count;
    }

    private static JSONObject checkResult(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject hw = homework(s, r.param("homework_id"));
        if (hw == null) {
            return deleted();
        }
        JSONObject result = result(s, hw, r.param("team_id"));
        if (result != null && result.optInt("revision") > number(r.param("result_revision"))
                && !r.userId().equals(result.optString("user_id"))) {
            return ReplacementServer.ok().put("result", "Y").put("user", CheckInApi.person(s, result.getString("user_id")));
        }
        return ReplacementServer.ok().put("result", "N");
    }

    private static JSONObject handIn(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject json = new JSONObject(r.param("json_content"));
        JSONObject hw = homework(s, json.optString("homework_id"));
        if (hw == null) {
            return deleted();
        }
        JSONObject team = s.table("hw_team").get(json.optString("team_id"));
        if (team == null || !hw.getString("id").equals(team.optString("homework_id"))
                || !contains(team.getJSONArray("members"), r.userId())) {
            return ReplacementServer.error(1103, "not a member of this team");
        }
        boolean reSubmit = "APPRAISEING".equals(hw.optString("status")) && "Y".equals(team.optString("re_commit"));
        if (!"IN_PRGRS".equals(hw.optString("status")) && !reSubmit) {
            return ReplacementServer.error(1102, "the homework takes no hand-in now");
        }
        JSONArray ids = InteractionApi.attachmentIds(json.optJSONArray("attachments") == null ? "[]"
                : json.getJSONArray("attachments").toString());
        for (int i = 0; i < ids.length(); i++) {
            if (s.table("attachment").get(ids.getString(i)) == null) {
                return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "attachment not uploaded");
            }
        }
        if (json.optString("content").trim().isEmpty() && ids.length() == 0) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "empty answer");
        }
        JSONObject result = result(s, hw, team.getString("id"));
        if (result == null) {
            String id = nextNumber(s, "hw_result");
            result = new JSONObject().put("id", id).put("homework_id", hw.getString("id")).put("team_id", team.getString("id"))
                    .put("create_time", ReplacementServer.now()).put("revision", 0);
            s.table("hw_result").put(id, result);
        }
        result.put("content", json.optString("content")).put("attachments", ids).put("user_id", r.userId())
                .put("update_time", ReplacementServer.now()).put("revision", result.optInt("revision") + 1);
        if (reSubmit) {
            team.put("re_commit", "N");
        }
        s.table("hw_result_record").put(s.newId(), new JSONObject().put("homework_id", hw.getString("id"))
                .put("team_id", team.getString("id")).put("user_id", r.userId()).put("create_time", ReplacementServer.now()));
        JSONArray members = team.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            InteractionApi.obtain(s, hw, members.getString(i));
        }
        return ReplacementServer.ok().put("rows", new JSONObject().put("id", result.getString("id")));
    }

    private static JSONObject allowReSubmit(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject hw = homework(s, r.param("homework_id"));
        if (hw == null) {
            return deleted();
        }
        if (!isTeacher(s, r.userId(), hw)) {
            return ReplacementServer.error(InteractionApi.NOT_ALLOWED, "only the class's teachers");
        }
        if (!"APPRAISEING".equals(hw.optString("status"))) {
            return ReplacementServer.error(1102, "the homework is not being appraised");
        }
        for (String teamId : r.param("team_ids").split(",")) {
            JSONObject team = s.table("hw_team").get(teamId.trim());
            if (team != null && hw.getString("id").equals(team.optString("homework_id"))) {
                team.put("re_commit", "Y");
            }
        }
        return ReplacementServer.ok();
    }

    private static JSONObject notHandIn(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject hw = homework(s, r.param("homework_id"));
        if (hw == null) {
            return deleted();
        }
        if ("APPRAISEING".equals(hw.optString("status"))) {
            return ReplacementServer.error(1102, "already appraising");
        }
        if ("END".equals(hw.optString("status"))) {
            return ReplacementServer.error(1103, "ended");
        }
        List<JSONObject> teams = teams(s, hw);
        int notJoined = 0;
        for (String userId : InteractionApi.students(s, hw.getString("clazz_course_id"))) {
            notJoined += teamOf(teams, userId) == null ? 1 : 0;
        }
        JSONArray list = new JSONArray();
        for (JSONObject team : teams) {
            if (result(s, hw, team.getString("id")) == null) {
                list.put(new JSONObject().put("team_title", team.optString("title"))
                        .put("members", people(s, team.getJSONArray("members"))));
            }
        }
        int results = countResults(s, hw);
        JSONObject info = new JSONObject().put("appraise_plan_flag", hw.optString("appraise_plan_flag"))
                .put("meet_flag", results - 1 >= hw.optInt("appraise_quota") ? "Y" : "N")
                .put("appraise_quota", hw.optInt("appraise_quota")).put("appraise_score", hw.optInt("appraise_score"))
                .put("result_count", results);
        return ReplacementServer.ok().put("rows", new JSONObject().put("type", "NO".equals(hw.optString("team_type")) ? "MEMBER" : "TEAM")
                .put("not_join_team_count", notJoined).put("not_hand_in_count", list.length()).put("appraise_info", info)
                .put("not_hand_in_list", list));
    }

    private static JSONObject notAppraised(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject hw = homework(s, r.param("homework_id"));
        if (hw == null || "END".equals(hw.optString("status"))) {
            return ReplacementServer.error(1101, "ended");
        }
        int notAppraisedResults = 0;
        JSONArray list = new JSONArray();
        for (JSONObject team : teams(s, hw)) {
            JSONObject result = result(s, hw, team.getString("id"));
            if (result != null && appraisals(s, result.getString("id")).isEmpty()) {
                notAppraisedResults++;
                list.put(new JSONObject().put("team_title", team.optString("title"))
                        .put("members", people(s, team.getJSONArray("members"))));
            }
        }
        int notFinished = 0;
        if ("EACH_OTHER".equals(hw.optString("appraise_type")) && "Y".equals(hw.optString("appraise_plan_flag"))) {
            for (String userId : InteractionApi.students(s, hw.getString("clazz_course_id"))) {
                notFinished += "N".equals(finishedPlan(s, hw, userId)) ? 1 : 0;
            }
        }
        return ReplacementServer.ok().put("data", new JSONObject().put("type", "NO".equals(hw.optString("team_type")) ? "MEMBER" : "TEAM")
                .put("not_appraise_count", notFinished).put("not_appraise_hw_count", notAppraisedResults)
                .put("not_appraise_list", list));
    }

    // ------------------------------------------------------------------ appraisal

    static List<JSONObject> appraisals(ReplacementServer s, String resultId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : s.table("hw_appraise").values()) {
            if (resultId.equals(a.optString("result_id"))) {
                list.add(a);
            }
        }
        return list;
    }

    static int itemScore(JSONObject appraisal, int itemId) {
        JSONArray items = appraisal.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.optJSONObject(i).optInt("id") == itemId) {
                return items.optJSONObject(i).optInt("score");
            }
        }
        return 0;
    }

    static JSONArray itemScores(JSONObject hw, JSONObject appraisal) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray items = hw == null ? null : hw.optJSONArray("appraise_items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            out.put(new JSONObject().put("id", item.getInt("id")).put("title", item.optString("title"))
                    .put("score", itemScore(appraisal, item.getInt("id"))));
        }
        return out;
    }

    /**
     * A result's score: the last score a teacher or the appointed appraiser gave, or with
     * EACH_OTHER the rounded mean of the students' sums; -1 before any appraisal.
     */
    static int score(ReplacementServer s, JSONObject hw, JSONObject result) {
        List<JSONObject> list = appraisals(s, result.optString("id"));
        if (list.isEmpty()) {
            return -1;
        }
        if (!"EACH_OTHER".equals(hw.optString("appraise_type"))) {
            JSONObject last = Collections.max(list, Comparator.comparing((JSONObject a) -> a.optString("create_time"))
                    .thenComparingLong(a -> a.optLong("seq")));
            return last.optInt("score");
        }
        int sum = 0;
        for (JSONObject a : list) {
            sum += a.optInt("score");
        }
        return Math.round((float) sum / list.size());
    }

    /** How many results the user has appraised in the homework. */
    static int appraisedBy(ReplacementServer s, JSONObject hw, String userId) {
        int count = 0;
        for (JSONObject a : s.table("hw_appraise").values()) {
            count += hw.optString("id").equals(a.optString("homework_id")) && userId.equals(a.optString("user_id")) ? 1 : 0;
        }
        return count;
    }

    /** "N" while a student still owes appraisals under the homework's appraisal plan, else "Y". */
    static String finishedPlan(ReplacementServer s, JSONObject hw, String userId) {
        boolean owes = "EACH_OTHER".equals(hw.optString("appraise_type")) && "Y".equals(hw.optString("appraise_plan_flag"))
                && InteractionApi.role(s, userId, hw.optString("clazz_course_id")) == 2
                && appraisedBy(s, hw, userId) < hw.optInt("appraise_quota");
        return owes ? "N" : "Y";
    }

    private static JSONObject saveAppraise(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject json = new JSONObject(r.param("json_content"));
        JSONObject result = s.table("hw_result").get(json.optString("result_id"));
        JSONObject hw = result == null ? null : homework(s, result.getString("homework_id"));
        if (hw == null) {
            return ReplacementServer.error(DELETED, "homework or result deleted");
        }
        if ("END".equals(hw.optString("status"))) {
            return ReplacementServer.error(1103, "ended");
        }
        if (!"APPRAISEING".equals(hw.optString("status"))) {
            return ReplacementServer.error(1102, "the homework is not being appraised");
        }
        String type = hw.optString("appraise_type");
        boolean teacher = isTeacher(s, r.userId(), hw);
        List<JSONObject> teams = teams(s, hw);
        JSONObject ownTeam = teamOf(teams, r.userId());
        if ("EACH_OTHER".equals(type)) {
            if (teacher || ownTeam == null || ownTeam.getString("id").equals(result.optString("team_id"))) {
                return ReplacementServer.error(InteractionApi.NOT_ALLOWED, "students appraise the other teams");
            }
            if (result(s, hw, ownTeam.getString("id")) == null) {
                return ReplacementServer.error(1105, "hand in first");
            }
        } else if (!teacher && !("APPRAISER".equals(type) && contains(hw.optJSONArray("appraisers"), r.userId()))) {
            return ReplacementServer.error(InteractionApi.NOT_ALLOWED, "not an appraiser of this homework");
        }
        JSONArray posted = json.optJSONArray("appraises") == null ? new JSONArray() : json.getJSONArray("appraises");
        JSONArray items = new JSONArray();
        int sum = 0, max = 0;
        for (int i = 0; i < posted.length(); i++) {
            JSONObject p = posted.getJSONObject(i);
            int score = p.optInt("score");
            boolean known = false;
            JSONArray defined = hw.optJSONArray("appraise_items");
            for (int j = 0; defined != null && j < defined.length(); j++) {
                known |= defined.getJSONObject(j).optInt("id") == p.optInt("appraise_item_id");
            }
            int low = "EACH_OTHER".equals(type) ? 0 : SCORE_MIN, high = "EACH_OTHER".equals(type) ? 5 : SCORE_MAX;
            if (!known || score < low || score > high) {
                return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "bad score");
            }
            items.put(new JSONObject().put("id", p.optInt("appraise_item_id")).put("score", score));
            sum += score;
            max = Math.max(max, score);
        }
        if (items.length() == 0) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "no score");
        }
        s.table("hw_appraise").put(result.getString("id") + "/" + r.userId(), new JSONObject()
                .put("homework_id", hw.getString("id")).put("result_id", result.getString("id"))
                .put("team_id", result.optString("team_id")).put("user_id", r.userId())
                .put("role_id", json.optInt("role_id")).put("items", items)
                .put("score", "EACH_OTHER".equals(type) ? sum : max).put("create_time", ReplacementServer.now())
                .put("seq", System.nanoTime()));
        // The team's members earn the result's score; a student who finished the appraisal plan its bonus.
        String ccId = hw.getString("clazz_course_id");
        JSONArray members = s.table("hw_team").get(result.optString("team_id")).getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            ClassApi.exp(s, ccId, members.getString(i), hw.getString("id"), "/result", Math.max(0, score(s, hw, result)));
        }
        if (InteractionApi.role(s, r.userId(), ccId) == 2 && "Y".equals(hw.optString("appraise_plan_flag"))
                && "Y".equals(finishedPlan(s, hw, r.userId()))) {
            ClassApi.exp(s, ccId, r.userId(), hw.getString("id"), "/appraising", hw.optInt("appraise_score"));
        }
        return ReplacementServer.ok().put("user_current_score", score(s, hw, result));
    }

    private static JSONObject userAppraisals(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject hw = homework(s, r.param("homework_id"));
        if (hw == null) {
            return deleted();
        }
        JSONArray rows = new JSONArray();
        for (JSONObject a : s.table("hw_appraise").values()) {
            if (hw.getString("id").equals(a.optString("homework_id")) && r.param("user_id").equals(a.optString("user_id"))) {
                JSONObject team = s.table("hw_team").get(a.optString("team_id"));
                rows.put(new JSONObject().put("team_id", a.optString("team_id"))
                        .put("team_title", team == null ? "" : team.optString("title")).put("score", a.optInt("score"))
                        .put("appraise_items", itemScores(hw, a)));
            }
        }
        return ReplacementServer.ok().put("user", CheckInApi.person(s, r.param("user_id"))).put("rows", rows);
    }

    private static JSONObject appraiseItems(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        Map<String, Integer> uses = new java.util.LinkedHashMap<>();
        for (JSONObject in : s.table("interaction").values()) {
            if (TYPE.equals(in.optString("type")) && "EACH_OTHER".equals(in.optString("appraise_type"))
                    && r.userId().equals(in.optString("operater_id"))) {
                JSONArray items = in.optJSONArray("appraise_items");
                for (int i = 0; items != null && i < items.length(); i++) {
                    uses.merge(items.getJSONObject(i).optString("title"), 1, Integer::sum);
                }
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Integer> e : uses.entrySet()) {
            rows.put(new JSONObject().put("title", e.getKey()).put("use_count", e.getValue()));
        }
        return ReplacementServer.ok().put("rows", rows);
    }

    // ------------------------------------------------------------------ comments

    private static JSONObject setComment(ReplacementServer s, ReplacementServer.Request r, String flag) throws Exception {
        JSONObject hw = homework(s, r.param("homework_id"));
        if (hw == null) {
            return deleted();
        }
        if (!isTeacher(s, r.userId(), hw)) {
            return ReplacementServer.error(InteractionApi.NOT_ALLOWED, "only the class's teachers");
        }
        hw.put("allow_comment", flag);
        return ReplacementServer.ok();
    }

    static List<JSONObject> comments(ReplacementServer s, String resultId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : s.table("hw_comment").values()) {
            if (resultId.equals(c.optString("result_id"))) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("timestamp_ms")));
        return list;
    }

    static long lastRead(ReplacementServer s, String resultId, String userId) {
        JSONObject read = s.table("hw_comment_read").get(resultId + "/" + userId);
        return read == null ? 0 : read.optLong("timestamp_ms");
    }

    /** A comment in the fields CommentListParser and CommentParser read. */
    static JSONObject comment(ReplacementServer s, JSONObject c, JSONObject hw, String viewer) throws Exception {
        JSONObject author = CheckInApi.person(s, c.getString("user_id"));
        JSONObject ref = c.optString("ref_user_id").isEmpty() ? null : CheckInApi.person(s, c.getString("ref_user_id"));
        JSONObject like = InteractionApi.likeInfo(s, "HW_COMMENT", c.getString("id"), viewer);
        return new JSONObject().put("id", c.getString("id")).put("user_id", c.getString("user_id"))
                .put("full_name", author.getString("full_name")).put("avatar_url", author.getString("avatar_url"))
                .put("result_id", c.getString("result_id")).put("parent_id", c.optString("parent_id"))
                .put("ref_user_id", c.optString("ref_user_id")).put("ref_full_name", ref == null ? "" : ref.getString("full_name"))
                .put("ref_avatar_url", ref == null ? "" : ref.getString("avatar_url")).put("content", c.optString("content"))
                .put("commenter", hw != null && isTeacher(s, c.getString("user_id"), hw) ? "TEACHER" : "STUDENT")
                .put("level1_id", c.optString("level1_id")).put("timestamp_ms", c.optLong("timestamp_ms"))
                .put("timestampMs", c.optLong("timestamp_ms")).put("create_time", c.optString("create_time"))
                .put("like_count", like.getInt("like_count")).put("ilike", like.getString("ilike"))
                .put("like_score", String.valueOf(like.getInt("score")));
    }

    private static JSONObject listComments(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject result = s.table("hw_result").get(r.param("result_id"));
        JSONObject hw = result == null ? null : homework(s, result.getString("homework_id"));
        if (hw == null) {
            return ReplacementServer.error(DELETED, "homework or result deleted");
        }
        int pageSize = Math.max(1, number(r.param("page_size")));
        long after = r.param("timestamp_ms").isEmpty() ? 0 : Long.parseLong(r.param("timestamp_ms"));
        String level1 = r.param("level1_id");
        boolean top = level1.isEmpty() || "-1".equals(level1);
        List<JSONObject> all = comments(s, result.getString("id"));
        List<JSONObject> page = new ArrayList<>();
        boolean more = false;
        for (JSONObject c : all) {
            boolean inList = top ? "-1".equals(c.optString("parent_id")) : level1.equals(c.optString("level1_id"))
                    && !level1.equals(c.optString("id"));
            if (inList && c.optLong("timestamp_ms") > after) {
                if (page.size() == pageSize) {
                    more = true;
                    break;
                }
                page.add(c);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject c : page) {
            JSONObject out = comment(s, c, hw, r.userId());
            if (top) {
                JSONArray replies = new JSONArray();
                boolean moreReplies = false;
                for (JSONObject reply : all) {
                    if (c.getString("id").equals(reply.optString("level1_id")) && !c.getString("id").equals(reply.optString("id"))) {
                        if (replies.length() == pageSize) {
                            moreReplies = true;
                            break;
                        }
                        replies.put(comment(s, reply, hw, r.userId()));
                    }
                }
                out.put("level2_list", new JSONObject().put("has_more", moreReplies ? "Y" : "N")
                        .put("level1_id", c.getString("id")).put("rows", replies));
            }
            rows.put(out);
        }
        String readKey = result.getString("id") + "/" + r.userId();
        long lastRead = lastRead(s, result.getString("id"), r.userId());
        s.table("hw_comment_read").put(readKey, new JSONObject().put("timestamp_ms", System.currentTimeMillis()));
        return ReplacementServer.ok().put("rows", new JSONObject().put("last_read_timestamp_ms", lastRead)
                .put("has_more", more ? "Y" : "N").put("rows", rows));
    }

    private static JSONObject saveComment(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject result = s.table("hw_result").get(r.param("result_id"));
        JSONObject hw = result == null ? null : homework(s, result.getString("homework_id"));
        if (hw == null) {
            return ReplacementServer.error(DELETED, "homework or result deleted");
        }
        if (!"Y".equals(hw.optString("allow_comment"))) {
            return ReplacementServer.error(1102, "comments are closed");
        }
        if (InteractionApi.role(s, r.userId(), hw.getString("clazz_course_id")) == 0) {
            return ReplacementServer.error(1103, "not a member of the class");
        }
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "empty comment");
        }
        String parentId = r.param("parent_id").isEmpty() ? "-1" : r.param("parent_id");
        JSONObject parent = "-1".equals(parentId) ? null : s.table("hw_comment").get(parentId);
        if (!"-1".equals(parentId) && (parent == null || !result.getString("id").equals(parent.optString("result_id")))) {
            return ReplacementServer.error(1103, "no such comment");
        }
        String id = nextNumber(s, "hw_comment");
        long now = System.currentTimeMillis();
        for (JSONObject c : s.table("hw_comment").values()) {
            now = Math.max(now, c.optLong("timestamp_ms") + 1);
        }
        JSONObject c = new JSONObject().put("id", id).put("result_id", result.getString("id")).put("parent_id", parentId)
                .put("level1_id", parent == null ? id : parent.optString("level1_id"))
                .put("user_id", r.userId()).put("ref_user_id", parent == null ? "" : parent.getString("user_id"))
                .put("content", content).put("timestamp_ms", now).put("create_time", ReplacementServer.now());
        s.table("hw_comment").put(id, c);
        return ReplacementServer.ok().put("rows", comment(s, c, hw, r.userId()));
    }
}
