/*
 * Keeps cachedTextViews holding the views that have reported onEnd and have not reported onStart
 * since. Both callbacks are synchronized on this listener, and each logs the cache size before
 * changing it.
 */
package com.galsavio.mosoteach;

import app.util.LogUtil;

import com.galsavio.view.MyHideTextView;

class CheckInHideTextListener implements MyHideTextView.VisibilityListener {
	
	final CheckInStartTeacherActivity activity;
	
	CheckInHideTextListener(CheckInStartTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public synchronized void onStart(MyHideTextView view) {
		LogUtil.info("CKTeacherActivity", " DEBUG---------------- onShow() " + " = " + activity.cachedTextViews.size());
		if (activity.cachedTextViews.contains(view)) {
			activity.cachedTextViews.remove(view);
		}
	}

	@Override
	public synchronized void onEnd(MyHideTextView view) {
		LogUtil.info("CKTeacherActivity", " DEBUG---------------- onHide() " + " = " + activity.cachedTextViews.size());
		activity.cachedTextViews.add(view);
	}

}
