/*
 * Appends limitCount empty GroupBean slots to handUpList, then sends message 0 so the handler
 * resizes the grid and shows them.
 */
package com.galsavio.mosoteach;

import com.galsavio.bean.GroupBean;

class CPVieAnswerLoadRunnable implements Runnable {
	final CPVieAnswerTeacherActivity activity;

	CPVieAnswerLoadRunnable(CPVieAnswerTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 0; i < activity.limitCount; i++) {
			GroupBean group = new GroupBean();
			activity.handUpList.add(group);
		}
		activity.handler.sendEmptyMessage(0);

	}
}
