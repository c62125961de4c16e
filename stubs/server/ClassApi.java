// Part of the replacement for the app's backend: schools and books for creating a class, the classes themselves (create, copy, join with the invitation code, leave, close, delete), their members and roles, notices, class messages, score pages and shares, and forwarding and leading interactions between classes.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reference data, seeded with a few plain entries: table "province" (rows by id with name and
 * cn_spell_initial), "school" (by id: name, province_id, cn_spell_initial, cn_spell,
 * allow_create_dept_flag), "department" (by id: name, school_id, cn_spell_initial), "book" (by id:
 * name, author, publisher, school_id) and "course" (by id: course_name, creater_id).
 * <p>
 * Table "clazzcourse" holds a class by id with the keys of AccountApi.CLASS_REQUIRED and
 * CLASS_OPTIONAL (as AccountApi's my_cc hands them out); table "member" a membership by id with
 * clazz_course_id, user_id, join_time, role_id (2 student, 3 assistant), was_assistant and score.
 * The creator is no member row.
 * <p>
 * Table "ccmsg" keeps a class's notices (kind NOTICE) and its system messages (kind SYS: joins,
 * leaves, removals, closing) by id with clazz_course_id, content, creater_id and create_time;
 * table "ccmsg_read" who read which notice (rows by notice_id/user_id). A notice also adds a row
 * to AccountApi's table "pn" for each member.
 * <p>
 * A member's records list ResourceApi's tables "ccfile_view" and "res_video_record".
 * Forwarding an interaction copies its row of InteractionApi's table "interaction" into the
 * teacher's other classes; leading one (the interaction library) copies it from another of them.
 * The web page "user" (/web/?c=user&m=...) shows a user's score summary or share.
 * <p>
 * Table "exp" is the one record of the experience students earn: a row a student and thing done
 * (key source/user_id plus a part name) with clazz_course_id, user_id, source (the id of the
 * resource, interaction or class performance scoring it came from) and score. A member's score is
 * its sum in the class and the user row's student_score its sum over all classes; {@link #exp}
 * keeps both in step.
 * <p>
 * A teacher's score (teacher_score) is TEACH_POINTS (10) for each resource the user released,
 * interaction the user held (started: votes, brainstorms, Q&amp;A, tests and homework), check-in
 * the user held and class performance scoring the user gave, as they stand now; {@link
 * #teacherScore} counts it from those rows wherever it is replied.
 */
final class ClassApi {
    static final int PAGE_SIZE = 20;
    static final int TEACH_POINTS = 10;
    static final int ROLE_STUDENT = 2;
    static final int ROLE_ASSISTANT = 3;

    private ClassApi() {
    }

    static void register(ReplacementServer s) {
        seed(s);
        // ---- schools, departments, books, courses
        s.route("province", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject p : s.table("province").values()) {
                data.put(new JSONObject().put("id", p.getString("id")).put("name", p.getString("name"))
                        .put("cn_spell_initial", p.getString("cn_spell_initial")));
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("school", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject school : s.table("school").values()) {
                if ((r.param("province_id").isEmpty() || r.param("province_id").equals(school.optString("province_id")))
                        && contains(school.optString("name"), r.param("search_text"))) {
                    data.put(schoolRow(school));
                }
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("school/list_history", r -> schoolHistory(s, r));
        s.route("school/get_school_by_name", r -> {
            JSONObject school = schoolByName(s, r.param("school_name"));
            return school == null ? ReplacementServer.error(1101, "no such school")
                    : ReplacementServer.ok().put("row", schoolRow(school));
        });
        s.route("school/apply_create_school", r -> applySchool(s, r));
        s.route("department", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject d : s.table("department").values()) {
                if (d.optString("school_id").equals(r.param("school_id")) && contains(d.optString("name"), r.param("search_text"))) {
                    data.put(new JSONObject().put("id", d.getString("id")).put("name", d.getString("name"))
                            .put("school_id", d.getString("school_id")).put("cn_spell_initial", d.optString("cn_spell_initial", "#")));
                }
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("book/query_v2", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject book : s.table("book").values()) {
                if (contains(book.optString("name"), r.param("search_text")) || contains(book.optString("author"), r.param("search_text"))) {
                    boolean ofSchool = !book.optString("school_id").isEmpty()
                            && book.optString("school_id").equals(r.user.optString("school_id"));
                    data.put(new JSONObject().put("id", book.getString("id")).put("name", book.getString("name"))
                            .put("author", book.optString("author")).put("publisher", book.optString("publisher"))
                            .put("small_cover_url", "").put("cover_url", "").put("school_flag", ofSchool ? "Y" : "N")
                            .put("available_flag", "Y"));
                }
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("course/list_course", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject course : s.table("course").values()) {
                if (r.userId().equals(course.optString("creater_id"))) {
                    data.put(new JSONObject().put("id", course.getString("id")).put("course_name", course.getString("course_name")));
                }
            }
            return ReplacementServer.ok().put("data", data);
        });
        // ---- classes
        s.route("clazzcourse/save", r -> saveClass(s, r, null));
        s.route("clazzcourse/create_from", r -> {
            JSONObject source = s.table("clazzcourse").get(r.param("source_clazz_course_id"));
            if (source == null) {
                return ReplacementServer.error(2002, "no such class");
            }
            return saveClass(s, r, source);
        });
        s.route("clazzcourse/get_by_invitation_code", r -> {
            JSONObject clazz = null;
            for (JSONObject c : s.table("clazzcourse").values()) {
                if (!r.param("invitation_code").isEmpty() ? r.param("invitation_code").equals(c.optString("invitation_code"))
                        : r.param("clazz_course_id").equals(c.optString("id"))) {
                    clazz = c;
                }
            }
            if (clazz == null) {
                return ReplacementServer.error(1003, "no class with this invitation code");
            }
            JSONObject profile = AccountApi.profile(s, r.user);
            return ReplacementServer.ok().put("data", classData(s, clazz))
                    .put("accept_agreement", r.user.optString("accept_agreement_flag"))
                    .put("profile_complete_flag", profile.getString("profile_complete_flag"));
        });
        s.route("clazzcourse/join_cc", r -> joinClass(s, r));
        s.route("clazzcourse/leave_cc", r -> {
            JSONObject member = member(s, r.param("clazz_course_id"), r.userId());
            if (member == null) {
                return ReplacementServer.error(2002, "not in this class");
            }
            s.table("member").remove(member.getString("id"));
            systemMessage(s, r.param("clazz_course_id"), AccountApi.displayName(r.user) + " left the class.");
            return ReplacementServer.ok();
        });
        s.route("clazzcourse/close_cc", r -> {
            JSONObject clazz = ownClass(s, r, r.param("id"));
            if (clazz == null) {
                return ReplacementServer.error(1002, "not the teacher of this class");
            }
            clazz.put("status", "CLOSED").put("last_update_time", ReplacementServer.now());
            systemMessage(s, clazz.getString("id"), "The class was closed.");
            return ReplacementServer.ok();
        });
        s.route("clazzcourse/delete_by_id", r -> {
            JSONObject clazz = ownClass(s, r, r.param("clazz_course_id"));
            if (clazz == null) {
                return ReplacementServer.error(1002, "not the teacher of this class");
            }
            String id = clazz.getString("id");
            s.table("clazzcourse").remove(id);
            for (String table : new String[] { "member", "ccmsg", "pn" }) {
                s.table(table).values().removeIf(row -> id.equals(row.optString("clazz_course_id")));
            }
            return ReplacementServer.ok();
        });
        s.route("clazzcourse/save_join_flag", r -> {
            JSONObject clazz = ownClass(s, r, r.param("id"));
            if (clazz == null) {
                return ReplacementServer.error(1002, "not the teacher of this class");
            }
            if (!"Y".equals(r.param("flag")) && !"N".equals(r.param("flag"))) {
                return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "flag must be Y or N");
            }
            clazz.put("join_allowed_flag", r.param("flag"));
            return ReplacementServer.ok();
        });
        s.route("clazzcourse/remove_member", r -> {
            if (ownClass(s, r, r.param("clazz_course_id")) == null) {
                return ReplacementServer.error(1002, "not the teacher of this class");
            }
            if (r.userId().equals(r.param("user_id"))) {
                return ReplacementServer.error(1101, "the teacher cannot remove himself");
            }
            JSONObject member = member(s, r.param("clazz_course_id"), r.param("user_id"));
            if (member == null) {
                return ReplacementServer.error(2002, "not a member");
            }
            if (member.optInt("role_id") == ROLE_ASSISTANT) {
                return ReplacementServer.error(1102, "an assistant cannot be removed");
            }
            s.table("member").remove(member.getString("id"));
            JSONObject user = s.table("user").get(r.param("user_id"));
            systemMessage(s, r.param("clazz_course_id"), (user == null ? "" : AccountApi.displayName(user)) + " was removed from the class.");
            return ReplacementServer.ok();
        });
        s.route("clazzcourse/set_role", r -> {
            if (ownClass(s, r, r.param("cc_id")) == null) {
                return ReplacementServer.error(1002, "not the teacher of this class");
            }
            JSONObject member = member(s, r.param("cc_id"), r.param("user_id"));
            int role = parseInt(r.param("role_id"));
            if (member == null) {
                return ReplacementServer.error(1102, "not a member");
            }
            if (role != ROLE_STUDENT && role != ROLE_ASSISTANT) {
                return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "no such role");
            }
            member.put("role_id", role).put("was_assistant", member.optBoolean("was_assistant") || role == ROLE_ASSISTANT);
            return ReplacementServer.ok();
        });
        // ---- members
        s.route("member/list_member", r -> listMembers(s, r));
        s.route("member/list_basic_member", r -> {
            JSONObject clazz = s.table("clazzcourse").get(r.param("clazz_course_id"));
            if (clazz == null || !AccountApi.inClass(s, r.userId(), clazz)) {
                return ReplacementServer.error(2002, "not in this class");
            }
            JSONArray rows = new JSONArray();
            if ("Y".equals(r.param("include_creater"))) {
                addBasic(s, rows, clazz.optString("creater_id"), 1, r.param("keyword"));
            }
            for (JSONObject m : members(s, clazz.getString("id"))) {
                addBasic(s, rows, m.getString("user_id"), m.optInt("role_id", ROLE_STUDENT), r.param("keyword"));
            }
            return ReplacementServer.ok().put("rows", rows);
        });
        s.route("member/list_role_in_cc", r -> {
            JSONObject clazz = s.table("clazzcourse").get(r.param("cc_id"));
            JSONArray rows = new JSONArray();
            JSONObject member = member(s, r.param("cc_id"), r.param("user_id"));
            if (clazz != null && r.param("user_id").equals(clazz.optString("creater_id"))) {
                rows.put(new JSONObject().put("role_id", 1));
            } else if (member != null && (member.optInt("role_id") == ROLE_ASSISTANT
                    || "Y".equals(r.param("include_his")) && member.optBoolean("was_assistant"))) {
                // The roles beyond student that the member holds (include_his: or held) in the class.
                rows.put(new JSONObject().put("role_id", ROLE_ASSISTANT));
            }
            return ReplacementServer.ok().put("rows", rows);
        });
        // ---- notices and class messages
        s.route("ccmsg/send_cc_notice", r -> {
            List<String> ids = new ArrayList<>();
            for (String id : r.param("cc_ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            return sendNotice(s, r, ids, r.param("content"));
        });
        s.route("ccmsg/save", r -> sendNotice(s, r, Collections.singletonList(r.param("clazz_course_id")), r.param("msg")));
        s.route("ccmsg/delete", r -> {
            JSONObject notice = s.table("ccmsg").get(r.param("msg_id"));
            if (notice == null) {
                return ReplacementServer.error(1101, "the notice was deleted");
            }
            if (!r.userId().equals(notice.optString("creater_id"))) {
                return ReplacementServer.error(1002, "not the sender of this notice");
            }
            s.table("ccmsg").remove(notice.getString("id"));
            s.table("ccmsg_read").values().removeIf(row -> notice.optString("id").equals(row.optString("notice_id")));
            return ReplacementServer.ok();
        });
        s.route("ccmsg/list_cc_notice", r -> {
            JSONArray data = new JSONArray();
            List<JSONObject> notices = messages(s, r.param("cc_id"), "NOTICE");
            int from = parseInt(r.param("marker"));
            for (int i = from; i < notices.size() && i < from + PAGE_SIZE; i++) {
                JSONObject n = notices.get(i);
                data.put(new JSONObject().put("id", n.getString("id")).put("content", n.getString("content"))
                        .put("creater_name", n.optString("creater_name")).put("create_time", n.getString("create_time"))
                        .put("read_flag", read(s, n, r.userId()) ? "Y" : "N").put("read_count", readers(s, n).size()));
            }
            boolean more = from + PAGE_SIZE < notices.size();
            return ReplacementServer.ok().put("data", data).put("has_more", more ? "Y" : "N")
                    .put("marker", String.valueOf(Math.min(from + PAGE_SIZE, notices.size())));
        });
        s.route("ccmsg/index", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject n : messages(s, r.param("clazz_course_id"), "NOTICE")) {
                data.put(new JSONObject().put("id", n.getString("id")).put("clazz_course_id", n.getString("clazz_course_id"))
                        .put("content", n.getString("content")).put("creater_id", n.getString("creater_id"))
                        .put("create_time", n.getString("create_time")));
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("ccmsg/mark_notice_read", r -> {
            JSONObject notice = s.table("ccmsg").get(r.param("notice_id"));
            if (notice == null) {
                return ReplacementServer.error(1101, "the notice was deleted");
            }
            s.table("ccmsg_read").put(notice.getString("id") + "/" + r.userId(), new JSONObject()
                    .put("notice_id", notice.getString("id")).put("user_id", r.userId()).put("create_time", ReplacementServer.now()));
            return ReplacementServer.ok();
        });
        s.route("ccmsg/get_notice_view_info", r -> {
            JSONObject notice = s.table("ccmsg").get(r.param("notice_id"));
            if (notice == null) {
                return ReplacementServer.error(1101, "the notice was deleted");
            }
            JSONArray viewed = new JSONArray();
            JSONArray unview = new JSONArray();
            List<String> readers = readers(s, notice);
            for (JSONObject m : members(s, notice.getString("clazz_course_id"))) {
                JSONObject user = s.table("user").get(m.getString("user_id"));
                JSONObject row = new JSONObject().put("user_id", m.getString("user_id"))
                        .put("full_name", user == null ? "" : AccountApi.displayName(user))
                        .put("student_no", user == null ? "" : user.optString("student_no"));
                (readers.contains(m.getString("user_id")) ? viewed : unview).put(row);
            }
            return ReplacementServer.ok().put("data", new JSONObject().put("viewed", viewed).put("unview", unview));
        });
        s.route("ccmsg/list_cc_msg", r -> {
            JSONArray data = new JSONArray();
            List<JSONObject> list = messages(s, r.param("cc_id"), "SYS");
            int from = parseInt(r.param("marker"));
            for (int i = from; i < list.size() && i < from + PAGE_SIZE; i++) {
                data.put(new JSONObject().put("content", list.get(i).getString("content"))
                        .put("create_time", list.get(i).getString("create_time")));
            }
            // Listing them marks the class's system messages seen.
            r.user.put("sys_msg_seen_" + r.param("cc_id"), list.size());
            return ReplacementServer.ok().put("data", data).put("has_more", from + PAGE_SIZE < list.size() ? "Y" : "N")
                    .put("marker", String.valueOf(Math.min(from + PAGE_SIZE, list.size())));
        });
        s.route("ccmsg/get_last_msg", r -> {
            List<JSONObject> sys = messages(s, r.param("cc_id"), "SYS");
            List<JSONObject> notices = messages(s, r.param("cc_id"), "NOTICE");
            int unreadNotices = 0;
            for (JSONObject n : notices) {
                if (!read(s, n, r.userId())) {
                    unreadNotices++;
                }
            }
            JSONObject data = new JSONObject();
            if (!sys.isEmpty()) {
                data.put("last_sys_msg", lastMessage(sys.get(0), sys.size() - r.user.optInt("sys_msg_seen_" + r.param("cc_id"))));
            }
            if (!notices.isEmpty()) {
                data.put("last_notice", lastMessage(notices.get(0), unreadNotices));
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("ccmsg/mark_pn_as_read", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject push : s.table("pn").values()) {
                if (r.userId().equals(push.optString("user_id"))
                        && r.param("clazz_course_id").equals(push.optString("clazz_course_id"))) {
                    push.put("read", "Y");
                }
            }
            for (JSONObject clazz : s.table("clazzcourse").values()) {
                if (AccountApi.inClass(s, r.userId(), clazz)) {
                    int count = 0;
                    for (JSONObject push : s.table("pn").values()) {
                        if (r.userId().equals(push.optString("user_id")) && !"Y".equals(push.optString("read"))
                                && clazz.getString("id").equals(push.optString("clazz_course_id"))) {
                            count++;
                        }
                    }
                    data.put(new JSONObject().put("clazz_course_id", clazz.getString("id")).put("count", count));
                }
            }
            return ReplacementServer.ok().put("data", data);
        });
        // ---- forwarding an interaction to the teacher's other classes (resources: ResourceApi)
        s.route("interaction/forward", r -> forwardInteraction(s, r));
        // ---- leading interactions of the teacher's other classes of the course into a class
        s.route("cc_lib/list_interaction", r -> interactionLibrary(s, r));
        s.route("interaction/import_interaction_from_libraries_v2", r -> importInteractions(s, r));
        // ---- a member's records of the resources (ResourceApi's ccfile_view and res_video_record)
        s.route("user_record/list_user_view_file", r -> {
            JSONObject clazz = s.table("clazzcourse").get(r.param("clazz_course_id"));
            if (clazz == null || !AccountApi.inClass(s, r.userId(), clazz)) {
                return ReplacementServer.error(2002, "not in this class");
            }
            JSONArray data = new JSONArray();
            for (JSONObject view : s.table("ccfile_view").values()) {
                JSONObject file = s.table("ccfile").get(view.optString("file_id"));
                if (file != null && r.param("user_id").equals(view.optString("user_id"))
                        && clazz.getString("id").equals(view.optString("clazz_course_id"))) {
                    data.put(new JSONObject().put("name", file.optString("name")).put("ext_name", file.optString("ext_name")));
                }
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("cc_record/list_res_video_record", r -> {
            JSONObject clazz = s.table("clazzcourse").get(r.param("clazz_course_id"));
            if (clazz == null || !AccountApi.inClass(s, r.userId(), clazz)) {
                return ReplacementServer.error(2002, "not in this class");
            }
            JSONArray data = new JSONArray();
            int total = 0;
            for (JSONObject record : s.table("res_video_record").values()) {
                JSONObject file = s.table("ccfile").get(record.optString("res_id"));
                if (file != null && r.param("user_id").equals(record.optString("user_id"))
                        && clazz.getString("id").equals(record.optString("clazz_course_id"))) {
                    int duration = record.optInt("duration");
                    data.put(new JSONObject().put("id", data.length() + 1).put("media_title", file.optString("name"))
                            .put("progress", duration <= 0 ? 0 : Math.min(100, 100 * record.optInt("watch_to") / duration)));
                    total += record.optInt("watch_to");
                }
            }
            return ReplacementServer.ok().put("data", data).put("total_watch_to", total);
        });
        // No call records reading a digital book or watching its videos, so these lists stay empty.
        s.route("book_record/list_book_video_record", r -> ReplacementServer.ok().put("data", new JSONArray()));
        for (String path : new String[] { "file/get_mark", "file/get_timeline", "file/get_read_report" }) {
            s.route(path, r -> ReplacementServer.ok().put("data", new JSONArray()).put("page", 1).put("page_count", 1)
                    .put("row_count", 0));
        }
        // ---- pages and shares
        s.page("user", exchange -> scorePage(s, exchange));
        s.route("user_record/gen_student_score_share_url", r -> {
            // Without a class it is the caller's own summary over all classes.
            JSONObject member = member(s, r.param("clazz_course_id"), r.param("user_id"));
            boolean own = r.param("clazz_course_id").isEmpty() && r.userId().equals(r.param("user_id"));
            if (member == null && !own) {
                return ReplacementServer.error(2002, "not in this class");
            }
            String url = s.baseUrl() + "/web/?d=mob&c=user&m=student_score_share&user_id=" + r.param("user_id")
                    + "&clazz_course_id=" + r.param("clazz_course_id");
            return ReplacementServer.ok().put("share_url", url).put("position", parseInt(r.param("user_position")));
        });
        s.route("user_record/gen_teacher_score_share_url", r -> {
            // position: the share of teachers (users with a class) whose score is higher, in percent.
            List<String> teachers = new ArrayList<>();
            for (JSONObject clazz : s.table("clazzcourse").values()) {
                if (!teachers.contains(clazz.optString("creater_id"))) {
                    teachers.add(clazz.optString("creater_id"));
                }
            }
            int higher = 0;
            int own = teacherScore(s, r.userId());
            for (String id : teachers) {
                JSONObject user = s.table("user").get(id);
                if (user != null && teacherScore(s, id) > own) {
                    higher++;
                }
            }
            double position = teachers.isEmpty() ? 0 : 100.0 * higher / teachers.size();
            return ReplacementServer.ok().put("share_url", s.baseUrl() + "/web/?d=mob&c=user&m=teacher_score_share&user_id="
                    + r.userId()).put("position", position);
        });
    }

    /**
     * The score pages (/web/?c=user&m=...): a student's experience (in a class: its score there
     * and place among the members), a teacher's charm; the summaries come with the user's one-time
     * token and offer the app's share link, the share pages are public.
     */
    private static void scorePage(ReplacementServer s, com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
        java.util.Map<String, String> p = new java.util.HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String m = p.getOrDefault("m", "");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        synchronized (s) {
            JSONObject token = s.table("onetime_token").get(p.getOrDefault("onetimeToken", ""));
            String shown = p.getOrDefault("user_id", "");
            if (shown.isEmpty() && token != null) {
                shown = token.optString("user_id");
            }
            JSONObject user = m.endsWith("_share") || token != null ? s.table("user").get(shown) : null;
            if (user == null) {
                html.append("<p>Please open the page again.</p>");
            } else if (m.startsWith("teacher")) {
                html.append("<h3>").append(AccountApi.displayName(user)).append("</h3><p>Charm: ")
                        .append(teacherScore(s, shown)).append("</p>");
            } else {
                html.append("<h3>").append(AccountApi.displayName(user)).append("</h3>");
                JSONObject member = member(s, p.getOrDefault("clazz_course_id", ""), user.optString("user_id"));
                if (member != null) {
                    int place = 1;
                    for (JSONObject other : members(s, member.optString("clazz_course_id"))) {
                        place += other.optInt("score") > member.optInt("score") ? 1 : 0;
                    }
                    html.append("<p>Experience: ").append(member.optInt("score")).append("</p><p>Place: ").append(place).append("</p>");
                } else {
                    html.append("<p>Experience: ").append(user.optInt("student_score")).append("</p>");
                }
            }
        }
        if (!m.endsWith("_share")) {
            html.append("<p><a href=\"http://localhost/share.action\">Share</a></p>");
        }
        byte[] data = html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, data.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    // ------------------------------------------------------------------ seed data

    private static void seed(ReplacementServer s) {
        try {
            String[][] provinces = { { "11", "North Province", "N" }, { "31", "East Province", "E" }, { "44", "South Province", "S" } };
            for (String[] p : provinces) {
                s.table("province").put(p[0], new JSONObject().put("id", p[0]).put("name", p[1]).put("cn_spell_initial", p[2]));
            }
            String[][] schools = { { "1001", "North City University", "11", "Y" }, { "1002", "North Teachers College", "11", "N" },
                    { "3101", "East Harbour University", "31", "Y" }, { "4401", "South Valley Institute", "44", "Y" } };
            for (String[] sc : schools) {
                s.table("school").put(sc[0], new JSONObject().put("id", sc[0]).put("name", sc[1]).put("province_id", sc[2])
                        .put("cn_spell_initial", sc[1].substring(0, 1)).put("cn_spell", sc[1].toLowerCase())
                        .put("allow_create_dept_flag", sc[3]));
            }
            String[][] departments = { { "100101", "Computer Science", "1001" }, { "100102", "Mathematics", "1001" },
                    { "100201", "Education", "1002" }, { "310101", "Physics", "3101" }, { "440101", "Chemistry", "4401" } };
            for (String[] d : departments) {
                s.table("department").put(d[0], new JSONObject().put("id", d[0]).put("name", d[1]).put("school_id", d[2])
                        .put("cn_spell_initial", d[1].substring(0, 1)));
            }
            String[][] books = { { "B1", "Introduction to Programming", "A. Writer", "Campus Press", "1001" },
                    { "B2", "Linear Algebra", "B. Author", "Open Press", "" }, { "B3", "General Physics", "C. Teacher", "Open Press", "" } };
            for (String[] b : books) {
                s.table("book").put(b[0], new JSONObject().put("id", b[0]).put("name", b[1]).put("author", b[2])
                        .put("publisher", b[3]).put("school_id", b[4]));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ schools

    static JSONObject schoolRow(JSONObject school) throws Exception {
        return new JSONObject().put("id", school.getString("id")).put("name", school.getString("name"))
                .put("province_id", school.optString("province_id")).put("cn_spell_initial", school.optString("cn_spell_initial", "#"))
                .put("cn_spell", school.optString("cn_spell")).put("allow_create_dept_flag", school.optString("allow_create_dept_flag", "Y"));
    }

    private static JSONObject schoolByName(ReplacementServer s, String name) {
        for (JSONObject school : s.table("school").values()) {
            if (school.optString("name").equalsIgnoreCase(name.trim())) {
                return school;
            }
        }
        return null;
    }

    /** The user's own school and those of the classes the user created, the newest first. */
    private static JSONObject schoolHistory(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        List<String> ids = new ArrayList<>();
        List<JSONObject> classes = new ArrayList<>(s.table("clazzcourse").values());
        Collections.reverse(classes);
        if (!r.user.optString("school_id").isEmpty()) {
            ids.add(r.user.optString("school_id"));
        }
        for (JSONObject clazz : classes) {
            if (r.userId().equals(clazz.optString("creater_id")) && !ids.contains(clazz.optString("school_id"))) {
                ids.add(clazz.optString("school_id"));
            }
        }
        JSONArray data = new JSONArray();
        for (String id : ids) {
            JSONObject school = s.table("school").get(id);
            if (school != null) {
                data.put(schoolRow(school));
            }
        }
        return ReplacementServer.ok().put("data", data);
    }

    /** A school that is not listed yet: the applicant's phone number is needed, then it is listed. */
    private static JSONObject applySchool(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        if (!r.param("phone_number").matches(AccountApi.PHONE)) {
            return ReplacementServer.error(1101, "phone number wrong");
        }
        String name = r.param("school_name").trim();
        if (name.isEmpty() || s.table("province").get(r.param("province_id")) == null) {
            return ReplacementServer.error(1102, "school name or province missing");
        }
        JSONObject school = schoolByName(s, name);
        if (school != null) {
            return ReplacementServer.error(1103, "the school is listed").put("row", schoolRow(school));
        }
        String id = s.newId();
        school = new JSONObject().put("id", id).put("name", name).put("province_id", r.param("province_id"))
                .put("cn_spell_initial", name.substring(0, 1).toUpperCase()).put("cn_spell", name.toLowerCase())
                .put("allow_create_dept_flag", "Y").put("applicant_id", r.userId()).put("applicant_phone", r.param("phone_number"));
        s.table("school").put(id, school);
        return ReplacementServer.ok().put("row", schoolRow(school));
    }

    // ------------------------------------------------------------------ classes

    /** Creates a class (source null, or a copy of source) or, with an id, edits the caller's class. */
    private static JSONObject saveClass(ReplacementServer s, ReplacementServer.Request r, JSONObject source) throws Exception {
        JSONObject clazz;
        boolean edit = source == null && !r.param("id").isEmpty();
        if (edit) {
            clazz = ownClass(s, r, r.param("id"));
            if (clazz == null) {
                return ReplacementServer.error(1002, "not the teacher of this class");
            }
        } else {
            clazz = new JSONObject();
        }
        JSONObject school = s.table("school").get(r.param("school_id"));
        if (school == null) {
            return ReplacementServer.error(1102, "no such school");
        }
        if (r.param("clazz_name").trim().isEmpty() || r.param("course_name").trim().isEmpty()) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "class and course name needed");
        }
        JSONObject department = null;
        if (!r.param("department_name").trim().isEmpty()) {
            department = department(s, school, r.param("department_name").trim());
            if (department == null) {
                return ReplacementServer.error(1101, "departments of this school cannot be added");
            }
        }
        JSONObject userSchool = null;
        if (!r.param("creater_school_id").isEmpty()) {
            userSchool = s.table("school").get(r.param("creater_school_id"));
            if (userSchool == null) {
                return ReplacementServer.error(1104, "no such school for the teacher");
            }
            if (!r.param("creater_department_name").trim().isEmpty()
                    && department(s, userSchool, r.param("creater_department_name").trim()) == null) {
                return ReplacementServer.error(1105, "departments of the teacher's school cannot be added");
            }
        }
        String now = ReplacementServer.now();
        if (!edit) {
            String id = s.newId();
            clazz.put("id", id).put("status", "OPEN").put("create_time", now).put("creater_id", r.userId())
                    .put("invitation_code", newInvitationCode(s)).put("clazz_id", s.newId()).put("join_allowed_flag", "Y")
                    .put("is_cover_manul_set", "N");
            for (String key : new String[] { "member", "interaction", "res", "notice" }) {
                clazz.put(key + "_last_update_time", now).put(key + "_updated", "N");
            }
            if (source != null) {
                for (String key : new String[] { "learning_requirements", "teaching_schedule", "exam_arrange", "cover_url1",
                        "cover_url2", "is_cover_manul_set", "stat_type" }) {
                    if (source.has(key)) {
                        clazz.put(key, source.get(key));
                    }
                }
            }
            s.table("clazzcourse").put(id, clazz);
        }
        clazz.put("last_update_time", now).put("clazz_name", r.param("clazz_name").trim())
                .put("course_name", r.param("course_name").trim()).put("course_id", course(s, r.userId(), r.param("course_name").trim()))
                .put("school_id", school.getString("id")).put("school_name", school.getString("name"))
                .put("department_id", department == null ? "" : department.getString("id"))
                .put("department_name", department == null ? "" : department.getString("name"));
        JSONObject book = s.table("book").get(r.param("digital_book_id"));
        clazz.put("digital_book_id", book == null ? "-1" : book.getString("id"))
                .put("digital_book_title", book == null ? "" : book.getString("name"));
        for (String key : new String[] { "learning_requirements", "teaching_schedule", "exam_arrange", "stat_type" }) {
            if (r.params.containsKey(key)) {
                clazz.put(key, r.param(key));
            }
        }
        ReplacementServer.Upload cover = r.files.get("userfile");
        if (cover != null) {
            String url = s.saveFile(cover.fileName, cover.data);
            clazz.put("cover_url1", url).put("cover_url2", url).put("is_cover_manul_set", "Y");
        }
        // The teacher's own name and school come with the form.
        if (!r.param("creater_full_name").trim().isEmpty()) {
            r.user.put("full_name", r.param("creater_full_name").trim());
        }
        if (userSchool != null) {
            r.user.put("school_id", userSchool.getString("id")).put("school_name", userSchool.getString("name"))
                    .put("department_name", r.param("creater_department_name").trim());
        }
        for (String key : new String[] { "user_type", "student_no" }) {
            if (!r.param(key).isEmpty()) {
                r.user.put(key, r.param(key));
            }
        }
        clazz.put("creater_full_name", AccountApi.displayName(r.user));
        return ReplacementServer.ok().put("clazz_course_id", clazz.getString("id"));
    }

    /** The school's department of that name; a new one when the school allows adding them, else null. */
    private static JSONObject department(ReplacementServer s, JSONObject school, String name) throws Exception {
        for (JSONObject d : s.table("department").values()) {
            if (school.getString("id").equals(d.optString("school_id")) && d.optString("name").equalsIgnoreCase(name)) {
                return d;
            }
        }
        if (!"Y".equals(school.optString("allow_create_dept_flag", "Y"))) {
            return null;
        }
        String id = s.newId();
        JSONObject d = new JSONObject().put("id", id).put("name", name).put("school_id", school.getString("id"))
                .put("cn_spell_initial", name.substring(0, 1).toUpperCase());
        s.table("department").put(id, d);
        return d;
    }

    /** The id of the teacher's course of that name, added when new. */
    private static String course(ReplacementServer s, String userId, String name) throws Exception {
        for (JSONObject c : s.table("course").values()) {
            if (userId.equals(c.optString("creater_id")) && name.equals(c.optString("course_name"))) {
                return c.getString("id");
            }
        }
        String id = s.newId();
        s.table("course").put(id, new JSONObject().put("id", id).put("course_name", name).put("creater_id", userId));
        return id;
    }

    private static String newInvitationCode(ReplacementServer s) {
        while (true) {
            String code = String.format("%06d", (int) (Math.abs(s.newId().hashCode()) % 1000000));
            boolean used = false;
            for (JSONObject clazz : s.table("clazzcourse").values()) {
                used |= code.equals(clazz.optString("invitation_code"));
            }
            if (!used) {
                return code;
            }
        }
    }

    /** A class as the app's ClazzCourseBean reads it. */
    static JSONObject classData(ReplacementServer s, JSONObject clazz) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : AccountApi.CLASS_REQUIRED) {
            out.put(key, clazz.optString(key, key.endsWith("_updated") || key.startsWith("is_") ? "N" : ""));
        }
        for (String key : AccountApi.CLASS_OPTIONAL) {
            if (clazz.has(key) && !clazz.isNull(key)) {
                out.put(key, clazz.get(key));
            }
        }
        JSONObject creator = s.table("user").get(clazz.optString("creater_id"));
        if (creator != null) {
            out.put("creater_full_name", AccountApi.displayName(creator)).put("avatar_url", creator.optString("avatar_url"));
        }
        return out;
    }

    /** The class if the caller created it, else null. */
    private static JSONObject ownClass(ReplacementServer s, ReplacementServer.Request r, String id) {
        JSONObject clazz = s.table("clazzcourse").get(id);
        return clazz != null && r.userId().equals(clazz.optString("creater_id")) ? clazz : null;
    }

    private static JSONObject joinClass(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject clazz = s.table("clazzcourse").get(r.param("clazz_course_id"));
        if (clazz == null) {
            return ReplacementServer.error(1003, "no such class");
        }
        if (AccountApi.inClass(s, r.userId(), clazz)) {
            return ReplacementServer.error(1004, "already in this class");
        }
        if ("CLOSED".equals(clazz.optString("status"))) {
            return ReplacementServer.error(1005, "the class is closed");
        }
        if (!"Y".equals(clazz.optString("join_allowed_flag"))) {
            return ReplacementServer.error(1006, "the class takes no new members");
        }
        if (!r.param("school_id").isEmpty()) {
            JSONObject school = s.table("school").get(r.param("school_id"));
            if (school == null) {
                return ReplacementServer.error(1102, "no such school");
            }
            r.user.put("school_id", school.getString("id")).put("school_name", school.getString("name"));
        }
        for (String key : new String[] { "full_name", "student_no", "department_name", "user_type" }) {
            if (!r.param(key).trim().isEmpty()) {
                r.user.put(key, r.param(key).trim());
            }
        }
        String id = s.newId();
        s.table("member").put(id, new JSONObject().put("id", id).put("clazz_course_id", clazz.getString("id"))
                .put("user_id", r.userId()).put("join_time", ReplacementServer.now()).put("role_id", ROLE_STUDENT).put("score", 0));
        clazz.put("member_last_update_time", ReplacementServer.now());
        systemMessage(s, clazz.getString("id"), AccountApi.displayName(r.user) + " joined the class.");
        return ReplacementServer.ok();
    }

    // ------------------------------------------------------------------ members

    static JSONObject member(ReplacementServer s, String clazzCourseId, String userId) {
        for (JSONObject m : s.table("member").values()) {
            if (clazzCourseId.equals(m.optString("clazz_course_id")) && userId != null && userId.equals(m.optString("user_id"))) {
                return m;
            }
        }
        return null;
    }

    static List<JSONObject> members(ReplacementServer s, String clazzCourseId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : s.table("member").values()) {
            if (clazzCourseId.equals(m.optString("clazz_course_id"))) {
                list.add(m);
            }
        }
        return list;
    }

    /** The members with their profile, score and ranking (1 for the highest score). */
    private static JSONObject listMembers(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject clazz = s.table("clazzcourse").get(r.param("clazz_course_id"));
        if (clazz == null || !AccountApi.inClass(s, r.userId(), clazz)) {
            return ReplacementServer.error(2002, "not in this class");
        }
        List<JSONObject> list = members(s, clazz.getString("id"));
        JSONArray data = new JSONArray();
        for (JSONObject m : list) {
            int ranking = 1;
            for (JSONObject other : list) {
                if (other.optInt("score") > m.optInt("score")) {
                    ranking++;
                }
            }
            JSONObject user = s.table("user").get(m.getString("user_id"));
            JSONObject row = new JSONObject().put("user_id", m.getString("user_id")).put("clazz_course_id", clazz.getString("id"))
                    .put("join_time", m.optString("join_time")).put("score", m.optInt("score")).put("ranking", ranking)
                    .put("roles", new JSONArray().put(m.optInt("role_id", ROLE_STUDENT)));
            if (user != null) {
                for (String key : new String[] { "account_name", "phone_number", "phone_number_flag", "full_name", "student_no", "avatar_url" }) {
                    row.put(key, user.optString(key));
                }
                row.put("original_avatar_url", user.optString("avatar_url"));
            }
            data.put(row);
        }
        return ReplacementServer.ok().put("data", data);
    }

    // ------------------------------------------------------------------ experience

    /**
     * Sets the experience the student earns in the class from the source (the part names one of
     * several from it), or takes it back when score is null.
     */
    static void exp(ReplacementServer s, String ccId, String userId, String source, String part, Integer score) throws Exception {
        String key = source + "/" + userId + part;
        if (score == null) {
            s.table("exp").remove(key);
        } else {
            s.table("exp").put(key, new JSONObject().put("clazz_course_id", ccId).put("user_id", userId)
                    .put("source", source).put("score", score));
        }
        sumExp(s, ccId, userId);
    }

    /** Takes back the experience that came from the source, of the user or (null) of everyone. */
    static void dropExp(ReplacementServer s, String source, String userId) throws Exception {
        for (java.util.Map.Entry<String, JSONObject> e : new ArrayList<>(s.table("exp").entrySet())) {
            JSONObject x = e.getValue();
            if (source.equals(x.optString("source")) && (userId == null || userId.equals(x.optString("user_id")))) {
                s.table("exp").remove(e.getKey());
                sumExp(s, x.optString("clazz_course_id"), x.optString("user_id"));
            }
        }
    }

    /** The member's score (the sum in the class) and the user's student_score (over all classes). */
    private static void sumExp(ReplacementServer s, String ccId, String userId) throws Exception {
        int inClass = 0, total = 0;
        for (JSONObject x : s.table("exp").values()) {
            if (userId.equals(x.optString("user_id"))) {
                total += x.optInt("score");
                inClass += ccId.equals(x.optString("clazz_course_id")) ? x.optInt("score") : 0;
            }
        }
        JSONObject member = member(s, ccId, userId);
        if (member != null) {
            member.put("score", inClass);
        }
        JSONObject user = s.table("user").get(userId);
        if (user != null) {
            user.put("student_score", total);
        }
    }

    /** The user's teacher score, by the rule at the top of this file. */
    static int teacherScore(ReplacementServer s, String userId) {
        int count = 0;
        for (JSONObject f : s.table("ccfile").values()) {
            count += userId.equals(f.optString("creater_id")) && ResourceApi.released(f) ? 1 : 0;
        }
        for (JSONObject in : s.table("interaction").values()) {
            count += userId.equals(in.optString("operater_id")) && !"INIT".equals(in.optString("status")) ? 1 : 0;
        }
        for (JSONObject c : s.table("checkin").values()) {
            count += userId.equals(c.optString("operater_id")) ? 1 : 0;
        }
        for (JSONObject p : s.table("cr_perform").values()) {
            count += userId.equals(p.optString("creater_id")) ? 1 : 0;
        }
        return TEACH_POINTS * count;
    }

    private static void addBasic(ReplacementServer s, JSONArray rows, String userId, int role, String keyword) throws Exception {
        JSONObject user = s.table("user").get(userId);
        if (user == null || !(contains(AccountApi.displayName(user), keyword) || contains(user.optString("student_no"), keyword))) {
            return;
        }
        rows.put(new JSONObject().put("user_id", userId).put("full_name", AccountApi.displayName(user))
                .put("student_no", user.optString("student_no")).put("avatar_url", user.optString("avatar_url"))
                .put("roles", new JSONArray().put(role)));
    }

    // ------------------------------------------------------------------ notices and messages

    /** A notice from the caller to each of the classes (the caller teaches them all). */
    private static JSONObject sendNotice(ReplacementServer s, ReplacementServer.Request r, List<String> ids, String content)
            throws Exception {
        if (content.trim().isEmpty()) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "empty notice");
        }
        if (ids.isEmpty()) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "no class");
        }
        for (String id : ids) {
            JSONObject clazz = s.table("clazzcourse").get(id);
            JSONObject member = member(s, id, r.userId());
            boolean teacher = clazz != null && (r.userId().equals(clazz.optString("creater_id"))
                    || member != null && member.optInt("role_id") == ROLE_ASSISTANT);
            if (!teacher) {
                return ReplacementServer.error(1002, "not a teacher of this class");
            }
            if ("CLOSED".equals(clazz.optString("status"))) {
                return ReplacementServer.error(2006, "the class is closed");
            }
        }
        for (String id : ids) {
            String noticeId = s.newId();
            s.table("ccmsg").put(noticeId, new JSONObject().put("id", noticeId).put("clazz_course_id", id).put("kind", "NOTICE")
                    .put("content", content.trim()).put("creater_id", r.userId()).put("creater_name", AccountApi.displayName(r.user))
                    .put("create_time", ReplacementServer.now()));
            s.table("clazzcourse").get(id).put("notice_last_update_time", ReplacementServer.now());
            for (JSONObject m : members(s, id)) {
                String pushId = s.newId();
                s.table("pn").put(pushId, new JSONObject().put("id", pushId).put("user_id", m.getString("user_id"))
                        .put("clazz_course_id", id).put("type", "N").put("read", "N"));
            }
        }
        return ReplacementServer.ok();
    }

    static void systemMessage(ReplacementServer s, String clazzCourseId, String content) throws Exception {
        String id = s.newId();
        s.table("ccmsg").put(id, new JSONObject().put("id", id).put("clazz_course_id", clazzCourseId).put("kind", "SYS")
                .put("content", content).put("creater_id", "").put("create_time", ReplacementServer.now()));
    }

    /** The class's messages of one kind, the newest first. */
    private static List<JSONObject> messages(ReplacementServer s, String clazzCourseId, String kind) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : s.table("ccmsg").values()) {
            if (clazzCourseId.equals(m.optString("clazz_course_id")) && kind.equals(m.optString("kind"))) {
                list.add(0, m);
            }
        }
        return list;
    }

    private static List<String> readers(ReplacementServer s, JSONObject notice) {
        List<String> list = new ArrayList<>();
        for (JSONObject row : s.table("ccmsg_read").values()) {
            if (notice.optString("id").equals(row.optString("notice_id"))) {
                list.add(row.optString("user_id"));
            }
        }
        return list;
    }

    private static boolean read(ReplacementServer s, JSONObject notice, String userId) {
        return userId.equals(notice.optString("creater_id")) || readers(s, notice).contains(userId);
    }

    private static JSONObject lastMessage(JSONObject message, int unread) throws Exception {
        return new JSONObject().put("content", message.getString("content")).put("create_time", message.getString("create_time"))
                .put("unread_count", Math.max(unread, 0));
    }

    /**
     * Copies the interaction "id" into each class of clazz_course_ids, all of them the caller's
     * open classes. A copy gets a new id, starts (start_flag Y) or waits, ends itself at
     * auto_end_time when auto_end is Y, and a Q&A copy gets its own chat group.
     */
    private static JSONObject forwardInteraction(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject source = s.table("interaction").get(r.param("id"));
        if (source == null) {
            return ReplacementServer.error(1102, "the interaction was deleted");
        }
        if (ownClass(s, r, source.optString("clazz_course_id")) == null) {
            return ReplacementServer.error(1002, "not the teacher of its class");
        }
        boolean autoEnd = "Y".equals(r.param("auto_end"));
        if (autoEnd && r.param("auto_end_time").compareTo(ReplacementServer.now()) <= 0) {
            return ReplacementServer.error(2008, "the end time has passed");
        }
        List<String> targets = new ArrayList<>();
        for (String id : r.param("clazz_course_ids").split(",")) {
            JSONObject clazz = ownClass(s, r, id.trim());
            if (clazz == null || "CLOSED".equals(clazz.optString("status"))) {
                return ReplacementServer.error(1002, "not an open class of the teacher");
            }
            targets.add(clazz.getString("id"));
        }
        for (String target : targets) {
            copyInteraction(s, source, target, r.userId()).put("status", "Y".equals(r.param("start_flag")) ? "IN_PRGRS" : "INIT")
                    .put("auto_end", autoEnd ? "Y" : "N").put("auto_end_time", autoEnd ? r.param("auto_end_time") : "");
        }
        return ReplacementServer.ok();
    }

    /** A copy of the interaction in the class, not started, with a chat group of its own for a Q&A. */
    private static JSONObject copyInteraction(ReplacementServer s, JSONObject source, String target, String userId) throws Exception {
        JSONObject copy = new JSONObject(source.toString());
        String id = s.newId();
        copy.put("id", id).put("clazz_course_id", target).put("status", "INIT").put("auto_end", "N").put("auto_end_time", "")
                .put("create_time", ReplacementServer.now()).put("operater_id", userId);
        if (copy.has("em_group_id")) {
            String group = s.newId().toLowerCase();
            s.table("em_group").put(group, new JSONObject().put("em_group_id", group).put("clazz_course_id", target));
            copy.put("em_group_id", group);
        }
        s.table("interaction").put(id, copy);
        return copy;
    }

    /**
     * The interaction library: the interactions of the caller's other classes whose course is
     * course_id (any when empty), by class, a page at a time.
     */
    private static JSONObject interactionLibrary(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject in : s.table("interaction").values()) {
            JSONObject clazz = ownClass(s, r, in.optString("clazz_course_id"));
            if (clazz != null && !clazz.getString("id").equals(r.param("clazz_course_id"))
                    && (r.param("course_id").isEmpty() || r.param("course_id").equals(clazz.optString("course_id")))) {
                rows.add(new JSONObject().put("id", in.getString("id")).put("lib_id", in.getString("id"))
                        .put("title", in.optString("title")).put("type", in.optString("type"))
                        .put("clazz_course_id", clazz.getString("id")).put("clazz_name", clazz.optString("clazz_name"))
                        .put("group_id", clazz.getString("id")).put("group_name", clazz.optString("clazz_name"))
                        .put("course_name", clazz.optString("course_name")).put("cc_create_time", clazz.optString("create_time"))
                        .put("create_time", in.optString("create_time")));
            }
        }
        int size = Math.max(1, parseInt(r.param("page_size")) > 0 ? parseInt(r.param("page_size")) : PAGE_SIZE);
        int pages = Math.max(1, (rows.size() + size - 1) / size);
        int page = Math.min(Math.max(1, parseInt(r.param("page_index"))), pages);
        JSONArray out = new JSONArray();
        for (JSONObject row : rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))) {
            out.put(row);
        }
        return ReplacementServer.ok().put("data", new JSONObject().put("page_count", pages).put("row_count", rows.size())
                .put("page_size", size).put("page", page).put("rows", out));
    }

    /** Copies the library interactions of ids (all from the caller's classes) into the caller's class. */
    private static JSONObject importInteractions(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        if (ownClass(s, r, r.param("clazz_course_id")) == null) {
            return ReplacementServer.error(1002, "not the teacher of this class");
        }
        List<JSONObject> sources = new ArrayList<>();
        for (String id : r.param("ids").split(",")) {
            JSONObject in = s.table("interaction").get(id.trim());
            if (in == null || ownClass(s, r, in.optString("clazz_course_id")) == null) {
                return ReplacementServer.error(1102, "no such interaction in the library");
            }
            sources.add(in);
        }
        for (JSONObject in : sources) {
            copyInteraction(s, in, r.param("clazz_course_id"), r.userId());
        }
        return ReplacementServer.ok();
    }

    // ------------------------------------------------------------------ helpers

    private static boolean contains(String text, String part) {
        return part == null || part.trim().isEmpty() || text.toLowerCase().contains(part.trim().toLowerCase());
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
