/*
 * Click handler that opens the activity's choose dialog and then hides the keyboard.
 */
package com.galsavio.mosoteach;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final HomeWorkActivity activity;

	RetryClickListener(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showChooseDialog();
		activity.hideKeyboard();
	}

}
