/*
 * On long press, shows a copy dialog for the activity's title text; returning false leaves the
 * long click unconsumed.
 */
package com.galsavio.mosoteach;

import android.view.View;

import app.util.BaseUtils;

class CopyTextLongClickListener implements View.OnLongClickListener {

	final HomeWorkActivity activity;

	CopyTextLongClickListener(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		BaseUtils.showCopyDialog(activity, activity.titleText.getText().toString());
		return false;
	}

}
