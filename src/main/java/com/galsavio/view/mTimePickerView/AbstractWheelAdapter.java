/*
 * Base for wheel data sources: subclasses supply the item count and item views, and the class
 * keeps a list of DataSetObserver instances that the two notify methods call in registration
 * order.
 */
package com.galsavio.view.mTimePickerView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

public abstract class AbstractWheelAdapter
{

	/**
	 * Null until the first registration, which is why unregistering and both notify methods check
	 * for null first.
	 */
	private LinkedList<DataSetObserver> datasetObservers;

	public abstract int getItemsCount();

	public abstract View getItemView(int index, View convertView, ViewGroup parent);

	public View getEmptyView(View convertView, ViewGroup parent)
	{
		return null;
	}

	public void registerObserver(DataSetObserver observer)
	{
		if (datasetObservers == null)
		{
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		// Duplicates are not filtered, so an observer registered twice is called twice on each
		// notification.
		datasetObservers.add(observer);
	}

	public void unregisterObserver(DataSetObserver observer)
	{
		if (datasetObservers != null)
		{
			datasetObservers.remove(observer);
		}
	}

	public void notifyDataChanged()
	{
		if (datasetObservers != null)
		{
			for (DataSetObserver observer : datasetObservers)
			{
				observer.onChanged();
			}
		}
	}

	public void notifyDataInvalidated()
	{
		if (datasetObservers != null)
		{
			for (DataSetObserver observer : datasetObservers)
			{
				observer.onInvalidated();
			}
		}
	}
}
