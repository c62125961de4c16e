// Part of the replacement for the app's backend: a class's interactions (vote, brainstorm, Q&A discussion), their results, tags, likes, cloud labels and groups.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Table "interaction": rows by id with clazz_course_id, type (VOTE, STORM, QA, QUIZ), title,
 * group_id, group_name, status (INIT, IN_PRGRS, END), score, auto_end, auto_end_time,
 * plan_duration, view_answer_time ("S": results right after answering, "E": at the end), subject,
 * pic_allowed, audio_allowed, em_group_id (Q&A: its chat group, a row of "em_group"; the detail
 * hands a Q&A's theme out as its topic's user content, where the discussion screen reads it), time_limit
 * and submit_count (quizzes, see QuizApi), operater_id, create_time, update_time and topics
 * [{id, subject, type, options [{id, content, item_no}], attachments [attachment ids]}].
 * <p>
 * Table "interaction_result": one row a user and topic: interaction_id, topic_id, user_id, choice
 * (option indexes), content, attachments, submit_time. "interaction_obtain": who joined an
 * interaction (its score, which is then earned as experience, see ClassApi.exp; a like's score is
 * earned by the liked student). "interaction_group": a class's groups (clazz_course_id, title).
 * "interaction_tag": brainstorm tags (topic_id, tag) and "result_tag" which result has which.
 * "like": key entity_type/entity_id/user_id with like_who and score. "cloud_tag": per interaction
 * how often labels were analysed. "interaction_remind": per interaction when its students were last
 * reminded (ccmsg/push_remind, once a day). "qa_collect": Q&A messages (by msg_id) put in the library; the
 * discussion's history is MessageApi's.
 * <p>
 * An interaction with auto_end "Y" ends when its auto_end_time has passed.
 */
final class InteractionApi {
    static final int NOT_ALLOWED = 1001;
    static final String[] TYPES = { "VOTE", "STORM", "QA", "QUIZ" };
    static final int CLOUD_USES = 3;

    private InteractionApi() {
    }

