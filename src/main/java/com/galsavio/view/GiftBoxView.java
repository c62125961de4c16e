/*
 * Draws a box and a ribbon as rectangles, then a lid that lidLift (0 to 1) raises and tilts. open
 * and close record the state in opened and start a 300 ms ValueAnimator from the current lidLift
 * toward 1 or 0, and its updates write lidLift and redraw. stop cancels the animator and snaps the
 * lid shut. opened changes at once, before the animation finishes.
 */
package com.galsavio.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gift box button of the member list: a box whose lid lifts open and shuts again. The lid is
 * red for a teacher and orange for a student.
 */
public class GiftBoxView extends View
{
    private static final int BOX_COLOR = 0xFFE64B4B;
    private static final int RIBBON_COLOR = 0xFFF0C81E;
    private static final int TEACHER_LID_COLOR = 0xFFC83232;
    private static final int STUDENT_LID_COLOR = 0xFFFF6600;

    /**
     * The target state, so isOpened reports the new state even while the lid is still moving.
     */
    private boolean opened;
    private int lidColor = STUDENT_LID_COLOR;
    /**
     * 0 is shut, 1 fully lifted.
     */
    private float lidLift;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GiftBoxView(Context context)
    {
        super(context);
    }

    public GiftBoxView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setTopBitmap(boolean teacher)
    {
        lidColor = teacher ? TEACHER_LID_COLOR : STUDENT_LID_COLOR;
        invalidate();
    }

    public boolean isOpened()
    {
        return opened;
    }

    public void open()
    {
        opened = true;
        animateLid(1f);
    }

    public void close()
    {
        opened = false;
        animateLid(0f);
    }

    /**
     * Ends any lid movement and shows the box shut.
     */
    public void stop()
    {
        if (animator != null)
        {
            animator.cancel();
        }
        opened = false;
        lidLift = 0f;
        invalidate();
    }

    private void animateLid(float target)
    {
        // Cancelling first stops two animators from writing lidLift at the same time.
        if (animator != null)
        {
            animator.cancel();
        }
        // Starts from the current lidLift rather than from 0 or 1, so a reversal midway continues
        // from where the lid is; e.g. close at 0.6 animates 0.6 to 0 over 300 ms.
        animator = ValueAnimator.ofFloat(lidLift, target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                lidLift = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The box body fills the lower 55% of the height and is inset by 10% of the width on each
        // side; the ribbon covers the middle tenth of the width.
        float boxTop = h * 0.45f;
        float inset = w * 0.1f;
        paint.setColor(BOX_COLOR);
        canvas.drawRect(inset, boxTop, w - inset, h, paint);
        paint.setColor(RIBBON_COLOR);
        canvas.drawRect(w * 0.45f, boxTop, w * 0.55f, h, paint);

        float lidHeight = h * 0.2f;
        // E.g. with h 100 and lidLift 1, the lid bottom rises from 45 to 20, so the 20-high lid
        // spans 0 to 20.
        float lidBottom = boxTop - lidLift * h * 0.25f;
        canvas.save();
        // Rotates up to 20 degrees anticlockwise about the lid's lower-left corner at x = inset;
        // save and restore keep the rotation from affecting later drawing.
        canvas.rotate(-20 * lidLift, inset, lidBottom);
        paint.setColor(lidColor);
        canvas.drawRect(0, lidBottom - lidHeight, w, lidBottom, paint);
        paint.setColor(RIBBON_COLOR);
        canvas.drawRect(w * 0.45f, lidBottom - lidHeight, w * 0.55f, lidBottom, paint);
        canvas.restore();
    }
}
