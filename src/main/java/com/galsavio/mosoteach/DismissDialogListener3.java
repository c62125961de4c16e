package com.galsavio.mosoteach;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final HomeWorkActivity activity;

	DismissDialogListener3(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only dismisses the dialog.
		dialog.dismiss();
	}
}
