/*
 * Dialog button handler that finishes its HomeWorkActivity whatever button index arrives, without
 * dismissing the dialog itself.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class HomeWorkFinishDialogListener implements DialogInterface.OnClickListener {
	final HomeWorkActivity activity;

	HomeWorkFinishDialogListener(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirming closes the activity.
		activity.finish();
	}
}
