/*
 * Routes title bar clicks by view id: the back view finishes the group activity, the action view
 * calls submit, and any other id is ignored.
 */
package com.galsavio.mosoteach;

import android.view.View;

class GroupTitleClickListener implements View.OnClickListener {
    
    GroupTitleClickListener(IAGroupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            activity.finish();
            break;
        case R.id.title_action_id:
            activity.submit();
            break;
        default:
            break;
        }
    }
    
    private final IAGroupActivity activity;

}
