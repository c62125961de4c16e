/*
 * Copies each new wheel value into the bound CPScorePicker's defaultPosition field, ignoring the
 * old value and which wheel fired.
 */
package com.galsavio.view.mTimePickerView;

class ValueChangeListener implements WheelView.OnValueChangeListener
{
	final CPScorePicker picker;

	ValueChangeListener(CPScorePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue)
	{
		picker.defaultPosition = newValue;
	}
}
