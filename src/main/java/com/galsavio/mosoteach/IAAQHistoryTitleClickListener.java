/*
 * Routes clicks on the two title-bar views of IAAQHistoryActivity: back hands off to the
 * activity's finishWithChange, while the action view opens IAAQSelectionActivity for a result,
 * passing along group id, library count, class-course id, open flag and creator id. Any other view
 * id falls through and does nothing.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;

class IAAQHistoryTitleClickListener implements View.OnClickListener {
    IAAQHistoryTitleClickListener(IAAQHistoryActivity IAAQHistoryActivity) {
        this.activity = IAAQHistoryActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                // Back finishes through finishWithChange.
                this.activity.finishWithChange();
                break;
            case R.id.title_action_id:
                // The extras are read from the activity's fields at click time, so whatever values
                // they hold then are what the selection screen gets.
                Intent intent = new Intent(this.activity, IAAQSelectionActivity.class);
                intent.putExtra("emGroupId", this.activity.emGroupId);
                intent.putExtra("count", this.activity.libraryCount);
                intent.putExtra("com.galsavio.mosoteach.clazzCourseId", this.activity.clazzCourseId);
                intent.putExtra("cc_is_open", this.activity.courseOpen);
                intent.putExtra("creater_id", this.activity.creatorId);
                // Request code 889 must match the check in onActivityResult.
                this.activity.startActivityForResult(intent, 889);
                break;
            default:
                break;
        }
    }

    final IAAQHistoryActivity activity;
}//end of IAAQHistoryTitleClickListener
