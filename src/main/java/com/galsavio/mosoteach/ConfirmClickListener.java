package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Dialog button handler that starts the activity's inner BeanAwardTask for the stored position,
 * whichever button index arrives.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener
{
	DynamicAwardActivity activity;
	int position;
	ConfirmClickListener(DynamicAwardActivity activity,int position)
	{
		this.activity = activity;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.new BeanAwardTask(position).execute();
	}
}
