/*
 * Dialog confirm handler whose only effect is to reset isUploading to false on the homework
 * activity.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class ClearSubmitFlagConfirmListener implements DialogInterface.OnClickListener {
	final HomeWorkActivity activity;

	ClearSubmitFlagConfirmListener(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.isUploading = false;
	}
}
