/*
 * Draws a pie chart from a list of weighted values. Each draw sums the weights, gives every entry
 * a slice whose angle is its share of 360 degrees, and writes its rounded percent in white inside
 * the slice. Slices start at the top and go clockwise in list order, with colours taken from a
 * fixed palette in turn. setDataList keeps the given list and asks for a redraw.
 */
package com.galsavio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galsavio.bean.WeightedValue;

import java.util.ArrayList;

/**
 * A pie chart of the answers to one quiz question: one slice per option, sized by its weight,
 * labelled with its share in percent.
 */
public class PieChartView extends View
{
    private static final int[] COLORS = {0xFF1EB478, 0xFFFF6600, 0xFF3C8CE6, 0xFFF0C81E, 0xFFB45AD2,
            0xFFE64B4B, 0xFF50C8C8, 0xFF969696};

    private ArrayList<WeightedValue> dataList;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChartView(Context context)
    {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setDataList(ArrayList<WeightedValue> list)
    {
        dataList = list;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (dataList == null || dataList.isEmpty())
        {
            return;
        }
        double total = 0;
        for (WeightedValue value : dataList)
        {
            total += value.weight;
        }
        // A zero or negative total would leave no valid shares to divide by, so nothing is drawn.
        if (total <= 0)
        {
            return;
        }
        // The radius is 90% of half the shorter side, which leaves a margin, and the text size is
        // a sixth of it.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 6);
        float start = -90;
        for (int i = 0; i < dataList.size(); i++)
        {
            // Example: weights 1, 1 and 2 give a total of 4, sweeps of 90, 90 and 180 degrees, and
            // labels 25%, 25% and 50%.
            float sweep = (float) (360 * dataList.get(i).weight / total);
            // The palette has eight colours, so entries i and i + 8 share a colour.
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            // Entries with zero weight get no label.
            if (sweep > 0)
            {
                // The label sits at two thirds of the radius, in the middle of the slice.
                double middle = Math.toRadians(start + sweep / 2);
                float x = cx + (float) (Math.cos(middle) * radius * 2 / 3);
                float y = cy + (float) (Math.sin(middle) * radius * 2 / 3);
                paint.setColor(Color.WHITE);
                String label = Math.round(100 * dataList.get(i).weight / total) + "%";
                // ascent is negative, so subtracting half of ascent plus descent centres the text
                // vertically on the label point.
                canvas.drawText(label, x, y - (paint.ascent() + paint.descent()) / 2, paint);
            }
            start += sweep;
        }
    }
}
