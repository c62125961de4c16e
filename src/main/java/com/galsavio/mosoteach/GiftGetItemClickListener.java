package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import com.galsavio.bean.CoursePackBean;

class GiftGetItemClickListener implements AdapterView.OnItemClickListener {
    final GiftGetActivity activity;

    GiftGetItemClickListener(GiftGetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        CoursePackBean bean = activity.adapter.getItem(position);
        // A bean pack that is already bought or no longer in progress opens its record, and
        // an unbought pack in progress starts it. Anything else loads the gift or card and opens it.
        if ("BEAN_PACK".equals(bean.remark)) {
            if (bean.bought || !bean.isInProgress()) {
                activity.showGiftRecord(null, bean);
            } else {
                activity.receiveGift(bean);
            }
        } else {
            activity.loadGiftDetail(bean);
        }
    }
}
