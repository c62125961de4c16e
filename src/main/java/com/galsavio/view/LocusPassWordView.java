/*
 * Draws a 3x3 grid of circle bitmaps and lets the user trace a pattern across them, recording each
 * hit circle's index 0–8 in the order it was reached. Touch events add points to selectedPoints,
 * filling in a middle point the stroke jumps over. onDraw renders the circle states and rotated,
 * stretched line bitmaps between consecutive points. On finger-up the pattern is either checked
 * against a minimum length (check-in mode, reporting to CheckInSetPatternActivity) or passed as a
 * dash-joined string to an OnCompleteListener. An accepted pattern disables input until reset(),
 * which scheduleClear runs either at once or later through a Timer task; grid geometry and bitmaps
 * are built lazily on the first draw.
 */
package com.galsavio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.util.BaseUtils;

import com.galsavio.mosoteach.CheckInSetPatternActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocusPassWordView extends View {

    private boolean initialized = false;

    /**
     * Grid indexed [row][column]; the entries stay null until layoutPoints runs, after which each
     * point's direction holds row*3+column.
     */
    private TouchPoint[][] points = new TouchPoint[3][3];
    /**
     * Seeded from BaseUtils.getScreenWidth in the constructors, then overwritten by layoutPoints
     * with the view's own size.
     */
    private float width;
    private float height;
    /**
     * Half the drawn circle width; used both to centre bitmaps on a point and as the hit-test
     * radius in findPointAt.
     */
    private float bitmapRadius = 0;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Points in the order they were traced; duplicates are kept out because onTouchEvent only adds
     * points whose getPointState is 0 and addMiddlePoint checks contains first.
     */
    private List<TouchPoint> selectedPoints = new ArrayList<TouchPoint>();

    private Bitmap originalBitmap;
    private Bitmap clickBitmap;
    private Bitmap clickErrorBitmap;

    private Bitmap lineBitmap;
    private Bitmap arrowBitmap;
    private Bitmap lineErrorBitmap;

    /**
     * True from an ACTION_DOWN that lands on a circle until ACTION_UP; moves only select points
     * while it is set.
     */
    private boolean touching = false;
    /**
     * Set per event when the finger is off every circle or back over an earlier point, so
     * drawPattern extends a trailing line to touchX/touchY.
     */
    boolean moving;
    float touchX;
    float touchY;

    /**
     * Delay in milliseconds used by markError and clearWithDelay; at its initial 0, scheduleClear
     * takes the immediate-reset branch.
     */
    private long clearDelay = 0;
    private Timer timer;
    /**
     * Pending delayed clear, if any; onAttachedToWindow and ACTION_DOWN check it to drop the task
     * and reset.
     */
    private TimerTask clearTask;

    /**
     * Fewest points for a pattern to count: getPassword returns an empty string below it, and
     * check-in mode marks shorter non-empty patterns as errors.
     */
    private int minLength = 4;
    private boolean enabled = true;
    private OnCompleteListener completeListener;
    /**
     * Expected pattern for checkPassword, in the dash-joined form getPassword produces.
     */
    private String password;

    // 连线的透明度
    private int alpha = 50;

    /**
     * Pixel sizes read from dimension resources: pointSpacing is the gap between neighbouring
     * circle edges, margin is added to both grid offsets, and size is the fixed measured width and
     * height.
     */
    private int pointSpacing;
    private int dotPadding;
    private int margin;
    private int size;

    private Activity activity;
    private boolean checkInMode;

    /**
     * Reused by drawLine for every segment; setScale resets it before each use, so no transform
     * carries over.
     */
    private Matrix matrix = new Matrix();

    /**
     * All three constructors load the same dimension values and create the Timer used by
     * scheduleClear; the geometry waits for layoutPoints.
     */
    public LocusPassWordView(Context context) {
        super(context);
        pointSpacing = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_35);
        dotPadding = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_5);
        margin = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_20);
        size = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_275);
        this.width = BaseUtils.getScreenWidth(getContext());
        timer = new Timer();
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointSpacing = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_35);
        dotPadding = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_5);
        margin = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_20);
        size = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_275);
        this.width = BaseUtils.getScreenWidth(getContext());
        timer = new Timer();
    }

    public LocusPassWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pointSpacing = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_35);
        dotPadding = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_5);
        margin = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_20);
        size = BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_275);
        this.width = BaseUtils.getScreenWidth(getContext());
        timer = new Timer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A clear task still set on re-attach is dropped and the pattern reset directly, because
        // onDetachedFromWindow cancelled the Timer that would have run it.
        if (clearTask != null) {
            clearTask = null;
            reset();
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the Timer ends its thread and discards any scheduled clear; scheduleClear
        // makes a new Timer when it finds this null.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always requests a size-by-size square.
        setMeasuredDimension(size,size);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The grid needs getWidth/getHeight, which are only valid after layout, so points and
        // bitmaps are built on the first draw and reused afterwards.
        if (!initialized) {
            layoutPoints();
        }
        drawPattern(canvas);
    }

    /**
     *  绘制手势
     */
    private void drawPattern(Canvas canvas) {
        paint.setAntiAlias(true);
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points[i].length; j++) {
                TouchPoint point = points[i][j];
                // STATE_DRAGGING selects the clicked bitmap, STATE_SETTLING the error bitmap, and
                // any other state the idle one; each is offset by bitmapRadius so it is centred on
                // the point.
                if (point.state == TouchPoint.STATE_DRAGGING) {
                    canvas.drawBitmap(clickBitmap, point.x - bitmapRadius, point.y - bitmapRadius, paint);
                } else if (point.state == TouchPoint.STATE_SETTLING) {
                    canvas.drawBitmap(clickErrorBitmap, point.x - bitmapRadius, point.y - bitmapRadius, paint);
                } else {
                    canvas.drawBitmap(originalBitmap, point.x - bitmapRadius, point.y - bitmapRadius, paint);
                }
            }
        }

        // Lines are drawn after the circles, from each selected point to the next; for example,
        // selection 0,1,4 draws 0→1 and 1→4, plus 4→finger when moving is set.
        if (selectedPoints.size() > 0) {
            // The paint's alpha is swapped to the line alpha for the segments and restored
            // afterwards, so the circles on the next draw keep the original alpha.
            int tempAlpha = paint.getAlpha();
            paint.setAlpha(alpha);
            TouchPoint tp = selectedPoints.get(0);
            for (int i = 1; i < selectedPoints.size(); i++) {
                TouchPoint p = selectedPoints.get(i);
                drawLine(canvas, tp, p);
                tp = p;
            }

            if (moving) {
                drawLine(canvas, tp, new TouchPoint((int) touchX, (int) touchY));
            }
            this.alpha = paint.getAlpha();
            paint.setAlpha(tempAlpha);
        }
    }

    /**
     *  计算符合本控件的初始化点的坐标
     */
    private void layoutPoints() {
        // Centres a square in the view: the longer side is trimmed to the shorter one, and half
        // the difference becomes the x offset (ofr) or the y offset (ofy). For 300x340, ofy is 20
        // and height becomes 300.
        width = getWidth();
        height = getHeight();
        float ofr = 0F;
        float ofy = 0F;
        if (width > height) {
            ofr = (width - height) / 2.0F;
            width = height;
        } else {
            ofy = (height - width) / 2.0F;
            height = width;
        }

        // init resources
        originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_round_original);
        clickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_round_click);
        clickErrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_round_click_error);
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_line);
        lineErrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_line_error);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_arrow);

        // 声明并获取屏幕的宽高、小球的潜在宽高
        float side = (width > height ? height : width);
        // A circle may be at most a quarter of the side (side/8*2), and half of side modulo 16 is
        // added to the x offset; for a side of 300 this gives 75, and 300 % 16 = 12, so ofr grows
        // by 6.
        float bitmapWidth = side / 8 * 2;
        float off = side % 16;
        ofr += off / 2;

        // 如果小球实际宽度大于潜在宽度，按照比例缩小小球
        if (originalBitmap.getWidth() > bitmapWidth) {
            float scale = 1.f * bitmapWidth / originalBitmap.getWidth();
            originalBitmap = scaleBitmap(originalBitmap, scale);
            clickBitmap = scaleBitmap(clickBitmap, scale);
            clickErrorBitmap = scaleBitmap(clickErrorBitmap, scale);
            lineBitmap = scaleBitmap(lineBitmap, scale);
            lineErrorBitmap = scaleBitmap(lineErrorBitmap, scale);
            arrowBitmap = scaleBitmap(arrowBitmap, scale);
        }
        // getWidth() is an int, so the division truncates: a 75px circle gives radius 37.
        bitmapRadius = originalBitmap.getWidth() / 2;

        // 计算小球的坐标
        ofr += margin;
        ofy += margin;
        points[0][0] = new TouchPoint(bitmapRadius + ofr, bitmapRadius + ofy);
        points[0][1] = new TouchPoint(bitmapRadius + ofr + (bitmapRadius * 2 + pointSpacing), bitmapRadius + ofy);
        points[0][2] = new TouchPoint(bitmapRadius + ofr + (bitmapRadius * 2 + pointSpacing) * 2, bitmapRadius + ofy);
        points[1][0] = new TouchPoint(bitmapRadius + ofr, bitmapRadius + ofy + (bitmapRadius * 2 + pointSpacing));
        points[1][1] = new TouchPoint(bitmapRadius + ofr + (bitmapRadius * 2 + pointSpacing), bitmapRadius + ofy + (bitmapRadius * 2 + pointSpacing));
        points[1][2] = new TouchPoint(bitmapRadius + ofr + (bitmapRadius * 2 + pointSpacing) * 2, bitmapRadius + ofy + (bitmapRadius * 2 + pointSpacing));
        points[2][0] = new TouchPoint(bitmapRadius + ofr, bitmapRadius + ofy + (bitmapRadius * 2 + pointSpacing) * 2);
        points[2][1] = new TouchPoint(bitmapRadius + ofr + (bitmapRadius * 2 + pointSpacing), bitmapRadius + ofy + (bitmapRadius * 2 + pointSpacing) * 2);
        points[2][2] = new TouchPoint(bitmapRadius + ofr + (bitmapRadius * 2 + pointSpacing) * 2, bitmapRadius + ofy + (bitmapRadius * 2 + pointSpacing) * 2);

        // Numbers the points row by row from 0 to 8, so direction equals row*3+column and
        // toRowColumn inverts it; getPassword emits these numbers.
        int i = 0;
        for (TouchPoint[] ps : points) {
            for (TouchPoint p : ps) {
                p.direction = i++;
            }
        }

        this.initialized = true;
    }

    private void layoutPointsFallback() {
        width = getWidth();
        height = getHeight();
        float ofr = 0F;
        float ofy = 0F;
        if (width > height) {
            ofr = (width - height) / 2.0F;
            width = height;
        } else {
            ofy = (height - width) / 2.0F;
            height = width;
        }

        // init resources
        originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_round_original);
        clickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_round_click);
        clickErrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_round_click_error);
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_line);
        lineErrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_line_error);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_arrow);

        // 声明并获取屏幕的宽高、小球的潜在宽高
        float side = (width > height ? height : width);
        float bitmapWidth = side / 8 * 2;
        float off = side % 16;
        float bitmapR = bitmapWidth / 2;
        ofr += off / 2;

        // 如果小球实际宽度大于潜在宽度，按照比例缩小小球
        if (originalBitmap.getWidth() > bitmapWidth) {
            float scale = 1.f * bitmapWidth / originalBitmap.getWidth();
            originalBitmap = scaleBitmap(originalBitmap, scale);
            clickBitmap = scaleBitmap(clickBitmap, scale);
            clickErrorBitmap = scaleBitmap(clickErrorBitmap, scale);
            lineBitmap = scaleBitmap(lineBitmap, scale);
            lineErrorBitmap = scaleBitmap(lineErrorBitmap, scale);
            arrowBitmap = scaleBitmap(arrowBitmap, scale);
            bitmapR = originalBitmap.getWidth() / 2;
        }
        bitmapRadius = bitmapR;

        // 计算小球的坐标
        points[0][0] = new TouchPoint(bitmapRadius + ofr, bitmapRadius + ofy);
        points[0][1] = new TouchPoint(bitmapRadius + ofr + (bitmapRadius * 2 + pointSpacing), bitmapRadius + ofy);
        points[0][2] = new TouchPoint(bitmapRadius + ofr + (bitmapRadius * 2 + pointSpacing) * 2, bitmapRadius + ofy);
        points[1][0] = new TouchPoint(bitmapRadius + ofr, bitmapRadius + ofy + (bitmapRadius * 2 + pointSpacing));
        points[1][1] = new TouchPoint(bitmapRadius + ofr + (bitmapRadius * 2 + pointSpacing), bitmapRadius + ofy + (bitmapRadius * 2 + pointSpacing));
        points[1][2] = new TouchPoint(bitmapRadius + ofr + (bitmapRadius * 2 + pointSpacing) * 2, bitmapRadius + ofy + (bitmapRadius * 2 + pointSpacing));
        points[2][0] = new TouchPoint(bitmapRadius + ofr, bitmapRadius + ofy + (bitmapRadius * 2 + pointSpacing) * 2);
        points[2][1] = new TouchPoint(bitmapRadius + ofr + (bitmapRadius * 2 + pointSpacing), bitmapRadius + ofy + (bitmapRadius * 2 + pointSpacing) * 2);
        points[2][2] = new TouchPoint(bitmapRadius + ofr + (bitmapRadius * 2 + pointSpacing) * 2, bitmapRadius + ofy + (bitmapRadius * 2 + pointSpacing) * 2);

        int i = 0;
        for (TouchPoint[] ps : points) {
            for (TouchPoint p : ps) {
                p.direction = i++;
            }
        }
        bitmapRadius = originalBitmap.getHeight() / 2;
        this.initialized = true;
    }

    /**
     *  绘制线段
     */
    private void drawLine(Canvas canvas, TouchPoint a, TouchPoint b) {
        // The canvas is rotated about a by the segment angle so the line bitmap can be drawn
        // horizontally, then rotated back by the same amount so later drawing is unaffected.
        float lineLength = (float) distance(a.x, a.y, b.x, b.y);
        float degrees = getAngle(a, b);
        canvas.rotate(degrees, a.x, a.y);
        //选中后到错误状态时的横线
        if (a.state == TouchPoint.STATE_SETTLING) {
            // The line is stretched to the gap between the two circle edges (distance minus one
            // diameter) and starts at a's edge, centred on a's y; centres 150 apart with radius 37
            // give a 76px line. The error line is used when a is in STATE_SETTLING.
            matrix.setScale((lineLength - bitmapRadius * 2) / lineErrorBitmap.getWidth(), 1);
            matrix.postTranslate(a.x + bitmapRadius, a.y - lineErrorBitmap.getHeight() / 2.0f);
            canvas.drawBitmap(lineErrorBitmap, matrix, paint);
        } else {
            //默认透明状态下的横线
            matrix.setScale((lineLength - bitmapRadius * 2) / lineBitmap.getWidth(), 1);
            matrix.postTranslate(a.x + bitmapRadius, a.y - lineBitmap.getHeight() / 2.0f);
            canvas.drawBitmap(lineBitmap, matrix, paint);
            // In check-in mode an arrow bitmap is also drawn along the rotated segment, just past
            // a's centre.
            if(checkInMode) {
                canvas.drawBitmap(arrowBitmap, a.x + BaseUtils.getDimenPixelSize(getContext(), R.dimen.dip_10), a.y - arrowBitmap.getHeight() / 2.0f, paint);
            }
        }
        canvas.rotate(-degrees, a.x, a.y);
    }

    /**
     * @return a little array (row, column) which can locate a TouchPoint in 3*3 matrix
     */
    public int[] toRowColumn(int i) {
        // For example, 5 gives {1, 2}; meaningful for indices 0 to 8.
        return new int[] { (i / 3), i % 3 };
    }

    /**
     * 找出当前位置的点
     */
    private TouchPoint findPointAt(float x, float y) {
        // Returns the first circle, in row order, whose centre is strictly closer than
        // bitmapRadius to (x, y), or null for a touch between circles; the coordinates are
        // truncated to int before the test.
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points[i].length; j++) {
                TouchPoint point = points[i][j];
                if (isWithinRadius(point.x, point.y, bitmapRadius, (int) x, (int) y)) {
                    return point;
                }
            }
        }
        return null;
    }

    /**
     * 重置
     */
    final void reset() {
        // Returns every selected point to STATE_IDLE before clearing the list, then re-enables
        // input, so it also ends the disabled state set after a completed pattern.
        for (TouchPoint p : selectedPoints) {
            p.state = TouchPoint.STATE_IDLE;
        }
        selectedPoints.clear();
        enable();
    }

    /**
     * @return 0 if the point is not selected, 2 if it is selected but not the last one
     * of more than two points, otherwise 1
     */
    private int getPointState(TouchPoint point) {
        // With 0,1,2 selected, touching 1 again gives 2 and touching 2 gives 1; with only two
        // selected, any selected point gives 1. In onTouchEvent, 2 keeps the trailing line to the
        // finger, while 1 does nothing.
        if (selectedPoints.contains(point)) {
            return selectedPoints.size() > 2 && selectedPoints.get(selectedPoints.size() - 1).direction != point.direction ? 2 :  1;
        }
        return 0;
    }

    private void addPoint(TouchPoint point) {
        selectedPoints.add(point);
    }

    /**
     * 对选中点进行补点
     */
    private void addMiddlePoint(TouchPoint point) {
        // Requires a non-empty selectedPoints, which onTouchEvent checks, and must run before the
        // new point is added, since the last selected point is the start of the jump.
        int[] last = toRowColumn(selectedPoints.get(selectedPoints.size() - 1).direction);
        int[] current = toRowColumn(point.direction);
        // A row or column difference of exactly 1 means no grid point lies strictly between the
        // two, so nothing is added; otherwise the row/column midpoint is a grid point. For
        // example, 0→8 adds 4 and 0→2 adds 1, while 0→5 adds nothing.
        if (Math.abs(last[0] - current[0]) == 1 || Math.abs(last[1] - current[1]) == 1) {
            return;
        }
        TouchPoint middle = points[(last[0] + current[0]) / 2][(last[1] + current[1]) / 2];
        // A middle point already in the pattern is not added again, which keeps every index unique
        // in the sequence.
        if (!selectedPoints.contains(middle)) {
            middle.state = TouchPoint.STATE_DRAGGING;
            addPoint(middle);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, returns false so events are not consumed; when enabled, every event is
        // consumed and triggers a redraw.
        if (enabled) {
            // Cleared at the start of each event, so the trailing line appears only while the
            // latest event sets it again.
            moving = false;
            float x = event.getX();
            float y = event.getY();
            boolean complete = false;
            TouchPoint point = null;
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (touching) {
                        point = findPointAt(x, y);
                        if (point == null) {
                            moving = true;
                            touchX = x;
                            touchY = y;
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // A new stroke cancels any pending delayed clear and wipes the previous
                    // pattern before hit-testing; touching is set only when the down lands on a
                    // circle.
                    if (clearTask != null) {
                        clearTask.cancel();
                        clearTask = null;
                        Log.d("task", "touch cancel()");
                    }
                    reset();
                    point = findPointAt(x, y);
                    if (point != null) {
                        touching = true;
                    }
                    break;
                // ACTION_UP ends the stroke; other actions fall through the switch and change
                // nothing except clearing moving.
                case MotionEvent.ACTION_UP:
                    touching = false;
                    complete = true;
                    break;
            }
            // A newly hit point is marked dragging and appended, with any skipped middle point
            // added just before it, so the list follows the path in order.
            if (!complete && touching && point != null) {
                int state = getPointState(point);
                if (state == 2) {
                    moving = true;
                    touchX = x;
                    touchY = y;
                } else if (state == 0) {
                    point.state = TouchPoint.STATE_DRAGGING;
                    if (selectedPoints.size() > 0) {
                        addMiddlePoint(point);
                    }
                    addPoint(point);
                }
            }
            if (complete) {
                // In check-in mode, a short non-empty pattern is marked as an error and shows the
                // activity's tip; a long enough one disables input and hides the tip; an empty
                // stroke does neither. Otherwise, the listener receives getPassword(), which is ""
                // for patterns shorter than minLength.
                if (checkInMode) {
                    if (selectedPoints.size() < minLength && selectedPoints.size() > 0) {
                        markError();
                        if (activity instanceof CheckInSetPatternActivity) {
                            ((CheckInSetPatternActivity) activity).showErrorTip();
                        }
                    } else if (selectedPoints.size() >= minLength) {
                        disable();
                        if (activity instanceof CheckInSetPatternActivity) {
                            ((CheckInSetPatternActivity) activity).hideErrorTip();
                        }
                    }
                } else if (completeListener != null) {
                    disable();
                    completeListener.onComplete(getPassword());
                }
            }
            postInvalidate();
            return true;
        }
        return false;
    }

    private void markError() {
        // Switches every selected point to the error state, so drawPattern and drawLine use the
        // error bitmaps, then leaves the clearing to scheduleClear.
        for (TouchPoint p : selectedPoints) {
            p.state = TouchPoint.STATE_SETTLING;
        }
        scheduleClear(clearDelay);
    }

    public void setActivity(Activity activity, boolean checkInMode) {
        // checkInMode switches the completion handling in onTouchEvent and adds arrows in
        // drawLine.
        this.activity = activity;
        this.checkInMode = checkInMode;
    }

    public void showError(long delay) {
        // Same as markError but with a caller-chosen delay in milliseconds; a delay of 1 or less
        // resets at once.
        for (TouchPoint p : selectedPoints) {
            p.state = TouchPoint.STATE_SETTLING;
        }
        scheduleClear(delay);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void clearWithDelay() {
        scheduleClear(clearDelay);
    }

    public void scheduleClear(long clearDelay) {
        // Delays above 1 ms replace any pending task with a new one on the Timer, which runs it on
        // the Timer's own thread and is recreated if detaching cancelled it; shorter delays reset
        // and redraw immediately.
        if (clearDelay > 1) {
            if (clearTask != null) {
                clearTask.cancel();
                Log.d("task", "clearPassword cancel()");
            }
            postInvalidate();
            clearTask = new LocusPassWordRefreshTask(this);
            Log.d("task", "clearPassword schedule(" + clearDelay + ")");
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(clearTask, clearDelay);
        } else {
            reset();
            postInvalidate();
        }
    }

    /**
     * Set the complete listener.
     */
    public void setOnCompleteListener(OnCompleteListener l) {
        this.completeListener = l;
    }

    /**
     * Set the secret key.
     */
    public void setPasswordCheckIn(String pass) {
        this.password = pass;
    }

    /**
     *  Check the password.
     */
    public boolean checkPassword(String pass) {
        // Null or empty input always gives false; otherwise the string must equal the stored
        // password exactly, for example "0-1-2-5".
        if(!TextUtils.isEmpty(pass)) {
           if(pass.equals(password)) {
                return true;
           }
        }
        return false;
    }

    /**
     * @return the password or an empty string.
     */
    public String getPassword() {
        // Each selected direction is prefixed with "-" and the first dash is then removed, so
        // 0,1,2,5 gives "0-1-2-5"; a pattern shorter than minLength gives "".
        String password = "";
        if (selectedPoints.size() >= minLength) {
            StringBuffer sf = new StringBuffer();
            for (TouchPoint p : selectedPoints) {
                sf.append("-");
                sf.append(p.direction);
            }
            password = sf.deleteCharAt(0).toString();
        }
        return password;
    }

    /**
     * Called from onTouchEvent on finger-up outside check-in mode, after input has been disabled.
     */
    public interface OnCompleteListener {
        void onComplete(String password);
    }

    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        // Returns a new bitmap scaled by ratio in both directions, with filtering on.
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    public static boolean isNotBlank(String str) {
        // Both helpers treat null and whitespace-only strings as blank.
        return str != null && !"".equals(str.trim());
    }

    public static boolean isBlank(String str) {
        return str == null || "".equals(str.trim());
    }

    public static boolean isWithinRadius(float x, float y, float radius, float rx, float ry) {
        // Strict comparison: a point exactly radius away counts as outside.
        return (Math.sqrt((x - rx) * (x - rx) + (y - ry) * (y - ry)) < radius) ? true : false;
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        // Euclidean distance; the abs calls do not change the squares.
        return Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
    }

    public static double atan2Degrees(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * @return the angle in degrees (0 to 360) of the line from a to b.
     */
    public static float getAngle(TouchPoint a, TouchPoint b) {
        // Angles follow the canvas, where y grows downward, so 90 means b is straight below a and
        // 270 straight above; identical points fall through to 0. B 10px right and 10px below a
        // gives 0 + 45 = 45.
        float x = a.x, y = a.y;
        float tox = b.x, toy = b.y;
        if (tox == x) {
            if (toy > y) {
                return 90;
            } else if (toy < y) {
                return 270;
            }
        } else if (toy == y) {
            if (tox > x) {
                return 0;
            } else if (tox < x) {
                return 180;
            }
        } else {
            if (tox > x) {
                if (toy > y) {
                    return 0 + angleOf(Math.abs(toy - y), Math.abs(tox - x));
                } else if (toy < y) {
                    return 360 - angleOf(Math.abs(toy - y), Math.abs(tox - x));
                }
            } else if (tox < x) {
                if (toy > y) {
                    return 90 + angleOf(Math.abs(tox - x), Math.abs(toy - y));
                } else if (toy < y) {
                    return 270 - angleOf(Math.abs(tox - x), Math.abs(toy - y));
                }
            }
        }
        return 0;
    }

    public static float angleOf(float p1, float p2) {
        // atan2 of p1 over p2 in degrees; getAngle passes absolute values, so the result stays
        // between 0 and 90.
        double degree = atan2Degrees(p1, p2);
        return (float) degree;
    }

}
