// Part of the replacement for the app's backend: circles (the discover tab's social feed): circles, follows, private circle applications, posts, comments, likes, favourites, awards, quotes, reports, user zones, the circle messages and the timeline of the followed circles.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Table "circle": rows by id with name, type ("T" teachers, "S" students), public_flag, creater_id,
 * keywords (array), recommend_flag, create_time. The public circles are seeded on first use; users
 * create private ones (circle/save). Table "circle_follow": rows by "circleId/userId". Table
 * "circle_apply": applications to follow a private circle (id 1, 2, ...: circle_id, user_id,
 * school_id, department_name, remark, status P(ending), A(greed), R(efused)).
 * <p>
 * Table "circle_post": rows by id with user_id, create_time, type1 (BLG note, RES resource, ACT
 * interaction, HWR homework), type2, text_content, public_flag, circle_ids, attachment_ids (rows of
 * table "attachment", which attachment/upload fills), title, thumbnail_url, entity_id (for HWR a
 * homework, a row of table "interaction"), ref_bean_count, deleted. Table "circle_post_action":
 * rows by "postId/userId/KIND" (LIKE, FAVO, AWARD, REF), with bean_count. Table "circle_comment":
 * comments by number (the app parses reply ids as numbers), reply_to_id1 "0" for a top-level one.
 * Table "circle_msg": what the circle messages screen lists, by number, for user_id. Table
 * "circle_report": the reports. A user row's circle_read_time is when the user last had the feed
 * listed; newer posts of others count as unread.
 */
final class CircleApi {
    static final int PAGE_SIZE = 20;
    static final int MAX_CIRCLES = 9;

    private CircleApi() {
    }

