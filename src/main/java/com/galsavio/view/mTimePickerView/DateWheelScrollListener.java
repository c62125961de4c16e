package com.galsavio.view.mTimePickerView;

/**
 * Keeps the picker's day, hour and minute positions while the wheels scroll.
 */
class DateWheelScrollListener implements WheelView.OnValueChangeListener
{
	final MIDatePicker picker;

	DateWheelScrollListener(MIDatePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue)
	{
		if (wheel == picker.dayWheel)
		{
			picker.dayIndex = newValue;
		}
		else if (wheel == picker.hourWheel)
		{
			picker.hourIndex = newValue;
		}
		else if (wheel == picker.minuteWheel)
		{
			picker.minuteIndex = newValue;
		}
	}
}
