package com.galsavio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.galsavio.mosoteach.R;

/**
 * A segment of the interaction tabs: a title over a count, in the current text colour (so a
 * checked tab can differ), and a red badge with the number of unread items at the top right.
 */
public class IATabButton extends RadioButton
{
    private String topText;
    private String bottomText;
    private int unreadCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IATabButton(Context context)
    {
        super(context);
    }

    public IATabButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IATabButton);
        topText = a.getString(R.styleable.IATabButton_topText);
        bottomText = a.getString(R.styleable.IATabButton_bottomText);
        unreadCount = a.getInt(R.styleable.IATabButton_unreadCount, 0);
        a.recycle();
    }

    public void setBottomCount(int count)
    {
        bottomText = String.valueOf(count);
        invalidate();
    }

    public void setUnreadCount(int count)
    {
        unreadCount = count;
        invalidate();
    }

    /**
     * The background is drawn by View.draw; the radio circle and the plain text are replaced by
     * the two lines and the badge.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        int width = getWidth();
        int height = getHeight();
        paint.setColor(getCurrentTextColor());
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        String top = topText != null ? topText : getText().toString();
        canvas.drawText(top, width / 2f, height / 2f - paint.descent(), paint);
        if (bottomText != null)
        {
            canvas.drawText(bottomText, width / 2f, height / 2f - paint.ascent(), paint);
        }
        if (unreadCount > 0)
        {
            float radius = getTextSize() * 0.6f;
            float cx = width - radius - getPaddingRight();
            float cy = radius + getPaddingTop();
            paint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(radius);
            String count = unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
            canvas.drawText(count, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
