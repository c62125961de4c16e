/*
 * Draws a looping ripple onto a host view's canvas, inside the bounds given to setBounds. While
 * running, colored circles grow from the center in a two-second cycle over a background that
 * changes color each quarter cycle. start and stop record timestamps and post an invalidate, and
 * draw reads the animation clock on each frame to pick the phase. For one second after stop,
 * drawing goes into an alpha-0 layer whose bounds widen horizontally from the center. When idle
 * with a progress above 0 and at most 1, only one center circle scaled by that progress is drawn.
 */
package com.galsavio.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.au_2;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

final class MaterialRippleHelper
{
    /**
     * The defaults are black at four decreasing alphas; setColors replaces all four at once.
     */
    private static final int COLOR_1 = 0xb3000000;

    private static final int COLOR_2 = 0x80000000;

    private static final int COLOR_3 = 0x4d000000;

    private static final int COLOR_4 = 0x1a000000;

    /**
     * One full cycle; draw maps it onto a position from 0 to 100.
     */
    private static final int CYCLE_DURATION_MS = 2000;

    /**
     * Length of the post-stop phase, after which endTime goes back to 0 and drawing ends.
     */
    private static final int RADIUS_DURATION_MS = 1000;

    private static final Interpolator interpolator = RippleInterpolator.getInstance();

    private final Paint paint = new Paint();

    private int color1, color2, color3, color4;

    private final RectF layerRect = new RectF();

    /**
     * endTime stays nonzero after stop until draw sees a full RADIUS_DURATION_MS pass, which keeps
     * isRunning true during that phase.
     */
    private long startTime, endTime;

    private View view;

    private boolean running;

    /**
     * Fraction from 0 to 1 for the center circle; start and stop both reset it to 0.
     */
    private float progress;

    private Rect clipBounds = new Rect();

    public MaterialRippleHelper(View aView)
    {
        view = aView;
        color1 = COLOR_1;
        color2 = COLOR_2;
        color3 = COLOR_3;
        color4 = COLOR_4;
    }

    void setColors(int color1, int color2, int color3, int color4)
    {
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
    }

    void setProgress(float progress)
    {
        this.progress = progress;
        startTime = 0;
        au_2.d(view);
    }

    void start()
    {
        // The guard keeps a repeated start from resetting the cycle timing.
        if (!running)
        {
            progress = 0;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            running = true;
            view.postInvalidate();
        }
    }

    void stop()
    {
        if (running)
        {
            progress = 0;
            endTime = AnimationUtils.currentAnimationTimeMillis();
            running = false;
            view.postInvalidate();
        }
    }

    boolean isRunning()
    {
        return running || endTime > 0;
    }

