// Stand-in for the chat SDK's chat manager (com.hyphenate.chat.EMChatManager): sends through the replacement server's chat relay, polls it about once a second, and keeps each user's conversations in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Keeps each user's conversations only in memory, where the SDK stores them in a local database,
 * so nothing outlives the process. New messages come from a poll about once a second on a daemon
 * thread that login starts, not from a connection the server pushes over. Sends run one at a time,
 * in call order, on a single daemon thread.
 */
public class EMChatManager {

    private static final long POLL_INTERVAL_MS = 1000;

    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();
    /** Conversations by user name, then by conversation id: what a chat database would hold. */
    private final ConcurrentHashMap<String, Map<String, EMConversation>> conversationsByUser =
            new ConcurrentHashMap<String, Map<String, EMConversation>>();
    /** The relay's last message number seen by each user. */
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<String, Long>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "chat-send");
            thread.setDaemon(true);
            return thread;
        }
    });
    private Poller poller;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> conversations() {
        String user = client.getCurrentUser();
        String key = user == null ? "" : user;
        Map<String, EMConversation> map = conversationsByUser.get(key);
        if (map == null) {
            conversationsByUser.putIfAbsent(key, new ConcurrentHashMap<String, EMConversation>());
            map = conversationsByUser.get(key);
        }
        return map;
    }

    public EMConversation getConversation(String id) {
        return id == null ? null : conversations().get(id);
    }

    /**
     * The type argument is ignored, so a created conversation carries no type, whereas the SDK
     * creates it with the type given.
     */
    public synchronized EMConversation getConversation(String id,
            EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = getConversation(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation();
            conversations().put(id, conversation);
        }
        return conversation;
    }

    /** Conversations already live in memory; there is nothing more to load. */
    public void loadAllConversations() {
    }

    /**
     * The deleteMessages flag is ignored: removing the conversation drops its messages from memory
     * either way, whereas the SDK deletes its stored messages only when the flag is true.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations().remove(id) != null;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations().values()) {
            EMMessage message = conversation.getMessage(msgId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Stores the changed message in place of the held one; false when no conversation holds it. */
    public boolean updateMessage(EMMessage message) {
        for (EMConversation conversation : conversations().values()) {
            if (conversation.replace(message)) {
                return true;
            }
        }
        return false;
    }

    /** Marks the message read here; the sender is not told. */
    public void ackMessageRead(String from, String msgId) throws HyphenateException {
        if (!client.isLoggedInBefore()) {
            throw new HyphenateException("not logged in");
        }
        EMMessage message = getMessage(msgId);
        if (message != null) {
            message.unread = false;
        }
    }

    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Puts the message in its conversation and sends it on a background thread: an attachment is
     * uploaded first (progress reported), then the message is posted. Its status callback hears
     * onSuccess or onError on that thread.
     */
    public void sendMessage(final EMMessage message) {
        String conversationId = message.getTo();
        getConversation(conversationId, null, true).insertMessage(message);
        message.setStatus(EMMessage.Status.INPROGRESS);
        message.setProgress(0);
        sender.execute(new Runnable() {
            @Override
            public void run() {
                send(message);
            }
        });
    }

    private void send(EMMessage message) {
        String token = client.getAccessToken();
        try {
            if (token == null) {
                throw new ChatRelay.RelayException(EMError.USER_NOT_LOGIN, "not logged in");
            }
            if (message.getBody() instanceof EMFileMessageBody) {
                EMFileMessageBody body = (EMFileMessageBody) message.getBody();
                if (body.getRemoteUrl() == null) {
                    File file = new File(String.valueOf(body.getLocalUrl()));
                    if (!file.isFile()) {
                        throw new ChatRelay.RelayException(EMError.FILE_ERROR, "no file " + file);
                    }
                    JSONObject uploaded = ChatRelay.upload(token, file, message);
                    body.setRemoteUrl(uploaded.getString("url"));
                    body.setSecret(uploaded.optString("secret", null));
                    if (body instanceof EMImageMessageBody) {
                        ((EMImageMessageBody) body).setThumbnailUrl(
                                uploaded.optString("thumb", body.getRemoteUrl()));
                    }
                }
            }
            ChatRelay.post("chat/send", "token", token, "message", message.toJson().toString());
        } catch (ChatRelay.RelayException e) {
            client.log("send " + message.getMsgId() + " failed: " + e.getMessage());
            message.setStatus(EMMessage.Status.FAIL);
            EMCallBack callback = message.getMessageStatusCallback();
            if (callback != null) {
                callback.onError(e.code == ChatRelay.UNREACHABLE ? EMError.NETWORK_ERROR
                        : e.code == ChatRelay.SESSION_ENDED ? EMError.USER_NOT_LOGIN : e.code,
                        e.getMessage());
            }
            return;
        } catch (JSONException e) {
            message.setStatus(EMMessage.Status.FAIL);
            EMCallBack callback = message.getMessageStatusCallback();
            if (callback != null) {
                callback.onError(EMError.GENERAL_ERROR, e.getMessage());
            }
            return;
        }
        message.setProgress(100);
        message.setStatus(EMMessage.Status.SUCCESS);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Downloads on the calling thread, sending the chat token as a bearer token. */
    public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers,
            EMCallBack callback) {
        ChatRelay.download(remoteUrl, localPath, headers, callback);
    }

    synchronized void startPolling(String user, String token) {
        stopPolling();
        poller = new Poller(user, token);
        poller.start();
    }

    synchronized void stopPolling() {
        if (poller != null) {
            poller.running = false;
            poller.interrupt();
            poller = null;
        }
    }

    /** Asks the relay for new messages about once a second while its session lasts. */
    private final class Poller extends Thread {
        final String user;
        final String token;
        volatile boolean running = true;
        boolean connected;

        Poller(String user, String token) {
            super("chat-poll");
            setDaemon(true);
            this.user = user;
            this.token = token;
        }

        @Override
        public void run() {
            while (running) {
                pollOnce();
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private void pollOnce() {
            Long since = lastSeen.get(user);
            JSONObject answer;
            try {
                answer = ChatRelay.get("chat/poll?user=" + URLEncoder.encode(user, "UTF-8")
                        + "&token=" + URLEncoder.encode(token, "UTF-8")
                        + "&since=" + (since == null ? 0 : since));
            } catch (ChatRelay.RelayException e) {
                if (e.code == ChatRelay.SESSION_ENDED) {
                    running = false;
                    client.sessionEnded(token);
                    client.connectionChanged(false, EMError.USER_LOGIN_ANOTHER_DEVICE);
                } else if (connected) {
                    connected = false;
                    client.connectionChanged(false, EMError.NETWORK_ERROR);
                }
                return;
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            if (!running) {
                return;
            }
            if (!connected) {
                connected = true;
                client.connectionChanged(true, 0);
            }
            deliver(answer.optJSONArray("messages"));
            lastSeen.put(user, answer.optLong("last", since == null ? 0 : since));
        }

        private void deliver(JSONArray array) {
            List<EMMessage> received = new ArrayList<EMMessage>();
            List<EMMessage> commands = new ArrayList<EMMessage>();
            for (int i = 0; array != null && i < array.length(); i++) {
                EMMessage message;
                try {
                    message = EMMessage.fromJson(array.getJSONObject(i));
                } catch (JSONException e) {
                    client.log("unreadable message: " + e.getMessage());
                    continue;
                }
                if (message == null || client.contactManager().isBlacklisted(message.getFrom())) {
                    continue;
                }
                if (message.getType() == EMMessage.Type.CMD) {
                    commands.add(message);
                    continue;
                }
                String conversationId = message.getChatType() == EMMessage.ChatType.GroupChat
                        ? message.getTo() : message.getFrom();
                EMConversation conversation = getConversation(conversationId, null, true);
                if (conversation.getMessage(message.getMsgId(), false) != null) {
                    continue;
                }
                fetchAttachment(message);
                conversation.insertMessage(message);
                received.add(message);
            }
            for (EMMessageListener listener : listeners) {
                try {
                    if (!received.isEmpty()) {
                        listener.onMessageReceived(Collections.unmodifiableList(received));
                    }
                    if (!commands.isEmpty()) {
                        listener.onCmdMessageReceived(Collections.unmodifiableList(commands));
                    }
                } catch (RuntimeException e) {
                    client.log("listener failed: " + e);
                }
            }
        }

        /**
         * Fetches what a received message shows at once: an image's thumbnail, a voice clip. A
         * file's own content waits until it is asked for.
         */
        private void fetchAttachment(EMMessage message) {
            message.setStatus(EMMessage.Status.SUCCESS);
            if (!(message.getBody() instanceof EMFileMessageBody)) {
                return;
            }
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            String remoteUrl = body.getRemoteUrl();
            if (remoteUrl == null) {
                return;
            }
            com.hyphenate.util.PathUtil paths = com.hyphenate.util.PathUtil.getInstance();
            String name = remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1);
            String fetchUrl = null;
            String fetchPath = null;
            if (body instanceof EMImageMessageBody) {
                EMImageMessageBody image = (EMImageMessageBody) body;
                body.setLocalUrl(new File(paths.getImagePath(), name).getAbsolutePath());
                fetchUrl = image.getThumbnailUrl();
                fetchPath = new File(paths.getImagePath(),
                        "th" + fetchUrl.substring(fetchUrl.lastIndexOf('/') + 1)).getAbsolutePath();
                image.setThumbnailLocalPath(fetchPath);
            } else if (body instanceof EMVoiceMessageBody) {
                fetchUrl = remoteUrl;
                fetchPath = new File(paths.getVoicePath(), name).getAbsolutePath();
                body.setLocalUrl(fetchPath);
            } else {
                body.setLocalUrl(new File(paths.getFilePath(), name).getAbsolutePath());
            }
            if (fetchUrl != null && !new File(fetchPath).exists()) {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                final EMMessage fetched = message;
                ChatRelay.download(fetchUrl, fetchPath, headers, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String error) {
                        fetched.setStatus(EMMessage.Status.FAIL);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            }
        }
    }
}
