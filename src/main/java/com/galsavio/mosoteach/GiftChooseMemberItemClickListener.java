/*
 * Toggles one member's selection on a list tap and keeps three things in step: the bean's selected
 * flag, the activity's selectedIds and the choose-all button. It then refreshes the next button
 * and the list.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import com.galsavio.bean.GroupBean;

class GiftChooseMemberItemClickListener implements AdapterView.OnItemClickListener {
    final GiftChooseMemberActivity activity;

    GiftChooseMemberItemClickListener(GiftChooseMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        GroupBean groupBean = (GroupBean) adapter.getItemAtPosition(position);
        if (groupBean.selected) {
            groupBean.selected = false;
            // The button goes back to the choose-all label and chooseAll to true only when the id
            // was actually in selectedIds.
            if (activity.selectedIds.contains(groupBean.userId)) {
                activity.selectedIds.remove(groupBean.userId);
                activity.chooseAllButton.setText(R.string.multi_all_choices_text);
                activity.chooseAll = true;
            }
        } else {
            groupBean.selected = true;
            // The contains checks keep selectedIds free of duplicates, and the size comparison
            // depends on that. For example, with 5 members the fifth distinct pick makes the sizes
            // equal and flips the button.
            if (!activity.selectedIds.contains(groupBean.userId)) {
                activity.selectedIds.add(groupBean.userId);
                if (activity.selectedIds.size() == activity.members.size()) {
                    activity.chooseAllButton.setText(R.string.not_choose_all_text);
                    activity.chooseAll = false;
                }
            }
        }
        activity.updateNextButton();
        activity.memberAdapter.notifyDataSetChanged();
    }
}
