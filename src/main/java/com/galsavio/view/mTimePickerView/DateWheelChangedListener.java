package com.galsavio.view.mTimePickerView;

import java.util.Calendar;

/**
 * Once a wheel settles: today offers only the hours from the current one on, and in the current
 * hour only the minutes from the current one on; other days offer all. The chosen hour and minute
 * are kept where they are still offered, else the earliest offered is taken. Then the picker
 * reports the time.
 */
class DateWheelChangedListener implements WheelView.OnScrollListener
{
	final MIDatePicker picker;

	DateWheelChangedListener(MIDatePicker picker)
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
		int hour = valueAt(picker.hourAdapter, picker.hourIndex);
		int minute = valueAt(picker.minuteAdapter, picker.minuteIndex);
		// The earliest time offered is one minute from now.
		picker.tempCalendar.setTimeInMillis(System.currentTimeMillis() + 60 * 1000);
		int startHour = picker.dayIndex == 0 ? picker.tempCalendar.get(Calendar.HOUR_OF_DAY) : 0;
		picker.fillHours(picker.hourItems, startHour);
		picker.hourIndex = Math.max(0, hour - startHour);
		int startMinute = picker.dayIndex == 0 && picker.hourIndex == 0 ? picker.tempCalendar.get(Calendar.MINUTE) : 0;
		picker.fillMinutes(picker.minuteItems, startMinute);
		picker.minuteIndex = picker.hourIndex == 0 && hour < startHour ? 0 : Math.max(0, minute - startMinute);
		picker.hourAdapter.notifyDataChanged();
		picker.minuteAdapter.notifyDataChanged();
		picker.hourWheel.setCurrentItem(picker.hourIndex);
		picker.minuteWheel.setCurrentItem(picker.minuteIndex);

		if (wheel == picker.dayWheel)
		{
			picker.onDayWheelChanged();
		}
		else if (wheel == picker.hourWheel)
		{
			picker.onHourWheelChanged();
		}
		else
		{
			picker.onMinuteWheelChanged();
		}
	}

	private static int valueAt(PeriodWheelAdapter adapter, int index)
	{
		int last = adapter.getItemsCount() - 1;
		return Integer.parseInt(adapter.getItemText(Math.min(index, last)).toString());
	}
}
