/*
 * Long press handler that opens a copy dialog holding the content text as it reads at press time;
 * it returns false, leaving the press unconsumed.
 */
package com.galsavio.mosoteach;

import android.view.View;

import app.util.BaseUtils;

class ContentCopyLongClickListener implements View.OnLongClickListener
{

    final HWResultActivityV2 activity;
    
    ContentCopyLongClickListener(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onLongClick(View v) {
        BaseUtils.showCopyDialog(activity, activity.contentText.getText()
                .toString());
        return false;
    }
}
