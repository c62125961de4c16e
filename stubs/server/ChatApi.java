// Part of the replacement for the app's backend: the chat relay that the chat SDK stand-in (stubs/com/hyphenate/chat) talks to.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Map;

/**
 * Chat users are the app's users: user name em_user (md5 of the user id), password em_pwd, both in
 * the user row; chat/login puts the current token in em_token.
 * <p>
 * Table "chat_message" keeps every message by its sequence number ("1", "2", ...), as the client
 * sent it. Group members: a row of table "em_group" by em_group_id with either "clazz_course_id"
 * (the class's creator and members) or "user_ids" (an array of app user ids); the areas that hand
 * out an em_group_id add its row.
 */
final class ChatApi {
    static final int AUTH_FAILED = 1001;
    static final int SESSION_ENDED = 1002;
    static final int BAD_MESSAGE = 1003;

    private ChatApi() {
    }

    static void register(ReplacementServer s) {
        s.openRoute("chat/login", r -> {
            JSONObject user = chatUser(s, r.param("username"));
            if (user == null || !user.optString("em_pwd").equals(r.param("password"))) {
                return ReplacementServer.error(AUTH_FAILED, "wrong chat user or password");
            }
            user.put("em_token", s.newId().toLowerCase());
            return ReplacementServer.ok().put("token", user.getString("em_token"));
        });
        s.openRoute("chat/logout", r -> {
            JSONObject user = tokenUser(s, r.param("token"));
            if (user != null) {
                user.remove("em_token");
            }
            return ReplacementServer.ok();
        });
        s.openRoute("chat/upload", r -> {
            ReplacementServer.Upload file = r.files.get("file");
            if (tokenUser(s, r.param("token")) == null) {
                return ReplacementServer.error(SESSION_ENDED, "not logged in to chat");
            }
            if (file == null) {
                return ReplacementServer.error(BAD_MESSAGE, "no file");
            }
            int dot = file.fileName.lastIndexOf('.');
            String name = s.newId().toLowerCase() + (dot < 0 ? "" : file.fileName.substring(dot));
            return ReplacementServer.ok().put("url", s.saveFile(name, file.data));
        });
        s.openRoute("chat/send", r -> {
            JSONObject user = tokenUser(s, r.param("token"));
            if (user == null) {
                return ReplacementServer.error(SESSION_ENDED, "not logged in to chat");
            }
            JSONObject message;
            try {
                message = new JSONObject(r.param("message"));
            } catch (Exception e) {
                return ReplacementServer.error(BAD_MESSAGE, "message is no JSON object");
            }
            String type = message.optString("chat_type");
            if (message.optString("to").isEmpty() || !("chat".equals(type) || "groupchat".equals(type))) {
                return ReplacementServer.error(BAD_MESSAGE, "message needs to and chat_type");
            }
            message.put("from", user.getString("em_user"));
            return ReplacementServer.ok().put("msg_id", message.optString("msg_id")).put("seq", deliver(s, message));
        });
        s.openRoute("chat/poll", r -> {
            JSONObject user = chatUser(s, r.param("user"));
            if (user == null || !r.param("token").equals(user.optString("em_token", null))) {
                return ReplacementServer.error(SESSION_ENDED, "chat token replaced or ended");
            }
            long since = r.param("since").isEmpty() ? 0 : Long.parseLong(r.param("since"));
            JSONArray messages = new JSONArray();
            long last = since;
            for (Map.Entry<String, JSONObject> e : s.table("chat_message").entrySet()) {
                long seq = Long.parseLong(e.getKey());
                last = Math.max(last, seq);
                if (seq > since && isFor(s, user, e.getValue())) {
                    messages.put(e.getValue());
                }
            }
            return ReplacementServer.ok().put("last", last).put("messages", messages);
        });
    }

    /** Stores a message under the next sequence number; it reaches its recipients at their next poll. */
    static long deliver(ReplacementServer s, JSONObject message) {
        Map<String, JSONObject> store = s.table("chat_message");
        long seq = store.size() + 1;
        while (store.containsKey(String.valueOf(seq))) {
            seq++;
        }
        store.put(String.valueOf(seq), message);
        return seq;
    }

    /** The chat user name of an app user: lower-case hex md5 of the id, as the app logs in with. */
    static String chatName(String userId) throws Exception {
        return ReplacementServer.hex(MessageDigest.getInstance("MD5").digest(userId.getBytes()));
    }

    static JSONObject chatUser(ReplacementServer s, String name) {
        for (JSONObject user : s.table("user").values()) {
            if (!name.isEmpty() && name.equals(user.optString("em_user"))) {
                return user;
            }
        }
        return null;
    }

    static JSONObject tokenUser(ReplacementServer s, String token) {
        for (JSONObject user : s.table("user").values()) {
            if (!token.isEmpty() && token.equals(user.optString("em_token"))) {
                return user;
            }
        }
        return null;
    }

    /** True if the user is a member of the chat group. */
    static boolean inGroup(ReplacementServer s, String userId, String groupId) {
        JSONObject group = s.table("em_group").get(groupId);
        if (group == null) {
            return false;
        }
        JSONObject clazz = s.table("clazzcourse").get(group.optString("clazz_course_id"));
        if (clazz != null) {
            return AccountApi.inClass(s, userId, clazz);
        }
        JSONArray ids = group.optJSONArray("user_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (userId.equals(ids.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFor(ReplacementServer s, JSONObject user, JSONObject message) {
        String name = user.optString("em_user");
        if (name.equals(message.optString("from"))) {
            return false;
        }
        String to = message.optString("to");
        if ("chat".equals(message.optString("chat_type"))) {
            return name.equals(to);
        }
        return inGroup(s, user.optString("user_id"), to);
    }
}
