package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

class CPHomeStudentHandler extends Handler {

	final CPHomeStudentActivity activity;

	CPHomeStudentHandler(CPHomeStudentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 1 reconnects. what 2 closes the client and sets up a new one, then sends
		// authentication again.
		if (1 == msg.what) {
			activity.reconnect();
		} else if (2 == msg.what) {
			activity.closeSocketClient();
			activity.initSocketClient();
			activity.titleBackView.setText(R.string.clazz_perform_connecting_text);
			activity.socketClient.send(activity.buildAuthMessage());
		}
	}
}
