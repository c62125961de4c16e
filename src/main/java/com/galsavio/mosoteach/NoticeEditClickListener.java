/*
 * Routes clicks on the notice editor's title bar: the back control either leaves the page at once
 * or asks for confirmation first, and the action control submits the notice.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;

class NoticeEditClickListener implements View.OnClickListener {

    final NoticeEditActivity activity;

    NoticeEditClickListener(NoticeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            // Confirmation is asked only when the text was modified, is not blank, differs from
            // originalContent, and the page was not opened from a class notice; every other case
            // goes straight to exitPage.
            if (activity.modified
                    && !TextUtils.isEmpty(activity.contentEdit.getText().toString().trim())
                    && !activity.contentEdit.getText().toString().equals(activity.originalContent)) {
                if (!activity.fromClazzNotice) {
                    activity.hideKeyboard();
                    activity.confirmExit();
                } else {
                    activity.exitPage();
                }
            } else {
                activity.exitPage();
            }
            break;
        case R.id.title_action_id:
            activity.submitNotice();
            break;
        default:
            break;
        }
    }

}
