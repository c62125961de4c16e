/*
 * LinearLayout holding a single WheelView that fills it and starts at item 1, with a value-change
 * listener and a scroll listener each built around this picker. The province list and
 * selectedIndex, both held here, feed notifyProvinceChanged, which passes the chosen entry's name
 * and id to the registered listener. setProvinceList has to be called before a listener is set,
 * because setting one reads provinceList.get(selectedIndex) at once.
 */
package com.galsavio.view.mTimePickerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.api.ApiClient;
import com.galsavio.bean.NameInitials;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class MIProvincePicker extends LinearLayout
{
	private WheelView provincePicker;

	private int initialPosition = 1;
	/**
	 * Package-private, so other classes in this package can read or write it; its value indexes
	 * provinceList when a change is reported.
	 */
	int selectedIndex;
	private ItemAdapter adapter;
	private ArrayList<NameInitials> provinceList;
	private ApiClient dataManager;
	private OnProvinceChangeListener changeListener;

	public WheelView getProvincePicker()
	{
		return provincePicker;
	}

	public void setProvincePicker(WheelView provincePicker)
	{
		this.provincePicker = provincePicker;
	}

	public MIProvincePicker(Context context)
	{
		super(context);
		initView(context);
	}

	public MIProvincePicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public MIProvincePicker(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public ArrayList<NameInitials> getProvinceList()
	{
		return provinceList;
	}

	public void setProvinceList(ArrayList<NameInitials> provinceList)
	{
		this.provinceList = provinceList;
	}

	public void initView(Context cxt)
	{
		provincePicker = new WheelView(cxt);
		provincePicker.setId(R.id.province_item_id);
		provincePicker.addValueChangeListener(valueChangeListener);
		dataManager = ApiClient.getInstance();
		provincePicker.addScrollListener(scrollListener);
		provincePicker.setWheelBackground(R.color.bg_gray_fafafa);
		provincePicker.setCurrentItem(initialPosition);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		addView(provincePicker, params);
	}

	public void setOnChangerListener(OnProvinceChangeListener onChangerListener)
	{
		changeListener = onChangerListener;
		if (changeListener != null)
		{
			// Setting a listener reports the current selection immediately, so the caller gets a
			// value without waiting for a scroll.
			notifyProvinceChanged();
		}
	}

	final void notifyProvinceChanged()
	{
		// The interface's second parameter receives the entry's id field.
		changeListener.onProvinceChanged(provinceList.get(selectedIndex).name, provinceList.get(selectedIndex).id);

	}

	public interface OnProvinceChangeListener
	{
		void onProvinceChanged(String province, String initials);
	}

	/**
	 * Field initializers run after super() and before the constructor body, so both listeners
	 * exist when initView registers them.
	 */
	private WheelView.OnScrollListener scrollListener = new ProvinceScrollListener(MIProvincePicker.this);

	private WheelView.OnValueChangeListener valueChangeListener = new ProvinceValueListener(MIProvincePicker.this);

	public void setScorePosition(int position)
	{
		provincePicker.setCurrentItem(position);
	}
}
