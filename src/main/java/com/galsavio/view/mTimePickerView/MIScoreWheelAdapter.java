/*
 * Wheel adapter for whole scores with no list behind it: the text at a position is the position
 * itself, so positions 0 to 100 show 0 to 100.
 */
package com.galsavio.view.mTimePickerView;

import android.content.Context;

import app.util.BaseUtils;
import com.galsavio.mosoteach.R;

/**
 * Scores 0 to 100 for MIScorePicker: the position is the score.
 */
public class MIScoreWheelAdapter extends TextWheelAdapter
{
	private static final int MAX_SCORE = 100;

	public MIScoreWheelAdapter(Context context)
	{
		super(context);
		setTextSize(16);
		setItemHeight(BaseUtils.getDimenPixelSize(context, R.dimen.dip_50));
	}

	@Override
	protected CharSequence getItemText(int index)
	{
		return String.valueOf(index);
	}

	@Override
	public int getItemsCount()
	{
		// Adding one counts both 0 and MAX_SCORE, giving 101 positions.
		return MAX_SCORE + 1;
	}
}
