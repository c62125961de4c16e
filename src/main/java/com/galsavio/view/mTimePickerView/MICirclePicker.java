/*
 * Single-wheel picker between two circle names read from string resources and shown through a
 * ProvinceWheelAdapter. currentIndex marks the chosen entry and is package-visible, so the two
 * wheel listeners built with this picker can use it. A CircleChangeListener set through
 * setOnChangerListener is told the current index and name at once.
 */
package com.galsavio.view.mTimePickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

/**
 * 公共
 * 圈子
 */
public class MICirclePicker extends LinearLayout {
    int currentIndex = 0;
    /**
     * Holds exactly two names after initWheel, so currentIndex must be 0 or 1 for the lookup in
     * setOnChangerListener.
     */
    ArrayList<String> circleNames;
    private WheelView wheel;
    private ProvinceWheelAdapter circleAdapter;
    CircleChangeListener changeListener;
    private WheelView.OnScrollListener wheelChangedListener = new CircleWheelChangedListener(this);
    private WheelView.OnValueChangeListener wheelScrollListener = new CircleWheelScrollListener(this);

    public MICirclePicker(Context context) {
        super(context);
        initWheel(context);
    }

    public MICirclePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWheel(context);
    }

    public MICirclePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWheel(context);
    }

    private void initWheel(Context context) {
        circleNames = new ArrayList<>();
        circleNames.add(BaseUtils.getAppString(R.string.teach_circle));
        circleNames.add(BaseUtils.getAppString(R.string.learn_circle));

        wheel = new WheelView(context);
        wheel.setId(R.id.socre_item_id);
        wheel.addValueChangeListener(wheelScrollListener);
        wheel.addScrollListener(wheelChangedListener);
        circleAdapter = new ProvinceWheelAdapter(context, circleNames);
        wheel.setViewAdapter(circleAdapter);
        // The wheel opens on currentIndex, 0 at construction, which is the first name added above.
        wheel.setCurrentItem(currentIndex);
        LinearLayout.LayoutParams itemsLayout = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        itemsLayout.gravity = Gravity.CENTER_HORIZONTAL;
        addView(wheel, itemsLayout);
    }

    public void setOnChangerListener(CircleChangeListener listener) {
        this.changeListener = listener;
        if (changeListener != null) {
            // Reports the present selection immediately, so the caller does not wait for the wheel
            // to move.
            changeListener.onCircleChanged(currentIndex,
                    circleNames.get(currentIndex));
        }
    }

    public void setCirclePosition(int postion) {
        // Moves the wheel only; currentIndex is not changed here.
        wheel.setCurrentItem(postion);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Keeps the grandparent and the views above it from intercepting the gesture, so the wheel
        // gets the drag; a grandparent must exist.
        getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(event);
    }

    public interface CircleChangeListener {
        /**
         * 圈子改变
         *
         * @param index
         * @param name
         */
        void onCircleChanged(int index, String name);
    }

}
