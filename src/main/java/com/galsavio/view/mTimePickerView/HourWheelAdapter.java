package com.galsavio.view.mTimePickerView;

import android.content.Context;

import java.util.ArrayList;

/**
 * The hour texts of MIDatePicker, two digits each.
 */
public class HourWheelAdapter extends PeriodWheelAdapter
{
	public HourWheelAdapter(Context context, ArrayList<String> hours)
	{
		super(context, hours);
	}
}
