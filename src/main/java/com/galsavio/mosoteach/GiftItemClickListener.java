package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import com.galsavio.bean.CoursePackBean;

/**
 * Routes a tapped gift item to the pack flow or the card screen.
 */
class GiftItemClickListener implements AdapterView.OnItemClickListener {

    final GiftActivity activity;

    GiftItemClickListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views: position 2 with one header is adapter item 1.
        CoursePackBean bean = (CoursePackBean) activity.adapter
                .getItem(position - activity.listView.getHeaderViewsCount());
        if (bean != null) {
            if ("BEAN_PACK".equals(bean.remark)) {
                // An unbought pack still in progress fetches its details first. Other packs open
                // the dialog directly.
                if (!bean.bought && bean.isInProgress()) {
                    activity.fetchPackDetail(bean);
                } else {
                    activity.openPackDialog(null, bean);
                }
            } else {
                activity.openGetCard(bean);
            }
        }
    }
}
