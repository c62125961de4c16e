package com.galsavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view used for divider lines and gaps; unlike android.widget.Space it draws its
 * background.
 */
public class Space extends View
{
    public Space(Context context)
    {
        super(context);
    }

    public Space(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
