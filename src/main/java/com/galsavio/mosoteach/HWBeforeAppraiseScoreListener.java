/*
 * Stores each score from the picker as HWBeforeAppraiseActivity's tempScore and sets scoreChanged,
 * which marks that the picker was used.
 */
package com.galsavio.mosoteach;

import com.galsavio.view.mTimePickerView.MIScorePicker;

class HWBeforeAppraiseScoreListener implements MIScorePicker.OnScoreChangeListener {

    final HWBeforeAppraiseActivity activity;

    HWBeforeAppraiseScoreListener(HWBeforeAppraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScoreChanged(int score) {
        activity.scoreChanged = true;
        activity.tempScore = score;
    }

}
