/*
 * Removes one attached image from the note editor when its close button is tapped. The button's
 * tag gives the index used for each of the activity's parallel lists, which must stay aligned:
 * attachment views, main images, close buttons, attachment paths and beans, and uploaded paths.
 * Afterwards it restores the add button, shows the empty placeholder, and renumbers the tags so
 * each remaining index matches its list position.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;

import app.util.BaseUtils;

/**
 * 删除图片
 * 
 * 
 */

class CircleShareNotesAttachRemoveListener implements View.OnClickListener {
    final CircleShareNotesActivity activity;

    CircleShareNotesAttachRemoveListener(CircleShareNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // imageCount is lowered first, so the submit-state check below sees the count after
        // removal.
        activity.imageCount--;
        if (TextUtils.isEmpty(activity.contentEdit.getText().toString().trim().replace(" ", ""))
                && activity.imageCount <= 0) {
            activity.titleActionView.setEnabled(false);
            activity.titleActionView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
        } else {
            activity.titleActionView.setEnabled(true);
            activity.titleActionView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        }

        final int index = (Integer) v.getTag();
        View removeViews = activity.attachmentViews.remove(index);
        activity.imagesLayout.removeView(removeViews);
        activity.imagesLayout.removeView(v);
        activity.mainImages.remove(index);
        activity.closeButtons.remove(index);
        if (activity.attachmentPaths.size() > 0) {
            activity.attachmentPaths.remove(index);
        }
        if (activity.attachmentBeans.size() > 0) {
            activity.attachmentBeans.remove(index);
        }
        activity.uploadedPaths.remove(index);
        // Example: going from nine images to eight recreates the add button when none exists.
        if (activity.imageCount == 8 && null == activity.addPicButton) {
            // 显示添加按钮
            activity.addPicButton = activity.createAddButton();
            activity.imagesLayout.addView(activity.addPicButton);
            activity.addPicButton.setOnClickListener(new CircleShareNotesRemoveRetryListener(this));
        }
        if (activity.imageCount < 1) {
            activity.addPicView.setVisibility(View.VISIBLE);
            if (null != activity.addPicButton
                    && activity.imagesLayout.indexOfChild(activity.addPicButton) != -1) {
                activity.imagesLayout.removeView(activity.addPicButton);
                activity.addPicButton = null;
            }
        }
        // Example: removing index 1 of three images retags the remaining two as 0 and 1, so the
        // next tap removes the right entries.
        for (int i = 0; i < activity.imageCount; i++) {
            activity.mainImages.get(i).setTag(i);
            activity.closeButtons.get(i).setTag(i);
        }
    }

}
