/*
 * Text watcher that caps the homework detail input at 50000 characters by trimming any overflow
 * and warning with a toast.
 */
package com.galsavio.mosoteach;

import app.util.ToastUtil;
import com.galsavio.base.BaseTextWatcher;

/**
 * 限制作业详情输入的长度
 */
class HomeWorkContentWatcher extends BaseTextWatcher {
    final HomeWorkDetailActivity activity;

    HomeWorkContentWatcher(HomeWorkDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.activity.detailInput.getText().length() > 50000) {
            ToastUtil.showResource(R.string.hw_details_more_content);
            // setText fires this watcher again, but the cut text is exactly 50000 long, so the
            // check fails and the nesting stops; pasting 50010 characters keeps the first 50000
            // and puts the cursor at the end.
            this.activity.detailInput.setText(this.activity.detailInput.getText().toString()
                    .substring(0, 50000));
            this.activity.detailInput.setSelection(50000);
        }
    }
}// end of HomeWorkContentWatcher
