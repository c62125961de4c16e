/*
 * Long-press handler that shows the copy dialog only when the pressed view is moreContentView;
 * returning false leaves the long press unconsumed.
 */
package com.galsavio.mosoteach;

import android.view.View;

import app.util.BaseUtils;

class TitleLongClickListener implements android.view.View.OnLongClickListener {

	final HWTeamListActivity activity;

	TitleLongClickListener(HWTeamListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (v == activity.moreContentView) {
			BaseUtils.showCopyDialog(activity, activity.moreContentView.getText().toString());
		}
		return false;
	}

}