    static void register(ReplacementServer s) {
        s.route("circle/list_time_line", r -> timeline(s, r));
        s.route("circle/recommend", r -> recommend(s, r));
        s.route("circle/follow", r -> follow(s, r));
        s.route("circle/unfollow", r -> {
            JSONObject circle = s.table("circle").get(r.param("id"));
            if (circle == null) {
                return ReplacementServer.error(3003, "no such circle");
            }
            s.table("circle_follow").remove(circle.getString("id") + "/" + r.userId());
            return ReplacementServer.ok();
        });
        s.route("circle/list_follow", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject circle : followed(s, r.userId())) {
                data.put(circleJson(s, circle, r.userId()));
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("circle/search", r -> search(s, r));
        s.route("circle/save", r -> saveCircle(s, r));
        s.route("circle/get_base_info", r -> {
            JSONObject circle = s.table("circle").get(r.param("id"));
            return circle == null ? ReplacementServer.error(1101, "no such circle")
                    : ReplacementServer.ok().put("data", circleDetail(circle));
        });
        s.route("circle/list_follower", r -> {
            JSONObject circle = s.table("circle").get(r.param("id"));
            if (circle == null) {
                return ReplacementServer.error(3003, "no such circle");
            }
            JSONArray data = new JSONArray();
            JSONObject creator = s.table("user").get(circle.optString("creater_id"));
            if (creator != null) {
                data.put(userJson(creator));
            }
            for (String userId : followers(s, circle.getString("id"))) {
                JSONObject user = s.table("user").get(userId);
                if (user != null && user != creator) {
                    data.put(userJson(user));
                }
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("circle/apply_follow", r -> apply(s, r));
        s.route("circle/detail_apply_follow_record", r -> {
            JSONObject apply = application(s, r.param("id"));
            if (apply == null) {
                return ReplacementServer.error(1101, "no such application");
            }
            JSONObject user = s.table("user").get(apply.getString("user_id"));
            JSONObject circle = s.table("circle").get(apply.getString("circle_id"));
            return ReplacementServer.ok().put("data", userJson(user).put("id", apply.getString("id"))
                    .put("circle_name", circle == null ? "" : circle.getString("name"))
                    .put("school_name", schoolName(s, apply.optString("school_id"), user))
                    .put("department_name", apply.optString("department_name"))
                    .put("remark", apply.optString("remark")).put("create_time", apply.getString("create_time")));
        });
        s.route("circle/agree_follow", r -> decide(s, r, true));
        s.route("circle/refuse_follow", r -> decide(s, r, false));
        s.route("circle/delete", r -> {
            JSONObject circle = s.table("circle").get(r.param("id"));
            if (circle == null || !r.userId().equals(circle.optString("creater_id"))) {
                return ReplacementServer.error(1102, "not your circle");
            }
            for (String userId : followers(s, circle.getString("id"))) {
                message(s, userId, r.userId(), "DELETE_CIRCLE", null, circle);
            }
            s.table("circle_follow").values().removeIf(f -> circle.optString("id").equals(f.optString("circle_id")));
            s.table("circle").remove(circle.getString("id"));
            return ReplacementServer.ok();
        });
        s.route("circle/remove_follower", r -> {
            JSONObject circle = s.table("circle").get(r.param("circle_id"));
            if (circle == null || !r.userId().equals(circle.optString("creater_id"))) {
                return ReplacementServer.error(1102, "not your circle");
            }
            if (s.table("circle_follow").remove(circle.getString("id") + "/" + r.param("user_id")) != null) {
                message(s, r.param("user_id"), r.userId(), "REMOVED_FOLLOWER", null, circle);
            }
            return ReplacementServer.ok();
        });

        s.route("circle_post/list_post", r -> listPosts(s, r));
        s.route("circle_post/has_unread_post", r -> {
            String readTime = r.user.optString("circle_read_time");
            boolean unread = false;
            for (JSONObject post : feed(s, r.userId(), null)) {
                unread |= !r.userId().equals(post.optString("user_id"))
                        && post.optString("create_time").compareTo(readTime) > 0;
            }
            return ReplacementServer.ok().put("has_unread_post", unread ? "Y" : "N");
        });
        s.route("circle_post/detail", r -> {
            JSONObject post = post(s, r.param("id"));
            if (post == null || !canSee(s, r.userId(), post)) {
                return ReplacementServer.error(3001, "post deleted");
            }
            return ReplacementServer.ok().put("data", postJson(s, post, r.userId()));
        });
        s.route("circle_post/like", r -> act(s, r, "LIKE", "POST_LIKED"));
        s.route("circle_post/favorite", r -> act(s, r, "FAVO", "POST_FAVOED"));
        s.route("circle_post/unfavorite", r -> {
            JSONObject post = post(s, r.param("id"));
            if (post == null) {
                return ReplacementServer.error(3001, "post deleted");
            }
            s.table("circle_post_action").remove(post.getString("id") + "/" + r.userId() + "/FAVO");
            return stats(s, post);
        });
        s.route("circle_post/delete", r -> {
            JSONObject post = post(s, r.param("id"));
            if (post == null) {
                return ReplacementServer.error(3001, "post deleted");
            }
            if (!r.userId().equals(post.getString("user_id"))) {
                return ReplacementServer.error(1102, "not your post");
            }
            post.put("deleted", true);
            return ReplacementServer.ok();
        });
        s.route("circle_post/report_illegal", r -> {
            String type = r.param("entity_type");
            boolean found = "COMMENT".equals(type) ? s.table("circle_comment").containsKey(r.param("entity_id"))
                    : post(s, r.param("entity_id")) != null;
            if (!found) {
                return ReplacementServer.error(3001, "nothing to report");
            }
            Map<String, JSONObject> reports = s.table("circle_report");
            String id = String.valueOf(reports.size() + 1);
            reports.put(id, new JSONObject().put("id", id).put("user_id", r.userId()).put("entity_type", type)
                    .put("entity_id", r.param("entity_id")).put("illegal_type", r.param("illegal_type"))
                    .put("extra_info", r.param("extra_info")).put("create_time", ReplacementServer.now()));
            return ReplacementServer.ok();
        });
        s.route("circle_post/award", r -> award(s, r));
        s.route("circle_post/reference", r -> reference(s, r));
        s.route("circle_post/save_blog", r -> saveBlog(s, r));
        s.route("circle_post/share_from_cc", r -> shareFromClass(s, r));
        s.route("circle_post/detail_res", r -> {
            JSONObject post = post(s, r.param("post_id"));
            if (post == null) {
                return ReplacementServer.error(3001, "post deleted");
            }
            JSONObject f = s.table("ccfile").get(post.optString("entity_id"));
            JSONObject author = s.table("user").get(post.getString("user_id"));
            JSONObject data = new JSONObject().put("entity_id", post.optString("entity_id"))
                    .put("avatar_url", author == null ? "" : author.optString("avatar_url"))
                    .put("nick_name", author == null ? "" : nick(author))
                    .put("ref_bean_count", post.optInt("ref_bean_count")).put("title", post.optString("title"));
            if (f != null) {
                data.put("url", f.optString("url")).put("ext_name", f.optString("ext_name"))
                        .put("mime_type", f.optString("mime_type")).put("content_type", f.optString("mime_type"))
                        .put("meta_width", f.optInt("meta_width")).put("meta_height", f.optInt("meta_height"));
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("circle_post/get_extra_info", r -> {
            JSONObject post = post(s, r.param("post_id"));
            if (post == null) {
                return ReplacementServer.error(3001, "post deleted");
            }
            JSONObject f = s.table("ccfile").get(post.optString("entity_id"));
            JSONObject data = new JSONObject().put("title", post.optString("title"))
                    .put("thumbnail_url", post.optString("thumbnail_url"));
            if (f != null) {
                JSONArray kps = new JSONArray();
                JSONArray stored = f.optJSONArray("kps");
                for (int i = 0; stored != null && i < stored.length(); i++) {
                    kps.put(new JSONObject().put("kp", stored.getString(i)));
                }
                JSONObject group = s.table("ccfile_group").get(f.optString("group_id"));
                data.put("score", f.optInt("score")).put("resource_type_code", f.optString("type_code"))
                        .put("resource_type_title", ResourceApi.typeName(f.optString("type_code")))
                        .put("group_name", group == null ? "" : group.optString("name")).put("kps", kps)
                        .put("learn_req", f.optString("learn_req")).put("mime_type", f.optString("mime_type"))
                        .put("ext_name", f.optString("ext_name")).put("drag_allowed", f.optString("drag_allowed"));
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("circle_post/detail_interaction", r -> {
            JSONObject post = post(s, r.param("post_id"));
            if (post == null) {
                return ReplacementServer.error(3001, "post deleted");
            }
            JSONObject author = s.table("user").get(post.getString("user_id"));
            String type = "HWR".equals(post.optString("type1")) ? "HWR" : post.optString("type2");
            JSONObject data = new JSONObject().put("id", post.optString("entity_id"))
                    .put("avatar_url", author == null ? "" : author.optString("avatar_url"))
                    .put("nick_name", author == null ? "" : nick(author))
                    .put("bean_count", String.valueOf(post.optInt("ref_bean_count")))
                    .put("title", post.optString("title")).put("type", type).put("topics", new JSONArray());
            JSONObject hw = "HWR".equals(type) ? HomeworkApi.homework(s, post.optString("entity_id")) : null;
            if (hw != null) {
                homeworkResult(s, hw, post.getString("user_id"), data);
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.route("circle_post/list_to_zone", r -> {
            String owner = r.param("user_id").isEmpty() ? r.userId() : r.param("user_id");
            List<JSONObject> posts = select(s, p -> owner.equals(p.optString("user_id")) && canSee(s, r.userId(), p));
            int from = Math.max(0, BeanApi.parseInt(r.param("marker")));
            int size = BeanApi.parseInt(r.param("page_size")) > 0 ? BeanApi.parseInt(r.param("page_size")) : PAGE_SIZE;
            JSONArray data = new JSONArray();
            for (int i = from; i < Math.min(posts.size(), from + size); i++) {
                data.put(postJson(s, posts.get(i), r.userId()));
            }
            int next = Math.min(posts.size(), from + size);
            return ReplacementServer.ok().put("data", data).put("marker", next)
                    .put("has_more", next < posts.size() ? "Y" : "N");
        });
        s.route("circle_post/list_favourite", r -> {
            List<JSONObject> posts = new ArrayList<>();
            List<JSONObject> actions = new ArrayList<>(s.table("circle_post_action").values());
            Collections.reverse(actions);
            for (JSONObject action : actions) {
                JSONObject post = s.table("circle_post").get(action.getString("post_id"));
                if (r.userId().equals(action.getString("user_id")) && "FAVO".equals(action.getString("kind"))
                        && post != null) {
                    posts.add(post);
                }
            }
            return page(s, posts, r, (post, out) -> out.put("delete_flag",
                    post.optBoolean("deleted") || !canSee(s, r.userId(), post) ? "Y" : "N"));
        });
        s.route("circle_post/list_unread", r -> unreadMessages(s, r));
        s.route("circle_post_comment/list_comment", r -> listComments(s, r));
        s.route("circle_post_comment/save", r -> saveComment(s, r));
        s.route("circle_post_comment/delete", r -> {
            JSONObject comment = s.table("circle_comment").get(r.param("id"));
            if (comment == null) {
                return ReplacementServer.ok();
            }
            JSONObject post = s.table("circle_post").get(comment.getString("post_id"));
            if (!r.userId().equals(comment.getString("user_id"))
                    && (post == null || !r.userId().equals(post.getString("user_id")))) {
                return ReplacementServer.error(1102, "not your comment");
            }
            s.table("circle_comment").values().removeIf(c -> c == comment
                    || comment.optString("id").equals(c.optString("reply_to_id1")));
            return ReplacementServer.ok();
        });
        s.route("user/get_base_info_by_id", r -> {
            JSONObject user = s.table("user").get(r.param("user_id"));
            if (user == null) {
                return ReplacementServer.error(1101, "no such user");
            }
            return ReplacementServer.ok().put("data", userJson(user).put("full_name", user.optString("full_name"))
                    .put("school_name", user.optString("school_name"))
                    .put("department_name", user.optString("department_name")));
        });
    }

    // ----------------------------------------------------------------- circles

    /** The public circles every server starts with: name, type. */
    static final String[][] PUBLIC_CIRCLES = { { "Teachers' lounge", "T" }, { "Study hall", "S" } };

    static void seed(ReplacementServer s) throws Exception {
        Map<String, JSONObject> circles = s.table("circle");
        if (!circles.isEmpty()) {
            return;
        }
        for (String[] c : PUBLIC_CIRCLES) {
            String id = s.newId();
            circles.put(id, new JSONObject().put("id", id).put("name", c[0]).put("type", c[1])
                    .put("public_flag", "Y").put("creater_id", "").put("keywords", new JSONArray())
                    .put("recommend_flag", "Y").put("create_time", ReplacementServer.now()));
        }
    }

    /**
     * The timeline of the caller's followed circles (circle_id: of one of them), newest first: the
     * posts shown there ("ADD" of a POST, opened by its id) and the caller's own follows.
     */
    private static JSONObject timeline(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        List<JSONObject> entries = new ArrayList<>();
        for (JSONObject follow : s.table("circle_follow").values()) {
            JSONObject circle = s.table("circle").get(follow.optString("circle_id"));
            if (circle == null || !r.userId().equals(follow.optString("user_id"))
                    || !r.param("circle_id").isEmpty() && !r.param("circle_id").equals(circle.getString("id"))) {
                continue;
            }
            entries.add(new JSONObject().put("id", circle.getString("id")).put("entity_type", "FOLLOW_CIRCLE")
                    .put("entity_content", circle.getString("name")).put("type", "ADD").put("summary", "")
                    .put("create_time", follow.optString("create_time")));
            for (JSONObject post : s.table("circle_post").values()) {
                JSONArray in = post.optJSONArray("circle_ids");
                boolean shown = in != null && in.toString().contains("\"" + circle.getString("id") + "\"")
                        && ("Y".equals(post.optString("public_flag")) || r.userId().equals(post.optString("user_id")));
                JSONObject author = s.table("user").get(post.optString("user_id"));
                if (shown && entries.stream().noneMatch(e -> post.optString("id").equals(e.optString("post_id")))) {
                    entries.add(new JSONObject().put("id", post.getString("id")).put("post_id", post.getString("id"))
                            .put("entity_type", "POST").put("entity_content", author == null ? "" : nick(author))
                            .put("type", "ADD").put("summary", post.optString("title", post.optString("text_content")))
                            .put("create_time", post.getString("create_time"))
                            .put("icon_url", author == null ? "" : author.optString("avatar_url")));
                }
            }
        }
        // Newest first; of the same second, the later made first.
        Collections.reverse(entries);
        entries.sort((a, b) -> b.optString("create_time").compareTo(a.optString("create_time")));
        int from = Math.max(0, BeanApi.parseInt(r.param("marker")));
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(entries.size(), from + PAGE_SIZE); i++) {
            data.put(entries.get(i));
        }
        int next = Math.min(entries.size(), from + PAGE_SIZE);
        return ReplacementServer.ok().put("data", data).put("marker", String.valueOf(next))
                .put("has_more", next < entries.size() ? "Y" : "N");
    }

    static boolean follows(ReplacementServer s, String userId, String circleId) {
        return s.table("circle_follow").containsKey(circleId + "/" + userId);
    }

    static void addFollow(ReplacementServer s, String userId, String circleId) throws Exception {
        s.table("circle_follow").put(circleId + "/" + userId, new JSONObject().put("circle_id", circleId)
                .put("user_id", userId).put("create_time", ReplacementServer.now()));
    }

    static List<String> followers(ReplacementServer s, String circleId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject f : s.table("circle_follow").values()) {
            if (circleId.equals(f.optString("circle_id"))) {
                ids.add(f.optString("user_id"));
            }
        }
        return ids;
    }

    static List<JSONObject> followed(ReplacementServer s, String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject circle : s.table("circle").values()) {
            if (follows(s, userId, circle.optString("id"))) {
                out.add(circle);
            }
        }
        return out;
    }

    static JSONObject circleJson(ReplacementServer s, JSONObject circle, String viewer) throws Exception {
        String id = circle.getString("id");
        JSONObject creator = s.table("user").get(circle.optString("creater_id"));
        int posts = select(s, p -> contains(p.optJSONArray("circle_ids"), id)).size();
        boolean followed = follows(s, viewer, id);
        return new JSONObject().put("id", id).put("name", circle.getString("name"))
                .put("type", circle.getString("type")).put("public_flag", circle.getString("public_flag"))
                .put("follower_count", followers(s, id).size()).put("post_count", posts)
                .put("read_flag", followed ? "Y" : "N").put("write_flag", followed ? "Y" : "N")
                .put("delete_flag", viewer.equals(circle.optString("creater_id")) ? "Y" : "N")
                .put("creater_id", circle.optString("creater_id"))
                .put("creater_nick_name", creator == null ? "" : nick(creator))
                .put("follow_flag", followed ? "Y" : "N").put("apply_flag", pending(s, viewer, id) != null ? "Y" : "N")
                .put("select_flag", "N");
    }

    static JSONObject circleDetail(JSONObject circle) throws Exception {
        return new JSONObject().put("id", circle.getString("id")).put("name", circle.getString("name"))
                .put("type", circle.getString("type")).put("recommend_flag", circle.optString("recommend_flag"))
                .put("keywords", circle.optJSONArray("keywords"));
    }

    /** Circles the user does not follow yet: public ones and private ones their creators let be recommended. */
    private static JSONObject recommend(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        seed(s);
        List<JSONObject> circles = new ArrayList<>();
        for (JSONObject circle : s.table("circle").values()) {
            if (!follows(s, r.userId(), circle.getString("id")) && "Y".equals(circle.optString("recommend_flag"))
                    && !r.userId().equals(circle.optString("creater_id"))) {
                circles.add(circle);
            }
        }
        circles.sort((a, b) -> followers(s, b.optString("id")).size() - followers(s, a.optString("id")).size());
        JSONArray data = new JSONArray();
        for (JSONObject circle : circles.subList(0, Math.min(10, circles.size()))) {
            data.put(circleJson(s, circle, r.userId()));
        }
        return ReplacementServer.ok().put("data", data);
    }

    /** Follows the public circles of a comma-separated list; a private one needs an application. */
    private static JSONObject follow(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        List<JSONObject> circles = new ArrayList<>();
        for (String id : r.param("ids").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JSONObject circle = s.table("circle").get(id.trim());
            if (circle == null) {
                return ReplacementServer.error(3003, "no such circle");
            }
            if (!"Y".equals(circle.optString("public_flag"))) {
                return ReplacementServer.error(1102, "a private circle needs an application");
            }
            circles.add(circle);
        }
        if (circles.isEmpty()) {
            return ReplacementServer.error(1001, "no circle");
        }
        for (JSONObject circle : circles) {
            addFollow(s, r.userId(), circle.getString("id"));
        }
        return ReplacementServer.ok();
    }

    /** Circles whose name or keywords hold the keyword, and visible posts whose text or title holds it. */
    private static JSONObject search(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        seed(s);
        String keyword = r.param("keyword").trim().toLowerCase();
        String type = r.param("post_type");
        boolean circlesToo = !type.equals("P") && !type.equals("SEARCH_CONTENT");
        boolean postsToo = !type.equals("C") && !type.equals("SEARCH_CIRCLE");
        JSONArray circles = new JSONArray();
        JSONArray posts = new JSONArray();
        if (!keyword.isEmpty() && circlesToo) {
            for (JSONObject circle : s.table("circle").values()) {
                boolean hit = circle.getString("name").toLowerCase().contains(keyword);
                JSONArray keywords = circle.optJSONArray("keywords");
                for (int i = 0; keywords != null && i < keywords.length(); i++) {
                    hit |= keywords.getString(i).toLowerCase().contains(keyword);
                }
                if (hit && (r.param("circle_type").isEmpty() || r.param("circle_type").equals(circle.getString("type")))) {
                    circles.put(circleJson(s, circle, r.userId()));
                }
            }
        }
        if (!keyword.isEmpty() && postsToo) {
            for (JSONObject post : select(s, p -> canSee(s, r.userId(), p)
                    && (p.optString("text_content").toLowerCase().contains(keyword)
                            || p.optString("title").toLowerCase().contains(keyword)))) {
                posts.put(postJson(s, post, r.userId()));
            }
        }
        return ReplacementServer.ok().put("circles", circles).put("circle_posts", posts);
    }

    /** Creates a private circle (no id) or changes one the user created. */
    private static JSONObject saveCircle(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String name = r.param("name").trim();
        JSONArray keywords = new JSONArray();
        for (String key : r.param("keywords").split(",|，")) {
            if (!key.trim().isEmpty()) {
                keywords.put(key.trim());
            }
        }
        String recommend = "Y".equals(r.param("recommend_flag")) ? "Y" : "N";
        JSONObject circle;
        if (r.param("id").isEmpty()) {
            if (name.isEmpty() || !("T".equals(r.param("type")) || "S".equals(r.param("type")))) {
                return ReplacementServer.error(1001, "name and type needed");
            }
            for (JSONObject other : s.table("circle").values()) {
                if (name.equals(other.getString("name")) && r.userId().equals(other.optString("creater_id"))) {
                    return ReplacementServer.error(1101, "you have a circle of that name");
                }
            }
            circle = new JSONObject().put("id", s.newId()).put("name", name).put("type", r.param("type"))
                    .put("public_flag", "N").put("creater_id", r.userId()).put("create_time", ReplacementServer.now());
            s.table("circle").put(circle.getString("id"), circle);
            addFollow(s, r.userId(), circle.getString("id"));
        } else {
            circle = s.table("circle").get(r.param("id"));
            if (circle == null || !r.userId().equals(circle.optString("creater_id"))) {
                return ReplacementServer.error(1102, "no such circle of yours");
            }
            if (!name.isEmpty()) {
                circle.put("name", name);
            }
            if ("T".equals(r.param("type")) || "S".equals(r.param("type"))) {
                circle.put("type", r.param("type"));
            }
        }
        circle.put("keywords", keywords).put("recommend_flag", recommend);
        return ReplacementServer.ok().put("data", circleDetail(circle));
    }

    static JSONObject pending(ReplacementServer s, String userId, String circleId) {
        for (JSONObject apply : s.table("circle_apply").values()) {
            if (userId.equals(apply.optString("user_id")) && circleId.equals(apply.optString("circle_id"))
                    && "P".equals(apply.optString("status"))) {
                return apply;
            }
        }
        return null;
    }

    private static JSONObject apply(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject circle = s.table("circle").get(r.param("id"));
        if (circle == null) {
            return ReplacementServer.error(3003, "no such circle");
        }
        if (r.param("school_id").isEmpty() || r.param("department_name").isEmpty()) {
            return ReplacementServer.error(1102, "school needed");
        }
        if (follows(s, r.userId(), circle.getString("id")) || pending(s, r.userId(), circle.getString("id")) != null) {
            return ReplacementServer.ok();
        }
        Map<String, JSONObject> applies = s.table("circle_apply");
        String id = String.valueOf(applies.size() + 1);
        applies.put(id, new JSONObject().put("id", id).put("circle_id", circle.getString("id"))
                .put("user_id", r.userId()).put("school_id", r.param("school_id"))
                .put("department_name", r.param("department_name")).put("remark", r.param("remark"))
                .put("status", "P").put("create_time", ReplacementServer.now()));
        JSONObject msg = message(s, circle.optString("creater_id"), r.userId(), "APPLY_FOLLOW", null, circle);
        if (msg != null) {
            msg.put("apply_id", id).put("summary", r.param("remark"));
        }
        return ReplacementServer.ok();
    }

    /** An application by its id, or the newest one waiting for the circle of that id. */
    static JSONObject application(ReplacementServer s, String id) {
        JSONObject apply = s.table("circle_apply").get(id);
        if (apply != null) {
            return apply;
        }
        for (JSONObject a : s.table("circle_apply").values()) {
            if (id.equals(a.optString("circle_id")) && (apply == null || "P".equals(a.optString("status")))) {
                apply = a;
            }
        }
        return apply;
    }

    private static JSONObject decide(ReplacementServer s, ReplacementServer.Request r, boolean agree) throws Exception {
        JSONObject apply = s.table("circle_apply").get(r.param("id"));
        JSONObject circle = apply == null ? null : s.table("circle").get(apply.getString("circle_id"));
        if (circle == null || !r.userId().equals(circle.optString("creater_id"))) {
            return ReplacementServer.error(1102, "no such application to your circle");
        }
        if ("P".equals(apply.optString("status"))) {
            apply.put("status", agree ? "A" : "R");
            if (agree) {
                addFollow(s, apply.getString("user_id"), circle.getString("id"));
            }
            message(s, apply.getString("user_id"), r.userId(), agree ? "AGREED_FOLLOW" : "REFUSED_FOLLOW", null, circle);
            for (JSONObject msg : s.table("circle_msg").values()) {
                if (apply.getString("id").equals(msg.optString("apply_id"))) {
                    msg.put("read", "Y");
                }
            }
        }
        return ReplacementServer.ok();
    }

    // ----------------------------------------------------------------- posts

    static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    static JSONObject post(ReplacementServer s, String id) {
        JSONObject post = s.table("circle_post").get(id);
        return post == null || post.optBoolean("deleted") ? null : post;
    }

    /** The posts that pass the filter, newest first, deleted ones left out. */
    static List<JSONObject> select(ReplacementServer s, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject post : s.table("circle_post").values()) {
            if (!post.optBoolean("deleted") && post.has("circle_ids") && filter.test(post)) {
                out.add(post);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** A post is seen by its author, and by others when it is public in a public or followed circle. */
    static boolean canSee(ReplacementServer s, String viewer, JSONObject post) {
        if (viewer.equals(post.optString("user_id"))) {
            return true;
        }
        JSONArray ids = post.optJSONArray("circle_ids");
        for (int i = 0; "Y".equals(post.optString("public_flag")) && ids != null && i < ids.length(); i++) {
            JSONObject circle = s.table("circle").get(ids.optString(i));
            if (circle != null && ("Y".equals(circle.optString("public_flag")) || follows(s, viewer, circle.optString("id")))) {
                return true;
            }
        }
        return false;
    }

    /** The feed of one circle, or of all the user's circles with the user's own posts. */
    static List<JSONObject> feed(ReplacementServer s, String viewer, String circleId) {
        return select(s, p -> {
            JSONArray ids = p.optJSONArray("circle_ids");
            if (circleId != null) {
                return contains(ids, circleId) && canSee(s, viewer, p);
            }
            if (viewer.equals(p.optString("user_id"))) {
                return true;
            }
            for (int i = 0; "Y".equals(p.optString("public_flag")) && i < ids.length(); i++) {
                if (follows(s, viewer, ids.optString(i))) {
                    return true;
                }
            }
            return false;
        });
    }

    private static JSONObject listPosts(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String circleId = r.param("circle_id");
        if (!circleId.isEmpty() && !s.table("circle").containsKey(circleId)) {
            return ReplacementServer.error(3003, "circle deleted");
        }
        List<JSONObject> posts = feed(s, r.userId(), circleId.isEmpty() ? null : circleId);
        int from = Math.max(0, BeanApi.parseInt(r.param("marker")));
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(posts.size(), from + PAGE_SIZE); i++) {
            data.put(postJson(s, posts.get(i), r.userId()));
        }
        int next = Math.min(posts.size(), from + PAGE_SIZE);
        r.user.put("circle_read_time", ReplacementServer.now());
        int unread = 0;
        for (JSONObject msg : s.table("circle_msg").values()) {
            unread += r.userId().equals(msg.optString("user_id")) && !"Y".equals(msg.optString("read")) ? 1 : 0;
        }
        return ReplacementServer.ok().put("data", data).put("marker", String.valueOf(next))
                .put("has_more", next < posts.size() ? "Y" : "N").put("unread_count", unread)
                .put("increase_bean_count", 0);
    }

    static String nick(JSONObject user) {
        return user.optString("nick_name").isEmpty() ? AccountApi.displayName(user) : user.optString("nick_name");
    }

    static JSONObject userJson(JSONObject user) throws Exception {
        return new JSONObject().put("user_id", user.optString("user_id")).put("nick_name", nick(user))
                .put("avatar_url", user.optString("avatar_url"));
    }

    static boolean did(ReplacementServer s, String postId, String userId, String kind) {
        return s.table("circle_post_action").containsKey(postId + "/" + userId + "/" + kind);
    }

    static int count(ReplacementServer s, String postId, String kind, boolean beans) {
        int n = 0;
        for (JSONObject a : s.table("circle_post_action").values()) {
            if (postId.equals(a.optString("post_id")) && kind.equals(a.optString("kind"))) {
                n += beans ? a.optInt("bean_count") : 1;
            }
        }
        return n;
    }

    static JSONObject postJson(ReplacementServer s, JSONObject post, String viewer) throws Exception {
        String id = post.getString("id");
        JSONObject author = s.table("user").get(post.getString("user_id"));
        JSONArray circles = new JSONArray();
        JSONArray names = new JSONArray();
        JSONArray ids = post.optJSONArray("circle_ids");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject circle = s.table("circle").get(ids.getString(i));
            if (circle != null) {
                circles.put(new JSONObject().put("id", circle.getString("id")).put("name", circle.getString("name"))
                        .put("type", circle.getString("type")).put("public_flag", circle.getString("public_flag")));
                names.put(circle.getString("name"));
            }
        }
        JSONArray attachments = new JSONArray();
        JSONArray attachmentIds = post.optJSONArray("attachment_ids");
        for (int i = 0; attachmentIds != null && i < attachmentIds.length(); i++) {
            JSONObject attachment = s.table("attachment").get(attachmentIds.getString(i));
            if (attachment != null) {
                attachments.put(attachmentJson(s, attachment));
            }
        }
        int comments = 0;
        for (JSONObject c : s.table("circle_comment").values()) {
            comments += id.equals(c.optString("post_id")) ? 1 : 0;
        }
        return new JSONObject().put("id", id).put("user_id", post.getString("user_id"))
                .put("avatar_url", author == null ? "" : author.optString("avatar_url"))
                .put("nick_name", author == null ? "" : nick(author))
                .put("public_flag", post.optString("public_flag")).put("review_flag", "Y")
                .put("type1", post.optString("type1")).put("type2", post.optString("type2"))
                .put("text_content", post.optString("text_content")).put("create_time", post.getString("create_time"))
                .put("circle_names", names).put("circles", circles)
                .put("favo_count", count(s, id, "FAVO", false)).put("like_count", count(s, id, "LIKE", false))
                .put("comment_count", comments).put("award_bean_count", count(s, id, "AWARD", true))
                .put("ref_count", count(s, id, "REF", false)).put("ref_bean_count", post.optInt("ref_bean_count"))
                .put("attachments", attachments).put("title", post.optString("title"))
                .put("thumbnail_url", post.optString("thumbnail_url"))
                .put("favo_flag", did(s, id, viewer, "FAVO") ? "Y" : "N")
                .put("like_flag", did(s, id, viewer, "LIKE") ? "Y" : "N")
                .put("ref_flag", did(s, id, viewer, "REF") ? "Y" : "N")
                .put("award_flag", did(s, id, viewer, "AWARD") ? "Y" : "N").put("delete_flag", "N");
    }

    /** An uploaded file as a post shows it; a picture's size is read from its bytes. */
    static JSONObject attachmentJson(ReplacementServer s, JSONObject attachment) throws Exception {
        String name = attachment.optString("name");
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot).toLowerCase();
        String url = attachment.getString("url");
        byte[] data = s.fileData(url);
        JSONObject out = new JSONObject().put("id", attachment.getString("attachment_id"))
                .put("attachment_id", attachment.getString("attachment_id")).put("name", name).put("ext_name", ext)
                .put("attachment_length", data == null ? 0 : data.length).put("thumbnail_url", url);
        BufferedImage image = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        String mime = java.net.URLConnection.guessContentTypeFromName(name);
        out.put("mime_type", mime == null ? "application/octet-stream" : mime).put("content_type", image != null ? "image" : "file");
        if (image != null) {
            out.put("meta_width", image.getWidth()).put("meta_height", image.getHeight());
        }
        return out;
    }

    static JSONObject stats(ReplacementServer s, JSONObject post) throws Exception {
        String id = post.getString("id");
        int comments = 0;
        for (JSONObject c : s.table("circle_comment").values()) {
            comments += id.equals(c.optString("post_id")) ? 1 : 0;
        }
        return ReplacementServer.ok().put("favo_count", count(s, id, "FAVO", false))
                .put("like_count", count(s, id, "LIKE", false)).put("comment_count", comments)
                .put("award_bean_count", count(s, id, "AWARD", true)).put("ref_bean_count", post.optInt("ref_bean_count"));
    }

    private static JSONObject act(ReplacementServer s, ReplacementServer.Request r, String kind, String event)
            throws Exception {
        JSONObject post = post(s, r.param("id"));
        if (post == null || !canSee(s, r.userId(), post)) {
            return ReplacementServer.error(3001, "post deleted");
        }
        String key = post.getString("id") + "/" + r.userId() + "/" + kind;
        if (!s.table("circle_post_action").containsKey(key)) {
            s.table("circle_post_action").put(key, new JSONObject().put("post_id", post.getString("id"))
                    .put("user_id", r.userId()).put("kind", kind).put("create_time", ReplacementServer.now()));
            message(s, post.getString("user_id"), r.userId(), event, post, null);
        }
        return stats(s, post);
    }

    /** Gives beans of the user to the post's author. */
    private static JSONObject award(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject post = post(s, r.param("post_id"));
        if (post == null) {
            return ReplacementServer.error(3001, "post deleted");
        }
        int beans = BeanApi.parseInt(r.param("bean_count"));
        if (r.userId().equals(post.getString("user_id"))) {
            return ReplacementServer.error(1101, "no award for one's own post");
        }
        if (beans <= 0) {
            return ReplacementServer.error(1001, "bean count needed");
        }
        if (BeanApi.balance(r.user) < beans) {
            return ReplacementServer.error(1102, "not enough beans");
        }
        JSONObject author = s.table("user").get(post.getString("user_id"));
        BeanApi.change(s, r.user, -beans, "Award to a circle post", "");
        if (author != null) {
            BeanApi.change(s, author, beans, "Award for a circle post", "");
        }
        String key = post.getString("id") + "/" + r.userId() + "/AWARD";
        JSONObject done = s.table("circle_post_action").get(key);
        s.table("circle_post_action").put(key, new JSONObject().put("post_id", post.getString("id"))
                .put("user_id", r.userId()).put("kind", "AWARD").put("create_time", ReplacementServer.now())
                .put("bean_count", beans + (done == null ? 0 : done.optInt("bean_count"))));
        message(s, post.getString("user_id"), r.userId(), "POST_AWARDED", post, null);
        return ReplacementServer.ok().put("data", new JSONObject().put("amount", r.user.optInt("amount"))
                .put("sys_amount", r.user.optInt("sys_amount")));
    }

    /** Quotes a post's resource into one of the user's classes, paying the post's price to its author. */
    private static JSONObject reference(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject post = post(s, r.param("post_id"));
        if (post == null) {
            return ReplacementServer.error(3001, "post deleted");
        }
        JSONObject clazz = s.table("clazzcourse").get(r.param("clazz_course_id"));
        if (clazz == null || !AccountApi.inClass(s, r.userId(), clazz)) {
            return ReplacementServer.error(2002, "not in that class");
        }
        int price = post.optInt("ref_bean_count");
        boolean paid = did(s, post.getString("id"), r.userId(), "REF") || r.userId().equals(post.getString("user_id"));
        if (!paid && BeanApi.balance(r.user) < price) {
            return ReplacementServer.error(1102, "not enough beans");
        }
        if (!paid && price > 0) {
            BeanApi.change(s, r.user, -price, "Quote of a circle post", "");
            JSONObject author = s.table("user").get(post.getString("user_id"));
            if (author != null) {
                BeanApi.change(s, author, price, "Quote of a circle post", "");
            }
        }
        JSONObject source = s.table("ccfile").get(post.optString("entity_id"));
        if (source != null) {
            JSONObject copy = ResourceApi.copy(s, source, clazz.getString("id"), r.userId());
            if (!r.param("title").isEmpty()) {
                copy.put("name", r.param("title"));
            }
            ResourceApi.setInfo(s, copy, r, "resource_type_code", "group_name");
            ResourceApi.setRelease(copy, r.param("release_status"), r.param("release_type"), r.param("release_time"));
            copy.put("drag_allowed", r.param("drag_allowed"));
        }
        String key = post.getString("id") + "/" + r.userId() + "/REF";
        if (!s.table("circle_post_action").containsKey(key)) {
            s.table("circle_post_action").put(key, new JSONObject().put("post_id", post.getString("id"))
                    .put("user_id", r.userId()).put("kind", "REF").put("create_time", ReplacementServer.now()));
            message(s, post.getString("user_id"), r.userId(), "POST_REFED", post, null);
        }
        return ReplacementServer.ok();
    }

    /**
     * A shared homework as the post shows it: its rules and text, and the hand-in of the author's
     * team (or, for a teacher who shared it, the first hand-in) with its score and files.
     */
    static void homeworkResult(ReplacementServer s, JSONObject hw, String author, JSONObject data) throws Exception {
        data.put("title", hw.optString("title")).put("team_type", hw.optString("team_type", "NO"))
                .put("team_count", hw.optString("team_count")).put("appraise_type", hw.optString("appraise_type", "TEACHER"))
                .put("homework_content", hw.optString("content")).put("appraise_score", hw.optInt("appraise_score"));
        JSONObject result = null;
        for (JSONObject r : s.table("hw_result").values()) {
            JSONObject team = s.table("hw_team").get(r.optString("team_id"));
            if (hw.getString("id").equals(r.optString("homework_id"))
                    && (result == null || team != null && contains(team.optJSONArray("members"), author))) {
                result = r;
            }
        }
        JSONArray files = new JSONArray();
        JSONArray ids = result == null ? null : result.optJSONArray("attachments");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject a = s.table("attachment").get(ids.getString(i));
            if (a != null) {
                JSONObject out = attachmentJson(s, a);
                files.put(out.put("attachment_url", a.getString("url")));
            }
        }
        data.put("result_content", result == null ? "" : result.optString("content"))
                .put("total_score", result == null ? 0 : HomeworkApi.score(s, hw, result)).put("result_attachments", files);
    }

    /** Checks the circles a post goes to; the ones the user does not follow fail. */
    static List<JSONObject> failedCircles(ReplacementServer s, String userId, List<String> ids) throws Exception {
        List<JSONObject> failed = new ArrayList<>();
        for (String id : ids) {
            JSONObject circle = s.table("circle").get(id);
            if (circle == null || !follows(s, userId, id)) {
                failed.add(new JSONObject().put("id", id).put("name", circle == null ? "" : circle.getString("name")));
            }
        }
        return failed;
    }

    static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** Post ids are numbers: the app reads the new post's id as one. */
    static JSONObject newPost(ReplacementServer s, String userId, List<String> circles, String publicFlag)
            throws Exception {
        String id = String.valueOf(s.table("circle_post").size() + 1);
        JSONObject post = new JSONObject().put("id", id).put("user_id", userId).put("create_time", ReplacementServer.now())
                .put("circle_ids", new JSONArray(circles)).put("public_flag", publicFlag);
        s.table("circle_post").put(id, post);
        return post;
    }

    /** A note: text and uploaded pictures, to chosen circles ("Y") or for the author only ("N"). */
    private static JSONObject saveBlog(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        List<String> circles = ids(r.param("circle_ids"));
        List<String> attachments = ids(r.param("attachment_ids"));
        String publicFlag = "Y".equals(r.param("public_flag")) ? "Y" : "N";
        if (r.param("text_content").trim().isEmpty() && attachments.isEmpty()) {
            return ReplacementServer.error(1001, "a note needs text or a picture");
        }
        if ("Y".equals(publicFlag) && (circles.isEmpty() || circles.size() > MAX_CIRCLES)) {
            return ReplacementServer.error(1001, "one to nine circles needed");
        }
        for (String id : attachments) {
            JSONObject attachment = s.table("attachment").get(id);
            if (attachment == null || !r.userId().equals(attachment.optString("user_id"))) {
                return ReplacementServer.error(1001, "unknown attachment");
            }
        }
        List<JSONObject> failed = failedCircles(s, r.userId(), "Y".equals(publicFlag) ? circles : new ArrayList<>());
        if (!failed.isEmpty()) {
            return ReplacementServer.error(1102, "not a follower of these circles").put("failed_circle", new JSONArray(failed));
        }
        JSONObject post = newPost(s, r.userId(), "Y".equals(publicFlag) ? circles : new ArrayList<>(), publicFlag)
                .put("type1", "BLG").put("text_content", r.param("text_content"))
                .put("attachment_ids", new JSONArray(attachments));
        return ReplacementServer.ok().put("id", post.getString("id"));
    }

    /** Shares a class's homework (HWR), resource (RES) or interaction (ACT) to circles. */
    private static JSONObject shareFromClass(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String type1 = r.param("type1");
        List<String> circles = ids(r.param("circle_ids"));
        if (circles.isEmpty() || circles.size() > MAX_CIRCLES) {
            return ReplacementServer.error(1001, "one to nine circles needed");
        }
        JSONObject entity = "HWR".equals(type1) ? HomeworkApi.homework(s, r.param("entity_id"))
                : "RES".equals(type1) ? entity(s, r.param("entity_id"), "ccfile")
                        : entity(s, r.param("entity_id"), "interaction");
        if (entity == null || !("HWR".equals(type1) || "RES".equals(type1) || "ACT".equals(type1))) {
            return ReplacementServer.error(1103, "nothing to share");
        }
        List<JSONObject> failed = failedCircles(s, r.userId(), circles);
        if (!failed.isEmpty()) {
            return ReplacementServer.error(1102, "not a follower of these circles").put("failed_circle", new JSONArray(failed));
        }
        int price = "HWR".equals(type1) ? 0 : Math.max(0, BeanApi.parseInt(r.param("ref_bean_count")));
        String title = entity.optString("title", entity.optString("name"));
        String thumbnail = entity.optString("thumbnail_url", entity.optString("thumbnail_image_url"));
        JSONObject post = newPost(s, r.userId(), circles, "Y").put("type1", type1).put("type2", r.param("type2"))
                .put("entity_id", r.param("entity_id")).put("text_content", r.param("text_content"))
                .put("title", title).put("thumbnail_url", thumbnail)
                .put("ref_bean_count", price);
        return ReplacementServer.ok().put("post_id", post.getString("id"));
    }

    /** The row of that id in the first of the tables that has it. */
    static JSONObject entity(ReplacementServer s, String id, String... tables) {
        for (String table : tables) {
            JSONObject row = id.isEmpty() ? null : s.table(table).get(id);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    interface Extra {
        void add(JSONObject post, JSONObject out) throws Exception;
    }

    /** One page of posts: marker is where the next page starts. */
    static JSONObject page(ReplacementServer s, List<JSONObject> posts, ReplacementServer.Request r, Extra extra)
            throws Exception {
        int from = Math.max(0, BeanApi.parseInt(r.param("marker")));
        int size = BeanApi.parseInt(r.param("page_size")) > 0 ? BeanApi.parseInt(r.param("page_size")) : PAGE_SIZE;
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(posts.size(), from + size); i++) {
            JSONObject out = postJson(s, posts.get(i), r.userId());
            extra.add(posts.get(i), out);
            data.put(out);
        }
        int next = Math.min(posts.size(), from + size);
        return ReplacementServer.ok().put("data", data).put("marker", String.valueOf(next))
                .put("has_more", next < posts.size() ? "Y" : "N");
    }

    // ----------------------------------------------------------------- comments

    static JSONObject commentJson(ReplacementServer s, JSONObject c) throws Exception {
        JSONObject user = s.table("user").get(c.getString("user_id"));
        JSONObject replied = s.table("user").get(c.optString("reply_user_id"));
        return new JSONObject().put("id", c.getString("id")).put("content", c.getString("content"))
                .put("user_id", c.getString("user_id")).put("nick_name", user == null ? "" : nick(user))
                .put("avatar_url", user == null ? "" : user.optString("avatar_url"))
                .put("reply_user_id", c.optString("reply_user_id"))
                .put("reply_nick_name", replied == null ? "" : nick(replied))
                .put("reply_avatar_url", replied == null ? "" : replied.optString("avatar_url"))
                .put("create_time", c.getString("create_time")).put("reply_to_id1", c.getString("reply_to_id1"))
                .put("replay_id", c.optString("reply_id")).put("post_id", c.getString("post_id"));
    }

    /** Comments of a post newest first with their first replies, or the replies of one comment oldest first. */
    private static JSONObject listComments(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String postId = r.param("post_id");
        String parent = r.param("reply_to_id1");
        int size = BeanApi.parseInt(r.param("page_size")) > 0 ? BeanApi.parseInt(r.param("page_size")) : PAGE_SIZE;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.table("circle_comment").values()) {
            if (postId.equals(c.optString("post_id"))
                    && (parent.isEmpty() ? "0".equals(c.optString("reply_to_id1")) : parent.equals(c.optString("reply_to_id1")))) {
                rows.add(c);
            }
        }
        if (parent.isEmpty()) {
            Collections.reverse(rows);
        }
        int from = Math.max(0, BeanApi.parseInt(r.param("marker")));
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            JSONObject out = commentJson(s, rows.get(i));
            if (parent.isEmpty()) {
                List<JSONObject> replies = new ArrayList<>();
                for (JSONObject c : s.table("circle_comment").values()) {
                    if (rows.get(i).getString("id").equals(c.optString("reply_to_id1"))) {
                        replies.add(c);
                    }
                }
                JSONArray level2 = new JSONArray();
                for (int j = 0; j < Math.min(replies.size(), 3); j++) {
                    level2.put(commentJson(s, replies.get(j)));
                }
                out.put("level2", new JSONObject().put("data", level2).put("marker", String.valueOf(level2.length()))
                        .put("has_more", replies.size() > 3 ? "Y" : "N"));
            }
            data.put(out);
        }
        int next = Math.min(rows.size(), from + size);
        return ReplacementServer.ok().put("data", data).put("marker", String.valueOf(next))
                .put("has_more", next < rows.size() ? "Y" : "N");
    }

    private static JSONObject saveComment(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject post = post(s, r.param("post_id"));
        if (post == null) {
            return ReplacementServer.error(3001, "post deleted");
        }
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            return ReplacementServer.error(1001, "empty comment");
        }
        String parent = r.param("reply_to_id1").isEmpty() ? "0" : r.param("reply_to_id1");
        JSONObject replied = r.param("reply_id").isEmpty() ? null : s.table("circle_comment").get(r.param("reply_id"));
        if (!"0".equals(parent) && (replied == null || !s.table("circle_comment").containsKey(parent))) {
            return ReplacementServer.error(1101, "the comment was deleted");
        }
        Map<String, JSONObject> comments = s.table("circle_comment");
        long next = 1;
        for (String id : comments.keySet()) {
            next = Math.max(next, Long.parseLong(id) + 1);
        }
        String id = String.valueOf(next);
        JSONObject comment = new JSONObject().put("id", id).put("post_id", post.getString("id"))
                .put("user_id", r.userId()).put("content", content).put("reply_to_id1", parent)
                .put("reply_id", replied == null ? "" : replied.getString("id"))
                .put("reply_user_id", replied == null ? "" : replied.getString("user_id"))
                .put("create_time", ReplacementServer.now());
        comments.put(id, comment);
        JSONObject msg = replied == null ? message(s, post.getString("user_id"), r.userId(), "POST_COMMENTED", post, null)
                : message(s, replied.getString("user_id"), r.userId(), "COMMENT_REPLIED", post, null);
        if (msg != null) {
            msg.put("summary", content);
        }
        return ReplacementServer.ok().put("data", commentJson(s, comment));
    }

    // ----------------------------------------------------------------- messages

    /** Tells a user what another one did; nothing for one's own doing. */
    static JSONObject message(ReplacementServer s, String to, String from, String type, JSONObject post,
            JSONObject circle) throws Exception {
        if (to == null || to.isEmpty() || to.equals(from)) {
            return null;
        }
        Map<String, JSONObject> messages = s.table("circle_msg");
        String id = String.valueOf(messages.size() + 1);
        JSONObject msg = new JSONObject().put("id", id).put("user_id", to).put("from_user_id", from).put("type", type)
                .put("read", "N").put("create_time", ReplacementServer.now());
        if (post != null) {
            msg.put("post_id", post.getString("id")).put("summary", post.optString("text_content", post.optString("title")));
        }
        if (circle != null) {
            msg.put("circle_id", circle.getString("id")).put("circle_name", circle.getString("name"));
        }
        messages.put(id, msg);
        return msg;
    }

    /** The user's unread circle messages, newest first; listing them reads them, except a follow application not yet decided. */
    private static JSONObject unreadMessages(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject msg : s.table("circle_msg").values()) {
            if (r.userId().equals(msg.optString("user_id")) && !"Y".equals(msg.optString("read"))) {
                rows.add(msg);
            }
        }
        Collections.reverse(rows);
        JSONArray data = new JSONArray();
        for (JSONObject msg : rows) {
            JSONObject from = s.table("user").get(msg.optString("from_user_id"));
            JSONObject post = s.table("circle_post").get(msg.optString("post_id"));
            JSONObject out = new JSONObject().put("id", msg.getString("id")).put("post_id", msg.optString("post_id"))
                    .put("avatar_url", from == null ? "" : from.optString("avatar_url"))
                    .put("nick_name", from == null ? "" : nick(from)).put("type", msg.getString("type"))
                    .put("create_time", msg.getString("create_time")).put("summary", msg.optString("summary"))
                    .put("circle_name", msg.optString("circle_name")).put("circle_id", msg.optString("circle_id"));
            if (post != null) {
                out.put("post_type1", post.optString("type1")).put("post_type2", post.optString("type2"));
                JSONArray attachments = post.optJSONArray("attachment_ids");
                JSONObject first = attachments == null || attachments.length() == 0 ? null
                        : s.table("attachment").get(attachments.getString(0));
                String thumbnail = first != null ? first.getString("url") : post.optString("thumbnail_url");
                if (!thumbnail.isEmpty()) {
                    out.put("thumbnail_url", thumbnail);
                }
            }
            data.put(out);
            if (!"APPLY_FOLLOW".equals(msg.getString("type"))) {
                msg.put("read", "Y");
            }
        }
        return ReplacementServer.ok().put("data", data);
    }

    static String schoolName(ReplacementServer s, String schoolId, JSONObject user) {
        JSONObject school = s.table("school").get(schoolId);
        if (school != null) {
            return school.optString("name", school.optString("school_name"));
        }
        return user == null ? "" : user.optString("school_name");
    }
}
