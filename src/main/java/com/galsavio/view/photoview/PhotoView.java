package com.galsavio.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.galsavio.view.ScaleImageView;

/**
 * The big image view of the chat screens: a zoomable image view.
 */
public class PhotoView extends ScaleImageView
{
    public PhotoView(Context context)
    {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
