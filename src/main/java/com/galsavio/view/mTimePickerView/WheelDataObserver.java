/*
 * Forwards adapter notifications to a wheel: onChanged calls invalidateWheel(false) and
 * onInvalidated calls invalidateWheel(true).
 */
package com.galsavio.view.mTimePickerView;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver
{
	final WheelView wheel;

	WheelDataObserver(WheelView wheel)
	{
		this.wheel = wheel;
	}

	public void onChanged()
	{
		wheel.invalidateWheel(false);
	}

	public void onInvalidated()
	{
		wheel.invalidateWheel(true);
	}
}
