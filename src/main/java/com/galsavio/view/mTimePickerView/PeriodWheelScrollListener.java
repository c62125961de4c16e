package com.galsavio.view.mTimePickerView;

import com.galsavio.mosoteach.R;

/**
 * Keeps the picker's day, hour and minute positions; the wheels are told apart by their ids.
 */
class PeriodWheelScrollListener implements WheelView.OnValueChangeListener
{
	final MIPeriodPicker picker;

	PeriodWheelScrollListener(MIPeriodPicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue)
	{
		switch (wheel.getId())
		{
			case R.id.date_picker_id:
				picker.dayIndex = newValue;
				break;
			case R.id.time_picker_id:
				picker.hourIndex = newValue;
				break;
			case R.id.minute_picker_id:
				picker.minuteIndex = newValue;
				break;
			default:
				break;
		}
	}
}
