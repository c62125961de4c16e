/*
 * When the popup closes, refreshes the member list and the next button, then resets the choose-all
 * button from the current selection.
 */
package com.galsavio.mosoteach;

import android.widget.PopupWindow;

class GiftChooseMemberDismissListener implements PopupWindow.OnDismissListener {
    final GiftChooseMemberActivity activity;

    GiftChooseMemberDismissListener(GiftChooseMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.memberAdapter.notifyDataSetChanged();
        activity.updateNextButton();
        // Equal sizes mean every member is chosen, which gives not_choose_all_text and chooseAll
        // false; any smaller selection gives multi_all_choices_text and chooseAll true.
        if (activity.selectedIds.size() == activity.members.size()) {
            activity.chooseAllButton.setText(R.string.not_choose_all_text);
            activity.chooseAll = false;
        } else {
            activity.chooseAllButton.setText(R.string.multi_all_choices_text);
            activity.chooseAll = true;
        }
    }
}
