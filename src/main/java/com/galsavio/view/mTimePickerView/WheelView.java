package com.galsavio.view.mTimePickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel: the adapter's items scroll past a middle row, and the item that settles there
 * is the current one.
 */
public class WheelView extends View
{
	public interface OnScrollListener
	{
		void onScrollingStarted(WheelView wheel);

		void onScrollingFinished(WheelView wheel);
	}

	public interface OnValueChangeListener
	{
		void onValueChanged(WheelView wheel, int oldValue, int newValue);
	}

	private static final int LINE_COLOR = 0xFFDDDDDD;
	private static final int TEXT_COLOR = 0xFF333333;

	private AbstractWheelAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private int itemHeight;
	private int backgroundColor;
	private boolean drawVerticalLine = true;
	private String rightText;

	boolean isScrollingPerformed;
	int scrollingOffset;
	WheelScroller scroller;

	/**
	 * Holds the item views of one frame; it is measured and drawn by this view, never attached.
	 */
	private final LinearLayout itemsLayout;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final WheelDataObserver dataObserver = new WheelDataObserver(this);
	private final List<OnValueChangeListener> changingListeners = new LinkedList<OnValueChangeListener>();
	private final List<OnScrollListener> scrollingListeners = new LinkedList<OnScrollListener>();

	public WheelView(Context context)
	{
		super(context);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new WheelScroller(context, new WheelViewScrollerCallback(this));
		paint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(AbstractWheelAdapter adapter)
	{
		if (viewAdapter != null)
		{
			viewAdapter.unregisterObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null)
		{
			viewAdapter.registerObserver(dataObserver);
		}
		invalidateWheel(true);
	}

	public AbstractWheelAdapter getViewAdapter()
	{
		return viewAdapter;
	}

	/**
	 * Moves the wheel without telling the value listeners; only scrolling tells them. An index
	 * outside the items is clamped, and nothing happens without an adapter.
	 */
	public void setCurrentItem(int index)
	{
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
		{
			return;
		}
		currentItem = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		scrollingOffset = 0;
		invalidate();
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	public void setVisibleItems(int count)
	{
		visibleItems = count;
		requestLayout();
	}

	/**
	 * @param colorRes colour resource painted behind the items
	 */
	public void setWheelBackground(int colorRes)
	{
		backgroundColor = getResources().getColor(colorRes);
		invalidate();
	}

	/**
	 * Whether a divider is drawn on the right edge, between this wheel and the next.
	 */
	public void setIfDrawVerticalLine(boolean draw)
	{
		drawVerticalLine = draw;
		invalidate();
	}

	/**
	 * A label, such as a unit, drawn to the right of the middle row.
	 */
	public void setRightText(String text)
	{
		rightText = text;
		invalidate();
	}

	public void addValueChangeListener(OnValueChangeListener listener)
	{
		changingListeners.add(listener);
	}

	public void addScrollListener(OnScrollListener listener)
	{
		scrollingListeners.add(listener);
	}

	void notifyScrollingListenersAboutStart()
	{
		for (OnScrollListener listener : scrollingListeners)
		{
			listener.onScrollingStarted(this);
		}
	}

	void notifyScrollingListenersAboutEnd()
	{
		for (OnScrollListener listener : scrollingListeners)
		{
			listener.onScrollingFinished(this);
		}
	}

	/**
	 * Called when the adapter's data changed (false) or became invalid (true). An invalid wheel
	 * also drops its scroll offset. The current item is kept within the new count.
	 */
	void invalidateWheel(boolean clearCaches)
	{
		if (clearCaches)
		{
			scrollingOffset = 0;
		}
		itemsLayout.removeAllViews();
		itemHeight = 0;
		if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount())
		{
			currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
		}
		invalidate();
	}

	/**
	 * Adds delta to the offset; the item scrolled nearest the middle becomes current and the value
	 * listeners are told. At either end the offset is kept for the justify step.
	 */
	void doScroll(int delta)
	{
		scrollingOffset += delta;
		int height = getItemHeight();
		// An item becomes current once it is scrolled past half its height.
		int count = (scrollingOffset + (scrollingOffset > 0 ? height / 2 : -height / 2)) / height;
		int pos = currentItem - count;
		int itemsCount = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (itemsCount == 0)
		{
			return;
		}
		if (pos < 0)
		{
			count = currentItem;
			pos = 0;
		}
		else if (pos >= itemsCount)
		{
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		int offset = scrollingOffset;
		if (pos != currentItem)
		{
			int old = currentItem;
			currentItem = pos;
			for (OnValueChangeListener listener : changingListeners)
			{
				listener.onValueChanged(this, old, currentItem);
			}
		}
		scrollingOffset = offset - count * height;
		invalidate();
	}

	private int getItemHeight()
	{
		if (itemHeight != 0)
		{
			return itemHeight;
		}
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0)
		{
			View item = viewAdapter.getItemView(currentItem, null, itemsLayout);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = item.getMeasuredHeight();
		}
		if (itemHeight == 0)
		{
			// No item to measure yet: share the view's height between the visible rows.
			return Math.max(1, getHeight() / visibleItems);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int height = getItemHeight() * visibleItems;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
		{
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
		{
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)
		{
			// Wrapped: as wide as the current item plus the right-hand label.
			int wanted = getSuggestedMinimumWidth();
			if (viewAdapter != null && viewAdapter.getItemsCount() > 0)
			{
				View item = viewAdapter.getItemView(currentItem, null, itemsLayout);
				item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				wanted = Math.max(wanted, item.getMeasuredWidth());
			}
			if (rightText != null)
			{
				paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
				wanted += (int) paint.measureText(rightText) * 2;
			}
			width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (backgroundColor != 0)
		{
			canvas.drawColor(backgroundColor);
		}
		int rowHeight = getItemHeight();
		int centerTop = (height - rowHeight) / 2;
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0)
		{
			// Rows above and below the middle one, plus one each side for the scroll offset.
			int half = centerTop / rowHeight + 1;
			int first = Math.max(0, currentItem - half);
			int last = (int) Math.min((long) viewAdapter.getItemsCount() - 1, (long) currentItem + half);
			int index = 0;
			for (int i = first; i <= last; i++, index++)
			{
				View convert = index < itemsLayout.getChildCount() ? itemsLayout.getChildAt(index) : null;
				View item = viewAdapter.getItemView(i, convert, itemsLayout);
				if (item != convert)
				{
					if (convert != null)
					{
						itemsLayout.removeViewAt(index);
					}
					itemsLayout.addView(item, index);
				}
			}
			while (itemsLayout.getChildCount() > index)
			{
				itemsLayout.removeViewAt(index);
			}
			itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
			canvas.save();
			canvas.clipRect(0, 0, width, height);
			canvas.translate(0, centerTop - (currentItem - first) * rowHeight + scrollingOffset);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
		// The middle row is marked by a line above and below it.
		paint.setColor(LINE_COLOR);
		canvas.drawLine(0, centerTop, width, centerTop, paint);
		canvas.drawLine(0, centerTop + rowHeight, width, centerTop + rowHeight, paint);
		if (drawVerticalLine)
		{
			canvas.drawLine(width - 1, 0, width - 1, height, paint);
		}
		if (rightText != null)
		{
			paint.setColor(TEXT_COLOR);
			paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
			float textWidth = paint.measureText(rightText);
			canvas.drawText(rightText, width - textWidth - rowHeight / 4,
					centerTop + (rowHeight - paint.ascent() - paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled() || viewAdapter == null)
		{
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null)
		{
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.onTouchEvent(event);
	}
}
