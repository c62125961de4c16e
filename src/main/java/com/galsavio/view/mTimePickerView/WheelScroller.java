package com.galsavio.view.mTimePickerView;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * Turns touch moves and flings into scroll distances for a WheelView, then justifies the wheel so
 * an item stops in the middle.
 */
public class WheelScroller
{
	public interface ScrollerCallback
	{
		void onScrollStart();

		/**
		 * A positive distance moves the items down.
		 */
		void onScroll(int distance);

		void onScrollEnd();

		/**
		 * Called when a scroll settles, to move the nearest item to the middle.
		 */
		void onFling();
	}

	/**
	 * ScrollerHandler message codes: 0 goes on scrolling, then justifies; 1 ends the scroll.
	 */
	static final int MESSAGE_SCROLL = 0;
	static final int MESSAGE_JUSTIFY = 1;

	private static final int SCROLLING_DURATION = 400;

	final ScrollerCallback callback;
	Scroller scroller;
	int lastScrollY;
	final Handler animationHandler = new ScrollerHandler(this);

	private final GestureDetector gestureDetector;
	private float lastTouchedY;
	private boolean scrollingPerformed;

	public WheelScroller(Context context, ScrollerCallback callback)
	{
		this.callback = callback;
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				lastScrollY = 0;
				// Finger speed down means items move down, so the scroller runs upwards.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				sendNextMessage(MESSAGE_SCROLL);
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
	}

	/**
	 * Scrolls the items by -distance over time ms (a default duration when time is 0).
	 */
	public void scroll(int distance, int time)
	{
		scroller.forceFinished(true);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
		sendNextMessage(MESSAGE_SCROLL);
		startScrolling();
	}

	public void stopScrolling()
	{
		scroller.forceFinished(true);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				lastTouchedY = event.getY();
				scroller.forceFinished(true);
				animationHandler.removeMessages(MESSAGE_SCROLL);
				animationHandler.removeMessages(MESSAGE_JUSTIFY);
				break;
			case MotionEvent.ACTION_MOVE:
				int distance = (int) (event.getY() - lastTouchedY);
				if (distance != 0)
				{
					startScrolling();
					callback.onScroll(distance);
					lastTouchedY = event.getY();
				}
				break;
			default:
				break;
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
		{
			justify();
		}
		return true;
	}

	void justify()
	{
		callback.onFling();
		sendNextMessage(MESSAGE_JUSTIFY);
	}

	void finishScrolling()
	{
		if (scrollingPerformed)
		{
			callback.onScrollEnd();
			scrollingPerformed = false;
		}
	}

	private void startScrolling()
	{
		if (!scrollingPerformed)
		{
			scrollingPerformed = true;
			callback.onScrollStart();
		}
	}

	private void sendNextMessage(int message)
	{
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
		animationHandler.sendEmptyMessage(message);
	}
}
