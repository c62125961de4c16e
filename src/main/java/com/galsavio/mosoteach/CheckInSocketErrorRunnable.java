/*
 * Posted to the activity's handler from the socket listener's onError, so that releaseSocket runs
 * on the handler's thread.
 */
package com.galsavio.mosoteach;

class CheckInSocketErrorRunnable implements Runnable {
	final CheckInStartSocketListener listener;

	CheckInSocketErrorRunnable(CheckInStartSocketListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.releaseSocket();
	}
}
