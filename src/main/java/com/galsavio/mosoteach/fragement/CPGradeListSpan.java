/*
 * Clickable span in the grade list's text that opens the grade window in mode 2 with position -1,
 * since no row is involved.
 */
package com.galsavio.mosoteach.fragement;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * description 学期评分
 * @see com.galsavio.mosoteach.fragement.CPGradeListFragment
 */
class CPGradeListSpan extends ClickableSpan {
    
    final CPGradeListFragment fragment;
    
    CPGradeListSpan(CPGradeListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
        // Paints the span in a fixed, fully opaque color; super isn't called, so the default link
        // color and underline are not applied.
        ds.setColor(0xff00bbdd);
    }
    
    @Override
    public void onClick(View widget) {
        fragment.hideKeyboard(fragment.titleEdit);
        // Asks the widget to redraw so the span is repainted after the click.
        widget.postInvalidate();
        
        fragment.activity.showGradeWindow(2, -1);
        
    }
    
}