    static void register(ReplacementServer s) {
        s.route("interaction/mylist_v2", r -> list(s, r, r.param("clazz_course_id"), r.userId()));
        s.route("user_record/list_user_interaction", r -> list(s, r, r.param("clazz_course_id"), r.param("user_id")));
        s.route("sequence/default_sequence", r -> {
            int count = 1;
            for (JSONObject in : s.table("interaction").values()) {
                count += r.userId().equals(in.optString("operater_id")) ? 1 : 0;
            }
            return ReplacementServer.ok().put("sequence", String.valueOf(count));
        });
        s.route("interaction/save_base", r -> saveBase(s, r));
        s.route("interaction/save_topic", r -> saveTopics(s, r));
        s.route("interaction/get_detail_v2", r -> {
            JSONObject in = find(s, r.param("interaction_id"));
            return in == null ? deleted() : ReplacementServer.ok().put("data", detail(s, in, r.userId()));
        });
        s.route("interaction/baseinfo", r -> {
            JSONObject in = find(s, r.param("interaction_id"));
            return in == null ? deleted() : ReplacementServer.ok().put("data", summary(s, in, r.userId()));
        });
        s.route("interaction/update_status", r -> updateStatus(s, r, r.param("id"), r.param("target_status")));
        s.route("interaction/start", r -> updateStatus(s, r, r.param("interaction_id"), "IN_PRGRS"));
        s.route("interaction/end", r -> updateStatus(s, r, r.param("interaction_id"), "END"));
        s.route("interaction/delete", r -> {
            JSONObject in = find(s, r.param("interaction_id"));
            if (in == null || !isTeacher(s, r.userId(), in)) {
                return ReplacementServer.error(1101, "cannot delete");
            }
            s.table("interaction").remove(in.getString("id"));
            s.table("interaction_result").values().removeIf(x -> in.optString("id").equals(x.optString("interaction_id")));
            s.table("interaction_obtain").values().removeIf(x -> in.optString("id").equals(x.optString("interaction_id")));
            if ("Y".equals(r.param("revoke_student_score"))) {
                ClassApi.dropExp(s, in.getString("id"), null);
            }
            return ReplacementServer.ok();
        });
        s.route("interaction/hand_in", r -> handIn(s, r));
        s.route("interaction/list_result_v2", r -> results(s, r));
        s.route("interaction/check_new_data", r -> {
            JSONObject in = find(s, r.param("interaction_id"));
            String last = in == null ? "" : lastResultTime(s, in.getString("id"));
            boolean changed = !last.isEmpty() && last.compareTo(r.param("last_time")) > 0;
            return ReplacementServer.ok().put("check_result", changed ? "Y" : "N");
        });
        s.route("interaction/no_hand_in_count", r -> {
            JSONObject in = find(s, r.param("interaction_id"));
            if (in == null) {
                return deleted();
            }
            int count = 0;
            for (String student : students(s, in.getString("clazz_course_id"))) {
                count += joined(s, in, student) ? 0 : 1;
            }
            return ReplacementServer.ok().put("total_count", count);
        });
        s.route("interaction/attend_records", r -> attendRecords(s, r));
        // groups
        s.route("interaction/list_group", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject g : s.table("interaction_group").values()) {
                if (r.param("clazz_course_id").equals(g.optString("clazz_course_id"))) {
                    data.put(new JSONObject().put("id", g.getString("id")).put("title", g.getString("title")));
                }
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("interaction/add_group", r -> {
            if (r.param("title").trim().isEmpty()) {
                return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "no title");
            }
            JSONObject g = group(s, r.param("clazz_course_id"), r.param("title").trim());
            return ReplacementServer.ok().put("data", new JSONObject().put("id", g.getString("id")).put("title", g.getString("title")));
        });
        // brainstorm tags
        s.route("interaction/list_tag", r -> listTags(s, r.param("topic_id")));
        s.route("interaction/list_result_tag", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject rt : s.table("result_tag").values()) {
                JSONObject tag = s.table("interaction_tag").get(rt.optString("tag_id"));
                if (tag != null && r.param("result_id").equals(rt.optString("result_id"))) {
                    data.put(new JSONObject().put("tag_id", tag.getString("id")).put("tag", tag.getString("tag")));
                }
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("interaction/add_tag", r -> addTag(s, r));
        s.route("interaction/remove_tag", r -> {
            s.table("result_tag").remove(r.param("result_id") + "/" + r.param("tag_id"));
            return ReplacementServer.ok();
        });
        // cloud labels
        s.route("interaction/use_cloud_tag_info", r -> {
            JSONObject use = s.table("cloud_tag").get(r.param("id"));
            int left = Math.max(0, CLOUD_USES - (use == null ? 0 : use.optInt("uses")));
            return ReplacementServer.ok().put("available_count", String.valueOf(left))
                    .put("auth_level", r.user.optString("auth_level", "0")).put("auth_phase", r.user.optString("auth_phase", "0"));
        });
        s.route("interaction/start_cloud_tags", r -> cloudTags(s, r, true));
        s.route("interaction/get_cloud_tags", r -> cloudTags(s, r, false));
        s.route("interaction/save_tags", r -> saveCloudTags(s, r));
        // likes
        s.route("like/operate_like", r -> operateLike(s, r));
        s.route("like/like_info", r -> {
            JSONArray data = new JSONArray();
            for (String id : r.param("entity_ids").split(",")) {
                if (!id.isEmpty()) {
                    data.put(likeInfo(s, r.param("entity_type"), id, r.userId()));
                }
            }
            return ReplacementServer.ok().put("data", data);
        });
        // Q&A discussion
        s.route("interaction/join_em_group", r -> joinQa(s, r));
        s.route("interaction/on_em_member_join", r -> joinQa(s, r));
        s.route("user_record/update_student_score", r -> {
            JSONObject in = find(s, r.param("entity_id"));
            if (in == null) {
                return deleted();
            }
            obtain(s, in, r.userId());
            return ReplacementServer.ok();
        });
        s.route("easemob_msg/set_collect", r -> {
            String key = r.param("uuid");
            JSONObject message = qaMessage(s, key);
            if (message == null) {
                return ReplacementServer.error(1101, "no such message");
            }
            // kept by msg_id as MessageApi's history reads it
            if (!ChatApi.inGroup(s, r.userId(), message.optString("to"))) {
                return ReplacementServer.error(NOT_ALLOWED, "not a member of the discussion");
            }
            s.table("qa_collect").put(message.getString("msg_id"), new JSONObject().put("uuid", key)
                    .put("collect_flag", "Y".equals(r.param("type")) ? "Y" : "N")
                    .put("collect_timestamp", String.valueOf(System.currentTimeMillis())));
            return ReplacementServer.ok();
        });
        s.route("attachment/attachment_url", r -> {
            JSONObject a = s.table("attachment").get(r.param("id"));
            if (a == null) {
                return ReplacementServer.error(1101, "no such attachment");
            }
            String type = URLConnection.guessContentTypeFromName(a.optString("name"));
            return ReplacementServer.ok().put("rows", new JSONObject().put("url", a.getString("url"))
                    .put("mime_type", type == null ? "" : type));
        });
    }

    // ------------------------------------------------------------------ shared helpers

    static JSONObject deleted() {
        return ReplacementServer.error(2007, "interaction deleted");
    }

    /** The interaction, ended first when its auto end time has passed; null when it is gone. */
    static JSONObject find(ReplacementServer s, String id) throws Exception {
        JSONObject in = s.table("interaction").get(id);
        if (in != null && "IN_PRGRS".equals(in.optString("status")) && "Y".equals(in.optString("auto_end"))
                && !in.optString("auto_end_time").isEmpty() && in.optString("auto_end_time").compareTo(ReplacementServer.now()) <= 0) {
            in.put("status", "END");
        }
        return in;
    }

    /** The user's role in the class: 1 its teacher, 3 an assistant, 2 a student, 0 none. */
    static int role(ReplacementServer s, String userId, String clazzCourseId) {
        JSONObject clazz = s.table("clazzcourse").get(clazzCourseId);
        if (clazz != null && userId.equals(clazz.optString("creater_id"))) {
            return 1;
        }
        for (JSONObject m : s.table("member").values()) {
            if (userId.equals(m.optString("user_id")) && clazzCourseId.equals(m.optString("clazz_course_id"))) {
                int role = m.optInt("role_id", m.optInt("role", 2));
                return role == 3 || role == 1 ? role : 2;
            }
        }
        return 0;
    }

    static boolean isTeacher(ReplacementServer s, String userId, JSONObject in) {
        int role = role(s, userId, in.optString("clazz_course_id"));
        return role == 1 || role == 3;
    }

    /** The class's members who are students. */
    static List<String> students(ReplacementServer s, String clazzCourseId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject m : s.table("member").values()) {
            String id = m.optString("user_id");
            if (clazzCourseId.equals(m.optString("clazz_course_id")) && role(s, id, clazzCourseId) == 2 && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    static JSONObject group(ReplacementServer s, String clazzCourseId, String title) throws Exception {
        for (JSONObject g : s.table("interaction_group").values()) {
            if (clazzCourseId.equals(g.optString("clazz_course_id")) && title.equals(g.optString("title"))) {
                return g;
            }
        }
        String id = s.newId();
        JSONObject g = new JSONObject().put("id", id).put("clazz_course_id", clazzCourseId).put("title", title);
        s.table("interaction_group").put(id, g);
        return g;
    }

    static boolean joined(ReplacementServer s, JSONObject in, String userId) {
        return s.table("interaction_obtain").containsKey(in.optString("id") + "/" + userId)
                || QuizApi.bestSubmit(s, in.optString("id"), userId) != null;
    }

    /** Records that the user joined the interaction; the interaction's score is then obtained. */
    static void obtain(ReplacementServer s, JSONObject in, String userId) throws Exception {
        String key = in.getString("id") + "/" + userId;
        if (!s.table("interaction_obtain").containsKey(key)) {
            s.table("interaction_obtain").put(key, new JSONObject().put("interaction_id", in.getString("id"))
                    .put("user_id", userId).put("score", in.optInt("score")).put("time", ReplacementServer.now()));
            ClassApi.exp(s, in.optString("clazz_course_id"), userId, in.getString("id"), "", in.optInt("score"));
        }
    }

    static int obtainScore(ReplacementServer s, JSONObject in, String userId) {
        JSONObject o = s.table("interaction_obtain").get(in.optString("id") + "/" + userId);
        if (o != null) {
            return o.optInt("score");
        }
        JSONObject best = QuizApi.bestSubmit(s, in.optString("id"), userId);
        return best == null ? -1 : best.optInt("score");
    }

    static int resultCount(ReplacementServer s, JSONObject in) {
        int count = 0;
        for (JSONObject o : s.table("interaction_obtain").values()) {
            count += in.optString("id").equals(o.optString("interaction_id")) ? 1 : 0;
        }
        return "QUIZ".equals(in.optString("type")) ? QuizApi.submitterCount(s, in.optString("id")) : count;
    }

    /** What the class list and the base info show of an interaction. */
    static JSONObject summary(ReplacementServer s, JSONObject in, String userId) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : new String[] { "id", "clazz_course_id", "title", "type", "group_id", "group_name", "status",
                "auto_end", "auto_end_time", "view_answer_time", "pic_allowed", "audio_allowed", "em_group_id",
                "subject", "create_time", "operater_id" }) {
            out.put(key, in.optString(key));
        }
        JSONObject operator = s.table("user").get(in.optString("operater_id"));
        out.put("operater_name", operator == null ? "" : AccountApi.displayName(operator));
        out.put("operater_role", CheckInApi.roleName(s, in.optString("operater_id"), in.optString("clazz_course_id")) + " ");
        out.put("plan_duration", in.optInt("plan_duration"));
        out.put("score", in.optInt("score"));
        out.put("time_limit", in.optInt("time_limit"));
        out.put("topic_count", "QUIZ".equals(in.optString("type")) ? QuizApi.questions(s, in.getString("id")).size()
                : in.optJSONArray("topics") == null ? 0 : in.getJSONArray("topics").length());
        out.put("result_count", resultCount(s, in));
        out.put("obtain_score", obtainScore(s, in, userId));
        out.put("display_order", in.optInt("display_order"));
        out.put("allow_comment", "N");
        long toEnd = 0;
        if ("Y".equals(in.optString("auto_end")) && !in.optString("auto_end_time").isEmpty()) {
            toEnd = Math.max(0, (parse(in.getString("auto_end_time")).getTime() - System.currentTimeMillis()) / 1000);
        }
        out.put("duration_to_end", toEnd);
        if (HomeworkApi.TYPE.equals(in.optString("type"))) {
            HomeworkApi.summary(s, in, userId, out);
        }
        return out;
    }

    static Date parse(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.length() == 16 ? time + ":00" : time);
    }

