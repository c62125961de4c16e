/*
 * Clickable span that calls the activity's showGrade with mode 2 and position -1, since it stands
 * for no list row.
 */
package com.galsavio.mosoteach.fragement;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * description 历史课程
 * @see com.galsavio.mosoteach.fragement.CPHomeFragment
 */
class CPHomeSpan extends ClickableSpan {
    
    final CPHomeFragment fragment;
    
    CPHomeSpan(CPHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
        // Fixed opaque text color; because super isn't called, the default link color and
        // underline are not applied.
        ds.setColor(0xff00bbdd);
    }
    
    @Override
    public void onClick(View widget) {
        fragment.hideKeyboard(fragment.titleEdit);
        // Requests a redraw of the widget so the span is repainted.
        widget.postInvalidate();
        
        fragment.activity.showGrade(2, -1);
        
    }
    
}
