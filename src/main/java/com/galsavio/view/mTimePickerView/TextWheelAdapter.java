/*
 * Base for the wheel adapters here: a subclass supplies the count and the text at each position,
 * and getItemView builds or reuses a row, finds its TextView and applies the size, text and
 * minimum height. WheelView calls it while measuring and drawing, passing a row from an earlier
 * frame as convertView so it can be reused.
 */
package com.galsavio.view.mTimePickerView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter whose items are texts. Each item is the layout set by setItemResource (a
 * TextView, or a layout holding one) or, without one, a centred TextView.
 */
public abstract class TextWheelAdapter extends AbstractWheelAdapter
{
	private static final int TEXT_COLOR = 0xFF333333;

	protected Context context;
	private int itemResource;
	private int textSize = 18;
	private int itemHeight;

	protected TextWheelAdapter(Context context)
	{
		this.context = context;
	}

	protected abstract CharSequence getItemText(int index);

	/**
	 * @param textSize in sp
	 */
	public void setTextSize(int textSize)
	{
		this.textSize = textSize;
	}

	/**
	 * @param itemHeight in pixels; 0 lets the text decide
	 */
	public void setItemHeight(int itemHeight)
	{
		this.itemHeight = itemHeight;
	}

	public void setItemResource(int itemResource)
	{
		this.itemResource = itemResource;
	}

	@Override
	public View getItemView(int index, View convertView, ViewGroup parent)
	{
		// Out-of-range positions give null instead of a view.
		if (index < 0 || index >= getItemsCount())
		{
			return null;
		}
		View view = convertView;
		if (view == null)
		{
			// A set layout resource takes priority over the built-in TextView; 0 means none was
			// set.
			if (itemResource != 0)
			{
				view = LayoutInflater.from(context).inflate(itemResource, parent, false);
			}
			else
			{
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				text.setTextColor(TEXT_COLOR);
				view = text;
			}
		}
		// If the row holds no TextView, the text and size are skipped and only the height is
		// applied.
		TextView text = findText(view);
		if (text != null)
		{
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			text.setText(getItemText(index));
		}
		if (itemHeight > 0)
		{
			view.setMinimumHeight(itemHeight);
			if (text != null)
			{
				text.setMinimumHeight(itemHeight);
				// Centring is set again because an inflated TextView may carry its own gravity.
				text.setGravity(Gravity.CENTER);
			}
		}
		return view;
	}

	/**
	 * Depth-first search that checks the view itself first and then its children in order; it
	 * returns the first TextView found, or null.
	 */
	private static TextView findText(View view)
	{
		if (view instanceof TextView)
		{
			return (TextView) view;
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				TextView text = findText(group.getChildAt(i));
				if (text != null)
				{
					return text;
				}
			}
		}
		return null;
	}
}
