/*
 * Wheel adapter for signed scores computed from the position, with 16 sp text and rows the dip_50
 * height.
 */
package com.galsavio.view.mTimePickerView;

import android.content.Context;

import app.util.BaseUtils;
import com.galsavio.mosoteach.R;

/**
 * Scores -10 to 10 for CPScorePicker: position i shows i - 10.
 */
public class ScoreWheelAdapter extends TextWheelAdapter
{
	private static final int MIN_SCORE = -10;
	private static final int MAX_SCORE = 10;

	public ScoreWheelAdapter(Context context)
	{
		super(context);
		setTextSize(16);
		setItemHeight(BaseUtils.getDimenPixelSize(context, R.dimen.dip_50));
	}

	@Override
	protected CharSequence getItemText(int index)
	{
		// Position 0 shows -10, position 10 shows 0 and position 20 shows 10.
		return String.valueOf(MIN_SCORE + index);
	}

	@Override
	public int getItemsCount()
	{
		// 10 - (-10) + 1 = 21 positions, with both ends included.
		return MAX_SCORE - MIN_SCORE + 1;
	}
}
