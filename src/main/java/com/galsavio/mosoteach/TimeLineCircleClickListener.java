/*
 * Switches the timeline to the tapped circle. It updates the title text, closes the circle list,
 * empties the loaded items and the paging key, marks the chosen circle among the followed circles
 * and loads its timeline.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import com.galsavio.bean.CircleBean;
import app.util.BaseUtils;

class TimeLineCircleClickListener implements AdapterView.OnItemClickListener {

    final TimeLineActivity owner;

    TimeLineCircleClickListener(TimeLineActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CircleBean circleBean = (CircleBean) owner.titleList.getItemAtPosition(position);
        owner.followTitleView
                .setText(String.format(BaseUtils.getAppString(R.string.circle_name_txt),
                        circleBean.name));
        owner.titleListLayout.setVisibility(View.GONE);
        owner.collapseArrow();
        owner.followHeadView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        owner.timelineItems.clear();
        // Clearing searchKey keeps the following load from carrying over the previous circle's
        // paging marker.
        owner.searchKey = null;
        owner.selectedCircle = circleBean;

        if (circleBean.selected) {
            circleBean.selected = false;
        } else {
            circleBean.selected = true;
        }
        // Circles are matched by id, so every followed entry with the clicked id ends up selected
        // and all the others are cleared.
        for (CircleBean bean : owner.followCircles) {
            if (bean.id.equals(circleBean.id)) {
                bean.selected = true;
            } else {
                bean.selected = false;
            }
        }
        owner.circleAdapter.notifyDataSetChanged();
        owner.loadTimeline(circleBean.id);
    }
}
