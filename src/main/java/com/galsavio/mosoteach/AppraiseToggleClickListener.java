/*
 * Click handler that calls dismissStudentAppraise(false) on the result activity for whichever view
 * it is attached to.
 */
package com.galsavio.mosoteach;

import android.view.View;

class AppraiseToggleClickListener implements View.OnClickListener
{

    final HWResultActivityV2 activity;
    
    AppraiseToggleClickListener(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.dismissStudentAppraise(false);
    }
}
