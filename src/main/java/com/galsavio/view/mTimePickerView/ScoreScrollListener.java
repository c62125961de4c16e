/*
 * Scroll listener for MIScorePicker: when a scroll finishes, it passes currentScore, as kept by
 * ScoreValueListener, to the picker's change listener if one is set.
 */
package com.galsavio.view.mTimePickerView;

/**
 * Reports the score once a scroll settles.
 */
class ScoreScrollListener implements WheelView.OnScrollListener
{
	final MIScorePicker picker;

	ScoreScrollListener(MIScorePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void onScrollingStarted(WheelView wheel)
	{
	}

	@Override
	public void onScrollingFinished(WheelView wheel)
	{
		if (picker.changeListener != null)
		{
			picker.changeListener.onScoreChanged(picker.currentScore);
		}
	}
}
