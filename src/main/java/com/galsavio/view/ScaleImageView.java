package com.galsavio.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.galsavio.base.VoiceCallback;

/**
 * An image view for viewing a picture: the image is fitted to the view, then pinch zooms it (1x to
 * 4x), a drag moves a zoomed image and a double tap switches between fitted and 2x. Taps and long
 * presses still reach the view's click listeners.
 */
public class ScaleImageView extends ImageView
{
    private static final float MAX_ZOOM = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private float zoom = 1f;
    private float panX, panY;
    private VoiceCallback loadCallback;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ScaleImageView(Context context)
    {
        super(context);
        init(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                panX -= distanceX;
                panY -= distanceY;
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                zoomTo(zoom > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e)
            {
                performLongClick();
            }
        });
    }

    /**
     * Called with onDone each time a new image is set, for example when a load finishes.
     */
    public void setLoadCallback(VoiceCallback callback)
    {
        loadCallback = callback;
    }

    /**
     * Zooms around the view's centre; 1 shows the whole image fitted to the view.
     */
    public void setZoom(float scale)
    {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        zoom = 1f;
        panX = 0;
        panY = 0;
        fitImage();
        if (drawable != null && loadCallback != null)
        {
            loadCallback.onDone();
        }
    }

    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(resId);
        zoom = 1f;
        panX = 0;
        panY = 0;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed image keeps the drag, so an enclosing pager does not turn the page.
        if (getParent() != null)
        {
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        }
        return true;
    }

    private void zoomTo(float scale, float focusX, float focusY)
    {
        float newZoom = Math.max(1f, Math.min(scale, MAX_ZOOM));
        float factor = newZoom / zoom;
        // Keeps the point under the focus where it is.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        panX = (panX + cx - focusX) * factor + focusX - cx;
        panY = (panY + cy - focusY) * factor + focusY - cy;
        zoom = newZoom;
        applyMatrix();
    }

    private void fitImage()
    {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
        {
            return;
        }
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        baseMatrix.setRectToRect(rect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /**
     * Zooms the fitted image around the view's centre, then moves it by the pan, which is held so
     * that no gap opens between an image edge and the view edge it covers.
     */
    private void applyMatrix()
    {
        Drawable drawable = getDrawable();
        if (drawable == null)
        {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float maxX = Math.max(0, (rect.width() - getWidth()) / 2);
        float maxY = Math.max(0, (rect.height() - getHeight()) / 2);
        panX = Math.max(-maxX, Math.min(panX, maxX));
        panY = Math.max(-maxY, Math.min(panY, maxY));
        drawMatrix.postTranslate(panX, panY);
        setImageMatrix(drawMatrix);
    }
}
