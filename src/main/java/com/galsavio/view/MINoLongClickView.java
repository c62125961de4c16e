/*
 * Text view whose performLongClick returns false without calling the superclass, so long-press
 * listeners and default long-press handling do not run.
 */
package com.galsavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MINoLongClickView extends TextView {
    public MINoLongClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performLongClick() {
        return false;
    }
}
