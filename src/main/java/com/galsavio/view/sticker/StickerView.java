/*
 * Keeps a list of stickers drawn over the layout's children, last on top, and one selected sticker
 * that gets a border and corner icons. onInterceptTouchEvent claims a down on an icon or a sticker
 * so the rest of the gesture reaches onTouchEvent. There the down snapshots the sticker's matrix,
 * and each move rebuilds the matrix from that snapshot, either translating it or letting the
 * icon's event zoom and turn it. Icon hit tests use the positions set in the last dispatchDraw.
 */
package com.galsavio.view.sticker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.galsavio.mosoteach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout whose children (the card picture) lie under stickers that the user moves with a
 * finger. The selected sticker gets a border and the corner icons, which zoom, turn, delete and so
 * on. A tap on a sticker goes to the click listener. Touches off the stickers reach the children.
 */
public class StickerView extends FrameLayout
{
    /**
     * Set on the down: DRAG moves the touched sticker; ICON forwards the move and up events to the
     * touched icon's event.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    /**
     * Drawing order; the last element is drawn on top and is found first by findSticker.
     */
    private final List<Sticker> stickers = new ArrayList<Sticker>();
    private final List<StickerIcon> icons = new ArrayList<StickerIcon>();
    private Sticker currentSticker;
    private StickerIcon currentIcon;
    private OnStickerClickListener clickListener;
    private boolean showIcons = true;
    private boolean showBorder = true;
    private boolean bringToFrontCurrentSticker;
    private boolean locked;
    private boolean constrained;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sticker matrix at the down; each move sets the matrix back to it and applies the whole
     * change since the down, so moves do not pile up.
     */
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private int mode = MODE_NONE;
    private float downX, downY;
    /**
     * Finger distance and angle from the sticker's centre at the down; zoomAndRotateCurrentSticker
     * compares later finger positions with them.
     */
    private float downDistance, downAngle;

    public StickerView(Context context)
    {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // On ACTION_UP, movement under this many pixels on both axes still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        if (attrs != null)
        {
            // Attributes override the defaults above; alpha is applied after the colour because
            // setColor also sets the paint's alpha.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickerView);
            showIcons = a.getBoolean(R.styleable.StickerView_showIcons, true);
            showBorder = a.getBoolean(R.styleable.StickerView_showBorder, true);
            bringToFrontCurrentSticker = a.getBoolean(R.styleable.StickerView_bringToFrontCurrentSticker, false);
            borderPaint.setColor(a.getColor(R.styleable.StickerView_borderColor, Color.WHITE));
            borderPaint.setAlpha(a.getInt(R.styleable.StickerView_borderAlpha, 255));
            a.recycle();
        }
        // ViewGroup sets the will-not-draw flag by default; this clears it.
        setWillNotDraw(false);
    }

    public void setIcons(List<StickerIcon> list)
    {
        icons.clear();
        icons.addAll(list);
        invalidate();
    }

    /**
     * A locked view ignores touches on its stickers.
     */
    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    /**
     * Whether a sticker's centre is kept inside the view while it is dragged.
     */
    public void setConstrained(boolean constrained)
    {
        this.constrained = constrained;
    }

    public void setOnStickerClickListener(OnStickerClickListener listener)
    {
        clickListener = listener;
    }

    public void setShowIcons(boolean show)
    {
        showIcons = show;
        invalidate();
    }

    public boolean hasNoSticker()
    {
        return stickers.isEmpty();
    }

