/*
 * Click handler holding one tag and its view. On click it asks the activity to delete that tag
 * from the current item, identified by paperId, and passes the view along.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.bean.InteractionTag;

class DeleteTagClickListener implements View.OnClickListener {
    final IAStormItemDetailActivity activity;
    final InteractionTag item;
    final View view;

    DeleteTagClickListener(IAStormItemDetailActivity activity, InteractionTag item, View view) {
        this.activity = activity;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        IAStormItemDetailActivity.deleteTag(activity, activity.currentItem.paperId, item, view);
    }
}
