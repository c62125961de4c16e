/*
 * Text adapter showing a given list of strings, one wheel item per entry, with 16-size text and a
 * fixed item height.
 */
package com.galsavio.view.mTimePickerView;

import android.content.Context;

import app.util.BaseUtils;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class ProvinceWheelAdapter extends TextWheelAdapter
{
	private ArrayList<String> provinces;

	protected ProvinceWheelAdapter(Context context, ArrayList<String> provinces)
	{
		super(context);
		setTextSize(16);
		setItemHeight(BaseUtils.getDimenPixelSize(context, R.dimen.dip_50));
		setItemResource(R.layout.province_item_layout);
		this.provinces = provinces;
	}

	@Override
	protected CharSequence getItemText(int index)
	{
		// The list is held by reference, so both text and count follow later changes made to it.
		return provinces.get(index);
	}

	@Override
	public int getItemsCount()
	{
		return provinces.size();
	}
}
