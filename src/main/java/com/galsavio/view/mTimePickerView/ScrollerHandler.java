package com.galsavio.view.mTimePickerView;

import android.os.Handler;
import android.os.Message;

class ScrollerHandler extends Handler
{
	final WheelScroller scroller;

	ScrollerHandler(WheelScroller aWheelScroller)
	{
		scroller = aWheelScroller;
	}

	public void handleMessage(Message msg)
	{
		scroller.scroller.computeScrollOffset();
		int currY = scroller.scroller.getCurrY();
		// A positive delta means the scroller moved up. For example, lastScrollY 100 and currY 80
		// give 20.
		int delta = scroller.lastScrollY - currY;
		scroller.lastScrollY = currY;
		if (delta != 0)
		{
			scroller.callback.onScroll(delta);
		}
		// scrolling is not finished when it comes to final Y
		// so, finish it manually
		if (Math.abs(currY - scroller.scroller.getFinalY()) < 1)
		{
			currY = scroller.scroller.getFinalY();
			scroller.scroller.forceFinished(true);
		}
		if (!scroller.scroller.isFinished())
		{
			// The same message code is sent again to run the next frame.
			scroller.animationHandler.sendEmptyMessage(msg.what);
		}
		else if (msg.what == WheelScroller.MESSAGE_SCROLL)
		{
			// MESSAGE_SCROLL hands off to justify(). Any other code ends the scrolling.
			scroller.justify();
		}
		else
		{
			scroller.finishScrolling();
		}
	}
}
