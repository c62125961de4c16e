/*
 * Scroll listener for MIProvincePicker that does nothing when a scroll starts and, when it
 * finishes, leaves the report to the picker's notifyProvinceChanged.
 */
package com.galsavio.view.mTimePickerView;

/**
 * Reports the province once a scroll settles.
 */
class ProvinceScrollListener implements WheelView.OnScrollListener
{
	final MIProvincePicker picker;

	ProvinceScrollListener(MIProvincePicker picker)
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
		picker.notifyProvinceChanged();
	}
}
