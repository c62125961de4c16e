/*
 * Dialog confirm handler that keeps the teamId given at construction and runs CheckStateTask for
 * that team on the team list activity.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class TeamTaskConfirmListener implements DialogInterface.OnClickListener {

	final HWTeamListActivity activity;
	final String teamId;

	TeamTaskConfirmListener(HWTeamListActivity activity, String teamId) {
		this.activity = activity;
		this.teamId = teamId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.new CheckStateTask(teamId).execute(new Void[0]);
	}
}
