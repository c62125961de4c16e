package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Closes the create-circle activity whenever a dialog button wired to this listener is clicked.
 */
class FinishDialogListener implements DialogInterface.OnClickListener
{
	CreatePrivateCircleActivity activity;
	FinishDialogListener(CreatePrivateCircleActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
