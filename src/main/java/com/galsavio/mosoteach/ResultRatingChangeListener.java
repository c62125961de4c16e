/*
 * On any rating change, sums all rating bars and shows the total in the submit button's text.
 */
package com.galsavio.mosoteach;

import android.widget.RatingBar;

/*
 * 功能：显示评价分数
 */
class ResultRatingChangeListener implements RatingBar.OnRatingBarChangeListener
{
    final HWResultActivityV2 activity;

    ResultRatingChangeListener(HWResultActivityV2 hwResultActivityV2)
    {
        activity = hwResultActivityV2;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
    {
        int totalLevel = 0;
        for (RatingBar tempRatingBar : activity.ratingBars)
        {
            // Each rating is truncated to int before it is added, so half stars are dropped:
            // ratings 3.5 and 2.0 give 5.
            totalLevel += (int)tempRatingBar.getRating();
        }
        String textString = activity.getString(R.string.apprasise_score_text, String.valueOf(totalLevel));
        activity.submitButton.setText(textString);
    }

}
