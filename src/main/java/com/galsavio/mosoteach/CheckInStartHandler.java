/*
 * Dispatches check-in socket events on the handler's thread. Message 1874 answers a ping with a
 * pong, 0 connects the socket, and 1 carries a SocketMessage whose type drives the flow. auth_ok
 * opens the stage, stage_open_ok starts the check-in, member_checkin records a student, and either
 * failure reports its error code. Messages 2 and 3 clear checkInDone, then show a conflict dialog
 * or a service error followed by finish.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

import app.util.LogUtil;
import app.util.ToastUtil;
import socket.SocketMessage;

import org.json.JSONException;
import org.json.JSONObject;

class CheckInStartHandler extends Handler {

	final CheckInStartTeacherActivity activity;

	CheckInStartHandler(CheckInStartTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public synchronized void handleMessage(Message msg) {
		switch (msg.what) {
		case 1874:
			try {
				String pong = new JSONObject().put("type", "pong").toString();
				activity.sendMessage(pong);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 0:
			activity.connectSocket();
			break;
		case 1:
			// Message 1 without a SocketMessage payload is dropped; return leaves the method just
			// as break would.
			if (null == msg.obj || !(msg.obj instanceof SocketMessage)) {
				return;
			}
			SocketMessage message = (SocketMessage) msg.obj;
			String messageType = message.getType();
			if ("auth_ok".equals(messageType)) {
				activity.sendOpenStage();
			} else if ("auth_fail".equals(messageType)) {
				LogUtil.info("CKTeacherActivity", "认证信息失败 errorCode = " + message.getErrorCode());
				activity.onSocketError(message.getErrorCode());
			} else if ("stage_open_ok".equals(messageType)) {
				activity.onCheckInStart(message);
			} else if ("stage_open_fail".equals(messageType)) {
				LogUtil.info("CKTeacherActivity", "签到活动打开失败 errorMsg = " + message.getErrorCode());
				activity.onSocketError(message.getErrorCode());
			} else if ("member_checkin".equals(messageType)) {
				activity.onStudentCheckedIn(message);
			}
			break;
		case 2:
			activity.checkInDone = false;
			activity.showConflictDialog();
			break;
		case 3:
			activity.dismissDialogs();
			ToastUtil.showResource(R.string.service_error);
			activity.checkInDone = false;
			activity.finish();
			break;
		default:
			break;
		}
	}
}
