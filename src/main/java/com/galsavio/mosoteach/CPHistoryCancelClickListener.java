/*
 * Dialog button handler for cancelling a delete: it dismisses the dialog and makes no other change
 * to the member screen.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 点击删除取消
 * 
 */
class CPHistoryCancelClickListener implements DialogInterface.OnClickListener {
	final CPHistoryMemberActivity activity;

	CPHistoryCancelClickListener(CPHistoryMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 隐藏dialog
		dialog.dismiss();
	}
}
