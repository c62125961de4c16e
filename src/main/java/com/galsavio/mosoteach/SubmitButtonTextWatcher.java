/*
 * Enables or disables the activity's title action from the content text together with the current
 * attachment list.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.text.TextWatcher;

class SubmitButtonTextWatcher implements TextWatcher {

	final HomeWorkActivity activity;
	private CharSequence text;

	SubmitButtonTextWatcher(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Stores the changed text for afterTextChanged, which reads this field rather than its own
		// argument.
		text = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Blank text, where spaces only count as blank, disables the action only when the mode's
		// attachment list is empty: remotePaths in mode 2, localAttachmentPaths otherwise. Any
		// non-blank text enables it.
		if (text.toString().trim().length() == 0) {
			if (activity.actionMode == 2) {
				if (activity.remotePaths.size() <= 0)
					activity.titleActionText.setEnabled(false);
			} else {
				if (activity.localAttachmentPaths.size() <= 0)
					activity.titleActionText.setEnabled(false);
			}
		} else {
			activity.titleActionText.setEnabled(true);
		}
	}
}
