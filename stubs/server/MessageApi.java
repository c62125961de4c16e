// Part of the replacement for the app's backend: private chats between two class members, and the message history and revoking of private chats and class Q&A groups, read from the chat relay's store.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A private chat is a row of table "em_group" by em_group_id with user_ids (the two users), cc_id
 * (the class it was started from), id (the chat's own id), creater_id and create_time; ChatApi lets
 * its two users send to it. The messages are the ones ChatApi keeps in table "chat_message"; a
 * revoked one gets "revoked" true, leaves the history and reaches the group's other members as a
 * REVOKE_FLAG command. A Q&A message's collect_flag comes from table "qa_collect" (rows by msg_id)
 * when one exists.
 */
final class MessageApi {
    static final int NO_PERMISSION = 1102;

    private MessageApi() {
    }

    static void register(ReplacementServer s) {
        s.route("private_chat/create_private_chat", r -> createChat(s, r));
        s.route("private_chat/list_private_chat", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject group : s.table("em_group").values()) {
                if (r.param("cc_id").equals(group.optString("cc_id")) && isMember(group, r.userId())) {
                    rows.put(chatJson(s, group));
                }
            }
            return ReplacementServer.ok().put("rows", rows);
        });
        s.route("private_chat/remove_private_chat", r -> {
            for (JSONObject group : new ArrayList<>(s.table("em_group").values())) {
                if ((r.param("id").equals(group.optString("id")) || r.param("id").equals(group.optString("em_group_id")))
                        && isMember(group, r.userId())) {
                    s.table("em_group").remove(group.getString("em_group_id"));
                    return ReplacementServer.ok();
                }
            }
            return ReplacementServer.error(NO_PERMISSION, "no such private chat");
        });
        s.route("private_chat/has_history", r -> hasHistory(s, r, r.param("chat_group_id")));
        s.route("private_chat/list_history", r -> history(s, r, r.param("em_group_id"), false));
        s.route("private_chat/revoke_msg", r -> revoke(s, r));
        s.route("easemob_msg/has_history", r -> hasHistory(s, r, r.param("chat_group_id")));
        s.route("easemob_msg/list_msg_v160", r -> history(s, r, r.param("chat_group_id"), "Y".equals(r.param("only_collect"))));
        s.route("easemob_msg/revoke_msg", r -> revoke(s, r));
    }

    static boolean isMember(JSONObject group, String userId) {
        JSONArray ids = group.optJSONArray("user_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (userId.equals(ids.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The private chat of the user and another member of the class, made on first use. */
    private static JSONObject createChat(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject clazz = s.table("clazzcourse").get(r.param("cc_id"));
        JSONObject other = s.table("user").get(r.param("user_id"));
        if (clazz == null || other == null || r.userId().equals(r.param("user_id"))
                || !AccountApi.inClass(s, r.userId(), clazz) || !AccountApi.inClass(s, r.param("user_id"), clazz)) {
            return ReplacementServer.error(NO_PERMISSION, "both users must be in the class");
        }
        for (JSONObject group : s.table("em_group").values()) {
            if (clazz.getString("id").equals(group.optString("cc_id")) && isMember(group, r.userId())
                    && isMember(group, r.param("user_id"))) {
                return ReplacementServer.ok().put("data", new JSONObject().put("id", group.getString("id"))
                        .put("em_group_id", group.getString("em_group_id")));
            }
        }
        String groupId = s.newId().toLowerCase();
        JSONObject group = new JSONObject().put("em_group_id", groupId).put("id", s.newId())
                .put("cc_id", clazz.getString("id")).put("creater_id", r.userId())
                .put("user_ids", new JSONArray().put(r.userId()).put(r.param("user_id")))
                .put("create_time", ReplacementServer.now());
        s.table("em_group").put(groupId, group);
        return ReplacementServer.ok().put("data", new JSONObject().put("id", group.getString("id")).put("em_group_id", groupId));
    }

    /** A private chat as MsgFragment lists it: valid while both users are still in the class. */
    static JSONObject chatJson(ReplacementServer s, JSONObject group) throws Exception {
        JSONObject clazz = s.table("clazzcourse").get(group.optString("cc_id"));
        JSONArray members = new JSONArray();
        boolean valid = clazz != null;
        JSONArray ids = group.getJSONArray("user_ids");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject user = s.table("user").get(ids.getString(i));
            valid &= user != null && clazz != null && AccountApi.inClass(s, ids.getString(i), clazz);
            members.put(new JSONObject().put("user_id", ids.getString(i))
                    .put("full_name", user == null ? "" : AccountApi.displayName(user))
                    .put("avatar_url", user == null ? "" : user.optString("avatar_url")));
        }
        return new JSONObject().put("id", group.getString("id")).put("creater_id", group.optString("creater_id"))
                .put("em_group_id", group.getString("em_group_id")).put("valid_flag", valid ? "Y" : "N")
                .put("member", members);
    }

    /** The group's stored messages that are not revoked, oldest first. */
    static List<JSONObject> messages(ReplacementServer s, String groupId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject message : s.table("chat_message").values()) {
            if (groupId.equals(message.optString("to")) && "groupchat".equals(message.optString("chat_type"))
                    && !message.optBoolean("revoked") && !"cmd".equals(bodyType(message))) {
                out.add(message);
            }
        }
        return out;
    }

    static String bodyType(JSONObject message) {
        JSONObject payload = message.optJSONObject("payload");
        JSONArray bodies = payload == null ? null : payload.optJSONArray("bodies");
        JSONObject body = bodies == null ? null : bodies.optJSONObject(0);
        return body == null ? "" : body.optString("type");
    }

    /** Only the users of the chat group see its history. */
    static boolean allowed(ReplacementServer s, ReplacementServer.Request r, String groupId) {
        return s.table("em_group").containsKey(groupId) && ChatApi.inGroup(s, r.userId(), groupId);
    }

    private static JSONObject hasHistory(ReplacementServer s, ReplacementServer.Request r, String groupId) throws Exception {
        if (!allowed(s, r, groupId)) {
            return ReplacementServer.error(NO_PERMISSION, "not in this chat");
        }
        return ReplacementServer.ok().put("data", messages(s, groupId).isEmpty() ? "N" : "Y");
    }

    /**
     * One page of the group's history, newest first, of the messages sent before query_ts (the
     * timestamp the last page ended at); ref_msges holds the messages the page's rows quote.
     */
    private static JSONObject history(ReplacementServer s, ReplacementServer.Request r, String groupId,
            boolean onlyCollected) throws Exception {
        if (!allowed(s, r, groupId)) {
            return ReplacementServer.error(NO_PERMISSION, "not in this chat");
        }
        long before = r.param("query_ts").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.param("query_ts"));
        int size = BeanApi.parseInt(r.param("page_size")) > 0 ? BeanApi.parseInt(r.param("page_size")) : 20;
        List<JSONObject> all = messages(s, groupId);
        List<JSONObject> page = new ArrayList<>();
        int collected = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject message = all.get(i);
            boolean collect = collected(s, message);
            collected += collect ? 1 : 0;
            if (message.optLong("timestamp") < before && (!onlyCollected || collect) && page.size() < size) {
                page.add(message);
            }
        }
        JSONArray rows = new JSONArray();
        JSONArray refs = new JSONArray();
        List<String> quoted = new ArrayList<>();
        for (JSONObject message : page) {
            rows.put(row(s, message));
            JSONObject ext = message.getJSONObject("payload").optJSONObject("ext");
            String quote = ext == null ? "" : ext.optString("EM_EXT_LAST_MESSAGE_ID");
            if (!quote.isEmpty() && !quoted.contains(quote)) {
                quoted.add(quote);
                for (JSONObject other : all) {
                    if (quote.equals(other.optString("msg_id"))) {
                        refs.put(row(s, other));
                    }
                }
            }
        }
        return ReplacementServer.ok().put("row_count", rows.length()).put("page_size", size)
                .put("collect_count", collected).put("rows", rows).put("ref_msges", refs);
    }

    static boolean collected(ReplacementServer s, JSONObject message) {
        JSONObject collect = s.table("qa_collect").get(message.optString("msg_id"));
        return collect != null && "Y".equals(collect.optString("collect_flag"));
    }

    /** A stored message as a history row: its kind, its file's address and the message itself. */
    static JSONObject row(ReplacementServer s, JSONObject message) throws Exception {
        JSONObject payload = message.getJSONObject("payload");
        JSONObject body = payload.getJSONArray("bodies").getJSONObject(0);
        String type = body.optString("type");
        String url = body.optString("url");
        // The app adds ".amr" to a voice clip's address itself.
        if ("audio".equals(type) && url.endsWith(".amr")) {
            url = url.substring(0, url.length() - 4);
        }
        JSONObject ext = payload.optJSONObject("ext") == null ? new JSONObject() : payload.getJSONObject("ext");
        String time = String.valueOf(message.optLong("timestamp"));
        JSONObject content = new JSONObject().put("to", message.optString("to")).put("from", message.optString("from"))
                .put("timestamp", time).put("groupId", message.optString("to")).put("created", time)
                .put("modified", time).put("msg_id", message.optString("msg_id"))
                .put("uuid", ext.optString("mi_uuid")).put("chat_type", message.optString("chat_type"))
                .put("type", type).put("payload", new JSONObject().put("ext", ext).put("bodies", new JSONArray().put(body)));
        JSONObject collect = s.table("qa_collect").get(message.optString("msg_id"));
        return new JSONObject().put("msg_type", type).put("attachment_url", "txt".equals(type) ? "" : url)
                .put("like_count", ext.optInt("like_count")).put("like_score", ext.optInt("like_score"))
                .put("collect_flag", collected(s, message) ? "Y" : "N")
                .put("collect_timestamp", collect == null ? "" : collect.optString("collect_timestamp"))
                .put("full_content", content);
    }

    /** The sender takes back a message: it leaves the history and the group's members get a REVOKE_FLAG command. */
    private static JSONObject revoke(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String groupId = r.param("em_group_id");
        if (!allowed(s, r, groupId)) {
            return ReplacementServer.error(NO_PERMISSION, "not in this chat");
        }
        JSONObject target = null;
        for (JSONObject message : s.table("chat_message").values()) {
            JSONObject ext = message.getJSONObject("payload").optJSONObject("ext");
            if (groupId.equals(message.optString("to")) && (r.param("revoke_msg_id").equals(message.optString("msg_id"))
                    || ext != null && !r.param("msg_mi_uuid").isEmpty() && r.param("msg_mi_uuid").equals(ext.optString("mi_uuid")))) {
                target = message;
            }
        }
        if (target == null) {
            return ReplacementServer.error(1101, "no such message");
        }
        if (!r.user.optString("em_user").equals(target.optString("from"))) {
            return ReplacementServer.error(NO_PERMISSION, "only the sender can revoke a message");
        }
        target.put("revoked", true);
        JSONObject ext = target.getJSONObject("payload").optJSONObject("ext");
        long now = System.currentTimeMillis();
        JSONObject command = new JSONObject().put("msg_id", String.valueOf(now) + s.newId().substring(0, 6).replaceAll("[A-F]", "7"))
                .put("from", r.user.optString("em_user")).put("to", groupId).put("chat_type", "groupchat")
                .put("timestamp", now).put("payload", new JSONObject()
                        .put("bodies", new JSONArray().put(new JSONObject().put("type", "cmd").put("action", "REVOKE_FLAG")))
                        .put("ext", new JSONObject().put("msg_mi_uuid", ext == null ? "" : ext.optString("mi_uuid"))
                                .put("em_group_id", groupId).put("revoke_msg_id", target.optString("msg_id"))));
        ChatApi.deliver(s, command);
        return ReplacementServer.ok();
    }
}
