/*
 * Dialog button handler that takes no action when clicked and leaves the activity's state
 * unchanged.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class NoopCancelListener implements DialogInterface.OnClickListener {

	final HomeWorkActivity activity;

	NoopCancelListener(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
