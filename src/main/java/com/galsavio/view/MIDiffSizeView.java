/*
 * Draws two strings on one baseline, centred vertically: a left one in a thin typeface loaded from
 * assets, and a right one placed just after it. Colours, sizes and texts come from styled
 * attributes read in the constructor, and the paints are built once. onDraw picks the left start
 * from the length of the original left text.
 */
package com.galsavio.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import android.support.annotation.Nullable;

import com.galsavio.mosoteach.R;

/**
 * 显示两段大小不同的文字：左侧文字较大、使用细字体，右侧文字较小
 * 左侧字符串长度最大为3
 */

public class MIDiffSizeView extends View{

    private Typeface typeface;

    private int leftColor;
    private int leftTextSize;
    private String leftText;

    private int rightColor;
    private int rightTextSize;
    private String rightText;

    private Rect textBounds;

    /**
     * Length of the left text as read from the attributes, before truncation; onDraw uses it for
     * the left offset, so longer text starts at 0.
     */
    private int leftLength;

    private Paint leftPaint;

    private Paint rightPaint;

    private Resources resources;

    //两个字符串之间的间距
    private int gap;

    /**
     * Order matters: resources must be set before readAttributes uses it, and readAttributes fills
     * the sizes and colours that initPaints applies.
     */
    public MIDiffSizeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();
        readAttributes(context, attrs);
        initSpacing();
        initPaints();
    }

    private void initSpacing() {
        gap = resources.getDimensionPixelSize(R.dimen.dip_5);
    }

    private void initPaints() {
        typeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Thin.ttf");

        leftPaint= new Paint();
        leftPaint.setAntiAlias(true);
        leftPaint.setTextSize(leftTextSize);
        leftPaint.setColor(leftColor);
        leftPaint.setTypeface(typeface);

        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setTextSize(rightTextSize);
        rightPaint.setColor(rightColor);

        textBounds = new Rect();

        leftLength = textLength(leftText);
    }

    private int textLength(String text) {
        return text == null ? 0 : text.length();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index 0–5 within the MIDiffSizeView styleable; both colours
        // default to opaque 0xFFFF6600, and the sizes fall back to dimension resources.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.MIDiffSizeView);

        leftColor = attr.getColor(0, 0xFFFF6600);
        leftTextSize = attr.getDimensionPixelSize(1,
                resources.getDimensionPixelSize(R.dimen.text_size_24sp));
        leftText = attr.getString(2);

        rightColor = attr.getColor(3, 0xFFFF6600);
        rightTextSize = attr.getDimensionPixelSize(4,
                resources.getDimensionPixelSize(R.dimen.text_size_14sp));
        rightText = attr.getString(5);
        attr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        leftText = truncateText(leftText);

        textBounds.setEmpty();
        leftPaint.getTextBounds(leftText, 0, leftText.length(), textBounds);
        // Places the baseline so the left text's bounds are centred vertically: with height 100
        // and bounds centerY -20, y is 70.
        int y = height / 2 - textBounds.centerY();

        int leftX;
        // For width 300, one character starts at 100, two at 75 and three at 60.
        if(leftLength < 2) {
            // 一个文字
            leftX = width / 3;
        } else if(leftLength < 3) {
            // 2个文字
            leftX = width / 4;
          } else if(leftLength < 4) {
            // 3个文字
            leftX = width / 5;
        } else {
            leftX = 0;
        }
        canvas.drawText(leftText, leftX, y, leftPaint);

        // The right text starts after the left text's measured width plus gap and shares the left
        // baseline.
        int rightX = leftX + textBounds.width() + gap;
        textBounds.setEmpty();
        if(rightText == null) {
            rightText = "";
        }
        rightPaint.getTextBounds(rightText, 0, rightText.length(), textBounds);
        canvas.drawText(rightText, rightX, y, rightPaint);
    }

    private String truncateText(String string) {
        if(string == null) {
            string = "";
        } else if(string.length() > 3) {
            string = string.substring(0, 3);
        }
        return string;
    }
}
