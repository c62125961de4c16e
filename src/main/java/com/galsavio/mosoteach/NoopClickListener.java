/*
 * Dialog click handler with an empty body: pressing the button changes nothing in the activity.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {

	final HomeWorkActivity activity;

	NoopClickListener(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
