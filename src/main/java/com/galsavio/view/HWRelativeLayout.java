package com.galsavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The homework detail layout. It holds a record button that the user drags around; once setBounds
 * has placed it, every later layout pass keeps it there instead of putting it back at its layout
 * position.
 */
public class HWRelativeLayout extends RelativeLayout
{
    private View recordView;
    private boolean boundsSet;
    private int left, top, right, bottom;

    public HWRelativeLayout(Context context)
    {
        super(context);
    }

    public HWRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setRecordView(View view)
    {
        recordView = view;
    }

    public void setBounds(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        boundsSet = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (recordView != null && boundsSet)
        {
            recordView.layout(left, top, right, bottom);
        }
    }
}
