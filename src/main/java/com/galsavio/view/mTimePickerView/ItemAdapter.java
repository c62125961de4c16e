/*
 * Wheel adapter over a list of NameInitials: position i shows the name of items.get(i), and the
 * item count follows the list's size.
 */
package com.galsavio.view.mTimePickerView;

import android.content.Context;

import app.util.BaseUtils;
import com.galsavio.bean.NameInitials;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * Shows the names of a list of NameInitials, such as provinces.
 */
public class ItemAdapter extends TextWheelAdapter
{
	private ArrayList<NameInitials> items;

	public ItemAdapter(Context context, ArrayList<NameInitials> items)
	{
		super(context);
		setTextSize(16);
		// Each row is at least the dip_50 dimension tall and uses 16 sp text.
		setItemHeight(BaseUtils.getDimenPixelSize(context, R.dimen.dip_50));
		// TextWheelAdapter searches this inflated layout for its TextView.
		setItemResource(R.layout.province_item_layout);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index)
	{
		return items.get(index).name;
	}

	@Override
	public int getItemsCount()
	{
		return items.size();
	}
}
