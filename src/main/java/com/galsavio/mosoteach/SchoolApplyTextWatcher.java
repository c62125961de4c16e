/*
 * Keeps the school-application form's controls in step with its inputs. The next button is enabled
 * and themed only when both province and school name hold non-space text. The clear button shows
 * only for a non-empty name, and a toast warns when the name reaches 100 characters.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseTextWatcher;

import app.util.BaseUtils;
import app.util.ToastUtil;

class SchoolApplyTextWatcher extends BaseTextWatcher {

    final CCApplySchoolActivity activity;

    SchoolApplyTextWatcher(CCApplySchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Spaces are removed before measuring, so a field of only spaces counts as empty.
        boolean isProvinceEmpty = activity.provinceNameView.getText().toString()
                .replaceAll(" ", "").length() == 0;
        boolean isNameEmpty = activity.schoolNameInput.getText().toString().replaceAll(" ", "")
                .length() == 0;

        if (isProvinceEmpty || isNameEmpty) {
            activity.nextButton.setEnabled(false);
            activity.nextButton.setBackgroundColor(BaseUtils.getAppColor(R.color.hint_text_color));
        } else {
            activity.nextButton.setEnabled(true);
            activity.nextButton.setBackgroundColor(BaseUtils.getAppColor(R.color.theme_color));
        }

        if (isNameEmpty) {
            activity.cleanButton.setVisibility(View.GONE);
        } else {
            activity.cleanButton.setVisibility(View.VISIBLE);
        }
        // This check uses the raw length, spaces included, and fires only at exactly 100. At 99,
        // or after deleting back below 100, no toast appears.
        if (activity.schoolNameInput.getText().toString().length() == 100) {
            ToastUtil.showResource(R.string.school_name_length);
        }
    }
}
