/*
 * Copies each new wheel position into the picker's currentIndex while the wheel scrolls, where
 * CircleWheelChangedListener later reads it.
 */
package com.galsavio.view.mTimePickerView;

class CircleWheelScrollListener implements WheelView.OnValueChangeListener
{
	final MICirclePicker picker;

	CircleWheelScrollListener(MICirclePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue)
	{
		picker.currentIndex = newValue;
	}
}
