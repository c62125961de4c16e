/*
 * Routes the title bar's back and action buttons on the edit screen.
 */
package com.galsavio.mosoteach;

import android.view.View;

class EditTitleClickListener implements View.OnClickListener {

    final EditActivity activity;

    EditTitleClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                // When handleCancel returns true it has dealt with the back press itself; only
                // when it returns false does the screen hide the keyboard and close.
                if (!activity.handleCancel()) {
                    activity.hideKeyboardAndFinish();
                }
                break;
            case R.id.title_action_id:
                // The action button submits the edit.
                activity.submit();
                break;
            default:
                break;
        }

    }

}
