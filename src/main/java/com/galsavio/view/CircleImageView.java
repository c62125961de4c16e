/*
 * Draws the view's drawable as a centre-cropped disc with an optional stroked ring, all worked out
 * in onDraw from the padded content area. The border settings come from XML attributes in the
 * two-argument constructor or from the setters, and each setter calls invalidate so the next
 * onDraw uses the new value. onDraw turns the drawable into a bitmap through toBitmap, then scales
 * and centres it with shaderMatrix into a BitmapShader on bitmapPaint, then strokes the ring with
 * borderPaint on top. Only the two paints and the matrix are kept between draws.
 */
package com.galsavio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galsavio.mosoteach.R;

/**
 * An avatar view: the image is scaled to fill a circle and drawn clipped to it, with an optional
 * ring around it. The ring lies outside the image unless borderOverlay puts it on top.
 */
public class CircleImageView extends ImageView
{
    /**
     * Ring thickness in pixels; 0, the default from both constructors, means no ring is drawn.
     */
    private int borderWidth;
    private int borderColor = Color.BLACK;
    /**
     * When true, the image keeps the full radius and the ring is stroked over its edge; when
     * false, the image radius shrinks by borderWidth.
     */
    private boolean borderOverlay;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw; setScale replaces whatever the matrix held, so nothing from the
     * previous frame carries over.
     */
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context)
    {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // recycle on the last of these lines must come after every read from the TypedArray.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
        borderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);
        a.recycle();
    }

    public void setBorderWidth(int width)
    {
        borderWidth = width;
        invalidate();
    }

    public void setBorderColorResource(int colorRes)
    {
        borderColor = getResources().getColor(colorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The shorter side of the padded area, so the circle fits both ways; e.g. 100x80 with
        // padding 10 on every side gives min(80, 60) = 60.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0)
        {
            return;
        }
        // Centre of the padded area, not of the view; with width 100 and left and right padding
        // 10, cx = 10 + 80 / 2 = 50.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float outer = size / 2f;
        // E.g. size 60 and border 4 give outer 30, and an image radius of 26 without overlay or 30
        // with it.
        float imageRadius = borderOverlay ? outer : outer - borderWidth;

        Bitmap bitmap = toBitmap(getDrawable());
        // imageRadius is 0 or less when borderWidth is at least half of size; the image is then
        // skipped but the ring still draws.
        if (bitmap != null && imageRadius > 0)
        {
            // Centre crop: the shorter side of the bitmap fills the circle's diameter.
            float scale = imageRadius * 2 / Math.min(bitmap.getWidth(), bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            // Moves the scaled bitmap's centre onto (cx, cy); e.g. a 200x100 bitmap with radius 26
            // gets scale 0.52, becomes 104x52 and is shifted by cx - 52, cy - 26. The circle lies
            // inside the scaled bitmap, so the clamped edges never show.
            shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);
        }
        if (borderWidth > 0)
        {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // A stroke is centred on its path, so radius outer - width / 2 puts the ring's outer
            // edge at outer; e.g. outer 30 and width 4 give radius 28, covering 26 to 30, which
            // meets the image edge when there is no overlay.
            canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
        }
    }

    /**
     * A BitmapDrawable yields its own bitmap; any other drawable is rendered into a new ARGB_8888
     * bitmap at its intrinsic size. The floor of 1 covers drawables that report -1, such as a
     * ColorDrawable.
     */
    private static Bitmap toBitmap(Drawable drawable)
    {
        if (drawable == null)
        {
            return null;
        }
        if (drawable instanceof BitmapDrawable)
        {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
