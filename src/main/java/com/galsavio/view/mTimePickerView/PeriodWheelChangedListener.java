package com.galsavio.view.mTimePickerView;

/**
 * Reports the period once a scroll of any of the three wheels settles.
 */
class PeriodWheelChangedListener implements WheelView.OnScrollListener
{
	final MIPeriodPicker picker;

	PeriodWheelChangedListener(MIPeriodPicker picker)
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
		picker.notifyPeriodChanged();
	}
}
