package com.galsavio.view.dragListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galsavio.mosoteach.R;

/**
 * A ListView whose rows are sorted by dragging: a row is picked up (on a long press, or on touch
 * with the other drag modes) by its drag handle, follows the finger as a floating copy, and is
 * dropped where the finger lifts; the drop listener then moves the data.
 * <p>
 * The sort screen drags either a child row anywhere in the list, or a group row within a band:
 * below the head height and above the list height set for group moves.
 */
public class DragSortListView extends ListView
{
    public interface DropListener
    {
        /**
         * Adapter positions, headers not counted.
         */
        void drop(int from, int to);
    }

    public interface LongClickListener
    {
        /**
         * Called before a drag starts; isItem is false for a header or footer row.
         */
        void onLongClick(boolean isItem, int position);
    }

    public interface DragOutListener
    {
        /**
         * True when a row is picked up, false when it is dropped.
         */
        void onDragOut(boolean isDragIn);
    }

    public static final int ON_DOWN = 0;
    public static final int ON_MOVE = 1;
    public static final int ON_LONG_PRESS = 2;

    private DropListener dropListener;
    private LongClickListener longClickListener;
    private DragOutListener dragOutListener;
    private int dragHandleId;
    private int dragMode = ON_LONG_PRESS;
    private float floatAlpha = 0.8f;

    private boolean hasUnGroup;
    private boolean canGroupMove = true;
    private boolean child = true;
    private int currentPos = -1;
    private int headHeight;
    private int listViewHeight;

    private boolean dragging;
    private Bitmap floatBitmap;
    private int floatTop;
    private int touchOffset;
    private int lastX, lastY;
    private final Paint floatPaint = new Paint();

    public DragSortListView(Context context)
    {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView);
            dragMode = a.getInt(R.styleable.DragSortListView_drag_start_mode, dragMode);
            dragHandleId = a.getResourceId(R.styleable.DragSortListView_drag_handle_id, 0);
            floatAlpha = a.getFloat(R.styleable.DragSortListView_float_alpha, floatAlpha);
            a.recycle();
        }
        setOnItemLongClickListener(new OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                return dragMode == ON_LONG_PRESS && startDrag(position, view);
            }
        });
    }

    public void setDropListener(DropListener listener)
    {
        dropListener = listener;
    }

    public void setIsLongClickListener(LongClickListener listener)
    {
        longClickListener = listener;
    }

    public void setDragOutListener(DragOutListener listener)
    {
        dragOutListener = listener;
    }

    /**
     * Id of the view within a row that has to be touched to drag it; 0 means the whole row.
     */
    public void setDragHandleId(int id)
    {
        dragHandleId = id;
    }

    public void setDragMode(int mode)
    {
        dragMode = mode;
    }

    /**
     * The list has a group of ungrouped rows that sits above the others and never moves.
     */
    public void setHasUnGroup(boolean value)
    {
        hasUnGroup = value;
    }

    public boolean hasUnGroup()
    {
        return hasUnGroup;
    }

    public void setCanGroupMove(boolean value)
    {
        canGroupMove = value;
    }

    /**
     * Whether the row being picked up is a child row (true) or a group row.
     */
    public void setChild(boolean value)
    {
        child = value;
    }

    /**
     * The list position of the picked-up row after the list changed under it.
     */
    public void setCurrentPos(int position)
    {
        currentPos = position;
    }

    /**
     * Top of the band a group row can be dragged in, in pixels from the list top.
     */
    public void setHeadHeight(int height)
    {
        headHeight = height;
    }

    /**
     * Bottom of the band a group row can be dragged in, in pixels from the list top.
     */
    public void setListViewHeight(int height)
    {
        listViewHeight = height;
    }

    private boolean isItemPosition(int position)
    {
        return position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount();
    }

    private boolean onHandle(View row)
    {
        if (dragHandleId == 0)
        {
            return true;
        }
        View handle = row.findViewById(dragHandleId);
        if (handle == null)
        {
            return false;
        }
        Rect rect = new Rect();
        handle.getHitRect(rect);
        // The handle's rectangle in row coordinates, when the handle is not the row itself.
        if (handle != row)
        {
            for (View p = (View) handle.getParent(); p != row && p != null; p = (View) p.getParent())
            {
                rect.offset(p.getLeft(), p.getTop());
            }
        }
        else
        {
            rect.set(0, 0, row.getWidth(), row.getHeight());
        }
        return rect.contains(lastX - row.getLeft(), lastY - row.getTop());
    }

    private boolean startDrag(int position, View row)
    {
        if (dragging || row == null || !onHandle(row))
        {
            return false;
        }
        boolean isItem = isItemPosition(position);
        // Snapshot before the listener may change the rows.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()),
                Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        int rowTop = row.getTop();
        currentPos = position;
        child = true;
        if (longClickListener != null)
        {
            longClickListener.onLongClick(isItem, position);
        }
        if (!isItem || (!child && !canGroupMove))
        {
            bitmap.recycle();
            return false;
        }
        floatBitmap = bitmap;
        floatTop = rowTop;
        touchOffset = lastY - rowTop;
        dragging = true;
        if (dragOutListener != null)
        {
            dragOutListener.onDragOut(true);
        }
        invalidate();
        return true;
    }

    private void moveFloat(int y)
    {
        int top = y - touchOffset;
        int min = child ? 0 : headHeight;
        int max = (child || listViewHeight <= 0 ? getHeight() : listViewHeight) - floatBitmap.getHeight();
        floatTop = Math.max(min, Math.min(top, Math.max(min, max)));
        // Scrolls while the finger is near the top or bottom edge.
        int edge = getHeight() / 8;
        if (y < edge)
        {
            smoothScrollBy(-edge / 2, 50);
        }
        else if (y > getHeight() - edge)
        {
            smoothScrollBy(edge / 2, 50);
        }
        invalidate();
    }

    private void drop()
    {
        int target = pointToPosition(getWidth() / 2, floatTop + floatBitmap.getHeight() / 2);
        int headers = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        if (target == INVALID_POSITION)
        {
            target = floatTop < headHeight ? headers : last;
        }
        target = Math.max(headers, Math.min(target, last));
        dragging = false;
        floatBitmap.recycle();
        floatBitmap = null;
        if (dropListener != null && currentPos >= headers)
        {
            dropListener.drop(currentPos - headers, target - headers);
        }
        if (dragOutListener != null)
        {
            dragOutListener.onDragOut(false);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        lastX = (int) event.getX();
        lastY = (int) event.getY();
        if (!dragging && dragMode != ON_LONG_PRESS && event.getAction() == MotionEvent.ACTION_DOWN)
        {
            int position = pointToPosition(lastX, lastY);
            if (position != INVALID_POSITION)
            {
                startDrag(position, getChildAt(position - getFirstVisiblePosition()));
            }
        }
        return dragging || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        lastX = (int) event.getX();
        lastY = (int) event.getY();
        if (!dragging)
        {
            return super.onTouchEvent(event);
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                moveFloat(lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drop();
                // Ends the list's own long-press gesture too.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (floatBitmap != null)
        {
            floatPaint.setAlpha((int) (255 * floatAlpha));
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }
}
