/*
 * Draws a fixed palette as swatches in equal-width cells across the view and lets the user pick
 * one by tapping. onTouchEvent maps the x position of an ACTION_UP to a cell, stores it in
 * currentPosition, redraws and passes the position and colour to the listener. setCurrentPosition
 * changes the same field without calling the listener. onDraw reads currentPosition to give that
 * swatch a thicker, darker ring.
 */
package com.galsavio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galsavio.mosoteach.R;

/**
 * A row of colour swatches for the card text. Position 0 is the normal text colour. Tapping a
 * swatch selects it and reports its position and colour; setCurrentPosition only selects.
 */
public class ColorSelector extends View
{
    public interface OnColorChangedListener
    {
        void onColorChanged(int which, int value);
    }

    /**
     * One colour per cell. Entry 0 is a placeholder that the constructor replaces with the app
     * text colour, which is why the one-argument constructor delegates to the two-argument one.
     */
    private final int[] colors = {0, Color.WHITE, 0xFFE64B4B, 0xFFFF6600, 0xFFF0C81E, 0xFF1EB478,
            0xFF3C8CE6, 0xFFB45AD2};
    private int currentPosition;
    private OnColorChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSelector(Context context)
    {
        this(context, null);
    }

    public ColorSelector(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        colors[0] = getResources().getColor(R.color.app_text_color);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener)
    {
        this.listener = listener;
    }

    public int getCurrentPosition()
    {
        return currentPosition;
    }

    public void setCurrentPosition(int position)
    {
        currentPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // E.g. a width of 400 gives cells of 50, and a radius of min(50, h) / 2 * 0.7 = 17.5 when
        // the height is at least 50.
        float cell = (float) getWidth() / colors.length;
        float radius = Math.min(cell, getHeight()) / 2 * 0.7f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < colors.length; i++)
        {
            // Centre of cell i; at width 400, cell 2 is centred at 125.
            float cx = cell * (i + 0.5f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawCircle(cx, cy, radius, paint);
            // Every swatch has a thin grey edge so white shows; the selected one a thick dark ring.
            paint.setStyle(Paint.Style.STROKE);
            // The selected ring's width is a quarter of the radius, e.g. 4.375 for radius 17.5.
            paint.setStrokeWidth(i == currentPosition ? radius / 4 : 1);
            paint.setColor(i == currentPosition ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0)
        {
            // Takes x as a fraction of the width times the number of colours; e.g. x 130 on width
            // 400 gives 2.6, which truncates to 2. Releases far enough right give 8 or more and
            // fail the range check.
            int position = (int) (event.getX() / getWidth() * colors.length);
            if (position >= 0 && position < colors.length)
            {
                currentPosition = position;
                invalidate();
                if (listener != null)
                {
                    listener.onColorChanged(position, colors[position]);
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming to this
        // view so that its ACTION_UP arrives.
        return true;
    }
}
