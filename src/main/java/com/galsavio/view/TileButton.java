/*
 * Tilts and shrinks the tile as the finger goes down or moves over it, then animates it back when
 * the touch ends. Every event is still passed on to TextView, so pressed state and clicks work as
 * usual.
 */
package com.galsavio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galsavio.mosoteach.R;

/**
 * A tile that tilts towards the finger while pressed and sinks a little, then springs back on
 * release. maxRotateDegree caps the tilt; maxDepth is the sink in pixels.
 */
public class TileButton extends TextView
{
    private float maxRotateDegree = 10f;
    private float maxDepth = 20f;

    public TileButton(Context context)
    {
        super(context);
    }

    public TileButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TileButton);
        // The attributes are read as integers, so the float defaults are truncated when used as
        // fallbacks.
        maxRotateDegree = a.getInt(R.styleable.TileButton_maxRotateDegree, (int) maxRotateDegree);
        maxDepth = a.getInt(R.styleable.TileButton_maxDepth, (int) maxDepth);
        a.recycle();
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Skips the effect before layout, when a zero size would divide by zero.
                if (getWidth() > 0 && getHeight() > 0)
                {
                    // -1..1 from the centre to each edge.
                    float dx = Math.max(-1f, Math.min(1f, event.getX() / getWidth() * 2 - 1));
                    float dy = Math.max(-1f, Math.min(1f, event.getY() / getHeight() * 2 - 1));
                    // A touch at three quarters of the width gives dx = 0.5, which with the
                    // default 10 is a 5° turn.
                    setRotationY(dx * maxRotateDegree);
                    // y is negated, so a touch in the upper half gives a positive rotationX.
                    setRotationX(-dy * maxRotateDegree);
                    // The sink is scaled by the larger side and does not depend on the touch
                    // point. A 200 px tile with depth 20 shrinks to 0.9.
                    float scale = 1f - maxDepth / Math.max(getWidth(), getHeight());
                    setScaleX(scale);
                    setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Springs back over 150 ms whether the touch was lifted or cancelled.
                animate().rotationX(0).rotationY(0).scaleX(1f).scaleY(1f).setDuration(150).start();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
