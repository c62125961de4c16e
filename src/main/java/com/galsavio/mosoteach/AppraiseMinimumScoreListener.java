/*
 * Records the score picked on the picker into AppraiseMinimumActivity and sets scorePositionFlag,
 * which marks that a score has been picked.
 */
package com.galsavio.mosoteach;

import com.galsavio.view.mTimePickerView.MIScorePicker;

class AppraiseMinimumScoreListener implements MIScorePicker.OnScoreChangeListener {

    final AppraiseMinimumActivity activity;

    AppraiseMinimumScoreListener(AppraiseMinimumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScoreChanged(int score) {
        activity.scorePositionFlag = true;
        activity.scorePosition = score;
    }

}
