/*
 * Scroll listener bound to a CPScorePicker: it ignores scroll starts and calls notifyScoreChanged
 * on the picker when a scroll finishes.
 */
package com.galsavio.view.mTimePickerView;

class ScrollFinishListener implements WheelView.OnScrollListener
{
	final CPScorePicker picker;

	ScrollFinishListener(CPScorePicker picker)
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
		picker.notifyScoreChanged();
	}
}
