package com.galsavio.mosoteach;

import android.content.DialogInterface;

class FinishDialogListener4 implements DialogInterface.OnClickListener {
	final HomeWorkActivity activity;

	FinishDialogListener4(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirming closes the activity.
		activity.finish();
	}
}
