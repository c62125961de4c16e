/*
 * Removes one attachment from the homework detail screen when its close button is tapped. The
 * button's integer tag is the index shared by attachmentViews, attachmentImages,
 * attachmentCloseButtons and the path list, so each is removed at that index. Outside modify mode
 * the local file, or a recording's audio files, are also deleted. Then the plus button, the count
 * text and the remaining tags are brought up to date.
 */
package com.galsavio.mosoteach;

import android.view.View;

import app.util.LogUtil;

import java.io.File;

class AttachmentDeleteListener implements View.OnClickListener {

    final HomeWorkDetailActivity activity;

    AttachmentDeleteListener(HomeWorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The count drops first so the checks at the end see how many are left after this removal.
        activity.attachmentCount--;
        int position = (Integer) v.getTag();
        LogUtil.verbose("del position", position + "");
        View parentV = activity.attachmentViews.remove(position);
        activity.addImageLayout.removeView(parentV);
        activity.addImageLayout.removeView(v);
        activity.attachmentImages.remove(position);
        activity.attachmentCloseButtons.remove(position);
        File audioFile = null;
        if ("modify".equals(activity.action)) {
            String localPath = activity.modifyAttachments.remove(position);

        } else {
            String localPath = activity.attachments.remove(position);
            // A non-empty tag under record_framelayout_id marks a recording; without it the path
            // is an ordinary file and is deleted directly.
            String audioTag = (String) v.getTag(R.id.record_framelayout_id);
            if (audioTag == null || audioTag.equals("")) {
                audioFile = new File(localPath);
                if (audioFile.exists()) {
                    audioFile.delete();
                }
            } else {
                // Only a task in the static audioTasks list whose audioName matches the tag and is
                // not yet cancelled is cancelled; its WAV and MP3 are then deleted, plus an MP3
                // named by the record_frame_linear_id tag if one is set.
                for (HomeWorkDetailActivity.AudioConvertTask item : HomeWorkDetailActivity.audioTasks) {
                    if (item.audioName.equalsIgnoreCase(audioTag)) {
                        if (!item.isCancelled()) {
                            item.cancel(true);
                            audioFile = new File(String.format("%s/%s.WAV",
                                    activity.getRecordDir(), audioTag));
                            if (audioFile.exists()) {
                                audioFile.delete();
                            }
                            audioFile = new File(String.format("%s/%s.MP3",
                                    activity.getRecordDir(), audioTag));
                            if (audioFile.exists()) {
                                audioFile.delete();
                            }
                            String mp3Tag = (String) v.getTag(R.id.record_frame_linear_id);
                            if (mp3Tag != null) {
                                audioFile = new File(String.format("%s/%s.MP3",
                                        activity.getRecordDir(), mp3Tag));
                                if (audioFile.exists()) {
                                    audioFile.delete();
                                }
                            }
                        }
                    }
                }
            }
            // The recording directory is removed once it holds no files.
            File file = new File(activity.getRecordDir());
            if (file.exists() && file.isDirectory() && file.listFiles().length <= 0) {
                file.delete();
            }
        }

        // A count of 8 here means the list was full at 9, so the plus button is created and added
        // back into the freed slot.
        if (activity.attachmentCount == 8
                && activity.addAttachmentButton == null) {
            activity.addAttachmentButton = activity.createAddButton();// 腾出位置后重新加上加号按钮
            activity.addImageLayout.addView(activity.addAttachmentButton);
            activity.addAttachmentButton.setOnClickListener(new AddAttachmentButtonListener(this));

        }
        // With nothing left, the add-picture button shows again and the small plus button leaves
        // the layout.
        if (activity.attachmentCount < 1) {
            activity.addPicButton.setVisibility(View.VISIBLE);
            if (activity.addAttachmentButton != null
                    && activity.addImageLayout.indexOfChild(activity.addAttachmentButton) != -1) {
                activity.addImageLayout.removeView(activity.addAttachmentButton);
                activity.addAttachmentButton = null;
            }
        }
        if (activity.attachmentCount == 0) {
            activity.attachmentCountText.setText(R.string.max_count_attachment_text);
        } else {
            // Remaining slots are 9 minus the count, e.g. 3 attachments leave 6.
            activity.attachmentCountText
                    .setText(activity.getString(R.string.add_attachment_number, (9 - activity.attachmentCount)));
        }
        /**
         * 对删除多余的view进行对应的tag的修改
         */
        for (int item = 0; item < activity.attachmentCount; item++) {
            // Indexes shift after a removal: deleting index 1 of three moves the old index 2 to 1,
            // so each remaining image and close button is re-tagged with its position.
            activity.attachmentImages.get(item).setTag(item);
            activity.attachmentCloseButtons.get(item).setTag(item);
        }

    }

}
