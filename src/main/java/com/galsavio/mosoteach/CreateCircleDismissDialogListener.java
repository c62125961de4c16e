/*
 * Click listener for a create-circle dialog that closes the dialog and nothing more, whichever
 * button was pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog. The activity stays open.
 */
class CreateCircleDismissDialogListener implements DialogInterface.OnClickListener
{
	CreatePrivateCircleActivity activity;
	CreateCircleDismissDialogListener(CreatePrivateCircleActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

}
