/*
 * Confirm handler for the per-member resubmit prompt; it runs SubmitResubmitTask on the team list
 * activity through the TeamListClickListener that showed the dialog.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class ReSubmitMemberConfirmListener implements DialogInterface.OnClickListener {
	final TeamListClickListener parentListener;

	ReSubmitMemberConfirmListener(TeamListClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parentListener.activity.new SubmitResubmitTask().execute(new Void[0]);
	}

}
