/*
 * Draws 27 labels in equal rows down the view and maps the finger's y position to a row. The
 * listener is told only when the row under the finger changes, and that row is drawn bold and
 * black. Lifting or cancelling the touch clears the highlight without calling the listener.
 */
package com.galsavio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical index strip, "#" then A to Z. Touching or sliding over it reports the letter under
 * the finger whenever it changes.
 */
public class SideBar extends View
{
    public interface OnTouchingLetterChangedListener
    {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static final int TEXT_COLOR = 0xFF666666;

    private OnTouchingLetterChangedListener listener;
    /**
     * Index into LETTERS of the highlighted row, or -1 when no finger is down.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context)
    {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Each label gets an equal share of the height. For example, 540 px / 27 = 20 px per row.
        float rowHeight = (float) getHeight() / LETTERS.length;
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is 80% of the row height or the width, whichever is smaller, so a label
        // fits in both directions.
        paint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++)
        {
            paint.setColor(i == choose ? Color.BLACK : TEXT_COLOR);
            paint.setFakeBoldText(i == choose);
            // Puts the baseline at the row's bottom minus the descent, which keeps the glyph
            // inside its row.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - paint.descent(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            choose = -1;
            invalidate();
            return true;
        }
        // Scales y to a row. For example, y = 100 on a 540 px view gives 100/540*27 = 5, which is
        // "E". A small negative y truncates to 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Rows outside the view are ignored, and the same row is never reported twice in a row.
        if (index >= 0 && index < LETTERS.length && index != choose)
        {
            choose = index;
            if (listener != null)
            {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            invalidate();
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }
}
