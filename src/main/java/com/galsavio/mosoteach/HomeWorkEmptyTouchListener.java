/*
 * Touch listener that returns false for every event, so touches are never consumed and reach
 * normal view handling.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

class HomeWorkEmptyTouchListener implements android.view.View.OnTouchListener {

	final HomeWorkActivity activity;

	HomeWorkEmptyTouchListener(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
