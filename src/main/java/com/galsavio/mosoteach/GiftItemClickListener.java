package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import com.galsavio.bean.CoursePackBean;

/**
 * Routes a tapped gift item to the pack flow or, through its details, the gift or card screen.
 */
class GiftItemClickListener implements AdapterView.OnItemClickListener {

    final GiftActivity activity;

    GiftItemClickListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views: position 2 with one header is adapter item 1.
        CoursePackBean bean = activity.adapter
                .getItem(position - activity.listView.getHeaderViewsCount());
        if (bean != null) {
            if ("BEAN_PACK".equals(bean.remark)) {
                // An unbought pack still in progress fetches its details first. Other packs open
                // their record directly.
                if (!bean.bought && bean.isInProgress()) {
                    activity.fetchPackDetail(bean);
                } else {
                    activity.openPackRecord(null, bean);
                }
            } else {
                activity.receiveGift(bean);
            }
        }
    }
}
