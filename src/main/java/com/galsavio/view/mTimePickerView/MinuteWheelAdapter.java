package com.galsavio.view.mTimePickerView;

import android.content.Context;

import java.util.ArrayList;

/**
 * The minute texts of MIDatePicker, two digits each.
 */
public class MinuteWheelAdapter extends PeriodWheelAdapter
{
	public MinuteWheelAdapter(Context context, ArrayList<String> minutes)
	{
		super(context, minutes);
	}
}
