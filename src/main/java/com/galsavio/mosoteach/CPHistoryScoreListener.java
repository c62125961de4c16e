/*
 * Score picker listener that ignores the first change it receives, using that call only to set
 * loaded. It copies later scores into activity.score for as long as loaded stays true.
 */
package com.galsavio.mosoteach;

import com.galsavio.view.mTimePickerView.CPScorePicker;

class CPHistoryScoreListener implements CPScorePicker.ScoreChangeListener {
	final CPHistoryMemberActivity activity;

	CPHistoryScoreListener(CPHistoryMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScoreChanged(int score) {
		if (activity.loaded) {
			activity.score = score;
		} else {
			activity.loaded = true;
		}

	}
}
