/*
 * Shows a text on a coloured background by animating the view's alpha from 0 up to 1 and back to
 * 0. It calls an optional listener just before the animation starts and again after it ends. The
 * listener is kept in one field and read again when the animation ends, so whichever listener is
 * set at that moment gets onEnd.
 */
package com.galsavio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A name label that fades in, stays a moment and fades out again. The listener hears when it
 * starts showing and when it has gone, so a finished label can be reused.
 */
public class MyHideTextView extends TextView
{
    public interface VisibilityListener
    {
        void onStart(MyHideTextView view);

        void onEnd(MyHideTextView view);
    }

    private static final long FADE_MS = 500;
    private static final long SHOW_MS = 2000;

    private VisibilityListener visibilityListener;

    public MyHideTextView(Context context)
    {
        super(context);
    }

    public MyHideTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setVisibilityListener(VisibilityListener listener)
    {
        visibilityListener = listener;
    }

    public void showWithAnimation(String text, int backgroundColor)
    {
        setText(text);
        setBackgroundColor(backgroundColor);
        if (visibilityListener != null)
        {
            visibilityListener.onStart(this);
        }
        // The four alpha values are spaced evenly over 500 * 2 + 2000 = 3000 ms, so fading in,
        // holding at full alpha and fading out take 1000 ms each.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f, 1f, 0f);
        animator.setDuration(FADE_MS * 2 + SHOW_MS);
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // onAnimationEnd also runs after a cancel, so a cancelled fade still reports its
                // end.
                if (visibilityListener != null)
                {
                    visibilityListener.onEnd(MyHideTextView.this);
                }
            }
        });
        animator.start();
    }
}
