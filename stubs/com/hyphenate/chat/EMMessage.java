// Stand-in for the chat SDK's message (com.hyphenate.chat.EMMessage): one chat message with its body, ext attributes and send state, carried by the chat relay as JSON.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum ChatType {
        Chat, GroupChat
    }

    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis() * 1000);

    private final Type type;
    private Direct direct;
    private Status status = Status.CREATE;
    private ChatType chatType = ChatType.Chat;
    private String msgId = String.valueOf(lastId.incrementAndGet());
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private EMMessageBody body;
    private final JSONObject ext = new JSONObject();
    private volatile EMCallBack callback;
    private volatile int progress;
    private boolean acked;
    private boolean listened;
    boolean unread;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String to) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        message.body = body;
        // What this user sends counts as read and heard.
        message.acked = true;
        message.listened = true;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    /** The image is sent as it is, original or not. */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginal, String to) {
        // This stub ignores the sendOriginal flag and sends the file as it is, so a large picture
        // keeps its full size; the SDK compresses a large image before upload when the flag is
        // false.
        return createSendMessage(Type.IMAGE, new EMImageMessageBody(new File(imagePath)), to);
    }

    public static EMMessage createVoiceSendMessage(String voicePath, int length, String to) {
        return createSendMessage(Type.VOICE, new EMVoiceMessageBody(new File(voicePath), length), to);
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isListened() {
        return listened;
    }

    void setListened(boolean listened) {
        this.listened = listened;
    }

    /** Upload progress of a sent attachment, in percent. */
    public int progress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }

    /** The callback told how the next or running send ends; it may be set while the send runs. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return callback;
    }

    public void setAttribute(String name, String value) {
        putAttribute(name, value);
    }

    public void setAttribute(String name, int value) {
        putAttribute(name, value);
    }

    public void setAttribute(String name, boolean value) {
        putAttribute(name, value);
    }

    private void putAttribute(String name, Object value) {
        synchronized (ext) {
            try {
                ext.put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(name, e);
            }
        }
    }

    private Object attribute(String name) {
        synchronized (ext) {
            return ext.opt(name);
        }
    }

    public String getStringAttribute(String name) throws HyphenateException {
        Object value = attribute(name);
        if (value == null || value == JSONObject.NULL) {
            throw new HyphenateException("no attribute " + name);
        }
        return String.valueOf(value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = attribute(name);
        return value == null || value == JSONObject.NULL ? defaultValue : String.valueOf(value);
    }

    public int getIntAttribute(String name, int defaultValue) {
        Object value = attribute(name);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attribute(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defaultValue : Boolean.parseBoolean(String.valueOf(value));
    }

    /** The message as the relay carries it (see the chat protocol). */
    JSONObject toJson() throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("bodies", new org.json.JSONArray().put(body.toJson()));
        synchronized (ext) {
            payload.put("ext", new JSONObject(ext.toString()));
        }
        return new JSONObject().put("msg_id", msgId).put("from", from).put("to", to)
                .put("chat_type", chatType == ChatType.GroupChat ? "groupchat" : "chat")
                .put("timestamp", msgTime).put("payload", payload);
    }

    /** A message another user sent, read from the relay's JSON; null for an unknown body type. */
    static EMMessage fromJson(JSONObject json) throws JSONException {
        JSONObject payload = json.getJSONObject("payload");
        JSONObject bodyJson = payload.getJSONArray("bodies").getJSONObject(0);
        String bodyType = bodyJson.getString("type");
        EMMessage message;
        if ("txt".equals(bodyType)) {
            message = createReceiveMessage(Type.TXT);
            message.body = new EMTextMessageBody(bodyJson.optString("msg"));
        } else if ("cmd".equals(bodyType)) {
            message = createReceiveMessage(Type.CMD);
            message.body = new EMCmdMessageBody(bodyJson.optString("action"));
        } else {
            EMFileMessageBody fileBody;
            if ("img".equals(bodyType)) {
                message = createReceiveMessage(Type.IMAGE);
                fileBody = new EMImageMessageBody(null);
            } else if ("audio".equals(bodyType)) {
                message = createReceiveMessage(Type.VOICE);
                fileBody = new EMVoiceMessageBody(null, 0);
            } else if ("file".equals(bodyType)) {
                message = createReceiveMessage(Type.FILE);
                fileBody = new EMFileMessageBody(null);
            } else {
                return null;
            }
            fileBody.readJson(bodyJson);
            message.body = fileBody;
        }
        message.msgId = json.getString("msg_id");
        message.from = json.getString("from");
        message.to = json.getString("to");
        message.chatType = "groupchat".equals(json.optString("chat_type"))
                ? ChatType.GroupChat : ChatType.Chat;
        message.msgTime = json.optLong("timestamp", message.msgTime);
        JSONObject ext = payload.optJSONObject("ext");
        if (ext != null) {
            for (java.util.Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                String key = keys.next();
                message.ext.put(key, ext.get(key));
            }
        }
        message.unread = true;
        return message;
    }
}
