/*
 * Bridges WebSocket callbacks to the activity's handler. On connect it sends the authentication
 * JSON. Text frames become message 1874 for pings or message 1 carrying the parsed SocketMessage.
 * Disconnects and errors post a runnable that releases the socket. Binary frames and pongs are
 * ignored.
 */
package com.galsavio.mosoteach;

import app.util.LogUtil;
import socket.SocketMessage;
import socket.WebSocketClient;

class CheckInStartSocketListener implements WebSocketClient.SocketListener {

	final CheckInStartTeacherActivity activity;
	
	CheckInStartSocketListener(CheckInStartTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnected() {
		LogUtil.debug("CKTeacherActivity", "Connected!");
		try {
			String authMessage = activity.buildAuthJson();
			LogUtil.info("CKTeacherActivity", "onConnect auth");
			activity.sendMessage(authMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMessage(String payload) {
		LogUtil.debug("CKTeacherActivity", String.format("Got string message! %s", payload));
		final SocketMessage msg = new SocketMessage(payload);
		if (null == msg) {
			LogUtil.info("CKTeacherActivity", "Unknown message " + payload);
		} else if (msg.isPing()) {
			activity.handler.sendEmptyMessage(1874);
		} else {
			// obtainMessage(1, msg) puts the SocketMessage in msg.obj, where CheckInStartHandler
			// checks its type.
			activity.handler.sendMessage(activity.handler.obtainMessage(1, msg));
		}

	}

	@Override
	public void onBinary(byte[] payload) {
	}

	@Override
	public void onDisconnected(int code, String reason) {
		LogUtil.debug("CKTeacherActivity", String.format("WebSocket Disconnected! Code: %d Reason: %s", code,
				reason));
		activity.handler.post(new CheckInSocketDisconnectRunnable(this));
	}

	@Override
	public void onError(Exception error) {
		LogUtil.info("CKTeacherActivity", "WebSocket Error! = " + error);
		error.printStackTrace();
		activity.handler.post(new CheckInSocketErrorRunnable(this));
		// Message 3 (service error) is sent only while the check-in is still running; after the
		// close-stage dialog sets checkInDone, it is suppressed.
		if(!activity.checkInDone) {
			activity.handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onPong() {
	}
}
