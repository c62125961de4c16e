// Stand-in for the chat SDK's client (com.hyphenate.chat.EMClient): logs in to the replacement server's chat relay with the user's chat password, then polls it for messages (see /tmp/chat-protocol.md).
package com.hyphenate.chat;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one shared client whose session lives only in memory: login posts the password to the
 * relay on a new thread and starts the chat manager's polling, and logout or a session that the
 * relay reports ended clears the token and stops polling.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners =
            new CopyOnWriteArrayList<EMConnectionListener>();
    private Context context;
    private boolean debugMode;
    private volatile String currentUser;
    private volatile String token;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * The options are ignored here, whereas the SDK takes its app key and settings from them.
     */
    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
    }

    /** The application context given to init, or null before it. */
    public Context getContext() {
        return context;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    void log(String text) {
        if (debugMode) {
            Log.d("ChatRelay", text);
        }
    }

    /** Logs in on a background thread; the callback hears the outcome on that thread. */
    public void login(final String userName, final String password, final EMCallBack callback) {
        new Thread("chat-login") {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    answer = ChatRelay.post("chat/login", "username", userName, "password", password);
                } catch (ChatRelay.RelayException e) {
                    log("login failed: " + e.getMessage());
                    callback.onError(e.code == ChatRelay.AUTH_FAILED ? EMError.USER_AUTHENTICATION_FAILED
                            : EMError.NETWORK_ERROR, e.getMessage());
                    return;
                }
                currentUser = userName;
                token = answer.optString("token");
                chatManager.startPolling(userName, token);
                callback.onSuccess();
            }
        }.start();
    }

    /** Ends the session: polling stops at once, and the relay is told on a background thread. */
    public void logout(boolean unbindDeviceToken) {
        chatManager.stopPolling();
        final String oldToken = token;
        token = null;
        currentUser = null;
        if (oldToken != null) {
            new Thread("chat-logout") {
                @Override
                public void run() {
                    try {
                        ChatRelay.post("chat/logout", "token", oldToken);
                    } catch (ChatRelay.RelayException e) {
                        log("logout: " + e.getMessage());
                    }
                }
            }.start();
        }
    }

    /** Called by the poller when the relay says that a later login replaced this session. */
    void sessionEnded(String endedToken) {
        if (endedToken.equals(token)) {
            chatManager.stopPolling();
            token = null;
            currentUser = null;
        }
    }

    public boolean isLoggedInBefore() {
        return token != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public String getAccessToken() {
        return token;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    void connectionChanged(boolean connected, int error) {
        for (EMConnectionListener listener : connectionListeners) {
            if (connected) {
                listener.onConnected();
            } else {
                listener.onDisconnected(error);
            }
        }
    }
}
