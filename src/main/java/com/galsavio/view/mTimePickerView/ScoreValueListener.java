/*
 * Value listener for MIScorePicker that stores each new wheel position as currentScore while the
 * wheel scrolls.
 */
package com.galsavio.view.mTimePickerView;

class ScoreValueListener implements WheelView.OnValueChangeListener
{
	final MIScorePicker picker;

	ScoreValueListener(MIScorePicker picker)
	{
		this.picker = picker;
	}

	/**
	 * The position is the score.
	 */
	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue)
	{
		picker.currentScore = newValue;
	}
}
