/*
 * Scroll listener for an MICirclePicker wheel: when a scroll finishes, it sends the picker's
 * currentIndex and the circle name at that index to the picker's change listener.
 */
package com.galsavio.view.mTimePickerView;

/**
 * Reports the circle once a scroll settles.
 */
class CircleWheelChangedListener implements WheelView.OnScrollListener
{
	final MICirclePicker picker;

	CircleWheelChangedListener(MICirclePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void onScrollingStarted(WheelView wheel)
	{
	}

	@Override
	public void onScrollingFinished(WheelView wheel)
	{
		// Nothing is reported when the picker has no change listener set.
		if (picker.changeListener != null)
		{
			picker.changeListener.onCircleChanged(picker.currentIndex, picker.circleNames.get(picker.currentIndex));
		}
	}
}
