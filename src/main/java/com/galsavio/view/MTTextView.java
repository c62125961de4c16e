/*
 * Extends TextView by painting two extra things after the normal text in onDraw: an optional
 * right-aligned secondary string and a filled bottom divider. Each setting comes from XML
 * attributes in the two-argument constructor or from a setter, and the setters call invalidate so
 * onDraw picks up the new value. The one Paint is shared by both pieces, with its colour and size
 * set each time before it is used.
 */
package com.galsavio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.galsavio.mosoteach.R;

/**
 * A row TextView: a second text drawn at the right end, vertically centred, and a divider line
 * along the bottom.
 */
public class MTTextView extends TextView
{
    private static final int DEFAULT_LINE_COLOR = 0xFFE1E1E1;
    private static final int DEFAULT_RIGHT_COLOR = 0xFF969696;

    private boolean showLine = true;
    private int lineColor = DEFAULT_LINE_COLOR;
    /**
     * Divider height in pixels; 0 or less hides the divider, as showLine false does.
     */
    private int lineHeight = 1;
    private CharSequence rightText;
    private int rightTextColor = DEFAULT_RIGHT_COLOR;
    /**
     * 14sp in pixels, set in the constructor and used when the attribute is absent.
     */
    private float rightTextSize;
    /**
     * Longest right text shown, in characters; longer ones end in "...". 0 means no limit.
     */
    private int rightTextLength;
    /**
     * Extra gap in pixels between the right text and the view's right padding.
     */
    private int rightPadding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MTTextView(Context context)
    {
        // Goes through the two-argument constructor so rightTextSize gets its 14sp default; a null
        // attrs skips the attribute reads.
        this(context, null);
    }

    public MTTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Converts sp using the display's density and font scale; e.g. density 2 with font scale 1
        // gives 28 px.
        rightTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MTTextView);
            showLine = a.getBoolean(R.styleable.MTTextView_showLine, true);
            lineColor = a.getColor(R.styleable.MTTextView_lineColor, DEFAULT_LINE_COLOR);
            lineHeight = a.getDimensionPixelSize(R.styleable.MTTextView_lineHeight, 1);
            rightText = a.getString(R.styleable.MTTextView_rightText);
            rightTextColor = a.getColor(R.styleable.MTTextView_rightTextColor, DEFAULT_RIGHT_COLOR);
            rightTextSize = a.getDimension(R.styleable.MTTextView_rightTextSize, rightTextSize);
            rightTextLength = a.getInt(R.styleable.MTTextView_rightTextLength, 0);
            rightPadding = a.getDimensionPixelSize(R.styleable.MTTextView_rightPadding, 0);
            a.recycle();
        }
    }

    public void setRightText(CharSequence text)
    {
        rightText = text;
        invalidate();
    }

    public void setRightText(int resId)
    {
        setRightText(getResources().getText(resId));
    }

    public void setRightTextColor(int color)
    {
        rightTextColor = color;
        invalidate();
    }

    public void setLineColor(int color)
    {
        lineColor = color;
        invalidate();
    }

    /**
     * Sets the height of the bottom divider in pixels (not the text's line height).
     */
    @Override
    public void setLineHeight(int height)
    {
        // This overrides TextView.setLineHeight, so any call made to set the text's line spacing
        // changes only the divider.
        lineHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (rightText != null && rightText.length() > 0)
        {
            String text = rightText.toString();
            // E.g. with a limit of 5, "Mathematics" becomes "Mathe...", 8 characters.
            if (rightTextLength > 0 && text.length() > rightTextLength)
            {
                text = text.substring(0, rightTextLength) + "...";
            }
            paint.setColor(rightTextColor);
            paint.setTextSize(rightTextSize);
            // Right-aligns the text so that it ends before the padding; e.g. width 300, right
            // padding 16, rightPadding 8 and a text 60 px wide give x = 216.
            float x = width - getPaddingRight() - rightPadding - paint.measureText(text);
            // A baseline that centres the text vertically, since ascent is negative; e.g. height
            // 48, ascent -13 and descent 3 give (48 + 13 - 3) / 2 = 29.
            float y = (height - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(text, x, y, paint);
        }
        if (showLine && lineHeight > 0)
        {
            paint.setColor(lineColor);
            // Filled across the full width, ignoring padding, inside the bottom edge and over
            // anything drawn there.
            canvas.drawRect(0, height - lineHeight, width, height, paint);
        }
    }
}
