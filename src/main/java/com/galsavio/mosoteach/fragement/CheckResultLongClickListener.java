/*
 * Shows a copy dialog with the content view's text when that view is long-pressed; long presses on
 * other views do nothing.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;

import app.util.BaseUtils;

/**
 * description 查看批改结果
 * @see com.galsavio.mosoteach.fragement.CheckResultFragment
 */
class CheckResultLongClickListener implements View.OnLongClickListener {
    
    final CheckResultFragment fragment;
    
    CheckResultLongClickListener(CheckResultFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onLongClick(View v) {
        if (v == fragment.contentView) {
            BaseUtils.showCopyDialog(fragment.activity, fragment.contentView.getText().toString());
        }
        // Returning false leaves the long press unconsumed, so other handling of it may still run.
        return false;
    }
    
}
