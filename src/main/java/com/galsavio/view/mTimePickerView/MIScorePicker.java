/*
 * LinearLayout wrapping one horizontally centered WheelView that is fed by an MIScoreWheelAdapter
 * and starts at item 1. Registering a listener reports the current score immediately. currentScore
 * and changeListener are package-private so other classes in this package can reach them. Touches
 * reaching the picker also stop its grandparent from intercepting them.
 */
package com.galsavio.view.mTimePickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.galsavio.mosoteach.R;

public class MIScorePicker extends LinearLayout
{
	private WheelView scorePicker;
	/**
	 * Initial wheel position and the value handed to a newly set listener; both start at 1.
	 */
	int currentScore = 1;
	OnScoreChangeListener changeListener;
	private MIScoreWheelAdapter scoreAdapter;

	public MIScorePicker(Context context)
	{
		super(context);
		initView(context);
	}

	public MIScorePicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public MIScorePicker(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context cxt)
	{
		scorePicker = new WheelView(cxt);
		scorePicker.setId(R.id.socre_item_id);
		scorePicker.addValueChangeListener(valueChangeListener);

		scorePicker.addScrollListener(scrollListener);
		scoreAdapter = new MIScoreWheelAdapter(cxt);
		scorePicker.setViewAdapter(scoreAdapter);
		scorePicker.setCurrentItem(currentScore);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity= Gravity.CENTER_HORIZONTAL;
		addView(scorePicker, params);
	}

	public void setOnChangerListener(MIScorePicker.OnScoreChangeListener onChangerListener)
	{
		changeListener = onChangerListener;
		if (changeListener != null)
		{
			changeListener.onScoreChanged(currentScore);
		}
	}

	public interface OnScoreChangeListener
	{
		void onScoreChanged(int score);
	}

	/**
	 * Initialized before the constructor body runs, so initView registers non-null listeners.
	 */
	private WheelView.OnScrollListener scrollListener = new ScoreScrollListener(MIScorePicker.this);

	private WheelView.OnValueChangeListener valueChangeListener = new ScoreValueListener(MIScorePicker.this);

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	public void setScorePosition(int position)
	{
		scorePicker.setCurrentItem(position);
	}

	/**
	 * Assumes the picker sits at least two levels below some ancestor, since getParent() is called
	 * twice; the request is repeated on every intercept check, starting with the first down event.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// keep the enclosing container from taking over the wheel's touch events
		getParent().getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}
}
