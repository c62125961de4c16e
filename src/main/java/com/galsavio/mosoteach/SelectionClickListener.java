/*
 * Click listener for the selection screen: the back control ends the screen through
 * finishWithResult, and clicks on any other view do nothing.
 */
package com.galsavio.mosoteach;

import android.view.View;

class SelectionClickListener implements View.OnClickListener {

    SelectionClickListener(IAAQSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                this.activity.finishWithResult();
                break;
            default:
                break;
        }
    }

    final IAAQSelectionActivity activity;
}// SelectionClickListener
