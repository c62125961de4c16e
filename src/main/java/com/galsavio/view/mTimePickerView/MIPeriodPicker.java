/*
 * Three-wheel picker for a length of time: 0 to 30 days, 0 to 23 hours, and 0 or 30 minutes. The
 * wheel indexes live in package-visible fields that setSelectedPeriod sets and that the wheel
 * listeners, built with this picker, can reach. notifyPeriodChanged turns the indexes into a
 * moment that far after the current clock and passes it, with the raw indexes, to the
 * PeriodChangeListener. A listener set through setOnChangerListener is told the current period at
 * once.
 */
package com.galsavio.view.mTimePickerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.galsavio.mosoteach.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MIPeriodPicker extends LinearLayout {
    private WheelView hourWheel;
    private WheelView dayWheel;
    private WheelView minuteWheel;
    private Calendar calendar;
    private PeriodWheelAdapter dayAdapter;
    private PeriodWheelAdapter hourAdapter;
    private PeriodWheelAdapter minuteAdapter;

    private ArrayList<String> dayItems;
    private ArrayList<String> hourItems;
    private ArrayList<String> minuteItems;

    private PeriodChangeListener changeListener;
    int hourIndex = 0;
    int dayIndex = 0;
    int minuteIndex = 0;
    private long startTime = System.currentTimeMillis();
    private WheelView.OnScrollListener wheelChangedListener = new PeriodWheelChangedListener(this);
    private WheelView.OnValueChangeListener wheelScrollListener = new PeriodWheelScrollListener(this);

    public MIPeriodPicker(Context context) {
        super(context);
        initWheels(context);
    }

    public MIPeriodPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWheels(context);
    }

    public MIPeriodPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWheels(context);
    }

    /**
     * Day and hour item i is the number i, so those indexes equal their values. The minute wheel
     * has two items, so its index 0 or 1 stands for 0 or 30 minutes.
     */
    private void initItems() {
        dayItems = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            dayItems.add(String.valueOf(i));
        }
        hourItems = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourItems.add(String.valueOf(i));
        }
        minuteItems = new ArrayList<>();
        minuteItems.add("0");
        minuteItems.add("30");
    }

    private void initWheels(Context context) {
        calendar = Calendar.getInstance();
        initItems();

        dayWheel = new WheelView(context);
        hourWheel = new WheelView(context);
        minuteWheel = new WheelView(context);

        dayWheel.setRightText("天");
        hourWheel.setRightText("小时");
        minuteWheel.setRightText("分钟");

        // Each wheel shows three rows at a time.
        dayWheel.setVisibleItems(3);
        hourWheel.setVisibleItems(3);
        minuteWheel.setVisibleItems(3);


        dayWheel.setId(R.id.date_picker_id);
        dayWheel.addValueChangeListener(wheelScrollListener);
        dayWheel.addScrollListener(wheelChangedListener);
        dayWheel.setWheelBackground(R.color.bg_gray_fafafa);


        dayAdapter = new PeriodWheelAdapter(context, dayItems);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(dayIndex);

        hourWheel.setId(R.id.time_picker_id);
        hourWheel.addValueChangeListener(wheelScrollListener);
        hourWheel.addScrollListener(wheelChangedListener);
        hourWheel.setWheelBackground(R.color.bg_gray_fafafa);
        hourAdapter = new PeriodWheelAdapter(context, hourItems);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hourIndex);
        hourWheel.setIfDrawVerticalLine(false);

        minuteWheel.setId(R.id.minute_picker_id);
        minuteWheel.addValueChangeListener(wheelScrollListener);
        minuteWheel.addScrollListener(wheelChangedListener);
        minuteWheel.setWheelBackground(R.color.bg_gray_fafafa);
        minuteWheel.setCurrentItem(minuteIndex);
        minuteWheel.setIfDrawVerticalLine(false);
        minuteAdapter = new PeriodWheelAdapter(context, minuteItems);
        minuteWheel.setViewAdapter(minuteAdapter);

        LinearLayout.LayoutParams itemsLayout = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams itemsLayout1 = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams itemsLayout2 = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Equal weights on MATCH_PARENT widths give each wheel one third of the width.
        itemsLayout.weight = 1.0f;
        itemsLayout1.weight = 1.0f;
        itemsLayout2.weight = 1.0f;
        addView(dayWheel, itemsLayout);
        addView(hourWheel, itemsLayout1);
        addView(minuteWheel, itemsLayout2);
    }

    final void notifyPeriodChanged() {
        if (changeListener != null) {
            Calendar calendar = Calendar.getInstance();
            // Offset in ms is day * 86,400,000 + hour * 3,600,000 + minuteIndex * 1,800,000.
            // Example: 1 day, 2 hours and minute index 1 give 95,400,000 ms, 26.5 hours after now.
            // The long literals keep the products from overflowing int.
            calendar.setTimeInMillis(System.currentTimeMillis() + (dayIndex * 86400000L + hourIndex * 3600000L + minuteIndex * 30 * 60000L));
            // The listener gets a fresh Calendar plus the raw indexes, so the minute argument is 0
            // or 1, not a count of minutes.
            changeListener.onPeriodChanged(calendar, dayIndex, hourIndex, minuteIndex);
        }
    }


    public void setOnChangerListener(PeriodChangeListener listener) {
        this.changeListener = listener;
        if (changeListener != null) {
            notifyPeriodChanged();
        }
    }

    /**
     * Arguments are wheel indexes: day 0-30, hour 0-23, and minute 0 or 1 for 0 or 30 minutes. The
     * fields are set before notifyPeriodChanged, so it reports the new period.
     */
    public void setSelectedPeriod(int day, int hour, int minute) {
        this.dayIndex = day;
        this.hourIndex = hour;
        this.minuteIndex = minute;
        dayWheel.setCurrentItem(dayIndex);
        hourWheel.setCurrentItem(hourIndex);
        minuteWheel.setCurrentItem(minuteIndex);
        notifyPeriodChanged();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Stops the grandparent and the views above it from intercepting the drag, so the wheels
        // keep it; a grandparent must exist.
        getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(event);
    }


    public interface PeriodChangeListener {

        void onPeriodChanged(Calendar calendar, int day, int hour, int minute);
    }
}
