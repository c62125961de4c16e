package com.galsavio.view.mTimePickerView;

import android.content.Context;

import app.util.BaseUtils;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * Shows a list of texts; position i shows items.get(i). The list is kept, not copied, so a caller
 * that changes it calls notifyDataChanged.
 */
public class PeriodWheelAdapter extends TextWheelAdapter
{
	private ArrayList<String> items;

	public PeriodWheelAdapter(Context context, ArrayList<String> items)
	{
		super(context);
		setTextSize(16);
		setItemHeight(BaseUtils.getDimenPixelSize(context, R.dimen.dip_50));
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index)
	{
		return items.get(index);
	}

	@Override
	public int getItemsCount()
	{
		return items.size();
	}
}