    void draw(Canvas canvas)
    {
        // The size comes from clipBounds rather than the canvas, so setBounds must run before draw
        // or every shape has zero size.
        int width = clipBounds.width();
        int height = clipBounds.height();
        int radius = width / 2;

        int centerX = width / 2;
        int centerY = height / 2;

        boolean restoreToLayer = false;
        int saveCount = canvas.save();
        canvas.clipRect(clipBounds);
        if (running || endTime > 0)
        {
            long now = AnimationUtils.currentAnimationTimeMillis();
            // Example: 4500 ms after start, cycleTime is 500, num is 2 and position is 25.
            long cycleTime = (now - startTime) % CYCLE_DURATION_MS;
            long num = (now - startTime) / CYCLE_DURATION_MS;
            float position = cycleTime / 20f;

            if (!running)
            {
                // After a full second since stop, endTime clears so isRunning turns false; the
                // canvas is restored here because this early return skips the final restore.
                if ((now - endTime) >= RADIUS_DURATION_MS)
                {
                    endTime = 0;
                    canvas.restoreToCount(saveCount);
                    return;// TODO 此处比较特殊, 直接return掉
                }
                // Example: 500 ms after stop gives 0.5, which is interpolated and multiplied by
                // half the width, so the layer spans that far on either side of the center.
                float radiusProgess = ((now - endTime) % RADIUS_DURATION_MS) / 10f / 100f;
                int radiusRatio = width / 2;
                float reveal = radiusRatio * interpolator.getInterpolation(radiusProgess);
                layerRect.set(radius - reveal, 0, radius + reveal, height);
                canvas.saveLayerAlpha(layerRect, 0, 0);
                restoreToLayer = true;
            }

            // In the first cycle the background stays color1; later cycles switch color every 25
            // position units.
            if (num == 0)
            {
                canvas.drawColor(color1);
            }
            else
            {
                if (position >= 0f && position < 25f)
                {
                    canvas.drawColor(color4);
                }
                else if (position >= 25f && position < 50f)
                {
                    canvas.drawColor(color1);
                }
                else if (position >= 50f && position < 75f)
                {
                    canvas.drawColor(color2);
                }
                else
                {
                    canvas.drawColor(color3);
                }
            }

            // Each circle maps a 50-unit window of position onto a scale from 0 to 1, so the
            // circles overlap: at position 25, color1 is at full scale 1.0, color2 at 0.5, and
            // color3 starts at 0.
            if (position >= 0 && position <= 25)
            {
                float pro = (position + 25) * 2 / 100;
                drawScaledCircle(canvas, centerX, centerY, color1, pro);
            }
            if (position >= 0 && position <= 50)
            {
                float pro = position * 2 / 100;
                drawScaledCircle(canvas, centerX, centerY, color2, pro);
            }

            if (position >= 25 && position <= 75)
            {
                float pro = (position - 25) * 2 / 100;
                drawScaledCircle(canvas, centerX, centerY, color3, pro);
            }
            if (position >= 50 && position <= 100)
            {
                float pro = (position - 50) * 2 / 100;
                drawScaledCircle(canvas, centerX, centerY, color4, pro);
            }

            if (position >= 75 && position <= 100)
            {
                float pro = (position - 75) * 2 / 100;
                drawScaledCircle(canvas, centerX, centerY, color1, pro);
            }

            // With a progress set during the stop phase, the layer is popped and the center circle
            // is drawn on a fresh clipped save, so it is not drawn into the alpha-0 layer.
            if (progress > 0 && restoreToLayer)
            {
                canvas.restoreToCount(saveCount);
                saveCount = canvas.save();
                canvas.clipRect(clipBounds);
                drawCenterCircle(canvas, centerX, centerY);
            }
            au_2.d(view);
        }
        else if (progress > 0 && progress <= 1.0f)
        {
            drawCenterCircle(canvas, centerX, centerY);
        }
        canvas.restoreToCount(saveCount);
    }

    private void drawCenterCircle(Canvas canvas, int centerX, int centerY)
    {
        // The radius is half the width times the progress field, which setProgress sets.
        paint.setColor(color1);
        int radius = centerX;
        canvas.drawCircle(centerX, centerY, radius * progress, paint);
    }

    /**
     * 绘制放大的圆形效果
     */
    private void drawScaledCircle(Canvas canvas, float centerX, float centerY, int color, float progress)
    {
        // Translating to the center before scaling makes the circle grow around the center; its
        // unscaled radius is centerX, and the progress parameter shadows the field.
        paint.setColor(color);
        canvas.save();
        canvas.translate(centerX, centerY);
        float s = interpolator.getInterpolation(progress);
        canvas.scale(s, s);
        float radius = centerX;
        canvas.drawCircle(0, 0, radius, paint);
        canvas.restore();
    }

    void setBounds(int left, int top, int right, int bottom)
    {
        // Only stores the rectangle that draw clips to and takes its size from; nothing is redrawn
        // here.
        clipBounds.left = left;
        clipBounds.top = top;
        clipBounds.right = right;
        clipBounds.bottom = bottom;
    }
}
