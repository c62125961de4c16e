/*
 * Watches the email field and drives the next button and the clear icon on every text change.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseTextWatcher;

import app.util.ToastUtil;

class EmailInputWatcher extends BaseTextWatcher {
	final BindingPhoneOrEmailActivity activity;

	EmailInputWatcher(BindingPhoneOrEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// An empty field disables next and hides clear. A length of 60 or more only shows a toast
		// and leaves the button and icon as they were. Anything shorter enables both.
		if (0 == activity.emailEdit.getText().length()) {
			activity.disableNextButton();
			activity.emailClearButton.setVisibility(View.GONE);
		} else if (activity.emailEdit.getText().length() >= 60 ) {
                ToastUtil.showResource(R.string.account_safe_email_length);
		} else {
			activity.enableNextButton();
			activity.emailClearButton.setVisibility(View.VISIBLE);
		}
	}

}
