/*
 * Click handler that sets the rating bar given at construction back to zero; neither the clicked
 * view nor the activity reference is used.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.RatingBar;

class RatingResetClickListener implements View.OnClickListener
{

    final HWResultActivityV2 activity;
    final RatingBar ratingBar;
    
    RatingResetClickListener(HWResultActivityV2 activity, RatingBar ratingBar) {
        this.activity = activity;
        this.ratingBar = ratingBar;
    }
    
    @Override
    public void onClick(View v) {
        ratingBar.setRating(0.0f);
    }
}
