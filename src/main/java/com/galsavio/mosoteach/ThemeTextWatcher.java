/*
 * Watches the theme input: it shows the input hint when only whitespace remains, caps the text at
 * 500 characters and marks the activity as changed after every edit.
 */
package com.galsavio.mosoteach;

import android.text.Editable;

import com.galsavio.base.BaseTextWatcher;

import app.util.ToastUtil;

class ThemeTextWatcher extends BaseTextWatcher {
	
	ThemeTextWatcher(final IAAQThemeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		 if (activity.themeEdit.getText().toString().trim().replace(" ", "").length() <= 0) {
			 activity.themeEdit.setHint(R.string.input_theme_text);
	     }
		   // 输入超过500字
        if(activity.themeEdit.getText().length() > 500){                     
            ToastUtil.showResource(R.string.comment_content_hint);
            // setText runs this watcher again, but the text is then exactly 500 long, so it is not
            // cut twice; setSelection(500) puts the cursor at the end.
            activity.themeEdit.setText(activity.themeEdit.getText().toString().substring(0, 500));
            activity.themeEdit.setSelection(500);
        }
		
	}

	@Override
    public void afterTextChanged(Editable s) {
        activity.hasChanged = true;
	}
	
	private final IAAQThemeActivity activity;
}
