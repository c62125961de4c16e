/*
 * Image view that logs each touch event and returns false from onTouchEvent, so it never consumes
 * touches and its parent can handle them.
 */
package com.galsavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MIImageView extends ImageView {

    public MIImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MIImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MIImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("MIImageView", "onTouch()-iv");

        return false;
    }
}
