/*
 * Click handler for the appraisal detail screen: a tap on the title bar's back view finishes the
 * activity, and views with any other id are ignored.
 */
package com.galsavio.mosoteach;

import android.view.View;

class AppraiseBackListener implements View.OnClickListener
{
    final HWResultAppraiseDetailActivity activity;
    
    AppraiseBackListener(HWResultAppraiseDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_back_id:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
