/*
 * WebView chrome client that handles JavaScript dialogs natively. Alerts become short toasts on
 * the application context and are confirmed at once. Confirm and prompt calls are logged and then
 * left to the default WebChromeClient handling, as are console messages. A nested thread class
 * queues strings and sends each one as a UDP datagram over a single socket.
 */
package com.galsavio.mosoteach;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * 接收java-script发来的message
 * 
 */
public class JsWebChromeClient extends WebChromeClient {

    private final String logTag = "MyWebChromeClient";

    private UdpSenderThread sender;

    public JsWebChromeClient() {}

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        Log.e(logTag, "onJsAlert " + message);
        Toast.makeText(MTApp.getInstance(), message, Toast.LENGTH_SHORT).show();

        // Confirming the result and returning true tells the WebView the alert was handled, so the
        // script continues without a browser dialog.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Log.e(logTag, "onJsConfirm " + message);
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        Log.e(logTag, "onJsPrompt " + url);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * Producer-consumer sender. enqueue adds only non-null, non-empty strings and wakes the
     * waiting run loop. The loop removes messages in FIFO order and sends each one. A send failure
     * is logged and the loop continues, while an interrupt during wait ends the loop.
     */
    private class UdpSenderThread extends Thread {

        private DatagramSocket socket;

        private ArrayList<String> pendingMessages = new ArrayList<String>();

        public UdpSenderThread() {
            try {
                socket = new DatagramSocket();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public synchronized void enqueue(String s) {
            if (s != null && s.length() >= 1) {
                pendingMessages.add(s);
                this.notify();
            }
        }

        @Override
        public synchronized void run() {
            while (true) {
                if (pendingMessages.isEmpty()) {
                    try {
                        this.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        break;
                    }
                }

                String s = pendingMessages.remove(0);

                try {
                    // getBytes with no argument encodes using the platform default charset.
                    byte[] buf = s.getBytes();
                    InetAddress address = InetAddress.getByName("172.16.1.66");
                    int port = 41234;
                    DatagramPacket packet = new DatagramPacket(buf, buf.length, address, port);
                    socket.send(packet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
