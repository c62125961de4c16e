/*
 * Records the index and text of the circle picked in the picker onto the create-circle activity,
 * for it to use later.
 */
package com.galsavio.mosoteach;

import com.galsavio.view.mTimePickerView.MICirclePicker;

class CircleSelectListener implements MICirclePicker.CircleChangeListener
{
	CreatePrivateCircleActivity activity;
	CircleSelectListener(CreatePrivateCircleActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onCircleChanged(int index, String str)
	{
		activity.currentPosition=index;
		activity.tempType=str;

	}

}
