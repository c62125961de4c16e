/*
 * Removes one attached picture from the stem editor of IAStormStemActivity when its close button
 * is clicked. It lowers the count, re-checks whether the title action is enabled, and removes the
 * picture's views and list entries at the tag's position. It then renumbers the remaining tags so
 * they keep matching list indexes. An add button is restored when the count drops to 8, and the
 * add-picture view is shown again once no pictures remain.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.BaseUtils;
import app.util.LogUtil;

class StemDeleteClickListener implements android.view.View.OnClickListener {

    final IAStormStemActivity activity;

    StemDeleteClickListener(IAStormStemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The count is lowered before the enable check so the check sees the count after deletion.
        this.activity.attachmentCount--;
        int length = this.activity.stemEditText.getText().toString().trim().replace(" ", "").length();
        if (!(length > 0 || this.activity.attachmentCount > 0)) {
            this.activity.titleActionView.setEnabled(false);
            this.activity.titleActionView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
        } else {
            this.activity.titleActionView.setEnabled(true);
            this.activity.titleActionView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        }
        // The tag is unboxed to an int, so every remove call below removes by index rather than by
        // object. attachmentViews, attachmentImages, closeButtons and either modifyList or
        // attachmentPaths must all stay aligned by this index.
        int deletePosition = (Integer) view.getTag();
        LogUtil.verbose("del position", deletePosition + "");
        View layout = this.activity.attachmentViews.remove(deletePosition);
        this.activity.imageContainer.removeView(layout);
        this.activity.imageContainer.removeView(view);
        this.activity.attachmentImages.remove(deletePosition);
        this.activity.closeButtons.remove(deletePosition);
        this.activity.hasChanged = true;
        // In edit mode the path is removed from modifyList, otherwise from attachmentPaths.
        if ("modify".equals(this.activity.action)) {
            this.activity.modifyList.remove(deletePosition);
        } else {
            this.activity.attachmentPaths.remove(deletePosition);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1);
        layoutParams.setMargins(this.activity.smallMargin, 0, this.activity.smallMargin, this.activity.smallMargin);
        this.activity.stemEditText.setPadding(0, 0, 0, this.activity.largeMargin);
        this.activity.stemEditText.setLayoutParams(layoutParams);
        // The in-row add button is created when the count falls to 8, and the null check stops a
        // second one. For example, deleting one of 9 pictures adds the button.
        if (this.activity.attachmentCount == 8 && this.activity.addButton == null) {
            this.activity.addButton = this.activity.createAddButton();
            this.activity.imageContainer.addView(this.activity.addButton);
            this.activity.addButton.setOnClickListener(new StemAddClickListener(this));
        }
        // With no pictures left, the add-picture view is shown, and the in-row button is removed
        // only if it is still a child of the container.
        if (this.activity.attachmentCount < 1) {
            this.activity.addPicView.setVisibility(View.VISIBLE);
            if (this.activity.addButton != null && this.activity.imageContainer.indexOfChild(this.activity.addButton) != -1) {
                this.activity.imageContainer.removeView(this.activity.addButton);
                this.activity.addButton = null;
            }
        }
        // After index 1 of [0, 1, 2] is deleted, the two remaining pictures are retagged 0 and 1,
        // so the next delete removes the right entries. This loop relies on attachmentCount
        // equalling the list sizes.
        for (int position = 0; position < this.activity.attachmentCount; position++) {
            ImageView iv = this.activity.attachmentImages.get(position);
            iv.setTag(position);
            ImageView close = this.activity.closeButtons.get(position);
            close.setTag(position);
        }
    }
}