    /** The fields an app attachment reads, from a row of table "attachment". */
    static JSONObject attachment(ReplacementServer s, String attachmentId) throws Exception {
        JSONObject a = s.table("attachment").get(attachmentId);
        if (a == null) {
            return null;
        }
        byte[] data = s.fileData(a.getString("url"));
        data = data == null ? new byte[0] : data;
        String name = a.optString("name");
        int dot = name.lastIndexOf('.');
        String type = URLConnection.guessContentTypeFromName(name);
        int width = 1, height = 1;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            }
        } catch (Exception e) {
            // not an image: keep 1x1
        }
        return new JSONObject().put("id", attachmentId).put("attachment_id", attachmentId).put("name", name)
                .put("ext_name", dot < 0 ? "" : name.substring(dot)).put("mime_type", type == null ? "" : type)
                .put("thumbnail_url", a.getString("url")).put("attachment_length", data.length).put("upload_success", "Y")
                .put("attachment_md5", ReplacementServer.hex(MessageDigest.getInstance("MD5").digest(data)).toUpperCase())
                .put("meta_width", width).put("meta_height", height);
    }

    static JSONArray attachments(ReplacementServer s, JSONArray ids) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject a = attachment(s, ids.optString(i));
            if (a != null) {
                out.put(a);
            }
        }
        return out;
    }

    /** The attachment ids of a posted [{attachment_id}] list. */
    static JSONArray attachmentIds(String json) throws Exception {
        JSONArray ids = new JSONArray();
        JSONArray list = json == null || json.isEmpty() || "null".equals(json) ? new JSONArray() : new JSONArray(json);
        for (int i = 0; i < list.length(); i++) {
            ids.put(list.getJSONObject(i).optString("attachment_id"));
        }
        return ids;
    }

    // ------------------------------------------------------------------ list, create, status

    private static JSONObject list(ReplacementServer s, ReplacementServer.Request r, String clazzCourseId, String userId)
            throws Exception {
        int role = role(s, r.userId(), clazzCourseId);
        if (role == 0) {
            return ReplacementServer.error(1101, "not a member of the class");
        }
        boolean onlyJoined = !userId.equals(r.userId());
        JSONArray data = new JSONArray();
        for (JSONObject in : new ArrayList<>(s.table("interaction").values())) {
            if (!clazzCourseId.equals(in.optString("clazz_course_id"))) {
                continue;
            }
            find(s, in.getString("id"));
            boolean visible = role != 2 || !"INIT".equals(in.optString("status"));
            if (visible && (!onlyJoined || joined(s, in, userId))) {
                data.put(summary(s, in, userId));
            }
        }
        return ReplacementServer.ok().put("data", data);
    }

    private static JSONObject saveBase(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String id = r.param("id");
        JSONObject in = id.isEmpty() || "-1".equals(id) || "null".equals(id) ? null : s.table("interaction").get(id);
        String clazzCourseId = in == null ? r.param("clazz_course_id") : in.getString("clazz_course_id");
        int role = role(s, r.userId(), clazzCourseId);
        if (role != 1 && role != 3) {
            return ReplacementServer.error(NOT_ALLOWED, "only the class's teachers create interactions");
        }
        String type = in == null ? r.param("type") : in.getString("type");
        if (!java.util.Arrays.asList(TYPES).contains(type)) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "unknown type");
        }
        if ("Y".equals(r.param("auto_end")) && !"END".equals(in == null ? "" : in.optString("status"))) {
            String end = r.param("auto_end_time");
            if (end.isEmpty() || parse(end).getTime() < System.currentTimeMillis()) {
                return ReplacementServer.error(2008, "the auto end time has passed");
            }
        }
        if (in == null) {
            id = s.newId();
            in = new JSONObject().put("id", id).put("clazz_course_id", clazzCourseId).put("type", type)
                    .put("status", "INIT").put("operater_id", r.userId()).put("create_time", ReplacementServer.now())
                    .put("topics", new JSONArray());
            if ("QA".equals(type)) {
                String groupId = s.newId();
                s.table("em_group").put(groupId, new JSONObject().put("clazz_course_id", clazzCourseId));
                in.put("em_group_id", groupId);
            }
            s.table("interaction").put(id, in);
        }
        String title = r.param("title").trim();
        in.put("title", title.isEmpty() ? in.optString("title", type) : title);
        String groupName = r.param("group_name").trim();
        if (!groupName.isEmpty()) {
            JSONObject g = group(s, clazzCourseId, groupName);
            in.put("group_id", g.getString("id")).put("group_name", groupName);
        }
        if (!"".equals(r.param("score"))) {
            in.put("score", Integer.parseInt(r.param("score")));
        }
        in.put("auto_end", "Y".equals(r.param("auto_end")) ? "Y" : "N")
                .put("auto_end_time", "Y".equals(r.param("auto_end")) ? r.param("auto_end_time") : "")
                .put("plan_duration", r.param("plan_duration").isEmpty() ? 0 : Integer.parseInt(r.param("plan_duration")))
                .put("view_answer_time", r.param("view_answer_time").isEmpty() ? "E" : r.param("view_answer_time"))
                .put("pic_allowed", r.param("pic_allowed").isEmpty() ? "Y" : r.param("pic_allowed"))
                .put("audio_allowed", r.param("audio_allowed").isEmpty() ? "Y" : r.param("audio_allowed"))
                .put("update_time", ReplacementServer.now());
        if (r.params.containsKey("subject")) {
            in.put("subject", r.param("subject"));
            if (!"VOTE".equals(type)) {
                // brainstorm and discussion keep their question as their one topic
                JSONArray topics = in.getJSONArray("topics");
                JSONObject topic = topics.length() > 0 ? topics.getJSONObject(0)
                        : new JSONObject().put("id", s.newId()).put("type", type).put("options", new JSONArray());
                topic.put("subject", r.param("subject")).put("attachments", attachmentIds(r.param("attachments")));
                in.put("topics", new JSONArray().put(topic));
            }
        }
        return ReplacementServer.ok().put("id", id);
    }

    private static JSONObject saveTopics(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject content = new JSONObject(r.param("json_content"));
        JSONObject in = s.table("interaction").get(content.optString("interaction_id"));
        if (in == null) {
            return deleted();
        }
        if (!isTeacher(s, r.userId(), in)) {
            return ReplacementServer.error(NOT_ALLOWED, "only the class's teachers edit interactions");
        }
        if (!"INIT".equals(in.optString("status")) && resultCount(s, in) > 0) {
            return ReplacementServer.error(1101, "answers were handed in");
        }
        JSONArray posted = content.getJSONArray("topics");
        JSONArray topics = new JSONArray();
        for (int i = 0; i < posted.length(); i++) {
            JSONObject p = posted.getJSONObject(i);
            JSONArray options = new JSONArray();
            JSONArray postedOptions = p.optJSONArray("options");
            for (int j = 0; postedOptions != null && j < postedOptions.length(); j++) {
                options.put(new JSONObject().put("id", s.newId()).put("item_no", j)
                        .put("content", postedOptions.getJSONObject(j).optString("content")));
            }
            JSONArray ids = new JSONArray();
            JSONArray postedAttachments = p.optJSONArray("attachments");
            for (int j = 0; postedAttachments != null && j < postedAttachments.length(); j++) {
                ids.put(postedAttachments.getJSONObject(j).optString("attachment_id", postedAttachments.getJSONObject(j).optString("id")));
            }
            topics.put(new JSONObject().put("id", s.newId()).put("subject", p.optString("subject"))
                    .put("type", p.optString("type", "SINGLE")).put("options", options).put("attachments", ids));
        }
        in.put("topics", topics);
        s.table("interaction_result").values().removeIf(x -> in.optString("id").equals(x.optString("interaction_id")));
        return ReplacementServer.ok().put("id", in.getString("id"));
    }

    private static JSONObject updateStatus(ReplacementServer s, ReplacementServer.Request r, String id, String target)
            throws Exception {
        JSONObject in = find(s, id);
        if (in == null) {
            return ReplacementServer.error(1102, "interaction deleted");
        }
        if (!isTeacher(s, r.userId(), in)) {
            return ReplacementServer.error(NOT_ALLOWED, "only the class's teachers start or end interactions");
        }
        if (HomeworkApi.TYPE.equals(in.optString("type"))) {
            return HomeworkApi.updateStatus(s, r, in, target);
        }
        if (!java.util.Arrays.asList("IN_PRGRS", "END").contains(target)) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "unknown status");
        }
        if (target.equals(in.optString("status"))) {
            return ReplacementServer.error(1101, "already " + target);
        }
        if ("IN_PRGRS".equals(target)) {
            boolean autoEnd = "Y".equals(r.param("auto_end"));
            if (autoEnd && (r.param("auto_end_time").isEmpty()
                    || parse(r.param("auto_end_time")).getTime() < System.currentTimeMillis())) {
                return ReplacementServer.error(2008, "the auto end time has passed");
            }
            if (r.params.containsKey("auto_end")) {
                in.put("auto_end", autoEnd ? "Y" : "N").put("auto_end_time", autoEnd ? r.param("auto_end_time") : "");
            }
        }
        in.put("status", target).put("update_time", ReplacementServer.now());
        JSONObject out = summary(s, in, r.userId());
        return ReplacementServer.ok().put("id", in.getString("id")).put("updated_status", target)
                .put("auto_end", out.getString("auto_end")).put("auto_end_time", out.getString("auto_end_time"))
                .put("duration_to_end", out.getLong("duration_to_end"));
    }

    // ------------------------------------------------------------------ detail, answers, results

    /** The interaction with its topics and the user's own answers. */
    static JSONObject detail(ReplacementServer s, JSONObject in, String userId) throws Exception {
        JSONObject out = summary(s, in, userId);
        JSONArray topics = new JSONArray();
        JSONArray stored = in.optJSONArray("topics");
        for (int i = 0; stored != null && i < stored.length(); i++) {
            JSONObject t = stored.getJSONObject(i);
            JSONObject mine = s.table("interaction_result").get(in.getString("id") + "/" + t.getString("id") + "/" + userId);
            topics.put(new JSONObject().put("id", t.getString("id")).put("subject", t.optString("subject"))
                    .put("type", t.optString("type")).put("options", t.optJSONArray("options"))
                    .put("attachments", attachments(s, t.optJSONArray("attachments")))
                    .put("user_choice", mine == null ? new JSONArray() : mine.getJSONArray("choice"))
                    .put("user_content", "QA".equals(in.optString("type")) ? t.optString("subject") : mine == null ? "" : mine.optString("content"))
                    .put("user_attachments", mine == null ? new JSONArray() : attachments(s, mine.optJSONArray("attachments"))));
        }
        return out.put("topics", topics);
    }

    private static JSONObject handIn(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject content = new JSONObject(r.param("json_content"));
        JSONObject in = find(s, content.optString("interaction_id"));
        if (in == null) {
            return deleted();
        }
        if (!"IN_PRGRS".equals(in.optString("status"))) {
            return ReplacementServer.error(1007, "the interaction is not running");
        }
        if (role(s, r.userId(), in.optString("clazz_course_id")) == 0) {
            return ReplacementServer.error(NOT_ALLOWED, "not a member of the class");
        }
        JSONArray posted = content.getJSONArray("topics");
        for (int i = 0; i < posted.length(); i++) {
            JSONObject p = posted.getJSONObject(i);
            JSONObject topic = topic(in, p.optString("topic_id"));
            if (topic == null) {
                return ReplacementServer.error(1101, "no such topic");
            }
            JSONArray choice = p.optJSONArray("choice") == null ? new JSONArray() : p.getJSONArray("choice");
            if ("VOTE".equals(in.optString("type"))) {
                int options = topic.getJSONArray("options").length();
                for (int j = 0; j < choice.length(); j++) {
                    if (choice.getInt(j) < 0 || choice.getInt(j) >= options) {
                        return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "no such option");
                    }
                }
                if (choice.length() == 0 || "SINGLE".equals(topic.optString("type")) && choice.length() > 1) {
                    return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "choose one option");
                }
            }
            JSONArray ids = new JSONArray();
            JSONArray a = p.optJSONArray("attachments");
            for (int j = 0; a != null && j < a.length(); j++) {
                ids.put(a.getJSONObject(j).optString("attachment_id"));
            }
            String key = in.getString("id") + "/" + topic.getString("id") + "/" + r.userId();
            JSONObject old = s.table("interaction_result").get(key);
            s.table("interaction_result").put(key, new JSONObject().put("id", old == null ? s.newId() : old.getString("id"))
                    .put("interaction_id", in.getString("id")).put("topic_id", topic.getString("id"))
                    .put("user_id", r.userId()).put("choice", choice).put("content", p.optString("content"))
                    .put("attachments", ids).put("submit_time", ReplacementServer.now()));
        }
        obtain(s, in, r.userId());
        return ReplacementServer.ok();
    }

    static JSONObject topic(JSONObject in, String topicId) throws Exception {
        JSONArray topics = in.optJSONArray("topics");
        for (int i = 0; topics != null && i < topics.length(); i++) {
            if (topicId.equals(topics.getJSONObject(i).optString("id"))) {
                return topics.getJSONObject(i);
            }
        }
        return null;
    }

    static List<JSONObject> topicResults(ReplacementServer s, String interactionId, String topicId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : s.table("interaction_result").values()) {
            if (interactionId.equals(x.optString("interaction_id")) && topicId.equals(x.optString("topic_id"))) {
                out.add(x);
            }
        }
        return out;
    }

    static String lastResultTime(ReplacementServer s, String interactionId) {
        String last = "";
        for (JSONObject x : s.table("interaction_result").values()) {
            if (interactionId.equals(x.optString("interaction_id")) && x.optString("submit_time").compareTo(last) > 0) {
                last = x.optString("submit_time");
            }
        }
        return last;
    }

    /** Vote counts per option; for a brainstorm all answers under one option, with likes and tags. */
    private static JSONObject results(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject in = find(s, r.param("interaction_id"));
        if (in == null) {
            return deleted();
        }
        boolean teacher = isTeacher(s, r.userId(), in);
        if (!teacher && "STORM".equals(in.optString("type")) && !"END".equals(in.optString("status"))) {
            return ReplacementServer.error(1101, "results show when the brainstorm has ended");
        }
        JSONObject data = new JSONObject();
        for (String key : new String[] { "id", "title", "type", "status", "group_name", "group_id" }) {
            data.put(key, in.optString(key));
        }
        data.put("last_time", lastResultTime(s, in.getString("id")));
        JSONArray topics = new JSONArray();
        JSONArray stored = in.optJSONArray("topics");
        for (int i = 0; stored != null && i < stored.length(); i++) {
            JSONObject t = stored.getJSONObject(i);
            List<JSONObject> answers = topicResults(s, in.getString("id"), t.getString("id"));
            JSONObject out = new JSONObject().put("id", t.getString("id")).put("subject", t.optString("subject"))
                    .put("type", t.optString("type")).put("result_count", answers.size());
            JSONObject mine = s.table("interaction_result").get(in.getString("id") + "/" + t.getString("id") + "/" + r.userId());
            if (mine != null) {
                out.put("current_user_choice", mine.getJSONArray("choice"));
            }
            JSONArray options = new JSONArray();
            if ("STORM".equals(in.optString("type"))) {
                JSONArray papers = new JSONArray();
                for (JSONObject answer : answers) {
                    if (r.param("tag_id").isEmpty() || s.table("result_tag").containsKey(answer.getString("id") + "/" + r.param("tag_id"))) {
                        papers.put(paper(s, answer, r.userId()));
                    }
                }
                options.put(new JSONObject().put("id", t.getString("id")).put("content", t.optString("subject"))
                        .put("item_no", 0).put("pct", 100).put("user_choice_count", answers.size()).put("results", papers));
            } else {
                JSONArray topicOptions = t.optJSONArray("options");
                for (int j = 0; topicOptions != null && j < topicOptions.length(); j++) {
                    JSONObject o = topicOptions.getJSONObject(j);
                    int count = 0;
                    for (JSONObject answer : answers) {
                        JSONArray choice = answer.getJSONArray("choice");
                        for (int k = 0; k < choice.length(); k++) {
                            count += choice.getInt(k) == o.getInt("item_no") ? 1 : 0;
                        }
                    }
                    options.put(new JSONObject().put("id", o.getString("id")).put("content", o.optString("content"))
                            .put("item_no", o.getInt("item_no")).put("user_choice_count", count)
                            .put("pct", answers.isEmpty() ? 0 : Math.round(count * 100f / answers.size())));
                }
            }
            topics.put(out.put("options", options));
        }
        data.put("topic_count", topics.length()).put("topics", topics);
        return ReplacementServer.ok().put("data", data);
    }

    private static JSONObject paper(ReplacementServer s, JSONObject answer, String viewer) throws Exception {
        JSONObject user = s.table("user").get(answer.optString("user_id"));
        JSONObject like = likeInfo(s, "STORM", answer.getString("id"), viewer);
        JSONArray tags = new JSONArray();
        for (JSONObject rt : s.table("result_tag").values()) {
            JSONObject tag = s.table("interaction_tag").get(rt.optString("tag_id"));
            if (tag != null && answer.getString("id").equals(rt.optString("result_id"))) {
                tags.put(new JSONObject().put("tag_id", tag.getString("id")).put("tag", tag.getString("tag")));
            }
        }
        return new JSONObject().put("id", answer.getString("id")).put("user_id", answer.optString("user_id"))
                .put("full_name", user == null ? "" : AccountApi.displayName(user))
                .put("avatar_url", user == null ? "" : user.optString("avatar_url")).put("submit_time", answer.optString("submit_time"))
                .put("choice", answer.getJSONArray("choice")).put("attachments", attachments(s, answer.optJSONArray("attachments")))
                .put("content", answer.optString("content")).put("result", 1)
                .put("like_count", like.getInt("like_count")).put("like_score", like.getInt("score"))
                .put("ilike", like.getString("ilike")).put("exists_tag", tags.length() > 0 ? "Y" : "N").put("tags", tags);
    }

    private static JSONObject attendRecords(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject in = find(s, r.param("interaction_id"));
        if (in == null) {
            return deleted();
        }
        JSONArray attended = new JSONArray(), unattended = new JSONArray();
        for (String student : students(s, in.getString("clazz_course_id"))) {
            JSONObject user = s.table("user").get(student);
            if (user == null) {
                continue;
            }
            JSONObject row = new JSONObject().put("user_id", student).put("full_name", AccountApi.displayName(user))
                    .put("avatar_url", user.optString("avatar_url")).put("student_no", user.optString("student_no"));
            (joined(s, in, student) ? attended : unattended).put(row);
        }
        String reminded = remindedToday(s, in);
        return ReplacementServer.ok().put("allow_push_remind", "IN_PRGRS".equals(in.optString("status")) && reminded == null ? "Y" : "N")
                .put("last_push_remind_time", reminded == null ? "" : reminded).put("plan_end_time", in.optString("auto_end_time"))
                .put("attended", attended).put("unattend", unattended).put("auto_end", in.optString("auto_end"))
                .put("create_time", in.optString("create_time")).put("start_time", "").put("end_time", "")
                .put("start_appraise_time", "");
    }

    /** The time the interaction's students were reminded today, else null. */
    static String remindedToday(ReplacementServer s, JSONObject in) {
        JSONObject remind = s.table("interaction_remind").get(in.optString("id"));
        String time = remind == null ? "" : remind.optString("push_time");
        return !time.isEmpty() && time.substring(0, 10).equals(ReplacementServer.now().substring(0, 10)) ? time : null;
    }

    /** ccmsg/push_remind for an interaction (N_J_A) or homework (N_J_H): who has not joined gets a notice, once a day. */
    static JSONObject remind(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject in = find(s, r.param("entity_id"));
        if (in == null) {
            return deleted();
        }
        if (!isTeacher(s, r.userId(), in)) {
            return ReplacementServer.error(NOT_ALLOWED, "only the class's teachers remind");
        }
        if (remindedToday(s, in) != null) {
            return ReplacementServer.error(1006, "already reminded today");
        }
        String now = ReplacementServer.now();
        s.table("interaction_remind").put(in.getString("id"), new JSONObject().put("push_time", now));
        for (String student : students(s, in.getString("clazz_course_id"))) {
            if (!joined(s, in, student)) {
                s.table("pn").put(s.newId(), new JSONObject().put("user_id", student).put("clazz_course_id", in.getString("clazz_course_id"))
                        .put("read", "N").put("type", r.param("type")).put("entity_id", in.getString("id")).put("create_time", now));
            }
        }
        return ReplacementServer.ok().put("push_time", now);
    }

    // ------------------------------------------------------------------ tags and cloud labels

    private static JSONObject listTags(ReplacementServer s, String topicId) throws Exception {
        JSONArray data = new JSONArray();
        int all = 0;
        JSONArray tags = new JSONArray();
        for (JSONObject tag : s.table("interaction_tag").values()) {
            if (!topicId.equals(tag.optString("topic_id"))) {
                continue;
            }
            int count = 0;
            for (JSONObject rt : s.table("result_tag").values()) {
                count += tag.getString("id").equals(rt.optString("tag_id")) ? 1 : 0;
            }
            tags.put(new JSONObject().put("tag_id", tag.getString("id")).put("tag", tag.getString("tag")).put("result_count", count));
        }
        for (JSONObject x : s.table("interaction_result").values()) {
            all += topicId.equals(x.optString("topic_id")) ? 1 : 0;
        }
        // the first entry stands for all results
        data.put(new JSONObject().put("tag_id", "-1").put("tag", "All").put("result_count", all));
        for (int i = 0; i < tags.length(); i++) {
            data.put(tags.get(i));
        }
        return ReplacementServer.ok().put("data", data);
    }

    static JSONObject resultRow(ReplacementServer s, String resultId) {
        for (JSONObject x : s.table("interaction_result").values()) {
            if (resultId.equals(x.optString("id"))) {
                return x;
            }
        }
        return null;
    }

    static JSONObject tag(ReplacementServer s, String topicId, String text) throws Exception {
        for (JSONObject tag : s.table("interaction_tag").values()) {
            if (topicId.equals(tag.optString("topic_id")) && text.equals(tag.optString("tag"))) {
                return tag;
            }
        }
        // numeric: the result screen orders tags of equal use by their id as a number
        String id = String.valueOf(s.table("interaction_tag").size() + 1);
        JSONObject tag = new JSONObject().put("id", id).put("topic_id", topicId).put("tag", text);
        s.table("interaction_tag").put(id, tag);
        return tag;
    }

    private static JSONObject addTag(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject result = resultRow(s, r.param("result_id"));
        if (result == null) {
            return ReplacementServer.error(1101, "no such result");
        }
        JSONObject in = find(s, result.optString("interaction_id"));
        if (in == null || !isTeacher(s, r.userId(), in)) {
            return ReplacementServer.error(NOT_ALLOWED, "only the class's teachers tag results");
        }
        JSONObject tag = "-1".equals(r.param("tag_id")) || r.param("tag_id").isEmpty()
                ? tag(s, result.getString("topic_id"), r.param("tag").trim()) : s.table("interaction_tag").get(r.param("tag_id"));
        if (tag == null || tag.getString("tag").isEmpty()) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "no tag");
        }
        String key = result.getString("id") + "/" + tag.getString("id");
        boolean exists = s.table("result_tag").containsKey(key);
        s.table("result_tag").put(key, new JSONObject().put("result_id", result.getString("id")).put("tag_id", tag.getString("id")));
        return ReplacementServer.ok().put("data", new JSONObject().put("tag_id", tag.getString("id"))
                .put("tag", tag.getString("tag")).put("exist", exists ? "Y" : "N"));
    }

    /** The words of the brainstorm's answers, each with the results that use it, most used first. */
    static LinkedHashMap<String, List<String>> keywords(ReplacementServer s, JSONObject in) throws Exception {
        Map<String, List<String>> byWord = new LinkedHashMap<>();
        JSONObject topic = in.getJSONArray("topics").getJSONObject(0);
        for (JSONObject answer : topicResults(s, in.getString("id"), topic.getString("id"))) {
            for (String word : answer.optString("content").toLowerCase().split("[^\\p{L}\\p{N}]+")) {
                if (word.length() < 2) {
                    continue;
                }
                List<String> ids = byWord.computeIfAbsent(word, k -> new ArrayList<>());
                if (!ids.contains(answer.getString("id"))) {
                    ids.add(answer.getString("id"));
                }
            }
        }
        List<Map.Entry<String, List<String>>> entries = new ArrayList<>(byWord.entrySet());
        entries.sort((a, b) -> b.getValue().size() - a.getValue().size());
        LinkedHashMap<String, List<String>> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : entries) {
            if (out.size() < 10) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private static JSONObject cloudTags(ReplacementServer s, ReplacementServer.Request r, boolean start) throws Exception {
        JSONObject in = find(s, r.param("id"));
        if (in == null || !"STORM".equals(in.optString("type"))) {
            return deleted();
        }
        if (!"END".equals(in.optString("status"))) {
            return ReplacementServer.error(1102, "the brainstorm has not ended");
        }
        JSONObject topic = in.getJSONArray("topics").getJSONObject(0);
        int answered = 0;
        for (JSONObject answer : topicResults(s, in.getString("id"), topic.getString("id"))) {
            answered += answer.optString("content").trim().isEmpty() ? 0 : 1;
        }
        if (answered == 0) {
            return ReplacementServer.error(start ? 1101 : 1104, "no answers");
        }
        if (answered < 10) {
            return ReplacementServer.error(1103, "fewer than ten answers");
        }
        LinkedHashMap<String, List<String>> words = keywords(s, in);
        if (words.isEmpty()) {
            return ReplacementServer.error(start ? 1101 : 1104, "no keywords");
        }
        if (start) {
            JSONObject use = s.table("cloud_tag").computeIfAbsent(in.getString("id"), k -> new JSONObject());
            if (use.optInt("uses") >= CLOUD_USES) {
                return ReplacementServer.error(1104, "no analyses left");
            }
            use.put("uses", use.optInt("uses") + 1);
            JSONArray keywords = new JSONArray();
            for (Map.Entry<String, List<String>> e : words.entrySet()) {
                keywords.put(new JSONObject().put("keyword", e.getKey()).put("weight", e.getValue().size()));
            }
            return ReplacementServer.ok().put("keywords", keywords);
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, List<String>> e : words.entrySet()) {
            data.put(new JSONObject().put("keyword", e.getKey()).put("_ids", new JSONArray(e.getValue())));
        }
        return ReplacementServer.ok().put("data", data);
    }

    private static JSONObject saveCloudTags(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject content = new JSONObject(r.param("json_content"));
        JSONObject in = find(s, content.optString("id"));
        if (in == null) {
            return deleted();
        }
        if (!"END".equals(in.optString("status"))) {
            return ReplacementServer.error(1101, "the brainstorm has not ended");
        }
        if (!isTeacher(s, r.userId(), in)) {
            return ReplacementServer.error(NOT_ALLOWED, "only the class's teachers tag results");
        }
        String topicId = in.getJSONArray("topics").getJSONObject(0).getString("id");
        JSONArray list = content.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            JSONObject tag = tag(s, topicId, item.getString("tag").trim());
            JSONArray ids = item.getJSONArray("result_ids");
            for (int j = 0; j < ids.length(); j++) {
                if (resultRow(s, ids.getString(j)) != null) {
                    s.table("result_tag").put(ids.getString(j) + "/" + tag.getString("id"),
                            new JSONObject().put("result_id", ids.getString(j)).put("tag_id", tag.getString("id")));
                }
            }
        }
        return ReplacementServer.ok();
    }

    // ------------------------------------------------------------------ likes

    static JSONObject likeInfo(ReplacementServer s, String entityType, String entityId, String viewer) throws Exception {
        int count = 0, score = 0;
        boolean mine = false;
        for (JSONObject like : s.table("like").values()) {
            if (entityType.equals(like.optString("entity_type")) && entityId.equals(like.optString("entity_id"))) {
                count++;
                score += like.optInt("score");
                mine |= viewer.equals(like.optString("user_id"));
            }
        }
        return new JSONObject().put("entity_id", entityId).put("like_count", count).put("score", score).put("ilike", mine ? "Y" : "N");
    }

    private static JSONObject operateLike(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String entityType = r.param("entity_type"), entityId = r.param("entity_id");
        String key = entityType + "/" + entityId + "/" + r.userId();
        JSONObject liked = userByAnyId(s, r.param("like_who"));
        if (liked != null && liked.optString("user_id").equals(r.userId())) {
            return ReplacementServer.error(1101, "no liking oneself");
        }
        JSONObject in = likedInteraction(s, entityType, entityId);
        if ("ADD".equals(r.param("type"))) {
            int score = Math.max(0, r.param("score").isEmpty() ? 0 : Integer.parseInt(r.param("score")));
            s.table("like").put(key, new JSONObject().put("entity_type", entityType).put("entity_id", entityId)
                    .put("user_id", r.userId()).put("like_who", liked == null ? r.param("like_who") : liked.getString("user_id"))
                    .put("score", score));
        }
        JSONObject like = "ADD".equals(r.param("type")) ? s.table("like").get(key) : s.table("like").remove(key);
        if (in != null && like != null) {
            // the liked student's experience from it
            ClassApi.exp(s, in.optString("clazz_course_id"), like.getString("like_who"), in.getString("id"), "/like/" + key,
                    "ADD".equals(r.param("type")) ? like.getInt("score") : null);
        }
        JSONObject info = likeInfo(s, entityType, entityId, r.userId());
        JSONObject message = "QA".equals(entityType) ? qaMessage(s, entityId) : null;
        if (message != null) {
            message.getJSONObject("payload").getJSONObject("ext").put("like_count", info.getInt("like_count"))
                    .put("like_score", info.getInt("score"));
        }
        return ReplacementServer.ok().put("entity_id", entityId).put("like_count", info.getInt("like_count"));
    }

    /** The interaction of a liked brainstorm answer (STORM), Q&A message (QA) or homework comment, or null. */
    static JSONObject likedInteraction(ReplacementServer s, String entityType, String entityId) {
        String id = "";
        if ("STORM".equals(entityType)) {
            JSONObject result = resultRow(s, entityId);
            id = result == null ? "" : result.optString("interaction_id");
        } else if ("QA".equals(entityType)) {
            JSONObject message = qaMessage(s, entityId);
            for (JSONObject in : s.table("interaction").values()) {
                id = message != null && message.optString("to").equals(in.optString("em_group_id")) ? in.optString("id") : id;
            }
        } else {
            JSONObject comment = s.table("hw_comment").get(entityId);
            JSONObject result = comment == null ? null : s.table("hw_result").get(comment.optString("result_id"));
            id = result == null ? "" : result.optString("homework_id");
        }
        return s.table("interaction").get(id);
    }

    /** A user row by user id or by chat user name. */
    static JSONObject userByAnyId(ReplacementServer s, String id) {
        JSONObject user = s.table("user").get(id);
        return user != null ? user : ChatApi.chatUser(s, id);
    }

    // ------------------------------------------------------------------ Q&A discussion

    private static JSONObject joinQa(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject in = find(s, r.param("interaction_id"));
        if (in == null) {
            return deleted();
        }
        if (!ChatApi.inGroup(s, r.userId(), in.optString("em_group_id"))) {
            return ReplacementServer.error(NOT_ALLOWED, "not a member of the class");
        }
        return ReplacementServer.ok();
    }

    static JSONObject qaMessage(ReplacementServer s, String uuid) {
        for (JSONObject m : s.table("chat_message").values()) {
            JSONObject payload = m.optJSONObject("payload");
            if (payload != null && payload.optJSONObject("ext") != null
                    && uuid.equals(payload.optJSONObject("ext").optString("mi_uuid"))) {
                return m;
            }
        }
        return null;
    }
}
