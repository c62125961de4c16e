/*
 * Connects a WheelScroller to its WheelView, updating the wheel's scrolling flag, offset and
 * listener notifications as scrolling starts, moves, flings and ends.
 */
package com.galsavio.view.mTimePickerView;

class WheelViewScrollerCallback implements WheelScroller.ScrollerCallback
{
	final WheelView wheel;

	WheelViewScrollerCallback(WheelView wheel)
	{
		this.wheel = wheel;
	}

	@Override
	public void onScrollStart()
	{
		wheel.isScrollingPerformed = true;
		wheel.notifyScrollingListenersAboutStart();
	}

	@Override
	public void onScroll(int distance)
	{
		wheel.doScroll(distance);

		int height = wheel.getHeight();
		// Caps the offset at one view height either way and stops the scroller; with height 300,
		// an offset of 350 becomes 300.
		if (wheel.scrollingOffset > height)
		{
			wheel.scrollingOffset = height;
			wheel.scroller.stopScrolling();
		}
		else if (wheel.scrollingOffset < -height)
		{
			wheel.scrollingOffset = -height;
			wheel.scroller.stopScrolling();
		}
	}

	@Override
	public void onScrollEnd()
	{
		// The end notification is sent only if a start was recorded, so listeners never get an end
		// without a start.
		if (wheel.isScrollingPerformed)
		{
			wheel.notifyScrollingListenersAboutEnd();
			wheel.isScrollingPerformed = false;
		}

		wheel.scrollingOffset = 0;
		wheel.invalidate();
	}

	@Override
	public void onFling()
	{
		// Offsets within one pixel are not passed on to the scroller.
		if (Math.abs(wheel.scrollingOffset) > 1)
		{
			wheel.scroller.scroll(wheel.scrollingOffset, 0);
		}
	}
}
