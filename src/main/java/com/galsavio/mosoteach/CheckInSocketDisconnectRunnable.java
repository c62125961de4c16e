/*
 * Posted to the activity's handler when the socket disconnects, so that releaseSocket runs on the
 * handler's thread rather than in the socket callback.
 */
package com.galsavio.mosoteach;

class CheckInSocketDisconnectRunnable implements Runnable {
	
	final CheckInStartSocketListener listener;

	CheckInSocketDisconnectRunnable(CheckInStartSocketListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.releaseSocket();
	}
}
