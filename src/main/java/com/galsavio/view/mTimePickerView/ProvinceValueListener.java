/*
 * Copies each new wheel position into the picker's selectedIndex as the current item changes
 * during scrolling.
 */
package com.galsavio.view.mTimePickerView;

class ProvinceValueListener implements WheelView.OnValueChangeListener
{
	final MIProvincePicker picker;

	ProvinceValueListener(MIProvincePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue)
	{
		picker.selectedIndex = newValue;
	}
}
