package com.galsavio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a performance score from -10 to 10 as a number inside a ring whose arc grows with the
 * score. A value below -10 (the screens use -20) means no common score and shows "--".
 * setScoreValue only displays a value; increase and reduce change it and tell the listener.
 */
public class GradeView extends View
{
    public interface ValueChangeListener
    {
        void onGradeChanged(int value);
    }

    private static final int MIN_SCORE = -10;
    private static final int MAX_SCORE = 10;
    private static final int RING_COLOR = 0xFFE1E1E1;
    private static final int POSITIVE_COLOR = 0xFF1EB478;
    private static final int NEGATIVE_COLOR = 0xFFFF6600;

    private int score;
    private ValueChangeListener valueChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public GradeView(Context context)
    {
        super(context);
    }

    public GradeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setValueChangeListener(ValueChangeListener listener)
    {
        valueChangeListener = listener;
    }

    public void setScoreValue(int value)
    {
        score = value;
        invalidate();
    }

    /**
     * Adds one, up to 10; from the no-score state it starts at 0.
     */
    public void increase()
    {
        changeTo(score < MIN_SCORE ? 0 : Math.min(MAX_SCORE, score + 1));
    }

    public void reduce()
    {
        changeTo(score < MIN_SCORE ? 0 : Math.max(MIN_SCORE, score - 1));
    }

    public void increaseScore()
    {
        increase();
    }

    public void reduceScore()
    {
        reduce();
    }

    private void changeTo(int value)
    {
        score = value;
        invalidate();
        if (valueChangeListener != null)
        {
            valueChangeListener.onGradeChanged(score);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2 - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(RING_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);
        boolean hasScore = score >= MIN_SCORE;
        if (hasScore && score != 0)
        {
            // The arc runs clockwise from the top for a positive score and anticlockwise for a
            // negative one; 10 points close the ring.
            paint.setColor(score > 0 ? POSITIVE_COLOR : NEGATIVE_COLOR);
            canvas.drawArc(oval, -90, 360f * score / MAX_SCORE, false, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(hasScore && score < 0 ? NEGATIVE_COLOR : POSITIVE_COLOR);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius * 0.8f);
        String text = hasScore ? (score > 0 ? "+" + score : String.valueOf(score)) : "--";
        canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
