package com.galsavio.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.galsavio.mosoteach.MTApp;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

import app.api.ApiClient;
import app.util.LogUtil;
import socket.VieAnswerSocketMessage;
import socket.WebSocketClient;

/**
 * The class performance socket (hand-up and answer race). Each message from the server is broadcast
 * with its type as the action and the message under "socket.msg"; a failed connection is broadcast as
 * "action.error", and a connection the server dropped as "action.closed" then "action.reconnect".
 * The last instance made is the default one, which the student screens share.
 */
public class SocketManager implements WebSocketClient.SocketListener {

    private static final String TAG = "SocketManager";

    private static SocketManager defaultInstance;

    /** The stage as the student screens see it: 0 open, 1 waiting, 2 closed, 3 teacher left. */
    public int status = -1;

    private final WebSocketClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String authMessage;
    private volatile boolean released;

    private SocketManager(List<BasicNameValuePair> headers) {
        client = new WebSocketClient(Uri.parse(ApiClient.CHECKIN_SOCKET_URL), this, headers);
    }

    public static synchronized SocketManager getInstance(List<BasicNameValuePair> headers) {
        defaultInstance = new SocketManager(headers);
        return defaultInstance;
    }

    public static synchronized SocketManager getDefaultInstance() {
        if (defaultInstance == null) {
            defaultInstance = new SocketManager(null);
        }
        return defaultInstance;
    }

    /** Connects and sends the authentication message once the connection stands. */
    public void connect(String authMessage) {
        this.authMessage = authMessage;
        released = false;
        client.connect();
    }

    public void send(String message) {
        client.send(message);
    }

    public void disconnect() {
        released = true;
        client.close();
    }

    @Override
    public void onConnected() {
        if (authMessage != null) {
            client.send(authMessage);
        }
    }

    @Override
    public void onMessage(String payload) {
        LogUtil.debug(TAG, payload);
        VieAnswerSocketMessage message = new VieAnswerSocketMessage(payload);
        broadcast(new Intent(message.getType()).putExtra(AppConstants.socketMsgAction, message));
    }

    @Override
    public void onBinary(byte[] payload) {
    }

    @Override
    public void onDisconnected(int code, String reason) {
        if (!released) {
            broadcast(new Intent("action.closed"));
            broadcast(new Intent("action.reconnect"));
        }
    }

    @Override
    public void onError(Exception error) {
        LogUtil.info(TAG, "socket error " + error);
        if (!released) {
            broadcast(new Intent("action.error"));
        }
    }

    @Override
    public void onPong() {
    }

    private void broadcast(final Intent intent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MTApp.getInstance().sendBroadcast(intent);
            }
        });
    }
}
