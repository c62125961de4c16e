/*
 * Three-wheel picker for a day, hour and minute counted from baseTime, a moment one minute after
 * the picker is created or reset. The day wheel offsets baseTime by whole days. The hour and
 * minute wheels show zero-padded lists that can be trimmed to start at the current hour and minute
 * for today. The wheel-change hooks, setSelected and resetToNow recompute the chosen moment in the
 * shared calendar and pass it to the DateChangeListener. A timer posts a refresh message to the
 * handler every second until stopTimer is called.
 */
package com.galsavio.view.mTimePickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.galsavio.mosoteach.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class MIDatePicker extends LinearLayout {
    private static final String TAG = "MIDatePicker";
    private static final int MSG_REFRESH = 1;
    /**
     * 时间刷新器, 每隔一秒发送一次刷新消息
     */
    private Timer timer;
    /**
     * 用于刷新日期选择面板
     */
    private Handler handler = new DatePickerHandler(this);
    /**
     * 当前的日期
     */
    Calendar calendar;
    Calendar tempCalendar;
    /**
     * 基准时间
     */
    private long baseTime;
    /**
     * 开启滚轮时刻的时间
     */
    long initialTime;
    WheelView dayWheel;
    WheelView minuteWheel;
    WheelView hourWheel;

    private DayWheelAdapter dayAdapter;
    HourWheelAdapter hourAdapter;
    MinuteWheelAdapter minuteAdapter;

    /**
     * Refilled in place by fillHours and fillMinutes, each time followed by notifyDataChanged on
     * the matching adapter.
     */
    ArrayList<String> minuteItems;
    ArrayList<String> hourItems;

    /**
     * Starting selection: the second day item, hour item 8 and minute item 0. While the lists
     * start at 0, that reads 08:00.
     */
    int dayIndex = 1;
    int minuteIndex = 0;
    int hourIndex = 8;
    private WheelView.OnScrollListener wheelChangedListener = new DateWheelChangedListener(this);
    private WheelView.OnValueChangeListener wheelScrollListener = new DateWheelScrollListener(this);
    private DateChangeListener changeListener;

    public MIDatePicker(Context context) {
        super(context);
        initWheels(context);
    }

    public MIDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWheels(context);
    }

    public MIDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWheels(context);
    }

    private void initWheels(Context context) {

        calendar = Calendar.getInstance();
        tempCalendar = Calendar.getInstance();
        dayWheel = new WheelView(context);
        dayWheel.setId(R.id.date_picker_id);
        hourWheel = new WheelView(context);
        hourWheel.setId(R.id.hour_picker_id);
        minuteWheel = new WheelView(context);
        minuteWheel.setId(R.id.time_picker_id);


        // One minute after now; day offsets and today's trimmed lists are measured from this.
        baseTime = System.currentTimeMillis() + 1000 * 60;
        initialTime = baseTime;
        // 每一秒发送一次刷新消息
        timer = new Timer();
        // First run after one second, then every second, on the timer's own thread. The task only
        // posts a message, so the refresh runs on the handler's thread.
        timer.schedule(new RefreshTask(), 1000, 1000);

        dayWheel.addValueChangeListener(wheelScrollListener);
        hourWheel.addValueChangeListener(wheelScrollListener);
        minuteWheel.addValueChangeListener(wheelScrollListener);

        dayWheel.addScrollListener(wheelChangedListener);
        hourWheel.addScrollListener(wheelChangedListener);
        minuteWheel.addScrollListener(wheelChangedListener);


        dayWheel.setWheelBackground(R.color.bg_gray_fafafa);
        hourWheel.setWheelBackground(R.color.bg_gray_fafafa);
        minuteWheel.setWheelBackground(R.color.bg_gray_fafafa);

        dayAdapter = new DayWheelAdapter(context, baseTime);
        hourItems = new ArrayList<>();
        // Hour and minute lists start full, 00 to 23 and 00 to 59.
        fillHours(hourItems, 0);
        hourAdapter = new HourWheelAdapter(context, hourItems);

        minuteItems = new ArrayList<>();
        fillMinutes(minuteItems, 0);
        minuteAdapter = new MinuteWheelAdapter(context, minuteItems);

        dayWheel.setViewAdapter(dayAdapter);
        hourWheel.setViewAdapter(hourAdapter);
        minuteWheel.setViewAdapter(minuteAdapter);

        hourWheel.setIfDrawVerticalLine(false);
        minuteWheel.setIfDrawVerticalLine(false);

        dayWheel.setCurrentItem(dayIndex);
        minuteWheel.setCurrentItem(minuteIndex);
        hourWheel.setCurrentItem(hourIndex);

        LinearLayout.LayoutParams dayWheelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams minuteWheelParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams hourWheelParams = new LinearLayout
                .LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        // LinearLayout defaults to horizontal. The day and hour wheels share, equally, the width
        // left after the minute wheel takes its content width.
        dayWheelParams.weight = 1.0f;
        hourWheelParams.weight = 1.0f;
        addView(dayWheel, dayWheelParams);
        addView(hourWheel, hourWheelParams);
        addView(minuteWheel, minuteWheelParams);
    }

    /**
     * Replaces the contents with two-digit minutes from startMinute to 59. Example: 20 gives "20"
     * to "59", 40 items, and 60 or more leaves the list empty. A null list is ignored.
     */
    final void fillMinutes(ArrayList<String> minuteItems, int startMinute) {
        if (minuteItems != null) {
            minuteItems.clear();
            for (int i = startMinute; i < 60; i++) {
                minuteItems.add(String.format("%02d", i));
            }
        }

    }

    /**
     * Same for hours: startHour 14 gives "14" to "23", ten items.
     */
    final void fillHours(ArrayList<String> hourItems, int startHour) {
        if (hourItems != null) {
            hourItems.clear();
            for (int i = startHour; i < 24; i++) {
                hourItems.add(String.format("%02d", i));
            }
        }
    }

    final void onDayWheelChanged() {
        updateSelectedTime();
    }

    final void onHourWheelChanged() {
        updateSelectedTime();
    }

    final void onMinuteWheelChanged() {
        updateSelectedTime();
    }

    /**
     * Clamps the stored indexes to the current list sizes, since the lists may have been trimmed.
     * Example: minuteIndex 45 against a list starting at 20 (40 items) becomes 39. Nothing is
     * computed unless a listener is set.
     */
    private void updateSelectedTime() {
        minuteIndex = minuteIndex >= minuteAdapter.getItemsCount() ? minuteAdapter.getItemsCount() - 1 : minuteIndex;
        hourIndex = hourIndex >= hourAdapter.getItemsCount() ? hourAdapter.getItemsCount() - 1 : hourIndex;
        CharSequence minuteText = minuteAdapter.getItemText(minuteIndex);
        CharSequence hourText = hourAdapter.getItemText(hourIndex);
        if (changeListener != null) {
            if (dayIndex == 0) {
                calendar.setTimeInMillis(baseTime);
                setTimeFields(calendar, hourText.toString(), minuteText.toString());
                changeListener.onDateChanged(calendar);
            } else {
                // The day offset is dayIndex times 86,400,000 ms, so dayIndex 2 adds 172,800,000
                // ms. The hour and minute fields then replace the time of day.
                long currentTime = baseTime + dayIndex * 86400000L;
                calendar.setTimeInMillis(currentTime);
                setTimeFields(calendar, hourText.toString(), minuteText.toString());
                changeListener.onDateChanged(calendar);
            }
        }
    }

    private void setTimeFields(Calendar calendar, String hourText, String minuteText) {
        // Integer.valueOf parses the zero-padded item text, so "08" becomes 8.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hourText));
        calendar.set(Calendar.MINUTE, Integer.valueOf(minuteText));
    }

    /**
     * 获取当前被选择的时间
     *
     * @return 年份, 日期文本与分钟文本组成的字符串
     */
    public String getCurrentSelectedDate() {
        String currentSelectDate;
        if (dayAdapter != null && minuteAdapter != null) {
            CharSequence dateText = dayAdapter.getItemText(dayIndex);
            CharSequence timeText = minuteAdapter.getItemText(minuteIndex);
            // The year comes from baseTime plus the day offset, so a selected day past the year's
            // end shows the next year.
            long currentTime = baseTime + dayIndex * 86400000L;
            calendar.setTimeInMillis(currentTime);
            currentSelectDate = String.format("%s年%s %s", calendar.get(Calendar.YEAR), dateText, timeText);
        } else {
            currentSelectDate = null;
        }
        return currentSelectDate;
    }

    /**
     * 获取当前的时间
     *
     * @return 格式yyyy-MM-dd 加小时文本, 分钟文本和":00"
     */
    public String getCurrentDate() {
        String currentSelectDate;
        if (minuteAdapter != null) {
            CharSequence timeText = minuteAdapter.getItemText(minuteIndex);
            CharSequence hourText = hourAdapter.getItemText(hourIndex);
            long currentTime = baseTime + dayIndex * 86400000L;
            calendar.setTimeInMillis(currentTime);
            // Example: hour text "09" and minute text "05" give the selected date followed by "
            // 09:05:00".
            currentSelectDate = String.format("%tF %s:%s:00", calendar, hourText, timeText);
        } else {
            currentSelectDate = null;
        }
        return currentSelectDate;
    }

    /**
     * Reports the current selection at once through updateSelectedTime.
     */
    public void setOnChangerListener(DateChangeListener listener) {
        this.changeListener = listener;
        if (changeListener != null) {
            updateSelectedTime();
        }
    }

    /**
     * dayIndex becomes the whole days between the selected time's midnight and the midnight of
     * baseTime. Example: baseTime day D at 23:30 and time on D+2 at 10:00 give 2. The quotient
     * is rounded to the nearest whole day.
     */
    public void setSelected(long time) {
        // Moves baseTime to one minute after now, so the day offset and today's trimmed lists
        // follow the current clock.
        baseTime = System.currentTimeMillis() + 1000 * 60;
        calendar.setTimeInMillis(baseTime);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Midnight of baseTime's day. The target's midnight is taken the same way, so only
        // calendar days are compared.
        long baseTimeZeroTime = calendar.getTimeInMillis();

        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long interval = Math.round((calendar.getTimeInMillis() - baseTimeZeroTime) / 86400000d);
        // A later day restores the full 00-23 and 00-59 lists, since trimming applies only to
        // today.
        if (interval > 0) {
            fillHours(hourItems, 0);
            fillMinutes(minuteItems, 0);
            hourAdapter.notifyDataChanged();
            minuteAdapter.notifyDataChanged();
        }
        dayIndex = (int) interval;
        // These locals shadow the fields, which are written only further down after the wheel
        // positions are chosen.
        int hourIndex = 0;
        int minuteIndex = 0;
        boolean hourFlag = false;
        boolean minuteFlag = false;
        calendar.setTimeInMillis(time);
        int targetHour = calendar.get(Calendar.HOUR_OF_DAY);
        int targetMinute = calendar.get(Calendar.MINUTE);
        // For today, the hour list starts at the current hour and the target is searched by value.
        // Example: baseTime 14:37 and target 16:05 give hours 14 to 23 and index 2; the minute
        // list is then full, so the minute index is 5.
        if (dayIndex == 0) {
            fillHours(hourItems, currentHour);
            for (int i = 0; i < hourItems.size(); i++) {
                if (targetHour == Integer.valueOf(hourItems.get(i))) {
                    hourIndex = i;
                    hourFlag = true;
                    break;
                }
            }
            // Index 0 means the target hour is the current hour or was not found, so minutes start
            // at the current minute. With baseTime 14:37, a target of 14:50 lands on index 13 of
            // "37" to "59".
            if (hourIndex == 0) {
                fillMinutes(minuteItems, currentMinute);
            } else {
                fillMinutes(minuteItems, 0);
            }
            for (int i = 0; i < minuteItems.size(); i++) {
                if (targetMinute == Integer.valueOf(minuteItems.get(i))) {
                    minuteIndex = i;
                    minuteFlag = true;
                    break;
                }
            }
        }
        dayWheel.setCurrentItem(dayIndex);
        if (dayIndex == 0) {
            // A target missing from today's lists, such as an earlier hour, falls back to index 0,
            // the first item offered.
            this.hourIndex = hourFlag ? hourIndex : 0;
        } else {
            // For a later day the lists were refilled from 0 above, so the index equals the hour
            // or minute itself.
            this.hourIndex = targetHour;
        }
        hourWheel.setCurrentItem(this.hourIndex);
        if (dayIndex == 0) {
            this.minuteIndex = minuteFlag ? minuteIndex : 0;
        } else {
            this.minuteIndex = targetMinute;
        }
        minuteWheel.setCurrentItem(this.minuteIndex);
        updateSelectedTime();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Moves baseTime to one minute from now, trims the hour and minute lists to start at that hour
     * and minute, and reapplies the stored wheel indexes to the new lists.
     */
    public void resetToNow() {
        baseTime = System.currentTimeMillis() + 1000 * 60;
        initialTime = baseTime;
        calendar.setTimeInMillis(baseTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // includeToday is set only when baseTime falls exactly on 00:00; any other time clears it.
        if (hour == 0 && minute == 0) {
            dayAdapter.includeToday = true;
        } else {
            dayAdapter.includeToday = false;
        }
        hourItems.clear();
        fillHours(hourItems, hour);
        minuteItems.clear();
        fillMinutes(minuteItems, minute);
        dayAdapter.setBaseTime(baseTime);
        dayAdapter.notifyDataChanged();
        hourAdapter.notifyDataChanged();
        hourWheel.setCurrentItem(hourIndex);
        minuteAdapter.notifyDataChanged();
        // A positive minuteIndex is lowered by one before it is reapplied; zero stays zero.
        if (minuteIndex > 0) {
            minuteIndex -= 1;
        }
        minuteWheel.setCurrentItem(minuteIndex);
        updateSelectedTime();
    }

    public void stopTimer() {
        // After this the picker gets no more refresh messages.
        timer.cancel();
    }

    private class RefreshTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread and only hands off a message; the handler does the refresh.
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    public interface DateChangeListener {

        /**
         * Receives the picker's own calendar instance, which later updates overwrite.
         */
        void onDateChanged(Calendar calendar);
    }

}
