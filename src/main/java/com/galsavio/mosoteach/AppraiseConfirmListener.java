/*
 * Dialog confirm handler that shows the loading dialog first, then runs the team list activity's
 * StartAppraiseTask with no parameters.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class AppraiseConfirmListener implements DialogInterface.OnClickListener {
	final HWTeamListActivity activity;

	AppraiseConfirmListener(HWTeamListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showLoadingDialog();
		activity.new StartAppraiseTask().execute(new Void[0]);
	}
}
