/*
 * Text view whose post() queues runnables while detached and hands them to the superclass post, in
 * their original order, on the next attach. While attached, post passes straight through.
 */
package com.galsavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MIPostTextView extends TextView {

    List<Runnable> pendingTasks = new ArrayList<>();
    boolean attached;

    public MIPostTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        for (Iterator<Runnable> iterator = pendingTasks.iterator(); iterator.hasNext(); ) {
            Runnable runnable = iterator.next();
            super.post(runnable);
            iterator.remove();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean post(Runnable action) {
        if (attached) {
            return super.post(action);
        } else {
            pendingTasks.add(action);
            // Reports success for a queued task, which runs only after the view is attached.
            return true;
        }
    }
}
