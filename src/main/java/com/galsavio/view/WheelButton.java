/*
 * Shows a circular progress ring with a filled square at its center while active. While idle it
 * draws nothing of its own, leaving only its background. Sizes and colors are read from the
 * WheelButton styleable in the constructor, onSizeChanged lays out the ring and square around the
 * view's center, and onDraw compares progress against maxProgress. Callers drive the view through
 * setStatus, setProgress, setMax and reset; setStatus also swaps the background between the one
 * from the layout and a dark translucent overlay. Clicks always reach the internal listener,
 * because the public setOnClickListener is overridden to do nothing.
 */
package com.galsavio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.galsavio.mosoteach.R;

/**
 * 带进度显示的按钮.
 */
public class WheelButton extends View {

    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_IDLE = 2;

    private Paint trackPaint;  // 滑道Paint
    private Paint progressPaint; // 进度Paint
    private Paint fillPaint;

    private Drawable defaultBackground;
    private ColorDrawable disabledBackground;

    /**
     * Any value other than STATUS_IDLE counts as active for the background, but only STATUS_ACTIVE
     * makes onDraw paint the ring.
     */
    int status = STATUS_IDLE;

    // 进度的最大值
    private long maxProgress = 100;
    // 进度值
    private long progress;

    // 半径
    private int radius;
    // 轨道宽度
    private float strokeWidth;
    // 轨道颜色
    private int trackColor;
    // 进度颜色
    private int progressColor;

    private int centerX;
    private int centerY;
    private RectF arcRect = new RectF();
    private Rect innerRect = new Rect();

    private int minHeight;
    private int minWidth;

    /**
     * Created together with this view and installed through super.setOnClickListener, which
     * bypasses the no-op override below.
     */
    private OnClickListener clickListener = new WheelButtonClickListener(this);
    
    StatusChangedListener statusListener;

    public WheelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
        
        super.setOnClickListener(clickListener);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WheelButton,
                0, 0);

        // Attributes are read by index within the styleable. The defaults are an 80 px radius, a
        // 10 px track width, an opaque white track, and a progress color equal to the track color.
        radius = a.getDimensionPixelSize(0, 80);

        // 轨道宽
        strokeWidth = a.getDimensionPixelSize(1, 10);

        // 轨道颜色
        trackColor = 0xFFFFFFFF;
        trackColor = a.getColor(2, trackColor);

        // 进度颜色
        progressColor = a.getColor(3, trackColor);

        a.recycle();
    }

    private void initPaints() {
        // 滑道画笔
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        // 进度画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // 填充色画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(trackColor);
        fillPaint.setStyle(Paint.Style.FILL);

        // Captures the background set from the layout attributes so that setStatus and reset can
        // restore it later.
        defaultBackground = this.getBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int measureMode = MeasureSpec.getMode(measureSpec);
        int measureSize = 0;
        
        if (measureMode == MeasureSpec.EXACTLY) {
            measureSize = MeasureSpec.getSize(measureSpec);
        }
        
        int result = 0;
        if (minWidth == 0) {
            minWidth = getSuggestedMinimumWidth();
        }
        // An exact size from the parent is used only when it exceeds both the diameter and the
        // suggested minimum. At-most and unspecified specs resolve to the larger of those two. For
        // a radius of 80 and an exact spec of 100, the result is 160.
        result = Math.max(measureSize, Math.max(radius * 2, minWidth));
        return result;
    }

    private int measureHeight(int measureSpec) {
        int measureMode = MeasureSpec.getMode(measureSpec);
        int measureSize = 0;
        
        if (measureMode == MeasureSpec.EXACTLY) {
            measureSize = MeasureSpec.getSize(measureSpec);
        }
        
        int result = 0;
        if (minHeight == 0) {
            minHeight = getSuggestedMinimumHeight();
        }
        result = Math.max(measureSize, Math.max(radius * 2, minHeight));
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;

        // Set up circle
        arcRect.setEmpty();
        // Insets the arc box by half the stroke so the thick stroke stays inside the circle; a
        // radius of 80 and a stroke of 10 give a 150 px box.
        final float halfWidth = strokeWidth / 2.0f;
        arcRect.left = centerX - radius + halfWidth;
        arcRect.top = centerY - radius + halfWidth;
        arcRect.right = centerX - radius + radius * 2 - halfWidth;
        arcRect.bottom = centerY - radius + radius * 2 - halfWidth;

        // Set up inner rect
        innerRect.setEmpty();
        // Computes half the side of the center square: a radius of 80 and a stroke of 10 give
        // round(60 / 2) = 30, which makes a 60 px square.
        final int innerRadius = Math.round((radius - strokeWidth * 2.0f) / 2);
        innerRect.left = centerX - innerRadius;
        innerRect.top = centerY - innerRadius;
        innerRect.right = centerX + innerRadius;
        innerRect.bottom = centerY + innerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (status == STATUS_ACTIVE) {
            drawProgress(canvas);
            canvas.drawRect(innerRect, fillPaint);
        }
    }

    private void drawProgress(Canvas canvas) {
        // 画滑道
        canvas.drawCircle(centerX, centerY, radius, trackPaint);
        // 画进度
        final float progressAngle = 360f * ((float) progress / maxProgress);
        // Sweeps a fraction of a full turn, so progress 25 of 100 gives 90 degrees. The arc starts
        // at -90, the top of the circle, and runs clockwise.
        canvas.drawArc(arcRect, -90, progressAngle, false, progressPaint);
    }

    /**
     * Flips between the two statuses without touching the background or requesting a redraw.
     */
    final void toggleStatus() {
        if (status == STATUS_ACTIVE) {
            status = STATUS_IDLE;
        } else {
            status = STATUS_ACTIVE;
        }
    }

    /**
     * Does not invalidate, so a new maximum shows only on the next redraw, such as after
     * setProgress.
     */
    public void setMax(long max) {
        if (maxProgress != max) {
            maxProgress = max;
        }
    }

    public void setProgress(long value) {

        // Redraws only when the value actually changes, so repeated equal updates do nothing.
        if (progress != value) {
            progress = value;
            invalidate();
        }
    }

    /**
     * Reapplies the background on every call, even when the status is unchanged; the overlay
     * drawable is created once and then reused.
     */
    public void setStatus(int value) {
        if (value == STATUS_IDLE) {
            setBackgroundDrawable(defaultBackground);
        } else {
            if (disabledBackground == null) {
                disabledBackground = new ColorDrawable(0x90000000);
            }
            setBackgroundDrawable(disabledBackground);
        }

        if (status != value) {
            status = value;
            invalidate();
        }
    }

    /**
     * Unlike setStatus, this sets the fields directly and always requests a redraw.
     */
    public void reset() {
        status = STATUS_IDLE;
        setBackgroundDrawable(defaultBackground);
        progress = 0;
        invalidate();
    }

    public int getStatus() {
        return status;
    }
    
    /**
     * Ignored: the button installs its own click listener in the constructor.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
    }
    
    public void setStatusChangedListener(StatusChangedListener l) {
        statusListener = l;
    }
    
    public interface StatusChangedListener {
        void onStatusChanged(WheelButton button, int newStatus);
    }
}
