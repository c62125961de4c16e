/*
 * Item click listener that gets the clicked topic from TeamPlanActivity's adapter by position and
 * opens its preview. It skips the click when the adapter returns null.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import com.galsavio.bean.TopicBean;

class TeamPlanItemClickListener implements AdapterView.OnItemClickListener {

    final TeamPlanActivity owner;

    TeamPlanItemClickListener(TeamPlanActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicBean topic = owner.adapter.getItem(position);
        if (topic != null) {
            owner.openPreview(topic);
        }
    }
}
