/*
 * Handles a tap on an attachment's close button. It decrements imageCount, updates the action
 * button, and removes the image, the close button and the path stored under the button's tag index
 * from the layout and from the parallel lists. It then resets the input's layout and re-adds an
 * add-more tile when the count drops to 8. When no images remain, it shows addPicButton and drops
 * the tile. Finally it renumbers the tags so each index matches its list position again.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.BaseUtils;

class DeleteImageClickListener implements View.OnClickListener {
    final IAStormActivity2 activity;

    DeleteImageClickListener(IAStormActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The count is decremented first, so the enable check and the thresholds below see the new
        // count.
        --activity.imageCount;
        // Same rule as StemTextWatcher: the button is enabled when the text has anything besides
        // whitespace, or when at least one image remains.
        if (activity.inputContent.getText().toString().trim().replace(" ", "").length() > 0
            || activity.imageCount > 0) {

            activity.actionButton.setEnabled(true);
            activity.actionButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        } else {

            activity.actionButton.setEnabled(false);
            activity.actionButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
        }

        // The tag is the entry's index. attachmentViews, attachmentImages, closeButtons and the
        // path list must stay parallel, so one index removes matching entries from each.
        int pos2 = (Integer) v.getTag();
        // List.remove(int) returns the removed view, which is then detached from the layout.
        activity.addImageLayout.removeView(activity.attachmentViews.remove(pos2)); // remove图片
        activity.addImageLayout.removeView(v);// remove 关闭按钮
        activity.attachmentImages.remove(pos2);// remove图片
        activity.closeButtons.remove(pos2);// remove关闭按钮

        // In "preview" mode paths live in savedPaths, otherwise in attachmentPaths. Only the list
        // matching the mode shrinks.
        if ("preview".equals(activity.action)) {
            // 移除保存图片路径
            activity.savedPaths.remove(pos2);
        } else {
            // 移除待上传的图片路径
            activity.attachmentPaths.remove(pos2);
        }

        LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
            1);
        editLp.setMargins(activity.margin, 0, activity.margin, activity.margin);
        activity.inputContent.setPadding(0, 0, 0, activity.buttonSize);

        activity.inputContent.setLayoutParams(editLp);
        // Only exactly 8 triggers this, for example going from 9 images to 8. The null check keeps
        // a second add-more tile from being created.
        if (activity.imageCount == 8 && activity.addMoreImageView == null) {
            activity.addMoreImageView = activity.createAddImageView();
            activity.addImageLayout.addView(activity.addMoreImageView);
            // The tile's listener takes this instance as its owner so it can reach the activity.
            activity.addMoreImageView.setOnClickListener(new AddImageClickListener(this));
        }
        if (activity.imageCount < 1) {
            activity.addPicButton.setVisibility(View.VISIBLE);
            if (activity.addMoreImageView != null && activity.addImageLayout.indexOfChild(activity.addMoreImageView) != -1) {
                activity.addImageLayout.removeView(activity.addMoreImageView);
                activity.addMoreImageView = null;
            }
        }
        // 重置tag
        for (int index = 0; index < activity.imageCount; index++) {
            // Entries after the removed slot shift down by one. For example, deleting index 1 of 3
            // retags the old index 2 as 1.
            ImageView aiv = activity.attachmentImages.get(index);
            aiv.setTag(index);
            ImageView bt = activity.closeButtons.get(index);
            bt.setTag(index);
        }

    }
}
