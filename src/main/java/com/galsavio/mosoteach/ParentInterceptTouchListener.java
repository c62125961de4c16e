/*
 * Blocks the scroll view from intercepting touches while a gesture on the attached view is in
 * progress, so that view receives them.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

class ParentInterceptTouchListener implements View.OnTouchListener {
	
	final HomeWorkActivity activity;

    ParentInterceptTouchListener(HomeWorkActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.scrollView.requestDisallowInterceptTouchEvent(false);
        } else {
        	activity.scrollView.requestDisallowInterceptTouchEvent(true);
        }                    
		// Returning false lets the view handle the event as usual.
		return false;
			}
		}
