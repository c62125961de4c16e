/*
 * Dialog button handler for confirming a delete: it dismisses the dialog first, then asks the
 * activity to remove the record identified by its activityId field.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 点击删除确认
 * 
 */
class CPHistoryConfirmClickListener implements DialogInterface.OnClickListener {

	final CPHistoryMemberActivity activity;

	CPHistoryConfirmClickListener(CPHistoryMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.removeMember(activity.activityId);
	}
}
