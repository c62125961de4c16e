/*
 * Click on a pending choice tag. It removes the tag from pendingTags, detaches its label from both
 * tag layouts, and then submits it for the current item's paperId using the tag's existing id and
 * text.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.TextView;

import com.galsavio.bean.InteractionTag;

class ChoiceTagClickListener implements View.OnClickListener {
    final IAStormItemDetailActivity activity;
    final InteractionTag item;
    final TextView label;

    ChoiceTagClickListener(IAStormItemDetailActivity activity, InteractionTag item, TextView label) {
        this.activity = activity;
        this.item = item;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        activity.pendingTags.remove(item);

        activity.usedTagContainer.removeView(label);

        activity.usedTagLayout.removeView(label);

        IAStormItemDetailActivity.submitNewTag(activity, activity.currentItem.paperId, item.id, item.tag);
    }
}
