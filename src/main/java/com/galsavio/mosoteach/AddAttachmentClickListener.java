/*
 * Opens the attachment choose dialog and hides the keyboard, reaching the HomeWorkActivity through
 * the remove listener that created it.
 */
package com.galsavio.mosoteach;

import android.view.View;

class AddAttachmentClickListener implements View.OnClickListener {
	final AttachmentRemoveListener parentListener;

	AddAttachmentClickListener(AttachmentRemoveListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(View v) {
		parentListener.activity.showChooseDialog();
		parentListener.activity.hideKeyboard();
	}
}
