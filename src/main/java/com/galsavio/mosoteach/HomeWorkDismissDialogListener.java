/*
 * Dialog button handler for HomeWorkActivity that closes the dialog on any button; the stored
 * activity is never read.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class HomeWorkDismissDialogListener implements DialogInterface.OnClickListener {
	final HomeWorkActivity activity;

	HomeWorkDismissDialogListener(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only dismisses the dialog.
		dialog.dismiss();
	}
}