    /**
     * Adds the sticker in the middle of the view, shrunk to fit it if needed, and selects it.
     */
    public void addSticker(Sticker sticker)
    {
        // Placement uses the view's current size; before layout the sticker keeps scale 1 and its
        // top-left goes to (-width / 2, -height / 2).
        placeInCenter(sticker);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void removeCurrentSticker()
    {
        if (currentSticker != null)
        {
            // The selection is cleared, and no other sticker is selected in its place.
            stickers.remove(currentSticker);
            currentSticker = null;
            invalidate();
        }
    }

    public void selectSticker(Sticker sticker)
    {
        if (stickers.contains(sticker))
        {
            currentSticker = sticker;
            invalidate();
        }
    }

    /**
     * Puts the sticker in the selected one's place. With keepState the new sticker keeps the old
     * one's position, zoom and turn, scaled so it shows at the same width; otherwise it starts in
     * the middle again.
     */
    public void replace(Sticker sticker, boolean keepState)
    {
        // With nothing selected there is no slot to replace, so the call does nothing.
        if (currentSticker == null)
        {
            return;
        }
        if (keepState)
        {
            Matrix old = new Matrix(currentSticker.getMatrix());
            // Replacing a sticker with itself keeps its matrix as it is: -1 skips the rescale
            // below.
            float oldWidth = currentSticker == sticker ? -1 : currentSticker.getWidth();
            sticker.getMatrix().set(old);
            if (oldWidth > 0 && sticker.getWidth() > 0)
            {
                // Example: old width 200 and new width 100 give scale 2; preScale acts in the new
                // sticker's own coordinates, before the old move and turn, so it shows 200 wide in
                // the old place.
                float scale = oldWidth / sticker.getWidth();
                sticker.getMatrix().preScale(scale, scale);
            }
        }
        else
        {
            placeInCenter(sticker);
        }
        // Keeps the old list position, so the stacking order does not change.
        stickers.set(stickers.indexOf(currentSticker), sticker);
        currentSticker = sticker;
        invalidate();
    }

    private void placeInCenter(Sticker sticker)
    {
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        // A size below 1 is taken as 1 so the divisions below cannot divide by zero.
        float width = Math.max(1, sticker.getWidth());
        float height = Math.max(1, sticker.getHeight());
        float scale = 1f;
        if (getWidth() > 0 && getHeight() > 0)
        {
            // Fits by the tighter side and never enlarges: an 800 by 400 sticker in a 400 by 600
            // view gives min(1, 0.5, 1.5) = 0.5, then a shift of (0, 200) centres the 400 by 200
            // result.
            scale = Math.min(1f, Math.min(getWidth() / width, getHeight() / height));
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
    }

    /**
     * Zooms and turns the selected sticker about its centre so that the corner under the finger
     * follows it.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event)
    {
        // downDistance is 0 when the down hit the exact centre, which would make the ratio below
        // divide by zero.
        if (currentSticker == null || downDistance == 0)
        {
            return;
        }
        float[] center = currentSticker.getMappedCenter();
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        // downMatrix is from before the gesture, so the centre has not moved.
        float scale = distance(center, event.getX(), event.getY()) / downDistance;
        matrix.postScale(scale, scale, center[0], center[1]);
        matrix.postRotate(angle(center, event.getX(), event.getY()) - downAngle, center[0], center[1]);
        invalidate();
    }

    private static float distance(float[] center, float x, float y)
    {
        return (float) Math.hypot(x - center[0], y - center[1]);
    }

    private static float angle(float[] center, float x, float y)
    {
        return (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]));
    }

    private StickerIcon findIcon(float x, float y)
    {
        // Icons are drawn only around a selected sticker and only while shown, so otherwise no
        // touch can hit one.
        if (!showIcons || currentSticker == null)
        {
            return null;
        }
        // The first icon in list order wins where icons overlap.
        for (StickerIcon icon : icons)
        {
            if (icon.contains(x, y))
            {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y)
    {
        // Searches from the end of the list, so overlapping stickers resolve to the one drawn
        // last.
        for (int i = stickers.size() - 1; i >= 0; i--)
        {
            if (stickers.get(i).contains(x, y))
            {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Only a down is tested; once it is claimed, the rest of the gesture comes to
        // onTouchEvent. A locked view lets every touch through to the children.
        if (locked || event.getAction() != MotionEvent.ACTION_DOWN)
        {
            return false;
        }
        return findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (locked)
        {
            // A locked view gives the touch the default FrameLayout handling.
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Icons are tested before stickers, so an icon lying over another sticker still
                // acts on the selected one.
                currentIcon = findIcon(x, y);
                if (currentIcon == null)
                {
                    Sticker touched = findSticker(x, y);
                    if (touched == null)
                    {
                        // A down that misses every sticker is refused, leaving the gesture to
                        // other views and the selection unchanged.
                        return false;
                    }
                    currentSticker = touched;
                    if (bringToFrontCurrentSticker)
                    {
                        // Moving the sticker to the end of the list draws it on top and makes
                        // findSticker prefer it.
                        stickers.remove(touched);
                        stickers.add(touched);
                    }
                }
                // currentSticker is set by this point in both branches, because an icon is only
                // found while a sticker is selected.
                downMatrix.set(currentSticker.getMatrix());
                float[] center = currentSticker.getMappedCenter();
                downDistance = distance(center, x, y);
                downAngle = angle(center, x, y);
                mode = currentIcon != null ? MODE_ICON : MODE_DRAG;
                if (currentIcon != null && currentIcon.getIconEvent() != null)
                {
                    currentIcon.getIconEvent().onActionDown(this, event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ICON && currentIcon.getIconEvent() != null)
                {
                    currentIcon.getIconEvent().onActionMove(this, event);
                }
                else if (mode == MODE_DRAG && currentSticker != null)
                {
                    Matrix matrix = currentSticker.getMatrix();
                    matrix.set(downMatrix);
                    // Applies the whole offset since the down to the down matrix, so the sticker
                    // follows the finger exactly.
                    matrix.postTranslate(x - downX, y - downY);
                    if (constrained)
                    {
                        float[] c = currentSticker.getMappedCenter();
                        // Clamps the mapped centre into the view: a centre x of -30 in a 400 px
                        // view gives dx = max(0, min(-30, 400)) + 30 = 30, putting the centre on
                        // the left edge.
                        float dx = Math.max(0, Math.min(c[0], getWidth())) - c[0];
                        float dy = Math.max(0, Math.min(c[1], getHeight())) - c[1];
                        matrix.postTranslate(dx, dy);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_ICON && currentIcon.getIconEvent() != null)
                {
                    currentIcon.getIconEvent().onActionUp(this, event);
                }
                else if (mode == MODE_DRAG && currentSticker != null && clickListener != null
                        && Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop)
                {
                    // Example with touchSlop 16: a drag of 5 by 3 px counts as a click, and a drag
                    // of 20 px on either axis does not.
                    clickListener.onStickerClicked(currentSticker);
                }
                // The selection outlives the gesture; only the mode and the icon are reset.
                mode = MODE_NONE;
                currentIcon = null;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                currentIcon = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Children are drawn first, so stickers and icons cover the card picture.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers)
        {
            sticker.draw(canvas);
        }
        if (currentSticker == null || !showIcons)
        {
            return;
        }
        float[] corners = currentSticker.getMappedCorners();
        if (showBorder)
        {
            // Corners are joined left-top, right-top, right-bottom, left-bottom, tracing the
            // outline rather than the diagonals that the index order would give.
            canvas.drawLine(corners[0], corners[1], corners[2], corners[3], borderPaint);
            canvas.drawLine(corners[2], corners[3], corners[6], corners[7], borderPaint);
            canvas.drawLine(corners[6], corners[7], corners[4], corners[5], borderPaint);
            canvas.drawLine(corners[4], corners[5], corners[0], corners[1], borderPaint);
        }
        for (StickerIcon icon : icons)
        {
            // Gravity picks one x, y pair from the corner array; RIGHT_BOTTOM (3), for example,
            // reads corners[6] and corners[7].
            icon.x = corners[icon.getGravity() * 2];
            icon.y = corners[icon.getGravity() * 2 + 1];
            icon.draw(canvas);
        }
    }
}
