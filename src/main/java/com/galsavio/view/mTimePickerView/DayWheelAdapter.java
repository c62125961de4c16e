/*
 * Presents an unbounded run of consecutive days from a base time, each formatted with a pattern
 * from resources. The first entry shows a "today" label unless includeToday is set, in which case
 * it is the formatted base time itself.
 */
package com.galsavio.view.mTimePickerView;

import android.content.Context;
import android.text.format.DateFormat;

import app.util.BaseUtils;
import com.galsavio.mosoteach.R;

import java.util.Calendar;

public class DayWheelAdapter extends TextWheelAdapter
{
	private long baseTime;
	private Calendar calendar;
	private String timeFormat;
	public boolean includeToday;

	public DayWheelAdapter(Context context, long baseTime)
	{
		super(context);
		setTextSize(16);
		setItemHeight(BaseUtils.getDimenPixelSize(context, R.dimen.dip_50));
		calendar = Calendar.getInstance();
		this.baseTime = baseTime;
		timeFormat = context.getString(R.string.release_time_format);
		setItemResource(R.layout.time2_day);
	}

	@Override
	public CharSequence getItemText(int index)
	{
		// the first item reads "today" unless today is counted as a regular date
		if (index == 0 && !includeToday)
		{
			return context.getString(R.string.today);
		}
		else
		{
			// The 24L makes the product long, so large indexes do not overflow int; index 3 gives
			// baseTime plus 259,200,000 ms.
			long time = baseTime + index * 24L * 60 * 60 * 1000;
			calendar.setTimeInMillis(time);
			return DateFormat.format(timeFormat, calendar);
		}
	}

	@Override
	public int getItemsCount()
	{
		// Integer.MAX_VALUE lets the wheel scroll forward practically without end.
		return Integer.MAX_VALUE;
	}

	public void setBaseTime(long baseTime) {
		this.baseTime = baseTime;
	}
}
