package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog. The activity stays open.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener
{
	CreatePrivateCircleActivity activity;
	DismissDialogListener2(CreatePrivateCircleActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

}
