/*
 * Confirm handler for the team resubmit prompt; it runs the same SubmitResubmitTask as the member
 * variant, through the owning TeamListClickListener.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class ReSubmitTeamConfirmListener implements DialogInterface.OnClickListener {
	final TeamListClickListener parentListener;

	ReSubmitTeamConfirmListener(TeamListClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parentListener.activity.new SubmitResubmitTask().execute(new Void[0]);
	}
}
