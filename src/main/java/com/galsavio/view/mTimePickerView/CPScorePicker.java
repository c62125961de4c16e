/*
 * Wraps a single WheelView offering the integer scores -10 to 10 and reports the score at
 * defaultPosition to a ScoreChangeListener. The wheel starts on defaultPosition. The two wheel
 * listeners are built with this picker and can reach its package-visible state. A listener set
 * through setOnChangerListener is called at once with the current score.
 */
package com.galsavio.view.mTimePickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.galsavio.mosoteach.R;

public class CPScorePicker extends LinearLayout {
    /**
     * Index i holds score i - 10, so the 21 entries cover -10 to 10.
     */
    private int[] scores = {-10, -9, -8, -7, -6, -5, -4, -3, -2, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10};
    private WheelView wheel;
    private ScoreWheelAdapter scoreAdapter;
    private ScoreChangeListener changeListener;
    /**
     * Package-visible selection index. The value 11 maps to scores[11] = 1, the starting score.
     */
    int defaultPosition = 11;

    /**
     * Field initializers run before the constructor body, so both listeners exist by the time
     * initWheel registers them.
     */
    private WheelView.OnScrollListener wheelChangedListener = new ScrollFinishListener(this);
    private WheelView.OnValueChangeListener wheelScrollListener = new ValueChangeListener(this);

    public CPScorePicker(Context context) {
        super(context);
        initWheel(context);
    }

    public CPScorePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWheel(context);
    }

    public CPScorePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWheel(context);
    }

    private void initWheel(Context context) {
        wheel = new WheelView(context);
        wheel.setId(R.id.socre_item_id);
        wheel.addValueChangeListener(wheelScrollListener);
        wheel.addScrollListener(wheelChangedListener);
        scoreAdapter = new ScoreWheelAdapter(context);
        wheel.setViewAdapter(scoreAdapter);
        wheel.setCurrentItem(defaultPosition);
        LinearLayout.LayoutParams itemsLayout = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        itemsLayout.gravity = Gravity.CENTER_HORIZONTAL;
        addView(wheel, itemsLayout);
    }

    public void setOnChangerListener(ScoreChangeListener listener) {
        this.changeListener = listener;
        if (changeListener != null) {
            notifyScoreChanged();
        }
    }

    final void notifyScoreChanged() {
        // Reads scores[defaultPosition]. changeListener must be non-null, which
        // setOnChangerListener checks before calling.
        changeListener.onScoreChanged(scores[defaultPosition]);
    }

    public void setScorePosition(int postion) {
        wheel.setCurrentItem(postion);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Asks the grandparent and the views above it not to intercept this gesture, so an
        // enclosing scroll container does not take the wheel's drags. The picker must have a
        // grandparent when touched.
        getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(event);
    }

    public interface ScoreChangeListener {
        /**
         * 积分改变
         *
         * @param score
         */
        void onScoreChanged(int score);
    }

}
