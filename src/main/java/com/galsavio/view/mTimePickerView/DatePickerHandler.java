package com.galsavio.view.mTimePickerView;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

/**
 * Gets MIDatePicker's refresh tick once a second. While today is chosen, each new minute moves the
 * earliest offered time on with the clock.
 */
class DatePickerHandler extends Handler
{
	private static final int MSG_REFRESH = 1;

	final MIDatePicker picker;

	DatePickerHandler(MIDatePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what != MSG_REFRESH || picker.dayIndex != 0)
		{
			return;
		}
		picker.tempCalendar.setTimeInMillis(picker.initialTime);
		int lastMinute = picker.tempCalendar.get(Calendar.MINUTE);
		picker.tempCalendar.setTimeInMillis(System.currentTimeMillis() + 60 * 1000);
		if (picker.tempCalendar.get(Calendar.MINUTE) != lastMinute)
		{
			picker.resetToNow();
		}
	}
}
